/*
 * Simulates one vehicle wheel each frame. The owner feeds it through addForce, addRotationalForce,
 * turn and the Accelerating, Braking, HandbrakeActive and Boosting flags, then calls update.
 * update places the wheel in world space from the body's origin and axes, derives a steered basis,
 * runs performMotion, applyForces and dampMotion, applies gravity, and rebuilds Velocity from the
 * position change. It then corrects the position with checkForCollision, which also sets the
 * terrain type, and finally drives skid-mark trails. Scratch vectors such as Temp, Temp2 and Temp3
 * are shared between these methods, so the order of calls inside update matters.
 */
import wildtangent.webdriver.WTCollisionInfo;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTObject;
import wildtangent.webdriver.WTVector3D;

public class Wheel implements Global
{
	/**
	 * Set after each hit: taken from the hit object's Track_Object user data when its name starts
	 * with 'S', otherwise reset to 255.
	 */
	int LocalShadow = 255;
	/**
	 * Probe group added to the stage in the constructor; checkForCollision moves it to Location
	 * before each sweep, and destroy removes it.
	 */
	WTGroup TestGroup;
	
	   /**
	    * Holds vectors read back from the collision info: first the new position, then the impact
	    * normal.
	    */
	   WTVector3D TempVector;
	   WTVector3D TempVector2;
	   /**
	    * First character of the hit object's name; 'I' zeroes vertical velocity, 'S' reads a
	    * shadow value, 'P' and 'D' pick pavement or dirt.
	    */
	   char hit;
	   WTObject HitObject;
 	
	//Wheel Elements
	WTGroup Group,YAxis,XAxis,WheelTilt,Offset;
	/**
	 * Wheel mesh entity; its Group hangs under XAxis so it spins and steers, and destroy removes
	 * it from EntityList.
	 */
	Entity_Object Reference;
	Entity_Object AxleReference;
	/**
	 * Optional actor that replaces the spinning wheel; when set, canTurn is false, so applyForces
	 * never spins XAxis.
	 */
	Media_Object_Actor Ski;

	//ENGINE VECTORS
	   VEC3D Forward = new VEC3D();
	   /**
	    * Forward, Up and Right form the wheel's own basis, rebuilt in every update, with Forward
	    * already rotated by the steering angle.
	    */
	   VEC3D Up = new VEC3D();
	   VEC3D Right = new VEC3D();
	   /**
	    * World-space velocity; update recomputes it from the change in position after integrating.
	    */
	   VEC3D Velocity = new VEC3D();
	   VEC3D Location = new VEC3D();
	   /**
	    * Accumulated local force (X along Right, Y along Up, Z along Forward), cleared at the end
	    * of applyForces.
	    */
	   VEC3D Force = new VEC3D();
	   VEC3D Temp = new VEC3D();
	   VEC3D Temp2 = new VEC3D();
	   VEC3D Temp3 = new VEC3D();
	   VEC3D Temp4 = new VEC3D();
	   /**
	    * Force converted to world space; later reused as the launch velocity of dust and snow
	    * particles.
	    */
	   VEC3D DirectionalForce = new VEC3D();
	   VEC3D Fwd = new VEC3D();
	   VEC3D SlipForce = new VEC3D();
	   VEC3D ImpactLocation = new VEC3D();
	   VEC3D Impact = new VEC3D();
	   VEC3D Acceleration = new VEC3D();
	   VEC3D Difference = new VEC3D();


	//ENGINE VARS AND FACTORS
	    float TurnDamp = 0.000001f;
	    /**
	     * Per-second decay base for spin: with dt 0.5, RotationalVelocity is scaled by 0.01^0.5 =
	     * 0.1.
	     */
	    float RotationalDamp = 0.01f;
	    /**
	     * Steering angle in degrees; performMotion clamps it to plus or minus
	     * TurnRange*AngleTarget.
	     */
	    float YAngle = 0;
	    float TurnVelocity = 0;
	    float RotationalVelocity = 0;
	    float RotationalForce = 0;
	    boolean InContact = false;
	    float LateralSlipAngle = 0;
	    VEC3D NewLocation = new VEC3D();
	    VEC3D RelativeLocation = new VEC3D();
	    VEC3D CurrentOffset = new VEC3D();
	    VEC3D LastLocation = new VEC3D();
	    VEC3D LastCollisionLocation = new VEC3D();
	    float TurnRange = 35;
	    float WheelRadius = 4;
	    /**
	     * Reset to -1 on every update.
	     */
	    int TerrainContact = -1;
	    float MaxTurnVelocity = 200;
	    float MaxRotationalVelocity = 600;
	    /**
	     * The constructor overwrites this with the negative of MaxRotationalVelocity, so the
	     * reverse cap mirrors the forward cap.
	     */
	    float MinRotationalVelocity = 600;
	    /**
	     * Raises both spin caps; when not Boosting it decays by 10 per second down to 0.
	     */
	    float BoostVelocity = 0;
	    float Traction = 35;
	    float DirtTraction = 15;
	    float SnowTraction = 20;
	    float HandbrakeTraction = 0.01f;
	    float XOffset = 0;
	    boolean isScraping = false;
	    boolean isLeft = false;
	    int TerrainType = 0;
	    boolean HandbrakeActive = false;
	    boolean Skidding = false;
	    Trail_Object SkidMark = null;
	    boolean ActiveLeft = false;
	    boolean ActiveRight = false;
	    boolean WasInContact = false;
	    /**
	     * Seconds since InContact was last true; several skid and sound checks require it to be 0
	     * or small.
	     */
	    float TimeOffGround = 0;
	    float AngleSkid = 0;
	    /**
	     * Seconds since the last skid condition; forced to 10 once the wheel has been airborne for
	     * more than 0.1 s.
	     */
	    float TimeOutSkid = 10;
	    float GroundHugDistance = 0;
	    float DVel = 0;
	    boolean Accelerating = false;
	    boolean Braking = false;
	    float LastTimeElapsed = 0;
	    /**
	     * Steering angle in degrees actually applied to Forward; with keyboard control it is a
	     * speed-softened curve of YAngle.
	     */
	    float WheelAngleTarget = 0;
	    boolean Boosting = false;

