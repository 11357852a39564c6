/*
 * Runs the main menu: each frame, update reads key and touch input, moves one draggable hover
 * pointer that starts on the mine at 380,260, and sends releases to the game, scores, setup, aid
 * or help screen. present draws the gridded background, pulsing labels, hint bubbles and, when
 * needed, a selection dialog. When the stored default difficulty or control mode is ASK, a start
 * attempt first raises a dialog, and startGame builds the GameScreen only once every armed dialog
 * has a choice. update and present share state through fields: dialog flags, per-label highlight
 * flags, the mine jitter offset and bubble visibility, so present shows what update last decided.
 * Several of these fields are static, so they outlive an instance, and the constructor resets the
 * dialog flags and the Paint.
 */
package net.syvator.android.hoversweeper;

import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;

import java.util.List;
import java.util.Random;

import net.syvator.android.framework.Game;
import net.syvator.android.framework.Graphics;
import net.syvator.android.framework.Input;
import net.syvator.android.framework.Screen;
import net.syvator.android.hoversweeper.HoverPointers.UIMode;
import net.syvator.android.implementation.AccelerometerHandler;
import net.syvator.android.implementation.AndroidGame;
import net.syvator.android.implementation.AndroidGraphics;

public class MainMenuScreen extends Screen {
	/**
	 * True while a dialog is showing. It switches update to the dialog branch, stops tilt input to
	 * the pointer, and makes present hide the menu labels and bubbles.
	 */
	private static boolean dialogUp;
	/**
	 * One Paint is shared by all text drawing. Its shadow, alignment and size carry over from one
	 * draw to the next, so each block sets what it relies on before it draws.
	 */
	private static Paint paint;
	/**
	 * Alpha byte for the pulsing text, recomputed in every present from a sine of deltaTime.
	 */
	private static int pulseText;
	/**
	 * Armed in the constructor when the stored default difficulty is ASK; startGame then needs a
	 * difficulty pick before it starts a game.
	 */
	private static boolean difficultyDialogOn;
	/**
	 * Armed in the constructor when the stored default control mode is ASK; startGame then needs a
	 * mode pick.
	 */
	private static boolean uiModeDialogOn;

	private HoverSweeperApplication hsa;
	private Game game;
	/**
	 * Difficulty choices in the dialog. Tapping one row toggles it and clears the other three, so
	 * at most one is true at a time.
	 */
	private boolean selectDialogNormalButton,selectDialogHardButton,selectDialogToughButton,selectDialogInsaneButton;
	/**
	 * Control-mode choices in the dialog, kept to at most one true in the same way as the
	 * difficulty choices.
	 */
	private boolean selectDialogTiltButton,selectDialogDragButton,selectDialogExpertButton,selectDialogTouchButton;
	/**
	 * Test-game request saved by startGame when it has to raise the dialog, then reused when START
	 * is released inside the dialog.
	 */
	private boolean testGame=false;
	/**
	 * Highlight flags for the START, scores and setup labels. They are reset on every touch event,
	 * so the frame's last event decides which label present highlights.
	 */
	private boolean onStartButton=false; 
	private boolean onScoresButton=false; 
	private boolean onSetupButton=false; 
	boolean cheevosExist=false; 
	/**
	 * When true, a release in the left circle opens the aid screen and the cheevos bubble is
	 * drawn; when false, that circle starts a game the way START does.
	 */
	boolean cheevosOn=true; 
	/**
	 * Time of the cheevos bubble's last switch, and the gap before it next appears; the gap grows
	 * by 0.6 each time it appears.
	 */
	private float lastBubbleTimeCheevos=0;
	private double cheevosInterval=3;
	/**
	 * Same timing pair for the help bubble; its gap grows by 0.5 each time it appears.
	 */
	private float lastBubbleTimeHelp=0;
	private double helpInterval=2;
	private BubbleText bubbleTextCheevos;
	private BubbleText bubbleTextHelp;
	/**
	 * When true, present skips the background, grid, front image and labels, and draws only the
	 * pointer, the bubbles and any dialog.
	 */
	private boolean gettingScreenShotForIconBoolean=false;

	Random rand;
	/**
	 * Offset of the mine piece of the front image. Presses on the mine nudge it, and it stays
	 * within -12..12 on each axis.
	 */
	private int jitterMineX=0; 
	private int jitterMineY=0; 
	/**
	 * backgroundColor and textColor have no alpha byte (0xe3966 and 0xfbdb57), so they are ORed
	 * with an alpha before drawing; textColorHighlight already has 0xff alpha.
	 */
	static int backgroundColor = 0xe3966;
	private static int textColor = 0xfbdb57;
	private static int textColorHighlight = 0xff871945;
	
	/**
	 * There is a single pointer, so index 0 is used throughout and the position arrays have length
	 * 1.
	 */
	private HoverPointers hoverPointers;
	private int[] xBoxPos; 
	private int[] yBoxPos; 


	/**
	 * The game must be a HoverSweeperGame, because it is cast to reach the application settings;
	 * any other Game throws ClassCastException.
	 */
	public MainMenuScreen(final Game game) {
		super(game);
		this.game = game;
		hsa = ((HoverSweeperGame)game).getHoverSweeperApplication();
		AndroidGame.showAdMob=true;
		rand = new Random();
		hoverPointers = new HoverPointers(game, 1, UIMode.HOVERSINGLEUIMODE, false,false,380,260);
		xBoxPos=new int[1]; 
		yBoxPos=new int[1]; 
		for(int i=0; i<1; i++) {
			hoverPointers.hoverPointer[i].enableDrag(); 
		}
		// Geometry for the cheevos hint on the left and the help hint on the right; update
		// switches their visibility on timers.
		bubbleTextCheevos = new BubbleText(game, 30,184, 10,84,238,65,false);
		bubbleTextHelp = new BubbleText(game, 630,164, 600,84,117,60,false);
		cheevosExist=false;
		// The static Paint and dialog flag would otherwise keep values from an earlier menu, so
		// they are set fresh here.
		paint = new Paint();
		dialogUp=false;
		// The dialogs are only armed here; one appears when a start is attempted and startGame
		// finds a missing choice.
		if (hsa.defaultDifficulty.equals(MinePool.Difficulty.ASK)) {
			difficultyDialogOn=true; 
		} else {
			difficultyDialogOn=false; 
		}
		if (hsa.defaultUIMode.equals(UIMode.ASK)) {
			uiModeDialogOn=true; 
		} else {
			uiModeDialogOn=false; 
		}
	}

