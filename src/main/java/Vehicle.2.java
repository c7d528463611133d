import java.util.StringTokenizer;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTOnLoadEvent;

public class Vehicle implements WTOnLoadEvent, Global {

    boolean     HasShadow            = false;
    Entity_Object Chassis_Reference;
    String      Name                 = "";
    boolean     Loaded               = false;
    WTGroup     Group;

    Wheel       Front_Left_Wheel;
    Wheel       Front_Right_Wheel;
    Wheel       Rear_Left_Wheel;
    Wheel       Rear_Right_Wheel;

    boolean     AllowsBrakeLights    = false;
    WTGroup     Headlight1;
    WTGroup     Headlight2;
    WTGroup     HeadlightG1;
    WTGroup     HeadlightG2;
    VEC3D       HeadlightLocation1   = new VEC3D( 0, 0, 1 );
    VEC3D       HeadlightLocation2   = new VEC3D( 0, 0, 1 );
    WTGroup     Brakelight1;
    WTGroup     Brakelight2;
    WTGroup     BrakelightG1;
    WTGroup     BrakelightG2;
    VEC3D       BrakelightLocation1  = new VEC3D( 0, 0, 1 );
    VEC3D       BrakelightLocation2  = new VEC3D( 0, 0, 1 );

    VEC3D[]     Scrape               = new VEC3D[30];
    VEC3D[]     Roof                 = new VEC3D[30];
    int         Scrapes              = 0;
    int         RoofPoints           = 0;

    Shadow      shadow;

    boolean     AllowAnimation       = false;

    float       RollStiffness        = 0;
    float       PitchStiffness       = 0;
    float       ShockStiffness       = 0;
    float       Turn_Acceleration    = 0;
    float       ForwardAcceleration  = 0;
    float       ReverseAcceleration  = 0;
    float       BrakingForce         = 1;
    float       DecelerationForce    = 1;
    float       ForwardAccelerationCurve = 0;
    float       ReverseAccelerationCurve = 0;
    float       CollisionRadius      = 30;


    float MaxEnginePower           = 3000.0f;
    float MaxReverseEnginePower    = 1200.0f;
    int   ShadowType;
    boolean HasSkis;




