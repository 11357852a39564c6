/*
 * Runs the interactive tutorial as a nine-stage screen, where the single visible entry of the
 * bubble array marks the current stage. Each gotoStageN method switches the shared hover-pointer
 * input mode and its drag and symbol flags, resets the demo tile, and hides the neighbouring
 * bubbles so that only stage N's bubble stays visible. update reads the frame's key and touch
 * events, applies the stage's dig or flag rules to a single demo tile, feeds the accelerometer and
 * touches to the hover pointers, and moves between stages on taps of the previous and next labels.
 * present then draws the labels, the visible stage's bubble text and demo graphics, and the hover
 * pointer either under or over the bubble depending on hoverOnTop. Leaving goes back to the main
 * menu, or on a first run starts a normal game in tilt mode.
 */
package net.syvator.android.hoversweeper;

import android.graphics.Paint;
import android.view.KeyEvent;

import java.util.List;

import net.syvator.android.framework.Game;
import net.syvator.android.framework.Graphics;
import net.syvator.android.framework.Input;
import net.syvator.android.framework.Screen;
import net.syvator.android.implementation.AndroidGame;
import net.syvator.android.implementation.AndroidGraphics;

/**
 * Every branch in update and present checks bubbleText[0] through bubbleText[8] in index order, so
 * the first visible bubble decides which stage's rules run and what gets drawn.
 */
public class HelpScreen extends Screen {
	static int backgroundColor = 0x000e3966;
	private static Paint paint;
	private Game game;
	private Graphics g;
	private AndroidGraphics ag;
    /**
     * The alpha byte is zero, so OR-ing this value with pulseText keeps the pulsing alpha and adds
     * only the RGB part.
     */
    private static int textColor =  0x00fbdb57;
    /**
     * The alpha byte is already 0xff, so OR-ing with pulseText always gives a fully opaque
     * highlight.
     */
    private static int textColorHighlight =  0xff871945;

    /**
     * These three flags are recomputed for each touch event in update and only read in present,
     * where they choose between the plain and highlight label colour.
     */
    private HoverPointers hoverPointers;
    private boolean onExitButton = false;
    private boolean onNextButton = false;
    private boolean onPreviousButton = false;
    /**
     * Per-frame copies of each hover pointer's position, taken in update and passed to
     * drawYellowSquare in present. The arrays have length one, so only hoverPointer[0] is copied.
     */
    private int[] xBoxPos;
    private int[] yBoxPos;
    /**
     * The visibility flags of these nine bubbles hold the stage state. No other field records the
     * current stage.
     */
    private BubbleText[] bubbleText;
    /**
     * When false, present draws the hover pointer early so the bubble covers it. When true, and
     * the mode is not touch, it is drawn last, on top of everything.
     */
    private boolean hoverOnTop = false;

    /**
     * Stage 0, the welcome page. Touch mode with doNotProcessAllTouchEvents set. Only
     * bubbleText[1] is hidden, because the only way to reach this stage again is the previous
     * label from stage 1.
     */
    private void gotoStage0(){
    	HoverPointers.uiMode = HoverPointers.UIMode.TOUCHUIMODE;
		hoverPointers.doNotProcessAllTouchEvents = true;
    	hoverPointers.drawSymbolsBoolean = false;
		hoverPointers.hoverPointer[0].drawSymbolsBoolean = false;
    	hoverOnTop = false;
        actionPerformedOnMineTileTime = 0;
	   	bubbleText[0].visible = true;
	   	bubbleText[1].visible = false;
    }
    
    /**
     * Stage 1, the tilt introduction. Accelerometer mode, with all touch events passed through.
     * hoverOnTop starts false here, and update and the MENU key may change it while this stage is
     * shown.
     */
    private void gotoStage1(){
    	HoverPointers.uiMode = HoverPointers.UIMode.HOVERACCELUIMODE;
		hoverPointers.doNotProcessAllTouchEvents = false;
    	hoverPointers.drawSymbolsBoolean = false;
		hoverPointers.hoverPointer[0].drawSymbolsBoolean = false;
    	hoverOnTop = false;
        actionPerformedOnMineTileTime = 0;
	   	bubbleText[0].visible = false;
	   	bubbleText[1].visible = true;
	   	bubbleText[2].visible = false;
    }
    
    /**
     * Stage 2, drag introduction. In single hover mode the pointer is moved by touch, and
     * hoverOnTop is forced true so the pointer is drawn above the bubble.
     */
    private void gotoStage2(){
    	HoverPointers.uiMode = HoverPointers.UIMode.HOVERSINGLEUIMODE;
		hoverPointers.doNotProcessAllTouchEvents = false;
    	hoverPointers.drawSymbolsBoolean = false;
		hoverPointers.hoverPointer[0].drawSymbolsBoolean = false;
    	hoverOnTop = true;
        actionPerformedOnMineTileTime = 0;
	   	bubbleText[1].visible = false;
	   	bubbleText[2].visible = true;
	   	bubbleText[3].visible = false;
    }
    
    /**
     * Stage 3, the static number demo board. This is touch mode again, and hoverOnTop is left as
     * stage 2 or 4 set it.
     */
    private void gotoStage3(){
    	HoverPointers.uiMode = HoverPointers.UIMode.TOUCHUIMODE;
		hoverPointers.doNotProcessAllTouchEvents = true;
    	hoverPointers.drawSymbolsBoolean = false;
		hoverPointers.hoverPointer[0].drawSymbolsBoolean = false;
        actionPerformedOnMineTileTime = 0;
	   	bubbleText[2].visible = false;
	   	bubbleText[3].visible = true;
	   	bubbleText[4].visible = false;
    }
    
    /**
     * Stage 4, touch dig and flag. A new demo tile is built on every entry. Stages 5 to 8 and
     * their update and present branches call methods on mt, so this method must run before any of
     * them. Forward navigation moves one stage at a time from stage 0, so it always passes through
     * here first.
     */
    private void gotoStage4(){
    	HoverPointers.uiMode = HoverPointers.UIMode.TOUCHUIMODE;		
		hoverPointers.doNotProcessAllTouchEvents = true;
    	hoverPointers.drawSymbolsBoolean = false;
		hoverPointers.hoverPointer[0].drawSymbolsBoolean = false;
        actionPerformedOnMineTileTime = 0;
	   	bubbleText[3].visible = false;
	   	bubbleText[4].visible = true;
	   	bubbleText[5].visible = false;
	   	mt = new MineTile(3, 4, false);
	   	mt.setCovered(true);
	   	mt.setFlagged(false);
    }
    
    /**
     * Stage 5, drag mode. Dragging is enabled and the dig and flag symbols are drawn on the
     * pointer, so the isOnDigButton and isOnFlagButton checks in update have visible targets.
     */
    private void gotoStage5(){
    	HoverPointers.uiMode = HoverPointers.UIMode.HOVERSINGLEUIMODE;
		hoverPointers.doNotProcessAllTouchEvents = false;
		hoverPointers.hoverPointer[0].canDrag = true;
    	hoverPointers.drawSymbolsBoolean = true;
		hoverPointers.hoverPointer[0].drawSymbolsBoolean = true;
		hoverPointers.hoverPointer[0].enableDrag();
	   	mt.setCovered(true);
	   	mt.setFlagged(false);
        actionPerformedOnMineTileTime = 0;
	   	bubbleText[4].visible = false;
	   	bubbleText[5].visible = true;
	   	bubbleText[6].visible = false;
    }
    
    /**
     * Stage 6, tilt mode. Dragging and symbols are turned off, so the pointer moves only by
     * accelerometer, and the screen halves act as the flag and sweep buttons.
     */
    private void gotoStage6(){
    	HoverPointers.uiMode = HoverPointers.UIMode.HOVERACCELUIMODE;
		hoverPointers.doNotProcessAllTouchEvents = false;
	   	hoverPointers.hoverPointer[0].canDrag = false;
    	hoverPointers.drawSymbolsBoolean = false;
	   	hoverPointers.hoverPointer[0].drawSymbolsBoolean = false;
    	hoverPointers.hoverPointer[0].disableDrag();
	   	mt.setCovered(true);
	   	mt.setFlagged(false);
        actionPerformedOnMineTileTime = 0;
	   	bubbleText[5].visible = false;
	   	bubbleText[6].visible = true;
	   	bubbleText[7].visible = false;
    }
    
    /**
     * Stage 7, expert mode. canDrag is set true but disableDrag is also called, and the pointer
     * symbols are shown. update lets touches on the pointer use its buttons and touches elsewhere
     * use the screen halves.
     */
    private void gotoStage7(){
    	HoverPointers.uiMode = HoverPointers.UIMode.EXPERTUIMODE;
		hoverPointers.doNotProcessAllTouchEvents = false;
    	hoverPointers.hoverPointer[0].canDrag = true;
    	hoverPointers.drawSymbolsBoolean = true;
		hoverPointers.hoverPointer[0].drawSymbolsBoolean = true;
    	hoverPointers.hoverPointer[0].disableDrag();
	   	mt.setCovered(true);
	   	mt.setFlagged(false);
        actionPerformedOnMineTileTime = 0;
	   	bubbleText[6].visible = false;
	   	bubbleText[7].visible = true;
	   	bubbleText[8].visible = false;
    }
    