	/**
	 * Handles one frame of input in order: key events, then tilt, then each touch event, then the
	 * bubble timers. Most actions end the frame with return, so queued touches after a screen
	 * change or a start request are dropped.
	 */
	@Override
	public void update(float deltaTime) {
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		List<Input.KeyEvent> keyEvents = game.getInput().getKeyEvents();

		int len = touchEvents.size();
		int len2 = keyEvents.size();
		// A released back key closes an open dialog instead of leaving the app, and either way the
		// frame ends before any touch is read.
		for(int i = 0; i < len2; i++) {
			Input.KeyEvent keyEvent = keyEvents.get(i);
			if(keyEvent.type==Input.KeyEvent.KEY_UP&&keyEvent.keyCode==android.view.KeyEvent.KEYCODE_BACK) {
				if (!dialogUp) {
					AndroidGame.exitBoolean=true; 
				} else {
					// Closing the dialog discards its choices, so the next start attempt asks
					// again.
					dialogUp=false;
					hoverPointers.hoverPointer[0].enableDrag();
					if (difficultyDialogOn) { 
						selectDialogNormalButton=false; 
						selectDialogHardButton=false; 
						selectDialogToughButton=false; 
						selectDialogInsaneButton=false; 
					}
					if (uiModeDialogOn) { 
						selectDialogTiltButton=false; 
						selectDialogDragButton=false; 
						selectDialogExpertButton=false; 
						selectDialogTouchButton=false;
					}
				}
				return;  
			} else if(keyEvent.type==Input.KeyEvent.KEY_DOWN&&keyEvent.keyCode==android.view.KeyEvent.KEYCODE_BACK&&i==len2-1) {
				// A back press also ends the frame, so touches queued with it are not processed. A
				// release that follows it in the same frame is still read.
				return; 
			}
		}

		// Tilt moves the pointer only while no dialog covers the menu.
		if(len >= 0 && !dialogUp) {
			hoverPointers.processAccelerometer(game.getInput().getAccelX(),
					game.getInput().getAccelY(),
					game.getInput().getAccelZ());
		}

		// Records each pointer's position before this frame's touches move it.
		for(int i=0; i<xBoxPos.length; i++) {
			xBoxPos[i]=hoverPointers.hoverPointer[i].getX(); 
			yBoxPos[i]=hoverPointers.hoverPointer[i].getY(); 
		}

		for(int i = 0; i < len; i++) {
			Input.TouchEvent touchEvent = touchEvents.get(i);
			// Each touch reaches the pointers first, so a drag moves the pointer before the button
			// tests below read its position.
			hoverPointers.processTouchEvent(touchEvent);

			// None of the highlight tests accepts TOUCH_UP, so a release leaves all three labels
			// unhighlighted.
			onStartButton=false; 
			onScoresButton=false; 
			onSetupButton=false; 
			if (!dialogUp) {
				//START PLAYING GAME BUTTON (CIRCLE STYLE)
				if(touchEvent.type!=Input.TouchEvent.TOUCH_UP && touchEventInBoundsCircle(touchEvent,hoverPointers.hoverPointer[0].getX(),hoverPointers.hoverPointer[0].getY(),HoverPointer.getRadius())) {
					onStartButton=true;
				}
				//START PLAYING GAME BUTTON
				else if (touchEvent.type!=Input.TouchEvent.TOUCH_UP
						&& touchEventInBoundsRect(touchEvent,272,320,240,85)) {
					onStartButton=true;
				}
				//SCORES BUTTON
				else if (touchEvent.type!=Input.TouchEvent.TOUCH_UP
						&& touchEventInBoundsRect(touchEvent,0,400,170,80)) {
					onScoresButton=true;
				}
				//SETUP BUTTON
				else if (touchEvent.type!=Input.TouchEvent.TOUCH_UP
						&& touchEventInBoundsRect(touchEvent,630,400,170,80)) {
					onSetupButton=true;
				}
				//JITTER THE MINE WHEN TOUCHED OUTSIDE THE SIDE BUTTONS
				else if ((touchEvent.type!=Input.TouchEvent.TOUCH_UP
						&& touchEventInBoundsCircle(touchEvent,120,280,90))==false
						&& (touchEvent.type!=Input.TouchEvent.TOUCH_UP
						&& touchEventInBoundsCircle(touchEvent,677,280,90))==false
						&& touchEvent.type!=Input.TouchEvent.TOUCH_UP
						&& touchEventInBoundsCircle(touchEvent,380,260,100)) {
					// This branch runs for presses within 100 px of 380,260 that lie outside both
					// side circles. rand.nextInt(7)-3 adds -3..3 per axis and the result is
					// clamped, so from 11 a +3 step gives 14, which is clamped to 12.
					glitzy(0.12f, 10);
					jitterMineX+=rand.nextInt(7)-3;
					jitterMineY+=rand.nextInt(7)-3;
					if (jitterMineX<-12) jitterMineX=-12;
					if (jitterMineX>12) jitterMineX=12;
					if (jitterMineY<-12) jitterMineY=-12;
					if (jitterMineY>12) jitterMineY=12;
				}
				// The pointer is tested before the rectangles, so a release on it wins even where
				// it overlaps a button. A release starts a game, or on first run records the first
				// run and opens the aid screen; any other event on it keeps dragging enabled.
				if (hoverPointers.hoverPointer[0].isTouchEventOnHoverPointer(touchEvent.x, touchEvent.y)) {
					if(touchEvent.type==Input.TouchEvent.TOUCH_UP) { 
						// Every navigation away from the menu first sets
						// AccelerometerHandler.accelSetup to false.
						AccelerometerHandler.accelSetup=false;
						if(AndroidGame.firstRunBoolean) { 
							acknowledgeFirstRun();
							game.setScreen(new AidScreen(game)); 
							return; 
						} else {
							startGame(false);
							return; 
						}
					} else {
						hoverPointers.hoverPointer[0].enableDrag(); 
					}
				}
				else if(touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsRect(touchEvent,272,320,240,85)) {
					AccelerometerHandler.accelSetup=false;
					if(AndroidGame.firstRunBoolean) { 
						acknowledgeFirstRun();
						game.setScreen(new AidScreen(game)); 
						return; 
					} else {
						startGame(false);
						return; 
					}
				}
				else if(touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsRect(touchEvent,0,400,170,80)) {
					AccelerometerHandler.accelSetup=false;
					game.setScreen(new ScoresScreen(game, MinePool.difficulty, null));
					return; 
				}
				else if(touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsRect(touchEvent,630,400,170,80)) {
					AccelerometerHandler.accelSetup=false;
					game.setScreen(new OptionsScreen(game)); 
					return; 
				}
				else if(cheevosOn&&touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsCircle(touchEvent,120,280,90)) {
					AccelerometerHandler.accelSetup=false;
					game.setScreen(new AidScreen(game)); 
					return; 
				}
				else if(!cheevosOn&&touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsCircle(touchEvent,120,280,90)) {
					AccelerometerHandler.accelSetup=false;
					if(AndroidGame.firstRunBoolean) { 
						acknowledgeFirstRun();
						game.setScreen(new AidScreen(game)); 
						return; 
					} else {
						startGame(false);
						return; 
					}
				}
				else if(touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsCircle(touchEvent,677,280,90)) {
					AccelerometerHandler.accelSetup=false;
					game.setScreen(new HelpScreen(game)); 
					return; 
				}
				//TEST GAME WHEN THE MINE IS RELEASED WITH THE POINTER PARKED AT THE LEFT
				else if(touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsCircle(touchEvent,380,260,100)) {
					AccelerometerHandler.accelSetup=false;
					// A test game starts only if the pointer sits strictly inside x 120..180 and y
					// 220..280, for example at 150,250. Otherwise the frame just ends. A test
					// start gives the strongest cue: full volume and a vibrate length of 500.
					if (hoverPointers.hoverPointer[0].getX()>120 && hoverPointers.hoverPointer[0].getX()<180	
							&& hoverPointers.hoverPointer[0].getY()>220 &&	hoverPointers.hoverPointer[0].getY()<280) { 
						glitzy(1.0f, 500);
						startGame(true);
					}
					return; 
				}
			} //if (!dialogUp)
			else if (dialogUp) {
				//START PLAYING GAME BUTTON (DIALOG UP, BUFFED, CANNOT CLICK YET)
				if (touchEvent.type!=Input.TouchEvent.TOUCH_UP
						&& touchEventInBoundsRect(touchEvent,272,320,240,85)) {
					// START shows its highlight while pressed in the dialog. A volume of 0 leaves
					// only the vibration as feedback.
					onStartButton=true; 
					glitzy(0.0f, 15);  
				}
				//UIMODE DIALOG ONLY:
				if (uiModeDialogOn&&!difficultyDialogOn) {
					if(touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsRect(touchEvent,250,10,300,70)) {
						// Tapping a row toggles it and clears its siblings, so a second tap on the
						// same row unselects it.
						selectDialogTiltButton=!selectDialogTiltButton;
						selectDialogDragButton=false;
						selectDialogExpertButton=false;
						selectDialogTouchButton=false;
						glitzy(0.1f, 15);  
					}
					else if(touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsRect(touchEvent,250,90,300,70)) {
						selectDialogTiltButton=false;
						selectDialogDragButton=!selectDialogDragButton;
						selectDialogExpertButton=false;
						selectDialogTouchButton=false;
						glitzy(0.1f, 15);  
					}
					else if(touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsRect(touchEvent,250,170,300,70)) {
						selectDialogTiltButton=false;
						selectDialogDragButton=false;
						selectDialogExpertButton=!selectDialogExpertButton;
						selectDialogTouchButton=false;
						glitzy(0.1f, 15);  
					}
					else if(touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsRect(touchEvent,250,250,300,70)) {
						selectDialogTiltButton=false;
						selectDialogDragButton=false;
						selectDialogExpertButton=false;
						selectDialogTouchButton=!selectDialogTouchButton;
						glitzy(0.1f, 15);  
					}
				}
				//DIFFICULTY DIALOG ONLY:
				else if (!uiModeDialogOn&&difficultyDialogOn) {
					if(touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsRect(touchEvent,250,10,300,70)) {
						selectDialogNormalButton=!selectDialogNormalButton;
						selectDialogHardButton=false;
						selectDialogToughButton=false;
						selectDialogInsaneButton=false;
						glitzy(0.1f, 15);  
					}
					else if(touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsRect(touchEvent,250,90,300,70)) {
						selectDialogNormalButton=false;
						selectDialogHardButton=!selectDialogHardButton;
						selectDialogToughButton=false;
						selectDialogInsaneButton=false;
						glitzy(0.1f, 15);  
					}
					else if(touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsRect(touchEvent,250,170,300,70)) {
						selectDialogNormalButton=false;
						selectDialogHardButton=false;
						selectDialogToughButton=!selectDialogToughButton;
						selectDialogInsaneButton=false;
						glitzy(0.1f, 15);  
					}
					else if(touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsRect(touchEvent,250,250,300,70)) {
						selectDialogNormalButton=false;
						selectDialogHardButton=false;
						selectDialogToughButton=false;
						selectDialogInsaneButton=!selectDialogInsaneButton;
						glitzy(0.1f, 15);  
					}
				}
				//DIFFICULTY AND UIMODE DIALOG:
				else if (uiModeDialogOn&&difficultyDialogOn) {
					if(touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsRect(touchEvent,64,10,290,70)) {
						selectDialogTiltButton=!selectDialogTiltButton;
						selectDialogDragButton=false;
						selectDialogExpertButton=false;
						selectDialogTouchButton=false;
						glitzy(0.1f, 15);  
					}
					else if(touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsRect(touchEvent,64,90,290,70)) {
						selectDialogTiltButton=false;
						selectDialogDragButton=!selectDialogDragButton;
						selectDialogExpertButton=false;
						selectDialogTouchButton=false;
						glitzy(0.1f, 15);  
					}
					else if(touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsRect(touchEvent,64,170,290,70)) {
						selectDialogTiltButton=false;
						selectDialogDragButton=false;
						selectDialogExpertButton=!selectDialogExpertButton;
						selectDialogTouchButton=false;
						glitzy(0.1f, 15);  
					}
					else if(touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsRect(touchEvent,64,250,290,70)) {
						selectDialogTiltButton=false;
						selectDialogDragButton=false;
						selectDialogExpertButton=false;
						selectDialogTouchButton=!selectDialogTouchButton;
						glitzy(0.1f, 15);  
					}
					else if(touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsRect(touchEvent,446,10,290,70)) {
						selectDialogNormalButton=!selectDialogNormalButton;
						selectDialogHardButton=false;
						selectDialogToughButton=false;
						selectDialogInsaneButton=false;
						glitzy(0.1f, 15);  
					}
					else if(touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsRect(touchEvent,446,90,290,70)) {
						selectDialogNormalButton=false;
						selectDialogHardButton=!selectDialogHardButton;
						selectDialogToughButton=false;
						selectDialogInsaneButton=false;
						glitzy(0.1f, 15);  
					}
					else if(touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsRect(touchEvent,446,170,290,70)) {
						selectDialogNormalButton=false;
						selectDialogHardButton=false;
						selectDialogToughButton=!selectDialogToughButton;
						selectDialogInsaneButton=false;
						glitzy(0.1f, 15);  
					}
					else if(touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsRect(touchEvent,446,250,290,70)) {
						selectDialogNormalButton=false;
						selectDialogHardButton=false;
						selectDialogToughButton=false;
						selectDialogInsaneButton=!selectDialogInsaneButton;
						glitzy(0.1f, 15);  
					}
				}
				//START PLAYING GAME BUTTON (WHEN IS DIALOG UP)
				if(touchEvent.type==Input.TouchEvent.TOUCH_UP&&touchEventInBoundsRect(touchEvent,272,320,240,85)) {
					AccelerometerHandler.accelSetup=false;
					glitzy(0.06f, 15);  
					startGame(testGame);
					return; 
				}
			} //if (dialogUp)
		} //for(int i = 0; i < len; i++) {

		// deltaTime is compared against the time of the last switch. From the start values, the
		// help bubble appears once deltaTime passes 2 (say at 2.01), hides after 2.81, and the
		// next gap is 2.5, so it reappears after 5.31.
		if (!bubbleTextHelp.visible && deltaTime-lastBubbleTimeHelp>helpInterval) {
			helpInterval+=0.5;
			bubbleTextHelp.visible = true;
			lastBubbleTimeHelp = deltaTime;
		}
		else if (bubbleTextHelp.visible && deltaTime-lastBubbleTimeHelp>0.8) {
			bubbleTextHelp.visible = false;
			lastBubbleTimeHelp = deltaTime;
		}

		// The cheevos bubble first appears after 3 and stays for 2; each later gap is 0.6 longer
		// (3.6, 4.2, ...).
		if (!bubbleTextCheevos.visible && deltaTime-lastBubbleTimeCheevos>cheevosInterval) {
			cheevosInterval+=0.6;
			bubbleTextCheevos.visible = true;
			lastBubbleTimeCheevos = deltaTime;
		}
		else if (bubbleTextCheevos.visible && deltaTime-lastBubbleTimeCheevos>2) {
			bubbleTextCheevos.visible = false;
			lastBubbleTimeCheevos = deltaTime;
		}

	} //update()

