// Stand-in for the WildTangent Web Driver engine (a renderer and host program that cannot be had): headless, draws nothing.
package wildtangent.webdriver;

import java.util.ArrayList;

/** The view: holds the drops drawn over it. */
public class WTCamera extends WTContainer
{
	ArrayList<WTDrop> Drops = new ArrayList<WTDrop>();
	int[] ViewRect = {0, 0, 640, 480};

	WTCamera(WT wt) { super(wt); }

	public WTDrop addDrop(WTBitmap b) { return addDrop(b, false); }
	public WTDrop addDrop(WTBitmap b, boolean front)
	{
		WTDrop d = new WTDrop();
		d.Bitmap = b;
		Drops.add(d);
		return d;
	}
	public void removeDrop(WTDrop d) { Drops.remove(d); }
	public void setViewRect(int x, int y, int w, int h) { ViewRect = new int[] {x, y, w, h}; }
	public void setClipping(float near, float far) { }
	public void setFieldOfView(float degrees) { }
	public void suspend() { }
	public void resume() { }
}
