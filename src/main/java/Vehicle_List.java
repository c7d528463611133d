/*	NetVehicle List
	
	Maintains the list of all vehicles in the game
	
*/

public class Vehicle_List implements Global
{

	//Main linked list
	Vehicle Root;

	
	//Number of vehicles
	int Vehicle_Count = 0;

	//Initialize Vehicle List
	public Vehicle_List()
	{
		//Nullify values
		Root = null;
	}


	//Add Vehicle to List
	public Vehicle add(Vehicle George)
	{
		//Increment number of vehicles
		Vehicle_Count++;
		//If there are other vehicles, add ourselves to the start of the list
		if(Root != null)
		{
			//Pop ourselves onto the the list
			George.Next = Root;
			// The new vehicle becomes the head, so nothing comes before it and any stale back link
			// is cleared.
			George.Last = null;
			// The old head's back link is set before Root moves, while Root still names the old
			// head.
			Root.Last = George;
			Root = George;
		}
		//If we are the first vehicle on the list, assign root
		else
		{
			// First entry: both links are cleared so leftover links from an earlier list are not
			// followed.
			Root = George;
			Root.Next = null;
			Root.Last = null;
		}

		//Return this vehicle
		return George;		
	}

	//Null references to all Vehicles in list & delete entire vehicle list
	public void destroy()
	{
		//Get Root
		Vehicle Finger = Root;

		//Prepare references
		Vehicle Killer = null;

		//Unwind Vehicle List
		while(Finger != null)
		{
			//Get next item in list
			Killer = Finger.Next;

			//Null current vehicle
			Finger.destroy();
			// Next was saved in Killer first, so clearing the links here does not lose the rest of
			// the walk.
			Finger.Next = null;
			Finger.Last = null;
			Finger = null;

			//Move back to next vehicle
			Finger = Killer;
		}

		//Finally, null all references
		Root = null; Killer = null;
		// The list is now empty, so the count restarts at zero.
		Vehicle_Count = 0;
	}

	//Activate all vehicles in the level
	public void activateAll()
	{
		//Start from root
		Vehicle Chain = Root;

		//Activate all vehicles available
		while(Chain != null)
		{
			//Activate the vehicle
			Chain.activate();

			//Test next vehicle
			Chain = Chain.Next;
		}
	}

	//Check a point for collisions against vehicles in the level
	public Vehicle checkCollision(Vehicle Bumper, VEC3D P)
	{
		//Start at root
		Vehicle Puff = Root;
		
		//Check collisions for all vehicles
		while(Puff != null)
		{
			//If this is not the checking vehicle...
			if(Puff != Bumper)
			{
				//If there is a collision
				if(Puff.checkCollision(P, Bumper.CollisionRadius))
				{
					//Pass back the vehicle that's bumpin in heah
					return Puff;
				}
			}
			
			//Move onto next vehicle
			Puff = Puff.Next;
		}

		//If nothing has been found, return null
		return null;
	}

	//Update all of the vehicles that exist in Vector Space
	public void update(float inc, int Control, float Time)
	{
		//Update all active player
		Vehicle Puff = Root;	 
		// Only active vehicles are updated; placings are recalculated only while the game state is
		// GAMESTATE_ACTIVE.
		while(Puff != null)
		{
			//If Vehicle is active
			if(Puff.Active)
			{
				//Update it
				Puff.update(inc, Control, Time);
			}

			//Move onto next vehicle
			Puff = Puff.Next;
		}

		//Calculate placings if we're in a race
		if(Main.MainRef.GameState==GAMESTATE_ACTIVE)
			calculatePlacing();
	}


	//Sort race placings by track distance
	public void calculatePlacing()
	{
		//Set Main Counters
		Vehicle Finger = Root, Puke = Root;
		boolean Complete = false; int Place = 1;

		//No vehicles
		if(Root == null)
			return;

		//Reset placings.
		while(Finger != null)
		{
			// Places start as 1..n in list order, and add puts new vehicles at the front, so the
			// newest vehicle starts in place 1.
			Finger.Place = Place;
			Place++;

			//Move onto next vehicle on list
			Finger = Finger.Next;
		}

		//Set Main Counters
		Finger = Root; Puke = Root;

		//While not sorted
		while(!Complete)
		{
			//Set done
			Complete = true;

			//Start comparison loop
			while(Finger != null)
			{
				//While not sorted
				while(Puke != null)		
				{
					//Compare Vehicle distances
					if(
						Finger.TrackDistance > Puke.TrackDistance &&
						Puke.Place < Finger.Place && Puke != Finger)
					{
						//Switch, we're not complete
						Complete = false;
						// A vehicle further along the track but holding a worse place swaps places
						// with the other. Example: A is in place 1 at distance 10 and B is in
						// place 2 at distance 30, so B takes place 1. Passes repeat until one
						// makes no swap. Equal distances never swap, so ties keep their earlier
						// order.
						int Temp = Puke.Place;
						Puke.Place = Finger.Place;
						Finger.Place = Temp;
					}

					//Move on to next compared vehicle
					Puke = Puke.Next;
				}

				//Reset Puke Position
				Puke = Root;

				//Move on to new vehicle
				Finger = Finger.Next;
			}


			//Reset Main Position Pointers
			Puke = Root; Finger = Root;
		}
	}
	
	//Show all of the vehicles in the world
	public void showAll()
	{
		//Run through
		Vehicle Finger = Root;  
		while(Finger != null)
		{
			//Show yourself
			Finger.show();

			//Move to next vehicle
			Finger = Finger.Next;
		}
	}

	//Find out if all of the vehicles in the vehicle list are loaded & ready
	public boolean allLoaded()
	{
		//Run through the list
		Vehicle Finger = Root;
		// An empty list counts as all loaded.
		while(Finger != null)
		{
			//If there is an unloaded vehicle return false
			if(!Finger.isLoaded())
				return false;

			//Move onto next vehicle
			Finger = Finger.Next;
		}

		//If you've come this far, everybody must have been loadin ok
		return true;
	}

	
	
	//Remove Vehicle from List
	public void remove(Vehicle Pompey)
	{
		//Decrement number of vehicles
		Vehicle_Count--;

		// The count is lowered before any unlinking, even if the code below throws.
		try
		{
			//If this is the root
			if(Pompey == Root)
			{
				//Update relations if other nodes exist
				if(Pompey.Next != null)
					Pompey.Next.Last = null;

				//Update root if valid next node is available
				if(Pompey.Next!=null)
				{
					//Unhitch self from linked list
					Root = Pompey.Next;
					Root.Last = null;
				}
				else
					Root = null;

				//Unhitch Vehicle & null
				Pompey.destroy();
				Pompey = null;
			}
			//If this is not root
			else
			{
				//Hook last and next together
				if(Pompey.Last != null)
					Pompey.Last.Next = Pompey.Next;
				if(Pompey.Next != null)
					Pompey.Next.Last = Pompey.Last;
	
				//Unhitch Vehicle 
				Pompey.destroy();
				Pompey = null;
			}
		}
		catch(Exception e)
		{
			// Any exception while unlinking or destroying is shown as an alert and is not passed
			// on.
			Main.MainRef.showAlert("ERROR DELETING VEHICLE FROM LIST"); 
		}
	}
}
