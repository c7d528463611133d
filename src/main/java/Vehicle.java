/*
 * Simulates one race vehicle. It loads a text descriptor of tuning values, models and light
 * positions, builds four Wheel objects and a chassis entity, and then turns player or AI input
 * into engine power and wheel forces each frame. The body's orientation is derived from where the
 * wheels ended up, and scrape-point collisions push the body and wheels back. It also drives
 * sound, lights, track progress and the chase-camera targets. Loading is asynchronous: the
 * constructor starts a file read, onLoadComplete gathers the text and parseDescriptor fills the
 * fields and sets Loaded. Many methods share the scratch vectors Temp through Temp7, TempA and
 * TempB.
 */
import java.util.StringTokenizer;
import wildtangent.webdriver.WTCollisionInfo;
import wildtangent.webdriver.WTFile;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTObject;
import wildtangent.webdriver.WTOnLoadEvent;
import wildtangent.webdriver.WTVector3D;

/**
 * Implements WTOnLoadEvent so that the descriptor read started in the constructor calls back into
 * onLoadComplete once the file is available.
 */
public class Vehicle implements WTOnLoadEvent, Global
{

    /**
     * Written by updateCamera as the point the chase camera should move toward; CameraTargetLook
     * below is the point it should look at. Nothing in this class moves the camera itself.
     */
    VEC3D CameraTarget = new VEC3D();
    VEC3D CameraTargetLook = new VEC3D();
    /**
     * A Y of -999 marks that no camera direction has been recorded yet; updateCamera tests for
     * exactly -999 before reusing this vector, and pop resets it to the reversed heading.
     */
    VEC3D LastCamVec = new VEC3D(0, -999, 0);
    VEC3D LastCamUp = new VEC3D(0, 1, 0);
    /**
     * Temp through Temp7, TempUp, TempA and TempB are scratch vectors shared by many methods. A
     * value left in one is overwritten by the next method that uses it. pop reads Temp as its new
     * heading, so its result depends on what the caller last stored there.
     */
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

    /**
     * The object and the first character of its name from the latest scrape-point hit;
     * checkForCollision compares that character with 'I' to decide whether to cancel upward wheel
     * motion.
     */
    WTObject HitObject;
    char hit;

    Media_Object_Reflection TexMap;

    boolean HasShadow = false;

    /**
     * Degrees the end-of-race camera has orbited the car; updateCamera adds 60 per second of frame
     * time while the game is in GAMESTATE_ENDRACE.
     */
    float CameraOrbit = 0f;
    int WheelTick = 0;

    /**
     * Averaged wheel lighting level and the eased value actually applied to the directional stage
     * light; updatePhysics moves CurrentLocalShadow toward LocalShadow at 1000 per second.
     */
    int LocalShadow = 255;
    float CurrentLocalShadow = 255;

    /**
     * Accumulates speed times 0.001 per second and is written as the reflection map's V offset, so
     * the reflection scrolls faster as the car speeds up.
     */
    float ReflectionOffset = 0;

    /**
     * EngineTime is declared here, but the engine sound's pitch is set from wheel speeds in
     * updateSound rather than from this value.
     */
    boolean EnginePlaying;
    float EngineTime = 0;
    boolean RollPlaying = false;


    VEC3D CamOldNormal = new VEC3D(0, 1, 0);
    VEC3D CamTargetNormal = new VEC3D(0, 1, 0);
    VEC3D CamLastNormal = new VEC3D(0, 1, 0);
    VEC3D CamUp = new VEC3D(0, 1, 0);

    /**
     * The direction the chase camera swings around the car. updateCamera turns it a fraction of
     * the remaining angle each frame, and the two camera setup methods seed it from the camera's
     * horizontal offset to the vehicle.
     */
    VEC3D SwingVEC3D = new VEC3D(0, 0, 1);
    VEC3D TargetUp = new VEC3D(0, 1, 0);

    /**
     * When set, updateGliderInput ignores the joystick, forces forward and right input and drops
     * the position limits so the glider drifts away along Z.
     */
    boolean GlidingOff = false;
    /**
     * Lap-validation flags that calculateTrackDistance sets around the track's NodeCenter node. A
     * lap only finishes when both are set and the last node has been passed, and both are cleared
     * at that point.
     */
    boolean CheckpointA = false;
    boolean CheckpointB = false;
    float SwingAngle = 0;
    float SwingTarget = 0;
    /**
     * Camera height, distance and look-point height. updateCamera eases them toward 35, 65 and 10,
     * so these larger starting values make the camera begin high and far away and then settle in.
     */
    float TargetRaise = 160;
    float TargetDolly = 215;
    float TargetPtRaise = 90;
    float LastRotAngle = 0;

    /**
     * Multiplies the AI throttle in AIThink; 1 leaves AccelerationAnalog unchanged.
     */
    float AISkill = 1.0f;

    /**
     * Once set, both AIThink and updateInput switch to a coast-and-brake mode, and AIThink stops
     * chasing nodes.
     */
    boolean RaceComplete = false;

    /**
     * Glider motion state used only by updateGliderInput. RollMax and PitchMax cap both the rates
     * and the angles, in the units those rates accumulate in.
     */
    VEC3D GliderVelocity = new VEC3D(0, 0, 0);
    float Roll = 0;
    float Pitch = 0;
    float RollMax = 60;
    float PitchMax = 45;
    float PitchVelocity = 0;
    float RollVelocity = 0;
    float MaxVelocity = 100;
    boolean GliderVisible = false;
    /**
     * Stereo pan for this car's sounds, computed in updatePan from its screen X and clamped to
     * -127..127.
     */
    int Pan = 0;

    Vehicle Next;
    Vehicle Last;

    /**
     * Chassis model entity created from the <CHASSIS> line; its group is a child of Group and
     * carries the light sprites.
     */
    Entity_Object Chassis_Reference;
    int TrackBlock = 0;

    WTVector3D TempVector;

    float EngineStartTimer = 0;

    WTFile File;
    String Path;
    String Name = "";

    /**
     * Search anchor for findNearestNode: only nodes within one index of it (after wraparound) are
     * considered, and it is returned when none qualify.
     */
    int LastBestNode = 0;

    boolean Active = false;
    /**
     * Set at the end of parseDescriptor. isLoaded also requires the chassis and all four wheels to
     * report loaded.
     */
    boolean Loaded = false;
    boolean Visible = false;
    boolean HasAnimation = false;

    /**
     * AI stuck-recovery state. AIReverse is raised when the car barely moves over a two-second
     * check, and AIReverseTimer limits the reversing to about five seconds.
     */
    boolean AIReverse = false;
    float AIReverseTimer = 0;

    /**
     * Root scene group for the whole vehicle. It is placed in the stage group, or in the camera
     * group while hang gliding, so its position is relative to that parent.
     */
    WTGroup Group;
    WTGroup BrakeLights;

    /**
     * Created in parseDescriptor and null until then; activate, update and most helpers
     * dereference them without checks.
     */
    Wheel Front_Left_Wheel, Front_Right_Wheel, Rear_Left_Wheel, Rear_Right_Wheel;

    /**
     * Smoothed heading and up used for drawing. updatePhysics seeds them from Forward and Up when
     * LastForward is still all zero.
     */
    VEC3D LastForward = new VEC3D();
    VEC3D LastUp = new VEC3D();

    /**
     * Body-space offset from the mean wheel position to the model origin. activate computes it,
     * and each physics pass rotates it into world space.
     */
    VEC3D Chassis_Offset = new VEC3D();
    /**
     * Per-pass wheel pushes collected by checkForCollision and added to each wheel's velocity at
     * the end of updatePhysics; they are zeroed before the scrape points are tested.
     */
    VEC3D Front_Left_WheelV = new VEC3D();
    VEC3D Front_Right_WheelV = new VEC3D();
    VEC3D Rear_Left_WheelV = new VEC3D();
    VEC3D Rear_Right_WheelV = new VEC3D();

    /**
     * Last pose that had ground beneath it, saved by checkInWorld and restored when the downward
     * probe finds nothing.
     */
    VEC3D LastGoodLocation = new VEC3D();
    VEC3D LastGoodForward = new VEC3D();
    VEC3D LastGoodUp = new VEC3D();

    /**
     * The averaged velocity expressed in body axes (X right, Y up, Z forward); the change between
     * passes drives chassis pitch and roll.
     */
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

    /**
     * Position at the previous AI stuck check, compared two seconds later to detect a car that has
     * not moved.
     */
    VEC3D OldLocation = new VEC3D();

    boolean AllowsBrakeLights = false;

    WTGroup Headlight1;
    WTGroup Headlight2;
    WTGroup HeadlightG1;
    WTGroup HeadlightG2;

    /**
     * Light positions in chassis space read from the descriptor; updateHeadlights rotates them by
     * the body basis to decide each sprite's visibility.
     */
    VEC3D HeadlightLocation1 = new VEC3D(0, 0, 1);
    VEC3D HeadlightLocation2 = new VEC3D(0, 0, 1);

    /**
     * Sprite opacities between 0 and 1 that fade toward visible or hidden at 5 per second.
     */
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

    /**
     * Body-space contact points from the <SCRAPE> and <ROOF> descriptor lines, with fixed room for
     * 30 of each; Scrapes and RoofPoints count the filled slots.
     */
    VEC3D Scrape[] = new VEC3D[30];
    VEC3D Roof[] = new VEC3D[30];

    int Scrapes = 0;
    int RoofPoints = 0;

    /**
     * Passed to each Wheel.update and cleared before the scrape points are tested in each physics
     * pass.
     */
    boolean Scraping = false;
    float ScrapingTimeOut = 0;
    boolean ChassisTilt = false;

    Shadow shadow;
    boolean AllowAnimation = false;
    VEC3D NewLocation = new VEC3D();
    /**
     * World position of the model origin, rebuilt each pass from the wheel positions plus the
     * rotated Chassis_Offset.
     */
    VEC3D Location = new VEC3D();
    /**
     * Mean of the four wheel velocities; LastVelocity holds the previous pass's value for
     * vertical-acceleration bounce.
     */
    VEC3D Velocity = new VEC3D();
    VEC3D LastVelocity = new VEC3D();

    /**
     * Mean of the four wheel positions; NewWheelbaseLocation is declared alongside it.
     */
    VEC3D WheelbaseLocation = new VEC3D();
    VEC3D NewWheelbaseLocation = new VEC3D();


    /**
     * Body basis. Each rebuild re-derives Right as Up cross Forward, so the three stay
     * perpendicular; the defaults are +Z forward, +Y up and +X right.
     */
    VEC3D Forward = new VEC3D(0, 0, 1);
    VEC3D Up = new VEC3D(0, 1, 0);
    VEC3D Right = new VEC3D(1, 0, 0);

    /**
     * Input flags, set by the activate/deactivate helpers, the AI and the joystick code and
     * consumed by updateInput; pop always clears ActivePop.
     */
    boolean HandbrakeActive = false;
    boolean ActiveShift = false;
    boolean ActiveHandbrake = false;
    boolean ActiveForward = false;
    boolean ActiveBack = false;
    boolean ActiveRight = false;
    boolean ActiveLeft = false;
    boolean ActivePop = false;

    /**
     * Signs applied to Turn_Acceleration by turnRight and turnLeft; AIThink resets them to 1 and
     * -1 on every call.
     */
    float AnalogRight = 1;
    float AnalogLeft = -1;

    /**
     * Stiffness values from the descriptor; the chassis travel limits scale by (1 - stiffness), so
     * a value of 1 allows no travel at all.
     */
    float RollStiffness = 0;
    float PitchStiffness = 0;
    float ShockStiffness = 0;

    /**
     * Visual body motion: pitch, roll and height offsets with their velocities, applied only to
     * the chassis model and not to the physics.
     */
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


    /**
     * Tuning values from the descriptor; the two curves shape how fast AccelerationForce saturates
     * as EnginePower grows.
     */
    float Turn_Acceleration = 0;
    float AccelerationForce = 0;
    float ForwardAcceleration = 0;
    float ReverseAcceleration = 0;
    /**
     * Both start at 1 and are replaced by the descriptor; brake divides by BrakingForce, so it
     * must not be zero.
     */
    float BrakingForce = 1;
    float DecelerationForce = 1;
    float ForwardAccelerationCurve = 0;
    float ReverseAccelerationCurve = 0;

    /**
     * Sphere radius for checkCollision, replaced by <COLLISION_RADIUS>.
     */
    float CollisionRadius = 30.0f;

    boolean AIActive = false;

    /**
     * For AI cars, the checkpoint index being steered toward, advanced in AIThink. For the player,
     * calculateTrackDistance sets it to the node ahead.
     */
    int CurrentNode = 0;
    int CurrentLap = 0;
    int CurrentCheckPoint = 0;
    /**
     * Reset to 0 at the start of each physics pass; while it is non-zero the wheels are arranged
     * with the roof test enabled, and AIThink and updateInput test it before calling pop.
     */
    int RoofOnGround = 0;

    /**
     * Race progress in node units: each lap is worth CheckPoints + 1, plus the current node index
     * and a fraction toward the neighbouring node.
     */
    float TrackDistance = 0;
    int Place = 0;
    int PreviousPlace = 1;
    float PlaceTimeChange = 0;

    /**
     * Skid sound volume eased toward SkidVolumeTarget, which is kept between 1 and 127.
     */
    float SkidVolume = 0;
    float SkidVolumeTarget = 0;

    /**
     * For AI cars, a steering angle in degrees clamped to the wheel's TurnRange; for joystick
     * play, a shaped value between -1 and 1.
     */
    float WheelAngleTarget = 0;

    float AccelerationAnalog = 0;
    float BrakeAnalog = 0;

    /**
     * Average wheel rotational speed times 30, divided by the current gear ratio; updatePhysics
     * compares it with the gear gates.
     */
    float RPM = 0;
    /**
     * Built up by accelerate and accelerateReverse and decayed in updatePhysics; it feeds the
     * AccelerationForce curve.
     */
    float EnginePower = 0;
    float MaxEnginePower = 3000;
    float MaxReverseEnginePower = 1200;
    /**
     * Indexed by Gear, which stays between 2 and 6 in forward, so only entries 2..6 are ever
     * divided into RPM.
     */
    float GearRatio[] = {0.1f, 0.1f, 0.1f, 0.3f, 0.5f, 0.8f, 1.0f, 1.0f};
    float GearGate[] = {0,0,5000,4000,3500,3000,3000}; // upper gate speed per gear
    float GearPitch[] = {2, 1, 1, 2, 3, 4, 5}; // pitch per gear
    float GearLowGate[] = {0,0,0,1000,1500,1500,1500}; // lower gate speed per gear
    /**
     * Starts at 2 and is reset to 2 by shift; updatePhysics moves it up to 6 and down to 2 using
     * the gate arrays.
     */
    int Gear = 2;
    boolean InReverse;
    boolean InDrive = true;
    boolean ChassisVisible = true;
    /**
     * OnGround is true while any wheel is in contact; TimeOffGround counts seconds since that was
     * last true.
     */
    boolean OnGround;
    float TimeOffGround;

    /**
     * Set by updatePan from the projected screen position; when false the smoothing, model
     * placement and shadow drawing are skipped.
     */
    boolean OnScreen;

    int ShadowType;

    WTGroup TestGroup;
    /**
     * Set once the glider has been moved to the stage; GliderTimeout then counts down four seconds
     * before update removes it.
     */
    boolean GliderDetached;
    float GliderTimeout;

