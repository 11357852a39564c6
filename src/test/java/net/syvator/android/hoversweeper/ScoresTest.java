/*
 * Opens the scores screen from the main menu and checks its four panels, how a swipe snaps them
 * into place, the exit box, the Back key, and the rate prompt that shows after a winning game.
 * ScoresScreen fields are read by name through Play.field; rank is read with a null target.
 * winIntoRatePrompt sets up the full table and the winning game that the three rate-prompt tests
 * share.
 */
package net.syvator.android.hoversweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import net.syvator.android.hoversweeper.GameScreen.GameState;
import net.syvator.android.hoversweeper.MinePool.Difficulty;

/** The scores screen: its four tables, scrolling, the new-score mark and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScoresTest {
	@Rule
	public final Play play = new Play();

	/**
	 * offsetX is the horizontal scroll of the panels, which are 800 pixels apart, one screen wide.
	 */
	private int offset() throws Exception {
		return (Integer) Play.field(ScoresScreen.class, play.screen(), "offsetX");
	}

	@Test
	public void panelsShowTheTenBestOfEachTableAndSnapIntoPlace() throws Exception {
		play.start("firstRunBoolean", "false");
		play.hsa.addScore(Difficulty.HARD, new Score(null, Difficulty.HARD, 42.5f));
		// 85,440 is the scores button on the main menu.
		play.tap(85, 440);
		assertTrue(play.screen() instanceof ScoresScreen);
		assertEquals(42.5f, play.hsa.scoresHard[0].getTime(), 0.001);
		for (Score[] table : play.hsa.scores)
			for (int i = 1; i < 10; i++)
				assertTrue(table[i - 1].getTime() <= table[i].getTime());

		play.frames(2);
		int panel = offset();
		// After two seconds of frames the scroll rests on a panel edge, a multiple of 800.
		assertEquals(0, panel % 800);
		play.drag(600, 300, 300, 300);
		play.frames(2);
		// The four panels span offsets 0 to -2400, so on the last panel the swipe cannot go
		// further.
		assertEquals("a swipe left snaps to the next panel", Math.max(panel - 800, -2400), offset());

		// The exit box is pressed and released in separate frames.
		play.touch(android.view.MotionEvent.ACTION_DOWN, 730, 30);
		play.frame();
		play.touch(android.view.MotionEvent.ACTION_UP, 730, 30);
		play.frame();
		assertTrue("the exit box returns to the menu", play.screen() instanceof MainMenuScreen);
		play.tap(85, 440);
		play.key(KeyEvent.KEYCODE_BACK);
		assertTrue(play.screen() instanceof MainMenuScreen);
	}

	/** Ten fast times, then a win: Back after the game opens the scores with the rate prompt. */
	private BubbleText winIntoRatePrompt() throws Exception {
		play.start("firstRunBoolean", "false", "defaultUIMode", "touch", "defaultDifficulty", "normal");
		// Ten times from 50 to 59 s fill the normal table, so the 40 s win below ranks 0.
		for (int i = 0; i < 10; i++)
			play.hsa.addScore(Difficulty.NORMAL, new Score(null, Difficulty.NORMAL, 50f + i));
		play.hsa.setupAllHighScores();
		play.tap(390, 360);
		play.gameScreen().setEndGameTimeLength(40f);
		play.gameScreen().setGameState(GameState.GAMEOVERWIN);
		play.frame();
		play.key(KeyEvent.KEYCODE_BACK);
		assertTrue(play.screen() instanceof ScoresScreen);
		BubbleText prompt = (BubbleText) Play.field(ScoresScreen.class, play.screen(), "rateGamePleaseBubbleText");
		assertTrue(prompt.visible);
		play.frames(2);
		return prompt;
	}

	@Test
	public void marketButtonOfTheRatePromptOpensTheMarketAndIsSaved() throws Exception {
		BubbleText prompt = winIntoRatePrompt();
		assertEquals(0, Play.field(ScoresScreen.class, null, "rank"));
		assertEquals("the new time's row is marked", 0xfadc28, play.pixel(57, 213));

		play.tap(448, 350);
		assertFalse(prompt.visible);
		assertEquals("market://details?id=net.syvator.android.hoversweeper", play.startedUri());
		// The static flag is cleared before the restart, so finding it set again shows the restart
		// read it back from storage.
		GameScreen.rateGamePleaseDone = false;
		play.restartApplication();
		assertTrue(GameScreen.rateGamePleaseDone);
	}

	@Test
	public void nopeClosesTheRatePromptAndIsSaved() throws Exception {
		BubbleText prompt = winIntoRatePrompt();
		// 607,350 is the Nope button; the market button sits at 448,350.
		play.tap(607, 350);
		assertFalse(prompt.visible);
		assertNull(play.startedUri());
		assertEquals("true", play.restartApplication().getSettingWithName("rateGamePleaseDone").getOption());
	}

	@Test
	public void aTapOutsideClosesTheRatePromptAndIsSaved() throws Exception {
		BubbleText prompt = winIntoRatePrompt();
		play.tap(100, 440);
		assertFalse(prompt.visible);
		assertEquals("true", play.restartApplication().getSettingWithName("rateGamePleaseDone").getOption());
	}
}
