/**
 * Keeps a doubly linked list of trails through their Next and Last fields, always inserting new
 * ones at the head. reserveTrail walks a private cursor through the list and wraps back to Root,
 * so trails are handed out in turn and reused. remove unlinks and destroys one trail, destroy
 * frees them all, and Trail_Count follows adds minus removes.
 */
public class Trail_List 
{
    Trail_Object    Root;
    /**
     * Cursor to the trail last handed out by reserveTrail; null until the first call.
     */
    private Trail_Object    Update;
    int             Trail_Count = 0;
    
    //[-------------------------------------------------------------]
    //[ *** HIDE ALL TRAILS ***                                     ]
    public void hideAll()
    {
        Trail_Object toDo = Root;
        while(toDo != null)
            {
            toDo.hide();
                toDo = toDo.Next;
            }
    }
    
    //[-------------------------------------------------------------]
    //[ *** RESERVE TRAIL ***                                       ]
    public Trail_Object reserveTrail()
    {
        // Moves to the next trail, or to Root at the end or on the first call; with Root A
        // followed by B and C, calls return A, B, C, A and so on. It returns null on an empty
        // list.
        if (Update != null)
        {
            Update = Update.Next;
            if (Update == null)
                Update = Root;
        }
        else
            Update = Root;
        
        return Update;
    }
    
    //[-------------------------------------------------------------]
    //[ *** CONSTRUCTOR ***                                         ]
    public Trail_List()
    {
        Root = null;
    }

    //[-------------------------------------------------------------]
    //[ *** ADD TRAIL ***                                           ]
    public Trail_Object add(Trail_Object trail)
    {
        Trail_Count++;
        
        // Head insertion makes the newest trail Root, so walks go from newest to oldest.
        if(Root != null) 
            {
            //Insert new trail into list
            trail.Next = Root;
            trail.Last = null;
            Root.Last = trail;
            Root = trail;
            } 
        else
            {
            //Insert new trail into empty list
            Root = trail;
            Root.Next = null;
            Root.Last = null;
            }
        
        return trail;
    }
    
    //[-------------------------------------------------------------]
    //[ *** DESTROY LIST ***                                        ]
    public void destroy()
    {
        Trail_Object toDo = Root;
        Trail_Object toDoNext;

            toDoNext = null;
            while(toDo != null)
                {
                    // Next is saved first because the links are cleared after destroy.
                    toDoNext = toDo.Next;
                    toDo.destroy();
                    toDo.Next = null;
                    toDo.Last = null;
                    toDo = null;

                toDo = toDoNext;
                }

            toDo = null;
            toDoNext = null;
            Root = null;
            Trail_Count = 0;
    }
    
    //[-------------------------------------------------------------]
    //[ *** REMOVE TRAIL ***                                        ]
    public void remove(Trail_Object trail)
    {
        // The count drops even if the unlinking below throws.
        Trail_Count--;
        
        try {
                // Removing the root makes its successor the new head; any other trail is spliced
                // out by joining its neighbours. The removed trail's own links are left as they
                // were.
                if(trail == Root)
                {
                    //If the trail is the root trail
                        if (trail.Next != null)
                            trail.Next.Last = null;

                        if (trail.Next != null)
                        {
                            Root = trail.Next;
                            Root.Last = null;
                        }
                        else
                            Root = null;
                    
                    trail.destroy();
                    trail = null;
                }
                else
                {
                    if (trail.Last != null)
                            trail.Last.Next = trail.Next;

                    if (trail.Next != null)
                            trail.Next.Last = trail.Last;

                    trail.destroy();
                    trail = null;
                }
            }
            catch (Exception e) 
                {
                    // Any exception while unlinking or destroying, such as on a null trail, is
                    // reported by an alert and not rethrown.
                    Main.MainRef.showAlert("ERROR DELETING TRAIL FROM LIST");
                }
    }    
}
