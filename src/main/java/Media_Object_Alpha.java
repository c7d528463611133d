/*
 * Builds a translucent bitmap whose opacity comes from a separate mask bitmap, or from no mask,
 * and counts load callbacks so the mask is applied only after every awaited bitmap has arrived.
 * Each constructor picks full or reduced files by the mobile flag and the media detail, registers
 * this object as the load listener and starts LoadCount at the count it expects. onLoadComplete
 * then tints the image if it is blank, applies the mask, records the size and frees the mask.
 * destroy releases whichever bitmaps remain.
 */
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTObject;

public class Media_Object_Alpha extends Media_Object implements Global {
  WTBitmap Image, Mask;
  int Width = 0, Height = 0, LoadCount = 0, R = 0, G = 0, B = 0;
  boolean isBlank = false, noMask = false;


  /**
   * Called once per registered bitmap. The two-file constructors start LoadCount at 0, so the
   * first callback makes it 1 and does nothing, and the second makes it 2 and finishes. The
   * no-mask constructor starts it at 1, so the image's single callback finishes.
   */
  public void onLoadComplete(WTObject obj) {
    LoadCount++;

    // Both image and mask must be loaded before the mask is applied
    if (LoadCount >= 2) {
      if (isBlank) Image.setColor(R, G, B);
      if (!noMask) Image.setTextureOpacityMask(Mask);
      super.Loaded = true;
      Width = Image.getWidth();
      Height = Image.getHeight();
      // Once the mask has been applied it is destroyed and cleared. In the no-mask case Mask is
      // already null, so the check skips it.
      if (Mask != null) Mask.destroy();
      Mask = null;
    }
  }


  public Media_Object_Alpha(String path, boolean mobile) {
    super.Path = path;
    super.Type = MEDIA_ALPHA;
    LoadCount = 0;

    if (!mobile) {
      Mask = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/alpha.wpg", Main.MainRef.CacheType);
      Image = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/image.wpg", Main.MainRef.CacheType);
    } else {
      // LOW and MEDIUM load the same reduced alphamed and imagemed pair, and only HIGH loads the
      // full-size files.
      switch (Main.MainRef.MediaDetail) {
      case LOW:
        Mask = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/alphamed.wpg", Main.MainRef.CacheType);
        Image = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/imagemed.wpg", Main.MainRef.CacheType);
        break;
      case MEDIUM:
        Mask = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/alphamed.wpg", Main.MainRef.CacheType);
        Image = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/imagemed.wpg", Main.MainRef.CacheType);
        break;
      case HIGH:
        Mask = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/alpha.wpg", Main.MainRef.CacheType);
        Image = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/image.wpg", Main.MainRef.CacheType);
        break;
      }
    }

    Image.enableTextureTranslucency(true);
    Image.setOnLoad(this);
    Mask.setOnLoad(this);
  }


  /**
   * The int argument is not read; it only gives this mask-less variant its own signature.
   */
  public Media_Object_Alpha(String path, int notused, boolean mobile) {
    super.Path = path;
    super.Type = MEDIA_ALPHA;
    LoadCount = 0;
    noMask = true;

    if (!mobile) {
      Image = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/image.wpg", Main.MainRef.CacheType);
    } else {
      switch (Main.MainRef.MediaDetail) {
      case LOW:
        Image = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/imagemed.wpg", Main.MainRef.CacheType);
        break;
      case MEDIUM:
        Image = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/imagemed.wpg", Main.MainRef.CacheType);
        break;
      case HIGH:
        Image = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/image.wpg", Main.MainRef.CacheType);
        break;
      }
    }

    Image.enableTextureTranslucency(true);
    Image.setOnLoad(this);
    // No mask to wait for, so count it as already loaded
    LoadCount = LoadCount + 1;
  }


  /**
   * Loads the alpha file into both Image and Mask and later tints Image with r, g and b. The w and
   * h values stand only until loading finishes, when onLoadComplete overwrites them with the
   * bitmap's size.
   */
  public Media_Object_Alpha(String path, int w, int h, int r, int g, int b, boolean mobile) {
    super.Path = path;
    super.Type = MEDIA_ALPHA;
    Width = w;
    Height = h;
    LoadCount = 0;
    isBlank = true;
    R = r;
    G = g;
    B = b;

    if (!mobile) {
      Mask = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/alpha.wpg", Main.MainRef.CacheType);
      Image = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/alpha.wpg", Main.MainRef.CacheType);
    } else {
      switch (Main.MainRef.MediaDetail) {
      case LOW:
        Mask = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/alphamed.wpg", Main.MainRef.CacheType);
        Image = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/alphamed.wpg", Main.MainRef.CacheType);
        break;
      case MEDIUM:
        Mask = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/alphamed.wpg", Main.MainRef.CacheType);
        Image = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/alphamed.wpg", Main.MainRef.CacheType);
        break;
      case HIGH:
        Mask = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/alpha.wpg", Main.MainRef.CacheType);
        Image = Main.MainRef.Wt.createBitmap(Main.MainRef.MediaPath + super.Path + "/alpha.wpg", Main.MainRef.CacheType);
        break;
      }
    }

    Image.enableTextureTranslucency(true);
    Image.setOnLoad(this);
    Mask.setOnLoad(this);
  }


  /**
   * The null checks matter here because Mask is null once loading has finished and in the no-mask
   * variant.
   */
  public void destroy() {
    if (Image != null) Image.destroy();
    if (Mask != null) Mask.destroy();

    // a load still under way calls back later: it keeps the (destroyed) bitmaps
    if (!super.Loaded) return;

    Image = null;
    Mask = null;
  }
}
