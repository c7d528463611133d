/*
 * Loads the game's text data and builds on-screen text from a bitmap font. The constructor starts
 * three asynchronous descriptor reads (parks, vehicles and an asset manifest), all with this
 * object as the load callback. onLoadComplete parses all three once the third completion arrives.
 * The parsed course and vehicle tables, unlock flags and key-binding tables are shared fields read
 * by other classes. The text methods map each character to a 28-pixel cell of a 256x256 font
 * texture and set tile UVs, and for new patches also the point positions, on a WTModel patch.
 */
import java.util.StringTokenizer;

import wildtangent.webdriver.WTConstants;
import wildtangent.webdriver.WTFile;
import wildtangent.webdriver.WTModel;
import wildtangent.webdriver.WTObject;
import wildtangent.webdriver.WTOnLoadEvent;

public class Text implements Global, WTOnLoadEvent, WTConstants
{
	Media_Object_Alpha Font24_Alpha;
	Media_Object_Alpha Font24_DarkAlpha;
	Media_Object_Alpha Font24White_Alpha;
	String []	CharacterNames; 
	/**
	 * Number of action slots in the key tables; fillDefaultKeyMap and fillCharacterNames fill
	 * slots 0 to 7.
	 */
	int MapCount = 8;
	/**
	 * Key code bound to each action slot; fillDefaultKeyMap sets it to the same value as KeyMap.
	 */
	int []      MappedChars;
	int []      KeyMap;
	/**
	 * Display label for each action slot, in the same slot order as MappedChars and KeyMap.
	 */
	String []	MappedCharacterNames;
	
	
	String []CarColors = {"SANDRIFT","BLACK","INDIGO","MINERAL","MOONSHADOW","IMPULSERED","LUNARMIST","SUPERWHITE",};
	
	/**
	 * The course tables have 20 rows, one per course, indexed by Courses, so the parks file must
	 * list no more than 20 courses.
	 */
	String [] CourseName = new String[20];
	String [] CoursePath = new String[20];
	String [] CourseSky = new String[20];
	int [][] CourseColor = new int[20][3];
	/**
	 * Up to 6 description lines per course; CourseDescriptionLines records how many were filled.
	 */
	String [][] CourseDescription = new String[20][6];
	int [] CourseDescriptionLines = new int[20];
	/**
	 * Six floats per course from the parks file, copied in file order.
	 */
	float [][] PlayerStart = new float[20][6];
	
	int Courses = 0;
	boolean [] CourseUnlocked = new boolean[20];
	
	boolean [] VehicleUnlocked = new boolean[20];
	String [] VehicleName = new String[20];
	String [] VehiclePath = new String[20];
	String [] VehicleSpeed = new String[20];
	String [] VehicleType = new String[20];
	int Vehicles = 0;
	/**
	 * Set only by onLoadComplete once all three descriptors have been parsed; isLoaded also
	 * requires it.
	 */
	boolean Parsed = false;
	boolean Loaded = false;
	
	WTFile			File;
	WTFile			File2;
	WTFile			File5;
	
	Asset_List		AssetList = new Asset_List();
	/**
	 * Counts load callbacks; the third one triggers parsing.
	 */
	int 			LoadCount = 0;

	// glyph widths of the 24 font, indexed by character - 32
	int [] CharacterWidth = {7,11,12,20,17,23,21,8,14,14,12,19,9,12,9,16,17,12,16,17,17,17,18,16,
			17,17,9,9,17,17,17,16,26,17,17,17,17,15,15,17,17,10,11,18,13,21,16,17,17,16,17,
			17,15,17,18,22,18,18,15,12,16,12,18};
	int [] CharacterWidth2 = {8,31,27,26,27,26,26,26,28,16,25,29,22,32,31,28,28,28,28,25,27,30,22,
			32,30,30,26,30,19,30,30,29,30,30,29,30,31,31,19,15,15,15,15,22,17,17,22,22,23,17,
			18,17,15,17,18,26,18,18,15,12,16,12,18};
	int [] CharMap = {0,38,41,45,48,42,0,44,0,0,
			44,44,40,42,41,47,27,28,29,30,
			31,32,33,34,35,36,39,39,0,0,
			0,37,0,1,2,3,4,5,6,7,
			8,9,10,11,12,13,14,15,16,17,
			18,19,20,21,22,23,24,25,26,0,
			0,0};
	
