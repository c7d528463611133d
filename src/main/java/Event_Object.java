/*
 * Holds one scripted track event: up to nine conditions and up to forty outcomes, kept in parallel
 * arrays indexed by slot. Callers fill the conditions with addConditional and the outcomes with
 * setOutcome or setOutcomeSound, and may turn a filled outcome slot into a wait with delayEvent.
 * process ANDs every condition against the given time and the active track's Flags. When all of
 * them hold, processEvent runs the outcomes in slot order and then removes the object from the
 * track's event list unless Permanent is set. A wait outcome spawns a new one-outcome Event_Object
 * that fires the saved outcome later.
 */
import wildtangent.webdriver.WTVector3D;

public class Event_Object implements Global
{
	Event_Object Next;
	Event_Object Last;
	/**
	 * Indexed by outcome slot like EventType. setOutcomeSound fills it, and play or stop outcomes
	 * clear their slot after use unless Permanent.
	 */
	Media_Object_Sound[] AudioReference = new Media_Object_Sound[40];
	/**
	 * Sound saved by delayEvent for its slot; the spawned event receives it in slot 0.
	 */
	Media_Object_Sound[] DelayAudioReference = new Media_Object_Sound[40];

	/**
	 * When true, the object stays in the event list after firing and keeps its sound references,
	 * so it can fire on every later process call whose conditions hold.
	 */
	boolean Permanent = false;

	//conditions for event to occur
	int Conditionals = 0;
	/**
	 * process acts only on EVENT_TIME_EQUALS, EVENT_FLAG_FALSE and EVENT_FLAG_TRUE; any other code
	 * leaves the condition counted as met.
	 */
	int[] ConditionalProperty; //what is being checked
	/**
	 * For a time condition this is the game time to reach; for a flag condition it is truncated to
	 * an int index into Flags.
	 */
	float[] ConditionalValue;
	String[] ConditionalName;
	String[] ConditionalName2;

	//consequences of event
	int Events = 0;
	/**
	 * Outcome code per slot. The matching EventName, EventValue, EventProperty and coordinate
	 * arrays hold its arguments, and which ones are read depends on the code in processEvent.
	 */
	int[] EventType;
	String[] EventName;
	String[] EventName2;
	int[] EventValue;
	float[] EventProperty;
	float[] EventX;
	float[] EventY;
	float[] EventZ;
	float[] EventUpX;
	float[] EventUpY;
	float[] EventUpZ;

	/**
	 * Copy of one outcome slot, made by delayEvent and read only by the EVENT_DO_WAIT branch.
	 */
	int[] DelayEventType;
	String[] DelayEventName;
	String[] DelayEventName2;
	int[] DelayEventValue;
	float[] DelayEventProperty;
	float[] DelayEventX;
	float[] DelayEventY;
	float[] DelayEventZ;
	float[] DelayEventUpX;
	float[] DelayEventUpY;
	float[] DelayEventUpZ;

	boolean Loaded = false;

	WTVector3D TempVector;

	//------------
	//CONSTRUCTOR
	//------------
	public Event_Object()
	{
		//set size
		ConditionalProperty = new int[10];
		ConditionalValue = new float[10];
		ConditionalName = new String[10];
		ConditionalName2 = new String[10];

		Conditionals = 0;

		EventType = new int[40];
		EventName = new String[40];
		EventName2 = new String[40];
		EventValue = new int[40];
		EventProperty = new float[40];
		EventX = new float[40];
		EventY = new float[40];
		EventZ = new float[40];
		EventUpX = new float[40];
		EventUpY = new float[40];
		EventUpZ = new float[40];

		DelayEventType = new int[40];
		DelayEventName = new String[40];
		DelayEventName2 = new String[40];
		DelayEventValue = new int[40];
		DelayEventProperty = new float[40];
		DelayEventX = new float[40];
		DelayEventY = new float[40];
		DelayEventZ = new float[40];
		DelayEventUpX = new float[40];
		DelayEventUpY = new float[40];
		DelayEventUpZ = new float[40];

		Events = 0;
	}

	//----------
	//DESTROY
	//----------
	public void destroy()
	{
	}

