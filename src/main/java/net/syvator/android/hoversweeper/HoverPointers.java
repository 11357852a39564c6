package net.syvator.android.hoversweeper;

import net.syvator.android.framework.Game;
import net.syvator.android.framework.Input;
import net.syvator.android.implementation.AccelerometerHandler;
import net.syvator.android.implementation.AndroidGame;

/**
 * Holds the on-screen hover pointers and routes touch and accelerometer input to them according to
 * the shared uiMode.
 */
public class HoverPointers {
	public enum UIMode {HOVERACCELUIMODE, HOVERSINGLEUIMODE, HOVERMULTIUIMODE, TOUCHUIMODE, EXPERTUIMODE, ASK}
	
	/* The variables */
	public HoverPointer hoverPointer[];
	private Game game;
	public boolean gameScreenBoolean;
	public boolean drawSymbolsBoolean = false;
	/**
	 * Static, so constructing any HoverPointers sets the mode for every instance.
	 */
	public static UIMode uiMode;
	
	int hpCount = 1;		//number of HoverPointers in the HoverPointers object
	boolean[] hoverFlag;	//flag for an individual HoverPointer output to be activated
	boolean[] hoverPersistFlag;	//flag for an individual HoverPointer object to be redrawn
	/**
	 * While true, processTouchEvent ignores every event.
	 */
	boolean doNotProcessAllTouchEvents = false;
	
	/**
	 * The hpCount field is kept in 0..10 and falls back to 1 otherwise; draw() loops over that
	 * field.
	 */
	public HoverPointers(Game game, int hpCount, UIMode uiModeArg, boolean gameScreenBoolean, boolean drawSymbolsBoolean, int xStart, int yStart) {
		int idx;
		
		this.game = game;
		this.gameScreenBoolean = gameScreenBoolean;
		this.drawSymbolsBoolean = drawSymbolsBoolean;
		uiMode = uiModeArg;
		
		if (hpCount >= 0 && hpCount <=10)
			this.hpCount = hpCount;
		else
			this.hpCount = 1;
		hoverPointer = new HoverPointer[hpCount];
		
		hoverFlag = new boolean[hpCount];
		hoverPersistFlag = new boolean[hpCount];
		for (idx = 0; idx < hpCount; idx++) {
			// A single pointer with a start point inside 800x480 is centred at 390,230. Otherwise
			// pointers are spaced 400 px apart from x=200, so two pointers sit at 200 and 600.
			if (hpCount == 1 && xStart > -1 && xStart < 800 && yStart > -1 && yStart < 480)
				hoverPointer[idx] = new HoverPointer(game, 390, 230, gameScreenBoolean, drawSymbolsBoolean);
			else
				hoverPointer[idx] = new HoverPointer(game, idx * 400 + 200, 230, gameScreenBoolean, drawSymbolsBoolean);
		}
		
		// Pointers start with no output flag raised, and all of them are drawn.
		for (idx = 0; idx < hoverFlag.length; idx++) {
			hoverFlag[idx] = false;
		}
		for (idx = 0; idx < hoverPersistFlag.length; idx++) {
			hoverPersistFlag[idx] = true;
		}
	}
	
	/**
	 * Only pointers whose persist flag is set are drawn.
	 */
	public void draw() {
		int idx;
		
		for (idx = 0; idx < hpCount; idx++) {
			if (hoverPersistFlag[idx])
				hoverPointer[idx].draw();
		}
	}
	