	// default key shortcuts: handbrake Z, reset space, pause P, fullscreen F, then the arrow keys
	void fillDefaultKeyMap()
	{
		MappedChars[0] = KEY_HANDBRAKE; KeyMap[0] = KEY_HANDBRAKE;
		MappedChars[1] = KEY_RESET; KeyMap[1] = KEY_RESET;
		MappedChars[2] = KEY_PAUSE; KeyMap[2] = KEY_PAUSE;
		MappedChars[3] = KEY_FULLSCREEN; KeyMap[3] = KEY_FULLSCREEN;
		MappedChars[4] = KEY_UPARROW; KeyMap[4] = KEY_UPARROW;
		MappedChars[5] = KEY_DOWNARROW; KeyMap[5] = KEY_DOWNARROW;
		MappedChars[6] = KEY_LEFTARROW; KeyMap[6] = KEY_LEFTARROW;
		MappedChars[7] = KEY_RIGHTARROW; KeyMap[7] = KEY_RIGHTARROW;
	}
	/**
	 * Each of the three descriptor files calls this once it finishes loading, in any order.
	 * Parsing waits for the third call, when LoadCount exceeds 2, because it reads all three
	 * files. The file references are cleared afterwards, and the Loaded guard turns any further
	 * callbacks into no-ops.
	 */
	public void onLoadComplete(WTObject wtobject)
	{
		if (Loaded || Parsed)  return;
		LoadCount++;
		if (LoadCount > 2)
		{
			parseDescriptor(File);
			parseDescriptor2(File2);
			parseDescriptor5(File5);
			Loaded = true;
			File = null;
			File2 = null;
			File5 = null;
		}
	}

	
	///////////////////////
	//   keymapping      // 
	///////////////////////
	public Text()
	{
		// Action tables get 128 slots, but only the first MapCount are filled.
		MappedChars = new int[128];
		KeyMap = new int[128];
		MappedCharacterNames = new String[128];
		fillDefaultKeyMap();
		
 	
		// Indexed by key code up to 255; fillCharacterNames leaves unassigned entries null.
		CharacterNames = new String[256];
		fillCharacterNames();
		
		// Vehicles 0 and 1 and course 0 start unlocked; unlockAll opens the rest.
		VehicleUnlocked[0] = true;
		VehicleUnlocked[1] = true;
		CourseUnlocked[0] = true;
		
		
		// load descriptor file
		File2 = Main.MainRef.Wt.readFile(Main.MainRef.MediaPath + "MEDIA/PARKS/parks.wdat");
		// The callback must be registered for every file, because onLoadComplete counts exactly
		// three completions.
		File2.setOnLoad(this);
		// load descriptor file
		File = Main.MainRef.Wt.readFile(Main.MainRef.MediaPath + "MEDIA/VEHICLES/vehicles.wdat");
		File.setOnLoad(this);
		// load descriptor file
		File5 = Main.MainRef.Wt.readFile(Main.MainRef.MediaPath + "MEDIA/manifest.wdat");
		File5.setOnLoad(this);
		
		// Same font image loaded three times with different colour arguments; the patch builders
		// below texture only with Font24_Alpha.
		Font24White_Alpha = (Media_Object_Alpha) Main.MainRef.MediaList.add(new Media_Object_Alpha("MEDIA/IMAGES/FONT/24",256,256, 	255,255,255, false), true,true);
		Font24_Alpha = (Media_Object_Alpha) Main.MainRef.MediaList.add(new Media_Object_Alpha("MEDIA/IMAGES/FONT/24",256,256, 22,144,214, false), true,true);
		Font24_DarkAlpha = (Media_Object_Alpha) Main.MainRef.MediaList.add(new Media_Object_Alpha("MEDIA/IMAGES/FONT/24",256,256,0,91,127, false), true,true);
	}
	

