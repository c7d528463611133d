/*
 * Draws a textured square patch as a ground shadow. The constructor puts an empty probe group on
 * the stage and builds a Steps by Steps patch inside a container that is not yet on stage. update
 * spreads a grid from center towards dx and dy. At each grid point it casts a ray downward from
 * the probe group, sets that patch point just above the hit, and fades the shadow by the centre
 * point's height above the ground. show and hide share Visible to put the container on the stage
 * group, while setTemp and endTemp put it in a caller's group as a flat patch.
 */
import wildtangent.webdriver.WTCollisionInfo;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTModel;
import wildtangent.webdriver.WTVector3D;

//////////////////////////////////////////////////////
// Shadow
//////////////////////////////////////////////////////

public class Shadow implements Global
  {
  VEC3D Temp=new VEC3D();
  VEC3D Temp2=new VEC3D();

  WTGroup TestGroup;
  WTVector3D TempVector;
  WTVector3D TempVector2;
  WTContainer Container;
  WTModel Model;

  boolean Visible=false;  // Is the shadow currently on stage?

  /**
   * Steps must be at least 2 because update divides by Steps-1; setTemp writes only the corner
   * indices 0 and 1.
   */
  int Steps=2;
  /**
   * Holds the opacity last applied, so update calls setOpacity only when the value changes.
   */
  int Opacity=255;

  //==========================================================================
  // Shadow() ~ Constructor for shadow object.
  //==========================================================================

  public Shadow(int object_id)
    {
    // The probe group is only a start point for collision checks and carries no geometry.
    TestGroup=Main.MainRef.Wt.createGroup();
    Main.MainRef.wt_stage.StageGroup.addObject(TestGroup);

    Model=Main.MainRef.Wt.createPatch(Steps,Steps,1.0f,1.0f,0.0f,0.0f,true);
    Model.setTexture(Main.MainRef.GlobalMedia.Shadow_Alpha.Image);

    Container=Main.MainRef.Wt.createContainer();
    Container.attach(Model);
    }

  //==========================================================================
  // hide() ~ Hide that object. Pull visible surface.
  //==========================================================================

  public void hide()
    {
    if(Visible)
      {
      Visible=false;

      Main.MainRef.wt_stage.StageGroup.removeObject(Container);
      }
    }

  //==========================================================================
  // destroy() ~ Destroy that object.
  //==========================================================================

  public void destroy()
    {
    hide();

    Main.MainRef.wt_stage.StageGroup.removeObject(TestGroup);
    TestGroup=null;

    Container.detach();
    Container=null;

    // The texture is removed before the model reference is dropped.
    Model.removeTexture();
    Model=null;
    }

  //==========================================================================
  // update() ~ Drop the shadow patch points onto the ground below and fade
  // the shadow with the height above it.
  //==========================================================================

  public void update(VEC3D center,VEC3D dx,VEC3D dy)
    {
    // With Steps at 2 each delta is the full edge, so the four samples are center, dx, dy and the
    // far corner dx+dy-center.
    float xdelta=(dx.X-center.X)/(Steps-1.0f);
    float ydelta=(dx.Y-center.Y)/(Steps-1.0f);
    float zdelta=(dx.Z-center.Z)/(Steps-1.0f);
    float xdelta2=(dy.X-center.X)/(Steps-1.0f);
    float zdelta2=(dy.Z-center.Z)/(Steps-1.0f);
    float ydelta2=(dy.Y-center.Y)/(Steps-1.0f);
    float y=0,pos_y=0;

    for(int i=0;i<Steps;i++)
      {
      for(int k=0;k<Steps;k++)
        {
        float x=center.X+(i*xdelta)+(k*xdelta2);
        float z=center.Z+(i*zdelta)+(k*zdelta2);
        y=center.Y+(i*ydelta)+(k*ydelta2);

        // The probe starts 50 above the sample point and the check runs to 100 below it, so only
        // surfaces inside that span are found.
        TestGroup.setPosition(x,y+50,z);

        WTCollisionInfo info=TestGroup.checkCollision(x,y-100,z,false,0xfffffff);
        
        if(info!=null)
          {
          TempVector=info.getNewPosition();
          TempVector2=info.getImpactNormal();

          float pos_y2=TempVector.getY();
          // The hit is clamped so that no shadow point rises above its sample point.
          if(pos_y2>y)
            pos_y2=y;

          // Only the centre corner's hit sets pos_y, which drives the fade below.
          if(i==0 && k==0)
            pos_y=pos_y2;

          // The point is lifted 0.3 so the patch sits just above the surface.
          Model.setPatchPtPos(i,k,TempVector.getX(),pos_y2+0.3f,TempVector.getZ());
          }
        else
          {
          // A miss leaves that patch point where it was and sets pos_y 1000 below center, which
          // later clamps the opacity to 0.
          pos_y=center.Y-1000;
          }
        }
      }

    // For a centre point 20 above the ground the opacity is 255-100=155, and at a height of 51 or
    // more it reaches 0.
    int NewOpacity=255-(int) ((center.Y-pos_y)*5.0f);

    if(NewOpacity>255)
      NewOpacity=255;
    if(NewOpacity<0)
      NewOpacity=0;

    if(Opacity!=NewOpacity)
      {
      Model.setOpacity(NewOpacity);
      Opacity=NewOpacity;
      }
    }

  //==========================================================================
  // setTemp() ~ Temporarily attach the shadow to the given group as a flat
  // patch of the given size at the given height.
  //==========================================================================

  public void setTemp(WTGroup OurGroup,float y,float dx,float dz)
    {
    // This adds the container to the given group whatever Visible says, with the patch centred at
    // that group's origin.
    OurGroup.addObject(Container);

    Container.setPosition(0,0,0);
    Container.setOption(0,10);

    // The corners are written directly at plus and minus half of dx and dz, all at height y.
    Model.setPatchPtPos(0,0,-dx/2,y,dz/2);
    Model.setPatchPtPos(1,0,dx/2,y,dz/2);
    Model.setPatchPtPos(0,1,-dx/2,y,-dz/2);
    Model.setPatchPtPos(1,1,dx/2,y,-dz/2);
    }

  //==========================================================================
  // endTemp() ~ Remove the shadow from the given group again.
  //==========================================================================

  public void endTemp(WTGroup OurGroup)
    {
    // Must be called with the same group that was passed to setTemp.
    OurGroup.removeObject(Container);
    }

  //==========================================================================
  // show() ~ Make that object visible
  //==========================================================================

  public void show()
    {
    if(!Visible)
      {
      Visible=true;
      Main.MainRef.wt_stage.StageGroup.addObject(Container);
      }
    }

  }
