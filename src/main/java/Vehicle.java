import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTFile;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTObject;
import wildtangent.webdriver.WTOnLoadEvent;
import wildtangent.webdriver.WTVector3D;

public class Vehicle implements WTOnLoadEvent, Global
{

    VEC3D CameraTarget = new VEC3D();
    VEC3D CameraTargetLook = new VEC3D();
    VEC3D LastCamVec = new VEC3D(0, -999, 0);
    VEC3D LastCamUp = new VEC3D(0, 1, 0);
    VEC3D Temp = new VEC3D();
    VEC3D Temp2 = new VEC3D();
    VEC3D Temp3 = new VEC3D();
    VEC3D Temp4 = new VEC3D();
    VEC3D Temp5 = new VEC3D();
    VEC3D Temp6 = new VEC3D();
    VEC3D Temp7 = new VEC3D();
    VEC3D TempUp = new VEC3D();
    VEC3D TempA = new VEC3D();
    VEC3D TempB = new VEC3D();
    VEC3D TrackCheckPointDistance = new VEC3D();

    WTObject HitObject;
    char hit;

    Media_Object_Reflection TexMap;

    boolean HasShadow = false;

    float CameraOrbit = 0f;
    int WheelTick = 0;

    int LocalShadow = 255;
    float CurrentLocalShadow = 255;

    float ReflectionOffset = 0;

    boolean EnginePlaying;
    float EngineTime = 0;
    boolean RollPlaying = false;


    VEC3D CamOldNormal = new VEC3D(0, 1, 0);
    VEC3D CamTargetNormal = new VEC3D(0, 1, 0);
    VEC3D CamLastNormal = new VEC3D(0, 1, 0);
    VEC3D CamUp = new VEC3D(0, 1, 0);

    VEC3D SwingVEC3D = new VEC3D(0, 0, 1);
    VEC3D TargetUp = new VEC3D(0, 1, 0);

    boolean GlidingOff = false;
    boolean CheckpointA = false;
    boolean CheckpointB = false;
    float SwingAngle = 0;
    float SwingTarget = 0;
    float TargetRaise = 160;
    float TargetDolly = 215;
    float TargetPtRaise = 90;
    float LastRotAngle = 0;

    float AISkill = 1.0f;

    boolean RaceComplete = false;

    VEC3D GliderVelocity = new VEC3D(0, 0, 0);
    float Roll = 0;
    float Pitch = 0;
    float RollMax = 60;
    float PitchMax = 45;
    float PitchVelocity = 0;
    float RollVelocity = 0;
    float MaxVelocity = 100;
    boolean GliderVisible = false;
    int Pan = 0;

    Vehicle Next;
    Vehicle Last;

    Entity_Object Chassis_Reference;
    int TrackBlock = 0;

    WTVector3D TempVector;

    float EngineStartTimer = 0;

    WTFile File;
    String Path;
    String Name = "";

    int LastBestNode = 0;

    boolean Active = false;
    boolean Loaded = false;
    boolean Visible = false;
    boolean HasAnimation = false;

    boolean AIReverse = false;
    float AIReverseTimer = 0;

    WTGroup Group;
    WTGroup BrakeLights;

    Wheel Front_Left_Wheel, Front_Right_Wheel, Rear_Left_Wheel, Rear_Right_Wheel;

    VEC3D LastForward = new VEC3D();
    VEC3D LastUp = new VEC3D();

    VEC3D Chassis_Offset = new VEC3D();
    VEC3D Front_Left_WheelV = new VEC3D();
    VEC3D Front_Right_WheelV = new VEC3D();
    VEC3D Rear_Left_WheelV = new VEC3D();
    VEC3D Rear_Right_WheelV = new VEC3D();

    VEC3D LastGoodLocation = new VEC3D();
    VEC3D LastGoodForward = new VEC3D();
    VEC3D LastGoodUp = new VEC3D();

    VEC3D LocalRoll = new VEC3D();
    VEC3D LocalOffset = new VEC3D();
    VEC3D Extensor = new VEC3D();

    VEC3D Ray = new VEC3D();
    VEC3D FLShadow = new VEC3D();
    VEC3D FRShadow = new VEC3D();
    VEC3D RLShadow = new VEC3D();

    VEC3D ScrapeVelocity = new VEC3D();
    VEC3D ImpactLocation = new VEC3D();
    VEC3D Difference = new VEC3D();
    VEC3D Reflection = new VEC3D();

