/*
 * Loads an event script for one media folder and runs it. The constructor starts reading
 * script.dat and registers itself as the load listener. When the read completes, parseDescriptor
 * turns each <EVENT> block into an Event_Object in the Event_List, with its conditionals and
 * outcomes, and then sets Loaded. Callers either pass one event code to every event with
 * processEvent or step through one event per call with processEvents. After destroy the list is
 * null, so none of these may be called again.
 */
import java.util.StringTokenizer;

import wildtangent.webdriver.WTFile;
import wildtangent.webdriver.WTObject;
import wildtangent.webdriver.WTOnLoadEvent;

public class Event_Manager implements WTOnLoadEvent, Global {

	WTFile File;
	Event_List EventList;
	boolean Loaded = false;
	boolean Parsed = false;

	String Path = ""; //path in the media folder


	/**
	 * Parsing happens inside the callback, and parseDescriptor closes the file. Dropping File
	 * afterwards leaves no handle to the closed file.
	 */
	public void onLoadComplete(WTObject p_LoadedObject) 
	{				
		parseDescriptor(File);
		File = null;
	}

	/**
	 * Hands the code to each event in turn until one of them reports that processing stopped.
	 */
	public void processEvent(float p_Time, int p_EventCode, String p_Path)
	{
		EventList.updateAll(p_Time, p_EventCode, p_Path);	
	}

	public void processEvent(float p_Time, int p_EventCode, String p_StringCode, String p_Path)
	{
		EventList.updateAll(p_Time, p_EventCode, p_StringCode, p_Path);	
	}









	public Event_Manager(String p_Path)
	{
		EventList = new Event_List();
		Path = p_Path;
		// The read is not complete when the constructor returns. Events exist only after
		// onLoadComplete has run.
		File = Main.MainRef.Wt.readFile(Main.MainRef.MediaPath + Path + "/script.dat", Main.MainRef.CacheType);    
		File.setOnLoad(this);
	}
	

	public void destroy()
	{
		EventList.destroy();
		EventList = null;
	}


	/**
	 * Advances by a single event per call, passing code -1 and a null path. Returns false when
	 * that event reports that processing stopped.
	 */
	public boolean processEvents(float p_Time)
	{		
	return EventList.update(p_Time, -1, null);		
	}



	/**
	 * Becomes true once parsing ends, including when it ended early because of a malformed line.
	 */
	public boolean isLoaded()
	{
		if(Loaded)
		return true;
		else return false;
	}





