/*
 * Checks the game's own classes one at a time: vector maths and the squared gap between a car's
 * segment and a gate, media sharing and freeing, button hit tests, the Auditor's fixed-width codes
 * and token pickup. The media, button and token tests first start a game through Play, for its
 * media list, pointer image or player.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** The game's basic rules, in its own classes. */
public class RulesTest
{
	@After public void end() { Play.end(); }

	@Test public void vectorsAndTheDistanceBetweenTheCarAndAGate()
	{
		VEC3D v = new VEC3D(3, 4, 0);
		assertEquals(5, v.length(), 1e-6);
		v.normalize();
		assertEquals(0.6f, v.X, 1e-6);
		VEC3D x = new VEC3D(1, 0, 0), c = new VEC3D();
		c.MakeCrossProduct(x, new VEC3D(0, 1, 0));
		assertEquals(1, c.Z, 1e-6);
		assertEquals(Math.PI / 2, x.angleBetween(new VEC3D(0, 0, 1)), 1e-5);
		// After a 90-degree turn about Y only the size of Z is checked, not its sign.
		x.rotateY(Library_Math.degreesToRadians(90));
		assertEquals(0, x.X, 1e-5);
		assertEquals(1, Math.abs(x.Z), 1e-5);

		// a car's vertical segment through the gate's line, beside it, and beyond its end
		VEC3D g0 = new VEC3D(-300, 0, 500), g1 = new VEC3D(300, 0, 500);
		// SqrDistance is the squared gap between two segments: crossing the gate's line gives 0,
		// and 20 in front of it gives 20² = 400.
		assertEquals(0, VEC3D.SqrDistance(new VEC3D(0, 0, 500), new VEC3D(0, 10, 500), g0, g1), 1e-3);
		assertEquals(400, VEC3D.SqrDistance(new VEC3D(100, 0, 520), new VEC3D(100, 10, 520), g0, g1), 1e-2);
		// Past the gate's end at X 300 the nearest point is that end, 100²+20² = 10400, as it is
		// for a gate of one point: 300²+20² = 90400.
		assertEquals(100 * 100 + 20 * 20, VEC3D.SqrDistance(new VEC3D(400, 0, 520), new VEC3D(400, 10, 520), g0, g1), 1e-1);
		// a gate whose two ends are one point
		assertEquals(300 * 300 + 20 * 20, VEC3D.SqrDistance(new VEC3D(0, 0, 520), new VEC3D(0, 10, 520), g0, g0), 1e-1);
	}

	@Test public void theMediaListSharesWhatIsNotUniqueAndFreesWhatIsNotPermanent() throws Exception
	{
		Main game = Play.menu(" ");
		Media_List list = game.MediaList;
		// Without the unique flag a second add of the same path returns the first object; with it
		// a new one is made.
		Media_Object a = list.add(new Media_Object_Image("MEDIA/MENUS/POST1", false), false, false);
		assertSame(a, list.add(new Media_Object_Image("MEDIA/MENUS/POST1", false), false, false));
		Media_Object unique = list.add(new Media_Object_Image("MEDIA/MENUS/POST1", false), true, false);
		assertNotSame(a, unique);
		assertEquals("MEDIA/MENUS/POST1", list.findImageByPath("MEDIA/MENUS/POST1").Path);
		// The third flag keeps an object through destroyImpermanent; loading waits for a frame,
		// since the engine completes due loads at a frame's start.
		Media_Object kept = list.add(new Media_Object_Image("MEDIA/MENUS/POST2", false), true, true);
		assertFalse(list.allLoaded());
		Play.frames(1);
		assertTrue(list.allLoaded());
		list.destroyImpermanent();
		assertNull(list.findImageByPath("MEDIA/MENUS/POST1"));
		assertSame(kept, list.findImageByPath("MEDIA/MENUS/POST2"));
	}

	@Test public void buttonsAnswerAClickOverThemAtTheirTarget() throws Exception
	{
		Main game = Play.menu(" ");
		Button_List banner = new Button_List();
		// 60,450 lies over the button and 200,450 past it; only a press (last argument 1) over it
		// returns its target text.
		banner.add(new Button(game.GlobalMedia.Pointer.Image, 0, 0, 131, 52, 0, 427, "TOYOTA"));
		assertNull(banner.update(60, 450, 0));
		assertNull(banner.update(200, 450, 1));
		assertEquals("TOYOTA", banner.update(60, 450, 1));
		banner.destroy();

		Button_3DList menu = new Button_3DList();
		Button_3D play = menu.add(new Button_3D(1000, 160, 505, 160, "PLAY", "START GAME", 0.8f, 0.6f));
		menu.showAll();
		// Before updateTime the button answers nothing even at its start point; after it, the hit
		// area reaches Width/2 from x 505, so edge-1 hits, edge+2 misses and y 200 is off it.
		assertNull(menu.update(1000, 160, 1));
		menu.updateTime(1);
		int edge = 505 + (int)(play.Width / 2);
		assertEquals("PLAY", menu.update(edge - 1, 165, 1));
		assertNull(menu.update(edge + 2, 165, 1));
		assertNull(menu.update(505, 200, 1));
		menu.destroy();
	}

	@Test public void theAuditorWritesEachCountInItsFixedWidth()
	{
		Auditor auditor = new Auditor();
		java.util.HashSet<String> seen = new java.util.HashSet<String>();
		// 4001 distinct two-character codes need at least 64 symbols per character, since 63² =
		// 3969 is too few.
		for (int i = 0; i <= 4000; i++)
		{
			String s = auditor.encode(i, 2);
			assertEquals(2, s.length());
			assertTrue(seen.add(s));
		}
		assertEquals(1, auditor.encode(99, 1).length());
		assertEquals(3, auditor.encode(0, 3).length());
	}

	@Test public void aTokenIsCollectedOnceWhenThePlayerReachesIt() throws Exception
	{
		Main game = RaceTest.race(530);
		Activity_List tokens = new Activity_List();
		VEC3D at = game.Player.Location;
		// Only the token 10 units away is in reach; two updates still collect it once, so the
		// count rises by exactly one.
		tokens.add(new Activity_Object(Global.ACTIVITY_TOKEN, 0, at.X + 500, at.Y, at.Z));
		tokens.add(new Activity_Object(Global.ACTIVITY_TOKEN, 0, at.X + 10, at.Y, at.Z));
		int before = game.CollectedTokens;
		tokens.update(game.Player, 0, 25);
		tokens.update(game.Player, 0, 25);
		assertEquals(before + 1, game.CollectedTokens);
	}
}
