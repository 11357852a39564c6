/*
 * Drives the help and aid screens with Play's simulated taps and drags on an 800 by 480 landscape
 * configuration. The stage each screen shows is read from its private bubbleText array. The help
 * test walks the stages and checks that the demo tile answers each stage's control, and the aid
 * test checks which activity each link starts.
 */
package net.syvator.android.hoversweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The help and aid screens, opened from the main menu's circles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpTest {
	@Rule
	public final Play play = new Play();

	/** The visible bubble of a screen's bubbleText array, which is its stage. */
	private int stage(Class<?> screen) throws Exception {
		// The array is private, so it is read by reflection from the class that declares it.
		BubbleText[] bubbles = (BubbleText[]) Play.field(screen, play.screen(), "bubbleText");
		for (int i = 0; i < bubbles.length; i++)
			if (bubbles[i].visible)
				return i;
		// -1 means no bubble is visible.
		return -1;
	}

	@Test
	public void helpStagesWalkAndTheDemoTileAnswersEachControl() throws Exception {
		// With firstRunBoolean stored false, start reaches the main menu without the first-run
		// path.
		play.start("firstRunBoolean", "false");
		play.tap(677, 280);
		assertTrue(play.screen() instanceof HelpScreen);
		// Four taps on the next label move the help from stage 0 to stage 4.
		for (int i = 0; i < 4; i++)
			play.tap(415, 30);
		assertEquals(4, stage(HelpScreen.class));
		MineTile tile = ((HelpScreen) play.screen()).mt;
		play.tap(140, 180);
		assertFalse("stage 4: a short press digs", tile.isCovered());
		// frames runs 0.05 s frames until 3.2 s have passed, just past the 3 s after which the
		// tile is covered again.
		play.frames(3.2f);
		assertTrue("the tile resets after 3 s", tile.isCovered());
		play.press(140, 180, 0.8f);
		assertTrue("a long press flags", tile.isFlagged());

		play.tap(415, 30);
		// The drag brings the pointer from the screen centre onto the demo tile, so the ring's
		// controls sit around the tile at (140, 180): its side 85 px left and its top 85 px above.
		play.drag(390, 230, 140, 180);
		play.tap(55, 180);
		assertTrue("stage 5: the ring's side flags", tile.isFlagged());
		play.tap(55, 180);
		play.tap(140, 95);
		assertFalse("the ring's top digs", tile.isCovered());

		play.tap(415, 30);
		assertEquals(6, stage(HelpScreen.class));
		play.tap(200, 400);
		assertTrue("stage 6: the left half flags", tile.isFlagged());
		play.tap(200, 400);
		play.tap(600, 300);
		assertFalse("the right half digs", tile.isCovered());

		play.tap(415, 30);
		play.tap(55, 180);
		assertTrue("stage 7: the ring flags", tile.isFlagged());
		play.tap(55, 180);
		play.tap(600, 300);
		assertFalse("a touch off the pointer digs by half", tile.isCovered());

		play.tap(415, 30);
		assertEquals(8, stage(HelpScreen.class));
		// The back label steps one stage down, here from 8 to 7.
		play.tap(90, 30);
		assertEquals(7, stage(HelpScreen.class));
		play.tap(630, 30);
		assertTrue("the exit label leaves from its left part too", play.screen() instanceof MainMenuScreen);
	}

	@Test
	public void aidPagesSwitchAndTheSecondPageLinksOpenTheirAddresses() throws Exception {
		play.start("firstRunBoolean", "false");
		play.tap(120, 280);
		assertTrue(play.screen() instanceof AidScreen);
		play.tap(500, 325);
		// startedUri is null when no activity was started.
		assertNull("no links on the first page", play.startedUri());
		play.tap(395, 35);
		assertEquals(1, stage(AidScreen.class));
		play.tap(500, 325);
		// getNextStartedActivity removes the intent it returns, so each check sees only the
		// activity its own tap started.
		assertEquals("http://studio.example", play.startedUri());
		play.tap(350, 175);
		assertEquals("http://canadianlandmine.org", play.startedUri());
		play.tap(525, 135);
		assertEquals("http://mineaction.org", play.startedUri());
		play.tap(140, 35);
		assertEquals(0, stage(AidScreen.class));
		play.tap(730, 35);
		assertTrue(play.screen() instanceof MainMenuScreen);
	}
}
