/*
 * Plays a scripted cutscene from two animated actor models: one carries a sequence of camera
 * motions, the other a sequence of car motions, and each motion has a numbered attach point group.
 * After addCamera and addCar load both models, isLoaded calls extractInfo once to sort motion
 * names, lengths and attach points into slots by their two-digit suffix. Each update advances both
 * sequences on their own timers, copying the current camera attach point's absolute pose onto the
 * engine camera and the car attach point's pose onto the player vehicle. position and cposition
 * switch to the next motion by moving the camera or the vehicle group onto the next attach point.
 * When both sequences finish, update reattaches the player and camera to the stage and moves the
 * game to its next state.
 */
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTObject;
import wildtangent.webdriver.WTVector3D;

public class Cinematic implements Global
{
	/**
	 * Scratch vector used only when placing the track's first vehicle at the end of the cutscene.
	 */
	VEC3D Temp = new VEC3D();
	/**
	 * Actor whose motions drive the camera; set by addCamera and cleared by destroy.
	 */
	Media_Object_Actor cameras;
	/**
	 * Actor whose motions drive the player vehicle; set by addCar and cleared by destroy.
	 */
	Media_Object_Actor car;
	/**
	 * Reused holder for each absolute position or axis read from an attach point in update.
	 */
	WTVector3D TempVector;
	/**
	 * Scratch force vector refilled before each snow particle is spawned.
	 */
	VEC3D DirectionalForce = new VEC3D();
	
	/**
	 * Camera attach points indexed by motion slot, so slot n pairs with motions[n]; filled by
	 * extractInfo.
	 */
	WTGroup[] attachPoints;
	String[] motions;
	float[] motionLengths; 	 // an array (1 per motion index) that
				 // represents the total length of
				 // time of that motion index.
	int numMotions;

	/**
	 * Slot of the camera motion now playing; it only moves forward, one slot at a time, in update.
	 */
	int currentMotion = 0;
	float currentMotionTimeLeft; // time left for current motion index

	/**
	 * Car attach points indexed the same way as cmotions; the player group is parented to the
	 * current one.
	 */
	WTGroup[] cattachPoints;
	String[] cmotions;	
	float[] cmotionLengths; 	 // an array (1 per motion index) that
				 // represents the total length of
				 // time of that motion index.
	int cnumMotions;

	int ccurrentMotion = 0;
	float ccurrentMotionTimeLeft; // time left for current motion index


    float[] fovs;
	/**
	 * Cached result of isLoaded; once true, extractInfo is not run again.
	 */
	boolean Loaded;
	/**
	 * Set when the camera sequence has run past its last slot; both this and CarComplete must be
	 * true before update ends the cutscene.
	 */
	boolean CameraComplete = false;
	boolean CarComplete = false;

	/**
	 * Becomes true only once both addCamera and addCar have run, in either order; update does
	 * nothing until then.
	 */
	boolean Valid = false;
	
	/**
	 * Seconds since the current camera motion started, passed as the playback position to
	 * playMotion.
	 */
	float currentFrame = 0.0f; // counts how far into the current motion index
							   // we are. Used as an attribute of the
							   // playMotion method call
							   
	float ccurrentFrame = 0.0f;
	
	/**
	 * Starts car motion slot ccurrentMotion: resets its timer from cmotionLengths, moves the
	 * player group onto that slot's attach point and plays the motion from frame zero.
	 */
	void cposition()
	{
		ccurrentMotionTimeLeft = cmotionLengths[ccurrentMotion];
		if (ccurrentMotion != 0)
		{
			// Detaches the group from the previous slot's point before it is added to the next, so
			// it is never parented to two points.
			cattachPoints[ccurrentMotion - 1].removeObject(Main.MainRef.Player.Group); 
		
		}
		else
		{
			// Only on the first slot, the four wheels' YAxis orientation is reset to (0,1,0,0)
			// before the vehicle starts following the animation.
			Main.MainRef.Player.Front_Left_Wheel.YAxis.setOrientation(0.0f,1.0f,0.0f,0.0f);
			Main.MainRef.Player.Front_Right_Wheel.YAxis.setOrientation(0.0f,1.0f,0.0f,0.0f);
			                      
			Main.MainRef.Player.Rear_Left_Wheel.YAxis.setOrientation(0.0f,1.0f,0.0f,0.0f);
			Main.MainRef.Player.Rear_Right_Wheel.YAxis.setOrientation(0.0f,1.0f,0.0f,0.0f);
		}
        ccurrentFrame = 0.0f;
		car.Model.playMotion(cmotions[ccurrentMotion],0,1,
			0.0f, ccurrentFrame);
		cattachPoints[ccurrentMotion].addObject(Main.MainRef.Player.Group);
		// Zeroes the group's local offset so it sits exactly on the attach point; the orientation
		// below faces it along the point's up axis with its up along the point's negative forward,
		// the same mapping update uses when copying absolute axes.
		Main.MainRef.Player.Group.setPosition(0.0f,0.0f,0.0f);
		Main.MainRef.Player.Group.setOrientationVector(0.0f,
			1.0f,0.0f,0.0f,0.0f,-1.0f);
	}
	
