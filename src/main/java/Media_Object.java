/*
 * Holds one media item's name, path, type and status flags, with Next and Last links for a doubly
 * linked list; its load callback and destroy are empty.
 */
import wildtangent.webdriver.WTObject;
import wildtangent.webdriver.WTOnLoadEvent;

public class Media_Object implements WTOnLoadEvent
{

  String  Name="";
  String  Path="";
  int     Type=-1;
  boolean Loaded=false;
  boolean Unique=false;
  boolean UniqueLocked=false;
  boolean Permanent=false;
  Media_Object Next;
  Media_Object Last;
  public void onLoadComplete(WTObject obj)
  {

  }

  public void destroy()
  {


  }

  public Media_Object()
  {


    Next  =null;
    Last  =null;
  }

  public boolean isLoaded() {return  Loaded;}


}
