/*
 * Drives the loading screen shown between vehicle and course selection and the race. show() builds
 * the screen for the selected vehicle and course and creates the new Track. updateTimeSlice() then
 * advances a progress bar, adds the player vehicle once assets are ready, and switches to the
 * main-menu state. Mouse clicks and keys both end up in KeyDown(), which either starts the race or
 * returns to the main menu. isLoaded() must report true before show() runs, because show() reads
 * LoadingImage.Image and BButtons.Image, and hide() releases everything show() created.
 */
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTDrop;

public class Menu_Loading_Screen implements Global
{
	WTDrop BackgroundDrop;
	WTBitmap Background;
	WTDrop LoadingDrop;
	Media_Object_Image LoadingImage;
	VEC3D Temp = new VEC3D();
	Button_List BButtonList;
	Media_Object_Image BButtons;
	boolean ButtonDown = false;
	boolean Visible = false;

	static final int LOADINGMENU = 0;
	static final int MAINMENU = 1;
	/**
	 * Starts in LOADINGMENU; updateTimeSlice switches to MAINMENU only after the track, media, HUD
	 * and vehicles all report loaded, and KeyDown ignores keys until then.
	 */
	int InternalMenuState = LOADINGMENU;

	/**
	 * Reused across showings: show() calls destroy() on it before adding the buttons again, and
	 * hide() destroys it without replacing the object.
	 */
	Button_3DList ButtonList = new Button_3DList();

	/**
	 * Seconds gathered since the last load check; load checks run only once it passes 0.5, and it
	 * is reset after each check.
	 */
	float LoadingTimer = 0.0f;

	/**
	 * Current progress-bar width in pixels, eased toward the loaded share of 380 pixels instead of
	 * jumping to it.
	 */
	float Target = 0.0f;

	boolean CarsLoaded = false;

	/**
	 * Only the even slots 0, 2 and 4 are filled; each holds two source lines joined into one
	 * on-screen line.
	 */
	Message_3D[] Description = new Message_3D[5];


	/**
	 * Rows are indexed by SelectedCourse and columns by line; show() reads columns Desc and Desc+1
	 * for Desc 0, 2 and 4, so each row needs at least six entries.
	 */
	String[][] MessageCE =
	{
		{
			"Sure, the CE likes to have fun,",
			"but it knows when to take it easy.",
			"It uses its available ABS to",
			"maneuver down the mountain.",
			" ",
			" "
		},
		{
			"Out on the track, when the CE gets",
			"in a groove, there's no slowing it",
			"down. Which may be a result",
			"of its available cruise control.",
			" ",
			" "
		},
		{
			"The view isn't the only thing the",
			"CE enjoys while in the air.",
			"It's got an available deluxe",
			"CD player to keep it moving.",
			" ",
			" "
		}
	};

	String[][] MessageLE =
	{
		{
			"When the LE hits the slopes, it",
			"likes to look its best. So along",
			"with its speed, it shows off its",
			"available aluminum alloy wheels.",
			" ",
			" "
		},
		{
			"The LE is ready to make a little",
			"noise out on the track.",
			"Guess its available deluxe CD player will",
			"come in handy. ",
			" ",
			" "
		},
		{
			"There's nothing like a bit of",
			"fresh air to get the LE going.",
			"With its available power sunroof,",
			"hang gliding becomes even",
			"more exhilarating.",
			" "
		}
	};

	String[][] MessageS =
	{
		{
			"Its sporty build and agility will",
			"help the S speed down the slopes.",
			"Not to mention its aerodynamic",
			"available rear spoiler.",
			" ",
			" "
		},
		{
			"The S uses more than impressive moves",
			"to look good on the track.",
			"Its available aluminum alloy wheels",
			"do the trick, too.",
			" ",
			" "
		},
		{
			"When the S takes off, it's as excited",
			"about what's above as",
			"what's below. Why? Take a look",
			"at the available power sunroof",
			"and it all becomes",
			"clear.",
			" "
		}
	};