	void begin()
	{
	}
	
	/**
	 * Removes both actors from the stage group and the media list, then drops every attach point
	 * reference; if extractInfo never ran, both counts are zero and the loops do nothing.
	 */
	void destroy()
	{
		if( cameras != null )
		{
			Main.MainRef.wt_stage.StageGroup.removeObject(
				cameras.Model );
				Main.MainRef.MediaList.remove(cameras);
		}
		
		if( car != null )
		{
			Main.MainRef.wt_stage.StageGroup.removeObject(
				car.Model );
				Main.MainRef.MediaList.remove(car);
		}
		
		cameras = null;
		car = null;
		
		for( int i = 0; i < cnumMotions; i++ )
		{
			cattachPoints[i] = null;
		}
		
		for( int i = 0; i < numMotions; i++ )
		{
			attachPoints[i] = null;
		}
	}
	
    /**
     * Loads the camera actor, adds it to the stage at (x, y, z) and marks the cutscene valid if
     * the car actor is already present.
     */
    void addCamera(String fileName, float x, float y, float z)
    {
		cameras = (Media_Object_Actor) Main.MainRef.MediaList.add(new Media_Object_Actor(fileName, true, false), true, true);
        Main.MainRef.wt_stage.StageGroup.addObject(cameras.Model);
		cameras.Model.setAbsolutePosition(x,y,z);
        if( car != null ) Valid = true;
    }
    
