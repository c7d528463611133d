/*
 * Loads a race course from a descriptor file, builds its contents, and runs the course each frame.
 * The constructor requests the descriptor asynchronously and creates the event manager, the
 * optional sky, the music and the snow planes. Callers poll isLoaded until the descriptor and its
 * dependent assets report loaded; on that call isLoaded parses the descriptor once. Parsing fills
 * start points, cinematic cameras and cars, coronas, checkpoint gate pairs, tokens and Track_List
 * objects. After that, show, per-frame update, hide and destroy run in that order, and all of them
 * work through the shared Main.MainRef state.
 */
import java.util.StringTokenizer;

import wildtangent.webdriver.WTFile;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTObject;
import wildtangent.webdriver.WTOnLoadEvent;

public class Track implements WTOnLoadEvent,Global
{
	/**
	 * File holds the descriptor handle from construction until isLoaded parses it and then drops
	 * the reference.
	 */
	WTFile                      File,File2;
    /**
     * Scratch vector shared by updateSnow and the checkpoint midpoint code; resetSnow declares its
     * own local instead.
     */
    VEC3D                       TempVec=new VEC3D();
	Track_List                  TrackBlocks;
	
	/** class variables **/
	String           Path="";
	boolean          Visible=false;
	Entity_Object_Standard Sky;
	boolean          SkyVisible=false;
	/**
	 * Incremented at most once, because onLoadComplete sets Loaded in the same step.
	 */
	int              LoadCount=0;
	/**
	 * Loaded is set by onLoadComplete, and again by parseDescriptor; hide and show do nothing
	 * while it is false, and Parsed ensures the descriptor is parsed only once.
	 */
	boolean          Loaded=false;
	boolean          Parsed=false;
	/**
	 * While true, updateSnow stops respawning planes and fades them out instead of in.
	 */
	boolean          InTunnel=false;
/** events **/
	Event_Manager    EventManager;
	Activity_List    ActivityList;
	/**
	 * Sum of every msdelta passed to update; it is the clock handed to event and activity updates.
	 */
	float            GameTime=0;
/** flags **/
	boolean []       Flags;
/** sound **/
	Media_Object_Sound       Music;

/** entity start locations **/
	VEC3D []         StartLocation=new VEC3D[10];
	/**
	 * Holds the highest start index seen, not a count: entries start0 to start3 leave it at 3.
	 * Indexes must stay within 0..9 to fit StartLocation.
	 */
	int              StartLocations=0;

    Vehicle_List     VehicleList=new Vehicle_List();
	
/** checkpoints **/
	VEC3D [][]       CheckPoint=new VEC3D[100][2];
	/**
	 * Inner gate pairs come from ainodea/ainodeb entries, while CheckPoint pairs come from
	 * cnodea/cnodeb entries.
	 */
	VEC3D [][]       CheckPointInner=new VEC3D[100][2];
	boolean       [] CheckPointVisible=new boolean[100];
	/**
	 * A midpoint is written only once both ends of its gate have been parsed, in either order.
	 */
	VEC3D []         CheckPointCenter=new VEC3D[100];
	VEC3D []         CheckPointAICenter=new VEC3D[100];
	/**
	 * Highest zero-based gate index seen across cnode and ainode entries: cnodea1 through cnodea12
	 * leave it at 11.
	 */
	int              CheckPoints=0;
	int			     Laps=3;
	/**
	 * Set after parsing from CheckPoints; integer division happens before Math.round, so 11 gives
	 * 5.
	 */
	int				 NodeCenter=0;
	/**
	 * Six snow planes, each with a world position, a texture scroll offset in SnowUV and an
	 * opacity between 0 and 1.
	 */
	WTGroup       [] SnowPlanes=new WTGroup[6];
	VEC3D         [] SnowPosition=new VEC3D[6];
	VEC3D         [] SnowUV=new VEC3D[6];
	float         [] SnowOpacity=new float[6];
    Cinematic          cinematic=new Cinematic(); //cameras and cars of the first cinematic
    Cinematic          cinematicb=new Cinematic(); //cameras and cars of the second cinematic
	/**
	 * Decided once in the constructor; every snow method is reached only when this is true.
	 */
	boolean            SnowEnabled=false;

	
	/**
	 * Takes all six planes off the stage but keeps them allocated, so showSnow can add them back
	 * or destroy can detach them.
	 */
	void            hideSnow()
	{
		int             index=0;

		do
		{
            Main.MainRef.wt_stage.Stage.removeObject(SnowPlanes[index]);
		}
		while(++index<6);
	}
	
