/*
 * Builds the game's shared images, shaders, actors and sounds and keeps them in fields that other
 * code reads. The constructor creates each media object, passes it to Main.MainRef.MediaList.add
 * with two boolean flags, and casts the returned object back to its own type before storing it.
 * The engine, skid, impact and menu sounds wait until loadGameSounds runs, and a flag limits that
 * method to one pass. Main.MainRef, its MediaList and its Wt must already exist before
 * construction, because every statement goes through them.
 */
import wildtangent.webdriver.WTConstants;
import wildtangent.webdriver.WTSurfaceShader;

// default global media resources that are constant throughout the entire game

public class Global_Media implements Global, WTConstants {

	Media_Object_Image PoweredBy;    

  Media_Object_Image  ButtonResize;
  Media_Object_Image  ButtonResize2;

	Media_Object_Image  Reflection_Map; 
	
	Media_Object_Alpha	Shadow_Alpha;

	Media_Object_Actor  Parachute;
	Media_Object_Actor  Glider;	
	Media_Object_Actor  SkiLeft, SkiRight;	

  Media_Object_Alpha	Tread_Alpha;
  Media_Object_Alpha	TreadSnow_Alpha;
  Media_Object_Alpha	Dust_Alpha;
  Media_Object_Alpha	Snow_Alpha;
  
  Media_Object_Additive Headlight;
  Media_Object_Additive HeadlightGlow;
  
  Media_Object_Additive Brakelight;
  Media_Object_Additive BrakelightGlow;
  
  Media_Object_Additive CoronaShader;
  
  Media_Object_Alpha    RingAlpha;
  Media_Object_Additive Ring;
  
  Media_Object_Alpha    Gradient;
  
  Media_Object_Alpha              Buttons;
  /**
   * Built in the constructor from the Buttons image, so it can only be created after Buttons has
   * been loaded.
   */
  WTSurfaceShader                 ButtonShader;
  Media_Object_Additive Snow;


	Media_Object_Sound    ShellMusic;    
	Media_Object_Sound    SailOpen;  	
  Media_Object_Sound    GetToken;  	
  Media_Object_Sound    Click;  	
  
  Media_Object_Alpha	  Pointer;
  Media_Object_Alpha	  CoronaGlowA;
  
    /**
     * Engine and the sound fields below stay null until loadGameSounds has run, so code that plays
     * them must call it first.
     */
    Media_Object_Sound Engine;
    Media_Object_Sound Sound_Skid;
    Media_Object_Sound Sound_SkidDirt;
    Media_Object_Sound Sound_Impact;
    Media_Object_Sound Sound_Impact2;
    Media_Object_Sound Sound_Impact3;
    Media_Object_Sound Sound_Impact1;
    Media_Object_Sound Sound_Impact4;
    Media_Object_Sound Sound_Dirt;

    /**
     * Set after the game sounds are in MediaList, and nothing in this class sets it back to false,
     * so a second loadGameSounds call adds no duplicates.
     */
    boolean GameSoundsLoaded=false;