	/**
	 * Per-frame step; deltaMs is in milliseconds. Needs the arrays from extractInfo, so isLoaded
	 * must have returned true before Valid lets this run past the guard.
	 */
	void update(float deltaMs)
	{
		// Caps a long frame so a stall cannot skip whole motions: a 250 ms frame is treated as 100
		// ms, that is 0.1 seconds.
		if (deltaMs > 100) deltaMs = 100;
		float deltaSeconds = deltaMs / 1000.0f;
		
		if (!Valid) return;
		// The timers start at zero, so unless position has already run for slot 0, the first
		// update finds no time left and advances straight to slot 1.
		currentMotionTimeLeft -= deltaSeconds;
		currentFrame += deltaSeconds;
		ccurrentFrame += deltaSeconds;
		if (currentMotionTimeLeft > 0)
		{
			cameras.Model.playMotion(motions[currentMotion],0,1,0.0f,currentFrame);
		}
		if (ccurrentMotionTimeLeft > 0) // car
		{
			car.Model.playMotion(cmotions[ccurrentMotion],0,1,0.0f,ccurrentFrame);
		}
		// When the camera timer runs out, the next slot starts through position; after the last
		// slot the camera stays on the final slot and only the completion flag is set.
		if( currentMotionTimeLeft <= 0 )
		{
			if ( currentMotion+1 < numMotions )
			{
				currentMotion++;
				position();
			}
			else
			{
				CameraComplete = true;
			}
		}
		
		// Unlike the camera timer, this one is decremented after the playMotion check above, so
		// that check sees the value left from the previous update.
		ccurrentMotionTimeLeft -= deltaSeconds;

		if( ccurrentMotionTimeLeft <= 0 )
		{
			if ( ccurrentMotion+1 < cnumMotions )
			{
				ccurrentMotion++;
				cposition();
			}
			else
			{
				CarComplete = true;
			}
		}
		// Front wheels are spun at full rotational speed only when the course is not 0; the rear
		// wheels below are spun on every course.
		if (Main.MainRef.SelectedCourse != 0)
		{
			Main.MainRef.Player.Front_Left_Wheel.XAxis.setRotation(1.0f,0.0f,0.0f,Main.MainRef.Player.Front_Left_Wheel.MaxRotationalVelocity);              
			Main.MainRef.Player.Front_Right_Wheel.XAxis.setRotation(1.0f,0.0f,0.0f,Main.MainRef.Player.Front_Right_Wheel.MaxRotationalVelocity);
		}
                      
		Main.MainRef.Player.Rear_Left_Wheel.XAxis.setRotation(1.0f,0.0f,0.0f,Main.MainRef.Player.Rear_Left_Wheel.MaxRotationalVelocity);
		Main.MainRef.Player.Rear_Right_Wheel.XAxis.setRotation(1.0f,0.0f,0.0f,Main.MainRef.Player.Rear_Right_Wheel.MaxRotationalVelocity);               
		
		// Copies the camera attach point's absolute pose onto the engine camera: the point's up
		// axis becomes the camera's forward and its negated orientation vector becomes the
		// camera's up.
		TempVector = attachPoints[currentMotion].getAbsolutePosition();
		Main.MainRef.camera.X = TempVector.getX();
		Main.MainRef.camera.Y = TempVector.getY();
		Main.MainRef.camera.Z = TempVector.getZ();
		TempVector = attachPoints[currentMotion].getAbsoluteOrientationVector();
		Main.MainRef.camera.Up.X = TempVector.getX() * -1.0f;
		Main.MainRef.camera.Up.Y = TempVector.getY() * -1.0f;
		Main.MainRef.camera.Up.Z = TempVector.getZ() * -1.0f;
		TempVector = attachPoints[currentMotion].getAbsoluteOrientationUp();
		Main.MainRef.camera.Forward.X = TempVector.getX();
		Main.MainRef.camera.Forward.Y = TempVector.getY();
		Main.MainRef.camera.Forward.Z = TempVector.getZ();
		Main.MainRef.camera.Camera.setAbsolutePosition(Main.MainRef.camera.X, Main.MainRef.camera.Y, Main.MainRef.camera.Z);
		Main.MainRef.camera.Camera.setAbsoluteOrientationVector(Main.MainRef.camera.Forward.X, Main.MainRef.camera.Forward.Y, Main.MainRef.camera.Forward.Z, Main.MainRef.camera.Up.X, Main.MainRef.camera.Up.Y, Main.MainRef.camera.Up.Z);

		// Same pose copy for the car: the player's Location, Up and Forward take the car attach
		// point's absolute values, then the player group is set to match.
		TempVector = cattachPoints[ccurrentMotion].getAbsolutePosition();
		Main.MainRef.Player.Location.X = TempVector.getX();
		Main.MainRef.Player.Location.Y = TempVector.getY();
		Main.MainRef.Player.Location.Z = TempVector.getZ();
		TempVector = cattachPoints[ccurrentMotion].getAbsoluteOrientationVector();
		Main.MainRef.Player.Up.X = TempVector.getX() * -1.0f;
		Main.MainRef.Player.Up.Y = TempVector.getY() * -1.0f;
		Main.MainRef.Player.Up.Z = TempVector.getZ() * -1.0f;
		TempVector = cattachPoints[ccurrentMotion].getAbsoluteOrientationUp();
		Main.MainRef.Player.Forward.X = TempVector.getX();
		Main.MainRef.Player.Forward.Y = TempVector.getY();
		Main.MainRef.Player.Forward.Z = TempVector.getZ();
		Main.MainRef.Player.Group.setAbsolutePosition(Main.MainRef.Player.Location.X, Main.MainRef.Player.Location.Y, Main.MainRef.Player.Location.Z);
		Main.MainRef.Player.Group.setAbsoluteOrientationVector(Main.MainRef.Player.Forward.X, Main.MainRef.Player.Forward.Y, Main.MainRef.Player.Forward.Z, Main.MainRef.Player.Up.X, Main.MainRef.Player.Up.Y, Main.MainRef.Player.Up.Z);
		Main.MainRef.Player.updateSound(deltaSeconds);
		Main.MainRef.Player.updateHeadlights(deltaSeconds);
		
		// On course 0 during the first cinematic state, each wheel's world position is rebuilt
		// from the vehicle frame: Location + Right*offset.X + Up*offset.Y + Forward*offset.Z, for
		// example an offset of (10, 0, 20) puts the wheel 10 units along Right and 20 along
		// Forward.
		if( (Main.MainRef.SelectedCourse == 0) && (Main.MainRef.GameState == GAMESTATE_CINEMATIC) )
		{
			Main.MainRef.Player.Front_Left_Wheel.Location.X = Main.MainRef.Player.Location.X +
               	     		(Main.MainRef.Player.Right.X * Main.MainRef.Player.Front_Left_Wheel.CurrentOffset.X +
               	     		 Main.MainRef.Player.Up.X    * Main.MainRef.Player.Front_Left_Wheel.CurrentOffset.Y +
               	     		 Main.MainRef.Player.Forward.X * Main.MainRef.Player.Front_Left_Wheel.CurrentOffset.Z);
			Main.MainRef.Player.Front_Left_Wheel.Location.Y = Main.MainRef.Player.Location.Y +
               	     		(Main.MainRef.Player.Right.Y * Main.MainRef.Player.Front_Left_Wheel.CurrentOffset.X +
                     		 Main.MainRef.Player.Up.Y    * Main.MainRef.Player.Front_Left_Wheel.CurrentOffset.Y +
                     		 Main.MainRef.Player.Forward.Y * Main.MainRef.Player.Front_Left_Wheel.CurrentOffset.Z);
			Main.MainRef.Player.Front_Left_Wheel.Location.Z = Main.MainRef.Player.Location.Z +
                     		(Main.MainRef.Player.Right.Z * Main.MainRef.Player.Front_Left_Wheel.CurrentOffset.X +
                     		 Main.MainRef.Player.Up.Z    * Main.MainRef.Player.Front_Left_Wheel.CurrentOffset.Y +
                     		 Main.MainRef.Player.Forward.Z * Main.MainRef.Player.Front_Left_Wheel.CurrentOffset.Z);
	
			Main.MainRef.Player.Front_Right_Wheel.Location.X = Main.MainRef.Player.Location.X +
               	     		(Main.MainRef.Player.Right.X * Main.MainRef.Player.Front_Right_Wheel.CurrentOffset.X +
               	     		 Main.MainRef.Player.Up.X    * Main.MainRef.Player.Front_Right_Wheel.CurrentOffset.Y +
               	     		 Main.MainRef.Player.Forward.X * Main.MainRef.Player.Front_Right_Wheel.CurrentOffset.Z);
			Main.MainRef.Player.Front_Right_Wheel.Location.Y = Main.MainRef.Player.Location.Y +
               	     		(Main.MainRef.Player.Right.Y * Main.MainRef.Player.Front_Right_Wheel.CurrentOffset.X +
                     		 Main.MainRef.Player.Up.Y    * Main.MainRef.Player.Front_Right_Wheel.CurrentOffset.Y +
                     		 Main.MainRef.Player.Forward.Y * Main.MainRef.Player.Front_Right_Wheel.CurrentOffset.Z);
			Main.MainRef.Player.Front_Right_Wheel.Location.Z = Main.MainRef.Player.Location.Z +
                     		(Main.MainRef.Player.Right.Z * Main.MainRef.Player.Front_Right_Wheel.CurrentOffset.X +
                     		 Main.MainRef.Player.Up.Z    * Main.MainRef.Player.Front_Right_Wheel.CurrentOffset.Y +
                     		 Main.MainRef.Player.Forward.Z * Main.MainRef.Player.Front_Right_Wheel.CurrentOffset.Z);

			Main.MainRef.Player.Rear_Left_Wheel.Location.X = Main.MainRef.Player.Location.X +
               	     		(Main.MainRef.Player.Right.X * Main.MainRef.Player.Rear_Left_Wheel.CurrentOffset.X +
               	     		 Main.MainRef.Player.Up.X    * Main.MainRef.Player.Rear_Left_Wheel.CurrentOffset.Y +
               	     		 Main.MainRef.Player.Forward.X * Main.MainRef.Player.Rear_Left_Wheel.CurrentOffset.Z);
			Main.MainRef.Player.Rear_Left_Wheel.Location.Y = Main.MainRef.Player.Location.Y +
               	     		(Main.MainRef.Player.Right.Y * Main.MainRef.Player.Rear_Left_Wheel.CurrentOffset.X +
                     		 Main.MainRef.Player.Up.Y    * Main.MainRef.Player.Rear_Left_Wheel.CurrentOffset.Y +
                     		 Main.MainRef.Player.Forward.Y * Main.MainRef.Player.Rear_Left_Wheel.CurrentOffset.Z);
			Main.MainRef.Player.Rear_Left_Wheel.Location.Z = Main.MainRef.Player.Location.Z +
                     		(Main.MainRef.Player.Right.Z * Main.MainRef.Player.Rear_Left_Wheel.CurrentOffset.X +
                     		 Main.MainRef.Player.Up.Z    * Main.MainRef.Player.Rear_Left_Wheel.CurrentOffset.Y +
                     		 Main.MainRef.Player.Forward.Z * Main.MainRef.Player.Rear_Left_Wheel.CurrentOffset.Z);

			Main.MainRef.Player.Rear_Right_Wheel.Location.X = Main.MainRef.Player.Location.X +
               	     		(Main.MainRef.Player.Right.X * Main.MainRef.Player.Rear_Right_Wheel.CurrentOffset.X +
               	     		 Main.MainRef.Player.Up.X    * Main.MainRef.Player.Rear_Right_Wheel.CurrentOffset.Y +
               	     		 Main.MainRef.Player.Forward.X * Main.MainRef.Player.Rear_Right_Wheel.CurrentOffset.Z);
			Main.MainRef.Player.Rear_Right_Wheel.Location.Y = Main.MainRef.Player.Location.Y +
               	     		(Main.MainRef.Player.Right.Y * Main.MainRef.Player.Rear_Right_Wheel.CurrentOffset.X +
                     		 Main.MainRef.Player.Up.Y    * Main.MainRef.Player.Rear_Right_Wheel.CurrentOffset.Y +
                     		 Main.MainRef.Player.Forward.Y * Main.MainRef.Player.Rear_Right_Wheel.CurrentOffset.Z);
			Main.MainRef.Player.Rear_Right_Wheel.Location.Z = Main.MainRef.Player.Location.Z +
                     		(Main.MainRef.Player.Right.Z * Main.MainRef.Player.Rear_Right_Wheel.CurrentOffset.X +
                     		 Main.MainRef.Player.Up.Z    * Main.MainRef.Player.Rear_Right_Wheel.CurrentOffset.Y +
                     		 Main.MainRef.Player.Forward.Z * Main.MainRef.Player.Rear_Right_Wheel.CurrentOffset.Z);
			
			if ( Main.MainRef.Player.shadow != null )
			{
				// Temp becomes Up × Forward, normalized, giving a unit side axis for placing the
				// shadow corners.
				Main.MainRef.Player.Temp.X = Main.MainRef.Player.Up.Y * Main.MainRef.Player.Forward.Z - Main.MainRef.Player.Up.Z * Main.MainRef.Player.Forward.Y;
				Main.MainRef.Player.Temp.Y = Main.MainRef.Player.Up.Z * Main.MainRef.Player.Forward.X - Main.MainRef.Player.Up.X * Main.MainRef.Player.Forward.Z;
				Main.MainRef.Player.Temp.Z = Main.MainRef.Player.Up.X * Main.MainRef.Player.Forward.Y - Main.MainRef.Player.Up.Y * Main.MainRef.Player.Forward.X;
				Main.MainRef.Player.Temp.normalize();		
				// Shadow corners: front left is moved 14 forward and 14 along minus Temp, front
				// right 14 forward and 14 along plus Temp, and rear left 10 backward and 14 along
				// minus Temp; the three points are then passed to shadow.update.
				Main.MainRef.Player.FLShadow.fill(Main.MainRef.Player.Front_Left_Wheel.Location.X + Main.MainRef.Player.Forward.X * 14 - Main.MainRef.Player.Temp.X * 14, Main.MainRef.Player.Front_Left_Wheel.Location.Y + Main.MainRef.Player.Forward.Y * 14 - Main.MainRef.Player.Temp.Y * 14, Main.MainRef.Player.Front_Left_Wheel.Location.Z + Main.MainRef.Player.Forward.Z * 14 - Main.MainRef.Player.Temp.Z *14); 
				Main.MainRef.Player.FRShadow.fill(Main.MainRef.Player.Front_Right_Wheel.Location.X + Main.MainRef.Player.Forward.X * 14 + Main.MainRef.Player.Temp.X * 14, Main.MainRef.Player.Front_Right_Wheel.Location.Y + Main.MainRef.Player.Forward.Y * 14 + Main.MainRef.Player.Temp.Y * 14, Main.MainRef.Player.Front_Right_Wheel.Location.Z + Main.MainRef.Player.Forward.Z * 14 + Main.MainRef.Player.Temp.Z *14); 
				Main.MainRef.Player.RLShadow.fill(Main.MainRef.Player.Rear_Left_Wheel.Location.X - Main.MainRef.Player.Forward.X * 10 - Main.MainRef.Player.Temp.X * 14, Main.MainRef.Player.Rear_Left_Wheel.Location.Y - Main.MainRef.Player.Forward.Y * 10 - Main.MainRef.Player.Temp.Y * 14, Main.MainRef.Player.Rear_Left_Wheel.Location.Z - Main.MainRef.Player.Forward.Z * 10 - Main.MainRef.Player.Temp.Z *14);
				Main.MainRef.Player.shadow.update(Main.MainRef.Player.FLShadow,Main.MainRef.Player.FRShadow,Main.MainRef.Player.RLShadow);
			}
			
			
			// Snow spray is emitted only during the first camera motion and only when Renderer is
			// 1.
			if ((currentMotion == 0) && (Main.MainRef.Renderer == 1))
			{  
				DirectionalForce.fill(0.0f, 0.0f, 0.0f);
				// Each force starts at (0, 0.7, 0) and gets an offset in [-1, 1) on every axis, so
				// Y ends in [-0.3, 1.7) and X and Z in [-1, 1).
				DirectionalForce.Y += 0.7f;
				DirectionalForce.X += (Main.MainRef.random.nextFloat() - 0.5f) * 2.0f;
				DirectionalForce.Y += (Main.MainRef.random.nextFloat() - 0.5f) * 2.0f;
				DirectionalForce.Z += (Main.MainRef.random.nextFloat() - 0.5f) * 2.0f;

				// A particle is created for a wheel only when a fresh random value falls below the
				// likelihood for the current particle detail level; the spawn point is 2 units
				// above the wheel.
				if (Main.MainRef.random.nextFloat() < Global.PARTICLE_LIKELIHOOD[Main.MainRef.ParticleDetail])
					Main.MainRef.ParticleList.add(new Particle_Object_Dust(Main.MainRef.Player.Front_Left_Wheel.Location.X, Main.MainRef.Player.Front_Left_Wheel.Location.Y + 2, Main.MainRef.Player.Front_Left_Wheel.Location.Z, DirectionalForce.X, DirectionalForce.Y, DirectionalForce.Z, 12.0f, PARTICLE_SNOW));

				DirectionalForce.fill(0.0f, 0.0f, 0.0f);
				DirectionalForce.Y += 0.7f;
				DirectionalForce.X += (Main.MainRef.random.nextFloat() - 0.5f) * 2.0f;
				DirectionalForce.Y += (Main.MainRef.random.nextFloat() - 0.5f) * 2.0f;
				DirectionalForce.Z += (Main.MainRef.random.nextFloat() - 0.5f) * 2.0f;

				if (Main.MainRef.random.nextFloat() < Global.PARTICLE_LIKELIHOOD[Main.MainRef.ParticleDetail])
					Main.MainRef.ParticleList.add(new Particle_Object_Dust(Main.MainRef.Player.Front_Right_Wheel.Location.X, Main.MainRef.Player.Front_Right_Wheel.Location.Y + 2, Main.MainRef.Player.Front_Right_Wheel.Location.Z, DirectionalForce.X, DirectionalForce.Y, DirectionalForce.Z, 12.0f, PARTICLE_SNOW));

				DirectionalForce.fill(0.0f, 0.0f, 0.0f);
				DirectionalForce.Y += 0.7f;
				DirectionalForce.X += (Main.MainRef.random.nextFloat() - 0.5f) * 2.0f;
				DirectionalForce.Y += (Main.MainRef.random.nextFloat() - 0.5f) * 2.0f;
				DirectionalForce.Z += (Main.MainRef.random.nextFloat() - 0.5f) * 2.0f;

				if (Main.MainRef.random.nextFloat() < Global.PARTICLE_LIKELIHOOD[Main.MainRef.ParticleDetail])
					Main.MainRef.ParticleList.add(new Particle_Object_Dust(Main.MainRef.Player.Rear_Left_Wheel.Location.X, Main.MainRef.Player.Rear_Left_Wheel.Location.Y + 2, Main.MainRef.Player.Rear_Left_Wheel.Location.Z, DirectionalForce.X, DirectionalForce.Y, DirectionalForce.Z, 12.0f, PARTICLE_SNOW));

				DirectionalForce.fill(0.0f, 0.0f, 0.0f);
				DirectionalForce.Y += 0.7f;
				DirectionalForce.X += (Main.MainRef.random.nextFloat() - 0.5f) * 2.0f;
				DirectionalForce.Y += (Main.MainRef.random.nextFloat() - 0.5f) * 2.0f;
				DirectionalForce.Z += (Main.MainRef.random.nextFloat() - 0.5f) * 2.0f;

				if (Main.MainRef.random.nextFloat() < Global.PARTICLE_LIKELIHOOD[Main.MainRef.ParticleDetail])
					Main.MainRef.ParticleList.add(new Particle_Object_Dust(Main.MainRef.Player.Rear_Right_Wheel.Location.X, Main.MainRef.Player.Rear_Right_Wheel.Location.Y + 2, Main.MainRef.Player.Rear_Right_Wheel.Location.Z, DirectionalForce.X, DirectionalForce.Y, DirectionalForce.Z, 12.0f, PARTICLE_SNOW));
			}
		}
		// Runs on every update once both sequences have finished, until the game state changes.
		if( (CarComplete) && (CameraComplete) )
		{
			if( Main.MainRef.GameState == GAMESTATE_CINEMATIC )
			{
				// Quick drive ends the race on the HUD and zeroes the countdown; otherwise the
				// state moves to GAMESTATE_ADVANCE, which makes this branch stop matching on later
				// updates.
				if( Main.MainRef.QuickDrive )
				{
					Main.MainRef.wt_stage.Stage.addObject(Main.MainRef.Player.Group);
					Main.MainRef.camera.addCameraToStage();	
					Main.MainRef.hud.endRace();
					Main.MainRef.hud.CountdownTimer = 0;
				}
				else
				{	
					Main.MainRef.wt_stage.Stage.addObject(Main.MainRef.Player.Group);
					Main.MainRef.camera.addCameraToStage();
					Main.MainRef.GameState = GAMESTATE_ADVANCE;
				}
			}
			else
			{
				// Any other game state ends the cutscene by removing the parachute from the
				// chassis and starting the race.
				Main.MainRef.Player.Chassis_Reference.Group.removeObject(Main.MainRef.GlobalMedia.Parachute.Model);
				
				Main.MainRef.wt_stage.Stage.addObject(Main.MainRef.Player.Group);
				Main.MainRef.camera.addCameraToStage();
				// Only the root of the track's vehicle list is placed, at StartLocation[1], facing
				// along the normalized PlayerStart direction for the selected course, with up set
				// to (0, 1, 0).
				Vehicle vehicle = Main.MainRef.ActiveTrack.VehicleList.Root;
				if (vehicle != null)
				{
					vehicle.Location.setEqual(Main.MainRef.ActiveTrack.StartLocation[1]);
					Temp.fill(Main.MainRef.TextManager.PlayerStart[Main.MainRef.SelectedCourse][0], Main.MainRef.TextManager.PlayerStart[Main.MainRef.SelectedCourse][1], Main.MainRef.TextManager.PlayerStart[Main.MainRef.SelectedCourse][2]);
					Temp.normalize(); 
					vehicle.Forward.setEqual(Temp);
					vehicle.Up.fill(0.0f, 1.0f, 0.0f);
					// Right is the cross product of the player's Up and Forward as left by the
					// cutscene, not of the vehicle's newly set axes.
					vehicle.Right.X = Main.MainRef.Player.Up.Y * Main.MainRef.Player.Forward.Z - Main.MainRef.Player.Up.Z * Main.MainRef.Player.Forward.Y;
					vehicle.Right.Y = Main.MainRef.Player.Up.Z * Main.MainRef.Player.Forward.X - Main.MainRef.Player.Up.X * Main.MainRef.Player.Forward.Z;
					vehicle.Right.Z = Main.MainRef.Player.Up.X * Main.MainRef.Player.Forward.Y - Main.MainRef.Player.Up.Y * Main.MainRef.Player.Forward.X;
					vehicle.activate();
				}
				if( Main.MainRef.SelectedCourse == 0 && vehicle != null )
				{
					// On course 0 the vehicle starts moving: each wheel's velocity is Forward
					// scaled by 400 and each wheel spins at its maximum rotational velocity.
					vehicle.Front_Left_Wheel.Velocity.setEqual(vehicle.Forward);
					vehicle.Front_Left_Wheel.Velocity.multiply(400.0f);
					vehicle.Front_Left_Wheel.RotationalVelocity = vehicle.Front_Left_Wheel.MaxRotationalVelocity;
					vehicle.Front_Right_Wheel.Velocity.setEqual(vehicle.Forward);
					vehicle.Front_Right_Wheel.Velocity.multiply(400.0f);
					vehicle.Front_Right_Wheel.RotationalVelocity = vehicle.Front_Right_Wheel.MaxRotationalVelocity;
					vehicle.Rear_Left_Wheel.Velocity.setEqual(vehicle.Forward);
					vehicle.Rear_Left_Wheel.Velocity.multiply(400.0f);
					vehicle.Rear_Left_Wheel.RotationalVelocity = vehicle.Rear_Left_Wheel.MaxRotationalVelocity;
					vehicle.Rear_Right_Wheel.Velocity.setEqual(vehicle.Forward);
					vehicle.Rear_Right_Wheel.Velocity.multiply(400.0f);
					vehicle.Rear_Right_Wheel.RotationalVelocity = vehicle.Rear_Right_Wheel.MaxRotationalVelocity;
				}
				if (Main.MainRef.HangGliding)
				{
					Main.MainRef.Player.setupHangGlideCamera();
					Main.MainRef.camera.FirstFrame = true;
				}
				else
				{
					// The fly-in camera is set up, the player is stepped with a 0.00001 time step,
					// then the camera is set up again and moved once, so the first active frame
					// starts from a settled pose.
					Main.MainRef.Player.setupFlyinCamera();
					Main.MainRef.Player.updatePhysics(0.00001f, 0, 0.00001f);
					Main.MainRef.Player.setupFlyinCamera();
					Main.MainRef.camera.FirstFrame = true;
					Main.MainRef.camera.moveCamera(0.00001f);
				}
				
				Main.MainRef.hud.reset();
				// Course 0 passes (2, 0, 0) to setTime and course 1 passes (3, 0, 0); any other
				// course keeps the value left by hud.reset.
				if( Main.MainRef.SelectedCourse == 0 ) Main.MainRef.hud.setTime(2f, 0f, 0f);
				else if( Main.MainRef.SelectedCourse == 1 ) Main.MainRef.hud.setTime(3f, 0f, 0f);
				// Setting GAMESTATE_ACTIVE means the completion branch does not match this state
				// on later updates.
				Main.MainRef.GameState = GAMESTATE_ACTIVE;
				Main.MainRef.hud.show();
				Main.MainRef.ActiveTrack.startMusic();
			}
		}
	}
	