	/**
	 * Reads the file line by line. Lines outside an <EVENT> block are ignored. Inside a block,
	 * tokens are split on colons, commas and spaces, so "if:Time_Equals:5" and "if Time_Equals 5"
	 * both yield if, Time_Equals and 5.
	 */
	void parseDescriptor(WTFile p_file) //loads an event file and parses it!
	{
		String Line = null;
		StringTokenizer Parser = null;
		String Token = null;

		float TEMPx = 0,TEMPy = 0,TEMPz = 0, TEMPupx = 0, TEMPupy = 0, TEMPupz = 0,TEMPprop=0;
		Event_Object TEMPEvent = null;

		float TEMPDelay = 0;

		// Set by WAIT and cleared once the delay has been applied to the outcome that follows it.
		int Delay = 0; //delay value
		int Conditional_State = 0; //conditional state
		// Counts the outcomes added to the current event. It is the index where the extra
		// per-outcome values (EventX, EventName2 and so on) are written.
		int Outcome_Count = 0; //number of outcomes set up for the current event

		int Lines = 0;

		try
		{
		while(!p_file.eof())
		{
			// These are reset only on top-level lines. The inner loop consumes a whole block, so
			// each block starts with no event, no delay and no outcomes.
			Conditional_State = 0;
			Delay = 0;
			Outcome_Count = 0;

			Line = p_file.readLine();
			Lines++;
			//parse the first token of the line
			Parser = new StringTokenizer(Line, ":, ", false);
			// Gives Token a non-null value so that a blank line fails the <EVENT> test instead of
			// throwing.
			Token = new String("");
			if(Parser.hasMoreTokens())Token = Parser.nextToken();

			if(Token.equalsIgnoreCase("<EVENT>"))
			{

				//parse the contents of this header
				while(!p_file.eof())
				{

					Line = p_file.readLine();
					Lines++;

					Parser = new StringTokenizer(Line,":, ", false);

					if(Parser.hasMoreTokens())
					{

						Token = Parser.nextToken();

						// Any token other than </EVENT> is either an "if" conditional or an
						// outcome command.
						if(!Token.equalsIgnoreCase("</EVENT>"))
						{

							//---- PARSE CONDITIONALS ----
							if(Token.equalsIgnoreCase("if"))
							{
								// Only the first "if" of a block creates the event; later "if"
								// lines add conditionals to that same event. For example, two if
								// lines followed by "SHOW door" make one event with two
								// conditionals and one outcome.
								if(Conditional_State == 0)
								{
									Conditional_State = 1; //one conditional run, this is where the event is created.
									//oddly enough, the event is created when the first conditional is found
									TEMPEvent = EventList.add(new Event_Object());
								}

								if(Parser.hasMoreTokens())
								{
									Token = Parser.nextToken();

									//now evaluate the type of conditional.

									//--- 1. NAV FLAG TRUE IS FOUND(FOR TOOLS NAV) ---
									if(Token.equalsIgnoreCase("FLAG_TRUE"))
									{

										if(Parser.hasMoreTokens())
										{
											// The flag is given as a number and parsed as a float.
											// A non-numeric flag name throws, which ends the whole
											// parse in the catch below.
											TEMPEvent.addConditional(EVENT_FLAG_TRUE, Float.valueOf(Parser.nextToken()).floatValue());
										}else
										{	
											Main.MainRef.showAlert("CONDITIONAL : MISSING NAV FLAG NAME IN " + Path + "/event.wdat" + " - Line " + Lines + "\n" + Line);											
											// This break leaves the block. The outer loop then
											// skips the block's remaining lines, since none of
											// them is <EVENT>.
											break;
										}

									}else
										//--- 2. NAV FLAG FALSE IS FOUND(FOR TOOLS NAV) ---
										if(Token.equalsIgnoreCase("FLAG_FALSE"))
										{

											if(Parser.hasMoreTokens())
											{
												TEMPEvent.addConditional(EVENT_FLAG_FALSE, Float.valueOf(Parser.nextToken()).floatValue());
											}else
											{	
												Main.MainRef.showAlert("CONDITIONAL : MISSING NAV FLAG NAME IN " + Path + "/event.wdat" + " - Line " + Lines + "\n" + Line);											
												break;
											}

										}else
											//--- 3. TIME EQUALS STRING IS FOUND ---
											if(Token.equalsIgnoreCase("Time_Equals"))
											{
												if(Parser.hasMoreTokens())
												{
													// For example, "if Time_Equals 12.5" adds
													// EVENT_TIME_EQUALS with 12.5. An unrecognised
													// conditional type matches no branch and adds
													// nothing.
													TEMPEvent.addConditional(EVENT_TIME_EQUALS, Float.valueOf(Parser.nextToken()).floatValue());
												}else
												{	
													Main.MainRef.showAlert("CONDITIONAL : MISSING TIME VALUE IN " + Path + "/event.wdat" + " - Line " + Lines + "\n" + Line);											
													break;
												}
											}



								}else 
								{
									Main.MainRef.showAlert("MALFORMED IF STATEMENT IN " + Path + "/event.wdat" + " - Line " + Lines + "\n"+ Line);									
									// Only this line is dropped; the rest of the block is still
									// parsed.
									continue; //error!
								}

								//--- outcome is found ---
							} else 
							{

								//AN OUTCOME NEEDS AT LEAST ONE CONDITIONAL BEFORE IT
								if(Conditional_State == 0)
								{
									// An outcome before any "if" has no event to attach to, so the
									// rest of the block is abandoned.
									Main.MainRef.showAlert("MISSING CONDITIONALS IN " + Path + "/event.wdat" + " - Line " + Lines + "\n" + Line);
									break;
								}



								//WAIT OUTCOMES ARE FIRST TO BE PARSED, THEY BECOME ACTIONS LATER ON

								if(Token.equalsIgnoreCase("WAIT"))
								{
									// countTokens counts only what remains after WAIT. "WAIT 2.5
									// SHOW door" leaves three tokens: 2.5 is the delay, and SHOW
									// replaces Token so the checks below parse it as a normal
									// outcome.
									if(Parser.countTokens() >= 2) //must have at least 2 tokens in the command
									{
										String DelayToken = Parser.nextToken(); //the next token is the time value
										Token = Parser.nextToken(); // the token after that is the command!
										Delay = 1;
										TEMPDelay = Float.valueOf(DelayToken);
									}else
									{
										Main.MainRef.showAlert("OUTCOME : MISSING DATA IN " + Path + "/event.wdat" + " - Line " + Lines + "\n" + Line);
										break;
									}
								}//WAIT - END



								// These are separate ifs, not else-ifs, so a WAIT line falls
								// through to the command it wraps.
								if(Token.equalsIgnoreCase("HIDE"))
								{
									if(Parser.hasMoreTokens())
									{

										TEMPEvent.setOutcome(EVENT_DO_HIDE, Parser.nextToken());
										Outcome_Count++;

									}else
									{
										Main.MainRef.showAlert("OUTCOME : MISSING SHIP NAME IN " + Path + "/event.wdat" + " - Line " + Lines + "\n" + Line);
										break;
									}
								}//HIDE - END											             


								// PERMANENT sets a flag on the event and does not count as an
								// outcome.
								if(Token.equalsIgnoreCase("PERMANENT"))
								{		
									TEMPEvent.Permanent = true;
								}//PERMANENT - END										


								if(Token.equalsIgnoreCase("SHOW"))
								{
									if(Parser.hasMoreTokens())
									{

										TEMPEvent.setOutcome(EVENT_DO_SHOW, Parser.nextToken());
										Outcome_Count++;

									}else
									{
										Main.MainRef.showAlert("OUTCOME : MISSING SHIP NAME IN " + Path + "/event.wdat" + " - Line " + Lines + "\n" + Line);
										break;
									}
								}//SHOW - END






								if(Token.equalsIgnoreCase("ANIMATE"))
								{
									if(Parser.countTokens() >= 3)
									{


										String Token2 = Parser.nextToken();
										String Token3 = Parser.nextToken();
										// The third value is parsed as a float and truncated, so
										// "2.9" becomes type 2. It is stored in EventX for this
										// outcome slot.
										int Type = Float.valueOf(Parser.nextToken()).intValue();

										TEMPEvent.setOutcome(EVENT_DO_ANIMATE, Token2);												
										
										TEMPEvent.EventName2[Outcome_Count] = Token3;																				
										TEMPEvent.EventX[Outcome_Count] = Type;
										Outcome_Count++;

									}else
									{
										Main.MainRef.showAlert("OUTCOME : MISSING SHIP NAME IN " + Path + "/event.wdat" + " - Line " + Lines + "\n" + Line);
										break;
									}

								}//ANIMATE - END

							
								
								
								if(Token.equalsIgnoreCase("QUAKE"))
								{
									// One number, the quake value, is read as a float.
									if(Parser.countTokens() >= 1)
									{

										TEMPEvent.setOutcome(EVENT_DO_QUAKE, Float.valueOf(Parser.nextToken()).floatValue());
										Outcome_Count++;

									}else
									{
										Main.MainRef.showAlert("OUTCOME : MISSING DATA IN " + Path + "/event.wdat" + " - Line " + Lines + "\n" + Line);
										break;
									}

								}//QUAKE - END

								



								if(Token.equalsIgnoreCase("CONSTANTROTATE"))
								{
									// Needs a name and four numbers. The first three go to EventX,
									// EventY and EventZ, and the fourth to EventUpX.
									if(Parser.countTokens() >= 5)
									{

										String Token2 = Parser.nextToken(); //name
										String Token3 = Parser.nextToken();
										String Token4 = Parser.nextToken();
										String Token5 = Parser.nextToken();
										String Token6 = Parser.nextToken();
										TEMPx = Float.valueOf(Token3);
										TEMPy = Float.valueOf(Token4);
										TEMPz = Float.valueOf(Token5);
										TEMPupx = Float.valueOf(Token6);
										TEMPEvent.setOutcome(EVENT_DO_CONSTANTROTATE, Token2);
										TEMPEvent.EventX[Outcome_Count] = TEMPx;
										TEMPEvent.EventY[Outcome_Count] = TEMPy;
										TEMPEvent.EventZ[Outcome_Count] = TEMPz;
										TEMPEvent.EventUpX[Outcome_Count] = TEMPupx;
										Outcome_Count++;

									}else
									{
										Main.MainRef.showAlert("OUTCOME : MISSING DATA IN " + Path + "/event.wdat" + " - Line " + Lines + "\n" + Line);
										break;
									}

								}//CONSTANTROTATE - END

								if(Token.equalsIgnoreCase("PLAYSOUND"))
								{
									if(Parser.countTokens() >= 3)
									{

										String Name = Parser.nextToken(); //the next token is the name of the sound
										String Token2 = Parser.nextToken();
										String Token3 = Parser.nextToken();

										TEMPx = Float.valueOf(Token2);										
										TEMPy = Float.valueOf(Token3);																
										// A sound name followed by two numbers, stored in EventX
										// and EventY.
										TEMPEvent.setOutcomeSound(EVENT_DO_PLAY_SOUND, Name);
										TEMPEvent.EventX[Outcome_Count] = TEMPx;
										TEMPEvent.EventY[Outcome_Count] = TEMPy;
										
										Outcome_Count++;


									}else
									{
										Main.MainRef.showAlert("OUTCOME : MISSING DATA IN " + Path + "/event.wdat" + " - Line " + Lines + "\n" + Line);
										break;
									}
								}//SOUND - END


								if(Token.equalsIgnoreCase("POSITIONALAUDIO"))
								{
									// Needs a sound name and seven numbers. They fill EventX,
									// EventY, EventZ, EventUpX, EventUpY, EventUpZ and
									// EventProperty, in that order.
									if(Parser.countTokens() >= 8)
									{

										String Name = Parser.nextToken(); //the next token is the name of the sound
										String Token2 = Parser.nextToken();
										String Token3 = Parser.nextToken();
										String Token4 = Parser.nextToken();
										String Token5 = Parser.nextToken();
										String Token6 = Parser.nextToken();
										String Token7 = Parser.nextToken();
										String Token8 = Parser.nextToken();

										TEMPx = Float.valueOf(Token2);										
										TEMPy = Float.valueOf(Token3);										
										TEMPz = Float.valueOf(Token4);										
										TEMPupx = Float.valueOf(Token5);
										TEMPupy = Float.valueOf(Token6);										
										TEMPupz = Float.valueOf(Token7);										
										TEMPprop = Float.valueOf(Token8);

										TEMPEvent.setOutcomeSound(EVENT_DO_POSITIONALAUDIO, Name);
										TEMPEvent.EventX[Outcome_Count] = TEMPx;
										TEMPEvent.EventY[Outcome_Count] = TEMPy;
										TEMPEvent.EventZ[Outcome_Count] = TEMPz;
										TEMPEvent.EventUpX[Outcome_Count] = TEMPupx;
										TEMPEvent.EventUpY[Outcome_Count] = TEMPupy;
										TEMPEvent.EventUpZ[Outcome_Count] = TEMPupz;
										TEMPEvent.EventProperty[Outcome_Count] = TEMPprop;
										Outcome_Count++;


									}else
									{
										Main.MainRef.showAlert("OUTCOME : MISSING DATA IN " + Path + "/event.wdat" + " - Line " + Lines + "\n" + Line);
										break;
									}
								}//POSITIONALAUDIO - END


								if(Token.equalsIgnoreCase("STOPSOUND"))
								{
									if(Parser.countTokens() >= 1)
									{

										TEMPEvent.setOutcomeSound(EVENT_DO_STOP_SOUND, Parser.nextToken());
										Outcome_Count++;

									}else
									{
										Main.MainRef.showAlert("OUTCOME : MISSING DATA IN " + Path + "/event.wdat" + " - Line " + Lines + "\n" + Line);
										break;
									}

								}//SOUNDSTOP - END




								if(Token.equalsIgnoreCase("TRUE_FLAG"))
								{
									if(Parser.countTokens() >= 1)
									{
										// The flag number is truncated to an int, so "3.0" sets
										// flag 3.
										TEMPEvent.setOutcome(EVENT_DO_TRUE_FLAG, Float.valueOf(Parser.nextToken()).intValue());
										Outcome_Count++;
									}else
									{
										Main.MainRef.showAlert("OUTCOME : MISSING NAV FLAG IN " + Path + "/event.wdat" + " - Line " + Lines + "\n" + Line);
										break;
									}

								}//FLAGTRUE - END





								if(Token.equalsIgnoreCase("FALSE_FLAG"))
								{
									if(Parser.countTokens() >= 1)
									{
										TEMPEvent.setOutcome(EVENT_DO_FALSE_FLAG, Float.valueOf(Parser.nextToken()).intValue());
										Outcome_Count++;
									}else
									{
										Main.MainRef.showAlert("OUTCOME : MISSING NAV FLAG IN " + Path + "/event.wdat" + " - Line " + Lines + "\n" + Line);
										break;
									}

								}//FLAGFALSE - END





								///--------------------------------------------------------------
								//	APPLY ANY NECESSARY DELAY ONCE THE OUTCOME SETUP IS DONE
								//----------------------------------------------------------------
								if(Delay != 0)
								{
									// The delay goes to the outcome just added, at index
									// Outcome_Count - 1. For "WAIT 2.5 SHOW door" that is index 0,
									// delayed by 2.5.
									TEMPEvent.delayEvent(Outcome_Count - 1, TEMPDelay);
									Delay = 0;									

								}//DELAY -END






							}
						} else 
						{
							// </EVENT> ends the block and control returns to the outer loop to
							// look for the next block.
							break; //</EVENT>
						}


					}else {
						// A blank line inside a block only raises an alert, and reading continues
						// with the next line.
						Main.MainRef.showAlert("MALFORMED EVENT IN " + Path + "/event.wdat" + " - Line " + Lines + "\n" + Line);							
					}
				}

			}//  EVENT - END

		

		}
		}
		catch(RuntimeException e) //a malformed number or a missing value: the rest of the file is not read
		{
			// A bad number or missing token thrown from any branch stops reading the file. Events
			// created before the error stay in the list.
			Main.MainRef.showAlert("MALFORMED EVENT IN " + Path + "/event.wdat" + " - Line " + Lines + "\n" + Line);
		}
		
		
		Parser = null;
		// This also runs after an error, so the file is always closed and Loaded is always set
		// once parsing ends.
		p_file.close();
		p_file = null;
		Loaded = true;

	}















}
