/*
 * Drives the main menu through Play: the first-run path through the aid and help screens, the
 * dialogs that pick mode and difficulty, the menu entries, the quit dialog on Back, the banner's
 * place and the about activity. The tests share static fields of AndroidGame, HoverPointers,
 * MinePool and MainMenuScreen within the process, so some tests set those fields before they
 * start.
 */
package net.syvator.android.hoversweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import net.syvator.android.framework.Screen;
import net.syvator.android.implementation.AndroidGame;

/** The main menu, the banner and the about page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
	@Rule
	public final Play play = new Play();

	@Test
	public void firstStartShowsAidThenHelpWhoseStartPlaysNormalTilt() throws Exception {
		// Without stored settings the game starts in its first-run state, which the next line
		// checks.
		play.start();
		assertTrue(AndroidGame.firstRunBoolean);
		play.tap(390, 360);
		assertTrue(play.screen() instanceof AidScreen);
		play.tap(600, 35);
		assertTrue("how2play opens the help", play.screen() instanceof HelpScreen);
		play.tap(730, 30);
		assertTrue(play.screen() instanceof GameScreen);
		// Starting from the help screen on the first run gives tilt mode and normal difficulty.
		assertEquals(HoverPointers.UIMode.HOVERACCELUIMODE, HoverPointers.uiMode);
		assertEquals(MinePool.Difficulty.NORMAL, MinePool.difficulty);
		assertFalse(AndroidGame.firstRunBoolean);

		// The static is forced back to true so that the check after the restart can only pass if
		// the stored setting is read back.
		AndroidGame.firstRunBoolean = true;
		play.restartApplication();
		assertFalse("the first run is saved as done", AndroidGame.firstRunBoolean);
	}

	@Test
	public void askDialogsChooseModeAndDifficultyAndBackClosesThem() throws Exception {
		play.start("firstRunBoolean", "false");
		play.tap(390, 230);
		assertTrue("releasing the pointer on the mine raises the dialogs", play.screen() instanceof MainMenuScreen);
		// dialogUp is a static field, so it is read with a null target.
		assertTrue((Boolean) Play.field(MainMenuScreen.class, null, "dialogUp"));
		play.key(KeyEvent.KEYCODE_BACK);
		assertFalse((Boolean) Play.field(MainMenuScreen.class, null, "dialogUp"));
		// Back closed only the dialog, so the game was not told to exit.
		assertFalse("Back with a dialog up does not quit", AndroidGame.exitBoolean);

		play.tap(390, 360);
		// The taps at (200, 45) and (590, 125) answer the dialogs; the asserts below show they
		// chose tilt mode and HARD.
		play.tap(200, 45);
		play.tap(590, 125);
		play.tap(390, 360);
		assertTrue(play.screen() instanceof GameScreen);
		assertEquals(HoverPointers.UIMode.HOVERACCELUIMODE, HoverPointers.uiMode);
		assertEquals(MinePool.Difficulty.HARD, MinePool.difficulty);
	}

	@Test
	public void menuEntriesOpenTheirScreens() throws Exception {
		play.start("firstRunBoolean", "false");
		Screen menu = play.screen();
		play.tap(85, 440);
		assertTrue(play.screen() instanceof ScoresScreen);
		play.key(KeyEvent.KEYCODE_BACK);
		play.tap(715, 440);
		assertTrue(play.screen() instanceof OptionsScreen);
		play.key(KeyEvent.KEYCODE_BACK);
		play.tap(677, 280);
		assertTrue(play.screen() instanceof HelpScreen);
		play.key(KeyEvent.KEYCODE_BACK);
		play.tap(120, 280);
		assertTrue(play.screen() instanceof AidScreen);
		play.key(KeyEvent.KEYCODE_BACK);
		assertTrue(play.screen() instanceof MainMenuScreen);
		// Back from the aid screen returns to a new MainMenuScreen, not the instance seen at the
		// start.
		assertFalse(menu == play.screen());
	}

	@Test
	public void backOnTheMenuAsksQuit() throws Exception {
		play.start("firstRunBoolean", "false");
		AlertDialog quit = askQuit();
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the dismissal and any queued work before the activity state
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(play.game.isFinishing());
		assertTrue(play.screen() instanceof MainMenuScreen);

		quit = askQuit();
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(play.game.isFinishing());
	}

	/** Sends Back to the menu and waits for the activity's trigger thread to raise the dialog. */
	private AlertDialog askQuit() throws InterruptedException {
		View view = play.game.getFastRenderView();
		// Down and up are each followed by an update so the menu screen reads the key events from
		// the input queue.
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		play.screen().update(play.game.getFastRenderView().getDeltaTime());
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		play.screen().update(play.game.getFastRenderView().getDeltaTime());
		// The dialog is raised from another thread and posted to the main looper, so the test
		// waits before idling the looper.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(quit);
		assertTrue(quit.isShowing());
		assertEquals("Quit?", shadowOf(quit).getMessage());
		return quit;
	}

	@Test
	public void bannerShowsAtTheBottomOutsideAGameAndGoesInOne() throws Exception {
		AndroidGame.showAdMob = true; // as an earlier start in the same process leaves it
		play.start("firstRunBoolean", "false", "defaultUIMode", "touch", "defaultDifficulty", "normal");
		View banner = play.game.adView;
		// The banner is attached asynchronously, so this polls up to 40 times at 50 ms, about 2 s,
		// running frames meanwhile.
		for (int i = 0; i < 40 && banner.getParent() == null; i++) {
			Thread.sleep(50);
			play.frame();
		}
		assertSame(play.game.relativeLayout, banner.getParent());
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(play.game.adView.isReady());
		// getRule returns RelativeLayout.TRUE when ALIGN_PARENT_BOTTOM is set, which pins the
		// banner to the bottom.
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

		play.tap(390, 360);
		assertTrue(play.screen() instanceof GameScreen);
		// Starting a game removes the banner asynchronously; this polls up to 400 times at 5 ms
		// until it has no parent.
		for (int i = 0; i < 400 && banner.getParent() != null; i++) {
			Thread.sleep(5);
			play.frame();
		}
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(null, banner.getParent());
	}

	@Test
	public void aboutPageClosesOnATap() {
		// setup drives the activity through create, start and resume until its layout is shown.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		View layout = about.findViewById(R.id.aboutLayout);
		assertTrue(layout.isShown());
		// Clicking anywhere on the layout finishes the activity.
		layout.performClick();
		assertTrue(about.isFinishing());
	}
}
