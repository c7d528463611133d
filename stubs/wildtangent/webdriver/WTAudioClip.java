// Stand-in for the WildTangent Web Driver engine (a renderer and host program that cannot be had): headless, draws nothing.
package wildtangent.webdriver;

/** A sound: blank, so it plays silently; a one-shot clip ends with the next frame. */
public class WTAudioClip extends WTObject
{
	boolean Playing, Looping, Paused;
	int Volume = 127, Pan;
	float Frequency;
	long EndFrame;

	WTAudioClip(WT wt) { super(wt); }

	public void play(boolean loop)
	{
		Playing = true; Paused = false; Looping = loop;
		EndFrame = Engine.Frames + 1;
	}
	public void stop() { Playing = false; Paused = false; }
	public void pause() { if (isPlaying()) Paused = true; }
	public void resume() { Paused = false; }
	public boolean isPlaying()
	{
		if (Playing && !Looping && !Paused && Engine.Frames > EndFrame) Playing = false;
		return Playing;
	}
	public void setVolume(int volume) { Volume = volume; }
	public void setPan(int pan) { Pan = pan; }
	public void setFrequency(float frequency) { Frequency = frequency; }
}
