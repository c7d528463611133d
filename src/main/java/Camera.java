/*
 * Keeps a stage camera group positioned and oriented each frame and manages the overlays attached
 * to it. The constructor builds a chain Camera → CameraOrbit → CameraView and places it on the
 * stage. addCameraToGroup and addCameraToStage detach that chain from its owner and rebuild it.
 * updateCamera is the per-frame entry: it skips cinematic states, glides straight along Z in
 * hang-gliding mode, or else applies the rattle effect to CameraOrbit and eases the Camera group
 * toward the player's camera target, then fades any flash glare. Glare, fade, pointer and
 * environment objects are added or removed behind visibility flags, so repeated show or hide calls
 * do nothing.
 */
import wildtangent.webdriver.WTCamera;
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTModel;
import wildtangent.webdriver.WTObject;
import wildtangent.webdriver.WTStage;
import wildtangent.webdriver.WTVector3D;

/**
 * Camera wraps the stage camera and its orbit group. It follows the player's camera target, applies
 * shake and flash effects, and manages the mouse pointer, glare, fade and environment objects.
 */

public class Camera implements Global {

	/**
	 * Scratch vectors reused across calls; Temp2 holds the per-frame step of the up vector in
	 * cameraSnapToTarget.
	 */
	VEC3D ViewPosition = new VEC3D(), CameraDiff = new VEC3D(), LastCameraDiff = new VEC3D(), TempRight = new VEC3D(), TempUp = new VEC3D(), TempForward = new VEC3D(), LastDifference = new VEC3D(), Temp2 = new VEC3D();
	WTDrop Pointer;
	boolean MouseVisible, FlightMouseVisible;
	int MouseX, MouseY;
	WTGroup Environment;
	boolean EnvironmentVisible;
	/**
	 * Up-vector smoothing state: TargetNormal is the player's requested up, OldNormal is the up
	 * applied last frame, and LastNormal is the start of the blend. An all-zero OldNormal counts
	 * as unset and is replaced by the current Up.
	 */
	VEC3D TargetNormal = new VEC3D(), OldNormal = new VEC3D(), LastNormal = new VEC3D();
	float lastSnap = 100000.0f;
	int BusyFrame;
	float BusyFrameTimer;
	/**
	 * Glare opacity driven by updateFlash. A positive value shows the glare and drops by
	 * frameTime/4 per call.
	 */
	float CameraFlash;
	WTModel GlareModel;
	WTGroup Glare;
	WTModel FadeModel;
	WTGroup Fade;
	float X, Y, Z;
	/**
	 * Orthonormal camera basis, rebuilt on each snap from the look direction and the smoothed up
	 * vector.
	 */
	VEC3D Forward, Up, Right;
	/**
	 * updateCamera handles only view 0, which it routes to cameraSnapToTarget.
	 */
	int CameraViews = 5, CurrentCameraView = 0;
	int CameraEffects;
	float CameraEffectsTimer, CameraEffectsAmplitude;
	WTGroup Camera, CameraOrbit;
	WTCamera CameraView;
	WTVector3D Vector;
	boolean GlareVisible, FadeVisible, Suspended, CameraRecentered, EngineWashSoundActive;
	float EngineWashVolume;
	VEC3D EnvironmentOffset;
	/**
	 * Field of view divided by 50, set by setFOV; the constructor's 28.6479 gives about 0.573.
	 */
	float FOVFactor = 1.0f;
	/**
	 * Height follows the vertical size of the current view rect; setViewRect never changes Width.
	 */
	int Height = 480;
	int Width = 640;

	/**
	 * Maps preset index 0–4 to a view rect anchored at the origin, from 320x240 up to 1024x768,
	 * and records its height. Any other index leaves both the rect and Height unchanged.
	 */
	void setViewRect(int view) {
		if (view == 0) {
			CameraView.setViewRect(0, 0, 320, 240);
			Height = 240;

		}
		if (view == 1) {
			CameraView.setViewRect(0, 0, 512, 384);
			Height = 384;
		}
		if (view == 2) {
			CameraView.setViewRect(0, 0, 640, 480);
			Height = 480;
		}
		if (view == 3) {
			CameraView.setViewRect(0, 0, 800, 600);
			Height = 600;
		}
		if (view == 4) {
			CameraView.setViewRect(0, 0, 1024, 768);
			Height = 768;
		}
	}

