/*
 * Runs the control-remapping menu: it copies the global key and joystick maps into local arrays,
 * lets the player rebind one action at a time, and writes the arrays back only on ACCEPT. The
 * caller polls isLoaded until both images are ready, calls show, then feeds processMouse, KeyDown,
 * updateJoyButton and updateTimeSlice; hide releases everything. InternalMenuState switches
 * between the action list built by updateOptions (0) and the single-action prompt built by showMap
 * (1), and the input handlers read it to decide whether input is a new binding. ButtonList and
 * TextLines are destroyed and rebuilt on each switch.
 */
import wildtangent.webdriver.WTDrop;

public class Menu_Controls_Screen implements Global
{
    /**
     * Guards show and hide so the screen is built and torn down once per visit; processMouse
     * ignores input while false.
     */
    boolean Visible=false;
    /**
     * Set true on show so a mouse button still held from the previous screen does not count as a
     * click until it is released.
     */
    boolean ButtonDown=false;



    //media
    Media_Object_Image Background,BButtons;
    WTDrop Backdrop;
    Button_List BButtonList;
    Button_3DList ButtonList=new Button_3DList();
    /**
     * 0 while the action list is shown, 1 while waiting for a key or joystick button for
     * SelectedLine.
     */
    int InternalMenuState=0;
    Message_3D ControllerType;
    /**
     * Working key map indexed by action line; each value is a key code that also indexes
     * TextManager.CharacterNames for display.
     */
    int[] LKeyMap=new int[128];
    /**
     * Working joystick map indexed by joystick button number; each value is the action line that
     * button triggers, or -1 for none.
     */
    int[] LJoyMap=new int[128];
    /**
     * Snapshots taken by keepSettings before a remap so CANCEL can restore them through
     * restoreSettings.
     */
    int[] LKeyMap2=new int[128];
    int[] LJoyMap2=new int[128];
    /**
     * Labels indexed by action line in list mode; in prompt mode slots 0 to 2 hold the prompt, the
     * current binding and the action name.
     */
    Message_3D[] TextLines=new Message_3D[10];
    String[] ControllerNames={ "KEYBOARD","GAMEPAD"  };
    int Renderer=0,Resolution=0,ControlType=CONTROL_KEYBOARD,CurrentRenderer=0;
    boolean SoundsEnabled=false,MusicEnabled=false;
    int SelectedLine=0,LastControl=0;



    /**
     * Loads the working maps from the shared settings; show calls it once per visit so edits start
     * from the saved state.
     */
    void getSettings()
    {
        ControlType=Main.MainRef.ControlType;

        for(int i=0;i<Main.MainRef.TextManager.MapCount;i++) LKeyMap[i]=Main.MainRef.TextManager.KeyMap[i];
        for(int i=0;i<Main.MainRef.io.MaxButtons;i++) LJoyMap[i]=Main.MainRef.io.JoyButtonMap[i];
    }


    /**
     * Pushes the working maps and control type back into the shared settings; persisting them to
     * storage is a separate call made after this on ACCEPT.
     */
    void saveSettings()
    {
        Main.MainRef.ControlType=ControlType;

        for(int i=0;i<Main.MainRef.TextManager.MapCount;i++) Main.MainRef.TextManager.KeyMap[i]=LKeyMap[i];
        for(int i=0;i<Main.MainRef.io.MaxButtons;i++) Main.MainRef.io.JoyButtonMap[i]=LJoyMap[i];
    }


    /**
     * Tears down the 2D link buttons, their image, labels, backdrop and 3D buttons, then requests
     * garbage collection.
     */
    void hide()
    {
        if(Visible)
        {
            BButtonList.destroy();
            BButtonList=null;
            Main.MainRef.MediaList.remove(BButtons);
            BButtons=null;

            if(ControllerType!=null)
            {
                ControllerType.destroy();
                ControllerType=null;
            }

            for(int i=0;i<Main.MainRef.TextManager.MapCount;i++)
            if(TextLines[i]!=null) 
            {
                TextLines[i].destroy();
                TextLines[i]=null;
            }

            Main.MainRef.camera.CameraView.removeDrop(Backdrop);
            Main.MainRef.MediaList.remove(Background);
            Background=null;
            Visible=false;
            ButtonList.destroy();
            System.gc();

        }
    }


