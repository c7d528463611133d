/*
 * Wraps one bitmap, either loaded from the full or the reduced file by the mobile flag and the
 * media detail, or created blank in a solid color. File loads report back through onLoadComplete,
 * which marks the object loaded and records its size.
 */
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTObject;

public class Media_Object_Image extends Media_Object implements Global {
  WTBitmap Image;
  int Width = 0, Height = 0;


  public void onLoadComplete(WTObject obj) {
    super.Loaded = true;
    Width = Image.getWidth();
    Height = Image.getHeight();
  }


  public Media_Object_Image(String path, boolean mobile) {
    super.Path = path;
    super.Type = MEDIA_IMAGE;

    if (!mobile) {
      Image = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/image.wpg", Main.MainRef.CacheType);
    } else {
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

    Image.setOnLoad(this);
  }


  /**
   * Builds a blank bitmap of w by h in the given color, so the object is marked loaded at once and
   * no load callback is registered. The path is stored, but no file is read.
   */
  public Media_Object_Image(String path, int w, int h, int r, int g, int b) {
    super.Path = path;
    super.Type = MEDIA_IMAGE;
    Width = w;
    Height = h;

    Image = Main.MainRef.Wt.createBlankBitmap(Width, Height);
    Image.setColor(r, g, b);
    super.Loaded = true;
  }


  /**
   * Chooses the file the same way as the first constructor, but sets r, g and b as the color key
   * before the load callback is registered.
   */
  public Media_Object_Image(String path, int r, int g, int b, boolean mobile) {
    super.Path = path;
    super.Type = MEDIA_IMAGE;

    if (!mobile) {
      Image = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/image.wpg", Main.MainRef.CacheType);
    } else {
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

    Image.setColorKey(r, g, b);
    Image.setOnLoad(this);
  }


  /**
   * Blank images are already loaded, so their Image field is cleared right away.
   */
  public void destroy() {
    Image.destroy();
    // a load still under way calls back later: it keeps the (destroyed) bitmap
    if (!super.Loaded) return;

    Image = null;
  }
}