	    boolean isPlayer = false;
	    /**
	     * Scales the steering limit used by performMotion.
	     */
	    float AngleTarget = 1.0f;
	    float YOffset = 0;
	    
	    /**
	     * When true, the next update copies Location into LastLocation instead of averaging the
	     * two.
	     */
	    boolean reset = false;
	    
	    boolean canTurn = true;
	   
	   	//Add force to this wheel
	    void addForce(float x, float y, float z)
	    {
	    	// Local axes; applyForces turns this into world space through Right, Up and Forward.
	    	Force.add(x,y,z);
	    }
	    
	    //Dampen Motion and Rotation
	    void dampMotion(float dt) 
	    {
	    	// Applies to keyboard control only; other control types keep YAngle as performMotion
	    	// left it.
	    	if (Main.MainRef.ControlType !=CONTROL_KEYBOARD) return;
	    	
	    	// When the wheel points to a side whose key is not held, YAngle decays toward zero,
	    	// and TurnVelocity is cleared so the next performMotion does not push it back out.
	    	if ((YAngle>0 && !ActiveRight) || (YAngle<0 && !ActiveLeft)) {
	    		if (YAngle != 0) {
                    YAngle *= Math.pow(TurnDamp,dt);
	    		}
	    		TurnVelocity=0;
	    	}
	    	
	    }
	    
	    
	    //Wheel constructor with appropriate variables
	   public Wheel(Entity_Object reference,Entity_Object axleReference, float relX,float relY,float relZ,float radius,float turnRange,float maxTurnVelocity,float maxRotationalVelocity, float xOffset,float turnDamp, float rotationalDamp, float traction,float handbrakeTraction, float angleSkid,boolean isLeft,float yOffset, Media_Object_Actor actor)
	    {
		   // The probe group lives on the stage itself rather than under the wheel, so it can be
		   // placed in world coordinates.
		   TestGroup = Main.MainRef.Wt.createGroup();
		   Main.MainRef.wt_stage.StageGroup.addObject(TestGroup);
		   YOffset = yOffset;
		   AngleSkid = angleSkid;
		   HandbrakeTraction = handbrakeTraction;
		   this.isLeft = isLeft;
		   TurnDamp = turnDamp;
		   RotationalDamp = rotationalDamp;
		   Traction = traction;
		   Reference = reference; //base mesh reference
		   AxleReference = axleReference; //Optional axle mesh
		   WheelRadius = radius;
		   TurnRange = turnRange;
		   MaxTurnVelocity = maxTurnVelocity;
		   MaxRotationalVelocity = maxRotationalVelocity;
		   // The reverse cap mirrors the forward cap; for example, 600 gives -600.
		   MinRotationalVelocity = -MaxRotationalVelocity;
		   XOffset = xOffset; //Amount to offset, if the wheel mesh is not centered around 0,0,0
		   
		   //Build the group hierarchy
		   Offset = Main.MainRef.Wt.createGroup();
		   Group = Main.MainRef.Wt.createGroup();
		   YAxis = Main.MainRef.Wt.createGroup();
		   XAxis = Main.MainRef.Wt.createGroup();
		   WheelTilt = Main.MainRef.Wt.createGroup();
		   
		   // Chain: Group places the wheel in Y and Z, WheelTilt in X, YAxis carries steering, and
		   // XAxis carries spin. Offset holds XOffset for meshes that are not centred.
		   Group.addObject(WheelTilt);
		   WheelTilt.addObject(YAxis);
		   YAxis.addObject(XAxis);
		   XAxis.addObject(Offset);
		   XAxis.addObject(Reference.Group);
		   
		   // The actor model is reset to the origin with identity orientation so it sits exactly
		   // at the XAxis pivot.
		   if (actor != null) {
			   	Ski = actor;
			   	canTurn = false;
			   	XAxis.addObject(Ski.Model);
			   	Ski.Model.setPosition(0,0,0);
			   	Ski.Model.setOrientation(0,1,0,0);
		   }
		   
		   // The axle hangs under Group, above the steering and spin groups, so it neither steers
		   // nor spins.
		   if (AxleReference != null) {
			   Group.addObject(AxleReference.Group);
		   }
	
		   RelativeLocation.fill(relX,relY,relZ);
		   WheelTilt.setPosition(relX,0,0);
		   Offset.setPosition(XOffset,0,0);
		   Group.setPosition(0,relY,relZ);
		   
		   Velocity.fill(0,0,0);
		   // Collision masks on the wheel's own groups are cleared to 0 before the first collision
		   // sweep.
		   Reference.Group.setCollisionMask(0);
		   Group.setCollisionMask(0);
		   YAxis.setCollisionMask(0);
		   XAxis.setCollisionMask(0);
		   
		   // CurrentOffset = RelativeLocation plus XOffset on X; for example, relX 10 with XOffset
		   // 2 gives X 12. Every placement of Location uses it.
		   CurrentOffset.setEqual(RelativeLocation);
		   CurrentOffset.add(XOffset,0,0);
	    }
	    
	    
	    //Turn the wheel
	    void turn(float dt,float steer)
	    {
	    	// Only sets the steering rate; performMotion integrates it. For example, steer 0.5
	    	// with MaxTurnVelocity 200 gives 100 degrees per second.
	    	TurnVelocity = (steer)*MaxTurnVelocity;
	    }
	    