	/**
	 * Bar width is loaded actors times 380/total, for example 4 of 10 loaded gives 152 pixels.
	 * Target grows by 100 pixels per second of frame time and is clamped to that width, so the bar
	 * never runs ahead of real loading.
	 */
	void updateProgressBar(float time)
	{
		//the meter needs to go from empty to full
		//the meter will be determined by how many
	    //dynamic objects are loaded and placed, if too slow, interpolate
	    if(Main.MainRef.ActiveTrack.Parsed)
		{
			float Total = Main.MainRef.MediaList.countActors();

			float TargetLoaded = ((float)Main.MainRef.MediaList.countLoadedActors())*(380.0f/Total);

			if(Target < TargetLoaded)
				Target += time*100.0f;

			if(Target > TargetLoaded)
				Target = TargetLoaded;

			Background.drawFillRect(1, 1, Math.round(Target), 10);
		}
	}

	/**
	 * Only acts when visible, so calling it twice is harmless; clearing LoadingImage makes the
	 * next isLoaded() request the images again.
	 */
	void hide()
	{
		if(Visible)
		{
			BButtonList.destroy();
			BButtonList = null;

			Main.MainRef.MediaList.remove(BButtons);
			BButtons = null;

			// Same stride as show(), so only the slots it filled are destroyed.
			for(int Desc = 0; Desc < 5; Desc += 2)
			{
				Description[Desc].destroy();
				Description[Desc] = null;
			}

			Main.MainRef.camera.CameraView.removeDrop(BackgroundDrop);
			Main.MainRef.camera.CameraView.removeDrop(LoadingDrop);

			Background.destroy();
			Background = null;

			Visible = false;
			ButtonList.destroy();

			Main.MainRef.MediaList.remove(LoadingImage);
			LoadingImage = null;
			System.gc();
		}
	}

	/**
	 * Frame time arrives in milliseconds, is capped at 200 and converted to seconds, so a 350 ms
	 * stall counts as 0.2 s.
	 */
	void updateTimeSlice(float time)
	{
		if(time > 200.0f)
			time = 200.0f;

		time /= 1000.0f;

	    switch(InternalMenuState)
		{
			case LOADINGMENU:
			{
				LoadingTimer += time;

			 	updateProgressBar(time);
				// Readiness is polled every half second, so placing the player and finishing
				// loading land on two separate checks at least 0.5 s apart.
				if(LoadingTimer > 0.5f)
				{
					updateProgressBar(time);

					if(Main.MainRef.ActiveTrack.isLoaded() && Main.MainRef.MediaList.allLoaded() && Main.MainRef.hud.isLoaded())
					{
						if(!CarsLoaded)
						{
							// A player that already exists is kept; the new vehicle's third flag
							// is true only for course 0 and the second is false when LowFrameRate
							// is set.
							if(Main.MainRef.Player == null)
							{
								if(Main.MainRef.SelectedCourse == 0)
								{
									if(Main.MainRef.LowFrameRate)
										Main.MainRef.Player = Main.MainRef.ActiveTrack.VehicleList.add(new Vehicle(Main.MainRef.TextManager.VehiclePath[Main.MainRef.MenuManager.VehicleScreen.SelectedVehicle], false, true, Main.MainRef.MenuManager.VehicleScreen.SelectedColor, true));
									else
										Main.MainRef.Player = Main.MainRef.ActiveTrack.VehicleList.add(new Vehicle(Main.MainRef.TextManager.VehiclePath[Main.MainRef.MenuManager.VehicleScreen.SelectedVehicle], true, true, Main.MainRef.MenuManager.VehicleScreen.SelectedColor, true));
								}
								else
								{
									if(Main.MainRef.LowFrameRate)
										Main.MainRef.Player = Main.MainRef.ActiveTrack.VehicleList.add(new Vehicle(Main.MainRef.TextManager.VehiclePath[Main.MainRef.MenuManager.VehicleScreen.SelectedVehicle], false, false, Main.MainRef.MenuManager.VehicleScreen.SelectedColor, true));
									else
										Main.MainRef.Player = Main.MainRef.ActiveTrack.VehicleList.add(new Vehicle(Main.MainRef.TextManager.VehiclePath[Main.MainRef.MenuManager.VehicleScreen.SelectedVehicle], true, false, Main.MainRef.MenuManager.VehicleScreen.SelectedColor, true));
								}
							}

							CarsLoaded = true;
						}
						else if(Main.MainRef.ActiveTrack.VehicleList.allLoaded())
						{
							Main.MainRef.Caching = true;
							Main.MainRef.CacheType = 2;

							Main.MainRef.ActiveTrack.updateBrightness(255);

							// State changes before the KeyDown call below, because KeyDown returns
							// at once unless the state is MAINMENU.
							InternalMenuState = MAINMENU;
							System.gc();

							// Courses other than 0 start the race immediately unless QuickDrive is
							// set; otherwise the buttons appear and the bar is drawn full.
							if(Main.MainRef.SelectedCourse != 0 && !Main.MainRef.QuickDrive)
							{
								//quick button call to KeyDown to launch race
								KeyDown(KEY_ENTER);
								return;
							}
							else
							{
								ButtonList.showAll();
								Background.drawFillRect(1, 1, 400, 10);
							}
						}
					}

					LoadingTimer = 0.0f;
				}
			}
			break;

			case MAINMENU:
			{
				ButtonList.updateTime(time);
			}
			break;

			default: break;
		}
	}

