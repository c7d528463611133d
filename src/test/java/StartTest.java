import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** The page begins the game; it loads, shows the main menu, counts the launch and saves to the page. */
public class StartTest
{
	@After public void end() { Play.end(); }

	@Test public void aLaunchReachesTheMainMenuAndASecondGetsBackWhatTheFirstSaved() throws Exception
	{
		Main game = Play.menu(" ");
		assertEquals(1, Play.stat(0));
		assertTrue(Play.printed().contains("page: show()"));
		String settings = Play.cookie("settings.txt");
		// A full save holds 39 colon-separated fields, so adding or dropping a setting changes
		// this count.
		assertEquals(39, settings.split(":").length);
		game.end();

		Play.again(" ", "");
		Play.until(() -> Main.MainRef.GameState == Global.GAMESTATE_MENU && Main.MainRef.MenuManager.ActiveMenu == Global.MENU_MAIN, 400);
		assertEquals(2, Main.MainRef.LaunchCount);
		assertEquals(2, Play.stat(0));
		// The second launch must save back exactly what it read from the first.
		assertEquals(settings, Play.cookie("settings.txt"));
	}

	/** A page that hands no launch parameter, and settings saved by an older version that end after the chosen car. */
	@Test public void aLaunchWithoutParametersAndWithShortSettingsReachesTheMainMenu() throws Exception
	{
		Play.start(null);
		Play.until(() -> Main.MainRef.GameState == Global.GAMESTATE_MENU && Main.MainRef.MenuManager.ActiveMenu == Global.MENU_MAIN, 400);
		assertEquals(1, Main.MainRef.LaunchType);
		Main.MainRef.end();
		// This older save has five fields instead of 39, so the launch must cope with a save that
		// stops early.
		java.nio.file.Files.write(new java.io.File(Play.Cookies, "settings.txt").toPath(), "0:1:3:1:2".getBytes());
		Main game = Play.again(" ", "");
		Play.until(() -> Main.MainRef.GameState == Global.GAMESTATE_MENU && Main.MainRef.MenuManager.ActiveMenu == Global.MENU_MAIN, 400);
		assertEquals(3, game.Resolution);
		assertEquals(38, game.TextManager.KeyMap[4]);
	}

	/** The README's example, as written, on a machine that keeps up with the frame rate the game asks for: a kart round to the results, MAIN MENU, EXIT. */
	@Test public void theReadmesExamplePlaysItsRoundToTheResultsAndExits() throws Exception
	{
		String readme = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("README.md")));
		// 13 is the length of printf '%s\n', so the example starts right after it.
		String example = readme.substring(readme.indexOf("printf '%s\\n'") + 13, readme.indexOf("| java"));
		Main game = Play.start(" ");
		for (java.util.regex.Matcher m = java.util.regex.Pattern.compile("'([^']*)'").matcher(example); m.find(); ) game.Wt.input(m.group(1));
		// FramesPerSecond is not public in WT, hence reflection.
		java.lang.reflect.Field fps = game.Wt.getClass().getDeclaredField("FramesPerSecond");
		fps.setAccessible(true);
		// Each frame advances the time the game asks for, 1000 / 30 = 33 ms at 30 fps. The loop
		// stops early once Main.MainRef is null.
		for (int i = 0; i < 3000 && Main.MainRef != null; i++) game.Wt.frame(1000 / fps.getInt(game.Wt));
		assertTrue(Play.printed().contains("page: destroy()"));
		assertTrue(Play.stat(15) > 0);
	}
}
