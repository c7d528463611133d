/** The course's activities: tokens the player collects, sounds that grow louder as the player nears them */
public class Activity_List implements Global {

	Activity_Object Root;

	// tokens are collected within the vehicle's collision radius plus this
	static final float TOKEN_RADIUS = 30.0f;

	public Activity_List() {
		Root = null;
	}

	public void add(Activity_Object a) {
		a.Next = Root;
		Root = a;
	}

	public void update(Vehicle player, float time, float delta) {
		// while hang-gliding the vehicle rides in the camera's group: Location is relative to the camera
		float px = player.Location.X;
		float py = player.Location.Y;
		float pz = player.Location.Z;
		if (Main.MainRef.HangGliding) {
			px += Main.MainRef.camera.X;
			py += Main.MainRef.camera.Y;
			pz += Main.MainRef.camera.Z;
		}

		Activity_Object a = Root;
		while (a != null) {
			float distance = Library_Math.distance3D(px, py, pz, a.X, a.Y, a.Z);
			if (a.Type == ACTIVITY_TOKEN) {
				if (!a.Done && distance < player.CollisionRadius + TOKEN_RADIUS) {
					a.Done = true;
					Main.MainRef.CollectedTokens++;
					Main.MainRef.GlobalMedia.GetToken.play(false, 127);
				}
			} else if (a.Type == ACTIVITY_POSITIONALAUDIO) {
				int volume = (int) (a.Volume * (1.0f - distance / a.Range));
				if (volume < 0) {
					volume = 0;
				}
				if (a.Sound.getIsPlaying()) {
					a.Sound.setVolume(volume);
				} else {
					a.Timer -= delta;
					if (volume > 0 && a.Timer <= 0 && (a.Repeat || !a.Done)) {
						a.Sound.play(false, volume);
						a.Done = true;
						a.Timer = a.Property;
					}
				}
			}
			a = a.Next;
		}
	}

	public void destroy() {
		Activity_Object a = Root;
		while (a != null) {
			if (a.Sound != null) {
				a.Sound.stop();
			}
			a = a.Next;
		}
		Root = null;
	}
}