	//----------
	//ADD
	//----------

	public void addConditional(int PropertyIn, float ValueIn)
	{
		// The arrays have ten slots, but the limit of 9 means index 9 is never filled. A tenth
		// condition only raises the alert and is dropped.
		if(Conditionals < 9)
		{
			ConditionalProperty[Conditionals] = PropertyIn;
			ConditionalValue[Conditionals] = ValueIn;
			++Conditionals;
		}
		else
		{
			Main.MainRef.showAlert("CONDITIONAL OVERFLOW");
		}
	}

	public void addConditional(int PropertyIn)
	{
		if(Conditionals < 9)
		{
			ConditionalProperty[Conditionals] = PropertyIn;
			++Conditionals;
		}
		else
		{
			Main.MainRef.showAlert("CONDITIONAL OVERFLOW");
		}
	}

	public void addConditional(int PropertyIn, String FileNameIn)
	{
		if(Conditionals < 9)
		{
			ConditionalProperty[Conditionals] = PropertyIn;
			ConditionalName[Conditionals] = FileNameIn;
			++Conditionals;
		}
		else
		{
			Main.MainRef.showAlert("CONDITIONAL OVERFLOW");
		}
	}

	public void addConditional(int PropertyIn, String FileNameIn, float ValueIn)
	{
		if(Conditionals < 9)
		{
			ConditionalProperty[Conditionals] = PropertyIn;
			ConditionalName[Conditionals] = FileNameIn;
			ConditionalValue[Conditionals] = ValueIn;
			++Conditionals;
		}
		else
		{
			Main.MainRef.showAlert("CONDITIONAL OVERFLOW");
		}
	}

	public void addConditional(int PropertyIn, String FileNameIn1, String FileNameIn2, float ValueIn)
	{
		if(Conditionals < 9)
		{
			ConditionalProperty[Conditionals] = PropertyIn;
			ConditionalName[Conditionals] = FileNameIn1;
			ConditionalName2[Conditionals] = FileNameIn2;
			ConditionalValue[Conditionals] = ValueIn;
			++Conditionals;
		}
		else
		{
			Main.MainRef.showAlert("CONDITIONAL OVERFLOW");
		}
	}

	public void addConditional(int PropertyIn, String FileNameIn1, String FileNameIn2)
	{
		if(Conditionals < 9)
		{
			ConditionalProperty[Conditionals] = PropertyIn;
			ConditionalName[Conditionals] = FileNameIn1;
			ConditionalName2[Conditionals] = FileNameIn2;
			++Conditionals;
		}
		else
		{
			Main.MainRef.showAlert("CONDITIONAL OVERFLOW");
		}
	}
	//----------
	//ADD EVENT
	//----------

	public void setOutcome(int PropertyIn)
	{
		// No bounds check here: a 41st outcome indexes past the forty-slot arrays and throws
		// ArrayIndexOutOfBoundsException.
		EventType[Events] = PropertyIn;

		++Events;
	}

	public void setOutcomeSound(int PropertyIn, String FileNameIn)
	{
		EventType[Events] = PropertyIn;

		//allocate sound
		if(!(FileNameIn.equalsIgnoreCase("NONE")))
		{
			AudioReference[Events] = (Media_Object_Sound)Main.MainRef.MediaList.add(new Media_Object_Sound(FileNameIn), false, false);
		}

		++Events;
	}

	public void setOutcome(int PropertyIn, String FileNameIn)
	{
		EventType[Events] = PropertyIn;
		EventName[Events] = FileNameIn;

		++Events;
	}

	public void setOutcome(int PropertyIn, int ValueIn)
	{
		EventType[Events] = PropertyIn;
		EventValue[Events] = ValueIn;

		++Events;
	}

	public void setOutcome(int PropertyIn, float ValueIn)
	{
		EventType[Events] = PropertyIn;
		EventProperty[Events] = ValueIn;

		++Events;
	}

