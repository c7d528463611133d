import wildtangent.webdriver.WTFile;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTObject;
import wildtangent.webdriver.WTOnLoadEvent;

public class Vehicle implements WTOnLoadEvent, Global
{
	// shared temp variables
	VEC3D Temp = new VEC3D(), Temp2 = new VEC3D(), Temp3 = new VEC3D();
	
	// media related
	Media_Object_Reflection TexMap;
	boolean HasShadow = false;
	int Pan = 0;
	WTFile File;
	String Path;
	
	// attached objects
	WTGroup Group;
	
	// group for the brake lights
	WTGroup BrakeLights;
	boolean AllowsBrakeLights = false;
	
	// headlight objects
	WTGroup Headlight1, Headlight2;
	VEC3D HeadlightLocation1 = new VEC3D (0, 0, 1), HeadlightLocation2 = new VEC3D (0, 0, 1);
	float HOpacity1 = 0, HOpacity2 = 0;
	boolean HVisible1 = false, HVisible2 = false;
	
	// brakelight objects
	WTGroup Brakelight1, Brakelight2;
	VEC3D BrakelightLocation1 = new VEC3D (0, 0, 1), BrakelightLocation2 = new VEC3D (0, 0, 1);
	float BOpacity1 = 0, BOpacity2 = 0;
	boolean BVisible1 = false, BVisible2 = false;

	// physical state
	VEC3D Location = new VEC3D(),
		  Velocity = new VEC3D(),
		  Forward = new VEC3D (0, 0, 1),
		  Up = new VEC3D (0, 1, 0),
		  Right = new VEC3D (1, 0, 0);
	
	boolean HandbrakeActive = false;
		  
	// gearbox
	float GearGate[] = {0,0,5000,4000,3500,3000,3000}; // upper gate speed per gear
	float GearPitch[] = {2, 1, 1, 2, 3, 4, 5}; // pitch per gear
	float GearLowGate[] = {0,0,0,1000,1500,1500,1500}; // lower gate speed per gear
	int Gear = 2;
	boolean InReverse = false;
	boolean InDrive = true;
	
	// toggle the visibility of the chassis
	boolean ChassisVisible = true;

	// ground contact
	boolean OnGround = false;
	float TimeOffGround = 0;
	
	// set by updatePan
	boolean OnScreen = false;
	
	int ShadowType = 0;
	
	WTGroup TestGroup;
	
	boolean GliderDetached = false;
	float GliderTimeout = 0;

	boolean HasSkis = false;
		
