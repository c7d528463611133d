/*
 * Drives the in-race heads-up display. The constructor builds textured planes and patches for the
 * race timer, the token counter, the placing graphics and the wrong-way sign, and show and hide
 * attach or detach them from the camera's orbit group. Each call to update plays queued voice
 * clips, counts the race timer down and redraws its digits, and raises the wrong-way warning from
 * the angle between the vehicle heading and the current checkpoint segment. It also redraws the
 * token digits when the count changes and runs the end-race delay. Pause and end screens build
 * button lists that processMouse reads, and each exit path tears down the game loop and switches
 * menus through Main.MainRef, which must exist before a Hud is built.
 */
import wildtangent.webdriver.WTConstants;
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTModel;

public class Hud implements Global, WTConstants
{
	/**********************TRACKING ARROW******************************/	
	VEC3D ArrowTarget = new VEC3D();
	VEC3D ArrowDirection = new VEC3D();

	
	/**
	 * Set by show and cleared by hide; showWrongWay checks it so the warning cannot appear while
	 * the HUD is down.
	 */
	boolean Visible = false;
	
	//RESOLUTION
	float resolution=(float)640;

	Button_3DList PauseButtons;

	//TIMER
	boolean TimerEnabled = false;
	
	//MOUSE BUTTON HELD DOWN
	boolean ButtonDown = false;
	
	//BUTTON LIST
	Button_List BButtonList;
	
	//IMAGE/ALPHA OBJECTS
	Media_Object_Alpha		Place_Alpha,			//To fit all numerical stuff on one texture, "Place", "Start" and "Token" are on one set
							Numbers_Alpha,			//Minutes and seconds
							WrongWay_Alpha;
							
	/**
	 * Both images are reloaded per resolution index by updateButtons; Bottom is anchored to the
	 * screen's bottom edge in showPause.
	 */
	Media_Object_Image	 	Bottom, 				//Pause screen bottom bar, one image per resolution
	
							BButtons;				//Buttons for lower corner of screen
		
	/**
	 * Resolution index 0 to 4 that Bottom and BButtons were last loaded for; showPause picks
	 * button rectangles by this same index, so it must match the loaded images.
	 */
	int ButtonResolution=2;
	
	//HUD MODELS
	WTGroup 				StartNumber, 			//The front graphic of the START placing (1st, 2nd, 3rd, etc) for when you start a race
							StartSuffix, 			//The suffix on a 1st 2nd 3rd 4th 5th 6th start thing.
							TokenNumber1,			//3 digit token number
							TokenNumber2,
							TokenNumber3,
							TokenNumber4,
							Race,					//This is the 'RACE' word printed on the screen
							RaceNumbers,			//Actual numbers on the screen
							AcceleratorA,			//Accelerator & boost gauges
							AcceleratorB,
							Fade,					//Gradient behind the race timer
							WrongWay;				//Turning around the wrong way displays this.
							
	/**
	 * Each model is a textured plane or patch attached to the WTGroup of the same name, and the
	 * groups are what get positioned and added to the camera.
	 */
	WTModel					StartNumberM,
							StartSuffixM,
							TokenNumber1M,
							TokenNumber2M,
							TokenNumber3M,
							TokenNumber4M,
							RaceM,					//"RACE" on screen
							RaceNumbersM,			//The final MODEL for showing on the screen
							FadeM,
							WrongWayM;
	
	WTDrop BottomDrop;
		
	//TIME STORAGE
	float Minutes=0,Seconds=0,Milliseconds=0,
		  LastMinutes=0,LastSeconds=0,LastMilliseconds=0,
		  RaceMinutes=0,RaceSeconds=0,RaceMilliseconds=0;
		  
	/**
	 * Scratch string used by updateTimer to split a two-digit value into its characters.
	 */
	String dummy;
	int Laps=0;
	
	//ACCELERATOR/BOOST VALUES
	float LastAccelValue=-1,LastBoostValue=-1;

	//COUNTDOWN
	float CountdownTimer=0;
	/**
	 * Together with CountdownOpacity and CountdownTimerVisible, these are only restored by reset
	 * here; CountdownTimer is reused by endRace as the delay before the results menu.
	 */
	int CountdownNumber=3;
	float CountdownOpacity=255;
	boolean CountdownTimerVisible=false;
	
	//VOICE-OVERS
	boolean PlacingSpoken=false;
	
	//END GAME TIMER
	float EndRaceTimer=0;
	
	/**
	 * Scratch vectors reused by updateArrow on every call to avoid allocating per frame.
	 */
	VEC3D Temp=new VEC3D();
	VEC3D Temp3=new VEC3D();
	
	//TOKEN TOTAL
	int CurrentTokens=-1;
	
	//WRONG WAY WARNING
	float TimeWrongWay=0.f;
	/**
	 * Tracks whether WrongWay is currently attached to the camera, so add and remove calls are
	 * never doubled.
	 */
	boolean WrongWayVisible=false;
	
	//VOICES
	Media_Object_Sound[] Voices=new Media_Object_Sound[20];
	/**
	 * Number of queued clips in Voices; slot 0 is the one playing, and later slots wait their
	 * turn.
	 */
	int VoiceCount=0;
	
	/**
	 * Reloads the pause bar and corner-button images only when Main's resolution index differs
	 * from the one they were built for. It should run before showPause, which sizes its buttons
	 * from ButtonResolution and these images.
	 */
	void updateButtons()
	{
		if ( Main.MainRef.Resolution!=ButtonResolution)
		{
			ButtonResolution=Main.MainRef.Resolution;
			
			//DELETE
			Main.MainRef.MediaList.remove(Bottom);
			// Each old image is removed from the media list before its replacement is added, so
			// the list holds one image of each kind.
			Bottom=null;
			
			Main.MainRef.MediaList.remove(BButtons);
			BButtons=null;	
			
			//CREATE
			switch (ButtonResolution)
			{
				// Each case loads the image folders for one resolution index; the case comments in
				// showPause give the matching screen widths (0 is 320 wide, up to 4 at 1024 wide).
				case 0:
				{
					Bottom=(Media_Object_Image)Main.MainRef.MediaList.add(new
					Media_Object_Image("MEDIA/MENUS/PAUSE/320",false),true,true);
					
					BButtons=(Media_Object_Image)Main.MainRef.MediaList.add(new
					Media_Object_Image("MEDIA/MENUS/TITLESCREEN/BUTTONS/320",false),true,true);				
					break;
				}
				
				case 1:
				{
					Bottom=(Media_Object_Image)Main.MainRef.MediaList.add(new
					Media_Object_Image("MEDIA/MENUS/PAUSE/512",false),true,true);
					
					BButtons=(Media_Object_Image)Main.MainRef.MediaList.add(new
					Media_Object_Image("MEDIA/MENUS/TITLESCREEN/BUTTONS/512",false),true,true);		
					break;
				}
					
				case 2:
				{
					Bottom=(Media_Object_Image)Main.MainRef.MediaList.add(new
					Media_Object_Image("MEDIA/MENUS/PAUSE/640",false),true,true);
					
					// The 640-wide button set lives in the base BUTTONS folder rather than a
					// size-named subfolder.
					BButtons=(Media_Object_Image)Main.MainRef.MediaList.add(new
					Media_Object_Image("MEDIA/MENUS/TITLESCREEN/BUTTONS",false),true,true);
					break;
				}
					
				case 3: 
				{
					Bottom=(Media_Object_Image)Main.MainRef.MediaList.add(new
					Media_Object_Image("MEDIA/MENUS/PAUSE/800",false),true,true);
					
					BButtons=(Media_Object_Image)Main.MainRef.MediaList.add(new
					Media_Object_Image("MEDIA/MENUS/TITLESCREEN/BUTTONS/800",false),true,true);	
					break;					
				}
				
				case 4:
				{
					Bottom=(Media_Object_Image)Main.MainRef.MediaList.add(new
					Media_Object_Image("MEDIA/MENUS/PAUSE/1024",false),true,true);
					
					BButtons=(Media_Object_Image)Main.MainRef.MediaList.add(new
					Media_Object_Image("MEDIA/MENUS/TITLESCREEN/BUTTONS/1024",false),true,true);
					break;
				}
			}
		}
	}

