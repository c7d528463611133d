/*
 * Runs a vehicle-choice screen. Three cars stand on a turntable, and the player spins it to pick
 * one, then picks one of eight colours. Depending on Main's QuickDrive flag, the game then either
 * starts loading at once or the player first picks a course. show draws on media that isLoaded
 * queues, so isLoaded is polled until it returns true before show runs. After that,
 * updateTimeSlice takes each frame's time in milliseconds, processMouse and KeyDown take input,
 * and hide releases everything. InternalMenuState (0 for the turntable, 1 for colour and course),
 * VehicleVisible and whether the optional lists and drops are null are shared by every method to
 * decide what is on screen.
 */
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTModel;

public class Menu_Vehicle_Screen implements Global {

    /**
     * Guards show and hide so that each one's setup or teardown runs once per visit.
     */
    boolean Visible = false;
    /**
     * Whether the left button was already down on the last processMouse call, used to count only
     * the press itself. show sets it true, so a button still held from the previous screen must be
     * released before it counts.
     */
    boolean ButtonDown = false;


    /**
     * 0 while the player picks among the three cars on the turntable, 1 once a car is accepted and
     * colour or course is being chosen. updateTimeSlice and processMouse branch on it.
     */
    int InternalMenuState = 0;


    /**
     * The 3D action buttons. They are emptied with destroy and refilled each time the screen
     * changes phase, and update returns the clicked button's name.
     */
    Button_3DList ButtonList = new Button_3DList();
    /**
     * The LEFT and RIGHT colour arrows. This list exists only while the colour bar is shown.
     */
    Button_List ButtonList2;
    /**
     * Three link buttons along the bottom of the screen, alive from show until hide.
     */
    Button_List BButtonList;
    /**
     * Two colour-bar slices forced into the over state at the arrow positions. This list is never
     * given mouse input in this class.
     */
    Button_List ButtonList3;
    /**
     * The course buttons. This list is non-null only while the course picker is open.
     */
    Button_List ButtonList4;

    /**
     * Name and Description are created and destroyed together, so the code checks only Name before
     * destroying both.
     */
    Message_3D Name;
    Message_3D Description;
    Message_3D ColorDescription;
    /**
     * Four intro lines that show creates. IntroM1 is later reused for the colour and course
     * prompts, and IntroM2 for the loading notice shown during a colour change.
     */
    Message_3D IntroM1;
    Message_3D IntroM2;
    Message_3D IntroM3;
    Message_3D IntroM4;

    /**
     * The index here is SelectedColor and also the colour number passed to Vehicle. There are
     * eight entries, so colour indices wrap within 0 to 7.
     */
    String ColorNames[] = {"SANDRIFT METALLIC","BLACK SAND PEARL","INDIGO INK PEARL","MINERAL GREEN OPALESCENT","MOONSHADOW METALLIC","IMPULSE RED PEARL","LUNAR MIST METALLIC","SUPER WHITE"};


    float CurrentRot   = 0;
    float TargetRot   = 0;
    /**
     * Seconds left until the crickets sound is played again.
     */
    float CricketsTimer = 0;

    /**
     * Loaded through isLoaded, then removed from MediaList and mostly nulled in hide.
     */
    Media_Object_Image Background;
    Media_Object_Image Bottom;
    Media_Object_Image Buttons;
    Media_Object_Image CE;
    Media_Object_Image LE;
    Media_Object_Image S;
    Media_Object_Image ColorBar;
    Media_Object_Alpha FloorAlpha;
    Media_Object_Image BButtons;
    Media_Object_Image Course;
    Media_Object_Image CourseButtons;    
    Media_Object_Sound Crickets;
    


    /**
     * Backdrop and Bottomdrop live from show to hide. CourseDrop is non-null exactly while the
     * course picker is open and doubles as that flag.
     */
    WTDrop Backdrop;
    WTDrop Bottomdrop;
    WTDrop CourseDrop;

    /**
     * One floor group per car, all sharing FloorModel. The floors are attached to the holders only
     * when Renderer is 1.
     */
    WTGroup Floor[] = new WTGroup[3];
    WTModel FloorModel;

    /**
     * The last seven key codes, newest at index 0.
     */
    char[] KeyHistory = new char[7];
    /**
     * A running average of frame time in milliseconds.
     */
    float averageTime = 5;



    /**
     * One car per model, loaded from TextManager.VehiclePath at the same index. The matching
     * CarShadow entries are created only when Renderer is 1.
     */
    Vehicle Car[]       = new Vehicle[3];
    Vehicle CarShadow[]       = new Vehicle[3];    
    /**
     * Parent groups placed around the turntable. Each car is attached to its holder once it has
     * loaded.
     */
    WTGroup VehicleHolder[]   = new WTGroup[3];
    /**
     * Set true once the cars are attached; most buttons ignore clicks until then. A colour change
     * clears it so that updateTimeSlice attaches the rebuilt car.
     */
    boolean VehicleVisible = false;

    /**
     * Ranges over 0 to 2 with wrap-around. show resets it to 0.
     */
    int SelectedVehicle = 1;
    int SelectedColor = 0;   

    /**
     * Offsets of the three cars from the turntable centre: length 20, spaced 120 degrees apart.
     */
    VEC3D CarSpoke[] = new VEC3D[3];
    /**
     * Scratch vector, overwritten before each use.
     */
    VEC3D Temp = new VEC3D();

    /**
     * Turntable angles in degrees. TargetAngle moves by 120 per click and is never wrapped, and
     * CurrentAngle eases toward it.
     */
    float CurrentAngle = 0;
    float TargetAngle = 0;
    /**
     * Total spin of the cars about their own axis, kept within 0 to 360, so that a car rebuilt
     * after a colour change resumes the same heading.
     */
    float OrientationAngle = 0;

    boolean ColorbarVisible = false;

    /**
     * The colour remembered for each car, so returning to a car restores its last colour.
     */
    int[] CarSelectedColor = new int[3];

    /**
     * Seconds since isLoaded queued the media. The cars are not revealed before 3 seconds have
     * passed.
     */
    float IntroTimer = 0;


    /**
     * Switches from colour choice to course choice. It clears the car text and colour bar and
     * leaves only the CBACK button (labelled CANCEL) plus the optional fullscreen button. It then
     * hides all three cars and lays the course image and its three buttons at y 163. Because
     * CourseDrop is the open flag, a second call while the picker is open does nothing.
     */
    void showCourseSelect()
    {
        if (CourseDrop==null)
        {
            if (Name!=null)
            {
            Description.destroy();
            Description = null;
            Name.destroy();
            Name = null;
            }

            hideColorBar();

            // The list is emptied and refilled rather than replaced. CBACK takes the same
            // coordinates BACK uses, so it appears in that slot.
            ButtonList.destroy();
            // The fullscreen button is added only when LaunchType is not -1, and the same rule
            // applies at every rebuild.
            if (Main.MainRef.LaunchType!=-1)
            {
                ButtonList.add(new Button_3D(632,8, 632,8, "FULLSCREEN", Main.MainRef.GlobalMedia.ButtonResize, Main.MainRef.GlobalMedia.ButtonResize2));
            }

            ButtonList.add(new Button_3D(1940,350,570,350,"CBACK","CANCEL",0));
            ButtonList.showAll();

            // Unlike hideUnselected, this also hides the chosen car. CBACK makes it visible again.
            hideAll();


            // Any intro line still alive is cleared so that IntroM1 can hold the course prompt.
            if (IntroM1!=null)
            {
            IntroM1.destroy();
            IntroM1 = null;   
            }
            if (IntroM2!=null)
            {
            IntroM2.destroy();
            IntroM2 = null;   
            }
            if (IntroM3!=null)
            {
            IntroM3.destroy();
            IntroM3 = null;   
            }
            if (IntroM4!=null)
            {
            IntroM4.destroy();
            IntroM4 = null;   
            }

            IntroM1 = new Message_3D("CHOOSE AN ADVENTURE.",true,0,1);
            IntroM1.show(315,135);

            CourseDrop = Main.MainRef.camera.CameraView.addDrop(Course.Image,true);
            CourseDrop.setPosition(0,163);

            Main.MainRef.camera.hideMouse();
            Main.MainRef.camera.showMouse();
            // The three buttons take side-by-side slices of CourseButtons at x 12–217, 218–425 and
            // 426–634. Each is placed at the same x and at y 163, like the course drop, so the
            // buttons line up over the course image.
            ButtonList4 = new Button_List();
            ButtonList4.add(new Button(CourseButtons.Image,12,0,217,160,12,163,"COURSE1"));
            ButtonList4.add(new Button(CourseButtons.Image,218,0,425,160,218,163,"COURSE2"));
            ButtonList4.add(new Button(CourseButtons.Image,426,0,634,160,426,163,"COURSE3"));
        }
    }

