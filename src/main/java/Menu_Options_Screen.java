/*
 * Drives the options menu: it loads its images, builds 3D buttons and value labels on show, cycles
 * the renderer, resolution, sound and music choices on clicks, and tears everything down on hide.
 * getSettings copies the settings from Main.MainRef into local fields when the screen opens.
 * Clicks then change only those local copies until ACCEPT or CONTROL writes them back with
 * saveSettings. After that, updateRenderOptions applies them and the game settings are saved.
 * isLoaded must report true before show, because show uses both loaded images. updateOptions
 * rebuilds every value label from scratch after each change.
 */
import wildtangent.webdriver.WTDrop;

public class Menu_Options_Screen implements Global {
    /**
     * Full-screen options image, added to the camera view as Backdrop in show; null until isLoaded
     * first runs and again after hide.
     */
    Media_Object_Image Background;
    WTDrop Backdrop;
    /**
     * Guards show and hide so each runs once per open, and makes processMouse ignore input while
     * the screen is closed.
     */
    boolean Visible = false;
    /**
     * Tracks whether the left button was already down on the previous mouse call, so a held button
     * counts as one press.
     */
    boolean ButtonDown = false;
    Button_List BButtonList;
    /**
     * Sprite sheet that the three link buttons in BButtonList cut their images from.
     */
    Media_Object_Image BButtons;
    Button_3DList ButtonList = new Button_3DList();
    Message_3D Options, ClickTo, RendererType, ResolutionType, SoundType, MusicType;
    /**
     * Kept separately so it can be hidden while sound is off, because music depends on sound being
     * on.
     */
    Button_3D MusicButton;
    /**
     * Index 0 is shown when a flag is on and index 1 when it is off; used for both the sound and
     * music labels.
     */
    String SoundNames[] = {"ON", "OFF"};
    String RendererNames[] = {"SOFTWARE", "HARDWARE"};
    String ResolutionNames[] = {"320X240", "512X384", "640X480", "800X600", "1024X768"};
    String ControllerNames[] = {"KEYBOARD", "GAMEPAD"};
    /**
     * Index into RendererNames; 0 is the software choice and 1 the hardware choice.
     */
    int Renderer = 0;
    /**
     * Index into ResolutionNames; the RESOLUTION and RENDERER handlers keep it within the range
     * the current renderer allows.
     */
    int Resolution = 0;
    int ControlType = CONTROL_KEYBOARD;
    /**
     * Renderer in effect when the screen opened; updateRenderOptions compares against it to decide
     * whether the device must be switched.
     */
    int CurrentRenderer = 0;
    boolean SoundsEnabled = false;
    boolean MusicEnabled = false;

    /**
     * Fills the local working copies; nothing here touches Main.MainRef until saveSettings, so
     * leaving with BACK discards the edits.
     */
    void getSettings() {
        //load current settings
        CurrentRenderer = Main.MainRef.Renderer;
        Renderer = Main.MainRef.Renderer;
        Resolution = Main.MainRef.Resolution;
        // ControlType is copied in and back out unchanged, since no handler in this screen edits
        // it.
        ControlType = Main.MainRef.ControlType;
        SoundsEnabled = Main.MainRef.SoundsEnabled;
        MusicEnabled = Main.MainRef.MusicEnabled;

    }

    /**
     * Must run before updateRenderOptions, which reads the new values from Main.MainRef rather
     * than from this screen's fields.
     */
    void saveSettings() {
        Main.MainRef.Renderer = Renderer;
        Main.MainRef.Resolution = Resolution;
        Main.MainRef.ControlType = ControlType;
        Main.MainRef.SoundsEnabled = SoundsEnabled;
        Main.MainRef.MusicEnabled = MusicEnabled;
    }

