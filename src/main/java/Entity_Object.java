import java.util.StringTokenizer;

import wildtangent.webdriver.WTFile;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTObject;
import wildtangent.webdriver.WTOnLoadEvent;
import wildtangent.webdriver.WTStage;

/**
 * A base class for common in game entities.
 * All entities are containers and must be attached explicitly to visible
 * in-game objects.
 */
public class Entity_Object implements WTOnLoadEvent
{

   // File Input Stream
   WTFile File;

   //////////////////////////////////////////////////////////////
   // M = Pertinent to entity type (Maintained by sub classes) //
   // C = Pertinent to all entities (Maintained by base class) //
   //////////////////////////////////////////////////////////////

   // C A shared position vector
   //
   public static final VEC3D ScreenPosition = new VEC3D();

   // C Link lists
   /////////////

   // Next object (main list)
   Entity_Object Next;

   // Last object (main list)
   Entity_Object Last;

   // C Object ancestry link
   ///////////////////////////////////////////////

   // The parent object of this object
   Entity_Object Parent;

   // C Activation status
   ///////////////////////////////////////////////

   // Is this object active
   boolean Active = false;

   // C Active Entity Reference
   ///////////////////////////////////////////////

   // Reference to active object
   Entity_Ref[] ActiveRef;

   // Number of active object references
   int ActiveRefs = 0;

   // C Related entities
   ///////////////////////////////////////////////

   // Object list of sub objects
   Entity_List SubObjects;

   // C WebDriver container group
   ///////////////////////////////////////////////

   // Container group
   WTGroup Group;

   // Container within group
   WTGroup Container;

   // C Sub object reference
   ///////////////////////////////////////////////

   // Model reference
   Media_Object ModelReference;

   // Texture reference
   Media_Object TextureReference;

   // M Type of object (-1 if base class)
   //
   int Type = -1;

   // C Load status
   //
   boolean Loaded = false;

   // C Parse status
   //
   boolean Parsing = false;

   // C Visible
   //
   boolean Visible = false;

   // C Actor flag
   //
   boolean ActorCreated = false;

   // C Model flag
   //
   boolean ModelCreated = false;

   // C Texture flag
   //
   boolean TextureCreated = false;

   // C Skybox flag
   //
   boolean SkyboxCreated = false;

   // C X position
   //
   float X = 0.0f;
   /**
    * X, Y, Z hold the position from the first nonzero POSITION line. parseDescriptor ends by
    * placing Group there, so without such a line the group sits at 0, 0, 0.
    */
   float Y = 0.0f;
   float Z = 0.0f;
   float LocalX = 0.0f;
   float LocalY = 0.0f;
   float LocalZ = 0.0f;

   // C Object path name
   //
   String Path = "";

   // C Local forward vector
   //
   VEC3D Forward = new VEC3D();

   // C Local up vector
   //
   VEC3D Up = new VEC3D();

   // C Local right vector
   //
   VEC3D Right = new VEC3D();

   /**
    * Stores heading and up and derives Right = Up x Forward. Inputs are not normalised, so Right's
    * length is |Up| * |Forward| * sin(angle between them). For example, Forward (0, 0, 1) and Up
    * (0, 1, 0) give Right (1, 0, 0).
    */
   public void fillOrientation(float X, float Y, float Z, float PI, float PJ, float PK)
   {

      // Inside this method X, Y, Z are the heading parameters, not the position fields, which stay
      // unchanged.
      Forward.fill(X, Y, Z);
      Up.fill(PI, PJ, PK);

      // Right vector is the cross product of up and forward
      Right.X = Up.Y * Forward.Z - Up.Z * Forward.Y;
      Right.Y = Up.Z * Forward.X - Up.X * Forward.Z;
      Right.Z = Up.X * Forward.Y - Up.Y * Forward.X;
   }

   /**
    * The base class ignores the load event. Loaded becomes true only in parseDescriptor or for a
    * "null" path.
    */
   public void onLoadComplete(WTObject Object)
   {
      // No action in the base class
   }

