/*
 * Creates an ordinary scene entity at a given position and parses its descriptor from the load
 * callback or from supplied file text. The Visible flag guards show and hide, which attach the
 * group to the parent's group or, with no parent, to the stage group.
 */
import wildtangent.webdriver.WTObject;

public class Entity_Object_Standard extends Entity_Object implements Global
{
	public void onLoadComplete(WTObject p_LoadedObject) 

	{
		// Skips the parse when the entity is already loaded or is being parsed.
		if((!Loaded)  && (!Parsing))
		{						
			Parsing = true;
			parseDescriptor(assembleFileString());
		}		
	}


	public Entity_Object_Standard(Entity_Object p_Parent, String p_Name, float p_X,float p_Y, float p_Z) 
	{		
		super(p_Parent,p_Name);
		Type = ENTITY_STANDARD; //standard object
		X = p_X;Y = p_Y;Z = p_Z;
		Group.setPosition(X, Y, Z);

	}






	public void loadComplete(String p_FileData)
	{
		parseDescriptor(p_FileData);
	}

	public void hide()
	{
		if(Visible)
		{			
			Visible = false;
			if(Parent != null)
			Parent.Group.removeObject(Group);
			else
			Main.MainRef.wt_stage.StageGroup.removeObject(Group);			
		}
	}

	public void show()
	{

		if(!Visible)
		{
			Visible = true;
			if(Parent != null)			
			Parent.Group.addObject(Group);
			else
			Main.MainRef.wt_stage.StageGroup.addObject(Group);			
		}

	}


}
