/*
 * Walks the options screen, taps each tile at its place in the scrolled list and checks the option
 * it sets, either static in GameScreen or a field of the application. It then restarts the
 * application to check that every choice was saved under its setting name. tapTile works in list
 * coordinates and drags the list until the tile is in view, reading offsetY by name through
 * Play.field.
 */
package net.syvator.android.hoversweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import net.syvator.android.hoversweeper.HoverPointers.UIMode;
import net.syvator.android.hoversweeper.MinePool.Difficulty;

/** The setup screen: every tile flips or chooses its option at once and saves it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetupTest {
	@Rule
	public final Play play = new Play();

	/** Scrolls the list until the tile at list position (x, y) is on screen, then taps it. */
	private void tapTile(int x, int y) throws Exception {
		int offset = offset();
		// A tile counts as in view while its top plus the scroll offset lies between y 70 and 400.
		while (y + offset < 70 || y + offset > 400) {
			// Drags toward the screen's middle at y 240, at most 300 pixels at a time; a tile at
			// 1092 with offset 0 gives 240-1092 = -852, clamped to -300, which is a drag from y
			// 390 up to y 90.
			int by = Math.max(-300, Math.min(300, 240 - (y + offset)));
			play.drag(100, 240 - by / 2, 100, 240 + by / 2);
			// Two seconds of frames let the list come to rest before the offset is read again.
			play.frames(2);
			offset = offset();
		}
		// Adding 20 taps inside the tile instead of on its corner.
		play.tap(x + 20, y + offset + 20);
	}

	private int offset() throws Exception {
		return (Integer) Play.field(OptionsScreen.class, play.screen(), "offsetY");
	}

	@Test
	public void tilesFlipOptionsAtOnceAndTheNextStartReadsThemBack() throws Exception {
		play.start("firstRunBoolean", "false");
		// 715,440 is the setup button on the main menu.
		play.tap(715, 440);
		assertTrue(play.screen() instanceof OptionsScreen);
		play.frame();

		tapTile(720, 163);
		assertEquals(UIMode.TOUCHUIMODE, play.hsa.defaultUIMode);
		tapTile(480, 293);
		assertEquals(Difficulty.HARD, play.hsa.defaultDifficulty);
		tapTile(200, 428);
		assertEquals(false, GameScreen.soundOn);
		tapTile(600, 428);
		assertEquals(false, GameScreen.explosionsOn);
		tapTile(200, 508);
		assertEquals(false, GameScreen.vibratorOn);
		tapTile(600, 508);
		assertEquals(true, GameScreen.simpleBackgroundOn);
		tapTile(480, 646);
		assertEquals(false, GameScreen.touchDigFirstOn);
		tapTile(480, 784);
		assertEquals(true, GameScreen.splitControlVerticalOn);
		tapTile(600, 874);
		assertEquals(false, GameScreen.recalibrationWarnOn);
		tapTile(600, 954);
		assertEquals(false, GameScreen.flagAndSweepUIHintsOn);
		tapTile(240, 1092);
		assertEquals(true, GameScreen.expertModeTiltFirstOn);
		tapTile(600, 1200);
		assertEquals(false, GameScreen.accelShadowOn);
		tapTile(600, 1280);
		assertEquals(true, GameScreen.accelManualSwitchXYAxis);
		tapTile(600, 1360);
		assertEquals(true, GameScreen.accelManualFlipXAxis);
		tapTile(600, 1440);
		assertEquals(true, GameScreen.accelManualFlipYAxis);

		String[][] saved = {{"defaultUIMode", "touch"}, {"defaultDifficulty", "hard"}, {"soundOn", "false"},
				{"explosionsOn", "false"}, {"vibratorOn", "false"}, {"simpleBackgroundOn", "true"},
				{"touchDigFirstOn", "false"}, {"splitControlVerticalOn", "true"}, {"recalibrationWarnOn", "false"},
				{"flagAndSweepUIHintsOn", "false"}, {"expertModeTiltFirstOn", "true"}, {"accelShadowOn", "false"},
				{"accelManualSwitchXYAxis", "true"}, {"accelManualFlipXAxis", "true"}, {"accelManualFlipYAxis", "true"}};
		// The new application instance reads the settings back from storage.
		HoverSweeperApplication next = play.restartApplication();
		for (String[] setting : saved)
			assertEquals(setting[0], setting[1], next.getSettingWithName(setting[0]).getOption());
		assertEquals(UIMode.TOUCHUIMODE, next.defaultUIMode);
		assertEquals(Difficulty.HARD, next.defaultDifficulty);

		// The tile at 480,208 sets the control mode to ASK.
		tapTile(480, 208);
		assertEquals("the ask tile", UIMode.ASK, play.hsa.defaultUIMode);
		play.tap(730, 30);
		assertTrue("the exit box returns to the menu", play.screen() instanceof MainMenuScreen);
	}

	@Test
	public void dragScrollsWithAFlingAndBackReturnsToTheMenu() throws Exception {
		play.start("firstRunBoolean", "false");
		play.tap(715, 440);
		play.frame();
		boolean sound = GameScreen.soundOn;
		// A 200-pixel drag that ends over the sound tile leaves the sound option as it was.
		play.drag(220, 448, 220, 248);
		assertEquals("a scroll that ends over a tile leaves its option", sound, GameScreen.soundOn);
		int released = offset();
		// The list has moved by at least the 200 pixels dragged; the frames that follow show it
		// gliding on and then stopping.
		assertTrue(released <= -200);
		play.frames(1);
		assertTrue("the list glides on", offset() < released);
		play.frames(3);
		int settled = offset();
		play.frames(1);
		assertEquals("and comes to rest", settled, offset());

		play.key(KeyEvent.KEYCODE_BACK);
		assertTrue(play.screen() instanceof MainMenuScreen);
	}
}