	/*************************************
     * Track descriptor loaded.
     *************************************/
    public void     onLoadComplete(WTObject TempObject)
    {
		// Only the first completion before parsing counts; any later callback is ignored.
		if(!Loaded&&!Parsed)
		{
			LoadCount++;
			Loaded=true;
		}
	}

	/**
	 * Lowers the music from the 127 used by startMusic and restoreMusic to 90, using the same
	 * music and sound flags that decided whether Music was created.
	 */
	void 	    	dampMusic()
	{				
	    if(Main.MainRef.MusicEnabled&&Main.MainRef.SoundsEnabled)
        {
		    Music.setVolume(90);
		}
	}

	void        	restoreMusic()
	{
	    if(Main.MainRef.MusicEnabled&&Main.MainRef.SoundsEnabled)
		    Music.setVolume(127);
	}
	
	public Track(String Filename)
	{
		// Flags must exist before clearFlags runs; 100 entries are all reset to false.
		Flags=new boolean[100];
		clearFlags();

		Path=Filename;

		TrackBlocks=new Track_List();

        ActivityList=new Activity_List();

		// Both RenderQuality branches request the same template.js under the course path.
		if(Main.MainRef.RenderQuality==1)
			File=Main.MainRef.Wt.readFile(Main.MainRef.MediaPath+Path+"/"+"template.js",Main.MainRef.CacheType);
		else
			File=Main.MainRef.Wt.readFile(Main.MainRef.MediaPath+Path+"/"+"template.js",Main.MainRef.CacheType);
		// Registers this object so that onLoadComplete flips Loaded when the descriptor arrives;
		// isLoaded waits on that.
		File.setOnLoad(this);

		// The event manager is built from the course path, and isLoaded also waits for it.
		EventManager=new Event_Manager(Path);

		/** check for sky **/
		if((Main.MainRef.Renderer!=0)&&Main.MainRef.TextManager.CourseSky[Main.MainRef.SelectedCourse]!=null)
        {
		    // A sky exists only for renderers other than 0 on courses that define one; SkyVisible
		    // records that Sky was created, and hide, show, update and destroy check it.
		    Sky=(Entity_Object_Standard)Main.MainRef.EntityList.add(new Entity_Object_Standard(null,Main.MainRef.TextManager.CourseSky[Main.MainRef.SelectedCourse],0,0,0));
		    SkyVisible=true;
    	}
		/** check to see if music has been selected **/
	    if(Main.MainRef.MusicEnabled&&Main.MainRef.SoundsEnabled)
		{
		    // Course indexes 0, 1 and 2 each pick their own music entry; no music entry is chosen
		    // for any other index.
		    if(Main.MainRef.SelectedCourse==0)
			    Music=(Media_Object_Sound)Main.MainRef.MediaList.add(new Media_Object_Sound("MEDIA/MUSIC/1"),false,false);
		    else if(Main.MainRef.SelectedCourse==1)
			    Music=(Media_Object_Sound)Main.MainRef.MediaList.add(new Media_Object_Sound("MEDIA/MUSIC/2"),false,false);
		    else if(Main.MainRef.SelectedCourse==2)
			    Music=(Media_Object_Sound)Main.MainRef.MediaList.add(new Media_Object_Sound("MEDIA/MUSIC/3"),false,false);
	    }

		/** check for snow **/
		if(!Main.MainRef.LowFrameRate&&Main.MainRef.SnowCourse&&Main.MainRef.Renderer==1&&!Main.MainRef.SimpleMode)
        {			
			int          index=0;
			
			// Snow needs a snow course, renderer 1, no low frame rate flag and simple mode off.
			SnowEnabled=true;
			
			do
			{
				SnowPlanes[index]=Main.MainRef.Wt.createGroup();
				if(Main.MainRef.Renderer==1)
				{
                    // Each plane gets a 5000 by 5000 surface using half the snow bitmap width for
                    // both texture dimensions.
                    SnowPlanes[index].attachSurfaceShader(Main.MainRef.GlobalMedia.Snow.Shader,5000,5000,Main.MainRef.GlobalMedia.Snow.Width/2,Main.MainRef.GlobalMedia.Snow.Width/2);
				}
				SnowPosition[index]=new VEC3D();
				SnowUV[index]=new VEC3D();
				SnowPosition[index].fill(0,0,0);
				// The vertical offset adds 0.2 per plane to a random start, so the six layers
				// scroll out of step.
				SnowUV[index].fill(Main.MainRef.random.nextFloat(),Main.MainRef.random.nextFloat()+index*0.2f,0);
			}
			while(++index<6);		
		}
	}

	
	/************************************************
	//hide
	//
	//Remove snow, track blocks and sky
	//from scene graph.
     ***********************************************/
     public void        hide()
     {
       	// Before the descriptor has loaded there is nothing on the stage to remove.
       	if(!Loaded)
       		return; //still parsing!
		
		if(SnowEnabled)
			hideSnow();
		TrackBlocks.hide();
		if(SkyVisible)
            Sky.hide();
    }

    
    /******************************************************
    //destroy
    //
    //Stop music, remove elements from scene
    //graph and release track resources.
     ******************************************************/
    public void        	destroy()
    {
    	// Order matters: music stops before its media entry is removed, and hide runs while
    	// TrackBlocks and Sky still exist. Afterwards Flags, EventManager, ActivityList and
    	// TrackBlocks are null, so the track cannot be shown or updated again.
    	Flags=null;
		stopMusic();
		cinematic.destroy();
        cinematicb.destroy();
		if(Main.MainRef.MusicEnabled&&Main.MainRef.SoundsEnabled)
		    if(	Music!=null)
    			Main.MainRef.MediaList.remove(Music);
		hide();
		EventManager.destroy();
		EventManager=null;

		ActivityList.destroy();
		ActivityList=null;
		
		if(SnowEnabled)
		{
			int			index=0;

			do
			{
                SnowPlanes[index].detach();
                SnowPlanes[index]=null;
			}
			while(++index<6);

		}
		
        // Trail and particle lists are global; clearing them here also discards the coronas that
        // parsing added.
        Main.MainRef.TrailList.hideAll();
        if(SkyVisible)
        {
            Main.MainRef.EntityList.remove(Sky);
            Sky=null;
        }
       
		Main.MainRef.ParticleList.destroy();
		TrackBlocks.destroy();
		TrackBlocks=null;	
	}

    
    /**
     * The length to the camera is taken before worldToScreen refills TempVec with the plane's
     * projection; a negative projected Z is treated as behind the camera.
     */
    void            updateSnow(float msdelta)
    {
		int         index=0;
		
		do
		{
            TempVec.fill(Main.MainRef.camera.X,Main.MainRef.camera.Y,Main.MainRef.camera.Z);
            TempVec.subtract(SnowPosition[index]);
            float length=TempVec.length();
            Main.MainRef.wt_stage.worldToScreen(TempVec,SnowPosition[index].X,SnowPosition[index].Y,SnowPosition[index].Z);
            /** respawn the plane in front of the camera when it is too far away or behind it **/
            if(!InTunnel&&(length>1100||TempVec.Z<0))
            {
                SnowPosition[index].fill(Main.MainRef.camera.X,Main.MainRef.camera.Y,Main.MainRef.camera.Z);
                TempVec.setEqual(Main.MainRef.camera.Forward);
                // The yaw is (r-0.5)*50, so it lies within plus or minus 25 degrees; the distance
                // is below 1000, which keeps the new spot inside the 1100 cutoff so the plane is
                // not respawned again at once.
                TempVec.rotateY(Library_Math.degreesToRadians((Main.MainRef.random.nextFloat()-0.5f)*50));
                TempVec.multiply(Main.MainRef.random.nextFloat()*1000);
                SnowPosition[index].add(TempVec);
                SnowPlanes[index].setPosition(SnowPosition[index].X,SnowPosition[index].Y,SnowPosition[index].Z);
				// A respawned plane starts transparent and then fades in.
				SnowOpacity[index]=0;
			}            
            // The offset scrolls by 0.8 per unit of msdelta and is wrapped into [0,1): 0.3 minus
            // 0.8 gives -0.5, which becomes 0.5.
            SnowUV[index].Y-=0.8f*msdelta;
            while(SnowUV[index].Y<0)
                SnowUV[index].Y+=1;
            
            // The rectangle spans 20+2*index texture units, so plane 0 tiles 20 times and plane 5
            // tiles 30 times.
            SnowPlanes[index].setBitmapTextureRect(SnowUV[index].X,SnowUV[index].Y,SnowUV[index].X+20+index*2,SnowUV[index].Y+20+index*2);
			// Opacity moves by msdelta each call, clamped to 0..1, and is scaled to 0..255 for the
			// bitmap; a full fade takes an accumulated msdelta of 1.
			if(InTunnel)
            {				
				if(SnowOpacity[index]>0)
                {
                    SnowOpacity[index]-=msdelta;
					if(SnowOpacity[index]<0)
                        SnowOpacity[index]=0;
                    SnowPlanes[index].setBitmapOpacity((int)(SnowOpacity[index]*255));
				}
            }
			else
			{
				if(SnowOpacity[index]<1)
                {
					SnowOpacity[index]+=msdelta;
					if(SnowOpacity[index]>1)
                        SnowOpacity[index]=1;
                    SnowPlanes[index].setBitmapOpacity((int)(SnowOpacity[index]*255));
				}
			}
		}
		while(++index<6);
    }

     
     /************************************************
     //update
     //
     //Update game time, snow, events and
     //activities.  Keep the sky at the camera
     //and sort track objects by player position.
     ***********************************************/
     void             update(float msdelta)
    {
    	// GameTime must advance before the events and activities that read it are updated.
    	GameTime+=msdelta;
    	
    	if(SnowEnabled)
    		updateSnow(msdelta);
    	
    	/** update all events, in case a timed event is outside of player updates **/
    	int index=0;
    	
    	// Events are updated three times a frame at the same GameTime, independent of player
    	// updates.
    	do
        {
    		EventManager.EventList.update(GameTime,-1,"");
    	}
    	while(++index<3);

        ActivityList.update(Main.MainRef.Player,GameTime,msdelta);
        
        /** move sky to camera **/
        if(SkyVisible)
            Sky.Group.setPosition(Main.MainRef.camera.X,Main.MainRef.camera.Y,Main.MainRef.camera.Z);
		/** sort flag and sign objects by player position **/
		TrackBlocks.collisionSort(Main.MainRef.Player.Location.X,Main.MainRef.Player.Location.Y,Main.MainRef.Player.Location.Z);
    }
                