    /**
     * Hides all three holders. Like the other loops here, the do-while runs exactly three times,
     * matching the fixed array size.
     */
    void hideAll()
    {
        int i = 0;
        do
        {
            VehicleHolder[i].setVisible(false);
        }
        while (++i < 3);
    }

    /**
     * Undoes showCourseSelect only when CourseDrop is set, so hide and CBACK may call it whether
     * or not the picker is open. It restores neither buttons nor cars; CBACK does that itself.
     */
    void hideCourseSelect()
    {
        if (CourseDrop!=null)
        {

            Main.MainRef.camera.CameraView.removeDrop(CourseDrop);
            CourseDrop = null;
            ButtonList4.destroy();
            ButtonList4 = null;
            if (IntroM1!=null)
            {
            IntroM1.destroy();
            IntroM1 = null;
            }
        }

    }



    /**
     * Rebuilds the name and tagline for SelectedVehicle and copies the matching panel image into
     * Bottom's image, which Bottomdrop displays. It runs on every turntable step and on return
     * from the course picker. A SelectedVehicle outside 0 to 2 would leave Name null.
     */
    void showDescription()
    {
        if (Name!=null)
        {
        Description.destroy();
        Description = null;
        Name.destroy();
        Name = null;
        }



        switch (SelectedVehicle)
        {
            case 0:
                Name = new Message_3D("COROLLA CE",true,0,1);
                Name.show(315,90);
                Description = new Message_3D("SO MUCH FUN,YOU MAY FORGET IT'S A SMART CHOICE TOO.", true,0,1);
                Description.show(315,115);
                // The tagline is scaled to 0.75 while the name keeps its default size.
                Description.Model.setAbsoluteScale(0.75F);
                Bottom.Image.copyRect(CE.Image,0,0,0,484,71,12,0,484,71);
            break;
            case 1:
                Name = new Message_3D("COROLLA LE",true,0,1);
                Name.show(315,90);
                Description = new Message_3D("SLEEK AND POLISHED,THIS COROLLA'S ALWAYS UP FOR A GOOD TIME.", true,0,1);
                Description.show(315,115);
                Description.Model.setAbsoluteScale(0.75F);
                Bottom.Image.copyRect(LE.Image,0,0,0,484,71,12,0,484,71);
            break;
            case 2:
                Name = new Message_3D("COROLLA S",true,0,1);
                Name.show(315,90);
                Description = new Message_3D("SPORTY,STYLISH AND READY FOR ANY CHALLENGE.", true,0,1);
                Description.show(315,115);
                Description.Model.setAbsoluteScale(0.75F);
                Bottom.Image.copyRect(S.Image,0,0,0,484,71,12,0,484,71);
            break;
        }

    }


    /**
     * Makes all three holders visible. CANCEL uses it to return to the turntable. CBACK calls it
     * and then hideUnselected, which leaves only the chosen car shown.
     */
    void showUnselected()
    {
        int i = 0;
        do
        {
            VehicleHolder[i].setVisible(true);
        }
        while (++i < 3);


    }

    /**
     * Builds three empty holders and three floor groups that share one 80 by 80 plane. The floor
     * texture is set in show and removed in hide, and cars are only created in show.
     * Main.MainRef.Wt must already exist.
     */
    public Menu_Vehicle_Screen()
    {

        CarSpoke[0] = new VEC3D();
        CarSpoke[1] = new VEC3D();
        CarSpoke[2] = new VEC3D();




        FloorModel = Main.MainRef.Wt.createPlane(80,80,true);
        int i =0;
        do
        {
            VehicleHolder[i] = Main.MainRef.Wt.createGroup();


            Floor[i] = Main.MainRef.Wt.createGroup();

            // Every floor group attaches the same FloorModel, so setting or removing its texture
            // affects all three floors at once.
            Floor[i].attach(FloorModel);
            Floor[i].setOrientationVector(0,1,0,0,0,1);

        }
        while (++i < 3);




    }


    /**
     * Hides the two holders other than SelectedVehicle. It never makes anything visible, so the
     * chosen holder must already be showing.
     */
    void hideUnselected()
    {
        int i = 0;
        do
        {
            if (i!=SelectedVehicle)
            {

                VehicleHolder[i].setVisible(false);

            }
        }
        while (++i < 3);
    }


    /**
     * Runs once per visit. It closes the course picker, stops the crickets, saves settings, then
     * releases the colour bar, messages, link buttons, cars, drops and media. Background is
     * nulled, so the next isLoaded queues the media again.
     */
    void hide()
    {
        if (Visible==true)
        {

            hideCourseSelect();
            Crickets.stop();
            Main.MainRef.saveGameSettings(); // the page keeps the chosen car

            hideColorBar();

            if (IntroM1!=null)
            {
            IntroM1.destroy();
            IntroM1 = null;
            }
            if (IntroM2!=null)
            {
            IntroM2.destroy();
            IntroM2 = null;
            }
            if (IntroM3!=null)
            {
            IntroM3.destroy();
            IntroM3 = null;
            }
            if (IntroM4!=null)
            {
            IntroM4.destroy();
            IntroM4 = null;
            }



            if (ButtonList4!=null)
            {
            ButtonList4.destroy();
            ButtonList4 = null;
            }


            // Released unconditionally because show always creates these.
            BButtonList.destroy();
            BButtonList = null;
            Main.MainRef.MediaList.remove(BButtons);
            BButtons = null;

            
             if (Name!=null)
            {
            Description.destroy();
            Description = null;
            Name.destroy();
            Name = null;
            }

            // The floor texture is removed here; show sets it again on the next visit.
            FloorModel.removeTexture();
            int i = 0;
            do
            {

                // Each holder is removed from the camera and made visible again, so the next show,
                // which adds it back, does not inherit the hidden state left by hideAll or
                // hideUnselected.
                Main.MainRef.camera.Camera.removeObject(VehicleHolder[i]);
                VehicleHolder[i].setVisible(true);

                if (Main.MainRef.Renderer==1) VehicleHolder[i].removeObject(Floor[i]);
            }
            while (++i < 3);

                // Cars are attached to holders only once VehicleVisible is true. Each car group is
                // moved from its holder to the stage group before the car is destroyed, the same
                // order the colour arrows use.
                if (VehicleVisible==true)
                {
                int s=0;
                    do
                    {
                        VehicleHolder[s].removeObject(Car[s].Group);
                        Main.MainRef.wt_stage.StageGroup.addObject(Car[s].Group);
                        if (Main.MainRef.Renderer==1)
                        {
                        VehicleHolder[s].removeObject(CarShadow[s].Group);
                        Main.MainRef.wt_stage.StageGroup.addObject(CarShadow[s].Group);
                        CarShadow[s].destroy();
                        CarShadow[s] = null;
                        }
                        Car[s].destroy();
                        Car[s] = null;
                    }
                    while (++s < 3);
                }
                ButtonList.destroy();
                ButtonList = null;
                // CourseDrop is not removed here because hideCourseSelect already handled it at
                // the start of hide.
                Main.MainRef.camera.CameraView.removeDrop(Backdrop);
                Main.MainRef.camera.CameraView.removeDrop(Bottomdrop);
                Main.MainRef.MediaList.remove(Background);
                Main.MainRef.MediaList.remove(Bottom);
                Main.MainRef.MediaList.remove(CE);
                Main.MainRef.MediaList.remove(LE);
                Main.MainRef.MediaList.remove(S);

                Main.MainRef.MediaList.remove(CourseButtons);
                Main.MainRef.MediaList.remove(Course);

                Main.MainRef.MediaList.remove(Buttons);
                Main.MainRef.MediaList.remove(ColorBar);
                Main.MainRef.MediaList.remove(FloorAlpha);
                Main.MainRef.MediaList.remove(Crickets);
                Crickets = null;
                CE = null;
                LE = null;
                S = null;
                FloorAlpha = null;
                Background = null;
                Buttons = null;
                ColorBar = null;
                Bottom = null;
                Visible = false;

                // Asks the JVM to collect the released objects; the call is only a hint.
                System.gc();

                 
            
        }
    }