    void updateRenderOptions() {
        //update render settings here

        //check music settings
        if (!Main.MainRef.MusicEnabled || !Main.MainRef.SoundsEnabled) {
            if (Main.MainRef.GlobalMedia.ShellMusic != null) {
                if (Main.MainRef.GlobalMedia.ShellMusic.Sound != null) {
                    Main.MainRef.GlobalMedia.ShellMusic.Sound.stop();
                }
            }
        }

        // Comparing the saved value with the value captured on open means the render device is
        // reconfigured only when the choice actually changed.
        if (Main.MainRef.Renderer != CurrentRenderer) {
            //change renderering device, turn on background textures
            // and turn off direct draw
            if (Main.MainRef.Renderer == 0) {
                Main.MainRef.Wt.setUseHAL(false);
                Main.MainRef.Wt.setRenderOption(6, 1);
                Main.MainRef.Wt.setRenderOption(0, 0);
                //Toggle to change display
                if (Main.MainRef.Wt.getInitStatus(5)) {
                    Main.MainRef.wt_stage.toggleFullscreen();
                    Main.MainRef.wt_stage.toggleFullscreen();
                }
            } else {
                //Toggle to change display
                Main.MainRef.Wt.setUseHAL(true);
                Main.MainRef.Wt.setRenderOption(0, 1);
                Main.MainRef.Wt.setRenderOption(3, 1);
                Main.MainRef.Wt.setRenderOption(6, 0);
                if (Main.MainRef.Wt.getInitStatus(5)) {
                    Main.MainRef.wt_stage.toggleFullscreen();
                    // Checked between the two toggles. If it reports true, the hardware settings
                    // are undone, Renderer is forced back to 0 and saved, and the second toggle
                    // then restores the mode with software settings.
                    if (Main.MainRef.Wt.getInitStatus(2)) {
                        //that failed, go back to old settings
                        Main.MainRef.Wt.setUseHAL(false);
                        Main.MainRef.Wt.setRenderOption(6, 1);
                        Main.MainRef.Wt.setRenderOption(0, 0);
                        Main.MainRef.Renderer = 0;
                        //Save settings
                        Main.MainRef.saveGameSettings();
                    }
                    Main.MainRef.wt_stage.toggleFullscreen();
                }
            }
        }
    }

    /**
     * Releases everything show created, in roughly the reverse order of creation, and returns
     * early if the screen is not open.
     */
    void hide() {
        if (!Visible) {
            return;
        }
        Options.destroy();
        Options = null;
        ClickTo.destroy();
        ClickTo = null;
        BButtonList.destroy();
        BButtonList = null;
        Main.MainRef.MediaList.remove(BButtons);
        BButtons = null;
        MusicButton = null;
        // The value labels exist only once updateOptions has run, so RendererType doubles as the
        // check that all of them are present.
        if (RendererType != null) {
            RendererType.destroy();
            RendererType = null;
            ResolutionType.destroy();
            ResolutionType = null;
            SoundType.destroy();
            SoundType = null;
            // MusicType is created only while sound is on, so it may be null even when the other
            // labels exist.
            if (MusicType != null) {
                MusicType.destroy();
            }
            MusicType = null;
        }
        // Removes the backdrop from the view before dropping the image from the media list, so the
        // camera no longer draws it.
        Main.MainRef.camera.CameraView.removeDrop(Backdrop);
        Main.MainRef.MediaList.remove(Background);
        Background = null;
        Visible = false;
        ButtonList.destroy();
        System.gc();
    }

    void updateTimeSlice(float timeInc) {
        // Caps a long frame at 200 ms before converting to seconds. For example, a 350 ms stall
        // advances the buttons by 0.2 s, not 0.35 s.
        if (timeInc > 200) {
            timeInc = 200;
        }
        ButtonList.updateTime(timeInc / 1000.0f);
    }

