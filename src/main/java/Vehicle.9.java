import wildtangent.webdriver.WTCollisionInfo;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTObject;
import wildtangent.webdriver.WTOnLoadEvent;
import wildtangent.webdriver.WTVector3D;

public class Vehicle implements WTOnLoadEvent, Global
{
	VEC3D           Location = new VEC3D();
	VEC3D           Velocity = new VEC3D();
	VEC3D           Forward = new VEC3D(0, 0, 1);
	VEC3D           Up = new VEC3D(0, 1, 0);
	float           Turn_Acceleration = 0;
	VEC3D           Temp = new VEC3D();
	VEC3D           Temp2 = new VEC3D();
	WTObject        HitObject;
	char            hit;

	VEC3D           CamOldNormal = new VEC3D(0, 1, 0);
	VEC3D           CamTargetNormal = new VEC3D(0, 1, 0);
	VEC3D           CamLastNormal = new VEC3D(0, 1, 0);
	VEC3D           CamUp = new VEC3D(0, 1, 0);
	VEC3D           SwingVEC3D = new VEC3D(0, 0, 1);


	float           TargetRaise = 160;
	float           TargetDolly = 215;

	void setupFlyinCamera()
	{
		TargetRaise = 200;
		TargetDolly = 200;
		Temp.setEqual(Forward);
		Temp.multiply(-600f);
		Temp.add(Location);
		Main.MainRef.camera.X = Temp.X;
		Main.MainRef.camera.Y = Temp.Y + TargetRaise;
		Main.MainRef.camera.Z = Temp.Z;
		((WTContainer)Main.MainRef.camera.Camera).setPosition(Temp.X, Temp.Y, Temp.Z);
		Temp2.setEqual(Temp);
		Temp2.subtract(Location);
		Temp2.Y = 0;
		SwingVEC3D.setEqual(Temp2);
	}
	void setupHangGlideCamera()
	{
		TargetRaise = 0;
		TargetDolly = 200;
		Temp.setEqual(Forward);
		Temp.multiply(-150f);
		Temp.add(Main.MainRef.ActiveTrack.StartLocation[1]);
		Main.MainRef.camera.X = Temp.X;
		Main.MainRef.camera.Y = Temp.Y + TargetRaise;
		Main.MainRef.camera.Z = Temp.Z;
		((WTContainer)Main.MainRef.camera.Camera).setPosition(Temp.X, Temp.Y, Temp.Z);
		((WTContainer)Main.MainRef.camera.Camera).setOrientationVector(Forward.X, Forward.Y, Forward.Z, Up.X, Up.Y, Up.Z);
		Temp2.setEqual(Temp);
		Temp2.subtract(Location);
		Temp2.Y = 0;
		SwingVEC3D.setEqual(Temp2);
	}


	void camOrientToNormal(float X, float Y, float Z, float Time)
	{
		Time *= 100f;
		if (CamOldNormal.X == 0 && CamOldNormal.Y == 0 && CamOldNormal.Z == 0)
			CamOldNormal.fill(CamUp.X, CamUp.Y, CamUp.Z);

		CamTargetNormal.fill(X, Y, Z);
		if (CamLastNormal.X != X || CamLastNormal.Y != Y || CamLastNormal.Z != Z)
			CamLastNormal.fill(CamUp.X, CamUp.Y, CamUp.Z);

		if (CamOldNormal.X != X || CamOldNormal.Y != Y || CamOldNormal.Z != Z)
		{
			X = (CamOldNormal.X + ((X - CamLastNormal.X) / 10f) * Time);
			Y = (CamOldNormal.Y + ((Y - CamLastNormal.Y) / 10f) * Time);
			Z = (CamOldNormal.Z + ((Z - CamLastNormal.Z) / 10f) * Time);
		}
		CamUp.X = X;
		CamUp.Y = Y;
		CamUp.Z = Z;
		CamUp.normalize();
		CamOldNormal.fill(CamUp.X, CamUp.Y, CamUp.Z);
	}

	Wheel Front_Left_Wheel;
	Wheel Front_Right_Wheel;
	Wheel Rear_Left_Wheel;
	Wheel Rear_Right_Wheel;

	WTVector3D TempVector;
	VEC3D Front_Left_WheelV = new VEC3D();
	VEC3D Front_Right_WheelV = new VEC3D();
	VEC3D Rear_Left_WheelV = new VEC3D();
	VEC3D Rear_Right_WheelV = new VEC3D();
	VEC3D ScrapeVelocity = new VEC3D();
	VEC3D ImpactLocation = new VEC3D();

