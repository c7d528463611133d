/*
 * Owns one instance of each menu screen and routes keys, joystick input, mouse input and per-frame
 * time to whichever screen ActiveMenu names. activateMenu hides the current screen. If the
 * target's media is ready, it shows the target at once; otherwise it shows an animated loading
 * message under a lower frame cap and parks ActiveMenu at MENU_QUEUING. While queued,
 * updateActiveMenu animates the message and polls isMenuLoaded each frame, switching to the queued
 * screen once it reports ready.
 */
import wildtangent.webdriver.WTDrop;

public class Menu_Manager implements Global
{
	Menu_Main_Screen MainScreen;
	Menu_Loading_Screen	LoadingScreen;
	Menu_Options_Screen	OptionsScreen;
	Menu_Vehicle_Screen VehicleScreen;
	Menu_Results_Screen ResultsScreen;
	Menu_Controls_Screen ControlsScreen;
	Menu_Instructions_Screen InstructionsScreen;

	WTDrop		Powered;

	//MENU MANAGEMENT
	int  ActiveMenu = -1;
	int  QueuedMenu = -1;
	boolean Loaded = false;

	boolean Parsing = false;
	boolean TextLoaded = false;
	boolean MouseUpdated = false;
	float LoadVerificationTimeOut = 0;
	int MouseButtonState = 0;




	void KeyDown(int key)
	{
		switch(ActiveMenu)
		{
			case MENU_MAIN:
				MainScreen.KeyDown(key);
				break;
			case MENU_VEHICLE:
				VehicleScreen.KeyDown(key);
				break;
			case MENU_OPTIONS:
				OptionsScreen.KeyDown(key);
				break;
			case MENU_LOADING:
				LoadingScreen.KeyDown(key);
				break;
			case MENU_CONTROLS:
				ControlsScreen.KeyDown(key);
				break;
			case MENU_INSTRUCTIONS:
				InstructionsScreen.KeyDown(key);
				break;

			case MENU_RESULTS:
				ResultsScreen.KeyDown(key);
				break;
		}
	}

	public void processMouseMenu(int mouseX,int mouseY,int buttonState,float timeSlice)
	{
		switch(ActiveMenu)
		{
			case MENU_MAIN:
				MainScreen.processMouse(mouseX,mouseY,buttonState);
				break;
			case MENU_VEHICLE:
				VehicleScreen.processMouse(mouseX,mouseY,buttonState);
				break;
			case MENU_LOADING:
				LoadingScreen.processMouse(mouseX,mouseY,buttonState);
				break;
			case MENU_OPTIONS:
				OptionsScreen.processMouse(mouseX,mouseY,buttonState);
				break;
			case MENU_RESULTS:
				ResultsScreen.processMouse(mouseX,mouseY,buttonState);
				break;
			case MENU_CONTROLS:
				ControlsScreen.processMouse(mouseX,mouseY,buttonState);
				break;
			case MENU_INSTRUCTIONS:
				InstructionsScreen.processMouse(mouseX,mouseY,buttonState);
				break;

		}

	}
	public void activateMenu(int menu)
	{
		// Hiding first releases the old screen's media before the new one is checked or loaded.
		deactivateMenu(ActiveMenu);
		Main.MainRef.GameState = GAMESTATE_MENU;

		//RESET CAMERA TO FULL FORWARD MODE FOR MENUS
		Main.MainRef.camera.Forward.fill(0,0,1);

		// For a screen whose isLoaded starts loading on its first call, such as the main screen,
		// this check starts the load and returns false, so the screen goes through the queue.
		if (isMenuLoaded(menu))
		{
			ActiveMenu = menu;
			showMenu(ActiveMenu);
			// A button state of 1 right after show reaches the main screen with its ButtonDown
			// already set, so no click fires; the screen only gets the current cursor position.
			processMouseMenu(Main.MainRef.camera.MouseX,Main.MainRef.camera.MouseY,1,0);
		}
		else
		{
			showLoading();
			//QUEUE (1 = WAITING FOR QUEUED MENU TO LOAD)
			QueuedMenu = menu;
			ActiveMenu = MENU_QUEUING;
		}
	}
	//LOADING INDICATOR
	 Message_3D LoadingMessage;
	 int LoadingFrame = 0;
	 float LoadingTime = 0;
	 boolean LoadingVisible = false;
	void showLoading()
	{
		if (!LoadingVisible)
		{
			Powered = Main.MainRef.camera.CameraView.addDrop(Main.MainRef.GlobalMedia.PoweredBy.Image);
			Powered.setPosition(256,260);
			LoadingVisible = true;
			LoadingMessage = new Message_3D("LOADING...",true,0,1);
			LoadingMessage.show(320,240);
			LoadingFrame = 0;
			// Lowers the frame cap to 20 while loading; hideLoading raises it back to 40.
			Main.MainRef.Wt.setMaxFramesPerSecond(20);
		}
	}
	public Menu_Manager()
	{
		MainScreen = new Menu_Main_Screen();
		LoadingScreen = new Menu_Loading_Screen();
		OptionsScreen = new Menu_Options_Screen();
		VehicleScreen = new Menu_Vehicle_Screen();
		ResultsScreen = new Menu_Results_Screen();
		ControlsScreen = new Menu_Controls_Screen();
		InstructionsScreen = new Menu_Instructions_Screen();
	}
	/**
	 * Same as showLoading, except the first message appears at x,y; later spinner frames from
	 * updateLoading are drawn at 320,240.
	 */
	void showLoading(int x, int y)
	{
		if (!LoadingVisible)
		{
			Powered= Main.MainRef.camera.CameraView.addDrop(Main.MainRef.GlobalMedia.PoweredBy.Image);
			Powered.setPosition(256,260);
			LoadingVisible = true;
			LoadingMessage = new Message_3D("LOADING...",true,0,1);
			LoadingMessage.show(x,y);
			LoadingFrame = 0;
			Main.MainRef.Wt.setMaxFramesPerSecond(20);
		}
	}