    /**
     * Stage 8, the closing page. It resets the tile and returns to touch mode but leaves the
     * pointer's drag and symbol flags as stage 7 set them.
     */
    private void gotoStage8(){
    	HoverPointers.uiMode = HoverPointers.UIMode.TOUCHUIMODE;
		hoverPointers.doNotProcessAllTouchEvents = true;
	   	mt.setCovered(true);
	   	mt.setFlagged(false);
        actionPerformedOnMineTileTime = 0;
	   	bubbleText[7].visible = false;
	   	bubbleText[8].visible = true;
    }
        
	/**
	 * Builds the hover pointers and all nine bubbles once, then enters stage 0. Every stage method
	 * relies on hoverPointers and bubbleText, so both must exist before gotoStage0 is called.
	 */
	public HelpScreen(Game game) {
		super(game);
		this.game = game;
		
		// g and ag hold the same graphics object, the second cast to AndroidGraphics for its
		// shadow-layer methods.
		g = game.getGraphics();
		ag = (AndroidGraphics) game.getGraphics();
		AndroidGame.showAdMob  = false;
		
        // The pointers start in expert mode, but gotoStage0 below switches the shared static
        // uiMode to touch before the first frame.
        hoverPointers = new HoverPointers(game, 1, HoverPointers.UIMode.EXPERTUIMODE, false, false, 380, 260);
		
		xBoxPos = new int[1];
		yBoxPos = new int[1];
		
		paint = new Paint();
		
		// Indices 0 to 8 match gotoStage0 to gotoStage8. The gotoStage methods index neighbours up
		// to n+1, so the array length must stay 9.
		bubbleText = new BubbleText[9];
				
		bubbleText[0] = new BubbleText(game, 236, 400, 290, 90, 476, 360, false);
		bubbleText[1] = new BubbleText(game, 236, 400, 290, 70, 460, 390, false);
		bubbleText[2] = new BubbleText(game, 236, 400, 280, 170, 500, 240, false);
		bubbleText[3] = new BubbleText(game, 236, 408, 280, 340, 500, 120, false);
		bubbleText[4] = new BubbleText(game, 236, 400, 290, 120, 476, 330, false);
		bubbleText[5] = new BubbleText(game, 236, 400, 290, 90, 500, 360, false);
		bubbleText[6] = new BubbleText(game, 236, 400, 290, 90, 500, 360, false);
		bubbleText[7] = new BubbleText(game, 236, 400, 290, 140, 500, 300, false);
		bubbleText[8] = new BubbleText(game, 236, 320, 181, 90, 440, 180, false);
		
        gotoStage0();
        
	}

	/**
	 * Zero means no press is being timed on the demo tile. A TOUCH_DRAGGED event onto the tile
	 * starts timing only while this is zero.
	 */
	private float startTouchTime;
    /**
     * Stamped with the frame value whenever the demo tile is dug or flagged, and cleared by every
     * gotoStage method and by the timed reset in update.
     */
    private float actionPerformedOnMineTileTime;
    MineTile mt;
    /**
     * Presses of at most 0.55 dig and longer presses flag. The glow in present uses the same limit
     * to choose the dig or flag highlight.
     */
    private static final float LONG_PRESS_TIME = .55f;
	private static int pulseText;
    /**
     * True while a finger is on the demo tile in stage 4. It is cleared on release or when an
     * event lands outside the tile.
     */
    private boolean mineBeingTouched = false;
    private float lastMineTileTouchTime = 0.0f;
    /**
     * Makes the flag-glow vibration fire once per press. It is reset on touch-down, on release and
     * when the finger leaves the tile.
     */
    private boolean hasDigToFlagVibratedBoolean = false;
    private float adjustedTextSize;
    /**
     * Scratch widths reused by present to centre the header and to place words after a measured
     * prefix on the same baseline.
     */
    private int measure0 =0;
    private int measure1;
    private int measure2 =0;
    
