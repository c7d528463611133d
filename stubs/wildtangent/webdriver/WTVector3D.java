// Stand-in for the WildTangent Web Driver engine (a renderer and host program that cannot be had): headless, draws nothing.
package wildtangent.webdriver;

public class WTVector3D
{
	float X, Y, Z;

	WTVector3D(float x, float y, float z) { X = x; Y = y; Z = z; }
	public float getX() { return X; }
	public float getY() { return Y; }
	public float getZ() { return Z; }
}