	/**
	 * True until the first cameraSnapToTarget finishes, so that first snap jumps straight to the
	 * target instead of easing.
	 */
	boolean FirstFrame = true;

	void updateMouse(int x, int y) {
		MouseX = x;
		MouseY = y;
	}

	/**
	 * Example: CameraFlash 300 with frameTime 4 becomes 299, is clamped and stored as 255, and is
	 * drawn at opacity 255. Once it reaches zero or below, the glare is hidden and later calls do
	 * nothing.
	 */
	void updateFlash(float frameTime) {
		if (CameraFlash > 0) {
			showGlare();
			CameraFlash -= frameTime / 4;
			if (CameraFlash <= 0) {
				hideGlare();
			} else {
				if (CameraFlash > 255) {
					CameraFlash = 255;
				}
				GlareModel.setOpacity((int) CameraFlash);
			}
		}
	}

	/**
	 * Moves the camera toward the player's CameraTarget by 11*frameTime of the remaining gap per
	 * call, never overshooting. It then aims the camera at CameraTargetLook, with an up vector
	 * blended toward the player's TargetUp. Example: a gap of 100 with frameTime 0.05 moves 55
	 * units; with frameTime 0.1 the step of 110 exceeds the gap and is cut to exactly 100.
	 */
	void cameraSnapToTarget(float frameTime) {
		Temp.fill(Main.MainRef.Player.CameraTarget.X - X, Main.MainRef.Player.CameraTarget.Y - Y, Main.MainRef.Player.CameraTarget.Z - Z);
		float Distance = Temp.length();

		Temp.multiply(11.0f * frameTime);
		if (Temp.length() > Distance) {
			Temp.normalize();
			Temp.multiply(Distance);
		}

		X += Temp.X;
		Y += Temp.Y;
		Z += Temp.Z;

		// On the first frame the eased step is discarded and the position is set exactly. Forward
		// here comes from the step vector and is replaced by the look direction below. The three
		// normal vectors are zeroed so the blend starts from the current Up.
		if (FirstFrame) {
			// jump directly to target position
			X = Main.MainRef.Player.CameraTarget.X;
			Y = Main.MainRef.Player.CameraTarget.Y;
			Z = Main.MainRef.Player.CameraTarget.Z;
			Up.setEqual(Main.MainRef.Player.TargetUp);
			Forward.setEqual(Temp);
			// Right = Up × Forward, then Up = Forward × Right, which gives an orthogonal basis
			// before normalizing.
			Right.X = Up.Y * Forward.Z - Up.Z * Forward.Y;
			Right.Y = Up.Z * Forward.X - Up.X * Forward.Z;
			Right.Z = Up.X * Forward.Y - Up.Y * Forward.X;
			Right.normalize();
			Up.X = Forward.Y * Right.Z - Forward.Z * Right.Y;
			Up.Y = Forward.Z * Right.X - Forward.X * Right.Z;
			Up.Z = Forward.X * Right.Y - Forward.Y * Right.X;
			Forward.Normalize();
			Up.Normalize();
			Right.Normalize();
			LastNormal.fill(0, 0, 0);
			OldNormal.fill(0, 0, 0);
			TargetNormal.fill(0, 0, 0);
		}

		Camera.setPosition(X, Y, Z);

		// Direction from the camera's new position to the look target; it becomes Forward below.
		Temp.setEqual(Main.MainRef.Player.CameraTargetLook);
		Temp.subtract(X, Y, Z);
		Temp.normalize();

		final int rate = 10;

		if (OldNormal.X == 0 && OldNormal.Y == 0 && OldNormal.Z == 0) {
			OldNormal.fill(Up.X, Up.Y, Up.Z);
		}
		float x = Main.MainRef.Player.TargetUp.X;
		float y = Main.MainRef.Player.TargetUp.Y;
		float z = Main.MainRef.Player.TargetUp.Z;
		TargetNormal.fill(x, y, z);

		// Whenever LastNormal differs from the target up, it is reset to the current Up. During a
		// transition the blend therefore starts from the current orientation each frame.
		if (LastNormal.X != x || LastNormal.Y != y || LastNormal.Z != z) {
			LastNormal.fill(Up.X, Up.Y, Up.Z);

		}

		float factor = frameTime * rate;

		// While the applied up differs from the target, it moves from OldNormal by (target −
		// LastNormal)/5 × frameTime × 10, capped at the full distance. If more than 0.5 of the
		// distance would remain, the step is lengthened so that exactly 0.5 remains. Example:
		// distance 2 with frameTime 0.1 gives a step of 0.4, lengthened to 1.5.
		if (OldNormal.X != x || OldNormal.Y != y || OldNormal.Z != z) {

			Temp2.fill(x, y, z);
			Temp2.subtract(LastNormal);
			float Distance2 = Temp2.length();
			Temp2.divide(5); // divide up into 5 pieces
			Temp2.multiply(factor);
			if (Temp2.length() > Distance2) {
				Temp2.normalize();
				Temp2.multiply(Distance2);
			}
			if (Distance2 - Temp2.length() > .5f) {
				Temp2.normalize();
				Temp2.multiply(Distance2 - .5f);
			}

			x = OldNormal.X + Temp2.X;
			y = OldNormal.Y + Temp2.Y;
			z = OldNormal.Z + Temp2.Z;
		}

		// The blended up is normalized and then re-orthogonalized against the look direction, so
		// the final Up may differ from the blended value.
		Up.X = x;
		Up.Y = y;
		Up.Z = z;
		Up.Normalize();
		Forward.setEqual(Temp);
		Right.X = Up.Y * Forward.Z - Up.Z * Forward.Y;
		Right.Y = Up.Z * Forward.X - Up.X * Forward.Z;
		Right.Z = Up.X * Forward.Y - Up.Y * Forward.X;
		Right.normalize();
		Up.X = Forward.Y * Right.Z - Forward.Z * Right.Y;
		Up.Y = Forward.Z * Right.X - Forward.X * Right.Z;
		Up.Z = Forward.X * Right.Y - Forward.Y * Right.X;
		Forward.Normalize();
		Up.Normalize();
		Right.Normalize();

		if (FirstFrame) {
			FirstFrame = false;
		}
		// Stores the final up so the next call blends from it and compares the target against it.
		OldNormal.setEqual(Up);
		Camera.setOrientationVector(Forward.X, Forward.Y, Forward.Z, Up.X, Up.Y, Up.Z);

	}

