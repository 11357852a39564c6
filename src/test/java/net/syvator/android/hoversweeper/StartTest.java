/*
 * Launches the game activity and checks that the first start fills the SQLite database with the
 * settings and four high-score tables of ten rows each, then goes through the load screen to the
 * main menu. A second test checks that destroying the activity ends the thread it started, the one
 * whose class is nested in AndroidGame.
 */
package net.syvator.android.hoversweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;

import net.syvator.android.implementation.AndroidGame;

/** The start: README's start command runs this. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Rule
	public final Play play = new Play();

	@Test
	public void launcherStartsThroughLoadScreenToMainMenu() throws Exception {
		play.launch();

		SQLiteDatabase db = new HoverSweeperSQLiteOpenHelper(play.game).getReadableDatabase();
		// 17 distinct setting names are stored, and defaultUIMode starts as ask.
		assertEquals(17, count(db, "select count(distinct settingname) from gamesettings"));
		assertEquals(1, count(db, "select count(*) from gamesettings where settingname = 'defaultUIMode' and settingoption = 'ask'"));
		for (String table : new String[] {"highscoresnormal", "highscoreshard", "highscorestough", "highscoresinsane"}) {
			assertEquals(10, count(db, "select count(*) from " + table));
		}
		db.close();

		assertTrue(play.screen() instanceof LoadScreen);
		play.toMainMenu();
		// getDeltaTime after the move to the menu must exceed pi.
		assertTrue("the logo shows for pi seconds at least", play.game.getFastRenderView().getDeltaTime() > Math.PI);
	}

	@Test
	public void destroyingTheGameEndsItsTriggerThread() throws Exception {
		// Threads that were alive before the activity was built are left out, so the thread found
		// is one this setup started.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<HoverSweeperGame> controller = Robolectric.buildActivity(HoverSweeperGame.class).setup();
		Thread trigger = null;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getClass().getName().startsWith(AndroidGame.class.getName() + "$"))
				trigger = t;
		assertNotNull(trigger);
		controller.pause().stop().destroy();
		// Waits up to two seconds for the thread to end.
		trigger.join(2000);
		assertFalse(trigger.isAlive());
	}

	/**
	 * Returns the first column of the first row, so it fits one-row results such as a count.
	 */
	private static long count(SQLiteDatabase db, String sql) {
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		long n = c.getLong(0);
		c.close();
		return n;
	}
}
