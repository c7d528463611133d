/** The manifest's assets, fetched one at a time while the game is online */
public class Asset_List {

	Asset_Object Tail;
	Asset_Object Fetching;	// the asset being fetched
	Asset_Object Pending;	// the next asset to fetch

	public Asset_List() {
	}

	public void add(Asset_Object asset) {
		if (Tail != null) {
			Tail.Next = asset;
		}
		Tail = asset;
		if (Pending == null) {
			Pending = asset;
		}
	}

	// each frame: once the asset being fetched has arrived, asks the engine for the next one
	public void checkAssets() {
		if (!Main.MainRef.StatsOnline) {
			return;
		}
		if (Fetching != null && !Fetching.Loaded) {
			return;
		}
		Fetching = Pending;
		if (Fetching == null) {
			return;
		}
		Pending = Fetching.Next;
		Fetching.fetch();
	}
}