     /************************************************
	//isLoaded
	//
	//Should only be required to parse full track once.
	//When everything is loaded, parse the track
	//descriptor.
     ***********************************************/
	public boolean    isLoaded()
    {
        // Returns false until the descriptor, every Valid cinematic, the events and the sky (if
        // any) all report loaded.
        if(!Loaded)
            return(false);

        if(cinematic.Valid&&!cinematic.isLoaded())
    		return(false);

        if(cinematicb.Valid&&!cinematicb.isLoaded())
            return(false);

        if(!EventManager.isLoaded())
            return(false);

        if(SkyVisible&&!Sky.isLoaded())
            return(false);

        if(Loaded&&!Parsed)
        {			
            // Runs only on the first call that finds everything loaded; after that File is
            // released and later calls simply return true.
            parseDescriptor(File);
            Parsed=true;
            File=null;
        }
		/** everything loaded and parsed **/
		return(true);
    }
        
    void        parseDescriptor(WTFile descriptor)
    {
	StringTokenizer	StringParser;
	String          Filter;
    String          BlockCommand;
    String			Token;
	float           x,y,z,xr,yr,zr,w,h,l;
    String          FileName; 
    int             index;

	// Only lines beginning with two spaces followed by "new" are parsed; every other line is
	// skipped.
	while(!descriptor.eof())
	{
		BlockCommand=descriptor.readLine();
	    if(BlockCommand.startsWith("  new"))//new item
	    {
		    // Splits on commas, spaces and ')'; lines with fewer than 12 tokens (keyword, name,
		    // filter and nine numbers) are skipped.
		    StringParser=new StringTokenizer(BlockCommand,", )");
			if(StringParser.countTokens()<12)
				continue;
		    Token=StringParser.nextToken();
		    Token=StringParser.nextToken();//name
			// The name token loses its first seven and its last character. The original case is
			// kept in FileName for model paths, and a lowercase copy is used for matching.
			Filter=Token.substring(7,Token.length()-1);
			FileName=Filter;
			Filter=Filter.toLowerCase();
		    Token=StringParser.nextToken();//filter, not used
			Token=Token.substring(1,Token.length()-1);

			// Nine numbers follow in order: position, rotation and size. A token that is not a
			// number throws NumberFormatException, which is not caught here.
			x= Float.valueOf(StringParser.nextToken()).floatValue();
			y= Float.valueOf(StringParser.nextToken()).floatValue();
			z= Float.valueOf(StringParser.nextToken()).floatValue();
			xr=Float.valueOf(StringParser.nextToken()).floatValue();
			yr=Float.valueOf(StringParser.nextToken()).floatValue();
			zr=Float.valueOf(StringParser.nextToken()).floatValue();
			w= Float.valueOf(StringParser.nextToken()).floatValue();
			h= Float.valueOf(StringParser.nextToken()).floatValue();
			l= Float.valueOf(StringParser.nextToken()).floatValue();

			/** special object handlers **/
            Track_Object       TrackObj;
			
            // Names are matched by prefix in the order below. The start index parses as a float
            // and is truncated, so start3 writes StartLocation[3].
            if(Filter.startsWith("start"))
            {
            	index=Float.valueOf(Filter.substring(5,Filter.length())).intValue();
            	StartLocation[index]=new VEC3D(x,y,z);
                if(index>StartLocations)
                    StartLocations=index;
            }
                        
            else if(Filter.startsWith("camera"))
            {
            	// Cameras and cars are only queued in the cinematic here; isLoaded checks whether
            	// they have loaded.
            	cinematic.addCamera(Path+"/"+FileName+".wsad",x,y,z);
            }
            else if(Filter.startsWith("carcinema"))
            {
            	cinematic.addCar(Path+"/"+FileName+".wsad",x,y,z);
            }

            else if(Filter.startsWith("bcamera"))
            {
            	cinematicb.addCamera(Path+"/"+FileName+".wsad",x,y,z);
            }

            else if(Filter.startsWith("bcarcinema"))
            {
            	cinematicb.addCar(Path+"/"+FileName+".wsad",x,y,z);
            }

            else if(Filter.startsWith("corona"))
            {
				// Each corona is added to the global particle list with size 16.
				Main.MainRef.ParticleList.add(new Particle_Object_Corona(x,y,z,16.0f));
            }            
            else if(Filter.startsWith("cnodea"))
            {
            	// Gate numbers are one-based: cnodea5 fills CheckPoint[4], so valid names run from
            	// 1 to 100.
            	index=Float.valueOf(Filter.substring(6,Filter.length())).intValue()-1;
            	CheckPoint[index][0]=new VEC3D(x,y,z);
                if(CheckPoint[index][1]!=null)
                {
                    TempVec.setEqual(CheckPoint[index][0]);
                    TempVec.add(CheckPoint[index][1]);
                    TempVec.divide(2);
                    CheckPointCenter[index]=new VEC3D(TempVec);
                }
                if(index>CheckPoints)
                    CheckPoints=index;
            }
            else if(Filter.startsWith("cnodeb"))
            {
				index=Float.valueOf(Filter.substring(6,Filter.length())).intValue()-1;
            	CheckPoint[index][1]=new VEC3D(x,y,z);
				if(CheckPoint[index][0]!=null)
                {
					TempVec.setEqual(CheckPoint[index][0]);
					TempVec.add(CheckPoint[index][1]);
                    TempVec.divide(2);
					CheckPointCenter[index]=new VEC3D(TempVec);
				}
				if(index>CheckPoints)
                    CheckPoints=index;
            }
            else if(Filter.startsWith("ainodea"))
            {
				// AI gates feed CheckPoints as well, so the count covers the highest index from
				// either gate kind.
				index=Float.valueOf(Filter.substring(7,Filter.length())).intValue()-1;
            	CheckPointInner[index][0]=new VEC3D(x,y,z);
				if(CheckPointInner[index][1]!=null)
                {
					TempVec.setEqual(CheckPointInner[index][0]);
					TempVec.add(CheckPointInner[index][1]);
                    TempVec.divide(2);
					CheckPointAICenter[index]=new VEC3D(TempVec);
				}
				if(index>CheckPoints)
                    CheckPoints=index;
            }
            else if(Filter.startsWith("ainodeb"))
            {
				index=Float.valueOf(Filter.substring(7,Filter.length())).intValue()-1;
            	CheckPointInner[index][1]=new VEC3D(x,y,z);
				if(CheckPointInner[index][0]!=null)
                {
					TempVec.setEqual(CheckPointInner[index][0]);
					TempVec.add(CheckPointInner[index][1]);
                    TempVec.divide(2);
					CheckPointAICenter[index]=new VEC3D(TempVec);
				}
				if(index>CheckPoints)
                    CheckPoints=index;
            }

            else if(Filter.startsWith("token"))
            {
                ActivityList.add(new Activity_Object(ACTIVITY_TOKEN,0,x,y,z));            	
            }
 		    else if(Main.MainRef.Renderer!=1&&Filter.startsWith("trans_godlight"))
            {
            	//godlights are skipped unless renderer 1 is used
            }        	
    		else
    		{
                // Prefix order matters: flagcb must be tested before flagc, flagb and flag, or
                // flagcb1 would match flag. A trans_godlight entry reaching here under renderer 1
                // becomes TYPE_NOCOLLIDE.
                int RenderMode;

                if(Filter.startsWith("inv"))
                    RenderMode=TYPE_INVISIBLE;
                else if(Filter.startsWith("flagcb"))
                    RenderMode=TYPE_FLAGCB;
                else if(Filter.startsWith("flagc"))
                    RenderMode=TYPE_FLAGC;
                else if(Filter.startsWith("flagb"))
                    RenderMode=TYPE_FLAGB;
                else if(Filter.startsWith("flag"))
                    RenderMode=TYPE_FLAG;
                else if(Filter.startsWith("dirt"))
                    RenderMode=TERRAIN_DIRT;
                else if(Filter.startsWith("pave"))
                    RenderMode=TERRAIN_PAVEMENT;
                else if(Filter.startsWith("sign"))
                    RenderMode=TYPE_SIGN;
                else if(Filter.startsWith("trans"))
                    RenderMode=TYPE_NOCOLLIDE;
                else if(Filter.startsWith("bounce"))
                    RenderMode=TYPE_NOCOLLIDE;
                else if(Filter.startsWith("itrig"))
                    RenderMode=TYPE_INVISIBLETRIGGER;
                else if(Filter.startsWith("vtrig")||Filter.startsWith("trig"))
                    RenderMode=TYPE_TRIGGER;
                else if(Filter.startsWith("hid"))
                    RenderMode=TYPE_HIDDEN;
                else if(Filter.startsWith("nodrive"))
                    RenderMode=TYPE_NORIDE;
                else if(Filter.startsWith("shadow"))
                    RenderMode=TYPE_SHADOW;
                else if(Filter.startsWith("sprite"))
                    RenderMode=TYPE_SPRITE;
                else if(Filter.startsWith("boost"))
                    RenderMode=TYPE_BOOST;
                else
                    RenderMode=TERRAIN_DEFAULT;

                // The model path uses the original-case name, while the lowercase name is stored
                // as the object's name.
                TrackObj=TrackBlocks.add(new Track_Object(Path+"/"+FileName+".wsad",Filter,RenderMode,x,y,z,xr,yr,zr,w,h,l));
                /** shadow value is taken from the last two characters of the name **/
                if (RenderMode==TYPE_SHADOW)
                    TrackObj.ShadowVal = Float.valueOf(Filter.substring(Filter.length()-2, Filter.length())).intValue();
            }
            
         }
	}
	Loaded=true;
	// Derives NodeCenter from the final CheckPoints value, so it must run after every line has
	// been read.
	NodeCenter=Math.round(CheckPoints/2);
    descriptor.close();
    }
    