	/**
	 * Forwards time to the pause buttons, so showPause or showEnd must have created them first.
	 */
	public void updatePause(float time)
	{
		PauseButtons.updateTime(time);
	}

	//END RACE once finished.
	void endRace()
	{
		//RESET TIMER
		Main.MainRef.GameState=GAMESTATE_ENDRACE;
		// The delay itself is counted by updateGameState, which subtracts delta/1000 from
		// CountdownTimer each update and opens the results menu once it falls below zero.
		EndRaceTimer=0;
		
		// Music stops here rather than pausing, so unpauseSounds on resume does not bring it back
		// for an ended race.
		Main.MainRef.ActiveTrack.stopMusic();

		//REMOVE SELF FROM SCREEN
		hide();

		//Time until returning to the menu
		CountdownTimer=6;
	}

	/**
	 * Returns the timer, voice queue, countdown and wrong-way state to race-start values; token
	 * display state is not cleared here but forced to redraw.
	 */
	void reset()
	{
		PlacingSpoken=false;
		CountdownTimerVisible=false;
		CountdownOpacity=255;
		CountdownTimer=0;
		CountdownNumber=3;
		VoiceCount=0;
		TimeWrongWay=0;
		TimerEnabled=false;
		
		// Redraws the timer patch as 00, separator, 00, separator, 00; slots 2 and 5 hold tile 10
		// and slots 0,1,3,4,6,7 hold digits.
		setPatchNumber(RaceNumbersM,0,0);
		setPatchNumber(RaceNumbersM,1,0);
		setPatchNumber(RaceNumbersM,2,10);
		setPatchNumber(RaceNumbersM,3,0);
		setPatchNumber(RaceNumbersM,4,0);
		setPatchNumber(RaceNumbersM,5,10);
		setPatchNumber(RaceNumbersM,6,0);
		setPatchNumber(RaceNumbersM,7,0);
		
		Minutes=0;
		Seconds=0;
		Milliseconds=0;
		LastMinutes=0;
		LastSeconds=0;
		LastMilliseconds=0;
		RaceMinutes=0;
		RaceSeconds=0;
		RaceMilliseconds=0;
		Laps=0;
		// -1 cannot equal a token count of zero or more, so the next update redraws all token
		// digits.
		CurrentTokens=-1;
	}

	//END SCREEN
	void showEnd()
	{
		//PAUSE MUSIC
		hideWrongWay();
		// Sounds are paused rather than stopped, while endRace has already stopped the track
		// music.
		Main.MainRef.MediaList.pauseSounds();

		//Continue/Retry
		Main.MainRef.camera.showMouse();	
		// Only pause buttons are made here, so BButtonList stays null and hidePause and
		// processMouse skip the corner buttons.
		PauseButtons=new Button_3DList();
		PauseButtons.add(new Button_3D(320,2000,320,240,"CONTINUE","CONTINUE",0));
		PauseButtons.add(new Button_3D(320,2800,320,310,"RETRY","RETRY",0));	
		PauseButtons.showAll();
	}
	