	/**
	 * Every pointer is offered the same event. Single, multi and expert modes act only for
	 * pointers under the touch. TOUCHUIMODE and ASK do nothing here.
	 */
	public void processTouchEvent(Input.TouchEvent te) {
		int idx;
		
		for (idx=0; idx < hoverPointer.length; idx++) {
			if (!doNotProcessAllTouchEvents) {
				if (uiMode.equals(UIMode.HOVERACCELUIMODE))
					processTouchNotOnHover(te, idx);
				else if (uiMode.equals(UIMode.HOVERSINGLEUIMODE)) {
					if (hoverPointer[idx].isTouchEventOnHoverPointer(te.x, te.y))
						processTouchOnHover(te, idx);
				}
				else if (uiMode.equals(UIMode.HOVERMULTIUIMODE)) {
					if (hoverPointer[idx].isTouchEventOnHoverPointer(te.x, te.y))
							processTouchOnHover(te, idx);
				}
				else if (uiMode.equals(UIMode.TOUCHUIMODE)) {
					// do nothing
				}
				else if (uiMode.equals(UIMode.EXPERTUIMODE)) {
					if (hoverPointer[idx].isTouchEventOnHoverPointer(te.x, te.y))
							processTouchOnHover(te, idx);
					else {
						// Expert mode with one pointer: a touch off the pointer digs or flags by
						// screen half when not dragging. During a drag it ends the drag and clears
						// accelSetup instead.
						if ((gameScreenBoolean || drawSymbolsBoolean) && hoverPointer.length < 2 && !hoverPointer[idx].isTouchEventOnHoverPointer(te.x, te.y)) {
							if (!hoverPointer[idx].isDragging())
								processTouchNotOnHover(te, idx);
							else {
								hoverPointer[idx].disableDrag();
								AccelerometerHandler.accelSetup = false;
							}
						}
					}
				}
			}
		}			
	}
	
	/**
	 * Tilt is axis-swapped, with accelY moving x and accelX moving y. The int cast truncates
	 * toward zero, so readings between -1 and 1 move nothing. Dragged pointers only get the z
	 * value.
	 */
	public void processAccelerometer(float accelX, float accelY, float accelZ) {
		int idx;
		
		for (idx = 0; idx < hoverPointer.length; idx++) {
			if (hoverPointer.length >= 1 && !hoverPointer[idx].isDragging()) {
				hoverPointer[idx].update(hoverPointer[idx].getX() + (int)accelY, hoverPointer[idx].getY() + (int)accelX, (int) accelZ);
			}
			else {
				hoverPointer[idx].update((int)accelZ);
			}
		}
	}
	
	/**
	 * Tiles are 40 px, giving a 20x12 grid on 800x480. Positions past the right or bottom edge
	 * clamp to the last column or row, e.g. x=810 gives column 19.
	 */
	private MineTile getMineTileFromHover(int idx) {
		int x, y;
		
		if (hoverPointer[idx].getX() > 799)
			x = 19;
		else
			x = hoverPointer[idx].getX() / 40;
		if (hoverPointer[idx].getY() > 479)
			y = 11;
		else
			y = hoverPointer[idx].getY() / 40;
		
		// The current screen must be a GameScreen, or the cast throws.
		return (((GameScreen) game.getCurrentScreen()).mta.getMineTile(x, y));
	}
	