	VEC3D Difference = new VEC3D();
	VEC3D Reflection = new VEC3D();
	VEC3D NewLocation = new VEC3D();
	void turnLeft(float Time)
	{
		Front_Left_Wheel.turn(Time, AnalogLeft * Turn_Acceleration);
		Front_Right_Wheel.turn(Time, AnalogLeft * Turn_Acceleration);
	}

	WTGroup Group;
	float AnalogLeft = -1f;
	float EnginePower = 0;

	boolean checkForCollision(VEC3D Move, VEC3D Control, VEC3D  Scr, float Time, boolean GroundSpeed0, boolean GroundSpeed1, boolean GroundSpeed2, boolean GroundSpeed3)
	{
		WTCollisionInfo Collision;
		float ImpactSpeed;                                                          // the speed at which we hit the wall

		Temp.setEqual(Scr);
		Temp.add(Move);
		Collision = ((WTContainer)Group).checkCollision(Temp.X, Temp.Y, Temp.Z, false, 0xFFFFFFF);
		if (Collision != null)                                                        // if we hit the wall,
		{
			TempVector = Collision.getNewPosition();
			ScrapeVelocity.setEqual(Velocity);
			ImpactLocation.fill(TempVector.getX(), TempVector.getY(), TempVector.getZ());   // set the collision point
			Difference.setEqual(Scr);
			Difference.add(Move);
			Difference.subtract(ImpactLocation);
			HitObject = Collision.getHitObject();
			hit = HitObject.getName().charAt(0);
			TempVector = Collision.getImpactNormal();               // Locate the normal of the struck polygon
			Temp.fill(TempVector.getX(), TempVector.getY(), TempVector.getZ());
			if (Math.abs(Temp.Y - Up.Y) < .2f)
				if (Up.Y > .6f)
					return false;
			if (Temp.Y < 0f)
				Temp.Y = 0f;

			if (hit == 'I')
			{
				if (Up.Y > .5f)
				{
					if (Front_Left_Wheel.Velocity.Y > 0)
					{
						Front_Left_Wheel.Velocity.Y = 0;
					}
					if (Front_Right_Wheel.Velocity.Y > 0)
					{
						Front_Right_Wheel.Velocity.Y = 0;
					}
					if (Rear_Left_Wheel.Velocity.Y > 0)
					{
						Rear_Left_Wheel.Velocity.Y = 0;
					}
					if (Rear_Right_Wheel.Velocity.Y > 0)
					{
						Rear_Right_Wheel.Velocity.Y = 0;
					}
				}
			}


			ImpactSpeed = ScrapeVelocity.X * Temp.X + ScrapeVelocity.Y * Temp.Y + ScrapeVelocity.Z * Temp.Z;   // find out how fast we're hitting the wall
			if (GroundSpeed2 && GroundSpeed1 && !(ImpactSpeed < 40f && ImpactSpeed > -40f))          // if we're hitting hard enough
			{
				if (Math.abs(ImpactSpeed) > 250)
				{
					if (!Main.MainRef.GlobalMedia.Sound_Impact3.isPlaying())                               // play a really hard crash sound.
					{
						Main.MainRef.GlobalMedia.Sound_Impact3.
							playDepth(false, Library_Math.camDistance3D(Location.X, Location.Y, Location.Z) + (50000f) / Math.abs(ImpactSpeed));
					}
				}
				else                                                                                 // if not hitting too super hard
				{
					if (!Main.MainRef.GlobalMedia.Sound_Impact.isPlaying())                               // play a medium hit sound
					{
						Main.MainRef.GlobalMedia.Sound_Impact.
							playDepth(false, Library_Math.camDistance3D(Location.X, Location.Y, Location.Z) + (50000f) / Math.abs(ImpactSpeed));
					}
				}
			}
			else if (ImpactSpeed < 40f && ImpactSpeed > -40f || !GroundSpeed1 || !GroundSpeed0)
			{
				if (!(ImpactSpeed < 10f && ImpactSpeed > -10f) && GroundSpeed1 && !GroundSpeed0 && !GroundSpeed2)
				{
					if (ImpactSpeed < 80f && ImpactSpeed > -80f)                                         // and were going slow enough
					{
						if (!Main.MainRef.GlobalMedia.Sound_Impact1.isPlaying())                               // play a thud
						{
							Main.MainRef.GlobalMedia.Sound_Impact1.
								playDepth(false, Library_Math.camDistance3D(Location.X, Location.Y, Location.Z) + (200000f) / Math.abs(ImpactSpeed));
							Main.MainRef.GlobalMedia.Sound_Impact1.setFrequency(16000f + Main.MainRef.random.nextFloat() * 12000f);
						}
					}
					else                                                                                 // or if we're going fast
						if (!Main.MainRef.GlobalMedia.Sound_Impact4.isPlaying())                                // play a more impact like thud
						{
							Main.MainRef.GlobalMedia.Sound_Impact4.
								playDepth(false, Library_Math.camDistance3D(Location.X, Location.Y, Location.Z) + (300000f) / Math.abs(ImpactSpeed));
						}
				}
			}
			else if (Math.abs(ImpactSpeed) > 200)
			{
				if (!Main.MainRef.GlobalMedia.Sound_Impact2.isPlaying())
				{
					Main.MainRef.GlobalMedia.Sound_Impact2.
						playDepth(false, Library_Math.camDistance3D(Location.X, Location.Y, Location.Z) + (50000f) / Math.abs(ImpactSpeed));
				}
			}
			else if (!Main.MainRef.GlobalMedia.Sound_Impact.isPlaying())                               // crash into the struck object
			{
				Main.MainRef.GlobalMedia.Sound_Impact.
					playDepth(false, Library_Math.camDistance3D(Location.X, Location.Y, Location.Z) + (50000f) / Math.abs(ImpactSpeed));
			}

			Reflection.fill(Temp.X * ImpactSpeed, Temp.Y * ImpactSpeed, Temp.Z * ImpactSpeed);

			NewLocation.subtract(Difference);
			Front_Left_Wheel.reset = true;
			Front_Right_Wheel.reset = true;
			Rear_Left_Wheel.reset = true;
			Rear_Right_Wheel.reset = true;
			Front_Left_Wheel.LastLocation.subtract(Difference);
			Front_Right_Wheel.LastLocation.subtract(Difference);
			Rear_Left_Wheel.LastLocation.subtract(Difference);
			Rear_Right_Wheel.LastLocation.subtract(Difference);
			ScrapeVelocity.length();
			float Turn = 1f;
			float Turn2 = 1f;
			float SlideDecay;
			float SlideDecay2;
			if (this == Main.MainRef.Player)                   // the player's slide decays faster
			{
				SlideDecay = (float) Math.pow(.3f, Time);                                  // decay the slide to 30%
				SlideDecay2 = (float) Math.pow(.4f, Time);                                  // decay the slide to 40%
			}
			else                                                // otherwise decay non-players to 70%
			{
				SlideDecay = (float) Math.pow(.7f, Time);
				SlideDecay2 = (float) Math.pow(.7f, Time);
			}

			if (Math.abs(Front_Left_Wheel.RotationalVelocity) > 20f)
			{
				EnginePower *= SlideDecay;

				if (Front_Left_Wheel.InContact)
				{
					Front_Left_Wheel.RotationalVelocity = Front_Left_Wheel.RotationalVelocity * SlideDecay2;
				}
				if (Front_Right_Wheel.InContact)
				{
					Front_Right_Wheel.RotationalVelocity = Front_Right_Wheel.RotationalVelocity * SlideDecay2;
				}
				if (Rear_Left_Wheel.InContact)
				{
					Rear_Left_Wheel.RotationalVelocity = Rear_Left_Wheel.RotationalVelocity * SlideDecay2;
				}
				if (Rear_Right_Wheel.InContact)
				{
					Rear_Right_Wheel.RotationalVelocity = Rear_Right_Wheel.RotationalVelocity * SlideDecay2;
				}
			}

			// push the wheels on the struck side back by the reflected velocity
			if (Control.X == 0 && Control.Z > 0)
			{
				Reflection.divide(4);
				Front_Left_WheelV.subtract(Reflection);
				Front_Right_WheelV.subtract(Reflection);
				Reflection.divide(2);
				if (Rear_Right_Wheel.TimeOffGround < .1f)
					Rear_Right_WheelV.subtract(Reflection);
				if (Rear_Left_Wheel.TimeOffGround < .1f)
					Rear_Left_WheelV.subtract(Reflection);
			}
			else if (Control.X == 0 && Control.Z < 0)
			{
				Reflection.divide(4);
				Rear_Left_WheelV.subtract(Reflection);
				Rear_Right_WheelV.subtract(Reflection);
				Reflection.divide(2);
				if (Front_Right_Wheel.TimeOffGround < .1f)
					Front_Right_WheelV.subtract(Reflection);
				if (Front_Left_Wheel.TimeOffGround < .1f)
					Front_Left_WheelV.subtract(Reflection);

			}
			else if (Control.X < 0 && Control.Z == 0)
			{
				Reflection.divide(4);
				Front_Left_WheelV.subtract(Reflection);
				Rear_Left_WheelV.subtract(Reflection);
				Reflection.divide(2);
				if (Rear_Right_Wheel.TimeOffGround < .1f)
					Rear_Right_WheelV.subtract(Reflection);
				if (Front_Right_Wheel.TimeOffGround < .1f)
					Front_Right_WheelV.subtract(Reflection);
			}
			else if (Control.X > 0 && Control.Z == 0)
			{
				Reflection.divide(4);
				Rear_Right_WheelV.subtract(Reflection);
				Front_Right_WheelV.subtract(Reflection);
				Reflection.divide(2);
				if (Rear_Left_Wheel.TimeOffGround < .1f)
					Rear_Left_WheelV.subtract(Reflection);
				if (Front_Left_Wheel.TimeOffGround < .1f)
					Front_Left_WheelV.subtract(Reflection);

			}
			else if (Control.X < 0 && Control.Z > 0)
			{
				Reflection.divide(4);
				Front_Left_WheelV.subtract(Reflection);
				if (Front_Right_Wheel.TimeOffGround < .1f)
					Front_Right_WheelV.subtract(Reflection);
				Reflection.divide(2);
				if (Rear_Right_Wheel.TimeOffGround < .1f)
					Rear_Right_WheelV.subtract(Reflection);
				if (Rear_Left_Wheel.TimeOffGround < .1f)
					Rear_Left_WheelV.subtract(Reflection);
			}
			else if (Control.X > 0 && Control.Z > 0)
			{
				Reflection.divide(4);
				Front_Right_WheelV.subtract(Reflection);
				if (Front_Left_Wheel.TimeOffGround < .1f)
					Front_Left_WheelV.subtract(Reflection);
				Reflection.divide(2);
				if (Rear_Right_Wheel.TimeOffGround < .1f)
					Rear_Right_WheelV.subtract(Reflection);
				if (Rear_Left_Wheel.TimeOffGround < .1f)
					Rear_Left_WheelV.subtract(Reflection);
			}
			else if (Control.X < 0 && Control.Z < 0)
			{
				Reflection.divide(4);
				Rear_Left_WheelV.subtract(Reflection);
				if (Rear_Right_Wheel.TimeOffGround < .1f)
					Rear_Right_WheelV.subtract(Reflection);
				Reflection.divide(2);
				if (Front_Left_Wheel.TimeOffGround < .1f)
					Front_Left_WheelV.subtract(Reflection);
				if (Front_Right_Wheel.TimeOffGround < .1f)
					Front_Right_WheelV.subtract(Reflection);
			}
			else if (Control.X > 0 && Control.Z < 0)
			{
				Reflection.divide(4);
				Rear_Right_WheelV.subtract(Reflection);
				if (Rear_Left_Wheel.TimeOffGround < .1f)
					Rear_Left_WheelV.subtract(Reflection);
				Reflection.divide(2);
				if (Front_Left_Wheel.TimeOffGround < .1f)
					Front_Left_WheelV.subtract(Reflection);
				if (Front_Right_Wheel.TimeOffGround < .1f)
					Front_Right_WheelV.subtract(Reflection);
			}

			if (GroundSpeed0)
			{
				SlideDecay = (float) Math.pow(.6f, Time);                                  // decay the slide to 60%
				Front_Left_Wheel.Velocity.X = Front_Left_Wheel.Velocity.X * SlideDecay;
				Front_Left_Wheel.Velocity.Z = Front_Left_Wheel.Velocity.Z * SlideDecay;
				Front_Right_Wheel.Velocity.X = Front_Right_Wheel.Velocity.X * SlideDecay;
				Front_Right_Wheel.Velocity.Z = Front_Right_Wheel.Velocity.Z * SlideDecay;
				Rear_Left_Wheel.Velocity.X = Rear_Left_Wheel.Velocity.X * SlideDecay;
				Rear_Left_Wheel.Velocity.Z = Rear_Left_Wheel.Velocity.Z * SlideDecay;
				Rear_Right_Wheel.Velocity.X = Rear_Right_Wheel.Velocity.X * SlideDecay;
				Rear_Right_Wheel.Velocity.Z = Rear_Right_Wheel.Velocity.Z * SlideDecay;
			}
			return true;
		}
		return false;
	}
}
