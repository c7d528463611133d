import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTOnLoadEvent;

public class Vehicle implements WTOnLoadEvent,Global
{
	//Temporary vector
	VEC3D Temp=new VEC3D();

	//Texture map of the vehicle
	Media_Object_Reflection TexMap;

	//True while the glider is flying off under automatic control
	boolean GlidingOff=false;

	//True once the race has been completed
	boolean RaceComplete=false;

	//The gliders velocity
	VEC3D GliderVelocity=new VEC3D(0,0,0);
	//And roll/pitch  
	float Roll=0;
	float Pitch=0;
	//Max roll & pitchs
	float RollMax=60;
	float PitchMax=45;
	float PitchVelocity=0;
	float RollVelocity=0;
	
	//The main part of the vehicle, the chassis
	Entity_Object Chassis_Reference;

	//True when vehicle has been successfully loaded
	boolean Loaded=false;

	//Group for all objects making up this vehicle
	WTGroup Group;
	//Group for the brake light glows
	WTGroup BrakeLights;

	//The four wheels, used in physics simulation
	Wheel Front_Left_Wheel;
	Wheel Front_Right_Wheel;
	Wheel Rear_Left_Wheel;
	Wheel Rear_Right_Wheel;

	//Keeps track of whether this vehicle has brake lights
	//and headlights
	boolean AllowsBrakeLights=false;

	//The headlights for this vehicle
	WTGroup Headlight1;
	WTGroup Headlight2;
	WTGroup HeadlightG1;
	WTGroup HeadlightG2;
	
	//The brake lights for this car
	Entity_Object_Standard BrakeLightGlow[]=new Entity_Object_Standard[6];
	//The number of brake lights loaded
	int BrakeLightGlows=0;

	//Shadow for the vehicle
	Shadow shadow;

	//Location of the vehicle
	VEC3D Location=new VEC3D();
	//All vehicles have the following proerties
	//used in the physics simulation
	boolean ActiveShift=false;
	boolean ActiveHandbrake=false;
	boolean ActiveForward=false;
	boolean ActiveBack=false;
	boolean ActiveRight=false;
	boolean ActiveLeft=false;
	float AccelerationForce=0;
	float ReverseAcceleration=0;
	float BrakingForce=1;
	//Roof contact with the ground; while set, a wheel
	//off the ground for too long pops the vehicle back up
	int RoofOnGround=0;

	//Keeps track of the angle of the front wheels
	float WheelAngleTarget=0;

	//Keeps track of how much acceleration to apply
	//Note this does not reflect the actual throttle
	//of the vehicle, which is stored by EnginePower
	float AccelerationAnalog=0;

	//Current throttle of the vehicle
	float EnginePower=0;
	//Upper limit of the engine power in reverse
	float MaxReverseEnginePower=1200;

	//Current gear
	int Gear;

	//True if car is in forward drive, false if in reverse
	boolean InDrive;
	WTGroup TestGroup;
	
