import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTOnLoadEvent;

public class Vehicle implements WTOnLoadEvent, Global
{
	VEC3D CameraTarget=new VEC3D();
	VEC3D CameraTargetLook=new VEC3D();
	VEC3D LastCamVec=new VEC3D(0.0f,-999.0f,0.0f); // Y of -999 marks "no previous camera vector"
	VEC3D LastCamUp=new VEC3D(0.0f,1.0f,0.0f);
	VEC3D Temp=new VEC3D();
	VEC3D Temp2=new VEC3D();
	VEC3D Temp3=new VEC3D();
	VEC3D Temp4=new VEC3D();
	VEC3D Temp5=new VEC3D();
	VEC3D Temp6=new VEC3D();
	VEC3D Temp7=new VEC3D();
	VEC3D TempUp=new VEC3D();
	VEC3D TempA=new VEC3D();
	VEC3D TempB=new VEC3D();
	Media_Object_Reflection TexMap;
	float CameraOrbit=0.0f;
	VEC3D CamUp=new VEC3D(0.0f,1.0f,0.0f);
	VEC3D SwingVEC3D=new VEC3D(0.0f,0.0f,1.0f);
	VEC3D TargetUp=new VEC3D(0.0f,1.0f,0.0f);
	float TargetRaise=160.0f;
	float TargetDolly=215.0f;
	float TargetPtRaise=90.0f;
	float LastRotAngle=0.0f;
	Entity_Object Chassis_Reference;
	boolean Visible=false;
	WTGroup Group;
	Wheel Front_Left_Wheel;
	Wheel Front_Right_Wheel;
	Wheel Rear_Left_Wheel;
	Wheel Rear_Right_Wheel;
	VEC3D LastForward=new VEC3D();
	VEC3D LastUp=new VEC3D();
	VEC3D Location=new VEC3D();
	VEC3D Velocity=new VEC3D();
	VEC3D Forward=new VEC3D(0.0f,0.0f,1.0f);
	VEC3D Up=new VEC3D(0.0f,1.0f,0.0f);
	VEC3D Right=new VEC3D(1.0f,0.0f,0.0f);
	boolean ActiveRight=false;
	float AnalogRight=1.0f;
	float Turn_Acceleration=0.0f;
	boolean OnGround;
	float TimeOffGround;