	private void processTouchOnHover(Input.TouchEvent te, int idx) {
		boolean bump = false;
		int checkHoverOverlap;
		MineTile mt;
		
		/* hover-multi  and we are checking all hover interactions on a continuing touch event */
		if (uiMode.equals(UIMode.HOVERMULTIUIMODE) && te.type == Input.TouchEvent.TOUCH_DRAGGED && hoverPointer[idx].isDragging()) {
			hoverPointer[idx].update(te.x, te.y, 0);
			checkHoverOverlap = checkHoverOverlap(idx);
			while (checkHoverOverlap >= 0) {
				bump = true;
				bumpHoverPointer(idx, checkHoverOverlap);
				checkHoverOverlap = checkHoverOverlap(idx);
			}
			
		}
		if (!bump) {
			/* Hover-single, hover-multi and 
			 * expert mode all have 
			 *  a move action */
			
			if (te.type == Input.TouchEvent.TOUCH_DRAGGED && hoverPointer[idx].isDragging()) {
				// The pointer follows the finger only while the touch stays within the drag radius
				// of its centre. Any drag clears dig and flag state.
				if (hoverPointer[idx].isOnCenterButton(te.x, te.y, hoverPointer[idx].getDragRadius()))
					hoverPointer[idx].update(te.x, te.y, 0);
				hoverPointer[idx].setDigging(false);
				hoverPointer[idx].setFlagging(false);
			}
			/* Hover-single, hover-multi and 
			 * expert mode all have 
			 *  a cancel action */
			else if (te.type == Input.TouchEvent.TOUCH_UP && hoverPointer[idx].isDragging()) {
				// On release, single and multi end the drag; expert keeps it and only resets the
				// radius.
				if (uiMode.equals(UIMode.HOVERSINGLEUIMODE) || uiMode.equals(UIMode.HOVERMULTIUIMODE))
					hoverPointer[idx].disableDrag();
				else if (uiMode.equals(UIMode.EXPERTUIMODE))
					hoverPointer[idx].resetDragRadius();
			}
			/* play screen button actions are triggered 
			 * on touch down */
			else if (te.type == Input.TouchEvent.TOUCH_DOWN) {
				/* if it's a valid game screen and 
				 * we touch on the dig button */
				if ((gameScreenBoolean || drawSymbolsBoolean) && hoverPointer[idx].isOnDigButton(te.x, te.y)) {
					hoverPointer[idx].setDigging(true);
					hoverPointer[idx].setFlagging(false);
					if (uiMode.equals(UIMode.EXPERTUIMODE) && (uiMode.equals(UIMode.HOVERSINGLEUIMODE) || uiMode.equals(UIMode.HOVERMULTIUIMODE)))
						hoverPointer[idx].disableDrag();
					// With only drawSymbolsBoolean set, the buttons change state but the board is
					// untouched.
					if (gameScreenBoolean) {
						/* get the tile corresponding to the location of the pointer */
						mt = getMineTileFromHover(idx);
						
						/* ignore if we try to dig a flagged or already dug tile */
						if (!mt.isFlagged() && mt.isCovered()) {
							/* if the game hasn't started yet and it is a game screen */
							if (gameScreenBoolean && !GameScreen.gameStarted) {
								// The first dig starts the game timer.
								GameScreen.gameStarted = true;
								GameScreen.startGameTime = game.getFastRenderView().getDeltaTime();
							}
							
							/* If it is a mine then relocate it. */
							if (!GameScreen.firstTouchDone && mt.isMined()) {
								((GameScreen) game.getCurrentScreen()).mta.relocateMine(mt);
							}
							// Uncovering comes after the first-touch mine relocation. Because
							// firstTouchDone is set afterwards, later digs never relocate.
							mt.setCovered(false);
							GameScreen.firstTouchDone = true;
							if (GameScreen.soundOn)
								Assets.dig.play(1);
							// This counts one tile per dig here; cascade may uncover more.
							MineTileArray.coveredTiles--;
							if (mt.isMined())
								mt.setKablooey(true);
							((GameScreen) game.getCurrentScreen()).mta.cascade(mt);
						}
					}
				}
				/* on valid game screen and touch on flag button */
				else if ((gameScreenBoolean || drawSymbolsBoolean) && hoverPointer[idx].isOnFlagButton(te.x, te.y)) {
					hoverPointer[idx].setDigging(false);
					hoverPointer[idx].setFlagging(true);
					if (uiMode.equals(UIMode.EXPERTUIMODE) && (uiMode.equals(UIMode.HOVERSINGLEUIMODE) || uiMode.equals(UIMode.HOVERMULTIUIMODE)))
						hoverPointer[idx].disableDrag();
					/* if it's a real game screen flag the selected tile */
					if (gameScreenBoolean) {
						mt = getMineTileFromHover(idx);
						/* Do nothing if the tile has been dug */
						if (mt.isCovered()) {
							// Flags toggle, neighbour counts follow the new state, and a win is
							// checked after every change.
							mt.setFlagged(!mt.isFlagged());
							if (GameScreen.soundOn)
								Assets.marking.play(1);
							if (gameScreenBoolean)
								((GameScreen) game.getCurrentScreen()).mta.adjustNeighourFlagCounts(mt.x, mt.y);
						
							((GameScreen) game.getCurrentScreen()).mta.checkForWin();
						}
					}
				}
			}
		}
	}
	