	    //Destroy all the elements and release them from the stage
	    public void destroy()
	    {
	    	// Each child is detached from its parent before the references are nulled; the wheel
	    	// is unusable afterwards.
	    	HitObject = null;
	    	Main.MainRef.wt_stage.StageGroup.removeObject(TestGroup);
	    	TestGroup = null;
	    	
	    	
	    	
	    	Group.removeObject(WheelTilt);
	    	WheelTilt.removeObject(YAxis);
	    	YAxis.removeObject(XAxis);
	    	if (AxleReference != null) Group.removeObject(AxleReference.Group);

	    	if (Ski != null) {
	    		XAxis.removeObject(Ski.Model);
	    		Ski = null;
	    	}
	    	XAxis.removeObject(Reference.Group);
	    	XAxis.removeObject(Offset);
	    	
	    	// Removing the entities from EntityList ends the main loop's handling of the wheel and
	    	// axle meshes.
	    	Main.MainRef.EntityList.remove(Reference);
	    	if (AxleReference != null) Main.MainRef.EntityList.remove(AxleReference);

	    	AxleReference = null;
	    	Reference = null;
	    }
	    
	    //Apply the accumulated forces to the wheel velocity
	    void applyForces(float dt,boolean visible,boolean active,int index)
	    {
	    	TimeOutSkid += dt; //Time since we were out of the situation where we might want to skid our tires
	    	
	    	// On the ground, spin is added straight to forward force, so a spinning wheel pushes
	    	// along Forward.
	    	if (InContact) {
		    	//Apply wheels to wheel velocity
	    		Force.Z += RotationalVelocity;
	    	}
	    	
	    	//Get some relative direction knowledge
	    	DirectionalForce.X = Right.X*(Force.X) + Up.X*(Force.Y) + Forward.X*(Force.Z);
	    	// Local-to-world conversion: each world component is the dot of the basis vectors'
	    	// components with Force.
	    	DirectionalForce.Y = Right.Y*(Force.X) + Up.Y*(Force.Y) + Forward.Y*(Force.Z);
	    	DirectionalForce.Z = Right.Z*(Force.X) + Up.Z*(Force.Y) + Forward.Z*(Force.Z);
	    	
	    	//Get some good factors
	    	DVel = (Math.abs(RotationalVelocity*WheelRadius)*2.0f);

	    	//Get opposite force (that which would come from terrain factors)
	    	Fwd.fill(Velocity.X,Velocity.Y,Velocity.Z);
	    	// Fwd and Temp are the horizontal directions of travel and of applied force; the angle
	    	// between them is the slip angle.
	    	Fwd.Y=0;
	    	Fwd.normalize();
	    	Temp.setEqual(DirectionalForce);
	    	Temp.Y=0;
	    	Temp.normalize();
	    
	    	float slipAngle=0,velocityLength,speed,fwdLength,tempLength;
	    	Skidding = false;
	    	
	    	velocityLength = Velocity.length();
	    	speed = velocityLength;
	    	fwdLength = Fwd.length();
	    	tempLength = Temp.length();
	    	float angleBetween,mod,mod2,mod3,st;
	    	float ang,skidMod;
	    	
	    	
	    	if (TimeOffGround > 0.1f) {
	    		TimeOutSkid = 10;
	    	}
	    	
	    	// Both directions must be non-degenerate after normalizing; otherwise slipAngle stays
	    	// 0, and NaN from acos rounding is also mapped to 0.
	    	if (fwdLength > 0.1f && tempLength > 0.1f) {
		    	slipAngle = Library_Math.radiansToDegrees((float) Temp.angleBetween(Fwd));
	    	}
	    	
	    	if (Float.isNaN(slipAngle)) slipAngle = 0;
	    	
	    	//If craaaaazy
	    	if ((slipAngle > 30 && velocityLength > 200) || (HandbrakeActive && velocityLength > 10)) {
	    		if (TimeOffGround == 0) {
	    			Skidding = true;
	    			TimeOutSkid = 0;
	    		}
	    	}

	    	if (Accelerating && Braking &&  Velocity.length() > 2 && TimeOffGround==0) {
	    			TimeOutSkid = 0;
	    			Skidding = true;
	    	}
	    	
	    	//These are terrain factors for fun
	    	float grip = Traction;
	    	
	    	// Unknown terrain types keep the base Traction. The st ratio below always uses base
	    	// Traction, not the terrain grip.
	    	switch(TerrainType) {
	    		case TERRAIN_PAVEMENT: grip = Traction; break;
	    		case TERRAIN_DIRT: grip = DirtTraction; break;
	    		case TERRAIN_SNOW: grip = SnowTraction; break;
	    	}
	    	
	    	// ang compares spin with speed. With speed 349 and Traction 35, st = 10; with spin 99,
	    	// ang = 1 - 10/100 = 0.9.
	    	st = ((speed+1.0f)/Traction);
	    	
	    	ang = 1.0f-(st/(Math.abs(RotationalVelocity)+1.0f));
	    	
	    	if (ang < 0) ang = 0;
	    	if (ang > 1.0f) ang = 1.0f;
	    	
	    	// Acceptable ang band: with grip 35, mod = 0.7525 and mod3 = 0.91. A value of 0.9 lies
	    	// inside it; outside it, the wheel skids if it has been airborne under 0.1 s and
	    	// |spin| is above 5.
	    	mod = 0.0215f*grip;
	    	if (mod > 0.8f) mod = 0.8f; 
	    	mod3 = 0.026f*grip;
	    	if (mod3 < 1.0f) mod3 = 1.0f;
	    	
	    	if (ang < mod || ang > mod3) {
	    		if (TimeOffGround < 0.1f) {
	    			if (Math.abs(RotationalVelocity) > 5) {
	    				TimeOutSkid = 0;
	    				Skidding = true;
	    			}
	    		}
	    	}
	    	
	    	
	    	// mod2 is the slip angle as a fraction of a full turn. At 90 degrees, mod2 = 0.25, so
	    	// angleFactor = 0.5 and mod2 becomes 0.625, capped at 0.7.
	    	mod2 = 0;
	    	if (fwdLength > 0.1f && tempLength > 0.1f) {
	    		angleBetween = (float)Temp.angleBetween(Fwd);
	    		if (Float.isNaN(angleBetween)) angleBetween = 0;
		    	mod2 = angleBetween/(2.0f*Library_Math.Pi);	    	
	    	}
	    	
	    	float angleFactor = mod2*2.0f;
	    	mod2 = mod2*mod2*10.0f;

	    	
	    	if (mod2 > 0.7f) mod2 = 0.7f;
	    	
	    	if (angleFactor > 0.8f) angleFactor = 0.8f;
	    	
	    	skidMod = 1.0f-angleFactor*AngleSkid;	    	
	    	// Slip-angle reduction applies only when st is at least 60, which with Traction 35
	    	// means a speed of about 2099 or more.
	    	if (st < 60) skidMod = 1.0f;
	    	
	    	
	    	//This is the turning portion of the formula
	    	if (HandbrakeActive) {
	    		// The handbrake overrides ang: forward spin keeps only HandbrakeTraction, while
	    		// reverse spin keeps its complement.
	    		if (RotationalVelocity>0) {
	    			ang = HandbrakeTraction;
	    		} else {
	    			ang = 1.0f-HandbrakeTraction;
	    		}
	    	}
	    	
	    	ang *= skidMod;
			
	    	//this is the most important part of physics
	    	if (ang<0) ang = 0; if (ang>1.0f) ang = 1.0f;
	    	// The force magnitude is split: an ang share stays along the applied direction, and
	    	// the rest goes to SlipForce below.
	    	mod3 = DirectionalForce.length();
	    	DirectionalForce.normalize();
	    	DirectionalForce.multiply(ang*mod3);
	    	
	    	
	    	//For handbrake, we use the velocity * grip factor
	    	if (HandbrakeActive) {
		    	// Under handbrake the remainder pushes along the wheel's Forward, reversed for
		    	// negative spin; otherwise it follows the current velocity direction.
		    	SlipForce.fill(Forward.X,Forward.Y,Forward.Z);
		    	if (RotationalVelocity<0) SlipForce.multiply(-1.0f);
	    	} else {
	    		//otherwise determine the real receding friction
	    		if (st==0) {
	    			SlipForce.fill(Forward.X,Forward.Y,Forward.Z);
	    		} else {
	    			SlipForce.fill(Velocity.X,Velocity.Y,Velocity.Z);
	    			SlipForce.normalize();
	    		}
	    	}
	    	
	    	
	    	
	    	SlipForce.multiply((1.0f-ang)*mod3);
	    	
	    	// Hard sideways slip bleeds spin. With mod2 0.625, spin is scaled by 0.375^dt.
	    	if (slipAngle > 20 && Math.abs(RotationalVelocity)>10 && InContact) {
	    		mod2 = 1.0f-mod2;
	    		RotationalVelocity *= Math.pow(mod2,dt);
	    	}
	    	
	    	DirectionalForce.add(SlipForce);
	    	// The factor 25 scales force into velocity change per second of dt.
	    	DirectionalForce.multiply(dt*25.0f);
	    	
	    	Velocity.add(DirectionalForce.X, DirectionalForce.Y, DirectionalForce.Z);
	    	
	    	//Apply mega force
	    	float oldVeloc = RotationalVelocity;
	    	// A push that crosses zero stops the spin at 0 instead of reversing it in one step.
	    	// For example, 20 plus -50 gives 0, not -30.
	    	RotationalVelocity += RotationalForce;
	    	//Check if we went positive or negative and sign on and off
	    	if (oldVeloc > 0 && RotationalVelocity < 0) {
	    		RotationalVelocity = 0;
	    	}
	    	if (oldVeloc < 0 && RotationalVelocity > 0) {
	    		RotationalVelocity = 0;
	    	}
	    	
	    	
	    	
	    	// Boost only lasts while Boosting or while it decays; at 10 per second a boost of 50
	    	// is gone in 5 s.
	    	if (!Boosting && BoostVelocity > 0) {
	    		BoostVelocity -= 10.0f*dt;
	    		if (BoostVelocity<0) BoostVelocity = 0;
	    	}
	    	if (HandbrakeActive) {
	    		// Handbrake cap: with Max 600, no boost and ang 0.01, the cap is 600*0.6*0.99 =
	    		// 356.4.
	    		if (RotationalVelocity > (MaxRotationalVelocity+BoostVelocity)*(0.6f*(1.0f-ang))) {
	    			RotationalVelocity = (MaxRotationalVelocity+BoostVelocity)*(0.6f*(1.0f-ang));
	    		}
	    		if (RotationalVelocity < (MinRotationalVelocity-BoostVelocity)*(0.6f*(1.0f-ang))) {
	    			RotationalVelocity = (MinRotationalVelocity-BoostVelocity)*(0.6f*(1.0f-ang));
	    		}
	    	} else {
	    		//This caps the max rotational speed
		    	if (RotationalVelocity > MaxRotationalVelocity+BoostVelocity) {
		    		RotationalVelocity = MaxRotationalVelocity+BoostVelocity;
		    	}
		    	if (RotationalVelocity < MinRotationalVelocity-BoostVelocity) {
		    		RotationalVelocity = MinRotationalVelocity-BoostVelocity;
		    	}
	    	}
	    	
	    	if (!HandbrakeActive) {
	    		//If we're the correct index, rotate the wheel visually
	    		if (visible && index==0 && canTurn) {
	    			// The visual spin uses RotationalVelocity directly as the rotation value, and
	    			// only for index 0, visible wheels that can turn.
	    			XAxis.setRotation(1,0,0,RotationalVelocity);
	    		}
	    	}
	    	
	    	//Diminish rotational velocity
	    	if (InContact) {
	    		// Ground friction: with dt 0.5, 0.04^0.5 = 0.2 keeps 20% of horizontal speed.
	    		// Handbrake adds (1-0.2)*0.55*(1-ang/2), up to 0.44 more, which makes the brake
	    		// slide farther.
	    		mod2 = 0.04f;
	    		mod2 = (((float) Math.pow(mod2,dt)));
	    		mod = (1.0f-mod2) * (0.55f*(1.0f-ang/2.0f));
	    		if (HandbrakeActive) mod2+=mod;
		    	Velocity.X *= mod2;
		    	// Horizontal components under 0.5 in magnitude snap to 0 so the wheel comes to
		    	// rest.
		    	if (Velocity.X < 0.5f && Velocity.X > -.5f) Velocity.X = 0;
	    		Velocity.Z *= mod2;
		    	if (Velocity.Z < 0.5f && Velocity.Z > -.5f) Velocity.Z = 0;
		    	RotationalVelocity *= Math.pow(RotationalDamp,dt);
	    		
	    	} else {
	    		RotationalVelocity *= Math.pow(RotationalDamp,dt);
	    	}
	    	
	    	if (InContact) {
	    		// Effects need |spin| of at least 5. Dust is thrown against the spin (divided by
	    		// -2) and snow along it (times 2), each jittered by up to 1 per axis and kept with
	    		// chance PARTICLE_LIKELIHOOD for the detail level.
	    		if (RotationalVelocity<5 && RotationalVelocity>-5) {
	    		} else {
	    			if (TerrainType == TERRAIN_DIRT) {
	    				if (!Main.MainRef.LowFrameRate && Main.MainRef.Renderer == 1) {
		    				DirectionalForce.normalize();
		    				DirectionalForce.multiply(RotationalVelocity/-2.0f);
		    				DirectionalForce.Y+=0.7f;
		    				DirectionalForce.X+=(Main.MainRef.random.nextFloat()-0.5f)*2;
		    				DirectionalForce.Y+=(Main.MainRef.random.nextFloat()-0.5f)*2;
		    				DirectionalForce.Z+=(Main.MainRef.random.nextFloat()-0.5f)*2;
		    				if (Main.MainRef.random.nextFloat() < PARTICLE_LIKELIHOOD[Main.MainRef.ParticleDetail]) {
		    					Main.MainRef.ParticleList.add(new Particle_Object_Dust(Location.X,Location.Y+2,Location.Z,DirectionalForce.X,DirectionalForce.Y,DirectionalForce.Z,15,PARTICLE_DUST));
		    				}
	    				}
	    			} else if (TerrainType == TERRAIN_SNOW) {
	    				if (!Main.MainRef.LowFrameRate && Main.MainRef.Renderer == 1) {
		    				DirectionalForce.normalize();
		    				DirectionalForce.multiply(RotationalVelocity*2.0f);
		    				DirectionalForce.Y+=0.7f;
		    				DirectionalForce.X+=(Main.MainRef.random.nextFloat()-0.5f)*2;
		    				DirectionalForce.Y+=(Main.MainRef.random.nextFloat()-0.5f)*2;
		    				DirectionalForce.Z+=(Main.MainRef.random.nextFloat()-0.5f)*2;
		    				if (Main.MainRef.random.nextFloat() < PARTICLE_LIKELIHOOD[Main.MainRef.ParticleDetail]) {
		    					Main.MainRef.ParticleList.add(new Particle_Object_Dust(Location.X,Location.Y+2,Location.Z,DirectionalForce.X,DirectionalForce.Y,DirectionalForce.Z,15,PARTICLE_SNOW));
		    				}
	    				}
	    			} else if (Skidding) {
	    				// The extra spin decay for skidding only runs on terrain other than dirt
	    				// and snow.
	    				RotationalVelocity *= Math.pow(0.600000f,dt);
	    			}
	    		}
	    	}
	    	
	    	//Zero this sucker out
	    	RotationalForce = 0;
	    	// Clearing the accumulators makes each frame's addForce and addRotationalForce calls
	    	// count exactly once.
	    	Force.fill(0,0,0);
	    }
	    