	void destroy()
	{
		hide();
		Main.MainRef.wt_stage.StageGroup.removeObject(TestGroup);
		TestGroup=null;

		if(shadow!=null)shadow.destroy();shadow=null;

		if(Loaded)
		{
			Group.removeObject(Chassis_Reference.Group);
			Group.removeObject(Front_Left_Wheel.Group);
			Group.removeObject(Front_Right_Wheel.Group);
			Group.removeObject(Rear_Left_Wheel.Group);
			Group.removeObject(Rear_Right_Wheel.Group);

			if(Main.MainRef.Renderer==1 && AllowsBrakeLights)
			{
				Chassis_Reference.Group.removeObject(Headlight1);
				Chassis_Reference.Group.removeObject(Headlight2);
				Chassis_Reference.Group.removeObject(HeadlightG1);
				Chassis_Reference.Group.removeObject(HeadlightG2);
				Headlight1.detach();Headlight1=null;
				Headlight2.detach();Headlight2=null;
				HeadlightG1.detach();HeadlightG1=null;
				HeadlightG2.detach();HeadlightG2=null;
			}

			//Unload all shadows
			if(shadow!=null)
			{
				shadow.hide();shadow.destroy();shadow=null;
			}

			//Unload all wheels
			Front_Left_Wheel.destroy();Front_Left_Wheel=null;
			Front_Right_Wheel.destroy();Front_Right_Wheel=null;
			Rear_Left_Wheel.destroy();Rear_Left_Wheel=null;
			Rear_Right_Wheel.destroy();Rear_Right_Wheel=null;

			//Unload the brake lights if we have them.
			for(int i=0;i<BrakeLightGlows;i++)
			{
				BrakeLights.removeObject(BrakeLightGlow[i].Group);
				Main.MainRef.EntityList.remove(BrakeLightGlow[i]);
			}

			//Unload the chassis
			Main.MainRef.EntityList.remove(Chassis_Reference);
			Chassis_Reference=null;
		}

		//Unload sounds
		if(Main.MainRef.GlobalMedia.GameSoundsLoaded)
		{
			Main.MainRef.GlobalMedia.Engine.stop();
			Main.MainRef.GlobalMedia.Sound_Skid.stop();
			Main.MainRef.GlobalMedia.Sound_Dirt.stop();
			Main.MainRef.GlobalMedia.Sound_SkidDirt.stop();
			Main.MainRef.GlobalMedia.Sound_Impact.stop();
			Main.MainRef.GlobalMedia.Sound_Impact2.stop();
			Main.MainRef.GlobalMedia.Sound_Impact3.stop();
		}

		//Unload the texture map used by the vehicle
		Main.MainRef.MediaList.remove(TexMap);TexMap=null;
	}

	void activateForward(){ActiveForward=true;}

	void shift()
	{
		InDrive=!InDrive;
		ActiveShift=false;

		Gear=2;

		Front_Left_Wheel.RotationalForce=0;
		Front_Right_Wheel.RotationalForce=0;
		Rear_Left_Wheel.RotationalForce=0;
		Rear_Right_Wheel.RotationalForce=0;

		EnginePower=EnginePower/2;
	}

	void accelerateReverse(float time,float percent)	
	{
		if(Front_Left_Wheel.InContact || Front_Right_Wheel.InContact || Rear_Left_Wheel.InContact || Rear_Right_Wheel.InContact)
		{
			EnginePower+=ReverseAcceleration*time;
			if(EnginePower>MaxReverseEnginePower*percent)
				EnginePower=MaxReverseEnginePower*percent;
		}

		Front_Left_Wheel.addRotationalForce(AccelerationForce*time);
		Front_Right_Wheel.addRotationalForce(AccelerationForce*time);
		Rear_Left_Wheel.addRotationalForce(AccelerationForce*time);
		Rear_Right_Wheel.addRotationalForce(AccelerationForce*time);

		Front_Left_Wheel.Accelerating=true;
		Front_Right_Wheel.Accelerating=true;
		Rear_Left_Wheel.Accelerating=true;
		Rear_Right_Wheel.Accelerating=true;
	}

