/*
 * Runs the main title menu. On show it builds a backdrop, a row of flat link buttons and a list of
 * animated 3D buttons, starts shell music, and posts warnings about missing sound support or
 * colour depth; hide releases all of it. isLoaded must report true before show, because show reads
 * the loaded images. Each frame the manager calls updateTimeSlice and processMouse, which turn a
 * fresh left click on a button into a menu switch, a browser page or exit. KeyDown keeps a
 * seven-key history for an unlock sequence and toggles fullscreen.
 */
import wildtangent.webdriver.WTDrop;

public class Menu_Main_Screen implements Global
{

	boolean Visible = false;
	/**
	 * Tracks whether the left button was already held on the previous frame, so a press counts as
	 * a click only once.
	 */
	boolean ButtonDown;
	Button_3DList ButtonList = new Button_3DList();
	float CurrentRot = 0;
	float TargetRot = 0;
	Media_Object_Image Background;
	Button_List BButtonList;
	Media_Object_Image BButtons;
	WTDrop Backdrop;

	//KEYBOARD CODE PARSING
 char[] KeyHistory = new char[7];
	//ERROR MESSAGES
	Message_3D NoSound;
	Message_3D No16;

	/**
	 * Running average of the frame time in milliseconds, fed by updateTimeSlice.
	 */
	float averageTime=5;
	void hide()
	{
		// The Visible guard lets hide be called repeatedly, or before show, without touching
		// already released objects.
		if (Visible)
		{
			if (NoSound!=null)
			{
				NoSound.destroy();
				NoSound = null;
			}
			if (No16!=null)
			{
				No16.destroy();
				No16 = null;
			}
			BButtonList.destroy();
			BButtonList = null;
			Main.MainRef.MediaList.remove(BButtons);
			BButtons = null;

			ButtonList.destroy();
			ButtonList = null;
			Main.MainRef.camera.CameraView.removeDrop(Backdrop);
			Main.MainRef.MediaList.remove(Background);
			// With Background nulled, the next isLoaded call adds both images again and returns
			// false, so re-entering this menu passes through the manager's loading queue.
			Background = null;
			Visible = false;
			System.gc();
		}
	}

	void updateTimeSlice(float timeSlice)
	{
		// Caps one slow frame at 200 ms so the button animation does not jump after a stall.
		if (timeSlice > 200)
			timeSlice = 200;

		//SMOOTHING
		averageTime  = (averageTime + timeSlice) / 2;
		// The button list is given the slice in seconds, so 200 ms becomes 0.2.
		ButtonList.updateTime(timeSlice/1000);
	}

	boolean isLoaded()
	{
		// The first call only starts loading both images and reports not ready; later calls report
		// ready once both images finish.
		if (Background == null)
		{
			Background = (Media_Object_Image)Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/TITLESCREEN",false),true,false);
			BButtons = (Media_Object_Image)Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/TITLESCREEN/BUTTONS",false),true,false);
			return false;
		}
		if (!Background.isLoaded())
			return false;
		if (!BButtons.isLoaded())
			return false;
		return true;
	}

	//ACTIVATION
	void show()
	{
		if (!Visible)
		{
			Main.MainRef.camera.setFOV(28.6479F);
			// Starting with ButtonDown set makes processMouse ignore a press still held from the
			// previous screen until it is released.
			ButtonDown = true;
			Visible = true;

			//SOUNDS
			if ((Main.MainRef.GlobalMedia.ShellMusic==null)&&Main.MainRef.MusicEnabled&&Main.MainRef.SoundsEnabled)
				Main.MainRef.GlobalMedia.ShellMusic = (Media_Object_Sound)Main.MainRef.MediaList.add(new Media_Object_Sound("MEDIA/MUSIC/1"),true,true);
			//START MUSIC IF NOT ALREADY PLAYING
			if ((Main.MainRef.GlobalMedia.ShellMusic!=null)&&(!Main.MainRef.GlobalMedia.ShellMusic.getIsPlaying()&&Main.MainRef.MusicEnabled&&Main.MainRef.SoundsEnabled))
				Main.MainRef.GlobalMedia.ShellMusic.play(true,127);

			//BACKDROP
			Backdrop = Main.MainRef.camera.CameraView.addDrop(Background.Image, false);
			//BUTTONS
			BButtonList = new Button_List();
			BButtonList.add(new Button(BButtons.Image,0,0,131,52,0,427,"TOYOTA"));
			BButtonList.add(new Button(BButtons.Image,389,0,514,52,389,427,"BROCHURE"));
			BButtonList.add(new Button(BButtons.Image,515,0,640,52,515,427,"DEALER"));


			ButtonList = new Button_3DList();
			ButtonList.add(new Button_3D(1000,160,505,160,"PLAY","START GAME",0.8F,0.6F));
			ButtonList.add(new Button_3D(1000,230,505,230,"QUICK","PRACTICE ROUND",0.8F,0.45F));
			ButtonList.add(new Button_3D(1500,295,430,295,"HELP","HELP",0.5F));

			ButtonList.add(new Button_3D(2000,295,580,295,"OPTIONS","OPTIONS",0.5F));

			ButtonList.add(new Button_3D(2500,350,505,350,"EXIT","EXIT",0.5F));
			// The fullscreen button is added only when LaunchType is not -1.
			if (Main.MainRef.LaunchType!=-1)
			{
				ButtonList.add(new Button_3D(632,8,632,8,"FULLSCREEN",Main.MainRef.GlobalMedia.ButtonResize,Main.MainRef.GlobalMedia.ButtonResize2));
			}
			ButtonList.showAll();
			Main.MainRef.camera.hideMouse();
			Main.MainRef.camera.showMouse();
			Main.MainRef.saveGameStats();
		    Main.MainRef.updateStats();

			if (!Main.MainRef.ADPCM)
			{
				NoSound = new Message_3D("ADPCM NOT FOUND. SOUND HAS BEEN DISABLED.",false,0,2);
				NoSound.show(5,417);
				NoSound.Model.setAbsoluteScale(0.5F);
			}
			if (Main.MainRef.Not16Bit)
			{
			 	No16= new Message_3D("YOUR DESKTOP IS NOT IN 16-BIT COLOR. IF PERFORMANCE SUFFERS, TRY CHANGING TO 16-BIT.",false,0,2);
				// Without ADPCM, the sound warning takes y 417, so this message moves up to 397 to
				// avoid overlapping it.
				if (Main.MainRef.ADPCM)
				 No16.show(5,417);
				else
				 No16.show(5,397);
				 No16.Model.setAbsoluteScale(0.5F);
			}
		}
	}