	/**
	 * Reads the parks file line by line; a line with at least 13 ':'-separated tokens defines a
	 * course and is followed by its description line. StringTokenizer drops empty tokens, so an
	 * empty field shifts the later fields left. Shorter lines are skipped.
	 */
	void parseDescriptor2(WTFile descriptor)
	{
		StringTokenizer st2 = null;
		while(!descriptor.eof()) 
		{
			String str	= descriptor.readLine();

			st2= new StringTokenizer(str,":");
			if(st2.countTokens() >= 13)
			{
				CourseName[Courses] = st2.nextToken();
				CoursePath[Courses] = st2.nextToken();
				// The third field is read and discarded.
				st2.nextToken(); 
				String path = st2.nextToken();
				if(path.equalsIgnoreCase("NONE")) CourseSky[Courses] = null;
				else CourseSky[Courses] =path;
				// Colour fields go through Float parsing and then intValue, so "127.9" stores 127;
				// a non-numeric field throws NumberFormatException.
				CourseColor[Courses][0] = Float.valueOf(st2.nextToken()).intValue(); 
				CourseColor[Courses][1] = Float.valueOf(st2.nextToken()).intValue(); 
				CourseColor[Courses][2] =  Float.valueOf(st2.nextToken()).intValue(); 
				PlayerStart[Courses][0] = Float.valueOf(st2.nextToken()).floatValue(); 
				PlayerStart[Courses][1] =  Float.valueOf(st2.nextToken()).floatValue();  
				PlayerStart[Courses][2] =  Float.valueOf(st2.nextToken()).floatValue();  
				PlayerStart[Courses][3] = Float.valueOf(st2.nextToken()).floatValue();  
				PlayerStart[Courses][4] =  Float.valueOf(st2.nextToken()).floatValue();  
				PlayerStart[Courses][5] =  Float.valueOf(st2.nextToken()).floatValue();  

				// the following line holds the course description (a blank or short line is no course)
				str = descriptor.readLine();
				st2= new StringTokenizer(str,":");
				int dl = 0;
				// Each ':'-separated piece becomes one description line; more than 6 pieces would
				// index past the row.
				while(st2.hasMoreTokens())
				{
					CourseDescription[Courses][dl] = st2.nextToken();
					dl++;
				}
				CourseDescriptionLines[Courses] = dl;
				Courses++;
			}
 		}
		descriptor.close();
		st2 = null;
	}
	/**
	 * Unlocks vehicles 0 to 7 and courses 0 to 3, then persists the flags through
	 * saveGameSettings.
	 */
	void unlockAll()
	{
		for (int i = 0; i < 8; i++)
			VehicleUnlocked[i] = true;
		
		for (int i = 0; i < 4; i++)
			CourseUnlocked[i] = true;
		Main.MainRef.saveGameSettings();
	}	
	/**
	 * Retextures an existing patch in place: tile patchNo onward gets the full 28x28 cell of each
	 * character, and point positions are left unchanged. The patch must already have at least
	 * patchNo + length tiles.
	 */
	void drawText24Patch(WTModel patch, String buffer, int patchNo)
	{

		int tilewh = 28;
		int texture_index = 0;
		int y = 0;
		char character;
		int i;
		int length = buffer.length();
	 
		for (i = 0; i < length; i++)
		{
			// Characters are offset from space (32). A character below space wraps to a large char
			// value, and the upper bound check maps it to cell 0.
			character = (char) (buffer.charAt(i) - 32);
			if (character < 0)
				character = 0;
			if (character > 127)
				character = 0;

			// Cells run 9 per row (9 x 28 = 252 fits the 256 width), so 'A' becomes 33, row y = 3
			// and column 6.
			y = (int) Math.floor(character / 9);
			texture_index = character - (y * 9);
					
			// 0.00390625 is 1/256, turning pixel coordinates into texture coordinates. For 'A' the
			// cell spans u 168/256 to 196/256 and v 84/256 to 112/256, and the four UV pairs go
			// clockwise from top-left.
			patch.setPatchTileUV(patchNo,0,	
					texture_index * tilewh * 0.00390625f,
					(y * tilewh) * 0.00390625f,
					(texture_index * tilewh + tilewh ) * 0.00390625f, 
					(y * tilewh)  * 0.00390625f,
					(texture_index * tilewh + tilewh ) * 0.00390625f, 
					(y * tilewh +tilewh ) * 0.00390625f,
					(texture_index * tilewh) * 0.00390625f,
					((y * tilewh +tilewh )) * 0.00390625f);
			patchNo++;
		}
	}

