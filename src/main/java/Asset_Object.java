import wildtangent.webdriver.WTFile;
import wildtangent.webdriver.WTObject;
import wildtangent.webdriver.WTOnLoadEvent;

/** An asset of the manifest, fetched in the background so that it is cached when needed */
public class Asset_Object implements WTOnLoadEvent {

	Asset_Object Next;
	String Path;
	WTFile File;
	boolean Loaded = false;

	public Asset_Object(String path) {
		Path = path;
	}

	void fetch() {
		File = Main.MainRef.Wt.readFile(Main.MainRef.MediaPath + Path, Main.MainRef.CacheType);
		File.setOnLoad(this);
	}

	public void onLoadComplete(WTObject obj) {
		File.close();
		File = null;
		Loaded = true;
	}
}