	/**
	 * This acts on the tile under the pointer, not under the touch. The screen half touched
	 * selects dig or flag.
	 */
	private void processTouchNotOnHover(Input.TouchEvent te, int idx) {
		MineTile mt;
		
		/* In Hover-Accel and Expert mode any touch not on a hover is interpreted
		 * as a dig or flag 
		 * only the down action matters here */
		if (te.type == Input.TouchEvent.TOUCH_DOWN) {
			/* In expert or hover-accel mode turn off drag */
			if (uiMode.equals(UIMode.EXPERTUIMODE) || uiMode.equals(UIMode.HOVERACCELUIMODE))
				hoverPointer[idx].disableDrag();
			// Normally the right half digs and the left flags; with the vertical split, the top
			// digs and the bottom flags. A touch exactly on the midline, e.g. x=400 of 800, does
			// nothing.
			if (gameScreenBoolean && (!GameScreen.splitControlVerticalOn)) {
				if (te.x > game.getGraphics().getWidth()/2) {
					/* get the tile corresponding to the location of the pointer */
					mt = getMineTileFromHover(idx);
					
					/* ignore if we try to dig a flagged tile */
					if ((!mt.isFlagged()) && mt.isCovered()) {
						/* if the game hasn't started yet and it is a game screen */
						if (gameScreenBoolean && !GameScreen.gameStarted) {
							GameScreen.gameStarted = true;
							GameScreen.startGameTime = game.getFastRenderView().getDeltaTime();
						}
						
						/* If it is a mine then relocate it. */
						if (!GameScreen.firstTouchDone && mt.isMined()) {
							((GameScreen) game.getCurrentScreen()).mta.relocateMine(mt);
						}
						mt.setCovered(false);
						GameScreen.firstTouchDone = true;
						if (GameScreen.soundOn)
							Assets.dig.play(1);
						MineTileArray.coveredTiles--;
						if (mt.isMined())
							mt.setKablooey(true);
						((GameScreen) game.getCurrentScreen()).mta.cascade(mt);
							
					}
				}
				else if (te.x < game.getGraphics().getWidth()/2) {
					mt = getMineTileFromHover(idx);
					/* Do nothing if the tile has been dug */
					if (mt.isCovered()) {
						mt.setFlagged(!mt.isFlagged());
						if (GameScreen.soundOn)
							Assets.marking.play(1);
						if (gameScreenBoolean)
							((GameScreen) game.getCurrentScreen()).mta.adjustNeighourFlagCounts(mt.x, mt.y);
						
						((GameScreen) game.getCurrentScreen()).mta.checkForWin();
					}
				}
			}
			else if (gameScreenBoolean)
				if (te.y < game.getGraphics().getHeight()/2) {
					/* get the tile corresponding to the location of the pointer */
					mt = getMineTileFromHover(idx);
					
					/* ignore if we try to dig a flagged tile */
					if ((!mt.isFlagged()) && mt.isCovered()) {
						/* if the game hasn't started yet and it is a game screen */
						if (gameScreenBoolean && !GameScreen.gameStarted) {
							GameScreen.gameStarted = true;
							GameScreen.startGameTime = game.getFastRenderView().getDeltaTime();
						}
						
						/* If it is a mine then relocate it. */
						if (!GameScreen.firstTouchDone && mt.isMined()) {
							((GameScreen) game.getCurrentScreen()).mta.relocateMine(mt);
						}
						mt.setCovered(false);
						GameScreen.firstTouchDone = true;
						if (GameScreen.soundOn)
							Assets.dig.play(1);
						MineTileArray.coveredTiles--;
						if (mt.isMined())
							mt.setKablooey(true);
						((GameScreen) game.getCurrentScreen()).mta.cascade(mt);
							
					}
				}
				else if (te.y > game.getGraphics().getHeight()/2) {
								mt = getMineTileFromHover(idx);
					/* Do nothing if the tile has been dug */
					if (mt.isCovered()) {
						mt.setFlagged(!mt.isFlagged());
						if (GameScreen.soundOn)
							Assets.marking.play(1);
						if (gameScreenBoolean)
							((GameScreen) game.getCurrentScreen()).mta.adjustNeighourFlagCounts(mt.x, mt.y);
						
						((GameScreen) game.getCurrentScreen()).mta.checkForWin();
					}
				}
		}
	}
	
