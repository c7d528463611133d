/*
 * Receives the WildTangent driver's keyboard, joystick, mouse, render and exception callbacks and
 * routes each one by Main.MainRef.GameState to the menu manager, player, HUD, camera or game loop.
 * Keys are matched against TextManager.KeyMap slots. Joystick buttons go through JoyButtonMap into
 * TextManager.MappedChars. Joystick buttons and stick directions are compared with stored state,
 * so one physical press sends one down and at most one up. The render callback adds to play time,
 * runs the update for the current state and asks for garbage collection about every five seconds.
 */
import wildtangent.webdriver.WTEvent;
import wildtangent.webdriver.WTEventCallback;
import wildtangent.webdriver.WTEventJoystickCallback;
import wildtangent.webdriver.WTJoystick;

public class IO implements WTEventCallback, WTEventJoystickCallback, Global
{
    float JoyAxisX,JoyAxisY,JoyAxisZ,JoyAxisR;
    /**
     * Pressed state per button index, compared with each new joystick event to find presses and
     * releases.
     */
    boolean JoyButton[],MouseButton[];
    /**
     * The arrays are sized from MaxButtons in the constructor, so changing MaxButtons later does
     * not resize them; a JoyButtonMap entry of -1 means the button is unmapped.
     */
    int JoyButtonMap[],MaxButtons=12,MouseButtonMap[];
    /**
     * FocusTimeOut counts down in seconds to the next garbage-collection request.
     */
    float MouseAxisX,MouseAxisY,FocusTimeOut=5;
    float PreloadTimer=0.0f;
    int JoyBMap[];
    /**
     * Records which arrow the stick is holding in the menu, so crossing a threshold sends exactly
     * one KeyDown and leaving it sends one KeyUp.
     */
    boolean JoyActiveRight=false,JoyActiveLeft=false,JoyActiveUp=false,JoyActiveDown=false;
    public void onExceptionEvent(WTEvent wtevent) {
	}

