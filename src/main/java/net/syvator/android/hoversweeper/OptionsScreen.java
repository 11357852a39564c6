/*
 * Draws a scrollable page of game settings and turns taps on its tiles into changes of static
 * flags on GameScreen, HoverPointers and MinePool, each also written to a named Setting and saved
 * through the application object. Each frame, update reads key, touch and accelerometer input, and
 * present then lays out the page. present also writes every button's unscrolled position into the
 * OptionsButton objects that update hit-tests on the next frame, so no tap can land before present
 * has run once. Vertical drags change offsetY, which both methods add to content coordinates. A
 * release after a drag leaves a decaying fling speed that update applies frame by frame, and the
 * exit label or a back-key release switches to MainMenuScreen.
 */
package net.syvator.android.hoversweeper;

import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;

import java.util.List;

import net.syvator.android.framework.Game;
import net.syvator.android.framework.Graphics;
import net.syvator.android.framework.Input.KeyEvent;
import net.syvator.android.framework.Input.TouchEvent;
import net.syvator.android.framework.Screen;
import net.syvator.android.hoversweeper.HoverPointers.UIMode;
import net.syvator.android.hoversweeper.MinePool.Difficulty;
import net.syvator.android.implementation.AndroidGame;

/**
 * The button and paint fields are static, so every instance shares them and each constructor
 * replaces them; present, not the constructor, gives the buttons their positions.
 */
public class OptionsScreen extends Screen {

	//---------------------------------------------------------
	//    Data
	//---------------------------------------------------------
	private Graphics g;
	/**
	 * Supplies input, graphics and screen switching; both exit paths hand it a new MainMenuScreen.
	 */
	private Game game;
	/**
	 * Holds the pointer whose position is copied into xBoxPos and yBoxPos each frame; a touch that
	 * lands on it is passed to it and never toggles an option.
	 */
	private HoverPointers hoverPointers;
    /**
     * One Paint serves every text draw. present sets size, alignment, typeface, color and shadow
     * before each block, and a block that skips a property inherits the value left by the previous
     * block.
     */
    private static Paint paint;
	/**
	 * Scroll offset added to each content y when drawing and when hit-testing. At 0 the page shows
	 * its top, it is kept within -maxOffset..0, and dragging the finger upward makes it more
	 * negative.
	 */
	private int offsetY;
	/**
	 * Deepest scroll allowed; starts at 720 and present sets it to 1040 every frame. At -1040 the
	 * closing line drawn at content y 1480 lands at screen y 440, just above the footer band that
	 * starts at 450.
	 */
	private static int maxOffset = 720;
	/**
	 * Has no alpha byte, so present adds pulseBackground to it to supply one before painting the
	 * overlay.
	 */
	static int backgroundColor = 0x0e3966;


    //scrolling
	private boolean scrollingEventTerminated;
	/**
	 * isMoving marks a drag and blocks option taps on release. scrollTouchY is the last y used for
	 * drag deltas, intertialTouchY the y at touch-down, and the two float fields hold the
	 * deltaTime values taken at touch-down and at release for the fling speed.
	 */
	private boolean isMoving;
	private float scrollTouchTime;
	private int scrollTouchY;
	private int intertialTouchY;
	private double scrollInertialRate;
	private float inertialStartTime;

	/**
	 * Set by a touch-down inside the exit label and cleared when a drag leaves it or a release
	 * fires it; while it is set, present draws the label in the highlight color.
	 */
	private boolean onExitButton = false;
	
	/**
	 * Settings store: looked up by name, updated with setOption and saved after every toggle; it
	 * also holds the default UI mode and difficulty that present marks with a mine.
	 */
	private HoverSweeperApplication hsa;

	/**
	 * Each OptionsButton holds the unscrolled top-left of a 40 by 40 hit box. Array indices match
	 * the switch cases in update, so index 3 of uiModeOptionsButton selects expert mode.
	 */
	private static OptionsButton[] uiModeOptionsButton;
	private static OptionsButton[] difficultyOptionsButton;
	private static OptionsButton soundOptionsButton;
	private static OptionsButton vibrateOptionsButton;
	private static OptionsButton explosionsOptionsButton;
	private static OptionsButton simpleBackgroundOptionsButton;
	private static OptionsButton recalibrationOptionsButton;
	private static OptionsButton showFlagOrSweepOptionsButton;
	private static OptionsButton[] touchModeFlagOrSweepOptionsButton;
	private static OptionsButton[] horizontalOrVerticalOptionsButton;
    private static OptionsButton[] expertModeStartTiltOptionsButton;
    private static OptionsButton accelShadowOptionsButton;
    private static OptionsButton accelManualSwitchXYOptionsButton;
    private static OptionsButton accelManualFlipXOptionsButton;
    private static OptionsButton accelManualFlipYOptionsButton;
	
	//---------------------------------------------------------
	//    Constructor
    //---------------------------------------------------------
	public OptionsScreen(Game game) {
		super(game);

		this.game = game;
		// The cast requires the game to be a HoverSweeperGame; any other Game throws
		// ClassCastException here.
		hsa = ((HoverSweeperGame) game).getHoverSweeperApplication();
		hsa.getCurrentSettings();
        g = game.getGraphics();
       
        hoverPointers = new HoverPointers(game, 1, UIMode.TOUCHUIMODE,
			false, false, 
			380, 260);
   
        // update copies hoverPointer[i] for every index of these arrays, so their length must not
        // exceed the length of that pointer array.
        xBoxPos = new int[1];
		yBoxPos = new int[1];

		// paint is static, so each construction replaces the object that all instances draw with.
		paint = new Paint();
		
		//Force no ads
        AndroidGame.showAdMob = false;
        
        //Construct options buttons
        uiModeOptionsButton = new OptionsButton[5];
        // One entry per UI-mode tile. Until present runs, every button sits at (0,0). A hit then
        // needs event.y below offsetY + 39, which is at most 39, while every test also needs
        // event.y > 60, so none can be hit.
        for (int p=0; p<5; p++) {
        	uiModeOptionsButton[p] = new OptionsButton();
        }
        difficultyOptionsButton = new OptionsButton[5];
        for (int p=0; p<5; p++) {
        	difficultyOptionsButton[p] = new OptionsButton();
        }
        soundOptionsButton = new OptionsButton();
        vibrateOptionsButton = new OptionsButton();
        explosionsOptionsButton = new OptionsButton();
        simpleBackgroundOptionsButton = new OptionsButton();
        // Two-choice groups: index 0 is the left tile and index 1 the right tile in present.
        touchModeFlagOrSweepOptionsButton = new OptionsButton[2];
        for (int p=0; p<2; p++) {
        	touchModeFlagOrSweepOptionsButton[p] = new OptionsButton();
        }
        horizontalOrVerticalOptionsButton = new OptionsButton[2];
        for (int p=0; p<2; p++) {
        	horizontalOrVerticalOptionsButton[p] = new OptionsButton();
        }
        recalibrationOptionsButton = new OptionsButton();
        showFlagOrSweepOptionsButton = new OptionsButton();
        expertModeStartTiltOptionsButton = new OptionsButton[2];
        for (int p=0; p<2; p++) {
            expertModeStartTiltOptionsButton[p] = new OptionsButton();
        }
        accelShadowOptionsButton = new OptionsButton();
        accelManualFlipXOptionsButton = new OptionsButton();
        accelManualFlipYOptionsButton = new OptionsButton();
        accelManualSwitchXYOptionsButton = new OptionsButton();
	}

