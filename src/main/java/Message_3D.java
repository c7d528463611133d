/*
 * Wraps one line of upper-cased 3D text. A constructor builds the text model through the shared
 * text manager and attaches it to an oriented group; show places that group in front of the camera
 * from 640x480 screen coordinates; hide and destroy take it down. When HasDrop is set, the message
 * in Drop follows the same calls and is placed slightly offset behind the text.
 */
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTModel;

public class Message_3D implements Global

{
  WTModel Model;
  WTGroup Group;
  boolean Visible = false;
  Message_3D Drop;
  boolean HasDrop = false;

  public Message_3D(String Text, boolean Patch, int CamID)

  {
    Text = Text.toUpperCase();

    Model = Main.MainRef.TextManager.createText24Patch(Model, Text, 0, Patch);

    Group = Main.MainRef.Wt.createGroup();

    Group.attach(Model);

    Group.setOrientation(1, 0, 0, -90);


  }

  /**
   * FontColor 1 and 2 swap in a white or a dark alpha font texture; any other value keeps the
   * texture the text was created with.
   */
  public Message_3D(String Text, boolean Patch, int CamID, int FontColor)

  {
    Text = Text.toUpperCase();

    Model = Main.MainRef.TextManager.createText24Patch(Model, Text, 0, Patch);

    switch (FontColor)

    {
      case 1:
        Model.setTexture(Main.MainRef.TextManager.Font24White_Alpha.Image);
        break;
      case 2:
        Model.setTexture(Main.MainRef.TextManager.Font24_DarkAlpha.Image);
        break;
    }

    Group = Main.MainRef.Wt.createGroup();

    Group.attach(Model);

    Group.setOrientation(1, 0, 0, -90);


  }


  public void setColor(int R, int G, int B)

  {

    Model.setMaterial(R, G, B, 255.0f, R, G, B);
  }

  public void hide()

  {

    if (Visible)

    {
      Main.MainRef.camera.Camera.removeObject(Group);

      if (HasDrop)
        Drop.hide();

      Visible = false;
    }

  }

  /**
   * The drop is destroyed first, then the group is removed from the camera before being detached.
   * The message cannot be shown again afterwards.
   */
  public void destroy()

  {
    if (HasDrop)
      Drop.destroy();

    hide();
    Group.detach();

    Group = null;
    Model.removeTexture();
    Model = null;


  }

  /**
   * Screen point (320, 240) maps to the camera-space origin, with Y flipped. For (315, 50), PosX
   * is -5 and PosY is 190; each is scaled by 0.02462 times FOVFactor, then by 1.11, and placed at
   * depth 10.1.
   */
  public void show(float X, float Y)

  {
    if (!Visible)

    {
      // convert 640x480 screen coordinates to camera space
      float PosX = X - 320.0f;

      float PosY = (Y - 240.0f) * -1.0f;

      PosX = PosX * (0.02462f * Main.MainRef.camera.FOVFactor);
      PosY = PosY * (0.02462f * Main.MainRef.camera.FOVFactor);

      Main.MainRef.camera.Camera.addObject(Group);
      Group.setPosition(PosX * 1.11f, PosY * 1.11f, 10.1f);

      Visible = true;

      if (HasDrop)

      {
        Drop.show(X, Y);

        // 0.04924 is twice the per-pixel factor, so the drop sits two pixels right and down at
        // depth 10.2, behind the text.
        Drop.Group.setPosition((PosX + 0.04924f * Main.MainRef.camera.FOVFactor) * 1.11f, (PosY - 0.04924f * Main.MainRef.camera.FOVFactor) * 1.11f, 10.2f);
      }
    }

  }

}
