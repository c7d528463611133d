/*
 * Shows the end-of-event results screen. After isLoaded has queued and finished loading the two
 * menu images, show builds a backdrop, two 3D buttons, three bottom image buttons and a set of 3D
 * text messages with each track's time and points, the token points and the total, and it records
 * a new best score. processMouse routes clicks to menu changes, page launches or a fullscreen
 * toggle through KeyDown, and hide tears everything down again. Visible guards show and hide, so
 * each runs at most once per showing, and ButtonDown is shared between show and processMouse so
 * that only fresh presses act.
 */
import wildtangent.webdriver.WTDrop;

public class Menu_Results_Screen implements Global

{
  Media_Object_Image Background;
  WTDrop Backdrop;
  boolean Visible = false;
  /**
   * Set while the left mouse button is held, so processMouse passes a click on only for the first
   * frame of a press.
   */
  boolean ButtonDown = false;
  Button_List BButtonList; // bottom buttons
  Media_Object_Image BButtons;

  /**
   * Created once and reused: show empties it with destroy before adding buttons, and hide destroys
   * its contents without dropping the list.
   */
  Button_3DList ButtonList = new Button_3DList();

  Message_3D Results;

  Message_3D SkiTime;
  Message_3D SkiScore;
  Message_3D SkiScoreM;

  Message_3D KartTime;
  Message_3D KartScore;
  Message_3D KartScoreM;

  Message_3D Tokens;
  Message_3D TokenScore;
  Message_3D TokenScoreM;

  Message_3D TotalScore;
  Message_3D TotalScoreM;

  Message_3D Time;
  Message_3D Points;

  Message_3D FinalM1, FinalM2, FinalM3, FinalM4;


  /**
   * Total of the two track values and the token points from the latest show; it is compared
   * against the stored best score.
   */
  int FinalScore = 0;

  /**
   * Does nothing unless the screen is showing. Every message and button list built by show is
   * destroyed and its field nulled, so show must have run before hide touches them.
   */
  void hide()

  {
    if (!Visible)
      return;

    Time.destroy();
    Time = null;

    Points.destroy();
    Points = null;

    Results.destroy();
    Results = null;

    SkiTime.destroy();
    SkiTime = null;
    SkiScore.destroy();
    SkiScore = null;
    SkiScoreM.destroy();
    SkiScoreM = null;

    KartTime.destroy();
    KartTime = null;
    KartScore.destroy();
    KartScore = null;
    KartScoreM.destroy();
    KartScoreM = null;

    Tokens.destroy();
    Tokens = null;
    TokenScore.destroy();
    TokenScore = null;
    TokenScoreM.destroy();
    TokenScoreM = null;

    TotalScore.destroy();
    TotalScore = null;
    TotalScoreM.destroy();
    TotalScoreM = null;

    FinalM1.destroy();
    FinalM1 = null;
    FinalM2.destroy();
    FinalM2 = null;
    FinalM3.destroy();
    FinalM3 = null;
    FinalM4.destroy();
    FinalM4 = null;

    BButtonList.destroy();
    BButtonList = null;

    Main.MainRef.MediaList.remove(BButtons);
    BButtons = null;

    // The backdrop drop is removed from the camera view, but the field keeps its reference until
    // the next show replaces it.
    Main.MainRef.camera.CameraView.removeDrop(Backdrop);

    Main.MainRef.MediaList.remove(Background);
    Background = null;

    Visible = false;

    ButtonList.destroy();

    System.gc();

  }

  /**
   * Clamps the slice to 200 before dividing by 1000, so a slice of 350 reaches the 3D buttons as
   * 0.2 rather than 0.35.
   */
  void updateTimeSlice(float TimeSlice)

  {

    if (TimeSlice > 200.0f)
      TimeSlice = 200.0f;


    TimeSlice /= 1000.0f;

    ButtonList.updateTime(TimeSlice);


  }

  /**
   * Polled until it returns true. The first call only queues both images and returns false, and
   * later calls return true once both report loaded. show reads their Image fields, so it needs
   * this to have succeeded.
   */
  boolean isLoaded()

  {

    if (Background==null)
    {
      Background=(Media_Object_Image)Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/OPTIONS", false),true, false);
      BButtons=(Media_Object_Image)Main.MainRef.MediaList.add(new Media_Object_Image ("MEDIA/MENUS/TITLESCREEN/BUTTONS", false), true,false);

      return false;
    }


    if (!Background.isLoaded())
      return false;

    if (!BButtons.isLoaded())
      return false;


    return true;
  }

  void show()

