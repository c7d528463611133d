/*
 * Expanding, fading ring particle placed in the stage group. Each update lowers opacity by 200 and
 * grows the scale by 100 per unit of time slice, adds a random jitter of up to 0.2 to the size,
 * and removes the particle from the particle list once opacity reaches 0.
 */
import wildtangent.webdriver.WTConstants;

public class Particle_Object_BSpark extends Particle_Object implements Global, WTConstants

{
  int UpdateTimer = 0;
  float Scale = 0,LifeTime = 0,LastScale = 0;
  float BaseHeight=0;

  public Particle_Object_BSpark(float PosX, float PosY, float PosZ, float ParticleScale, float Height)

  {
    Scale = ParticleScale;
    BaseHeight=Height;

    X = PosX;
    Y = PosY;
    Z = PosZ;
    Opacity = 255.0f;

    Container = Main.MainRef.Wt.createGroup();

    // Renderer 0 uses an alpha bitmap and other renderers use a surface shader; both are pivoted
    // at half the image width.
    if (Main.MainRef.Renderer == 0)
      Container.attachBitmap(Main.MainRef.GlobalMedia.RingAlpha.Image, ParticleScale, ParticleScale, Main.MainRef.GlobalMedia.RingAlpha.Width/2,  Main.MainRef.GlobalMedia.RingAlpha.Width/2);
    else
      Container.attachSurfaceShader(Main.MainRef.GlobalMedia.Ring.Shader, ParticleScale, ParticleScale, Main.MainRef.GlobalMedia.Ring.Width/2,  Main.MainRef.GlobalMedia.Ring.Width/2);

    // Unlike the corona, this particle is visible as soon as it is built.
    show();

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
    Opacity -= (TimeSlice * 200.0f);

    Scale += (TimeSlice * 100.0f);

    // Starting at 255, opacity reaches 0 after 1.275 units of slice. The particle is then removed
    // without applying that frame's scale.
    if (Opacity<=0.0f)

    {
      Main.MainRef.ParticleList.remove(this);
      return;

    }

    Container.setAbsoluteScale(Scale + (Main.MainRef.random.nextFloat() * 0.2f));
    Container.setBitmapOpacity((int)Opacity);

    Container.setPosition(X, Y, Z);

  }

  void show()

  {
    if (Visible)
      return;

    Main.MainRef.wt_stage.StageGroup.addObject(Container);

    Visible = true;

  }


}
