/*
 * A short-lived bitmap particle that fades and grows while it drifts. The constructor builds a
 * group carrying a dust or snow bitmap sized by force and places it at the start point. Each
 * updateTimeSlice call lowers Opacity and raises Scale, removes the particle from
 * Main.MainRef.ParticleList once it has faded out, and otherwise moves it and refreshes the bitmap
 * only while its projected point is on screen. show and hide share the Visible flag so the
 * container is added to or removed from the stage group at most once.
 */
import wildtangent.webdriver.WTConstants;

//////////////////////////////////////////////////////
// Particle_Object_Dust
//////////////////////////////////////////////////////

public class Particle_Object_Dust extends Particle_Object implements Global, WTConstants
  {
  int UpdateTimer;

  float Scale;

  //==========================================================================
  // Particle_Object_Dust() ~ Constructor for Particle_Object_Dust object.
  //==========================================================================

  public Particle_Object_Dust(float x,float y,float z,float v_x,float v_y,float v_z,float force,int object_type)
    {
    UpdateTimer=0;
    Scale=0.0f;
    Scale=1.0f;

    X=x;
    Y=y;
    Z=z;

    Opacity=255;

    TrajectoryX=v_x;
    TrajectoryY=v_y;
    TrajectoryZ=v_z;

    // The bitmap is force units wide and high and is centred at half the image width; an
    // object_type matching neither constant leaves the group empty.
    Container=Main.MainRef.Wt.createGroup();

    // 0 = dust, 2 = snow
    if(object_type==PARTICLE_DUST)
      Container.attachBitmap(Main.MainRef.GlobalMedia.Dust_Alpha.Image,force,force,Main.MainRef.GlobalMedia.Dust_Alpha.Width/2,Main.MainRef.GlobalMedia.Dust_Alpha.Width/2);
    else if(object_type==PARTICLE_SNOW)
      Container.attachBitmap(Main.MainRef.GlobalMedia.Snow_Alpha.Image,force,force,Main.MainRef.GlobalMedia.Snow_Alpha.Width/2,Main.MainRef.GlobalMedia.Snow_Alpha.Width/2);

    Container.setPosition(X,Y,Z);

    }

  /**
   * The Visible check makes repeated calls harmless, because the container is only removed while
   * it is on stage.
   */
  void hide()
    {
    if(Visible)
      {
      Main.MainRef.wt_stage.StageGroup.removeObject(Container);

      Visible=false;
      }
    }

  //==========================================================================
  // destroy() ~ Destroy that object.
  //==========================================================================

  public void destroy()
    {
    hide();

    // hide runs first so the container is already off the stage group when it is detached.
    Container.detach();
    Container=null;
    }

  //==========================================================================
  // updateTimeSlice() ~ Update model's position with time in fraction of a second
  //==========================================================================

  public void updateTimeSlice(float step_time)
    {
    // Starting at 255 and losing 120 per second, a particle lasts about 2.1 seconds, and Scale
    // grows from 1 to roughly 13.75 in that time.
    Opacity-=step_time*120.0f;

    Scale+=step_time*6.0f;

    if(Opacity<=0)
      {
      // The particle leaves the list before it moves, so the last step changes neither its
      // position nor its bitmap.
      Main.MainRef.ParticleList.remove(this);
      return;
      }

    X=X+(TrajectoryX*step_time);
    Y=Y+(TrajectoryY*step_time);
    Z=Z+(TrajectoryZ*step_time);

    // Y velocity gains 4 units per second after the move, so the change first shows on the next
    // step.
    TrajectoryY+=4*step_time;

    // Get screen position
    Main.MainRef.wt_stage.worldToScreen(ScreenPosition,X,Y,Z);

    // See if it's in view
    if((ScreenPosition.X>-8.1246f && ScreenPosition.X<8.1246f && ScreenPosition.Y>-6.155f && ScreenPosition.Y<6.155f && ScreenPosition.Z>0))
      {
      // Only a point inside the projected bounds and in front of the camera (Z above zero) is
      // shown and refreshed; a point outside keeps its last bitmap state.
      show();

      // Orientation is tied to Scale, so the sprite turns faster as it grows.
      Container.setBitmapOrientation(Scale*2.0f);
      Container.setAbsoluteScale(Scale);
      Container.setBitmapOpacity((int) Opacity);

      Container.setPosition(X,Y,Z);
      }
    }

  //==========================================================================
  // show() ~ Make that object visible
  //==========================================================================

  void show()
    {
    if(!Visible)
      {
      Main.MainRef.wt_stage.StageGroup.addObject(Container);

      Visible=true;
      }
    }
  }
