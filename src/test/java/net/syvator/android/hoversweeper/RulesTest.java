/*
 * Checks the rules a game rests on, both directly on MinePool, MineTile, MineTileArray and
 * HoverPointers and through games started by the Play rule: mine counts per difficulty, moving a
 * mine, how far a dig opens, how flags feed the mines-left estimate, what wins a game, and how a
 * won time is ranked in the high-score table. The board is 20 by 12. The win helper fakes a
 * finished game by setting its time and state and running one frame.
 */
package net.syvator.android.hoversweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** The rules a game rests on: mines, digging, flags, winning and the high-score tables. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
	@Rule
	public final Play play = new Play();

	@Test
	public void mineCountFollowsDifficulty() {
		// 240 tiles at 10, 15, 20 and 25 percent give 24, 36, 48 and 60 mines.
		assertEquals(24, new MinePool(Difficulty.NORMAL, 240).getTotalMines());
		assertEquals(36, new MinePool(Difficulty.HARD, 240).getTotalMines());
		assertEquals(48, new MinePool(Difficulty.TOUGH, 240).getTotalMines());
		assertEquals(60, new MinePool(Difficulty.INSANE, 240).getTotalMines());
	}

	@Test
	public void aSetOfNoPointersDrawsNothing() {
		HoverPointers none = new HoverPointers(null, 0, HoverPointers.uiMode, false, false, 0, 0);
		none.draw();
		assertEquals(0, none.hoverPointer.length);
	}

	@Test
	public void relocatedMineKeepsTheMineCountAndNeighbourCountsFollow() throws Exception {
		MineTileArray mta = play.startGame("touch").gameScreen().mta;
		MineTile mine = play.find(true, -1);
		// After the mine is moved, every tile's mined neighbours are recounted and compared with
		// the count the tile stores.
		mta.relocateMine(mine);
		assertFalse(mine.isMined());
		int mines = 0;
		for (int x = 0; x < 20; x++)
			for (int y = 0; y < 12; y++) {
				MineTile mt = mta.getMineTile(x, y);
				if (mt.isMined()) {
					mines++;
				}
				int n = 0;
				// Math.max and Math.min clip the 3 by 3 window at the board's edges, so a corner
				// tile has only 3 neighbours.
				for (int i = Math.max(0, x - 1); i <= Math.min(19, x + 1); i++)
					for (int j = Math.max(0, y - 1); j <= Math.min(11, y + 1); j++)
						if ((i != x || j != y) && mta.getMineTile(i, j).isMined())
							n++;
				assertEquals("neighbour count of " + x + "," + y, n, mt.getNeighbourMineCount());
			}
		assertEquals(24, mines);
	}

	@Test
	public void numberedTileOpensAloneEmptyTileOpensToItsBorder() throws Exception {
		MineTileArray mta = play.startGame("touch").gameScreen().mta;
		play.tapTile(play.find(false, 1));
		MineTile numbered = play.find(false, 1);
		// coveredTiles is static, so its values before and after the tap show how many tiles one
		// dig opened.
		int covered = MineTileArray.coveredTiles;
		play.tapTile(numbered);
		assertFalse(numbered.isCovered());
		assertEquals("a numbered tile opens only itself", covered - 1, MineTileArray.coveredTiles);

		MineTile empty = play.find(false, 0);
		play.tapTile(empty);
		for (int x = 0; x < 20; x++)
			for (int y = 0; y < 12; y++) {
				MineTile mt = mta.getMineTile(x, y);
				assertFalse(mt.isMined() && !mt.isCovered());
				// Every opened tile with no mined neighbours must have all its neighbours opened
				// as well.
				if (!mt.isCovered() && mt.getNeighbourMineCount() == 0)
					for (int i = Math.max(0, x - 1); i <= Math.min(19, x + 1); i++)
						for (int j = Math.max(0, y - 1); j <= Math.min(11, y + 1); j++)
							assertFalse(mta.getMineTile(i, j).isCovered());
			}
	}

	@Test
	public void flagsCountOnlyOnCoveredTilesAndTheEstimateStopsAtZero() {
		// A pool of 20 tiles on NORMAL holds 2 mines, so the estimate starts at 2.
		new MinePool(Difficulty.NORMAL, 20);
		MineTile a = new MineTile(0, 0), b = new MineTile(1, 0), c = new MineTile(2, 0);
		a.setFlagged(true);
		// Flagging the same tile twice counts once.
		a.setFlagged(true);
		assertEquals(1, MinePool.getMinesLeftEstimate());
		b.setFlagged(true);
		// Three flags against two mines would give -1, but the estimate stops at 0; unflagging c
		// and then b leaves only a, so the estimate is 1.
		c.setFlagged(true);
		assertEquals(0, MinePool.getMinesLeftEstimate());
		c.setFlagged(false);
		b.setFlagged(false);
		assertEquals(1, MinePool.getMinesLeftEstimate());
		// An uncovered tile refuses a flag, so the estimate stays at 1.
		b.setCovered(false);
		b.setFlagged(true);
		assertFalse(b.isFlagged());
		assertEquals(1, MinePool.getMinesLeftEstimate());
	}

	@Test
	public void flagsDoNotWinUncoveringTheLastSafeTileDoes() throws Exception {
		MineTileArray mta = play.startGame("touch").gameScreen().mta;
		// Long-pressing every mine flags all 24 of them, which brings the estimate to 0 without
		// winning.
		for (int x = 0; x < 20; x++)
			for (int y = 0; y < 12; y++)
				if (mta.getMineTile(x, y).isMined())
					play.press(x * 40 + 20, y * 40 + 20, 0.8f);
		assertEquals(0, MinePool.getMinesLeftEstimate());
		assertEquals(GameState.PLAYING, play.gameScreen().getGameState());
		while (play.gameScreen().getGameState() == GameState.PLAYING) {
			// While the game runs, more tiles stay covered than there are mines; the win comes
			// when only the mines are still covered.
			assertTrue(MineTileArray.coveredTiles > MinePool.getTotalMines());
			play.tapTile(play.find(false, -1));
		}
		assertEquals(GameState.GAMEOVERWIN, play.gameScreen().getGameState());
		assertEquals(MinePool.getTotalMines(), MineTileArray.coveredTiles);
	}

	@Test
	public void newTimeTakesItsRankAgainstTheWholeTable() throws Exception {
		play.startGame("touch");
		win(150f);
		assertEquals(1, Play.field(GameScreen.class, play.gameScreen(), "rank"));
		play.key(KeyEvent.KEYCODE_BACK);
		assertTrue("with a tenth time over 99.98 Back leads to the menu", play.screen() instanceof MainMenuScreen);

		play.tap(390, 360);
		// 120 s takes rank 1 and pushes 150 s down to 2; the tenth row is then 799.99.
		win(120f);
		Score[] table = play.hsa.scoresNormal;
		assertEquals(120f, table[1].getTime(), 0.001);
		assertEquals(150f, table[2].getTime(), 0.001);
		assertEquals(799.99f, table[9].getTime(), 0.001);

		play.key(KeyEvent.KEYCODE_BACK);
		play.tap(390, 360);
		// 1000 s earns no place, so the rank is -1, yet after a reload the table holds 12 times,
		// so every won time is stored.
		win(1000f);
		assertEquals(-1, Play.field(GameScreen.class, play.gameScreen(), "rank"));
		play.hsa.loadScores(Difficulty.NORMAL);
		assertEquals(12, play.hsa.getCurrentScores(Difficulty.NORMAL).size());
	}

	/** Ends the running game as a win of the given seconds. */
	private void win(float seconds) {
		play.gameScreen().setEndGameTimeLength(seconds);
		play.gameScreen().setGameState(GameState.GAMEOVERWIN);
		play.frame();
	}
}
