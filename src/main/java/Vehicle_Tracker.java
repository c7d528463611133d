import java.util.StringTokenizer;

import wildtangent.webdriver.WTFile;
import wildtangent.webdriver.WTObject;
import wildtangent.webdriver.WTOnLoadEvent;

/*	Vehicle Tracker
	
	Loads the vehicle list descriptor and keeps the name, path, URL,
	type, price, speed and handling of each listed vehicle.
	
*/

public class Vehicle_Tracker implements WTOnLoadEvent, Global
{
	//Descriptor file
	WTFile File;

	//Loaded status
	boolean Loaded = false;

	//Vehicle list path
	String Path = "";

	//Number of vehicles registered
	int Vehicles = 0;

	//Vehicle lists (512 entries, one per vehicle)
	String VehicleNames[] = new String[512];
	/**
	 * These arrays run in parallel and are indexed by Vehicles, so entry i across all seven arrays
	 * describes one vehicle.
	 */
	String VehiclePaths[] = new String[512];
	String VehicleURL[] = new String[512];
	String VehicleType[] = new String[512];
	String VehiclePrice[] = new String[512];
	String VehicleSpeed[] = new String[512];
	String VehicleHandling[] = new String[512];

	//Files are loaded - update tracker
	public void onLoadComplete(WTObject LoadedObject)
	{	
		//Read and parse the descriptor.
		parseDescriptor();
	}

	//Initialize Vehicle Tracker
	public Vehicle_Tracker(String ListPath)
	{
		// The descriptor is read from MediaPath + ListPath + "/vehiclelist.wdat". It is parsed
		// only when the load completes, so isLoaded stays false until then.
		Path = ListPath;
		File = Main.MainRef.Wt.readFile(Main.MainRef.MediaPath+Path+"/vehiclelist.wdat");

		//Set On Load
		File.setOnLoad(this);
	}


	//Boolean return to determine if descriptor file is still loading
	boolean isLoaded()
	{
		//If we ain't loaded
		if(!Loaded)
			return false;

		//If we are loaded
		return true;
	}

	//Parse the vehicle list descriptor file
	void parseDescriptor()
	{
		//Utility vars
		String Line = null;
		String Word = null;
		// Counting starts at 1 to match the line numbers reported in the error alert.
		int Linecount = 1;

		//Read down the descriptor, with line by line parser
		while (!File.eof())
		{	
			//Get line, and check entry code					
			Line = File.readLine();
			// Colons and commas both split fields, so no field can contain either one. Empty
			// fields are skipped by StringTokenizer, which shifts the later fields.
			StringTokenizer Token = new StringTokenizer(Line, ":,");

			//If valid entried found...
			if(Token.hasMoreTokens())
			{
				//Select entry based on type of command
				Word = Token.nextToken();
				// The tag is matched regardless of case, and lines with any other first word are
				// ignored.
				if (Word.equalsIgnoreCase("<VEHICLE>"))
				{
					//If child count is valid...
					if(Token.countTokens()>=7)
					{
						//Get...
						VehicleNames[Vehicles] = Token.nextToken();
						VehiclePaths[Vehicles] = Token.nextToken();
						VehicleURL[Vehicles] = Token.nextToken();
						VehicleType[Vehicles] = Token.nextToken();
						VehiclePrice[Vehicles] = Token.nextToken();
						VehicleSpeed[Vehicles] = Token.nextToken();
						VehicleHandling[Vehicles] = Token.nextToken();
						
						//Increment number of vehicles found!!
						Vehicles++;
					}
					//If child count bad...
					else
						Main.MainRef.showAlert("ERROR IN VEHICLE LIST "+Path+"/vehiclelist.wdat - LINE "+Linecount);
				}

			}

			//Increment line count
			Linecount++;
		}

		//Close the stream to the descriptor file
		File.close(); File = null;

		//DESCRIPTOR FILE LOADED!
		Loaded = true;
	}
}
