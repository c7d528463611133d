import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

/** Plays the game as a player does: the start (Browser) begins it, the test runs the engine's frames and gives the input. */
class Play
{
	/**
	 * Kept before any setOut so that end can put the real console back.
	 */
	static final PrintStream Console = System.out;
	static ByteArrayOutputStream Printed = new ByteArrayOutputStream();
	static File Cookies;

	/** A first launch, with a new page (no saved settings or stats). */
	static Main start(String param) throws Exception
	{
		// A new temp directory means a page with no cookies; again reuses it as the same page.
		Cookies = Files.createTempDirectory("cookies").toFile();
		return again(param, "");
	}

	/** A launch on the same page; stdin is what the player types. */
	static Main again(String param, String stdin) throws Exception
	{
		System.setProperty("page.cookies", Cookies.getPath());
		// Stdin and stdout are replaced before Browser.main, so the launch reads the scripted keys
		// and its output is captured.
		System.setIn(new ByteArrayInputStream(stdin.getBytes()));
		// Cleared on each launch, so printed() holds only this launch's output.
		Printed.reset();
		System.setOut(new PrintStream(Printed, true));
		Browser.main(new String[] {param});
		return Main.MainRef;
	}

	/** Runs to the main menu. */
	static Main menu(String param) throws Exception
	{
		start(param);
		until(() -> Main.MainRef.GameState == Global.GAMESTATE_MENU && Main.MainRef.MenuManager.ActiveMenu == Global.MENU_MAIN, 400);
		return Main.MainRef;
	}

	static void frames(int count)
	{
		// Each frame is 25 ms, so 40 frames make one second; the loop stops once the game has
		// ended and MainRef is null.
		for (int i = 0; i < count && Main.MainRef != null; i++) Main.MainRef.Wt.frame(25);
	}

	/** Runs frames until the condition holds; fails after max frames. */
	static void until(java.util.function.BooleanSupplier condition, int max)
	{
		for (int i = 0; !condition.getAsBoolean(); i++)
		{
			// The failure names the state and menu the game was stuck in.
			if (i >= max) throw new AssertionError("not reached in " + max + " frames: state " + Main.MainRef.GameState + ", menu " + Main.MainRef.MenuManager.ActiveMenu);
			frames(1);
		}
	}

	static void input(String... lines)
	{
		for (String line : lines) Main.MainRef.Wt.input(line);
		// Three frames let the game take in the lines before the next step.
		frames(3);
	}

	/** The pointer moved onto x y, then a left click. */
	static void click(int x, int y) 
	{
		input("mouse " + x + " " + y + " 0");
		input("click " + x + " " + y);
	}

	/**
	 * After the menu becomes active, 40 more frames (one second) pass before the test goes on.
	 */
	static void menuReady(int menu) { until(() -> Main.MainRef.MenuManager.ActiveMenu == menu, 400); frames(40); }

	/** Main menu QUICK, a car, a colour, then the course picker's course: the loading screen, loaded. */
	static Main practice(int courseX) throws Exception
	{
		menu(" ");
		quick(courseX);
		return Main.MainRef;
	}

	/** From the main menu: QUICK, CHOOSE, GO! and the course (COURSE1 100, COURSE2 320, COURSE3 530), loaded. */
	static void quick(int courseX)
	{
		click(505, 230);
		menuReady(Global.MENU_VEHICLE);
		choose();
		click(courseX, 240);
		loaded();
	}

	/** The showroom's CHOOSE, then GO! on the colour. */
	static void choose()
	{
		until(() -> Main.MainRef.MenuManager.VehicleScreen.VehicleVisible, 400);
		frames(40);
		click(570, 400);
		frames(40);
		click(570, 400);
		frames(40);
	}

	static void loaded()
	{
		// MAINMENU on the loading screen is the loaded state in which GO! is offered.
		until(() -> Main.MainRef.MenuManager.ActiveMenu == Global.MENU_LOADING && Main.MainRef.MenuManager.LoadingScreen.InternalMenuState == Menu_Loading_Screen.MAINMENU, 800);
		frames(20);
	}

	/** GO! on the loading screen. */
	static void go() { click(575, 380); }

	static String printed() { return Printed.toString(); }

	static String cookie(String name) throws Exception { return new String(Files.readAllBytes(new File(Cookies, name).toPath())); }

	/** The saved stats, one number a field. */
	static int stat(int field) throws Exception { return Integer.parseInt(cookie("gamestats.txt").split(":")[field]); }

	static int setting(int field) throws Exception { return Integer.parseInt(cookie("settings.txt").split(":")[field]); }

	static void end()
	{
		if (Main.MainRef != null) Main.MainRef.end();
		System.setOut(Console);
	}
}
