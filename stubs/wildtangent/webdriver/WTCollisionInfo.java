// Stand-in for the WildTangent Web Driver engine (a renderer and host program that cannot be had): headless, draws nothing.
package wildtangent.webdriver;

public class WTCollisionInfo
{
	WTObject Hit;
	WTVector3D Position, Normal;

	public WTObject getHitObject() { return Hit; }
	public WTVector3D getImpactNormal() { return Normal; }
	public WTVector3D getNewPosition() { return Position; }
}