	void updateHeadlights (float UpdateTime)
	{
		if (Main.MainRef.Renderer == 1 && AllowsBrakeLights)
		{
			float Heading = Library_Math.radiansToDegrees ((float)
				Math.atan2 (Main.MainRef.camera.Forward.X, Main.MainRef.camera.Forward.Z));
			float Scale = 0;
			// headlights
			// rotate heading from right and up matrix terms
			Temp2.X = Right.X * HeadlightLocation1.X + Up.X * HeadlightLocation1.Y + Forward.X * HeadlightLocation1.Z;
			Temp2.Y = Right.Y * HeadlightLocation1.X + Up.Y * HeadlightLocation1.Y + Forward.Y * HeadlightLocation1.Z;
			Temp2.Z = Right.Z * HeadlightLocation1.X + Up.Z * HeadlightLocation1.Y + Forward.Z * HeadlightLocation1.Z;
			Temp2.Y = 0;
			Temp2.normalize();
			Temp2.rotateY (Library_Math.degreesToRadians (-Heading));
			Temp3.X = Right.X * HeadlightLocation2.X + Up.X * HeadlightLocation2.Y + Forward.X * HeadlightLocation2.Z;
			Temp3.Y = Right.Y * HeadlightLocation2.X + Up.Y * HeadlightLocation2.Y + Forward.Y * HeadlightLocation2.Z;
			Temp3.Z = Right.Z * HeadlightLocation2.X + Up.Z * HeadlightLocation2.Y + Forward.Z * HeadlightLocation2.Z;
			Temp3.Y = 0;
			Temp3.normalize();
			Temp3.rotateY (Library_Math.degreesToRadians (-Heading));
			Scale = Math.abs (1 - Temp2.Z);
			if (Scale > 0.6f) HVisible1 = true; else HVisible1 = false;
			if (Scale < 1) Scale = 1;
			if (Scale > 1.5f) Scale = 1.5f;
			Headlight1.setAbsoluteScale (0.1f + Scale * 2, 1, 1);
			Scale = Math.abs (1 - Temp3.Z);
			if (Scale > 0.6f) HVisible2 = true; else HVisible2 = false;
			if (Scale < 1) Scale = 1;
			if (Scale > 1.5f) Scale = 1.5f;
			Headlight2.setAbsoluteScale (0.1f + Scale * 2, 1, 1);
			
			if (HVisible1)
			{
				if (HOpacity1 < 1)
				{
					HOpacity1 += UpdateTime * 5;
					if (HOpacity1 > 1) HOpacity1 = 1;
					Headlight1.setBitmapOpacity ((int) (HOpacity1 * 255));
				}
			}
			else
			{
				if (HOpacity1 > 0)
				{
					HOpacity1 -= UpdateTime * 5;
					if (HOpacity1 < 0) HOpacity1 = 0;
					Headlight1.setBitmapOpacity ((int) (HOpacity1 * 255));
				}
			}
			if (HVisible2)
			{
				if (HOpacity2 < 1)
				{
					HOpacity2 += UpdateTime * 5;
					if (HOpacity2 > 1) HOpacity2 = 1;
					Headlight2.setBitmapOpacity ((int) (HOpacity2 * 255));
				}
			}
			else
			{
				if (HOpacity2 > 0)
				{
					HOpacity2 -= UpdateTime * 5;
					if (HOpacity2 < 0) HOpacity2 = 0;
					Headlight2.setBitmapOpacity ((int) (HOpacity2 * 255));
				}
			}
			// same for brake lights
			// rotate heading from right and up matrix terms
			Temp2.X = Right.X * BrakelightLocation1.X + Up.X * BrakelightLocation1.Y + Forward.X * BrakelightLocation1.Z;
			Temp2.Y = Right.Y * BrakelightLocation1.X + Up.Y * BrakelightLocation1.Y + Forward.Y * BrakelightLocation1.Z;
			Temp2.Z = Right.Z * BrakelightLocation1.X + Up.Z * BrakelightLocation1.Y + Forward.Z * BrakelightLocation1.Z;
			Temp2.Y = 0;
			Temp2.normalize();
			Temp2.rotateY (Library_Math.degreesToRadians (-Heading));
			Temp3.X = Right.X * BrakelightLocation2.X + Up.X * BrakelightLocation2.Y + Forward.X * BrakelightLocation2.Z;
			Temp3.Y = Right.Y * BrakelightLocation2.X + Up.Y * BrakelightLocation2.Y + Forward.Y * BrakelightLocation2.Z;
			Temp3.Z = Right.Z * BrakelightLocation2.X + Up.Z * BrakelightLocation2.Y + Forward.Z * BrakelightLocation2.Z;
			Temp3.Y = 0;
			Temp3.normalize();
			Temp3.rotateY (Library_Math.degreesToRadians (-Heading));
			Scale = Math.abs (1 - Temp2.Z);
			if (Scale > 0.6f) BVisible1 = true; else BVisible1 = false;
			if (Scale < 1) Scale = 1;
			if (Scale > 1.5f) Scale = 1.5f;
			Brakelight1.setAbsoluteScale (0.1f + Scale * 2, 1, 1);
			Scale = Math.abs (1 - Temp3.Z);
			if (Scale > 0.6f) BVisible2 = true; else BVisible2 = false;
			if (Scale < 1) Scale = 1;
			if (Scale > 1.5f) Scale = 1.5f;
			Brakelight2.setAbsoluteScale (0.1f + Scale * 2, 1, 1);
			
			if (BVisible1)
			{
				if (BOpacity1 < 1)
				{
					BOpacity1 += UpdateTime * 5;
					if (BOpacity1 > 1) BOpacity1 = 1;
					Brakelight1.setBitmapOpacity ((int) (BOpacity1 * 255));
				}
			}
			else
			{
				if (BOpacity1 > 0)
				{
					BOpacity1 -= UpdateTime * 5;
					if (BOpacity1 < 0) BOpacity1 = 0;
					Brakelight1.setBitmapOpacity ((int) (BOpacity1 * 255));
				}
			}
			if (BVisible2)
			{
				if (BOpacity2 < 1)
				{
					BOpacity2 += UpdateTime * 5;
					if (BOpacity2 > 1) BOpacity2 = 1;
					Brakelight2.setBitmapOpacity ((int) (BOpacity2 * 255));
				}
			}
			else
			{
				if (BOpacity2 > 0)
				{
					BOpacity2 -= UpdateTime * 5;
					if (BOpacity2 < 0) BOpacity2 = 0;
					Brakelight2.setBitmapOpacity ((int) (BOpacity2 * 255));
				}
			}
		}
	}
	
	void deactivateHandbrake ()
	{
		if (HandbrakeActive)
		{
			HandbrakeActive = false;
		}
	}
		
	void updatePan ()
	{
		Main.MainRef.wt_stage.worldToScreen (Temp, Location.X, Location.Y, Location.Z);
		if (Temp.X > -8.1246f && Temp.X < 8.1246f &&
			Temp.Y > -6.155f && Temp.Y < 6.155f &&
			Temp.Z > 0)
		{
			OnScreen = true;
		}
		else
		{
			OnScreen = false;
		}
		Pan = (int) Math.round (Temp.X * 200);
		if (Pan > 127) Pan = 127;
		if (Pan < -127) Pan = -127;
	}
	
	public Vehicle (String VehicleFile, boolean ShadowEnabled, boolean WantsSkis, int ColorIndex, boolean WantsBrakeLights)
	{
		AllowsBrakeLights = WantsBrakeLights;
		HasSkis = WantsSkis;
		TestGroup = Main.MainRef.Wt.createGroup();
		Main.MainRef.wt_stage.StageGroup.addObject (TestGroup);
		Path = VehicleFile;
		HasShadow = ShadowEnabled;
		Location.fill (0, 0, 0);
		Velocity.fill (0, 0, 0);
		Group = Main.MainRef.Wt.createGroup();
		BrakeLights = Main.MainRef.Wt.createGroup();
		TexMap = (Media_Object_Reflection) Main.MainRef.MediaList.add (new Media_Object_Reflection ("MEDIA/VEHICLES/COLORS/" + Main.MainRef.TextManager.CarColors[ColorIndex], false), true, false);
		File = Main.MainRef.Wt.readFile (Main.MainRef.MediaPath + Path + "/vehicle.wdat");
		((WTObject) File).setOnLoad (this);
	}

	public void loadComplete (String Path) 
	{
		parseDescriptor (Path);
	}
}