		/**
		 * Location = origin + CurrentOffset in the body's basis. With identity axes, origin
		 * (100,0,0) and offset (12,0,5), the result is (112,0,5).
		 */
		void updateLocation(VEC3D origin,VEC3D forward,VEC3D up,VEC3D right)
		{
			Location.X = origin.X + (right.X*(CurrentOffset.X) + up.X*(CurrentOffset.Y) + forward.X*(CurrentOffset.Z));
			Location.Y = origin.Y + (right.Y*(CurrentOffset.X) + up.Y*(CurrentOffset.Y) + forward.Y*(CurrentOffset.Z));
			Location.Z = origin.Z + (right.Z*(CurrentOffset.X) + up.Z*(CurrentOffset.Y) + forward.Z*(CurrentOffset.Z));
		}
		
		/**
		 * Same placement as updateLocation; visible is not read.
		 */
		void arrange(VEC3D origin,VEC3D forward,VEC3D up,VEC3D right,boolean visible)
		{
			Location.X = origin.X + (right.X*(CurrentOffset.X) + up.X*(CurrentOffset.Y) + forward.X*(CurrentOffset.Z));
			Location.Y = origin.Y + (right.Y*(CurrentOffset.X) + up.Y*(CurrentOffset.Y) + forward.Y*(CurrentOffset.Z));
			Location.Z = origin.Z + (right.Z*(CurrentOffset.X) + up.Z*(CurrentOffset.Y) + forward.Z*(CurrentOffset.Z));
		}
		