	/**
	 * The first call queues the course's loading image and the link-button image and returns
	 * false; later calls return true once both have loaded. Course 0 uses LOADING, course 1 uses
	 * LOADING2 and any other value uses LOADING3.
	 */
	boolean isLoaded()
	{
		if(LoadingImage == null)
		{
			if(Main.MainRef.SelectedCourse == 0)
				LoadingImage = (Media_Object_Image)Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/LOADING", false), true, true);
			else if(Main.MainRef.SelectedCourse == 1)
				LoadingImage = (Media_Object_Image)Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/LOADING2", false), true, true);
			else
				LoadingImage = (Media_Object_Image)Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/LOADING3", false), true, true);

			BButtons = (Media_Object_Image)Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/TITLESCREEN/BUTTONS", false), true, false);

			return false;
		}

		if(!LoadingImage.isLoaded())
			return false;

		if(!BButtons.isLoaded())
			return false;

		return true;
	}

	void show()
	{
		if(!Visible)
		{
			// Quick drive clears the lap times and collected tokens for course 1 and course 3
			// before the run.
			if(Main.MainRef.QuickDrive)
			{
				Main.MainRef.Track1Millis = 0;
				Main.MainRef.Track1Secs = 0;
				Main.MainRef.Track1Mins = 0;
				Main.MainRef.Track3Millis = 0;
				Main.MainRef.Track3Secs = 0;
				Main.MainRef.Track3Mins = 0;
				Main.MainRef.CollectedTokens = 0;
			}

			Main.MainRef.hud.updateButtons();

			// Desc 0, 2 and 4 give three lines at y 65, 83 and 101. A SelectedVehicle outside 0 to
			// 2 matches no case, and those slots stay empty.
			for(int Desc = 0; Desc < 5; Desc += 2)
			{
				switch(Main.MainRef.MenuManager.VehicleScreen.SelectedVehicle)
				{
					case 0:
						Description[Desc] = new Message_3D(MessageCE[Main.MainRef.SelectedCourse][Desc] + (" ") + MessageCE[Main.MainRef.SelectedCourse][Desc + 1], false, 0, 2);
						Description[Desc].Group.setAbsoluteScale(0.525f);
						Description[Desc].show(180.0f, 65 + Desc*9);
					break;

					case 1:
						Description[Desc] = new Message_3D(MessageLE[Main.MainRef.SelectedCourse][Desc] + (" ") + MessageLE[Main.MainRef.SelectedCourse][Desc + 1], false, 0, 2);
						Description[Desc].Group.setAbsoluteScale(0.525f);
						Description[Desc].show(180.0f, 65 + Desc*9);
					break;

					case 2:
						Description[Desc] = new Message_3D(MessageS[Main.MainRef.SelectedCourse][Desc] + (" ") + MessageS[Main.MainRef.SelectedCourse][Desc + 1], false, 0, 2);
						Description[Desc].Group.setAbsoluteScale(0.525f);
						Description[Desc].show(180.0f, 65 + Desc*9);
					break;
				}

			}

			// Course 0 and course 2 are snow courses; course 2 is also the hang-gliding course.
			if(Main.MainRef.SelectedCourse == 0 || Main.MainRef.SelectedCourse == 2)
				Main.MainRef.SnowCourse = true;
			else
				Main.MainRef.SnowCourse = false;

			if(Main.MainRef.SelectedCourse == 2)
				Main.MainRef.HangGliding = true;
			else
				Main.MainRef.HangGliding = false;

			LoadingDrop = Main.MainRef.camera.CameraView.addDrop(LoadingImage.Image, false);


			CarsLoaded = false;

			InternalMenuState = LOADINGMENU;
			// A 382 by 12 black bitmap shown at (129, 393); the bar is filled in the 0,150,200
			// draw color by updateProgressBar.
			Background = Main.MainRef.Wt.createBlankBitmap(382, 12);
			Background.setColor(0, 0, 0);

			BackgroundDrop = Main.MainRef.camera.CameraView.addDrop(Background, true);
			BackgroundDrop.setPosition(129, 393);

			Background.setDrawColor(0, 150, 200);

			Visible = true;
			Target = 0.0f;

			// Shell music is created only when none exists and both music and sound are on, and it
			// is started only if it is not already playing.
			if(Main.MainRef.GlobalMedia.ShellMusic == null)
			{
				if(Main.MainRef.MusicEnabled && Main.MainRef.SoundsEnabled)
					Main.MainRef.GlobalMedia.ShellMusic = (Media_Object_Sound)Main.MainRef.MediaList.add(new Media_Object_Sound("MEDIA/MUSIC/1"), true, true);
			}

			if(Main.MainRef.GlobalMedia.ShellMusic != null && !Main.MainRef.GlobalMedia.ShellMusic.getIsPlaying() && Main.MainRef.MusicEnabled && Main.MainRef.SoundsEnabled)
				Main.MainRef.GlobalMedia.ShellMusic.play(true, 127);

			Main.MainRef.GlobalMedia.loadGameSounds();

			// Replacing ActiveTrack starts the loading that updateProgressBar and updateTimeSlice
			// poll through Parsed and isLoaded().
			Main.MainRef.ActiveTrack = new Track(Main.MainRef.TextManager.CoursePath[Main.MainRef.SelectedCourse]);

			BButtonList = new Button_List();
			BButtonList.add(new Button(BButtons.Image, 0, 0, 131, 52, 0, 427, "TOYOTA"));
			BButtonList.add(new Button(BButtons.Image, 389, 0, 514, 52, 389, 427, "BROCHURE"));
			BButtonList.add(new Button(BButtons.Image, 515, 0, 640, 52, 515, 427, "DEALER"));

			ButtonList.destroy();

			ButtonList.add(new Button_3D(-1300, 380, 65, 380, "BACK", "CANCEL", 0));
			ButtonList.add(new Button_3D(1940, 380, 575, 380, "RACE", "GO!", 0));

			// The fullscreen button is added only when LaunchType is not -1.
			if(Main.MainRef.LaunchType != -1)
				ButtonList.add(new Button_3D(632, 8, 632, 8, "FULLSCREEN", Main.MainRef.GlobalMedia.ButtonResize, Main.MainRef.GlobalMedia.ButtonResize2));

			Main.MainRef.camera.hideMouse();
			Main.MainRef.camera.showMouse();

			// The loading screen runs capped at 20 frames per second; KeyDown raises the cap to 70
			// for the race or sets it to 40 when going back.
			Main.MainRef.Wt.setMaxFramesPerSecond(20);
		}
	}

