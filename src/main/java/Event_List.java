public class Event_List
{


	Event_Object Root;
	private Event_Object Update;
	int Event_Count = 0;

	public Event_List()
	{
		Root = null;
		
	}

	/**
	 * Prepends in constant time, so the newest event becomes Root and is visited first by later
	 * passes.
	 */
	public Event_Object add(Event_Object p_New) //will place the new object at the beginning of the list (note - order is not a factor for the entity list)
	{
		
		Event_Count++;
	
		//--- place the new event object at the root of the event list.
		if(Root != null)
		{
			p_New.Next = Root;
			p_New.Last = null;
			Root.Last = p_New;
			Root = p_New;
			
		}else
		{
			Root = p_New;
			Root.Next = null;
			Root.Last = null;
		}
		return p_New;

	}
	
	public void destroy() //this will destroy the entire list!
	{
	Event_Object List = Root;
	Event_Object tempList = null;
	
	while(List != null)
	{
		// Next is saved before destroy() and unlinking, so the walk can go on.
		tempList = List.Next;
		
		List.destroy();
		List.Next = null;
		List.Last = null;
		List = null;
				
		List = tempList;
	}

	Root = null;
	tempList = null;
	List = null;
	Update = null;
	
	Event_Count = 0;
	}
	

	public void updateAll(float p_time, int p_code, String p_path) //this will loop through every event in the list and try to update it.
	{
		Event_Object List = Root;

		while(List != null)
		{

			// A false return from any event ends the whole pass; the events after it wait for the
			// next call.
			if(List.process(p_time, p_code, p_path) == false) return; //processing stopped

			if(List == null)
			{
				List = Root;

				if(List == null)return;

			}else List = List.Next;


		}
	}
	
	
	public void updateAll(float p_time, int p_code, String p_stringcode, String p_path) //this will loop through every event in the list and try to update it.
	{
		Event_Object List = Root;

		while(List != null)
		{

			if(List.process(p_time, p_code,p_stringcode, p_path) == false) return; //processing stopped

			if(List == null)
			{
				List = Root;

				if(List == null)return;

			}else List = List.Next;


		}
	}

	/**
	 * Update is a cursor kept between calls. Each call processes one event and wraps to Root after
	 * the last one. It returns false only when that event stops processing.
	 */
	public boolean update(float p_time, int p_code, String p_path) //updates a single event per call, cycling through the list.
	{
		//if the update object exists, update it, then proceed to move onto the next entity.
		if(Update != null)
		{
			if(Update.process(p_time, p_code, p_path) == false) //processing stopped
			{
				return false;
			}

			if(Update == null) //no current entity, back to the root
			{
				Update = Root;
				return false;

			}else
			{
				//move onto the next entity.
				Update = Update.Next;

				if(Update == null)
				{
					//next one doesn't exist, back to the root.
					Update = Root;
				}

			}

		}else
		{

			// On an empty list Update stays null, so each call returns true without processing
			// anything.
			Update = Root; //if update was null, then explicitly reset it.
		}


		return true;

	}

	public void remove(Event_Object p_Event) //this function will remove an entity from a list
	{
		Event_Count--;
		
		try
		{

			// Clearing the cursor makes the next update() restart from Root instead of touching a
			// destroyed event.
			if(p_Event == Update) //if this entity is being used for group updating, clear that status.
			{
				Update = null;
			}


			if(p_Event == Root)
			{

				//there are at least 2 items
				if(p_Event.Next != null){
					p_Event.Next.Last = null;
				}

				if(p_Event.Next != null)
				{

					Root = p_Event.Next;
					Root.Last = null;
				}
				else
				{
					Root = null;
				}

				p_Event.Next = null;
				p_Event.Last = null;
				p_Event.destroy();
				p_Event = null;
					return;
			}
			else
			{
				if(p_Event.Last != null)
				{
					p_Event.Last.Next = p_Event.Next;
				}

				if(p_Event.Next != null)							
				{
					p_Event.Next.Last = p_Event.Last;						
				}

				p_Event.Next = null;
				p_Event.Last = null;
				p_Event.destroy();
				p_Event = null;
				return;
			}


		}catch(Exception e)
		{			
		Main.MainRef.showAlert("ERROR DELETING EVENT FROM LIST");
		}

	}



}