	void showEnvironment() {
		if (!EnvironmentVisible) {
			Main.MainRef.wt_stage.StageGroup.addObject(Environment);
			EnvironmentVisible = true;
		}
	}

	void suspend() {
		if (!Suspended) {
			CameraView.suspend();
			Suspended = true;
		}
	}

	/**
	 * Sets an identity basis and creates the camera at preset 2 (640x480) with clipping 15000/10.
	 * It creates the glare and fade planes once; showGlare and showFade later attach them to
	 * CameraOrbit. Requires Main.MainRef and its stage to exist already.
	 */
	public Camera() {
		Forward = new VEC3D();
		Up = new VEC3D();
		Right = new VEC3D();

		Up.Set(0.0f, 1.0f, 0.0f);
		Forward.Set(0.0f, 0.0f, 1.0f);
		Right.Set(1.0f, 0.0f, 0.0f);

		// The up-vector state starts as world up, matching Up.
		OldNormal.fill(0, 1, 0);
		LastNormal.fill(0, 1, 0);

		EnvironmentOffset = new VEC3D();

		CameraView = Main.MainRef.wt_stage.Stage.createCamera();

		setViewRect(2);
		CameraView.setClipping(15000.0f, 10.0f);

		setFOV(28.6479f);

		Camera = Main.MainRef.Wt.createGroup();
		CameraOrbit = Main.MainRef.Wt.createGroup();

		addCameraToStage();

		Environment = Main.MainRef.Wt.createGroup();

		// Glare is a small white plane turned 180 degrees about Y; showGlare places it just ahead
		// of the view, and CameraFlash sets its opacity.
		GlareModel = Main.MainRef.Wt.createPlane(.05f, .05f, false, 0, 0, 1);
		GlareModel.setMaterial(255, 255, 255, 0, 255, 255, 255);
		GlareModel.setColor(255, 255, 255);
		Glare = Main.MainRef.Wt.createGroup();
		Glare.attach(GlareModel);
		Glare.setOrientation(0, 1, 0, 180);
		// Fade is a large black plane at opacity 160 that showFade places 50 units ahead of the
		// view.
		FadeModel = Main.MainRef.Wt.createPlane(100f, 100f, false, 0, 0, 8);
		FadeModel.setMaterial(0, 0, 0, 0, 0, 0, 0);
		FadeModel.setColor(0, 0, 0);
		FadeModel.setOpacity(160);
		Fade = Main.MainRef.Wt.createGroup();
		Fade.attach(FadeModel);
		Fade.setOrientation(0, 1, 0, 180);
		Fade.setOption(0, 70);

	}

