/** A course activity at a point: a token to collect or a positional sound */
public class Activity_Object {

	Activity_Object Next;
	int Type;
	int Volume;		// loudest volume of the sound, 0..127
	Media_Object_Sound Sound;
	float X, Y, Z;
	float Range;		// distance at which the sound falls silent
	boolean Repeat;		// play again after it ends, else only once
	float Property;		// seconds of silence before it repeats
	float Timer;
	boolean Done;		// token collected / sound played

	// a token (Track: the template's token entries)
	public Activity_Object(int type, int volume, float x, float y, float z) {
		Type = type;
		Volume = volume;
		X = x;
		Y = y;
		Z = z;
	}

	// a positional sound (Event_Object: POSITIONALAUDIO)
	public Activity_Object(int type, int volume, Media_Object_Sound sound, float x, float y, float z, float range, boolean repeat, float property) {
		this(type, volume, x, y, z);
		Sound = sound;
		Range = range;
		Repeat = repeat;
		Property = property;
	}
}