   // Constructor
   public Entity_Object(Entity_Object Parent, String Path)
   {
      // Path must not be null. The string "null", in any case, marks an entity with no descriptor
      // file, and a null reference would throw at the check below.
      this.Path = Path;

      // Allocate active entity pointer array
      ActiveRef = new Entity_Ref[10];

      // Allocate subobject list
      SubObjects = new Entity_List();
    
      // Create container
      Group = Main.MainRef.Wt.createGroup();

      // With collision mask 0, the container group itself takes part in no collision. The model
      // containers created by the parser get the same mask.
      Group.setCollisionMask(0);

      // Without a parent, nothing here attaches the group, and Visible stays false.
      if (Parent != null)
      {
         // Attach group
         Parent.Group.addObject(Group);

         this.Parent = Parent;

         Visible = true;
      }

      if (!Path.equalsIgnoreCase("null"))
      {
         // The descriptor is read from MediaPath + Path + "/object.dat"; for example, Path "ship"
         // gives MediaPath + "ship/object.dat".
         File = Main.MainRef.Wt.readFile(Main.MainRef.MediaPath + Path + "/object.dat", Main.MainRef.CacheType);

         File.setOnLoad(this);
      }
      else
      {
         // With nothing to read, isLoaded then depends only on the subobjects.
         Loaded = true;
      }
   }

   // Load complete method
   public void loadComplete(String s)
   {
   }

   // Hide method
   public void hide()
   {
      // No action in the base class
   }

   // Destroy method
   public void destroy()
   {
      // Set parent nill
      Parent = null;

      // Set local scale back to normal
      if (Container != null)
      {
         Container.setAbsoluteScale(1.0f, 1.0f, 1.0f);
      }

      // Release active reference list if not empty
      if (ActiveRefs > 0)
      {
         // Only the first ActiveRefs slots of ActiveRef are in use, and each is taken off the
         // global active list. destroy can run once only: afterwards ActiveRef and SubObjects are
         // null, and a second call would throw.
         for (int i = 0; i < ActiveRefs; i++)
         {
            // Remove from main active list
            Main.MainRef.EntityListActive.remove(ActiveRef[i]);

            // Clear array entry
            ActiveRef[i] = null;
         }
      }

      // Free active reference list
      ActiveRef = null;

      // Destroy subobject list
      SubObjects.destroy();

      // Destroy subobject list pointer
      SubObjects = null;

      // Detach container group
      if (ModelCreated)
      {
         // Model containers (MODEL, MODEL_UNIQUE, PLANE) and actor containers (ACTOR) are both
         // children of Group, and each is removed in its matching branch.
         Group.removeObject(Container);

         if (TextureCreated)
         {
            Container.detach();
         }
      }

      // Detach container group
      if (ActorCreated)
      {
         Group.removeObject(Container);
      }

      // Remove model reference if non-nil
      if (ModelReference != null)
      {
         // ModelReference holds the model or the actor created by the descriptor, and it is
         // released from the shared MediaList here.
         Main.MainRef.MediaList.remove(ModelReference);
      }

      // Nill Model References
      ModelReference = null;
      TextureReference = null;

      // Detach group from parent
      // Get the object's owner if possible and
      // remove it from that list.
      WTObject ObjectOwner = Group.getOwner();

      // Only stage (8194) and group (54) owners are handled, matching the casts below; any other
      // owner type leaves Group attached. The local Type here hides the entity's Type field.
      if (ObjectOwner != null)
      {
         int Type = ObjectOwner.getObjectType();

         // Owner is a stage
         if (Type == 8194)
         {
            ((WTStage) Group.getOwner()).removeObject(Group);
         }
         // Owner is a group
         else if (Type == 54)
         {
            ((WTGroup) Group.getOwner()).removeObject(Group);
         }
      }
   }

   // Time slice update
   public void updateTimeSlice(float TimeSlice)
   {
      // No action in the base class
   }

   // Load state method
   boolean isLoaded()
   {
      // Not loaded if not flagged as loaded
      if (!Loaded)
      {
         // Loaded stays false until the descriptor has been parsed, unless Path was "null".
         return false;
      }

      // If subobject list not empty and not loaded then this object is not
      // loaded
      if (!SubObjects.allLoaded())
      {
         // Subobjects from OBJECT_STANDARD and OBJECT_DECAL lines read their own descriptors. This
         // object counts as loaded only once all of them have loaded.
         return false;
      }

      // Return true if no test failed
      return true;
   }

