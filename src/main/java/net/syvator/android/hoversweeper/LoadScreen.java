/*
 * Shows a pulsing loading screen while a background thread fills the shared Assets fields with
 * fonts, bitmaps, sounds and explosion frames, then hands control to the main menu. The first
 * update call starts the loader thread. When that thread finishes, it posts a message to the
 * handler, which sets the finished flag on the handler's thread. Later update calls check that
 * flag together with the frame time before switching screens. Meanwhile, present draws the credit
 * text, a fading LOADING label and a glowing logo line, using the font loaded in update.
 */
package net.syvator.android.hoversweeper;

import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.syvator.android.framework.Game;
import net.syvator.android.framework.Graphics;
import net.syvator.android.framework.Graphics.PixmapFormat;
import net.syvator.android.framework.Screen;

public class LoadScreen extends Screen {
	private Thread loadAssetsThread;
	/**
	 * Written only by the handler and read by update; it stays false until the loader thread's
	 * message arrives.
	 */
	private boolean finishedLoadingAssetsBoolean = false;
	private Graphics g;
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs this screen, and handleMessage runs there rather than on the loader thread.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			if (msg.getData().getBoolean("assetsFinishedLoading")){
				finishedLoadingAssetsBoolean = true;
			}
	    }
	    
	};
	
	/**
	 * Guards update so the loader thread is started once, on the first call.
	 */
	private boolean loadedBoolean = false;
	/**
	 * Pi, used as the minimum deltaTime for leaving the screen and as a divisor or factor in the
	 * pulse formulas of present.
	 */
	private float logoTime = (float) Math.PI;
	
	
	public LoadScreen(Game game) {
		super(game);
		finishedLoadingAssetsBoolean = false;
		this.g = game.getGraphics();
	}

	@Override
	public void update(float deltaTime) {
		// Loaded on the calling thread each time update runs, ahead of the branch below, so
		// present has font1 for its text before the loader thread is done.
		Assets.font1 = g.newFont("font1.ttf");
		
		if (!loadedBoolean){
			
			loadAssetsThread = startLoadAssetsThread();
			
			loadedBoolean = true;
		} else {

			// Both conditions are needed: the deltaTime passed in must exceed pi (about 3.14), and
			// the handler must already have received the finished message.
			if (deltaTime > logoTime && finishedLoadingAssetsBoolean){
				game.setScreen(new MainMenuScreen(game));
			} 
		}
		
	}
	
	private Thread startLoadAssetsThread(){
		Thread t = new Thread() {
			
		public void run() {

			loadAssets();
			
			// Sent only after loadAssets returns; if loadAssets throws, no message is posted and
			// the flag stays false, so update never switches screens.
			Bundle data = new Bundle();
			data.putBoolean("assetsFinishedLoading", true);
			Message msg = Message.obtain();
			msg.setData(data);
			handler.sendMessage(msg);
		}
		
		};
		t.start();
		return t;
	}
	
    /**
     * Runs on the loader thread and writes Assets fields and arrays; explodeyred and
     * explodeyyellow must each hold at least ten entries.
     */
    public void loadAssets() {
    	
    	//load fonts
    	Assets.font2 = g.newFont("font2.ttf");

    	//load general bitmaps
    	Assets.backgroundgeneral = g.newPixmap("backgroundgeneral.png", PixmapFormat.ARGB8888);
    	Assets.backgroundstartscreenback = g.newPixmap("backgroundstartscreenback.jpg", PixmapFormat.RGB565);
    	Assets.backgroundstartscreenfront = g.newPixmap("backgroundstartscreenfront.png", PixmapFormat.ARGB8888);
    	Assets.backgroundgamescreen = g.newPixmap("backgroundgamescreen.jpg", PixmapFormat.RGB565);
    	Assets.backgroundgamescreensimple = g.newPixmap("backgroundgamescreensimple.png", PixmapFormat.ARGB8888);
    	Assets.toomanyflags = g.newPixmap("toomanyflags.png", PixmapFormat.ARGB8888);
    	Assets.hoversweeperoptionstitle = g.newPixmap("hoversweeperoptionstitle.png", PixmapFormat.ARGB8888);
    	Assets.hoversweeperscorestitle = g.newPixmap("hoversweeperscorestitle.png", PixmapFormat.ARGB8888);
    	Assets.hoversweepertext = g.newPixmap("hoversweepertext.png", PixmapFormat.ARGB8888);
    	Assets.flagleft = g.newPixmap("flagleft.png", PixmapFormat.ARGB8888);
    	Assets.flagright = g.newPixmap("flagright.png", PixmapFormat.ARGB8888);
    	Assets.mine = g.newPixmap("mine.png", PixmapFormat.ARGB8888);
    	Assets.flametile = g.newPixmap("flametile.png", PixmapFormat.ARGB8888);
    	Assets.line = g.newPixmap("line.png", PixmapFormat.ARGB8888);
    	Assets.linethin = g.newPixmap("linethin.png", PixmapFormat.ARGB8888);
    	Assets.marketlogo = g.newPixmap("marketlogo.png", PixmapFormat.ARGB8888);
    	Assets.minecount = g.newPixmap("minecount.png", PixmapFormat.ARGB8888);
    	Assets.mineboom = g.newPixmap("mineboom.png", PixmapFormat.ARGB8888);
    	Assets.minekablooey = g.newPixmap("minekablooey.png", PixmapFormat.ARGB8888);
    	Assets.minesign = g.newPixmap("minesign.png", PixmapFormat.ARGB8888);
    	Assets.newscore = g.newPixmap("newscore.png", PixmapFormat.ARGB8888);
    	Assets.nope = g.newPixmap("nope.png", PixmapFormat.ARGB8888);
    	Assets.selectno = g.newPixmap("selectno.png", PixmapFormat.ARGB8888);
    	Assets.selectyes = g.newPixmap("selectyes.png", PixmapFormat.ARGB8888);
    	Assets.shovel = g.newPixmap("shovel.png", PixmapFormat.ARGB8888);
    	Assets.frowney = g.newPixmap("frowney.png", PixmapFormat.ARGB8888);
    	Assets.smiley = g.newPixmap("smiley.png", PixmapFormat.ARGB8888);
    	Assets.smileybubble = g.newPixmap("smileybubble.png", PixmapFormat.ARGB8888);
    	Assets.tile = g.newPixmap("tile.png", PixmapFormat.ARGB8888);
    	Assets.tileglowdig = g.newPixmap("tileglowdig.png", PixmapFormat.ARGB8888);
    	Assets.tileglowflag = g.newPixmap("tileglowflag.png", PixmapFormat.ARGB8888);
    	Assets.tileglownull = g.newPixmap("tileglownull.png", PixmapFormat.ARGB8888);
    	Assets.tileglowoption = g.newPixmap("tileglowoption.png", PixmapFormat.ARGB8888);
    	Assets.unitednationslogo = g.newPixmap("unitednationslogo.png", PixmapFormat.ARGB8888);
    	
    	//load sounds
    	Assets.dig  = game.getAudio().newSound("dig.ogg");
    	Assets.explode  = game.getAudio().newSound("explode.ogg");
    	Assets.marking  = game.getAudio().newSound("marking.ogg");
    	
    	String expFileName;
    	//red explodies
    	for (int i=0; i < 10; i++){
    		// For i = 3 this gives explode.red.035px.png, so the ten frames run from 05px to 95px
    		// and land in indices 0 to 9.
    		expFileName = "explode.red.0" + Integer.toString(i) + "5px.png"; 
    		Assets.explodeyred[i] = g.newPixmap(expFileName, PixmapFormat.ARGB8888);
    	}
    	//yellow explodies - the tenth one is named yellow.100px
    	for (int i=1; i < 11; i++){
    		// For i = 4 the name is explode.yellow.040px.png; i = 10 needs its own name because
    		// the pattern would give 0100px, and storing at i-1 fills indices 0 to 9.
    		if (i != 10) {
    			expFileName = "explode.yellow.0" + Integer.toString(i) + "0px.png";
    		} else if (i == 10){
    			expFileName = "explode.yellow.100px.png";
    		} else {expFileName = "outofbounderrordimwit";}
    		Assets.explodeyyellow[i-1] = g.newPixmap(expFileName, PixmapFormat.ARGB8888);
    	}
    	
    }
	
	

	@Override
	public void present(float deltaTime) {
		g.clear(0xff000000);

		// Glow radius of 20 + 14·cos(2t/π), truncated to an int between 6 and 34.
		int pulseGlow = (int) (20 + 14 * Math.cos((2f * deltaTime) / logoTime));
		// Multiplying by 0x01000000 moves the value into the alpha byte: at t = 0 the alpha is
		// 240, giving 0xF0000000, negative as an int but the right color bits, with black RGB.
		int pulseLogo = 0x01000000 * 
				(int) (160 + 80 * Math.cos((1f * deltaTime) / logoTime));
		// Alpha swings between 48 and 144; OR-ing with 0x00ffffff below turns it into white text
		// with that alpha.
		int pulseLoading = 0x01000000 * 
				(int) (96 + Math.sin(logoTime * 2f * deltaTime) * 48);
		
		// One Paint is reused for all three texts, so settings from earlier draws, such as bold
		// text and the shadow layer, carry over to later ones.
		Paint paint = new Paint();
		paint.setTypeface(Assets.font1);
		paint.setTextAlign(Align.CENTER);
		paint.setAntiAlias(true);
		paint.setColor(0x30ffffff);

		paint.setTextSize(20);
		g.getCanvas().drawText("hoversweeper copyright 2011", 400, 300, paint);
		g.getCanvas().drawText("v1.1.20120114", 400, 340, paint);
		
		paint.setTextSize(26);
		paint.setFakeBoldText(true);
		paint.setColor(0x00ffffff | pulseLoading);
		paint.setShadowLayer(8, 0, -2, 
				0xfffbdb57 | pulseLoading);
		g.getCanvas().drawText("LOADING", 400, 450, paint);
		
		
		paint.setTextSize(34);
		paint.setFakeBoldText(true);
		paint.setTextSkewX(0.12f);
		paint.setTextScaleX(1.6f);

		paint.setColor(pulseLogo);
		paint.setFakeBoldText(true);
		// The white shadow with the pulsing radius forms the glow around the logo text.
		paint.setShadowLayer(pulseGlow, 0, 0, 0xffffffff);
		g.getCanvas().drawText("exampleStudio", 400, 240, paint);
		
	}
	
	/**
	 * Pause, resume and dispose do nothing for this screen.
	 */
	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}
}
