/*
 * Loads an image bitmap and wraps it in a two-layer surface shader, where the second layer can
 * sample a shared reflection map. The constructor chooses the bitmap file from the mobile flag and
 * the media detail level, then registers itself as the bitmap's load callback. That callback sets
 * Loaded and records the image size, and destroy relies on the Loaded flag. setV shifts the second
 * layer's texture coordinates.
 */
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTConstants;
import wildtangent.webdriver.WTObject;
import wildtangent.webdriver.WTSurfaceShader;

//Reflection

public class Media_Object_Reflection extends Media_Object implements Global, WTConstants
{
  WTBitmap Image;
  WTSurfaceShader Shader;
  int Width = 0, Height = 0;

//WTObject onload callback
public void onLoadComplete ( WTObject loadingObject )
{
  Loaded = true;
  // Width and Height stay 0 until this callback runs.
  Width = Image.getWidth ();
  Height = Image.getHeight ();
}

public Media_Object_Reflection ( String path, boolean mobile )
{
  Path = path;
  Type = MEDIA_IMAGE;

  //create images
  if ( mobile == false ) {
    // The file path is the shared MediaPath, then this object's folder, then a fixed file name.
    Image = Main.MainRef.Wt.createBitmap ( Main.MainRef.MediaPath + Path +  "/image.wpg",
                                           Main.MainRef.CacheType );
  } else {
    // On mobile, LOW and MEDIUM both load the smaller imagemed file, and only HIGH loads the full
    // image.
    switch ( Main.MainRef.MediaDetail ) {
      case LOW:
      case MEDIUM:
        Image = Main.MainRef.Wt.createBitmap ( Main.MainRef.MediaPath + Path +  "/imagemed.wpg",
                                               Main.MainRef.CacheType );
        break;
      case HIGH:
        Image = Main.MainRef.Wt.createBitmap ( Main.MainRef.MediaPath + Path +  "/image.wpg",
                                               Main.MainRef.CacheType );
        break;
    }
  }

  //create shader
  Shader = Main.MainRef.Wt.createSurfaceShader ();

  Shader.setNumLayers ( 2 );

  Shader.setTexture  ( 0, Image );
  Shader.setLayerSource ( 0, 2 );

  //reflection map layer, only on renderer 1 outside simple mode
  if ( Main.MainRef.Renderer == 1 && Main.MainRef.SimpleMode == false ) {
    Shader.setTexture  ( 1, Main.MainRef.GlobalMedia.Reflection_Map.Image );
    Shader.setLayerType ( 1, 4 );
    Shader.setLayerSource ( 1, 2 );
    Shader.setTextureCoordGenMethod ( 1, 10 );
  }

  // The load callback is registered after the shader setup.
  Image.setOnLoad ( this );
}

public void destroy ()
{
  Shader = null;
  Image.destroy ();
  //a load still under way calls back later: it keeps the (destroyed) bitmap
if ( Loaded == false ) return;

  Image = null;
}

void setV ( float v )
{
  // Offsets layer 1, the reflection-map layer when the branch above set it up.
  Shader.setTextureCoordOffset ( 1, 1, v );
}

}
