/*
 * Runs one round of the tile-sweeping game as a framework Screen: update() reads key, touch and
 * accelerometer input, and present() draws the board, overlays and the end-of-game face. Input
 * follows one of two paths, chosen by HoverPointers.uiMode: touch mode maps each finger straight
 * to a tile and separates short from long presses, while the other modes steer HoverPointers and
 * record their positions in xBoxPos/yBoxPos for highlighting. The update() parameter named
 * deltaTime is used as a running clock in seconds, restarted by resetStartTime() in the
 * constructor, so timers are stored as its value at an event and compared by subtraction. Once
 * gameState leaves PLAYING, update() ranks a winning time against the stored scores, and present()
 * reads the resulting rank and flags. Much of the state is static and is reset in the constructor,
 * so a new GameScreen must be built for each round.
 */
package net.syvator.android.hoversweeper;

import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Typeface;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.syvator.android.framework.Game;
import net.syvator.android.framework.Graphics;
import net.syvator.android.framework.Input.KeyEvent;
import net.syvator.android.framework.Input.TouchEvent;
import net.syvator.android.framework.Screen;
import net.syvator.android.hoversweeper.MinePool.Difficulty;
import net.syvator.android.implementation.AndroidGame;
import net.syvator.android.implementation.AndroidGraphics;

public class GameScreen extends Screen {
	/**
	 * Set true by the constructor and resume(), and false by dispose() and pause().
	 */
	public static boolean gameScreenActive = false;
	public enum GameState {
		PLAYING,GAMEOVERLOSE,GAMEOVERWIN
	}
	GameState gameState;
	private HoverSweeperApplication hsa;
	private Game game;
	private Graphics g;
	private AndroidGraphics ag;
	public MineTileArray mta;
	/**
	 * Static and only assigned when the mode needs at least one pointer, so in touch mode it can
	 * still hold the pointers of an earlier screen; the code reads it only outside touch mode.
	 */
	private static HoverPointers hoverPointers;
	/**
	 * Screen pixel positions of each hover pointer, copied from hoverPointers at the end of every
	 * update() and read by present() to highlight the tile under each pointer.
	 */
	private static int[] xBoxPos;
	private static int[] yBoxPos;
	/**
	 * Formatted clock text; update() rebuilds it each frame and present() draws it.
	 */
	private static String timeInSeconds = "0";
	private int faceX = 10;
	private int faceY = 270;
	/**
	 * False until the first dig of the round; while false, a dig on a mined tile calls
	 * relocateMine before uncovering it.
	 */
	static boolean firstTouchDone=false;
	static boolean gameStarted=false;
	/**
	 * Clock value at the first dig; elapsed game time is deltaTime minus this.
	 */
	public static float startGameTime=0.0f;
	private boolean dxSign = false;
	private boolean dySign = false;
	/**
	 * Length of the finished game in seconds, written through setEndGameTimeLength; the end time
	 * is startGameTime plus this value.
	 */
	private float endGameTimeLength = 0.0f;
	/**
	 * Clock value when the pointer was last seen inside the screen; the recalibration hint shows
	 * once the pointer has been off screen for more than 0.6 seconds past it.
	 */
	private float accelCalibrationWarnLength = 0.0f;
	/**
	 * Clock value at TOUCH_DOWN, or at the last drag onto a new tile; compared with
	 * LONG_PRESS_TIME.
	 */
	private float startTouchTime;
	private boolean hasVibrated = false;
	private boolean hasDigToFlagVibratedBoolean;
	/**
	 * Tile under the finger right now, used only for the glow in present(); cleared on a matching
	 * TOUCH_UP.
	 */
	private MineTile lastMineTileTouch;
	/**
	 * Tile where the current press timer started; a TOUCH_UP acts only if it lands on this same
	 * tile.
	 */
	private MineTile lastMineTileTouchDown;
	/**
	 * Hold threshold in seconds between a short and a long press. A press lasting exactly
	 * LONG_PRESS_TIME counts as short.
	 */
	private static final float LONG_PRESS_TIME = 0.55f;
	static double endGameTime = 0.0;
	boolean endGameProcessingWinFinished = false;
	private boolean presentNewHighScoreFinished = false;
	private boolean newHighScoreBoolean = false;
	private int rank = -1;
	private BubbleText bubbleTextHighScore;
	/**
	 * Clock value of the first frame that draws the GAME OVER banner; null until then, and the
	 * banner's pulse and fade are timed from it.
	 */
	private Float explosionsOverAtTime = null;
	
	static boolean expertModeTiltFirstOn;
	public static boolean accelManualSwitchXYAxis;
	public static boolean accelManualFlipXAxis;
	public static boolean accelManualFlipYAxis;
	static boolean accelShadowOn; 
	/**
	 * Shadow offset from tilt, limited to -2..2 in update(); set to 0 when accelShadowOn is off.
	 */
	int accelShadowX;
	int accelShadowY;
	/**
	 * Tenths digit of the clock, cycling 0 to 9, recomputed each update().
	 */
	int explodeStep;
	static boolean explosionsOn;
	static boolean recalibrationWarnOn;
	static boolean soundOn;
	static boolean touchDigFirstOn;
	static boolean cheatModeOn;
	static boolean highEndGraphicsOn = false;
	static boolean rateGamePleaseDone;
	static boolean simpleBackgroundOn;
	static boolean vibratorOn;
	static boolean flagAndSweepUIHintsOn;
	static boolean splitControlVerticalOn;
	
 
	static double lastBackKeyTime = 0;
	static int backKeyCount = 0;
	