    /**
     * Polled until it returns true. The first call only queues both images and returns false, and
     * later calls wait for each image to finish loading.
     */
    boolean isLoaded() {
        if (Background == null) {
            //default screen
            Background = (Media_Object_Image) Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/OPTIONS", false), true, false);
            BButtons = (Media_Object_Image) (Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/TITLESCREEN/BUTTONS", false), true, false));
            return false;
        }

        if (!Background.isLoaded()) {
            return false;
        }

        if (!BButtons.isLoaded()) {
            return false;
        }

        return true;
    }

    void show() {
        //show screen
        if (!Visible) {
            // Starting as pressed means a button already held when the menu opens is not taken as
            // a click on this screen.
            ButtonDown = true;
            getSettings();

            if (!Main.MainRef.ADPCM) {
            }
            Visible = true;

            //Create Buttons
            ButtonList.destroy();

            //Create Buttons
            ButtonList.add(new Button_3D(100, 220, 100, 220, "RENDERER", "RENDERER", 0.6f, 0.5f));
            ButtonList.add(new Button_3D(100, 290, 100, 290, "RESOLUTION", "SCREEN", 0.6f, 0.5f));

            ButtonList.add(new Button_3D(400, 220, 400, 220, "SOUND", "SOUND", 0.6f, 0.5f));
            // The add call returns the button, which is kept so its visibility can follow the
            // sound setting.
            MusicButton = ButtonList.add(new Button_3D(400, 290, 400, 290, "MUSIC", "MUSIC", 0.6f, 0.5f));

            ButtonList.add(new Button_3D(100, 150, 100, 150, "CONTROL", "CONTROLS", 0.6f, 0.5f));

            ButtonList.add(new Button_3D(1200, 400, 570, 400, "ACCEPT", "ACCEPT", 0));
            ButtonList.add(new Button_3D(-560, 400, 70, 400, "BACK", "EXIT", 0));

            // The fullscreen button is added only when LaunchType is not -1, which is also the
            // case in which the larger resolutions are offered.
            if (Main.MainRef.LaunchType != -1) {
                ButtonList.add(new Button_3D(632, 8, 632, 8, "FULLSCREEN", Main.MainRef.GlobalMedia.ButtonResize, Main.MainRef.GlobalMedia.ButtonResize2));
            }

            ButtonList.showAll();

            //create options messages
            Options = new Message_3D("OPTIONS", false, 0, 2);
            Options.show(25, 40);

            ClickTo = new Message_3D("CLICK TO EDIT KEY MAPPING", false, 0, 2);
            ClickTo.show(180, 150);

            //Create Buttons
            BButtonList = new Button_List();
            BButtonList.add(new Button(BButtons.Image, 0, 0, 131, 52, 0, 427, "TOYOTA"));
            BButtonList.add(new Button(BButtons.Image, 389, 0, 514, 52, 389, 427, "BROCHURE"));
            BButtonList.add(new Button(BButtons.Image, 515, 0, 639, 52, 515, 427, "DEALER"));

            // Uses the local copy just loaded by getSettings, so the music button opens hidden
            // whenever sound was off.
            if (!SoundsEnabled) {
                MusicButton.hide();
            }

            // Creates the shell music only if it does not exist yet and music is on, then plays it
            // looping at volume 127 if it is not already playing.
            if (Main.MainRef.GlobalMedia.ShellMusic == null) {
                if (Main.MainRef.MusicEnabled) {
                    Main.MainRef.GlobalMedia.ShellMusic = (Media_Object_Sound) Main.MainRef.MediaList.add(new Media_Object_Sound("MEDIA/MUSIC/1"), true, true);
                }
            }
            if (Main.MainRef.GlobalMedia.ShellMusic != null) {
                if (!Main.MainRef.GlobalMedia.ShellMusic.getIsPlaying() && Main.MainRef.MusicEnabled) {
                    Main.MainRef.GlobalMedia.ShellMusic.play(true, 127);
                }
            }

            Backdrop = Main.MainRef.camera.CameraView.addDrop(Background.Image, false);

            updateOptions();

            //Update Mouse
            Main.MainRef.camera.hideMouse();
            Main.MainRef.camera.showMouse();
        }
    }

    /**
     * Checks the three link buttons first and the 3D buttons second; only a press that matches
     * neither reaches the ad area check at the end.
     */
    void processMouse(int X, int Y, int Button) {
        if (!Visible) {
            return;
        }

        //only react to a new press of the button
        if ((Button & 1) == 1) {
            if (ButtonDown) {
                Button = 0;
            } else {
                ButtonDown = true;
            }
        } else {
            ButtonDown = false;
            Button = 0;
        }

        //check mouse
        String Found = BButtonList.update(X, Y, Button);
        if (Found != null) {
            if (Found.equalsIgnoreCase("TOYOTA")) {
                Main.MainRef.launchPage(Main.MainRef.ToyotaURL);
                return;
            } else if (Found.equalsIgnoreCase("DEALER")) {
                Main.MainRef.launchPage(Main.MainRef.DealerURL);
                return;
            } else if (Found.equalsIgnoreCase("BROCHURE")) {
                Main.MainRef.launchPage(Main.MainRef.BrochureURL);
                return;
            }
        }

        Found = ButtonList.update(X, Y, Button);
        if (Found != null) {
            if (Found.equalsIgnoreCase("BACK")) {
                Main.MainRef.MenuManager.activateMenu(MENU_MAIN);
                return;
            } else if (Found.equalsIgnoreCase("FULLSCREEN")) {
                // Goes through KeyDown with the same mapped key so that the click and the key
                // press toggle fullscreen the same way.
                KeyDown(Main.MainRef.TextManager.KeyMap[3]);
                return;
            } else if (Found.equalsIgnoreCase("ACCEPT")) {
                Main.MainRef.MenuManager.deactivateMenu(MENU_OPTIONS);
                //Change resolution and controllers
                saveSettings();
                updateRenderOptions();
                Main.MainRef.MenuManager.activateMenu(MENU_MAIN);
                Main.MainRef.saveGameSettings();
                return;
            } else if (Found.equalsIgnoreCase("RENDERER")) {
                // Cycles 0 to 1 and back to 0. Going back to software with Resolution above 1, for
                // example 3, resets it to 0 because only the first two resolutions are offered
                // there.
                Renderer++;
                if (Renderer > 1) {
                    Renderer = 0;
                }
                if (Renderer == 1 && Resolution < 0) {
                    Resolution = 0;
                }
                if (Renderer == 0 && Resolution > 1) {
                    Resolution = 0;
                }
                updateOptions();
                return;
            } else if (Found.equalsIgnoreCase("RESOLUTION")) {
                Resolution++;

                // Wrap limits: software wraps after index 1, hardware after 2 when LaunchType is
                // -1, otherwise after 4. For example, with hardware and LaunchType -1, index 2
                // goes to 3 and wraps to 0.
                if (Renderer == 0) {
                    if (Resolution > 1) {
                        Resolution = 0;
                    }
                } else {
                    if (Main.MainRef.LaunchType == -1) {
                        if (Resolution > 2) {
                            Resolution = 0;
                        }
                    } else {
                        //allow larger resolutions
                        if (Resolution > 4) {
                            Resolution = 0;
                        }
                    }
                }

                updateOptions();
                return;
            } else if (Found.equalsIgnoreCase("CONTROL")) {
                Main.MainRef.MenuManager.deactivateMenu(MENU_OPTIONS);
                //Change resolution and controllers
                saveSettings();
                updateRenderOptions();
                Main.MainRef.MenuManager.activateMenu(MENU_CONTROLS);
                Main.MainRef.saveGameSettings();
                return;
            } else if (Found.equalsIgnoreCase("SOUND")) {
                // Turning sound on is undone at once when init status 3 reports true, so the label
                // keeps showing OFF.
                SoundsEnabled = !SoundsEnabled;
                //Test to make sure it even matters
                if (SoundsEnabled && Main.MainRef.Wt.getInitStatus(3)) {
                    SoundsEnabled = false;
                }

                if (!SoundsEnabled) {
                    MusicButton.hide();
                } else {
                    MusicButton.show();
                }

                updateOptions();
                return;
            } else if (Found.equalsIgnoreCase("MUSIC") && SoundsEnabled) {
                MusicEnabled = !MusicEnabled;
                if (MusicEnabled && Main.MainRef.Wt.getInitStatus(3)) {
                    MusicEnabled = false;
                }
                updateOptions();
                return;
            }
        }

        //check ad
        if ((Button & 1) == 1) {
            // Bounds are exclusive: x from 3 to 469 and y from 419 to 477. Button is already 0 for
            // a held press, so only a fresh click opens the ad.
            if ((X > 2) && (X < 470) && (Y > 418) && (Y < 478)) {
                Main.MainRef.launchAd();
            }
        }
    }

    /**
     * Destroys any existing value labels and recreates them from the current indices and flags, so
     * a label never shows a stale value.
     */
    void updateOptions() {
        //add update render option
        if (RendererType != null) {
            RendererType.destroy();
            RendererType = null;
            ResolutionType.destroy();
            ResolutionType = null;
            SoundType.destroy();
            SoundType = null;
            if (MusicType != null) {
                MusicType.destroy();
            }
            MusicType = null;
        }
        RendererType = new Message_3D(RendererNames[Renderer], false, 0, 2);
        RendererType.show(180, 220);

        //resolution option
        ResolutionType = new Message_3D(ResolutionNames[Resolution], false, 0, 2);
        ResolutionType.show(180, 290);

        //sound option
        if (SoundsEnabled) {
            SoundType = new Message_3D(SoundNames[0], false, 0, 2);
        } else {
            SoundType = new Message_3D(SoundNames[1], false, 0, 2);
        }
        SoundType.show(480, 220);

        // The music label is built only while sound is on, matching the hidden music button.
        if (SoundsEnabled) {
            //music option
            if (MusicEnabled) {
                MusicType = new Message_3D(SoundNames[0], false, 0, 2);
            } else {
                MusicType = new Message_3D(SoundNames[1], false, 0, 2);
            }
            MusicType.show(480, 290);
        }
    }

    /**
     * Compares against the mapped key held at KeyMap[3] rather than a fixed code, so a remapped
     * key still toggles fullscreen.
     */
    void KeyDown(int KeyCode) {
        if (KeyCode == Main.MainRef.TextManager.KeyMap[3]) {
            //full screen
            Main.MainRef.wt_stage.toggleFullscreen();
        }

        switch (KeyCode) {
            default:
                break;
        }
    }

}
