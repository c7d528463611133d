/*
 * Plays practice rounds end to end through Play, which starts the game with Browser and then steps
 * the engine by hand in 25 ms frames while queuing key and mouse lines. Each test reaches the
 * loaded loading screen with race or Play.practice, clicks GO!, then waits with Play.until on
 * GameState or the active menu, failing once a frame budget runs out. The course is picked by the
 * x of the click in the course picker: 530 gives SelectedCourse 1 with its Track3 time, 100 gives
 * course 0 with its snow intro, and 320 a hang-glide. Play.end after each test ends the game and
 * puts System.out back.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** A practice round on each course, driven and glided as a player does. */
public class RaceTest
{
	@After public void end() { Play.end(); }

	/**
	 * The 200-frame budget covers only the step from GO! to ACTIVE, about 5 s at Play's 25 ms
	 * frames, and the method returns on the first ACTIVE frame.
	 */
	static Main race(int courseX) throws Exception
	{
		Main game = Play.practice(courseX);
		Play.go();
		Play.until(() -> Main.MainRef.GameState == Global.GAMESTATE_ACTIVE, 200);
		return game;
	}

	@Test public void theKartCourseIsDrivenThroughTheGatesToTheResults() throws Exception
	{
		Main game = race(530);
		assertEquals(1, game.SelectedCourse);
		// Key 38 stays pressed until a release line, so the kart runs the whole course on the
		// throttle; 2000 frames are 50 s of game time.
		Play.input("press 38");
		Play.until(() -> Main.MainRef.GameState == Global.GAMESTATE_ENDRACE, 2000);
		// Only a nonzero check that a course time was stored; the weights in the packed sum don't
		// matter here.
		assertTrue(game.Track3Mins * 6000 + game.Track3Secs * 100 + game.Track3Millis > 0);
		Play.until(() -> Main.MainRef.MenuManager.ActiveMenu == Global.MENU_RESULTS, 400);
		Play.frames(40);
		assertTrue(game.MenuManager.ResultsScreen.FinalScore > 0);
	}

	@Test public void theGlideIsFlownToTheResults() throws Exception
	{
		Main game = race(320);
		// Course 320 is flown with no key held; the 5000-frame budget, 125 s at 25 ms, lets it
		// reach the results unaided.
		assertTrue(game.HangGliding);
		Play.until(() -> Main.MainRef.MenuManager.ActiveMenu == Global.MENU_RESULTS, 5000);
	}

	@Test public void theSnowCourseOpensWithItsIntroIsRacedThroughItsGatesAndEndsWithItsFinishCinematic() throws Exception
	{
		Main game = Play.practice(100);
		assertEquals(0, game.SelectedCourse);
		Play.go();
		// Checked right after the click's frames: GO! on this course enters the intro cinematic,
		// not the race.
		assertEquals(Global.GAMESTATE_CINEMATICB, game.GameState);
		assertTrue(game.SnowCourse);
		Vehicle car = game.Player;
		Play.until(() -> game.ActiveTrack.cinematicb.currentMotion == 2, 400);	// the intro's third shot opens the parachute
		// While that shot runs, the parachute model hangs from the car's chassis group; once the
		// race is ACTIVE it has no owner.
		assertSame(car.Chassis_Reference.Group, game.GlobalMedia.Parachute.Model.getOwner());
		Play.until(() -> Main.MainRef.GameState == Global.GAMESTATE_ACTIVE, 200);
		assertNull(game.GlobalMedia.Parachute.Model.getOwner());
		Play.until(() -> Main.MainRef.GameState == Global.GAMESTATE_CINEMATIC, 400);	// the last gate: the finish cinematic
		assertTrue(game.Track1Mins * 6000 + game.Track1Secs * 100 + game.Track1Millis > 0);
		Play.until(() -> car.GliderVisible, 400);
		Play.until(() -> Main.MainRef.MenuManager.ActiveMenu == Global.MENU_RESULTS, 400);
		Play.frames(40);
		assertTrue(game.MenuManager.ResultsScreen.FinalScore > 0);
	}

	@Test public void theCarDrivesOnItsWheelsAndSteersWithTheMappedKeysAgainstTheClock() throws Exception
	{
		Main game = race(530);
		Play.input("press 40");	// BRAKE: a quarter of the power
		Play.frames(100);
		Vehicle car = game.Player;
		// After 100 braked frames a front wheel is on the ground, the car is past Z 100 and the
		// clock still reads under 180 s (minutes*60+seconds).
		assertTrue(car.Front_Left_Wheel.InContact);
		assertTrue(car.Location.Z > 100);
		assertTrue(game.hud.RaceMinutes * 60 + game.hud.RaceSeconds < 180);
		// Ten frames at brake power; after 60 throttle frames, another ten frames must cover more
		// than 1/0.6, about 1.67 times, that ground.
		float brake = distance(car, 10);
		Play.input("release 40", "press 38");
		Play.frames(60);
		assertTrue(brake < distance(car, 10) * 0.6f);
		Play.input("release 38");
		float x = car.Location.X;
		// Left (37) must move the car toward smaller X by over one unit in 20 frames; right (39)
		// then turns Forward to a positive X.
		Play.input("press 37");
		Play.frames(20);
		assertTrue(car.Location.X < x - 1);
		x = car.Location.X;
		Play.input("release 37", "press 39");
		Play.frames(40);
		assertTrue(car.Forward.X > 0);
	}

	/** How far the car goes on the ground in the next frames. */
	static float distance(Vehicle car, int frames)
	{
		// Only X and Z count, so a rise or drop adds nothing; a move of 3 in X and 4 in Z gives 5.
		float x = car.Location.X, z = car.Location.Z;
		Play.frames(frames);
		return (float)Math.hypot(car.Location.X - x, car.Location.Z - z);
	}

