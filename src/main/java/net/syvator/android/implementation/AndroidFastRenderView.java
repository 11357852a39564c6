package net.syvator.android.implementation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Renders on its own thread: each pass updates and presents the current screen into the fixed-size
 * framebuffer, then scales that bitmap to the surface.
 */
public class AndroidFastRenderView extends SurfaceView implements Runnable {
	private AndroidGame game;
	private Bitmap framebuffer;
	private SurfaceHolder holder;

	private long startTime = 0;
	private float deltaTime = 0;
	private float lastDeltaTime = 0;
	private float offsetTime = 0;
	
	private Thread renderThread = null;
	volatile boolean running = false;

	public AndroidFastRenderView(AndroidGame game, Bitmap framebuffer) {
		super(game);
		this.game = game;
		this.framebuffer = framebuffer;
		this.holder = getHolder();
	}

	//onResume() of Activity is called
	public void resume() {
		setTimesForResume(offsetTime);
		running = true;//ready the render thread for running
		renderThread = new Thread(this);//init from current render thread (this)
		renderThread.start();//begin rendering thread
	}

	public void run() {
		Rect dstRect = new Rect();

		while(running) {
			if(!holder.getSurface().isValid()) {
				// Loops without sleeping until the surface is valid; running is still checked on
				// each pass, so pause() can end the loop.
				continue;//if surface not ready, just don't render anything and wait
			}
			//else, ready to render, save delta time for objects to use for motion
			deltaTime = (System.nanoTime()-startTime) / 1000000000.0f;//get total elapsed hover time
			game.getCurrentScreen().update(deltaTime);//retrieve current activity, give it the current hover time to ponder
			game.getCurrentScreen().present(deltaTime);//retrieve current activity, give it the current hover time to render
			lastDeltaTime = deltaTime;

			Canvas canvas = holder.lockCanvas();//lock to current surface, retrieve, then get a canvas of it
			canvas.getClipBounds(dstRect);//store the boundaries of the current canvas in dstRect
			canvas.drawBitmap(framebuffer, null, dstRect, null);//draw all the current stuff on the canvas bitmap
			holder.unlockCanvasAndPost(canvas);//has drawn objects, unlock canvas and post bitmap to surface
		}
	}

	//onPause() of Activity is called
	public void pause() {
		running = false;
		// Kept so resume() can move startTime back by this amount, letting the clock continue
		// instead of restarting at zero.
		offsetTime = deltaTime;
		while(true) {
			try {
				// Retries until the thread has ended, so no frame runs after pause() returns.
				renderThread.join();//stop rendering thread
				break;
			} catch (InterruptedException e) {
				// retry
			}
		}
	}

	public void resetStartTime() {
		startTime = System.nanoTime();
		deltaTime = 0;
		lastDeltaTime = 0;
	}

	public float getDeltaTime() {
		return deltaTime;
	}

	public float getLastDeltaTime() {
		return lastDeltaTime;
	}

	public float getStartTime() {
		return (float) (startTime/1000000000.0);
	}

	public float getOffsetTime() {
		return offsetTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
		deltaTime = 0;
		lastDeltaTime = 0;
	}
	
	public void setTimesForResume(float offsetTime){
		// E.g. an offsetTime of 12.0 puts startTime 12e9 ns before now, so the next frame reads
		// about 12 seconds.
		startTime = (long) (System.nanoTime()-(1E9f*offsetTime));
		deltaTime = offsetTime;
		lastDeltaTime = offsetTime;
	}
}