	/**
	 * testGame sets cheatModeOn.
	 */
	public GameScreen(Game game, boolean testGame, Difficulty difficulty) {
		// The constructor resets every static round flag, so state from a previous game cannot
		// carry over. It creates a 20 by 12 tile grid, which with 40-pixel tiles fills the 800 by
		// 480 screen.
		super(game);
		this.game = game;
		hsa = ((HoverSweeperGame)game).getHoverSweeperApplication(); //so we don't have to do this all the time
		hsa.loadScores(MinePool.difficulty);
		hsa.getCurrentScores(MinePool.difficulty);
		g = game.getGraphics();
		ag = (AndroidGraphics)game.getGraphics();
		gameStarted = false;
		gameState = GameState.PLAYING;
		gameScreenActive = true;
		firstTouchDone = false;
		AndroidGame.showAdMob = false;
		
		// Two pointers for multi-hover mode, none for touch mode, and one for every other mode.
		int numberOfHoverPointers;
		if (HoverPointers.uiMode.equals(HoverPointers.UIMode.HOVERMULTIUIMODE)) {
			numberOfHoverPointers = 2;
		} else if (HoverPointers.uiMode.equals(HoverPointers.UIMode.TOUCHUIMODE)) {
			numberOfHoverPointers = 0;
		} else {
			numberOfHoverPointers = 1;
		}
		timeInSeconds = "0";
		endGameTimeLength = 0.0f;
		// Starts the off-screen timer now, so the recalibration hint cannot appear in the first
		// 0.6 seconds.
		accelCalibrationWarnLength = System.nanoTime()/1e9f;
		endGameProcessingWinFinished = false;
		if (numberOfHoverPointers>0) hoverPointers = new HoverPointers(game,numberOfHoverPointers,HoverPointers.uiMode, true, true, 0,0);
		// Expert mode uses pointer 0 created just above, so this relies on numberOfHoverPointers
		// being 1 in that mode.
		if (HoverPointers.uiMode.equals(HoverPointers.UIMode.EXPERTUIMODE)) {
			if (!expertModeTiltFirstOn) { // style of expert mode where drag pointer to engage tilt control first
				hoverPointers.hoverPointer[0].enableDrag();
			} else {
				hoverPointers.hoverPointer[0].disableDrag();
			}
		}
		// The arrays get one slot per pointer; present() and update() loop over their length to
		// read pointer positions.
		if (!HoverPointers.uiMode.equals(HoverPointers.UIMode.TOUCHUIMODE)) {
			xBoxPos = new int[numberOfHoverPointers];
			yBoxPos = new int[numberOfHoverPointers];
		}
		faceX = 300;
		faceY = 100;
		dxSign = false;
		dySign = false;
		MinePool.difficulty = difficulty;
		mta = new MineTileArray(game,this,20,12);
		cheatModeOn = testGame;
		// Restarts the clock that arrives as deltaTime, so every stored time in this round is
		// measured from here.
		game.getFastRenderView().resetStartTime();
		hasVibrated = false;
		// The last four numbers give the bubble's area; update() tests touches against the same
		// rectangle to leave the high-score display early.
		bubbleTextHighScore = new BubbleText(game,236,400,290,90,400,230,false);
	}
	
	@Override
	public void dispose() {
		gameScreenActive = false;
	}

	@Override
	public void pause() {
		gameScreenActive = false;
	}
	