	@Test public void theGliderRollsAndPitchesWithTheSameKeys() throws Exception
	{
		Main game = race(320);
		Vehicle glider = game.Player;
		// The glider takes the same arrow keys as the car: left must change Roll and up must
		// change Pitch by more than 0.01 in 20 frames each.
		float roll = glider.Roll, pitch = glider.Pitch;
		Play.input("press 37");
		Play.frames(20);
		assertNotEquals(roll, glider.Roll, 0.01f);
		Play.input("release 37", "press 38");
		Play.frames(20);
		assertNotEquals(pitch, glider.Pitch, 0.01f);
	}

	@Test public void tokensOnTheRouteAreCollectedOnceAndCountInTheScore() throws Exception
	{
		Main game = race(530);
		Play.input("press 38");
		Play.until(() -> Main.MainRef.MenuManager.ActiveMenu == Global.MENU_RESULTS, 2000);
		assertEquals(2, game.CollectedTokens);
		assertEquals(2, game.hud.CurrentTokens);
		// The expected score packs the time as minutes*10000+seconds*100+millis and adds 20 for
		// the two tokens: 1, 5 and 42 give 10542, so 10562.
		int kart = game.Track3Mins * 10000 + game.Track3Secs * 100 + game.Track3Millis;
		Play.frames(40);
		assertEquals(kart + 20, game.MenuManager.ResultsScreen.FinalScore);
	}

	@Test public void pauseResumesRestartsAndQuits() throws Exception
	{
		Main game = race(530);
		// A single non-digit is read as its upper-case character, so "type P" sends 80, pressed
		// now and released the next frame; the state is checked after Play.input's three frames.
		Play.input("type P");
		assertEquals(Global.GAMESTATE_PAUSED, game.GameState);
		Play.frames(40);
		Play.click(320, 160);	// RESUME
		assertEquals(Global.GAMESTATE_ACTIVE, game.GameState);
		// A digit string is read as a number, so "type 27" and "type 8" send key codes 27 and 8;
		// each is followed by a click on the pause menu.
		Play.input("type 27");
		Play.frames(40);
		Play.click(320, 230);	// RESTART
		// RESTART goes back to the loading screen of the same course, as SelectedCourse 1 shows.
		Play.loaded();
		assertEquals(1, game.SelectedCourse);
		Play.go();
		Play.input("type 8");
		Play.frames(40);
		Play.click(320, 300);	// QUIT
		Play.until(() -> Main.MainRef.MenuManager.ActiveMenu == Global.MENU_MAIN, 200);
		assertEquals(Global.GAMESTATE_MENU, game.GameState);
	}

	@Test public void cancelOnTheLoadedLoadingScreenReturnsToTheMainMenu() throws Exception
	{
		Main game = Play.practice(530);
		// CANCEL sits at 65,380 on the loaded screen, left of GO! at 575,380; leaving that way
		// drops the track.
		Play.click(65, 380);
		Play.until(() -> Main.MainRef.MenuManager.ActiveMenu == Global.MENU_MAIN, 200);
		assertNull(game.ActiveTrack);
	}

	@Test public void theResultsRetryInTheShowroomOrGoToTheMainMenu() throws Exception
	{
		race(530);
		Play.input("press 38");
		Play.until(() -> Main.MainRef.MenuManager.ActiveMenu == Global.MENU_RESULTS, 2000);
		Play.frames(40);
		// RETRY lands in the showroom, so the car and colour are chosen again and course 530
		// clicked before GO!.
		Play.click(120, 390);	// RETRY
		Play.until(() -> Main.MainRef.MenuManager.ActiveMenu == Global.MENU_VEHICLE, 200);
		Play.choose();
		Play.click(530, 240);
		Play.loaded();
		Play.go();
		Play.until(() -> Main.MainRef.MenuManager.ActiveMenu == Global.MENU_RESULTS, 2000);
		Play.frames(40);
		Play.click(520, 390);	// MAIN MENU
		Play.until(() -> Main.MainRef.MenuManager.ActiveMenu == Global.MENU_MAIN, 200);
	}

	@Test public void theCourseScriptRunsItsTimedEvent() throws Exception
	{
		Main game = race(530);
		// The script hides hidbanner about 1.5 s (60 frames) into the race, raising flag 1, and
		// shows it again within the next 2 s.
		Track_Object banner = game.ActiveTrack.TrackBlocks.getByName("hidbanner");
		assertTrue(banner.Visible);
		Play.frames(60);
		assertTrue(game.ActiveTrack.Flags[1]);
		assertFalse(banner.Visible);
		Play.frames(80);
		assertTrue(banner.Visible);
		// The walk follows Next from Root to the first positional-audio activity, which by now is
		// marked Done.
		Activity_Object crickets = game.ActiveTrack.ActivityList.Root;
		while (crickets.Type != Global.ACTIVITY_POSITIONALAUDIO) crickets = crickets.Next;
		assertTrue(crickets.Done);

		// a PERMANENT event that plays a sound and stops one named NONE, as the script parser builds it, fires on each update
		Event_Object permanent = game.ActiveTrack.EventManager.EventList.add(new Event_Object());
		permanent.Permanent = true;
		permanent.setOutcomeSound(Global.EVENT_DO_PLAY_SOUND, "MEDIA/SOUNDS/CLICK");
		permanent.setOutcomeSound(Global.EVENT_DO_STOP_SOUND, "NONE");
		// Both calls return true: a permanent event fires again instead of being used up, and slot
		// 0 of AudioReference holds the sound it played.
		assertTrue(permanent.process(game.ActiveTrack.GameTime, -1, null));
		assertTrue(permanent.process(game.ActiveTrack.GameTime, -1, null));
		assertNotNull(permanent.AudioReference[0]);
	}
}
