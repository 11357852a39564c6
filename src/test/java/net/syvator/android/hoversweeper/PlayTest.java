/*
 * Plays whole games through the Play rule, which starts a game in one control mode and then feeds
 * it taps, presses, drags, tilts, keys and frames before the test checks tiles, pointers, game
 * state and screen pixels. A tile is addressed by its index times 40 plus 20, the centre of a
 * 40-pixel square, so the 20 by 12 board fills the 800 by 480 landscape screen the Config
 * qualifier sets. Several checks read static fields of GameScreen and MinePool, so they see the
 * state of the game this test started.
 */
package net.syvator.android.hoversweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import net.syvator.android.hoversweeper.GameScreen.GameState;

/** A game in each control mode, played from the main menu's START. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {
	/**
	 * JUnit applies a rule only through a public field, and it builds a new test instance for each
	 * test, so every test gets its own Play.
	 */
	@Rule
	public final Play play = new Play();

	@Test
	public void touchModeShortPressDigsLongPressFlags() throws Exception {
		play.startGame("touch");
		// The tile picked here holds a mine, so the checks below show that the first dig moves the
		// mine away instead of exploding.
		MineTile mined = play.find(true, -1);
		play.tapTile(mined);
		assertFalse(mined.isCovered());
		assertFalse("the first dig is never a mine", mined.isMined());
		assertTrue("the timer starts at the first dig", GameScreen.gameStarted);

		MineTile open = play.find(false, 0);
		play.tapTile(open);
		// An opened tile with no mined neighbours also opens its neighbours, so the tile to its
		// left must be uncovered too, or the tile to its right when it lies in column 0.
		assertFalse(play.gameScreen().mta.getMineTile(open.x == 0 ? 1 : open.x - 1, open.y).isCovered());

		MineTile covered = play.find(true, -1);
		// The 0.8 makes this the long press, which flags while short taps dig.
		play.press(covered.x * 40 + 20, covered.y * 40 + 20, 0.8f);
		assertTrue(covered.isFlagged());
		// One flag against the 24 mines of a normal board leaves an estimate of 23.
		assertEquals(23, MinePool.getMinesLeftEstimate());

		// Storing the option swaps the two presses, so the short tap below takes the flag off
		// again and the long press further down digs.
		play.store("touchDigFirstOn", "false");
		play.tapTile(covered);
		assertFalse("with the option off a short press flags", covered.isFlagged());
		MineTile safe = play.find(false, -1);
		play.press(safe.x * 40 + 20, safe.y * 40 + 20, 0.8f);
		assertFalse("with the option off a long press digs", safe.isCovered());
	}

	@Test
	public void tiltModeMovesPointerAndScreenHalvesDigOrFlag() throws Exception {
		play.startGame("tilt");
		HoverPointer p = play.pointer(0);
		// A flat reading comes first; the five readings with 2 on the second axis that follow push
		// the pointer right, past x 420.
		play.tilt(0, 0, 9.8f);
		for (int i = 0; i < 5; i++)
			play.tilt(0, 2, 9.8f);
		assertTrue(p.getX() > 420);

		// Menu makes the tilt held now the rest position, so the same readings afterwards leave x
		// where it is.
		play.key(KeyEvent.KEYCODE_MENU);
		int x = p.getX();
		for (int i = 0; i < 3; i++)
			play.tilt(0, 2, 9.8f);
		assertEquals("Menu makes the held tilt the rest position", x, p.getX());

		// The tile under the pointer is its pixel position divided by the 40-pixel tile size.
		MineTile under = play.gameScreen().mta.getMineTile(p.getX() / 40, p.getY() / 40);
		play.store("splitControlVerticalOn", "true");
		// With splitControlVerticalOn set, the screen splits into top and bottom halves; y 400
		// lies in the bottom half, and the second tap takes the flag off again.
		play.tap(600, 400);
		assertTrue("bottom half flags", under.isFlagged());
		play.tap(600, 400);
		play.store("splitControlVerticalOn", "false");
		// With the option off, the split is left and right: x 100 lies in the left half and x 600
		// in the right.
		play.tap(100, 240);
		assertTrue("left half flags", under.isFlagged());
		play.tap(100, 240);
		assertFalse(under.isFlagged());
		play.tap(600, 240);
		assertFalse("right half digs", under.isCovered());
	}

	@Test
	public void dragModeCentreDragsRingDigsAndFlags() throws Exception {
		play.startGame("drag");
		HoverPointer p = play.pointer(0);
		// The drag starts on the pointer's centre at 390,230, so the pointer follows it all the
		// way to x 590.
		play.drag(390, 230, 590, 230);
		assertEquals(590, p.getX());
		// The ring is touched 85 pixels above the centre, but the dig lands under the pointer:
		// 590/40 = 14 and 230/40 = 5.
		play.tap(590, 230 - 85);
		assertFalse("ring above digs", play.gameScreen().mta.getMineTile(14, 5).isCovered());

		MineTile target = null;
		// Starting at column 3 keeps the ring tap 85 pixels left of the tile centre on screen:
		// 3*40+20-85 = 55.
		for (int x = 3; x < 17 && target == null; x++)
			for (int y = 3; y < 9 && target == null; y++)
				if (play.gameScreen().mta.getMineTile(x, y).isCovered())
					target = play.gameScreen().mta.getMineTile(x, y);
		play.drag(590, 230, target.x * 40 + 20, target.y * 40 + 20);
		play.tap(target.x * 40 + 20 - 85, target.y * 40 + 20);
		assertTrue("ring left flags", target.isFlagged());
	}

	@Test
	public void twoPointerDragPushesPointersApart() throws Exception {
		play.startGame("dragdual");
		HoverPointer left = play.pointer(0);
		HoverPointer right = play.pointer(1);
		// The two pointers start at x 200 and x 600.
		assertEquals(200, left.getX());
		assertEquals(600, right.getX());
		// Dragging the left pointer to x 420 would leave only 180 pixels to the right one, so the
		// right one is pushed on until the two are at least two radii apart.
		play.drag(200, 230, 420, 230);
		assertTrue(right.getX() > 600);
		assertTrue(Math.hypot(left.getX() - right.getX(), left.getY() - right.getY()) >= 2 * HoverPointer.getRadius());

		// A drag that starts on the right pointer moves only that pointer, to y 330 where the drag
		// ends.
		play.drag(right.getX(), 230, right.getX(), 330);
		assertEquals(330, right.getY());
	}

	@Test
	public void expertModeDragsTiltsAndDigsOrFlags() throws Exception {
		play.startGame("expert");
		HoverPointer p = play.pointer(0);
		assertTrue("the game starts with the drag engaged", p.isDragging());
		play.drag(390, 230, 470, 230);
		assertEquals(470, p.getX());

		// 100,450 lies away from the pointer at 470,230.
		play.tap(100, 450);
		assertFalse("a touch off the pointer engages the tilt", p.isDragging());
		// Tilted readings between two flat ones move the pointer right of the x 470 it was dragged
		// to.
		play.tilt(0, 0, 9.8f);
		for (int i = 0; i < 3; i++)
			play.tilt(0, 2, 9.8f);
		play.tilt(0, 0, 9.8f);
		assertTrue(p.getX() > 470);

		MineTile under = play.gameScreen().mta.getMineTile(p.getX() / 40, p.getY() / 40);
		play.tap(p.getX() - 85, p.getY());
		assertTrue("ring left flags", under.isFlagged());
		play.tap(p.getX() - 85, p.getY());
		// 750,450 lies in the right half and off the pointer, so it digs the tile under the
		// pointer, which the second ring tap had already unflagged.
		play.tap(750, 450);
		assertFalse("a touch off the pointer on the right half digs", under.isCovered());

		// Back leaves the game; with expertModeTiltFirstOn set, the next game, started by the tap
		// at 390,360, begins with tilt instead of drag.
		play.key(KeyEvent.KEYCODE_BACK);
		play.store("expertModeTiltFirstOn", "true");
		play.tap(390, 360);
		assertFalse(play.pointer(0).isDragging());
	}

	@Test
	public void diggingAMineLosesAndTheFaceLeadsToTheMenu() throws Exception {
		play.startGame("touch");
		// A safe first dig comes first, so the mine tapped next stays where it is and the game is
		// lost.
		play.tapTile(play.find(false, -1));
		MineTile mine = play.find(true, -1);
		play.tapTile(mine);
		assertEquals(GameState.GAMEOVERLOSE, play.gameScreen().getGameState());
		assertTrue(mine.isKablooey());
		// A tap on the face at 400,200 before 1.5 s have passed is ignored.
		play.tap(400, 200);
		assertTrue("the face waits 1.5 s", play.screen() instanceof GameScreen);

		// After 1.5 s of frames every mine must be uncovered and must have a kablownCount above
		// zero.
		play.frames(1.5f);
		for (int x = 0; x < 20; x++)
			for (int y = 0; y < 12; y++) {
				MineTile mt = play.gameScreen().mta.getMineTile(x, y);
				assertFalse(mt.isMined() && mt.isCovered());
				assertFalse("every mine explodes", mt.isMined() && mt.kablownCount == 0);
			}
		assertEquals("the frowning face", 0x3c5adc, play.pixel(400, 200));
		play.tap(400, 200);
		assertTrue(play.screen() instanceof MainMenuScreen);
	}

	@Test
	public void afterALossNeitherPressDigs() throws Exception {
		play.startGame("touch");
		// A safe first dig, so the mine tapped next ends the game.
		play.tapTile(play.find(false, 1));
		play.tapTile(play.find(true, -1));
		assertEquals(GameState.GAMEOVERLOSE, play.gameScreen().getGameState());
		MineTile covered = play.find(false, 0);
		play.tapTile(covered);
		assertTrue("a short press digs nothing after the game", covered.isCovered());
		play.store("touchDigFirstOn", "false");
		play.press(covered.x * 40 + 20, covered.y * 40 + 20, 0.8f);
		assertTrue("nor does a long press", covered.isCovered());
	}

	@Test
	public void uncoveringEverySafeTileWinsAndEntersTheTime() throws Exception {
		play.startGame("touch");
		GameScreen gs = play.gameScreen();
		// Tapping safe tiles until the state changes ends the game in a win.
		while (gs.getGameState() == GameState.PLAYING)
			play.tapTile(play.find(false, -1));
		assertEquals(GameState.GAMEOVERWIN, gs.getGameState());
		play.frame();

		float time = gs.getEndGameTimeLength();
		// rank is read by name through Play.field.
		int rank = (Integer) Play.field(GameScreen.class, gs, "rank");
		// Against the table the test starts with, the rank equals the time in whole hundreds of
		// seconds; for example 150 s ranks 1.
		assertEquals((int) (time / 100), rank);
		assertEquals(time, play.hsa.scoresNormal[rank].getTime(), 0);
		// Eleven stored scores: the new time plus the ten rows the table starts with.
		assertEquals(11, play.hsa.getCurrentScores(MinePool.Difficulty.NORMAL).size());
		assertEquals("the high-score bubble", 0xe6e6c8, play.pixel(400, 120));

		play.frames(1.5f);
		play.tap(490, 250);
		assertTrue(play.screen() instanceof ScoresScreen);
		// ScoresScreen's rank is read with a null target, so it is static, and it holds the same
		// rank the game computed.
		assertEquals(rank, Play.field(ScoresScreen.class, null, "rank"));
	}

	@Test
	public void releasingTheMineWithThePointerParkedLeftStartsATestGame() throws Exception {
		play.start("firstRunBoolean", "false", "defaultUIMode", "touch", "defaultDifficulty", "normal");
		// Drags from 390,230 to the left, down to x 150, one frame per step, then back to 380,260,
		// and releases there.
		play.touch(MotionEvent.ACTION_DOWN, 390, 230);
		for (int x = 370; x >= 150; x -= 20) {
			play.touch(MotionEvent.ACTION_MOVE, x, 250);
			play.frame();
		}
		play.touch(MotionEvent.ACTION_MOVE, 380, 260);
		play.frame();
		play.touch(MotionEvent.ACTION_UP, 380, 260);
		play.frame();
		assertTrue(play.screen() instanceof GameScreen);
		assertTrue(GameScreen.cheatModeOn);
		play.frame();
		MineTile mine = null;
		for (int x = 0; x < 20; x++)
			for (int y = 2; y < 12; y++)
				if (play.gameScreen().mta.getMineTile(x, y).isMined())
					mine = play.gameScreen().mta.getMineTile(x, y);
		MineTile safe = play.find(false, -1);
		// In cheat mode the centre pixel of a covered mine reads 0, while that of a covered safe
		// tile does not.
		assertEquals("covered mines are marked", 0, play.pixel(mine.x * 40 + 20, mine.y * 40 + 20));
		assertNotEquals(0, play.pixel(safe.x * 40 + 20, safe.y * 40 + 20));
	}
}
