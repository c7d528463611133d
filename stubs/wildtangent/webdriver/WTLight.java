// Stand-in for the WildTangent Web Driver engine (a renderer and host program that cannot be had): headless, draws nothing.
package wildtangent.webdriver;

public class WTLight extends WTContainer
{
	int Type, Red = 255, Green = 255, Blue = 255;

	WTLight(WT wt, int type) { super(wt); Type = type; }
	public void setColor(int r, int g, int b) { Red = r; Green = g; Blue = b; }
}