	/**
	 * Builds every HUD model once; the models stay detached until show is called. Main.MainRef
	 * with its media list, Wt renderer and GlobalMedia must already exist.
	 */
	public Hud()
	{
		// The placing texture is 256 by 256; the token code treats it as a 4 by 4 grid of 64-pixel
		// cells.
		Place_Alpha=(Media_Object_Alpha)Main.MainRef.MediaList.add(new Media_Object_Alpha("MEDIA/IMAGES/PLACING",256,256,255,255,255,false),true,true);
		Numbers_Alpha=(Media_Object_Alpha)Main.MainRef.MediaList.add(new Media_Object_Alpha("MEDIA/IMAGES/NUMBERS",false),true,true);
		WrongWay_Alpha=(Media_Object_Alpha)Main.MainRef.MediaList.add(new Media_Object_Alpha("MEDIA/IMAGES/WRONGWAY",false),true,true);
		
		//WRONG WAY
		WrongWayM=Main.MainRef.Wt.createPlane(3.15136F,3.15136F,false,0,0,1);
		// Every HUD model gets the same full-white material so the texture colours show unchanged.
		WrongWayM.setMaterial(255,255,255,0,255,255,255);
		WrongWayM.setTexture(WrongWay_Alpha.Image);

		WrongWay=Main.MainRef.Wt.createGroup();
		WrongWay.attach(WrongWayM);
		// A 180 degree turn about Y turns the plane to face the camera; show gives the token
		// groups the same turn.
		WrongWay.setOrientation(0,1,0,180);
		
		//STARTING NUMBER MODEL
		StartNumberM=Main.MainRef.Wt.createPlane(2.9544F,2.9544F,false,0,0,1);
		StartNumberM.setMaterial(255,255,255,0,255,255,255);
		StartNumberM.setTexture(Place_Alpha.Image);
		
		StartNumber=Main.MainRef.Wt.createGroup();
		StartNumber.attach(StartNumberM);
		StartNumber.setOrientation(0,1,0,180);
	
		//STARTING SUFFIX
		StartSuffixM=Main.MainRef.Wt.createPlane(2.2158F,2.2158F,false,0,0,1);
		StartSuffixM.setMaterial(255,255,255,0,255,255,255);
		StartSuffixM.setTexture(Place_Alpha.Image);

		StartSuffix=Main.MainRef.Wt.createGroup();
		StartSuffix.attach(StartSuffixM);
		StartSuffix.setOrientation(0,1,0,180);
	
		//TOKEN/TIMER NUMBER MODELS
		TokenNumber1M=Main.MainRef.Wt.createPlane(2.0927F,2.0927F,false,0,0,1);
		TokenNumber1M.setMaterial(255,255,255,0,255,255,255);
		TokenNumber1M.setTexture(Place_Alpha.Image);
		
		TokenNumber1=Main.MainRef.Wt.createGroup();
		TokenNumber1.attach(TokenNumber1M);
		
		TokenNumber2M=Main.MainRef.Wt.createPlane(2.0927F,2.0927F,false,0,0,1);
		TokenNumber2M.setMaterial(255,255,255,0,255,255,255);
		TokenNumber2M.setTexture(Place_Alpha.Image);
		
		TokenNumber2=Main.MainRef.Wt.createGroup();
		TokenNumber2.attach(TokenNumber2M);

		TokenNumber3M=Main.MainRef.Wt.createPlane(2.0927F,2.0927F,false,0,0,1);
		TokenNumber3M.setMaterial(255,255,255,0,255,255,255);
		TokenNumber3M.setTexture(Place_Alpha.Image);
		
		TokenNumber3=Main.MainRef.Wt.createGroup();
		TokenNumber3.attach(TokenNumber3M);
				
		TokenNumber4M=Main.MainRef.Wt.createPlane(2.0927F,2.0927F,false,0,0,1);
		TokenNumber4M.setMaterial(255,255,255,0,255,255,255);
		TokenNumber4M.setTexture(Place_Alpha.Image);
		
		TokenNumber4=Main.MainRef.Wt.createGroup();
		TokenNumber4.attach(TokenNumber4M);

		//GRADIENT
		FadeM=Main.MainRef.Wt.createPatch(2,2,7.386F,2.4620001F,-3.693F,1.8465F,false);
		// The gradient patch is 2 by 2 tiles, and its V range is set to 0 to 0.99 rather than the
		// full 1 just below.
		FadeM.setMaterial(255,255,255,0,255,255,255);
		FadeM.setTexture(Main.MainRef.GlobalMedia.Gradient.Image,"front");

		//set UV
		FadeM.setPatchAreaUV(0,0,1,1,0,0,1,0.99F,"front");
	
		Fade=Main.MainRef.Wt.createGroup();
		Fade.attach(FadeM);
		
		//"RACE" text, over numbers
		RaceM=Main.MainRef.Wt.createPlane(3.15136F,0.44316F,false,0,0,1);
		RaceM.setMaterial(255,255,255,0,255,255,255);
		RaceM.setTextureRect("front",0,.28125F,1,.421875F);        // ( top .28125 ) & ( bottom .421875 )
		RaceM.setTexture(Numbers_Alpha.Image);
		
		//Timer numbers, under race
		RaceNumbersM=Main.MainRef.Wt.createPatch(9,2,0.44316F,0.44316F,-1.77264F,0.22158F,false);
		// Nine by two tile patch whose tiles 0 to 7 are set one digit each by setPatchNumber.
		RaceNumbersM.setMaterial(255,255,255,0,255,255,255);
		RaceNumbersM.setTexture(Numbers_Alpha.Image);
		
		Race=Main.MainRef.Wt.createGroup();
		Race.attach(RaceM);
		
		RaceNumbers=Main.MainRef.Wt.createGroup();
		RaceNumbers.attach(RaceNumbersM);
	
		// Same initial 00, separator, 00, separator, 00 pattern that reset writes.
		setPatchNumber(RaceNumbersM,0,0);
		setPatchNumber(RaceNumbersM,1,0);
		setPatchNumber(RaceNumbersM,2,10);
		setPatchNumber(RaceNumbersM,3,0);
		setPatchNumber(RaceNumbersM,4,0);
		setPatchNumber(RaceNumbersM,5,10);
		setPatchNumber(RaceNumbersM,6,0);
		setPatchNumber(RaceNumbersM,7,0);
		
		// TokenNumber1 keeps cell column 2, row 2 of the placing grid permanently; the other three
		// start with an empty rectangle until the first token refresh in update.
		TokenNumber1M.setTextureRect("front",.5F,.5F,.75F,.75F);        
		TokenNumber2M.setTextureRect("front",0,0,0,0);
		TokenNumber3M.setTextureRect("front",0,0,0,0);
		TokenNumber4M.setTextureRect("front",0,0,0,0);
		
		// Records the index the images are loaded for so updateButtons can later spot a change.
		ButtonResolution=Main.MainRef.Resolution;
		
		// Same resolution-to-folder table as updateButtons; the two must be kept in step.
		switch (ButtonResolution)
		{
			case 0:
			{
				Bottom=(Media_Object_Image)Main.MainRef.MediaList.add(new
				Media_Object_Image("MEDIA/MENUS/PAUSE/320",false),true,true);
				
				BButtons=(Media_Object_Image)Main.MainRef.MediaList.add(new
				Media_Object_Image("MEDIA/MENUS/TITLESCREEN/BUTTONS/320",false),true,true);				
				break;
			}
			
			case 1:
			{
				Bottom=(Media_Object_Image)Main.MainRef.MediaList.add(new
				Media_Object_Image("MEDIA/MENUS/PAUSE/512",false),true,true);
				
				BButtons=(Media_Object_Image)Main.MainRef.MediaList.add(new
				Media_Object_Image("MEDIA/MENUS/TITLESCREEN/BUTTONS/512",false),true,true);		
				break;
			}
				
			case 2:
			{
				Bottom=(Media_Object_Image)Main.MainRef.MediaList.add(new
				Media_Object_Image("MEDIA/MENUS/PAUSE/640",false),true,true);
				
				BButtons=(Media_Object_Image)Main.MainRef.MediaList.add(new
				Media_Object_Image("MEDIA/MENUS/TITLESCREEN/BUTTONS",false),true,true);
				break;
			}
				
			case 3: 
			{
				Bottom=(Media_Object_Image)Main.MainRef.MediaList.add(new
				Media_Object_Image("MEDIA/MENUS/PAUSE/800",false),true,true);
				
				BButtons=(Media_Object_Image)Main.MainRef.MediaList.add(new
				Media_Object_Image("MEDIA/MENUS/TITLESCREEN/BUTTONS/800",false),true,true);	
				break;					
			}
			
			case 4:
			{
				Bottom=(Media_Object_Image)Main.MainRef.MediaList.add(new
				Media_Object_Image("MEDIA/MENUS/PAUSE/1024",false),true,true);
				
				BButtons=(Media_Object_Image)Main.MainRef.MediaList.add(new
				Media_Object_Image("MEDIA/MENUS/TITLESCREEN/BUTTONS/1024",false),true,true);
				break;
			}
		}
	}
	
	//RETURN TRUE ONLY IF EVERYTHING IS LOADED UP
	public boolean isLoaded()
	{
		// Readiness depends on the two resolution-specific images; the alpha textures are not
		// checked here.
		if ( !Bottom.isLoaded()) return false;
		if ( !BButtons.isLoaded()) return false;
		
		return true;
	}
	