	@Override
	public void present(float deltaTime) {
		// draw the background image
		if (simpleBackgroundOn) {
			g.drawPixmap(Assets.backgroundgamescreensimple, 0, 0);
		} else {
			g.drawPixmap(Assets.backgroundgamescreen, 0, 0);
		}

		// Drawing order sets layering: background, tiles, control hints, touch glow, end-game
		// signs and banner, face, counters, pointer highlights, then the pointers on top.
		mta.draw();
		
		Paint p = new Paint();
		p.setTypeface(Typeface.DEFAULT_BOLD);
		int textColor = 0x00ffffff;

		// The tilt hints show while playing in accelerometer mode, or in expert mode when pointer
		// 0 is not being dragged; && binds tighter than ||, so the drag test applies only to
		// expert mode.
		if(gameState.equals(GameState.PLAYING)&&(HoverPointers.uiMode.equals(HoverPointers.UIMode.HOVERACCELUIMODE)||HoverPointers.uiMode.equals(HoverPointers.UIMode.EXPERTUIMODE)&&!hoverPointers.hoverPointer[0].isDragging())) {
			// Multiplying by 0x01000000 puts the value into the alpha byte of an ARGB color; for
			// example, a sine of 0.5 gives 64, which is alpha 0x40, and OR-ing it with 0x888888
			// gives a half-transparent grey.
			int pulseLines = 0x01000000*(int)(Math.abs(128.0*Math.sin(deltaTime*4.0f/Math.PI)));
			int pulseText = 0x01000000*(int)(Math.abs(128.0*Math.sin(deltaTime*4.0f/Math.PI)));
			// With the split horizontal, a vertical line at x 400 divides the screen into FLAG on
			// the left and SWEEP on the right; with the split vertical, a line at y 239 puts SWEEP
			// above and FLAG below.
			if (!GameScreen.splitControlVerticalOn) {
				g.setPaintStrokeCap(Cap.ROUND);
				g.setPaintStrokeWidth(12);
				g.drawLine(400, 10, 400, 470, 0x888888|pulseLines);
				if (flagAndSweepUIHintsOn) {
					g.setPaintStrokeWidth(120);
					if (highEndGraphicsOn) ag.setShadowLayer(20, 0, 0, 0x888888|pulseLines);
					if (highEndGraphicsOn) {
						g.drawLine(100, 240, 300, 240, 0x888888);
						g.drawLine(500, 240, 700, 240, 0x888888);
					} else {
						g.drawLine(100, 240, 300, 240, 0x888888|pulseLines);
						g.drawLine(500, 240, 700, 240, 0x888888|pulseLines);
					}
					if (highEndGraphicsOn) ag.clearShadowLayer();
					p.setColor(textColor|pulseText);
					p.setTypeface(Assets.font1);
					p.setTextSize(50);
					p.setAntiAlias(true);
					p.setTextAlign(Align.CENTER);
					g.getCanvas().drawText("FLAG",200,240+20,p);
					g.getCanvas().drawText("SWEEP",600,240+20,p);
				}
			} else {
				g.setPaintStrokeCap(Cap.ROUND);
				g.setPaintStrokeWidth(12);
				g.drawLine(1, 239, 798, 239, 0x888888|pulseLines);
				if (flagAndSweepUIHintsOn) {
					g.setPaintStrokeCap(Cap.ROUND);
					g.setPaintStrokeWidth(120);
					g.drawLine(100, 160, 300, 160, 0x888888|pulseLines);
					g.drawLine(100, 320, 300, 320, 0x888888|pulseLines);
					p.setColor(textColor|pulseText);
					p.setTypeface(Assets.font1);
					p.setTextSize(50);
					p.setAntiAlias(true);
					p.setTextAlign(Align.CENTER);
					g.getCanvas().drawText("SWEEP",200,160+20,p);
					g.getCanvas().drawText("FLAG",200,320+20,p);
				}
			}
			int xPos = hoverPointers.hoverPointer[0].getX();
			int yPos = hoverPointers.hoverPointer[0].getY();
			// The warning is drawn in the half opposite the pointer, at y 410 when the pointer is
			// above 270 and at y 130 otherwise, so it does not cover the pointer.
			int warnY;
			if (yPos<270) {
				warnY = 410;
			} else {
				warnY = 130;
			}
			if (recalibrationWarnOn) {
				// Each frame with the pointer inside the screen moves the timestamp forward, so
				// the time test below counts only continuous time off screen.
				if ((xPos>1)&&(xPos<798)&&(yPos>1)&&(yPos<478)) {
					accelCalibrationWarnLength = System.nanoTime()/1e9f;
				}
				if ((xPos<1)||(xPos>798)||(yPos<1)||(yPos>478)) { //if off screen
					if (System.nanoTime()/1e9f - accelCalibrationWarnLength > 0.6) {
						g.setPaintStrokeWidth(55);
						p.setAntiAlias(true);
						p.setTypeface(Assets.font1);
						p.setTextSize(14);
						p.setTextAlign(Align.CENTER);
						p.setFakeBoldText(true);
						p.setColor(0xffff10|(pulseText*2));
						ag.setShadowLayer(10, 0, 0, 0x30000000);
						g.drawLine(80, warnY, 720, warnY,pulseLines|0x00e3966);
						ag.clearShadowLayer();
						g.getCanvas().drawText("RECALIBRATE TILT CONTROL AT ANY TIME WITH MENU BUTTON",400,warnY+6,p);
					}
				}
			}
		} else if(gameState.equals(GameState.PLAYING)&&HoverPointers.uiMode.equals(HoverPointers.UIMode.EXPERTUIMODE)&&hoverPointers.hoverPointer[0].isDragging()) {
			// While the expert pointer is dragged, two shadowed bars and the same label are drawn
			// above and below it, offset by the pointer radius plus 40 pixels.
			int pulseLines = 0x01000000*(int)(Math.abs(64.0*Math.sin(deltaTime*4.0f/Math.PI)));
			int pulseText = 0x01000000*(int)(Math.abs(128.0*Math.sin(deltaTime*4.0f/Math.PI)));
			int xPos = hoverPointers.hoverPointer[0].getX();
			int yPos = hoverPointers.hoverPointer[0].getY();
			g.setPaintStrokeCap(Cap.ROUND);
			g.setPaintStrokeWidth(55);
			ag.setShadowLayer(6, 0, 0, (pulseLines));
			g.drawLine(xPos-100, yPos-HoverPointer.getRadius()-40, xPos+100, yPos-HoverPointer.getRadius()-40, 0x00000000);
			g.drawLine(xPos-100, yPos+HoverPointer.getRadius()+40, xPos+100, yPos+HoverPointer.getRadius()+40, 0x00000000);
			ag.clearShadowLayer();
			p.setColor(textColor|pulseText);
			p.setTypeface(Assets.font1);
			p.setTextSize(14);
			p.setAntiAlias(true);
			p.setTextAlign(Align.CENTER);
			g.getCanvas().drawText("ENABLE TILT CONTROL",xPos,yPos-HoverPointer.getRadius()-30,p);
			g.getCanvas().drawText("ENABLE TILT CONTROL",xPos,yPos+HoverPointer.getRadius()+50,p);
		}
		
		// In touch mode the glow on the touched tile previews what releasing now would do; an
		// uncovered tile gets the neutral glow.
		if ((lastMineTileTouch!=null)&&(gameState.equals(GameState.PLAYING))&&(HoverPointers.uiMode.equals(HoverPointers.UIMode.TOUCHUIMODE))) {
			if (!lastMineTileTouch.isCovered()) {
				g.drawPixmap(Assets.tileglownull,(lastMineTileTouch.x)*40-40,(lastMineTileTouch.y)*40-40);
			} else {
				// Once the hold passes LONG_PRESS_TIME, the glow switches to the long-press action.
				// In dig-first mode a short press digs and a long one flags; in the default mode
				// it is the reverse.
				if (deltaTime - startTouchTime >= LONG_PRESS_TIME){
					if (touchDigFirstOn) {
						g.drawPixmap(Assets.tileglowflag,(lastMineTileTouch.x)*40-40,(lastMineTileTouch.y)*40-40);
					} else {
						g.drawPixmap(Assets.tileglowdig,(lastMineTileTouch.x)*40-40,(lastMineTileTouch.y)*40-40);
					}
					// In dig-first mode the buzz happens only on the first frame past the
					// threshold, because hasDigToFlagVibratedBoolean stays true until the next
					// TOUCH_DOWN or TOUCH_UP. In the default mode it buzzes again on each frame
					// the hold continues.
					if (touchDigFirstOn&&hasDigToFlagVibratedBoolean) {
						//do nothing - dig has already buzzed the phone and now it is time for flagging
					} else {
						try {
							if (vibratorOn) {
								AndroidGame.vibrator.cancel();
								AndroidGame.vibrator.vibrate(20);
							}
						} catch (Exception e) {
							//do nothing
						}
					}
					hasDigToFlagVibratedBoolean = true;
				} else if (deltaTime - startTouchTime < LONG_PRESS_TIME){
					if (touchDigFirstOn) {
						g.drawPixmap(Assets.tileglowdig,(lastMineTileTouch.x)*40-40,(lastMineTileTouch.y)*40-40);
					} else {
						g.drawPixmap(Assets.tileglowflag,(lastMineTileTouch.x)*40-40,(lastMineTileTouch.y)*40-40);
					}
				}
			}
		}
		
		// On a win, every correctly flagged mine gets a sign drawn 10 pixels left of its tile, so
		// signs on neighbouring tiles overlap.
		if (gameState.equals(GameState.GAMEOVERWIN)) {
			int xOff;
			int yOff;
			// The toggle is shared across the whole column-by-column scan and is not reset per
			// row. It flips for each flagged mine whose left neighbour is also a flagged mine, and
			// every second flip redraws both signs, so which sign is on top alternates.
			boolean toggleOverlap = true;
			for (int x=0;x<MineTileArray.xMax;x++) {
				for (int y=0;y<MineTileArray.yMax;y++) {
					xOff = x*40;
					yOff = y*40;
					if (mta.getMineTile(x,y).isMined()&&mta.getMineTile(x,y).isFlagged()) {
						g.drawPixmap(Assets.minesign, xOff-10, yOff+2);
						if ((x>0)&&(mta.getMineTile(x-1,y).isMined())&&(mta.getMineTile(x-1,y).isFlagged())) {
							if (toggleOverlap) {
								toggleOverlap = false;
							} else {
								toggleOverlap = true;
							}
							if (toggleOverlap) {
								g.drawPixmap(Assets.minesign, xOff-10, yOff+2);
								// xOff minus 50 is one 40-pixel tile to the left plus the same
								// 10-pixel shift, which is the left neighbour's sign.
								g.drawPixmap(Assets.minesign, xOff-50, yOff+2);
							}
						} // end if neighbor mine
					} //end if flagged mine
				} //end for y loop
			} //end for x loop
		} //end if game win
		
		// The banner waits until any new-high-score display is finished on a win, and until a
		// kablooey mine is set on a loss.
		if (((gameState.equals(GameState.GAMEOVERWIN)&&(presentNewHighScoreFinished||!newHighScoreBoolean))||(gameState.equals(GameState.GAMEOVERLOSE)&&mta.kablooeyMine!=null))) {
			if (explosionsOverAtTime==null)
				explosionsOverAtTime = deltaTime;
			
			// fast pulse for the first pi^2/2 seconds, then fade out
			int pulseLines,pulseText;
			if (deltaTime-explosionsOverAtTime<=(Math.PI*Math.PI/2)) {
				pulseLines = 0x01000000*(int)(Math.abs(128.0*Math.sin((deltaTime-explosionsOverAtTime)/Math.PI)));
				pulseText = 0x01000000*(int)(Math.abs(48.0*Math.sin((deltaTime-explosionsOverAtTime)/Math.PI)));
			} else {
				pulseLines = 0x01000000*(int)(Math.min(Math.pow(1.0/((6.0*(deltaTime-explosionsOverAtTime-(Math.PI*Math.PI/2))/Math.PI)),2.0),1.0)*128.0);
				pulseText = 0x01000000*(int)(Math.min(Math.pow(1.0/((6.0*(deltaTime-explosionsOverAtTime-(Math.PI*Math.PI/2))/Math.PI)),2.0),1.0)*48.0);	
			}
			if (deltaTime-explosionsOverAtTime<=6.090529550335601) {
				int endGameTextColor = 0x00ffff10;
				g.setPaintStrokeCap(Cap.ROUND);
				g.setPaintStrokeWidth(160);
				ag.setShadowLayer(10, 0, 0, 0x30000000);
				g.drawLine(150, 232, 650, 232,pulseLines|0x00e3966);
				p.setTypeface(Assets.font1);
				p.setTextSize(70);
				p.setAntiAlias(true);
				// The text is drawn three times at offsets of one to four pixels with rising
				// alpha, which gives the lettering a layered shadow.
				p.setColor(pulseText*2);
				g.getCanvas().drawText("GAME OVER",116,266,p);
				p.setColor(endGameTextColor|(pulseText*2));
				g.getCanvas().drawText("GAME OVER",119,263,p);
				p.setColor(endGameTextColor|(pulseText*3));
				g.getCanvas().drawText("GAME OVER",120,262,p);
				ag.clearShadowLayer();
			}
		} //end if game over and explosions are finished
		
		if (gameState.equals(GameState.GAMEOVERLOSE)) {
			// The shadow circle is offset away from the screen centre (400, 240) in proportion to
			// the face's distance from it, using integer math. For example, faceX 300 gives x 402
			// minus (2*22/800 = 0), which is 402.
			g.drawCircle((faceX+102)-(((faceX+102)-400)*(22)/(800)),(faceY+102+12)+((240-faceY+102)*(22)/(480)),96, 0x16000000, Paint.Style.FILL);
			g.drawPixmap(Assets.frowney, faceX, faceY);
		}

		if (gameState.equals(GameState.GAMEOVERWIN)&&(presentNewHighScoreFinished || !newHighScoreBoolean)) {
			g.drawCircle((faceX+102)-(((faceX+80)-400)*(22)/(800)),(faceY+102+12)+((240-faceY+80)*(22)/(480)),96, 0x16000000, Paint.Style.FILL);
			g.drawPixmap(Assets.smiley,faceX,faceY);
		}
		
		if (gameState.equals(GameState.GAMEOVERWIN)&&(!presentNewHighScoreFinished&&newHighScoreBoolean)) {
			// While the high-score bubble shows, the face is pinned to the lower left and does not
			// bounce, because update() moves it only after the display ends.
			faceX = 20;
			faceY = 260;
			g.drawCircle((faceX+102)-(((faceX+80)-400)*(22)/(800)),(faceY+102+12)+((240-faceY+80)*(22)/(480)),96, 0x16000000, Paint.Style.FILL);
			g.drawPixmap(Assets.smiley,faceX,faceY);
			bubbleTextHighScore.draw();
			
			Paint paintBubbleTextHighScore = new Paint();
			paintBubbleTextHighScore.setAntiAlias(true);
			paintBubbleTextHighScore.setTypeface(Assets.font1);
			paintBubbleTextHighScore.setTextAlign(Align.CENTER);
			paintBubbleTextHighScore.setTextSize(30);
			paintBubbleTextHighScore.setColor(0xee222255);
			paintBubbleTextHighScore.setFakeBoldText(true);
			paintBubbleTextHighScore.setShadowLayer(2, 1, 1, 0x77111111);
			g.drawPixmap(Assets.hoversweepertext, 490 - Assets.hoversweepertext.getWidth()/2, 113);
			g.getCanvas().drawText("NEw HiGH SCORe",490,180,paintBubbleTextHighScore);
			String placeString;
			// rank is the zero-based index of the new time in the sorted score table, set in
			// update(); -1 or anything past 9 shows "WINNING".
			switch (rank) {
				case 0:placeString = "FIRST";break;
				case 1:placeString = "SECOND";break;
				case 2:placeString = "THIRD";break;
				case 3:placeString = "FOURTH";break;
				case 4:placeString = "FIFTH";break;
				case 5:placeString = "SIXTH";break;
				case 6:placeString = "SEVENTH";break;
				case 7:placeString = "EIGHTH";break;
				case 8:placeString = "NINTH";break;
				case 9:placeString = "TENTH";break;
				default:placeString = "WINNING";break;
			}
			paintBubbleTextHighScore.setShadowLayer(2, 1, 1, 0x77111111);
			paintBubbleTextHighScore.setTextSize(26);
			paintBubbleTextHighScore.setFakeBoldText(true);
			paintBubbleTextHighScore.setTypeface(Assets.font2);
			g.getCanvas().drawText(placeString+" PLACE!",490,230,paintBubbleTextHighScore);
			g.getCanvas().drawText(String.format("%3.2f",endGameTimeLength)+" SECONDS",490,300,paintBubbleTextHighScore);
			paintBubbleTextHighScore.clearShadowLayer();
		}
		
		// show time elapsed and mines left
		g.setPaintStrokeCap(Cap.ROUND);
		g.setPaintStrokeWidth(60);
		ag.setShadowLayer(6, 0, 0, 0x30000000);
		g.drawLine(30, 34, 120, 34, 0x30888888);
		g.drawLine(690, 34, 770, 34, 0x30888888);
		ag.clearShadowLayer();
		p.setColor(0x80ffffff);
		p.setTextSize(45);
		p.setTypeface(Assets.font2);
		p.setTextAlign(Align.RIGHT);
		p.setFakeBoldText(true);
		g.getCanvas().drawText(timeInSeconds, 132, 50, p);
		g.drawPixmap(Assets.minecount, 683, 18);
		g.getCanvas().drawText(String.format("%2d", MinePool.getMinesLeftEstimate()), 776, 50, p);
		// highlight the tiles under the hover pointers
		if(gameState.equals(GameState.PLAYING)&&!HoverPointers.uiMode.equals(HoverPointers.UIMode.TOUCHUIMODE)) {
			g.setPaintStrokeWidth(1);
			ag.setShadowLayer(10, 0, 2, 0x88ffff10);
			for (int i=0;i<xBoxPos.length;i++) {
				// Each pointer position is snapped to its 40-pixel cell, plus 1 pixel of inset;
				// for example, x 123 becomes 121. A position of exactly 800 or 480 would snap to a
				// cell off screen, so those edges are mapped to the last column (761) or the last
				// row (441).
				if (!(xBoxPos[i]==800)&&(!(yBoxPos[i]==480))) {
					g.drawRect(xBoxPos[i]/40*40+1, yBoxPos[i]/40*40+1, 38, 38, 0x55ffff10,Paint.Style.FILL_AND_STROKE);
				} else if ((xBoxPos[i]==800)&&!(yBoxPos[i]==480)) {
					g.drawRect(761, (yBoxPos[i]/40)*40+1, 38, 38, 0x55ffff10,Paint.Style.FILL_AND_STROKE);
				} else if (!(xBoxPos[i]==800)&&(yBoxPos[i]==480)) {
					g.drawRect(xBoxPos[i]/40*40+1, 441, 38, 38, 0x55ffff10,Paint.Style.FILL_AND_STROKE);
				} else if ((xBoxPos[i]==800)&&(yBoxPos[i]==480)) {
					g.drawRect(761, 441, 38, 38, 0x55ffff10, Paint.Style.FILL_AND_STROKE);
				}
			}
			ag.clearShadowLayer();
		}
		if(gameState.equals(GameState.PLAYING)&&!HoverPointers.uiMode.equals(HoverPointers.UIMode.TOUCHUIMODE)) {
			hoverPointers.draw();
		}
		// hasVibrated makes the loss buzz play only once per screen.
		if (gameState.equals(GameState.GAMEOVERLOSE)&&(hasVibrated == false)) {
			hasVibrated = true;
			long[] kaboom = new long[6];
			// With Vibrator.vibrate(long[], int), entries alternate wait and buzz lengths in
			// milliseconds, and -1 plays the pattern once without repeating.
			kaboom[0] = 0;		kaboom[1] = 200;	kaboom[2] = 175;	kaboom[3] = 175;	kaboom[4] = 150;	kaboom[5] = 150;
			try {
				if (vibratorOn) {
					AndroidGame.vibrator.cancel();
					AndroidGame.vibrator.vibrate(kaboom, -1);
				}
			} catch (Exception e) {
				//Do nothing - can't vibrate
			}
		}
	}
	