	/**
	 * Hangs CameraOrbit under Camera and CameraView under CameraOrbit, each with zero offset and
	 * identity orientation. Rattle and roll rotations on CameraOrbit then tilt the view, while
	 * Camera carries position and facing.
	 */
	void assembleCamera() {
		Camera.addObject(CameraOrbit);
		CameraOrbit.setPosition(0, 0, 0.0f);
		CameraOrbit.setOrientation(0.0f, 1.0f, 0.0f, 0.0f);
		CameraOrbit.addObject(CameraView);
		CameraView.setPosition(0, 0, 0.0f);
		CameraView.setOrientation(0.0f, 1.0f, 0.0f, 0.0f);
	}

	/**
	 * Detaches Camera from its current owner, if it has one, choosing the cast by the owner's
	 * object type. An owner of any other type leaves it attached.
	 */
	void removeCameraFromParent() {
		WTObject host = Camera.getOwner();
		if (host == null) {
			return;
		}
		int type = host.getObjectType();
		// 8194 = stage owner, 54 = group owner
		if (type == 8194) {
			((WTStage) Camera.getOwner()).removeObject(Camera);
		} else if (type == 54) {
			((WTGroup) Camera.getOwner()).removeObject(Camera);
		}
	}

	VEC3D Temp = new VEC3D();

	void moveCamera(float frameTime) {

	}

	void setFOV(float fov) {
		FOVFactor = fov / 50.0f;
		CameraView.setFieldOfView(fov);
	}

	void hideEnvironment() {
		if (EnvironmentVisible) {
			Main.MainRef.wt_stage.StageGroup.removeObject(Environment);
			EnvironmentVisible = false;
		}
	}

	/**
	 * Resets the position and both transforms to the origin only when the stored position is not
	 * already zero, so repeated menu frames do nothing.
	 */
	void positionForMenu() {
		if (X != 0 || Y != 0 || Z != 0) {
			X = 0;
			Y = 0;
			Z = 0;
			Camera.setPosition(0, 0, 0);
			Camera.setOrientation(0.0f, 1.0f, 0.0f, 0.0f);
			CameraView.setPosition(0, 0, 0);
			CameraView.setOrientation(0.0f, 1.0f, 0.0f, 0.0f);
		}
	}

	/**
	 * Detaches the environment and the camera chain and drops the references. Methods that use
	 * Camera, CameraView or Environment will throw NullPointerException afterwards.
	 */
	void destroy() {
		Main.MainRef.wt_stage.StageGroup.removeObject(Environment);
		Environment = null;
		CameraOrbit.removeObject(CameraView);
		removeCameraFromParent();
		Camera = null;
		CameraView = null;
	}

	void resume() {
		if (Suspended) {
			CameraView.resume();
			Suspended = false;
		}
	}

	public void showFade() {
		if (!FadeVisible) {
			FadeVisible = true;
			CameraOrbit.addObject(Fade);
			Fade.setPosition(0, 0, 50f);
		}
	}

	public void hideFade() {
		if (FadeVisible) {
			FadeVisible = false;
			CameraOrbit.removeObject(Fade);
		}
	}

	void updateMousePosition() {
		if (MouseVisible) {
			// Uses the same offset of 18 left and 15 up from the stored mouse coordinates as
			// showMouse.
			Pointer.setPosition(MouseX - 18, MouseY - 15);
		}
	}

	/**
	 * Moves the whole camera chain under G; assembleCamera re-adds CameraOrbit and CameraView
	 * beneath Camera.
	 */
	void addCameraToGroup(WTGroup G) {
		removeCameraFromParent();
		G.addObject(Camera);
		assembleCamera();
	}

	/**
	 * Starts a rattle lasting 1 unit of frameTime; a new shock overwrites the amplitude and timer
	 * of any rattle already running.
	 */
	void cameraShock(float amplitude) {
		CameraEffects = CAMERA_EFFECTS_RATTLE;
		CameraEffectsAmplitude = amplitude;
		CameraEffectsTimer = 1f;
	}