	// create big font menu
	WTModel createText24Patch(WTModel patch, String buffer, int patchNo, boolean center)
	{

		int tilewh = 28;
		int texture_index = 0;
		int y = 0;
		char character;
		int i;
		int length = buffer.length();
 
	
		patch = Main.MainRef.Wt.createPatch(length + 1, 2, 0.59088004f*Main.MainRef.camera.FOVFactor,0.59088004f*Main.MainRef.camera.FOVFactor, -14*length * 0.02462f*Main.MainRef.camera.FOVFactor, 0.29544002f*Main.MainRef.camera.FOVFactor);
		patch.setMaterial(255,255,255,0,255,255,255);				//white
		patch.setTexture(Font24_Alpha.Image);
		
		int x_offset = 0;
		int w_total = 0;
		// Centring starts the first edge at minus half the total width, in integer pixels. For
		// "HI" the widths are 17 + 10 = 27, so the edges fall at -13, 4 and 14.
		if (center)
		{
			for (i = 0; i < length; i++)
			{
				character = (char) (buffer.charAt(i) - 32);
				if (character < 0)
					character = 0;
				// Clamping to 61 keeps the index inside CharacterWidth, whose last entry is 62.
				if (character > 61)
					character = 0;
				w_total += CharacterWidth[character];
			}
			x_offset = -w_total/2;
		}
		else x_offset = 0;
		// Column 0 is the left edge. The pixel x is scaled by 0.02462 and the camera FOV factor,
		// and the two rows sit symmetrically above and below at ±0.34468.
		patch.setPatchPtPos(0,0, x_offset*0.024620f*Main.MainRef.camera.FOVFactor, 0, 0.3446800029f*Main.MainRef.camera.FOVFactor);  
		patch.setPatchPtPos(0,1, x_offset*0.024620f*Main.MainRef.camera.FOVFactor, 0, -0.3446800029f*Main.MainRef.camera.FOVFactor);  
		for (i = 0; i < length; i++)
		{
			character = (char) (buffer.charAt(i) - 32);
			if (character < 0)
				character = 0;
			if (character > 61)
				character = 0;

			y = (int) Math.floor(character / 9);
			texture_index = character - (y * 9);
					
			// The right edge of tile i is column i + 1, placed after adding this glyph's width.
			x_offset += CharacterWidth[character];
			patch.setPatchPtPos(i+1,0, x_offset*0.024620f*Main.MainRef.camera.FOVFactor, 0, 0.3446800029f*Main.MainRef.camera.FOVFactor);  
			patch.setPatchPtPos(i+1,1,	x_offset*0.024620f*Main.MainRef.camera.FOVFactor, 0, -0.3446800029f*Main.MainRef.camera.FOVFactor);  
			// The right u edge uses the glyph's width, not the full 28-pixel cell, so the texture
			// crop matches the narrower quad and does not stretch.
			patch.setPatchTileUV(patchNo,0,	
					texture_index * tilewh * 0.00390625f,
					(y * tilewh) * 0.00390625f,
					(texture_index * tilewh  + CharacterWidth[character] ) * 0.00390625f, 
					(y * tilewh)  * 0.00390625f,
					(texture_index * tilewh + CharacterWidth[character] ) * 0.00390625f, 
					(y * tilewh +tilewh ) * 0.00390625f,
					(texture_index * tilewh) * 0.00390625f,
					((y * tilewh +tilewh )) * 0.00390625f);
			patchNo++;
		}
		return patch;
	}