    VEC3D OldLocation = new VEC3D();

    boolean AllowsBrakeLights = false;

    WTGroup Headlight1;
    WTGroup Headlight2;
    WTGroup HeadlightG1;
    WTGroup HeadlightG2;

    VEC3D HeadlightLocation1 = new VEC3D(0, 0, 1);
    VEC3D HeadlightLocation2 = new VEC3D(0, 0, 1);

    float HOpacity1 = 0;
    float HOpacity2 = 0;

    boolean HVisible1 = false;
    boolean HVisible2 = false;

    WTGroup Brakelight1;
    WTGroup Brakelight2;
    WTGroup BrakelightG1;
    WTGroup BrakelightG2;

    VEC3D BrakelightLocation1 = new VEC3D(0, 0, 1);
    VEC3D BrakelightLocation2 = new VEC3D(0, 0, 1);

    float BOpacity1 = 0;
    float BOpacity2 = 0;

    boolean BVisible1 = false;
    boolean BVisible2 = false;
    float LocationCheckTimer = 0;

    Entity_Object_Standard BrakeLightGlow[] = new Entity_Object_Standard[6];
    int BrakeLightGlows = 0;

    boolean BrakeLightsVisible = false;

    VEC3D Scrape[] = new VEC3D[30];
    VEC3D Roof[] = new VEC3D[30];

    int Scrapes = 0;
    int RoofPoints = 0;

    boolean Scraping = false;
    float ScrapingTimeOut = 0;
    boolean ChassisTilt = false;

    Shadow shadow;
    boolean AllowAnimation = false;
    VEC3D NewLocation = new VEC3D();
    VEC3D Location = new VEC3D();
    VEC3D Velocity = new VEC3D();
    VEC3D LastVelocity = new VEC3D();

    VEC3D WheelbaseLocation = new VEC3D();
    VEC3D NewWheelbaseLocation = new VEC3D();


    VEC3D Forward = new VEC3D(0, 0, 1);
    VEC3D Up = new VEC3D(0, 1, 0);
    VEC3D Right = new VEC3D(1, 0, 0);

    boolean HandbrakeActive = false;
    boolean ActiveShift = false;
    boolean ActiveHandbrake = false;
    boolean ActiveForward = false;
    boolean ActiveBack = false;
    boolean ActiveRight = false;
    boolean ActiveLeft = false;
    boolean ActivePop = false;

    float AnalogRight = 1;
    float AnalogLeft = -1;

    float RollStiffness = 0;
    float PitchStiffness = 0;
    float ShockStiffness = 0;

    float TargetPitch = 0;
    float TargetRoll = 0;
    float ChassisPitch = 0;
    float ChassisPitchVelocity = 0;

    float ChassisRoll = 0;
    float ChassisRollVelocity = 0;
    float ChassisBaseY = 0;
    float ChassisY = 0;
    float ChassisVelocity = 0;
    float LastLocalRollX = 0;
    float LastLocalRollZ = 0;

    boolean ChassisBaseCalculated = false;


    float Turn_Acceleration = 0;
    float AccelerationForce = 0;
    float ForwardAcceleration = 0;
    float ReverseAcceleration = 0;
    float BrakingForce = 1;
    float DecelerationForce = 1;
    float ForwardAccelerationCurve = 0;
    float ReverseAccelerationCurve = 0;

    float CollisionRadius = 30.0f;

    boolean AIActive = false;

    int CurrentNode = 0;
    int CurrentLap = 0;
    int CurrentCheckPoint = 0;
    int RoofOnGround = 0;

    float TrackDistance = 0;
    int Place = 0;
    int PreviousPlace = 1;
    float PlaceTimeChange = 0;

    float SkidVolume = 0;
    float SkidVolumeTarget = 0;

    float WheelAngleTarget = 0;

    float AccelerationAnalog = 0;
    float BrakeAnalog = 0;

    float RPM = 0;
    float EnginePower = 0;
    float MaxEnginePower = 3000;
    float MaxReverseEnginePower = 1200;
    float GearRatio[] = {0.1f, 0.1f, 0.1f, 0.3f, 0.5f, 0.8f, 1.0f, 1.0f};
    float GearGate[];
    float GearPitch[];
    float GearLowGate[];
    int Gear;
    boolean InReverse;
    boolean InDrive;
    boolean ChassisVisible;
    boolean OnGround;
    float TimeOffGround;

