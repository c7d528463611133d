// Stand-in for the WildTangent Web Driver engine (a renderer and host program that cannot be had): headless, draws nothing.
package wildtangent.webdriver;

public class wt3dLib
{
	static WT Engine;

	/** The one engine of the page's plug-in. */
	public static synchronized WT getWT(Object plugin)
	{
		if (Engine == null || Engine.Stopped) Engine = new WT();
		return Engine;
	}
}