	// create scaled font menu
	WTModel createText24Patch(WTModel patch, String buffer, int patchNo, boolean center, float fontScale)
	{

		int tilewh = 28;
		int texture_index = 0;
		int y = 0;
		char character;
		int i;
		int length = buffer.length();
 
	
		patch = Main.MainRef.Wt.createPatch(length + 1, 2, 0.59088004f*Main.MainRef.camera.FOVFactor,0.59088004f*Main.MainRef.camera.FOVFactor, -14*length * 0.02462f*Main.MainRef.camera.FOVFactor, 0.29544002f*Main.MainRef.camera.FOVFactor);
		patch.setMaterial(255,255,255,0,255,255,255);				//white
		patch.setTexture(Font24_Alpha.Image);
		
		int x_offset = 0;
		int w_total = 0;
		if (center)
		{
			for (i = 0; i < length; i++)
			{
				character = (char) (buffer.charAt(i) - 32);
				if (character < 0)
					character = 0;
				if (character > 61)
					character = 0;
				w_total += CharacterWidth[character];
			}
			x_offset = -w_total/2;
		}
		else x_offset = 0;
		// A fontScale of 1 gives the same positions as the unscaled overload.
		patch.setPatchPtPos(0,0, x_offset*0.024620f*fontScale*Main.MainRef.camera.FOVFactor, 0, 0.3446800029f*fontScale*Main.MainRef.camera.FOVFactor);  
		patch.setPatchPtPos(0,1, x_offset*0.024620f*fontScale*Main.MainRef.camera.FOVFactor, 0, -0.3446800029f*fontScale*Main.MainRef.camera.FOVFactor);  
		for (i = 0; i < length; i++)
		{
			character = (char) (buffer.charAt(i) - 32);
			if (character < 0)
				character = 0;
			if (character > 61)
				character = 0;

			y = (int) Math.floor(character / 9);
			texture_index = character - (y * 9);
					
			x_offset += CharacterWidth[character];
			patch.setPatchPtPos(i+1,0, x_offset*0.024620f*fontScale*Main.MainRef.camera.FOVFactor, 0, 0.3446800029f*fontScale*Main.MainRef.camera.FOVFactor);  
			patch.setPatchPtPos(i+1,1,	x_offset*0.024620f*fontScale*Main.MainRef.camera.FOVFactor, 0, -0.3446800029f*fontScale*Main.MainRef.camera.FOVFactor);  
			patch.setPatchTileUV(patchNo,0,	
					texture_index * tilewh * 0.00390625f,
					(y * tilewh) * 0.00390625f,
					(texture_index * tilewh  + CharacterWidth[character] ) * 0.00390625f, 
					(y * tilewh)  * 0.00390625f,
					(texture_index * tilewh + CharacterWidth[character] ) * 0.00390625f, 
					(y * tilewh +tilewh ) * 0.00390625f,
					(texture_index * tilewh) * 0.00390625f,
					((y * tilewh +tilewh )) * 0.00390625f);
			patchNo++;
		}
		return patch;
	}




	/////////////////////
	//  IS LOADED       ///
	//////////////////////
	boolean isLoaded()
	{
		 if (!Font24_Alpha.Loaded)
		    	return false;
		 if (!Loaded)
		    	return false;
		 
		  return true;
	}