	void processMouse(int mouseX, int mouseY, int mouseButtons)
	{
		if (!Visible)
			return;

		//BUTTON RESET
		if ((mouseButtons&1)==1)
		{
			if (ButtonDown)
				mouseButtons = 0;
			else
				ButtonDown = true;
		}
		else
		if ((mouseButtons&1)!=1)
		{
			ButtonDown = false;
			mouseButtons=0;
		}

		String command;

		command = ButtonList.update(mouseX,mouseY,mouseButtons);
		if (command!=null)
		{
			// Routing through KeyDown with the fullscreen key also records that key in the key
			// history.
			if (command.equalsIgnoreCase("FULLSCREEN"))
			{
				KeyDown(Main.MainRef.TextManager.KeyMap[3]);
				return;
			}
			if (command.equalsIgnoreCase("EXIT"))
			{
				Main.MainRef.Wt.restoreResolution();
				Main.MainRef.close();
				return;
			}
			//5 = VEHICLE SELECTION
			if (command.equalsIgnoreCase("PLAY"))
			{
				Main.MainRef.QuickDrive = false;
				Main.MainRef.MenuManager.activateMenu(MENU_VEHICLE);
				return;
			}
			if (command.equalsIgnoreCase("QUICK"))
			{
				Main.MainRef.QuickDrive = true;
				Main.MainRef.MenuManager.activateMenu(MENU_VEHICLE);
				return;
			}

			if (command.equalsIgnoreCase("OPTIONS"))
			{
				Main.MainRef.MenuManager.activateMenu(MENU_OPTIONS);
				return;
			}
			if (command.equalsIgnoreCase("HELP"))
			{
				Main.MainRef.MenuManager.activateMenu(MENU_INSTRUCTIONS);
				return;
			}

		}
		// The link buttons are checked only when no 3D button returned a command.
		command = BButtonList.update(mouseX,mouseY,mouseButtons);
		if (command!=null)
		{
			if (command.equalsIgnoreCase("TOYOTA"))
			{
				Main.MainRef.launchPage(Main.MainRef.ToyotaURL);
				return;
			}
			if (command.equalsIgnoreCase("DEALER"))
			{
				Main.MainRef.launchPage(Main.MainRef.DealerURL);
				return;
			}
			if (command.equalsIgnoreCase("BROCHURE"))
			{
				Main.MainRef.launchPage(Main.MainRef.BrochureURL);
				return;
			}
		}

	}
	//KEYDOWN
	void KeyDown(int keyCode)
	{
		//CHEAT PARSING
		int x = 6;
		// Shifts every entry one slot older, from slot 6 down to slot 1, so the oldest key drops
		// out before the new one is stored in slot 0.
		do
		{
			KeyHistory[x] = KeyHistory[x-1];
		}while ((--x)>0);

		KeyHistory[0] = (char)keyCode;

		// Because slot 0 is the newest key, the sequence matches when the letters, read from slot
		// 6 down to slot 0, are typed in that order.
		if ((KeyHistory[0]=='T')&&
		 (KeyHistory[1]=='A')&&
		 (KeyHistory[2]=='E')&&
		 (KeyHistory[3]=='H')&&
		 (KeyHistory[4]=='C')&&
		 (KeyHistory[5]=='T')&&
		 (KeyHistory[6]=='W'))
		{
			Main.MainRef.CheatsEnabled = true;
			Main.MainRef.TextManager.unlockAll();
			//SAVE IT
			Main.MainRef.saveGameSettings();
		}
		if (keyCode == Main.MainRef.TextManager.KeyMap[3])
		{
			Main.MainRef.wt_stage.toggleFullscreen();
		}
		switch(keyCode)
		{

		}
	}

}
