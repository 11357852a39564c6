package net.syvator.android.hoversweeper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.Duration;

import net.syvator.android.framework.Screen;
import net.syvator.android.implementation.AndroidFastRenderView;
import net.syvator.android.implementation.AndroidGame;
import net.syvator.android.implementation.AndroidGraphics;

/**
 * Runs the game as its render loop would: frames of STEP seconds on the render view's clock,
 * touches and keys sent to the render view. Finishes the activity after each test.
 */
public class Play extends ExternalResource {
	static final float STEP = 0.05f;
	HoverSweeperGame game;
	HoverSweeperApplication hsa;
	private long downTime;
	private Sensor accelerometer;

	/** Launches HoverSweeperGame through the manifest's launcher intent. */
	Play launch() {
		AndroidGame.exitBoolean = false;
		HoverPointer.radius = HoverPointer.RADIUS_MIN + 10;
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensorManager()).addSensor(accelerometer);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("net.syvator.android.hoversweeper");
		game = Robolectric.buildActivity(HoverSweeperGame.class, launch).setup().get();
		hsa = game.getHoverSweeperApplication();
		return this;
	}

	/** Runs frames until the loading screen has moved on to the main menu. */
	void toMainMenu() throws InterruptedException {
		long until = System.currentTimeMillis() + 20000;
		while (!(game.getCurrentScreen() instanceof MainMenuScreen) && System.currentTimeMillis() < until) {
			frame();
			Thread.sleep(5);
		}
		assertTrue(game.getCurrentScreen() instanceof MainMenuScreen);
	}

	/**
	 * Launches the game with the given stored settings (name, option pairs) and runs it to the
	 * main menu.
	 */
	Play start(String... settings) throws InterruptedException {
		launch();
		store(settings);
		toMainMenu();
		return this;
	}

	/** Starts a normal game in the given stored UI mode with the main menu's START. */
	Play startGame(String uiMode) throws InterruptedException {
		start("firstRunBoolean", "false", "defaultUIMode", uiMode, "defaultDifficulty", "normal");
		tap(390, 360);
		assertTrue(screen() instanceof GameScreen);
		return this;
	}

	/** Saves settings as the options screen does and reads them back as the application does. */
	void store(String... settings) {
		for (int i = 0; i < settings.length; i += 2) {
			Setting setting = hsa.getSettingWithName(settings[i]);
			setting.setOption(settings[i + 1]);
			hsa.saveSetting(setting);
		}
		hsa.setupSettings();
	}

	private static SensorManager sensorManager() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/** Sends one accelerometer reading, then runs a frame. */
	void tilt(float x, float y, float z) {
		shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {x, y, z}).setTimestamp(System.nanoTime()).build());
		frame();
	}

	/** The game screen's hover pointer idx. */
	HoverPointer pointer(int idx) throws Exception {
		return ((HoverPointers) field(GameScreen.class, null, "hoverPointers")).hoverPointer[idx];
	}

	/** The colour of a pixel of the frame buffer, as 0xRRGGBB. */
	int pixel(int x, int y) throws Exception {
		return ((android.graphics.Bitmap) field(AndroidGraphics.class, game.getGraphics(), "frameBuffer")).getPixel(x, y) & 0xffffff;
	}

	/** A covered, unflagged tile, mined or not; with count >= 0 a safe one with that count. */
	MineTile find(boolean mined, int count) {
		for (int x = 0; x < 20; x++)
			for (int y = 0; y < 12; y++) {
				MineTile mt = gameScreen().mta.getMineTile(x, y);
				if (mt.isCovered() && !mt.isFlagged() && mt.isMined() == mined
						&& (count < 0 || mt.getNeighbourMineCount() == count))
					return mt;
			}
		throw new AssertionError("no such tile");
	}

	void tapTile(MineTile mt) {
		tap(mt.x * 40 + 20, mt.y * 40 + 20);
	}

	/**
	 * Starts the application again on the same storage: a new HoverSweeperApplication reads the
	 * settings and scores back.
	 */
	HoverSweeperApplication restartApplication() throws Exception {
		HoverSweeperApplication app = new HoverSweeperApplication();
		java.lang.reflect.Method attach = android.content.ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
		attach.setAccessible(true);
		attach.invoke(app, hsa.getBaseContext());
		app.onCreate();
		return app;
	}

	/** The data of the next activity the game started, or null. */
	String startedUri() {
		Intent intent = shadowOf(game).getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}

	static Object field(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Override
	protected void after() {
		if (game != null)
			game.finish();
	}

	Screen screen() {
		return game.getCurrentScreen();
	}

	GameScreen gameScreen() {
		return (GameScreen) game.getCurrentScreen();
	}

	/**
	 * One frame at the view's clock plus STEP; a screen that resets the clock starts again from
	 * zero. The view reads that time for the whole frame, so its frame interval reads zero.
	 */
	float frame() {
		AndroidFastRenderView view = game.getFastRenderView();
		float t = view.getDeltaTime() + STEP;
		view.setTimesForResume(t);
		Screen s = game.getCurrentScreen();
		s.update(t);
		s.present(t);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (STEP * 1000)));
		return t;
	}

	void frames(float seconds) {
		for (float s = 0; s < seconds; s += STEP)
			frame();
	}

	void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
			downTime = now;
		MotionEvent e = MotionEvent.obtain(downTime, now, action, x, y, 0);
		game.getFastRenderView().dispatchTouchEvent(e);
		e.recycle();
	}

	/** Presses for the given seconds of game time, then releases. */
	void press(int x, int y, float seconds) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		frames(seconds);
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	void tap(int x, int y) {
		press(x, y, 0);
	}

	/** Drags in steps of 20 px with a frame after each, then releases at the end. */
	void drag(int fromX, int fromY, int toX, int toY) {
		touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		frame();
		int steps = Math.max(1, (int) Math.hypot(toX - fromX, toY - fromY) / 20);
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps);
			frame();
		}
		touch(MotionEvent.ACTION_UP, toX, toY);
		frame();
	}

	void key(int keyCode) {
		game.getFastRenderView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		frame();
		game.getFastRenderView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frame();
	}
}