	/**
	 * Clicks are reduced to single presses: the first event with bit 1 set passes through, later
	 * events while the button stays down become 0, and a release resets the flag and also sends 0.
	 * The link buttons work during loading; the 3D buttons respond only in MAINMENU and are routed
	 * through KeyDown, so mouse and keyboard share one path.
	 */
	void processMouse(int x, int y, int mouseevent)
	{
		if(Visible == false)
			return;

		/**
		    0x0001 LEFT_MOUSE_BUTTON
	        0x0002 MIDDLE_MOUSE_BUTTON
	        0x0004 RIGHT_MOUSE_BUTTON
	        0x0008 BEYOND_RIGHT_BUTTON
	        0x0010 MOUSE_MOVE
		**/

		if((mouseevent&1) == 1)
		{
			if(ButtonDown)
				mouseevent = 0;
			else
				ButtonDown = true;
		}
		else if((mouseevent&1) != 1)
		{
			ButtonDown = false;
			mouseevent = 0;
		}

		String ButtonName = BButtonList.update(x, y, mouseevent);

		if(ButtonName != null)
		{
			if(ButtonName.equalsIgnoreCase("TOYOTA"))
			{
				Main.MainRef.launchPage(Main.MainRef.ToyotaURL);
				return;
			}

			if(ButtonName.equalsIgnoreCase("DEALER"))
			{
				Main.MainRef.launchPage(Main.MainRef.DealerURL);
				return;
			}

			if(ButtonName.equalsIgnoreCase("BROCHURE"))
			{
				Main.MainRef.launchPage(Main.MainRef.BrochureURL);
				return;
			}
		}

		if(InternalMenuState != MAINMENU)
			return;

		ButtonName = ButtonList.update(x, y, mouseevent);

		if(ButtonName != null)
		{
			if(ButtonName.equalsIgnoreCase("FULLSCREEN"))
			{
				KeyDown(Main.MainRef.TextManager.KeyMap[3]);
				return;
			}

			if(ButtonName.equalsIgnoreCase("BACK"))
			{
				KeyDown(KEY_BACK);
				return;
			}

			if(ButtonName.equalsIgnoreCase("RACE"))
			{
				KeyDown(KEY_ENTER);
				return;
			}
		}
	}