    /**
     * Time is the frame length in milliseconds. The method clamps it, updates the low-frame-rate
     * flag and average, converts Time to seconds and runs the timers. It then animates the
     * turntable and spin for the current state, or waits for the cars to load and attaches them.
     */
    void updateTimeSlice(float Time)
    {
        int i=0;

        // Clamping to 200 ms limits a stalled frame. At most 0.2 s passes per frame, which is 6
        // degrees of spin and a 4*Time easing factor of 0.8, so the turntable cannot overshoot.
        if (Time>200)
        {
            Time = 200;
        }


        // LowFrameRate is true only in the colour phase with the car shown and a frame longer than
        // 45 ms. The field is written only when its value actually changes.
        if ((InternalMenuState==1)&&(VehicleVisible==true)&&(Time>45))
        {
            if (Main.MainRef.LowFrameRate==false){Main.MainRef.LowFrameRate=true;}
        }
        else
        {
            if (Main.MainRef.LowFrameRate==true){Main.MainRef.LowFrameRate=false;}
        }

        // Each older frame's weight halves on every update. For example, an average of 5 followed
        // by a 45 ms frame gives 25.
        averageTime = (averageTime+Time)/2;



        // milliseconds to seconds
        Time = Time/1000;


        IntroTimer += Time;


      // Counts down in seconds. When the timer runs out, the crickets play again and the next
      // delay is picked in the range 10 to just under 13 seconds.
      CricketsTimer -= Time;
      if (CricketsTimer<0)
      {
          Crickets.play(false,60);
          CricketsTimer = (Main.MainRef.random.nextFloat()*3)+10;
      }

        // The 3D buttons animate only once the cars are shown.
        if (VehicleVisible==true) ButtonList.updateTime(Time);

        if (InternalMenuState==0)
        {


            if (VehicleVisible==true)
            {


                // Easing: each frame covers the fraction 4*Time of the remaining gap. For a
                // 120-degree gap and a 50 ms frame, the step is 24 degrees, leaving 96. Every
                // spoke turns by the same step. Within 0.1 degree the leftover is applied and
                // CurrentAngle is snapped, which ends the motion through the equality test.
                if (TargetAngle!=CurrentAngle)
                {

                    float Dif = TargetAngle-CurrentAngle;
                    if (Dif!=0)
                    {
                        Dif = (Dif)*(4*(Time));
                        CurrentAngle += Dif;


                        i=0;
                        do
                        {

                            CarSpoke[i].rotateY(Library_Math.degreesToRadians(Dif));
                        }
                        while (++i < 3);

                        if ((CurrentAngle>TargetAngle-0.1)&&(CurrentAngle<TargetAngle+0.1))
                        {
                            i=0;
                            do
                            {
                                CarSpoke[i].rotateY(Library_Math.degreesToRadians(TargetAngle-CurrentAngle));
                            }
                            while (++i < 3);

                            CurrentAngle = TargetAngle;

                        }
                    }


                    // Each spoke is tilted 20 degrees about X into Temp, then offset by (0, 6,
                    // 65). For the spoke (0,0,-20), Z becomes about -18.8 and Y shifts by about
                    // 6.8, which places the holder near z 46.2. Holders are repositioned only
                    // while the turntable moves.
                    i=0;
                    do
                    {
                        Temp.setEqual(CarSpoke[i]);
                        Temp.rotateX(Library_Math.degreesToRadians(20));
                        VehicleHolder[i].setPosition(Temp.X, 6+Temp.Y, 65+Temp.Z);
                    }
                    while (++i < 3);
                }


                // Grows by 30 degrees per second and wraps. For example, 355 plus 10 gives 365,
                // which becomes 5.
                OrientationAngle+=30*(Time);
                while (OrientationAngle>360)
                {
                    OrientationAngle-=360;
                }

                // Each car turns 30*Time degrees about Y per frame, and its Forward vector turns
                // by the same amount. Right is then recomputed as Up cross Forward and normalised.
                // At the start pose, Up (0,1,0) and Forward (0,0,-1) give Right (-1,0,0).
                i=0;
                do
                {
                    Car[i].Group.setRotation(0,1,0,30*(Time));
                    Car[i].Forward.rotateY(Library_Math.degreesToRadians(30*(Time)));
                    Car[i].Right.X = (Car[i].Up.Y * Car[i].Forward.Z) - (Car[i].Up.Z * Car[i].Forward.Y);
                    Car[i].Right.Y = (Car[i].Up.Z * Car[i].Forward.X) - (Car[i].Up.X * Car[i].Forward.Z);
                    Car[i].Right.Z = (Car[i].Up.X * Car[i].Forward.Y) - (Car[i].Up.Y * Car[i].Forward.X);
                    Car[i].Right.normalize();
                    Car[i].updateHeadlights(Time);

                    // The shadow copy is flipped 180 degrees about Z, so turning its group by
                    // -30*Time follows the car's turn while its Forward turns forward. Its Up of
                    // (0,-1,0) gives a starting Right of (1,0,0).
                    if (Main.MainRef.Renderer==1)
                    {
                    CarShadow[i].Group.setRotation(0,1,0,-30*(Time));
                    CarShadow[i].Forward.rotateY(Library_Math.degreesToRadians(30*(Time)));
                    CarShadow[i].Right.X = (CarShadow[i].Up.Y * CarShadow[i].Forward.Z) - (CarShadow[i].Up.Z * CarShadow[i].Forward.Y);
                    CarShadow[i].Right.Y = (CarShadow[i].Up.Z * CarShadow[i].Forward.X) - (CarShadow[i].Up.X * CarShadow[i].Forward.Z);
                    CarShadow[i].Right.Z = (CarShadow[i].Up.X * CarShadow[i].Forward.Y) - (CarShadow[i].Up.Y * CarShadow[i].Forward.X);
                    CarShadow[i].Right.normalize();
                    CarShadow[i].updateHeadlights(Time);
                    }

                }
                while (++i < 3);


            }
            else
            {
                // The intro text stays up for at least 3 seconds after isLoaded began. The cars
                // appear only once all three are loaded, along with their shadows when Renderer is
                // 1, and every queued medium is loaded.
                if (IntroTimer>3)
                {
                if ((Car[0]!=null)&&(Car[1]!=null)&&(Car[2]!=null)&&(Car[0].isLoaded()==true)&&(Car[1].isLoaded()==true)&&(Car[2].isLoaded()==true)&&((Main.MainRef.Renderer!=1)||((CarShadow[0].isLoaded()==true)&&(CarShadow[1].isLoaded()==true)&&(CarShadow[2].isLoaded()==true)))&&(Main.MainRef.MediaList.allLoaded()==true))
                {


                    showDescription();


                    // show creates all four intro messages together, so checking IntroM1 covers
                    // the other three.
                    if (IntroM1!=null)
                    {
                        IntroM1.destroy();
                        IntroM1 = null;
                        IntroM2.destroy();
                        IntroM2 = null;
                        IntroM3.destroy();
                        IntroM3 = null;
                        IntroM4.destroy();
                        IntroM4 = null;
                    }

                    // Each car is attached at scale 0.325, 2 units below its holder's origin,
                    // turned 180 degrees about Y. Forward and Up are reset to match this pose so
                    // the per-frame Right computation starts from it.
                    i=0;
                    do
                    {
                        Car[i].show();
                        VehicleHolder[i].addObject(Car[i].Group);
                        Car[i].Group.setAbsoluteScale(0.325F);
                        Car[i].Group.setPosition(0,-2,0);
                        Car[i].Group.setOrientation(0,1,0,180);
                        Car[i].Forward.fill(0,0,-1);
                        Car[i].Up.fill(0,1,0);

                        // The shadow copy sits 5.5 units below the holder, flipped about Z, with
                        // Up pointing down.
                        if (Main.MainRef.Renderer==1)
                        {
                        CarShadow[i].show();
                        VehicleHolder[i].addObject(CarShadow[i].Group);
                        CarShadow[i].Group.setAbsoluteScale(0.325F);
                        CarShadow[i].Group.setPosition(0,-5.5F,0);
                        CarShadow[i].Group.setOrientation(0,1,0,180);
                        CarShadow[i].Group.setRotation(0,0,1,180);
                        CarShadow[i].Forward.fill(0,0,-1);
                        CarShadow[i].Up.fill(0,-1,0);
                        }
                        // setTemp runs for every renderer. The colour arrows undo it with endTemp
                        // before they replace a car.
                        Car[i].shadow.setTemp(Car[i].Group,-5.5F,44,75);

                    }
                    while (++i < 3);

                    VehicleVisible=true;

                }
                }

            }
        }
        else
        {



            // The same turntable logic as state 0, but with a faster factor of 6. For a 120-degree
            // gap and a 50 ms frame, the step is 36 degrees.
            if (VehicleVisible==true)
            {


                if (TargetAngle!=CurrentAngle)
                {

                    float Dif = TargetAngle-CurrentAngle;
                    if (Dif!=0)
                    {
                        Dif = (Dif)*(6*(Time));
                        CurrentAngle += Dif;


                        i=0;
                        do
                        {

                            CarSpoke[i].rotateY(Library_Math.degreesToRadians(Dif));
                        }
                        while (++i < 3);

                        if ((CurrentAngle>TargetAngle-0.1)&&(CurrentAngle<TargetAngle+0.1))
                        {
                            i=0;
                            do
                            {
                                CarSpoke[i].rotateY(Library_Math.degreesToRadians(TargetAngle-CurrentAngle));
                            }
                            while (++i < 3);

                            CurrentAngle = TargetAngle;

                        }
                    }


                    i=0;
                    do
                    {
                        Temp.setEqual(CarSpoke[i]);
                        Temp.rotateX(Library_Math.degreesToRadians(20));
                        VehicleHolder[i].setPosition(Temp.X, 6+Temp.Y, 65+Temp.Z);
                    }
                    while (++i < 3);
                }


                OrientationAngle+=30*(Time);
                while (OrientationAngle>360)
                {
                    OrientationAngle-=360;
                }

                i=0;
                do
                {
                    Car[i].Group.setRotation(0,1,0,30*(Time));
                    Car[i].Forward.rotateY(Library_Math.degreesToRadians(30*(Time)));
                    Car[i].Right.X = (Car[i].Up.Y * Car[i].Forward.Z) - (Car[i].Up.Z * Car[i].Forward.Y);
                    Car[i].Right.Y = (Car[i].Up.Z * Car[i].Forward.X) - (Car[i].Up.X * Car[i].Forward.Z);
                    Car[i].Right.Z = (Car[i].Up.X * Car[i].Forward.Y) - (Car[i].Up.Y * Car[i].Forward.X);
                    Car[i].Right.normalize();
                    Car[i].updateHeadlights(Time);

                    if (Main.MainRef.Renderer==1)
                    {
                    CarShadow[i].Group.setRotation(0,1,0,-30*(Time));
                    CarShadow[i].Forward.rotateY(Library_Math.degreesToRadians(30*(Time)));
                    CarShadow[i].Right.X = (CarShadow[i].Up.Y * CarShadow[i].Forward.Z) - (CarShadow[i].Up.Z * CarShadow[i].Forward.Y);
                    CarShadow[i].Right.Y = (CarShadow[i].Up.Z * CarShadow[i].Forward.X) - (CarShadow[i].Up.X * CarShadow[i].Forward.Z);
                    CarShadow[i].Right.Z = (CarShadow[i].Up.X * CarShadow[i].Forward.Y) - (CarShadow[i].Up.Y * CarShadow[i].Forward.X);
                    CarShadow[i].Right.normalize();
                    CarShadow[i].updateHeadlights(Time);
                    }

                }
                while (++i < 3);


            }
            else
            {

                // After a colour change only the chosen car is rebuilt. This waits for that car,
                // its shadow when Renderer is 1, and all media. It then removes the LOADING line
                // the arrow handler created and attaches the new car.
                if ((Car[SelectedVehicle]!=null)&&(Car[SelectedVehicle].isLoaded()==true)&&((Main.MainRef.Renderer!=1)||(CarShadow[SelectedVehicle].isLoaded()==true))&&(Main.MainRef.MediaList.allLoaded()==true))
                {
                    IntroM2.destroy();
                    IntroM2 = null;

                    Car[SelectedVehicle].show();
                    VehicleHolder[SelectedVehicle].addObject(Car[SelectedVehicle].Group);
                    Car[SelectedVehicle].Group.setAbsoluteScale(0.325F);
                    Car[SelectedVehicle].Group.setPosition(0,-2,0);
                    Car[SelectedVehicle].Group.setOrientation(0,1,0,180);
                    Car[SelectedVehicle].Forward.fill(0,0,-1);
                    // The new car's start pose is turned by OrientationAngle so it resumes the
                    // heading the spin had reached. Its Forward vector turns by the same amount so
                    // the per-frame Right stays consistent with the group.
                    Car[SelectedVehicle].Group.setRotation(0,1,0,OrientationAngle);
                    Car[SelectedVehicle].Forward.rotateY(Library_Math.degreesToRadians(OrientationAngle));
                    Car[SelectedVehicle].Up.fill(0,1,0);

                    if (Main.MainRef.Renderer==1)
                    {
                    CarShadow[SelectedVehicle].show();
                    VehicleHolder[SelectedVehicle].addObject(CarShadow[SelectedVehicle].Group);
                    CarShadow[SelectedVehicle].Group.setAbsoluteScale(0.325F);
                    CarShadow[SelectedVehicle].Group.setPosition(0,-5.5F,0);
                    CarShadow[SelectedVehicle].Group.setOrientation(0,1,0,180);
                    CarShadow[SelectedVehicle].Group.setRotation(0,0,1,180);
                    CarShadow[SelectedVehicle].Forward.fill(0,0,-1);
                    CarShadow[SelectedVehicle].Up.fill(0,-1,0);
                    // The shadow is turned by -OrientationAngle, mirroring the per-frame -30*Time
                    // turn.
                    CarShadow[SelectedVehicle].Group.setRotation(0,1,0,-OrientationAngle);
                    CarShadow[SelectedVehicle].Forward.rotateY(Library_Math.degreesToRadians(OrientationAngle));
                    }
                    Car[SelectedVehicle].shadow.setTemp(Car[SelectedVehicle].Group,-5.5F,44,75);
                    VehicleVisible=true;
                }

            }



        }


    }