    /**
     * Does nothing unless joystick control is selected. In play states the button mask becomes
     * game key events; in the menu the stick and buttons drive the menu; any other state is
     * ignored.
     */
    public void onJoystickEvent(WTJoystick wtjoy) {
	int d=1,button_event=0;
        float x_axis,y_axis;
        if (Main.MainRef.ControlType!=CONTROL_JOYSTICK) return;
        switch (Main.MainRef.GameState)
        {
        case GAMESTATE_ACTIVE:
        case GAMESTATE_PAUSED:
        case GAMESTATE_COUNTDOWN:
            button_event=wtjoy.getButtonStateEvent();
            d=1;
            int but=1;
            // d is the bit for button but: button 1 tests value 1, button 3 tests value 4. The
            // loop covers buttons 1 to 11 (bits 0 to 10), so index 0 and index 12 are never read.
            for (but=1;but<MaxButtons;but++)
            {
                if ( (button_event & d) >0)
                {
                    if (!JoyButton[but])
                    {
                        JoyButton[but]=true;
                        if (JoyButtonMap[but]>=0)
                            joykeyDown(Main.MainRef.TextManager.MappedChars[JoyButtonMap[but]]);
                    }
                }
                else
                    if (JoyButton[but])
                    {
                        JoyButton[but]=false;
                        // A release sends joykeyUp only for mapped buttons, just as a press does.
                        if (JoyButtonMap[but]>=0) joykeyUp(Main.MainRef.TextManager.MappedChars[JoyButtonMap[but]]);
                    }
                d=d*2;
            }
            break;
        case GAMESTATE_MENU:
            x_axis=wtjoy.getPositionEvent(0);
            y_axis=wtjoy.getPositionEvent(1);
            // Scaling by 100 means a raw reading of -50 or less becomes -0.5 and counts as left,
            // and 50 or more counts as right.
            x_axis=x_axis/100.0f;
            y_axis=y_axis/100.0f;
            JoyAxisX=x_axis;JoyAxisY=y_axis;
            // the stick axes drive the menu like the arrow keys (37 left, 38 up, 39 right, 40 down)
            if (JoyAxisX<=-0.5f)
            {
                if (!JoyActiveLeft) Main.MainRef.MenuManager.KeyDown(KEY_LEFTARROW);
                if (JoyActiveRight) Main.MainRef.MenuManager.KeyUp(KEY_RIGHTARROW);
                JoyActiveLeft=true;JoyActiveRight=false;
            }
            else
                if (JoyAxisX>=0.5f)
                {
                    if (!JoyActiveRight) Main.MainRef.MenuManager.KeyDown(KEY_RIGHTARROW);
                    if (JoyActiveLeft) Main.MainRef.MenuManager.KeyUp(KEY_LEFTARROW);
                    JoyActiveRight=true;JoyActiveLeft=false;
                }
                else
                {
                    // Values strictly between -0.5 and 0.5 form a dead zone that releases
                    // whichever horizontal arrow was held.
                    if (JoyActiveLeft) Main.MainRef.MenuManager.KeyUp(KEY_LEFTARROW);
                    if (JoyActiveRight) Main.MainRef.MenuManager.KeyUp(KEY_RIGHTARROW);
                    JoyActiveLeft=false;JoyActiveRight=false;
                };
           // On this axis positive values mean down and negative values mean up.
           if (JoyAxisY>=0.5f)
           {
               if (!JoyActiveDown) Main.MainRef.MenuManager.KeyDown(KEY_DOWNARROW);
               if (JoyActiveUp) Main.MainRef.MenuManager.KeyUp(KEY_UPARROW);
               JoyActiveDown=true;JoyActiveUp=false;
           }
           else
               if (JoyAxisY<=-0.5f)
               {
                   if (!JoyActiveUp) Main.MainRef.MenuManager.KeyDown(KEY_UPARROW);
                   if (JoyActiveDown) Main.MainRef.MenuManager.KeyUp(KEY_DOWNARROW);
                   JoyActiveUp=true;JoyActiveDown=false;
               }
               else
               {
                   if (JoyActiveUp) Main.MainRef.MenuManager.KeyUp(KEY_UPARROW);
                   if (JoyActiveDown) Main.MainRef.MenuManager.KeyUp(KEY_DOWNARROW);
                   JoyActiveUp=false;JoyActiveDown=false;
               }
                // In the menu each new press calls processJoystickMenu with the button number and
                // its mapped char, or -1 if unmapped. A release only clears the stored state and
                // sends no KeyUp.
                button_event=wtjoy.getButtonStateEvent();
                d=1;
                for (but=1;but<MaxButtons;but++)
                {
                    if ( (button_event & d) >0)
                    {
                        if (!JoyButton[but])
                        {
                            JoyButton[but]=true;
                            if (JoyButtonMap[but]>=0)
                            {
                                Main.MainRef.MenuManager.processJoystickMenu(but,Main.MainRef.TextManager.MappedChars[JoyButtonMap[but]]);
                            }
                            else
                            {
                                Main.MainRef.MenuManager.processJoystickMenu(but,-1);
                            }
                        }
                    }
                    else
                        if (JoyButton[but])
                        {
                            JoyButton[but]=false;
                        }
                    d=d*2;
                }
            break;
            }
      }
    