	/**
	 * The fullscreen key is checked before the switch, so it toggles fullscreen and then continues
	 * into the switch.
	 */
	void KeyDown(int key)
	{
		if(!Visible || InternalMenuState != MAINMENU)
			return;

		if(key == Main.MainRef.TextManager.KeyMap[3])
			Main.MainRef.wt_stage.toggleFullscreen();

		switch(key)
		{
			case KEY_ENTER:	//enter
			{
				// Starting a race stops and frees the shell music, leaves the menu, applies the
				// chosen resolution and shows the track before the root vehicle is placed.
				Main.MainRef.updateStats();

				Main.MainRef.camera.setFOV(50.0f);

				if(Main.MainRef.GlobalMedia.ShellMusic != null)
				{
					Main.MainRef.GlobalMedia.ShellMusic.stop();
					Main.MainRef.MediaList.remove(Main.MainRef.GlobalMedia.ShellMusic);
					Main.MainRef.GlobalMedia.ShellMusic = null;
				}

				Main.MainRef.Wt.setMaxFramesPerSecond(70);
				Main.MainRef.MenuManager.deactivateMenu(Main.MainRef.MenuManager.ActiveMenu);

				Main.MainRef.changeScreenResolution(Main.MainRef.Resolution);

				Main.MainRef.camera.hideMouse();

				Main.MainRef.ActiveTrack.show();

				Vehicle v = Main.MainRef.ActiveTrack.VehicleList.Root;

				if(v != null)
				{
					// The vehicle is set at StartLocation[1] and faces along the course's
					// normalized PlayerStart direction, with Up fixed to +Y.
					v.Location.setEqual(Main.MainRef.ActiveTrack.StartLocation[1]);

					Temp.fill(Main.MainRef.TextManager.PlayerStart[Main.MainRef.SelectedCourse][0], Main.MainRef.TextManager.PlayerStart[Main.MainRef.SelectedCourse][1], Main.MainRef.TextManager.PlayerStart[Main.MainRef.SelectedCourse][2]);

					Temp.normalize();
					v.Forward.setEqual(Temp);
					v.Up.fill(0.0f, 1.0f, 0.0f);

					// Right is the cross product of the player's Up and Forward, worked out per
					// component; Up (0,1,0) with Forward (0,0,1) gives Right (1,0,0).
					v.Right.X = Main.MainRef.Player.Up.Y*Main.MainRef.Player.Forward.Z - Main.MainRef.Player.Up.Z*Main.MainRef.Player.Forward.Y;
					v.Right.Y = Main.MainRef.Player.Up.Z*Main.MainRef.Player.Forward.X - Main.MainRef.Player.Up.X*Main.MainRef.Player.Forward.Z;
					v.Right.Z = Main.MainRef.Player.Up.X*Main.MainRef.Player.Forward.Y - Main.MainRef.Player.Up.Y*Main.MainRef.Player.Forward.X;

					v.activate();
				}

				System.gc();

				Main.MainRef.ActiveTrack.update(0.0f);

				Main.MainRef.camera.setFarClip(Main.MainRef.Renderer);
				// Courses other than 0 go straight to active play. Course 0 hands off to the
				// cinematic state, and its camera is placed through cinematicb.
				if(Main.MainRef.SelectedCourse != 0)
				{
					if(Main.MainRef.SelectedCourse == 0 || Main.MainRef.SelectedCourse == 1)
					{
						// Each wheel starts at 400 units along Forward and at its maximum spin, so
						// the car is already moving when play begins.
						v.Front_Left_Wheel.Velocity.setEqual(v.Forward);
						v.Front_Left_Wheel.Velocity.multiply(400.0f);
						v.Front_Left_Wheel.RotationalVelocity = v.Front_Left_Wheel.MaxRotationalVelocity;

						v.Front_Right_Wheel.Velocity.setEqual(v.Forward);
						v.Front_Right_Wheel.Velocity.multiply(400.0f);
						v.Front_Right_Wheel.RotationalVelocity = v.Front_Right_Wheel.MaxRotationalVelocity;

						v.Rear_Left_Wheel.Velocity.setEqual(v.Forward);
						v.Rear_Left_Wheel.Velocity.multiply(400.0f);
						v.Rear_Left_Wheel.RotationalVelocity = v.Rear_Left_Wheel.MaxRotationalVelocity;



						v.Rear_Right_Wheel.Velocity.setEqual(v.Forward);
						v.Rear_Right_Wheel.Velocity.multiply(400.0f);
						v.Rear_Right_Wheel.RotationalVelocity = v.Rear_Right_Wheel.MaxRotationalVelocity;
					}

					if(Main.MainRef.HangGliding)
					{
						Main.MainRef.Player.setupHangGlideCamera();
						Main.MainRef.camera.FirstFrame = true;
					}
					else
					{
						// The fly-in camera is set up again after a tiny physics step, so it works
						// from the vehicle's updated state before the first camera move.
						Main.MainRef.Player.setupFlyinCamera();

						Main.MainRef.Player.updatePhysics(0.00001f, 0, 0.00001f);
						Main.MainRef.Player.setupFlyinCamera();

						Main.MainRef.camera.FirstFrame = true;

						Main.MainRef.camera.moveCamera(0.00001f);
					}


					Main.MainRef.hud.reset();

					if(Main.MainRef.SelectedCourse == 0)
						Main.MainRef.hud.setTime(2.0f, 3.0f, 0.0f);
					else if(Main.MainRef.SelectedCourse == 1)
						Main.MainRef.hud.setTime(3.0f, 0.0f, 0.0f);

					Main.MainRef.GameState = GAMESTATE_ACTIVE;

					Main.MainRef.hud.show();
					Main.MainRef.ActiveTrack.startMusic();
				}
				else
				{
					Main.MainRef.GameState = GAMESTATE_CINEMATICB;
					Main.MainRef.ActiveTrack.cinematicb.position();
					Main.MainRef.ActiveTrack.cinematicb.cposition();
				}
			}
			break;

			case KEY_BACK:		//backspace
			{
				// Going back caps the frame rate at 40, tears down the game loop's objects and
				// reopens the main menu.
				Main.MainRef.Wt.setMaxFramesPerSecond(40);
				Main.MainRef.gameloop.destroyAll();
				Main.MainRef.MenuManager.activateMenu(MENU_MAIN);
			}
			break;
		}
	}
}