    /**
     * The first call, when Background is null, resets IntroTimer, queues twelve media items and
     * returns false. Later calls return true only when each of those twelve reports loaded,
     * stopping at the first one that has not. Since hide nulls Background, each new visit queues
     * the media again.
     */
    boolean isLoaded()
    {
        if (Background==null)
        {

            IntroTimer = 0;
            Background = (Media_Object_Image)Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/SHOWROOM",false),true,false);
            Bottom = (Media_Object_Image)Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/SHOWROOM/BOTTOM",131,138,165,false),true,false);
            Buttons = (Media_Object_Image)Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/SHOWROOM/BUTTONS",false),true,false);
            ColorBar = (Media_Object_Image)Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/SHOWROOM/COLORBAR",false),true,false);
            FloorAlpha = (Media_Object_Alpha)Main.MainRef.MediaList.add(new Media_Object_Alpha("MEDIA/MENUS/FLOOR",128,128,134,138,165,false),true,false);
            CE = (Media_Object_Image)Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/SHOWROOM/CE",false),true,false);
            LE = (Media_Object_Image)Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/SHOWROOM/LE",false),true,false);
            S = (Media_Object_Image)Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/SHOWROOM/S",false),true,false);
            BButtons = (Media_Object_Image)Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/TITLESCREEN/BUTTONS",false),true,false);
                        Course = (Media_Object_Image)Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/POST1",false),true,false);
            CourseButtons = (Media_Object_Image)Main.MainRef.MediaList.add(new Media_Object_Image("MEDIA/MENUS/POST2",false),true,false);
            Crickets = (Media_Object_Sound)Main.MainRef.MediaList.add(new Media_Object_Sound("MEDIA/SOUNDS/CRICKETS2"),true,true);


            return false;
        }

        if (Course.isLoaded()==false) return false;
        if (CourseButtons.isLoaded()==false) return false;

        if (Background.isLoaded()==false) return false;
        if (Buttons.isLoaded()==false) return false;
        if (Bottom.isLoaded()==false) return false;
        if (ColorBar.isLoaded()==false) return false;         
        if (FloorAlpha.isLoaded()==false) return false;
        if (CE.isLoaded()==false) return false;
        if (Crickets.isLoaded()==false) return false;
        if (LE.isLoaded()==false) return false;
        if (S.isLoaded()==false) return false;
        if (BButtons.isLoaded()==false) return false;

        return true;
    }


