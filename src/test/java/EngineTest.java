/*
 * Checks engine behaviour that the game's classes rely on, driving the game through Play. A load
 * completes on the next frame, and a file that cannot be read also completes, with an invalid
 * image. The render event advances TimePlayed by the frame's milliseconds. A key line on standard
 * input reaches the game. A collision sweep finds the nearest course object. Play.end runs after
 * each test.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import wildtangent.webdriver.WTCollisionInfo;
import wildtangent.webdriver.WTGroup;

/** The engine stand-in as the game's own classes use it. */
public class EngineTest
{
	@After public void end() { Play.end(); }

	@Test public void aLoadCompletesOnAFrameAndAFileThatCannotBeReadCompletesInvalid() throws Exception
	{
		Main game = Play.menu(" ");
		Media_Object_Image image = new Media_Object_Image("MEDIA/MENUS/POST1", false);
		Media_Object_Image missing = new Media_Object_Image("MEDIA/NOWHERE", false);
		assertFalse(image.isLoaded());
		Play.frames(1);
		assertTrue(image.isLoaded());
		assertTrue(missing.isLoaded());
		assertFalse(missing.Image.isValid());
		assertFalse(game.StatsOnline);
	}

	@Test public void theRenderEventDrivesTheGameByTheTimeSinceTheLastFrame() throws Exception
	{
		Main game = Play.menu(" ");
		float played = game.TimePlayed;
		// frame(250) counts as 250 milliseconds, so TimePlayed must grow by exactly 0.25 seconds.
		game.Wt.frame(250);
		assertEquals(played + 0.25f, game.TimePlayed, 1e-4);
	}

	@Test public void aKeyLineOnStandardInputReachesTheGame() throws Exception
	{
		Play.start(" ");
		Main.MainRef.end();
		Main game = Play.again(" ", "wait 400\ntype F\n");
		// getInitStatus(5) is the flag the F key toggles, so this waits for the typed F to arrive
		// after the 400 wait.
		Play.until(() -> Main.MainRef.Wt.getInitStatus(5), 800);
		assertEquals(Global.GAMESTATE_MENU, game.GameState);
	}

	@Test public void aSweepHitsTheNearestCollidingObjectOfTheCourseAndMissesShortOfIt() throws Exception
	{
		Main game = RaceTest.race(530);
		WTGroup probe = game.Wt.createGroup();
		game.wt_stage.StageGroup.addObject(probe);
		// the course's banner, 100 under the ground, before its script hides it
		probe.setPosition(0, -50, 2000);
		// The sweep runs from y -50 to -150 while z runs from 2000 to 2100. It meets the banner's
		// top at y -100, halfway, so the new z is 2050 and the normal points straight up. A sweep
		// stopping at y -90 stays short of it, and the same sweep with mask 0 reports no hit.
		WTCollisionInfo hit = probe.checkCollision(0, -150, 2100, false, 0x0FFFFFFF);
		assertEquals("M", hit.getHitObject().getName());
		assertSame(game.ActiveTrack.TrackBlocks.getByName("hidbanner"), hit.getHitObject().getUserData());
		assertEquals(-100, hit.getNewPosition().getY(), 1e-4);
		assertEquals(2050, hit.getNewPosition().getZ(), 1e-3);
		assertEquals(1, hit.getImpactNormal().getY(), 1e-6);
		assertNull(probe.checkCollision(0, -90, 2000, false, 0x0FFFFFFF));
		assertNull(probe.checkCollision(0, -150, 2000, false, 0));
	}
}