		//The big kahunna
	    void update(float dt,int index,boolean visible,boolean active,
	    		VEC3D origin,VEC3D forward,VEC3D up,VEC3D right,boolean onWall)
			{
				//Set the global location
				Location.X = origin.X + (right.X*(CurrentOffset.X) + up.X*(CurrentOffset.Y) + forward.X*(CurrentOffset.Z));
				Location.Y = origin.Y + (right.Y*(CurrentOffset.X) + up.Y*(CurrentOffset.Y) + forward.Y*(CurrentOffset.Z));
				Location.Z = origin.Z + (right.Z*(CurrentOffset.X) + up.Z*(CurrentOffset.Y) + forward.Z*(CurrentOffset.Z));
				
				NewLocation.setEqual(Location);
				
				if (Main.MainRef.ControlType != CONTROL_KEYBOARD) {
					// Non-keyboard control uses YAngle as is. For keyboard, v = 1 + speed/750, and
					// the angle becomes |YAngle/TurnRange|^v * YAngle. Half lock (17.5 of 35) at
					// speed 750 gives 0.25*17.5 = 4.375 degrees.
					WheelAngleTarget = YAngle;
				} else {
					float v = (Velocity.length()/(750))+1.0f;
					WheelAngleTarget = YAngle/TurnRange;
					WheelAngleTarget = (float)Math.pow(Math.abs(WheelAngleTarget),v);
					if (Float.isNaN(WheelAngleTarget)) WheelAngleTarget = 0;
					WheelAngleTarget *= YAngle;
				}
				Temp.fill(0,0,1);
				// The steered Forward is the body's forward rotated about the body's up axis by
				// WheelAngleTarget.
				Temp.rotateY(Library_Math.degreesToRadians(WheelAngleTarget));
				
				Forward.X = right.X*Temp.X + up.X*Temp.Y + forward.X*Temp.Z;
				Forward.Y = right.Y*Temp.X + up.Y*Temp.Y + forward.Y*Temp.Z;
				Forward.Z = right.Z*Temp.X + up.Z*Temp.Y + forward.Z*Temp.Z;
				Forward.normalize(); //Should already be normalized

				Up.setEqual(up);
				
				// Right = Up × Forward, recomputed so it follows the steered Forward.
				Right.X = (Up.Y*Forward.Z) - (Up.Z*Forward.Y);
				Right.Y = (Up.Z*Forward.X) - (Up.X*Forward.Z);
				Right.Z = (Up.X*Forward.Y) - (Up.Y*Forward.X);
				Right.normalize(); //Should already be normalized
				
				// Contact from the previous frame's collision is kept, because InContact is
				// recomputed below.
				WasInContact = InContact;
				isScraping = false;
				
				//Make mad science experiments!
				performMotion(dt);
				applyForces(dt,visible,active,index);
				dampMotion(dt);
				
				TerrainContact =- 1;
				
				// LastLocation normally becomes the midpoint of its old value and the current
				// placement; after reset it takes the placement directly.
				if (reset) {
					LastLocation.setEqual(Location);
					reset = false;
				} else {
					LastLocation.add(Location);
					LastLocation.divide(2);
				}
				
				LastCollisionLocation.setEqual(Location);
				// A wheel resting with almost no spin gets one tenth of gravity (100 per second
				// squared).
				if (WasInContact && RotationalVelocity<0.1f && RotationalVelocity>-0.1f) {
					//Reduced gravity while resting on the ground
					Velocity.Y += -1000.0f*dt*0.1f;
				}
				else if (onWall) {
					// On a wall whose up axis points above 0.2 in Y, half gravity pulls along -up
					// to hold the car to the surface; steeper walls get full downward gravity.
					if (up.Y > 0.2f) {
						Temp.setEqual(up);
						Temp.multiply((-1000f*dt)*0.5f);
						Velocity.add(Temp);
					} else {
						Velocity.Y += -1000.0f*dt;	
					}
				} else if (Main.MainRef.SelectedCourse==1 && !Main.MainRef.Player.GliderDetached) {
					// On course 1 before the glider detaches, vertical velocity is held at 0.
					Velocity.Y = 0;
				} else {
					//Add gravity if not contacting
					Velocity.Y += -1000.0f*dt;
				}

				// Temp is the local probe reaching one WheelRadius below the centre; Temp2 is a
				// zero extra offset for checkForCollision.
				NewLocation.X += Velocity.X*dt;
				NewLocation.Z += Velocity.Z*dt;
				NewLocation.Y += Velocity.Y*dt;
				Temp.fill(0,-WheelRadius,0);
				Temp2.fill(0,0,0);
				
				// Velocity is rebuilt as displacement over dt, so dt must be non-zero here.
				Velocity.setEqual(NewLocation);
				Velocity.subtract(LastLocation); 
				
				if (LastTimeElapsed<1) {
					Velocity.divide(dt);
				} else {
					Velocity.divide(dt);
					LastTimeElapsed = dt;
				}
				
				// Provisional contact: it stays true only for a resting wheel; checkForCollision
				// sets it true on any hit whose normal has Y of at least 0.1.
				if (WasInContact && RotationalVelocity<0.1f && RotationalVelocity>-0.1f) {
					InContact = true;
				} else {
					InContact = false;
				}
				
				//Check for collision
				checkForCollision(Temp,Temp2, dt,Forward,Up,Right);
				
				// The possibly corrected position becomes both Location and LastLocation for the
				// next frame.
				Location.setEqual(NewLocation);
				LastLocation.setEqual(Location);
				
				
				if (!InContact) {
					TimeOffGround += dt;
				} else {
					TimeOffGround = 0;
				}
				
				// Temp is the horizontal Right vector of length 2.5. The trail starts one radius
				// below the centre, offset by -Temp, with a width vector 2*Temp (5 units).
				if (!Main.MainRef.LowFrameRate && (Skidding || (TerrainType==TERRAIN_SNOW&&TimeOffGround<0.1f && Math.abs(RotationalVelocity)>5))) {					
					Temp.fill(Right.X,0,Right.Z);
					Temp.normalize();
					Temp.multiply(2.5f);
					if (SkidMark == null || !SkidMark.Active) {
			    		
					} else {
						Temp2.fill(Location.X,Location.Y,Location.Z);
						Temp3.fill(Up.X,Up.Y,Up.Z);
						Temp3.multiply(-WheelRadius);
						Temp2.add(Temp3);
						Temp2.subtract(Temp);
						Temp.multiply(2);
						SkidMark.update(dt,Temp2,Temp,visible);
					}
					
					// A new trail is reserved only when none is active; snow uses style 1 and
					// other terrain style 0.
					if (SkidMark == null || !SkidMark.Active) {
			    		SkidMark = Main.MainRef.TrailList.reserveTrail();
						Temp2.fill(Location.X,Location.Y,Location.Z);
						Temp2.subtract(Temp);
						Temp3.fill(Up.X,Up.Y,Up.Z);
						Temp3.multiply(-WheelRadius);
						Temp2.add(Temp3);
			    		Temp.multiply(2);
			    		
			    		if (TerrainType==TERRAIN_SNOW) {
			    			SkidMark.init(1,Temp2,Temp);
			    		} else {
			    			SkidMark.init(0,Temp2,Temp);
			    		}
					}
				} else if (SkidMark!=null && SkidMark.Active) {
					// Ending the skid deactivates the trail so the next skid reserves a fresh one.
					SkidMark.Active = false;
				}
		
				// Input flags last one frame; the owner must set them again before each update.
				Accelerating = false;
				Braking = false;
				//Now set the rotation
				
					
				if (index==0 && visible) {
					// Steering is shown only on index 0, visible wheels.
					YAxis.setOrientation(0,1,0,YAngle);
				}
			}
		
