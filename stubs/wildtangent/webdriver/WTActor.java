// Stand-in for the WildTangent Web Driver engine (a renderer and host program that cannot be had): headless, draws nothing.
package wildtangent.webdriver;

/** An animated actor: blank, so it has no geometry and no motions. Collides as the plane through it. */
public class WTActor extends WTGroup
{
	WTActor(WT wt) { super(wt); }

	boolean collides() { return true; }
	public void setSurfaceShader(WTSurfaceShader s) { }
	public void playMotion(String name, int mode, int loop, float start, float speed) { }
	public void playMotion(String name, int mode) { }
	public void stopMotion(String name) { }
	public int getMotionCount() { return 0; }
	public String getMotionName(int index) { return null; }
	public float getMotionLength(String name) { return 0; }
	public void setLightMask(int mask) { }
	public void setLODQuality(float quality) { }
}