    /**
     * Does nothing while the bar is already shown. ButtonList3 draws the two colour-bar slices in
     * the over state at the arrow spots. ButtonList2 holds the clickable LEFT and RIGHT arrows at
     * the same positions, which processMouse handles. The method then adds the colour name and a
     * prompt chosen by SelectedVehicle.
     */
    void showColorBar()
    {
        Button ButP;
        if (ColorbarVisible==false)
        {
            ColorbarVisible = true;
            ButtonList3 = new Button_List();
            ButtonList2 = new Button_List();
            ButP = ButtonList3.add(new Button(ColorBar.Image,0,0,60,45,70,265,"nothing",131,138,165));
            ButP.Over = true;
            ButP.setState();
            ButP = ButtonList3.add(new Button(ColorBar.Image,60,0,120,45,510,265,"nothing",131,138,165));
            ButP.Over = true;
            ButP.setState();
            ButtonList2.add(new Button(Buttons.Image,0,0,60,45,70,265,"LEFT",131,138,165));
            ButtonList2.add(new Button(Buttons.Image,60,0,120,45,510,265,"RIGHT",131,138,165));
            // ACCEPT sets SelectedColor from CarSelectedColor before calling here, while CBACK
            // keeps the colour that was last chosen.
            ColorDescription = new Message_3D(ColorNames[SelectedColor],true,0,1);
            ColorDescription.show(315,185);
            ColorDescription.Model.setAbsoluteScale(0.75F);


            // IntroM1 is assigned without destroying the old one. The car reveal, hideColorBar on
            // CANCEL and hideCourseSelect on CBACK each destroy it before this point is reached.
            switch (SelectedVehicle)
            {
                case 0:
                IntroM1 = new Message_3D("THE GOOD TIMES COME IN A VARIETY OF COLORS. CHOOSE ONE.",true,0,1);
                break;

                case 1:
                IntroM1 = new Message_3D("THEY'RE ALL FUN, SO CHOOSE A COLOR TO GET STARTED.",true,0,1);
                break;

                case 2:
                IntroM1 = new Message_3D("CHOOSE A COLOR AND LET THE FUN BEGIN.",true,0,1);
                break;
            }


            IntroM1.show(315,160);
            IntroM1.Model.setAbsoluteScale(0.6F);


        Main.MainRef.camera.hideMouse();
        Main.MainRef.camera.showMouse();
        }
    }

