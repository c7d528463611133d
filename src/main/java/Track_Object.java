/*
 * Places one track piece in the scene and lets it be shown, hidden, knocked away or destroyed. The
 * constructor loads a model through the main media list and gives it collision. It stores the
 * piece's position and bounding box, and tags the model by type. Flag types get a fixed flag model
 * turned to face along the box. show and hide add or remove the model from the stage group or the
 * collision group, and both calls must agree on Transparent and CollisionActive. collisionSort
 * turns the piece into a flying particle when a point comes near its box.
 */
import wildtangent.webdriver.WTConstants;

public class Track_Object implements Global, WTConstants
{
    /**
     * Neighbour links for a list of track objects; no method here reads them.
     */
    Track_Object        Next;
    Track_Object        Last;

    boolean             Loaded = false;
    boolean             Visible = false;
    Media_Object_Actor  Actor;
    /**
     * Media path of the model; the flag types ignore it and load a fixed flag model instead.
     */
    String              Path = "";
    VEC3D               Position = new VEC3D();
    /**
     * Min and Max bound the piece for collisionSort; for flags their X and Z values also set the
     * facing angle.
     */
    VEC3D               Min = new VEC3D();
    VEC3D               Max = new VEC3D();
    VEC3D               Temp = new VEC3D();
    boolean             isDestructible = false;
    int                 Type = 0;
    int                 ShadowVal = 255;
    String              Name;
    /**
     * Set by the type switch; show and hide then use StageGroup no matter what CollisionActive
     * says.
     */
    boolean             Transparent = false;
    boolean             DefaultHidden = false;
    /**
     * For pieces that are not transparent, chooses between CollisionGroup (true) and StageGroup
     * (false).
     */
    boolean             CollisionActive = true;
    /**
     * Set once the piece has been turned into a particle, so destroy leaves the model and the
     * media list alone.
     */
    boolean             ToParticle = false;

    //[-------------------------------------------------------------]
    //[ *** CREATE MESH ***                                         ]
    public Track_Object(String path, String name, int type, float px, float py, float pz, float mx, float my, float mz, float vx, float vy, float vz)
    {
        Type = type;
        Path = path;
        Position.fill(px,py,pz);
        Min.fill(mx,my,mz);
        Max.fill(vx,vy,vz);
        Name = name;
        
        // Three branches: FLAG and FLAGC load the FLAG model, FLAGB and FLAGCB load FLAG2, and
        // every other type loads its own Path.
        if (Type != TYPE_FLAG && Type != TYPE_FLAGC)
        {
            if (Type != TYPE_FLAGB && Type != TYPE_FLAGCB)
            {
                //MEDIA_OBJECT_ACTORS!    
                //Create an actor, one main instance, no instance copies (false)
                Actor = (Media_Object_Actor) Main.MainRef.MediaList.add(new Media_Object_Actor(Path, false, false), false, false);

                Actor.Model.setCollisionMask(1); //Turns on collisions
                Actor.Model.setUserData(this); //Sets a pointer back to this track object
            }
            else
            {
                Actor = (Media_Object_Actor) Main.MainRef.MediaList.add(new Media_Object_Actor("MEDIA/OBJECTS/FLAG2", true, false), true, false);                    

                Actor.Model.setCollisionMask(1); //Turns on collisions
                Actor.Model.setUserData(this); //Sets a pointer back to this track object

                // The yaw is atan2 of Temp's X over Z in degrees; an X of 10 and Z of 0 gives 90,
                // which FLAGB turns to 0 and FLAGCB keeps at 90.
                Temp.fill(vx,0,vz);
                Temp.subtract(mx,0,mz);
                float ang = Library_Math.radiansToDegrees((float)Math.atan2(Temp.X, Temp.Z));
                if (Type == TYPE_FLAGB)
                    Actor.Model.setRotation(0, 1, 0, ang-90);
                else
                    Actor.Model.setRotation(0, 1, 0, ang);
                // Both variants collapse to TYPE_FLAGB, so the switch below and show treat them
                // the same once rotated.
                Type = TYPE_FLAGB;
            }
        }
        else
        {
            Actor = (Media_Object_Actor) Main.MainRef.MediaList.add(new Media_Object_Actor("MEDIA/OBJECTS/FLAG", true, false), true, false);                    
            Actor.Model.setCollisionMask(1); //Turns on collisions
            Actor.Model.setUserData(this); //Sets a pointer back to this track object

            Temp.fill(vx,0,vz);
            Temp.subtract(mx,0,mz);
            float ang = Library_Math.radiansToDegrees((float)Math.atan2(Temp.X, Temp.Z));
            if (Type == TYPE_FLAG)
                Actor.Model.setRotation(0, 1, 0, ang-90);
            else
                Actor.Model.setRotation(0, 1, 0, ang);
            Type = TYPE_FLAG;
        }

        //Set stuff
        switch (Type)
        {
            // Transparent types are later added to StageGroup; the other cases only give the model
            // a one-letter name.
            case TYPE_NOCOLLIDE:
            case TYPE_BOUNCER:
            case TYPE_SPRITE:
            case TYPE_FLAG:
            case TYPE_FLAGB:
            case TYPE_SIGN:
                Transparent = true;
                break;

            case TYPE_INVISIBLE:
            case TYPE_NORIDE:
                Actor.Model.setName("I");
                break;

            case TYPE_INVISIBLETRIGGER:
            case TYPE_TRIGGER:
                Actor.Model.setName("T");
                // User data was already set to this object above; this repeats it for trigger
                // types.
                Actor.Model.setUserData(this); //Sets a pointer back to this track object
                break;

            case TYPE_HIDDEN:
                // A hidden piece is skipped by showDefault, but a direct show still displays it.
                DefaultHidden = true;
                Actor.Model.setName("M");
                break;
                
            case TYPE_SHADOW:
                Actor.Model.setName("S");
                break;
                
            case TERRAIN_PAVEMENT:
                Actor.Model.setName("P");
                break;
                
            case TERRAIN_DIRT:
                Actor.Model.setName("D");
                break;
                
        }
    }
    
