/*
 * Starts a browser-hosted 3D game applet on the WildTangent web driver, builds its subsystems and
 * stores player settings and usage statistics through JavaScript calls on the host page. begin
 * sets the static MainRef, reads the launch mode, reaches the page, creates the engine, loads
 * saved stats, builds every subsystem, starts the engine and requests a file whose load callback
 * switches statistics reporting on. updatePreload waits until media, menus, text and HUD report
 * loaded, then applies saved settings and opens the main menu, while end saves and shuts down.
 * Settings and stats travel as colon-separated strings, so the save and load methods must keep the
 * same field order.
 */
import java.applet.Applet;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;
import java.util.StringTokenizer;

import netscape.javascript.JSObject;

import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTFile;
import wildtangent.webdriver.WTJoystick;
import wildtangent.webdriver.WTObject;
import wildtangent.webdriver.WTOnLoadEvent;
import wildtangent.webdriver.wt3dLib;

public class Main extends Applet implements Global, WTOnLoadEvent
{
	WT Wt;
    //WT Javascript library object - any initialization of webdriver should be done via this class
	IO io;
    //IO class - custom class which handles all input from the keyboard, joystick, and generic mouse.
	Media_List MediaList;
    //Media list - all media packages are loaded through this class, which keeps track of the location and availability of loaded packages
	Entity_List EntityList;
    //Entity list - All gameplay objects are created and deleted via this class, which maintains a list of all reusable objects
	Entity_List_Ref EntityListActive;
    //Entity list reference - This class keeps track of all active entities in the game
	Global_Media GlobalMedia;
    //Global media - this class keeps a list of loaded media that are essential to the project
	WT_Stage wt_stage;
    //The WT_Stage object contains a pointer to the rootstage (BaseWorld) as well as a few canned functions for manipulating the stage
	GameLoop gameloop;
    //The active gameplay loop object - this contains all information about the physics and gameplay in the actual game
	Menu_Manager MenuManager;
    //The menu manager contains all information needed to display the various menu screens
	Text TextManager;
    //The text manager contains routines for displaying 2D text in the game
	Trail_List TrailList;
    //The global trail list contains all mesh trail objects used in the game to render things like skid marks
	Hud hud;
    //The HUD displays various things like speedometer, lap time, and driving instructions in the game
	Particle_List ParticleList;
    //The particle list contains all particle objects used in the game
	int MaximumTrailCount = 30;
    //This is the maximum number of trail objects that are allowed in the trail list
	int ParticleDetail = HIGH;
    //This is the amount of detail level used by particle generators
	WTFile OnlineFile;
	//WTFile - this is the file read at the beginning of the session to check whether the application is online
	boolean SimpleMode = false;
	/**
	 * Encodes each statistics field in updateStats before the string goes to the page.
	 */
	Auditor auditor;
	boolean HangGliding = false;
    int CollectedTokens = 0;
		boolean FlareInUse = false;
	boolean AllowOptions = true;
	boolean AllowUpload = true;
	boolean CheatsEnabled = false;
		boolean QuickDrive = false;
	int NextShard = 0;
	boolean Online = true;
		boolean AllowsFullscreen = true;
		boolean SnowCourse = false;
	Track ActiveTrack;
    //Pointer to the currently active track object
	Vehicle Player;
	WTJoystick Joystick;
	int JoystickCount = 0;
	Camera camera;
	JSObject HostPage;
		/**
		 * Set to the preload state at the end of initializeClassObjects.
		 */
		int GameState = GAMESTATE_NULL;
	/**
	 * Assigned first thing in begin and cleared in end; loadGameSettings reaches the engine
	 * through it.
	 */
	public static Main MainRef;
	String MediaPath = "";
	boolean FreeSkate = false;
	/**
	 * Saved resolution setting; ActiveResolution holds the index changeScreenResolution last
	 * applied.
	 */
	int Resolution = 2;
	int Renderer = 1;
	int RenderQuality = 1;
	int PlayerQuality = 1;
	int ControlSensitivity = 3;
	int JoyDeadZone = 8;
	boolean ADPCM = true;
	boolean YAxisReversed = false;
	boolean SoundsEnabled = true;
	boolean MusicEnabled = false;
	int MediaDetail = HIGH;
	float LoadVerificationTimeOut = 0.f;
	boolean Caching = false;
	int VersionNumber = 109101;
	String VersionNumberString = "2.4";
	 int CriticalVersionGap = 10000;
	boolean BrowserCache = true;
	int CacheType = 2;
	int ActorBaseColor = - 255;
	Random random;
	float MusicVolume = 127.f;
	int ControlType = CONTROL_JOYSTICK;
		int ActiveResolution = 2;
		int selectedvehicle = 0;
	     /**
	      * 1, 2 or 3 from page parameters, or -1 for offline; updatePreload uses it to override
	      * the saved sound and music choices.
	      */
	     int LaunchType = 1;
		 int LaunchType2 = 1;
		 /**
		  * Scale for the active resolution; in every case of changeScreenResolution it times
		  * ScreenCenterX is about 7.88, e.g. .02462 × 320.
		  */
		 float CurrentResolution = .02462f;
		int ScreenCenterX = 320, ScreenCenterY = 240;
		boolean AdsEnabled = false;
		int AdsDuringLoad = 1;
		int SecondsPerAd = 10;
		String AdGIFUrl = "";
		String AdLinkUrl  = null;
		String HelpUrl = null;
		 String ToyotaURL = "http://www.carmaker.example";
		  String DealerURL = "http://www.carmaker.example";
		  String BrochureURL  = "http://www.carmaker.example";
		 String SweepsURL = "http://www.carmaker.example";
		 boolean LowFrameRate = false;
		 boolean CanExit = true;
		 boolean UnlockAll = false;
	 	int SelectedCourse = 0;
    /*****************************
	    Core Stats
    *****************************/
    int Track1Millis = 0; //Best time set on track one
	int Track1Secs = 0;
	int Track1Mins = 0;
	int Track3Millis = 0;
	int Track3Secs = 0;
	int Track3Mins = 0;
    int LaunchCount = 0; //Number of times the game was loaded in the browser
    int GameCount = 0;  //Number of times the game was played
    int TimeMinutes = 0; //The amount of minutes used in gameplay
    int TimeSeconds = 0; //seconds of gameplay beyond minutes
    int TimesCE = 0; //number of times each vehicle was driven
    int TimesLE = 0;
    int TimesS = 0;
	int TimesSandrift = 0;
	int TimesBlack = 0;
	int TimesIndigo = 0;
	int TimesMineral = 0;
	int TimesMoonshadow = 0;
	int TimesImpulseRed = 0;
	int TimesLunarMist = 0;
	int TimesSuperWhite = 0;
	int BestScore = 0;
	int HasHardware = 1;
	 int TimesToyotaURL = 0;
	 int TimesSweepsURL = 0;
	 int TimesBrochureURL = 0;
	 int TimesDealerURL = 0;
	  int TimesPostcardURL =0;
	/**
	 * Play time in float seconds; saves split it into whole minutes and seconds without changing
	 * it.
	 */
	float TimePlayed = 0;
	/**
	 * Becomes true only when the file requested at the end of begin loads; until then updateStats
	 * sends nothing and links open no page.
	 */
	boolean StatsOnline = false;
	boolean Not16Bit = false;
	/**
	 * Passes the colon-separated settings string built by saveGameSettings to the page's
	 * saveSettings function.
	 */
	public void saveSettings(String SaveString)
{
	Object[] args = new Object[1];
	args[0] = SaveString;
	HostPage.call("saveSettings", args);
}
void updateStats()
{
	if (!StatsOnline)
		return;
	TimeMinutes = 0;
	TimeSeconds = 0;
	// The loop below consumes TimePlayed, so its value is kept here and restored afterwards.
	// Example: 125.5 seconds gives 2 minutes and 5 seconds.
	float tempTime = TimePlayed;
	while(TimePlayed > 59)
	{
	    TimeMinutes ++;
	    TimePlayed -= 60.f;
	}
	TimeSeconds = (int)TimePlayed;
	if (TimeMinutes > 4000)
	    TimeMinutes = 4000;
	TimePlayed = tempTime;
	String SendString = "";
	// Fields go in the same order as saveGameStats writes them; the second argument is 2 for most
	// counters, 3 for the score and 1 for the hardware flag.
	SendString += auditor.encode(GameCount, 2);
	SendString += auditor.encode(LaunchCount, 2);
	SendString += auditor.encode(TimeMinutes, 2);
	SendString += auditor.encode(TimeSeconds, 2);
	SendString += auditor.encode(TimesCE, 2);
	SendString += auditor.encode(TimesLE, 2);
	SendString += auditor.encode(TimesS, 2);
	SendString += auditor.encode(TimesSandrift, 2);
	SendString += auditor.encode(TimesBlack, 2);
	SendString += auditor.encode(TimesIndigo, 2);
	SendString += auditor.encode(TimesMineral, 2);
	SendString += auditor.encode(TimesMoonshadow, 2);
	SendString += auditor.encode(TimesImpulseRed, 2);
	SendString += auditor.encode(TimesLunarMist, 2);
	SendString += auditor.encode(TimesSuperWhite, 2);
	SendString += auditor.encode(BestScore, 3);
	SendString += auditor.encode(HasHardware, 1);
	SendString += auditor.encode(TimesToyotaURL, 2);
	SendString += auditor.encode(TimesSweepsURL, 2);
	SendString += auditor.encode(TimesBrochureURL, 2);
 	SendString += auditor.encode(TimesDealerURL, 2);
 	SendString += auditor.encode(TimesPostcardURL, 2);
	Object[] args = new Object[10];
	args[0] = this.VersionNumberString;
	args[1] = SendString;
	if (StatsOnline)
 	HostPage.call("saveStats", args);
	else
		HostPage.call("saveStatsOffline", args);

}
/**
 * Index 0 to 4 picks a scale and screen centre; an equal index returns at once, and an index
 * outside that range is still stored and sent to the page but leaves scale and centre unchanged.
 */
void changeScreenResolution(int NewResolution)
{
	if (NewResolution == this.ActiveResolution)
		return;
	this.ActiveResolution = NewResolution;
	switch(this.ActiveResolution)
	{
		case 0:
		this.CurrentResolution = .04924f;
		this.ScreenCenterX = 160;
		this.ScreenCenterY = 120;
		break;
		case 1:
		this.CurrentResolution = .03078f;
		this.ScreenCenterX = 256;
		this.ScreenCenterY = 192;
		break;
		case 2:
		this.CurrentResolution = .02462f;
		this.ScreenCenterX = 320;
		this.ScreenCenterY = 240;
		break;
		case 3:
		this.CurrentResolution = .019702f;
		this.ScreenCenterX = 400;
		this.ScreenCenterY = 300;
		break;
		case 4:
		this.CurrentResolution = .015392f;
		this.ScreenCenterX = 512;
		this.ScreenCenterY = 384;
		break;
	}
	Object[] args = new Object[10];
	args[0] = NewResolution + "";
	boolean Fullscreen = false;
	//leave fullscreen while the page changes the resolution
	if (Wt.getInitStatus(5))
		{
			wt_stage.toggleFullscreen();
			Fullscreen = true;
		}
	HostPage.call("setResolution", args);
	// The camera view rectangle follows the new index once the page has resized.
	this.camera.setViewRect(NewResolution);
	if (Fullscreen)
		wt_stage.toggleFullscreen();
}

/**
 * Counts a click on one of the four configured link URLs, saves stats, and only opens the page
 * when stats reporting is online.
 */
public void launchPage(String url)
{

	if (!this.Online)
	return;
	// The tests run in order and only the first match is counted; with the default values all four
	// URLs are equal, so any of them increments only the first counter.
	if (url.equalsIgnoreCase(this.ToyotaURL))
		this.TimesToyotaURL++;
	else
	if (url.equalsIgnoreCase(this.SweepsURL))
		this.TimesSweepsURL++;
	else
	if (url.equalsIgnoreCase(this.BrochureURL))
		this.TimesBrochureURL++;
	else
	if (url.equalsIgnoreCase(this.DealerURL))
		this.TimesDealerURL++;


		// Runs before the StatsOnline check, so click counts are stored even when no page opens.
		saveGameStats();
		if (!this.StatsOnline)
			return;
	URL SendURL = null;
	try
	{
		SendURL = new URL(url);
	}
		catch (MalformedURLException e)
			{
				SendURL = null;
			}
			// Restores the display resolution before the browser is asked to open the page.
			Wt.restoreResolution();
	if (SendURL != null)
		getAppletContext().showDocument(SendURL, "TOYOTA");
}

void close()
{
	wt_stage.showRealPointer();
	HostPage.call("destroy", null);
}

/**
 * Reads the settings string from the page; an empty or short string keeps defaults and writes them
 * back so the next load finds a full record.
 */
public void loadGameSettings()
{
	int index = 0;
	String Values = "";

	Values = this.loadSettings();
	if (Values.length() <= 0)
	{
		// JoystickCount is set by initializeWTCallbacksInput, which updatePreload runs before this
		// method, so a saved joystick choice falls back to keyboard when none is found.
		if (this.ControlType >= CONTROL_JOYSTICK && this.JoystickCount < 1)
			this.ControlType = CONTROL_KEYBOARD;
		// With no saved settings, init status 2 selects the lowest renderer, quality and
		// resolution values.
		if (MainRef.Wt.getInitStatus(2))
		{
			this.RenderQuality = 0;
			this.Renderer = 0;
			this.Resolution = 1;
		}
		else
		{
			this.RenderQuality = 1;
			this.Renderer = 1;
			this.Resolution = 2;
		}
		this.saveGameSettings();
		return;
	}

	StringTokenizer Tokenizer = new StringTokenizer(Values, ":");
	// Fewer than five tokens cannot fill the fixed leading fields, so parsing is skipped.
	if (Tokenizer.countTokens() < 5)
	{
		if (this.ControlType >= CONTROL_JOYSTICK && this.JoystickCount < 1)
			this.ControlType = CONTROL_KEYBOARD;
		this.saveGameSettings();
		return;
	}
    // Values go through Float so a number written with a decimal part still parses; the cast then
    // truncates it.
    this.ControlType = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
	if (this.ControlType >= CONTROL_JOYSTICK && this.JoystickCount < 1)
			this.ControlType = CONTROL_KEYBOARD; //if joystick was set but is no longer detected, set back to keyboard mode
    this.Renderer = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
    this.Resolution = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
    this.RenderQuality = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
    this.selectedvehicle = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
	// settings saved by an older version may end early: what they lack keeps its default
	int EnableSounds = Tokenizer.hasMoreTokens() ? (int)Float.valueOf(Tokenizer.nextToken()).floatValue() : (SoundsEnabled ? 1 : 0);
		if (EnableSounds == 0)
			SoundsEnabled = false;
		else
			SoundsEnabled = true;
		int EnableMusic = Tokenizer.hasMoreTokens() ? (int)Float.valueOf(Tokenizer.nextToken()).floatValue() : (MusicEnabled ? 1 : 0);
		if (EnableMusic == 0)
			MusicEnabled = false;
		else
			MusicEnabled = true;
		// Init status 3 turns sound off whatever the saved flag was.
		if (this.Wt.getInitStatus(3))
			this.SoundsEnabled = false;
    // Key and joystick maps are filled only while tokens remain; missing entries keep their
    // current values.
    for (index = 0; index < TextManager.MapCount; index++)
    {
		if(Tokenizer.hasMoreTokens())
	    this.TextManager.KeyMap[index] = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
    }

    for (index = 0; index < io.MaxButtons; index++)
		{
			if(Tokenizer.hasMoreTokens())
			this.io.JoyButtonMap[index] = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
		}
		// Eight vehicle flags then four course flags follow; a missing flag counts as 0, i.e.
		// locked.
		index = 0;
		do
		{
			int UnlockValue = Tokenizer.hasMoreTokens() ? (int)Float.valueOf(Tokenizer.nextToken()).floatValue() : 0;
			if (UnlockValue == 0)
				this.TextManager.VehicleUnlocked[index] = false;
			else
				this.TextManager.VehicleUnlocked[index] = true;
		}
		while (++index < 8);

index = 0;
do
{

				int UnlockValue = Tokenizer.hasMoreTokens() ? (int)Float.valueOf(Tokenizer.nextToken()).floatValue() : 0;
			if (UnlockValue == 0)
				this.TextManager.CourseUnlocked[index] = false;
			else
				this.TextManager.CourseUnlocked[index] = true;
}
while (++index <4);
// The first two vehicles and the first course are always unlocked, whatever was stored.
this.TextManager.VehicleUnlocked[0] = true;
this.TextManager.VehicleUnlocked[1] = true;
this.TextManager.CourseUnlocked[0] = true;
}
/**
 * Load callback for the file requested at the end of begin; an invalid result leaves reporting
 * offline.
 */
public void onLoadComplete(WTObject LoadObject)
{
	if (LoadObject.isValid())
	{
		StatsOnline = true;
		Wt.outDebugString("APPLICATION ONLINE");
		saveFirstStats();
	}
}

/**
 * A single space means launch type 1 and OFFLINE means -1; any other value is parsed as a number
 * and anything but 1, 2 or 3 becomes 1. A null parameter keeps the default 1.
 */
public void begin(Object AppletObject, String PageParams)
{
	MainRef = this;
	if (" ".equalsIgnoreCase(PageParams))
		LaunchType = 1;
	else
	if ("OFFLINE".equalsIgnoreCase(PageParams))
		LaunchType = -1;
	else
	{
		if (PageParams != null)
		this.LaunchType = (int)Float.valueOf(PageParams).floatValue();
		if (this.LaunchType != 1 &&
			this.LaunchType != 2 &&
			this.LaunchType != 3)
			this.LaunchType = 1;
	}
	random = new Random();

	try{
	// The page object must exist before parseParams, isNetscape and loadGameStats, which all call
	// into it.
	HostPage = JSObject.getWindow(this);
	}
	catch(Exception e)
	{
		;
	}
	auditor = new Auditor();
	parseParams();
	isNetscape();
	Wt = wt3dLib.getWT(AppletObject);
    //Setting the max framerate to 40 fps
    Wt.setMaxFramesPerSecond(40);
		// A driver at or above the given version gets an actor base color of 255, an older one
		// -255.
		Wt.designedForVersion("2.2.0.0");
		if (Wt.checkVersion("2.2.0.0") >= 0)
		{
			ActorBaseColor = 255;
		}
		else
		{
			ActorBaseColor = -255;
		}
    Wt.setErrorHandling(0);
	// Loaded before LaunchCount is incremented below, so the count grows from the stored value.
	loadGameStats();
	// Init status 1 aborts start-up with the unsupported color mode alert.
	if (Wt.getInitStatus(1))
		{
			this.showAlert("256 COLOR MODE IS UNSUPPORTED");
			HostPage.call("destroy", null);
			return;
		}
    	if (!Wt.getInitStatus(6))
    	Not16Bit = true;
    //Setting up things for this wt stage
    initializeClassObjects();
    initializeWTCallbacks();
	Wt.start();
	// Stored at once so the launch counts even if the session never reaches the menu.
	LaunchCount++;
	saveGameStats();
	// setOnLoad must follow readFile, since it registers this applet on the returned file object.
	OnlineFile = Wt.readFile("http://www.wildtangent.com/developer/support/howtos.html");
	OnlineFile.setOnLoad(this);
}


public void end()
{
	// Saves stats first, then reports them, before stopping and shutting down the engine and
	// dropping MainRef.
	saveGameStats();
	updateStats();
	Wt.stop();
	Wt.shutdown();
	MainRef = null;
	System.gc();

}
/**
 * Does nothing unless ads are enabled; otherwise restores the resolution and opens the ad link URL
 * in a window named AD.
 */
public void launchAd()
{
	if (!this.AdsEnabled)
		return;
	URL SendURL = null;
	try
	{
		SendURL = new URL(this.AdLinkUrl);
	}
		catch (MalformedURLException e)
			{
				SendURL = null;
			}
			Wt.restoreResolution();
		getAppletContext().showDocument(SendURL, "AD");
}
/**
 * Returns until the media list, menu manager, text manager and HUD all report loaded, then shows
 * the page, swaps to the in-game pointer, enables input and applies settings.
 */
public void updatePreload(float DeltaTime)
{

if (!MediaList.allLoaded())
return;
if (!MenuManager.isLoaded())
return;
if (!TextManager.isLoaded())
return;
if (!hud.isLoaded())
return;
showWT();
wt_stage.hideRealPointer();
camera.showMouse();
// Input must be set up before loadGameSettings, which depends on the joystick count found here.
initializeWTCallbacksInput();
if (this.LaunchType == -1)
	this.MusicEnabled = false;
loadGameSettings();

if (this.LaunchType != -1)
{
	// The launch type overrides saved sound settings: type 1 enables both with ADPCM, type 2
	// guards only the sound line with ADPCM and always turns music off, type 3 turns both off.
	switch(this.LaunchType)
	{
		case 1:
	       		if (this.ADPCM)
				{
				this.SoundsEnabled = true;
				this.MusicEnabled = true;
				}
				break;
		case 2:
				if (this.ADPCM)
				this.SoundsEnabled = true;
				this.MusicEnabled = false;
				break;
		case 3:
				this.SoundsEnabled = false;
				this.MusicEnabled = false;
				break;
	}
}
	// Reset before the renderer check below, so a stored 0 is recalculated every session.
	this.HasHardware = 1;
// Init status 2 forces the lowest quality and software renderer; a resolution above 1 drops to 0
// while 1 stays, and the forced values are saved.
if (this.Wt.getInitStatus(2))
{
	this.RenderQuality = 0;
	this.PlayerQuality = 0;
	this.Renderer = 0;
	if (Resolution > 1)
		this.Resolution = 0;
	saveGameSettings();
}
// The software renderer disables the hardware layer and sets two render options; HasHardware 0 is
// stored by the saveGameStats call below.
if (this.Renderer == 0)
{
	this.HasHardware = 0;
	this.Wt.setUseHAL(false);
	this.Wt.setRenderOption(6, 1);
	this.Wt.setRenderOption(0,0);
}

saveGameStats();

if (this.UnlockAll)
	this.TextManager.unlockAll();
	// Copies the loaded vehicle choice into the vehicle screen, which saveGameSettings reads back
	// from.
	this.MenuManager.VehicleScreen.SelectedVehicle = this.selectedvehicle;
this.MenuManager.activateMenu(MENU_MAIN);
Wt.exec();
}
void showAlert(String AlertString)
{
	Wt.restoreResolution();
	Object[] args = new Object[10];
	args[0] = AlertString;
	HostPage.call("doalert", args);
}

/**
 * Counts and sends the posting only when stats reporting is online; the resolution is restored
 * either way.
 */
public void postScore(String PostString)
{
	Wt.restoreResolution();
	Object[] args = new Object[1];
	args[0] = PostString + "";
	if (this.StatsOnline)
	{
	this.TimesPostcardURL++;
	HostPage.call("post_score", args);
	}
}

/**
 * Writes control type, renderer, resolution, render quality, selected vehicle, sound and music
 * flags, the key map, the joystick button map, eight vehicle flags and four course flags, each
 * followed by a colon, in the order loadGameSettings reads them.
 */
public void saveGameSettings()
{
    String SaveString = this.ControlType + ":";
    SaveString += this.Renderer + ":";
    SaveString += this.Resolution + ":";
    SaveString += this.RenderQuality + ":";
	SaveString += this.MenuManager.VehicleScreen.SelectedVehicle + ":";
		if (this.SoundsEnabled)
		SaveString += "1:";
		else
		SaveString += "0:";
		if (this.MusicEnabled)
		SaveString += "1:";
		else
		SaveString = SaveString + "0:";
	for (int index = 0; index < this.TextManager.MapCount; index++)
    {
	    SaveString += this.TextManager.KeyMap[index] + ":";
    }

    for (int index = 0; index < this.io.MaxButtons; index++)
	SaveString += this.io.JoyButtonMap[index] + ":";
	for (int index = 0; index < 8; index++)
	{
		if (this.TextManager.VehicleUnlocked[index])
			SaveString += "1:";
		else
			SaveString += "0:";
	}
	for (int index = 0; index < 4; index++)
		{
			if (this.TextManager.CourseUnlocked[index])
				SaveString += "1:";
			else
				SaveString += "0:";
		}
    this.saveSettings(SaveString);
}

public String loadStats()
{

	return HostPage.call("loadGameStats", null).toString();
}
/**
 * A YES answer from the page sets cache type 0 and turns browser caching off.
 */
public void isNetscape()
{
	String nscheck = HostPage.call("isNetscape", null).toString();
	if (nscheck.equalsIgnoreCase("YES"))
	{
		this.CacheType = 0;
		this.BrowserCache = false;
	}
}
void showWT()
{
	HostPage.call("show", null);
}

/*******************************************
    FUNCTION initializeWTCallbacks()

    PURPOSE: Assign WT callbacks to IO handler class
********************************************/
void initializeWTCallbacks()
{
	// The IO object receives render events, alongside the input events registered after preload.
	Wt.setOnRenderEvent(io);
	Wt.setNotifyRenderEvent(true);

}




public void saveStats(String SaveString)
{

	Object[] args = new Object[1];
	args[0] = SaveString;
	HostPage.call("saveGameStats", args);
}

/**
 * An empty stats string is replaced by a freshly saved record of current values; otherwise all 22
 * fields are read in the order saveGameStats writes them.
 */
public void loadGameStats()
{
    String Values = "";
    Values = this.loadStats();
    if (Values.length() <= 0)
    {
	saveGameStats();
	return;
    }
    StringTokenizer Tokenizer = new StringTokenizer(Values, ":");
    this.LaunchCount = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
    this.GameCount = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
    this.TimeMinutes = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
    this.TimeSeconds = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
    this.TimesCE = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
    this.TimesLE = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
    this.TimesS = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
	this.TimesSandrift = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
	this.TimesBlack = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
	this.TimesIndigo = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
	this.TimesMineral = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
	this.TimesMoonshadow = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
	this.TimesImpulseRed = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
	this.TimesLunarMist = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
	this.TimesSuperWhite = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
	this.BestScore = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
	HasHardware = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
	this.TimesToyotaURL = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
	this.TimesSweepsURL = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
	this.TimesBrochureURL = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
	this.TimesDealerURL = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
	this.TimesPostcardURL = (int)Float.valueOf(Tokenizer.nextToken()).floatValue();
	// Play time is rebuilt from minutes and seconds only when it is still zero, e.g. 3 minutes 10
	// seconds gives 190.
	if (this.TimePlayed == 0)
		this.TimePlayed = (this.TimeMinutes * 60)+ this.TimeSeconds;
}
void saveFirstStats()
{
		updateStats();
}
void incrementGames()
{	Object[] args = new Object[10];
	args[0] = null;
	HostPage.call("start_product", args);
}
	/*******************************************
	FUNCTION initializeClassObjects()

	PURPOSE: Instantiate all major game classes and set
	up their interdependencies
********************************************/
void initializeClassObjects()
{
    //Instantiating the IO class which handles keyboard input and joystick events
	io = new IO();
		// Init status 3 turns off ADPCM and sound before any subsystem is created.
		if (this.Wt.getInitStatus(3))
			{
				this.ADPCM = false;
				this.SoundsEnabled = false;
		}
	//Instantiating the Media_List class which handles all available media files
    wt_stage = new WT_Stage();
    MediaList = new Media_List();
    GlobalMedia = new Global_Media();
    camera = new Camera();
    //Instantiating the Entity list class which handles all of the game objects
    EntityList = new Entity_List();
    EntityListActive = new Entity_List_Ref();
	gameloop = new GameLoop();
	TextManager = new Text();
	TrailList = new Trail_List();
	// The trail pool is filled up front with MaximumTrailCount objects, 30 by default.
	for (int index = 0; index < this.MaximumTrailCount; index++)
	TrailList.add(new Trail_Object());
	ParticleList = new Particle_List();
	hud = new Hud();
	MenuManager = new Menu_Manager();
	this.GameState = GAMESTATE_PRELOAD;
}

void initializeWTCallbacksInput()
{
	//Setting up the WT callbacks here
	Wt.setNotifyKeyboardEvent(true);
	Wt.setOnKeyboardEvent(io);
	Wt.setNotifyMouseEvent(1);
	Wt.setOnMouseEvent(io);
	// A joystick, when found, becomes the control type and starts sending events; loadGameSettings
	// can later replace the choice with a saved one.
	Joystick = Wt.createJoystick();
	Joystick.setOnEvent(io);
	JoystickCount = Joystick.getCount();
	if (JoystickCount > 0)
	{
		ControlType = CONTROL_JOYSTICK;
		Joystick.setNotifyEvent(true);
	}
}

/**
 * Caps launch and game counts at 4000, per-item counters at 99 and minutes at 4000 before saving;
 * best score and the hardware flag are not capped.
 */
public void saveGameStats()
{
	if (this.LaunchCount > 4000)
	    this.LaunchCount = 4000;
	if (this.GameCount > 4000)
	    this.GameCount = 4000;
    if (this.TimesCE > 99)
	    this.TimesCE = 99;
    if (this.TimesLE > 99)
	    this.TimesLE = 99;
    if (this.TimesS > 99)
	    this.TimesS = 99;
    if (this.TimesSandrift > 99)
	    this.TimesSandrift = 99;
    if (this.TimesBlack > 99)
	    this.TimesBlack = 99;
    if (this.TimesIndigo > 99)
	    this.TimesIndigo = 99;
    if (this.TimesMineral > 99)
	    this.TimesMineral = 99;
    if (this.TimesMoonshadow > 99)
	    this.TimesMoonshadow = 99;
    if (this.TimesImpulseRed > 99)
	    this.TimesImpulseRed = 99;
    if (this.TimesLunarMist > 99)
	    this.TimesLunarMist = 99;
    if (this.TimesSuperWhite > 99)
	    this.TimesSuperWhite = 99;
if (this.TimesToyotaURL > 99)
	this.TimesToyotaURL = 99;
if (this.TimesSweepsURL > 99)
	this.TimesSweepsURL = 99;
if (this.TimesBrochureURL > 99)
	this.TimesBrochureURL = 99;
if (this.TimesDealerURL > 99)
	this.TimesDealerURL = 99;
if (this.TimesPostcardURL > 99)
	this.TimesPostcardURL = 99;
	this.TimeMinutes = 0;
	this.TimeSeconds = 0;

	float tempTime = this.TimePlayed;
	// Same split as updateStats: TimePlayed is consumed in 60-second steps and restored, so 59.9
	// gives 0 minutes and 59 seconds.
	while(this.TimePlayed > 59)
	{
	    this.TimeMinutes ++;
	    this.TimePlayed -= 60.f;
	}
	if (this.TimeMinutes > 4000)
	    this.TimeMinutes = 4000;
	this.TimeSeconds = (int)this.TimePlayed;
	this.TimePlayed = tempTime;
    String SaveString = this.LaunchCount + ":";
    SaveString += this.GameCount + ":";
    SaveString += this.TimeMinutes + ":";
    SaveString += this.TimeSeconds + ":";
    SaveString += this.TimesCE + ":";
    SaveString += this.TimesLE + ":";
    SaveString += this.TimesS + ":";
	SaveString += this.TimesSandrift + ":";
	SaveString += this.TimesBlack + ":";
	SaveString += this.TimesIndigo + ":";
SaveString += this.TimesMineral + ":";
SaveString += this.TimesMoonshadow + ":";
SaveString += this.TimesImpulseRed + ":";
SaveString += this.TimesLunarMist + ":";
SaveString += this.TimesSuperWhite + ":";
	SaveString += this.BestScore + ":";
	SaveString += this.HasHardware + ":";
	SaveString += this.TimesToyotaURL + ":";
	SaveString += this.TimesSweepsURL + ":";
	SaveString += this.TimesBrochureURL + ":";
	SaveString += this.TimesDealerURL + ":";
	SaveString += this.TimesPostcardURL + ":";


    this.saveStats(SaveString);
}
/**
 * Each page parameter replaces its default only when present; MEDIAPATH sets the media path and
 * the four link parameters set the link URLs.
 */
void parseParams()
	{
		String paramValue = "";
			paramValue = this.getParameter("MEDIAPATH");
			if (paramValue != null)
			{
				this.MediaPath = paramValue;
			}

		paramValue = this.getParameter("BROCHURELINK");
		if (paramValue != null)
			BrochureURL = paramValue;
		paramValue = this.getParameter("DEALERLINK");
		if (paramValue != null)
			  DealerURL = paramValue;
		paramValue = this.getParameter("TOYOTALINK");
		if (paramValue != null)
		  ToyotaURL = paramValue;
		paramValue = this.getParameter("SWEEPSLINK");
		if (paramValue != null)
		  SweepsURL = paramValue;
	 }
public String loadSettings()
{

	return HostPage.call("loadSettings", null).toString();
}
/**
 * Reports whether the engine library class can be constructed in this browser.
 */
public boolean JavaCapable()
{
	 try
	 {
		 wt3dLib Test = new wt3dLib();
		 Test = null;
		 return true;
 	}
	 catch (Throwable e) // a missing class is an Error, not an Exception
	 {
		 return false;
	 }
 }
}