    boolean HasSkis;

    /**
     * Only the front wheels receive steering flags, since only they turn in turnLeft and
     * turnRight.
     */
    void activateLeft()
    {
        ActiveLeft = true;
        Front_Left_Wheel.ActiveLeft = true;
        Front_Right_Wheel.ActiveLeft = true;
    }

    /**
     * Computes TrackDistance as whole laps and nodes plus a fraction toward the neighbouring node,
     * and, when the lap conditions hold, finishes the race for this car. It runs once per frame
     * from updatePhysics on pass zero.
     */
    void calculateTrackDistance()
    {
        int ValidCP;

        // Without checkpoints there is no node to measure against, so TrackDistance keeps its
        // previous value.
        if (Main.MainRef.ActiveTrack.CheckPoints < 1)
            return;
        ValidCP = findNearestNode();


        // Nodes are indexed 0..CheckPoints, so a lap holds CheckPoints + 1 of them. With 9
        // checkpoints, lap 1 and nearest node 3, this gives 1 * 10 + 1 + 3 = 14 before the
        // fractional part.
        TrackDistance = (CurrentLap) * (1 + Main.MainRef.ActiveTrack.CheckPoints) + 1 + ValidCP;

        float Angle;

        // Temp2 is the checkpoint line's direction from end 0 to end 1, and Temp3 is the car's
        // offset from the checkpoint centre.
        Temp2.setEqual(Main.MainRef.ActiveTrack.CheckPoint[ValidCP][1]);
        Temp2.subtract(Main.MainRef.ActiveTrack.CheckPoint[ValidCP][0]);

        Temp3.setEqual(Location);
        Temp3.subtract(Main.MainRef.ActiveTrack.CheckPointCenter[ValidCP]);

        {
            float S, C;
            // Angle is the checkpoint line's heading minus the heading of the car from its centre,
            // plus 90, wrapped to -180..180. With the line along +X (90 degrees), a car on the -Z
            // side gives 90 - 180 + 90 = 0 and a car on the +Z side gives 180, wrapping to -180.
            S = (float) Math.atan2(Temp2.X, Temp2.Z);
            S = Library_Math.radiansToDegrees(S);
            C = (float) Math.atan2(Temp3.X, Temp3.Z);
            C = Library_Math.radiansToDegrees(C);
            Angle = S - C;
            Angle += 90;
        }


        while (Angle >= 180) Angle -= 360;
        while (Angle < -180) Angle += 360;

        // Plus one when the car has crossed the nearest checkpoint line, and minus one before it,
        // so the fraction is added past the node and subtracted before it.
        float BackwardsNumber = 1;
        // Neighbouring checkpoint used to measure progress between checkpoints
        int Last;

        // An angle within 90 degrees means the car has not yet crossed the nearest line, so
        // progress is measured back toward the previous node.
        if (Math.abs(Angle) < 90)
        {
            // Only the player's CurrentNode is set here; AI cars advance theirs in AIThink.
            if (this == Main.MainRef.Player)
            {
                CurrentNode = ValidCP + 1;
                if (CurrentNode > Main.MainRef.ActiveTrack.CheckPoints)
                    CurrentNode = 0;
            }

            // The previous node wraps from 0 up to the last index, CheckPoints.
            Last = ValidCP - 1;
            if (Last < 0) Last = Main.MainRef.ActiveTrack.CheckPoints;

            BackwardsNumber = -1;


            // Both flags set while still approaching node 0 means the car is about to finish the
            // lap, so one lap's worth of nodes is added back.
            if (CheckpointA && CheckpointB && ValidCP < 1)
            {
                TrackDistance += 1 * (1 + Main.MainRef.ActiveTrack.CheckPoints);
            }

            // Until CheckpointB is set, nodes in the far half count a lap lower, so a car that
            // starts by reversing over the line does not gain a lap.
            if ((ValidCP > Main.MainRef.ActiveTrack.NodeCenter && !CheckpointB) ||
                ValidCP <= Main.MainRef.ActiveTrack.NodeCenter && CheckpointA && !CheckpointB)
            {
                TrackDistance -= 1 * (1 + Main.MainRef.ActiveTrack.CheckPoints);
            }

            // LastBestNode only moves back here when the match is at most two nodes behind it,
            // which keeps the search window from jumping.
            if (ValidCP >= LastBestNode - 2 && ValidCP <= LastBestNode)
            {
                LastBestNode = ValidCP;
            }

            // CheckpointB is recorded while approaching the middle node before CheckpointA has
            // been set.
            if (ValidCP == Main.MainRef.ActiveTrack.NodeCenter && !CheckpointA)
                CheckpointB = true;
        }
        else
        {
            // After crossing, progress is measured toward the next node, which wraps from
            // CheckPoints back to 0.
            Last = ValidCP + 1;
            if (Last > Main.MainRef.ActiveTrack.CheckPoints) Last = 0;

            if (this == Main.MainRef.Player)
                CurrentNode = Last;

            // Crossing the middle node sets CheckpointA.
            if (ValidCP == Main.MainRef.ActiveTrack.NodeCenter)
                CheckpointA = true;

            // The same one-lap penalty as above, except that the middle node itself also counts as
            // the far half once it has been crossed.
            if ((ValidCP >= Main.MainRef.ActiveTrack.NodeCenter && !CheckpointB) ||
                ValidCP < Main.MainRef.ActiveTrack.NodeCenter && CheckpointA && !CheckpointB)
            {
                TrackDistance -= 1 * (1 + Main.MainRef.ActiveTrack.CheckPoints);
            }

            // Both checkpoints passed and the last node reached: the lap is finished
            if (CheckpointA && CheckpointB && ValidCP >= Main.MainRef.ActiveTrack.CheckPoints)
            {
                // On course 1 the finish time is stored in the Track3 fields, the flags clear, and
                // the car is set to brake and steer randomly left or right before the HUD ends the
                // race.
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

                    // A coin flip between left and right steering, so finished cars do not all
                    // veer the same way.
                    if (Main.MainRef.random.nextFloat() < 0.5f)
                        activateLeft();
                    else
                        activateRight();

                    Main.MainRef.hud.endRace();
                }
                else
                {
                    // On other courses the time is stored in the Track1 fields and the game
                    // switches straight to the cinematic state, hiding the HUD and positioning the
                    // cinematic.
                    Main.MainRef.Track1Millis = (int) Main.MainRef.hud.RaceMilliseconds;
                    Main.MainRef.Track1Secs = (int) Main.MainRef.hud.RaceSeconds;
                    Main.MainRef.Track1Mins = (int) Main.MainRef.hud.RaceMinutes;
                    CheckpointA = false;
                    CheckpointB = false;
                    Main.MainRef.GameState = GAMESTATE_CINEMATIC;
                    Main.MainRef.hud.hide();
                    Main.MainRef.ActiveTrack.cinematic.position();
                    Main.MainRef.ActiveTrack.cinematic.cposition();
                }
            }

            // LastBestNode follows the nearest node whenever the car has crossed it.
            LastBestNode = ValidCP;
        }