    /**
     * Each array gets MaxButtons+1 = 13 slots, and the clear and map calls must follow allocation
     * because they write every slot.
     */
    public IO() {
        JoyAxisX=0.0f;JoyAxisY=0.0f;JoyAxisZ=0.0f;JoyAxisR=0.0f;
        JoyButton=new boolean[MaxButtons+1];
        JoyButtonMap=new int[MaxButtons+1];
        MouseButton=new boolean[MaxButtons+1];
        MouseButtonMap=new int[MaxButtons+1];
        MouseAxisX=0.0f;MouseAxisY=0.0f;
        clearJoystick();
        defaultJoyMap();
        clearMouse();
    }
    public void clearMouse()
    {
        for (int q=0;q<MaxButtons+1;q++)
	{
            MouseButton[q]=false;
	}
        MouseAxisX=0.0f;MouseAxisY=0.0f;
    }
    /**
     * Acts only under keyboard control, and the first matching slot wins: slots 6, 7, 4 and 5
     * steer left, right, forward and back. Slot 1 is matched but does nothing.
     */
    void playerKeyDown(int key) {
        if (Main.MainRef.ControlType==CONTROL_KEYBOARD) {
            if (key==Main.MainRef.TextManager.KeyMap[6] ) { Main.MainRef.Player.activateLeft();return; }
            if (key==Main.MainRef.TextManager.KeyMap[7]) { Main.MainRef.Player.activateRight(); return; }
            if (key==Main.MainRef.TextManager.KeyMap[4]) { Main.MainRef.Player.activateForward(); return; }
            if (key==Main.MainRef.TextManager.KeyMap[5]) { Main.MainRef.Player.activateBack(); return; }
            if (key==Main.MainRef.TextManager.KeyMap[1]) { ;return; }
        }
    }
    public void updateGameMouse(int posx,int posy,int buttonstate){
    }
    /**
     * A key state of 1 counts as a press and any other value as a release. While paused only
     * releases act; states not listed ignore keys.
     */
    public void onKeyboardEvent(WTEvent wtevent){
        switch (Main.MainRef.GameState)
        {
        case GAMESTATE_MENU:
            if (wtevent.getKeyState() == 1) { Main.MainRef.MenuManager.KeyDown(wtevent.getKey());} else { Main.MainRef.MenuManager.KeyUp(wtevent.getKey()); }
            break;
        case GAMESTATE_PAUSED:
            if (wtevent.getKeyState() != 1) {
                // Releasing KeyMap[2] resumes play: sounds restart, the pause screen hides, the
                // state returns to active, the mouse hides and the HUD shows.
                if (wtevent.getKey()==Main.MainRef.TextManager.KeyMap[2]) { Main.MainRef.MediaList.unpauseSounds(); Main.MainRef.hud.hidePause(); Main.MainRef.GameState=GAMESTATE_ACTIVE; Main.MainRef.camera.hideMouse(); Main.MainRef.hud.show(); }
                if (wtevent.getKey()==Main.MainRef.TextManager.KeyMap[3]) { Main.MainRef.wt_stage.toggleFullscreen(); }
            }
            return;
        case GAMESTATE_ACTIVE:
        case GAMESTATE_COUNTDOWN:
            if ( wtevent.getKeyState() == 1) { playerKeyDown(wtevent.getKey());} else { playerKeyUp(wtevent.getKey()); }
            break;
        }    
    }
    /**
     * Starts from all -1, then maps buttons 5, 6, 8 and 7 to MappedChars indexes 0, 1, 4 and 5;
     * every other button stays unmapped.
     */
    public void defaultJoyMap()
    {
        clearJoyMap();
        JoyButtonMap[5]=0;
        JoyButtonMap[6]=1;
        JoyButtonMap[8]=4;
        JoyButtonMap[7]=5;
    }
    public void clearJoyMap()
    {
        for (int q=0;q<MaxButtons+1;q++)
	{
            JoyButtonMap[q]=-1;
	}
    }
    /**
     * On a joystick release only the fullscreen key has an effect.
     */
    void joykeyUp(int key) {
    if (key==KEY_FULLSCREEN) { Main.MainRef.wt_stage.toggleFullscreen();}
    }
    public void clearJoystick()
    {
	for (int q=0;q<MaxButtons+1;q++)
	{
            JoyButton[q]=false;
	}
    }
    /**
     * The interval is divided by 1000 to get seconds for TimePlayed and the timers, while the game
     * loop and menu get the raw interval.
     */
    public void onRenderEvent(WTEvent wte) {
        try
        {
            Main.MainRef.TimePlayed+=(wte.getInterval() / 1000.0f);
            switch (Main.MainRef.GameState)
            {
                case GAMESTATE_ACTIVE:
                case GAMESTATE_ENDRACE:
                case GAMESTATE_COUNTDOWN:
                    Main.MainRef.gameloop.updateTimeSlice(wte.getInterval());
                    break;
                case GAMESTATE_PRELOAD:
                    // updatePreload runs at most once per event, after more than one second has
                    // built up; with 16 intervals that is the 63rd event (1.008 s).
                    PreloadTimer+=wte.getInterval()/1000.0f;
                    if (PreloadTimer>1.0f)
                    {
                        Main.MainRef.updatePreload(wte.getInterval());
                        PreloadTimer=0.0f;
                    }
                    break;
                case GAMESTATE_MENU:
                    Main.MainRef.MenuManager.updateActiveMenu(wte.getInterval());
                    Main.MainRef.camera.updateMousePosition();
                    break;
                case GAMESTATE_PAUSED:
                case GAMESTATE_PAUSEDEND:
                    Main.MainRef.hud.updatePause(wte.getInterval()/1000.0f);
                    Main.MainRef.camera.updateMousePosition();
                    Main.MainRef.hud.processMouse(Main.MainRef.camera.MouseX,Main.MainRef.camera.MouseY,Main.MainRef.MenuManager.MouseButtonState);
                    break;
                case GAMESTATE_CINEMATIC:
                    Main.MainRef.ActiveTrack.cinematic.update(wte.getInterval());
                    // The cinematic update may change GameState, so the game loop moves on only if
                    // the cinematic is still running.
                    if (Main.MainRef.GameState==GAMESTATE_CINEMATIC) { Main.MainRef.gameloop.updateTimeSlice(wte.getInterval()); }
                    break;
                case GAMESTATE_ADVANCE:
                    Main.MainRef.gameloop.destroyAll();
                    Main.MainRef.changeScreenResolution(2);
                    // Advancing goes from course 0 to 2 and from 2 to 1; any other course is left
                    // as it is.
                    if (Main.MainRef.SelectedCourse==0) { Main.MainRef.SelectedCourse=2; }
                    else
                        if (Main.MainRef.SelectedCourse==2) { Main.MainRef.SelectedCourse=1; }
                    Main.MainRef.MenuManager.activateMenu(MENU_LOADING);
                    Main.MainRef.Wt.setMaxFramesPerSecond(40);
                    break;
                case GAMESTATE_CINEMATICB:
                    Main.MainRef.ActiveTrack.cinematicb.update(wte.getInterval());
                    if (Main.MainRef.GameState==GAMESTATE_CINEMATICB) { Main.MainRef.gameloop.updateTimeSlice(wte.getInterval()); }
                    break;
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Main.MainRef.showAlert(""+e.toString()+" "+e.getLocalizedMessage()+" "+e.getMessage()+" ");
        }
        // memory management
        FocusTimeOut-=(wte.getInterval()/1000.0f);
        // After every five seconds of rendered time, counted even when the update above threw, the
        // runtime is asked to collect garbage and the countdown restarts.
        if (FocusTimeOut<0.0f) { java.lang.Runtime.getRuntime().gc(); FocusTimeOut=5.0f; }
    }
    /**
     * Mouse input is used only in the paused, menu and paused-end states. The position goes to the
     * camera and the raw button mask is stored for the menu manager and the pause HUD.
     */
    public void onMouseEvent(WTEvent wte) {
        int posx=wte.getX();int posy=wte.getY();
        int buttons=wte.getButtonState();
        switch (Main.MainRef.GameState)
        {
        case GAMESTATE_PAUSED:
        case GAMESTATE_MENU:
        case GAMESTATE_PAUSEDEND:
            Main.MainRef.MenuManager.MouseUpdated=true;
            Main.MainRef.camera.updateMouse(posx,posy);
            Main.MainRef.MenuManager.MouseButtonState=wte.getButtonState();
        }
    }
    /**
     * Steering release applies only under keyboard control, but the fullscreen and pause checks
     * below run for any control type.
     */
    void playerKeyUp(int key) {
        if (Main.MainRef.ControlType==CONTROL_KEYBOARD) {
            if (key==Main.MainRef.TextManager.KeyMap[6] ) { Main.MainRef.Player.deactivateLeft(); }
            else
                if (key==Main.MainRef.TextManager.KeyMap[7]) { Main.MainRef.Player.deactivateRight(); }
                else
                    if (key==Main.MainRef.TextManager.KeyMap[4]) { Main.MainRef.Player.deactivateForward(); }
                    else
                        if (key==Main.MainRef.TextManager.KeyMap[5]) { Main.MainRef.Player.deactivateBack(); }
        }
        // The fullscreen key returns early, so it can never also pause the game.
        if (key==Main.MainRef.TextManager.KeyMap[3]) { Main.MainRef.wt_stage.toggleFullscreen(); return;}
        if ( Main.MainRef.GameState == GAMESTATE_ACTIVE)
        {
            // Pausing needs the active state, so these keys do nothing during the countdown.
            if ((key==Main.MainRef.TextManager.KeyMap[2]) || (key==KEY_BACK)|| (key==KEY_ESC))
            { Main.MainRef.hud.hide(); Main.MainRef.GameState=GAMESTATE_PAUSED; Main.MainRef.hud.showPause(); }
        }
    }
    /**
     * While active, the pause, exit or escape key pauses the game. The return stops the
     * paused-state check below from resuming the game on the same press.
     */
    void joykeyDown(int key) {
        if (Main.MainRef.GameState == GAMESTATE_ACTIVE)
        { if ((key==KEY_PAUSE)|| (key==KEY_EXIT)|| (key==KEY_ESC)) {
            Main.MainRef.hud.hide(); Main.MainRef.GameState=GAMESTATE_PAUSED;Main.MainRef.hud.showPause(); return; } }
        if (Main.MainRef.GameState==GAMESTATE_PAUSED)
        {
            if (key==KEY_PAUSE)
            { Main.MainRef.MediaList.unpauseSounds(); Main.MainRef.hud.hidePause(); Main.MainRef.GameState=GAMESTATE_ACTIVE;
            Main.MainRef.camera.hideMouse();Main.MainRef.hud.show();}
        }
    }    
}
