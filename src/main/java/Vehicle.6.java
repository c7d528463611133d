import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTOnLoadEvent;

public class Vehicle implements WTOnLoadEvent, Global
{
	//------------------------ globals

	Wheel Front_Left_Wheel,Front_Right_Wheel;
	Wheel Rear_Left_Wheel,Rear_Right_Wheel;
	VEC3D LastForward=new VEC3D();
	VEC3D LastUp=new VEC3D();

	VEC3D Chassis_Offset=new VEC3D();
	VEC3D Front_Left_WheelV=new VEC3D();
	VEC3D Front_Right_WheelV=new VEC3D();
	VEC3D Rear_Left_WheelV=new VEC3D();
	VEC3D Rear_Right_WheelV=new VEC3D();

	VEC3D LocalRoll=new VEC3D();
	VEC3D LocalOffset=new VEC3D();
	VEC3D Extensor=new VEC3D();
	VEC3D Ray=new VEC3D();

	VEC3D FLShadow=new VEC3D();
	VEC3D FRShadow=new VEC3D();
	VEC3D RLShadow=new VEC3D();

	VEC3D Scrape[]=new VEC3D[30];
	int Scrapes=0;
	boolean Scraping=false;

	Shadow shadow;

	VEC3D NewLocation=new VEC3D();
	VEC3D Location=new VEC3D();
	VEC3D Velocity=new VEC3D();
	VEC3D LastVelocity=new VEC3D();
	VEC3D WheelbaseLocation=new VEC3D();

	VEC3D Forward=new VEC3D(0,0,1);
	VEC3D Up=new VEC3D(0,1,0);
	VEC3D Right=new VEC3D(1,0,0);

	boolean HandbrakeActive=false;
	boolean ActiveHandbrake=false;
	boolean ActiveForward=false;
	boolean ActiveBack=false;

	float RollStiffness=0.0f;
	float PitchStiffness=0.0f;
	float ShockStiffness=0.0f;

	float ChassisPitch=0.0f;
	float ChassisPitchVelocity=0.0f;
	float ChassisRoll=0.0f;
	float ChassisRollVelocity=0.0f;
	float ChassisBaseY=0.0f;
	float ChassisY=0.0f;
	float ChassisVelocity=0.0f;

	float LastLocalRollX=0.0f;
	float LastLocalRollZ=0.0f;

	float AccelerationForce=0.0f;
	float ForwardAccelerationCurve=0.0f;
	float ReverseAccelerationCurve=0.0f;

	int RoofOnGround=0;
	float AccelerationAnalog=0.0f;
	float BrakeAnalog=0.0f;
	float RPM=0.0f;
	float EnginePower=0.0f;

	float MaxEnginePower=3000.0f;
	float MaxReverseEnginePower=1200.0f;

	float GearRatio[]={0.1f,0.1f,0.1f,0.3f,0.5f,0.8f,1.0f,1.0f};
	float GearGate[];
	float GearLowGate[];
	int Gear;
	boolean InReverse;
	boolean InDrive;
	boolean OnGround;
	float TimeOffGround;

	boolean OnScreen;

	VEC3D Temp=new VEC3D();

	Media_Object_Reflection TexMap;
	int LocalShadow=255;
	float CurrentLocalShadow=255;

	float ReflectionOffset=0.0f;

	Entity_Object Chassis_Reference;