	//-----
	//DELAY AN EVENT
	//-----------
	public void delayEvent(int EventIn, float DelayIn)
	{
		// EventIn must be an already filled slot. Every argument is copied before the slot is
		// overwritten, because EventProperty and EventType are reused below for the wait.
		DelayAudioReference[EventIn] = AudioReference[EventIn];

		DelayEventName[EventIn] = EventName[EventIn];
		DelayEventName2[EventIn] = EventName2[EventIn];
		DelayEventValue[EventIn] = EventValue[EventIn];
		DelayEventProperty[EventIn] = EventProperty[EventIn];
		DelayEventX[EventIn] = EventX[EventIn];
		DelayEventY[EventIn] = EventY[EventIn];
		DelayEventZ[EventIn] = EventZ[EventIn];
		DelayEventUpX[EventIn] = EventUpX[EventIn];
		DelayEventUpY[EventIn] = EventUpY[EventIn];
		DelayEventUpZ[EventIn]= EventUpZ[EventIn];
		DelayEventType[EventIn] = EventType[EventIn];

		// The delay is added to GameTime when the wait fires. For example, GameTime 12.0 with a
		// delay of 2.5 gives a spawned event whose condition is time >= 14.5.
		EventProperty[EventIn] = DelayIn;

		EventType[EventIn] = EVENT_DO_WAIT;
	}

	//--------------
	//PROCESS EVENT
	//--------------
	public boolean process(float TimeIn, int TypeIn, String NameIn)
	{
		// Neither name argument is read by the conditions, so passing null changes nothing.
		return(process(TimeIn, TypeIn, NameIn, null));
	}

	public boolean process(float TimeIn, int TypeIn, String NameIn, String NameIn2)
	{
		// Starts as met and drops to 0 on any failing condition, so with zero conditions the event
		// fires on the first call.
		int Fulfilled = 1;

		for(int ConditionalLoop = 0; ConditionalLoop < Conditionals; ++ConditionalLoop)
		{
			switch(ConditionalProperty[ConditionalLoop])
			{
				case EVENT_TIME_EQUALS:
					// Uses >= rather than equality, so a frame that jumps past the target time
					// still fires the event.
					if(!(TimeIn >= ConditionalValue[ConditionalLoop]))
					{
						Fulfilled = 0;
					}
					break;

				case EVENT_FLAG_FALSE:
					if(Main.MainRef.ActiveTrack.Flags[(int)(ConditionalValue[ConditionalLoop])])
					{
						Fulfilled = 0;
					}
					break;

				case EVENT_FLAG_TRUE:
					if(!(Main.MainRef.ActiveTrack.Flags[(int)(ConditionalValue[ConditionalLoop])]))
					{
						Fulfilled = 0;
					}
					break;
			}
		}

		//event occurs
		if(Fulfilled != 0)
		{
			return(processEvent());
		}

		// Returns true whether or not the event fired, so callers cannot use the result to tell
		// the two cases apart.
		return(true);
	}