	void showMouse() {
		if (!MouseVisible) {

			// A new drop is created on each show and removed by hideMouse, so the flag keeps at
			// most one pointer.
			Pointer = CameraView.addDrop(Main.MainRef.GlobalMedia.Pointer.Image, true);
			Pointer.make3d();
			Pointer.setPosition(MouseX - 18, MouseY - 15);
			MouseVisible = true;
		}
	}

	void updateCamera(float frameTime) {

		// Cinematic states leave the camera untouched, and the flash does not decay either.
		if (Main.MainRef.GameState == GAMESTATE_CINEMATIC) {
			return;
		}
		if (Main.MainRef.GameState == GAMESTATE_CINEMATICB) {
			return;
		}
		// Hang gliding moves the camera along +Z by 650 × frameTime per call, scrolls the player's
		// reflection texture, and banks the view by −0.15 of the player's roll. Z thresholds then
		// set the tunnel, glide-off and race-end flags in that order.
		if (Main.MainRef.HangGliding) {

			Z += 650f * frameTime;
			Main.MainRef.Player.ReflectionOffset += .65f * frameTime;
			Main.MainRef.Player.TexMap.setV(Main.MainRef.Player.ReflectionOffset);
			Camera.setPosition(X, Y, Z);
			CameraOrbit.setOrientationVector(0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f);

			CameraOrbit.setRotation(0, 0, 1, Main.MainRef.Player.Roll * -0.15f);

			if (Z > 50000) {
				Main.MainRef.ActiveTrack.InTunnel = true;
			}
			if (Z > 58000) {
				Main.MainRef.Player.GlidingOff = true;
			}

			// Past Z 62000 this branch runs on every frame until the game state or mode changes.
			if (Z > 62000) {
				if (Main.MainRef.QuickDrive) {
					Main.MainRef.hud.endRace();
					Main.MainRef.hud.CountdownTimer = 0;
				} else {
					Main.MainRef.GameState = GAMESTATE_ADVANCE;
				}
			}
		} else {
			moveCamera(frameTime);

			switch (CameraEffects) {
			case CAMERA_EFFECTS_RATTLE:
				rattleCamera(frameTime);
				break;
			}
			// Only view 0 moves the camera; with any other value the position stays where it was.
			switch (CurrentCameraView) {
			case 0:
				cameraSnapToTarget(frameTime);
			}
		}
		updateFlash(frameTime);
	}

	/**
	 * Tracks 0 and 1 set the far clip and fog range and take the fog colour from the course
	 * colour. On track 0 the course colour (255,0,255) gives black fog and background; on track 1
	 * it turns fog off. Any other track value changes nothing.
	 */
	void setFarClip(int track) {
		switch (track) {
		case 0:
			CameraView.setClipping(6000.0f, 10.0f);
			if (Main.MainRef.TextManager.CourseColor[Main.MainRef.SelectedCourse][0] == 255 && Main.MainRef.TextManager.CourseColor[Main.MainRef.SelectedCourse][1] == 0 && Main.MainRef.TextManager.CourseColor[Main.MainRef.SelectedCourse][2] == 255) {
				Main.MainRef.wt_stage.Stage.setFogColor(0, 0, 0);
				Main.MainRef.wt_stage.Stage.setBGColor(0, 0, 0);
			} else {
				Main.MainRef.wt_stage.Stage.setFogColor(Main.MainRef.TextManager.CourseColor[Main.MainRef.SelectedCourse][0], Main.MainRef.TextManager.CourseColor[Main.MainRef.SelectedCourse][1], Main.MainRef.TextManager.CourseColor[Main.MainRef.SelectedCourse][2]);
				Main.MainRef.wt_stage.Stage.setBGColor(Main.MainRef.TextManager.CourseColor[Main.MainRef.SelectedCourse][0], Main.MainRef.TextManager.CourseColor[Main.MainRef.SelectedCourse][1], Main.MainRef.TextManager.CourseColor[Main.MainRef.SelectedCourse][2]);
			}
			Main.MainRef.wt_stage.Stage.setFogEnabled(true);
			Main.MainRef.wt_stage.Stage.setFogStartDistance(4500.0f);
			Main.MainRef.wt_stage.Stage.setFogEndDistance(5900.0f);
			break;

		case 1:
			Main.MainRef.wt_stage.Stage.setBGColor(0, 0, 0);
			CameraView.setClipping(8800.0f, 10.0f);
			if (Main.MainRef.TextManager.CourseColor[Main.MainRef.SelectedCourse][0] == 255 && Main.MainRef.TextManager.CourseColor[Main.MainRef.SelectedCourse][1] == 0 && Main.MainRef.TextManager.CourseColor[Main.MainRef.SelectedCourse][2] == 255) {
				Main.MainRef.wt_stage.Stage.setFogEnabled(false);
			} else {
				Main.MainRef.wt_stage.Stage.setFogColor(Main.MainRef.TextManager.CourseColor[Main.MainRef.SelectedCourse][0], Main.MainRef.TextManager.CourseColor[Main.MainRef.SelectedCourse][1], Main.MainRef.TextManager.CourseColor[Main.MainRef.SelectedCourse][2]);
				Main.MainRef.wt_stage.Stage.setBGColor(Main.MainRef.TextManager.CourseColor[Main.MainRef.SelectedCourse][0], Main.MainRef.TextManager.CourseColor[Main.MainRef.SelectedCourse][1], Main.MainRef.TextManager.CourseColor[Main.MainRef.SelectedCourse][2]);
				Main.MainRef.wt_stage.Stage.setFogEnabled(true);
				Main.MainRef.wt_stage.Stage.setFogStartDistance(5500.0f);
				Main.MainRef.wt_stage.Stage.setFogEndDistance(7500.0f);
			}
			break;
		}
	}