	   public boolean isLoaded()
	   {
	   	// Only the main wheel mesh is checked; the axle and actor are not.
	   	if (!Reference.isLoaded()) return false;
	   	return true;
	   }
	   
	   void resetPosition(VEC3D origin,VEC3D forward,VEC3D up, VEC3D right)
	   {
		   // Restores the group layout, here with YOffset on WheelTilt, and clears the Group and
		   // WheelTilt orientations.
		   WheelTilt.setPosition(RelativeLocation.X,YOffset,0);
		   Group.setPosition(0,RelativeLocation.Y,RelativeLocation.Z);
		   
		   Group.setOrientation(0,0,1,0);
		   WheelTilt.setOrientation(0,0,1,0);
		   
			Location.X = origin.X + (right.X*(CurrentOffset.X) + up.X*(CurrentOffset.Y) + forward.X*(CurrentOffset.Z));
			Location.Y = origin.Y + (right.Y*(CurrentOffset.X) + up.Y*(CurrentOffset.Y) + forward.Y*(CurrentOffset.Z));
			Location.Z = origin.Z + (right.Z*(CurrentOffset.X) + up.Z*(CurrentOffset.Y) + forward.Z*(CurrentOffset.Z));
		
			// Zeroing velocity and syncing LastLocation and LastCollisionLocation keeps the next
			// update from deriving a jump velocity.
			Velocity.fill(0,0,0);
		   LastLocation.setEqual(Location);
		   LastCollisionLocation.setEqual(Location);	   
	   }
	       
