// Stand-in for the WildTangent Web Driver engine (a renderer and host program that cannot be had): headless, draws nothing.
package wildtangent.webdriver;

public class WTObject
{
	WT Engine;
	WTObject Owner;
	String Name = "object", Source;
	Object UserData;
	boolean Valid = true, Done, Delivered;
	WTOnLoadEvent OnLoad;

	WTObject(WT wt) { Engine = wt; }

	/** Called back on a frame once the object's file has loaded (or failed to). */
	public void setOnLoad(WTOnLoadEvent listener)
	{
		OnLoad = listener;
		Engine.due(this);
	}

	/** Reads the file this object loads from; the engine calls it when the load is due. */
	void load(java.io.InputStream in) throws java.io.IOException { in.close(); }

	public WTObject getOwner() { return Owner; }
	public String getName() { return Name; }
	public void setName(String name) { Name = name; }
	public int getObjectType() { return 1; }
	public Object getUserData() { return UserData; }
	public void setUserData(Object data) { UserData = data; }
	public boolean isValid() { return Valid; }
	public void setOption(int option, int value) { }
	public void destroy() { Valid = false; }
}
