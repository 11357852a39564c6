package net.syvator.android.hoversweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import net.syvator.android.framework.Screen;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherStartsThroughLoadScreenToMainMenu() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("net.syvator.android.hoversweeper");
		HoverSweeperGame game = Robolectric.buildActivity(HoverSweeperGame.class, launch).setup().get();

		SQLiteDatabase db = new HoverSweeperSQLiteOpenHelper(game).getReadableDatabase();
		assertEquals(17, count(db, "select count(distinct settingname) from gamesettings"));
		assertEquals(1, count(db, "select count(*) from gamesettings where settingname = 'defaultUIMode' and settingoption = 'ask'"));
		for (String table : new String[] {"highscoresnormal", "highscoreshard", "highscorestough", "highscoresinsane"}) {
			assertEquals(10, count(db, "select count(*) from " + table));
		}

		assertTrue(game.getCurrentScreen() instanceof LoadScreen);
		float t = 0;
		long until = System.currentTimeMillis() + 20000;
		while (!(game.getCurrentScreen() instanceof MainMenuScreen) && System.currentTimeMillis() < until) {
			Screen s = game.getCurrentScreen();
			s.update(t);
			s.present(t);
			t += 0.1f;
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(game.getCurrentScreen() instanceof MainMenuScreen);
		assertTrue("the logo shows at least until pi seconds", t > Math.PI);
	}

	private static long count(SQLiteDatabase db, String sql) {
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		long n = c.getLong(0);
		c.close();
		return n;
	}
}
