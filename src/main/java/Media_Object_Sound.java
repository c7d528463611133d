import wildtangent.webdriver.WTAudioClip;
import wildtangent.webdriver.WTObject;

//A sound: the clip is Path/sound.wav; volumes run 0..127
public class Media_Object_Sound extends Media_Object implements Global {
	WTAudioClip Sound;

	//the camera distance at which a sound played by depth falls silent
	static final float SILENT_DEPTH = 5000.0f;

	public void onLoadComplete(WTObject obj) {
		super.Loaded = true;
	}

	public Media_Object_Sound(String path) {
		super.Path = path;
		super.Type = MEDIA_SOUND;
		// The clip is created and starts loading here; Loaded stays false until onLoadComplete.
		Sound = Main.MainRef.Wt.createAudioClip(Main.MainRef.MediaPath + super.Path + "/sound.wav", Main.MainRef.CacheType);
		Sound.setOnLoad(this);
	}

	//nothing plays while the player has the sound turned off
	public void play(boolean loop, int volume) {
		if (!Main.MainRef.SoundsEnabled) return;
		Sound.setVolume(volume);
		Sound.play(loop);
	}

	//play at the volume of a sound that far from the camera
	public void playDepth(boolean loop, float depth) {
		play(loop, depthVolume(depth));
	}

	public void setDepth(float depth) {
		// Unlike play, this does not check SoundsEnabled; it only changes the volume of the clip.
		Sound.setVolume(depthVolume(depth));
	}

	int depthVolume(float depth) {
		// Depth 0 gives 127, depth 2500 gives 63 (63.5 cut down), and 5000 or more gives 0.
		int volume = (int)(127.0f * (1.0f - depth / SILENT_DEPTH));
		if (volume < 0) return 0;
		return volume;
	}

	public void stop() {
		Sound.stop();
	}

	public void setVolume(int volume) {
		Sound.setVolume(volume);
	}

	public void setPan(int pan) {
		Sound.setPan(pan);
	}

	public void setFrequency(float frequency) {
		Sound.setFrequency(frequency);
	}

	public boolean isPlaying() {
		return Sound.isPlaying();
	}

	public boolean getIsPlaying() {
		return Sound.isPlaying();
	}

	//the pause menu
	void pause() {
		Sound.pause();
	}

	void resume() {
		Sound.resume();
	}

	//stops the sound but keeps the clip: the game sounds (Global_Media.loadGameSounds) are
	//impermanent yet loaded once and played again in the next race
	public void destroy() {
		Sound.stop();
	}
}