	//Starts the game with the default or dialog-selected settings,
	//or brings up the selection dialog when a selection is still missing
	private void startGame(boolean testGame) {
		// With neither dialog armed, the stored defaults are used directly and no dialog ever
		// appears.
		if (!difficultyDialogOn&&!uiModeDialogOn) { //if skipping the dialogs
			HoverPointers.uiMode=hsa.defaultUIMode;
			game.setScreen(new GameScreen(game, testGame, hsa.defaultDifficulty));
			return;
		}
		else if (!((!selectDialogDragButton&&!selectDialogExpertButton&&!selectDialogTiltButton&&!selectDialogTouchButton&&uiModeDialogOn) || (!selectDialogNormalButton&&!selectDialogHardButton&&!selectDialogToughButton&&!selectDialogInsaneButton&&difficultyDialogOn)) ) { //if every dialog shown has a selection
			// A group that is not armed falls through to its stored default. The constructor arms
			// a dialog only for an ASK default, so that default is a real value here.
			MinePool.Difficulty mDiff;
			if (selectDialogNormalButton) {
				mDiff=MinePool.Difficulty.NORMAL;
			} else if (selectDialogHardButton) {
				mDiff=MinePool.Difficulty.HARD;
			} else if (selectDialogToughButton) {
				mDiff=MinePool.Difficulty.TOUGH;
			} else if (selectDialogInsaneButton) {
				mDiff=MinePool.Difficulty.INSANE;
			} else {
				mDiff=hsa.defaultDifficulty;
			}
			// Drag maps to the single-hover mode, Expert to the expert mode, Tilt to the
			// accelerometer mode and Touch to the touch mode.
			if (selectDialogDragButton) {
				HoverPointers.uiMode=UIMode.HOVERSINGLEUIMODE;
			} else if (selectDialogExpertButton) {
				HoverPointers.uiMode=UIMode.EXPERTUIMODE;
			} else if (selectDialogTiltButton) {
				HoverPointers.uiMode=UIMode.HOVERACCELUIMODE;
			} else if (selectDialogTouchButton) {
				HoverPointers.uiMode=UIMode.TOUCHUIMODE;
			} else {
				HoverPointers.uiMode=hsa.defaultUIMode;
			}
			game.setScreen(new GameScreen(game, testGame, mDiff));
		} else { //else a shown dialog has no selection made yet
			// Saves the test flag for the later START release in the dialog, then raises the
			// dialog; the caller returns, so the frame's remaining touches are dropped.
			this.testGame=testGame;
			if (difficultyDialogOn||uiModeDialogOn) {
				dialogUp=true;
			}
		}
	}