	WTGroup Group;
	void updatePhysics(float DT,int UpdatePass,float YOffset)
	{
		updatePan();

		//------ check to see if roof has hit the ground

		boolean RoofTest=false;

		if (RoofOnGround>0) RoofTest=true;

		RoofOnGround=0;

		Front_Left_Wheel.arrange(Location,Forward,Up,Right,RoofTest);
		Front_Right_Wheel.arrange(Location,Forward,Up,Right,RoofTest);
		Rear_Left_Wheel.arrange(Location,Forward,Up,Right,RoofTest);
		Rear_Right_Wheel.arrange(Location,Forward,Up,Right,RoofTest);

		//------ check that vehicle is still in world

		checkInWorld();

		//-------- check if handbrake active

		if (HandbrakeActive==true)
		{
			Rear_Left_Wheel.HandbrakeActive=true;
			Rear_Right_Wheel.HandbrakeActive=true;
		} else {
			Rear_Left_Wheel.HandbrakeActive=false;
			Rear_Right_Wheel.HandbrakeActive=false;
		}



		if (Front_Left_Wheel.RotationalVelocity<0.0f) InReverse=true; else InReverse=false;

		if (InDrive)
		{
			AccelerationForce=-1.0f/((EnginePower/ForwardAccelerationCurve)+1.0f/MaxEnginePower) + MaxEnginePower;

		} else {

			AccelerationForce=-1.0f*(-1.0f/((EnginePower/ReverseAccelerationCurve)+1.0f/MaxReverseEnginePower) + MaxReverseEnginePower);

		}

		if (Main.MainRef.ControlType==0)
		{
			if (ActiveForward==false || ActiveBack==true) EnginePower=(float)(EnginePower*Math.pow(0.99f,DT));

		} else {

			if ((AccelerationAnalog<0.05f) || (BrakeAnalog>0.05f)) EnginePower=(float)(EnginePower*Math.pow(0.99f,DT));

		}

		if (ActiveHandbrake==true)
		{
			if (EnginePower>0.0f)
			{
				EnginePower=(float)(EnginePower*Math.pow(0.001f,DT));
			} else {
				EnginePower=(float)(EnginePower*Math.pow(0.001f,DT));
			}

		}

		if (Front_Left_Wheel.TimeOffGround>0.1f)
		{
			if (Front_Right_Wheel.TimeOffGround>0.1f)
			{
				if (Rear_Left_Wheel.TimeOffGround>0.1f)
				{
					if (Rear_Right_Wheel.TimeOffGround>0.1f)
					{
						EnginePower=(float)(EnginePower*Math.pow(0.1f,DT));
					}
				}
			}
		}

		RPM=Math.abs(Front_Left_Wheel.RotationalVelocity+Front_Right_Wheel.RotationalVelocity+Rear_Left_Wheel.RotationalVelocity+Rear_Right_Wheel.RotationalVelocity)/4.0f*30.0f;
		RPM=RPM/GearRatio[Gear];

		if (InReverse==false)
		{
			if (RPM>GearGate[Gear])
			{
				if (Gear<6) Gear++;
			}

			if (RPM<GearLowGate[Gear])
			{
				if (Gear>2)
				{
					Gear--;
				}
			}
		}

		//---------- derive orientation from wheel positions

		if ((LastForward.X==0.0f) && (LastForward.Z==0.0f) && (LastForward.Y==0.0f))
		{
			LastForward.setEqual(Forward);
			LastUp.setEqual(Up);
		}

		Forward.X=((Front_Right_Wheel.Location.X-Rear_Right_Wheel.Location.X)+(Front_Left_Wheel.Location.X-Rear_Left_Wheel.Location.X))/2;
		Forward.Y=((Front_Right_Wheel.Location.Y-Rear_Right_Wheel.Location.Y)+(Front_Left_Wheel.Location.Y-Rear_Left_Wheel.Location.Y))/2;
		Forward.Z=((Front_Right_Wheel.Location.Z-Rear_Right_Wheel.Location.Z)+(Front_Left_Wheel.Location.Z-Rear_Left_Wheel.Location.Z))/2;
		Forward.normalize();

		Right.X=((Front_Right_Wheel.Location.X-Front_Left_Wheel.Location.X)+(Rear_Right_Wheel.Location.X-Rear_Left_Wheel.Location.X))/2;
		Right.Y=((Front_Right_Wheel.Location.Y-Front_Left_Wheel.Location.Y)+(Rear_Right_Wheel.Location.Y-Rear_Left_Wheel.Location.Y))/2;
		Right.Z=((Front_Right_Wheel.Location.Z-Front_Left_Wheel.Location.Z)+(Rear_Right_Wheel.Location.Z-Rear_Left_Wheel.Location.Z))/2;
		Right.normalize();

		Up.X=Forward.Y*Right.Z-Forward.Z*Right.Y;
		Up.Y=Forward.Z*Right.X-Forward.X*Right.Z;
		Up.Z=Forward.X*Right.Y-Forward.Y*Right.X;
		Up.normalize();

		Right.X=Up.Y*Forward.Z-Up.Z*Forward.Y;
		Right.Y=Up.Z*Forward.X-Up.X*Forward.Z;
		Right.Z=Up.X*Forward.Y-Up.Y*Forward.X;
		Right.normalize();

		//------ update the wheels, telling them whether all four are on the ground

		boolean AllWheelsOnGround=false;
		if (Front_Left_Wheel.TimeOffGround<0.1f)
		{
			if (Front_Right_Wheel.TimeOffGround<0.1f)
			{
				if (Rear_Left_Wheel.TimeOffGround<0.1f)
				{
					if (Rear_Right_Wheel.TimeOffGround<0.1f)
					{
						AllWheelsOnGround=true;
					}
				}
			}
		}

		Front_Left_Wheel.update(DT,UpdatePass,OnScreen,Scraping,Location,Forward,Up,Right,AllWheelsOnGround);
		Front_Right_Wheel.update(DT,UpdatePass,OnScreen,Scraping,Location,Forward,Up,Right,AllWheelsOnGround);
		Rear_Left_Wheel.update(DT,UpdatePass,OnScreen,Scraping,Location,Forward,Up,Right,AllWheelsOnGround);
		Rear_Right_Wheel.update(DT,UpdatePass,OnScreen,Scraping,Location,Forward,Up,Right,AllWheelsOnGround);

		if (Front_Left_Wheel.RotationalVelocity>Front_Right_Wheel.RotationalVelocity) Front_Left_Wheel.RotationalVelocity=Front_Right_Wheel.RotationalVelocity;
		if (Front_Right_Wheel.RotationalVelocity>Front_Left_Wheel.RotationalVelocity) Front_Right_Wheel.RotationalVelocity=Front_Left_Wheel.RotationalVelocity;
		if (Rear_Left_Wheel.RotationalVelocity>Front_Left_Wheel.RotationalVelocity) Rear_Left_Wheel.RotationalVelocity=Front_Left_Wheel.RotationalVelocity;
		if (Rear_Left_Wheel.RotationalVelocity>Rear_Right_Wheel.RotationalVelocity) Rear_Left_Wheel.RotationalVelocity=Rear_Right_Wheel.RotationalVelocity;
		if (Rear_Right_Wheel.RotationalVelocity>Rear_Left_Wheel.RotationalVelocity) Rear_Right_Wheel.RotationalVelocity=Rear_Left_Wheel.RotationalVelocity;



		//------------------------ adjust lighting
		LocalShadow=(int)((Front_Left_Wheel.LocalShadow+Front_Right_Wheel.LocalShadow+Rear_Left_Wheel.LocalShadow+Rear_Right_Wheel.LocalShadow)/4.0f);


		if (CurrentLocalShadow<LocalShadow)
		{
			CurrentLocalShadow+=1000*DT;
			if (CurrentLocalShadow>LocalShadow) CurrentLocalShadow=LocalShadow;
			Main.MainRef.wt_stage.Directional.setColor((int)CurrentLocalShadow,(int)CurrentLocalShadow,(int)CurrentLocalShadow);
		} else {
			if (CurrentLocalShadow>LocalShadow)
			{
				CurrentLocalShadow-=1000*DT;
				if (CurrentLocalShadow<LocalShadow) CurrentLocalShadow=LocalShadow;
				Main.MainRef.wt_stage.Directional.setColor((int)CurrentLocalShadow,(int)CurrentLocalShadow,(int)CurrentLocalShadow);
			}
		}

		if (LocalShadow<250)
		{
			Main.MainRef.ActiveTrack.InTunnel=true;
		} else {
			Main.MainRef.ActiveTrack.InTunnel=false;
		}

		//------ if not handbraking lock rotational velocities together

		if (HandbrakeActive==false)
		{
			if (Front_Left_Wheel.RotationalVelocity!=Rear_Left_Wheel.RotationalVelocity)
			{
				float average=(Front_Left_Wheel.RotationalVelocity+Rear_Left_Wheel.RotationalVelocity)/2.0f;
				Front_Left_Wheel.RotationalVelocity=average;
				Front_Right_Wheel.RotationalVelocity=average;
				Rear_Left_Wheel.RotationalVelocity=average;
				Rear_Right_Wheel.RotationalVelocity=average;
			}
		}


		Temp.setEqual(Up);

		Forward.X=((Front_Right_Wheel.Location.X-Rear_Right_Wheel.Location.X)+(Front_Left_Wheel.Location.X-Rear_Left_Wheel.Location.X))/2;
		Forward.Y=((Front_Right_Wheel.Location.Y-Rear_Right_Wheel.Location.Y)+(Front_Left_Wheel.Location.Y-Rear_Left_Wheel.Location.Y))/2;
		Forward.Z=((Front_Right_Wheel.Location.Z-Rear_Right_Wheel.Location.Z)+(Front_Left_Wheel.Location.Z-Rear_Left_Wheel.Location.Z))/2;
		Forward.normalize();

		Right.X=((Front_Right_Wheel.Location.X-Front_Left_Wheel.Location.X)+(Rear_Right_Wheel.Location.X-Rear_Left_Wheel.Location.X))/2;
		Right.Y=((Front_Right_Wheel.Location.Y-Front_Left_Wheel.Location.Y)+(Rear_Right_Wheel.Location.Y-Rear_Left_Wheel.Location.Y))/2;
		Right.Z=((Front_Right_Wheel.Location.Z-Front_Left_Wheel.Location.Z)+(Rear_Right_Wheel.Location.Z-Rear_Left_Wheel.Location.Z))/2;
		Right.normalize();

		Up.X=Forward.Y*Right.Z-Forward.Z*Right.Y;
		Up.Y=Forward.Z*Right.X-Forward.X*Right.Z;
		Up.Z=Forward.X*Right.Y-Forward.Y*Right.X;
		Up.normalize();

		Right.X=Up.Y*Forward.Z-Up.Z*Forward.Y;
		Right.Y=Up.Z*Forward.X-Up.X*Forward.Z;
		Right.Z=Up.X*Forward.Y-Up.Y*Forward.X;
		Right.normalize();


		Velocity.fill(0,0,0);
		Velocity.add(Front_Left_Wheel.Velocity);
		Velocity.add(Front_Right_Wheel.Velocity);
		Velocity.add(Rear_Left_Wheel.Velocity);
		Velocity.add(Rear_Right_Wheel.Velocity);
		Velocity.divide(4.0f);

		//------ scroll reflection maps

		ReflectionOffset+=Velocity.length()*0.001f*DT;
		TexMap.setV(ReflectionOffset);

		//---------- if tilted too far, blend up vector back toward world up

		if (Up.Y<0.3f)
		{
			Up.setEqual(Temp);

			Up.add(0,1.0f,0);
			Up.divide(2.0f);

			Right.X=Up.Y*Forward.Z-Up.Z*Forward.Y;
			Right.Y=Up.Z*Forward.X-Up.X*Forward.Z;
			Right.Z=Up.X*Forward.Y-Up.Y*Forward.X;
			Right.normalize();

			Forward.X=Right.Y*Up.Z-Right.Z*Up.Y;
			Forward.Y=Right.Z*Up.X-Right.X*Up.Z;
			Forward.Z=Right.X*Up.Y-Right.Y*Up.X;
			Forward.normalize();

			Up.X=Forward.Y*Right.Z-Forward.Z*Right.Y;
			Up.Y=Forward.Z*Right.X-Forward.X*Right.Z;
			Up.Z=Forward.X*Right.Y-Forward.Y*Right.X;
			Up.normalize();

			Right.X=Up.Y*Forward.Z-Up.Z*Forward.Y;
			Right.Y=Up.Z*Forward.X-Up.X*Forward.Z;
			Right.Z=Up.X*Forward.Y-Up.Y*Forward.X;
			Right.normalize();
		}

		LocalRoll.X=Right.X*Velocity.X+Right.Y*Velocity.Y+Right.Z*Velocity.Z;
		LocalRoll.Y=Up.X*Velocity.X+Up.Y*Velocity.Y+Up.Z*Velocity.Z;
		LocalRoll.Z=Forward.X*Velocity.X+Forward.Y*Velocity.Y+Forward.Z*Velocity.Z;

		float adjustment1=((LocalRoll.Z-LastLocalRollZ)/DT)*0.0002f;
		if (adjustment1<-1) adjustment1=-1;
		if (adjustment1>1) adjustment1=1;

		ChassisPitchVelocity+=adjustment1;

		float adjustment2=-((LocalRoll.X-LastLocalRollX)/DT)*0.0002f;
		if (adjustment2<-1) adjustment2=-1;
		if (adjustment2>1) adjustment2=1;

		ChassisRollVelocity+=adjustment2;

		float adjustmentY=((LastVelocity.Y-Velocity.Y)/DT)*0.0001f;
		if (adjustmentY<-1) adjustmentY=-1;
		if (adjustmentY>1) adjustmentY=1;

		ChassisVelocity+=adjustmentY;

		LastVelocity.setEqual(Velocity);
		LastLocalRollZ=LocalRoll.Z;
		LastLocalRollX=LocalRoll.X;

		WheelbaseLocation.setEqual(Front_Left_Wheel.Location);
		WheelbaseLocation.add(Front_Right_Wheel.Location);
		WheelbaseLocation.add(Rear_Left_Wheel.Location);
		WheelbaseLocation.add(Rear_Right_Wheel.Location);
		WheelbaseLocation.divide(4.0f);

		LocalOffset.X=Right.X*Chassis_Offset.X+Up.X*Chassis_Offset.Y+Forward.X*Chassis_Offset.Z;
		LocalOffset.Y=Right.Y*Chassis_Offset.X+Up.Y*Chassis_Offset.Y+Forward.Y*Chassis_Offset.Z;
		LocalOffset.Z=Right.Z*Chassis_Offset.X+Up.Z*Chassis_Offset.Y+Forward.Z*Chassis_Offset.Z;

		//------ new location is the wheelbase centre plus the rotated chassis offset
		NewLocation.setEqual(WheelbaseLocation);
		NewLocation.add(LocalOffset);


		Front_Left_WheelV.fill(0,0,0);
		Front_Right_WheelV.fill(0,0,0);
		Rear_Left_WheelV.fill(0,0,0);
		Rear_Right_WheelV.fill(0,0,0);

		Scraping=false;

		for (int x=0;x<Scrapes;x++)
		{
			Ray.X=Right.X*Scrape[x].X+Up.X*Scrape[x].Y+Forward.X*Scrape[x].Z;
			Ray.Y=Right.Y*Scrape[x].X+Up.Y*Scrape[x].Y+Forward.Y*Scrape[x].Z;
			Ray.Z=Right.Z*Scrape[x].X+Up.Z*Scrape[x].Y+Forward.Z*Scrape[x].Z;

			Extensor.setEqual(NewLocation);
			Extensor.subtract(Location);
			Ray.add(Extensor);

			//------ check for collision

			checkForCollision(Ray,Scrape[x],Location,DT,false,true,true,true);
		}

		Location.setEqual(NewLocation);

		// check if on ground

		if ((Front_Left_Wheel.InContact==true) || (Front_Right_Wheel.InContact==true) || (Rear_Left_Wheel.InContact==true) || (Rear_Right_Wheel.InContact==true))
		{
			OnGround=true;
			TimeOffGround=0.0f;
		} else {
			OnGround=false;
			TimeOffGround+=DT;
		}

		//-------- handle chassis suspension height energy and constraints

		if (ChassisVelocity<-0.5f) ChassisVelocity=-0.5f;
		if (ChassisVelocity>0.5f) ChassisVelocity=0.5f;

		ChassisY+=ChassisVelocity;
		ChassisVelocity=(float)(ChassisVelocity*Math.pow(0.01f,DT));

		if (ChassisY<-(1.0f*(1-ShockStiffness))) ChassisY=-(1.0f*(1-ShockStiffness));
		if (ChassisY>0.5f*(1-ShockStiffness)) ChassisY=0.5f*(1-ShockStiffness);

		if ((ChassisVelocity<0.1f) && (ChassisVelocity>-0.1f) && (ChassisY>=-0.2f) && (ChassisY<=0.2f))
		{
			ChassisY=0.0f;
			ChassisVelocity=0.0f;
		} else {
			if (ChassisY<-0.2f)
			{
				ChassisVelocity+=4.0f*DT;
			} else {
				if (ChassisY>0.2f)
				{
					ChassisVelocity-=4.0f*DT;
				}
			}
		}
		//-------- handle chassis roll energy and constraints

		if (ChassisRollVelocity<-0.5f) ChassisRollVelocity=-0.5f;
		if (ChassisRollVelocity>0.5f) ChassisRollVelocity=0.5f;

		ChassisRoll+=ChassisRollVelocity;
		ChassisRollVelocity=(float)(ChassisRollVelocity*Math.pow(0.005f,DT));

		if (ChassisRoll<-(3.0f*(1-RollStiffness))) ChassisRoll=-(3.0f*(1-RollStiffness));
		if (ChassisRoll>3.0f*(1-RollStiffness)) ChassisRoll=3.0f*(1-RollStiffness);

		if ((ChassisRollVelocity<0.01f) && (ChassisRollVelocity>-0.01f) && (ChassisRoll>=-0.1f) && (ChassisRoll<=0.1f))
		{
			ChassisRoll=0.0f;
			ChassisRollVelocity=0.0f;
		} else {
			if (ChassisRoll<-0.1f)
			{
				ChassisRollVelocity+=1.0f*DT;
			} else {
				if (ChassisRoll>0.1f)
				{
					ChassisRollVelocity-=1.0f*DT;
				}
			}
		}

		//--------- handle chassis pitch energy and constraints

		if (ChassisPitchVelocity<-0.5f) ChassisPitchVelocity=-0.5f;
		if (ChassisPitchVelocity>0.5f) ChassisPitchVelocity=0.5f;

		ChassisPitch+=ChassisPitchVelocity;
		ChassisPitchVelocity=(float)(ChassisPitchVelocity*Math.pow(0.01f,DT));

		if (ChassisPitch<-(2.0f*(1-PitchStiffness))) ChassisPitch=-(2.0f*(1-PitchStiffness));
		if (ChassisPitch>2.0f*(1-PitchStiffness)) ChassisPitch=2.0f*(1-PitchStiffness);

		if ((ChassisPitchVelocity<0.01f) && (ChassisPitchVelocity>-0.01f) && (ChassisPitch>=-0.1f) && (ChassisPitch<=0.1f))
		{
			ChassisPitch=0.0f;
			ChassisPitchVelocity=0.0f;
		} else {
			if (ChassisPitch<-0.1f)
			{
				ChassisPitchVelocity+=1*DT;
			} else {
				if (ChassisPitch>0.1f)
				{
					ChassisPitchVelocity-=1*DT;
				}
			}
		}

		//------ only update orientation/position when involved in pass zero

		if (UpdatePass==0)
		{
			//------ if on screen update the following

			if (OnScreen==true)
			{
				updateHeadlights(DT);

				// super smooth forward
				Temp.setEqual(Forward);
				Temp.subtract(LastForward);
				Temp.divide(3.0f);
				LastForward.add(Temp);

				Temp.setEqual(Up);
				Temp.subtract(LastUp);
				Temp.divide(3.0f);
				LastUp.add(Temp);

				LastForward.normalize();
				LastUp.normalize();

				Temp.X=LastUp.Y*LastForward.Z-LastUp.Z*LastForward.Y;
				Temp.Y=LastUp.Z*LastForward.X-LastUp.X*LastForward.Z;
				Temp.Z=LastUp.X*LastForward.Y-LastUp.Y*LastForward.X;
				Temp.normalize();

				LastForward.X=Temp.Y*LastUp.Z-Temp.Z*LastUp.Y;
				LastForward.Y=Temp.Z*LastUp.X-Temp.X*LastUp.Z;
				LastForward.Z=Temp.X*LastUp.Y-Temp.Y*LastUp.X;
				LastForward.normalize();

				LastUp.X=LastForward.Y*Temp.Z-LastForward.Z*Temp.Y;
				LastUp.Y=LastForward.Z*Temp.X-LastForward.X*Temp.Z;
				LastUp.Z=LastForward.X*Temp.Y-LastForward.Y*Temp.X;
				LastUp.normalize();

				((WTContainer)Group).setAbsoluteOrientationVector(LastForward.X,LastForward.Y,LastForward.Z,LastUp.X,LastUp.Y,LastUp.Z);
				((WTContainer)Group).setPosition(Location.X,Location.Y,Location.Z);

				((WTContainer)Chassis_Reference.Group).setPosition(0,ChassisBaseY+ChassisY,0);
		
				((WTContainer)Chassis_Reference.Group).setOrientation(0,1,0,0);
				((WTContainer)Chassis_Reference.Group).setRotation(-1,0,0,ChassisPitch);
				((WTContainer)Chassis_Reference.Group).setRotation(0,0,1,ChassisRoll);

				if (shadow!=null)
				{
					shadow.show();

					Temp.X=LastUp.Y*LastForward.Z-LastUp.Z*LastForward.Y;
					Temp.Y=LastUp.Z*LastForward.X-LastUp.X*LastForward.Z;
					Temp.Z=LastUp.X*LastForward.Y-LastUp.Y*LastForward.X;
					Temp.normalize();

					FLShadow.fill(Front_Left_Wheel.Location.X+LastForward.X*14-Temp.X*14,Front_Left_Wheel.Location.Y+LastForward.Y*14-Temp.Y*14,Front_Left_Wheel.Location.Z+LastForward.Z*14-Temp.Z*14);
					FRShadow.fill(Front_Right_Wheel.Location.X+LastForward.X*14+Temp.X*14,Front_Right_Wheel.Location.Y+LastForward.Y*14+Temp.Y*14,Front_Right_Wheel.Location.Z+LastForward.Z*14+Temp.Z*14);
					RLShadow.fill(Rear_Left_Wheel.Location.X-LastForward.X*10-Temp.X*14,Rear_Left_Wheel.Location.Y-LastForward.Y*10-Temp.Y*14,Rear_Left_Wheel.Location.Z-LastForward.Z*10-Temp.Z*14);

					shadow.update(FLShadow,FRShadow,RLShadow);
				}
			} else {
				//------- hide shadow

				if (shadow!=null) shadow.hide();

			}

			//------ update sound

			if (Main.MainRef.SoundsEnabled==true) updateSound(DT);

			//------ calculate distance along track
			
			calculateTrackDistance();
		}

		//------ add wheel deflections to wheel velocities to spring force back to original locations

		Front_Left_Wheel.Velocity.add(Front_Left_WheelV);
		Front_Right_Wheel.Velocity.add(Front_Right_WheelV);
		Rear_Left_Wheel.Velocity.add(Rear_Left_WheelV);
		Rear_Right_Wheel.Velocity.add(Rear_Right_WheelV);

		//------ if this vehicle is the player update the camera position to be tracking

		if ((this==Main.MainRef.Player) && (Main.MainRef.GameState!=11) && (Main.MainRef.GameState!=13))
		{
			updateCamera(DT);
		}

	}
	

}
