/*
 * Glow sprite fixed at a world point. Each update projects the point to the screen and hides the
 * sprite when it lies outside the view or behind the camera; otherwise it shows the sprite with a
 * size and rotation derived from its distance to the camera. It is built hidden and first appears
 * on the first update that finds it on screen.
 */
import wildtangent.webdriver.WTConstants;

public class Particle_Object_Corona extends Particle_Object implements Global, WTConstants

{
  int UpdateTimer = 0;
  float Scale = 0,LastScale = 0;

  public Particle_Object_Corona(float PosX, float PosY, float PosZ, float ParticleScale)

  {
    Scale = ParticleScale;

    X = PosX;
    Y = PosY;
    Z = PosZ;
    Opacity = 255.0f;

    Container = Main.MainRef.Wt.createGroup();

    if (Main.MainRef.Renderer == 0)
      Container.attachBitmap(Main.MainRef.GlobalMedia.CoronaGlowA.Image, ParticleScale, ParticleScale, Main.MainRef.GlobalMedia.CoronaGlowA.Width/2,  Main.MainRef.GlobalMedia.CoronaGlowA.Width/2);
    else
      Container.attachSurfaceShader(Main.MainRef.GlobalMedia.CoronaShader.Shader, ParticleScale, ParticleScale, Main.MainRef.GlobalMedia.CoronaShader.Width/2,  Main.MainRef.GlobalMedia.CoronaShader.Width/2);


  }

  void hide()

  {
    if (!Visible)
      return;

    Main.MainRef.wt_stage.StageGroup.removeObject(Container);

    Visible = false;

  }

  public void destroy()

  {

    hide();
    Container.detach();
    Container = null;


  }

  public void updateTimeSlice(float TimeSlice)

  {
    // The bounds ±8.1246 and ±6.155 are the screen-space limits tested against, and a Z at or
    // below 0 means the point is behind the camera.
    Main.MainRef.wt_stage.worldToScreen(ScreenPosition, X, Y, Z);

    // only show the corona while it is on screen and in front of the camera
    if (ScreenPosition.X<=-8.1246f || ScreenPosition.X>=8.1246f ||
        ScreenPosition.Y<=-6.155f || ScreenPosition.Y>=6.155f ||
        ScreenPosition.Z<=0.0f)
    {
      hide();
      return;
    }

    show();

    // Distance is the camera distance times 0.00001, and the rotation uses it times 10000, which
    // is one tenth of the raw distance, taken before the size clamp. A camera distance of 1000
    // gives 0.01, a rotation of 10 and a scale of Scale + 0.01.
    float Distance=Library_Math.camDistance3D(X, Y, Z)*0.00001f;

    if (Distance != LastScale)

      Container.setBitmapOrientation(Distance * 10000.0f);

    // Size growth stops at 20, which is reached at a camera distance of 2,000,000.
    if (Distance > 20.0f)
      Distance = 20.0f;


    if (Distance != LastScale)

      Container.setAbsoluteScale(Scale + Distance);

    LastScale=Distance;

  }


  void show()

  {
    if (Visible)
      return;

    Main.MainRef.wt_stage.StageGroup.addObject(Container);

    Container.setPosition(X, Y, Z);

    Visible = true;

  }


}