	/**
	 * Stores "false" in the firstRunBoolean setting, whichever branch runs, and saves it through
	 * the application.
	 */
	private void acknowledgeFirstRun() {
		Setting firstRunSetting = hsa.getSettingWithName("firstRunBoolean");
		if(AndroidGame.firstRunBoolean==true) {
			firstRunSetting.setOption("false");
		} else { 
			firstRunSetting.setOption("false");
		}
		hsa.saveSetting(firstRunSetting);
	}

	/**
	 * A strict rectangle test, used for the START, scores, setup and dialog row boxes.
	 */
	private boolean touchEventInBoundsRect(Input.TouchEvent e, int x, int y, int width, int height) {
		// Both edges are exclusive and the far edge loses one more pixel. For 272,320,240,85 a
		// touch counts only for x 273..510 and y 321..403.
		return e.x>x&&e.y>y&&(e.x<(x+width-1))&&(e.y<(y+height-1));
	}
	/**
	 * A strict circle test by Euclidean distance. For centre 120,280 and radius 90, a touch at
	 * 210,280 is exactly 90 away and does not count, while 209,280 does.
	 */
	private boolean touchEventInBoundsCircle(Input.TouchEvent e, int x, int y, int radius) {
		return Math.sqrt(Math.pow(e.x-x,2) + Math.pow(e.y-y,2))<radius;
	}