	void updateGliderInput(float time)
	{
		//Handle pilot input
		if(Main.MainRef.ControlType==1 && !GlidingOff)
		{
			//Joystick X position, between -1 & 1
			float axis0=Main.MainRef.Joystick.getPosition(0)/100.0f;
			float axis1=Main.MainRef.Joystick.getPosition(1)/100.0f;
			if(axis0<-0.25f) activateLeft();
			else deactivateLeft();
			if(axis0>0.25f) activateRight();
			else deactivateRight();

			if(axis1<-0.25f) activateForward();
			else deactivateForward();
			if(axis1>.25f) activateBack();
			else deactivateBack();
		}

		//automatic control while gliding off
		if(GlidingOff)
		{
			ActiveLeft=false;
			ActiveBack=false;
			ActiveForward=true;
			ActiveRight=true;
		}

		//steering
		if(ActiveLeft)
		{
			if(RollVelocity>0)
				RollVelocity*=(float)Math.pow(0.1f,time);
			RollVelocity-=30*time;
			if(RollVelocity<-RollMax)RollVelocity=-RollMax;
		}

		if(ActiveRight)
		{
			if(RollVelocity<0)
				RollVelocity*=(float)Math.pow(0.1f,time);
			RollVelocity+=30*time;
			if(RollVelocity>RollMax)RollVelocity=RollMax;
		}

		if(!ActiveLeft && !ActiveRight)
		{
			RollVelocity*=(float)Math.pow(0.1f,time);
		}

		Roll+=RollVelocity*time;
		Roll*=(float)Math.pow(0.1f,time);

		//Keep roll within limits

		if(Roll>RollMax)	Roll=RollMax;
		if(Roll<-RollMax) Roll=-RollMax;

		GliderVelocity.X+=Roll*time*4;
		if(GliderVelocity.X<-1000)GliderVelocity.X=-1000;
		if(GliderVelocity.X>1000)GliderVelocity.X=1000;

		//Pitch
		if(ActiveForward)
		{
			if(PitchVelocity>0)
				PitchVelocity*=(float)Math.pow(0.1f,time);
			PitchVelocity-=30*time;
			if(PitchVelocity<-PitchMax)PitchVelocity=-PitchMax;
		}

		if(ActiveBack)
		{
			if(PitchVelocity<0)
				PitchVelocity*=(float)Math.pow(0.1f,time);
			PitchVelocity+=30*time;
			if(PitchVelocity>PitchMax)PitchVelocity=PitchMax;
		}

		if(!ActiveForward && !ActiveBack)
		{
			PitchVelocity*=(float)Math.pow(0.1f,time);
		}

		Pitch+=PitchVelocity*time;
		Pitch*=(float)Math.pow(0.1f,time);

		//Keep pitch within limits

		if(Pitch>PitchMax)Pitch=PitchMax;
		if(Pitch<-PitchMax)Pitch=-PitchMax;
		GliderVelocity.Y+=Pitch*time*4;
		if(GliderVelocity.Y<-1000)GliderVelocity.Y=-1000;
		if(GliderVelocity.Y>1000)GliderVelocity.Y=1000;

		//Hold onto this in a temp vectory
		Temp.setEqual(GliderVelocity);
		Temp.multiply(time);
		Location.add(Temp);

		if(!GlidingOff)
		{
			if(Location.X<-135)Location.X=-135;
			if(Location.X>135)Location.X=135;
			if(Location.Y<-90)Location.Y=-90;
			if(Location.Y>90)Location.Y=90;
		}
		else
		{
			Location.Z+=20*time;
		}

		GliderVelocity.multiply((float)Math.pow(0.1f,time));

		//Update position
		Group.setOrientation(0,1,0,0);
		Group.setRotation(1,0,0,-Pitch);
		Group.setRotation(0,0,1,-Roll);
		Group.setPosition((float)Location.X,(float)Location.Y,(float)Location.Z);
	}

