package net.syvator.android.implementation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.syvator.android.framework.Audio;
import net.syvator.android.framework.FileIO;
import net.syvator.android.framework.Game;
import net.syvator.android.framework.Graphics;
import net.syvator.android.framework.Input;
import net.syvator.android.framework.Screen;
import net.syvator.android.hoversweeper.GameScreen;

/**
 * Activity holding the render view and an ad banner in one RelativeLayout. A background thread
 * posts message codes to handler, which acts on them on the thread that created the activity.
 */
public abstract class AndroidGame extends Activity implements Game, AdListener {
	public AndroidFastRenderView renderView;
	public  RelativeLayout relativeLayout;
	public  FrameLayout frameLayout;
	protected volatile boolean isOnline = true;
	private volatile boolean triggerThreadRunning = true;

	private float lastAdRefreshTime;
	public Random rand;
	Graphics graphics;
	Audio audio;
	Input input;
	FileIO fileIO;
	Screen screen;
	public static Vibrator vibrator;

	RelativeLayout.LayoutParams adViewRelativeLayoutParams;
	public AdView adView; /* Your ad size and publisher ID should be defined here. */
	public static boolean firstRunBoolean;
	public static volatile boolean exitBoolean = false;
	public static volatile boolean showAdMob = false;

	private Handler handler = new Handler(){
		public void handleMessage(Message msg){

			// The trigger thread posts 666 while exitBoolean is set; clearing it first stops
			// further posts. The isFinishing check keeps the dialog off an activity that is
			// closing.
			if(msg.what == 666){

				exitBoolean = false;
				if(!isFinishing()){
					quitDialog();
				}

			}else if((msg.what == 8) && (adView.getVisibility() == View.VISIBLE)){

				try{
					// Fades the banner out over 1.2 s, then hides it.
					animateAdMob(1.0f, 0.0f, 1200);
				}catch(Exception e){
					//
				}
				adView.setVisibility(View.GONE);

			}else if((msg.what == 8) && (adView.getVisibility() == View.GONE)){
				// Removes the banner from the layout only after more than 1.5 s of render time
				// past GameScreen.startGameTime.
				if((renderView.getDeltaTime() - GameScreen.startGameTime) > 1.5f){//no AdMob view being seen by user
					adView.setVisibility(View.GONE);
					try{
						relativeLayout.removeView(adView);
					}catch(Exception e){
						//
					}
				}

			}else if((msg.what == 0) && (adView.getVisibility() == View.GONE)){//AdMob view hasn't been added yet
				// Loads an ad if none is ready, attaches the banner and fades it in over 2 s. Any
				// exception skips the rest, but the banner is still made visible.
				try{
					if(!adView.isReady()){
						AdRequest adRequest = createAdRequest();
						adView.loadAd(adRequest);
					}

					if(adView.isReady()){
						lastAdRefreshTime = renderView.getDeltaTime();
					}
					relativeLayout.addView(adView, adViewRelativeLayoutParams);
					animateAdMob(0.0f, 1.0f, 2000);
				}catch(Exception e){
					//
				}
				adView.setVisibility(View.VISIBLE);

			}else if((msg.what == 0) && (adView.getVisibility() == View.VISIBLE)){//AdMob visible, but isReady may be false at first
				try{
					if(!adView.isReady()){
						// Reloads at most once per 20 s of render time; lastAdRefreshTime advances
						// with each request, as the ad loads later.
						if((renderView.getDeltaTime() - 20) > lastAdRefreshTime){
							AdRequest adRequest = createAdRequest();
							adView.loadAd(adRequest);	

							lastAdRefreshTime = renderView.getDeltaTime();
						}
					}
				}catch(Exception e){
					//
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both branches do the same thing; window features must be requested before
		// setContentView.
		if (Integer.parseInt(Build.VERSION.SDK) < 11){//try to get fullscreen landscape before creation
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else{//API level 11+
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		boolean isLandscape = ((getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE));
		// The framebuffer is fixed at 800x480 or 480x800. The scale factors map screen touches
		// into it; e.g. a 1280-pixel-wide landscape display gives scaleX = 800 / 1280 = 0.625.
		int frameBufferWidth = isLandscape?  800 : 480;//because screen this size
		int frameBufferHeight = isLandscape? 480 : 800;//because screen this size
		Bitmap frameBuffer = Bitmap.createBitmap(frameBufferWidth, 
				frameBufferHeight, Config.ARGB_8888);

		float scaleX = (float) frameBufferWidth/ getWindowManager().getDefaultDisplay().getWidth();
		float scaleY = (float) frameBufferHeight/ getWindowManager().getDefaultDisplay().getHeight();

		renderView = new AndroidFastRenderView(this, frameBuffer);//set-up for access in create and resume
		graphics = new AndroidGraphics(getAssets(), frameBuffer);
		fileIO = new AndroidFileIO(getAssets());
		audio = new AndroidAudio(this);
		input = new AndroidInput(this, renderView, scaleX, scaleY);
		screen = getStartScreen();//factory, realization of abstract method throughout Game interface, used for activity spawning mechanisms

		setContentView(net.syvator.android.hoversweeper.R.layout.main);//layout of HoverSweeper

		relativeLayout = (RelativeLayout) findViewById(net.syvator.android.hoversweeper.R.id.relativeLayout);
		frameLayout = new FrameLayout(this);

		//create second layout, for game view, put second layout as first child in relative layout
		FrameLayout.LayoutParams frameLayoutParameters = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Added first so the banner, added later, draws above the game view.
		relativeLayout.addView(frameLayout, frameLayoutParameters);

		//put game view in layout
		RelativeLayout.LayoutParams renderViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		frameLayout.addView(renderView, renderViewParams);
		frameLayout.setId(1);

		//create ad, add it to relative layout
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID"); /* Put in your secret key here */
		adView.setId(2);
		adView.setVisibility(View.GONE);//not added to the layout yet: the handler adds it when GONE
		adViewRelativeLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		adViewRelativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adViewRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adViewRelativeLayoutParams.addRule(RelativeLayout.ABOVE, frameLayout.getId());

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);//set up vibrator for game's use

		// Starts the render clock at zero before the trigger thread begins reading it.
		renderView.resetStartTime();
		startTriggerThread();
	}


	@Override
	public void onResume() {
		super.onResume();
		isOnline = isOnline();
		((AndroidInput) input).accelHandler.sensorManager.registerListener(((AndroidInput) input).accelHandler, ((AndroidInput) input).accelHandler.accelerometer, SensorManager.SENSOR_DELAY_GAME);
		screen.resume();//update after a pause, prepare for rendering (see abstract class Screen for methods)
		renderView.resume();//prepare to start rendering
	}

	@Override
	public void onPause() {
		super.onPause();
		((AndroidInput) input).accelHandler.sensorManager.unregisterListener(((AndroidInput) input).accelHandler);
		// Joins the render thread before screen.pause(), so the screen is never updated while it
		// pauses.
		renderView.pause();
		screen.pause();

		if(isFinishing()) {
			screen.dispose();//closing for termination (see abstract class Screen for methods)
		}
	}

	@Override
	public void onDestroy() {
		triggerThreadRunning = false;//ends the trigger thread with the activity
		super.onDestroy();
	}

	public Input getInput() {
		return input;
	}

	public FileIO getFileIO() {
		return fileIO;
	}

	public Graphics getGraphics() {
		return graphics;
	}

	public Audio getAudio() {
		return audio;
	}
	
	public Vibrator getVibrator() {
		return vibrator;
	}

	public void setScreen(Screen screen) {
		if(screen == null)
			throw new IllegalArgumentException("Screen must not be null");

		// The new screen is resumed and updated with 0 before it becomes current.
		this.screen.pause();
		this.screen.dispose();
		screen.resume();
		screen.update(0);//reset time where current screen resets its times, now begin working again
		this.screen = screen;
	}

	public Screen getCurrentScreen(){
		return screen;
	}

	public AndroidFastRenderView getFastRenderView(){
		return renderView;
	}

	/**
	 * Loops until the activity is destroyed, polling every 40 ms while online and every 30 ms
	 * while offline.
	 */
	private void startTriggerThread(){
		new Thread(){
			public void run(){
				while(triggerThreadRunning){
					if(exitBoolean){//double back pushed
						handler.sendEmptyMessage(666);
					}
					
					// isOnline is refreshed only in onResume, so this branch stays fixed until the
					// next resume.
					if(isOnline == true){
						if(showAdMob == false){
							handler.sendEmptyMessageDelayed(8, 30);//shut down AdMob process, fade away
						}else{//showAdMob = true (first check passed and user NOT in-game)
							handler.sendEmptyMessageDelayed(0, 30);//bring in AdMob 
						}
						try{
							Thread.sleep(40);
						}catch(InterruptedException e){
							//
						}
					}else if(isOnline == false){
						showAdMob = false;
						try{
							Thread.sleep(30);
						}catch(InterruptedException e){
							//
						}
					}
				}
			}
		}.start();
	}

	public AdRequest createAdRequest(){
		AdRequest adRequest = new AdRequest(); /**** Get a new instance of the AdRequest class. *****/
		/**** Set color used for default images *****/
		Map<String, Object> adMobExtras = new HashMap<String, Object>();
		// Color extras passed to the ad request as hex strings.
		adMobExtras.put("color_bg", "010101");
		adMobExtras.put("color_bg_top", "315090");
		adMobExtras.put("color_border", "fbdb57");
		adMobExtras.put("color_link", "aaaaFF");
		adMobExtras.put("color_text", "fbdb57");
		adMobExtras.put("color_url", "aaaaFF");

		adRequest.setExtras(adMobExtras);

		return adRequest;
	}

	public void animateAdMob(float alphaBegin, float alphaEnd, long timeInMilliseconds){
		AlphaAnimation transition = new AlphaAnimation(alphaBegin, alphaEnd);// Create fade animation

		transition.setDuration(timeInMilliseconds);
		// Keeps the final alpha after the animation ends.
		transition.setFillAfter(true);
		transition.setInterpolator(new AccelerateInterpolator());// interpolates 0 to 1 over animation duration

		adView.startAnimation(transition);
	}

	public void onDismissScreen(Ad ad) {//A full-screen ad is dismissed
	}

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	}

	public void onLeaveApplication(Ad ad) {//A user clicks on an ad, leaving the application
	}

	public void onPresentScreen(Ad ad) {//A full-screen ad is about to be presented as a result of a user click 
	}

	public void onReceiveAd(Ad ad) {//Called when an ad is received and loaded successfully 
	}

	/**
	 * "Yes" finishes the activity; "No" only closes the dialog.
	 */
	public void quitDialog() {

		AlertDialog resetCheckDialog = new AlertDialog.Builder(AndroidGame.this).setTitle("Hoversweeper").setMessage("Quit?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which){

						AndroidGame.this.finish();

					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which){

					}
				}).create();//create new generic dialog

		resetCheckDialog.show();
	}

	public boolean isOnline() {
		boolean isConnected;
		ConnectivityManager cm = (ConnectivityManager) AndroidGame.this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if ((ni != null) && (ni.isAvailable()) && (ni.isConnected())){//try to get connectivity status
			isConnected = true;

			// Side effect: sets showAdMob while connected outside the game screen; this method
			// never clears it.
			if(!GameScreen.gameScreenActive){
				showAdMob = true;
			}

		}else{
			isConnected = false;
		}
		return isConnected;
	}
}