    boolean OnScreen;

    int ShadowType;

    WTGroup TestGroup;
    boolean GliderDetached;
    float GliderTimeout;

    boolean HasSkis;

    void activateLeft()
    {
        ActiveLeft = true;
        Front_Left_Wheel.ActiveLeft = true;
        Front_Right_Wheel.ActiveLeft = true;
    }

    void calculateTrackDistance()
    {
        int ValidCP;

        if (Main.MainRef.ActiveTrack.CheckPoints < 1)
            return;
        ValidCP = findNearestNode();


        TrackDistance = (CurrentLap) * (1 + Main.MainRef.ActiveTrack.CheckPoints) + 1 + ValidCP;

        float Angle;

        Temp2.setEqual(Main.MainRef.ActiveTrack.CheckPoint[ValidCP][1]);
        Temp2.subtract(Main.MainRef.ActiveTrack.CheckPoint[ValidCP][0]);

        Temp3.setEqual(Location);
        Temp3.subtract(Main.MainRef.ActiveTrack.CheckPointCenter[ValidCP]);

        {
            float S, C;
            S = (float) Math.atan2(Temp2.X, Temp2.Z);
            S = Library_Math.radiansToDegrees(S);
            C = (float) Math.atan2(Temp3.X, Temp3.Z);
            C = Library_Math.radiansToDegrees(C);
            Angle = S - C;
            Angle += 90;
        }


        while (Angle >= 180) Angle -= 360;
        while (Angle < -180) Angle += 360;

        int Backwards = 0;
        float BackwardsNumber = 1;
        // Neighbouring checkpoint used to measure progress between checkpoints
        int Last;

        if (Math.abs(Angle) < 90)
        {
            if (this == Main.MainRef.Player)
            {
                CurrentNode = ValidCP + 1;
                if (CurrentNode > Main.MainRef.ActiveTrack.CheckPoints)
                    CurrentNode = 0;
            }

            Last = ValidCP - 1;
            if (Last < 0) Last = Main.MainRef.ActiveTrack.CheckPoints - 1;

            BackwardsNumber = -1;


            if (CheckpointA && CheckpointB && ValidCP < 1)
            {
                TrackDistance += 1 * (1 + Main.MainRef.ActiveTrack.CheckPoints);
            }

            if ((ValidCP > Main.MainRef.ActiveTrack.NodeCenter && !CheckpointB) ||
                ValidCP <= Main.MainRef.ActiveTrack.NodeCenter && CheckpointA && !CheckpointB)
            {
                TrackDistance -= 1 * (1 + Main.MainRef.ActiveTrack.CheckPoints);
            }

            if (ValidCP >= LastBestNode - 2 && ValidCP <= LastBestNode)
            {
                LastBestNode = ValidCP;
            }

            if (ValidCP == Main.MainRef.ActiveTrack.NodeCenter && !CheckpointA)
                CheckpointB = true;
        }
        else
        {
            Last = ValidCP + 1;
            if (Last > Main.MainRef.ActiveTrack.CheckPoints) Last = 0;

            if (this == Main.MainRef.Player)
                CurrentNode = Last;

            if (ValidCP == Main.MainRef.ActiveTrack.NodeCenter)
                CheckpointA = true;

            if ((ValidCP >= Main.MainRef.ActiveTrack.NodeCenter && !CheckpointB) ||
                ValidCP < Main.MainRef.ActiveTrack.NodeCenter && CheckpointA && !CheckpointB)
            {
                TrackDistance -= 1 * (1 + Main.MainRef.ActiveTrack.CheckPoints);
            }

            // Both checkpoints passed and the last node reached: the lap is finished
            if (CheckpointA && CheckpointB && ValidCP >= Main.MainRef.ActiveTrack.CheckPoints)
            {
                if (Main.MainRef.SelectedCourse == 1)
                {
                    Main.MainRef.Track3Millis = (int) Main.MainRef.hud.RaceMilliseconds;
                    Main.MainRef.Track3Secs = (int) Main.MainRef.hud.RaceSeconds;
                    Main.MainRef.Track3Mins = (int) Main.MainRef.hud.RaceMinutes;
                    CheckpointA = false;
                    CheckpointB = false;
                    RaceComplete = true;
                    deactivateForward();
                    deactivateLeft();
                    deactivateRight();
                    activateBack();

                    if (Main.MainRef.random.nextFloat() < 0.5f)
                        activateLeft();
                    else
                        activateRight();

                    Main.MainRef.hud.endRace();
                }
                else
                {
                    Main.MainRef.Track1Millis = (int) Main.MainRef.hud.RaceMilliseconds;
                    Main.MainRef.Track1Secs = (int) Main.MainRef.hud.RaceSeconds;
                    Main.MainRef.Track1Mins = (int) Main.MainRef.hud.RaceMinutes;
                    CheckpointA = false;
                    CheckpointB = false;
                    Main.MainRef.GameState = 11;
                    Main.MainRef.hud.hide();
                    Main.MainRef.ActiveTrack.cinematic.position();
                    Main.MainRef.ActiveTrack.cinematic.cposition();
                }
            }

            LastBestNode = ValidCP;
        }

        float Dist = 0;

        Temp2.setEqual(Main.MainRef.ActiveTrack.CheckPointCenter[Last]);
        Temp2.Y = 0;
        Temp.setEqual(Temp2);
        Temp.Y = 10;
        Dist = VEC3D.SqrDistance(Temp2, Temp, Main.MainRef.ActiveTrack.CheckPoint[ValidCP][0],
            Main.MainRef.ActiveTrack.CheckPoint[ValidCP][1]);
        Temp2.setEqual(Location);
        Temp2.Y = 0;
        Temp.setEqual(Temp2);
        Temp.Y = 10;
        float Dist2 = VEC3D.SqrDistance(Temp2, Temp, Main.MainRef.ActiveTrack.CheckPoint[ValidCP][0],
            Main.MainRef.ActiveTrack.CheckPoint[ValidCP][1]);
        Dist2 /= Dist;
        if (Dist2 > 0.99f) Dist2 = 0.99f;
        TrackDistance += Dist2 * BackwardsNumber;
    }