        // Dist is the squared distance from the neighbouring node's centre to the current
        // checkpoint line, measured with a short vertical segment at ground level from Y 0 to 10.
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
        // Dist2 measures the car's own ground position the same way, so their ratio is the car's
        // share of the squared gap to the neighbour.
        float Dist2 = VEC3D.SqrDistance(Temp2, Temp, Main.MainRef.ActiveTrack.CheckPoint[ValidCP][0],
            Main.MainRef.ActiveTrack.CheckPoint[ValidCP][1]);
        // For example, if the neighbour is 10000 away and the car is 2500 away, the ratio is 0.25.
        // It is capped at 0.99 so the fraction can never reach the next whole node.
        Dist2 /= Dist;
        if (Dist2 > 0.99f) Dist2 = 0.99f;
        TrackDistance += Dist2 * BackwardsNumber;
    }


    void activateBack()
    {
        ActiveBack = true;
    }

    /**
     * The file-load callback: it reads the whole file into one string and parses it.
     */
    public void onLoadComplete(WTObject Obj)
    {
        parseDescriptor(assembleFileString());
    }


    /**
     * MultiTurbo scales both the power gain and the wheel force, and every caller here passes the
     * frame time in it. TurboSpeed caps EnginePower at that fraction of MaxEnginePower, so with
     * 3000 and 0.6 the cap is 1800.
     */
    void accelerate(float MultiTurbo, float TurboSpeed)
    {
        // Power only builds up while at least one wheel touches the ground; when the car is
        // airborne, the wheels still receive force below.
        if (Front_Left_Wheel.InContact || Front_Right_Wheel.InContact ||
                Rear_Left_Wheel.InContact || Rear_Right_Wheel.InContact)
        {
            EnginePower += ForwardAcceleration * MultiTurbo;
            if (EnginePower > MaxEnginePower * TurboSpeed)
                EnginePower = MaxEnginePower * TurboSpeed;
        }

        // AccelerationForce was computed in the previous updatePhysics, because update runs input
        // before physics.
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


    /**
     * Removes a detached glider that is still showing, hides an attached one, and then removes
     * Group from whichever parent show added it to.
     */
    public void hide()
    {
        if (Visible)
        {
            Visible = false;
            // A detached glider sits in the stage group, not in Group, so it has to be removed
            // from the stage separately.
            if (GliderDetached && GliderVisible)
            {
                GliderVisible = false;

                Main.MainRef.wt_stage.StageGroup.removeObject(Main.MainRef.GlobalMedia.Glider.Model);
                Main.MainRef.GlobalMedia.Glider.Model.stopMotion("loop");
            }


            hideGlider();

            // While hang gliding, Group is parented to the camera rather than the stage, matching
            // show.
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

    /**
     * Removes the glider model from the car's own group and stops its looping motion.
     */
    void hideGlider()
    {
        if (GliderVisible)
        {
            Group.removeObject(Main.MainRef.GlobalMedia.Glider.Model);
            Main.MainRef.GlobalMedia.Glider.Model.stopMotion("loop");
            GliderVisible = false;
        }
    }

    /**
     * Moves the glider from the car's group into the stage group while keeping its world pose, so
     * it stays where it was as the car moves on.
     */
    void detachGlider()
    {
        if (GliderVisible)
        {
            // The absolute position and orientation are read before reparenting, because after the
            // move they would be interpreted relative to the stage.
            TempVector = Main.MainRef.GlobalMedia.Glider.Model.getAbsolutePosition();
            Temp.fill(TempVector.getX(), TempVector.getY(), TempVector.getZ());

            TempVector = Main.MainRef.GlobalMedia.Glider.Model.getAbsoluteOrientationVector();
            Temp2.fill(TempVector.getX(), TempVector.getY(), TempVector.getZ());
            TempVector = Main.MainRef.GlobalMedia.Glider.Model.getAbsoluteOrientationUp();
            Temp3.fill(TempVector.getX(), TempVector.getY(), TempVector.getZ());


            Group.removeObject(Main.MainRef.GlobalMedia.Glider.Model);
            Main.MainRef.wt_stage.StageGroup.addObject(Main.MainRef.GlobalMedia.Glider.Model);

            Main.MainRef.GlobalMedia.Glider.Model.setPosition(Temp.X, Temp.Y, Temp.Z);
            Main.MainRef.GlobalMedia.Glider.Model.setAbsoluteOrientationVector(Temp2.X, Temp2.Y, Temp2.Z,
                Temp3.X, Temp3.Y, Temp3.Z);

            // update counts GliderTimeout down and removes the glider after four seconds.
            GliderDetached = true;
            GliderTimeout = 4.0f;
            GliderVisible = true;


            Main.MainRef.GlobalMedia.Click.play(false, 127);
        }
    }

    /**
     * A sphere test: true when the centres are closer than the sum of the two radii. With the
     * default 30 and a radius of 10, that means within 40 units.
     */
    public boolean checkCollision(VEC3D Where, float Radius)
    {
        float Dist = 0;

        Dist = Library_Math.distance3D(Location.X, Location.Y, Location.Z, Where.X, Where.Y, Where.Z);

        if (Dist < CollisionRadius + Radius)
            return true;
        return false;
    }

    /**
     * Places the car for the race: it shows the model, resets the wheels around Location, computes
     * the chassis offset and starts the engine sound. parseDescriptor must have run first, because
     * the wheels are read here.
     */
    public void activate()
    {
        Active = true;

        show();

        if (Main.MainRef.HangGliding)
        {
            // In hang-gliding mode Group is a child of the camera, so this fixed location sits in
            // front of the camera rather than on the track.
            showGlider();


            Location.X = 0;
            Location.Y = -40;
            Location.Z = 150;
        }
        // Course 1 also carries the glider on the car.
        if (Main.MainRef.SelectedCourse == 1)
            showGlider();

        setPosition(Location.X, Location.Y, Location.Z);

        // Chassis offset is the negated mean of the wheel positions
        Chassis_Offset.fill(0, 0, 0);
        Chassis_Offset.add(Front_Left_Wheel.RelativeLocation);
        Chassis_Offset.add(Front_Right_Wheel.RelativeLocation);
        Chassis_Offset.add(Rear_Left_Wheel.RelativeLocation);
        Chassis_Offset.add(Rear_Right_Wheel.RelativeLocation);
        // Dividing by -4 gives the negated mean. For example, wheels at (±10, -5, ±20) have a mean
        // of (0, -5, 0), so the offset is (0, 5, 0) and the model sits 5 above the wheel centre.
        Chassis_Offset.divide(-4);

        ChassisY = 0;
        ChassisVelocity = 0;

        // Seeds the AI stuck check so the first comparison starts from the spawn point.
        OldLocation.setEqual(Location);


        if (Main.MainRef.HangGliding)
        {
            // The hang-glide model faces straight ahead in camera space instead of following the
            // car's basis.
            Group.setAbsoluteOrientationVector(0, 0, 1, 0, 1, 0);
        }
        else
            Group.setAbsoluteOrientationVector(Forward.X, Forward.Y, Forward.Z, Up.X, Up.Y, Up.Z);


        // Aligns each wheel's world position with the new pose before the first physics pass.
        Front_Left_Wheel.updateLocation(Location, Forward, Up, Right);
        Front_Right_Wheel.updateLocation(Location, Forward, Up, Right);
        Rear_Left_Wheel.updateLocation(Location, Forward, Up, Right);
        Rear_Right_Wheel.updateLocation(Location, Forward, Up, Right);


        // Starts the looping engine sound everywhere except in hang-gliding mode; updateSound then
        // sets its frequency, depth and pan each pass.
        if (!Main.MainRef.HangGliding)
            Main.MainRef.GlobalMedia.Engine.play(true, 0);
    }

    /**
     * The per-frame entry point. The glider timeout runs even during cinematics, hang gliding
     * bypasses the car physics, and during the countdown the physics runs without AI or input.
     * Channel and Zoom are passed through to updatePhysics as its pass index and offset.
     */
    public void update(float DeltaTime, int Channel, float Zoom)
    {

        // Removes a detached glider from the stage once its four-second timeout runs out.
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


        // In the cinematic states the car is frozen, so no input, physics or camera update
        // happens.
        if (Main.MainRef.GameState == GAMESTATE_CINEMATIC || Main.MainRef.GameState == GAMESTATE_CINEMATICB)
            return;
        if (Main.MainRef.HangGliding)
        {
            updateGliderInput(DeltaTime);
            setPosition(Location.X, Location.Y, Location.Z);
            updateHeadlights(DeltaTime);
            return;
        }


        // During the countdown AI and input are skipped, but the physics still settles the car on
        // its wheels.
        if (Main.MainRef.GameState != GAMESTATE_COUNTDOWN)
        {
            if (AIActive)
            {
                AIThink(DeltaTime);
            }
            updateInput(DeltaTime);
        }
        // Runs after input, so forces applied this frame act in this pass.
        updatePhysics(DeltaTime, Channel, Zoom);
    }





    /**
     * Reads the descriptor line by line in a fixed order. The first fields are single tags of the
     * form "<TAG>:value", followed by the chassis, the four wheels, two headlights, two brake
     * lights, and any number of <SCRAPE> and <ROOF> points. A tag that does not match its expected
     * position raises an alert. Finally it links the parts into Group and, when allowed, builds
     * the light sprites.
     */
    void parseDescriptor( String data )
    {
            String temp_1 = null;
            String temp_2 = null;
            float ChassisX = 0, ChassisY = 0, ChassisZ = 0;
            float WheelX, WheelY, WheelZ, WheelMass;
            float WheelSpringStiffness, WheelSteerAngle = 0, MaxTurnVelocity = 0, TurnDamping = 0, RotationalDamping = 0, MaxWheelRotationalVelocity = 0;
            float WheelTraction = 0, RearTraction = 0, HandbrakeTraction = 0, WheelSkidAngle = 0, WheelBounce;

            // Each line is one token, and each line is then split on ':' (and later also on ',')
            // into a tag and its values.
            StringTokenizer descriptor_tokens = new StringTokenizer( data, "\n" );

            String output = null;

            String token;

                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                StringTokenizer string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<NAME>") ){
                    temp_1 = string_tokens.nextToken();
                    // The name is padded with trailing spaces before it is stored.
                    Name = temp_1 + "             ";
                } else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );








                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<SHADOW>") ){
                    // Parsed as a float and truncated, so a value such as "2.0" is accepted as
                    // shadow type 2.
                    ShadowType = Float.valueOf(string_tokens.nextToken()).intValue();
                } else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );








                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                // Values are parsed with Float.valueOf, so a non-numeric value throws
                // NumberFormatException.
                if( output.equalsIgnoreCase("<FORWARD_ACCELERATION_FORCE>") )
                    ForwardAcceleration = Float.valueOf(string_tokens.nextToken());
                else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );







                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<REVERSE_ACCELERATION_FORCE>") )
                    ReverseAcceleration = Float.valueOf(string_tokens.nextToken());
                else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );









                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<BRAKING_FORCE>") )
                    BrakingForce = Float.valueOf(string_tokens.nextToken());
                else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );










                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<DECELERATION_FORCE>") )
                    DecelerationForce = Float.valueOf(string_tokens.nextToken());
                else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );









                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<MAX_TURN_VELOCITY>") )
                    MaxTurnVelocity = Float.valueOf(string_tokens.nextToken());
                else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );







                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<TURN_ACCELERATION>") )
                    Turn_Acceleration = Float.valueOf(string_tokens.nextToken());
                else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );






                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<TURN_DAMPING>") )
                    TurnDamping = Float.valueOf(string_tokens.nextToken());
                else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );








                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<MAX_FORWARD_POWER>") )
                    MaxEnginePower = Float.valueOf(string_tokens.nextToken()).floatValue();
                else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );






                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<MAX_REVERSE_POWER>") )
                    MaxReverseEnginePower = Float.valueOf(string_tokens.nextToken()).floatValue();
                else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );









                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<FORWARD_ACCELERATION_CURVE>") )
                    ForwardAccelerationCurve = Float.valueOf(string_tokens.nextToken()).floatValue();
                else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );








                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<REVERSE_ACCELERATION_CURVE>") )
                    ReverseAccelerationCurve = Float.valueOf(string_tokens.nextToken()).floatValue();
                else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );









                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<ROTATIONAL_DAMPING>") )
                    RotationalDamping = Float.valueOf(string_tokens.nextToken());
                else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );








                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<TRACTION>") )
                    WheelTraction = Float.valueOf(string_tokens.nextToken());
                else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );










                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<REAR_TRACTION>") )
                    RearTraction = Float.valueOf(string_tokens.nextToken());
                else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );









                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<ANGLE_SKID>") )
                    WheelSkidAngle = Float.valueOf(string_tokens.nextToken());
                else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );









                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<HANDBRAKE_TRACTION>") )
                    HandbrakeTraction = Float.valueOf(string_tokens.nextToken());
                else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );







                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<MAX_STEER_ANGLE>") )
                    WheelSteerAngle = Float.valueOf(string_tokens.nextToken());
                else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );








                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<MAX_WHEEL_ROTATIONAL_VELOCITY>") )
                    MaxWheelRotationalVelocity = Float.valueOf(string_tokens.nextToken());
                else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );






                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<PITCH_STIFFNESS>") )
                    PitchStiffness = Float.valueOf(string_tokens.nextToken());
                else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );







                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<ROLL_STIFFNESS>") )
                    RollStiffness = Float.valueOf(string_tokens.nextToken());
                else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );






                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<SHOCK_STIFFNESS>") )
                    ShockStiffness = Float.valueOf(string_tokens.nextToken());
                else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );







                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":" );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<COLLISION_RADIUS>") )
                    CollisionRadius = Float.valueOf(string_tokens.nextToken());
                else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );









                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                // From here on, commas also separate values, so a line can carry a model name
                // followed by coordinates.
                string_tokens = new StringTokenizer( token, ":," );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<ANIMATION>") ){
                    temp_1 = string_tokens.nextToken();
                    // Builds a chassis entity only when a model is named and AllowAnimation is
                    // set. ChassisX, Y and Z are still zero at this point because the chassis line
                    // comes next.
                    if(  !temp_1.equalsIgnoreCase("NONE") && AllowAnimation  ){
                    Chassis_Reference = (Entity_Object_Standard) Main.MainRef.EntityList.add( new Entity_Object_Standard( null, temp_1, ChassisX, ChassisY, ChassisZ ) );
                    }
                } else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );


                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();

                string_tokens = new StringTokenizer( token, ":," );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if ( output.equalsIgnoreCase( "<CHASSIS>" ) ) {
                    temp_1 = string_tokens.nextToken();
                    // After the model name, the chassis line needs three coordinates for the
                    // chassis entity's position.
                    if ( string_tokens.countTokens() < 3 )
                        Main.MainRef.showAlert( "INVALID OBJECT_STANDARD" );
                    else {
                        ChassisX = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        ChassisY = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        ChassisZ = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        Chassis_Reference = (Entity_Object_Standard) Main.MainRef.EntityList.add( new Entity_Object_Standard( null, temp_1, ChassisX, ChassisY, ChassisZ ) );
                        // A collision mask of 0 is set on the chassis model group, while
                        // collisions are tested through Group.checkCollision calls elsewhere in
                        // this class.
                        Chassis_Reference.Group.setCollisionMask( 0 );
                    }
                } else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );







                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":," );
                // Each wheel line is "<TAG>:gearModel,tireModel,x,y,z,mass,stiffness,bounce"; a
                // tire named NONE leaves the tire entity null.
                if ( string_tokens.countTokens() < 3 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if ( output.equalsIgnoreCase( "<FRONT_LEFT_WHEEL>" ) ) {
                    temp_1 = string_tokens.nextToken();
                    temp_2 = string_tokens.nextToken();
                    if ( string_tokens.countTokens() < 5 )
                        Main.MainRef.showAlert( "INVALID OBJECT_STANDARD" );
                    else {
                        WheelX = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        WheelY = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        WheelZ = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        WheelMass = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        WheelSpringStiffness = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        WheelBounce = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        Entity_Object_Standard tire = null;
                        if( !temp_2.equalsIgnoreCase("NONE") )
                            tire = (Entity_Object_Standard) Main.MainRef.EntityList.add( new Entity_Object_Standard( null, temp_2, 0, 0, 0 ) );
                        Entity_Object_Standard gear = (Entity_Object_Standard) Main.MainRef.EntityList.add( new Entity_Object_Standard( null, temp_1, 0, 0, 0 ) );
                        // With skis, the front wheels receive ski media; the rear wheels never do.
                        if( HasSkis )
                            Front_Left_Wheel = new Wheel( gear, tire, WheelX, WheelY, WheelZ, WheelSpringStiffness, WheelSteerAngle, MaxTurnVelocity, MaxWheelRotationalVelocity, WheelMass, TurnDamping, RotationalDamping, WheelTraction, HandbrakeTraction, WheelSkidAngle, true, WheelBounce, Main.MainRef.GlobalMedia.SkiLeft );
                        else
                            Front_Left_Wheel = new Wheel( gear, tire, WheelX, WheelY, WheelZ, WheelSpringStiffness, WheelSteerAngle, MaxTurnVelocity, MaxWheelRotationalVelocity, WheelMass, TurnDamping, RotationalDamping, WheelTraction, HandbrakeTraction, WheelSkidAngle, true, WheelBounce, null );
                        // Marks the player's wheels so the Wheel class can tell them apart from AI
                        // wheels.
                        if( this == Main.MainRef.Player ){
                            Front_Left_Wheel.isPlayer = true;
                        }
                    }
                } else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );






                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":," );
                if ( string_tokens.countTokens() < 3 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if ( output.equalsIgnoreCase( "<FRONT_RIGHT_WHEEL>" ) ) {
                    temp_1 = string_tokens.nextToken();
                    temp_2 = string_tokens.nextToken();
                    if ( string_tokens.countTokens() < 5 )
                        Main.MainRef.showAlert( "INVALID OBJECT_STANDARD" );
                    else {
                        WheelX = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        WheelY = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        WheelZ = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        WheelMass = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        WheelSpringStiffness = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        WheelBounce = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        Entity_Object_Standard tire = null;
                        if( !temp_2.equalsIgnoreCase("NONE") )
                            tire = (Entity_Object_Standard) Main.MainRef.EntityList.add( new Entity_Object_Standard( null, temp_2, 0, 0, 0 ) );
                        Entity_Object_Standard gear = (Entity_Object_Standard) Main.MainRef.EntityList.add( new Entity_Object_Standard( null, temp_1, 0, 0, 0 ) );
                        if( HasSkis )
                            Front_Right_Wheel = new Wheel( gear, tire, WheelX, WheelY, WheelZ, WheelSpringStiffness, WheelSteerAngle, MaxTurnVelocity, MaxWheelRotationalVelocity, WheelMass, TurnDamping, RotationalDamping, WheelTraction, HandbrakeTraction, WheelSkidAngle, false, WheelBounce, Main.MainRef.GlobalMedia.SkiRight );
                        else
                            Front_Right_Wheel = new Wheel( gear, tire, WheelX, WheelY, WheelZ, WheelSpringStiffness, WheelSteerAngle, MaxTurnVelocity, MaxWheelRotationalVelocity, WheelMass, TurnDamping, RotationalDamping, WheelTraction, HandbrakeTraction, WheelSkidAngle, false, WheelBounce, null );
                        if( this == Main.MainRef.Player )
                            Front_Right_Wheel.isPlayer = true;
                    }
                } else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );





                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":," );
                if ( string_tokens.countTokens() < 3 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if ( output.equalsIgnoreCase( "<REAR_LEFT_WHEEL>" ) ) {
                    temp_1 = string_tokens.nextToken();
                    temp_2 = string_tokens.nextToken();
                    if ( string_tokens.countTokens() < 5 )
                        Main.MainRef.showAlert( "INVALID OBJECT_STANDARD" );
                    else {
                        WheelX = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        WheelY = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        WheelZ = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        WheelMass = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        WheelSpringStiffness = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        WheelBounce = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        Entity_Object_Standard tire = null;
                        if( !temp_2.equalsIgnoreCase("NONE") )
                            tire = (Entity_Object_Standard) Main.MainRef.EntityList.add( new Entity_Object_Standard( null, temp_2, 0, 0, 0 ) );
                        Entity_Object_Standard gear = (Entity_Object_Standard) Main.MainRef.EntityList.add( new Entity_Object_Standard( null, temp_1, 0, 0, 0 ) );
                        // Rear wheels get a steer angle of 0 and RearTraction instead of the front
                        // traction. The boolean argument is true for left-side wheels and false
                        // for right-side ones.
                        Rear_Left_Wheel = new Wheel( gear, tire, WheelX, WheelY, WheelZ, WheelSpringStiffness, 0f, MaxTurnVelocity, MaxWheelRotationalVelocity, WheelMass, TurnDamping, RotationalDamping, RearTraction, HandbrakeTraction, WheelSkidAngle, true, WheelBounce, null );
                        if( this == Main.MainRef.Player )
                            Rear_Left_Wheel.isPlayer = true;
                    }
                } else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );







                if ( !descriptor_tokens.hasMoreTokens() )
                    Main.MainRef.showAlert( "PREMATURE END OF FILE IN VEHICLE" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":," );
                if ( string_tokens.countTokens() < 3 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if ( output.equalsIgnoreCase( "<REAR_RIGHT_WHEEL>" ) ) {
                    temp_1 = string_tokens.nextToken();
                    temp_2 = string_tokens.nextToken();
                    if ( string_tokens.countTokens() < 5 )
                        Main.MainRef.showAlert( "INVALID OBJECT_STANDARD" );
                    else {
                        WheelX = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        WheelY = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        WheelZ = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        WheelMass = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        WheelSpringStiffness = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        WheelBounce = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        Entity_Object_Standard tire = null;
                        if( !temp_2.equalsIgnoreCase("NONE") )
                            tire = (Entity_Object_Standard) Main.MainRef.EntityList.add( new Entity_Object_Standard( null, temp_2, 0, 0, 0 ) );
                        Entity_Object_Standard gear = (Entity_Object_Standard) Main.MainRef.EntityList.add( new Entity_Object_Standard( null, temp_1, 0, 0, 0 ) );
                        Rear_Right_Wheel = new Wheel( gear, tire, WheelX, WheelY, WheelZ, WheelSpringStiffness, 0f, MaxTurnVelocity, MaxWheelRotationalVelocity, WheelMass, TurnDamping, RotationalDamping, RearTraction, HandbrakeTraction, WheelSkidAngle, false, WheelBounce, null );
                        if( this == Main.MainRef.Player )
                            Rear_Right_Wheel.isPlayer = true;
                    }
                } else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );


                // The light lines take three comma-separated coordinates after the tag; the first
                // headlight line fills HeadlightLocation1 and the second fills HeadlightLocation2.
                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":," );
                output = string_tokens.nextToken();
                if ( output.equalsIgnoreCase( "<HEADLIGHT>" ) ) {
                    if ( string_tokens.countTokens() < 3 )
                        Main.MainRef.showAlert( "INVALID OBJECT_STANDARD" );
                    else {
                        ChassisX = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        ChassisY = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        ChassisZ = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        HeadlightLocation1.fill( ChassisX,ChassisY,ChassisZ );
                    }
                } else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );

                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":," );
                output = string_tokens.nextToken();
                if ( output.equalsIgnoreCase( "<HEADLIGHT>" ) ) {
                    if ( string_tokens.countTokens() < 3 )
                        Main.MainRef.showAlert( "INVALID OBJECT_STANDARD" );
                    else {
                        ChassisX = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        ChassisY = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        ChassisZ = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        HeadlightLocation2.fill( ChassisX,ChassisY,ChassisZ );
                    }
                } else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );




                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":," );
                output = string_tokens.nextToken();
                if ( output.equalsIgnoreCase( "<BRAKELIGHT>" ) ) {
                    if ( string_tokens.countTokens() < 3 )
                        Main.MainRef.showAlert( "INVALID OBJECT_STANDARD" );
                    else {
                        ChassisX = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        ChassisY = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        ChassisZ = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        BrakelightLocation1.fill( ChassisX,ChassisY,ChassisZ );
                    }
                } else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );


                token = descriptor_tokens.nextToken();
                string_tokens = new StringTokenizer( token, ":," );
                output = string_tokens.nextToken();
                if ( output.equalsIgnoreCase( "<BRAKELIGHT>" ) ) {
                    if ( string_tokens.countTokens() < 3 )
                        Main.MainRef.showAlert( "INVALID OBJECT_STANDARD" );
                    else {
                        ChassisX = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        ChassisY = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        ChassisZ = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        BrakelightLocation2.fill( ChassisX,ChassisY,ChassisZ );
                    }
                } else
                    Main.MainRef.showAlert( "INVALID OBJECT TAG" );







                // All remaining lines are optional contact points. Other tags are skipped without
                // an alert, and at most 30 scrape and 30 roof points fit in the arrays.
                while( descriptor_tokens.hasMoreTokens() ){
                    token = descriptor_tokens.nextToken();
                    string_tokens = new StringTokenizer( token, ":," );
                    temp_1 = string_tokens.nextToken();

                    if ( temp_1.equalsIgnoreCase( "<SCRAPE>" ) ) {
                    if ( string_tokens.countTokens() < 3 )
                        Main.MainRef.showAlert( "INVALID OBJECT_STANDARD" );
                    else {
                        ChassisX = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        ChassisY = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        ChassisZ = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        Scrape[Scrapes] = new VEC3D( ChassisX,ChassisY,ChassisZ );
                        Scrapes++;
                    }
                }

                if ( temp_1.equalsIgnoreCase( "<ROOF>" ) ) {
                    if ( string_tokens.countTokens() < 3 )
                        Main.MainRef.showAlert( "INVALID OBJECT_STANDARD" );
                    else {
                        ChassisX = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        ChassisY = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        ChassisZ = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        Roof[RoofPoints] = new VEC3D( ChassisX,ChassisY,ChassisZ );
                        RoofPoints++;
                    }
                }

            }
            // The shadow is created only when the constructor enabled it; the physics pass checks
            // for null before each use.
            if( HasShadow ) shadow = new Shadow( ShadowType );
            // The chassis and all four wheel groups become children of Group, so moving or hiding
            // Group moves or hides the whole car.
            Group.addObject(Chassis_Reference.Group);
            Group.addObject(Front_Left_Wheel.Group);
            Group.addObject(Front_Right_Wheel.Group);
            Group.addObject(Rear_Left_Wheel.Group);
            Group.addObject(Rear_Right_Wheel.Group);

            // Light sprites exist only for renderer 1 when brake lights were requested.
            // updateHeadlights and destroy repeat this same test before touching them.
            if(Main.MainRef.Renderer==1 && AllowsBrakeLights){
                Headlight1 = Main.MainRef.Wt.createGroup();
                Headlight2 = Main.MainRef.Wt.createGroup();
                Headlight1.attachSurfaceShader(Main.MainRef.GlobalMedia.Headlight.Shader,20,10, Main.MainRef.GlobalMedia.Headlight.Width/2,Main.MainRef.GlobalMedia.Headlight.Height/2);
                Headlight2.attachSurfaceShader(Main.MainRef.GlobalMedia.Headlight.Shader,20,10, Main.MainRef.GlobalMedia.Headlight.Width/2,Main.MainRef.GlobalMedia.Headlight.Height/2);
                // Sprites start fully transparent, and updateHeadlights fades them in.
                Headlight1.setBitmapOpacity(0);
                Headlight2.setBitmapOpacity(0);
                HeadlightG1 = Main.MainRef.Wt.createGroup();
                HeadlightG2 = Main.MainRef.Wt.createGroup();
                HeadlightG1.attachSurfaceShader(Main.MainRef.GlobalMedia.HeadlightGlow.Shader,20,20,Main.MainRef.GlobalMedia.BrakelightGlow.Width/2,Main.MainRef.GlobalMedia.BrakelightGlow.Height/2);
                HeadlightG2.attachSurfaceShader(Main.MainRef.GlobalMedia.HeadlightGlow.Shader,20,20,Main.MainRef.GlobalMedia.BrakelightGlow.Width/2,Main.MainRef.GlobalMedia.BrakelightGlow.Height/2);

                Brakelight1 = Main.MainRef.Wt.createGroup();
                Brakelight2 = Main.MainRef.Wt.createGroup();
                Brakelight1.attachSurfaceShader(Main.MainRef.GlobalMedia.Brakelight.Shader,20,10, Main.MainRef.GlobalMedia.Brakelight.Width/2,Main.MainRef.GlobalMedia.Brakelight.Height/2);
                Brakelight2.attachSurfaceShader(Main.MainRef.GlobalMedia.Brakelight.Shader,20,10, Main.MainRef.GlobalMedia.Brakelight.Width/2,Main.MainRef.GlobalMedia.Brakelight.Height/2);
                Brakelight1.setBitmapOpacity(0);
                Brakelight2.setBitmapOpacity(0);
                BrakelightG1 = Main.MainRef.Wt.createGroup();
                BrakelightG2 = Main.MainRef.Wt.createGroup();
                BrakelightG1.attachSurfaceShader(Main.MainRef.GlobalMedia.BrakelightGlow.Shader,10,10,Main.MainRef.GlobalMedia.BrakelightGlow.Width/2,Main.MainRef.GlobalMedia.BrakelightGlow.Height/2);
                BrakelightG2.attachSurfaceShader(Main.MainRef.GlobalMedia.BrakelightGlow.Shader,10,10,Main.MainRef.GlobalMedia.BrakelightGlow.Width/2,Main.MainRef.GlobalMedia.BrakelightGlow.Height/2);
                // The sprites are children of the chassis group, so they follow its pitch, roll
                // and bounce.
                Chassis_Reference.Group.addObject(Headlight1);
                Chassis_Reference.Group.addObject(Headlight2);
                Headlight1.setPosition(HeadlightLocation1.X,HeadlightLocation1.Y,HeadlightLocation1.Z);
                Headlight2.setPosition(HeadlightLocation2.X,HeadlightLocation2.Y,HeadlightLocation2.Z);
                Chassis_Reference.Group.addObject(HeadlightG1);
                Chassis_Reference.Group.addObject(HeadlightG2);
                HeadlightG1.setPosition(HeadlightLocation1.X,HeadlightLocation1.Y,HeadlightLocation1.Z);
                HeadlightG2.setPosition(HeadlightLocation2.X,HeadlightLocation2.Y,HeadlightLocation2.Z);


                Chassis_Reference.Group.addObject(Brakelight1);
                Chassis_Reference.Group.addObject(Brakelight2);
                Brakelight1.setPosition(BrakelightLocation1.X,BrakelightLocation1.Y,BrakelightLocation1.Z);
                Brakelight2.setPosition(BrakelightLocation2.X,BrakelightLocation2.Y,BrakelightLocation2.Z);
                Chassis_Reference.Group.addObject(BrakelightG1);
                Chassis_Reference.Group.addObject(BrakelightG2);
                BrakelightG1.setPosition(BrakelightLocation1.X,BrakelightLocation1.Y,BrakelightLocation1.Z);
                BrakelightG2.setPosition(BrakelightLocation2.X,BrakelightLocation2.Y,BrakelightLocation2.Z);
            }


            // Set last so that isLoaded cannot report true while the parts are still being built.
            Loaded = true;
	}


    /**
     * Clears the steering flag on the car and on both front wheels, the only wheels activateLeft
     * sets it on.
     */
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


    /**
     * Reads lines until end of file, joining them with newlines, then closes the file and drops
     * the reference, so it can only run once per vehicle.
     */
    public String assembleFileString (){
        String str = "";
        while (!File.eof ())
            str = str + File.readLine() + "\n";
        File.close();
        File = null;
        return str;
    }


    /**
     * AI driving for one frame. It detects being stuck, advances CurrentNode when close enough,
     * ends the race after the final lap, aims at the closest point of the current checkpoint's
     * inner segment, sets the front wheel angles directly, and lowers the throttle for sharp
     * turns.
     */
    void AIThink(float dt)
    {
        if (Main.MainRef.ActiveTrack.CheckPoints < 1)
            return;
        // After finishing, the car keeps its brake-and-steer input until the front-left wheel is
        // barely turning, then releases reverse.
        if (RaceComplete)
        {
            if (Front_Left_Wheel.RotationalVelocity < 0.01f)
                deactivateBack();
            return;
        }
        // Every two seconds the horizontal distance moved is checked. Less than 16 units starts
        // reversing toward the node before the nearest one, wrapping from 0 to the last index.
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

        // Analog inputs are reset every call, so the AI always steers and accelerates at full
        // scale before the throttle is adjusted below.
        AnalogRight = 1;
        AnalogLeft = -1;
        AccelerationAnalog = 1;
        if (AIReverse)
        {
            activateBack();
            deactivateForward();
            // The timer is checked before it is incremented, so reversing lasts just over five
            // seconds. Setting LocationCheckTimer to -2 then gives four seconds before the next
            // stuck check.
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

        // A car on its roof that has also been off the ground for more than two seconds is flipped
        // upright.
        if (RoofOnGround >= 3)
            if (TimeOffGround > 2)
                pop();

        //Check point system
        Temp.setEqual(Location);
        Temp.Y = Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][0].Y + 10;
        Temp2.setEqual(Location);
        Temp.Y = Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][0].Y;
        // A node counts as reached when the squared distance to its inner segment is under 5000,
        // which is about 71 units.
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
          // CurrentNode wraps after the last index, CheckPoints, and the call ends early for that
          // frame.
          CurrentNode++;
          if (CurrentNode > Main.MainRef.ActiveTrack.CheckPoints )
          {
            CurrentNode = 0;
            return;
          }
        }

        // Once the lap count reaches the track's laps, crossing the start line, an angle beyond 90
        // degrees by the same test as calculateTrackDistance, finishes the race for this car.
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
        // Temp becomes the unit direction along the checkpoint's inner segment.
        Temp.subtract(Main.MainRef.ActiveTrack.CheckPointInner[CurrentNode][0]);
        Temp.normalize();
        float max;
        float amt;
        int axis = 0;
        // Picks the component with the largest magnitude so that the division below never divides
        // by a near-zero component.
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
        // max is the segment length and amt is the car's distance along it, both measured on the
        // chosen axis and scaled back to distance along the unit direction.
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
        // Outside 0..max the nearer segment end is the target; inside, the target is the point amt
        // along the segment from end 0.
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
        // When reversing, the heading is flipped so that the steering angle is measured from the
        // rear of the car.
        Temp.setEqual(Forward);
        if (AIReverse)
          Temp.multiply(-1);

        float angle = Library_Math.radiansToDegrees((float)Math.atan2(Temp.X, Temp.Z));
          // The bearing to the target minus the current heading, in degrees; a single wrap is
          // enough because both atan2 results lie within -180..180.
          angle = Library_Math.radiansToDegrees((float)Math.atan2(toX - Location.X, toZ - Location.Z)) - angle;
        if (angle > 180)
          angle -= 360;
        if (angle < -180)
          angle += 360;
        // Reversing mirrors the steering, as the wheels push the car the other way.
        if (AIReverse)
          angle = -angle;
        WheelAngleTarget = angle;


        // Clamped to the front-left wheel's TurnRange in both directions; with a range of 30, a
        // wanted angle of 45 becomes 30.
        if (WheelAngleTarget > Front_Left_Wheel.TurnRange)
        {
          WheelAngleTarget = Front_Left_Wheel.TurnRange;
        }
        if (WheelAngleTarget < -Front_Left_Wheel.TurnRange)
        {
          WheelAngleTarget = -Front_Left_Wheel.TurnRange;
        }
        // The AI writes the wheel angle directly instead of going through turnLeft and turnRight.
        Front_Left_Wheel.YAngle = WheelAngleTarget;
        Front_Right_Wheel.YAngle = WheelAngleTarget;

        // All four wheels get ActiveLeft, while activateLeft only sets it on the front pair.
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
          // Only angles of 130 degrees or more reach here, so |angle|/60 - 0.1 is always at least
          // 2.07 and the cap of 0.7 applies, which leaves a throttle of 0.3 times AISkill.
          AccelerationAnalog =  Math.abs(angle/60) - 0.1f;
          if (AccelerationAnalog > 0.7f)
            AccelerationAnalog = 0.7f;
          AccelerationAnalog = (1.0f - AccelerationAnalog) * AISkill;
        }
    }


    /**
     * Probes from Location straight down 2000 units. With no surface below, the last good pose is
     * restored and the wheels are rebuilt around it; otherwise the current pose is saved as the
     * new last good pose.
     */
    void checkInWorld()
    {
      boolean InGround = false;
      Temp.setEqual(Location);
      // checkCollision returns null when nothing lies between the car and the point 2000 below it.
      if (Group.checkCollision(Temp.X, Temp.Y - 2000, Temp.Z, false, 0x0fffffff) == null)
      {
        InGround = true;
      }
      if (InGround)
      {
          //No ground below: move back to the last good point
          Main.MainRef.Wt.outDebugString("IN SPACE");
          // The saved location is raised by 0.1 on each restore, so repeated restores creep upward
          // slightly.
          LastGoodLocation.Y += 0.1f;
          Location.setEqual(LastGoodLocation);
          Forward.setEqual(LastGoodForward);
          Up.setEqual(LastGoodUp);
		  Group.setPosition(Location.X, Location.Y, Location.Z);
          // Right is rebuilt as Up cross Forward; with Up (0,1,0) and Forward (0,0,1) this gives
          // (1,0,0).
          Right.X = (Up.Y * Forward.Z) - (Up.Z * Forward.Y);
          Right.Y = (Up.Z * Forward.X) - (Up.X * Forward.Z);
          Right.Z = (Up.X * Forward.Y) - (Up.Y * Forward.X);
          Right.normalize();
          Front_Left_Wheel.arrange(Location, Forward, Up, Right, false);
          Front_Right_Wheel.arrange(Location, Forward, Up, Right, false);
          Rear_Left_Wheel.arrange(Location,Forward,Up,Right,false);
          Rear_Right_Wheel.arrange(Location, Forward, Up, Right, false);
          // Setting LastLocation equal to Location gives each wheel a fresh start from the
          // restored pose.
          Front_Left_Wheel.LastLocation.setEqual(Front_Left_Wheel.Location);
          Front_Right_Wheel.LastLocation.setEqual(Front_Right_Wheel.Location);
          Rear_Left_Wheel.LastLocation.setEqual(Rear_Left_Wheel.Location);
          Rear_Right_Wheel.LastLocation.setEqual(Rear_Right_Wheel.Location);
          // A small upward velocity on every wheel after the restore.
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


    /**
     * Attaches the glider model to the car's group at the origin, unrotated, and starts its
     * looping motion; it does nothing if the glider is already showing.
     */
    void showGlider()
    {
      if (GliderVisible == false)
      {
		Group.addObject(Main.MainRef.GlobalMedia.Glider.Model);
		Main.MainRef.GlobalMedia.Glider.Model.setPosition(0,0,0);
		Main.MainRef.GlobalMedia.Glider.Model.setOrientation(0,1,0,0);
        GliderVisible = true;
        Main.MainRef.GlobalMedia.Glider.Model.playMotion("loop", 1);
      }
    }


    /**
     * Flips the car upright while the race is active and it is touching the ground by roof or
     * wheel. It keeps the horizontal part of Temp as the heading, lifts the car 50 units, and
     * clears every wheel velocity, spin and skid and all chassis motion. ActivePop is cleared
     * whether or not the flip happened.
     */
    void pop()
    {
      if (Main.MainRef.GameState == GAMESTATE_ACTIVE)
        if (RoofOnGround >= 1 || Front_Left_Wheel.InContact || Front_Right_Wheel.InContact || Rear_Left_Wheel.InContact || Rear_Right_Wheel.InContact)
        {
            // Points the camera memory behind the new heading so the chase camera does not swing
            // after the flip.
            LastCamUp.fill(0, 1, 0);
            LastCamVec.setEqual(Forward);
            LastCamVec.multiply(-1);

            Up.fill(0, 1, 0);
            // The heading comes from Temp, the shared scratch vector, with its Y removed, so the
            // result depends on what the caller last left there.
            Forward.setEqual(Temp);
            Forward.Y = 0;
            Forward.normalize();

            Right.X = (Up.Y * Forward.Z) - (Up.Z * Forward.Y);
            Right.Y = (Up.Z * Forward.X) - (Up.X * Forward.Z);
            Right.Z = (Up.X * Forward.Y) - (Up.Y * Forward.X);
            Right.normalize();
            // Lifts the car so the wheels fall back onto the ground rather than starting inside
            // it.
            Location.Y += 50;
          //After messing with up, fix it
		  Group.setAbsoluteOrientationVector(Forward.X, Forward.Y, Forward.Z, Up.X, Up.Y, Up.Z);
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
            // A TimeOutSkid of 10 keeps the skid sound code from treating these wheels as skidding
            // right after the reset, since it looks for values below 0.1.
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

		
	/**
	 * For renderer 1 with brake lights enabled, shows or hides each light sprite depending on how
	 * its flattened direction lines up with the camera heading, stretches the sprite along X and
	 * fades its opacity at 5 per second.
	 */
	void updateHeadlights (float UpdateTime)
	{
		if (Main.MainRef.Renderer == 1 && AllowsBrakeLights)
		{
			// The camera's heading in degrees; rotating each light direction by its negative
			// brings the direction into the camera's frame.
			float Heading = Library_Math.radiansToDegrees ((float)
				Math.atan2 (Main.MainRef.camera.Forward.X, Main.MainRef.camera.Forward.Z));
			float Scale = 0;
			// headlights
			// rotate heading from right and up matrix terms
			Temp2.X = Right.X * HeadlightLocation1.X + Up.X * HeadlightLocation1.Y + Forward.X * HeadlightLocation1.Z;
			Temp2.Y = Right.Y * HeadlightLocation1.X + Up.Y * HeadlightLocation1.Y + Forward.Y * HeadlightLocation1.Z;
			Temp2.Z = Right.Z * HeadlightLocation1.X + Up.Z * HeadlightLocation1.Y + Forward.Z * HeadlightLocation1.Z;
			// The light's offset is rotated into world space, flattened to the ground plane and
			// normalised, so only its horizontal direction matters.
			Temp2.Y = 0;
			Temp2.normalize();
			Temp2.rotateY (Library_Math.degreesToRadians (-Heading));
			Temp3.X = Right.X * HeadlightLocation2.X + Up.X * HeadlightLocation2.Y + Forward.X * HeadlightLocation2.Z;
			Temp3.Y = Right.Y * HeadlightLocation2.X + Up.Y * HeadlightLocation2.Y + Forward.Y * HeadlightLocation2.Z;
			Temp3.Z = Right.Z * HeadlightLocation2.X + Up.Z * HeadlightLocation2.Y + Forward.Z * HeadlightLocation2.Z;
			Temp3.Y = 0;
			Temp3.normalize();
			Temp3.rotateY (Library_Math.degreesToRadians (-Heading));
			// A Z of 1 gives a Scale of 0 and hides the sprite; a Z of -1 gives 2 and shows it.
			// The cut-off is Scale above 0.6.
			Scale = Math.abs (1 - Temp2.Z);
			if (Scale > 0.6f) HVisible1 = true; else HVisible1 = false;
			if (Scale < 1) Scale = 1;
			if (Scale > 1.5f) Scale = 1.5f;
			// Scale is clamped to 1..1.5, so the sprite's X scale stays between 2.1 and 3.1.
			Headlight1.setAbsoluteScale (0.1f + Scale * 2, 1, 1);
			Scale = Math.abs (1 - Temp3.Z);
			if (Scale > 0.6f) HVisible2 = true; else HVisible2 = false;
			if (Scale < 1) Scale = 1;
			if (Scale > 1.5f) Scale = 1.5f;
			Headlight2.setAbsoluteScale (0.1f + Scale * 2, 1, 1);
			
			// At 5 per second a full fade takes 0.2 seconds; opacity is only pushed to the sprite
			// while it is changing.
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
			// The same test for the brake lights, using their own chassis-space positions and
			// sprites.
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

		
	/**
	 * Projects Location to screen coordinates, sets OnScreen from fixed bounds and a positive
	 * depth, and turns the screen X into a pan value.
	 */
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
		// With screen X of 0.5 the pan is 100; any X of 0.635 or more clamps to 127.
		Pan = Math.round (Temp.X * 200);
		if (Pan > 127) Pan = 127;
		if (Pan < -127) Pan = -127;
	}

	
	/**
	 * Records the options, creates the groups and the colour reflection texture, and starts
	 * reading the descriptor file; parsing happens later in the onLoad callback, so the wheels are
	 * null until then.
	 */
	public Vehicle (String VehicleFile, boolean ShadowEnabled, boolean WantsSkis, int ColorIndex, boolean WantsBrakeLights)
	{
		AllowsBrakeLights = WantsBrakeLights;
		HasSkis = WantsSkis;
		// TestGroup is added to the stage here and removed again in destroy.
		TestGroup = Main.MainRef.Wt.createGroup();
		Main.MainRef.wt_stage.StageGroup.addObject (TestGroup);
		Path = VehicleFile;
		HasShadow = ShadowEnabled;
		Location.fill (0, 0, 0);
		Velocity.fill (0, 0, 0);
		Group = Main.MainRef.Wt.createGroup();
		BrakeLights = Main.MainRef.Wt.createGroup();
		// The colour index picks a file name from CarColors; show later sets this texture's shader
		// as the chassis model's surface shader.
		TexMap = (Media_Object_Reflection) Main.MainRef.MediaList.add (new Media_Object_Reflection ("MEDIA/VEHICLES/COLORS/" + Main.MainRef.TextManager.CarColors[ColorIndex], false), true, false);
		// The descriptor is expected at MediaPath + VehicleFile + "/vehicle.wdat".
		File = Main.MainRef.Wt.readFile (Main.MainRef.MediaPath + Path + "/vehicle.wdat");
		File.setOnLoad (this);
	}


	/**
	 * Parses descriptor text supplied by the caller instead of read from File.
	 */
	public void loadComplete (String FileData) 
	{
		parseDescriptor (FileData);
	}



      
/**********
 * This is where we put all the code for updating
 * sounds and playing sounds related to the vehicle
 */
void updateSound(float elapsed){
    // The surface flags become 1 when any wheel reports dirt or snow; they stay 0 during
    // cinematics, which also blocks the skid code below.
    int Skidding_Dirt  = 0;
    int Skidding_Snow  = 0;
    
    //only look at the terrain outside of game states 11 and 13
    if((Main.MainRef.GameState != GAMESTATE_CINEMATIC) && (Main.MainRef.GameState != GAMESTATE_CINEMATICB)){
    
        //check to see if there is any dirt under the wheels
        if((Front_Left_Wheel.TerrainType == TERRAIN_DIRT)
        || (Front_Right_Wheel.TerrainType == TERRAIN_DIRT)
        || (Rear_Left_Wheel.TerrainType == TERRAIN_DIRT)
        || (Rear_Right_Wheel.TerrainType == TERRAIN_DIRT)){
            Skidding_Dirt = 1;
        }
        //check to see if there is any terrain under the wheels
        if((Front_Left_Wheel.TerrainType == TERRAIN_SNOW)
        || (Front_Right_Wheel.TerrainType == TERRAIN_SNOW)
        || (Rear_Left_Wheel.TerrainType == TERRAIN_SNOW)
        || (Rear_Right_Wheel.TerrainType == TERRAIN_SNOW)){
            Skidding_Snow = 1;
        }
    }
   
   
        //inform the engine of its status
        
        //added the four wheels together
        float TotalRotation = 0;
        
        // A wheel that has been off the ground for 0.1 seconds or more and spins at 30 or faster
        // adds an extra 20, so airborne revving raises the engine pitch.
        if(Front_Left_Wheel.TimeOffGround  < 0.1f || (Front_Left_Wheel.RotationalVelocity < 30 &&  Front_Left_Wheel.RotationalVelocity > -30)){
            TotalRotation += Math.abs(Front_Left_Wheel.RotationalVelocity);
            
        }
        else
        {
            TotalRotation += Math.abs(Front_Left_Wheel.RotationalVelocity) + 20;
        }
        
        if(Front_Right_Wheel.TimeOffGround < 0.1f || (Front_Right_Wheel.RotationalVelocity < 30 &&  Front_Right_Wheel.RotationalVelocity > -30) ){
            TotalRotation += Math.abs(Front_Right_Wheel.RotationalVelocity);
        }
        else
        {
            TotalRotation += Math.abs(Front_Right_Wheel.RotationalVelocity) + 20;
        }
            
        
        
        if( Rear_Left_Wheel.TimeOffGround  < 0.1f || (Rear_Left_Wheel.RotationalVelocity < 30 &&  Rear_Left_Wheel.RotationalVelocity > -30)){
            TotalRotation += Math.abs(Rear_Left_Wheel.RotationalVelocity);
        }
        else
        {
            TotalRotation += Math.abs(Rear_Left_Wheel.RotationalVelocity) + 20;
        }  
            
        if(Rear_Right_Wheel.TimeOffGround < 0.1f || (Rear_Right_Wheel.RotationalVelocity < 30 &&  Rear_Right_Wheel.RotationalVelocity > -30)) {
            TotalRotation += Math.abs(Rear_Right_Wheel.RotationalVelocity);
        }
        else
        {
            TotalRotation += Math.abs(Rear_Right_Wheel.RotationalVelocity) + 20;
        }
 
        
        
        // Average wheel spin as a share of the front-left wheel's maximum, scaled to 0..140. At
        // half the maximum this gives 70.
        float CombinedSpeed =  ((((TotalRotation/4.0f) ) / Front_Left_Wheel.MaxRotationalVelocity) * 140.0f) ;
        
        float EnginePitch = 0;
        // Pitch is 20000 plus the speed times 1000 divided by the gear's pitch entry. At 70 in
        // gear 2 (pitch 1) that is 90000; in reverse, entry 0 (pitch 2) gives 55000.
        if(InReverse)
            EnginePitch = (CombinedSpeed * (1000.0f/GearPitch[0]) ) + 20000;
        else
            EnginePitch = (CombinedSpeed * (1000.0f/GearPitch[Gear]) ) + 20000;
        
        //set the engine pitch
        Main.MainRef.GlobalMedia.Engine.setFrequency(EnginePitch);
        // Depth grows with camera distance, so distant cars sound quieter.
        Main.MainRef.GlobalMedia.Engine.setDepth(Library_Math.camDistance3D(Location.X,Location.Y,Location.Z) + 1500);
        Main.MainRef.GlobalMedia.Engine.setPan(Pan);
        
        // The dirt loop stops on road or once the car has been airborne for 0.1 seconds; on dirt
        // or snow it plays only while the front-left wheel spins faster than 3.
        if(((Skidding_Dirt == 0) && (Skidding_Snow == 0)) || (TimeOffGround >= 0.1f)){
            
            if(Main.MainRef.GlobalMedia.Sound_Dirt.getIsPlaying()){
                Main.MainRef.GlobalMedia.Sound_Dirt.stop();
            }
        }
        else
        if(Front_Left_Wheel.RotationalVelocity > 3 ){
            
            //A play dirt sound
            if(Main.MainRef.GlobalMedia.Sound_Dirt.getIsPlaying()  == false){
                Main.MainRef.GlobalMedia.Sound_Dirt.playDepth(true,Library_Math.camDistance3D(Location.X,Location.Y,Location.Z) + 400);
                Main.MainRef.GlobalMedia.Sound_Dirt.setPan(Pan);
            }
            else{
                Main.MainRef.GlobalMedia.Sound_Dirt.setDepth(Library_Math.camDistance3D(Location.X,Location.Y,Location.Z) + 400);
                Main.MainRef.GlobalMedia.Sound_Dirt.setPan(Pan);

            }
        }
        else{
            //A stop dirt sound
            if(Main.MainRef.GlobalMedia.Sound_Dirt.getIsPlaying()  == true){
                Main.MainRef.GlobalMedia.Sound_Dirt.stop();
            }
        }
        
        //----------------------------
        //----------------------------
        //----------------------------
        //----------------------------
        //START SKIDDING CODE
        if((Main.MainRef.GameState != GAMESTATE_CINEMATIC) && (Main.MainRef.GameState != GAMESTATE_CINEMATICB) && ((Front_Left_Wheel.TimeOutSkid < 0.1f) || (Front_Right_Wheel.TimeOutSkid < 0.1f) || (Rear_Left_Wheel.TimeOutSkid < 0.1f) || (Rear_Right_Wheel.TimeOutSkid < 0.1f)   )   ){
            
            
                //if ground is dirt for sand, then we must stop the skid sound if it is playing
                if(( Skidding_Dirt!=0 ) || ( Skidding_Snow!=0 )){    
                    if(Main.MainRef.GlobalMedia.Sound_Skid.getIsPlaying()){
                        Main.MainRef.GlobalMedia.Sound_Skid.stop();
                    }
                }
                
                //stop the dirt skidding in case the player goes from dirt to road
                if( ( Skidding_Dirt == 0 ) && ( Skidding_Snow == 0 )){    
                    if(Main.MainRef.GlobalMedia.Sound_SkidDirt.getIsPlaying()){
                        Main.MainRef.GlobalMedia.Sound_SkidDirt.stop();
                    }                
                }
  
            //NOT SKIDDING DIRT
            if(( Skidding_Dirt==0 ) && ( Skidding_Snow==0 )){
                //if the sound is not playing, then play it, other wise, adjust the volume
                if(Main.MainRef.GlobalMedia.Sound_Skid.getIsPlaying() == false){
                    
                    //start at the current skid volume
                    
                    //calculate the skidding volume according to the distance of the skidding from the camera
                    //the distance is capped at 2048.0f
                    //the volume is kept between 1 and 127
                    SkidVolumeTarget = Library_Math.camDistance3D(Location.X,Location.Y,Location.Z) + 200;
                    
                    if(SkidVolumeTarget > 2048.0f) 
                        SkidVolumeTarget = 2048.0f;
                    
                    // For example, a camera distance of 600 gives 800, and 127 - 800/16 = 77. The
                    // 2048 cap gives -1, which is then clamped up to 1.
                    SkidVolumeTarget = (int)(127-(SkidVolumeTarget/16));
                    
                    if(SkidVolumeTarget < 1) SkidVolumeTarget = 1;
                    
                    if(SkidVolumeTarget > 127) SkidVolumeTarget = 127;
                    
                    // A new loop starts at the current SkidVolume, not at the freshly computed
                    // target.
                    Main.MainRef.GlobalMedia.Sound_Skid.play(true,(int)SkidVolume);
                    Main.MainRef.GlobalMedia.Sound_Skid.setPan(Pan);
                }
                else{
                    
                    //calculate the skidding volume according to the distance of the skidding from the camera
                    //the distance is capped at 2048.0f
                    //the volume is kept between 1 and 127
                    SkidVolumeTarget = Library_Math.camDistance3D(Location.X,Location.Y,Location.Z) + 200;
                    
                    if(SkidVolumeTarget > 2048.0f) 
                        SkidVolumeTarget = 2048.0f;
                    
                    SkidVolumeTarget = (int)(127-(SkidVolumeTarget/16));
                    
                    if(SkidVolumeTarget < 1) SkidVolumeTarget = 1;
                    
                    if(SkidVolumeTarget > 127) SkidVolumeTarget = 127;
                    
                
                    //ease the skidding volume toward the target
                    SkidVolume += (SkidVolumeTarget - SkidVolume)/2;
                    // While playing, the road skid volume closes half of the gap to the target on
                    // each call.
                    Main.MainRef.GlobalMedia.Sound_Skid.setVolume((int)SkidVolume);
                    Main.MainRef.GlobalMedia.Sound_Skid.setPan(Pan);
                }
                // Returns here, so the dirt-skid code below only runs on dirt or snow.
                return;
            }
            //---------------------------------
            //---------------------------------
            //DIRT CODE
                if(Main.MainRef.GlobalMedia.Sound_SkidDirt.getIsPlaying() == false){
                    
                    SkidVolumeTarget = Library_Math.camDistance3D(Location.X,Location.Y,Location.Z) + 200;
                    
                    if(SkidVolumeTarget > 2048.0f) 
                        SkidVolumeTarget = 2048.0f;
                    
                    SkidVolumeTarget = (int)(127-(SkidVolumeTarget/16));
                    
                    if(SkidVolumeTarget < 1) SkidVolumeTarget = 1;
                    
                    if(SkidVolumeTarget > 127) SkidVolumeTarget = 127;
                    
                    // Also starts at the current SkidVolume; when playing, the dirt skid eases in
                    // more slowly, an eighth of the gap per call. The pan is applied to Sound_Skid
                    // in both dirt branches.
                    Main.MainRef.GlobalMedia.Sound_SkidDirt.play(true,(int)SkidVolume);
                    Main.MainRef.GlobalMedia.Sound_Skid.setPan(Pan);
                }
                else{
                    //sound is playing, lets adjust the volume
                    
                    SkidVolumeTarget = Library_Math.camDistance3D(Location.X,Location.Y,Location.Z) + 200;
                    
                    if(SkidVolumeTarget > 2048.0f) 
                        SkidVolumeTarget = 2048.0f;
                    
                    SkidVolumeTarget = (int)(127-(SkidVolumeTarget/16));
                    
                    if(SkidVolumeTarget < 1) SkidVolumeTarget = 1;
                    
                    if(SkidVolumeTarget > 127) SkidVolumeTarget = 127;
                    
                    //ease the skidding volume toward the target
                    SkidVolume += (SkidVolumeTarget - SkidVolume)/8;
                    
                    Main.MainRef.GlobalMedia.Sound_SkidDirt.setVolume((int)SkidVolume);
                    Main.MainRef.GlobalMedia.Sound_Skid.setPan(Pan);

                }          
            
            // Nothing follows the skid branch, so returning here only skips the fade-out code.
            return;
        }
        else{
            //not skidding, so fade out and stop the skid sounds
            //if ground is dirt for sand, then we must stop the skid sound if it is playing
        if((Skidding_Dirt!=0) || (Skidding_Snow!=0)){    
            if(Main.MainRef.GlobalMedia.Sound_Skid.getIsPlaying()){
                Main.MainRef.GlobalMedia.Sound_Skid.stop();
            }
        }
        
        if( ( Skidding_Dirt == 0 ) && ( Skidding_Snow == 0 )){    
            if(Main.MainRef.GlobalMedia.Sound_SkidDirt.getIsPlaying()){
                Main.MainRef.GlobalMedia.Sound_SkidDirt.stop();
            }                
        }
            
        
        // Not skidding: the volume is divided by 1.5 on each call (60, 40, 26.7, ...) and stopped
        // below 2, or set to zero at once when no wheel is touching the ground.
        if(Main.MainRef.GlobalMedia.Sound_Skid.getIsPlaying()){
            SkidVolume /= 1.5f;
            
            //silence it completely when no wheel touches the ground
            if((Front_Left_Wheel.InContact == true) || (Front_Right_Wheel.InContact == true) || (Rear_Left_Wheel.InContact == true) || (Rear_Right_Wheel.InContact == true)   ){
                
            }
            else
            {
                    SkidVolume = 0.0f;
            }

            
            Main.MainRef.GlobalMedia.Sound_Skid.setVolume((int)SkidVolume);
            if(SkidVolume < 2){
                SkidVolume = 0.0f;
                Main.MainRef.GlobalMedia.Sound_Skid.stop();
            }
        }
            
        // The same fade for the dirt skid; both sounds share SkidVolume.
        if(Main.MainRef.GlobalMedia.Sound_SkidDirt.getIsPlaying()){
            SkidVolume /= 1.5f;
            
            //silence it completely when no wheel touches the ground
            if((Front_Left_Wheel.InContact == true) || (Front_Right_Wheel.InContact == true) || (Rear_Left_Wheel.InContact == true) || (Rear_Right_Wheel.InContact == true)   ){
                
            }
            else
            {
                    SkidVolume = 0.0f;
            }

            
            Main.MainRef.GlobalMedia.Sound_SkidDirt.setVolume((int)SkidVolume);
            if(SkidVolume < 2){
                SkidVolume = 0.0f;
                Main.MainRef.GlobalMedia.Sound_SkidDirt.stop();
            }
        }
            
            
        }
  
        //----------------------------
        //----------------------------
        //----------------------------
        //----------------------------
        //END SKIDDING CODE            
}



/*********
 * Nearest neighbor search. It takes
 * advantage of the grouping of the nodes so we only have to do a 
 * few calculations. 
 * 
 * Checks the nearest nodes to the last best node
 */
int findNearestNode(){
    
    // Starts from a squared distance of 9900000, so if no node within one index is closer than
    // that, LastBestNode is returned unchanged.
    float BestDistance = 9900000.0f;
    //start our search from the last position
    int SmallestIndex = LastBestNode;
    
    //reset the 3D Vectors
    // y is 0 because they are ground coordinates of the vehicle
    Temp2.setEqual(Location);
    Temp2.Y = 0.0f;
    
    //y is slightly above the vehicle
    Temp.setEqual(Location);
    Temp.Y = 10.0f;
    
     
    //compare the distance from the vehicle to the nominal location of the track
    for(int i = 0; i <= Main.MainRef.ActiveTrack.CheckPoints;i++)
    {
        //offset of this node from the last best node
        int MyTemp = LastBestNode - i;
        
        //wrap the offset around the track until it is centered on the last best node
        while(MyTemp >= Main.MainRef.ActiveTrack.NodeCenter)
        {   
            // Wraps the offset into -NodeCenter..NodeCenter. With 9 checkpoints, NodeCenter 5 and
            // LastBestNode 5, node 0 has offset 5, which wraps to -4 and is skipped, while nodes
            // 4, 5 and 6 have offsets 1, 0 and -1 and are measured.
            MyTemp -= Main.MainRef.ActiveTrack.CheckPoints;
        }
        while(MyTemp < -Main.MainRef.ActiveTrack.NodeCenter)
        {  
            MyTemp += Main.MainRef.ActiveTrack.CheckPoints;
        }
        
        //we now only want to look 1 NODES away only in each direction
        if((MyTemp < 2) && (MyTemp > -2))
        {
            //calculate the squared distance to the checkpoint
            float Dist = VEC3D.SqrDistance(Temp2,Temp,Main.MainRef.ActiveTrack.CheckPoint[i][0],Main.MainRef.ActiveTrack.CheckPoint[i][1]);
            
            //compare it to the smallest distance
            if(Dist < BestDistance)
            {
                // On a tie the lower index wins, because only a strictly smaller distance replaces
                // the best.
                BestDistance = Dist;
                SmallestIndex = i;
            }
        }
    }
    return SmallestIndex;
}

	/**
	 * One physics pass. It arranges the wheels, checks the car is still in the world, updates
	 * engine power and gear, rebuilds the basis from the wheels, updates the wheels, couples their
	 * spins, eases the lighting, rebuilds the basis again, places the body and tests scrape
	 * points. Pass zero also draws, plays sound and measures track progress. Wheel pushes from
	 * collisions and the player camera come last.
	 */
	void updatePhysics(float DT,int UpdatePass,float YOffset)
	{
		updatePan();

		//------ check to see if roof has hit the ground

		boolean RoofTest=false;

		// The roof test runs only when the roof was touching on the previous pass; RoofOnGround is
		// then cleared for this pass.
		if (RoofOnGround>0) RoofTest=true;

		RoofOnGround=0;

		// Wheels are arranged from the pose at the end of the last pass, before anything else
		// reads their locations.
		Front_Left_Wheel.arrange(Location,Forward,Up,Right,RoofTest);
		Front_Right_Wheel.arrange(Location,Forward,Up,Right,RoofTest);
		Rear_Left_Wheel.arrange(Location,Forward,Up,Right,RoofTest);
		Rear_Right_Wheel.arrange(Location,Forward,Up,Right,RoofTest);

		//------ check that vehicle is still in world

		checkInWorld();

		//-------- check if handbrake active

		if (HandbrakeActive==true)
		{
			// The handbrake only affects the rear wheels.
			Rear_Left_Wheel.HandbrakeActive=true;
			Rear_Right_Wheel.HandbrakeActive=true;
		} else {
			Rear_Left_Wheel.HandbrakeActive=false;
			Rear_Right_Wheel.HandbrakeActive=false;
		}



		// The direction of travel is taken from the front-left wheel's spin alone.
		if (Front_Left_Wheel.RotationalVelocity<0.0f) InReverse=true; else InReverse=false;

		if (InDrive)
		{
			// A saturating curve that is 0 when EnginePower is 0 and approaches MaxEnginePower as
			// it grows. With Max 3000 and curve 3000000, a power of 1000 makes the denominator
			// 2/3000, giving 3000 - 1500 = 1500.
			AccelerationForce=-1.0f/((EnginePower/ForwardAccelerationCurve)+1.0f/MaxEnginePower) + MaxEnginePower;

		} else {

			// Reverse uses the same curve with the reverse values, negated so the wheel force
			// pushes backward.
			AccelerationForce=-1.0f*(-1.0f/((EnginePower/ReverseAccelerationCurve)+1.0f/MaxReverseEnginePower) + MaxReverseEnginePower);

		}

		if (Main.MainRef.ControlType==CONTROL_KEYBOARD)
		{
			// Power decays to 99 percent per second of frame time when the keyboard throttle is
			// off or reverse is held; raising to the power DT keeps this independent of frame
			// rate.
			if (ActiveForward==false || ActiveBack==true) EnginePower=(float)(EnginePower*Math.pow(0.99f,DT));

		} else {

			// With analog input, the same decay applies when the throttle is under 0.05 or the
			// brake is over 0.05.
			if ((AccelerationAnalog<0.05f) || (BrakeAnalog>0.05f)) EnginePower=(float)(EnginePower*Math.pow(0.99f,DT));

		}

		if (ActiveHandbrake==true)
		{
			if (EnginePower>0.0f)
			{
				// The handbrake decays power to 0.1 percent per second; after half a second about
				// 3 percent remains.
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
						// With all four wheels off the ground for more than 0.1 seconds, power
						// decays to 10 percent per second.
						EnginePower=(float)(EnginePower*Math.pow(0.1f,DT));
					}
				}
			}
		}

		// For example, an average spin of 17 gives 510; in gear 2 (ratio 0.1) RPM is 5100, above
		// the 5000 gate, so the gear becomes 3. Next pass RPM is 510 / 0.3 = 1700, above gear 3's
		// low gate of 1000, so it stays.
		RPM=Math.abs(Front_Left_Wheel.RotationalVelocity+Front_Right_Wheel.RotationalVelocity+Rear_Left_Wheel.RotationalVelocity+Rear_Right_Wheel.RotationalVelocity)/4.0f*30.0f;
		RPM=RPM/GearRatio[Gear];

		if (InReverse==false)
		{
			// Shifts at most one gear per pass, up to gear 6, and never while the car is rolling
			// backward.
			if (RPM>GearGate[Gear])
			{
				if (Gear<6) Gear++;
			}

			// The low gate is checked after any upshift, against the new gear; gear 2 is the
			// floor.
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
			// Seeds the smoothed orientation on the first pass so it does not start from a zero
			// vector.
			LastForward.setEqual(Forward);
			LastUp.setEqual(Up);
		}

		// Forward is the mean of the left and right front-minus-rear wheel vectors, normalised.
		Forward.X=((Front_Right_Wheel.Location.X-Rear_Right_Wheel.Location.X)+(Front_Left_Wheel.Location.X-Rear_Left_Wheel.Location.X))/2;
		Forward.Y=((Front_Right_Wheel.Location.Y-Rear_Right_Wheel.Location.Y)+(Front_Left_Wheel.Location.Y-Rear_Left_Wheel.Location.Y))/2;
		Forward.Z=((Front_Right_Wheel.Location.Z-Rear_Right_Wheel.Location.Z)+(Front_Left_Wheel.Location.Z-Rear_Left_Wheel.Location.Z))/2;
		Forward.normalize();

		// Right is the mean of the front and rear right-minus-left wheel vectors.
		Right.X=((Front_Right_Wheel.Location.X-Front_Left_Wheel.Location.X)+(Rear_Right_Wheel.Location.X-Rear_Left_Wheel.Location.X))/2;
		Right.Y=((Front_Right_Wheel.Location.Y-Front_Left_Wheel.Location.Y)+(Rear_Right_Wheel.Location.Y-Rear_Left_Wheel.Location.Y))/2;
		Right.Z=((Front_Right_Wheel.Location.Z-Front_Left_Wheel.Location.Z)+(Rear_Right_Wheel.Location.Z-Rear_Left_Wheel.Location.Z))/2;
		Right.normalize();

		// Up is Forward cross Right; with (0,0,1) and (1,0,0) this is (0,1,0). Right is then
		// re-derived so all three are exactly perpendicular.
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
		// The wheels are told whether all four have been grounded within the last 0.1 seconds.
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

		// Each wheel moves under the basis computed from the positions they had before this
		// update.
		Front_Left_Wheel.update(DT,UpdatePass,OnScreen,Scraping,Location,Forward,Up,Right,AllWheelsOnGround);
		Front_Right_Wheel.update(DT,UpdatePass,OnScreen,Scraping,Location,Forward,Up,Right,AllWheelsOnGround);
		Rear_Left_Wheel.update(DT,UpdatePass,OnScreen,Scraping,Location,Forward,Up,Right,AllWheelsOnGround);
		Rear_Right_Wheel.update(DT,UpdatePass,OnScreen,Scraping,Location,Forward,Up,Right,AllWheelsOnGround);

		// Within the front pair and within the rear pair the faster wheel is limited to the slower
		// one, and the rear-left wheel is also capped by the front-left.
		if (Front_Left_Wheel.RotationalVelocity>Front_Right_Wheel.RotationalVelocity) Front_Left_Wheel.RotationalVelocity=Front_Right_Wheel.RotationalVelocity;
		if (Front_Right_Wheel.RotationalVelocity>Front_Left_Wheel.RotationalVelocity) Front_Right_Wheel.RotationalVelocity=Front_Left_Wheel.RotationalVelocity;
		if (Rear_Left_Wheel.RotationalVelocity>Front_Left_Wheel.RotationalVelocity) Rear_Left_Wheel.RotationalVelocity=Front_Left_Wheel.RotationalVelocity;
		if (Rear_Left_Wheel.RotationalVelocity>Rear_Right_Wheel.RotationalVelocity) Rear_Left_Wheel.RotationalVelocity=Rear_Right_Wheel.RotationalVelocity;
		if (Rear_Right_Wheel.RotationalVelocity>Rear_Left_Wheel.RotationalVelocity) Rear_Right_Wheel.RotationalVelocity=Rear_Left_Wheel.RotationalVelocity;



		//------------------------ adjust lighting
		LocalShadow=(int)((Front_Left_Wheel.LocalShadow+Front_Right_Wheel.LocalShadow+Rear_Left_Wheel.LocalShadow+Rear_Right_Wheel.LocalShadow)/4.0f);


		// The light level moves at 1000 per second toward the average of the wheels' values, and
		// the stage light is only recoloured while it is changing.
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

		// Below 250, the track is told the car is in a tunnel.
		if (LocalShadow<250)
		{
			Main.MainRef.ActiveTrack.InTunnel=true;
		} else {
			Main.MainRef.ActiveTrack.InTunnel=false;
		}

		//------ if not handbraking lock rotational velocities together

		if (HandbrakeActive==false)
		{
			// Without the handbrake, all four wheels take the mean of the front-left and rear-left
			// spins; for example, 10 and 6 set every wheel to 8.
			if (Front_Left_Wheel.RotationalVelocity!=Rear_Left_Wheel.RotationalVelocity)
			{
				float average=(Front_Left_Wheel.RotationalVelocity+Rear_Left_Wheel.RotationalVelocity)/2.0f;
				Front_Left_Wheel.RotationalVelocity=average;
				Front_Right_Wheel.RotationalVelocity=average;
				Rear_Left_Wheel.RotationalVelocity=average;
				Rear_Right_Wheel.RotationalVelocity=average;
			}
		}


		// Keeps the Up from before the wheels moved, which the tilt correction below blends from.
		Temp.setEqual(Up);

		// The basis is rebuilt because the wheel update has moved the wheels since the first
		// rebuild.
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


		// The body velocity is the plain mean of the four wheel velocities.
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
			// When the body leans so far that Up.Y is below 0.3, Up becomes the halfway point
			// between the earlier Up and world up, and the basis is rebuilt around it. An earlier
			// Up of (1,0,0) becomes a direction 45 degrees from vertical.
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

		// Projects the velocity onto the body axes: X is sideways, Y is vertical and Z is forward
		// speed.
		LocalRoll.X=Right.X*Velocity.X+Right.Y*Velocity.Y+Right.Z*Velocity.Z;
		LocalRoll.Y=Up.X*Velocity.X+Up.Y*Velocity.Y+Up.Z*Velocity.Z;
		LocalRoll.Z=Forward.X*Velocity.X+Forward.Y*Velocity.Y+Forward.Z*Velocity.Z;

		// Forward acceleration per second times 0.0002, clamped to ±1, kicks the chassis pitch; a
		// gain of 500 in 0.1 seconds gives 5000 per second, which clamps to 1.
		float adjustment1=((LocalRoll.Z-LastLocalRollZ)/DT)*0.0002f;
		if (adjustment1<-1) adjustment1=-1;
		if (adjustment1>1) adjustment1=1;

		ChassisPitchVelocity+=adjustment1;

		// Sideways acceleration rolls the chassis the opposite way, with the same gain and clamp.
		float adjustment2=-((LocalRoll.X-LastLocalRollX)/DT)*0.0002f;
		if (adjustment2<-1) adjustment2=-1;
		if (adjustment2>1) adjustment2=1;

		ChassisRollVelocity+=adjustment2;

		// Vertical deceleration, with a gain of 0.0001, bounces the chassis height.
		float adjustmentY=((LastVelocity.Y-Velocity.Y)/DT)*0.0001f;
		if (adjustmentY<-1) adjustmentY=-1;
		if (adjustmentY>1) adjustmentY=1;

		ChassisVelocity+=adjustmentY;

		LastVelocity.setEqual(Velocity);
		LastLocalRollZ=LocalRoll.Z;
		LastLocalRollX=LocalRoll.X;

		// The centre of the four wheels; the body origin is this plus the rotated Chassis_Offset.
		WheelbaseLocation.setEqual(Front_Left_Wheel.Location);
		WheelbaseLocation.add(Front_Right_Wheel.Location);
		WheelbaseLocation.add(Rear_Left_Wheel.Location);
		WheelbaseLocation.add(Rear_Right_Wheel.Location);
		WheelbaseLocation.divide(4.0f);

		// Rotates Chassis_Offset from body space into world space with the current basis.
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
			// Each scrape point is rotated into world space and shifted by this pass's pending
			// move, so the test is made where the point will be.
			Ray.X=Right.X*Scrape[x].X+Up.X*Scrape[x].Y+Forward.X*Scrape[x].Z;
			Ray.Y=Right.Y*Scrape[x].X+Up.Y*Scrape[x].Y+Forward.Y*Scrape[x].Z;
			Ray.Z=Right.Z*Scrape[x].X+Up.Z*Scrape[x].Y+Forward.Z*Scrape[x].Z;

			// checkForCollision tests Location plus Ray; on a hit it pulls NewLocation back by the
			// penetration before the position is committed below.
			Extensor.setEqual(NewLocation);
			Extensor.subtract(Location);
			Ray.add(Extensor);

			//------ check for collision

			checkForCollision(Ray,Scrape[x],Location,DT,false,true,true,true);
		}

		// Location only changes here, after all the scrape points had a chance to pull NewLocation
		// back.
		Location.setEqual(NewLocation);

		// check if on ground

		if ((Front_Left_Wheel.InContact==true) || (Front_Right_Wheel.InContact==true) || (Rear_Left_Wheel.InContact==true) || (Rear_Right_Wheel.InContact==true))
		{
			// The car counts as grounded when any wheel is in contact; TimeOffGround counts up
			// only while none is.
			OnGround=true;
			TimeOffGround=0.0f;
		} else {
			OnGround=false;
			TimeOffGround+=DT;
		}

		//-------- handle chassis suspension height energy and constraints

		if (ChassisVelocity<-0.5f) ChassisVelocity=-0.5f;
		if (ChassisVelocity>0.5f) ChassisVelocity=0.5f;

		// Chassis velocity is clamped to ±0.5 and added once per pass, not scaled by time, then
		// decays to 1 percent per second.
		ChassisY+=ChassisVelocity;
		ChassisVelocity=(float)(ChassisVelocity*Math.pow(0.01f,DT));

		// Height travel is limited to -(1 - ShockStiffness)..0.5(1 - ShockStiffness); a stiffness
		// of 0.6 gives -0.4..0.2.
		if (ChassisY<-(1.0f*(1-ShockStiffness))) ChassisY=-(1.0f*(1-ShockStiffness));
		if (ChassisY>0.5f*(1-ShockStiffness)) ChassisY=0.5f*(1-ShockStiffness);

		// Small motion near rest snaps to zero; otherwise a spring of 4 per second pulls the
		// height back toward the dead zone of ±0.2.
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

		// Roll follows the same scheme, with a decay to 0.5 percent per second, a limit of ±3(1 -
		// RollStiffness) and a spring of 1 per second.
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

		// Pitch follows the same scheme, with a limit of ±2(1 - PitchStiffness).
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
				// Lights, smoothing, model placement and the shadow run only for pass zero and
				// only when the car is on screen.
				updateHeadlights(DT);

				// super smooth forward
				Temp.setEqual(Forward);
				// The drawn orientation moves a third of the way toward the physics basis on each
				// call and is then made perpendicular again, so it is smoothed per frame rather
				// than per second.
				Temp.subtract(LastForward);
				Temp.divide(3.0f);
				LastForward.add(Temp);

				Temp.setEqual(Up);
				Temp.subtract(LastUp);
				Temp.divide(3.0f);
				LastUp.add(Temp);

				LastForward.normalize();
				LastUp.normalize();

				// Temp becomes the smoothed right vector, LastUp cross LastForward, from which
				// Forward and then Up are rebuilt.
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

				Group.setAbsoluteOrientationVector(LastForward.X,LastForward.Y,LastForward.Z,LastUp.X,LastUp.Y,LastUp.Z);
				Group.setPosition(Location.X,Location.Y,Location.Z);

				// The chassis model sits at its base height plus the bounce and is rotated by the
				// visual pitch and roll about its local axes.
				Chassis_Reference.Group.setPosition(0,ChassisBaseY+ChassisY,0);
		
				Chassis_Reference.Group.setOrientation(0,1,0,0);
				Chassis_Reference.Group.setRotation(-1,0,0,ChassisPitch);
				Chassis_Reference.Group.setRotation(0,0,1,ChassisRoll);

				if (shadow!=null)
				{
					shadow.show();

					Temp.X=LastUp.Y*LastForward.Z-LastUp.Z*LastForward.Y;
					Temp.Y=LastUp.Z*LastForward.X-LastUp.X*LastForward.Z;
					Temp.Z=LastUp.X*LastForward.Y-LastUp.Y*LastForward.X;
					Temp.normalize();

					// Three shadow corners taken from the wheel positions: the front wheels pushed
					// 14 units forward and 14 outward, and the rear-left wheel pushed 10 back and
					// 14 out.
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
		// The collision pushes collected this pass are added to the wheel velocities only after
		// everything else has read them.
		Front_Right_Wheel.Velocity.add(Front_Right_WheelV);
		Rear_Left_Wheel.Velocity.add(Rear_Left_WheelV);
		Rear_Right_Wheel.Velocity.add(Rear_Right_WheelV);

		//------ if this vehicle is the player update the camera position to be tracking

		if ((this==Main.MainRef.Player) && (Main.MainRef.GameState!=GAMESTATE_CINEMATIC) && (Main.MainRef.GameState!=GAMESTATE_CINEMATICB))
		{
			// Only the player's camera targets are updated, and not during cinematics.
			updateCamera(DT);
		}

	}

	
	/**
	 * Tears the car down in order: it hides it, removes the test group and shadow, detaches the
	 * parts and sprites when parsing finished, destroys the wheels and chassis entity, stops the
	 * shared sounds if loaded and releases the colour texture.
	 */
	void destroy()
	{
		hide();
		Main.MainRef.wt_stage.StageGroup.removeObject(TestGroup);
		TestGroup=null;

		if(shadow!=null)shadow.destroy();shadow=null;

		// Without a finished parse the wheels, chassis and sprites were never linked into Group,
		// so only the parts made by the constructor are released.
		if(Loaded)
		{
			Group.removeObject(Chassis_Reference.Group);
			Group.removeObject(Front_Left_Wheel.Group);
			Group.removeObject(Front_Right_Wheel.Group);
			Group.removeObject(Rear_Left_Wheel.Group);
			Group.removeObject(Rear_Right_Wheel.Group);

			// Uses the same condition that created the sprites in parseDescriptor, so each one is
			// removed from the chassis and detached.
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
				Chassis_Reference.Group.removeObject(Brakelight1);
				Chassis_Reference.Group.removeObject(Brakelight2);
				Chassis_Reference.Group.removeObject(BrakelightG1);
				Chassis_Reference.Group.removeObject(BrakelightG2);
				Brakelight1.detach();Brakelight1=null;
				Brakelight2.detach();Brakelight2=null;
				BrakelightG1.detach();BrakelightG1=null;
				BrakelightG2.detach();BrakelightG2=null;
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
			// These are shared global sounds, so destroying any one car stops them for everyone.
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


	/**
	 * Toggles between drive and reverse, returns to gear 2, clears the wheel forces and halves the
	 * engine power so the direction change is not abrupt.
	 */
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


	/**
	 * Mirrors accelerate: time scales the power gain and wheel force, percent caps the power as a
	 * fraction of MaxReverseEnginePower, and the force is already negative because updatePhysics
	 * computes it with a sign flip when InDrive is false.
	 */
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


	/**
	 * Flies the glider: it reads input, turns it into roll and pitch rates and angles, converts
	 * those into a sideways and vertical velocity, moves Location and poses Group. Location is
	 * relative to the camera group here, because show attaches Group there while hang gliding.
	 */
	void updateGliderInput(float time)
	{
		//Handle pilot input
		if(Main.MainRef.ControlType==CONTROL_JOYSTICK && !GlidingOff)
		{
			//Joystick X position, between -1 & 1
			float axis0=Main.MainRef.Joystick.getPosition(0)/100.0f;
			float axis1=Main.MainRef.Joystick.getPosition(1)/100.0f;
			// A dead zone of 0.25 on each stick axis; pushing forward (negative Y) sets forward
			// and pulling back sets back.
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
			// Gliding off forces forward and right input, overriding any earlier choice.
			ActiveLeft=false;
			ActiveBack=false;
			ActiveForward=true;
			ActiveRight=true;
		}

		//steering
		if(ActiveLeft)
		{
			// Reversing direction first damps the opposite roll rate to 10 percent per second,
			// then adds 30 per second, capped at RollMax.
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

		// Roll follows its rate but also decays to 10 percent per second, so the glider levels out
		// when input stops.
		Roll+=RollVelocity*time;
		Roll*=(float)Math.pow(0.1f,time);

		//Keep roll within limits

		if(Roll>RollMax)	Roll=RollMax;
		if(Roll<-RollMax) Roll=-RollMax;

		// The sideways velocity builds up at four times the roll per second, capped at ±1000.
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
		// Location moves by the velocity times the frame time.
		Temp.multiply(time);
		Location.add(Temp);

		if(!GlidingOff)
		{
			// Outside the gliding-off phase the glider stays within ±135 sideways and ±90
			// vertically.
			if(Location.X<-135)Location.X=-135;
			if(Location.X>135)Location.X=135;
			if(Location.Y<-90)Location.Y=-90;
			if(Location.Y>90)Location.Y=90;
		}
		else
		{
			// While gliding off, it also drifts along Z at 20 per second.
			Location.Z+=20*time;
		}

		// The velocity decays to 10 percent per second.
		GliderVelocity.multiply((float)Math.pow(0.1f,time));

		//Update position
		Group.setOrientation(0,1,0,0);
		// The pose is rebuilt from scratch on each call as negative pitch about X, then negative
		// roll about Z.
		Group.setRotation(1,0,0,-Pitch);
		Group.setRotation(0,0,1,-Roll);
		Group.setPosition(Location.X,Location.Y,Location.Z);
	}


	/**
	 * Turns the input flags into steering, throttle and brake. AI cars use their flags and
	 * AccelerationAnalog. The player uses the keyboard, or this same path once the race is over,
	 * or the joystick axes otherwise. Either way, a car resting on its roof is popped once a wheel
	 * has been off the ground for more than four seconds.
	 */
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
				// Forward throttles in drive but brakes in reverse, and switches to drive once the
				// front-left wheel stops rolling backward faster than 0.1.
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

				// Back brakes in drive and switches to reverse once the wheel is nearly stopped or
				// already rolling backward.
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
			if(Main.MainRef.ControlType==CONTROL_KEYBOARD || RaceComplete)
			{
				// After the finish, back is released once the car is almost stopped.
				if(RaceComplete && Front_Left_Wheel.RotationalVelocity<0.01f)
					deactivateBack();

				//Handle all actions. This code runs for player driven cars

				if(ActiveShift)
					shift();

				if(ActiveLeft)
					turnLeft(time);

				if(ActiveRight)
					turnRight(time);

				// Player input always runs in drive: back lowers the power cap to 0.25 rather than
				// reversing, and with nothing held the car still accelerates with a 0.6 cap.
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

				// The stick's X axis, from -100..100 scaled to -1..1, becomes the steering value.
				WheelAngleTarget=axis0;
				if(WheelAngleTarget>1)WheelAngleTarget=1;
				if(WheelAngleTarget<-1)WheelAngleTarget=-1;

				//make gradual from center, keeping the steering direction
				WheelAngleTarget*=WheelAngleTarget*WheelAngleTarget*WheelAngleTarget*WheelAngleTarget*Math.abs(WheelAngleTarget);

				// The shaping raises the magnitude to the sixth power while keeping the sign. An
				// input of 0.5 gives 0.016, which is zeroed; 0.9 gives 0.53; 0.99 gives 0.94,
				// which snaps to 1.
				if(WheelAngleTarget<0.05f && WheelAngleTarget>-0.05f) WheelAngleTarget=0;
				if(WheelAngleTarget>0.9f) WheelAngleTarget=1.0f;
				if(WheelAngleTarget<-0.9f) WheelAngleTarget=-1.0f;

				Front_Left_Wheel.AngleTarget=Math.abs(WheelAngleTarget);
				Front_Right_Wheel.AngleTarget=Math.abs(WheelAngleTarget);

				// The sign chooses the turn direction, and the wheels' AngleTarget holds the
				// magnitude.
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


		// Only the front-left and rear-right wheels are checked for the four-second airborne time.
		if(RoofOnGround>=1)
			if(Front_Left_Wheel.TimeOffGround>4 || Rear_Right_Wheel.TimeOffGround>4)
				pop();
	}


	/**
	 * Ready only when the descriptor has been parsed and the chassis and all four wheels report
	 * loaded; activate and update need this first.
	 */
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
		// The torque simplifies to 1 / (spin/25000 + 1/BrakingForce): it is BrakingForce at rest
		// and fades with speed. With a force of 100 and a spin of 250, the two terms are 0.01
		// each, giving 50.
		float Torque=BrakingForce-(-1/(Front_Left_Wheel.RotationalVelocity/25000.0f+1/BrakingForce)+BrakingForce);

		// The torque always opposes the current spin, and a wheel at exactly zero spin receives
		// none.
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


	/**
	 * Computes where the chase camera should be and what it should look at. The trailing direction
	 * comes from the velocity without its up component, and is turned into a horizontal direction
	 * in a frame built from the car's up. That direction swings the camera gradually, the
	 * distances are eased, and the results go into CameraTarget, CameraTargetLook and TargetUp.
	 */
	void updateCamera(float elapsed)
	{
		float TimeStep=elapsed;

		// The up used for the camera is held at no less than 0.25 vertical, so the camera frame
		// stays defined when the car rolls over.
		TempUp.setEqual(Up);
		if (TempUp.Y<.25f) { TempUp.Y=.25f; TempUp.normalize(); }
		// Velocity with its component along the up axis removed, reversed
		Temp.fill(Velocity.X,Velocity.Y,Velocity.Z);
		// Removes the component of the velocity along the smoothed up and reverses the rest,
		// giving a direction behind the motion.
		float Dot=Temp.X*-LastUp.X+Temp.Y*-LastUp.Y+Temp.Z*-LastUp.Z;
		Temp2.fill(-LastUp.X,-LastUp.Y,-LastUp.Z);
		Temp2.multiply(Dot);
		Temp.subtract(Temp2);
		Temp.multiply(-1);
		// While airborne, the camera keeps its last direction instead of following the velocity.
		if (!OnGround)
		{
			if (LastCamVec.Y!=-999.0f)
			{
				Temp.setEqual(LastCamVec);
				TempUp.setEqual(LastCamUp);
			}
		}
		// When nearly stopped, it falls back to the last stored direction, or to behind the
		// smoothed heading if none has been recorded yet.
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
		// (0, -Z, Y) is always perpendicular to the up vector (X, Y, Z), giving a forward axis
		// without picking a fixed world axis.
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
		// Temp5 is the trailing direction expressed in the camera frame, flattened and normalised,
		// so only its horizontal angle is kept.
		Temp5.X=Temp6.X*Temp.X+Temp6.Y*Temp.Y+Temp6.Z*Temp.Z;
		Temp5.Y=Temp4.X*Temp.X+Temp4.Y*Temp.Y+Temp4.Z*Temp.Z;
		Temp5.Z=Temp3.X*Temp.X+Temp3.Y*Temp.Y+Temp3.Z*Temp.Z;
		Temp5.Y=0;
		Temp5.normalize();

		// Eases CamUp toward this up before the final camera frame is built from CamUp.
		camOrientToNormal(TempUp.X,TempUp.Y,TempUp.Z,TimeStep);

		Temp6.fill(CamUp.X,CamUp.Y,CamUp.Z);
		if (Temp6.Y<.001f) { Temp6.Y=.001f; }
		Temp6.normalize();
		// The +0.5 tilts the forward axis. The two cross products then make Temp4, Temp6 and Temp3
		// an orthonormal right, up and forward frame.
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
		if (Main.MainRef.GameState==GAMESTATE_ENDRACE) // Orbit the camera around the vehicle
		{
			// At the end of the race the desired angle orbits the car at 60 degrees per second.
			CameraOrbit+=60.0f*TimeStep;
			Temp5.rotateY(Library_Math.degreesToRadians(CameraOrbit));
			Desired_Angle=Library_Math.radiansToDegrees((float)Math.atan2(Temp5.X,Temp5.Z));
		}
		Temp5.multiply(TargetDolly);
		Temp5.add(0,TargetRaise,0);
		// Temp7 is a pivot 50 units along the camera up from the car, used when trying candidate
		// positions below.
		Temp7.fill(TempUp.X,TempUp.Y,TempUp.Z);
		Temp7.multiply(50);
		Temp7.add(Location);
		TempA.setEqual(Up);
		TempA.multiply(TargetPtRaise);
		TempA.add(Location);

		float Offset_Angle=0;
		boolean Close=false;
		if (Offset_Angle!=0) { Close=true; }
		if (Main.MainRef.GameState!=GAMESTATE_ENDRACE)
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
		// Swing_Angle is the gap between the desired angle and the camera's current swing
		// direction, wrapped to -180..180.
		float Swing_Angle=Desired_Angle-Library_Math.radiansToDegrees((float)Math.atan2(SwingVEC3D.X,SwingVEC3D.Z));
		while(Swing_Angle>=180) { Swing_Angle-=360; } // Wrap to [-180..180)
		while(Swing_Angle<-180) { Swing_Angle+=360; }
		// Swing the camera part of the way towards the desired angle, never past it
		float Adjusted_Swing_Angle=0;
		// The camera closes a twelfth of the gap per second of frame time, or a three-hundredth
		// during the countdown. With a 60-degree gap and a 0.1 second frame, that is a step of
		// 0.5, never past the full gap.
		if (Main.MainRef.GameState==GAMESTATE_COUNTDOWN) { Adjusted_Swing_Angle=Swing_Angle/(5*60.0f); }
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
		// Distance eases toward 65 at 300 per second; in the countdown the speed is 0, so the
		// starting distance is held.
		float MaxDolly=65.0f;
		float DollySpeed=300.0f;
		if (Main.MainRef.GameState==GAMESTATE_COUNTDOWN)
		{
			MaxDolly=65.0f;
			DollySpeed=0.0f;
		}else if (!OnGround) { if (TimeOffGround>.2f) { MaxDolly=65.0f; DollySpeed=20.0f*15.0f; } }
		if (Close==true) { MaxDolly*=1.5f; }
		// It moves up or down toward the limit and never overshoots it.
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
		// Height eases toward 35 at 10000 per second, which settles it in one typical frame,
		// except during the countdown when it is held.
		MaxDolly=35.0f;
		DollySpeed=10000.0f;
		if (Main.MainRef.GameState==GAMESTATE_COUNTDOWN)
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
		// The target is the car position plus the swing direction scaled by distance and raised by
		// height, mapped through the camera frame.
		CameraTarget.setEqual(Location);
		CameraTarget.add(Temp2);


		// The look-point height eases toward 10 at 300 per second.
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
		// The look point is offset in the current camera's own axes, TargetPtRaise up and 5 back,
		// rather than in world axes.
		CameraTargetLook.X=Location.X+(Main.MainRef.camera.Right.X*Temp.X+Main.MainRef.camera.Up.X*Temp.Y+Main.MainRef.camera.Forward.X*Temp.Z);
		CameraTargetLook.Y=Location.Y+(Main.MainRef.camera.Right.Y*Temp.X+Main.MainRef.camera.Up.Y*Temp.Y+Main.MainRef.camera.Forward.Y*Temp.Z);
		CameraTargetLook.Z=Location.Z+(Main.MainRef.camera.Right.Z*Temp.X+Main.MainRef.camera.Up.Z*Temp.Y+Main.MainRef.camera.Forward.Z*Temp.Z);

		TargetUp.fill(CamUp.X,CamUp.Y,CamUp.Z);
	}


	/**
	 * Applies the colour reflection shader to the chassis model and adds Group to the camera group
	 * while hang gliding, or to the stage otherwise; repeated calls do nothing while the car is
	 * visible.
	 */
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


	/**
	 * Teleports the car: it sets Location, moves Group and resets each wheel around the new point
	 * with the current basis.
	 */
	void setPosition(float x,float y,float z)
	{
		// Reset
		Location.fill(x,y,z);
		Group.setPosition(x,y,z);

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


	/**
	 * Turns only the front wheels; the turn rate is AnalogRight times Turn_Acceleration.
	 */
	void turnRight(float TimeStep)
	{
		Front_Left_Wheel.turn(TimeStep,AnalogRight*Turn_Acceleration);
		Front_Right_Wheel.turn(TimeStep,AnalogRight*Turn_Acceleration);
	}


	/**
	 * Places the camera 600 behind the car, with a target height of 200, and seeds the swing
	 * direction from that offset so the chase camera starts from there.
	 */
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
		Main.MainRef.camera.Camera.setPosition(Temp.X, Temp.Y, Temp.Z);
		Temp2.setEqual(Temp);
		Temp2.subtract(Location);
		Temp2.Y = 0;
		SwingVEC3D.setEqual(Temp2);
	}

	/**
	 * Places the camera 150 behind the track's second start location, facing along the car's
	 * basis, and seeds the swing from the camera's offset to the car.
	 */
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
		Main.MainRef.camera.Camera.setPosition(Temp.X, Temp.Y, Temp.Z);
		Main.MainRef.camera.Camera.setOrientationVector(Forward.X, Forward.Y, Forward.Z, Up.X, Up.Y, Up.Z);
		Temp2.setEqual(Temp);
		Temp2.subtract(Location);
		Temp2.Y = 0;
		SwingVEC3D.setEqual(Temp2);
	}



	/**
	 * Eases CamUp toward the given normal. Because CamLastNormal is reset to the previous output
	 * whenever it differs from the target, each call moves by (target - previous) times Time*10.
	 * At a 0.02 second frame, that covers 20 percent of the gap before normalising.
	 */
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

	/**
	 * The mirror of turnRight, using AnalogLeft, which is -1 by default.
	 */
	void turnLeft(float Time)
	{
		Front_Left_Wheel.turn(Time, AnalogLeft * Turn_Acceleration);
		Front_Right_Wheel.turn(Time, AnalogLeft * Turn_Acceleration);
	}


	/**
	 * Tests one scrape point, Scr + Move. On a hit it ignores surfaces that line up with the car's
	 * up while upright, plays an impact sound chosen by speed, pulls NewLocation and the wheels'
	 * last positions back by the penetration, damps engine power and wheel spin, pushes the wheels
	 * nearest the point by the reflected velocity, and returns true.
	 */
	boolean checkForCollision(VEC3D Move, VEC3D Control, VEC3D  Scr, float Time, boolean GroundSpeed0, boolean GroundSpeed1, boolean GroundSpeed2, boolean GroundSpeed3)
	{
		WTCollisionInfo Collision;
		float ImpactSpeed;                                                          // the speed at which we hit the wall

		// Temp is the point being tested: Location plus the rotated scrape offset plus the pending
		// move.
		Temp.setEqual(Scr);
		Temp.add(Move);
		Collision = Group.checkCollision(Temp.X, Temp.Y, Temp.Z, false, 0xFFFFFFF);
		if (Collision != null)                                                        // if we hit the wall,
		{
			TempVector = Collision.getNewPosition();
			ScrapeVelocity.setEqual(Velocity);
			ImpactLocation.fill(TempVector.getX(), TempVector.getY(), TempVector.getZ());   // set the collision point
			// Difference is how far the tested point went past the corrected position that the
			// collision returned, that is, the penetration.
			Difference.setEqual(Scr);
			Difference.add(Move);
			Difference.subtract(ImpactLocation);
			HitObject = Collision.getHitObject();
			hit = HitObject.getName().charAt(0);
			TempVector = Collision.getImpactNormal();               // Locate the normal of the struck polygon
			Temp.fill(TempVector.getX(), TempVector.getY(), TempVector.getZ());
			// A surface whose normal Y is within 0.2 of the car's Up.Y, while the car is upright
			// beyond 0.6, is treated as ground and ignored.
			if (Math.abs(Temp.Y - Up.Y) < .2f)
				if (Up.Y > .6f)
					return false;
			// Downward-facing normals are flattened to horizontal so a hit never pulls the car
			// down.
			if (Temp.Y < 0f)
				Temp.Y = 0f;

			// For surfaces whose name starts with 'I', an upright car loses all upward wheel
			// velocity.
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


			// The velocity along the surface normal. With updatePhysics's arguments, impacts of 40
			// or more pick a crash sound: over 250 is the hard crash, otherwise the medium one;
			// softer hits play nothing.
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
				// This thud branch needs GroundSpeed1 set with GroundSpeed0 and GroundSpeed2
				// clear, and an impact of at least 10.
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

			// Reflection is the normal times the impact speed. With an impact of -100 against a
			// normal of (1,0,0) it is (-100,0,0), and subtracting a quarter of it pushes the
			// nearest wheels +25 in X.
			Reflection.fill(Temp.X * ImpactSpeed, Temp.Y * ImpactSpeed, Temp.Z * ImpactSpeed);

			// Pulls the new position back by the penetration, and the wheels' last positions by
			// the same amount, so the correction does not show up as a jump in wheel velocity.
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

			// Damping applies only while the front-left wheel spins faster than 20, and only
			// wheels in contact lose spin.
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
				// The point's sign pattern picks the nearest wheels, which get a quarter of the
				// reflection; the far wheels get an eighth, and only if grounded. A point at
				// exactly X 0 and Z 0 matches no case and pushes nothing.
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

			// When GroundSpeed0 is set, every wheel's horizontal velocity also decays to 60
			// percent per second.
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
			// True tells the caller the point hit something and NewLocation has already been
			// corrected.
			return true;
		}
		return false;
	}
}