    /**
     * Runs once per visit. It resets the run stats, state, selection and camera field of view, and
     * lays out the spokes. It creates the three cars, which start loading, and adds their holders
     * to the camera. It then adds the drops, buttons, intro text, music, crickets and ambient
     * light. The cars appear later, when updateTimeSlice sees that they are loaded.
     */
    void show()
    {
        if (Visible==false)
        {

                    Main.MainRef.Track1Millis = 0;
                    Main.MainRef.Track1Secs = 0;
                    Main.MainRef.Track1Mins = 0;

                    Main.MainRef.Track3Millis = 0;
                    Main.MainRef.Track3Secs = 0;
                    Main.MainRef.Track3Mins = 0;        

                    Main.MainRef.CollectedTokens = 0;        

        OrientationAngle = 0;
        InternalMenuState = 0;

        SelectedVehicle = 0;


        Main.MainRef.camera.setFOV(28.6479F);
        
        ButtonDown = true;

        VehicleVisible=false;


        FloorModel.setTexture(FloorAlpha.Image);
        // The three spokes all have length 20, at 0, -120 and +120 degrees about Y.
        CarSpoke[0].fill(0,0,-20);
        CarSpoke[1].fill(0,0,-20);
        CarSpoke[1].rotateY(Library_Math.degreesToRadians(-120));
        CarSpoke[2].fill(0,0,-20);
        CarSpoke[2].rotateY(Library_Math.degreesToRadians(120));

        int i =0;
        do
        {

            // Default colours: car 0 gets colour 1, car 1 gets 3 and car 2 gets 6. These are
            // stored in CarSelectedColor so the colour bar opens on them.
            int colorGo = i;
            
            if (i==1) colorGo = 3;
            if (i==0) colorGo = 1;
            if (i==2) colorGo = 6;
            Car[i] = new Vehicle(Main.MainRef.TextManager.VehiclePath[i],true,false,colorGo,true);
            // Shadow copies are created only when Renderer is 1, and every later use of CarShadow
            // checks Renderer first.
            if (Main.MainRef.Renderer==1) CarShadow[i] = new Vehicle(Main.MainRef.TextManager.VehiclePath[i],false,false,colorGo,false);
            CarSelectedColor[i] = colorGo;
            Temp.setEqual(CarSpoke[i]);
            Temp.rotateX(Library_Math.degreesToRadians(20));
            Main.MainRef.camera.Camera.addObject(VehicleHolder[i]);
            VehicleHolder[i].setPosition(Temp.X, 6+Temp.Y, 65+Temp.Z);
            VehicleHolder[i].setOrientation(0,1,0,0);
            VehicleHolder[i].setRotation(1,0,0,-12);
            if (Main.MainRef.Renderer==1) VehicleHolder[i].addObject(Floor[i]);
            Floor[i].setPosition(0,-3.8F,0);
        }
        while (++i < 3);

            
                if (Visible==false)
                {
                Visible=true;

                // The shell music is created once and kept in GlobalMedia, and started only if it
                // is not already playing. Coming back from another menu therefore leaves running
                // music alone.
                if ((Main.MainRef.GlobalMedia.ShellMusic==null)&&(Main.MainRef.MusicEnabled==true)&&(Main.MainRef.SoundsEnabled==true))
                {
                Main.MainRef.GlobalMedia.ShellMusic = (Media_Object_Sound)Main.MainRef.MediaList.add(new Media_Object_Sound("MEDIA/MUSIC/1"),true,true);
                }

                if ((Main.MainRef.GlobalMedia.ShellMusic!=null)&&(Main.MainRef.GlobalMedia.ShellMusic.getIsPlaying()==false)&&(Main.MainRef.MusicEnabled==true)&&(Main.MainRef.SoundsEnabled==true))
                {
                Main.MainRef.GlobalMedia.ShellMusic.play(true,127);
                }

                 Backdrop = Main.MainRef.camera.CameraView.addDrop(Background.Image,false);
                 Bottomdrop = Main.MainRef.camera.CameraView.addDrop(Bottom.Image,true);
                 Bottomdrop.setPosition(0,355);
                 ButtonList = new Button_3DList();
                 // ACCEPT (labelled CHOOSE) and BACK. Both ignore clicks until VehicleVisible is
                 // true.
                 ButtonList.add(new Button_3D(1940,400,570,400,"ACCEPT","CHOOSE",0));
                 ButtonList.add(new Button_3D(1940,350,570,350,"BACK","BACK",0));

                 if (Main.MainRef.LaunchType!=-1)
                 {
                    ButtonList.add(new Button_3D(632,8, 632,8, "FULLSCREEN", Main.MainRef.GlobalMedia.ButtonResize, Main.MainRef.GlobalMedia.ButtonResize2));
                }
                 ButtonList.showAll();
                 BButtonList = new Button_List();
                 BButtonList.add(new Button(BButtons.Image,0,0,131,52,0,427,"TOYOTA"));
                 BButtonList.add(new Button(BButtons.Image,389,0,514,52,389,427,"BROCHURE"));
                 BButtonList.add(new Button(BButtons.Image,515,0,639,52,515,427,"DEALER"));

                 IntroM1 = new Message_3D("THE NEW 2003 COROLLAS ARE SNEAKING OUT FOR A LITTLE FUN.",true,0,1);
                 IntroM1.show(315,185);
                 IntroM1.Model.setAbsoluteScale(0.75F);

                 IntroM2 = new Message_3D("WANT TO TAG ALONG?",true,0,1);
                 IntroM2.show(315,205);
                 IntroM2.Model.setAbsoluteScale(0.75F);

                 IntroM3 = new Message_3D("CHOOSE A PARTNER IN CRIME.",true,0,1);
                 IntroM3.show(315,225);
                 IntroM3.Model.setAbsoluteScale(0.75F);

                 IntroM4 = new Message_3D("JUST CLICK ON THE MODEL YOU WANT AND CHOOSE A COLOR.",true,0,1);
                 IntroM4.show(315,245);
                 IntroM4.Model.setAbsoluteScale(0.75F);
                 Main.MainRef.camera.hideMouse();
                Main.MainRef.camera.showMouse();
                // The crickets play once at once, then every 10 to 13 seconds through
                // updateTimeSlice.
                Crickets.play(false,60);
                CricketsTimer = (Main.MainRef.random.nextFloat()*3)+10;


                // Ambient light is full white unless Renderer is 1, in which case it is grey 120.
                if (Main.MainRef.Renderer!=1) Main.MainRef.wt_stage.Ambient.setColor(255,255,255);
                else
                Main.MainRef.wt_stage.Ambient.setColor(120,120,120);
                }

        }

    }