	/**
	 * Resets all 100 flags; the constructor calls this before anything can read them.
	 */
	void    	clearFlags()
	{
		int index=0;
		
		do
		{
			Flags[index]=false;
		}
		while(++index<100);
	}

/************************************************
//updateBrightness
//
//Pass brightness value to all track objects.
***********************************************/
	void    	updateBrightness(int val)
	{
		TrackBlocks.updateBrightness(val);
	}
	
	/************************************************
	//show
	//
	// Add elements to scene graph.
	// Update all events once.
    ***********************************************/
	public void     	show()
	{
		// Nothing can be placed on the stage before the descriptor has loaded.
		if(!Loaded)
			return;
			
		if(SnowEnabled)
        {
			// showSnow adds the planes at zero opacity first, then resetSnow spreads them in front
			// of the camera.
			showSnow();
			resetSnow();
		}
		
		TrackBlocks.show();
		if(SkyVisible)
            Sky.show();

		int    index=0;
		
		do
		{
			// Runs updateAll once at time 0 so that events start from their initial state.
			EventManager.EventList.updateAll(0,-1,"");
		}
		while(++index<1);
	}
	
	void     	startMusic()
	{				
	   	// Plays at volume 127, the same level restoreMusic returns to.
	   	if(Main.MainRef.MusicEnabled&&Main.MainRef.SoundsEnabled)
			Music.play(true,127);
	}