	/**
	 * Shows the wrong-way sign only if the HUD is up and the sign isn't already shown.
	 */
	void showWrongWay()
	{
		if ( !WrongWayVisible && Visible)
			{
				Main.MainRef.camera.Camera.addObject(WrongWay);
				// The sign hangs off the camera itself, not CameraOrbit, and its height scales
				// with FOVFactor like the other HUD items.
				WrongWay.setPosition(0,4.4316F*Main.MainRef.camera.FOVFactor,11);		
				WrongWayVisible=true;
			}
	}
	
	void hideWrongWay()
	{
		if ( WrongWayVisible)
			{
				Main.MainRef.camera.Camera.removeObject(WrongWay);
				WrongWayVisible=false;
			}
	}
	
	/**
	 * Needs PauseButtons from showPause or showEnd; BottomDrop is removed unconditionally, which
	 * matches showPause where it is always added.
	 */
	void hidePause()
	{
		Main.MainRef.camera.CameraView.removeDrop(BottomDrop);

		PauseButtons.destroy();
		PauseButtons=null;

		//The end screen has no bottom buttons
		if ( BButtonList!=null) BButtonList.destroy();
		BButtonList=null;
	}
	
	/**
	 * Counts the race time down, never below zero. RaceMilliseconds holds hundredths: one second
	 * is borrowed as 100 of them.
	 */
	void updateTimer(float delta)
	{
		// No timer runs while hang gliding, matching show, which never adds the timer models in
		// that mode.
		if ( Main.MainRef.HangGliding) return;
		
		//ENABLE TIMER ONCE WHEELS TOUCH THE GROUND
		if ( !TimerEnabled)
		{
			// The clock starts on the first update where the front-left wheel touches ground, and
			// stays enabled until reset.
			if ( Main.MainRef.Player.Front_Left_Wheel.InContact) TimerEnabled=true;
		}
		
		//UPDATE RACE MILLISECONDS IF GAME IS RUNNING
		//				IF ON THE GROUND (AND RUNNING)
		if ( Main.MainRef.GameState==GAMESTATE_ACTIVE && TimerEnabled)
		{
			// update passes delta/10, so this field moves in units one tenth of update's delta.
			RaceMilliseconds-=delta;
		}

		//RACE MILLISECONDS BECOMES NEGATIVE
		while ( RaceMilliseconds<0)
		{
			// At 0:00 the clock clamps to zero instead of borrowing. Otherwise one second becomes
			// 100 hundredths; for example 1:00 and -3 hundredths goes to 1:-1:97, and the seconds
			// loop then makes it 0:59:97.
			if ( RaceSeconds==0 && RaceMinutes==0)
			{
				RaceMilliseconds=0;
			} else
			{
				RaceSeconds-=1;
				RaceMilliseconds+=100;
			}
		}
		
		//RACE SECONDS BECOMES NEGATIVE
		while ( RaceSeconds<0)
		{
			// Borrows a minute as 60 seconds, or clamps seconds to zero when no minutes remain.
			if ( RaceMinutes>0)
			{
				RaceMinutes-=1;
				RaceSeconds+=60;
			} else RaceSeconds=0;
		}
		
		//RACE MINUTES NEGATIVE
		if ( RaceMinutes<0) RaceMinutes=0;
		
		// Two-digit values are split through their decimal string, so 12 minutes writes 1 to slot
		// 0 and 2 to slot 1; values under 10 get a leading 0.
		if ( RaceMinutes>=10)
		{
			// The float is cast to int first, so the fraction is dropped before printing.
			dummy=""+(int)RaceMinutes;
					
			setPatchNumber(RaceNumbersM,0,new Float(dummy.substring(0,1)).intValue());
			setPatchNumber(RaceNumbersM,1,new Float(dummy.substring(1,2)).intValue());
		} else
		{
			setPatchNumber(RaceNumbersM,0,0);
			setPatchNumber(RaceNumbersM,1,(int)RaceMinutes);
		}
		
		// Seconds go to slots 3 and 4, leaving separator slot 2 untouched.
		if ( RaceSeconds>=10)
		{		
			dummy=""+(int)RaceSeconds;
			
			setPatchNumber(RaceNumbersM,3,new Float(dummy.substring(0,1)).intValue());
			setPatchNumber(RaceNumbersM,4,new Float(dummy.substring(1,2)).intValue());
		} else
		{
			setPatchNumber(RaceNumbersM,3,0);
			setPatchNumber(RaceNumbersM,4,(int)RaceSeconds);
		}
		
		// Hundredths go to slots 6 and 7 after separator slot 5.
		if ( RaceMilliseconds>=10)
		{
			dummy=""+(int)RaceMilliseconds;
			
			setPatchNumber(RaceNumbersM,6,new Float(dummy.substring(0,1)).intValue());
			setPatchNumber(RaceNumbersM,7,new Float(dummy.substring(1,2)).intValue());
		} else
		{
			setPatchNumber(RaceNumbersM,6,0);
			setPatchNumber(RaceNumbersM,7,(int)RaceMilliseconds);
		}
	}	

	/**
	 * Only the end-race state does anything here; other states pass through.
	 */
	void updateGameState(float delta)
	{
		if ( Main.MainRef.GameState==GAMESTATE_ENDRACE) //END RACE
		{
			//Return to the menu once the countdown runs out
			CountdownTimer-=delta;
			// Fires on the first update after the timer drops below zero, tearing down the game
			// and opening the results menu at resolution index 2.
			if ( CountdownTimer<0)
			{
				hide();
				Main.MainRef.gameloop.destroyAll();
				Main.MainRef.SelectedCourse=-1;
				Main.MainRef.changeScreenResolution(2);
				Main.MainRef.MenuManager.activateMenu(MENU_RESULTS);
			}
		}
	}
	
	void updateAccelerator(Vehicle vehicle)
	{
	}
	
	//HIDE
	public void hide()
	{
		// Detaches everything show attached, under the same HangGliding test, so that flag must
		// not change between show and hide.
		if ( Visible)
		{
			hideWrongWay();
			
			Main.MainRef.camera.CameraOrbit.removeObject(TokenNumber1);
			Main.MainRef.camera.CameraOrbit.removeObject(TokenNumber2);
			Main.MainRef.camera.CameraOrbit.removeObject(TokenNumber3);
			Main.MainRef.camera.CameraOrbit.removeObject(TokenNumber4);
			
			// The gradient and race timer models are only attached outside hang gliding, so they
			// are only removed then.
			if ( !Main.MainRef.HangGliding)
			{
				Main.MainRef.camera.CameraOrbit.removeObject(Fade);
				Main.MainRef.camera.CameraOrbit.removeObject(Race);
				Main.MainRef.camera.CameraOrbit.removeObject(RaceNumbers);
			}
			
			Visible=false;
		}
	}
	