	void updateCamera(float elapsed)
	{
		float TimeStep=elapsed;

		TempUp.setEqual(Up);
		if (TempUp.Y<.25f) { TempUp.Y=.25f; TempUp.normalize(); }
		// Velocity with its component along the up axis removed, reversed
		Temp.fill(Velocity.X,Velocity.Y,Velocity.Z);
		float Dot=Temp.X*-LastUp.X+Temp.Y*-LastUp.Y+Temp.Z*-LastUp.Z;
		Temp2.fill(-LastUp.X,-LastUp.Y,-LastUp.Z);
		Temp2.multiply(Dot);
		Temp.subtract(Temp2);
		Temp.multiply(-1);
		if (!OnGround)
		{
			if (LastCamVec.Y!=-999.0f)
			{
				Temp.setEqual(LastCamVec);
				TempUp.setEqual(LastCamUp);
			}
		}
		if (Temp.length()<.01f)
		{
			if (LastCamVec.Y==-999.0f)
			{
				Temp.fill(-LastForward.X,-LastForward.Y,-LastForward.Z);
				TempUp.setEqual(LastUp);
			}else{
				Temp.setEqual(LastCamVec);
				TempUp.setEqual(LastCamUp);
			}
		}
		LastCamVec.setEqual(Temp);
		LastCamUp.setEqual(TempUp);
		Temp3.fill(0,-TempUp.Z,TempUp.Y); // Make Forward perpendicular to TempUp
		Temp3.normalize();

		Temp6.X=Up.Y*Temp3.Z-TempUp.Z*Temp3.Y;
		Temp6.Y=Up.Z*Temp3.X-TempUp.X*Temp3.Z;
		Temp6.Z=Up.X*Temp3.Y-TempUp.Y*Temp3.X;

		Temp4.X=Temp3.Y*Temp6.Z-Temp3.Z*Temp6.Y;
		Temp4.Y=Temp3.Z*Temp6.X-Temp3.X*Temp6.Z;
		Temp4.Z=Temp3.X*Temp6.Y-Temp3.Y*Temp6.X;
		Temp4.normalize();
		Temp6.normalize();
		Temp5.X=Temp6.X*Temp.X+Temp6.Y*Temp.Y+Temp6.Z*Temp.Z;
		Temp5.Y=Temp4.X*Temp.X+Temp4.Y*Temp.Y+Temp4.Z*Temp.Z;
		Temp5.Z=Temp3.X*Temp.X+Temp3.Y*Temp.Y+Temp3.Z*Temp.Z;
		Temp5.Y=0;
		Temp5.normalize();

		camOrientToNormal(TempUp.X,TempUp.Y,TempUp.Z,TimeStep);

		Temp6.fill(CamUp.X,CamUp.Y,CamUp.Z);
		if (Temp6.Y<.001f) { Temp6.Y=.001f; }
		Temp6.normalize();
		Temp3.fill(0,-Temp6.Z,Temp6.Y+.5f);
		Temp3.normalize();

		Temp4.X=Temp6.Y*Temp3.Z-Temp6.Z*Temp3.Y;
		Temp4.Y=Temp6.Z*Temp3.X-Temp6.X*Temp3.Z;
		Temp4.Z=Temp6.X*Temp3.Y-Temp6.Y*Temp3.X;
		Temp4.normalize();
		Temp3.X=Temp4.Y*Temp6.Z-Temp4.Z*Temp6.Y;
		Temp3.Y=Temp4.Z*Temp6.X-Temp4.X*Temp6.Z;
		Temp3.Z=Temp4.X*Temp6.Y-Temp4.Y*Temp6.X;
		Temp3.normalize();

		float Desired_Angle=0;

		Temp5.Y=0;
		int Count=0;
		boolean Deny=false;
		if (Main.MainRef.GameState==9) // Orbit the camera around the vehicle
		{
			CameraOrbit+=60.0f*TimeStep;
			Temp5.rotateY(Library_Math.degreesToRadians(CameraOrbit));
			Desired_Angle=Library_Math.radiansToDegrees((float)Math.atan2(Temp5.X,Temp5.Z));
		}
		Temp5.multiply(TargetDolly);
		Temp5.add(0,TargetRaise,0);
		Temp7.fill(TempUp.X,TempUp.Y,TempUp.Z);
		Temp7.multiply(50);
		Temp7.add(Location);
		TempA.setEqual(Up);
		TempA.multiply(TargetPtRaise);
		TempA.add(Location);

		float Offset_Angle=0;
		boolean Close=false;
		if (Offset_Angle!=0) { Close=true; }
		if (Main.MainRef.GameState!=9)
		{
			do
			{
				Deny=false;
				Temp5.rotateY(Library_Math.degreesToRadians(Offset_Angle));
				Desired_Angle=Library_Math.radiansToDegrees((float)Math.atan2(Temp5.X,Temp5.Z));
				Temp2.X=Temp4.X*Temp5.X+Temp6.X*Temp5.Y+Temp3.X*Temp5.Z;
				Temp2.Y=Temp4.Y*Temp5.X+Temp6.Y*Temp5.Y+Temp3.Y*Temp5.Z;
				Temp2.Z=Temp4.Z*Temp5.X+Temp6.Z*Temp5.Y+Temp3.Z*Temp5.Z;
				Temp2.multiply(1.1f);
				TempB.setEqual(Temp7);
				TempB.add(Temp2);
				if (LastRotAngle<0)
				{
					Offset_Angle=-90.0f;
				}else{
					Offset_Angle=90.0f;
				}
				Count++;
			}while ((Deny)&&(Count<4));
			if (Count>1) { Close=true; }
		}

		SwingVEC3D.Y=0;
		SwingVEC3D.normalize();
		float Swing_Angle=Desired_Angle-Library_Math.radiansToDegrees((float)Math.atan2(SwingVEC3D.X,SwingVEC3D.Z));
		while(Swing_Angle>=180) { Swing_Angle-=360; } // Wrap to [-180..180)
		while(Swing_Angle<-180) { Swing_Angle+=360; }
		// Swing the camera part of the way towards the desired angle, never past it
		float Adjusted_Swing_Angle=0;
		if (Main.MainRef.GameState==10) { Adjusted_Swing_Angle=Swing_Angle/(5*60.0f); }
		else{ Adjusted_Swing_Angle=Swing_Angle/12.0f; }
		LastRotAngle=Adjusted_Swing_Angle;
		if (Swing_Angle<0)
		{
			Adjusted_Swing_Angle*=TimeStep;
			if (Adjusted_Swing_Angle<Swing_Angle) { Adjusted_Swing_Angle=Swing_Angle; }
			SwingVEC3D.rotateY(Adjusted_Swing_Angle);
		}
		else if (Swing_Angle>0)
		{
			Adjusted_Swing_Angle*=TimeStep;
			if (Adjusted_Swing_Angle>Swing_Angle) { Adjusted_Swing_Angle=Swing_Angle; }
			SwingVEC3D.rotateY(Adjusted_Swing_Angle);
		}
		Temp5.setEqual(SwingVEC3D);
		float MaxDolly=65.0f;
		float DollySpeed=300.0f;
		if (Main.MainRef.GameState==10)
		{
			MaxDolly=65.0f;
			DollySpeed=0.0f;
		}else if (!OnGround) { if (TimeOffGround>.2f) { MaxDolly=65.0f; DollySpeed=20.0f*15.0f; } }
		if (Close==true) { MaxDolly*=1.5f; }
		if (TargetDolly<MaxDolly)
		{
			TargetDolly+=DollySpeed*TimeStep;
			if (TargetDolly>MaxDolly) { TargetDolly=MaxDolly; }
		}
		if (TargetDolly>MaxDolly)
		{
			TargetDolly-=DollySpeed*TimeStep;
			if (TargetDolly<MaxDolly) { TargetDolly=MaxDolly; }
		}
		Temp5.multiply(TargetDolly);
		MaxDolly=35.0f;
		DollySpeed=10000.0f;
		if (Main.MainRef.GameState==10)
		{
			MaxDolly=35.0f;
			DollySpeed=0.0f;
		}else if (!OnGround) { if (TimeOffGround>.2f) { MaxDolly=35.0f; DollySpeed=10000.0f; } }
		if (TargetRaise<MaxDolly)
		{
			TargetRaise+=DollySpeed*TimeStep;
			if (TargetRaise>MaxDolly) { TargetRaise=MaxDolly; }
		}
		if (TargetRaise>MaxDolly)
		{
			TargetRaise-=DollySpeed*TimeStep;
			if (TargetRaise<MaxDolly) { TargetRaise=MaxDolly; }
		}
		Temp5.add(0,TargetRaise,0);
		Temp2.X=Temp4.X*Temp5.X+Temp6.X*Temp5.Y+Temp3.X*Temp5.Z;
		Temp2.Y=Temp4.Y*Temp5.X+Temp6.Y*Temp5.Y+Temp3.Y*Temp5.Z;
		Temp2.Z=Temp4.Z*Temp5.X+Temp6.Z*Temp5.Y+Temp3.Z*Temp5.Z;
		CameraTarget.setEqual(Location);
		CameraTarget.add(Temp2);


		MaxDolly=10.0f;
		DollySpeed=300.0f;
		if (TargetPtRaise<MaxDolly)
		{
			TargetPtRaise+=DollySpeed*TimeStep;
			if (TargetPtRaise>MaxDolly) { TargetPtRaise=MaxDolly; }
		}
		if (TargetPtRaise>MaxDolly)
		{
			TargetPtRaise-=DollySpeed*TimeStep;
			if (TargetPtRaise<MaxDolly) { TargetPtRaise=MaxDolly; }
		}

		// Look point offset expressed in the camera's own axes
		Temp.fill(0,TargetPtRaise,-5);
		CameraTargetLook.X=Location.X+(Main.MainRef.camera.Right.X*Temp.X+Main.MainRef.camera.Up.X*Temp.Y+Main.MainRef.camera.Forward.X*Temp.Z);
		CameraTargetLook.Y=Location.Y+(Main.MainRef.camera.Right.Y*Temp.X+Main.MainRef.camera.Up.Y*Temp.Y+Main.MainRef.camera.Forward.Y*Temp.Z);
		CameraTargetLook.Z=Location.Z+(Main.MainRef.camera.Right.Z*Temp.X+Main.MainRef.camera.Up.Z*Temp.Y+Main.MainRef.camera.Forward.Z*Temp.Z);

		TargetUp.fill(CamUp.X,CamUp.Y,CamUp.Z);
	}

