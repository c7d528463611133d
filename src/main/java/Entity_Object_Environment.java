/*
 * Creates an environment entity at a given position and parses its descriptor from the load
 * callback or from supplied text. Show and hide attach the group to the camera's Environment
 * group, not to a parent or the stage group.
 */
import wildtangent.webdriver.WTObject;

public class Entity_Object_Environment extends Entity_Object implements Global
{
	public void onLoadComplete(WTObject p_LoadedObject) 

	{
		if((!Loaded) && (!Parsing))
		{						
			Parsing = true;
			parseDescriptor(assembleFileString());
		}		
	}

	public Entity_Object_Environment(Entity_Object p_Parent, String p_Name, float p_X,float p_Y, float p_Z) 
	{
		super(p_Parent,p_Name);
		Type = ENTITY_ENVIRONMENT; //environment object
		X = p_X;Y = p_Y;Z = p_Z;
		Group.setPosition(X, Y, Z);

	}








	public void loadComplete(String p_FileData)
	{
		parseDescriptor(p_FileData);
	}



	public void hide()
	{
		// The Visible check stops repeated calls from removing or adding the group twice.
		if(Visible)
		{
			Visible = false;
			Main.MainRef.camera.Environment.removeObject(Group);			
		}
	}




	public void show()
	{

		if(!Visible)
		{
			Visible = true;
			Main.MainRef.camera.Environment.addObject(Group);			
		}

	}




}
