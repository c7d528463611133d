/**
 * Keeps track objects in a doubly linked list threaded through each object's Next and Last fields,
 * with Root pointing at the most recently added object. Park_Count goes up on add and down on
 * remove, and is reset by destroy. The hide, show, brightness, LOD and collision-sort methods walk
 * the list from Root and pass the call to each object. Both remove and destroy unlink objects and
 * call their destroy.
 */
public class Track_List implements Global
{
	Track_Object   Root; //head of the track object list
	int            Park_Count=0;
	
	public Track_List()
	{
	    Root=null;
	}

	/*********************************************************
	*
	* Add item to front of list
	 *
	 * @param obj Track_Object
	 * @return Track_Object
	 *********************************************************/
    public Track_Object     add(Track_Object obj)
	{
	    Park_Count++;
	    // Inserting at the front makes every traversal run from newest to oldest.
	    if(Root!=null)
	    {
	    	//not an empty list
		    obj.Next=Root;
		    obj.Last=null;
		    Root.Last=obj;
		    Root=obj;//move root
		}
	    else
	    {
	    	//1st object in list
		    Root=obj;
		    Root.Next=null;
		    Root.Last=null;
		}
	    return(obj);
	}

    public void   	hide()
    {
		Track_Object       TempObject=null;
		
		TempObject=Root;
        while(TempObject!=null)
        {            
			TempObject.hide();
			TempObject=TempObject.Next;
		}
	}
		
	public void     collisionSort(float x,float y,float z)
	{
		/** only flag, flagb and sign objects are sorted **/
		Track_Object     TempObject=Root;
       	while(TempObject!=null)
    	{
			// Only flag, flagb and sign objects are sorted; flagc and flagcb objects are not.
			if(TempObject.Type==TYPE_FLAG||TempObject.Type==TYPE_FLAGB||TempObject.Type==TYPE_SIGN)
				TempObject.collisionSort(x,y,z);
			TempObject=TempObject.Next;
		}
	}	
		
	/*****************************************************************
	 *
	 * Destroy all items in the list
	 *
	 ******************************************************************/
	public void           	destroy()
	{
	    Track_Object       TempObject=Root,TempObject2=null;

        while(TempObject!=null)
       	{
       		// Next is saved first because the object is unlinked right after it is destroyed.
       		TempObject2=TempObject.Next;
            TempObject.destroy();
            TempObject.Next=null;
            TempObject.Last=null;
			TempObject=TempObject2;
		}
        Root=null;
		Park_Count=0;
	}
	

	/**
	 * Walks to the tail, which is the oldest object added; returns null on an empty list.
	 */
	public Track_Object     getLast()
	{
	   	Track_Object       TempObject=null;
		
		TempObject=Root;
        while(TempObject!=null)
        {            
			if(TempObject.Next==null)
				return(TempObject);
			TempObject=TempObject.Next;
		}
		
		return(null);
	}
		
	public void    	updateLOD(float CameraDistance)
	{
		Track_Object TempObject=Root;
        while(TempObject!=null)
        {            
			TempObject.updateLOD(CameraDistance);
			TempObject=TempObject.Next;
		}
	}

	public void    	updateBrightness(int val)
	{
		Track_Object TempObject=Root;
        while(TempObject!=null)
        {            
			TempObject.updateBrightness(val);
			TempObject=TempObject.Next;
		}
	}
	
	public void    	show()
    {
    	Track_Object TempObject=Root;
        while(TempObject!=null)
        {            
  			TempObject.show();
			TempObject=TempObject.Next;
		}
	}

	/**
	 * Returns the newest object whose name matches case-insensitively, or null when none does.
	 */
	public Track_Object getByName(String Name)
	{
    	Track_Object TempObject=Root;
        while(TempObject!=null)
        {            
			if(TempObject.Name.equalsIgnoreCase(Name))
                break;
			TempObject=TempObject.Next;
		}
		return(TempObject);
	}

	/*****************************************************************
	 *
	 * Remove a single item from the list
	 *
	 ******************************************************************/
	public void           	remove(Track_Object obj)
	{
	    // The object is assumed to be in this list; the count drops and the object is destroyed
	    // either way.
	    Park_Count--;//decrement the total number of objects
	    if(obj==Root)//removing from the front of the list
	    {
	        if(obj.Next!=null)
                obj.Next.Last=null;
	        if(obj.Next!=null)
	        {
	            Root=obj.Next;
	            Root.Last=null;
	        }
	        else
	            Root=null;
	        obj.Next=null;
	        obj.Last=null;
	        obj.destroy();
	        return;
	    }
	    if(obj.Last!=null)
	        obj.Last.Next=obj.Next;
	    if(obj.Next!=null)
	        obj.Next.Last=obj.Last;
		
	    obj.Next=null;
	    obj.Last=null;
	    obj.destroy();
	}
}