	/**
	 * Press feedback: plays the marking sound at the given volume when sound is on, and restarts
	 * the vibration when vibrate is on. Any exception from either is caught and ignored, so a cue
	 * never ends the frame.
	 */
	private void glitzy(float volume, long vibrateLength) {
		try {
			if (GameScreen.soundOn) {Assets.marking.play(volume);} 
			if (GameScreen.vibratorOn) {
				AndroidGame.vibrator.cancel(); 
				AndroidGame.vibrator.vibrate(vibrateLength);}
		} catch (Exception e) {} 
	}

	/**
	 * Draws in layers, each covering the last: background and grid, front image pieces with the
	 * jittered mine, menu labels, pointer, bubbles, then the tinted dialog on top.
	 */
	@Override
	public void present(float deltaTime) {
		Graphics g = game.getGraphics();
		AndroidGraphics ag = (AndroidGraphics)game.getGraphics();


		g.clear(backgroundColor);

		if (!gettingScreenShotForIconBoolean) {

			//DRAW PERSISTANT IMAGES
			g.drawPixmap(Assets.backgroundstartscreenback, 0, 0); 

			//BACKGROUND GRID OF LINES
			g.setStyle(Style.STROKE); 
			// Grid lines run every 40 px: vertical at x 0..760 and horizontal at y 0..440. Each
			// line is drawn three times, from wide and faint to thin and darker, which gives a
			// soft edge.
			for (int i=0; i<799; i+=40) {
				g.setPaintStrokeWidth(6);
				g.drawLine(i, 1, i, 479, 0x11000000);
				g.setPaintStrokeWidth(3);
				g.drawLine(i, 1, i, 479, 0x22000000); 
				g.setPaintStrokeWidth(1);
				g.drawLine(i, 1, i, 479, 0x44000000); 
			} 
			for (int i=0; i<479; i+=40) {
				g.setPaintStrokeWidth(6);
				g.drawLine(1, i, 799, i, 0x11000000); 
				g.setPaintStrokeWidth(3);
				g.drawLine(1, i, 799, i, 0x22000000); 
				g.setPaintStrokeWidth(1);
				g.drawLine(1, i, 799, i, 0x44000000); 
			}

			// The front image is copied in four pieces, so the central 320x320 mine piece can be
			// drawn shifted by the jitter offset while the rest stays put.
			g.drawPixmap(Assets.backgroundstartscreenfront, 0, 0, 0, 0, 800, 80); 
			g.drawPixmap(Assets.backgroundstartscreenfront, 0, 160, 0, 160, 240, 240); 
			g.drawPixmap(Assets.backgroundstartscreenfront, 540, 160, 540, 160, 260, 260); 
			g.drawPixmap(Assets.backgroundstartscreenfront, 240+jitterMineX, 80+jitterMineY, 240, 80, 320, 320);

			//REFRESH TEXT PULSE
			pulseText= ((int)(Math.sin(deltaTime/2f)*64+160)) << 24;

			//DRAW START PLAYING GAME BUTTON
			if (!dialogUp) {
				// pulseText puts 96..224 into the alpha byte (sine times 64 plus 160); a value of
				// 160 gives 0xa0000000, which fades colours without alpha in and out. Each label
				// is drawn twice, first as an offset copy in 0xee0e3966, then in its main colour
				// with a glow.
				paint.setAntiAlias(true);
				paint.setTypeface(Assets.font1);
				paint.setFakeBoldText(true);
				paint.setColor(0xee0e3966 | pulseText); 
				paint.setTextSize(50);
				paint.setTextAlign(Align.CENTER);
				g.getCanvas().drawText("START", 380, 394, paint);
				paint.setTextSize(30); 
				paint.setTextAlign(Align.LEFT);
				g.getCanvas().drawText("scores", 14, 458, paint);
				paint.setTextAlign(Align.RIGHT); 
				g.getCanvas().drawText("setup", 786, 462, paint);
				// The glow colour follows the highlight flag set by the last touch event in
				// update. Because textColorHighlight already has 0xff alpha, a pressed label stays
				// opaque.
				if (!onStartButton) { //apply text glow effect off
					paint.setShadowLayer(3, 0, 0, textColor | pulseText); 
					paint.setColor(textColor | pulseText);
				} else { //apply text glow effect on
					paint.setShadowLayer(3, 0, 0, textColorHighlight | pulseText);
					paint.setColor(textColorHighlight | pulseText);
				}
				paint.setTextSize(50);
				paint.setTextAlign(Align.CENTER);
				g.getCanvas().drawText("START", 380, 400, paint);
				paint.setTextAlign(Align.LEFT); 
				
				paint.setTextSize(30); 
				if (!onScoresButton) { //apply text glow effect off
					paint.setShadowLayer(2, 0, 0, textColor | pulseText);
					paint.setColor(textColor | pulseText);
				} else { //apply text glow effect on
					paint.setShadowLayer(2, 0, 0, textColorHighlight | pulseText);
					paint.setColor(textColorHighlight | pulseText);
				}
				paint.setTextAlign(Align.LEFT);
				g.getCanvas().drawText("scores", 10, 460, paint);
				if (!onSetupButton) { //apply text glow effect off
					paint.setShadowLayer(2, 0, 0, textColor | pulseText);
					paint.setColor(textColor | pulseText);
				} else { //apply text glow effect on
					paint.setShadowLayer(2, 0, 0, textColorHighlight | pulseText);
					paint.setColor(textColorHighlight | pulseText);
				}
				paint.setTextAlign(Align.RIGHT);
				g.getCanvas().drawText("setup", 790, 460, paint);
			} //if (!dialogUp)
		}

		//DRAW MOVEABLE HOVERPOINTERS(s)
		hoverPointers.draw(); 

		//DRAW BUBBLETEXT
		if (cheevosOn && bubbleTextCheevos.visible && !dialogUp) {
			bubbleTextCheevos.draw();
			paint.setAntiAlias(true);
			paint.setTextAlign(Align.CENTER);
			paint.setTypeface(Assets.font1);
			paint.setTextSize(20);
			paint.setShadowLayer(1, 0, 1, 0xbb0e3966);
			paint.setColor(0xcc000000);
			paint.setFakeBoldText(true);
			g.drawPixmap(Assets.unitednationslogo,15,89);
			g.drawPixmap(Assets.mine,65,93);
			g.drawPixmap(Assets.shovel,138,96);
			g.drawPixmap(Assets.smileybubble,191,92);
			g.getCanvas().drawText("+",62,125,paint);
			g.getCanvas().drawText("+",110,126,paint);
			// The $ is drawn larger, in a darker colour and with no shadow; the small-sign style
			// is then restored for the remaining + and =.
			paint.setTextSize(28);
			paint.setColor(0xee222255);
			paint.setShadowLayer(0, 0, 0, 0);
			g.getCanvas().drawText("$",126,126,paint);
			paint.setTextSize(20);
			paint.setShadowLayer(1, 0, 1, 0xbb0e3966);
			paint.setColor(0xcc000000);
			g.getCanvas().drawText("+",143,126,paint);
			g.getCanvas().drawText("=",182,125,paint);
			// Clears the shadow so it does not carry over, through the shared Paint, into later
			// text.
			paint.setShadowLayer(0, 0, 0, 0);
		}

		if (bubbleTextHelp.visible && !dialogUp) {
			bubbleTextHelp.draw();
			paint.setAntiAlias(true);
			paint.setTextAlign(Align.LEFT);
			paint.setTypeface(Assets.font1);
			paint.setTextSize(20);
			paint.setColor(0xee222255);
			paint.setFakeBoldText(true);
			g.getCanvas().drawText("HELP!",620,124,paint);
		}

		//DRAW DIFFICULTY AND DIALOG, IF NEEDED; AND DRAW START PLAYING GAME BUTTON, IF NEEDED
		if (dialogUp) {
			// ORing 0x88 alpha into the background colour lays a partly transparent tint over the
			// whole menu.
			g.getCanvas().drawColor(0x88000000 | backgroundColor);
			if (difficultyDialogOn||uiModeDialogOn) {
				//DRAW START PLAYING GAME BUTTON (WHEN IS DIALOG UP)
				paint.setAntiAlias(true);
				paint.setTypeface(Assets.font1);
				paint.setFakeBoldText(true);
				paint.setColor(0xee0e3966 | pulseText); 
				paint.setTextSize(50);
				paint.setTextAlign(Align.CENTER);
				// Exactly one START variant draws: the dim one while any armed group lacks a
				// choice, the text-colour one when ready, and the highlight when ready and
				// pressed.
				if ((!selectDialogDragButton&&!selectDialogExpertButton&&!selectDialogTiltButton&&!selectDialogTouchButton&&uiModeDialogOn) || (!selectDialogNormalButton&&!selectDialogHardButton&&!selectDialogToughButton&&!selectDialogInsaneButton&&difficultyDialogOn) ) { //if a shown dialog has no selection yet, draw the plain START text
					g.getCanvas().drawText("START", 380, 394, paint);
				}
				else if (!onStartButton && (selectDialogDragButton||selectDialogExpertButton||selectDialogTiltButton||selectDialogTouchButton||!uiModeDialogOn) && (selectDialogNormalButton||selectDialogHardButton||selectDialogToughButton||selectDialogInsaneButton||!difficultyDialogOn)) {
					paint.setShadowLayer(3, 0, 0, textColor | 0xff000000); 
					paint.setColor(textColor | pulseText); 
					g.getCanvas().drawText("START", 380, 394, paint);
				}
				if (onStartButton && (selectDialogDragButton||selectDialogExpertButton||selectDialogTiltButton||selectDialogTouchButton||!uiModeDialogOn) && (selectDialogNormalButton||selectDialogHardButton||selectDialogToughButton||selectDialogInsaneButton||!difficultyDialogOn)) {
					paint.setShadowLayer(3, 0, 0, textColor | pulseText); 
					paint.setColor(textColorHighlight | pulseText); 
					g.getCanvas().drawText("START", 380, 394, paint);
				}
			}
			// Two columns: control-mode bars from x 60 to 350 and difficulty bars from 450 to 740,
			// centred at y 45, 125, 205 and 285. With a 70 px stroke each bar spans y 10..80,
			// 90..160 and so on, matching the touch rows in update.
			if (difficultyDialogOn&&uiModeDialogOn) {
				g.setPaintStrokeWidth(70); g.setPaintStrokeCap(Cap.ROUND);
				paint.setTextSize(40); 
				paint.setTypeface(Assets.font1);
				paint.setAntiAlias(true); 
				paint.setColor(0xff000000 | textColor); 
				paint.setFakeBoldText(true);
				paint.setTextAlign(Align.CENTER);
				paint.setShadowLayer(4, 0, 1, 0xff000000);
				g.setPaintStrokeWidth(70); g.setPaintStrokeCap(Cap.ROUND);
				//SELECTABLE BUTTON #1
				ag.setShadowLayer(10, 3, 3, 0xcc000000);
				// backgroundColor & 0x000000 is 0, so these bars are 0xee000000 black; drawn 4 px right
				// of and below the coloured bars, with a shadow layer, they sit underneath them.
				g.drawLine(64, 49, 354, 49, 0xee000000 | backgroundColor & 0x000000);
				g.drawLine(64, 129, 354, 129, 0xee000000 | backgroundColor & 0x000000);
				g.drawLine(64, 209, 354, 209, 0xee000000 | backgroundColor & 0x000000);
				g.drawLine(64, 289, 354, 289, 0xee000000 | backgroundColor & 0x000000);
				// The shadow is cleared before the coloured bars, so only the dark under-bars cast
				// one.
				ag.clearShadowLayer();
				// A selected row is filled with the text colour and its label switches to the
				// background colour with no shadow, which inverts the unselected look.
				if (!selectDialogTiltButton) {
					g.drawLine(60, 45, 350, 45, backgroundColor | 0xff000000);
				} else {
					g.drawLine(60, 45, 350, 45, textColor | 0xff000000);
				}
				if (!selectDialogDragButton) {
					g.drawLine(60, 125, 350, 125, backgroundColor | 0xff000000);
				} else {
					g.drawLine(60, 125, 350, 125, textColor | 0xff000000);
				}
				if (!selectDialogExpertButton) {
					g.drawLine(60, 205, 350, 205, backgroundColor | 0xff000000);
				} else {
					g.drawLine(60, 205, 350, 205, textColor | 0xff000000);
				}
				if (!selectDialogTouchButton) {
					g.drawLine(60, 285, 350, 285, backgroundColor | 0xff000000);
				} else {
					g.drawLine(60, 285, 350, 285, textColor | 0xff000000);
				}
				if (!selectDialogTiltButton) {
					paint.setColor(0xff000000 | textColor);
				} else {
					paint.clearShadowLayer();
					paint.setColor(0xff000000 | backgroundColor);
				}
				// Labels are centred at x 205, the middle of 60..350, with baselines 17 px below
				// the bar centres.
				g.getCanvas().drawText("TilT",205,62,paint);
				// The label shadow is restored after each row, because a selected row clears it on
				// the shared Paint.
				paint.setShadowLayer(4, 0, 1, 0xff000000);
				if (!selectDialogDragButton) {
					paint.setColor(0xff000000 | textColor);
				} else {
					paint.clearShadowLayer();
					paint.setColor(0xff000000 | backgroundColor);
				}
				g.getCanvas().drawText("Drag",205,142,paint);
				paint.setShadowLayer(4, 0, 1, 0xff000000);
				if (!selectDialogExpertButton) {
					paint.setColor(0xff000000 | textColor);
				} else {
					paint.clearShadowLayer();
					paint.setColor(0xff000000 | backgroundColor);
				}
				g.getCanvas().drawText("Expert",205,222,paint);
				paint.setShadowLayer(4, 0, 1, 0xff000000);
				if (!selectDialogTouchButton) {
					paint.setColor(0xff000000 | textColor);
				} else {
					paint.clearShadowLayer();
					paint.setColor(0xff000000 | backgroundColor);
				}
				g.getCanvas().drawText("Touch",205,302,paint);
				paint.setShadowLayer(4, 0, 1, 0xff000000);
				//SELECTABLE BUTTON #2
				ag.setShadowLayer(10, -3, -3, 0xcc000000);
				g.drawLine(446, 49, 736, 49, 0xee000000 | backgroundColor & 0x000000);
				g.drawLine(446, 129, 736, 129, 0xee000000 | backgroundColor & 0x000000);
				g.drawLine(446, 209, 736, 209, 0xee000000 | backgroundColor & 0x000000);
				g.drawLine(446, 289, 736, 289, 0xee000000 | backgroundColor & 0x000000);
				ag.clearShadowLayer();
				if (!selectDialogNormalButton) {
					g.drawLine(450, 45, 740, 45, backgroundColor | 0xff000000);
				} else {
					g.drawLine(450, 45, 740, 45, textColor | 0xff000000);
				}
				if (!selectDialogHardButton) {
					g.drawLine(450, 125, 740, 125, backgroundColor | 0xff000000);
				} else {
					g.drawLine(450, 125, 740, 125, textColor | 0xff000000);
				}
				if (!selectDialogToughButton) {
					g.drawLine(450, 205, 740, 205, backgroundColor | 0xff000000);
				} else {
					g.drawLine(450, 205, 740, 205, textColor | 0xff000000);
				}
				if (!selectDialogInsaneButton) {
					g.drawLine(450, 285, 740, 285, backgroundColor | 0xff000000);
				} else {
					g.drawLine(450, 285, 740, 285, textColor | 0xff000000);
				}
				if (!selectDialogNormalButton) {
					paint.setColor(0xff000000 | textColor);
				} else {
					paint.clearShadowLayer();
					paint.setColor(0xff000000 | backgroundColor);
				}
				// Centred at x 595, the middle of 450..740.
				g.getCanvas().drawText("normAl",595,62,paint);
				paint.setShadowLayer(4, 0, 1, 0xff000000);
				if (!selectDialogHardButton) {
					paint.setColor(0xff000000 | textColor);
				} else {
					paint.clearShadowLayer();
					paint.setColor(0xff000000 | backgroundColor);
				}
				g.getCanvas().drawText("HArD",595,142,paint); 
				paint.setShadowLayer(4, 0, 1, 0xff000000);
				if (!selectDialogToughButton) {
					paint.setColor(0xff000000 | textColor);
				} else {
					paint.clearShadowLayer();
					paint.setColor(0xff000000 | backgroundColor);
				}
				g.getCanvas().drawText("Tough",595,222,paint); 
				paint.setShadowLayer(4, 0, 1, 0xff000000);
				if (!selectDialogInsaneButton) {
					paint.setColor(0xff000000 | textColor);
				} else {
					paint.clearShadowLayer();
					paint.setColor(0xff000000 | backgroundColor);
				}
				g.getCanvas().drawText("InSAne",595,302,paint);
				paint.setShadowLayer(4, 0, 1, 0xff000000);
			}
			else if (!difficultyDialogOn&&uiModeDialogOn) {
				g.setPaintStrokeWidth(70); g.setPaintStrokeCap(Cap.ROUND);
				paint.setTextSize(40); 
				paint.setTypeface(Assets.font1);
				paint.setAntiAlias(true); 
				paint.setColor(0xff000000 | textColor); 
				paint.setFakeBoldText(true);
				paint.setTextAlign(Align.CENTER);
				paint.setShadowLayer(4, 0, 1, 0xff000000);
				g.setPaintStrokeWidth(70); g.setPaintStrokeCap(Cap.ROUND);
				ag.setShadowLayer(10, 0, 3, 0xcc000000);
				g.drawLine(254, 49, 554, 49, 0xee000000 | backgroundColor & 0x000000);
				g.drawLine(254, 129, 554, 129, 0xee000000 | backgroundColor & 0x000000);
				g.drawLine(254, 209, 554, 209, 0xee000000 | backgroundColor & 0x000000);
				g.drawLine(254, 289, 554, 289, 0xee000000 | backgroundColor & 0x000000);
				ag.clearShadowLayer();
				if (!selectDialogTiltButton) {
					g.drawLine(250, 45, 550, 45, backgroundColor | 0xff000000);
				} else {
					g.drawLine(250, 45, 550, 45, textColor | 0xff000000);
				}
				if (!selectDialogDragButton) {
					g.drawLine(250, 125, 550, 125, backgroundColor | 0xff000000);
				} else {
					g.drawLine(250, 125, 550, 125, textColor | 0xff000000);
				}
				if (!selectDialogExpertButton) {
					g.drawLine(250, 205, 550, 205, backgroundColor | 0xff000000);
				} else {
					g.drawLine(250, 205, 550, 205, textColor | 0xff000000);
				}
				if (!selectDialogTouchButton) {
					g.drawLine(250, 285, 550, 285, backgroundColor | 0xff000000);
				} else {
					g.drawLine(250, 285, 550, 285, textColor | 0xff000000);
				}
				if (!selectDialogTiltButton) {
					paint.setColor(0xff000000 | textColor);
				} else {
					paint.clearShadowLayer();
					paint.setColor(0xff000000 | backgroundColor);
				}
				g.getCanvas().drawText("TilT",400,62,paint);
				paint.setShadowLayer(4, 0, 1, 0xff000000);
				if (!selectDialogDragButton) {
					paint.setColor(0xff000000 | textColor);
				} else {
					paint.clearShadowLayer();
					paint.setColor(0xff000000 | backgroundColor);
				}
				g.getCanvas().drawText("Drag",400,142,paint);
				paint.setShadowLayer(4, 0, 1, 0xff000000);
				if (!selectDialogExpertButton) {
					paint.setColor(0xff000000 | textColor);
				} else {
					paint.clearShadowLayer();
					paint.setColor(0xff000000 | backgroundColor);
				}
				g.getCanvas().drawText("Expert",400,222,paint);
				paint.setShadowLayer(4, 0, 1, 0xff000000);
				if (!selectDialogTouchButton) {
					paint.setColor(0xff000000 | textColor);
				} else {
					paint.clearShadowLayer();
					paint.setColor(0xff000000 | backgroundColor);
				}
				g.getCanvas().drawText("Touch",400,302,paint); 
				paint.setShadowLayer(4, 0, 1, 0xff000000);
			}
			else if (difficultyDialogOn&&!uiModeDialogOn) {
				g.setPaintStrokeWidth(70); g.setPaintStrokeCap(Cap.ROUND);
				paint.setTextSize(40); 
				paint.setTypeface(Assets.font1);
				paint.setAntiAlias(true); 
				paint.setColor(0xff000000 | textColor); 
				paint.setFakeBoldText(true);
				paint.setTextAlign(Align.CENTER);
				paint.setShadowLayer(4, 0, 1, 0xff000000);
				g.setPaintStrokeWidth(70); g.setPaintStrokeCap(Cap.ROUND);
				ag.setShadowLayer(10, 3, 3, 0xcc000000);
				g.drawLine(254, 49, 554, 49, 0xee000000 | backgroundColor & 0x000000);
				g.drawLine(254, 129, 554, 129, 0xee000000 | backgroundColor & 0x000000);
				g.drawLine(254, 209, 554, 209, 0xee000000 | backgroundColor & 0x000000);
				g.drawLine(254, 289, 554, 289, 0xee000000 | backgroundColor & 0x000000);
				ag.clearShadowLayer();
				if (!selectDialogNormalButton) {
					g.drawLine(250, 45, 550, 45, backgroundColor | 0xff000000);
				} else {
					g.drawLine(250, 45, 550, 45, textColor | 0xff000000);
				}
				if (!selectDialogHardButton) {
					g.drawLine(250, 125, 550, 125, backgroundColor | 0xff000000);
				} else {
					g.drawLine(250, 125, 550, 125, textColor | 0xff000000);
				}
				if (!selectDialogToughButton) {
					g.drawLine(250, 205, 550, 205, backgroundColor | 0xff000000);
				} else {
					g.drawLine(250, 205, 550, 205, textColor | 0xff000000);
				}
				if (!selectDialogInsaneButton) {
					g.drawLine(250, 285, 550, 285, backgroundColor | 0xff000000);
				} else {
					g.drawLine(250, 285, 550, 285, textColor | 0xff000000);
				}
				if (!selectDialogNormalButton) {
					paint.setColor(0xff000000 | textColor);
				} else {
					paint.clearShadowLayer();
					paint.setColor(0xff000000 | backgroundColor);
				}
				g.getCanvas().drawText("normAl",400,62,paint);
				paint.setShadowLayer(4, 0, 1, 0xff000000);
				if (!selectDialogHardButton) {
					paint.setColor(0xff000000 | textColor);
				} else {
					paint.clearShadowLayer();
					paint.setColor(0xff000000 | backgroundColor);
				}
				g.getCanvas().drawText("HArD",400,142,paint);
				paint.setShadowLayer(4, 0, 1, 0xff000000);
				if (!selectDialogToughButton) {
					paint.setColor(0xff000000 | textColor);
				} else {
					paint.clearShadowLayer();
					paint.setColor(0xff000000 | backgroundColor);
				}
				g.getCanvas().drawText("Tough",400,222,paint);
				paint.setShadowLayer(4, 0, 1, 0xff000000);
				if (!selectDialogInsaneButton) {
					paint.setColor(0xff000000 | textColor);
				} else {
					paint.clearShadowLayer();
					paint.setColor(0xff000000 | backgroundColor);
				}
				g.getCanvas().drawText("InSAne",400,302,paint); 
				paint.setShadowLayer(4, 0, 1, 0xff000000);
			}
		} //if (dialogUp)
	} //present()

	/**
	 * Pause, resume and dispose do nothing; the static dialog flags and Paint keep their values
	 * until a new menu is built.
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