    /**
     * X and Y are screen coordinates, and bit 0 of Buttons is the left button. Only the press
     * itself is kept. The click is then offered in a fixed order: 3D buttons, colour arrows, link
     * buttons, course buttons, then the turntable zones. Any handler that returns stops the later
     * ones.
     */
    void processMouse(int X,int Y, int Buttons)
    {
        String s = null;
        String s2 = null;
        if (Visible==false) return;

        boolean Clear = false;
        
        // Press-edge trace: on the first frame the button is down, ButtonDown goes from false to
        // true and Buttons keeps bit 0. While it stays held, Clear is set and Buttons becomes 0.
        // On release, ButtonDown resets.
        if ((Buttons&1)==1)
            {
                if (ButtonDown==true)
                {
                    Clear = true;
                }
                else
                {
                    ButtonDown = true;
                }
            }
            else
            {
                if ((Buttons&1)!=1)
                {
                    ButtonDown = false;
                    Clear = true;
                }
            }

            if (Clear==true)
            {

                Buttons=0;
            }
        s = ButtonList.update(X,Y,Buttons);
        if (s!=null)
        {
            // The fullscreen button goes through KeyDown with the mapped key, so it both enters
            // KeyHistory and toggles fullscreen.
            if (s.equalsIgnoreCase("FULLSCREEN"))
            {
                KeyDown(Main.MainRef.TextManager.KeyMap[3]);
                return;
            }
            // BACK acts only once the cars are shown. Otherwise the click falls through to the
            // other checks.
            if (s.equalsIgnoreCase("BACK")==true)
            {
                    if (VehicleVisible==true)
                    {
                        Main.MainRef.MenuManager.activateMenu(MENU_MAIN);
                        return;
                    }

            }
            // Leaves the course picker for the colour phase. Because hideAll had hidden every
            // holder, showUnselected followed by hideUnselected leaves only the chosen car shown.
            // The buttons and description are then rebuilt.
            if (s.equalsIgnoreCase("CBACK")==true)
            {
              hideCourseSelect();
              showColorBar();
              showUnselected();
              hideUnselected();
              InternalMenuState = 1;

              
              ButtonList.destroy();
              ButtonList.add(new Button_3D(1940,400,570,400,"ACCEPTCOLOR","GO!",0));
              ButtonList.add(new Button_3D(1940,350,570,350,"CANCEL","CANCEL",0));
              if (Main.MainRef.LaunchType!=-1)
                 {
              ButtonList.add(new Button_3D(632,8, 632,8, "FULLSCREEN", Main.MainRef.GlobalMedia.ButtonResize, Main.MainRef.GlobalMedia.ButtonResize2));
                 }
              ButtonList.showAll();
              showDescription();
              return;
              
            }
                    // Enters state 1: only the chosen car stays visible, its remembered colour is
                    // loaded, the buttons become GO! and CANCEL, and the colour bar opens.
                    if (s.equalsIgnoreCase("ACCEPT")==true)
                    {
                        if (VehicleVisible==true)
                        {
                            InternalMenuState = 1;
                            hideUnselected();
                            SelectedColor = CarSelectedColor[SelectedVehicle];


                            ButtonList.destroy();
                            ButtonList.add(new Button_3D(1940,400,570,400,"ACCEPTCOLOR","GO!",0));
                            ButtonList.add(new Button_3D(1940,350,570,350,"CANCEL","CANCEL",0));
                             if (Main.MainRef.LaunchType!=-1)
                        {
                            ButtonList.add(new Button_3D(632,8, 632,8, "FULLSCREEN", Main.MainRef.GlobalMedia.ButtonResize, Main.MainRef.GlobalMedia.ButtonResize2));
                        }
                            ButtonList.showAll();


                            showColorBar();

                            return;
                        }
                        

                    }
                    // Returns to the turntable. The chosen colour stays in CarSelectedColor for
                    // next time.
                    if (s.equalsIgnoreCase("CANCEL")==true)
                    {
                        if (VehicleVisible==true)
                        {
                            InternalMenuState = 0;
                            showUnselected();


                            ButtonList.destroy();
                            ButtonList.add(new Button_3D(1940,400,570,400,"ACCEPT","CHOOSE",0));
                            ButtonList.add(new Button_3D(1940,350,570,350,"BACK","BACK",0));
                        if (Main.MainRef.LaunchType!=-1)
                        {
                            ButtonList.add(new Button_3D(632,8, 632,8, "FULLSCREEN", Main.MainRef.GlobalMedia.ButtonResize, Main.MainRef.GlobalMedia.ButtonResize2));
                        }
                            ButtonList.showAll();

                            hideColorBar();


                            return;

                        }

                    }
                    // With QuickDrive false, this records the car and colour in the usage
                    // counters, saves them, selects course 0, counts a game and opens the loading
                    // menu. With QuickDrive true it opens the course picker instead and carries on
                    // to the later checks without returning.
                    if (s.equalsIgnoreCase("ACCEPTCOLOR")==true)
                    {
                        if (VehicleVisible==true)
                        {

                        if (Main.MainRef.QuickDrive==false)
                            {
                            switch (SelectedVehicle)
                            {
                                case 0:
                                Main.MainRef.TimesCE++;
                                break;
                                case 1:
                                Main.MainRef.TimesLE++;
                                break;
                                case 2:
                                Main.MainRef.TimesS++;
                                break;
                            }

                            // Case k counts the colour named ColorNames[k].
                            switch (SelectedColor)
                            {
                                case 0:
                                Main.MainRef.TimesSandrift++;
                                break;
                                case 1:
                                Main.MainRef.TimesBlack++;
                                break;
                                case 2:
                                Main.MainRef.TimesIndigo++;
                                break;
                                case 3:
                                Main.MainRef.TimesMineral++;
                                break;
                                case 4:
                                Main.MainRef.TimesMoonshadow++;
                                break;
                                case 5:
                                Main.MainRef.TimesImpulseRed++;
                                break;
                                case 6:
                                Main.MainRef.TimesLunarMist++;
                                break;
                                case 7:
                                Main.MainRef.TimesSuperWhite++;
                                break;
                            }

                            Main.MainRef.saveGameStats();

                            Main.MainRef.SelectedCourse = 0;
                            Main.MainRef.GameCount++;
                            Main.MainRef.MenuManager.activateMenu(MENU_LOADING);
                            return;

                        }

                        showCourseSelect();
                    }
            }

        }

        // The arrows act only while the car is shown, so clicks during a reload are ignored. LEFT
        // from 0 wraps to 7, and RIGHT from 7 wraps to 0.
        if (ButtonList2!=null)
        {
        s = ButtonList2.update(X,Y,Buttons);
        if (s!=null)
        {
                    if (s.equalsIgnoreCase("LEFT")==true)
                    {
                        if (VehicleVisible==true)
                        {
                            SelectedColor--;
                        if (SelectedColor<0)
                        {
                            SelectedColor=7;
                        }

                        if (VehicleVisible==true)
                        {
                            // The car group is moved off its holder onto the stage group before
                            // the car is destroyed, the same order hide uses. endTemp undoes the
                            // setTemp applied when the car was attached.
                            VehicleHolder[SelectedVehicle].removeObject(Car[SelectedVehicle].Group);
                            Main.MainRef.wt_stage.StageGroup.addObject(Car[SelectedVehicle].Group);
                        }

                            CarSelectedColor[SelectedVehicle]=SelectedColor;
                            Car[SelectedVehicle].shadow.endTemp(Car[SelectedVehicle].Group);
                            Car[SelectedVehicle].destroy();
                            Car[SelectedVehicle] = null;
                            // The car is rebuilt in the new colour. Clearing VehicleVisible makes
                            // updateTimeSlice's state-1 branch attach it once loaded and destroy
                            // the LOADING line.
                            Car[SelectedVehicle] = new Vehicle(Main.MainRef.TextManager.VehiclePath[SelectedVehicle],true,false,SelectedColor,true);
                            
                            if (Main.MainRef.Renderer==1)
                            {
                            CarShadow[SelectedVehicle].destroy();
                            CarShadow[SelectedVehicle] = null;
                            CarShadow[SelectedVehicle] = new Vehicle(Main.MainRef.TextManager.VehiclePath[SelectedVehicle],false,false,SelectedColor,false);
                            }

                            VehicleVisible=false;
                            System.gc();


                            ColorDescription.destroy();
                            ColorDescription = null;
                            ColorDescription = new Message_3D(ColorNames[SelectedColor],true,0,1);
                            ColorDescription.show(315,185);
                            ColorDescription.Model.setAbsoluteScale(0.75F);

                            // IntroM2 is free here: the car reveal destroyed the intro line, and
                            // each LOADING line is destroyed before VehicleVisible can turn true
                            // again.
                            IntroM2 = new Message_3D("LOADING",true,0,1);
                            IntroM2.show(315,255);


                        }
                    }
                    if (s.equalsIgnoreCase("RIGHT")==true)
                    {
                        if (VehicleVisible==true)
                        {
                            SelectedColor++;
                        if (SelectedColor>7)
                        {
                            SelectedColor=0;
                        }
                        if (VehicleVisible==true)
                        {
                            VehicleHolder[SelectedVehicle].removeObject(Car[SelectedVehicle].Group);
                            Main.MainRef.wt_stage.StageGroup.addObject(Car[SelectedVehicle].Group);
                        }

                            CarSelectedColor[SelectedVehicle]=SelectedColor;
                            Car[SelectedVehicle].shadow.endTemp(Car[SelectedVehicle].Group);
                            Car[SelectedVehicle].destroy();
                            Car[SelectedVehicle] = null;
                            Car[SelectedVehicle] = new Vehicle(Main.MainRef.TextManager.VehiclePath[SelectedVehicle],true,false,SelectedColor,true);
                            if (Main.MainRef.Renderer==1)
                            {
                            CarShadow[SelectedVehicle].destroy();
                            CarShadow[SelectedVehicle] = null;
                            CarShadow[SelectedVehicle] = new Vehicle(Main.MainRef.TextManager.VehiclePath[SelectedVehicle],false,false,SelectedColor,false);
                            }
                            VehicleVisible=false;
                            System.gc();


                            ColorDescription.destroy();
                            ColorDescription = null;
                            ColorDescription = new Message_3D(ColorNames[SelectedColor],true,0,1);
                            ColorDescription.show(315,185);
                            ColorDescription.Model.setAbsoluteScale(0.75F);

                            IntroM2 = new Message_3D("LOADING",true,0,1);
                            IntroM2.show(315,255);
                        }
                    }
        }
        }

        // The three link buttons open pages whose URLs Main holds.
        s = BButtonList.update(X,Y,Buttons);
        if (s!=null)
        {
            if (s.equalsIgnoreCase("TOYOTA"))
            {
                Main.MainRef.launchPage(Main.MainRef.ToyotaURL);
                return;
            }
            if (s.equalsIgnoreCase("DEALER"))
            {
                Main.MainRef.launchPage(Main.MainRef.DealerURL);
                return;
            }
            if (s.equalsIgnoreCase("BROCHURE"))
            {
                Main.MainRef.launchPage(Main.MainRef.BrochureURL);
                return;
            }
        }

        // Each course button records stats the same way ACCEPTCOLOR does. COURSE1 sets
        // SelectedCourse to 0, COURSE2 to 2 and COURSE3 to 1.
        if (ButtonList4!=null)
        {
        s2 = ButtonList4.update(X,Y,Buttons);
        if (s2!=null)
            {
                if (s2.equalsIgnoreCase("COURSE1"))
                {

                switch (SelectedVehicle)
                {
                    case 0:
                    Main.MainRef.TimesCE++;
                    break;
                    case 1:
                    Main.MainRef.TimesLE++;
                    break;
                    case 2:
                    Main.MainRef.TimesS++;
                    break;
                }

                switch (SelectedColor)
                {
                    case 0:
                    Main.MainRef.TimesSandrift++;
                    break;
                    case 1:
                    Main.MainRef.TimesBlack++;
                    break;
                    case 2:
                    Main.MainRef.TimesIndigo++;
                    break;
                    case 3:
                    Main.MainRef.TimesMineral++;
                    break;
                    case 4:
                    Main.MainRef.TimesMoonshadow++;
                    break;
                    case 5:
                    Main.MainRef.TimesImpulseRed++;
                    break;
                    case 6:
                    Main.MainRef.TimesLunarMist++;
                    break;
                    case 7:
                    Main.MainRef.TimesSuperWhite++;
                    break;
                }

                Main.MainRef.saveGameStats();

                    Main.MainRef.SelectedCourse = 0;
                    Main.MainRef.GameCount++;
                    Main.MainRef.MenuManager.activateMenu(MENU_LOADING);
                return;
                }
                if (s2.equalsIgnoreCase("COURSE2"))
                {
                
                switch (SelectedVehicle)
                {
                    case 0:
                    Main.MainRef.TimesCE++;
                    break;
                    case 1:
                    Main.MainRef.TimesLE++;
                    break;
                    case 2:
                    Main.MainRef.TimesS++;
                    break;
                }

                 switch (SelectedColor)
                {
                    case 0:
                    Main.MainRef.TimesSandrift++;
                    break;
                    case 1:
                    Main.MainRef.TimesBlack++;
                    break;
                    case 2:
                    Main.MainRef.TimesIndigo++;
                    break;
                    case 3:
                    Main.MainRef.TimesMineral++;
                    break;
                    case 4:
                    Main.MainRef.TimesMoonshadow++;
                    break;
                    case 5:
                    Main.MainRef.TimesImpulseRed++;
                    break;
                    case 6:
                    Main.MainRef.TimesLunarMist++;
                    break;
                    case 7:
                    Main.MainRef.TimesSuperWhite++;
                    break;
                }

                 Main.MainRef.saveGameStats();
                    Main.MainRef.SelectedCourse = 2;
                    Main.MainRef.GameCount++;
                    Main.MainRef.MenuManager.activateMenu(MENU_LOADING);
                return;
                }
                if (s2.equalsIgnoreCase("COURSE3"))
                {
                
                switch (SelectedVehicle)
                {
                    case 0:
                    Main.MainRef.TimesCE++;
                    break;
                    case 1:
                    Main.MainRef.TimesLE++;
                    break;
                    case 2:
                    Main.MainRef.TimesS++;
                    break;
                }

                 switch (SelectedColor)
                {
                    case 0:
                    Main.MainRef.TimesSandrift++;
                    break;
                    case 1:
                    Main.MainRef.TimesBlack++;
                    break;
                    case 2:
                    Main.MainRef.TimesIndigo++;
                    break;
                    case 3:
                    Main.MainRef.TimesMineral++;
                    break;
                    case 4:
                    Main.MainRef.TimesMoonshadow++;
                    break;
                    case 5:
                    Main.MainRef.TimesImpulseRed++;
                    break;
                    case 6:
                    Main.MainRef.TimesLunarMist++;
                    break;
                    case 7:
                    Main.MainRef.TimesSuperWhite++;
                    break;
                }

                 Main.MainRef.saveGameStats();
                    Main.MainRef.SelectedCourse = 1;
                    Main.MainRef.GameCount++;
                    Main.MainRef.MenuManager.activateMenu(MENU_LOADING);
                return;
                }

            }
        }
        
         

        
        

        // Turntable clicks count only in state 0 and only on the press frame. The right zone
        // advances SelectedVehicle, wrapping 2 to 0, and adds 120 to TargetAngle; the left zone
        // does the reverse. A click is ignored while the remaining gap is 6 degrees or more, so a
        // new step waits until the spin has nearly settled.
        if ((InternalMenuState==0)&&((Buttons&1)==1))
        {
            if ((X>370)&&(X<610)&&(Y>130)&&(Y<200)&&(Math.abs(CurrentAngle-TargetAngle)<6))
            {
                SelectedVehicle++;
                if (SelectedVehicle>2)
                {
                    SelectedVehicle = 0;
                }
                showDescription();
                TargetAngle+=120;
            }

            if ((X>30)&&(X<270)&&(Y>130)&&(Y<200)&&(Math.abs(CurrentAngle-TargetAngle)<6))
            {
                SelectedVehicle--;
                if (SelectedVehicle<0)
                {
                    SelectedVehicle = 2;
                }
                showDescription();
                TargetAngle-=120;
            }


  
        }
    }