	/**
	 * Reads the vehicles file; each line with at least 4 ':'-separated tokens gives name, path,
	 * speed and type, and any extra tokens are ignored. Speed stays a string. The vehicle arrays
	 * hold 20 entries, so the file must list no more than 20.
	 */
	void parseDescriptor(WTFile descriptor)
	{
		while(!descriptor.eof()) 
		{
			String str	= descriptor.readLine();

			StringTokenizer st2 = new StringTokenizer(str,":");

			if(st2.countTokens() >= 4)
			{


				VehicleName[Vehicles] = st2.nextToken();
				VehiclePath[Vehicles] = st2.nextToken();
				VehicleSpeed[Vehicles] = st2.nextToken();
				VehicleType[Vehicles] = st2.nextToken();
				Vehicles++;

		 	}
		}
		descriptor.close();
	}
	/**
	 * Reads the manifest; the first '~'-separated token of each line becomes an Asset_Object path,
	 * and the rest of the line is ignored. A line with no tokens, such as an empty one, adds
	 * nothing.
	 */
	void parseDescriptor5(WTFile descriptor)
	{
		while(!descriptor.eof()) 
		{
			String str	= descriptor.readLine();

			StringTokenizer st2 = new StringTokenizer(str,"~");

			if(st2.countTokens() >= 1)
			{

				String path = st2.nextToken();
				AssetList.add(new Asset_Object(path));

		 	}
		}
		descriptor.close();
	}

