/**
 * Shared constants. Classes implement this interface to use the names without qualification.
 */
public interface Global
{

	//---------
	//INTERNAL
	//---------

	//chances of entity sprites appearing
	float[] PARTICLE_LIKELIHOOD = {0.02f, 0.05f, 0.1f};

	//surface types (particles, sound and acceleration)
	int TYPE_ASPHALT = 0;
	int TYPE_AIRPOLY = 1;
	int TYPE_NOCOLLIDE = 2;
	int TYPE_PLYWOOD = 3;
	int TYPE_METAL = 4;
	int TYPE_INVISIBLE = 5;
	int TYPE_GLASS = 6;
	int TYPE_BOUNCER = 7;

	int TYPE_INVISIBLETRIGGER = 8;
	int TYPE_TRIGGER = 9;

	int TYPE_HIDDEN = 10;

	int TYPE_NORIDE = 11;
	int TYPE_WALLRIDE = 12;
	int TYPE_CHAIN = 13;
	int TYPE_CANVAS = 14;
	int TYPE_SHADOW = 15;
	int TYPE_BOOST = 16;

	int TYPE_SPRITE = 17;

	int TYPE_FLAG = 18;
	int TYPE_FLAGB = 19;
	int TYPE_FLAGC = 35;
	int TYPE_FLAGCB = 36;

	int TYPE_SIGN = 37;


	int TERRAIN_DEFAULT = 20;

	int TERRAIN_PAVEMENT = 50;
	int TERRAIN_DIRT = 51;
	int TERRAIN_SNOW = 52;
	int TERRAIN_SKY = 99;

	//menu pages
	int MENU_MAIN = 0;
	int MENU_QUEUING = 1;
	int MENU_LOADING = 2;
	int MENU_OPTIONS = 3;
	int MENU_CONTROLS = 4;
	int MENU_VEHICLE = 5;
	int MENU_VIDEO = 6;
	int MENU_SOUND = 7;
	int MENU_RESULTS = 11;
	int MENU_INSTRUCTIONS = 12;

	//particle types
	int PARTICLE_DUST = 0;
	int PARTICLE_SMOKE = 1;
	int PARTICLE_SNOW = 2;

	//activity triggers
	int ACTIVITY_POSITIONALAUDIO = 0;
	int ACTIVITY_TOKEN = 1;

	//-------------
	//CONFIGURABLE
	//-------------

	//controller usage
	int CONTROL_KEYBOARD = 0;
	int CONTROL_JOYSTICK = 1;

	//autoevent types
	int EVENT_TIME_EQUALS = 2;
	int EVENT_FLAG_FALSE = 3;
	int EVENT_FLAG_TRUE = 4;

	//events that can be fired by autoevent
	int EVENT_DO_HIDE = 1;
	int EVENT_DO_SOUND = 2;
	int EVENT_DO_WAIT = 3;
	int EVENT_DO_SHOW = 4;
	int EVENT_DO_TRUE_FLAG = 6;
	int EVENT_DO_FALSE_FLAG = 7;
	int EVENT_DO_ANIMATE = 8;
	int EVENT_DO_PLAY_SOUND = 10;
	int EVENT_DO_STOP_SOUND = 11;
	int EVENT_DO_CONSTANTROTATE = 19;
	int EVENT_DO_POSITIONALAUDIO = 20;
	int EVENT_DO_QUAKE = 23;

	//detail settings
	int LOW = 0;
	int MEDIUM = 1;
	int HIGH = 2;

	//text size
	int TEXT_16 = 0;
	int TEXT_8 = 1;

	//gravity (negative z is up!!!!!)
	float Gravity = -1000.0f;
	float AirGravity = -1000.0f;

	//camera effects
	int CAMERA_EFFECTS_NONE = 0;
	int CAMERA_EFFECTS_RATTLE = 1;

	//scale of screen units to pixels
	float BASESCREENUNITSIZE640x480 = 0.01562f;
	float BASESCREENUNITSIZE800x600 = 0.01250f;
	float BASESCREENUNITSIZE1024x768 = 0.009765625f;
	/**
	 * Each value times its width gives about 15.76 units across, e.g. 0.02462 x 640 = 15.76.
	 */
	float SCREENUNITSIZE320x240 = 0.04924f;
	float SCREENUNITSIZE512x384 = 0.03078f;
	float SCREENUNITSIZE640x480 = 0.02462f;
	float SCREENUNITSIZE800x600 = 0.019702f;
	float SCREENUNITSIZE1024x768 = 0.015392f;
	//font factor from 640x480
	float FONTFACTOR800x600 = 1.25f;
	float FONTFACTOR1024x768 = 1.6f;
	//available fonts
	int FONT_SMALL = 0;
	int FONT_MEDIUM = 1;

	//bitmap pixel sizes
	float PIXELSIZE512 = 0.001953125f;
	float PIXELSIZE256 = 0.00390625f;
	float PIXELSIZE128 = 0.0078125f;

	//track camera numbers
	int CAMERA_1 = 0;
	int CAMERA_FLYBY = 1;
	int CAMERA_CHASE = 2;
	int CAMERA_CHASE2 = 3;
	int CAMERA_CHASE3 = 4;
	int CAMERA_JUMPOUT = 20;
	int CAMERA_JUMPIN = 30;
	int CAMERA_LAUNCH = 40;
	int CAMERA_SNAPTO = 50;
	int CAMERA_FOLLOW = 51;

	//types of media (model, image, sound, animated container)
	int MEDIA_MODEL = 0;
	int MEDIA_IMAGE = 1;
	int MEDIA_ALPHA = 2;
	int MEDIA_SOUND = 3;
	int MEDIA_ACTOR = 4;

	//types of entity (decal, environment, or normal)
	int ENTITY_DECAL = 0;
	int ENTITY_ENVIRONMENT = 1;
	int ENTITY_STANDARD = 2;
	int ENTITY_CORONA = 3;
	int ENTITY_LENSFLARE = 4;
	int ENTITY_CORONA_FLICKER = 5;
	int ENTITY_BLINKER = 6;

	//types of object
	int OBJECT_STANDARD = 0;
	int OBJECT_ENVIRONMENT = 1;
	int OBJECT_DECAL = 2;

	//state of gameplay
	int GAMESTATE_NULL = -1;
	int GAMESTATE_ACTIVE = 1;
	int GAMESTATE_MENU = 3;
	int GAMESTATE_PRELOAD = 2;
	int GAMESTATE_LEVELLOAD = 4;
	int GAMESTATE_PAUSED = 5;
	int GAMESTATE_STATISTICS = 6;
	int GAMESTATE_PAUSEDEND = 7;
	int GAMESTATE_ENDRACE = 9;
	int GAMESTATE_COUNTDOWN = 10;
	int GAMESTATE_CINEMATIC = 11;
	int GAMESTATE_ADVANCE = 12;
	int GAMESTATE_CINEMATICB = 13;

	//key locations
	int KEY_LEFTARROW = 37;
	int KEY_RIGHTARROW = 39;
	int KEY_UPARROW = 38;
	int KEY_DOWNARROW = 40;
	int KEY_HANDBRAKE = 90;
	int KEY_RESET = 32;
	int KEY_CAMERA = 86;
	int KEY_PAUSE = 80;

	//special keys
	int KEY_EXIT = 81; //q
	int KEY_FULLSCREEN = 70; //f
	int KEY_ENTER = 13;
	int KEY_BACK = 8;
	int KEY_ESC = 27;
}
