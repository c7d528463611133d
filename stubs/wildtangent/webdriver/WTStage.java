// Stand-in for the WildTangent Web Driver engine (a renderer and host program that cannot be had): headless, draws nothing.
package wildtangent.webdriver;

import java.util.ArrayList;

/** The scene's root: the groups it holds are what collides. */
public class WTStage extends WTObject
{
	ArrayList<WTContainer> Children = new ArrayList<WTContainer>();

	WTStage(WT wt) { super(wt); }

	public void addObject(WTGroup g)
	{
		WT.unlink(g);
		Children.add(g);
		g.Owner = this;
	}
	public void removeObject(WTGroup g)
	{
		if (Children.remove(g)) g.Owner = null;
	}
	public WTCamera createCamera() { return new WTCamera(Engine); }
	public int getObjectType() { return 8194; }
	public void setBGColor(int r, int g, int b) { }
	public void setFogColor(int r, int g, int b) { }
	public void setFogEnabled(boolean on) { }
	public void setFogStartDistance(float d) { }
	public void setFogEndDistance(float d) { }
}