    void activateBack()
    {
        ActiveBack = true;
    }

    public void onLoadComplete(WTObject Obj)
    {
        String Data;


        Data = assembleFileString();
        parseDescriptor(Data);
    }


    void accelerate(float MultiTurbo, float TurboSpeed)
    {
        if (Front_Left_Wheel.InContact || Front_Right_Wheel.InContact ||
                Rear_Left_Wheel.InContact || Rear_Right_Wheel.InContact)
        {
            EnginePower += ForwardAcceleration * MultiTurbo;
            if (EnginePower > MaxEnginePower * TurboSpeed)
                EnginePower = MaxEnginePower * TurboSpeed;
        }

        Front_Left_Wheel.addRotationalForce(AccelerationForce * MultiTurbo);
        Front_Right_Wheel.addRotationalForce(AccelerationForce * MultiTurbo);
        Rear_Left_Wheel.addRotationalForce(AccelerationForce * MultiTurbo);
        Rear_Right_Wheel.addRotationalForce(AccelerationForce * MultiTurbo);
        Front_Left_Wheel.Accelerating = true;
        Front_Right_Wheel.Accelerating = true;
        Rear_Left_Wheel.Accelerating = true;
        Rear_Right_Wheel.Accelerating = true;
    }

    void activateHandbrake()
    {
        if (HandbrakeActive == false)
        {
            HandbrakeActive = true;
        }
    }


    public void hide()
    {
        if (Visible)
        {
            Visible = false;
            if (GliderDetached && GliderVisible)
            {
                GliderVisible = false;

                Main.MainRef.wt_stage.StageGroup.removeObject(Main.MainRef.GlobalMedia.Glider.Model);
                Main.MainRef.GlobalMedia.Glider.Model.stopMotion("loop");
            }


            hideGlider();

            if (Main.MainRef.HangGliding)
            {
                Main.MainRef.camera.Camera.removeObject(Group);
            }
            else
                Main.MainRef.wt_stage.StageGroup.removeObject(Group);
        }
    }

    void deactivateForward()
    {
        ActiveForward = false;
    }

    void hideGlider()
    {
        if (GliderVisible)
        {
            Group.removeObject(Main.MainRef.GlobalMedia.Glider.Model);
            Main.MainRef.GlobalMedia.Glider.Model.stopMotion("loop");
            GliderVisible = false;
        }
    }

