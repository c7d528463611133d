/*
 * Drives the menus as a player would, clicking at points of the 640x480 view and typing, pressing
 * or moving a joystick through Play. Each test then checks the game's state, the settings, stats
 * and cookie it saved, and the page calls it printed. The @After clears the proxy and joystick
 * system properties that two tests set, so they never carry into the next test. The tests cover
 * the full game, the showroom, options, controls, help, fullscreen, the links, the cheat, exit,
 * online stats and the joystick.
 */
import static org.junit.Assert.*;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;

/** The menus, what they save to the page and what they hand it. */
public class MenuTest
{
	@After public void end()
	{
		Play.end();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("wt.joystick");
	}

	@Test public void startGamePlaysTheSnowCourseTheGlideAndTheKartCourseToTheTotalAndSavesANewBest() throws Exception
	{
		Main game = Play.menu(" ");
		// START GAME plays course 0, then course 2 (the glide), then course 1, and the waits below
		// follow that order.
		Play.click(505, 160);	// START GAME
		Play.menuReady(Global.MENU_VEHICLE);
		Play.choose();
		Play.loaded();
		assertFalse(game.QuickDrive);
		assertEquals(0, game.SelectedCourse);
		assertEquals(1, game.GameCount);
		Play.go();
		Play.until(() -> Main.MainRef.SelectedCourse == 2, 1000);	// the snow course over: the glide
		Play.until(() -> Main.MainRef.SelectedCourse == 1, 5000);	// the glide over: the kart course
		Play.until(() -> Main.MainRef.MenuManager.ActiveMenu == Global.MENU_RESULTS, 2000);
		Play.frames(40);
		// Each course's time packs into one number as minutes * 10000 + seconds * 100 + millis, so
		// 1:23 and 45 gives 12345. The two race times are added to 10 points per token; the
		// glide's time is not counted. The total must match FinalScore and stat 15.
		int total = game.Track1Mins * 10000 + game.Track1Secs * 100 + game.Track1Millis
			+ game.Track3Mins * 10000 + game.Track3Secs * 100 + game.Track3Millis + game.CollectedTokens * 10;
		assertTrue(game.Track1Secs > 0 && game.Track3Secs > 0);
		assertEquals(total, game.MenuManager.ResultsScreen.FinalScore);
		assertEquals(total, Play.stat(15));
	}

	@Test public void theShowroomTurnsToACarAndAColourAndSavesAndCountsTheChoice() throws Exception
	{
		Main game = Play.menu(" ");
		Play.click(505, 230);
		Play.menuReady(Global.MENU_VEHICLE);
		Menu_Vehicle_Screen showroom = game.MenuManager.VehicleScreen;
		Play.until(() -> showroom.VehicleVisible, 400);
		Play.frames(40);
		// The assertion below needs the selection to move off car 1.
		Play.click(150, 165);	// the car to the left
		Play.frames(80);
		int car = showroom.SelectedVehicle;
		assertNotEquals(1, car);
		Play.click(570, 400);	// CHOOSE
		Play.frames(40);
		int colour = showroom.SelectedColor;
		Play.click(540, 287);	// RIGHT
		Play.frames(40);
		// Colours wrap over 8, so RIGHT from colour 7 gives colour 0.
		assertEquals((colour + 1) % 8, showroom.SelectedColor);
		Play.click(570, 400);	// GO!
		Play.frames(40);
		Play.click(530, 240);	// the kart course
		Play.loaded();
		assertEquals(car, Play.setting(4));
		// Setting 4 holds the chosen car. The stats from index 4 count picks per car and those
		// from index 7 count picks per colour.
		assertEquals(1, Play.stat(4 + car));
		assertEquals(1, Play.stat(7 + showroom.SelectedColor));
	}