	//SHOW
	public void show()
	{
		if ( !Visible)
		{
			// Set first so the same call cannot run twice if re-entered, and so showWrongWay is
			// allowed once the HUD is up.
			Visible=true;

			Main.MainRef.camera.CameraOrbit.addObject(TokenNumber1);
			Main.MainRef.camera.CameraOrbit.addObject(TokenNumber2);
			Main.MainRef.camera.CameraOrbit.addObject(TokenNumber3);
			Main.MainRef.camera.CameraOrbit.addObject(TokenNumber4);
			
			// Orientation and position are reapplied on every show, so FOVFactor changes take
			// effect the next time the HUD is shown.
			TokenNumber1.setOrientation(0,1,0,180);
			TokenNumber2.setOrientation(0,1,0,180);
			TokenNumber3.setOrientation(0,1,0,180);
			TokenNumber4.setOrientation(0,1,0,180);		
			
			// Token digit positions from left to right are TokenNumber1, then 4 (hundreds), 2
			// (tens) and 3 (ones), matching how update assigns the digits.
			TokenNumber1.setPosition(3.3237F*Main.MainRef.camera.FOVFactor,5.9088F*Main.MainRef.camera.FOVFactor,11);
			TokenNumber2.setPosition(6.8936F*Main.MainRef.camera.FOVFactor,5.9088F*Main.MainRef.camera.FOVFactor,11);
			TokenNumber3.setPosition(8.617F*Main.MainRef.camera.FOVFactor,5.9088F*Main.MainRef.camera.FOVFactor,11);
			TokenNumber4.setPosition(5.1702F*Main.MainRef.camera.FOVFactor,5.9088F*Main.MainRef.camera.FOVFactor,11);
			
			// The gradient and the race timer are attached only when not hang gliding; the
			// gradient is twice as far out (z 22) as the rest (z 11).
			if ( !Main.MainRef.HangGliding)
			{
				Main.MainRef.camera.CameraOrbit.addObject(Fade);
				Fade.setOrientation(1,0,0,-90);
				Fade.setPosition(-14.5258F*Main.MainRef.camera.FOVFactor,10.8328F*Main.MainRef.camera.FOVFactor,22);
		
				Main.MainRef.camera.CameraOrbit.addObject(Race);
				Race.setOrientation(0,1,0,180);
				Race.setPosition(-7.386F*Main.MainRef.camera.FOVFactor,5.9088F*Main.MainRef.camera.FOVFactor,11);
				
				Main.MainRef.camera.CameraOrbit.addObject(RaceNumbers);
				RaceNumbers.setOrientation(1,0,0,-90);
				RaceNumbers.setPosition(-7.2629F*Main.MainRef.camera.FOVFactor,5.4164F*Main.MainRef.camera.FOVFactor,11);
			}
		}
	}
	
	
	/**
	 * Sets the countdown start; milliseconds is in hundredths, as updateTimer borrows 100 per
	 * second.
	 */
	void setTime(float minutes,float seconds,float milliseconds)
	{
		RaceMinutes=minutes;
		RaceSeconds=seconds;
		RaceMilliseconds=milliseconds;
	}
	
	/**
	 * Advances the voice queue once the head clip stops, playing the next one or restoring music
	 * when the queue empties.
	 */
	void updateVoices()
	{
		//NO VOICES TO PLAY, RETURN
		if ( VoiceCount==0) return;
		
		// A null head slot is treated as finished, so the queue still advances.
		if ( Voices[0]!=null && Voices[0].getIsPlaying())
		{
			//OK! Keep playing it...
			return;
		} else
		{
			//Move voices up
			for (int a=0;a<VoiceCount;a++)
				Voices[a]=Voices[a+1];
				
			//Shorten line by 1.
			VoiceCount--;
	
			//Play next voice, reduce volume
			if ( VoiceCount>=1)
			{
				// Each new head clip plays at 127 while music is damped; the music comes back only
				// when the queue is empty.
				Voices[0].play(false,127);
				Main.MainRef.ActiveTrack.dampMusic();
			} else Main.MainRef.ActiveTrack.restoreMusic();
		}
	}
	
	/**
	 * Queues a clip, holding at most 9 (VoiceCount below 10-1); extra clips are dropped. A clip
	 * added to an empty queue starts at once.
	 */
	void addVoice(Media_Object_Sound sound)
	{
		if ( VoiceCount<10-1)
		{
			// Stored before the empty check so Voices[0] is the new clip when it is played.
			Voices[VoiceCount]=sound;
			
			//If empty, add and play immediately
			if ( VoiceCount==0)
			{
				//PLAY VOICE
				Voices[0].play(false,127);
				Main.MainRef.ActiveTrack.dampMusic();
			}
	
			// Counted after playing, so an empty queue reads 0 in the check above.
			VoiceCount++;
		}
	}
	
	/**
	 * Pause screen: pauses sounds, builds three pause buttons and lays the bottom bar and the
	 * corner buttons along the bottom of the screen.
	 */
	void showPause()
	{
		hideWrongWay();
		Main.MainRef.MediaList.pauseSounds();

		PauseButtons=new Button_3DList();

		PauseButtons.add(new Button_3D(1640,160,320,160,"RESUME","RESUME",0));
		PauseButtons.add(new Button_3D(1640,230,320,230,"RESTART","RESTART",0));
		PauseButtons.add(new Button_3D(1640,300,320,300,"END","QUIT",0));
			
		PauseButtons.showAll();

		// The drop is kept in BottomDrop so hidePause can remove it.
		BottomDrop=Main.MainRef.camera.CameraView.addDrop(Bottom.Image,true);
		// Anchored so the bar's bottom edge meets the screen's bottom edge.
		BottomDrop.setPosition(0,Main.MainRef.camera.Height-Bottom.Height);

		// Each button takes a source rectangle from the BButtons image and is drawn at the same x,
		// bottom-aligned; the right-most rectangle ends at the screen width for that index.
		BButtonList=new Button_List();
		
		switch (ButtonResolution)
		{
			case 0: //320 wide
			{
				// At 320 wide the image is cut into 0-65, 195-257 and 258-320.
				BButtonList.add(new Button(BButtons.Image,0,0,65,BButtons.Height,0,Main.MainRef.camera.Height-BButtons.Height,"TOYOTA"));
				BButtonList.add(new Button(BButtons.Image,195,0,257,BButtons.Height,195,Main.MainRef.camera.Height-BButtons.Height,"BROCHURE"));
				BButtonList.add(new Button(BButtons.Image,258,0,320,BButtons.Height,258,Main.MainRef.camera.Height-BButtons.Height,"DEALER"));
				
				break;
			}
			
			case 1: //512 wide
			{
				BButtonList.add(new Button(BButtons.Image,0,0,104,BButtons.Height,0,Main.MainRef.camera.Height-BButtons.Height,"TOYOTA"));
				BButtonList.add(new Button(BButtons.Image,311,0,411,BButtons.Height,311,Main.MainRef.camera.Height-BButtons.Height,"BROCHURE"));
				BButtonList.add(new Button(BButtons.Image,412,0,512,BButtons.Height,412,Main.MainRef.camera.Height-BButtons.Height,"DEALER"));
				
				break;
			}
			
			case 2: //640 wide
			{
				BButtonList.add(new Button(BButtons.Image,0,0,131,BButtons.Height,0,Main.MainRef.camera.Height-BButtons.Height,"TOYOTA"));
				BButtonList.add(new Button(BButtons.Image,389,0,514,BButtons.Height,389,Main.MainRef.camera.Height-BButtons.Height,"BROCHURE"));
				BButtonList.add(new Button(BButtons.Image,515,0,640,BButtons.Height,515,Main.MainRef.camera.Height-BButtons.Height,"DEALER"));
				
				break;
			}
			
			case 3: //800 wide
			{
				BButtonList.add(new Button(BButtons.Image,0,0,163,BButtons.Height,0,Main.MainRef.camera.Height-BButtons.Height,"TOYOTA"));
				BButtonList.add(new Button(BButtons.Image,486,0,643,BButtons.Height,486,Main.MainRef.camera.Height-BButtons.Height,"BROCHURE"));
				BButtonList.add(new Button(BButtons.Image,644,0,800,BButtons.Height,644,Main.MainRef.camera.Height-BButtons.Height,"DEALER"));				
				
				break;
			}
			
			case 4: //1024 wide
			{
				BButtonList.add(new Button(BButtons.Image,0,0,209,BButtons.Height,0,Main.MainRef.camera.Height-BButtons.Height,"TOYOTA"));
				BButtonList.add(new Button(BButtons.Image,622,0,823,BButtons.Height,622,Main.MainRef.camera.Height-BButtons.Height,"BROCHURE"));
				BButtonList.add(new Button(BButtons.Image,824,0,1024,BButtons.Height,824,Main.MainRef.camera.Height-BButtons.Height,"DEALER"));
				
				break;
			}
		}
		
		Main.MainRef.camera.showMouse();
	}
	