    /**
     * Registers the in-game sounds with MediaList on the first call; later calls return at once
     * because GameSoundsLoaded is already true.
     */
    void loadGameSounds()
    {
        if (GameSoundsLoaded==false)
        {
            // These nine sounds are added with the second flag false, unlike the three menu sounds
            // below and every constructor entry, which pass true.
            Engine     = (Media_Object_Sound) (Main.MainRef.MediaList.add(new Media_Object_Sound("MEDIA/SOUNDS/ENGINELOOP1"),true,false)); 
            Sound_Skid = (Media_Object_Sound) (Main.MainRef.MediaList.add(new Media_Object_Sound("MEDIA/SOUNDS/SKID"),true,false)); 
            Sound_Dirt     = (Media_Object_Sound) (Main.MainRef.MediaList.add(new Media_Object_Sound("MEDIA/SOUNDS/DIRT"),true,false)); 
            Sound_SkidDirt = (Media_Object_Sound) (Main.MainRef.MediaList.add(new Media_Object_Sound("MEDIA/SOUNDS/DIRTSKID"),true,false)); 

            // Field suffixes and file names differ: Sound_Impact holds IMPACT2, Sound_Impact2
            // IMPACT3, Sound_Impact3 IMPACT4, Sound_Impact4 IMPACT1 and Sound_Impact1 SUSPENSION.
            Sound_Impact = (Media_Object_Sound) (Main.MainRef.MediaList.add(new Media_Object_Sound("MEDIA/SOUNDS/IMPACT2"),true,false)); 
            Sound_Impact2 = (Media_Object_Sound) (Main.MainRef.MediaList.add(new Media_Object_Sound("MEDIA/SOUNDS/IMPACT3"),true,false)); 
            Sound_Impact3 = (Media_Object_Sound) (Main.MainRef.MediaList.add(new Media_Object_Sound("MEDIA/SOUNDS/IMPACT4"),true,false)); 
            Sound_Impact1        = (Media_Object_Sound) (Main.MainRef.MediaList.add(new Media_Object_Sound("MEDIA/SOUNDS/SUSPENSION"),true,false)); 
            Sound_Impact4     = (Media_Object_Sound) (Main.MainRef.MediaList.add(new Media_Object_Sound("MEDIA/SOUNDS/IMPACT1"),true,false)); 

            SailOpen = (Media_Object_Sound) (Main.MainRef.MediaList.add(new Media_Object_Sound("MEDIA/SOUNDS/SAILOPEN"),true,true)); 
            Click    = (Media_Object_Sound) (Main.MainRef.MediaList.add(new Media_Object_Sound("MEDIA/SOUNDS/CLICK"),true,true)); 
            GetToken    = (Media_Object_Sound) (Main.MainRef.MediaList.add(new Media_Object_Sound("MEDIA/SOUNDS/GETTOKEN"),true,true)); 

            // The flag is set only after all twelve adds succeed, so if one throws it stays false
            // and a later call starts again from the first sound.
            GameSoundsLoaded=true;
        }
    }