    //[-------------------------------------------------------------]
    //[ *** HIDE ITEM ***                                           ]
    void hide()
    {
        // The Visible guard makes repeated calls harmless, and the branch removes from the same
        // group show chose.
        if (Visible)
        {
            if (Transparent)
                Main.MainRef.wt_stage.StageGroup.removeObject(Actor.Model);
            else
                if (CollisionActive)
                    Main.MainRef.wt_stage.CollisionGroup.removeObject(Actor.Model);
                else
                    Main.MainRef.wt_stage.StageGroup.removeObject(Actor.Model);
            
            Visible = false;
        }
    }

    void collisionSort(float px, float py, float pz)
    {
        // The box is widened by 18 on every side with strict bounds; for Min.X 0 and Max.X 10, px
        // must lie strictly between -18 and 28.
        if (px > Min.X-18 && py > Min.Y-18 && pz > Min.Z-18 && px < Max.X+18 && py < Max.Y+18 && pz < Max.Z+18)
        {
            //Convert to particle!!

            ToParticle = true;

            hide();

            Main.MainRef.GlobalMedia.Sound_Impact.play(false, 127);
            // The particle takes over the actor; it starts at Position with upward speed 400 and
            // the player's X and Z speed plus a random offset from -50 up to 50.
            Main.MainRef.ParticleList.add(new Particle_Object_Flag(Actor, Position.X, Position.Y, Position.Z, Main.MainRef.Player.Velocity.X + Main.MainRef.random.nextFloat()*100-50, 400, Main.MainRef.Player.Velocity.Z +Main.MainRef.random.nextFloat()*100-50));
            // The piece also leaves the active track's block list, so it is not tested again.
            Main.MainRef.ActiveTrack.TrackBlocks.remove(this);
         }
    }
    
    void destroy()
    {
        // After conversion the particle owns the actor, so only the references here are dropped.
        if (!ToParticle)
        {
            hide();
            
            //Remove from media list
            Actor.Model.setUserData(null);
            
            Main.MainRef.MediaList.remove(Actor);
        }
        Actor = null;
        Position = null;
        Min = null;
        Max = null;
        Temp = null;
    }
    
    void removeFromCollisionGroup()
    {
        // The guard keeps the model from being added to StageGroup twice; this runs whether or not
        // the piece is shown.
        if (CollisionActive)
        {
            Main.MainRef.wt_stage.CollisionGroup.removeObject(Actor.Model);
            Main.MainRef.wt_stage.StageGroup.addObject(Actor.Model);
            CollisionActive = false;
        }
    }

    void updateLOD(float p)
    {
        Actor.Model.setLODQuality(p);
    }
    
    void updateBrightness(int b)
    {
        // The light mask is 4 only when Renderer equals 1, else 0; the brightness argument is not
        // used.
        if (Main.MainRef.Renderer != 1)
            Actor.Model.setLightMask(0);
        else
            Actor.Model.setLightMask(4);

    }
    
    void showDefault()
    {
        if (!DefaultHidden)
            show();
    }

    void show()
    {
        if (!Visible)
        {
            if (Transparent)
                Main.MainRef.wt_stage.StageGroup.addObject(Actor.Model);
            else
                if (CollisionActive)
                    Main.MainRef.wt_stage.CollisionGroup.addObject(Actor.Model);
                else
                    Main.MainRef.wt_stage.StageGroup.addObject(Actor.Model);
            
            // Position is applied on each show, not at construction.
            Actor.Model.setPosition(Position.X, Position.Y, Position.Z);
            
            switch (Type)
            {
                // These types are added to a group, so they still take part in the scene, but are
                // drawn invisible.
                case TYPE_AIRPOLY:
                case TYPE_INVISIBLE:
                case TYPE_INVISIBLETRIGGER:
                    Actor.Model.setVisible(false);
                    break;

                case TYPE_SPRITE:
                    // Sprites are turned toward the camera view once per show.
                    Actor.Model.setLookAt(Main.MainRef.camera.CameraView, 4);
                    break;

            }
            
            Visible = true;
        }
    }

    void addToCollisionGroup()
    {
        if (!CollisionActive)
        {
            // Reverses removeFromCollisionGroup, moving the model back into CollisionGroup.
            Main.MainRef.wt_stage.StageGroup.removeObject(Actor.Model);
            Main.MainRef.wt_stage.CollisionGroup.addObject(Actor.Model);
            CollisionActive = true;
        }
}
}