	//-------------
	//PROCESSEVENT
	//---------------
	boolean processEvent()
	{
		Track_Object Temp;

		for(int EventLoop = 0; EventLoop < Events; ++EventLoop)
		{
			switch(EventType[EventLoop])
			{
				case EVENT_DO_HIDE:
					Temp = Main.MainRef.ActiveTrack.TrackBlocks.getByName(EventName[EventLoop]);
					if(Temp != null)
					{
						Temp.hide();
						Temp = null;
					}
					break;

				case EVENT_DO_SHOW:
					Temp = Main.MainRef.ActiveTrack.TrackBlocks.getByName(EventName[EventLoop]);
					if(Temp != null)
					{
						Temp.show();
						Temp = null;
					}
					break;

				case EVENT_DO_WAIT:
					// The spawned event has one condition and one outcome in slot 0. It is not
					// Permanent, so it removes itself after its single firing.
					Event_Object TempEvent = Main.MainRef.ActiveTrack.EventManager.EventList.add(new Event_Object());

					TempEvent.addConditional(EVENT_TIME_EQUALS, (Main.MainRef.ActiveTrack.GameTime + EventProperty[EventLoop]));
					// This sets EventType[0] and Events to 1. The saved arguments are then written
					// into slot 0 to match.
					TempEvent.setOutcome(DelayEventType[EventLoop]);

					//copy old variables
					TempEvent.AudioReference[0] = DelayAudioReference[EventLoop];
					TempEvent.EventName[0] = DelayEventName[EventLoop];
					TempEvent.EventName2[0] = DelayEventName2[EventLoop];
					TempEvent.EventValue[0] = DelayEventValue[EventLoop];
					TempEvent.EventProperty[0] = DelayEventProperty[EventLoop];
					TempEvent.EventX[0] = DelayEventX[EventLoop];
					TempEvent.EventY[0] = DelayEventY[EventLoop];
					TempEvent.EventZ[0] = DelayEventZ[EventLoop];
					TempEvent.EventUpX[0] = DelayEventUpX[EventLoop];
					TempEvent.EventUpY[0] = DelayEventUpY[EventLoop];
					TempEvent.EventUpZ[0] = DelayEventUpZ[EventLoop];
					break;

				case EVENT_DO_CONSTANTROTATE:
					Temp = Main.MainRef.ActiveTrack.TrackBlocks.getByName(EventName[EventLoop]);
					if(Temp != null)
					{
						// EventUpX is passed as the fourth argument, so a rotate outcome uses four
						// of the numeric arrays.
						Temp.Actor.Model.setConstantRotation(EventX[EventLoop], EventY[EventLoop], EventZ[EventLoop], EventUpX[EventLoop]);
						Temp = null;
					}
					break;

				case EVENT_DO_TRUE_FLAG:
					// EventValue is the flag index. An index outside Flags throws at this point.
					Main.MainRef.ActiveTrack.Flags[EventValue[EventLoop]] = true;
					break;

				case EVENT_DO_FALSE_FLAG:
					Main.MainRef.ActiveTrack.Flags[EventValue[EventLoop]] = false;
					break;

				case EVENT_DO_PLAY_SOUND:
					boolean Looping = false;
					// Any nonzero EventX means the sound loops. EventY is truncated to the volume,
					// so 80.7 gives 80.
					if(EventX[EventLoop] != 0.0f)
					{
						Looping = true;
					}

					int Volume = (int)(EventY[EventLoop]);

					if(AudioReference[EventLoop] != null) AudioReference[EventLoop].play(Looping, Volume);
					// Clearing the reference means a non-permanent event cannot replay or stop
					// this sound again.
					if(!(Permanent)) AudioReference[EventLoop] = null;
					break;

				case EVENT_DO_STOP_SOUND:
					if(AudioReference[EventLoop] != null) AudioReference[EventLoop].stop();
					if(!(Permanent)) AudioReference[EventLoop] = null;
					break;

				case EVENT_DO_ANIMATE:
					Temp = Main.MainRef.ActiveTrack.TrackBlocks.getByName(EventName[EventLoop]);
					if(Temp != null)
					{
						Temp.Actor.Model.playMotion(EventName2[EventLoop], (int)(EventX[EventLoop]));
						Temp = null;
					}
					break;

				case EVENT_DO_POSITIONALAUDIO:
					boolean Repeat = false;
					if(EventUpX[EventLoop] != 0.0f)
					{
						Repeat = true;
					}
					// The arguments map as follows: EventUpY truncated to an int, then the sound,
					// EventX, EventY and EventZ, then EventUpZ, then Repeat taken from whether
					// EventUpX is nonzero, then EventProperty.
					Main.MainRef.ActiveTrack.ActivityList.add(new Activity_Object(ACTIVITY_POSITIONALAUDIO, (int)(EventUpY[EventLoop]),
																		AudioReference[EventLoop], EventX[EventLoop], EventY[EventLoop], EventZ[EventLoop],
																		EventUpZ[EventLoop], Repeat, EventProperty[EventLoop]));
					break;

				case EVENT_DO_QUAKE:
					Main.MainRef.camera.cameraShock(EventProperty[EventLoop]);
					break;
			}
		}

		// Removal comes after the loop, so every outcome in this call runs before the object
		// leaves the list.
		if(!(Permanent))
		{
			Main.MainRef.ActiveTrack.EventManager.EventList.remove(this);
		}

		return(true);
	}
}