    /**
     * Copies the working maps into the second pair of arrays before a remap starts.
     */
    void keepSettings()
    {
        for(int i=0;i<Main.MainRef.TextManager.MapCount;i++) LKeyMap2[i]=LKeyMap[i];
        for(int i=0;i<Main.MainRef.io.MaxButtons;i++) LJoyMap2[i]=LJoyMap[i];
    }



    void setDefaults()
    {
        for(int i=0;i<Main.MainRef.TextManager.MapCount;i++) LKeyMap[i]=Main.MainRef.TextManager.MappedChars[i];
        for(int i=0;i<Main.MainRef.io.MaxButtons;i++) LJoyMap[i]=-1;
        LJoyMap[5]=0;
        LJoyMap[6]=1;
        LJoyMap[8]=4;
        LJoyMap[7]=5;

    }


    /**
     * Clamps the frame time to 200 ms and converts it to seconds for the button animations, so a
     * long stall advances them by at most 0.2 s.
     */
    void updateTimeSlice(float time)
    {

        if(time>200) time=200;

        ButtonList.updateTime(time/1000f);
    }


    /**
     * Replaces the action list with a prompt for SelectedLine: action name at y 190, instruction
     * at 220, current binding at 260, plus CANCEL and OK buttons.
     */
    void showMap()
    {
        // Remembered here and put back by hideMap, since the global control type is forced to
        // joystick while the prompt is open.
        LastControl=Main.MainRef.ControlType;
        if(ControlType==CONTROL_JOYSTICK)
        {
            Main.MainRef.ControlType=CONTROL_JOYSTICK;
        }


        if(ControllerType!=null)
        {
            ControllerType.destroy();
            ControllerType=null;
        }

        for(int i=0;i<Main.MainRef.TextManager.MapCount;i++)
        if(TextLines[i]!=null) 
        {
            TextLines[i].destroy();
            TextLines[i]=null;
        }



        TextLines[2]=new Message_3D("- "+Main.MainRef.TextManager.MappedCharacterNames[SelectedLine]+" -",true,0,2);
        TextLines[2].show(320,190);

        TextLines[0]=new Message_3D("PRESS A KEY OR BUTTON",true,0,2);
        TextLines[0].show(320,220);

        ButtonList.destroy();
        ButtonList.add(new Button_3D(240,310,240,310,"CANCEL","CANCEL",0));
        ButtonList.add(new Button_3D(400,310,400,310,"OK","ACCEPT",0));
        ButtonList.showAll();

        if(TextLines[1]!=null) TextLines[1].destroy();
        TextLines[1]=null;
        
        // Binding text is the key name, "-?-" when the name is NA, plus " J-n" for the lowest
        // joystick button from 1 up mapped to this line; for example "SPACE J-5".
        String S=Main.MainRef.TextManager.CharacterNames[LKeyMap[SelectedLine]];
         if(S.equalsIgnoreCase("NA")) S="-?-";
     
        if(ControlType==CONTROL_JOYSTICK)
          for(int i=1;i<Main.MainRef.io.MaxButtons;i++)
          if(LJoyMap[i]==SelectedLine)
          {
              S+=" J-"+i;
              break;
          }

        TextLines[1]=new Message_3D(S,true,0,2);
        TextLines[1].show(320,260);
    }

    //-----------------------------------------------------------------------
    boolean isLoaded()
    //----------------------------------------------------------------------- 
    {
        // Queues both images on the first call and returns false; later calls return true only
        // once each image reports loaded.
        if(Background==null)
        {
            Background=(Media_Object_Image)Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/OPTIONS",false),true,false);
            BButtons=(Media_Object_Image)Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/TITLESCREEN/BUTTONS"  ,false),true,false);
            return false;
        }

        if(!Background.isLoaded()) return false;
        if(!BButtons.isLoaded()) return false;

        return true;
    }


    //-----------------------------------------------------------------------
    void hideMap()
    //----------------------------------------------------------------------- 
    {
 
       // Restores the control type saved in showMap and rebuilds the action list.
       Main.MainRef.ControlType=LastControl;
       updateOptions();
    }