   // Object descriptor parse method
   void parseDescriptor(String Contents)
   {

      // Data input temporary Float values
      float TempFloat1 = 0.0f;
      float TempFloat2 = 0.0f;
      float TempFloat3 = 0.0f;
      float TempFloat4 = 0.0f;
      float TempFloat5 = 0.0f;
      float TempFloat6 = 0.0f;

      // Data input temporary Integer values
      int TempInt1 = 0;
      int TempInt2 = 0;
      int TempInt3 = 0;

      // True if a subobject in called for
      boolean FoundSubobject = false;

      // Text line counter
      int Line = 1;

      // Break file by line feeds (kept as tokens, so that blank lines are counted too)
      StringTokenizer File = new StringTokenizer(Contents, "\n", true);

      // Loop until EOF
      while (File.hasMoreTokens())
      {
         String LineText = File.nextToken();

         // Set tokens for proper format check (a line feed alone is a blank line)
         StringTokenizer Entry = new StringTokenizer(LineText, ": ,\n");

         // Not a blank line
         if (Entry.hasMoreTokens())
         {
            // Check type id
            String Command = Entry.nextToken();

            // MODEL command (Model loaded maintaining sprite animation info)
            //
            if ((Command.equalsIgnoreCase("<MODEL>")) && (!ModelCreated))
            {
               // Check if there are more tokens
               if (Entry.hasMoreTokens())
               {
                  // Assemble path
                  String EntryPath = Entry.nextToken();

                  // Allocate object as a shared resourse (when available)
                  ModelReference = Main.MainRef.MediaList.add(new Media_Object_Model(EntryPath, false), false, false);

                  // Sprite properties are now set
                  ModelCreated = true;

                  // Create container for Sprite
                  Container = Main.MainRef.Wt.createGroup();

                  // Attach sprite to Container
                  Container.attach(((Media_Object_Model) ModelReference).Model);

                  Container.setCollisionMask(0);

                  // Attach container to group
                  Group.addObject(Container);
               }
               else
               {
                  // A missing path only alerts, and parsing goes on. Only the first MODEL,
                  // MODEL_UNIQUE or PLANE line takes effect: once ModelCreated is set, such lines
                  // match no branch and are skipped without an alert.
                  Main.MainRef.showAlert("MISSING PATH IN " + Path + "/object.wdat" + " - Line " + Line);
               }
            }

            // MODEL_UNIQUE command (Model loaded maintaining sprite animation info)
            //
            if ((Command.equalsIgnoreCase("<MODEL_UNIQUE>")) && (!ModelCreated))
            {
               // Check if there are more tokens
               if (Entry.hasMoreTokens())
               {
                  // Assemble path
                  String EntryPath = Entry.nextToken();

                  // Allocate object as unique
                  ModelReference = Main.MainRef.MediaList.add(new Media_Object_Model(EntryPath, true), true, false);

                  // Sprite properties are now set
                  ModelCreated = true;

                  // Create container for Sprite
                  Container = Main.MainRef.Wt.createGroup();

                  // Attach sprite to Container
                  Container.attach(((Media_Object_Model) ModelReference).Model);

                  Container.setCollisionMask(0);

                  // Attach container to group
                  Group.addObject(Container);
               }
               else
               {
                  Main.MainRef.showAlert("MISSING PATH IN " + Path + "/object.wdat" + " - Line " + Line);
               }
            }

            // ACTOR
            if ((Command.equalsIgnoreCase("<ACTOR>")) && (!ActorCreated))
            {
               // Check if there are more tokens
               if (Entry.hasMoreTokens())
               {
                  // Assemble path (Filename excluded)
                  String EntryPath = Entry.nextToken();

                  // Allocate actor
                  ModelReference = Main.MainRef.MediaList.add(new Media_Object_Actor(EntryPath, true, true), true, false);

                  // Actor properties are now set
                  ActorCreated = true;

                  // Create container for actor
                  Container = Main.MainRef.Wt.createGroup();

                  // Attach container to group
                  Group.addObject(Container);

                  // Attach actor to contiainer
                  Container.addObject(((Media_Object_Actor) ModelReference).Model);

                  ((Media_Object_Actor) ModelReference).Model.setPosition(0f, 0f, 0f);

                  ((Media_Object_Actor) ModelReference).Model.setOrientation(0.0f, 1.0f, 0.0f, 0.0f);

                  ((Media_Object_Actor) ModelReference).Model.setCollisionMask(0);

                  // Set direction and scale
                  Container.setAbsoluteScale(1.0f, 1.0f, 1.0f);
                  // Both groups start from unit scale and the same orientation values as the actor
                  // model, so SCALE and ORIENT lines apply to a known state. ACTOR sets
                  // ActorCreated but not ModelCreated, so texture and BRIGHTNESS lines are
                  // rejected for an actor, while POSITION, SCALE, ORIENT, CONSTANT_ROTATION and
                  // OPACITY accept it.
                  Group.setAbsoluteScale(1.0f, 1.0f, 1.0f);

                  Group.setOrientation(0.0f, 1.0f, 0.0f, 0.0f);
                  Container.setOrientation(0.0f, 1.0f, 0.0f, 0.0f);

                  // Set positions
                  if (Entry.countTokens() >= 3)
                  {
                     // The offsets are truncated toward zero before use, so "1.7" becomes 1.0 and
                     // "-2.9" becomes -2.0. With fewer than three numbers after the path, the
                     // container stays at the origin and no alert is shown.
                     TempFloat1 = Float.valueOf(Entry.nextToken()).intValue();
                     TempFloat2 = Float.valueOf(Entry.nextToken()).intValue();
                     TempFloat3 = Float.valueOf(Entry.nextToken()).intValue();

                     // Set local position
                     Container.setPosition(TempFloat1, TempFloat2, TempFloat3);
                  }
               }
               else
               {
                  Main.MainRef.showAlert("MISSING PATH IN " + Path + "/object.wdat" + " - Line " + Line);
               }
            }

            // PLANE (A Three sided simple model (Scale) with name)
            //
            if ((Command.equalsIgnoreCase("<PLANE>")) && (!ModelCreated))
            {
               // Check if there are more tokens
               if (Entry.hasMoreTokens())
               {
                  // Assemble path
                  String EntryPath = Entry.nextToken();

                  // Check if there are enough tokens
                  if (Entry.countTokens() >= 1)
                  {
                     // Get scale value
                     float Radius = Float.valueOf(Entry.nextToken()).floatValue();

                     // Allocate object as a shared resourse (when available)
                     ModelReference
                              = Main.MainRef.MediaList.add(new Media_Object_Model(EntryPath, Radius, Radius, false), false, false);

                     // Sprite properties are now set
                     ModelCreated = true;

                     // Create container for Sprite
                     Container = Main.MainRef.Wt.createGroup();

                     // Attach sprite to Container
                     Container.attach(((Media_Object_Model) ModelReference).Model);

                     Container.setCollisionMask(0);

                     // Attach container to group
                     Group.addObject(Container);
                  }
                  else
                  {
                     // PLANE needs one scale value after the path, and that value is passed twice
                     // to Media_Object_Model.
                     Main.MainRef.showAlert("MISSING TOKEN IN " + Path + "/object.wdat" + " - Line " + Line);
                     // Every "break" in this parser leaves the whole read loop, so the lines after
                     // a malformed PLANE, IMAGE_COLORKEY, ALPHA_BLANK, OBJECT_, POSITION, COLOR,
                     // SCALE, ORIENT or CONSTANT_ROTATION line are never read. The closing checks
                     // still run and Loaded still becomes true. Missing-path and wrong-order
                     // errors only alert and go on with the next line.
                     break;
                  }
               }
               else
               {
                  Main.MainRef.showAlert("MISSING PATH IN " + Path + "/object.wdat" + " - Line " + Line);
               }
            }

            // IMAGE (Texture for previous sprite)
            //
            else if ((Command.equalsIgnoreCase("<IMAGE>")) && (!TextureCreated))
            {
               // Check if there are more tokens
               if (Entry.hasMoreTokens())
               {
                  // Texture lines must come after the model line in the file, because they cast
                  // ModelReference to Media_Object_Model. A texture line before the model alerts
                  // and is dropped. IMAGE, IMAGE_COLORKEY, ALPHA and ALPHA_BLANK share
                  // TextureCreated, so only the first of them applies and later ones are skipped
                  // without an alert.
                  if (ModelCreated)
                  {
                     // Get path for texture
                     String EntryPath = Entry.nextToken();

                     // Allocate texture
                     TextureReference
                              = Main.MainRef.MediaList.add(new Media_Object_Image(EntryPath, true), false, false);

                     // Set model image
                     ((Media_Object_Model) ModelReference).setTexture((Media_Object_Image) TextureReference);

                     TextureCreated = true;
                  }
                  else
                  {
                     Main.MainRef.showAlert("TEXTURE MUST BE CREATED AFTER MODEL IN " + Path + "/object.wdat" + " - Line " + Line);
                  }
               }
               else
               {
                  Main.MainRef.showAlert("MISSING PATH IN " + Path + "/object.wdat" + " - Line " + Line);
               }
            }

            // IMAGE_COLORKEY (Texture for previous sprite)
            //
            else if ((Command.equalsIgnoreCase("<IMAGE_COLORKEY>")) && (!TextureCreated))
            {
               // Check if there are more tokens
               if (Entry.hasMoreTokens())
               {
                  if (ModelCreated)
                  {
                     // Get path for texture
                     String EntryPath = Entry.nextToken();

                     // Check if there are enough tokens
                     if (Entry.countTokens() >= 3)
                     {
                        // Get the red RGB value
                        TempInt1 = Float.valueOf(Entry.nextToken()).intValue();

                        // Get the green RGB value
                        TempInt2 = Float.valueOf(Entry.nextToken()).intValue();

                        //  Get the blue RGB value
                        TempInt3 = Float.valueOf(Entry.nextToken()).intValue();

                        // Allocate texture
                        TextureReference = Main.MainRef.MediaList.add(new Media_Object_Image(EntryPath, TempInt1, TempInt2, TempInt3, true), false, false);

                        // Set model image
                        ((Media_Object_Model) ModelReference).setTexture((Media_Object_Image) TextureReference);

                        TextureCreated = true;
                     }
                     else
                     {
                        // The colour key needs three numbers after the path. Each is truncated to
                        // an int, so "127.9" becomes 127.
                        Main.MainRef.showAlert("INVALID IMAGE_COLORKEY IN " + Path + "/object.wdat" + " - Line " + Line);
                        break;
                     }

                  }
                  else
                  {
                     Main.MainRef.showAlert("TEXTURE MUST BE CREATED AFTER MODEL IN " + Path + "/object.wdat" + " - Line " + Line);
                  }
               }
               else
               {
                  Main.MainRef.showAlert("MISSING PATH IN " + Path + "/object.wdat" + " - Line " + Line);
               }
            }

            // ALPHA (Fully opaque alpha texture for previous sprite)
            //
            else if ((Command.equalsIgnoreCase("<ALPHA>")) && (!TextureCreated))
            {
               // Check if there are more tokens
               if (Entry.hasMoreTokens())
               {
                  if (ModelCreated)
                  {
                     // Get path for texture
                     String EntryPath = Entry.nextToken();

                     // Allocate texture
                     TextureReference = Main.MainRef.MediaList.add(new Media_Object_Alpha(EntryPath, true), false, false);

                     // Set model image
                     ((Media_Object_Model) ModelReference).setTexture((Media_Object_Alpha) TextureReference);

                     TextureCreated = true;
                  }
                  else
                  {
                     Main.MainRef.showAlert("TEXTURE MUST BE CREATED AFTER MODEL IN " + Path + "/object.wdat" + " - Line " + Line);
                  }
               }
               else
               {
                  Main.MainRef.showAlert("MISSING PATH IN " + Path + "/object.wdat" + " - Line " + Line);
               }
            }

            // Alpha blank (A blank alpha texture that can be drawn during game conditions)
            //
            else if ((Command.equalsIgnoreCase("<ALPHA_BLANK>")) && (!TextureCreated))
            {
               // Check if there are more tokens
               if (Entry.hasMoreTokens())
               {
                  if (ModelCreated)
                  {
                     // Get path for texture
                     String EntryPath = Entry.nextToken();

                     // Check if there are enough tokens
                     if (Entry.countTokens() >= 5)
                     {
                        // Get the width of the blank
                        TempFloat1 = Float.valueOf(Entry.nextToken()).intValue();

                        // Get the height of the blank
                        TempFloat2 = Float.valueOf(Entry.nextToken()).intValue();

                        // Get the initial red RGB value
                        int r = Float.valueOf(Entry.nextToken()).intValue();

                        // Get the initial green RGB value
                        int g = Float.valueOf(Entry.nextToken()).intValue();

                        //  Get the initial blue RGB value
                        int b = Float.valueOf(Entry.nextToken()).intValue();

                        // Allocate texture
                        TextureReference = Main.MainRef.MediaList.add(new Media_Object_Alpha(EntryPath, (int) TempFloat1, (int) TempFloat2, r, g, b, true), false,
                           false);

                        // Set model image
                        ((Media_Object_Model) ModelReference).setTexture((Media_Object_Alpha) TextureReference);

                        // Width and height are truncated to whole numbers and then cast to int, so
                        // "64.8" gives 64. The three colour values are truncated the same way.
                        // Five numbers must follow the path.
                        TextureCreated = true;
                     }
                     else
                     {
                        Main.MainRef.showAlert("INVALID ALPHA_BLANK IN " + Path + "/object.wdat" + " - Line " + Line);
                        break;
                     }
                  }
                  else
                  {
                     Main.MainRef.showAlert("TEXTURE MUST BE CREATED AFTER MODEL IN " + Path + "/object.wdat" + " - Line " + Line);
                  }
               }
               else
               {
                  Main.MainRef.showAlert("MISSING PATH IN " + Path + "/object.wdat" + " - Line " + Line);
               }
            }

            // OBJECT_STANDARD (Declare a subobject of standard type)
            //
            else if (Command.equalsIgnoreCase("<OBJECT_STANDARD>"))
            {
               // Check if there are more tokens
               if (Entry.hasMoreTokens())
               {
                  // Get path for object
                  String EntryPath = Entry.nextToken();

                  // Check if there are enough tokens
                  if (Entry.countTokens() >= 3)
                  {
                     // Get x position
                     TempFloat1 = Float.valueOf(Entry.nextToken());

                     // Get y position
                     TempFloat2 = Float.valueOf(Entry.nextToken());

                     // Get z position
                     TempFloat3 = Float.valueOf(Entry.nextToken());

                     // Add to list
                     SubObjects.add(new Entity_Object_Standard(this, EntryPath, TempFloat1, TempFloat2, TempFloat3));

                     // Unlike ACTOR offsets, subobject positions keep their fractions. Passing
                     // this as parent adds the subobject's Group to this Group, as the constructor
                     // shows. FoundSubobject alone is enough to avoid the invalid-object alert.
                     FoundSubobject = true;
                  }
                  else
                  {
                     Main.MainRef.showAlert("INVALID OBJECT_STANDARD IN " + Path + "/object.wdat" + " - Line " + Line);
                     break;
                  }
               }
               else
               {
                  Main.MainRef.showAlert("MISSING PATH IN " + Path + "/object.wdat" + " - Line " + Line);
               }
            }

            // OBJECT_DECAL (Declare a subobject of decal type)
            //
            else if (Command.equalsIgnoreCase("<OBJECT_DECAL>"))
            {
               // Check if there are more tokens
               if (Entry.hasMoreTokens())
               {
                  // Get path for object
                  String EntryPath = Entry.nextToken();

                  // Check if there are enough tokens
                  if (Entry.countTokens() >= 3)
                  {
                     // Get x position
                     TempFloat1 = Float.valueOf(Entry.nextToken());

                     // Get y position
                     TempFloat2 = Float.valueOf(Entry.nextToken());

                     // Get z position
                     TempFloat3 = Float.valueOf(Entry.nextToken());

                     // Add to list
                     SubObjects.add(new Entity_Object_Decal(this, EntryPath, TempFloat1, TempFloat2, TempFloat3));

                     FoundSubobject = true;
                  }
                  else
                  {
                     Main.MainRef.showAlert("INVALID OBJECT_DECAL IN " + Path + "/object.wdat" + " - Line " + Line);
                     break;
                  }
               }
               else
               {
                  Main.MainRef.showAlert("MISSING PATH IN " + Path + "/object.wdat" + " - Line " + Line);
               }
            }

            // POSITION
            //
            else if (Command.equalsIgnoreCase("<POSITION>"))
            {
               // Check if there are enough tokens
               if (Entry.countTokens() >= 3)
               {
                  // Position not set previously
                  if ((X == 0.0f) && ((Y == 0.0f) && (Z == 0.0f)))
                  {
                     // Check for model created prior to position
                     if ((ModelCreated) || (ActorCreated))
                     {
                        // get x position
                        TempFloat1 = Float.valueOf(Entry.nextToken());

                        // get y position
                        TempFloat2 = Float.valueOf(Entry.nextToken());

                        // get z posiotion
                        TempFloat3 = Float.valueOf(Entry.nextToken());

                        // Set global position
                        X = TempFloat1;
                        Y = TempFloat2;
                        Z = TempFloat3;

                        // Set local position
                        Group.setPosition(TempFloat1, TempFloat2, TempFloat3);

                     }
                     else
                     {
                        Main.MainRef.showAlert("POSITIONING MUST BE PERFORMED AFTER MODEL CREATION IN " + Path + "/object.wdat" + " - Line " + Line);
                     }

                  }
                  else
                  {
                     // Only the first POSITION with a nonzero value is stored. Later POSITION
                     // lines ignore their numbers and reapply the stored X, Y, Z. A position of 0,
                     // 0, 0 counts as unset, so "0 0 0" then "5 1 2" ends at (5, 1, 2), while "5 1
                     // 2" then "9 9 9" stays at (5, 1, 2).
                     Group.setPosition(X, Y, Z);
                  }

               }
               else
               {
                  Main.MainRef.showAlert("INVALID POSITION IN " + Path + "/object.wdat" + " - Line " + Line);
                  break;
               }
            }

            // COLOR
            //
            else if (Command.equalsIgnoreCase("<COLOR>"))
            {
               // Check if there are enough tokens
               if (Entry.countTokens() >= 3)
               {

                  // Check for actor created prior to color
                  if (ActorCreated)
                  {
                     // Get red color value
                     TempFloat1 = Float.valueOf(Entry.nextToken()).intValue();

                     // Get green color value
                     TempFloat2 = Float.valueOf(Entry.nextToken()).intValue();

                     // Get blue color value
                     TempFloat3 = Float.valueOf(Entry.nextToken()).intValue();
                  }
                  else
                  {
                     Main.MainRef.showAlert("POSITIONING MUST BE PERFORMED AFTER MODEL CREATION IN " + Path + "/object.wdat" + " - Line " + Line);
                  }

               }
               else
               {
                  Main.MainRef.showAlert("INVALID COLOR IN " + Path + "/object.wdat" + " - Line " + Line);
                  break;
               }
            }

            // SCALE
            //
            else if (Command.equalsIgnoreCase("<SCALE>"))
            {
               // Check if there are enough tokens
               if (Entry.countTokens() >= 3)
               {
                  // Check for model created priot to scale
                  if ((ModelCreated) || (ActorCreated))
                  {
                     // Get x magnitude
                     TempFloat1 = Float.valueOf(Entry.nextToken());

                     // Get y magnitude
                     TempFloat2 = Float.valueOf(Entry.nextToken());

                     // Get z magnitude
                     TempFloat3 = Float.valueOf(Entry.nextToken());

                     // Set local scale
                     Container.setScale(TempFloat1, TempFloat2, TempFloat3);

                  }
                  else
                  {
                     Main.MainRef.showAlert("SCALING MUST BE PERFORMED AFTER MODEL CREATION IN " + Path + "/object.wdat" + " - Line " + Line);
                  }

               }
               else
               {
                  Main.MainRef.showAlert("INVALID SCALE IN " + Path + "/object.wdat" + " - Line " + Line);
                  break;
               }
            }

            // ORIENTATION
            //
            else if (Command.equalsIgnoreCase("<ORIENT>"))
            {
               // Check if there are enough tokens
               if (Entry.countTokens() >= 6)
               {
                  // Check for model created priot to orientation
                  if ((ModelCreated) || (ActorCreated))
                  {
                     // Heading Vector - Not Normalized - X
                     TempFloat1 = Float.valueOf(Entry.nextToken());

                     // Heading Vector - Not Normalized - Y
                     TempFloat2 = Float.valueOf(Entry.nextToken());

                     // Heading Vector - Not Normalized - Z
                     TempFloat3 = Float.valueOf(Entry.nextToken());

                     // Up Vector - Not Normalized - X
                     TempFloat4 = Float.valueOf(Entry.nextToken());

                     // Up Vector - Not Normalized - Y
                     TempFloat5 = Float.valueOf(Entry.nextToken());

                     // Up Vector - Not Normalized - Z
                     TempFloat6 = Float.valueOf(Entry.nextToken());

                     // Attempt orientation
                     Container.setAbsoluteOrientationVector(TempFloat1, TempFloat2, TempFloat3,
                        TempFloat4, TempFloat5, TempFloat6);

                     // Fill base orientation structure
                     this.fillOrientation(TempFloat1, TempFloat2, TempFloat3, TempFloat4, TempFloat5, TempFloat6);

                  }
                  else
                  {
                     // Six numbers are required, heading first and then up. They go both to
                     // Container and to fillOrientation, so Forward, Up and Right match what was
                     // applied.
                     Main.MainRef.showAlert("ORIENTATION MUST BE PERFORMED AFTER MODEL CREATION IN " + Path + "/object.wdat" + " - Line " + Line);
                  }

               }
               else
               {
                  Main.MainRef.showAlert("INVALID ORIENTATION IN " + Path + "/object.wdat" + " - Line " + Line);
                  break;
               }
            }

            // CONSTANT_ROTATION
            //
            else if (Command.equalsIgnoreCase("<CONSTANT_ROTATION>"))
            {
               // Check if there are enough tokens
               if (Entry.countTokens() >= 4)
               {
                  // Check for model created prior to rotation
                  if ((ModelCreated) || (ActorCreated))
                  {
                     // Axis vector - Not Normalized - X
                     TempFloat1 = Float.valueOf(Entry.nextToken());

                     // Axis vector - Not Normalized - Y
                     TempFloat2 = Float.valueOf(Entry.nextToken());

                     // Axis vector - Not Normalized - Z
                     TempFloat3 = Float.valueOf(Entry.nextToken());

                     // Rate of rotation
                     TempFloat4 = Float.valueOf(Entry.nextToken());

                     Container.setConstantRotation(TempFloat1, TempFloat2, TempFloat3, TempFloat4);

                  }
                  else
                  {
                     Main.MainRef.showAlert("CONSTANT ROTATION MUST BE PERFORMED AFTER MODEL CREATION IN " + Path + "/object.wdat" + " - Line " + Line);
                  }

               }
               else
               {
                  Main.MainRef.showAlert("INVALID CONSTANT ROTATION IN " + Path + "/object.wdat" + " - Line " + Line);
                  break;
               }
            }

            // OPACITY
            //
            else if (Command.equalsIgnoreCase("<OPACITY>"))
            {
               // Check if there are more tokens
               if (Entry.hasMoreTokens())
               {
                  // Check for model created priot to position
                  if ((ModelCreated) || (ActorCreated))
                  {
                     // get opacity
                     TempFloat1 = Float.valueOf(Entry.nextToken()).intValue();

                     // Set opacity
                     ((Media_Object_Model) ModelReference).Model.setOpacity((int) TempFloat1);

                  }
                  else
                  {
                     Main.MainRef.showAlert("OPACITY MUST BE SET AFTER MODEL CREATION IN " + Path + "/object.wdat" + " - Line " + Line);
                  }

               }
               else
               {
                  Main.MainRef.showAlert("MISSING OPACITY VALUE IN " + Path + "/object.wdat" + " - Line " + Line);
               }
            }

            // BRIGHTNESS
            //
            else if (Command.equalsIgnoreCase("<BRIGHTNESS>"))
            {
               // Check if there are more tokens
               if (Entry.hasMoreTokens())
               {
                  // BRIGHTNESS needs a MODEL, MODEL_UNIQUE or PLANE model; an actor alone is
                  // rejected. The value is truncated and used for all three channels, so "200.6"
                  // gives 200, 200, 200.
                  if (ModelCreated)
                  {
                     // get brightness
                     TempFloat1 = Float.valueOf(Entry.nextToken()).intValue();

                     // Set brightness (Shines equal in all colors)
                     ((Media_Object_Model) ModelReference).Model.setMaterial((int) TempFloat1, (int) TempFloat1, (int) TempFloat1, 0.0f, 255, 255, 255);

                  }
                  else
                  {
                     Main.MainRef.showAlert("OPACITY MUST BE SET AFTER MODEL CREATION IN " + Path + "/object.wdat" + " - Line " + Line);
                  }

               }
               else
               {
                  Main.MainRef.showAlert("MISSING BRIGHTNESS VALUE IN " + Path + "/object.wdat" + " - Line " + Line);
               }
            }
         }
         // Increase line counter at each line feed
         if (LineText.equals("\n")) Line++;
      }

      // If no sprite or subobject is displayed show alert
      if ((!SkyboxCreated) && ((!ModelCreated) && ((!FoundSubobject) && (!ActorCreated))))
      {
         // This only alerts. Loaded still becomes true below, so isLoaded does not wait on an
         // object with nothing to show. Line here is the final line count, not the line of any
         // single entry.
         Main.MainRef.showAlert("INVALID OBJECT - " + Path + "/object.wdat" + " Line - " + Line);
      }

      // make sure center collisions are off
      if (Container != null)
      {
         // The ACTOR container is created without a collision mask, so this covers it. Model
         // containers already got mask 0 when created.
         Container.setCollisionMask(0);
      }

      // Set loading as complete
      Loaded = true;

      // Place final position for base object
      Group.setPosition(X, Y, Z);
   }

   // Show method
   public void show()
   {
      // No action in the base class
   }

   // Assemble file string
   String assembleFileString()
   {

      // Appends "\n" after every line, so lines "a" and "b" give "a\nb\n" and the parser always
      // sees a trailing line feed. File is closed and cleared at the end, so this works once per
      // load; a second call finds File null.
      String FileString = "";

      // Read the file line by line
      while (!File.eof())
      {
         // Assemble string by line appending
         FileString += File.readLine() + "\n";
      }

      // Close file
      File.close();

      // Delete file pointer
      File = null;

      // Return assembled string
      return FileString;
   }
}
