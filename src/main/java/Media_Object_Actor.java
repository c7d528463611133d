import wildtangent.webdriver.WTActor;
import wildtangent.webdriver.WTObject;

//An animated model: a path ending in .wsad is the actor file itself, else the file is Path/actor.wsad
public class Media_Object_Actor extends Media_Object implements Global {
	WTActor Model;

	public void onLoadComplete(WTObject obj) {
		super.Loaded = true;
	}

	//local: never shared, as in Media_Object_Model; mobile: the detail switch of Media_Object_Image,
	//which has one actor file at every detail
	public Media_Object_Actor(String path, boolean local, boolean mobile) {
		super.Path = path;
		super.Type = MEDIA_ACTOR;
		super.Unique = local;

		String file = super.Path;
		// The check ignores case, so a path "X" loads "X/actor.wsad" and "X.WSAD" is loaded as it
		// is.
		if (!file.toLowerCase().endsWith(".wsad")) file = file + "/actor.wsad";

		Model = Main.MainRef.Wt.createActor(Main.MainRef.MediaPath + file, Main.MainRef.CacheType);
		// Completion arrives in onLoadComplete, which sets Loaded for allLoaded and
		// countLoadedActors.
		Model.setOnLoad(this);
	}

	public void destroy() {
		Model.destroy();
		// a load still under way calls back later: it keeps the (destroyed) actor
		if (!super.Loaded) return;

		Model = null;
	}
}