	/**
	 * Fills display names indexed by key code: "NA" for keys with no label and null for indices
	 * never assigned. It also labels the 8 action slots in the same order as fillDefaultKeyMap.
	 */
	void fillCharacterNames()
	{
			CharacterNames[0] = "NA";
			CharacterNames[1] = "NA";
			CharacterNames[2] = "NA";
			CharacterNames[3] = "NA";
			CharacterNames[4] = "NA";
			CharacterNames[5] = "NA";
			CharacterNames[6] = "NA";
			CharacterNames[7] = "NA";
			CharacterNames[8] = "NA";
			CharacterNames[9] = "NA";
			CharacterNames[10] = "NA";
			CharacterNames[11] = "NA";
			CharacterNames[12] = "CENTER";
			CharacterNames[13] = "ENTER";
			CharacterNames[14] = "NA";
			CharacterNames[15] = "NA";
			CharacterNames[16] = "SHIFT";
			CharacterNames[17] = "CTRL";
			CharacterNames[18] = "ALT";
			CharacterNames[19] = "NA";
			CharacterNames[20] = "NA";
			CharacterNames[21] = "NA";
			CharacterNames[22] = "NA";
			CharacterNames[23] = "NA";
			CharacterNames[24] = "NA";
			CharacterNames[25] = "NA";
			CharacterNames[26] = "NA";
			CharacterNames[27] = "NA";
			CharacterNames[29] = "NA";
			CharacterNames[30] = "NA";
			CharacterNames[31] = "NA";
			CharacterNames[32] = "SPACE";
			CharacterNames[33] = "PGUP";
			CharacterNames[34] = "PGDN";
			CharacterNames[35] = "END";
			CharacterNames[36] = "HOME";
			CharacterNames[37] = "LEFT";	
			CharacterNames[38] = "UP";
			CharacterNames[39] = "RIGHT";
			CharacterNames[40] = "DOWN";
			CharacterNames[41] = ")";
			CharacterNames[42] = "*";
			CharacterNames[43] = "+";
			CharacterNames[44] = ",";
			CharacterNames[45] = "INSERT";
			CharacterNames[46] = "DEL";
			CharacterNames[47] = "/";
			CharacterNames[48] = "0";
			CharacterNames[49] = "1";		
			CharacterNames[50] = "2";
			CharacterNames[51] = "3";
			CharacterNames[52] = "4";
			CharacterNames[53] = "5";
			CharacterNames[54] = "6";
			CharacterNames[55] = "7";
			CharacterNames[56] = "8";
			CharacterNames[57] = "9";
			CharacterNames[58] = ":";
			CharacterNames[59] = ";";
			CharacterNames[60] = "<";
			CharacterNames[61] = "=";
			CharacterNames[62] = ">";
			CharacterNames[63] = "?";
			CharacterNames[64] = "@";
			CharacterNames[65] = "A";
			CharacterNames[66] = "B";
			CharacterNames[67] = "C";
			CharacterNames[68] = "D";
			CharacterNames[69] = "E";
			CharacterNames[70] = "F";
			CharacterNames[71] = "G";
			CharacterNames[72] = "H";
			CharacterNames[73] = "I";
			CharacterNames[74] = "J";
			CharacterNames[75] = "K";
			CharacterNames[76] = "L";
			CharacterNames[77] = "M";
			CharacterNames[78] = "N";
			CharacterNames[79] = "O";
			CharacterNames[80] = "P";
			CharacterNames[81] = "Q";
			CharacterNames[82] = "R";
			CharacterNames[83] = "S";
			CharacterNames[84] = "T";
			CharacterNames[85] = "U";
			CharacterNames[86] = "V";
			CharacterNames[87] = "W";
			CharacterNames[88] = "X";
			CharacterNames[89] = "Y";
			CharacterNames[90] = "Z";
			CharacterNames[91] = "[";
			CharacterNames[92] = "\\";
			CharacterNames[93] = "]";
			CharacterNames[94] = "^";
			CharacterNames[95] = "_";
			CharacterNames[96] = "`";
			CharacterNames[97] = "NA";
			CharacterNames[98] = "NA";
			CharacterNames[99] = "NA";
			CharacterNames[100] = "NA";
			CharacterNames[101] = "NA";
			CharacterNames[102] = "NA";
			CharacterNames[103] = "NA";
			CharacterNames[104] = "NA";
			CharacterNames[105] = "NA";
			CharacterNames[106] = "*";
			CharacterNames[107] = "BIG PLUS";
			CharacterNames[108] = "NA";
			CharacterNames[109] = "BIG MINUS";
			CharacterNames[110] = "NA";
			CharacterNames[111] = "/";
			CharacterNames[112] = "NA";
			CharacterNames[113] = "NA";
			CharacterNames[114] = "NA";
			CharacterNames[115] = "NA";
			CharacterNames[116] = "NA";
			CharacterNames[117] = "NA";
			CharacterNames[118] = "NA";
			CharacterNames[119] = "NA";
			CharacterNames[120] = "NA";
			CharacterNames[121] = "NA";
			CharacterNames[122] = "NA";
			CharacterNames[123] = "{";
			CharacterNames[124] = "|";
			CharacterNames[125] = "}";
			CharacterNames[126] = "NA";
			// Codes from 186 upward name punctuation keys; their labels are set explicitly here.
			CharacterNames[186] = ";";
			CharacterNames[187] = "=";
			CharacterNames[188] = ",";
			CharacterNames[189] = "-";
			CharacterNames[190] = ".";
			CharacterNames[191] = "/";
			CharacterNames[192] = "NA";
			CharacterNames[219] = "[";
			CharacterNames[220] = "\\";
			CharacterNames[221] = "]";
			CharacterNames[222] = "'";
			
			
			// Slot labels must stay aligned with the slot order used in fillDefaultKeyMap.
			MappedCharacterNames[0] = "HANDBRAKE";
			MappedCharacterNames[1] = "RESET";
			MappedCharacterNames[2] = "PAUSE";
			MappedCharacterNames[3] = "FULLSCREEN";
			MappedCharacterNames[4] = "ACCEL";
			MappedCharacterNames[5] = "BRAKE";
			MappedCharacterNames[6] = "LEFT";
			MappedCharacterNames[7] = "RIGHT";

	}
 }
