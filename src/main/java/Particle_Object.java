import wildtangent.webdriver.WTGroup;

/** A particle kept in the Particle_List (Main.ParticleList) */
public abstract class Particle_Object {

	Particle_Object Next;
	Particle_Object Last;

	WTGroup Container;
	float X, Y, Z;
	float TrajectoryX, TrajectoryY, TrajectoryZ;
	float Opacity;
	boolean Visible = false;

	// scratch vector for WT_Stage.worldToScreen
	static final VEC3D ScreenPosition = new VEC3D();

	/**
	 * ScreenPosition is one static vector for every particle, so read it before the next
	 * worldToScreen call overwrites it.
	 */
	public abstract void updateTimeSlice(float TimeSlice);

	public abstract void destroy();
}
