// Stand-in for the WildTangent Web Driver engine (a renderer and host program that cannot be had): headless, draws nothing.
package wildtangent.webdriver;

/** A bitmap drawn over the camera's view. */
public class WTDrop
{
	WTBitmap Bitmap;
	int X, Y;
	boolean Attached = true;

	public void setPosition(int x, int y) { X = x; Y = y; }
	public void detach() { Attached = false; }
	public void make3d() { }
}