	@Test public void optionsAcceptSavesTheResolutionThatTheRaceHandsThePage() throws Exception
	{
		Main game = Play.menu(" ");
		Play.click(580, 295);	// OPTIONS
		Play.menuReady(Global.MENU_OPTIONS);
		Play.click(100, 290);	// SCREEN
		Play.click(400, 290);	// MUSIC
		Play.click(400, 220);	// SOUND
		Play.click(570, 400);	// ACCEPT
		Play.menuReady(Global.MENU_MAIN);
		// ACCEPT saves the clicks made before it, leaving setting 2 at 3 and settings 5 and 6 at
		// 0. The EXIT below must discard the RENDERER and SCREEN clicks, so settings 1 and 2 stay
		// at 1 and 3.
		assertEquals(3, Play.setting(2));
		assertEquals(0, Play.setting(5));
		assertEquals(0, Play.setting(6));
		Play.click(580, 295);
		Play.menuReady(Global.MENU_OPTIONS);
		Play.click(100, 220);	// RENDERER
		Play.click(100, 290);
		Play.click(70, 400);	// EXIT: not saved
		Play.menuReady(Global.MENU_MAIN);
		assertEquals(1, Play.setting(1));
		assertEquals(3, Play.setting(2));
		Play.quick(530);
		Play.go();
		// The race hands the page setResolution(3). Quitting from the pause menu must print
		// setResolution(2) after it. Button_3DList.update scales the pointer by 480 / view height,
		// which is why the QUIT click uses the 800x600 view.
		assertTrue(Play.printed().contains("page: setResolution(3)"));
		Play.input("type P");
		Play.frames(40);
		Play.click(400, 375);	// QUIT, in the race's 800x600 view
		String printed = Play.printed();
		assertTrue(printed.indexOf("page: setResolution(2)") > printed.indexOf("page: setResolution(3)"));
	}

	@Test public void controlsRemapAKeySwappingTheOneInUseAndTheNextLaunchDrivesWithThem() throws Exception
	{
		Main game = Play.menu(" ");
		Play.click(580, 295);
		Play.menuReady(Global.MENU_OPTIONS);
		Play.click(100, 150);	// CONTROLS
		Play.menuReady(Global.MENU_CONTROLS);
		Play.click(100, 340);	// ACCEL
		Play.input("type 37");	// the key of LEFT
		Play.click(400, 310);	// OK
		Play.click(570, 400);	// ACCEPT
		Play.menuReady(Global.MENU_OPTIONS);
		// Giving ACCEL (slot 4) the key 37, which LEFT (slot 6) held, swaps them, so LEFT takes
		// ACCEL's old key 38. After the relaunch, KeyMap[4] must read 37, and holding 37 drives
		// straight ahead with X near 0.
		assertEquals(37, Play.setting(7 + 4));
		assertEquals(38, Play.setting(7 + 6));
		game.end();

		Play.again(" ", "");
		Play.until(() -> Main.MainRef.GameState == Global.GAMESTATE_MENU && Main.MainRef.MenuManager.ActiveMenu == Global.MENU_MAIN, 400);
		assertEquals(37, Main.MainRef.TextManager.KeyMap[4]);
		Play.quick(530);
		Play.go();
		Play.input("press 37");
		Play.frames(80);
		assertTrue(Main.MainRef.Player.Location.Z > 100);
		assertEquals(0, Main.MainRef.Player.Location.X, 1);
	}

	@Test public void helpShowsTheInstructionsUntilDoneOrEnter() throws Exception
	{
		Play.menu(" ");
		Play.click(430, 295);	// HELP
		Play.menuReady(Global.MENU_INSTRUCTIONS);
		Play.click(320, 400);	// DONE
		Play.menuReady(Global.MENU_MAIN);
		Play.click(430, 295);
		Play.menuReady(Global.MENU_INSTRUCTIONS);
		Play.input("type 13");
		Play.menuReady(Global.MENU_MAIN);
	}

	@Test public void theFullscreenKeyTogglesOnTheMenusAndInARace() throws Exception
	{
		Main game = Play.menu(" ");
		Play.input("type F");
		assertTrue(game.Wt.getInitStatus(5));
		Play.input("type F");
		assertFalse(game.Wt.getInitStatus(5));
		Play.quick(530);
		Play.go();
		Play.input("type F");
		assertTrue(game.Wt.getInitStatus(5));
	}

	@Test public void theResizeButtonTogglesFullscreenOnTheMainMenuAndTheShowroom() throws Exception
	{
		Main game = Play.menu(" ");
		// The click lands inside the 16x16 button but off its centre, so the whole rectangle must
		// count as a hit.
		Play.click(627, 12);	// inside the 16x16 button, off its centre
		assertTrue(game.Wt.getInitStatus(5));
		Play.click(627, 12);
		assertFalse(game.Wt.getInitStatus(5));
		Play.click(505, 230);
		Play.menuReady(Global.MENU_VEHICLE);
		Play.click(627, 12);
		assertTrue(game.Wt.getInitStatus(5));
		Play.click(627, 12);
		assertFalse(game.Wt.getInitStatus(5));
	}