    void restoreSettings()
    {
        for(int i=0;i<Main.MainRef.TextManager.MapCount;i++) LKeyMap[i]=LKeyMap2[i];
        for(int i=0;i<Main.MainRef.io.MaxButtons;i++) LJoyMap[i]=LJoyMap2[i];
    }


    //-----------------------------------------------------------------------
    void show()
    //----------------------------------------------------------------------- 
    {
        // Resets to list mode, reloads settings, adds the 3D buttons, the three link buttons taken
        // from slices of the shared button image, starts shell music and installs the backdrop.
        if(!Visible)
        {
            InternalMenuState=0;
            ButtonDown=true;
            getSettings();

            if(!Main.MainRef.ADPCM) { }

            Visible=true;

        
            ButtonList.destroy();
            ButtonList.add(new Button_3D(1200,400,570,400,"ACCEPT","ACCEPT",0));
            ButtonList.add(new Button_3D(-540,400,70,400,"BACK","BACK",0));
            ButtonList.add(new Button_3D(100,60,100,60,"DEFAULT","DEFAULT",0));
            ButtonList.add(new Button_3D(400,60,400,60,"CONTROL","CONTROL",0));


            BButtonList=new Button_List();
            BButtonList.add(new Button(BButtons.Image,0,0,131,52,0,427,"TOYOTA")); 
            BButtonList.add(new Button(BButtons.Image,389,0,514,52,389,427,"BROCHURE")); 
            BButtonList.add(new Button(BButtons.Image,515,0,639,52,515,427,"DEALER")); 
            

            int x=0;
            int y=0;

            // Grid of four rows per column; updateOptions replaces these buttons at the end of
            // show.
            for(int i=0;i<Main.MainRef.TextManager.MapCount;i++)
            {
                ButtonList.add(new Button_3D(100+x*300,220+y*40,100+x*300,220+y*40,"KEY"+i,Main.MainRef.TextManager.MappedCharacterNames[i],0));

                y++;
                if(y>=4)
                {
                    y=0;
                    x++;
                }
            }


            ButtonList.showAll();
            //load shell music
            if(Main.MainRef.GlobalMedia.ShellMusic==null&&Main.MainRef.MusicEnabled&&Main.MainRef.SoundsEnabled)
            Main.MainRef.GlobalMedia.ShellMusic=(Media_Object_Sound)Main.MainRef.MediaList.add(new Media_Object_Sound("MEDIA/MUSIC/1"),true,true); 


            // Shell music loads and plays looping at volume 127 only when both music and sound are
            // enabled, and play is skipped if it is already playing.
            if(Main.MainRef.GlobalMedia.ShellMusic!=null&&!Main.MainRef.GlobalMedia.ShellMusic.getIsPlaying()&&Main.MainRef.MusicEnabled&&Main.MainRef.SoundsEnabled)Main.MainRef.GlobalMedia.ShellMusic.play(true,127);

            Backdrop=Main.MainRef.camera.CameraView.addDrop(Background.Image,false);      
            updateOptions();
            Main.MainRef.camera.hideMouse();
            Main.MainRef.camera.showMouse();
        }
    }


    /**
     * Binds joystick button joynum to SelectedLine while the prompt is open in joystick mode.
     */
    public void updateJoyButton(int joynum)
    {
        if(InternalMenuState==1)
        if(ControlType==CONTROL_JOYSTICK)
        {
            for(int i=0;i<Main.MainRef.io.MaxButtons;i++)
            if(i!=joynum)
            if(LJoyMap[i]==SelectedLine)
            LJoyMap[i]=LJoyMap[joynum];
            LJoyMap[joynum]=SelectedLine;

            if(TextLines[1]!=null) TextLines[1].destroy();
            TextLines[1]=null;

        
            String S=Main.MainRef.TextManager.CharacterNames[LKeyMap[SelectedLine]];
            if(S.equalsIgnoreCase("NA")) S="-?-";

            for(int i=1;i<Main.MainRef.io.MaxButtons;i++)
            if(LJoyMap[i]==SelectedLine)
            {
                S+=" J-"+i;
                break;
            }

            TextLines[1]=new Message_3D(S,true,0,2);
            TextLines[1].show(320,260);
        }


    }