	void updateInput(float time)
	{
		if(this!=Main.MainRef.Player)
		{
			//Handle all actions. This code runs for cpu driven cars

			if(ActiveShift)
				shift();

			if(ActiveLeft)
				turnLeft(time);

			if(ActiveRight)
				turnRight(time);

			if(ActiveForward)
			{
				if(InDrive)accelerate(time,AccelerationAnalog);
				else brake(time,1.0f);

				if(Front_Left_Wheel.RotationalVelocity>=-0.1f)
				{
					if(!InDrive)
					{
						InDrive=true;
					}
				}
			}

			if(ActiveBack)
			{
				//If we're in reverse, accelerate reverse
				if(!InDrive) accelerateReverse(time,AccelerationAnalog);
				else brake(time,1.0f);

				if(Front_Left_Wheel.RotationalVelocity<=0.1f)
				{
					if(InDrive)
					{
						InDrive=false;
					}
				}
			}
			//Apply handbrakes
			if(ActiveHandbrake)
				activateHandbrake();
			else deactivateHandbrake();
		}
		else
		{
			//Keyboard control, or coming to a stop once the race is complete
			if(Main.MainRef.ControlType==0 || RaceComplete)
			{
				if(RaceComplete && Front_Left_Wheel.RotationalVelocity<0.01f)
					deactivateBack();

				//Handle all actions. This code runs for player driven cars

				if(ActiveShift)
					shift();

				if(ActiveLeft)
					turnLeft(time);

				if(ActiveRight)
					turnRight(time);

				InDrive=true;

				if(ActiveForward)
					accelerate(time,1);
				else if(ActiveBack)
				{
					if(RaceComplete)brake(time,1.0f);
					else accelerate(time,0.25f);
				}
				else if(!RaceComplete)accelerate(time,0.6f);
			}
			else
			{
				float axis0=Main.MainRef.Joystick.getPosition(0)/100.0f;
				float axis1=Main.MainRef.Joystick.getPosition(1)/100.0f;

				WheelAngleTarget=axis0;
				if(WheelAngleTarget>1)WheelAngleTarget=1;
				if(WheelAngleTarget<-1)WheelAngleTarget=-1;

				//make gradual from center, keeping the steering direction
				WheelAngleTarget*=WheelAngleTarget*WheelAngleTarget*WheelAngleTarget*WheelAngleTarget*Math.abs(WheelAngleTarget);

				if(WheelAngleTarget<0.05f && WheelAngleTarget>-0.05f) WheelAngleTarget=0;
				if(WheelAngleTarget>0.9f) WheelAngleTarget=1.0f;
				if(WheelAngleTarget<-0.9f) WheelAngleTarget=-1.0f;

				Front_Left_Wheel.AngleTarget=Math.abs(WheelAngleTarget);
				Front_Right_Wheel.AngleTarget=Math.abs(WheelAngleTarget);

				if(WheelAngleTarget<0) activateLeft();
				else deactivateLeft();
				if(WheelAngleTarget>0) activateRight();
				else deactivateRight();

				//throttle & brakes
				if(axis1<-0.25f) activateForward();
				else deactivateForward();
				if(axis1>.25f) activateBack();
				else deactivateBack();

				//steering
				if(ActiveLeft)
					turnLeft(time);
				if(ActiveRight)
					turnRight(time);

				//Use joystick control in this mode
				InDrive=true;
				if(ActiveForward)
					accelerate(time,1);
				else
				{
					if(ActiveBack)
					{
						accelerate(time,0.25f);
					}
					else
					{
						accelerate(time,0.6f);
					}
				}

				if(ActiveShift)
					shift();
			}
		}


		if(RoofOnGround>=1)
			if(Front_Left_Wheel.TimeOffGround>4 || Rear_Right_Wheel.TimeOffGround>4)
				pop();
	}

	public boolean isLoaded()
	{
		if(!Loaded)return false;
		if(!Chassis_Reference.isLoaded())return false;
		if(!Front_Left_Wheel.isLoaded())return false;
		if(!Front_Right_Wheel.isLoaded())return false;
		if(!Rear_Left_Wheel.isLoaded())return false;
		if(!Rear_Right_Wheel.isLoaded())return false;
		return true;
	}	

	//Normal brakes
	void brake(float time,float percent)
	{
		float Torque=BrakingForce-(-1/(Front_Left_Wheel.RotationalVelocity/25000.0f+1/BrakingForce)+BrakingForce);

		if(Front_Left_Wheel.RotationalVelocity>0)
		{
			Front_Left_Wheel.addRotationalForce(-Torque*percent*time);
			Front_Right_Wheel.addRotationalForce(-Torque*percent*time);
			Rear_Left_Wheel.addRotationalForce(-Torque*percent*time);
			Rear_Right_Wheel.addRotationalForce(-Torque*percent*time);
		}
		else if(Front_Left_Wheel.RotationalVelocity<0)
		{
			Front_Left_Wheel.addRotationalForce(Torque*percent*time);
			Front_Right_Wheel.addRotationalForce(Torque*percent*time);
			Rear_Left_Wheel.addRotationalForce(Torque*percent*time);
			Rear_Right_Wheel.addRotationalForce(Torque*percent*time);
		}

		Front_Left_Wheel.Braking=true;
		Front_Right_Wheel.Braking=true;
		Rear_Left_Wheel.Braking=true;
		Rear_Right_Wheel.Braking=true;
	}
}