	void hideLoading()
	{
		if (LoadingVisible)
		{
			Main.MainRef.camera.CameraView.removeDrop(Powered);
			LoadingVisible = false;
			LoadingMessage.destroy();
			LoadingMessage = null;
			//RESTORE MAX FRAMES
			Main.MainRef.Wt.setMaxFramesPerSecond(40);
		 }
	}

	public void updateActiveMenu(float timeSlice)
	{
		switch(ActiveMenu)
		{
			case MENU_MAIN:
				MainScreen.updateTimeSlice(timeSlice);
				break;
			case MENU_OPTIONS:
				OptionsScreen.updateTimeSlice(timeSlice);
				break;
			case MENU_LOADING:
				LoadingScreen.updateTimeSlice(timeSlice);
				break;
			case MENU_VEHICLE:
				VehicleScreen.updateTimeSlice(timeSlice);
				break;
			case MENU_RESULTS:
				ResultsScreen.updateTimeSlice(timeSlice);
				break;
			case MENU_CONTROLS:
				ControlsScreen.updateTimeSlice(timeSlice);
				break;
			case MENU_INSTRUCTIONS:
				InstructionsScreen.updateTimeSlice(timeSlice);
				break;
			case MENU_QUEUING:
				updateLoading(timeSlice);
				// Polled every frame; an id for which isMenuLoaded returns false keeps the loading
				// message up indefinitely.
				if (isMenuLoaded(QueuedMenu))
				{
					hideLoading();
					ActiveMenu = QueuedMenu;
					showMenu(ActiveMenu);
				}
				break;
		}
		// Runs after the switch, so a screen shown from the queue gets mouse input in the same
		// frame.
		processMouseMenu(Main.MainRef.camera.MouseX,Main.MainRef.camera.MouseY,MouseButtonState,timeSlice);
		MouseUpdated = false;
	}