    //-----------------------------------------------------------------------
    void processMouse(int x,int y,int button)
    //----------------------------------------------------------------------- 
    {

        if(!Visible) return;

        // Turns the raw button mask into a one-frame click: bit 1 passes only on the frame it
        // first appears, and release clears ButtonDown.
        if((button&1)==1)
        {
            if(ButtonDown) button=0;
            else ButtonDown=true;
        }else
        if((button&1)==1)
        {
        }else
        {
            ButtonDown=false;
            button=0;
        }


    


        // The link buttons are tested first, and each of them ends processing after opening its
        // page.
        String B=BButtonList.update(x,y,button);

        if(B!=null)
        {

            if(B.equalsIgnoreCase("TOYOTA"))
            {
                Main.MainRef.launchPage(Main.MainRef.ToyotaURL);
                return;
            }else
            if(B.equalsIgnoreCase("DEALER"))
            {
                Main.MainRef.launchPage(Main.MainRef.DealerURL);
                return;
            }           
            else
            if(B.equalsIgnoreCase("BROCHURE"))
            {
                Main.MainRef.launchPage(Main.MainRef.BrochureURL);
                return;
            }
        }


         B=ButtonList.update(x,y,button);

        if(B!=null)
        {
            if(B.equalsIgnoreCase("CONTROL"))
            {
                // Cycles keyboard and joystick, falling back to keyboard when no joystick is
                // attached.
                ControlType++;
                if(ControlType>1) ControlType=CONTROL_KEYBOARD;
   
                if(ControlType==CONTROL_JOYSTICK)
                if(Main.MainRef.JoystickCount<1) ControlType=CONTROL_KEYBOARD;
                updateOptions();
                return;
            }    
            else
            if(B.equalsIgnoreCase("DEFAULT"))
            {
                setDefaults();
                updateOptions();
                return;
            }        
            else
            if(B.equalsIgnoreCase("BACK"))
            {
                Main.MainRef.MenuManager.activateMenu(MENU_OPTIONS);
                return;
            }
            else
            if(B.equalsIgnoreCase("FULLSCREEN"))
            {
                // Routed through KeyDown with the fullscreen key so mouse and keyboard share one
                // toggle path.
                KeyDown(Main.MainRef.TextManager.KeyMap[3]);
                return;
            }                  
            else
            if(B.equalsIgnoreCase("ACCEPT"))
            {
                // Order matters: the menu is deactivated before its working maps are saved, and
                // the settings are persisted after the options menu is activated.
                Main.MainRef.MenuManager.deactivateMenu(MENU_CONTROLS);
                saveSettings();
                Main.MainRef.MenuManager.activateMenu(MENU_OPTIONS);
                Main.MainRef.saveGameSettings();

                return;
            }  
            else
            if(B.equalsIgnoreCase("OK"))
            {
                InternalMenuState=0;
                hideMap();
                updateOptions();
                return;
            }            
            else
             if(B.equalsIgnoreCase("CANCEL"))
            {
                InternalMenuState=0;
                // Puts back the snapshot from keepSettings before leaving prompt mode, undoing
                // every swap made during this prompt.
                restoreSettings();
                hideMap();
                updateOptions();
                return;
            }                 
            else
            if(B.startsWith("KEY"))
            {

                
                // The number after the KEY prefix is the action line; "KEY7" gives substring "7",
                // parsed as 7.0 and truncated to 7.
                SelectedLine=Float.valueOf(B.substring(3,B.length())).intValue();
                // In a mode above keyboard with a joystick attached, pending joystick input is
                // cleared and event notification enabled so the next press reaches
                // updateJoyButton.
                if(ControlType>0)
                if(Main.MainRef.JoystickCount>0)
                {
                    Main.MainRef.io.clearJoystick();
                    Main.MainRef.Joystick.setNotifyEvent(true);
                }
                keepSettings();
                InternalMenuState=1;
                showMap();


            }  
            
        }

       

        // A fresh left click inside x 3 to 469, y 419 to 477 also calls launchAd, even after a 3D
        // button was handled without returning.
        if(((button&1)==1)&&(x>2&&x<470)&&(y>418&&y<478)) Main.MainRef.launchAd();
        
            

        
    }