  {
    if (Visible)
      return;

    // Starting as pressed means a button still held from the previous screen is ignored until it
    // is released.
    ButtonDown = true;

    if (!Main.MainRef.ADPCM)
    {
    }


    Visible = true;

    // The three bottom buttons cut regions out of the BUTTONS image; each returns its label from
    // update, which processMouse matches.
    BButtonList = new Button_List();
    BButtonList.add(new Button(BButtons.Image, 0, 0, 131, 52, 0, 427, "TOYOTA"));
    BButtonList.add(new Button(BButtons.Image, 389, 0, 514, 52, 389, 427, "BROCHURE"));
    BButtonList.add(new Button(BButtons.Image, 515, 0, 639, 52, 515, 427, "DEALER"));


    ButtonList.destroy();

    ButtonList.add(new Button_3D(120, 390, 120, 390, "AGAIN", "RETRY", 0.75f, 0.6f));

    ButtonList.add(new Button_3D(520, 390, 520, 390, "QUIT", "MAIN MENU", 0.75f, 0.6f));

    // The fullscreen button is added only when LaunchType is not -1.
    if (Main.MainRef.LaunchType != -1)
      ButtonList.add(new Button_3D(632, 8, 632, 8, "FULLSCREEN", Main.MainRef.GlobalMedia.ButtonResize, Main.MainRef.GlobalMedia.ButtonResize2));


    ButtonList.showAll();

    // The shell music is created only if it is missing and music is enabled. It is started only if
    // it is not already playing, so returning to this screen does not restart it.
    if (Main.MainRef.GlobalMedia.ShellMusic == null)
    {
      if (Main.MainRef.MusicEnabled)
        Main.MainRef.GlobalMedia.ShellMusic = (Media_Object_Sound)Main.MainRef.MediaList.add(new Media_Object_Sound("MEDIA/MUSIC/1"), true, true);
    }

    if (Main.MainRef.GlobalMedia.ShellMusic != null)
      if (!Main.MainRef.GlobalMedia.ShellMusic.getIsPlaying())
        if (Main.MainRef.MusicEnabled)
          Main.MainRef.GlobalMedia.ShellMusic.play (true, 127);

    Backdrop = Main.MainRef.camera.CameraView.addDrop(Background.Image, false);


    Results = new Message_3D("EVENT RESULTS", true, 0, 2);
    Results.show(315.0f, 50.0f);

    Time = new Message_3D("TIME", true, 0, 2);
    Time.show(235.0f, 100.0f);

    Points = new Message_3D("POINTS", false, 0, 2);
    Points.show(320.0f, 100.0f);

    String MinuteText, SecondText, MillisecondText;
    String SkiTimeText, KartTimeText;

    // TRACK 1

    SkiTimeText="";

    // Each field below 10 gets a leading zero, so 2 minutes, 5 seconds and 37 give 02:05:37.
    if (Main.MainRef.Track1Mins<10) MinuteText="0"+Main.MainRef.Track1Mins+":";
    else
      MinuteText=Main.MainRef.Track1Mins+":";

    if (Main.MainRef.Track1Secs<10) SecondText=MinuteText+"0"+Main.MainRef.Track1Secs+":";

    else
      SecondText=MinuteText+Main.MainRef.Track1Secs+":";

    if (Main.MainRef.Track1Millis<10) MillisecondText=SecondText+"0"+Main.MainRef.Track1Millis;

    else
      MillisecondText=SecondText+Main.MainRef.Track1Millis;

    SkiTimeText=MillisecondText;

    SkiTime = new Message_3D(SkiTimeText, false, 0, 2);
    SkiTime.show(180.0f, 140.0f);


    SkiScoreM = new Message_3D("SKIING", false, 0, 2);
    SkiScoreM.show(20.0f, 140.0f);


    // TRACK 3
    KartTimeText="";

    if (Main.MainRef.Track3Mins<10) MinuteText="0"+Main.MainRef.Track3Mins+":";
    else
      MinuteText=Main.MainRef.Track3Mins+":";

    if (Main.MainRef.Track3Secs<10) SecondText=MinuteText+"0"+Main.MainRef.Track3Secs+":";

    else
      SecondText=MinuteText+Main.MainRef.Track3Secs+":";

    if (Main.MainRef.Track3Millis<10) MillisecondText=SecondText+"0"+Main.MainRef.Track3Millis;

    else
      MillisecondText=SecondText+Main.MainRef.Track3Millis;

    KartTimeText=MillisecondText;

    KartScoreM = new Message_3D("GO-CARTING", false, 0, 2);
    KartScoreM.show(20.0f, 180.0f);

    KartTime = new Message_3D(KartTimeText, false, 0, 2);
    KartTime.show(180.0f, 180.0f);


    int PartialScore;

    // Minutes, seconds and the last field are packed into one number. The same 2, 5 and 37 give
    // 2*10000 + 5*100 + 37 = 20537, which is shown as the skiing points.
    PartialScore = (Main.MainRef.Track1Mins * 10000) + (Main.MainRef.Track1Secs * 100) + Main.MainRef.Track1Millis;

    int Score = PartialScore;

    SkiScore = new Message_3D(Score + "", false, 0, 2);
    SkiScore.show(320.0f, 140.0f);

    // TRACK 3

    PartialScore = (Main.MainRef.Track3Mins * 10000) + (Main.MainRef.Track3Secs * 100) + Main.MainRef.Track3Millis;

    // Score now holds both track values, while PartialScore keeps only the kart value for its own
    // line.
    Score += PartialScore;

    KartScore = new Message_3D(PartialScore + "", false, 0, 2);
    KartScore.show(320.0f, 180.0f);

    // TOKENS

    PartialScore = (Main.MainRef.CollectedTokens * 10);

    // Each token is worth 10, so 12 tokens add 120 to the total.
    Score += PartialScore;

    Tokens = new Message_3D(Main.MainRef.CollectedTokens + "", false, 0, 2);
    Tokens.show(340.0f, 220.0f);

    TokenScoreM = new Message_3D("TOKENS COLLECTED : ", false, 0, 2);
    TokenScoreM.show(80.0f, 220.0f);

    TokenScore = new Message_3D("  " + PartialScore + " POINTS", false, 0, 2);
    TokenScore.show(410.0f, 220.0f);

    TotalScoreM = new Message_3D("TOTAL SCORE :", false, 0, 2);
    TotalScoreM.show(200.0f, 255.0f);

    TotalScore = new Message_3D(Score + "", false, 0, 2);
    TotalScore.show(390.0f, 255.0f);

    FinalScore = Score;

    // Four blank, centred, scaled-down lines sit under the total; they are created here and
    // destroyed in hide.
    FinalM1 = new Message_3D(" ", true, 0, 2);
    FinalM1.show(315.0f, 285.0f);
    FinalM1.Model.setAbsoluteScale(0.75f);

    FinalM2 = new Message_3D(" ", true, 0, 2);
    FinalM2.show(315.0f, 305.0f);
    FinalM2.Model.setAbsoluteScale(0.75f);

    FinalM3 = new Message_3D(" ", true, 0, 2);
    FinalM3.show(315.0f, 325.0f);
    FinalM3.Model.setAbsoluteScale(0.75f);

    FinalM4 = new Message_3D(" ", true, 0, 2);
    FinalM4.show(315.0f, 345.0f);
    FinalM4.Model.setAbsoluteScale(0.75f);

    // Only a strictly higher total replaces the best score, which is then saved and the stats
    // refreshed.
    if (FinalScore>Main.MainRef.BestScore)

    {
      Main.MainRef.BestScore = FinalScore;
      Main.MainRef.saveGameStats();

      Main.MainRef.updateStats();
    }

    Main.MainRef.camera.hideMouse();
    Main.MainRef.camera.showMouse();

  }