	public void show()
	{
		if (!Visible)
		{
			Visible=true;
			((Media_Object_Actor)Chassis_Reference.ModelReference).Model.setSurfaceShader(TexMap.Shader);
			if (Main.MainRef.HangGliding)
			{
				Main.MainRef.camera.Camera.addObject(Group);
			}else{
				Main.MainRef.wt_stage.StageGroup.addObject(Group);
			}
		}
	}

	void setPosition(float x,float y,float z)
	{
		// Reset
		Location.fill(x,y,z);
		((WTContainer)Group).setPosition(x,y,z);

		new VEC3D(0.0f,0.0f,1.0f);
		new VEC3D(1.0f,0.0f,0.0f);
		new VEC3D(0.0f,1.0f,0.0f);

		Front_Left_Wheel.resetPosition(Location,Forward,Up,Right);
		Front_Right_Wheel.resetPosition(Location,Forward,Up,Right);
		Rear_Left_Wheel.resetPosition(Location,Forward,Up,Right);
		Rear_Right_Wheel.resetPosition(Location,Forward,Up,Right);
	}

	void activateRight()
	{
		ActiveRight=true;
		Front_Left_Wheel.ActiveRight=true;
		Front_Right_Wheel.ActiveRight=true;
	}

	void turnRight(float TimeStep)
	{
		Front_Left_Wheel.turn(TimeStep,AnalogRight*Turn_Acceleration);
		Front_Right_Wheel.turn(TimeStep,AnalogRight*Turn_Acceleration);
	}
} // Vehicle