	@Override
	public void update(float deltaTime) {
		
        // Both lists are fetched once and their sizes cached, so the loops below walk exactly the
        // events present at this moment.
        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        List<KeyEvent> keyEvents = game.getInput().getKeyEvents();
        
		int touchEventLength = touchEvents.size();
		int keyEventsLength = keyEvents.size();
		
        for(int i = 0; i < keyEventsLength; i++) { 
            KeyEvent event = keyEvents.get(i); 
            // A back key press drops the rest of this frame, including touches, so nothing is
            // toggled while the key is held. Only its release returns to the main menu; a release
            // in the same frame follows the press and is still read.
            if(event.keyCode == android.view.KeyEvent.KEYCODE_BACK && event.type == KeyEvent.KEY_DOWN && i == keyEventsLength - 1) {
            	return;
            } else if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK && event.type == KeyEvent.KEY_UP) {
            	game.setScreen(new MainMenuScreen(game));
            	return;
            }
        }       
		
        // A list size is never negative, so the accelerometer is fed every frame, before touches
        // are handled; the positions copied next therefore include this frame's tilt.
        if (touchEventLength >= 0) {
        	//Feed the accelerometer readings to the hover pointers
        	hoverPointers.processAccelerometer( 
    			game.getInput().getAccelX(), 
    			game.getInput().getAccelY(),
    			game.getInput().getAccelZ() );
        }
        // Snapshot of the hover pointer positions for this frame, taken after the accelerometer
        // update and before touch events move the pointer.
        for (int box = 0; box < xBoxPos.length; box++) {
	    	xBoxPos[box] = hoverPointers.hoverPointer[box].getX();
	    	yBoxPos[box] = hoverPointers.hoverPointer[box].getY();
	    }
        
