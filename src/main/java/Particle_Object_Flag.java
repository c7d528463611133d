/*
 * A particle that moves an actor's 3D model instead of a bitmap. The constructor puts the model on
 * the stage group at once and gives it a random constant spin. Each updateTimeSlice call counts
 * down a lifetime, applies strong gravity and moves the model, and the particle removes itself
 * from Main.MainRef.ParticleList when the lifetime runs out. destroy takes the model off the stage
 * and drops the actor from Main.MainRef.MediaList. show and hide do nothing because the model's
 * visibility is set in the constructor.
 */
import wildtangent.webdriver.WTConstants;

//////////////////////////////////////////////////////
// Particle_Object_Flag
//////////////////////////////////////////////////////

public class Particle_Object_Flag extends Particle_Object implements Global, WTConstants
  {
  int UpdateTimer;
  float Scale;
  Media_Object_Actor Actor;

  //==========================================================================
  // Particle_Object_Flag() ~ Constructor for Particle_Object_Flag object.
  //==========================================================================

  public Particle_Object_Flag(Media_Object_Actor actorin,float x,float y,float z,float trajx,float trajy,float trajz)
    {
    UpdateTimer=0;
    Scale=0.0f;
    X=x;
    Y=y;
    Z=z;

    TrajectoryX=trajx;
    TrajectoryY=trajy;
    TrajectoryZ=trajz;

    Actor=actorin;

    // Opacity serves as the remaining lifetime in seconds, because updateTimeSlice subtracts the
    // raw step time, so the particle lives about 7 seconds.
    Opacity=7.0f;

    Main.MainRef.wt_stage.StageGroup.addObject(Actor.Model);

    // Each axis component of the spin is random in the range -0.5 to 0.5.
    Actor.Model.setConstantRotation(Main.MainRef.random.nextFloat()-0.5f,Main.MainRef.random.nextFloat()-0.5f,Main.MainRef.random.nextFloat()-0.5f,100);

    }

  void hide()
    {

    }

  //==========================================================================
  // destroy() ~ Destroy that object.
  //==========================================================================

  public void destroy()
    {
    // The model is removed here because the constructor added it directly and hide does nothing.
    Main.MainRef.wt_stage.StageGroup.removeObject(Actor.Model);
    
    // Remove from MediaList
    Main.MainRef.MediaList.remove(Actor);

    Actor=null;
    }

  //==========================================================================
  // updateTimeSlice() ~ Update model's position with time in fraction of a second
  //==========================================================================

  public void updateTimeSlice(float step_time)
    {
    Opacity-=step_time;

    if(Opacity<=0)
      {
      Main.MainRef.ParticleList.remove(this);

      return;
      }

    X=X+(TrajectoryX*step_time);
    Y=Y+(TrajectoryY*step_time);
    Z=Z+(TrajectoryZ*step_time);

    // Velocity drops by 1600 per second each second, so an upward speed of 800 peaks after half a
    // second; this step's move already used the old velocity.
    TrajectoryY=TrajectoryY-1600*step_time;       // Gravity

    Actor.Model.setPosition(X,Y,Z);
    }

  //==========================================================================
  // show() ~ Make that object visible
  //==========================================================================

  void show()
    {

    }
  }