	@Override
	public void update(float deltaTime) {
		// Both lists are read once at the top. Every loop below works on these two snapshots.
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
    	List<Input.KeyEvent> keyEvents = game.getInput().getKeyEvents();
        int touchEventLength = touchEvents.size();
        int keyEventsLength = keyEvents.size();

        // This per-stage block runs before any input of the frame is looked at, so its resets and
        // drag flags apply to the touches handled below.
        if(bubbleText[1].visible){
        	hoverPointers.hoverPointer[0].disableDrag();
        	hoverPointers.hoverPointer[0].canDrag = false;
        	// The nested if-else belongs to this condition, so hoverOnTop changes only while the
        	// pointer is in the top-left area (x < 150, y < 200). With a radius of 140 the test is
        	// 0 < 40, which is true. With 120 it is 20 < 0, which is false.
        	if(hoverPointers.hoverPointer[0].getX() < 150 && hoverPointers.hoverPointer[0].getY() < 200)
        		if(140 - HoverPointer.radius < (HoverPointer.radius-120) * 2)
        			hoverOnTop = true;
        		else
        			hoverOnTop = false;
        }else if (bubbleText[2].visible){
        	// Stage 2 keeps the pointer on top and draggable every frame, in case anything else
        	// cleared canDrag.
        	hoverOnTop = true;
        	hoverPointers.hoverPointer[0].canDrag = true;
        }else if(bubbleText[3].visible){
        }else if (bubbleText[4].visible){
        	// The tile goes back to covered and unflagged only once it has been flagged or
        	// uncovered and the frame value exceeds the stamp by more than 3. A covered, unflagged
        	// tile is left alone.
        	if((deltaTime - actionPerformedOnMineTileTime > 3 && (mt.isFlagged() || !mt.isCovered()))){
        		mt.setCovered(true);
        		mt.setFlagged(false);
        		actionPerformedOnMineTileTime = 0;
        	}
        }else if (bubbleText[5].visible){
        	hoverPointers.hoverPointer[0].canDrag = true;
        	if(deltaTime - actionPerformedOnMineTileTime > 3 && (mt.isFlagged() || !mt.isCovered())){
        		mt.setCovered(true);
        		mt.setFlagged(false);
        		actionPerformedOnMineTileTime = 0;
        	}
        }else if (bubbleText[6].visible){
        	hoverPointers.hoverPointer[0].canDrag = false;
        	if(deltaTime - actionPerformedOnMineTileTime > 3 && (mt.isFlagged() || !mt.isCovered())){
        		mt.setCovered(true);
        		mt.setFlagged(false);
        		actionPerformedOnMineTileTime = 0;
        	}
        }else if (bubbleText[7].visible){
        	hoverPointers.hoverPointer[0].canDrag = true;
        	if(deltaTime - actionPerformedOnMineTileTime > 3 && (mt.isFlagged() || !mt.isCovered())){
        		mt.setCovered(true);
        		mt.setFlagged(false);
        		actionPerformedOnMineTileTime = 0;
        	}else {
        		if(bubbleText[8].visible){
        			hoverPointers.hoverPointer[0].canDrag = false;
        		}
        	}
        }
        
        // Key events are handled before touch events. Each return below ends the frame without
        // looking at any touches.
        for (int i = 0; i < keyEventsLength; i++) {
        	Input.KeyEvent e = keyEvents.get(i);
        	// Returning on back-down, when it is the frame's last key event, ends update for this
        	// frame. Every touch event of the frame is skipped, and the screen is left only on the
        	// matching key-up.
        	if(e.keyCode == KeyEvent.KEYCODE_BACK && e.type == Input.KeyEvent.KEY_DOWN && i == keyEventsLength - 1){
        		return;
        	}
        	// Back on release leaves the tutorial. firstRunBoolean is cleared first, so a later
        	// visit shows the exit label instead of start.
        	if(e.keyCode == KeyEvent.KEYCODE_BACK && e.type == Input.KeyEvent.KEY_UP){
                dispose();
                AndroidGame.firstRunBoolean = false;
                game.setScreen(new MainMenuScreen(game));
                return;
        	}
        	// MENU swaps the pointer radius between 140 and 120 only in stage 1. In every stage it
        	// still returns, so the rest of that frame's events are dropped.
        	if(e.keyCode == KeyEvent.KEYCODE_MENU && e.type == Input.KeyEvent.KEY_DOWN){
        		if(bubbleText[1].visible){
        			hoverOnTop = !hoverOnTop;
        			if(hoverOnTop)
        				HoverPointer.radius = 140;
                	else
                		HoverPointer.radius = 120;
        		}
        		return;
        	}
		}
        
        // First touch pass: the demo-tile rules of stages 4 to 7. The label buttons and the
        // pointer's own touch handling come in the second pass below.
        for (int i = 0; i < touchEventLength; i++) {
            Input.TouchEvent e = touchEvents.get(i);
            // Stage 4 uses the finger itself. The tile rectangle 120,160,40,40 matches where
            // present draws Assets.tile at (120, 160).
            if(bubbleText[4].visible){
            	if(e.type == Input.TouchEvent.TOUCH_DOWN && touchEventInBoundsRect(e, 120, 160, 40, 40)){
                    mineBeingTouched = true;
            		// The press is timed from the frame value of the down event, and the release
            		// compares against it. For example, a start of 2.0 and a release at 2.4 gives
            		// 0.4, which digs.
            		startTouchTime = deltaTime;
            		hasDigToFlagVibratedBoolean = false;
            	}else if(e.type == Input.TouchEvent.TOUCH_DRAGGED && touchEventInBoundsRect(e, 120, 160, 40, 40)){
            		// A finger dragged onto the tile counts as touching it. Timing starts here
            		// only if no down event already set startTouchTime.
            		mineBeingTouched = true;
            		if(startTouchTime == 0)
            			startTouchTime = deltaTime;
            	}else if(e.type == Input.TouchEvent.TOUCH_UP && touchEventInBoundsRect(e, 120, 160, 40, 40)){
            		// On release inside the tile, a press lasting at most LONG_PRESS_TIME (0.55)
            		// uncovers a covered, unflagged tile. A longer press toggles the flag on a
            		// covered tile.
            		// Either action stamps actionPerformedOnMineTileTime, which the timed reset in
            		// the stage block above compares against.
            		if(mt.isCovered() && !mt.isFlagged() && deltaTime - startTouchTime <= LONG_PRESS_TIME){
            			mt.setCovered(false);
                        actionPerformedOnMineTileTime = deltaTime;
            		}else if(mt.isCovered() && deltaTime - startTouchTime > LONG_PRESS_TIME){
            			mt.setFlagged(!mt.isFlagged());
                        actionPerformedOnMineTileTime = deltaTime;
            		}
            		mineBeingTouched = false;
            		hasDigToFlagVibratedBoolean = false;
            	}else if(!touchEventInBoundsRect(e, 120, 160, 40, 40)){
            		// Any event off the tile cancels the press, so a finger that slides away and
            		// lifts elsewhere neither digs nor flags.
            		mineBeingTouched = false;
            		startTouchTime = 0;
            		hasDigToFlagVibratedBoolean = false;
            	}
            }else if(bubbleText[5].visible){
            	// Stage 5 uses the pointer's buttons. The pointer's position, not the finger, must
            	// be inside the tile, and the finger must be on the pointer's dig or flag button.
            	if(e.type == Input.TouchEvent.TOUCH_DOWN && hoverPointerInBoundsRect(0, 120, 160, 40, 40) && hoverPointers.hoverPointer[0].isOnDigButton(e.x, e.y)){
            		if(mt.isCovered() && !mt.isFlagged()){
            			mt.setCovered(false);
                        actionPerformedOnMineTileTime = deltaTime;
            		}
            	}else if(e.type == Input.TouchEvent.TOUCH_DOWN && hoverPointerInBoundsRect(0, 120, 160, 40, 40) && hoverPointers.hoverPointer[0].isOnFlagButton(e.x, e.y)){
            		if(mt.isCovered()){
            			mt.setFlagged(!mt.isFlagged());
                        actionPerformedOnMineTileTime = deltaTime;
            		}
            	}
            }else if(bubbleText[6].visible){
            	// Stage 6 splits the screen at half its width. A touch-down right of centre digs
            	// and one at or left of centre toggles the flag, provided the pointer is over the
            	// tile.
            	if(e.type == Input.TouchEvent.TOUCH_DOWN && hoverPointerInBoundsRect(0, 120, 160, 40, 40) && e.x > game.getGraphics().getWidth() / 2){
            		if(mt.isCovered() && !mt.isFlagged()){
            			mt.setCovered(false);
                        actionPerformedOnMineTileTime = deltaTime;
            		}
            	}else if(e.type == Input.TouchEvent.TOUCH_DOWN && hoverPointerInBoundsRect(0, 120, 160, 40, 40) && e.x <= game.getGraphics().getWidth() / 2){
            		// Flag toggling needs only a covered tile, so a second tap on the left side
            		// removes a flag again.
            		if(mt.isCovered()){
            			mt.setFlagged(!mt.isFlagged());
                        actionPerformedOnMineTileTime = deltaTime;
            		}
            	}
            }else if(bubbleText[7].visible){
            	// Stage 7 tries the pointer's own buttons first. Only touches that miss the
            	// pointer fall through to the screen-half rule.
            	if(hoverPointers.hoverPointer[0].isTouchEventOnHoverPointer(e.x, e.y)){
	    			if(e.type == Input.TouchEvent.TOUCH_DOWN && hoverPointerInBoundsRect(0, 120, 160, 40, 40) && hoverPointers.hoverPointer[0].isOnDigButton(e.x, e.y)){
	            		if(mt.isCovered() && !mt.isFlagged()){
	            			mt.setCovered(false);
	                        actionPerformedOnMineTileTime = deltaTime;
	            		}
	            	}else if(e.type == Input.TouchEvent.TOUCH_DOWN && hoverPointerInBoundsRect(0, 120, 160, 40, 40) && hoverPointers.hoverPointer[0].isOnFlagButton(e.x, e.y)){
	            		if(mt.isCovered()){
	            			mt.setFlagged(!mt.isFlagged());
	                        actionPerformedOnMineTileTime = deltaTime;
	            		}
	            	}
            	}else{
            		if(!hoverPointers.hoverPointer[0].isTouchEventOnHoverPointer(e.x, e.y)){
		            	if(e.type == Input.TouchEvent.TOUCH_DOWN && hoverPointerInBoundsRect(0, 120, 160, 40, 40) && e.x > game.getGraphics().getWidth() / 2){
		            		if(mt.isCovered() && !mt.isFlagged()){
		            			mt.setCovered(false);
		                        actionPerformedOnMineTileTime = deltaTime;
		            		}
		            	}else if(e.type == Input.TouchEvent.TOUCH_DOWN && hoverPointerInBoundsRect(0, 120, 160, 40, 40) && e.x <= game.getGraphics().getWidth() / 2){
		            		if(mt.isCovered()){
		            			mt.setFlagged(!mt.isFlagged());
		                        actionPerformedOnMineTileTime = deltaTime;
		            		}
		            	}
            		}
            	}
            }
        }
		
		if(touchEventLength >= 0){
			// The accelerometer drives the pointer only in expert and tilt modes. In touch and
			// single hover modes the pointer stays where touches put it.
			if(HoverPointers.uiMode.equals(HoverPointers.UIMode.EXPERTUIMODE) || HoverPointers.uiMode.equals(HoverPointers.UIMode.HOVERACCELUIMODE))
				hoverPointers.processAccelerometer(game.getInput().getAccelX(), game.getInput().getAccelY(), game.getInput().getAccelZ());
		}
		
		// The position is copied after the accelerometer step, so present highlights the cell the
		// pointer reached this frame.
		for(int i=0; i<xBoxPos.length; i++){
			xBoxPos[i] = hoverPointers.hoverPointer[i].getX();
	        yBoxPos[i] = hoverPointers.hoverPointer[i].getY();
		}
		// Second touch pass: label hover states, stage navigation, and passing each event on to
		// the hover pointers.
		for (int i = 0; i < touchEventLength; i++) {
            Input.TouchEvent e = touchEvents.get(i);
            // The three flags are cleared for every event, so after the loop they reflect only the
            // last touch event of the frame.
            onPreviousButton = false;
            onNextButton = false;
            onExitButton = false;
            if (e.type == Input.TouchEvent.TOUCH_DOWN && e.type == Input.TouchEvent.TOUCH_DRAGGED ||
                    !touchEventInBoundsRect(e, 0, 0, 180, 60) ||
                    hoverPointers.hoverPointer[0].isTouchEventOnHoverPointer(e.x, e.y)) {
            } else {
                onPreviousButton = true;
            }

            if (e.type == Input.TouchEvent.TOUCH_DOWN && e.type == Input.TouchEvent.TOUCH_DRAGGED ||
                    !touchEventInBoundsRect(e, 350, 0, 130, 60) ||
                    hoverPointers.hoverPointer[0].isTouchEventOnHoverPointer(e.x, e.y)){
            } else {
                onNextButton = true;
            }

            if(!AndroidGame.firstRunBoolean){
	            if (e.type == Input.TouchEvent.TOUCH_DOWN && e.type == Input.TouchEvent.TOUCH_DRAGGED ||
	                    !touchEventInBoundsRect(e, 600, 0, 170, 60) ||
	                    hoverPointers.hoverPointer[0].isTouchEventOnHoverPointer(e.x, e.y)){
	            } else {
	                onExitButton = true;
	            }
            }else{
	            if (e.type == Input.TouchEvent.TOUCH_DOWN && e.type == Input.TouchEvent.TOUCH_DRAGGED ||
	                    !touchEventInBoundsRect(e, 620, 0, 140, 60) ||
	                    hoverPointers.hoverPointer[0].isTouchEventOnHoverPointer(e.x, e.y)){
	            } else {
	                onExitButton = true;
	            }
            	
            }

            // Touches that land on the pointer never operate the labels, so dragging the pointer
            // across the top bar cannot change stage.
            if(!hoverPointers.hoverPointer[0].isTouchEventOnHoverPointer(e.x, e.y)){
	            // Previous, on release inside 0,0,180,60, steps back one stage. Stage 0 has no
	            // branch, so previous does nothing there.
	            if (e.type == Input.TouchEvent.TOUCH_UP && touchEventInBoundsRect(e, 0, 0, 180, 60)) {
	            	if(bubbleText[1].visible){
	            		gotoStage0();
	            	}else if(bubbleText[2].visible){
	            		gotoStage1();
	            	}else if(bubbleText[3].visible){
	            		gotoStage2();
	            	}else if(bubbleText[4].visible){
	            		gotoStage3();
	            	}else if(bubbleText[5].visible){
	            		gotoStage4();
	            	}else if(bubbleText[6].visible){
	            		gotoStage5();
	            	}else if(bubbleText[7].visible){
	            		gotoStage6();
	            	}else if(bubbleText[8].visible){
	            		gotoStage7();
	            	}
	            } else if (e.type == Input.TouchEvent.TOUCH_UP &&  touchEventInBoundsRect(e, 350, 0, 130, 60)) {
	            	// Next, on release inside 350,0,130,60, steps forward one stage. Stage 8 has
	            	// no branch, so next does nothing there.
	            	if(bubbleText[0].visible){
	            		gotoStage1();
	            	}else if(bubbleText[1].visible){
	            		gotoStage2();
	            	}else if(bubbleText[2].visible){
	            		gotoStage3();
	            	}else if(bubbleText[3].visible){
	            		gotoStage4();
	            	}else if(bubbleText[4].visible){
	            		gotoStage5();
	            	}else if(bubbleText[5].visible){
	            		gotoStage6();
	            	}else if(bubbleText[6].visible){
	            		gotoStage7();
	            	}else if(bubbleText[7].visible){
	            		gotoStage8();
	            	}
	            } else if (e.type == Input.TouchEvent.TOUCH_UP &&  touchEventInBoundsRect(e, 600, 0, 170, 60)) {
	            	// On a first run this label reads "start" and launches a normal-difficulty
	            	// game in tilt mode. Otherwise it returns to the main menu.
	            	if(AndroidGame.firstRunBoolean){
	            		MinePool.difficulty = MinePool.Difficulty.NORMAL;
	            		HoverPointers.uiMode = HoverPointers.UIMode.HOVERACCELUIMODE;
	                    game.setScreen(new GameScreen(game, false, MinePool.difficulty));
	                    AndroidGame.firstRunBoolean = false;
	                    return;
	            	}
	        		game.setScreen(new MainMenuScreen(game));
	        		return;
	            } 
	            // A release anywhere clears every highlight. Because this runs after the three
	            // checks above, a lifted finger never leaves a label highlighted.
	            if (e.type == Input.TouchEvent.TOUCH_UP) {
	                onExitButton = onNextButton = onPreviousButton = false;
	            }
            }
            // Each event reaches the hover pointers after the label checks, unless a return above
            // ended the frame.
            hoverPointers.processTouchEvent(e);
        }
	}
	
