import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTFile;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTOnLoadEvent;

public class Vehicle implements WTOnLoadEvent, Global
{


    //Stuff used for flips
    VEC3D            LastCamVec = new VEC3D(0,-999,0);
    VEC3D            LastCamUp = new VEC3D(0,1,0);
    VEC3D            Temp = new VEC3D();
    VEC3D            Temp2 = new VEC3D();
    VEC3D            Temp3 = new VEC3D();

    //AI Stuff
    float           AISkill = 1.0f;
    boolean          RaceComplete = false;

    //Glider Stuff
    boolean          GliderVisible = false;

    WTFile      File;

    //Some AI junk
    boolean          AIReverse = false;
    float           AIReverseTimer = 0;

	WTGroup Group;
	Wheel Front_Left_Wheel, Front_Right_Wheel;
    Wheel Rear_Left_Wheel, Rear_Right_Wheel;

    VEC3D            LastGoodLocation = new VEC3D();
    VEC3D            LastGoodForward = new VEC3D();
    VEC3D            LastGoodUp = new VEC3D();
    VEC3D            OldLocation = new VEC3D();
    float           LocationCheckTimer = 0;

    //Overall Car Factors
	VEC3D       Location = new VEC3D();
    VEC3D       Forward = new VEC3D(0, 0, 1);
    VEC3D       Up = new VEC3D(0, 1, 0);
    VEC3D       Right = new VEC3D(1, 0, 0);

    boolean          ActivePop = false;
	boolean          ActiveRight = false;
	boolean          ActiveLeft = false;
	boolean          ActiveBack = false;
    float           AnalogRight = 1;
    float           AnalogLeft = -1;

    float           ChassisPitch = 0;
    float           ChassisPitchVelocity = 0;
    float           ChassisRoll = 0;
    float           ChassisRollVelocity = 0;
    float           ChassisY = 0;
    float           ChassisVelocity = 0;

    int           CurrentNode = 0;
    int           CurrentLap = 0;

    int           RoofOnGround = 0;

    float           WheelAngleTarget = 0; //Direction to lerp wheels towards

    float           AccelerationAnalog = 0;

    float           EnginePower = 0;

    float TimeOffGround;

    void deactivateLeft()
    {
        ActiveLeft = false;
      Front_Left_Wheel.ActiveLeft = false;
      Front_Right_Wheel.ActiveLeft = false;
    }
    void deactivateRight()
    {
        ActiveRight = false;
      Front_Left_Wheel.ActiveRight = false;
      Front_Right_Wheel.ActiveRight = false;
    }
    void deactivateBack()
    {
        ActiveBack = false;
    }

    public String assembleFileString (){
        String str = "";
        while (!File.eof ())
            str = str + File.readLine() + "\n";
        File.close();
        File = null;
        return str;
    }