        for(int i = 0; i < touchEventLength; i++) {
            TouchEvent event = touchEvents.get(i);
        	// Any new touch event cancels a fling still running from an earlier release.
        	scrollInertialRate = 0;
            
            // Every event reaches the hover pointers first, whether or not it later toggles an
            // option or scrolls.
            hoverPointers.processTouchEvent(event);
            // Reset for each event. Only a touch-down on the exit label sets it, which keeps that
            // touch out of scroll tracking, and the value left by the last event also gates the
            // fling step after the loop.
            scrollingEventTerminated = false;
        	
            // The exit box is at (660, 0) with size 140 by 60; because touchEventInBoundsRect uses
            // strict bounds, it accepts x 661 to 798 and y 1 to 58.
            if (event.type == TouchEvent.TOUCH_DOWN &&
            	touchEventInBoundsRect(event, 660, 0, 140, 60)) {
	    		onExitButton = true;
	    		scrollingEventTerminated = true;
	    	} else if (event.type == TouchEvent.TOUCH_DRAGGED && 
	    			   touchEventInBoundsRect(event, 660, 0, 140, 60) == false){
                // Dragging off the label disarms it, so lifting the finger back over it after
                // leaving does not exit.
                onExitButton = false;
	    	}
            
            // Touches on the hover pointer skip every option and exit check; only the scroll
            // tracking below still sees them.
            if (hoverPointers.hoverPointer[0].isTouchEventOnHoverPointer(event.x, event.y) == false) {
                
            	//Check buttons
                if (onExitButton && event.type == TouchEvent.TOUCH_UP &&
        				touchEventInBoundsRect(event, 660, 0, 140, 60)) {
        			// Exit fires only when the touch-down armed the label and the release also
        			// falls inside it.
        			onExitButton = false;
        			scrollingEventTerminated = true;
        			game.setScreen(new MainMenuScreen(game));
        			return;
        			
        		} else if (event.type == TouchEvent.TOUCH_UP && !isMoving) {
        			//If jump to Main Menu not requested, process other events as appropriate
        			if ( event.y > 60  && 
        		 		 touchEventInBoundsRect(event, soundOptionsButton.getX(), offsetY + soundOptionsButton.getY(), 40, 40)) {
        				// Reached only for a release with no drag since touch-down. The y > 60
        				// test ignores taps under the fixed header, which is drawn over scrolled
        				// tiles. With offsetY -300, the sound box at content (200, 428) accepts
        				// screen x 201 to 238 and y 129 to 166.
        				GameScreen.soundOn = !GameScreen.soundOn;
        				// Each single toggle flips its static flag, writes "true" or "false" into
        				// the Setting of the same name, saves it and plays feedback. glitzy reads
        				// soundOn after the flip, so turning sound on clicks at once and turning
        				// it off is silent.
        				Setting setting = hsa.getSettingWithName("soundOn");
						if (GameScreen.soundOn) {
							setting.setOption("true");
						} else if (!GameScreen.soundOn) {
							setting.setOption("false");
						}
						hsa.saveSetting(setting);
        				glitzy(.35f, 33);
        				
        			} else if (event.y > 60  && 
        				       touchEventInBoundsRect(event, vibrateOptionsButton.getX(), offsetY + vibrateOptionsButton.getY(), 40, 40)) {
        				// The single toggles form one else-if chain: one release changes at most
        				// one of them, and the tile groups below are scanned only when none
        				// matched.
        				GameScreen.vibratorOn = !GameScreen.vibratorOn;
        				Setting setting = hsa.getSettingWithName("vibratorOn");
						if (GameScreen.vibratorOn) {
							setting.setOption("true");
						} else if (!GameScreen.vibratorOn) {
							setting.setOption("false");
						}
						hsa.saveSetting(setting);
        				glitzy(.35f, 33);
        				
        			} else if (event.y > 60  && 
        				       touchEventInBoundsRect(event, explosionsOptionsButton.getX(), offsetY + explosionsOptionsButton.getY(), 40, 40)) {
        				GameScreen.explosionsOn = !GameScreen.explosionsOn;
        				Setting setting = hsa.getSettingWithName("explosionsOn");
						if (GameScreen.explosionsOn) {
							setting.setOption("true");
						} else if (!GameScreen.explosionsOn) {
							setting.setOption("false");
						}
						hsa.saveSetting(setting);
        				glitzy(.35f, 33);
        				
        			} else if (event.y > 60  && 
        				       touchEventInBoundsRect(event, simpleBackgroundOptionsButton.getX(), offsetY + simpleBackgroundOptionsButton.getY(), 40, 40)) {
        				GameScreen.simpleBackgroundOn = !GameScreen.simpleBackgroundOn;
        				Setting setting = hsa.getSettingWithName("simpleBackgroundOn");
						if (GameScreen.simpleBackgroundOn) {
							setting.setOption("true");
						} else if (!GameScreen.simpleBackgroundOn) {
							setting.setOption("false");
						}
						hsa.saveSetting(setting);
        				glitzy(.35f, 33);
        		
        			} else if (event.y > 60  && 
					       touchEventInBoundsRect(event, recalibrationOptionsButton.getX(), offsetY + recalibrationOptionsButton.getY(), 40, 40)) {
						// The recalibration warning flag is used elsewhere; here it only flips and
						// is stored under its own name like the other single toggles.
						GameScreen.recalibrationWarnOn = !GameScreen.recalibrationWarnOn;
						Setting setting = hsa.getSettingWithName("recalibrationWarnOn");
						if (GameScreen.recalibrationWarnOn) {
							setting.setOption("true");
						} else if (!GameScreen.recalibrationWarnOn) {
							setting.setOption("false");
						}
						hsa.saveSetting(setting);
						glitzy(.35f, 33);
						
					} else if (event.y > 60  && 
						   	   touchEventInBoundsRect(event, simpleBackgroundOptionsButton.getX(), offsetY + simpleBackgroundOptionsButton.getY(), 40, 40)) {
						GameScreen.touchDigFirstOn = !GameScreen.touchDigFirstOn;
						Setting setting = hsa.getSettingWithName("touchDigFirstOn");
						if (GameScreen.touchDigFirstOn) {
							setting.setOption("true");
						} else if (!GameScreen.touchDigFirstOn) {
							setting.setOption("false");
						}
						hsa.saveSetting(setting);
						glitzy(.35f, 33);
    		
					} else if (event.y > 60  && 
						   	   touchEventInBoundsRect(event, showFlagOrSweepOptionsButton.getX(), offsetY + showFlagOrSweepOptionsButton.getY(), 40, 40)) {
						GameScreen.flagAndSweepUIHintsOn = !GameScreen.flagAndSweepUIHintsOn;
						Setting setting = hsa.getSettingWithName("flagAndSweepUIHintsOn");
						if (GameScreen.flagAndSweepUIHintsOn) {
							setting.setOption("true");
						} else if (!GameScreen.flagAndSweepUIHintsOn) {
							setting.setOption("false");
						}
						hsa.saveSetting(setting);
						glitzy(.35f, 33);

                    } else if (event.y > 60  && 
                               touchEventInBoundsRect(event, accelShadowOptionsButton.getX(), offsetY + accelShadowOptionsButton.getY(), 40, 40)) {
                        	// The four hardware-accelerometer toggles follow the same flip, store
                        	// and save pattern, each under a setting name equal to its GameScreen
                        	// field.
                        	GameScreen.accelShadowOn = !GameScreen.accelShadowOn;
                        	Setting setting = hsa.getSettingWithName("accelShadowOn");
                        	if (GameScreen.accelShadowOn) {
                        		setting.setOption("true");
                        	} else if (!GameScreen.accelShadowOn) {
                        		setting.setOption("false");
                        	}
                        	hsa.saveSetting(setting);
                        	glitzy(.35f, 33);

                    } else if (event.y > 60  && 
                               touchEventInBoundsRect(event, accelManualSwitchXYOptionsButton.getX(), offsetY + accelManualSwitchXYOptionsButton.getY(), 40, 40)) {
                        	GameScreen.accelManualSwitchXYAxis = !GameScreen.accelManualSwitchXYAxis;
                        	Setting setting = hsa.getSettingWithName("accelManualSwitchXYAxis");
                        	if (GameScreen.accelManualSwitchXYAxis) {
                        		setting.setOption("true");
                        	} else if (!GameScreen.accelManualSwitchXYAxis) {
                        		setting.setOption("false");
                        	}
                        	hsa.saveSetting(setting);
                        	glitzy(.35f, 33);

                    } else if (event.y > 60  && 
                               touchEventInBoundsRect(event, accelManualFlipXOptionsButton.getX(), offsetY + accelManualFlipXOptionsButton.getY(), 40, 40)) {
                        	GameScreen.accelManualFlipXAxis = !GameScreen.accelManualFlipXAxis;
                        	Setting setting = hsa.getSettingWithName("accelManualFlipXAxis");
                        	if (GameScreen.accelManualFlipXAxis) {
                        		setting.setOption("true");
                        	} else if (!GameScreen.accelManualFlipXAxis) {
                        		setting.setOption("false");
                        	}
                        	hsa.saveSetting(setting);
                        	glitzy(.35f, 33);

                    } else if (event.y > 60  && 
                               touchEventInBoundsRect(event, accelManualFlipYOptionsButton.getX(), offsetY + accelManualFlipYOptionsButton.getY(), 40, 40)) {
                        	GameScreen.accelManualFlipYAxis = !GameScreen.accelManualFlipYAxis;
                        	Setting setting = hsa.getSettingWithName("accelManualFlipYAxis");
                        	if (GameScreen.accelManualFlipYAxis) {
                        		setting.setOption("true");
                        	} else if (!GameScreen.accelManualFlipYAxis) {
                        		setting.setOption("false");
                        	}
                        	hsa.saveSetting(setting);
                        	glitzy(.35f, 33);

        			} else {
    					
    					// Each group loop tests every tile of its group against the same release
    					// and, on a hit, sets the static field, writes the matching word to the
    					// Setting, saves it and plays feedback.
    					for (int p=0; p< uiModeOptionsButton.length; p++) {
    						if (event.y > 60  && 
    							touchEventInBoundsRect(event, uiModeOptionsButton[p].getX(), offsetY + uiModeOptionsButton[p].getY(), 40, 40)) {
            					// Index maps to mode and stored word: 0 tilt, 1 drag, 2 touch, 3
            					// expert, 4 ask.
            					Setting setting = hsa.getSettingWithName("defaultUIMode");
    							switch (p) {
									case 0:
										HoverPointers.uiMode = UIMode.HOVERACCELUIMODE;
										setting.setOption("tilt");
										break;
									case 1:
										HoverPointers.uiMode = UIMode.HOVERSINGLEUIMODE;
										setting.setOption("drag");
										break;
									case 2:
										HoverPointers.uiMode = UIMode.TOUCHUIMODE;
										setting.setOption("touch");
										break;
									case 3:
										HoverPointers.uiMode = UIMode.EXPERTUIMODE;
										setting.setOption("expert");
										break;
									case 4:
										HoverPointers.uiMode = UIMode.ASK;
										setting.setOption("ask");
										break;
									default:
										HoverPointers.uiMode = UIMode.ASK;
										setting.setOption("ask");
										break;
								}
            					// Copied to the application object because present marks the
            					// chosen tile from hsa.defaultUIMode, not from
            					// HoverPointers.uiMode.
            					hsa.defaultUIMode = HoverPointers.uiMode;
            					hsa.saveSetting(setting);
            					glitzy(.35f, 33);
            				}
    					}
    					
    					for (int p=0; p< difficultyOptionsButton.length; p++) {
    						if (event.y > 60  && 
    							touchEventInBoundsRect(event, difficultyOptionsButton[p].getX(), offsetY + difficultyOptionsButton[p].getY(), 40, 40)) {
            					// Index maps to difficulty and stored word: 0 normal, 1 hard, 2
            					// tough, 3 insane, 4 ask.
            					Setting setting = hsa.getSettingWithName("defaultDifficulty");
            					switch (p) {
									case 0:
										MinePool.difficulty = MinePool.Difficulty.NORMAL;
										setting.setOption("normal");
										break;
									case 1:
										MinePool.difficulty = MinePool.Difficulty.HARD;
										setting.setOption("hard");
										break;
									case 2:
										MinePool.difficulty = MinePool.Difficulty.TOUGH;
										setting.setOption("tough");
										break;
									case 3:
										MinePool.difficulty = MinePool.Difficulty.INSANE;
										setting.setOption("insane");
										break;
									case 4:
										MinePool.difficulty = MinePool.Difficulty.ASK;
										setting.setOption("ask");
										break;
									default:
										MinePool.difficulty = MinePool.Difficulty.ASK;
										setting.setOption("ask");
										break;
								}
            					// As with the UI mode, present reads hsa.defaultDifficulty, so
            					// this copy is what moves the mine marker.
            					hsa.defaultDifficulty = MinePool.difficulty;
            					hsa.saveSetting(setting);
            					glitzy(.35f, 33);
            				}
    					}
    					
    					for (int p=0; p< horizontalOrVerticalOptionsButton.length; p++) {
    						if (event.y > 60  && 
    							touchEventInBoundsRect(event, horizontalOrVerticalOptionsButton[p].getX(), offsetY + horizontalOrVerticalOptionsButton[p].getY(), 40, 40)) {
            					// Index 0, the left Horizontal tile, stores false; index 1,
            					// Vertical, stores true.
            					Setting setting = hsa.getSettingWithName("splitControlVerticalOn");
            					switch (p) {
									case 0:
										GameScreen.splitControlVerticalOn = false;
										setting.setOption("false");
										break;
									case 1:
										GameScreen.splitControlVerticalOn = true;
										setting.setOption("true");
										break;
									default:
										GameScreen.splitControlVerticalOn = false;
										setting.setOption("false");
										break;
								}
            					hsa.saveSetting(setting);
            					glitzy(.35f, 33);
            				}
    					}
    					
    					for (int p=0; p< touchModeFlagOrSweepOptionsButton.length; p++) {
    						if (event.y > 60  && 
    							touchEventInBoundsRect(event, touchModeFlagOrSweepOptionsButton[p].getX(), offsetY + touchModeFlagOrSweepOptionsButton[p].getY(), 40, 40)) {
            					// Index 0, the left Sweep/Flag tile, sets touchDigFirstOn true and
            					// index 1, Flag/Sweep, sets it false; present marks one tile of
            					// the pair from this one flag.
            					Setting setting = hsa.getSettingWithName("touchDigFirstOn");
            					switch (p) {
									case 0:
										GameScreen.touchDigFirstOn = true;
										setting.setOption("true");
										break;
									case 1:
										GameScreen.touchDigFirstOn = false;
										setting.setOption("false");
										break;
									default:
										GameScreen.touchDigFirstOn = true;
										setting.setOption("true");
										break;
								}
            					hsa.saveSetting(setting);
            					glitzy(.35f, 33);
            				}
    					}

                        for (int p=0; p< expertModeStartTiltOptionsButton.length; p++) {
                            if (event.y > 60  && 
                                touchEventInBoundsRect(event, expertModeStartTiltOptionsButton[p].getX(), 
                                    offsetY + expertModeStartTiltOptionsButton[p].getY(), 40, 40)) {
                                // The left Tilt tile stores true and the right Drag tile stores
                                // false.
                                Setting setting = hsa.getSettingWithName("expertModeTiltFirstOn");
                                switch (p) {
                                    case 0:
                                        GameScreen.expertModeTiltFirstOn = true;
                                        setting.setOption("true");
                                        break;
                                    case 1:
                                        GameScreen.expertModeTiltFirstOn = false;
                                        setting.setOption("false");
                                        break;
                                    default:
                                        GameScreen.expertModeTiltFirstOn = false;
                                        setting.setOption("false");
                                        break;
                                }
                                hsa.saveSetting(setting);
                                glitzy(.35f, 33);
                            }
                        }
                    }
        		}
            }
            // Scroll tracking runs for every event not claimed by the exit label, including
            // touches on the hover pointer and taps that just toggled an option.
            if (!scrollingEventTerminated) {
	            if (event.type == TouchEvent.TOUCH_DOWN) {
	            	isMoving = false;
	                // A touch-down starts a possible drag; both the drag reference y and the fling
	                // start y are taken here.
	                scrollTouchY = event.y;
	                intertialTouchY = event.y;
	                scrollTouchTime = deltaTime;
	            } else if (event.type == TouchEvent.TOUCH_DRAGGED) {
	            	isMoving = true;
	                // Adds the finger movement since the last event: going from y 300 to 260
	                // lowers offsetY by 40 and moves the content up. The result is clamped to
	                // -maxOffset..0 before the reference y moves on.
	                offsetY += -scrollTouchY + event.y;
	                if (offsetY < -maxOffset) offsetY = -maxOffset;
	                else if (offsetY > 0) offsetY = 0;
	                scrollTouchY = event.y;
	            } else if (event.type == TouchEvent.TOUCH_UP) {
	            	if (isMoving) {
		                // Speed is positive when the finger moved up overall. A touch-down at y
		                // 400 and a release at y 200, 0.5 apart, give 400. A speed below 30 or a
		                // gap under 0.1 is set to 0, so a slow or brief drag does not fling.
		                inertialStartTime = deltaTime;
		                scrollInertialRate = (intertialTouchY - event.y)/(inertialStartTime-scrollTouchTime);
		                if (Math.abs(scrollInertialRate) < 30 || (inertialStartTime - scrollTouchTime < .1)) 
		            		scrollInertialRate = 0;
	            	}
            		isMoving = false;
	            }
            }
        }

