/*
 * Loads one bitmap, choosing the full or the reduced file by the mobile flag and the media detail,
 * and wraps it in a one-layer surface shader. The bitmap's load callback marks the object loaded
 * and records its size, and destroy releases the bitmap.
 */
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTConstants;
import wildtangent.webdriver.WTObject;
import wildtangent.webdriver.WTSurfaceShader;

public class Media_Object_Additive extends Media_Object implements Global, WTConstants {
  WTBitmap Image;
  WTSurfaceShader Shader;
  int Width = 0, Height = 0;


  /**
   * Runs when the bitmap finishes loading; until then Width and Height stay 0.
   */
  public void onLoadComplete(WTObject obj) {
    super.Loaded = true;
    Width = Image.getWidth();
    Height = Image.getHeight();
  }


  public Media_Object_Additive(String path, boolean mobile, boolean manualsort) {
    super.Path = path;
    super.Type = MEDIA_IMAGE;

    if (!mobile) {
      Image = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/image.wpg", Main.MainRef.CacheType);
    } else {
      // On mobile, LOW and MEDIUM both fall through to the reduced imagemed file, and only HIGH
      // uses the full image.
      switch (Main.MainRef.MediaDetail) {
      case LOW:
      case MEDIUM:
        Image = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/imagemed.wpg", Main.MainRef.CacheType);
        break;
      case HIGH:
        Image = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/image.wpg", Main.MainRef.CacheType);
        break;
      }
    }

    // Single-layer shader that adds the bitmap onto the frame buffer
    Shader = Main.MainRef.Wt.createSurfaceShader();
    Shader.setNumLayers(1);
    Shader.setFrameBufferOperation(5);

    Shader.setTexture(0, Image);
    Shader.setLayerType(0, 3);
    Shader.setLayerSource(0, 2);

    // Without manualsort the layer keeps the shader's default depth option.
    if (manualsort)
      Shader.setDepthOption(0, 0.0F);

    Image.setOnLoad(this);
  }


  public void destroy() {
    Shader = null;
    Image.destroy();
    // a load still under way calls back later: it keeps the (destroyed) bitmap
    if (!super.Loaded) return;

    Image = null;
  }
}