    void AIThink(float dt)
    {
        if (Main.MainRef.ActiveTrack.CheckPoints < 1)
            return;
        if (RaceComplete)
        {
            if (Front_Left_Wheel.RotationalVelocity < 0.01f)
                deactivateBack();
            return;
        }
        if (!AIReverse)
        {
          LocationCheckTimer += dt;
          if (LocationCheckTimer > 2)
          {
              LocationCheckTimer = 0;
              Temp.setEqual(Location);
              Temp.subtract(OldLocation);
              Temp.Y = 0;
              if (Temp.length() < 16)
              {
                AIReverse = true;
                AIReverseTimer = 0;
                CurrentNode = findNearestNode();
                CurrentNode --;
                if (CurrentNode<0)
                  CurrentNode  = Main.MainRef.ActiveTrack.CheckPoints;
              }
              OldLocation.setEqual(Location);
          }
        }

        AnalogRight = 1;
        AnalogLeft = -1;
        AccelerationAnalog = 1;
        if (AIReverse)
        {
            activateBack();
            deactivateForward();
            if (AIReverseTimer > 5)
            {
                LocationCheckTimer = -2;
                AIReverse = false;
            }
            AIReverseTimer += dt;
        }
        else
        {
            deactivateBack();
            activateForward();
        }
          deactivateLeft();
          deactivateRight();

        if (RoofOnGround >= 3)
            if (TimeOffGround > 2)
                pop();

        //Check point system
        Temp.setEqual(Location);
        Temp.Y = Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][0].Y + 10;
        Temp2.setEqual(Location);
        Temp.Y = Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][0].Y;
        if(
          VEC3D.SqrDistance(
            Temp2,
            Temp,
            Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][0],
            Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][1])
          < 5000)
        {
          //Node reached!
          if (AIReverse)
          {
              LocationCheckTimer = -2;
              AIReverse = false;
          }
          CurrentNode++;
          if (CurrentNode > Main.MainRef.ActiveTrack.CheckPoints )
          {
            CurrentNode = 0;
            return;
          }
        }

        if (CurrentLap >= Main.MainRef.ActiveTrack.Laps)
            if (CurrentNode >= 0)
            {
                Temp2.setEqual(Main.MainRef.ActiveTrack.CheckPoint[0][1]);
                Temp2.subtract(Main.MainRef.ActiveTrack.CheckPoint[0][0]);
                Temp3.setEqual(Location);
                Temp3.subtract(Main.MainRef.ActiveTrack.CheckPointCenter[0]);
                float angle = Library_Math.radiansToDegrees((float)Math.atan2(Temp2.X, Temp2.Z)) - Library_Math.radiansToDegrees((float)Math.atan2(Temp3.X, Temp3.Z));
                angle +=  90;
                while (angle>= 180.0f)
                {
                  angle -= 360.0f;
                }
                while (angle < -180.0f)
                {
                  angle += 360.0f;
                }
                if (Math.abs(angle) > 90)
                {
                  RaceComplete = true;
                  deactivateForward();
                  deactivateLeft();
                  deactivateRight();
                  activateBack();
                  if (Main.MainRef.random.nextFloat() < 0.5f)
                    activateLeft();
                  else
                    activateRight();
                }
            }
        //Target closest section of the line (high precision)
        //So they round corners
        Temp.setEqual(Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][1]);
        Temp.subtract(Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][0]);
        Temp.normalize();
        float max;
        float amt;
        int axis = 0;
        if (Math.abs(Temp.Z) > Math.abs(Temp.X))
        {
          axis = 1;
          //Z is more than x, how's y
          if (Math.abs(Temp.Y) > Math.abs(Temp.Z))
          {
            axis = 2;
          }
        }
        else
        {
          //z is less than x, how's y
          if (Math.abs(Temp.Y) > Math.abs(Temp.X))
          {
            axis = 2;
          }
        }
        max = 0;
        amt = 0;
        switch (axis)
        {
          case 0: //x
            max = (Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][1].X - Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][0].X) / Temp.X;
            amt = (Location.X - Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][0].X) / Temp.X;
            break;
          case 1: //z
            max = (Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][1].Z - Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][0].Z) / Temp.Z;
            amt = (Location.Z - Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][0].Z) / Temp.Z;
            break;
          default:
            max = (Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][1].Y - Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][0].Y) / Temp.Y;
            amt = (Location.Y - Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][0].Y) / Temp.Y;
            break;
        }
        Temp3.setEqual(Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][0]);
        if (!(amt >= 0 && amt <= max))
        {
            //Not in between, so it's at one end or another
            if (Library_Math.distance3D(Location.X, Location.Y, Location.Z, Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][0].X, Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][0].Y, Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][0].Z) < Library_Math.distance3D(Location.X, Location.Y, Location.Z, Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][1].X, Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][1].Y, Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][1].Z))
            {
              Temp3.setEqual(Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][0]);
            }
            else
            {
              Temp3.setEqual(Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][1]);
            }
        }
        else
        {
            Temp.multiply(amt);
            Temp3.add(Temp);
        }