	/**
	 * Reports whether both actors have finished loading, returning false while either is missing;
	 * on the first call that sees both loaded it runs extractInfo, and later calls return the
	 * cached flag.
	 */
	public boolean isLoaded()
	{
		if( Loaded == false )
		{
			if( cameras != null && car != null )
			{
				Loaded = cameras.isLoaded() && car.isLoaded();
				if( Loaded )
				{
					extractInfo();
				}
			}
			else
			{
				return false;
			}
		}
		return Loaded;
	}
	
	/**
	 * Loads the car actor, adds it to the stage at (x, y, z) and marks the cutscene valid if the
	 * camera actor is already present.
	 */
	void addCar(String fileName, float x, float y, float z)
    {
		car = (Media_Object_Actor) Main.MainRef.MediaList.add(new Media_Object_Actor(fileName, true, false), true, true);		
        Main.MainRef.wt_stage.StageGroup.addObject(car.Model);
        car.Model.setAbsolutePosition(x,y,z);
        if( cameras != null ) Valid = true;	
    }
    
    /**
     * Sizes the arrays to each actor's motion count and files every motion, its length and its
     * attach point into slot (suffix - 1), where the suffix is the last two characters of the name
     * read as a number: a name ending in "07" goes to slot 6.
     */
    void extractInfo()
	{
        numMotions = cameras.Model.getMotionCount();
        attachPoints = new WTGroup[numMotions];
        motions = new String[numMotions];
        motionLengths = new float[numMotions];
		
		for( int i = 0; i < numMotions; i++ )
		{
			String motion = cameras.Model.getMotionName(i);
			// assumes two trailing digits
			float numberF = Float.valueOf(
				motion.substring(
				motion.length()-2,
				motion.length()) ).floatValue();
			int number = (int) numberF;
			// The slot comes from the name, not the loop index, so motions may be listed in any
			// order; a suffix of 00 or one above the motion count falls outside the array, a
			// repeated suffix overwrites its slot, and a non-numeric suffix makes Float.valueOf
			// throw.
			motions[number-1] = cameras.Model.getMotionName(i);
			motionLengths[number-1] = cameras.Model.getMotionLength(motions[number-1]);

			
		    // Takes the child at the same index as the motion and casts it to WTGroup; its own
		    // two-digit suffix picks its slot independently of the motion's.
		    WTObject obj = cameras.Model.getChildByIndex(i);		
			String curAttachPtName = ((WTGroup) obj).getName();
			numberF = Float.valueOf(
				curAttachPtName.substring(
				curAttachPtName.length()-2,
				curAttachPtName.length()) ).floatValue();
				
			int number2 = (int) numberF;
	
			attachPoints[number2-1] = (WTGroup) cameras.Model.getChildByIndex(i);
		}

		// Repeats the same slotting for the car actor into the c-prefixed arrays.
		cnumMotions = car.Model.getMotionCount();
        cattachPoints = new WTGroup[cnumMotions];
        cmotions = new String[cnumMotions];
        cmotionLengths = new float[cnumMotions];
		
		for( int i = 0; i < cnumMotions; i++ )
		{
			String motion = car.Model.getMotionName(i);
			// assumes two trailing digits
			float numberF = Float.valueOf(
				motion.substring(
				motion.length()-2,
				motion.length()) ).floatValue();
			int number = (int) numberF;
			cmotions[number-1] = car.Model.getMotionName(i);
			cmotionLengths[number-1] = car.Model.getMotionLength(cmotions[number-1]);

			
		    WTObject obj = car.Model.getChildByIndex(i);		
			String curAttachPtName = ((WTGroup) obj).getName();
			numberF = Float.valueOf(
				curAttachPtName.substring(
				curAttachPtName.length()-2,
				curAttachPtName.length()) ).floatValue();
				
			int number2 = (int) numberF;
	
			cattachPoints[number2-1] = (WTGroup) car.Model.getChildByIndex(i);
		}

	}
	