	//MAIN HUD LOOP
	void update(float delta, Vehicle vehicle)
	{
		//UPDATE VOICES
		updateVoices();

		//UPDATE CLOCKS
		updateTimer(delta/10);
	
		//UPDATE ACCELERATOR
		updateAccelerator(vehicle);
		
		//UPDATE DIRECTION ARROW
		updateArrow(vehicle,delta);
		
		//UPDATE TOKEN COUNT
		if ( Main.MainRef.CollectedTokens!=CurrentTokens)
		{
			// Token digits are recomputed only when Main's count changes, not every frame. Each
			// digit d maps to cell column d mod 4 and row d / 4 in the 4 by 4 grid, 64 pixels per
			// cell scaled by 1/256.
			CurrentTokens=Main.MainRef.CollectedTokens;
		
			// Reused as the row counter once the tens digit has been read from it.
			int temp,			//Y position (row) on the texture
				number=0;		//X position (column), 0,0 is upper left
			
			// Two-digit counts: TokenNumber4 (hundreds) shows 0, TokenNumber2 the tens and
			// TokenNumber3 the ones.
			if( CurrentTokens<100 && CurrentTokens>=10) 
			{
				// Integer division already truncates, so the floor does not change the value.
				temp=(int)Math.floor(CurrentTokens/10);  //Find out which number this is on patch
				
				number=temp;
				temp=0;
					
				// Reduces the digit to a column by repeated subtraction of 4, counting rows; tens
				// digit 7 gives column 3, row 1.
				while ( number>3)
				{
					number=number-4;
					temp++;
				}	
				
				// For column 3, row 1 this is u 0.75 to 1.0 and v 0.25 to 0.5, one 64-pixel cell
				// of the 256 texture.
				TokenNumber2M.setTextureRect("front",number*64*0.00390625F,temp*64*0.00390625F,(number+1)*64*0.00390625F,(temp+1)*64*0.00390625F);
			
				//Next token number
			
				temp=0;
				number=0;
				
				while ( number>3)
				{
					number=number-4;
					temp++;
				}	
							
				TokenNumber4M.setTextureRect("front",number*64*0.00390625F,temp*64*0.00390625F,(number+1)*64*0.00390625F,(temp+1)*64*0.00390625F);
			
				// Ones digit is count minus ten times the tens; for 37 that is 7, cell column 3,
				// row 1.
				number=CurrentTokens-(int)Math.floor(CurrentTokens/10)*10;
				temp=0;
				while ( number>3)
				{
					number=number-4;
					temp++;
				}	
			
				TokenNumber3M.setTextureRect("front",number*64*0.00390625F,temp*64*0.00390625F,(number+1)*64*0.00390625F,(temp+1)*64*0.00390625F);		
			} else if ( CurrentTokens<10)
			{
				//Leading digits show zero
				temp=0;
				number=0;
			
				while( number>3)
				{
					number=number-4;
					temp++;
				}
				
				TokenNumber2M.setTextureRect("front",number*64*0.00390625F,temp*64*0.00390625F,(number+1)*64*0.00390625F,(temp+1)*64*0.00390625F);
			
				temp=0;
				number=0;
			
				while( number>3)
				{
					number=number-4;
					temp++;
				}
				
				TokenNumber4M.setTextureRect("front",number*64*0.00390625F,temp*64*0.00390625F,(number+1)*64*0.00390625F,(temp+1)*64*0.00390625F);
			
				// Below ten the count is itself the ones digit and both leading digits show cell
				// 0.
				number=CurrentTokens;
				temp=0;
				while ( number>3)
				{
					number=number-4;
					temp++;
				}	
				
				TokenNumber3M.setTextureRect("front",number*64*0.00390625F,temp*64*0.00390625F,(number+1)*64*0.00390625F,(temp+1)*64*0.00390625F);			
			
			} else
			{
				//HUNDREDS
				int hundreds=(int)Math.floor(CurrentTokens/100);
			
				// Three or more digits: hundreds go to TokenNumber4, tens to TokenNumber2 and ones
				// to TokenNumber3. For 215: hundreds 2 is column 2 row 0, tens 1 is column 1 row
				// 0, and ones 5 is column 1 row 1.
				number=hundreds;
				temp=0;
									
				while ( number>3)
				{
					number=number-4;
					temp++;
				}	
			
			
				// The hundreds digit is placed on TokenNumber4, which show puts between
				// TokenNumber1 and TokenNumber2.
				TokenNumber4M.setTextureRect("front",number*64*0.00390625F,temp*64*0.00390625F,(number+1)*64*0.00390625F,(temp+1)*64*0.00390625F);
			
				//Calculate TENS by subtracting 100's from total and then dividing the rest by 10
				int tens=(int)Math.floor((CurrentTokens-hundreds*100)/10);
			
				// Tens is the remainder after hundreds, divided by 10; for 215 that is 15/10 = 1.
				number=tens;
				temp=0;
									
				while ( number>3)
				{
					number=number-4;
					temp++;
				}	
			
				TokenNumber2M.setTextureRect("front",number*64*0.00390625F,temp*64*0.00390625F,(number+1)*64*0.00390625F,(temp+1)*64*0.00390625F);

				//ONES = Total tokens-10's -100's
				number=CurrentTokens-tens*10-hundreds*100;
				// Ones is what remains after both; for 215 it is 215-10-200 = 5.
				temp=0;
				while ( number>3)
				{
					number=number-4;
					temp++;
				}	
				
				TokenNumber3M.setTextureRect("front",number*64*0.00390625F,temp*64*0.00390625F,(number+1)*64*0.00390625F,(temp+1)*64*0.00390625F);		
			}
		}
		
		updateGameState(delta/1000);
	}