    /**
     * Rebuilds the list screen: fixed buttons, one button per shown action line and a label with
     * its binding beside it.
     */
    void updateOptions()
    {
           
        int L=Main.MainRef.TextManager.MapCount;
        if(ControlType!=CONTROL_KEYBOARD) L-=4;

        ButtonList.destroy();


        ButtonList.add(new Button_3D(570,400,570,400,"ACCEPT","ACCEPT",0));
        ButtonList.add(new Button_3D(70,400,70,400,"BACK","BACK",0));
        ButtonList.add(new Button_3D(400,90,400,90,"CONTROL","CONTROL",0));
        ButtonList.add(new Button_3D(100,90,100,90,"DEFAULT","DEFAULT",0));


         if(Main.MainRef.LaunchType!=-1)   ButtonList.add(new Button_3D(632,8,632,8,"FULLSCREEN",Main.MainRef.GlobalMedia.ButtonResize,Main.MainRef.GlobalMedia.ButtonResize2));

        int x=0;
        int y=0;

        for(int i=2;i<L;i++)
		{
		    if((i!=3)||(Main.MainRef.LaunchType!=-1))
		    {
		       	ButtonList.add(new Button_3D(100+x*300,220+y*60,100+x*300,220+y*60,"KEY"+i,Main.MainRef.TextManager.MappedCharacterNames[i],0.6f,0.5f));
				y++;
				if(y>=3)
				{
				 y=0;
				 x++;
				}
			}
		}

        ButtonList.showAll();
    

        if(ControllerType!=null)
        {
            ControllerType.destroy();
            ControllerType=null;
        }

        ControllerType=new Message_3D(ControllerNames[ControlType],false,0,2);
        ControllerType.show(470,90);


      		x=0;
	      	y=0;

      // Clears every label slot from both modes before refilling, so prompt text from showMap does
      // not linger.
      for(int i=0;i<Main.MainRef.TextManager.MapCount;i++)
            if(TextLines[i]!=null) 
            {
                TextLines[i].destroy();
                TextLines[i]=null;
            }

        for(int i=2;i<L;i++)
        {
           if((i!=3)||(Main.MainRef.LaunchType!=-1))
           {
                String S=Main.MainRef.TextManager.CharacterNames[LKeyMap[i]];
                if(S.equalsIgnoreCase("NA")) S="-?-";

    
                if(ControlType==CONTROL_JOYSTICK)
                for(int j=1;j<Main.MainRef.io.MaxButtons;j++)
                if(LJoyMap[j]==i)
                {
                    S+=" J-"+j;
                    break;
                }


                TextLines[i]=new Message_3D(S,false,0,2);
                // Labels sit 100 px right of their button and follow the same three-row stepping.
                TextLines[i].show(200+x*300,220+y*60);

	            y++;
    			if(y>=3)
    			{
	    			y=0;
    				x++;
    			}

            }

        }

    }



//----------------------------------------------------------------------
  void KeyDown(int key)
//----------------------------------------------------------------------
 { 
     // In prompt mode the key becomes the new binding for SelectedLine; otherwise only the
     // fullscreen key mapped at index 3 has an effect.
     if(InternalMenuState==1)
     {

     // Codes above 222 or from 127 to 185 are replaced with 'z' before binding.
     if(key>222||(key>126&&key<186)) key='z';

     for(int i=0;i<Main.MainRef.TextManager.MapCount;i++)
     if(LKeyMap[i]==key)
     LKeyMap[i]=LKeyMap[SelectedLine];

     LKeyMap[SelectedLine]=key;



     if(TextLines[1]!=null) TextLines[1].destroy();
     TextLines[1]=null;

        //get key description
            
            Main.MainRef.Wt.outDebugString(" "+LKeyMap[SelectedLine]);
        
            String S=Main.MainRef.TextManager.CharacterNames[LKeyMap[SelectedLine]];
            if(S.equalsIgnoreCase("NA")) S="-?-";

            if(ControlType==CONTROL_JOYSTICK)
            for(int i=1;i<Main.MainRef.io.MaxButtons;i++)
            if(LJoyMap[i]==SelectedLine)
            {
                S+=" J-"+i;
                break;
            }

            TextLines[1]=new Message_3D(S,true,0,2);
            TextLines[1].show(320,260);


     }else
     if(key==Main.MainRef.TextManager.KeyMap[3])
     Main.MainRef.wt_stage.toggleFullscreen();

 }


}