	/**
	 * Starts camera motion slot currentMotion: resets its timer, moves the engine camera onto that
	 * slot's attach point and plays the motion from frame zero.
	 */
	void position()
	{
		currentMotionTimeLeft = motionLengths[currentMotion];
		if (currentMotion != 0)
		{
			attachPoints[currentMotion - 1].removeObject(Main.MainRef.camera.Camera); 
		}
		
		// On course 0, reaching slot 1 in the first cinematic state plays the sail sound and shows
		// the glider.
		if( (currentMotion == 1) && (Main.MainRef.SelectedCourse == 0) && (Main.MainRef.GameState == GAMESTATE_CINEMATIC) )
		{
			Main.MainRef.GlobalMedia.SailOpen.play(false, 127);
			Main.MainRef.Player.showGlider();
		}

		// On course 0, reaching slot 2 in the second cinematic state plays the sail sound and
		// attaches the parachute to the chassis at zero offset; the completion branch of update
		// removes it again.
		if( (currentMotion == 2) && (Main.MainRef.SelectedCourse == 0) && (Main.MainRef.GameState == GAMESTATE_CINEMATICB) )
		{
			Main.MainRef.GlobalMedia.SailOpen.play(false, 127);
			Main.MainRef.Player.Chassis_Reference.Group.addObject(Main.MainRef.GlobalMedia.Parachute.Model);
			Main.MainRef.GlobalMedia.Parachute.Model.setPosition(0.0f, 0.0f, 0.0f);
			Main.MainRef.GlobalMedia.Parachute.Model.setOrientation(0.0f, 1.0f, 0.0f, 0.0f);
		}
		currentFrame = 0.0f;
		attachPoints[currentMotion].addObject(Main.MainRef.camera.Camera);
		// Called after the camera is parented to the attach point and before its local offset and
		// orientation are zeroed.
		Main.MainRef.camera.assembleCamera();
		Main.MainRef.camera.Camera.setPosition(0.0f,0.0f,0.0f);
		Main.MainRef.camera.Camera.setOrientationVector(0.0f,
			1.0f,0.0f,0.0f,0.0f,-1.0f);
		cameras.Model.playMotion(motions[currentMotion],0,1,0.0f, currentFrame);
	}
}