	/**
	 * Returns the first other pointer whose centre distance, rounded up, is under two radii, or -1
	 * if there is none or only one pointer. Vibration errors are swallowed so a missing vibrator
	 * cannot stop input.
	 */
	private int checkHoverOverlap(int idxA) {
		int idxB, overlapIdx;
		
		overlapIdx = -1; //no overlap found.
		if (hpCount > 1) {
			for (idxB = 0; idxB < hpCount; idxB++) {
				if (idxA != idxB)
					if (Math.ceil(Math.sqrt(Math.pow(hoverPointer[idxA].getX() - hoverPointer[idxB].getX(), 2) + Math.pow(hoverPointer[idxA].getY() - hoverPointer[idxB].getY(), 2))) < (HoverPointer.getRadius() * 2)) {
						overlapIdx = idxB;
						try {
							if (GameScreen.vibratorOn)	{
								AndroidGame.vibrator.cancel();
								AndroidGame.vibrator.vibrate(33);
							}
						} catch (Exception e) {
							//do nothing
						}
						return overlapIdx;
					}
			}
		}

		return overlapIdx;
	}

	/**
	 * Both pointers move equally in opposite directions along the line joining them, ending 2 px
	 * apart. With radius 40 and centres 60 apart, totalBump is 22 and each moves 11.
	 */
	private void bumpHoverPointer(int idxA, int idxB) {
		float xDiff, yDiff, bumpAX = 0.0f, bumpBX = 0.0f, bumpAY = 0.0f, bumpBY = 0.0f, diff, totalBump, slope;
		int aX, aY, bX, bY;
		
		/* figure out how much we need to adjust each hover pointer */
		xDiff = hoverPointer[idxB].getX() - hoverPointer[idxA].getX();
		yDiff = hoverPointer[idxB].getY() - hoverPointer[idxA].getY();
		diff = (float) Math.sqrt(Math.pow(hoverPointer[idxA].getX() - hoverPointer[idxB].getX(), 2) + Math.pow(hoverPointer[idxA].getY() - hoverPointer[idxB].getY(), 2));
		totalBump = 2 + (HoverPointer.getRadius() * 2 - diff);
		if (xDiff != 0) {
			slope = Math.abs(yDiff/xDiff);
			/* each hover is moved so that they are two
			 * pixel separate after a bump */
			if (hoverPointer[idxA].getX() < hoverPointer[idxB].getX()) {
				bumpAX = -(float) (totalBump/2 * Math.cos(Math.atan(slope)));
				bumpBX = (float) (totalBump/2 * Math.cos(Math.atan(slope)));
			}
			else {
				bumpAX = (float) (totalBump/2 * Math.cos(Math.atan(slope)));
				bumpBX = -(float) (totalBump/2 * Math.cos(Math.atan(slope)));
			}
			if (hoverPointer[idxA].getY() < hoverPointer[idxB].getY()) {
				bumpAY = -(float) (totalBump/2 * Math.sin(Math.atan(slope)));
				bumpBY = (float) (totalBump/2 * Math.sin(Math.atan(slope)));
			}
			else {
				bumpAY = (float) (totalBump/2 * Math.sin(Math.atan(slope)));
				bumpBY = -(float) (totalBump/2 * Math.sin(Math.atan(slope)));
			}
		}
		else {
			// Vertically aligned centres move only in y, avoiding division by zero. Identical
			// centres still separate: A goes down, B goes up.
			bumpAX = 0;
			bumpBX = 0;
			if (hoverPointer[idxA].getY() < hoverPointer[idxB].getY()) {
				bumpAY = -totalBump/2;
				bumpBY = totalBump/2;
			}
			else {
				bumpAY = totalBump/2; 
				bumpBY = -totalBump/2;
			}
		}
		// Truncating to int can leave the pair slightly overlapping; the caller's loop checks
		// again.
		aX = (int) (hoverPointer[idxA].getX() + bumpAX);
		bX = (int) (hoverPointer[idxB].getX() + bumpBX);
		aY = (int) (hoverPointer[idxA].getY() + bumpAY);
		bY = (int) (hoverPointer[idxB].getY() + bumpBY);
		hoverPointer[idxA].update(aX, aY, HoverPointer.getRadius());
		hoverPointer[idxB].update(bX, bY, HoverPointer.getRadius());
	}
}