    void parseDescriptor( String data )
    {
            Object temp_1 = null;
            Object temp_2 = null;
            Object temp_3 = null;
            Object temp_4 = null;
            float ChassisX = 0, ChassisY = 0, ChassisZ = 0;
            float WheelX, WheelY, WheelZ, WheelMass, WheelWidthScale, WheelRadiusScale;
            float WheelRadius, WheelSpringStiffness, WheelSteerAngle = 0, MaxTurnVelocity = 0, MaxTurnAcceleration, TurnDamping = 0, RotationalDamping = 0, MaxWheelRotationalVelocity = 0;
            float WheelTraction = 0, RearTraction = 0, HandbrakeTraction = 0, WheelSkidAngle = 0, WheelBounce;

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
                string_tokens = new StringTokenizer( token, ":," );
                if ( string_tokens.countTokens() < 2 )
                    Main.MainRef.showAlert( "MISSING VEHICLE DATA" );

                output = string_tokens.nextToken();

                if( output.equalsIgnoreCase("<ANIMATION>") ){
                    temp_1 = string_tokens.nextToken();
                    if(  !((String) temp_1).equalsIgnoreCase("NONE") && AllowAnimation  ){
                    Chassis_Reference = (Entity_Object_Standard) Main.MainRef.EntityList.add( new Entity_Object_Standard( null, (String) temp_1, ChassisX, ChassisY, ChassisZ ) );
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
                    if ( string_tokens.countTokens() < 3 )
                        Main.MainRef.showAlert( "INVALID OBJECT_STANDARD" );
                    else {
                        ChassisX = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        ChassisY = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        ChassisZ = Float.valueOf( string_tokens.nextToken() ).floatValue();
                        Chassis_Reference = (Entity_Object_Standard) Main.MainRef.EntityList.add( new Entity_Object_Standard( null, (String) temp_1, ChassisX, ChassisY, ChassisZ ) );
                        ( (WTContainer) ( Chassis_Reference.Group ) ).setCollisionMask( 0 );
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
                        if( !((String) temp_2).equalsIgnoreCase("NONE") )
                            tire = (Entity_Object_Standard) Main.MainRef.EntityList.add( new Entity_Object_Standard( null, (String) temp_2, 0, 0, 0 ) );
                        Entity_Object_Standard gear = (Entity_Object_Standard) Main.MainRef.EntityList.add( new Entity_Object_Standard( null, (String) temp_1, 0, 0, 0 ) );
                        if( HasSkis )
                            Front_Left_Wheel = new Wheel( gear, tire, WheelX, WheelY, WheelZ, WheelSpringStiffness, WheelSteerAngle, MaxTurnVelocity, MaxWheelRotationalVelocity, WheelMass, TurnDamping, RotationalDamping, WheelTraction, HandbrakeTraction, WheelSkidAngle, true, WheelBounce, Main.MainRef.GlobalMedia.SkiLeft );
                        else
                            Front_Left_Wheel = new Wheel( gear, tire, WheelX, WheelY, WheelZ, WheelSpringStiffness, WheelSteerAngle, MaxTurnVelocity, MaxWheelRotationalVelocity, WheelMass, TurnDamping, RotationalDamping, WheelTraction, HandbrakeTraction, WheelSkidAngle, true, WheelBounce, null );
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
                        if( !((String) temp_2).equalsIgnoreCase("NONE") )
                            tire = (Entity_Object_Standard) Main.MainRef.EntityList.add( new Entity_Object_Standard( null, (String) temp_2, 0, 0, 0 ) );
                        Entity_Object_Standard gear = (Entity_Object_Standard) Main.MainRef.EntityList.add( new Entity_Object_Standard( null, (String) temp_1, 0, 0, 0 ) );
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
                        if( !((String) temp_2).equalsIgnoreCase("NONE") )
                            tire = (Entity_Object_Standard) Main.MainRef.EntityList.add( new Entity_Object_Standard( null, (String) temp_2, 0, 0, 0 ) );
                        Entity_Object_Standard gear = (Entity_Object_Standard) Main.MainRef.EntityList.add( new Entity_Object_Standard( null, (String) temp_1, 0, 0, 0 ) );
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
                        if( !((String) temp_2).equalsIgnoreCase("NONE") )
                            tire = (Entity_Object_Standard) Main.MainRef.EntityList.add( new Entity_Object_Standard( null, (String) temp_2, 0, 0, 0 ) );
                        Entity_Object_Standard gear = (Entity_Object_Standard) Main.MainRef.EntityList.add( new Entity_Object_Standard( null, (String) temp_1, 0, 0, 0 ) );
                        Rear_Right_Wheel = new Wheel( gear, tire, WheelX, WheelY, WheelZ, WheelSpringStiffness, 0f, MaxTurnVelocity, MaxWheelRotationalVelocity, WheelMass, TurnDamping, RotationalDamping, RearTraction, HandbrakeTraction, WheelSkidAngle, false, WheelBounce, null );
                        if( this == Main.MainRef.Player )
                            Rear_Right_Wheel.isPlayer = true;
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







                while( descriptor_tokens.hasMoreTokens() ){
                    token = descriptor_tokens.nextToken();
                    string_tokens = new StringTokenizer( token, ":," );
                    temp_1 = string_tokens.nextToken();

                    if ( ((String)temp_1).equalsIgnoreCase( "<SCRAPE>" ) ) {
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

                if ( ((String)temp_1).equalsIgnoreCase( "<ROOF>" ) ) {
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
            if( HasShadow ) shadow = new Shadow( ShadowType );
            Group.addObject(Chassis_Reference.Group);
            Group.addObject(Front_Left_Wheel.Group);
            Group.addObject(Front_Right_Wheel.Group);
            Group.addObject(Rear_Left_Wheel.Group);
            Group.addObject(Rear_Right_Wheel.Group);

            if(Main.MainRef.Renderer==1 && AllowsBrakeLights){
                Headlight1 = Main.MainRef.Wt.createGroup();
                Headlight2 = Main.MainRef.Wt.createGroup();
                ((WTContainer)Headlight1).attachSurfaceShader(Main.MainRef.GlobalMedia.Headlight.Shader,20,10, Main.MainRef.GlobalMedia.Headlight.Width/2,Main.MainRef.GlobalMedia.Headlight.Height/2);
                ((WTContainer)Headlight2).attachSurfaceShader(Main.MainRef.GlobalMedia.Headlight.Shader,20,10, Main.MainRef.GlobalMedia.Headlight.Width/2,Main.MainRef.GlobalMedia.Headlight.Height/2);
                ((WTContainer)Headlight1).setBitmapOpacity(0);
                ((WTContainer)Headlight2).setBitmapOpacity(0);
                HeadlightG1 = Main.MainRef.Wt.createGroup();
                HeadlightG2 = Main.MainRef.Wt.createGroup();
                ((WTContainer)HeadlightG1).attachSurfaceShader(Main.MainRef.GlobalMedia.HeadlightGlow.Shader,20,20,Main.MainRef.GlobalMedia.BrakelightGlow.Width/2,Main.MainRef.GlobalMedia.BrakelightGlow.Height/2);
                ((WTContainer)HeadlightG2).attachSurfaceShader(Main.MainRef.GlobalMedia.HeadlightGlow.Shader,20,20,Main.MainRef.GlobalMedia.BrakelightGlow.Width/2,Main.MainRef.GlobalMedia.BrakelightGlow.Height/2);

                Brakelight1 = Main.MainRef.Wt.createGroup();
                Brakelight2 = Main.MainRef.Wt.createGroup();
                ((WTContainer)Brakelight1).attachSurfaceShader(Main.MainRef.GlobalMedia.Brakelight.Shader,20,10, Main.MainRef.GlobalMedia.Brakelight.Width/2,Main.MainRef.GlobalMedia.Brakelight.Height/2);
                ((WTContainer)Brakelight2).attachSurfaceShader(Main.MainRef.GlobalMedia.Brakelight.Shader,20,10, Main.MainRef.GlobalMedia.Brakelight.Width/2,Main.MainRef.GlobalMedia.Brakelight.Height/2);
                ((WTContainer)Brakelight1).setBitmapOpacity(0);
                ((WTContainer)Brakelight2).setBitmapOpacity(0);
                BrakelightG1 = Main.MainRef.Wt.createGroup();
                BrakelightG2 = Main.MainRef.Wt.createGroup();
                ((WTContainer)BrakelightG1).attachSurfaceShader(Main.MainRef.GlobalMedia.BrakelightGlow.Shader,10,10,Main.MainRef.GlobalMedia.BrakelightGlow.Width/2,Main.MainRef.GlobalMedia.BrakelightGlow.Height/2);
                ((WTContainer)BrakelightG2).attachSurfaceShader(Main.MainRef.GlobalMedia.BrakelightGlow.Shader,10,10,Main.MainRef.GlobalMedia.BrakelightGlow.Width/2,Main.MainRef.GlobalMedia.BrakelightGlow.Height/2);
                Chassis_Reference.Group.addObject(Headlight1);
                Chassis_Reference.Group.addObject(Headlight2);
                ((WTContainer)Headlight1).setPosition(HeadlightLocation1.X,HeadlightLocation1.Y,HeadlightLocation1.Z);
                ((WTContainer)Headlight2).setPosition(HeadlightLocation2.X,HeadlightLocation2.Y,HeadlightLocation2.Z);
                Chassis_Reference.Group.addObject(HeadlightG1);
                Chassis_Reference.Group.addObject(HeadlightG2);
                ((WTContainer)HeadlightG1).setPosition(HeadlightLocation1.X,HeadlightLocation1.Y,HeadlightLocation1.Z);
                ((WTContainer)HeadlightG2).setPosition(HeadlightLocation2.X,HeadlightLocation2.Y,HeadlightLocation2.Z);


                Chassis_Reference.Group.addObject(Brakelight1);
                Chassis_Reference.Group.addObject(Brakelight2);
                ((WTContainer)Brakelight1).setPosition(BrakelightLocation1.X,BrakelightLocation1.Y,BrakelightLocation1.Z);
                ((WTContainer)Brakelight2).setPosition(BrakelightLocation2.X,BrakelightLocation2.Y,BrakelightLocation2.Z);
                Chassis_Reference.Group.addObject(BrakelightG1);
                Chassis_Reference.Group.addObject(BrakelightG2);
                ((WTContainer)BrakelightG1).setPosition(BrakelightLocation1.X,BrakelightLocation1.Y,BrakelightLocation1.Z);
                ((WTContainer)BrakelightG2).setPosition(BrakelightLocation2.X,BrakelightLocation2.Y,BrakelightLocation2.Z);
            }


            Loaded = true;
	}

}
