// Stand-in for the WildTangent Web Driver engine (a renderer and host program that cannot be had): headless, draws nothing.
package wildtangent.webdriver;

/** A bitmap: blank, of the size its placeholder image gives (0 when it gives none), or a blank of a size. */
public class WTBitmap extends WTObject
{
	int Width, Height;

	WTBitmap(WT wt, int w, int h) { super(wt); Width = w; Height = h; }

	/** The placeholder is a blank image of the art's size, in any format the JDK reads; an empty one stays 0x0. */
	void load(java.io.InputStream in) throws java.io.IOException
	{
		java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(in);
		in.close();
		if (image != null) { Width = image.getWidth(); Height = image.getHeight(); }
	}

	public int getWidth() { return Width; }
	public int getHeight() { return Height; }
	public void copyRect(WTBitmap src, int mode, int sx, int sy, int w, int h, int dx, int dy, int dw, int dh) { }
	public void drawFillRect(int x, int y, int w, int h) { }
	public void setDrawColor(int r, int g, int b) { }
	public void setColor(int r, int g, int b) { }
	public void setColorKey(int r, int g, int b) { }
	public void enableTextureTranslucency(boolean on) { }
	public void setTextureOpacityMask(WTBitmap mask) { }
}