	public void processJoystickMenu(int joyIndex,int joyCode)
	{
		int key = 0;

		//MAP JOYSTICK CODES TO KEY CODES
		if (joyCode == KEY_UPARROW)
			key = KEY_ENTER;
		if (joyCode == KEY_DOWNARROW)
			key = KEY_BACK;
		if (joyCode == KEY_FULLSCREEN)
			key  = Main.MainRef.TextManager.KeyMap[3];

		switch(ActiveMenu)
		{
			case MENU_MAIN:
				MainScreen.KeyDown(key);
				break;
			case MENU_OPTIONS:
				OptionsScreen.KeyDown(key);
				break;
			case MENU_VEHICLE:
				VehicleScreen.KeyDown(key);
				break;
			case MENU_RESULTS:
				ResultsScreen.KeyDown(key);
				break;
			case MENU_INSTRUCTIONS:
				InstructionsScreen.KeyDown(key);
				break;
			case MENU_LOADING:
				LoadingScreen.KeyDown(key);
				break;
			case MENU_CONTROLS:
				// While the controls screen is in a non-zero internal state, it receives the
				// joystick index instead of a key.
				if (ControlsScreen.InternalMenuState==0)
					ControlsScreen.KeyDown(key);
				else
					ControlsScreen.updateJoyButton(joyIndex);
				break;
		}
	}

	public boolean isMenuLoaded(int menu)
	{
		switch(menu)
		{
			case MENU_MAIN:
				return MainScreen.isLoaded();
			case MENU_VEHICLE:
				return VehicleScreen.isLoaded();
			case MENU_OPTIONS:
				return OptionsScreen.isLoaded();
			case MENU_RESULTS:
				return ResultsScreen.isLoaded();
			case MENU_LOADING:
				return LoadingScreen.isLoaded();
			case MENU_CONTROLS:
				return ControlsScreen.isLoaded();
			case MENU_INSTRUCTIONS:
				return InstructionsScreen.isLoaded();
			default:
				return false;
		}
	}


	boolean isLoaded()
	{
		// Returns true on every call; the first call only sets Loaded.
		if (!Loaded)
		{

			Loaded = true;
			return true;
		}
		return true;
	}


	void KeyUp(int key)
	{
		switch(ActiveMenu)
		{
		}
	}

	//LOADING SPINNER
	void updateLoading(float timeSlice)
	{
		// Accumulates seconds from millisecond slices; at 33 ms per frame, the dots advance on the
		// 16th frame, about every 0.53 s.
		LoadingTime+=(timeSlice/1000);
		if (LoadingTime>0.5F)
		{
			LoadingTime = 0;
			LoadingFrame++;
			if (LoadingFrame>3)
				LoadingFrame = 0;

			// Each step rebuilds the message with a new dot count from 0 to 3. LoadingMessage must
			// already exist, which showLoading ensures before the queue state is entered.
			LoadingMessage.destroy();
			LoadingMessage = null;
			switch(LoadingFrame)
			{
				case 0:
					LoadingMessage = new Message_3D("LOADING   ",true,0,1);
					LoadingMessage.show(320,240);
					break;
				case 1:
					LoadingMessage = new Message_3D("LOADING.  ",true,0,1);
					LoadingMessage.show(320,240);
					break;
				case 2:
					LoadingMessage = new Message_3D("LOADING..",true,0,1);
					LoadingMessage.show(320,240);
					break;
				case 3:
					LoadingMessage = new Message_3D("LOADING...",true,0,1);
					LoadingMessage.show(320,240);
					break;
			}
		}
	}
	public void showMenu(int menu)
	{
		switch(menu)
		{
			case MENU_MAIN:
				MainScreen.show();
				break;
			case MENU_VEHICLE:
				VehicleScreen.show();
				break;
			case MENU_LOADING:
				LoadingScreen.show();
				break;
			case MENU_OPTIONS:
				OptionsScreen.show();
				break;
			case MENU_RESULTS:
				ResultsScreen.show();
				break;
			case MENU_CONTROLS:
				ControlsScreen.show();
				break;
			case MENU_INSTRUCTIONS:
			 	InstructionsScreen.show();
				 break;
		}
		System.gc();
	}

	public void deactivateMenu(int menu)
	{
		hideMenu(menu);
	}

	public void hideMenu(int menu)
	{
		switch(menu)
		{
			case MENU_MAIN:
				MainScreen.hide();
				break;
			case MENU_VEHICLE:
				VehicleScreen.hide();
				break;
			case MENU_LOADING:
				LoadingScreen.hide();
				break;
			case MENU_OPTIONS:
				OptionsScreen.hide();
				break;
			case MENU_RESULTS:
				ResultsScreen.hide();
				break;
			case MENU_CONTROLS:
				ControlsScreen.hide();
				break;
			case MENU_INSTRUCTIONS:
				InstructionsScreen.hide();
				break;
		}
		System.gc();
	}

}