	@Override
	public void resume() {
		gameScreenActive = true;
	}

	@Override
	public void update(float deltaTime) {
		
		// Both event lists are read once, and their sizes are cached for the loops below.
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		List<KeyEvent> keyEvents = game.getInput().getKeyEvents();
		int lengthTouchEvents = touchEvents.size();
		int lengthKeyEvents = keyEvents.size();
		
		for (int i=0;i<lengthKeyEvents;i++) {
			KeyEvent keyEvent = keyEvents.get(i);
			// On Back, KEY_DOWN as the frame's last key event returns, so touch and accelerometer
			// processing are skipped for that frame. The screen change happens only on KEY_UP.
			if (keyEvent.keyCode==android.view.KeyEvent.KEYCODE_BACK&&keyEvent.type==KeyEvent.KEY_DOWN&&i==lengthKeyEvents-1) {
				return;
			}
			// Back on release leaves the screen: a fresh new high score goes to the scores screen,
			// as long as the rating prompt is not done and the difficulty's tenth stored time is
			// under 99.98; otherwise it goes to the main menu.
			if (keyEvent.keyCode==android.view.KeyEvent.KEYCODE_BACK&&keyEvent.type==KeyEvent.KEY_UP) {
				dispose();
				if (gameState.equals(GameState.GAMEOVERWIN)&& newHighScoreBoolean && !rateGamePleaseDone) {
					if      (  MinePool.difficulty.equals(Difficulty.NORMAL) && (hsa.scoresNormal[9].getTime() < 99.98f)) {
						game.setScreen(new ScoresScreen(game,MinePool.difficulty,rank));
					} else if (MinePool.difficulty.equals(Difficulty.HARD) && (hsa.scoresHard[9].getTime() < 99.98f)) {
						game.setScreen(new ScoresScreen(game,MinePool.difficulty,rank));
					} else if (MinePool.difficulty.equals(Difficulty.TOUGH) && (hsa.scoresTough[9].getTime() < 99.98f)) {
						game.setScreen(new ScoresScreen(game,MinePool.difficulty,rank));
					} else if (MinePool.difficulty.equals(Difficulty.INSANE) && (hsa.scoresInsane[9].getTime() < 99.98f)) {
						game.setScreen(new ScoresScreen(game,MinePool.difficulty,rank));
					} else {
						game.setScreen(new MainMenuScreen(game));
					}
				} else {
					game.setScreen(new MainMenuScreen(game));
				}
				return;
			}
			if (keyEvent.keyCode==android.view.KeyEvent.KEYCODE_MENU&&keyEvent.type==KeyEvent.KEY_DOWN) {
				//Do nothing - just don't absorb or return so we can get events
			}
			if (keyEvent.keyCode==android.view.KeyEvent.KEYCODE_MENU&&keyEvent.type==KeyEvent.KEY_UP) {
				//Do nothing - just don't absorb or return so we can get events
			}
		}
		
		// In touch mode, each event maps to the tile under the finger through
		// getMineTileFromTouch.
		if (HoverPointers.uiMode.equals(HoverPointers.UIMode.TOUCHUIMODE)) {
			for(int i = 0; i < lengthTouchEvents; i++) {
				TouchEvent touchEvent = touchEvents.get(i);
				MineTile mt = getMineTileFromTouch(touchEvent.x,touchEvent.y);
				if (touchDigFirstOn) {
					if (touchEvent.type == TouchEvent.TOUCH_DOWN) {
						// A new press restarts the hold timer and the buzz flag, and it anchors
						// the press to this tile.
						startTouchTime = deltaTime;
						lastMineTileTouch = mt;
						lastMineTileTouchDown = mt;
						hasDigToFlagVibratedBoolean = false;
					} else if (touchEvent.type == TouchEvent.TOUCH_DRAGGED) {
						lastMineTileTouch = mt;
						// Sliding to another tile re-anchors the press and restarts the timer, so
						// a long press needs the full hold on the final tile.
						if (!lastMineTileTouch.equals(lastMineTileTouchDown)) {
							startTouchTime = deltaTime;
							lastMineTileTouchDown = mt;
						}
					} else if (touchEvent.type == TouchEvent.TOUCH_UP) {
						// Releasing anywhere but the anchored tile cancels the press; nothing is
						// dug or flagged.
						if (mt.equals(lastMineTileTouchDown)) {
							lastMineTileTouchDown = null;
							lastMineTileTouch = null;
							hasDigToFlagVibratedBoolean = false;
							// A press is short when the hold is at most LONG_PRESS_TIME. For
							// example, down at 10.00 and up at 10.40 gives 0.40, which digs in
							// this mode; up at 10.60 gives 0.60, which toggles the flag.
							if ((deltaTime - startTouchTime)<=LONG_PRESS_TIME) {
								// assume player wants to dig not sweep unless tile was long visited
								if (gameState.equals(GameState.PLAYING) && !mt.isFlagged() && mt.isCovered()) {
									// The game clock starts on the first dig, not on entering the
									// screen.
									if(!gameStarted) {
										gameStarted = true;
										startGameTime = deltaTime;
									}
									if ((!firstTouchDone)&&(mt.isMined())) {
										mta.relocateMine(mt);
									}
									mt.setCovered(false);
									firstTouchDone = true;
									if (soundOn) {
										Assets.dig.play(1);
									}
									// The covered-tile counter drops by one for the tapped tile
									// before cascade runs.
									MineTileArray.coveredTiles--;
									if (mt.isMined()) {
										mt.setKablooey(true);
									}
									mta.cascade(mt);
								}
							} else if ((deltaTime - startTouchTime)>LONG_PRESS_TIME) {
								if ((gameState.equals(GameState.PLAYING))&&mt.isCovered()) {
									// assume player wants to sweep-toggle flag
									mt.setFlagged(!mt.isFlagged());
									if (soundOn) {
										Assets.marking.play(1);
									}
									mta.adjustNeighourFlagCounts(mt.x,mt.y);
									mta.checkForWin();
									try {
										if (vibratorOn) {
											AndroidGame.vibrator.cancel();
											AndroidGame.vibrator.vibrate(40);
										}
									} catch (Exception e) {
										//Do nothing - can't vibrate
									}
								}
							}
						}
					}
				} else { //flag first independent mode (default)
					// This branch mirrors the dig-first one with the actions swapped: a short
					// press toggles a flag, and a long press digs.
					if (touchEvent.type == TouchEvent.TOUCH_DOWN) {
						startTouchTime = deltaTime;
						lastMineTileTouch = mt;
						lastMineTileTouchDown = mt;
						hasDigToFlagVibratedBoolean = false;
					} else if (touchEvent.type == TouchEvent.TOUCH_DRAGGED) {
						lastMineTileTouch = mt;
						if (!lastMineTileTouch.equals(lastMineTileTouchDown)) {
							startTouchTime = deltaTime;
							lastMineTileTouchDown = mt;
						}
					} else if (touchEvent.type == TouchEvent.TOUCH_UP) {
						if (mt.equals(lastMineTileTouchDown)) {
							lastMineTileTouchDown = null;
							lastMineTileTouch = null;
							hasDigToFlagVibratedBoolean = false;
							if ((deltaTime - startTouchTime)<=LONG_PRESS_TIME) {
								if ((gameState.equals(GameState.PLAYING))) {
									// assume player wants mark flag and not just sweep
									if (mt.isCovered()) {
										// Flag toggling is allowed on any covered tile; the
										// neighbour flag counts are updated and the win check is
										// run after each toggle.
										mt.setFlagged(!mt.isFlagged());
										if (soundOn) {
											Assets.marking.play(1);
										}
										mta.adjustNeighourFlagCounts(mt.x,mt.y);
										mta.checkForWin();
										try {
											if (vibratorOn) {
												AndroidGame.vibrator.cancel();
												AndroidGame.vibrator.vibrate(40);
											}
										} catch (Exception e) {
											//Do nothing - can't vibrate
										}
									}
								}
							} else if ((deltaTime - startTouchTime)>LONG_PRESS_TIME) {
								// long press digs
								if (gameState.equals(GameState.PLAYING) && !mt.isFlagged() && mt.isCovered()) {
									// The dig steps match the dig-first branch: the clock starts,
									// a first-dig mine is relocated, the tile is uncovered, the
									// counter drops, a mine sets kablooey, then cascade runs.
									if(!gameStarted) {
										gameStarted = true;
										startGameTime = deltaTime;
									}
									if ((!firstTouchDone)&&(mt.isMined())) {
										mta.relocateMine(mt);
									}
									mt.setCovered(false);
									firstTouchDone = true;
									if (soundOn) {
										Assets.dig.play(1);
									}
									MineTileArray.coveredTiles--;
									if (mt.isMined()) {
										mt.setKablooey(true);
									}
									mta.cascade(mt);
								}
							}
						}
					}
				} //end default flag first independent mode
				// After the game ends, a touch-up on the face leaves the screen, but only 1.5
				// seconds past the end time. For example, start 5.0 plus length 30.0 gives an end
				// at 35.0, so taps count from after 36.5.
				if (!gameState.equals(GameState.PLAYING)) {
					if ( touchEventOnBoundsRect(touchEvent, faceX, faceY, 200, 200) && (deltaTime-startGameTime-endGameTimeLength>1.5) && (touchEvent.type == TouchEvent.TOUCH_UP) )  {
						if (gameState.equals(GameState.GAMEOVERLOSE)) {
							game.setScreen(new MainMenuScreen(game));
							return;
						} else if (gameState.equals(GameState.GAMEOVERWIN)&&!newHighScoreBoolean) {
							game.setScreen(new MainMenuScreen(game));
							return;
						} else if (gameState.equals(GameState.GAMEOVERWIN)&&presentNewHighScoreFinished) {
							if (  MinePool.difficulty.equals(Difficulty.NORMAL) && (hsa.scoresNormal[9].getTime() < 99.98f)) {
								game.setScreen(new ScoresScreen(game,MinePool.difficulty,rank));
								return;
							} else if (MinePool.difficulty.equals(Difficulty.HARD) && (hsa.scoresHard[9].getTime() < 99.98f)) {
								game.setScreen(new ScoresScreen(game,MinePool.difficulty,rank));
								return;
							} else if (MinePool.difficulty.equals(Difficulty.TOUGH) && (hsa.scoresTough[9].getTime() < 99.98f)) {
								game.setScreen(new ScoresScreen(game,MinePool.difficulty,rank));
								return;
							} else if (MinePool.difficulty.equals(Difficulty.INSANE) && (hsa.scoresInsane[9].getTime() < 99.98f)) {
								game.setScreen(new ScoresScreen(game,MinePool.difficulty,rank));
								return;
							} else {
								game.setScreen(new MainMenuScreen(game));
								return;
							}
						} else if (gameState.equals(GameState.GAMEOVERWIN)&&(endGameProcessingWinFinished)&&!(presentNewHighScoreFinished)&&newHighScoreBoolean) {
							game.setScreen(new ScoresScreen(game,MinePool.difficulty,rank));
							return;
						}
					}
					// Tapping the high-score bubble after the same 1.5-second delay skips straight
					// to the scores screen.
					if (gameState.equals(GameState.GAMEOVERWIN)&&!(presentNewHighScoreFinished)&&touchEventOnBoundsRect(touchEvent, 290, 90, 400, 230)&& (touchEvent.type == TouchEvent.TOUCH_UP) ) {
							if (deltaTime - startGameTime - endGameTimeLength > 1.5) {
								if ((endGameProcessingWinFinished)&&!(presentNewHighScoreFinished)&&newHighScoreBoolean) {
									game.setScreen(new ScoresScreen(game,MinePool.difficulty,rank));
									return;
								}
							}
						}
				}
			}
		}
		
			// Tilt drives the pointers in each mode except touch, multi-hover and single-hover.
			if (!(HoverPointers.uiMode.equals(HoverPointers.UIMode.TOUCHUIMODE)||HoverPointers.uiMode.equals(HoverPointers.UIMode.HOVERMULTIUIMODE)||HoverPointers.uiMode.equals(HoverPointers.UIMode.HOVERSINGLEUIMODE))) {
				if (lengthTouchEvents>=0) hoverPointers.processAccelerometer(game.getInput().getAccelX(),game.getInput().getAccelY(),game.getInput().getAccelZ());
			}
			if (accelShadowOn&&lengthTouchEvents>=0) {
				// The axes are swapped, with the X shadow taken from negated Y tilt, and each is
				// limited to -2..2. For example, accelY -5.3 gives 5, which is limited to 2.
				accelShadowX = (int)(-game.getInput().getAccelY());
				accelShadowY = (int)(game.getInput().getAccelX());
				if (accelShadowX>0) {
					accelShadowX = Math.min(accelShadowX,2);
				} else {
					accelShadowX = Math.max(accelShadowX,-2);					
				}
				if (accelShadowY>0) {
					accelShadowY = Math.min(accelShadowY,2);
				} else {
					accelShadowY = Math.max(accelShadowY,-2);					
				}
			} else {
				accelShadowX = 0;
				accelShadowY = 0;
			}
			if (!HoverPointers.uiMode.equals(HoverPointers.UIMode.TOUCHUIMODE)) {
				for(int i = 0; i < lengthTouchEvents; i++) {
					TouchEvent touchEvent = touchEvents.get(i);
					// In pointer modes, each touch goes to HoverPointers. After the game ends, a
					// face tap with the same 1.5-second delay always returns to the main menu.
					hoverPointers.processTouchEvent(touchEvent);
					if (!gameState.equals(GameState.PLAYING)) {
						if (  touchEventOnBoundsRect(touchEvent, faceX, faceY, 200, 200) && (deltaTime-startGameTime-endGameTimeLength>1.5) && (touchEvent.type == TouchEvent.TOUCH_UP) )  {
							game.setScreen(new MainMenuScreen(game));
							return;
						}
					}
				}
			}
		
		if (!HoverPointers.uiMode.equals(HoverPointers.UIMode.TOUCHUIMODE)) {
			// This copies the current pointer positions for present() to highlight; arrays and
			// pointers share the same count from the constructor.
			for (int i=0;i<xBoxPos.length;i++) {
				xBoxPos[i] = hoverPointers.hoverPointer[i].getX();
				yBoxPos[i] = hoverPointers.hoverPointer[i].getY();
			}
		}
		// The clock shows 0.0 until the first dig, then the running time while playing, then the
		// final length; from 1000 seconds on it shows 999.9.
		if (!gameStarted&&gameState.equals(GameState.PLAYING)) {
			timeInSeconds = String.format("%3.1f",0.0f);
		} else if (gameStarted&&gameState.equals(GameState.PLAYING)&&deltaTime - startGameTime < 1000f) {
			timeInSeconds = String.format("%3.1f", deltaTime - startGameTime);
		} else if (gameState.equals(GameState.PLAYING)&&(deltaTime - startGameTime >= 1000f)){
			timeInSeconds = String.format("%3.1f",999.9f);
		} else if (!gameState.equals(GameState.PLAYING)&&deltaTime - startGameTime < 1000f) {
			timeInSeconds = String.format("%3.1f",endGameTimeLength);
		} else if (!gameState.equals(GameState.PLAYING)&&deltaTime - startGameTime >= 1000f){
			timeInSeconds = String.format("%3.1f",999.9f);
		}
		// The face bounces only after the game ends and after any high-score display.
		if ((!gameState.equals(GameState.PLAYING))&&(presentNewHighScoreFinished || !newHighScoreBoolean)) {//on win and done with high score notifications or no high score
			float ds = 50;
			// The step is the time since the previous frame, taken from the render view, times 50
			// pixels per second, truncated to int. For example, dt 0.05 moves 2 pixels.
			float dt = deltaTime - game.getFastRenderView().getLastDeltaTime();
			// The direction flips before moving when the next step would pass x 600 or drop below
			// x 0, and likewise for y at 280 and 0.
			if (dxSign&&(faceX+ds*dt)>600) { //right
				dxSign = false; 
			} else if (!dxSign&&(faceX-ds*dt)<0) {//left
				dxSign = true;
			}
			if (dySign&&(faceY+ds*dt)>280) {//down
				dySign = false;
			} else if (!dySign&&(faceY-ds*dt)<0) {//up
				dySign = true;
			}
			if (dxSign) {
				faceX = faceX + (int)(ds*dt);
			} else {
				faceX = faceX - (int)(ds*dt);
			}
			if (dySign) {
				faceY = faceY + (int)(ds*dt);
			} else {
				faceY = faceY - (int)(ds*dt);
			}
		}
		// The multiply happens before the modulo, so for example a clock of 12.34 gives 123.4 %
		// 10, which is 3.4, and then 3.
		explodeStep = (int)(10*deltaTime%10);
		// This runs once per won game, guarded by endGameProcessingWinFinished. A time beats the
		// table only if it is below the last entry.
		if ((gameState.equals(GameState.GAMEOVERWIN))&&(!endGameProcessingWinFinished)) {
			Score [] mScores;
			switch (MinePool.difficulty) {
			case NORMAL:	mScores = hsa.scoresNormal;break;
			case HARD: 	mScores = hsa.scoresHard;	break;
			case TOUGH:	mScores = hsa.scoresTough;break;
			case INSANE:	mScores = hsa.scoresInsane;break;
			default: mScores = hsa.scoresNormal;
			}
			// The new score replaces the last slot and is then sorted into place by Score's
			// natural order.
			if (mScores[mScores.length-1].getTime() > endGameTimeLength) {
				Score score = new Score(null,MinePool.difficulty,endGameTimeLength);
				hsa.addScore(MinePool.difficulty, score);
				hsa.saveScore(MinePool.difficulty, score);
				mScores[mScores.length-1] = score;
				int idx;
				rank = -1;
				// Arrays.asList returns a list backed by mScores, so Collections.sort reorders the
				// array itself.
				List<Score> aScores = Arrays.asList(mScores);
				Collections.sort(aScores);
				int mIdx = 0;
				for (Score mScore : aScores) {
					mScores[mIdx] = mScore;
					mIdx++;
				}
				// Searching downward means that, if an existing entry has the same time, rank is
				// the highest matching index.
				for (idx = mScores.length-1; idx >= 0; idx--) { //search the sorted scores from the last index down for this time
					if (endGameTimeLength == mScores[idx].getTime()) {
						rank = idx;
						newHighScoreBoolean = true;
						break;
					}
				}
			}
			endGameProcessingWinFinished = true;
		}
		// The high-score display ends 15 seconds after the game's end time.
		if (newHighScoreBoolean && (deltaTime - startGameTime - endGameTimeLength > 15)) {
			presentNewHighScoreFinished = true;
		}
	}
	