	    boolean checkForCollision(VEC3D localOffset,VEC3D extra,float dt,VEC3D forward,VEC3D up,VEC3D right)
	    {
	        float localX = localOffset.X;
	        float localY = localOffset.Y;
	        float localZ = localOffset.Z;
	        
	        // The local offset is turned into world space in place, so the caller's vector (Temp
	        // in update) is changed.
	        localOffset.X = right.X*(localX) + up.X*(localY) + forward.X*(localZ);
	        localOffset.Y = right.Y*(localX) + up.Y*(localY) + forward.Y*(localZ);
	        localOffset.Z = right.Z*(localX) + up.Z*(localY) + forward.Z*(localZ);
	        
	        // The sweep runs from Location, where TestGroup is placed, to NewLocation plus the
	        // offset, which is the bottom of the wheel.
	        Temp3.setEqual(NewLocation);
	        Temp3.add(localOffset);
	        Temp3.add(extra);
	        Temp4.setEqual(Location);
	        TestGroup.setPosition(Temp4.X,Temp4.Y,Temp4.Z);
	        WTCollisionInfo info = TestGroup.checkCollision(Temp3.X,Temp3.Y,Temp3.Z,false,0x0FFFFFFF);
	        
	        if (info != null) {
	     	   TempVector = info.getNewPosition();
	           HitObject = info.getHitObject();
		       // The hit object's name must be non-empty, since its first character is read.
		       hit = HitObject.getName().charAt(0);
	            ImpactLocation.fill(TempVector.getX(),TempVector.getY(),TempVector.getZ());
	            
	            TempVector = info.getImpactNormal();
	            Impact.fill(TempVector.getX(),TempVector.getY(),TempVector.getZ());
	            
	            if (hit == 'I') {
	            	Velocity.Y = 0;
	            }
	            
	            //Apply weight
	            if (Impact.Y >= 0.1f) {
	            	InContact = true;
	            }
	
	            // Negative normal Y is clamped to 0 so hits from above never push the wheel down.
	            if (Impact.Y < 0) {
	            	Impact.Y = 0;
	            }
	
	            Impact.multiply(-1);
	            // Removes the velocity component along the normal. With n = (0,1,0) and v =
	            // (10,-50,0), dot = 50 and v becomes (10,0,0).
	            float dot = Velocity.X*Impact.X + Velocity.Y*Impact.Y + Velocity.Z*Impact.Z;
	            float Factor = 0;
	
	            // The landing sound needs more than 0.5 s of air and |dot| above 80. For dot 100,
	            // Factor 200 is clamped to 70, adding 100000/70, about 1429, to the depth.
	            if (Math.abs(dot) > 80) {
	            	Factor = Math.abs(dot)*2;
	            }
	
	            if (Factor > 0 && TimeOffGround > 0.5f) {
	            	if (Factor > 70) Factor = 70;
	            	if (Factor < 50) Factor = 50;
	            	Main.MainRef.GlobalMedia.Sound_Impact4.playDepth(false,Library_Math.camDistance3D(Location.X,Location.Y,Location.Z)+100000/Math.abs(Factor));
	            }
	
	            Impact.multiply(dot);
	            Velocity.subtract(Impact);
	            
	            // The centre is placed one WheelRadius from the contact point, opposite the probe
	            // direction.
	            NewLocation.setEqual(ImpactLocation);
	            localOffset.normalize();
	            localOffset.multiply(WheelRadius);
	            NewLocation.subtract(localOffset);
	            
	            // The terrain default comes from the course; a 'P' or 'D' name then overrides it.
	            if (Main.MainRef.SnowCourse) {
	            	TerrainType = TERRAIN_SNOW;
	            } else {
	            	TerrainType = TERRAIN_PAVEMENT;
	            }
	
	            if (hit == 'S') {
	            	LocalShadow = ((Track_Object)HitObject.getUserData()).ShadowVal;
	            } else {
	            	LocalShadow = 255;
	            }
	
	            if (hit == 'P') {
	                TerrainType = TERRAIN_PAVEMENT; 
	            } else if (hit == 'D') {
	                TerrainType = TERRAIN_DIRT;
	            }
	            
	            // Each hit also costs spin: it is scaled by 0.7^dt.
	            RotationalVelocity *= Math.pow(0.700000f,dt);
	            
	            return true;
	        }
	        
	        return false;
	    }
	    

	    void performMotion(float dt)
	    {
	    	// With TurnVelocity 100, dt 0.1 and YAngle 30, the result is 40, clamped to 35 when
	    	// TurnRange is 35 and AngleTarget is 1.
	    	YAngle += TurnVelocity*dt;
	    	
	        if (YAngle < -TurnRange*AngleTarget)
	        {
	            YAngle = -TurnRange*AngleTarget;
	        }
	
	        if (YAngle > TurnRange*AngleTarget)
	        {
	            YAngle = TurnRange*AngleTarget;
	        }
	
	    }
	    
	    void addRotationalForce(float f)
	    {
	    	// Accumulated spin push; applyForces adds it once and then clears it.
	    	RotationalForce += f;
	    }
}
