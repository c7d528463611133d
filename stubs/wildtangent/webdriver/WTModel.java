// Stand-in for the WildTangent Web Driver engine (a renderer and host program that cannot be had): headless, draws nothing.
package wildtangent.webdriver;

/** A model: blank, without geometry. Collides as the plane through its container when attached. */
public class WTModel extends WTObject
{
	WTModel(WT wt) { super(wt); }

	public void setAbsoluteScale(float s) { }
	public void setAbsoluteScale(float x, float y, float z) { }
	public void setTexture(WTBitmap b) { }
	public void setTexture(WTBitmap b, String part) { }
	public void removeTexture() { }
	public void setTextureRect(String part, float x1, float y1, float x2, float y2) { }
	public void setMaterial(int r, int g, int b, float shine, int er, int eg, int eb) { }
	public void setColor(int r, int g, int b) { }
	public void setOpacity(int opacity) { }
	public void setSurfaceShader(WTSurfaceShader s) { }
	public void setPatchPtPos(int i, int j, float x, float y, float z) { }
	public void setPatchAreaUV(int a, int b, int c, int d, int e, int f, int g, int h) { }
	public void setPatchAreaUV(int a, int b, int c, int d, int e, int f, int g, float h, String part) { }
	public void setPatchTileUV(int i, int j, float a, float b, float c, float d, float e, float f, float g, float h) { }
}