  void processMouse(int mX, int mY, int buttons)

  {


    if (!Visible)
      return;

    // Edge detection on the left button: the first frame of a press keeps buttons, held frames
    // clear it to 0, and a release resets ButtonDown. Each press therefore triggers at most one
    // click.
    if ((buttons & 1) == 1)

    {
      if (!ButtonDown)
        ButtonDown = true;

      else
        buttons = 0;
    }
    else
    if ((buttons & 1) != 1)

    {
      ButtonDown = false;
      buttons = 0;
    }


    String RetValue = ButtonList.update(mX, mY, buttons);

    if (RetValue!=null)
    {
      // The fullscreen button reuses the key handler by passing the mapped key, so the button and
      // the key toggle the same way.
      if (RetValue.equalsIgnoreCase("FULLSCREEN"))
      {
        KeyDown(Main.MainRef.TextManager.KeyMap[3]);
        return;
      }

      if (RetValue.equalsIgnoreCase("QUIT"))
      {
        Main.MainRef.MenuManager.activateMenu(MENU_MAIN);
        return;
      }

      if (RetValue.equalsIgnoreCase("AGAIN"))
      {
        Main.MainRef.MenuManager.activateMenu( MENU_VEHICLE);
        return;
      }
    }

    // Reached only when no 3D button acted; the bottom buttons open their configured pages.
    RetValue = BButtonList.update(mX, mY, buttons);

    if (RetValue!=null)
    {
      if (RetValue.equalsIgnoreCase("TOYOTA"))

      {
        Main.MainRef.launchPage(Main.MainRef.ToyotaURL);
        return;

      }

      if (RetValue.equalsIgnoreCase("DEALER"))

      {
        Main.MainRef.launchPage(Main.MainRef.DealerURL);
        return;

      }

      if (RetValue.equalsIgnoreCase("BROCHURE"))

      {
        Main.MainRef.launchPage(Main.MainRef.BrochureURL);
        return;

      }


    }

  }

  /**
   * Only the key in KeyMap[3] is handled, and it toggles fullscreen on the stage.
   */
  void KeyDown(int KeyCode)

  {
    if (KeyCode == Main.MainRef.TextManager.KeyMap[3])
    {
      Main.MainRef.wt_stage.toggleFullscreen();
    }

  }
}