    /**
     * Undoes showColorBar only when the bar is visible, and also destroys the colour prompt held
     * in IntroM1.
     */
    void hideColorBar()
    {
        if (ColorbarVisible==true)
        {
            ColorDescription.destroy();
            ColorDescription = null;
            ButtonList3.destroy();
            ButtonList3 = null;
            ColorbarVisible = false;
            ButtonList2.destroy();
            ButtonList2=null;

            if (IntroM1!=null)
            {
                IntroM1.destroy();
                IntroM1 = null;
            }
           
             
        }
    }


        /**
         * Shifts the history so that slot k holds the key pressed k presses ago. When all seven
         * slots match the fixed letters, it enables cheats, unlocks everything and saves settings.
         * The key mapped at KeyMap[3] toggles fullscreen.
         */
        void KeyDown(int KeyPressed)
    {
        int i;
        i=6;
        do
        {
            // Copies slots 5 to 0 into slots 6 to 1. The old value in slot 6 is dropped.
            KeyHistory[i] = KeyHistory[i-1];
        }
        while (--i >0);

        KeyHistory[0] = (char)KeyPressed;

        // The letters are compared from the newest slot to the oldest, so the typed order reads
        // from slot 6 down to slot 0.
        if ((KeyHistory[0]=='T')&&(KeyHistory[1]=='A')&&(KeyHistory[2]=='E')&&(KeyHistory[3]=='H')&&(KeyHistory[4]=='C')&&(KeyHistory[5]=='T')&&(KeyHistory[6]=='W'))
        {
            Main.MainRef.CheatsEnabled = true;
            Main.MainRef.TextManager.unlockAll();
            Main.MainRef.saveGameSettings();
        }


        if (KeyPressed==Main.MainRef.TextManager.KeyMap[3])
        {
                Main.MainRef.wt_stage.toggleFullscreen();
        }
    }
}
