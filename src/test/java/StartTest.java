import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** Job 1: the page begins the game; it loads, shows the main menu, counts the launch and saves to the page. */
public class StartTest
{
	@After public void end() { Play.end(); }

	@Test public void aLaunchReachesTheMainMenuAndASecondGetsBackWhatTheFirstSaved() throws Exception
	{
		Main game = Play.menu(" ");
		assertEquals(1, Play.stat(0));
		assertTrue(Play.printed().contains("page: show()"));
		String settings = Play.cookie("settings.txt");
		assertEquals(39, settings.split(":").length);
		game.end();

		game = Play.again(" ", "");
		Play.until(() -> Main.MainRef.GameState == 3 && Main.MainRef.MenuManager.ActiveMenu == 0, 400);
		assertEquals(2, Main.MainRef.LaunchCount);
		assertEquals(2, Play.stat(0));
		assertEquals(settings, Play.cookie("settings.txt"));
	}
}