	/**
	 * Registers every global resource except the game sounds; ButtonShader must come after Buttons
	 * because it reads Buttons.Image.
	 */
	public Global_Media() {

      PoweredBy = (Media_Object_Image) (Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/POWERED",false), true, true));
	    
      Reflection_Map = (Media_Object_Image) (Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/VEHICLES/COLORS/REFLECTION",false), true,true)); 
      
      
      // -------- Shaders -----------
      Headlight = (Media_Object_Additive) (Main.MainRef.MediaList.add(new Media_Object_Additive("MEDIA/IMAGES/HEADLIGHT",false,true), true, true));
      HeadlightGlow = (Media_Object_Additive) (Main.MainRef.MediaList.add(new Media_Object_Additive("MEDIA/IMAGES/HGLOW",false,false), true, true));
      
      Brakelight = (Media_Object_Additive) (Main.MainRef.MediaList.add(new Media_Object_Additive("MEDIA/IMAGES/BRAKELIGHT",false,true), true, true));
      BrakelightGlow = (Media_Object_Additive) (Main.MainRef.MediaList.add(new Media_Object_Additive("MEDIA/IMAGES/BGLOW",false,false), true, true));
      
      Gradient = (Media_Object_Alpha) (Main.MainRef.MediaList.add(new Media_Object_Alpha("MEDIA/MENUS/BACKGROUND/GRADIENT",32,32, 255,255,255,false), true, true));
      
      // Objects
      Glider    = (Media_Object_Actor) (Main.MainRef.MediaList.add(new Media_Object_Actor("MEDIA/OBJECTS/GLIDER/glider.wsad",true,false), true, true));
      SkiLeft    = (Media_Object_Actor) (Main.MainRef.MediaList.add(new Media_Object_Actor("MEDIA/OBJECTS/SKIS/skileft.wsad",true,false), true, true));
      SkiRight    = (Media_Object_Actor) (Main.MainRef.MediaList.add(new Media_Object_Actor("MEDIA/OBJECTS/SKIS/skiright.wsad",true,false), true, true));
      Parachute = (Media_Object_Actor) (Main.MainRef.MediaList.add(new Media_Object_Actor("MEDIA/OBJECTS/PARACHUTE",true,false), true, true));

      // Menu Skin
      Buttons = (Media_Object_Alpha) (Main.MainRef.MediaList.add(new Media_Object_Alpha("MEDIA/MENUS/BUTTONS",false), true, true));                          
      // Creates a one-layer surface shader on Wt and binds layer 0 to Buttons.Image, so the shader
      // draws whatever image the Buttons object loaded.
      ButtonShader = Main.MainRef.Wt.createSurfaceShader();
      ButtonShader.setNumLayers(1);
      ButtonShader.setTexture(0,Buttons.Image);
      ButtonShader.setLayerSource(0,2);
      ButtonShader.setDepthOption(0,0.0f);
      
      
      Snow = (Media_Object_Additive) (Main.MainRef.MediaList.add(new Media_Object_Additive("MEDIA/IMAGES/SNOW",false,false), true, true));
      
      ButtonResize = (Media_Object_Image) (Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/RESIZE",false), true, true));		
      ButtonResize2 = (Media_Object_Image) (Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/RESIZE/OVER",false), true, true));		
	  
	    CoronaGlowA = (Media_Object_Alpha) (Main.MainRef.MediaList.add(new Media_Object_Alpha("MEDIA/EFFECTS/CORONA2",false), true, true));
	    CoronaShader = (Media_Object_Additive) (Main.MainRef.MediaList.add(new Media_Object_Additive("MEDIA/EFFECTS/CORONA",false,false), true, true));
 	    RingAlpha = (Media_Object_Alpha) (Main.MainRef.MediaList.add(new Media_Object_Alpha("MEDIA/EFFECTS/RING_ALPHA",64,64,169,255,187,false), true, true));   
 	    Ring = (Media_Object_Additive) (Main.MainRef.MediaList.add(new Media_Object_Additive("MEDIA/EFFECTS/RING",false,false), true, true));
	  
      Shadow_Alpha = (Media_Object_Alpha) Main.MainRef.MediaList.add(new Media_Object_Alpha("MEDIA/IMAGES/SHADOW",128,128, 0,0,0,false), true, true);

       Tread_Alpha = (Media_Object_Alpha) Main.MainRef.MediaList.add(new Media_Object_Alpha("MEDIA/IMAGES/TREAD",32,32, 0,0,0,false), true, true);

      TreadSnow_Alpha = (Media_Object_Alpha) Main.MainRef.MediaList.add(new Media_Object_Alpha("MEDIA/IMAGES/SNOWTREAD",false), true, true);

      Dust_Alpha = (Media_Object_Alpha) Main.MainRef.MediaList.add(new Media_Object_Alpha("MEDIA/IMAGES/DUST",128,128, 121,115,100,false), true, true);
      // Snow_Alpha reuses the DUST file that Dust_Alpha loads, and only the numeric arguments
      // differ, so these are two separate media objects from one source.
      Snow_Alpha = (Media_Object_Alpha) Main.MainRef.MediaList.add(new Media_Object_Alpha("MEDIA/IMAGES/DUST",128,128, 245,245,255,false), true, true);

      Pointer = (Media_Object_Alpha) Main.MainRef.MediaList.add(new Media_Object_Alpha("MEDIA/MENUS/POINTER",false), true, true);

      // Reassigns ButtonResize and ButtonResize2 with the same paths used above, so the fields end
      // up holding these later objects.
      ButtonResize = (Media_Object_Image) (Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/RESIZE",false), true, true));		
      ButtonResize2 = (Media_Object_Image) (Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/RESIZE/OVER"   ,false), true, true));		
	}

	/**
	 * Returns true on every call without checking any field, including GameSoundsLoaded.
	 */
	boolean isLoaded() {
		return (true);
	}  
}