    void detachGlider()
    {
        if (GliderVisible)
        {
            TempVector = ((WTContainer) Main.MainRef.GlobalMedia.Glider.Model).getAbsolutePosition();
            Temp.fill(TempVector.getX(), TempVector.getY(), TempVector.getZ());

            TempVector = ((WTContainer) Main.MainRef.GlobalMedia.Glider.Model).getAbsoluteOrientationVector();
            Temp2.fill(TempVector.getX(), TempVector.getY(), TempVector.getZ());
            TempVector = ((WTContainer) Main.MainRef.GlobalMedia.Glider.Model).getAbsoluteOrientationUp();
            Temp3.fill(TempVector.getX(), TempVector.getY(), TempVector.getZ());


            Group.removeObject(Main.MainRef.GlobalMedia.Glider.Model);
            Main.MainRef.wt_stage.StageGroup.addObject(Main.MainRef.GlobalMedia.Glider.Model);

            ((WTContainer) Main.MainRef.GlobalMedia.Glider.Model).setPosition(Temp.X, Temp.Y, Temp.Z);
            ((WTContainer) Main.MainRef.GlobalMedia.Glider.Model).setAbsoluteOrientationVector(Temp2.X, Temp2.Y, Temp2.Z,
                Temp3.X, Temp3.Y, Temp3.Z);

            GliderDetached = true;
            GliderTimeout = 4.0f;
            GliderVisible = true;


            Main.MainRef.GlobalMedia.Click.play(false, 127);
        }
    }

    public boolean checkCollision(VEC3D Where, float Radius)
    {
        float Dist = 0;

        Dist = Library_Math.distance3D(Location.X, Location.Y, Location.Z, Where.X, Where.Y, Where.Z);

        if (Dist < CollisionRadius + Radius)
            return true;
        return false;
    }

    public void activate()
    {
        Active = true;

        show();

        if (Main.MainRef.HangGliding)
        {
            showGlider();


            Location.X = 0;
            Location.Y = -40;
            Location.Z = 150;
        }
        if (Main.MainRef.SelectedCourse == 1)
            showGlider();

        setPosition(Location.X, Location.Y, Location.Z);

        // Chassis offset is the negated mean of the wheel positions
        Chassis_Offset.fill(0, 0, 0);
        Chassis_Offset.add(Front_Left_Wheel.RelativeLocation);
        Chassis_Offset.add(Front_Right_Wheel.RelativeLocation);
        Chassis_Offset.add(Rear_Left_Wheel.RelativeLocation);
        Chassis_Offset.add(Rear_Right_Wheel.RelativeLocation);
        Chassis_Offset.divide(-4);

        ChassisY = 0;
        ChassisVelocity = 0;

        OldLocation.setEqual(Location);


        if (Main.MainRef.HangGliding)
        {
            ((WTContainer) Group).setAbsoluteOrientationVector(0, 0, 1, 0, 1, 0);
        }
        else
            ((WTContainer) Group).setAbsoluteOrientationVector(Forward.X, Forward.Y, Forward.Z, Up.X, Up.Y, Up.Z);


        Front_Left_Wheel.updateLocation(Location, Forward, Up, Right);
        Front_Right_Wheel.updateLocation(Location, Forward, Up, Right);
        Rear_Left_Wheel.updateLocation(Location, Forward, Up, Right);
        Rear_Right_Wheel.updateLocation(Location, Forward, Up, Right);


        if (!Main.MainRef.HangGliding)
            Main.MainRef.GlobalMedia.Engine.play(true, 0);
    }

    public void update(float DeltaTime, int Channel, float Zoom)
    {

        if (GliderDetached && GliderVisible)
        {
            GliderTimeout -= DeltaTime;
            if (GliderTimeout < 0)
            {
                GliderVisible = false;

                Main.MainRef.wt_stage.StageGroup.removeObject(Main.MainRef.GlobalMedia.Glider.Model);
                Main.MainRef.GlobalMedia.Glider.Model.stopMotion("loop");
            }
        }


        if (Main.MainRef.GameState == 11 || Main.MainRef.GameState == 13)
            return;
        if (Main.MainRef.HangGliding)
        {
            updateGliderInput(DeltaTime);
            setPosition(Location.X, Location.Y, Location.Z);
            updateHeadlights(DeltaTime);
            return;
        }


        if (Main.MainRef.GameState != 10)
        {
            if (AIActive)
            {
                AIThink(DeltaTime);
            }
            updateInput(DeltaTime);
        }
        updatePhysics(DeltaTime, Channel, Zoom);
    }
}
