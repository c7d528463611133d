import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTLight;
import wildtangent.webdriver.WTStage;

/** The engine's stage, the root group every object joins, the collision group and the lights */
public class WT_Stage {

	WTStage Stage;
	WTGroup StageGroup;
	WTGroup CollisionGroup;
	WTLight Ambient;
	WTLight Directional;

	public WT_Stage() {
		Stage = Main.MainRef.Wt.createStage();

		StageGroup = Main.MainRef.Wt.createGroup();
		Stage.addObject(StageGroup);

		CollisionGroup = Main.MainRef.Wt.createGroup();
		StageGroup.addObject(CollisionGroup);

		Ambient = Main.MainRef.Wt.createLight(0);
		StageGroup.addObject(Ambient);

		// a sun shining down and forward
		Directional = Main.MainRef.Wt.createLight(1);
		Directional.setOrientationVector(0.0f, -1.0f, 0.5f, 0.0f, 0.5f, 1.0f);
		StageGroup.addObject(Directional);
	}

	// Projects the point through the game camera. out.Z is the depth in front of the camera;
	// out.X (right) and out.Y (up) are measured from the screen centre in the units of
	// Message_3D.show: 0.02462 a pixel of the 640x480 view (0.02462 * 1.11 * FOVFactor camera
	// units a pixel at depth 10.1). The screen's edges are then +-7.88 and +-5.91, and the
	// callers' +-8.1246 and +-6.155 are those edges plus 10 pixels.
	public void worldToScreen(VEC3D out, float x, float y, float z) {
		Camera c = Main.MainRef.camera;
		float dx = x - c.X;
		float dy = y - c.Y;
		float dz = z - c.Z;
		out.Z = dx * c.Forward.X + dy * c.Forward.Y + dz * c.Forward.Z;
		float scale = 10.1f / (1.11f * c.FOVFactor * out.Z);
		out.X = (dx * c.Right.X + dy * c.Right.Y + dz * c.Right.Z) * scale;
		out.Y = (dx * c.Up.X + dy * c.Up.Y + dz * c.Up.Z) * scale;
	}

	public void toggleFullscreen() {
		Main.MainRef.Wt.setFullScreen(!Main.MainRef.Wt.getFullScreen());
	}

	public void showRealPointer() {
		Main.MainRef.Wt.setPointerVisible(true);
	}

	public void hideRealPointer() {
		Main.MainRef.Wt.setPointerVisible(false);
	}
}