	//ADD A VOICE, BUT ONLY IF NO OTHER VOICE IS QUEUED
	//	SINGLE VOICE ONLY AT A TIME
	void addVoiceSingle(Media_Object_Sound sound)
	{
		// Plays only into an empty queue; the clip is dropped if anything is queued or playing.
		if ( VoiceCount==0)
		{
			Voices[VoiceCount]=sound;
		
			//PLAY VOICE
			Voices[0].play(false,127);
			Main.MainRef.ActiveTrack.dampMusic();
		
			VoiceCount++;
		}
	}

	//UPDATING 3D ARROW
	void updateArrow(Vehicle vehicle,float delta)
	{
		//Check 'bout two cp's before doing anything...
		if ( Main.MainRef.ActiveTrack.CheckPoints<2) return;
		
		// Direction of the current checkpoint segment, from point 0 to point 1, normalized.
		Temp.setEqual(Main.MainRef.ActiveTrack.CheckPoint[vehicle.CurrentNode][1]);
		Temp.subtract(Main.MainRef.ActiveTrack.CheckPoint[vehicle.CurrentNode][0]);
		Temp.normalize();
		
		// Picks the axis where the direction is largest (0 X, 1 Z, 2 Y), so the divisions below
		// use the biggest component and avoid one near zero.
		int baxis=0;
		
		// Z beats X first, then Y must beat Z; if X is at least Z, Y only has to beat X.
		if ( Math.abs(Temp.Z)>Math.abs(Temp.X))
		{
			baxis=1;
			
			if ( Math.abs(Temp.Y)>Math.abs(Temp.Z))
				baxis=2;
		} else
		{
			if ( Math.abs(Temp.Y)>Math.abs(Temp.X)) baxis=2;
		}
				
		// baxis_end is the segment length along the unit direction, and bpos is how far along the
		// line the vehicle's coordinate on the chosen axis lies.
		float baxis_end=0,bpos=0;
		
		switch (baxis) {
			case 0: //x
				// Example: segment (0,0,0) to (10,0,0) gives direction (1,0,0), so baxis_end is 10
				// and a vehicle at x 4 gives bpos 4.
				baxis_end=(Main.MainRef.ActiveTrack.CheckPoint[vehicle.CurrentNode][1].X-Main.MainRef.ActiveTrack.CheckPoint[vehicle.CurrentNode][0].X)/Temp.X;
				bpos=(vehicle.Location.X-Main.MainRef.ActiveTrack.CheckPoint[vehicle.CurrentNode][0].X)/Temp.X;
				break;
				
			case 1: //z
				baxis_end=(Main.MainRef.ActiveTrack.CheckPoint[vehicle.CurrentNode][1].Z-Main.MainRef.ActiveTrack.CheckPoint[vehicle.CurrentNode][0].Z)/Temp.Z;
				bpos=(vehicle.Location.Z-Main.MainRef.ActiveTrack.CheckPoint[vehicle.CurrentNode][0].Z)/Temp.Z;
				break;
				
			default: //Y
				baxis_end=(Main.MainRef.ActiveTrack.CheckPoint[vehicle.CurrentNode][1].Y-Main.MainRef.ActiveTrack.CheckPoint[vehicle.CurrentNode][0].Y)/Temp.Y;						 
				bpos=(vehicle.Location.Y-Main.MainRef.ActiveTrack.CheckPoint[vehicle.CurrentNode][0].Y)/Temp.Y;	
		}
		
		//bpos is the current distance from cp1
		if ( bpos>=0 && bpos<=baxis_end)
		{
			//BETWEEN POINTS
			Temp3.setEqual(Main.MainRef.ActiveTrack.CheckPoint[vehicle.CurrentNode][0]);
			// Inside the segment the target is point 0 plus bpos along the direction, so the
			// example above targets (4,0,0).
			Temp.multiply(bpos);
			Temp3.add(Temp);
		} else
		{
			//NOT between points, pick closer point
			if ( Library_Math.distance3D(vehicle.Location.X,vehicle.Location.Y,vehicle.Location.Z,
										Main.MainRef.ActiveTrack.CheckPoint[vehicle.CurrentNode][0].X,
										Main.MainRef.ActiveTrack.CheckPoint[vehicle.CurrentNode][0].Y,
										Main.MainRef.ActiveTrack.CheckPoint[vehicle.CurrentNode][0].Z)<

				Library_Math.distance3D(vehicle.Location.X,vehicle.Location.Y,vehicle.Location.Z,
										Main.MainRef.ActiveTrack.CheckPoint[vehicle.CurrentNode][1].X,	
										Main.MainRef.ActiveTrack.CheckPoint[vehicle.CurrentNode][1].Y,
										Main.MainRef.ActiveTrack.CheckPoint[vehicle.CurrentNode][1].Z))
			{
				// Outside the segment the target snaps to whichever endpoint is nearer the
				// vehicle.
				Temp3.setEqual(Main.MainRef.ActiveTrack.CheckPoint[vehicle.CurrentNode][0]);
			} else
			{
				Temp3.setEqual(Main.MainRef.ActiveTrack.CheckPoint[vehicle.CurrentNode][1]);
			}
		}

		//KEEP ARROW ON GROUND (Y=0)
		Temp3.Y=0;
		
		// The vehicle position is flattened too, so the direction and angle below are measured in
		// the ground plane.
		Temp.setEqual(vehicle.Location);
		Temp.Y=0;
		
		Temp3.subtract(Temp);
		
		// ArrowDirection holds the flat vector from the vehicle to the target.
		ArrowDirection.setEqual(Temp3);
		
		// atan2 of X over Z gives a heading in degrees measured from +Z, the same convention used
		// for vehicle.Forward below.
		float testangle2=Library_Math.radiansToDegrees((float)Math.atan2(ArrowDirection.X,ArrowDirection.Z));
		
		//Difference between the vehicle heading and the direction to the checkpoint
		float arrow_angle_dif=(Library_Math.radiansToDegrees((float)Math.atan2(vehicle.Forward.X,vehicle.Forward.Z)))-testangle2;
		
		// Wraps the difference into -180 to 180; a heading of 170 against a target of -170 gives
		// 340, which wraps to -20.
		if ( arrow_angle_dif>180) arrow_angle_dif-=360;
		if ( arrow_angle_dif<-180) arrow_angle_dif+=360;
		
		//Turning around the wrong way?
		if ( Math.abs(arrow_angle_dif)>100)
		{
			// Wrong-way time grows by delta scaled by 0.001, the same scale updateGameState uses
			// for its countdown.
			TimeWrongWay+=(delta*.001F);
		
			// The sign appears once more than 2 units have built up, and the cap at 2 bounds how
			// long it lingers after the vehicle turns back.
			if ( TimeWrongWay>2)
			{
				TimeWrongWay=2;
				
				showWrongWay();
			}
		} else
		{
			// Facing the right way drains the same time. From the cap of 2 the sign stays up until
			// the value drops under 0.2, about 1.8 units later.
			TimeWrongWay-=(delta*.001F);
			
			//Hide wrong way sign once timer drops below .2
			if ( TimeWrongWay<.2F)
			{
				hideWrongWay();
				TimeWrongWay=0;
			}
		}
	}
	