	void     	stopMusic()
	{
   		// Music may be null when the course index picked no track, so it is checked along with its
   		// Sound.
   		if(Main.MainRef.MusicEnabled&&Main.MainRef.SoundsEnabled&&Music!=null)
           if( Music.Sound!=null)
               Music.Sound.stop();
	}

	/**
	 * The local TempVec shadows the field, leaving the shared scratch vector untouched.
	 */
	void            resetSnow()
    {
		int         index=0;
		VEC3D		TempVec=new VEC3D();
		
		do
        {				
            SnowPosition[index].fill(Main.MainRef.camera.X,Main.MainRef.camera.Y,Main.MainRef.camera.Z);
            TempVec.setEqual(Main.MainRef.camera.Forward);
            TempVec.rotateY(Library_Math.degreesToRadians((Main.MainRef.random.nextFloat()-0.5f)*50));
			// Plane i is placed at i*200+10 along a yawed forward vector: plane 5 sits at 1010,
			// inside the 1100 respawn distance.
			TempVec.multiply(index*200+10);
            SnowPosition[index].add(TempVec);
			SnowOpacity[index]=0;
			SnowPlanes[index].setPosition(SnowPosition[index].X,SnowPosition[index].Y,SnowPosition[index].Z);
		}
		while(++index<6);
	}

	/**
	 * Every plane starts fully transparent so that updateSnow can fade it in.
	 */
	void             showSnow()
    {
		int         index=0;
		
		do
		{
			Main.MainRef.wt_stage.Stage.addObject(SnowPlanes[index]);
			SnowOpacity[index]=0;
            SnowPlanes[index].setBitmapOpacity((int)(SnowOpacity[index]*255));
		}
		while(++index<6);
	}
}
