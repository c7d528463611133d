/*
 * Runs the instructions menu. The caller polls isLoaded until three images have loaded, then calls
 * show, which puts the background on the camera view with a DONE button and three image-strip link
 * buttons. DONE or Enter reactivates the main menu, and the key mapped at index 3 toggles
 * fullscreen. hide releases the images, buttons and backdrop.
 */
import wildtangent.webdriver.WTDrop;

public class Menu_Instructions_Screen implements Global
{
    boolean Visible=false;
    boolean ButtonDown=false;

    //media
    Media_Object_Image Background,BButtons,Blank;
    WTDrop Backdrop;
    Button_List BButtonList;
    Button_3DList ButtonList=new Button_3DList();


 

    /**
     * Releases the link buttons, all three images, the backdrop and the 3D buttons, then requests
     * garbage collection; guarded by Visible so it runs once.
     */
    void hide()
    {
        if(Visible)
        {
            BButtonList.destroy();
            BButtonList=null;
            Main.MainRef.MediaList.remove(BButtons);
            BButtons=null;

            Main.MainRef.camera.CameraView.removeDrop(Backdrop);
            Main.MainRef.MediaList.remove(Background);
            Background=null;
            Main.MainRef.MediaList.remove(Blank);
            Blank=null;
            
            Visible=false;
            
            ButtonList.destroy();
            System.gc();
        }
    }


    /**
     * Frame time is capped at 200 ms and passed in seconds to the button animations.
     */
    void updateTimeSlice(float time)
    {

        if(time>200) time=200;

        ButtonList.updateTime(time/1000f);
    }



    //-----------------------------------------------------------------------
    boolean isLoaded()
    //----------------------------------------------------------------------- 
    {
        // First call queues the three images and returns false; later calls return true only after
        // every one has loaded.
        if(Background==null)
        {
            Background=(Media_Object_Image)Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/INSTRUCTIONS",false),true,false);
            BButtons=(Media_Object_Image)Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/TITLESCREEN/BUTTONS"  ,false),true,false);
            Blank=(Media_Object_Image)Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/INSTRUCTIONS/BLANK"  ,false),true,false);
            return false;
        }

        if(!Background.isLoaded()) return false;
        if(!Blank.isLoaded()) return false;
        if(!BButtons.isLoaded()) return false;

        return true;
    }





    //-----------------------------------------------------------------------
    void show()
    //----------------------------------------------------------------------- 
    {
        if(!Visible)
        {
            // Starts true so a mouse button held down from the previous menu is ignored until
            // released.
            ButtonDown=true;

            if(!Main.MainRef.ADPCM) { }

            Visible=true;


            BButtonList=new Button_List();
        
            BButtonList.add(new Button(BButtons.Image,0,0,131,52,0,427,"TOYOTA")); 
            BButtonList.add(new Button(BButtons.Image,389,0,514,52,389,427,"BROCHURE")); 
            BButtonList.add(new Button(BButtons.Image,515,0,639,52,515,427,"DEALER")); 

            ButtonList.destroy();
            ButtonList.add(new Button_3D(320,400,320,400,"DONE","DONE",0));

             if(Main.MainRef.LaunchType!=-1)ButtonList.add(new Button_3D(632,8,632,8,"FULLSCREEN",Main.MainRef.GlobalMedia.ButtonResize,Main.MainRef.GlobalMedia.ButtonResize2));

            ButtonList.showAll();


            //load shell music
            if(Main.MainRef.GlobalMedia.ShellMusic==null&&Main.MainRef.MusicEnabled)
            Main.MainRef.GlobalMedia.ShellMusic=(Media_Object_Sound)Main.MainRef.MediaList.add(new Media_Object_Sound("MEDIA/MUSIC/1"),true,true); 

            // Unlike the controls screen, music here depends only on MusicEnabled, not on
            // SoundsEnabled.
            if(Main.MainRef.GlobalMedia.ShellMusic!=null&&!Main.MainRef.GlobalMedia.ShellMusic.getIsPlaying()&&Main.MainRef.MusicEnabled) Main.MainRef.GlobalMedia.ShellMusic.play(true,127);
            
            // When LaunchType is -1 the Blank image is pasted over the background at (453,282)
            // before the backdrop is made from it.
            if(Main.MainRef.LaunchType==-1)
          	Background.Image.copyRect(Blank.Image,0,0,0,Blank.Width,Blank.Height,453,282,Blank.Width,Blank.Height);


            Backdrop=Main.MainRef.camera.CameraView.addDrop(Background.Image,false);      
            Main.MainRef.camera.hideMouse();
            Main.MainRef.camera.showMouse();
       }
    }



    //-----------------------------------------------------------------------
    void processMouse(int x,int y,int button)
    //----------------------------------------------------------------------- 
    {
        if(!Visible) return;

        // Only the first frame of a left press counts as a click; any other frame clears the
        // button value passed on.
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


  
        // The 3D DONE button is checked before the link buttons and returns to the main menu.
        String B=ButtonList.update(x,y,button);

        if(B!=null)
        {
            if(B.equalsIgnoreCase("DONE"))
            {
              Main.MainRef.MenuManager.activateMenu(MENU_MAIN);
                return;
            } 
            
        }

        	
        B=BButtonList.update(x,y,button);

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






       
    }






//----------------------------------------------------------------------
  void KeyDown(int KeyCode)
//----------------------------------------------------------------------
{


    // The fullscreen check runs before the switch, so the mapped key toggles fullscreen whatever
    // else it matches.
    if(KeyCode==Main.MainRef.TextManager.KeyMap[3])
    Main.MainRef.wt_stage.toggleFullscreen();

	switch(KeyCode)
	{

	  case KEY_ENTER:{
		   Main.MainRef.MenuManager.activateMenu(MENU_MAIN);
           return;
          }  
     }

}





}