	@Override
	public void present(float deltaTime) {
		// The local g shadows the field of the same name, which drawYellowSquare uses instead.
		Graphics g = game.getGraphics();
        g.drawPixmap(Assets.backgroundgeneral, 0, 0);
        // The alpha byte is 0xbf plus |sin| * 255 / 4, which is 0 to 63, so it pulses between 0xbf
        // and 0xfe. The OR with textColor or textColorHighlight below then adds the colour.
        pulseText = (((int)(Math.abs(Math.sin(6 * deltaTime/Math.PI)) * 255 / 4)) << 24) + 0xbf000000;
        paint.setAntiAlias(true);
        paint.setTextSize(40);
        paint.setTypeface(Assets.font1);
        paint.setColor(pulseText);
        // Each label is drawn twice: first offset by 4 pixels in the bare pulse colour as a
        // shadow, then in its text colour. Previous is hidden on stage 0 and next on stage 8.
        if(!bubbleText[0].visible){
	        g.getCanvas().drawText("previous", 14, 54, paint);
	        if (onPreviousButton == false) {
	            paint.setColor(pulseText | textColor);
	        } else {
	            paint.setColor(pulseText | textColorHighlight);
	        }
	        g.getCanvas().drawText("previous", 10, 50, paint);
        }
        

        paint.setColor(pulseText);
        if(!bubbleText[8].visible){
	        g.getCanvas().drawText("next", 364, 54, paint);
	        if (onNextButton == false) {
	            paint.setColor(pulseText | textColor);
	        } else {
	            paint.setColor(pulseText | textColorHighlight);
	        }
	
	        g.getCanvas().drawText("next", 360, 50, paint);
        }

        paint.setColor(pulseText);
        
        // The exit label's text and x position depend on firstRunBoolean. The shadow and main
        // draws must use the same choice so they line up.
        if(AndroidGame.firstRunBoolean){
        	g.getCanvas().drawText("start", 604, 54, paint);
        }else{
            g.getCanvas().drawText("exit", 624, 54, paint);
        }
        
        if (onExitButton == false) {
            paint.setColor(pulseText | textColor);
        } else {
            paint.setColor(pulseText | textColorHighlight);
        }
        
        if(AndroidGame.firstRunBoolean){
            g.getCanvas().drawText("start", 600, 50, paint);
        }else{
            g.getCanvas().drawText("exit", 620, 50, paint);
        }

        // Drawn here the pointer sits under the bubble. The other call at the end of present draws
        // it on top.
        if (hoverOnTop == false) {
    		hoverPointers.draw();
        }
        
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(Assets.font2);
        paint.setColor(0xee222255);
        paint.setFakeBoldText(true);  

        // shrink the text size until the widest line fits the bubble
        adjustedTextSize = 40;
        // The loop sets a size, then lowers the stored value by one, and stops once the sample
        // line fits within 476 pixels or the value drops below 10. So the size later
        // applied to the bubble text is always one below the last size measured. If 36 is the
        // first size that fits, the paint was measured at 36 and adjustedTextSize ends at 35. If
        // nothing fits, the last size measured is 10 and the result is 9.
        do{
        	paint.setTextSize(adjustedTextSize);
        	adjustedTextSize = adjustedTextSize - 1;
        }while(adjustedTextSize >= 10 && paint.measureText("way to play! Tilt your device and center the")>476);
        
        // Each text stage draws the cell highlight, then the bubble, then a centred header and its
        // body lines at the shrunken size adjustedTextSize.
        if(bubbleText[0].visible){
	        drawYellowSquare(xBoxPos, yBoxPos);
	        bubbleText[0].draw();
	        paint.setAntiAlias(true);
	        paint.setTextAlign(Paint.Align.LEFT);
	        paint.setTypeface(Assets.font1);
	        paint.setTextSize(18);
	        paint.setColor(0xee222255);
	        paint.setFakeBoldText(true);  
	        // Header centring: measure1 is the width of "WELCOME TO " plus the logo image, and
	        // measure2 is half the bubble width left over. For example, a 290-pixel bubble and a
	        // 200-pixel header give an offset of 45.
	        measure0 = (int)paint.measureText("WELCOME TO ");
	        measure1 = measure0+Assets.hoversweepertext.getWidth();
	        measure2 = (bubbleText[0].width-measure1)/2;
	        g.getCanvas().drawText("WELCOME TO", bubbleText[0].startX + measure2, 130, paint);
	        // The logo is drawn 17 pixels above the text baseline, so its top lines up with the
	        // 18-point capitals.
	        g.drawPixmap(Assets.hoversweepertext, bubbleText[0].startX + measure2 + measure0, 113);
	        paint.setFakeBoldText(true);  
	        paint.setTypeface(Assets.font2);
	        paint.setTextSize(adjustedTextSize);
	        g.getCanvas().drawText("This is classic Minesweeper for Android", 314, 160, paint);
	        g.getCanvas().drawText("with one big difference: You will not ", 314, 190, paint);
	        g.getCanvas().drawText("accidentally blow me up!  No more", 314, 220, paint);
	        g.getCanvas().drawText("selecting a tile by tapping the screen", 314, 250, paint);
	        g.getCanvas().drawText("and having the one next to it go", 314, 280, paint);
	        g.getCanvas().drawText("kablooey! Hoversweeper gives feedback", 314, 310, paint);
	        g.getCanvas().drawText("about what you are about to do and", 314, 340, paint);
	        g.getCanvas().drawText("multiple ways to do it. Try all of the", 314, 370, paint);
	        g.getCanvas().drawText("gameplay modes and choose the most", 314, 400, paint);
	        g.getCanvas().drawText("suitable one for your device and style.", 314, 430, paint);
        }else if(bubbleText[1].visible){
	        drawYellowSquare(xBoxPos, yBoxPos);
	        bubbleText[1].draw();
	        paint.setAntiAlias(true);
	        paint.setTextAlign(Paint.Align.LEFT);
	        paint.setTypeface(Assets.font1);
	        paint.setTextSize(18);
	        paint.setColor(0xee222255);
	        paint.setFakeBoldText(true);  
	        measure0 = (int)paint.measureText("WELCOME TO ");
	        measure1 = measure0+Assets.hoversweepertext.getWidth();
	        measure2 = (bubbleText[1].width-measure1)/2;
	        g.getCanvas().drawText("WELCOME TO", bubbleText[1].startX + measure2, 110, paint);
	        g.drawPixmap(Assets.hoversweepertext, bubbleText[1].startX + measure2 + measure0, 93);
	        paint.setFakeBoldText(true);  
	        paint.setTypeface(Assets.font2);
	        paint.setTextSize(adjustedTextSize);
	        g.getCanvas().drawText("There are many ways to play! First,", 314, 140, paint);
	        g.getCanvas().drawText("try tilting your Android device", 314, 170, paint);
	        g.getCanvas().drawText("towards you and away from you and", 314, 200, paint);
	        g.getCanvas().drawText("to the left and to the right. That is", 314, 230, paint);
	        g.getCanvas().drawText("one way to control the hoverpointer", 314, 260, paint);
	        g.getCanvas().drawText("position. if the motion seems not", 314, 290, paint);
	        g.getCanvas().drawText("quite right, press the MENU button", 314, 320, paint);
	        g.getCanvas().drawText("AT ANY TIME", 314, 350, paint);
	        
	        // The rest of the line starts after the measured width of the first phrase plus a
	        // space, so the two draws read as one line.
	        measure0 = (int)paint.measureText("AT ANY TIME ");
	        g.getCanvas().drawText("to recalibrate the", 314 + measure0, 350, paint);
	        g.getCanvas().drawText("device.  Get comfy, tilt it slightly", 314, 380, paint);
	        g.getCanvas().drawText("away from you and press the Android", 314, 410, paint);
	        g.getCanvas().drawText("MENU button.", 314, 440, paint);

        }else if(bubbleText[2].visible){
	        drawYellowSquare(xBoxPos, yBoxPos);
	        bubbleText[2].draw();
	        paint.setAntiAlias(true);
	        paint.setTextAlign(Paint.Align.LEFT);
	        paint.setTypeface(Assets.font1);
	        paint.setTextSize(18);
	        paint.setColor(0xee222255);
	        paint.setFakeBoldText(true);  
	        measure0 = (int)paint.measureText("WELCOME TO ");
	        measure1 = measure0+Assets.hoversweepertext.getWidth();
	        measure2 = (bubbleText[2].width-measure1)/2;
	        g.getCanvas().drawText("WELCOME TO", bubbleText[2].startX + measure2, 200, paint);
	        g.drawPixmap(Assets.hoversweepertext, bubbleText[2].startX + measure2 + measure0, 183);
	        paint.setFakeBoldText(true);  
	        paint.setTypeface(Assets.font2);
	        paint.setTextSize(adjustedTextSize);
	        g.getCanvas().drawText("Uh-oh! Tilting isn't working here! Put", 299, 230, paint);
	        g.getCanvas().drawText("your finger on the middle of the hover-", 299, 260, paint);
	        g.getCanvas().drawText("pointer and drag it around! When the", 299, 290, paint);
	        g.getCanvas().drawText("center is bigger, it is in drag mode!", 299, 320, paint);
	        g.getCanvas().drawText("Also check out how the hoverpointer", 299, 350, paint);
	        g.getCanvas().drawText("highlights the square it is over.", 299, 380, paint);

        }else if(bubbleText[3].visible){
	        // Stage 3 draws a fixed board: three mines at row 200 framed by uncovered cells
	        // showing 1, 2 and 3, and to the right one mine at (640, 160) surrounded by eight 1s.
	        g.drawPixmap(Assets.backgroundgamescreen, 80, 80, 40, 40, 120, 120);
	        g.drawPixmap(Assets.tile, 120, 120);
	        
	        g.drawPixmap(Assets.backgroundgamescreen, 240, 120, 40, 40, 280, 200);

            g.drawPixmap(Assets.tile, 320, 200);
            g.drawPixmap(Assets.tile, 360, 200);
            g.drawPixmap(Assets.tile, 400, 200);
            

	        // A fresh Paint is built on every frame of this stage. Centre alignment puts each
	        // digit at cell x + 20, with a baseline at cell y + 32.
	        Paint pnt = new Paint();
	        pnt.setStrokeWidth(1);
	        pnt.setTypeface(Assets.font1);
	        pnt.setColor(0xaa222222);
	        pnt.setTextSize(30);
	        pnt.setAntiAlias(true);
	        pnt.setShadowLayer(3, 2, 3, 0xff000000);
	        pnt.setTextAlign(Paint.Align.CENTER);
	        
			g.drawRect(280, 160, 40, 40, 0x990e3988, Paint.Style.FILL);
	        g.drawRect(320, 160, 40, 40, 0x990e3988, Paint.Style.FILL);
	        g.drawRect(360, 160, 40, 40, 0x990e3988, Paint.Style.FILL);
	        g.drawRect(400, 160, 40, 40, 0x990e3988, Paint.Style.FILL);
			g.drawRect(440, 160, 40, 40, 0x990e3988, Paint.Style.FILL);
	        g.drawRect(280, 200, 40, 40, 0x990e3988, Paint.Style.FILL);
	        g.drawRect(440, 200, 40, 40, 0x990e3988, Paint.Style.FILL);
	        g.drawRect(280, 240, 40, 40, 0x990e3988, Paint.Style.FILL);
	        g.drawRect(320, 240, 40, 40, 0x990e3988, Paint.Style.FILL);
	        g.drawRect(360, 240, 40, 40, 0x990e3988, Paint.Style.FILL);
	        g.drawRect(400, 240, 40, 40, 0x990e3988, Paint.Style.FILL);
	        g.drawRect(440, 240, 40, 40, 0x990e3988, Paint.Style.FILL);

	        pnt.setColor(0xffffffff);
	        g.getCanvas().drawText("1", 300, 192, pnt);
	        
	        g.getCanvas().drawText("1", 300, 232, pnt);
	        
	        g.getCanvas().drawText("1", 300, 272, pnt);
	        
	        
	        g.getCanvas().drawText("1", 460, 192, pnt);
	        g.getCanvas().drawText("1", 460, 232, pnt);
	        g.getCanvas().drawText("1", 460, 272, pnt);
	        
	        pnt.setColor(0xffffff00);
	        g.getCanvas().drawText("2", 340, 192, pnt);
	        g.getCanvas().drawText("2", 340, 272, pnt);
	        
	        g.getCanvas().drawText("2", 420, 192, pnt);
	        g.getCanvas().drawText("2", 420, 272, pnt);
	        
	        pnt.setColor(0xff00ff00);
	        g.getCanvas().drawText("3", 380, 192, pnt);
	        g.getCanvas().drawText("3", 380, 272, pnt);

	        // The mines are drawn after the numbers and cover the tile images placed at the same
	        // cells earlier.
	        g.drawPixmap(Assets.mine, 320, 200);
	        g.drawPixmap(Assets.mine, 360, 200);
	        g.drawPixmap(Assets.mine, 400, 200);
	        
	        
	        g.drawPixmap(Assets.backgroundgamescreen, 560, 80, 40, 40, 200, 200);
            g.drawPixmap(Assets.tile, 640, 160);
           
            pnt.setColor(0xffffffff);
            g.drawRect(600, 120, 40, 40, 0x990e3988, Paint.Style.FILL);
            g.drawRect(600, 160, 40, 40, 0x990e3988, Paint.Style.FILL);
            g.drawRect(600, 200, 40, 40, 0x990e3988, Paint.Style.FILL);
            g.drawRect(640, 120, 40, 40, 0x990e3988, Paint.Style.FILL);
            g.drawRect(640, 200, 40, 40, 0x990e3988, Paint.Style.FILL);
            g.drawRect(680, 120, 40, 40, 0x990e3988, Paint.Style.FILL);
            g.drawRect(680, 160, 40, 40, 0x990e3988, Paint.Style.FILL);
            g.drawRect(680, 200, 40, 40, 0x990e3988, Paint.Style.FILL);
            
            g.getCanvas().drawText("1", 620, 152, pnt);
            g.getCanvas().drawText("1", 620, 192, pnt);
            g.getCanvas().drawText("1", 620, 232, pnt);
            


            g.getCanvas().drawText("1", 660, 152, pnt);
            g.getCanvas().drawText("1", 660, 232, pnt);
            g.getCanvas().drawText("1", 700, 152, pnt);
            g.getCanvas().drawText("1", 700, 192, pnt);
            g.getCanvas().drawText("1", 700, 232, pnt);
            
	        

            g.drawPixmap(Assets.mine, 640, 160);
            
            // Cleared before drawYellowSquare and the bubble so that no shadow carries over to the
            // later drawing.
            ag.clearShadowLayer();
            
	        drawYellowSquare(xBoxPos, yBoxPos);
	        bubbleText[3].draw();
	        paint.setAntiAlias(true);
	        paint.setTextAlign(Paint.Align.LEFT);
	        paint.setTypeface(Assets.font1);
	        paint.setTextSize(18);
	        paint.setColor(0xee222255);
	        paint.setFakeBoldText(true);  
	        measure0 = (int)paint.measureText("WELCOME TO ");
	        measure1 = measure0+Assets.hoversweepertext.getWidth();
	        measure2 = (bubbleText[3].width-measure1)/2;
	        g.getCanvas().drawText("WELCOME TO", bubbleText[3].startX + measure2, 380, paint);
	        g.drawPixmap(Assets.hoversweepertext, bubbleText[3].startX + measure2 + measure0, 363);
	        paint.setFakeBoldText(true);  
	        paint.setTypeface(Assets.font2);
	        paint.setTextSize(adjustedTextSize);
	        g.getCanvas().drawText("The number on an uncovered tile tells", 300, 410, paint);
	        g.getCanvas().drawText("you how many mines are adjacent to it.", 300, 440, paint);
	
        }else if(bubbleText[4].visible){

	        // Stages 4 to 7 share the same tile drawing: a background patch, then the tile while
	        // it is covered, then a glow, then the flag sign.
	        g.drawPixmap(Assets.backgroundgamescreen, 80, 120, 40, 40, 120, 120);
	        
	        if(mt.isCovered()){
                g.drawPixmap(Assets.tile, 120, 160);
	        }

	        // The dig glow shows while a timed press is still within LONG_PRESS_TIME. If mt.x is 3
	        // and mt.y is 4, the glow lands at (80, 120), the top-left of the background patch
	        // drawn above.
	        if(startTouchTime != 0 && mineBeingTouched && deltaTime - startTouchTime <= LONG_PRESS_TIME){
        		if(mt.isCovered()){
    	        	g.drawPixmap(Assets.tileglowdig, mt.x*40 - 40, mt.y*40 - 40);
        		}
            	}else if(mineBeingTouched && game.getFastRenderView().getDeltaTime() - lastMineTileTouchTime > LONG_PRESS_TIME){
        		if(mt.isCovered()){
    	        	g.drawPixmap(Assets.tileglowflag, mt.x*40 - 40, mt.y*40 - 40);
    	            // The vibration runs once per press. Any exception from the vibrator is
    	            // swallowed, so a missing vibrator does not stop drawing.
    	            if(!hasDigToFlagVibratedBoolean){
    		        	try {
    		                AndroidGame.vibrator.cancel();
    		                AndroidGame.vibrator.vibrate(50);
    		            } catch (Exception e) { }
    	            	hasDigToFlagVibratedBoolean = true;
    	            }
        		}
            }

            // The flag sign is drawn only on a covered tile. An uncovered tile never shows it,
            // even if its flag flag is still set.
            if(mt.isCovered() && mt.isFlagged()){
            	g.drawPixmap(Assets.minesign, mt.x*40 - 10, mt.y*40 + 2);
            }

	        drawYellowSquare(xBoxPos, yBoxPos);
	        bubbleText[4].draw();
	        paint.setAntiAlias(true);
	        paint.setTextAlign(Paint.Align.LEFT);
	        paint.setTypeface(Assets.font1);
	        paint.setTextSize(18);
	        paint.setColor(0xee222255);
	        paint.setFakeBoldText(true);  
	        measure0 = (int)paint.measureText("WELCOME TO ");
	        measure1 = measure0+Assets.hoversweepertext.getWidth();
	        measure2 = (bubbleText[4].width-measure1)/2;
	        g.getCanvas().drawText("WELCOME TO", bubbleText[4].startX + measure2, 160, paint);
	        g.drawPixmap(Assets.hoversweepertext, bubbleText[4].startX + measure2 + measure0, 143);
	        paint.setFakeBoldText(true);  
	        paint.setTypeface(Assets.font2);
	        paint.setTextSize(adjustedTextSize);
	        g.getCanvas().drawText("The classic way to play is by touch.", 314, 190, paint);
	        g.getCanvas().drawText("Tap the tile above me. It glows red to", 314, 220, paint);
	        g.getCanvas().drawText("signal that you are about to dig. If", 314, 250, paint);
	        g.getCanvas().drawText("you long press on the tile, it will", 314, 280, paint);
	        g.getCanvas().drawText("vibrate & turn yellow to show you are", 314, 310, paint);
	        g.getCanvas().drawText("about to flag. If you do not want to", 314, 340, paint);
	        g.getCanvas().drawText("do either, drag your finger away from", 314, 370, paint);
	        g.getCanvas().drawText("the tile. Be careful", 314, 400, paint);
	        measure0 = (int)paint.measureText("the tile. Be careful ");
	        g.getCanvas().drawText("where", 314 + measure0, 400, paint);
	        measure1 = (int)paint.measureText("where ");
	        g.getCanvas().drawText("you let", 314 + measure1 + measure0, 400, paint);
	        g.getCanvas().drawText("go! (The tile resets every 3 seconds.) ", 314, 430, paint);

        }else if(bubbleText[5].visible){
	        g.drawPixmap(Assets.backgroundgamescreen, 80, 120, 40, 40, 120, 120);
	        
	        if(mt.isCovered()){
                g.drawPixmap(Assets.tile, 120, 160);
	        }

	        if(startTouchTime != 0 && mineBeingTouched && deltaTime - startTouchTime <= LONG_PRESS_TIME){
        		if(mt.isCovered()){
    	        	g.drawPixmap(Assets.tileglowdig, mt.x*40 - 40, mt.y*40 - 40);
        		}
            	}else if(mineBeingTouched && game.getFastRenderView().getDeltaTime() - lastMineTileTouchTime > LONG_PRESS_TIME){
        		if(mt.isCovered()){
    	        	g.drawPixmap(Assets.tileglowflag, mt.x*40 - 40, mt.y*40 - 40);
    	            if(!hasDigToFlagVibratedBoolean){
    		        	try {
    		                AndroidGame.vibrator.cancel();
    		                AndroidGame.vibrator.vibrate(50);
    		            } catch (Exception e) { }
    	            	hasDigToFlagVibratedBoolean = true;
    	            }
        		}
            }

            if(mt.isCovered() && mt.isFlagged()){
            	g.drawPixmap(Assets.minesign, mt.x*40 - 10, mt.y*40 + 2);
            }


	        drawYellowSquare(xBoxPos, yBoxPos);
	        bubbleText[5].draw();
	        paint.setAntiAlias(true);
	        paint.setTextAlign(Paint.Align.LEFT);
	        paint.setTypeface(Assets.font1);
	        paint.setTextSize(18);
	        paint.setColor(0xee222255);
	        paint.setFakeBoldText(true);  
	        measure0 = (int)paint.measureText("WELCOME TO ");
	        measure1 = measure0+Assets.hoversweepertext.getWidth();
	        measure2 = (bubbleText[5].width-measure1)/2;
	        g.getCanvas().drawText("WELCOME TO", bubbleText[5].startX + measure2, 130, paint);
	        g.drawPixmap(Assets.hoversweepertext, bubbleText[5].startX + measure2 + measure0, 113);
	        paint.setFakeBoldText(true);  
	        paint.setTypeface(Assets.font2);
	        paint.setTextSize(adjustedTextSize);
	        g.getCanvas().drawText("You can also flag or sweep a tile using the", 314, 160, paint);
	        g.getCanvas().drawText("hoverpointer! Drag and center it over the", 314, 190, paint);
	        g.getCanvas().drawText("tile above me. Use the buttons on the", 314, 220, paint);
	        g.getCanvas().drawText("hoverpointer to sweep the tile clear with", 314, 250, paint);
	        g.getCanvas().drawText("a shovel or flag the tile with a warning", 314, 280, paint);
	        g.getCanvas().drawText("sign to mark the location of a mine. There", 314, 310, paint);
	        g.getCanvas().drawText("are two of each button for those hard", 314, 340, paint);
	        g.getCanvas().drawText("to reach corners. This interface is called", 314, 370, paint);
	        g.getCanvas().drawText("\"DRAG MODE\"", 314, 400, paint);
	        measure0 = (int)paint.measureText("\"DRAG MODE\"");
	        g.getCanvas().drawText(".", 314 + measure0, 400, paint);
	        g.getCanvas().drawText("(The tile resets every 3 seconds.)", 314, 430, paint);
        }else if(bubbleText[6].visible){
	        g.drawPixmap(Assets.backgroundgamescreen, 80, 120, 40, 40, 120, 120);
	        
	        if(mt.isCovered()){
                g.drawPixmap(Assets.tile, 120, 160);
	        }

	        
	        if(startTouchTime != 0 && mineBeingTouched && deltaTime - startTouchTime <= LONG_PRESS_TIME){
        		if(mt.isCovered()){
    	        	g.drawPixmap(Assets.tileglowdig, mt.x*40 - 40, mt.y*40 - 40);
        		}
            	}else if(mineBeingTouched && game.getFastRenderView().getDeltaTime() - lastMineTileTouchTime > LONG_PRESS_TIME){
        		if(mt.isCovered()){
    	        	g.drawPixmap(Assets.tileglowflag, mt.x*40 - 40, mt.y*40 - 40);
    	            if(!hasDigToFlagVibratedBoolean){
    		        	try {
    		                AndroidGame.vibrator.cancel();
    		                AndroidGame.vibrator.vibrate(50);
    		            } catch (Exception e) { }
    	            	hasDigToFlagVibratedBoolean = true;
    	            }
        		}
            }

            if(mt.isCovered() && mt.isFlagged()){
            	g.drawPixmap(Assets.minesign, mt.x*40 - 10, mt.y*40 + 2);
            }

	        drawYellowSquare(xBoxPos, yBoxPos);
	        bubbleText[6].draw();
	        paint.setAntiAlias(true);
	        paint.setTextAlign(Paint.Align.LEFT);
	        paint.setTypeface(Assets.font1);
	        paint.setTextSize(18);
	        paint.setColor(0xee222255);
	        paint.setFakeBoldText(true);  
	        measure0 = (int)paint.measureText("WELCOME TO ");
	        measure1 = measure0+Assets.hoversweepertext.getWidth();
	        measure2 = (bubbleText[6].width-measure1)/2;
	        g.getCanvas().drawText("WELCOME TO", bubbleText[6].startX + measure2, 130, paint);
	        g.drawPixmap(Assets.hoversweepertext, bubbleText[6].startX + measure2 + measure0, 113);
	        paint.setFakeBoldText(true);  
	        paint.setTypeface(Assets.font2);
	        paint.setTextSize(adjustedTextSize);
	        g.getCanvas().drawText("And now: ", 314, 160, paint);
	        measure0 = (int)paint.measureText("And now: ");
	        g.getCanvas().drawText("\"TILT MODE\"", 314 + measure0, 160, paint);
	        measure1 = (int)paint.measureText("\"TILT MODE\" ");
	        g.getCanvas().drawText("! This is the default", 314 + measure0 + measure1, 160, paint);
	        g.getCanvas().drawText("way to play. Tilt your device and center the", 314, 190, paint);
	        g.getCanvas().drawText("hoverpointer over the tile. Tiles can be", 314, 220, paint);
	        g.getCanvas().drawText("flagged by pressing the left side of the", 314, 250, paint);
	        g.getCanvas().drawText("screen or sweep tiles by touching the", 314, 280, paint);
	        g.getCanvas().drawText("right side of the screen. Think of it as two", 314, 310, paint);
	        g.getCanvas().drawText("really BIG buttons! Remember, the pointer", 314, 340, paint);
	        g.getCanvas().drawText("can be recalibrated by pressing the MENU", 314, 370, paint);
	        g.getCanvas().drawText("button on your device ", 314, 400, paint);
	        measure0 = (int)paint.measureText("button on your device ");
	        g.getCanvas().drawText("*AT ANY TIME*", 314 + measure0, 400, paint);
	        measure1 = (int)paint.measureText("*AT ANY TIME*");
	        g.getCanvas().drawText(".", 314 + measure0 + measure1, 400, paint);
	        g.getCanvas().drawText("(The tile resets every 3 seconds.)", 314, 430, paint);
        	
            // The flag and sweep guide shows in tilt mode, and in expert mode while the pointer is
            // not being dragged.
            if (HoverPointers.uiMode.equals(HoverPointers.UIMode.HOVERACCELUIMODE) ||
                    (HoverPointers.uiMode.equals(HoverPointers.UIMode.EXPERTUIMODE) && !hoverPointers.hoverPointer[0].isDragging())) {
            	// The masks give zero, so only the pulsing alpha remains, from 0 to 64. colorText
            	// * 3 below scales that alpha, so 64 becomes 192, before the grey RGB is OR-ed in.
            	int colorLines = (0x00ffffff & 0xff000000);
            	colorLines = colorLines | (((int)(64 * Math.abs(Math.sin(4 * deltaTime/Math.PI)))) << 24);
                int colorText = (0x00ffffff & 0xff000000);
                colorText = colorText | (((int)(64 * Math.abs(Math.sin(4 * deltaTime/Math.PI)))) << 24);
                g.setPaintStrokeCap(Paint.Cap.ROUND);
                g.setPaintStrokeWidth(12);
                // A vertical line at x = 400 splits the screen. Flag is labelled on the left and
                // sweep on the right, matching update's half-width test on an 800-pixel-wide
                // screen.
                g.drawLine(400, 10, 400, 470, colorLines | 0x00888888);
                g.setPaintStrokeWidth(120);
                if(GameScreen.highEndGraphicsOn)
                	ag.setShadowLayer(20, 0, 0, colorLines | 0x00888888);
                if(GameScreen.highEndGraphicsOn){
                    g.drawLine(100, 240, 300, 240, 0x888888);
                    g.drawLine(500, 240, 700, 240, 0x888888);
                }else{
                    g.drawLine(100, 240, 300, 240, colorLines | 0x00888888);
                    g.drawLine(500, 240, 700, 240, colorLines | 0x00888888);
                }
                if(GameScreen.highEndGraphicsOn)
                    ag.clearShadowLayer();

                paint.setColor(colorText | textColor);
                paint.setTypeface(Assets.font1);
                paint.setTextSize(50);
                paint.setAntiAlias(true);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(colorText * 3 | 0x00dddddd);
                g.getCanvas().drawText("FLAG", 200, 260, paint);
                paint.setColor(colorText * 2 | 0x00222222);
                g.getCanvas().drawText("SWEEP", 600, 260, paint);
                paint.setTextAlign(Paint.Align.LEFT);
            }
        }else if(bubbleText[7].visible){
	        g.drawPixmap(Assets.backgroundgamescreen, 80, 120, 40, 40, 120, 120);
	        
	        if(mt.isCovered()){
                g.drawPixmap(Assets.tile, 120, 160);
	        }

	      
	        if(startTouchTime != 0 && mineBeingTouched && deltaTime - startTouchTime <= LONG_PRESS_TIME){
        		if(mt.isCovered()){
    	        	g.drawPixmap(Assets.tileglowdig, mt.x*40 - 40, mt.y*40 - 40);
        		}
            	}else if(mineBeingTouched && game.getFastRenderView().getDeltaTime() - lastMineTileTouchTime > LONG_PRESS_TIME){
        		if(mt.isCovered()){
    	        	g.drawPixmap(Assets.tileglowflag, mt.x*40 - 40, mt.y*40 - 40);
    	            if(!hasDigToFlagVibratedBoolean){
    		        	try {
    		                AndroidGame.vibrator.cancel();
    		                AndroidGame.vibrator.vibrate(50);
    		            } catch (Exception e) { }
    	            	hasDigToFlagVibratedBoolean = true;
    	            }
        		}
            }

            if(mt.isCovered() && mt.isFlagged()){
            	g.drawPixmap(Assets.minesign, mt.x*40 - 10, mt.y*40 + 2);
            }


	        drawYellowSquare(xBoxPos, yBoxPos);
	        bubbleText[7].draw();
	        paint.setAntiAlias(true);
	        paint.setTextAlign(Paint.Align.LEFT);
	        paint.setTypeface(Assets.font1);
	        paint.setTextSize(18);
	        paint.setColor(0xee222255);
	        paint.setFakeBoldText(true);  
	        measure0 = (int)paint.measureText("WELCOME TO ");
	        measure1 = measure0+Assets.hoversweepertext.getWidth();
	        measure2 = (bubbleText[7].width-measure1)/2;
	        g.getCanvas().drawText("WELCOME TO", bubbleText[7].startX + measure2, 180, paint);
	        g.drawPixmap(Assets.hoversweepertext, bubbleText[7].startX + measure2 + measure0, 163);
	        paint.setFakeBoldText(true);  
	        paint.setTypeface(Assets.font2);
	        paint.setTextSize(adjustedTextSize);
	        g.getCanvas().drawText("The last way to play is ", 314, 210, paint);
	        measure0 = (int)paint.measureText("The last way to play is ");
	        g.getCanvas().drawText("\"EXPERT MODE\"", 314 + measure0, 210, paint);
	        measure1 = (int)paint.measureText("\"EXPERT MODE\"");
	        g.getCanvas().drawText(". ", 314 + measure0 + measure1, 210, paint);
	        g.getCanvas().drawText("The player can move the hoverpointer by", 314, 240, paint);
	        g.getCanvas().drawText("dragging or tilting, but also can use", 314, 270, paint);
	        g.getCanvas().drawText("the left and right side buttons and the", 314, 300, paint);
	        g.getCanvas().drawText("buttons on the hoverpointer! Expert", 314, 330, paint);
	        g.getCanvas().drawText("mode requires extra attention while", 314, 360, paint);
	        g.getCanvas().drawText("playing, but can lead to quicker", 314, 390, paint);
	        g.getCanvas().drawText("completion times.", 314, 420, paint);


            if (HoverPointers.uiMode.equals(HoverPointers.UIMode.HOVERACCELUIMODE) ||
                    (HoverPointers.uiMode.equals(HoverPointers.UIMode.EXPERTUIMODE) && !hoverPointers.hoverPointer[0].isDragging())){
            	int colorLines = (0x00ffffff & 0xff000000);
            	colorLines = colorLines | (((int)(64 * Math.abs(Math.sin(4 * deltaTime/Math.PI)))) << 24);
                int colorText = (0x00ffffff & 0xff000000);
                colorText = colorText | (((int)(64 * Math.abs(Math.sin(4 * deltaTime/Math.PI)))) << 24);
                g.setPaintStrokeCap(Paint.Cap.ROUND);
                g.setPaintStrokeWidth(12);
                g.drawLine(400, 10, 400, 470, colorLines | 0x00888888);
                g.setPaintStrokeWidth(120);
                g.drawLine(100, 240, 300, 240, colorLines | 0x00888888);
                g.drawLine(500, 240, 700, 240, colorLines | 0x00888888);
                if(GameScreen.highEndGraphicsOn)
                    ag.clearShadowLayer();
                paint.setColor(colorText | textColor);
                paint.setTypeface(Assets.font1);
                paint.setTextSize(50);
                paint.setAntiAlias(true);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(colorText * 3 | 0x00dddddd);
                g.getCanvas().drawText("FLAG", 200, 260, paint);
                paint.setColor(colorText * 2 | 0x00222222);
                g.getCanvas().drawText("SWEEP", 600, 260, paint);
                paint.setTextAlign(Paint.Align.LEFT);
            }else if(HoverPointers.uiMode.equals(HoverPointers.UIMode.EXPERTUIMODE) && hoverPointers.hoverPointer[0].isDragging()){
            	// While the pointer is dragged in expert mode, two bars with "ENABLE TILT CONTROL"
            	// follow the pointer, placed radius + 40 pixels above and below its centre.
            	int colorLines = (0x00ffffff & 0xff000000);
            	colorLines = colorLines | (((int)(128 * Math.abs(Math.sin(4 * deltaTime/Math.PI)))) << 24);
                int colorText = (0x00ffffff & 0xff000000);
                colorText = colorText | (((int)(128 * Math.abs(Math.sin(4 * deltaTime/Math.PI)))) << 24);
                
            	int xPos = hoverPointers.hoverPointer[0].getX();
            	int yPos = hoverPointers.hoverPointer[0].getY();

                g.setPaintStrokeCap(Paint.Cap.ROUND);
                g.setPaintStrokeWidth(55);
                ag.setShadowLayer(6, 0, 0, 0x30000000 & colorLines);
                g.drawLine(xPos - 100, yPos - HoverPointer.getRadius() - 40, xPos + 100, yPos - HoverPointer.getRadius() - 40, colorLines | 0x00888888);
                g.drawLine(xPos - 100, yPos + HoverPointer.getRadius() + 40, xPos + 100, yPos + HoverPointer.getRadius() + 40, colorLines | 0x00888888);
                ag.clearShadowLayer();

                paint.setTextSize(20);
                paint.setAntiAlias(true);
                paint.setColor(colorText * 3 | 0x00ffffff);
                g.getCanvas().drawText("ENABLE TILT CONTROL", xPos - 110, yPos - HoverPointer.getRadius() - 30, paint);
                g.getCanvas().drawText("ENABLE TILT CONTROL", xPos - 110, yPos + HoverPointer.getRadius() + 50, paint);
            }
        }else if(bubbleText[8].visible){
	        drawYellowSquare(xBoxPos, yBoxPos);
	        bubbleText[8].draw();
	        paint.setAntiAlias(true);
	        paint.setTextAlign(Paint.Align.LEFT);
	        paint.setTypeface(Assets.font1);
	        paint.setTextSize(18);
	        paint.setColor(0xee222255);
	        paint.setFakeBoldText(true);  
	        measure0 = (int)paint.measureText("WELCOME TO ");
	        measure1 = measure0+Assets.hoversweepertext.getWidth();
	        measure2 = (bubbleText[8].width-measure1)/2;
	        g.getCanvas().drawText("WELCOME TO", bubbleText[8].startX + measure2, 120, paint);
	        g.drawPixmap(Assets.hoversweepertext, bubbleText[8].startX + measure2 + measure0, 103);
	        paint.setFakeBoldText(true);  
	        paint.setTypeface(Assets.font2);
	        paint.setTextSize(adjustedTextSize);
	        g.getCanvas().drawText("That's the end of the short tutorial.", 205, 150, paint);
	        g.getCanvas().drawText("Good luck and watch your step! You", 205, 180, paint);
	        g.getCanvas().drawText("can access this tutorial from the", 205, 210, paint);
		    g.getCanvas().drawText("main menu again.", 205, 240, paint);
        }
        
        

        // The smiley is drawn on every stage at the same spot, after the stage content and before
        // the optional top-layer pointer.
        g.drawPixmap(Assets.smiley, 20, 260);
        
        // This is the second pointer draw. It only runs when hoverOnTop is true and the mode is
        // not touch, so the pointer is drawn at most once per frame.
        if(!HoverPointers.uiMode.equals(HoverPointers.UIMode.TOUCHUIMODE) && hoverOnTop == true){
        	hoverPointers.draw();
        }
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
	 * True only when the event lies strictly inside the rectangle, one pixel in from each edge.
	 * For 120,160,40,40 that is x from 121 to 158 and y from 161 to 198. Both halves of the
	 * condition test the same thing.
	 */
	private boolean touchEventInBoundsRect(Input.TouchEvent e, int x, int y, int width, int height){
		if((e.x > x && e.y > y && e.x < (x + width - 1) && e.y < (y + height - 1)) ||
				(e.x > x && e.y > y && e.x < (x + width - 1) && e.y < (y + height - 1)))
			return true;
		else
			return false;
	}
	
	/**
	 * The same strict-interior test as touchEventInBoundsRect, applied to the pointer's position
	 * instead of a touch. For the tile rectangle the pointer centre must be between 121 and 158 on
	 * x.
	 */
	private boolean hoverPointerInBoundsRect(int hoverPointerIdx, int x, int y, int width, int height){
		if((hoverPointers.hoverPointer[hoverPointerIdx].getX() > x && hoverPointers.hoverPointer[hoverPointerIdx].getY() > y && hoverPointers.hoverPointer[hoverPointerIdx].getX() < (x + width - 1) && hoverPointers.hoverPointer[hoverPointerIdx].getY() < (y + height - 1)) ||
				(hoverPointers.hoverPointer[hoverPointerIdx].getX() > x && hoverPointers.hoverPointer[hoverPointerIdx].getY() > y && hoverPointers.hoverPointer[hoverPointerIdx].getX() < (x + width - 1) && hoverPointers.hoverPointer[hoverPointerIdx].getY() < (y + height - 1)))
			return true;
		else
			return false;
	}
	
    /**
     * Highlights the grid cell under each pointer, except in touch mode. Coordinates snap to
     * 40-pixel cells. For example, x = 157 becomes 157 / 40 * 40 + 1 = 121, and the 38-pixel
     * square then leaves a 1-pixel gap on each side.
     */
    private void drawYellowSquare(int[] xBoxPos, int[] yBoxPos){
    	if(HoverPointers.uiMode.equals(HoverPointers.UIMode.TOUCHUIMODE)){
    		return;
    	}
    	g.setPaintStrokeWidth(1);
    	// This shadow layer gives the square its yellow glow. It is cleared after the loop, so it
    	// does not affect later drawing.
    	ag.setShadowLayer(10, 0, 2, 0xccffff10);
	    for(int i=0; i<xBoxPos.length; i++){
	    	// A position of exactly 800 or 480 would snap to a cell off the screen, so those edges
	    	// are pinned to the last cell at 761 or 441 (800 - 39, 480 - 39).
	    	if(xBoxPos[i] != 800 && yBoxPos[i] != 480)
	    		g.drawRect( xBoxPos[i]/40 * 40 + 1, yBoxPos[i]/40 * 40 + 1, 38, 38, 0x88ffff10, Paint.Style.FILL_AND_STROKE);
	    	else if(xBoxPos[i] == 800 && yBoxPos[i] != 480)
	    		g.drawRect( 761, yBoxPos[i]/40 * 40 + 1, 38, 38, 0x88ffff10, Paint.Style.FILL_AND_STROKE);
	    	else if(xBoxPos[i] != 800 && yBoxPos[i] == 480)
	    		g.drawRect( xBoxPos[i]/40 * 40 + 1, 441, 38, 38, 0x88ffff10, Paint.Style.FILL_AND_STROKE);
	    	else if(xBoxPos[i] == 800 && yBoxPos[i] == 480)
	    		g.drawRect( 761, 441, 38, 38, 0x88ffff10, Paint.Style.FILL_AND_STROKE);
	    }
		ag.clearShadowLayer();
    }

}
