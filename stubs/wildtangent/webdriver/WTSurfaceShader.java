// Stand-in for the WildTangent Web Driver engine (a renderer and host program that cannot be had): headless, draws nothing.
package wildtangent.webdriver;

public class WTSurfaceShader
{
	public void setNumLayers(int n) { }
	public void setTexture(int layer, WTBitmap b) { }
	public void setLayerType(int layer, int type) { }
	public void setLayerSource(int layer, int source) { }
	public void setDepthOption(int option, float value) { }
	public void setFrameBufferOperation(int op) { }
	public void setTextureCoordGenMethod(int layer, int method) { }
	public void setTextureCoordOffset(int layer, int axis, float offset) { }
}