//        Find the desired angle
        float toX = Temp3.X;
        float toZ = Temp3.Z;
        Temp.setEqual(Forward);
        if (AIReverse)
          Temp.multiply(-1);

        float angle = Library_Math.radiansToDegrees((float)Math.atan2(Temp.X, Temp.Z));
          angle = Library_Math.radiansToDegrees((float)Math.atan2(toX - Location.X, toZ - Location.Z)) - angle;
        if (angle > 180)
          angle -= 360;
        if (angle < -180)
          angle += 360;
        if (AIReverse)
          angle = -angle;
        WheelAngleTarget = angle;


        if (WheelAngleTarget > Front_Left_Wheel.TurnRange)
        {
          WheelAngleTarget = Front_Left_Wheel.TurnRange;
        }
        if (WheelAngleTarget < -Front_Left_Wheel.TurnRange)
        {
          WheelAngleTarget = -Front_Left_Wheel.TurnRange;
        }
        Front_Left_Wheel.YAngle = WheelAngleTarget;
        Front_Right_Wheel.YAngle = WheelAngleTarget;

        Front_Left_Wheel.ActiveLeft = true;
        Front_Right_Wheel.ActiveLeft = true;
        Rear_Left_Wheel.ActiveLeft = true;
        Rear_Right_Wheel.ActiveLeft = true;


        //Drift
        if (Math.abs(angle) < 130 || AIReverse)
        {
            AccelerationAnalog = 1 * AISkill;
        }
        else
        {
          AccelerationAnalog =  Math.abs(angle/60) - 0.1f;
          if (AccelerationAnalog > 0.7f)
            AccelerationAnalog = 0.7f;
          AccelerationAnalog = (1.0f - AccelerationAnalog) * AISkill;
        }
    }

    void checkInWorld()
    {
      boolean InGround = false;
      Temp.setEqual(Location);
      if (((WTContainer)Group).checkCollision(Temp.X, Temp.Y - 2000, Temp.Z, false, 0x0fffffff) == null)
      {
        InGround = true;
      }
      if (InGround)
      {
          //No ground below: move back to the last good point
          Main.MainRef.Wt.outDebugString("IN SPACE");
          LastGoodLocation.Y += 0.1f;
          Location.setEqual(LastGoodLocation);
          Forward.setEqual(LastGoodForward);
          Up.setEqual(LastGoodUp);
		  ((WTContainer)Group).setPosition(Location.X, Location.Y, Location.Z);
          Right.X = (Up.Y * Forward.Z) - (Up.Z * Forward.Y);
          Right.Y = (Up.Z * Forward.X) - (Up.X * Forward.Z);
          Right.Z = (Up.X * Forward.Y) - (Up.Y * Forward.X);
          Right.normalize();
          Front_Left_Wheel.arrange(Location, Forward, Up, Right, false);
          Front_Right_Wheel.arrange(Location, Forward, Up, Right, false);
          Rear_Left_Wheel.arrange(Location,Forward,Up,Right,false);
          Rear_Right_Wheel.arrange(Location, Forward, Up, Right, false);
          Front_Left_Wheel.LastLocation.setEqual(Front_Left_Wheel.Location);
          Front_Right_Wheel.LastLocation.setEqual(Front_Right_Wheel.Location);
          Rear_Left_Wheel.LastLocation.setEqual(Rear_Left_Wheel.Location);
          Rear_Right_Wheel.LastLocation.setEqual(Rear_Right_Wheel.Location);
          Front_Left_Wheel.Velocity.Y += 1.0f;
          Front_Right_Wheel.Velocity.Y += 1.0f;
          Rear_Left_Wheel.Velocity.Y += 1.0f;
          Rear_Right_Wheel.Velocity.Y += 1.0f;
      }
      else
      {
        LastGoodLocation.setEqual(Location);
        LastGoodUp.setEqual(Up);
        LastGoodForward.setEqual(Forward);
      }
    }

    void showGlider()
    {
      if (GliderVisible == false)
      {
		Group.addObject(Main.MainRef.GlobalMedia.Glider.Model);
		((WTContainer)Main.MainRef.GlobalMedia.Glider.Model).setPosition(0,0,0);
		((WTContainer)Main.MainRef.GlobalMedia.Glider.Model).setOrientation(0,1,0,0);
        GliderVisible = true;
        Main.MainRef.GlobalMedia.Glider.Model.playMotion("loop", 1);
      }
    }

    void pop()
    {
      if (Main.MainRef.GameState == 1)
        if (RoofOnGround >= 1 || Front_Left_Wheel.InContact || Front_Right_Wheel.InContact || Rear_Left_Wheel.InContact || Rear_Right_Wheel.InContact)
        {
            LastCamUp.fill(0, 1, 0);
            LastCamVec.setEqual(Forward);
            LastCamVec.multiply(-1);

            Up.fill(0, 1, 0);
            Forward.setEqual(Temp);
            Forward.Y = 0;
            Forward.normalize();

            Right.X = (Up.Y * Forward.Z) - (Up.Z * Forward.Y);
            Right.Y = (Up.Z * Forward.X) - (Up.X * Forward.Z);
            Right.Z = (Up.X * Forward.Y) - (Up.Y * Forward.X);
            Right.normalize();
            Location.Y += 50;
          //After messing with up, fix it
		  ((WTContainer)Group).setAbsoluteOrientationVector(Forward.X, Forward.Y, Forward.Z, Up.X, Up.Y, Up.Z);
		  setPosition(Location.X, Location.Y, Location.Z);
            Front_Left_Wheel.RotationalVelocity = 0;
            Front_Right_Wheel.RotationalVelocity = 0;
            Rear_Left_Wheel.RotationalVelocity = 0;
            Rear_Right_Wheel.RotationalVelocity = 0;
            Front_Left_Wheel.InContact = false;
            Front_Right_Wheel.InContact = false;
            Rear_Left_Wheel.InContact = false;
            Rear_Right_Wheel.InContact = false;
            EnginePower = 0;
            Front_Left_Wheel.Velocity.fill(0,0,0);
            Front_Right_Wheel.Velocity.fill(0,0,0);
            Rear_Left_Wheel.Velocity.fill(0,0,0);
            Rear_Right_Wheel.Velocity.fill(0,0,0);
            Front_Left_Wheel.Skidding = false;
            Front_Left_Wheel.TimeOutSkid = 10;
            Front_Right_Wheel.Skidding = false;
            Front_Right_Wheel.TimeOutSkid = 10;
            Rear_Left_Wheel.Skidding = false;
            Rear_Left_Wheel.TimeOutSkid = 10;
            Rear_Right_Wheel.Skidding = false;
            Rear_Right_Wheel.TimeOutSkid = 10;
            ChassisY = 0;
            ChassisVelocity = 0;
            ChassisRoll = 0;
            ChassisRollVelocity = 0;
            ChassisPitch = 0;
            ChassisPitchVelocity = 0;
            Front_Left_Wheel.resetPosition(Location,Forward,Up,Right);
            Front_Right_Wheel.resetPosition(Location,Forward,Up,Right);
            Rear_Left_Wheel.resetPosition(Location,Forward,Up,Right);
            Rear_Right_Wheel.resetPosition(Location,Forward,Up,Right);
      }
      ActivePop = false;
    }

}