	/**
	 * Returns true only for points strictly inside, and two pixels short of the far edges; for x
	 * 300 and width 200, it accepts x from 301 to 498.
	 */
	public boolean touchEventOnBoundsRect(TouchEvent e, int x, int y, int width, int height) {
		return (e.x > x && e.y > y && e.x < (x+width-1) && e.y < (y+height-1));
	}

	public GameState getGameState() {
		return gameState;
	}

	public void setGameState(GameState gameState) {
		this.gameState = gameState;
	}
	
	/**
	 * Read by present() for the high-score line and by update() for the clock and end-time delays.
	 */
	public float getEndGameTimeLength() {
		return endGameTimeLength;
	}

	public void setEndGameTimeLength(float endGameTimeLength) {
		this.endGameTimeLength = endGameTimeLength;
	}

	/**
	 * Coordinates at or past the right or bottom edge are clamped to the last pixel before
	 * dividing by the 40-pixel tile size; for example, x 800 becomes 799, which is index 19.
	 */
	private MineTile getMineTileFromTouch(int rawX, int rawY) {
		int x = rawX; 
		if (rawX > 799) x = 799;
		int y = rawY;
		if (rawY > 479) y = 479;
		int xIdx = x / 40;
		int yIdx = y / 40;
		return mta.getMineTile(xIdx,yIdx);
	}
}