	/**
	 * Treats bit 0 of buttons as the left button and turns a held button into a single press: the
	 * first frame passes through and later frames send 0 until release.
	 */
	void processMouse(int x,int y,int buttons)
	{
		if ( (buttons&1)==1)
		{
		 	// ButtonDown remembers the held state across calls, so only the press edge reaches the
		 	// button lists.
		 	if ( ButtonDown) buttons=0; else ButtonDown=true;
		}
			else
		if ( (buttons&1)==1) { } else
		{
			// On release the held state clears and nothing is sent as pressed.
			ButtonDown=false;
			buttons=0;
		}
		
		//BUTTONS PRESSED
		if ( Main.MainRef.MenuManager.MouseUpdated)
		{
			// Requires PauseButtons from showPause or showEnd. Button values are matched
			// case-insensitively, and each match returns at once, leaving MouseUpdated set.
			String value=PauseButtons.update(x,y,buttons);
			
			if ( value!=null)
			{
				// Quitting goes back to the main menu with no course selected. Every exit path
				// here resets the resolution to index 2 and caps the frame rate at 40.
				if ( value.equalsIgnoreCase("END"))
					{
						hidePause();
							
						//DESTROY GAME!
						Main.MainRef.SelectedCourse=-1;

						Main.MainRef.gameloop.destroyAll();
						
						Main.MainRef.changeScreenResolution(2);
						Main.MainRef.MenuManager.activateMenu(MENU_MAIN);
						
						Main.MainRef.Wt.setMaxFramesPerSecond(40);
						
						return;
					}
				
				// Resume restores sounds, returns to the active state, hides the cursor and
				// reshows the HUD that showPause left in place.
				if ( value.equalsIgnoreCase("RESUME"))
					{
						Main.MainRef.MediaList.unpauseSounds();
						hidePause();
		
						//SET GAME TO RUNNING MODE
						Main.MainRef.GameState=GAMESTATE_ACTIVE;
						
						//DISABLE MOUSE
						Main.MainRef.camera.hideMouse();

						//RESHOW HUD
						show();
						
						return;
					}
	
				// From the end screen, the placing graphics are removed from the camera and play
				// moves on to the results menu.
				if ( value.equalsIgnoreCase("CONTINUE"))
				{
					//FORCE END SEQUENCE TO FINISH

					Main.MainRef.camera.Camera.removeObject(StartNumber);
					Main.MainRef.camera.Camera.removeObject(StartSuffix);
					
					hidePause();
					
					//DESTROY GAME!
					Main.MainRef.gameloop.destroyAll();
					
									Main.MainRef.changeScreenResolution(2);
					Main.MainRef.MenuManager.activateMenu(MENU_RESULTS);
					
					Main.MainRef.Wt.setMaxFramesPerSecond(40);
					
					return;	
				}
				
				// Retry and restart share one path: tokens are zeroed and the loading menu opens,
				// with the course reset to 0 unless in quick-drive mode.
				if ( value.equalsIgnoreCase("RETRY") || 
					 value.equalsIgnoreCase("RESTART"))
					{
						Main.MainRef.camera.Camera.removeObject(StartNumber);
						Main.MainRef.camera.Camera.removeObject(StartSuffix);
						
						hidePause();
					
						//DESTROY GAME!
						Main.MainRef.gameloop.destroyAll();
						
										Main.MainRef.changeScreenResolution(2);
					
						//JUMPS BACK TO PICKING TRACK SCREEN
						if ( !Main.MainRef.QuickDrive) Main.MainRef.SelectedCourse=0;
						// Tokens are zeroed here so the next race starts its count from zero.
						Main.MainRef.CollectedTokens=0;
						Main.MainRef.MenuManager.activateMenu(MENU_LOADING);
					
						Main.MainRef.Wt.setMaxFramesPerSecond(40);
					
						return;
					}
			}
			
			//The end screen has no bottom buttons
			value=BButtonList!=null ? BButtonList.update(x,y,buttons) : null;
			
			// The three corner buttons each open a page whose address is held on Main.
			if ( value!=null)
			{
				if ( value.equalsIgnoreCase("TOYOTA"))
				{
					//Open the main site
					Main.MainRef.launchPage(Main.MainRef.ToyotaURL);
					return;
				}
				
				if ( value.equalsIgnoreCase("DEALER"))
				{
					//Open the dealer page
					Main.MainRef.launchPage(Main.MainRef.DealerURL);
					return;
				}
				
				if ( value.equalsIgnoreCase("BROCHURE"))
				{
					//Open the brochure page
					Main.MainRef.launchPage(Main.MainRef.BrochureURL);
					return;
				}
			}
			
			// Cleared only when no button acted, so this block runs once per mouse update from the
			// menu manager.
			Main.MainRef.MenuManager.MouseUpdated=false;
		}
	}
	
	//Used to pick out and display on-screen numbers
	void setPatchNumber(WTModel model,int iIndex, int iNumber)
	{
		// The numbers texture is laid out in 18-pixel tiles scaled by 1/128. Values 0 to 6 sit on
		// tile row 3 and values 7 and up on row 4, shifted back by 7.
		float x,y;

		// Example: 9 becomes column 2 on row 4, and 10, used for the separators, becomes column 3
		// on row 4.
		if ( iNumber>6)
		{
			iNumber=iNumber-7;
			y=4;
		} else y=3;
	
		x=iNumber;
	
		// Corners run top-left, top-right, bottom-right, bottom-left; for 9 that is u 0.28125 to
		// 0.421875 and v 0.5625 to 0.703125.
		model.setPatchTileUV(iIndex,0,x*18*0.0078125F,y*18*0.0078125F,(x+1)*18*0.0078125F,y*18*0.0078125F,(x+1)*18*0.0078125F,(y+1)*18*0.0078125F,x*18*0.0078125F,(y+1)*18*0.0078125F);
	}
}