	@Test public void sponsorLinksAreCountedAndSavedAndOpenOnlyOnline() throws Exception
	{
		Play.menu(" ");
		Play.click(60, 450);	// TOYOTA
		Play.click(450, 450);	// BROCHURE
		Play.click(580, 450);	// DEALER
		// Stats 17, 19 and 20 each count one link click. Offline, no showDocument call reaches the
		// page.
		assertEquals(1, Play.stat(17));
		assertEquals(1, Play.stat(19));
		assertEquals(1, Play.stat(20));
		assertFalse(Play.printed().contains("showDocument"));
	}

	@Test public void typingTheCheatUnlocksEveryCarAndCourseAndSavesIt() throws Exception
	{
		Play.menu(" ");
		for (char c : "WTCHEAT".toCharArray()) Play.input("type " + c);
		String[] settings = Play.cookie("settings.txt").split(":");
		// The cheat writes "1" to fields 27 through 38 of the colon-separated settings cookie.
		for (int i = 27; i < 39; i++) assertEquals("1", settings[i]);
	}

	@Test public void exitAsksThePageToDestroyTheGameWhichSavesTheStatsAndStopsTheEngine() throws Exception
	{
		Play.menu(" ");
		// The 2400 frames let the playtime, read as stat 2 * 60 + stat 3, reach at least 60 once
		// EXIT saves the stats.
		Play.frames(2400);
		Play.click(505, 350);	// EXIT
		assertTrue(Play.printed().contains("page: destroy()"));
		assertNull(Main.MainRef);
		assertTrue(Play.stat(2) * 60 + Play.stat(3) >= 60);
	}

	@Test public void onlineTheStatsGoToThePageEncodedAndTheLinksOpen() throws Exception
	{
		// A loopback socket answers one request with HTTP 200 and is set as the HTTP proxy, so the
		// game's online check succeeds and StatsOnline is true.
		ServerSocket server = new ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress());
		Thread probe = new Thread(() -> {
			try (Socket s = server.accept())
			{
				s.getInputStream().read(new byte[4096]);
				OutputStream out = s.getOutputStream();
				out.write("HTTP/1.0 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes());
				out.flush();
			}
			catch (Exception e) { }
		});
		probe.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getLocalPort());
		Main game = Play.menu(" ");
		server.close();
		assertTrue(game.StatsOnline);
		// The regex keeps the second argument of saveStats(2.4, ...), which must be 44 characters.
		// Its first two characters are GameCount in Auditor's base 64, so a count of 1 gives "AB".
		String stats = Play.printed().replaceAll("(?s).*page: saveStats\\(2\\.4, ([^)]*)\\).*", "$1");
		assertEquals(44, stats.length());
		assertEquals(stats.substring(0, 2), new Auditor().encode(game.GameCount, 2));
		Play.click(60, 450);	// TOYOTA
		// Once online, the same link click prints a showDocument call to the page.
		assertTrue(Play.printed().contains("page: showDocument(http://www.toyota.example/, TOYOTA)"));
	}

	@Test public void anAttachedJoystickIsTheGamepadAndDrivesTheMenusAndTheCar() throws Exception
	{
		// With this property set, the game picks CONTROL_JOYSTICK and saves 1 as setting 0.
		System.setProperty("wt.joystick", "1");
		Main game = Play.menu(" ");
		assertEquals(Global.CONTROL_JOYSTICK, game.ControlType);
		assertEquals(1, Play.setting(0));
		Play.click(430, 295);	// HELP
		Play.menuReady(Global.MENU_INSTRUCTIONS);
		// The third value, 128, is the eighth button: it works as Enter on the menus and leaves
		// help. Below, y -100 drives forward and x -100 steers toward negative X.
		Play.input("joystick 0 0 128", "wait 1", "joystick 0 0 0");	// button 8: ACCEL, Enter on the menus
		Play.menuReady(Global.MENU_MAIN);
		Play.quick(530);
		Play.go();
		Play.input("joystick 0 -100 0");
		Play.frames(60);
		Play.input("joystick -100 -100 0");
		Play.frames(20);
		assertTrue(game.Player.Location.Z > 100);
		assertTrue(game.Player.Location.X < -1);
	}
}
