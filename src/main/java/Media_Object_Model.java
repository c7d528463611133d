import wildtangent.webdriver.WTModel;
import wildtangent.webdriver.WTObject;

//This is the class to handle models
public class Media_Object_Model extends Media_Object implements Global {
  WTModel Model;
  Media_Object Texture;
  float Width = 0, Height = 0;
  float finalscalex, finalscaley, finalscalez;

  //Set the texture of the model
  public void setTexture(String path) {
    // The old texture is removed first, so an unknown path leaves the model with no texture.
    removeTexture();

    Media_Object obj = Main.MainRef.MediaList.findImageByPath(path);
    if (obj == null) return;

    Texture = obj;

    // Only image and alpha objects are applied. Any other type is recorded in Texture but never
    // set on the model.
    if (obj.Type == MEDIA_IMAGE) Model.setTexture(((Media_Object_Image)obj).Image);
    else if (obj.Type == MEDIA_ALPHA) Model.setTexture(((Media_Object_Alpha)obj).Image);
  }

  //on Complete Load
  public void onLoadComplete(WTObject obj) {
    super.Loaded = true;
    // The scale can only be applied once the model has loaded. The default is 1,1,1.
    Model.setAbsoluteScale(finalscalex, finalscaley, finalscalez);
  }


  //Constructor: load the model from the given path
  public Media_Object_Model(String path, boolean local) {
    super.Path = path;
    super.Type = MEDIA_MODEL;
    super.Unique = local;
    Model = Main.MainRef.Wt.createModel(Main.MainRef.MediaPath + super.Path + "/model.wt", Main.MainRef.CacheType);
    Model.setOnLoad(this);
    this.finalscalex = 1.0f;
    this.finalscaley = 1.0f;
    this.finalscalez = 1.0f;
  }

  //Load the model and scale it once loaded
  public Media_Object_Model(String path, float finalscalex, float finalscaley, float finalscalez, boolean local) {
    super.Path = path;
    super.Type = MEDIA_MODEL;
    super.Unique = local;
    this.finalscalex = finalscalex;
    this.finalscaley = finalscaley;
    this.finalscalez = finalscalez;
    Model = Main.MainRef.Wt.createModel(Main.MainRef.MediaPath + super.Path + "/model.wt", Main.MainRef.CacheType);
    Model.setOnLoad(this);
  }

  //Create a new plane
  public Media_Object_Model(String path, float w, float h, boolean local) {
    super.Path = path;
    super.Type = MEDIA_MODEL;
    Width = w;
    Height = h;
    super.Unique = local;
    this.finalscalex = 1.0f;
    this.finalscaley = 1.0f;
    this.finalscalez = 1.0f;

    // A plane is built directly with no load callback, so it is loaded at once and finalscale is
    // never applied.
    Model = Main.MainRef.Wt.createPlane(Width, Height, false, 0.0f, 0.0f, 1);
    super.Loaded = true;
  }

  //Remove the texture from the model
  public void removeTexture() {
    // Model.removeTexture is called only when a texture was recorded.
    if (Texture != null) Model.removeTexture();
    Texture = null;
  }

  //Destroy the model object
  public void destroy() {
    // The texture is only detached, never destroyed, because the media list still holds it.
    removeTexture();
    Model.destroy();
    // a load still under way calls back later: it keeps the (destroyed) model
    if (!super.Loaded) return;

    Model = null;
  }

  //Texture The Model With an Alpha Mapped Bitmap
  public void setTexture(Media_Object_Alpha texture) {
    removeTexture();
    Texture = texture;
    Model.setTexture(texture.Image);
  }

  //Texture The Model With a plain Bitmap
  public void setTexture(Media_Object_Image texture) {
    removeTexture();
    Texture = texture;
    Model.setTexture(texture.Image);
  }
}