	public void showGlare() {
		if (!GlareVisible) {
			GlareVisible = true;
			CameraOrbit.addObject(Glare);
			Glare.setPosition(0, 0, .0301f);
		}
	}

	void addCameraToStage() {
		removeCameraFromParent();
		Main.MainRef.wt_stage.StageGroup.addObject(Camera);
		assembleCamera();
	}

	void hideMouse() {
		if (MouseVisible) {

			CameraView.removeDrop(Pointer);
			Pointer.detach();
			Pointer = null;
			MouseVisible = false;
		}
	}

	/**
	 * While the environment is visible, its group is placed at the camera's X, Y, Z plus
	 * EnvironmentOffset on each call.
	 */
	void updateObjects_Environment() {
		if (EnvironmentVisible) {
			EnvironmentOffset.X = Forward.X * 0 - Up.X * 0;
			EnvironmentOffset.Y = Forward.Y * 0 - Up.Y * 0;
			EnvironmentOffset.Z = Forward.Z * 0 - Up.Z * 0;
			Environment.setPosition(X + EnvironmentOffset.X, Y + EnvironmentOffset.Y, Z + EnvironmentOffset.Z);
		}
	}

	/**
	 * Keeps the brighter of the current and requested flash, so a weaker flash never cuts a
	 * stronger one short.
	 */
	void flashCamera(float flash) {
		if (flash > CameraFlash) {
			CameraFlash = flash;
		}
	}

	void resetCamera() {
		CameraOrbit.setOrientation(0.0f, 1.0f, 0.0f, 0.0f);
		CameraEffects = CAMERA_EFFECTS_NONE;
	}

	/**
	 * Each call resets CameraOrbit to identity and applies a fresh random roll scaled by
	 * amplitude/12 and a pitch scaled by amplitude/20. Amplitude decays by 5% per call whatever
	 * the frameTime; when the timer runs out, the orbit is restored and the effect ends.
	 */
	void rattleCamera(float frameTime) {
		Main.MainRef.random.nextFloat();
		Main.MainRef.random.nextFloat();

		CameraOrbit.setOrientation(0.0f, 1.0f, 0.0f, 0.0f);
		CameraOrbit.setRotation(0, 0, 1, (Main.MainRef.random.nextFloat() - .5f) * CameraEffectsAmplitude / 12);
		CameraOrbit.setRotation(1, 0, 0, (Main.MainRef.random.nextFloat() - .5f) * CameraEffectsAmplitude / 20);

		CameraEffectsTimer -= frameTime;
		CameraEffectsAmplitude *= .95f;

		if (CameraEffectsTimer <= 0) {
			CameraOrbit.setOrientation(0.0f, 1.0f, 0.0f, 0.0f);
			CameraEffects = CAMERA_EFFECTS_NONE;
		}

	}

	public void hideGlare() {
		if (GlareVisible) {
			GlareVisible = false;
			CameraOrbit.removeObject(Glare);
		}
	}
}
