// Stand-in for the WildTangent Web Driver engine (a renderer and host program that cannot be had): headless, draws nothing.
package wildtangent.webdriver;

import java.util.ArrayList;

/**
 * An animated actor: blank, so it has no geometry and nothing moves. Collides as the plane through it.
 * Its placeholder file names what the game reads of the art, a line each: "motion NAME SECONDS" (a motion
 * and its length) and "child NAME" (an attach point); an empty placeholder has neither.
 */
public class WTActor extends WTGroup
{
	ArrayList<String> Motions = new ArrayList<String>();
	ArrayList<Float> Lengths = new ArrayList<Float>();

	WTActor(WT wt) { super(wt); }

	void load(java.io.InputStream in) throws java.io.IOException
	{
		java.io.BufferedReader r = new java.io.BufferedReader(new java.io.InputStreamReader(in, "ISO-8859-1"));
		for (String s; (s = r.readLine()) != null; )
		{
			String[] w = s.trim().split("\\s+");
			if (w[0].equals("motion")) { Motions.add(w[1]); Lengths.add(Float.valueOf(w[2])); }
			else if (w[0].equals("child")) { WTGroup g = new WTGroup(Engine); g.Name = w[1]; addObject(g); }
		}
		r.close();
	}

	boolean collides() { return true; }
	public void setSurfaceShader(WTSurfaceShader s) { }
	public void playMotion(String name, int mode, int loop, float start, float speed) { }
	public void playMotion(String name, int mode) { }
	public void stopMotion(String name) { }
	public int getMotionCount() { return Motions.size(); }
	public String getMotionName(int index) { return index < Motions.size() ? Motions.get(index) : null; }
	public float getMotionLength(String name) { int i = Motions.indexOf(name); return i < 0 ? 0 : Lengths.get(i); }
	public void setLightMask(int mask) { }
	public void setLODQuality(float quality) { }
}