        // Runs when the speed exceeds 1 and more than 0.02 has passed since the last step. offsetY
        // moves by speed times elapsed, then the speed keeps 84 percent, so a speed of 400 needs
        // 35 steps to reach 1 or less. Hitting either end stops the fling, and the stamp moves to
        // this frame.
        if (!scrollingEventTerminated && Math.abs(scrollInertialRate) > 1 && (deltaTime - inertialStartTime > .02)) {
        	offsetY = (int) (offsetY - scrollInertialRate * (deltaTime - inertialStartTime));
        	scrollInertialRate *= .84;
        	if (offsetY < -maxOffset) {
        		offsetY = -maxOffset;
        		scrollInertialRate = 0;
        	} else if (offsetY > 0) {
        		offsetY = 0;
        		scrollInertialRate = 0;
        	}
        	inertialStartTime = deltaTime;
        }
	}

	/**
	 * No alpha byte; present ORs it with pulseText, whose top byte supplies a pulsing alpha.
	 */
	private static int textColor = 0xfbdb57;
	/**
	 * Already fully opaque, so ORing it with pulseText leaves it at alpha 0xff and the pressed
	 * label does not pulse.
	 */
	private static int textColorHighlight = 0xff871945;

	/**
	 * Both pulse values have only their top byte set, so adding or ORing them into a color changes
	 * just its alpha.
	 */
	private static int pulseBackground = 0;
	private static int pulseText = 0;
	@Override
	public void present(float deltaTime) {

        // Drawing order matters: background image, tinted overlay, scrolled content, then the
        // fixed header and footer bands on top, so scrolled rows vanish beneath them.
        g.clear(backgroundColor);
        if (GameScreen.simpleBackgroundOn) {
        	g.drawPixmap(Assets.backgroundgamescreensimple, 0, 0, 0, 0, 799, 479);
		} else {
			g.drawPixmap(Assets.backgroundgamescreen, 0, 0, 0, 0, 799, 479);
		}
    	// The sine factor is truncated to an int k from 0 to 30 and shifted into the alpha byte,
    	// minus 0x20 there: k = 0 gives alpha 0xE0 after wrapping and k = 30 gives 0xFE.
    	pulseBackground = 0x1000000 * (int) (Math.abs(Math.sin(2 * deltaTime / Math.PI) * 30)) - 0x20000000;
        if (GameScreen.simpleBackgroundOn) {
        	// With the simple background a fixed translucent tint is used instead of the pulsing
        	// one.
        	g.getCanvas().drawColor(0xee0e3966); 
         } else {
        	g.getCanvas().drawColor(backgroundColor + pulseBackground); 
		}
        // Here k runs from 0 to 63, so the alpha byte, k minus 0x41 wrapped, swings between 0xBF
        // and 0xFE.
        pulseText = 0x1000000 * (int) (Math.abs(Math.sin(6 * deltaTime / Math.PI) * 255 / 4)) - 0x41000000;

    	//draw options text
        int mY = 65;
        
        paint.setTextSize(22);
        paint.setFakeBoldText(true);
        paint.setAntiAlias(true);
        paint.setColor(0xcccdb346);
        paint.setShadowLayer(3, 0, 2, 0xaa000000);
        
    	// mY walks down the page in content coordinates, and offsetY is added only at draw time.
    	g.drawPixmap(Assets.line, 0, offsetY + mY);
    	
        mY += 45;
        
        paint.setTextSize(28);
        paint.setTextAlign(Align.CENTER);
        paint.setTypeface(Assets.font1);
        g.getCanvas().drawText("GENERAL OPTiONS", 400, mY + offsetY, paint);
        drawFlags(mY, offsetY);
        
		paint.setTextSize(22);

    	mY += 8;
        g.drawPixmap(Assets.line, 0, offsetY + mY);

    	mY += 35;
        paint.setTextAlign(Align.LEFT);
        paint.setTypeface(Assets.font2);
        g.getCanvas().drawText("USER INTERFACE:", 10, mY+ offsetY, paint);
        
        mY += 40;
        paint.setTextAlign(Align.RIGHT);
        paint.setTypeface(Assets.font2);
        g.getCanvas().drawText("Tilt Mode", 230, mY + offsetY, paint);
        // Tile rows use literal y values equal to mY at that point (65+45+8+35+40 = 193), so
        // changing any spacing step also means changing those literals in both the draw and the
        // button update calls. The tile top sits 30 above the label baseline, and the glow is
        // drawn 40 left and 40 up from it.
        g.drawPixmap(Assets.tile, 240, 193 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 240 - 40, 193 + offsetY - 30 - 40);
        // A mine drawn on a tile marks the currently selected choice.
        if (hsa.defaultUIMode.equals(UIMode.HOVERACCELUIMODE)) {
            g.drawPixmap(Assets.mine, 240, 193 + offsetY - 30);
        }
        // The button gets the unscrolled position; update adds offsetY when testing, so the
        // position stays valid while scrolling.
        uiModeOptionsButton[0].update(240, 193 - 30);
        
        g.getCanvas().drawText("Drag Mode", 470, mY + offsetY, paint);
        g.drawPixmap(Assets.tile, 480, 193 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 480 - 40, 193 + offsetY - 30 - 40);
        if (hsa.defaultUIMode.equals(UIMode.HOVERSINGLEUIMODE)) {
            g.drawPixmap(Assets.mine, 480, 193 + offsetY - 30);
        }
        uiModeOptionsButton[1].update(480, 193 - 30);
        
        g.getCanvas().drawText("Touch Mode", 710, mY + offsetY, paint);
        g.drawPixmap(Assets.tile, 720, 193 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 720 - 40, 193 + offsetY - 30 - 40);
        if (hsa.defaultUIMode.equals(UIMode.TOUCHUIMODE)) {
            g.drawPixmap(Assets.mine, 720, 193 + offsetY - 30);
        }
        uiModeOptionsButton[2].update(720, 193 - 30);
        
        mY += 45;
        
        g.getCanvas().drawText("Expert Mode", 230, mY + offsetY, paint);
        g.drawPixmap(Assets.tile, 240, 238 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 240 - 40, 238 + offsetY - 30 - 40);
        if (hsa.defaultUIMode.equals(UIMode.EXPERTUIMODE)) {
            g.drawPixmap(Assets.mine, 240, 238 + offsetY - 30);
        }
        uiModeOptionsButton[3].update(240, 238 - 30);
        
        g.getCanvas().drawText("Ask Each Time", 470, mY + offsetY, paint);
        g.drawPixmap(Assets.tile, 480, 238 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 480 - 40, 238 + offsetY - 30 - 40);
        if (hsa.defaultUIMode.equals(UIMode.ASK)) {
            g.drawPixmap(Assets.mine, 480, 238 + offsetY - 30);
        }
        uiModeOptionsButton[4].update(480, 238 - 30);

        mY += 10;
        g.drawPixmap(Assets.linethin, 0, offsetY + mY);

    	mY += 35;
        paint.setTextAlign(Align.LEFT);
        paint.setTypeface(Assets.font2);
        g.getCanvas().drawText("DIFFICULTY LEVEL:", 10, mY+ offsetY, paint);
        
        mY += 40;
        paint.setTextAlign(Align.RIGHT);
        paint.setTypeface(Assets.font2);
        g.getCanvas().drawText("Normal", 230, mY + offsetY, paint);
        g.drawPixmap(Assets.tile, 240, 323 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 240 - 40, 323 + offsetY - 30 - 40);
        if (hsa.defaultDifficulty.equals(Difficulty.NORMAL)) {
            g.drawPixmap(Assets.mine, 240, 323 + offsetY - 30);
        }
        difficultyOptionsButton[0].update(240, 323 - 30);
        
        g.getCanvas().drawText("Hard", 470, mY + offsetY, paint);
        g.drawPixmap(Assets.tile, 480, 323 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 480 - 40, 323 + offsetY - 30 - 40);
        if (hsa.defaultDifficulty.equals(Difficulty.HARD)) {
            g.drawPixmap(Assets.mine, 480, 323 + offsetY - 30);
        }
        difficultyOptionsButton[1].update(480, 323 - 30);
        
        g.getCanvas().drawText("Tough", 710, mY + offsetY, paint);
        g.drawPixmap(Assets.tile, 720, 323 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 720 - 40, 323 + offsetY - 30 - 40);
        if (hsa.defaultDifficulty.equals(Difficulty.TOUGH)) {
            g.drawPixmap(Assets.mine, 720, 323 + offsetY - 30);
        }
        difficultyOptionsButton[2].update(720, 323 - 30);

        mY += 45;
        
        g.getCanvas().drawText("Insane", 230, mY + offsetY, paint);
        g.drawPixmap(Assets.tile, 240, 368 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 240 - 40, 368 + offsetY - 30 - 40);
        if (hsa.defaultDifficulty.equals(Difficulty.INSANE)) {
            g.drawPixmap(Assets.mine, 240, 368 + offsetY - 30);
        }
        difficultyOptionsButton[3].update(240, 368 - 30);

        g.getCanvas().drawText("Ask Each Time", 470, mY + offsetY, paint);
        g.drawPixmap(Assets.tile, 480, 368 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 480 - 40, 368 + offsetY - 30 - 40);
        if (hsa.defaultDifficulty.equals(Difficulty.ASK)) {
            g.drawPixmap(Assets.mine, 480, 368 + offsetY - 30);
        }
        difficultyOptionsButton[4].update(480, 368 - 30);

    	mY += 10;
        g.drawPixmap(Assets.linethin, 0, offsetY + mY);

        mY += 45;
        
        paint.setTextAlign(Align.RIGHT);
        paint.setTypeface(Assets.font2);
        // Two-column rows put right-aligned labels ending at x 190 and 590, with their tiles just
        // right of them at 200 and 600.
        g.getCanvas().drawText("SOUNDS:", 190, mY+ offsetY, paint);
        g.getCanvas().drawText("EXPLOSIONS:", 590, mY+ offsetY, paint);
        mY += 35;
        g.drawPixmap(Assets.tile, 200, 458 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 200 - 40, 458 + offsetY - 30 - 40);
        if (GameScreen.soundOn) {
        	g.drawPixmap(Assets.mine, 200, 458 + offsetY - 30);
        }
        soundOptionsButton.update(200, 458 - 30);
        g.drawPixmap(Assets.tile, 600, 458 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 600 - 40, 458 + offsetY - 30 - 40);
        if (GameScreen.explosionsOn) {
        	g.drawPixmap(Assets.mine, 600, 458 + offsetY - 30);
        }
        explosionsOptionsButton.update(600, 458 - 30);

        mY += 45;
        
        paint.setTextAlign(Align.RIGHT);
        paint.setTypeface(Assets.font2);
        g.getCanvas().drawText("VIBRATIONS:", 190, mY+ offsetY, paint);
        g.getCanvas().drawText("SIMPLE BACKGROUND:", 590, mY+ offsetY, paint);
        mY += 35;
        g.drawPixmap(Assets.tile, 200, 538 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 200 - 40, 538 + offsetY - 30 - 40);
        if (GameScreen.vibratorOn) {
        	g.drawPixmap(Assets.mine, 200, 538 + offsetY - 30);
        }
        vibrateOptionsButton.update(200, 538 - 30);
        g.drawPixmap(Assets.tile, 600, 538 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 600 - 40, 538 + offsetY - 30 - 40);
        if (GameScreen.simpleBackgroundOn) {
        	g.drawPixmap(Assets.mine, 600, 538 + offsetY - 30);
        }
        simpleBackgroundOptionsButton.update(600, 538 - 30);
        
    	mY += 10;
        g.drawPixmap(Assets.line, 0, offsetY + mY);
    	
        mY += 45;
        
        paint.setTextSize(28);
        paint.setTextAlign(Align.CENTER);
        paint.setTypeface(Assets.font1);
        g.getCanvas().drawText("TOUCH MODE OPTiONS", 400, mY + offsetY, paint);
        drawFlags(mY, offsetY);
        
        paint.setTypeface(Assets.font1);
		paint.setTextSize(22);
        
    	mY += 8;
        g.drawPixmap(Assets.line, 0, offsetY + mY);

    	mY += 35;
        paint.setTextAlign(Align.LEFT);
        paint.setTypeface(Assets.font2);
        g.getCanvas().drawText("DEFAULT SHORT PRESS AND LONG PRESS ACTIONS:", 10, mY+ offsetY, paint);
        mY += 40;
        paint.setTextAlign(Align.RIGHT);
        paint.setTypeface(Assets.font2);
        g.getCanvas().drawText("Sweep/Flag", 230, mY + offsetY, paint);
        g.drawPixmap(Assets.tile, 240, 676 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 240 - 40, 676 + offsetY - 30 - 40);
        // Both tiles read the same flag, so exactly one of the pair shows a mine.
        if (GameScreen.touchDigFirstOn) {
            g.drawPixmap(Assets.mine, 240, 676 + offsetY - 30);
        }
        touchModeFlagOrSweepOptionsButton[0].update(240, 676 - 30);
        g.getCanvas().drawText("Flag/Sweep", 470, mY + offsetY, paint);
        g.drawPixmap(Assets.tile, 480, 676 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 480 - 40, 676 + offsetY - 30 - 40);
        if (!GameScreen.touchDigFirstOn) {
            g.drawPixmap(Assets.mine, 480, 676 + offsetY - 30);
        }
        touchModeFlagOrSweepOptionsButton[1].update(480, 676 - 30);
        
        mY += 10;
        g.drawPixmap(Assets.line, 0, offsetY + mY);
    	
        mY += 45;
        
        paint.setTextSize(28);
        paint.setTextAlign(Align.CENTER);
        paint.setTypeface(Assets.font1);
        g.getCanvas().drawText("TILT & EXPERT MODE OPTiONS", 400, mY + offsetY, paint);
        drawFlags(mY, offsetY);
        
        paint.setTypeface(Assets.font2);
		paint.setTextSize(22);
		
    	mY += 8;
        g.drawPixmap(Assets.line, 0, offsetY + mY);

    	mY += 35;
        paint.setTextAlign(Align.LEFT);
        paint.setTypeface(Assets.font2);
        g.getCanvas().drawText("DIVIDE SCREEN FOR FLAG/SWEEP BUTTONS:", 10, mY+ offsetY, paint);
        mY += 40;
        paint.setTextAlign(Align.RIGHT);
        paint.setTypeface(Assets.font2);
        g.getCanvas().drawText("Horizontal", 230, mY + offsetY, paint);
        g.drawPixmap(Assets.tile, 240, 814 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 240 - 40, 814 + offsetY - 30 - 40);
        // Same pairing as above: the left tile shows when the flag is false and the right tile
        // when it is true.
        if (!GameScreen.splitControlVerticalOn) {
            g.drawPixmap(Assets.mine, 240, 814 + offsetY - 30);
        }
        horizontalOrVerticalOptionsButton[0].update(240, 814 - 30);
        g.getCanvas().drawText("Vertical", 470, mY + offsetY, paint);
        g.drawPixmap(Assets.tile, 480, 814 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 480 - 40, 814 + offsetY - 30 - 40);
        if (GameScreen.splitControlVerticalOn) {
            g.drawPixmap(Assets.mine, 480, 814 + offsetY - 30);
        }
        horizontalOrVerticalOptionsButton[1].update(480, 814 - 30);
        
        mY += 10;
        g.drawPixmap(Assets.linethin, 0, offsetY + mY);

        mY += 45;

        paint.setTextAlign(Align.RIGHT);
        paint.setTypeface(Assets.font2);
        g.getCanvas().drawText("HOVERPOINTER RECALIBRATION WARNING:", 590, mY+ offsetY, paint);
        mY += 35;
        g.drawPixmap(Assets.tile, 600, 904 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 600 - 40, 904 + offsetY - 30 - 40);
        if (GameScreen.recalibrationWarnOn) {
        	g.drawPixmap(Assets.mine, 600, 904 + offsetY - 30);
        }
        recalibrationOptionsButton.update(600, 904 - 30); 
        mY += 45;
        
        paint.setTextAlign(Align.RIGHT);
        paint.setTypeface(Assets.font2);
        g.getCanvas().drawText("SHOW FLAG/SWEEP SPLIT SCREEN LABELS:", 590, mY+ offsetY, paint);
        mY += 35;
        g.drawPixmap(Assets.tile, 600, 984 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 600 - 40, 984 + offsetY - 30 - 40);
        if (GameScreen.flagAndSweepUIHintsOn) {
        	g.drawPixmap(Assets.mine, 600, 984 + offsetY - 30);
        }
        showFlagOrSweepOptionsButton.update(600, 984 - 30);
        
        mY += 10;
        g.drawPixmap(Assets.line, 0, offsetY + mY);

        mY += 45;
        
        paint.setTextSize(28);
        paint.setTextAlign(Align.CENTER);
        paint.setTypeface(Assets.font1);
        g.getCanvas().drawText("EXPERT MODE ONLY OPTiONS", 400, mY + offsetY, paint);
        drawFlags(mY, offsetY);
		paint.setTextSize(22);

    	mY += 8;
        g.drawPixmap(Assets.line, 0, offsetY + mY);
        
    	mY += 35;
        paint.setTextAlign(Align.LEFT);
        paint.setTypeface(Assets.font2);
        g.getCanvas().drawText("START IN TILT OR DRAG MODE:", 10, mY+ offsetY, paint);
        mY += 40;
        paint.setTextAlign(Align.RIGHT);
        paint.setTypeface(Assets.font2);
        g.getCanvas().drawText("Tilt", 230, mY + offsetY, paint);
        g.drawPixmap(Assets.tile, 240, 1122 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 240 - 40, 1122 + offsetY - 30 - 40);
        if (GameScreen.expertModeTiltFirstOn) {
            g.drawPixmap(Assets.mine, 240, 1122 + offsetY - 30);
        }
        expertModeStartTiltOptionsButton[0].update(240, 1122 - 30);
        g.getCanvas().drawText("Drag", 470, mY + offsetY, paint);
        g.drawPixmap(Assets.tile, 480, 1122 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 480 - 40, 1122 + offsetY - 30 - 40);
        if (!GameScreen.expertModeTiltFirstOn) {
            g.drawPixmap(Assets.mine, 480, 1122 + offsetY - 30);
        }
        expertModeStartTiltOptionsButton[1].update(480, 1122 - 30);
        
        mY += 10;
        g.drawPixmap(Assets.line, 0, offsetY + mY);

        mY += 45;
        
        paint.setTextSize(28);
        paint.setTextAlign(Align.CENTER);
        paint.setTypeface(Assets.font1);
        g.getCanvas().drawText("HW ACCELEROMETER OPTiONS", 400, mY + offsetY, paint);
        drawFlags(mY, offsetY);
        paint.setTextSize(22);

        mY += 8;
        g.drawPixmap(Assets.line, 0, offsetY + mY);

        mY += 35;
        
        paint.setTextAlign(Align.RIGHT);
        paint.setTypeface(Assets.font2);
        g.getCanvas().drawText("ACCELEROMETER 3D EFFECTS:", 590, mY+ offsetY, paint);
        // Only 10 is added here instead of 35, so the tile top at content y 1200 sits 20 above the
        // label baseline at 1220.
        mY += 10;

        g.drawPixmap(Assets.tile, 600, 1230 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 600 - 40, 1230 + offsetY - 30 - 40);
        if (GameScreen.accelShadowOn) {
            g.drawPixmap(Assets.mine, 600, 1230 + offsetY - 30);
        }
        accelShadowOptionsButton.update(600, 1230 - 30);
        
        mY += 45;
        
        paint.setTextAlign(Align.RIGHT);
        paint.setTypeface(Assets.font2);
        g.getCanvas().drawText("SWAP HW ACCELEROMETER X AND Y AXIS:", 590, mY+ offsetY, paint);
        // The note line adds 25 and the step after it adds 10, which puts this tile's literal at
        // 1310 (1230 + 45 + 25 + 10).
        mY += 25;
        g.getCanvas().drawText("(FOR MISBEHAVING DEVICES, I.E. THE COBY KYROS)", 590, mY+ offsetY, paint);
        mY += 10;

        g.drawPixmap(Assets.tile, 600, 1310 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 600 - 40, 1310 + offsetY - 30 - 40);
        if (GameScreen.accelManualSwitchXYAxis) {
            g.drawPixmap(Assets.mine, 600, 1310 + offsetY - 30);
        }
        accelManualSwitchXYOptionsButton.update(600, 1310 - 30);
        
        mY += 45;
        
        paint.setTextAlign(Align.RIGHT);
        paint.setTypeface(Assets.font2);
        g.getCanvas().drawText("FLIP ACCELEROMETER HW X AXIS:", 590, mY+ offsetY, paint);
        mY += 35;

        g.drawPixmap(Assets.tile, 600, 1390 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 600 - 40, 1390 + offsetY - 30 - 40);
        if (GameScreen.accelManualFlipXAxis) {
            g.drawPixmap(Assets.mine, 600, 1390 + offsetY - 30);
        }
        accelManualFlipXOptionsButton.update(600, 1390 - 30);
        
        mY += 45;
        
        paint.setTextAlign(Align.RIGHT);
        paint.setTypeface(Assets.font2);
        g.getCanvas().drawText("FLIP ACCELEROMETER HW Y AXIS:", 590, mY+ offsetY, paint);
        mY += 35;

        g.drawPixmap(Assets.tile, 600, 1470 + offsetY - 30);
        g.drawPixmap(Assets.tileglowoption, 600 - 40, 1470 + offsetY - 30 - 40);
        if (GameScreen.accelManualFlipYAxis) {
            g.drawPixmap(Assets.mine, 600, 1470 + offsetY - 30);
        }
        accelManualFlipYOptionsButton.update(600, 1470 - 30);
        
    	mY += 10;
        g.drawPixmap(Assets.line, 0, offsetY + mY);

        //draw side options button and title lines
		maxOffset = 1040;
        
        // The header band ends at y 60, matching the event.y > 60 test in update, and the footer
        // band covers 450 to 480; a 10-wide black outline is drawn first inside the header area.
        g.setPaintStrokeWidth(10);
        g.drawRect(8, 8, 800-9, 55-4, 0xff000000, Style.STROKE);
        g.drawRect(0, 0, 800, 60, 0xee0e3966, Style.FILL_AND_STROKE);
        g.drawRect(0, 450, 800, 30, 0xee0e3966, Style.FILL_AND_STROKE);

        //draw title background
        g.drawPixmap(Assets.hoversweeperoptionstitle, -2, 3);
        
		//draw exit button
        paint.setTextSize(34);
        paint.setTextAlign(Align.CENTER);
        paint.setTypeface(Assets.font1);
        paint.setFakeBoldText(true);
        paint.setAntiAlias(true);
        paint.setShadowLayer(6, -2, 5, 0xaa000000);
    	
        paint.setColor(0xfffbdb57);
        paint.setColor(pulseText);
        // Drawn first, 3 left of and 3 below the main label, in pulseText alone (black with a
        // pulsing alpha), so it reads as a shadow under the label.
        g.getCanvas().drawText("exit", 800-53, 48, paint);
        
        // Uses the highlight color while the label is pressed, otherwise the pulsing text color.
        if (onExitButton == false) {                     
	        paint.setColor(textColor | pulseText);         
	        g.getCanvas().drawText("exit", 800-50, 45, paint);
        } else {                                         
	        paint.setColor(textColorHighlight | pulseText);
	        g.getCanvas().drawText("exit", 800-50, 45, paint);
        }
        
        paint.setTextSize(24);
        paint.setTextAlign(Align.CENTER);
        paint.setTypeface(Assets.font1);
        paint.setFakeBoldText(true);
        paint.setAntiAlias(true);
        paint.setShadowLayer(4, 0, -2, 0xaa000000);
        paint.setColor(0xfffbdb57 | pulseText);
        g.getCanvas().drawText("swipe up/down for more OPTiONS", 800/2, 480-4, paint);
        
        // The thin black lines at y 62 and 449 edge the two fixed bands.
        g.setPaintStrokeWidth(3);
        g.drawLine(0, 62, 800, 62, 0xff000000);
        g.drawLine(0, 449, 800, 449, 0xff000000);
        
	}

	/**
	 * Draws the banner flags beside a section title, 30 above its baseline, one at x 5 and one 75
	 * in from the right edge.
	 */
	private void drawFlags(int mY, int offsetY) {
        g.drawPixmap(    Assets.flagleft,    5, mY + offsetY - 30);
        g.drawPixmap(    Assets.flagright, 800-75, mY + offsetY - 30);
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
	
	}

	@Override
	public void dispose() {
		
	}
	
	/**
	 * All four bounds are strict, which trims one pixel from each side: a 40 by 40 box at (200,
	 * 100) accepts x 201 to 238 and y 101 to 138.
	 */
	private boolean touchEventInBoundsRect(TouchEvent e, int rectX, int rectY, 
			int rectWidth, int rectHeight) {
		
		return e.x > rectX && e.y > rectY && 
		          e.x < (rectX + rectWidth - 1) &&
		          e.y < (rectY + rectHeight - 1);
	}
	
    /**
     * Hover pointer positions copied at the start of each update.
     */
    private int[] xBoxPos;
	private int[] yBoxPos;
    
    /**
     * Plays the marking sound at the given volume and vibrates for vibrateLength milliseconds. A
     * vibration already running is cancelled first, so quick taps do not queue up pulses. Any
     * exception from either is dropped.
     */
    private void glitzy(float volume, long vibrateLength) {
        try {
            if (GameScreen.soundOn) Assets.marking.play(volume);
            if (GameScreen.vibratorOn) {
                AndroidGame.vibrator.cancel();
                AndroidGame.vibrator.vibrate(vibrateLength);
            }
        } catch (Exception e) { }
    }
    
    /**
     * Stores only the last position that present gave it; it draws nothing, and update does the
     * hit-testing with a 40 by 40 box through touchEventInBoundsRect.
     */
    private class OptionsButton {
    	
    	OptionsButton() { 
    		
    	}
    	
    	private int mX = 0;
    	private int mY = 0;
    	
    	void update(int x, int y) {
    		mX = x;
    		mY = y;
    	}
    	
    	int getX() {
    		return mX;
    	}
    	
    	int getY() {
    		return mY;
    	}
    	
    }
}
