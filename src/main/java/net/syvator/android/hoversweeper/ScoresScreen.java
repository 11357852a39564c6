/*
 * Shows the best ten times for each of four difficulty levels as four 800 pixel panels laid side
 * by side and shifted by offsetX; present draws everything at that shift. update changes offsetX
 * from horizontal drags and then eases it to the nearest panel edge. The constructor picks a start
 * offset for the given difficulty and calls setupAllHighScores on the application object. For a
 * rank from 0 to 9 it also places a marker beside that row. A rating request bubble can take over
 * touch input until it is answered or dismissed, and the back key or the exit box returns to the
 * main menu.
 */
package net.syvator.android.hoversweeper;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;

import java.util.List;

import net.syvator.android.framework.Game;
import net.syvator.android.framework.Graphics;
import net.syvator.android.framework.Input;
import net.syvator.android.framework.Screen;
import net.syvator.android.implementation.AndroidGame;

/* This is the High Scores screen
 * there are 4 viewing panels at the top level of the display 
 * difficulty levels of normAl    HaRD    tough    insane
 * swipe left/right to scroll between the panels
 * the "newscore" bitmap marks the rank of a new high score */


public class ScoresScreen extends Screen {
	
	private Game game;
	private HoverSweeperApplication hsa;
	
	/**
	 * Static, so every instance shares it; the constructor overwrites it and sets it to null for a
	 * rank outside 0 to 9, and present draws the marker only while it is not null.
	 */
	private static Integer rank;
	
	/**
	 * True while no drag is under way, which lets update start snapping; every touch that reaches
	 * the scrolling branch sets it back to false.
	 */
	private boolean scrollingEventTerminated;
	/**
	 * Pixels added to offsetX per snapping step, negative to move toward the next lower multiple
	 * of 800 and positive toward the higher one.
	 */
	private double scrollInertialRate;
	/**
	 * Holds the deltaTime recorded when a swipe ends and after each snapping step; update compares
	 * the current deltaTime with it before stepping.
	 */
	private float inertialStartTime;
	
	/**
	 * x of the last down or drag event, so each drag adds only the movement since the previous
	 * event.
	 */
	private int scrollTouchX;
	/**
	 * Set by a drag and read on touch up, so a tap without movement does not start snapping.
	 */
	private boolean isMoving;
	/**
	 * Horizontal shift of all four panels, from 0 for the first down to -2400 for the last; a
	 * multiple of 800 means one panel fills the screen.
	 */
	private int offsetX;
	
	/**
	 * Widths used only to centre the title bitmap inside the rating bubble.
	 */
	private int measure0;
    private int measure1;
    private int measure2;
    

	/**
	 * Set by a press inside the exit box and cleared by a drag out of it, so only a release after
	 * a press there leaves the screen; present also uses it to pick the highlight colour.
	 */
	private boolean onExitButton = false;
	
	/**
	 * Hover pointer positions copied on each update, one slot for the single pointer created in
	 * the constructor.
	 */
	private int[] xBoxPos;
	private int[] yBoxPos;
	
	
	private HoverPointers hoverPointers;
	
	static boolean scoresScreenActive = false; // cleared when paused or disposed
	
	static int backgroundColor = 0x0e3966;
	
	/**
	 * Four panels 800 wide give offsets from 0 down to -2400, where update clamps them.
	 */
	private static final int maxOffset = 2400;
	
	private static int textColor = 0xfbdb57;   //fbdb57 255 219 87
	private static int textColorHighlight = 0xff871945;
	private static Paint paint;
	
	/**
	 * Alpha values recomputed in each present from a sine of deltaTime and ORed into the
	 * background and text colours.
	 */
	private static int pulseBackground = 0;
	private static int pulseText = 0;
	
	// the difficulty levels handled by the constructor are:
	// NORMAL  HARD  TOUGH  INSANE
	
	private static float level;
	/**
	 * Screen position of the new score marker; once newXLocked is set it holds a position inside
	 * the four panels and is drawn shifted by offsetX.
	 */
	private static float newX;
	private static float newY;
	/**
	 * Cleared by the constructor and set once, when offsetX first lands on a multiple of 800;
	 * level times 800 is then added to newX, so the marker stays put on screen and afterwards
	 * scrolls with its panel. Example: INSANE locks at -2400 with newX 37 becoming 2437, drawn at
	 * 2437 - 2400 = 37.
	 */
	private boolean newXLocked = false;
    private BubbleText rateGamePleaseBubbleText;
	
    /**
     * Text size found by the fitting loop in present for the bubble text.
     */
    private float adjustedTextSize;
	
	
/************************************************************************************
 *      constructor                                                                  *
 ************************************************************************************/
	
	public ScoresScreen(Game game, MinePool.Difficulty difficulty, Integer rank) {
		super(game);
		this.game = game;
		// The game must be a HoverSweeperGame, or this cast throws.
		hsa = ((HoverSweeperGame)game).getHoverSweeperApplication();
		scoresScreenActive = true;
		
        hoverPointers = new HoverPointers(game, 1, HoverPointers.UIMode.HOVERACCELUIMODE, false, false, 380, 260);

        xBoxPos = new int[1];
		yBoxPos = new int[1];
        		
		paint = new Paint();
		
		AndroidGame.showAdMob = false;
		
		
		// Each start offset lies 7 pixels past the midpoint between two panels, so the snapping in
		// update slides toward the chosen panel. Example: NORMAL -393 gives -393 % 800 + 800 =
		// 407, at least 400, so steps are positive and offsetX climbs to 0; HARD -407 gives 393,
		// below 400, so it moves down to -800.
		switch(difficulty) {
		case NORMAL :
			offsetX = -393;
			level = 0;
			break;
		case HARD :
			offsetX = -407;
			level = 1;
			break;
		case TOUGH : 
			offsetX = -1207;
			level = 2;
			break;
		case INSANE :
			offsetX = -2007;
			level = 3;
			break;
		default : 	
			offsetX = -393;
			level = 0;
			break;
		}
		
		

		scrollingEventTerminated = true;	

		
		// Called once per screen, before the score arrays are read below and in present.
		hsa.setupAllHighScores(); // once in ScoresScreen()
       
		
		this.rank = rank;
		// Ranks 0 to 4 go in the left column and 5 to 9 in the right, one 40 pixel row each; rank
		// 6 gives x 412 and y 198 + 1 * 40 = 238, beside the row labelled 7.
		if(rank != null) {
		if((rank >= 0) && (rank <= 9)) {
			if(rank < 5) {
				newX = 37;
			} else {
				newX = 412;
			}
			newY = 198 + (rank % 5) * 40;
			newXLocked = false;
		} else {
			this.rank = null;
		}
		}
		rateGamePleaseBubbleText = new BubbleText(game, 236, 400, 290, 70, 476, 360, false);
		
		// The bubble is shown only if it has not been answered before, the rank is 0 to 9 and the
		// tenth entry for the chosen level is below 99.98 seconds; the else branch hides it when
		// any of the first three tests fails.
		if((!GameScreen.rateGamePleaseDone) && (rank != null) && (rank >= 0) && (rank < 10)) {
			if(difficulty.equals(MinePool.Difficulty.NORMAL)) {
				if(hsa.scoresNormal[9].getTime() < 99.98f) {
					rateGamePleaseBubbleText.visible = true;
				}
			} else if(difficulty.equals(MinePool.Difficulty.HARD)) {
				if(hsa.scoresHard[9].getTime() < 99.98f) {
					rateGamePleaseBubbleText.visible = true;
				}
			} else if(difficulty.equals(MinePool.Difficulty.TOUGH)) {
				if(hsa.scoresTough[9].getTime() < 99.98f) {
					rateGamePleaseBubbleText.visible = true;
				}
			} else if(difficulty.equals(MinePool.Difficulty.INSANE)) {
				if(hsa.scoresInsane[9].getTime() < 99.98f) {
					rateGamePleaseBubbleText.visible = true;
				}
			}
		} else {
			rateGamePleaseBubbleText.visible = false;
		}
	}
	
/************************************************************************************
 *      dispose                                                                     *
 ************************************************************************************/	
	
	public void dispose() {
		scoresScreenActive = false;
	}
	
/************************************************************************************
 *      pause                                                                       *
 ************************************************************************************/
	
	public void pause() {
		scoresScreenActive = false;
	}
	
/************************************************************************************
 *      present                                                                     *
 ************************************************************************************/

	@Override
	public void present(float deltaTime) {
		Graphics g = game.getGraphics();
		g.clear(backgroundColor);
		g.drawPixmap(Assets.backgroundstartscreenback, 0, 0, 0, 0, 799, 479);
		// The multiply by 0x01000000 puts the sine value in the alpha byte, which is then ORed
		// with the background colour below.
		pulseBackground = 0x01000000 * ((int)(Math.sin(deltaTime / Math.PI) * 32.0) - 48);
		g.getCanvas().drawColor(pulseBackground | backgroundColor);
		pulseText =  (int)(Math.abs(Math.sin(6.0f * deltaTime / Math.PI)) * 255.0 / 4.0) * 0x01000000 - 0x41000000;
		paint.setTextSize(20);
		paint.setFakeBoldText(true);
		paint.setAntiAlias(true);
		paint.setColor(0xffcdb346);
		paint.setShadowLayer(7, 0, 5, 0xaa000000);
		int i, j;
		// Panel i starts at i * 800 + offsetX and gets two divider lines and i + 1 mines at each
		// side, so the mine count grows with the level.
		for(i = 0; i <= 3; i++) {
			for(j = 80; j <= 130; j += 50) {
				g.drawPixmap(Assets.line, i * 800 + offsetX, j);
			}
			for(j = 0; j <= i; j++) {
				g.drawPixmap(Assets.mine, j * 45 + 10 + i * 800 + offsetX, 95);
				g.drawPixmap(Assets.mine, -j * 45 + 750 + i * 800 + offsetX, 95);
			}
		}
		paint.setTextSize(70);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Assets.font1);
		paint.setTextScaleX(1.0f);
		// Titles are centred 400 pixels into each panel.
		g.getCanvas().drawText("normAl", offsetX + 400, 125, paint);
		g.getCanvas().drawText("HaRD", offsetX + 1200, 125, paint);
		g.getCanvas().drawText("tough", offsetX + 2000, 125, paint);
		g.getCanvas().drawText("insane", offsetX + 2800, 125, paint);
		
		paint.setTextSize(24);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTypeface(Assets.font1);
		// Rank labels 1 to 5 go in the left column and 6 to 10 in the right, 40 pixels apart
		// starting at y 220.
		for(i = 0; i <= 3; i++) {
			for(j = 1; j <= 5; j++) {
				g.getCanvas().drawText(Integer.toString(j) + " .", 90 + i * 800 + offsetX, 180 + j * 40, paint);
				g.getCanvas().drawText(Integer.toString(j + 5) + " .", 470 + i * 800 + offsetX, 180 + j * 40, paint);
			}
		}
		
		paint.setTextSize(28);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTypeface(Assets.font2);
		paint.setFakeBoldText(true);
		// Times come from hsa.scores[level][0..9], index j - 1 for the left column and j + 4 for
		// the right, drawn on the same rows as the labels.
		for(i = 0; i <= 3; i++) {
			for(j = 1; j <= 5; j++) {
				g.getCanvas().drawText(String.format("%3.2f seconds", hsa.scores[i][j - 1].getTime()), 350 + i * 800 + offsetX, 180 + j * 40, paint);
				g.getCanvas().drawText(String.format("%3.2f seconds", hsa.scores[i][j + 5 - 1].getTime()), 720 + i * 800 + offsetX, 180 + j * 40, paint);
			}
		}

		// Before the lock the marker ignores offsetX, so it stays where the constructor placed it
		// while the start snap runs.
		if(rank != null) {
			if( ! newXLocked) {
				g.drawPixmap(Assets.newscore, (int)newX, (int)newY);
			} else {
				g.drawPixmap(Assets.newscore, (int)newX + offsetX, (int)newY);
			}
		}
		
		

		// The top and bottom bands are drawn after the scrolled content, so panels passing under
		// them are covered.
		g.setPaintStrokeWidth(10);
		g.drawRect(8, 8, 791, 51 - 0, 0xff000000, Paint.Style.STROKE);
		g.drawRect(0, 0, 800, 60 - 0, 0xee0e3966, Paint.Style.FILL_AND_STROKE);
		
		g.setPaintStrokeWidth(1);
		
		g.drawRect(0, 450 - 0, 800 - 0, 30, 0xee0e3966, Paint.Style.FILL_AND_STROKE);
		
		g.drawPixmap(Assets.hoversweeperscorestitle, 3, 2);


		paint.setTextSize(34);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Assets.font1);


		paint.setFakeBoldText(true);
		paint.setAntiAlias(true);
		paint.setShadowLayer(4, -2, 5, 0xaa000000);
		
		paint.setColor(0xfffbdb57);
		paint.setColor(pulseText);
		// A copy drawn a few pixels offset in the bare pulse value sits under the main exit text,
		// which is drawn next in the normal or highlight colour.
		g.getCanvas().drawText("exit", 748, 48, paint);
		if( ! onExitButton) {
			paint.setColor(textColor | pulseText);
			g.getCanvas().drawText("exit", 750, 45, paint);
		} else {
			paint.setColor(textColorHighlight | pulseText);
			g.getCanvas().drawText("exit", 750, 45, paint);
		}
		
		
		paint.setTextSize(24);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Assets.font1);
		paint.setFakeBoldText(true);
		paint.setAntiAlias(true);
		paint.setShadowLayer(4, 0, -2, 0xaa000000);
		paint.setColor(0xfffbdb57 | pulseText);
		g.getCanvas().drawText("swipe left/right for more high scores", 400, 476, paint);
		
		
		
		g.setPaintStrokeWidth(3);
		g.drawLine(0, 62, 800, 62, 0xff000000);
		g.drawLine(0, 449, 800, 449, 0xff000000);
		
		
		paint.clearShadowLayer();
		
		// Pointers are drawn over the panels and bands but under the bubble.
		hoverPointers.draw();
		
		if(rateGamePleaseBubbleText.visible) {
			// Shrinks from 40 one step at a time until the longest bubble line fits in 428 pixels
			// or the size falls below 10; because the decrement follows setTextSize, the size used
			// later is one below the last one measured.
			adjustedTextSize = 40;
			do {
				paint.setTypeface(Assets.font2);
			    paint.setTextSize(adjustedTextSize);
			    paint.setFakeBoldText(true);
			    adjustedTextSize -= 1;
			    if(adjustedTextSize < 10) break;
			} while(paint.measureText("to please rate the application on the") > 428);
		    rateGamePleaseBubbleText.draw();
		    
			
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.LEFT);
		    paint.setTypeface(Assets.font1);
		    
			paint.setTextSize(20);
		    paint.setColor(0xee222255);
		    paint.setFakeBoldText(true);
			measure0 = (int)paint.measureText("");
			measure1 = measure0 + Assets.hoversweepertext.getWidth();
			// Half the space left after measure1, so the bitmap is centred in the bubble width.
			measure2 = (int)((rateGamePleaseBubbleText.width - measure1) / 2.0f);
			g.drawPixmap(Assets.hoversweepertext, rateGamePleaseBubbleText.startX + measure2 + measure0, 93);
		    
			paint.setFakeBoldText(true);
			paint.setTypeface(Assets.font2);
		    paint.setTextSize(adjustedTextSize);
		    
		    g.getCanvas().drawText("Awesome! All of the high scores on", 314, 140, paint);
		    g.getCanvas().drawText("this difficulty level are your high", 314, 170, paint);
		    g.getCanvas().drawText("scores! May we ask you this one time", 314, 200, paint);
		    g.getCanvas().drawText("to please rate the application on the", 314, 230, paint);
		    g.getCanvas().drawText("Android Market and also Google + 1", 314, 260, paint);
		    g.getCanvas().drawText("Hoversweeper?", 314, 290, paint);
			// The second logo slot is overlaid with the nope bitmap; update tests taps at these
			// same two x positions with a 100 by 100 box.
			g.drawPixmap(Assets.marketlogo, 448 - Assets.marketlogo.getWidth()/2, 300);
			g.drawPixmap(Assets.marketlogo, 607 - Assets.marketlogo.getWidth()/2, 300);
			g.drawPixmap(Assets.nope, 607 - Assets.marketlogo.getWidth()/2, 300);
		    
			g.drawPixmap(Assets.smiley, 20, 260); 
		}
		
	}
	
/************************************************************************************
 *      resume                                                                      *
 ************************************************************************************/
	
	public void resume() {
		// Restores the flag that pause cleared, without resetting scroll or marker state.
		scoresScreenActive = true;
	}
	
	
/************************************************************************************
 *      update                                                                      *
 ************************************************************************************/
	
	public void update(float deltaTime) {
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents(); 
		List<Input.KeyEvent> keyEvents = game.getInput().getKeyEvents(); 
		int touchEventLength = touchEvents.size();
		int keyEventsLength = keyEvents.size();
		int i, j;
		for(i = 0; i < keyEventsLength; i++) {
			Input.KeyEvent keyEvent = keyEvents.get(i);
			// A back press is consumed on key down. Only the key up leaves for the main menu, and
			// either return skips this frame's touch events. A key down that is not the frame's
			// last key event goes on, so a key up in the same frame is still seen.
			if(keyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK && keyEvent.type == Input.KeyEvent.KEY_DOWN && i == keyEventsLength - 1) {
				return;
			}
			if(keyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK && keyEvent.type == Input.KeyEvent.KEY_UP) {
				game.setScreen(new MainMenuScreen(game));
				return;
			}
		}
		
		// Feeds the accelerometer to the hover pointers on each update that gets past the back
		// key, before their positions are copied.
		if(touchEventLength >= 0) {
			hoverPointers.processAccelerometer(game.getInput().getAccelX(), game.getInput().getAccelY(), game.getInput().getAccelZ());
		}
		
		for(j = 0; j < xBoxPos.length; j++) {
			xBoxPos[j] = hoverPointers.hoverPointer[j].getX();
			yBoxPos[j] = hoverPointers.hoverPointer[j].getY();
		}
		
		for(i = 0; i < touchEventLength; i++) {
			Input.TouchEvent touchEvent = touchEvents.get(i);

			// While the bubble shows, touches go neither to the hover pointers nor to scrolling;
			// only the exit box, the two logos and dismissal are handled.
			if(rateGamePleaseBubbleText.visible) {
				if((touchEvent.type == Input.TouchEvent.TOUCH_DOWN) && (touchEventInBoundsRect(touchEvent, 660, 0, 140, 60))) {
				   	onExitButton = true;
				   	scrollingEventTerminated = true;
				} else if((touchEvent.type == Input.TouchEvent.TOUCH_DRAGGED) && (touchEventInBoundsRect(touchEvent, 660, 0, 140, 60) == false)) {
				   	onExitButton = false;
				}
				if(hoverPointers.hoverPointer[0].isTouchEventOnHoverPointer(touchEvent.x, touchEvent.y) == false) {
					if((onExitButton) && (touchEvent.type == Input.TouchEvent.TOUCH_UP) && (touchEventInBoundsRect(touchEvent, 660, 0, 140, 60))) {
					   	onExitButton = false;
					   	scrollingEventTerminated = true;
						game.setScreen(new MainMenuScreen(game));
						return;
					} else if((touchEvent.type == Input.TouchEvent.TOUCH_UP) && (touchEventInBoundsRect(touchEvent, rateGamePleaseBubbleText.startX, rateGamePleaseBubbleText.startY, rateGamePleaseBubbleText.width, rateGamePleaseBubbleText.height))) {
						// Rate logo: marks the request as done in memory and in the stored
						// setting, then starts an activity to view the market details URI.
						if(touchEventInBoundsRect(touchEvent, 448 - Assets.marketlogo.getWidth()/2, 300, 100, 100)) {
							if(rateGamePleaseBubbleText.visible) {
								rateGamePleaseBubbleText.visible = false;
								GameScreen.rateGamePleaseDone = true;
								Setting setting = hsa.getSettingWithName("rateGamePleaseDone");
								setting.setOption("true");
								hsa.saveSetting(setting);
								Intent intent = new Intent();   
								intent.setAction(android.content.Intent.ACTION_VIEW);    
								intent.addCategory(android.content.Intent.CATEGORY_BROWSABLE);        
								intent.setData(Uri.parse("market://details?id=net.syvator.android.hoversweeper")); 
								game.startActivity(intent);
								return;
							}
						} else if(touchEventInBoundsRect(touchEvent, 607 - Assets.marketlogo.getWidth()/2, 300, 100, 100)) {
							// nope button
							if(rateGamePleaseBubbleText.visible) {
								rateGamePleaseBubbleText.visible = false;
								GameScreen.rateGamePleaseDone = true;
								Setting setting = hsa.getSettingWithName("rateGamePleaseDone");
								setting.setOption("true");
								hsa.saveSetting(setting);
								return;
							}
						}
					}

				}
				// Any touch event outside both the bubble and the exit box, whether down, drag or
				// up, hides the bubble and stores the answer as done.
				if((touchEventInBoundsRect(touchEvent, rateGamePleaseBubbleText.startX, rateGamePleaseBubbleText.startY, rateGamePleaseBubbleText.width, rateGamePleaseBubbleText.height) == false) && (touchEventInBoundsRect(touchEvent, 660, 0, 140, 60) == false)) {
					rateGamePleaseBubbleText.visible = false;
					GameScreen.rateGamePleaseDone = true;
					Setting setting = hsa.getSettingWithName("rateGamePleaseDone");
					setting.setOption("true");
					hsa.saveSetting(setting);
					return;
				}

			} else {
				// Each touch stops the snap rate and marks a scroll in progress, unless the press
				// lands on the exit box below.
				scrollInertialRate = 0.0;
				hoverPointers.processTouchEvent(touchEvent);
				scrollingEventTerminated = false;
				 if((touchEvent.type == Input.TouchEvent.TOUCH_DOWN) && (touchEventInBoundsRect(touchEvent, 660, 0, 140, 60))) {
				    	onExitButton = true;
				    	scrollingEventTerminated = true;
				    } else if((touchEvent.type == Input.TouchEvent.TOUCH_DRAGGED) && (touchEventInBoundsRect(touchEvent, 660, 0, 140, 60) == false)) {
				    	onExitButton = false;
				    } 
					if(hoverPointers.hoverPointer[0].isTouchEventOnHoverPointer(touchEvent.x, touchEvent.y) == false) {
						if((onExitButton) && (touchEvent.type == Input.TouchEvent.TOUCH_UP) && (touchEventInBoundsRect(touchEvent, 660, 0, 140, 60))) {
						    	onExitButton = false;
						    	scrollingEventTerminated = true;
						    	game.setScreen(new MainMenuScreen(game));
						    	return;
						} else if(touchEvent.type == Input.TouchEvent.TOUCH_UP) {		
						}
						
					}
					
				    if(scrollingEventTerminated == false) {
					    if(touchEvent.type == Input.TouchEvent.TOUCH_DOWN)
					    {
					    	isMoving = false;
					    	scrollTouchX = touchEvent.x;
					    } else if(touchEvent.type == Input.TouchEvent.TOUCH_DRAGGED)
					    {
					    	isMoving = true;
					    	// The drag is scaled by 1.6 and the compound assignment truncates back
					    	// to int; from -400 a 3 pixel drag gives -400 + 4.8 = -395.2, stored
					    	// as -395.
					    	offsetX += 1.6 * (touchEvent.x - scrollTouchX);
					    	if(offsetX < -maxOffset)
					    	{
					    		offsetX = -maxOffset;
					    	} else if(offsetX > 0)
					    	{
					    		offsetX = 0;
					    	}
					    	scrollTouchX = touchEvent.x;
					    } else if(touchEvent.type == Input.TouchEvent.TOUCH_UP)
					    {
					    	// Only a release after movement starts snapping, and inertialStartTime
					    	// takes this frame's deltaTime for the gate below.
					    	if(isMoving) {
					    		scrollingEventTerminated = true;
					    		inertialStartTime = deltaTime;
					    	}
					    	isMoving = false;
					    }
				    } // if scrolling event not terminated
				
			} // else rateGamePleaseBubbleText not visible
			
			
		} // for i touch event length   
		
		// When a panel is exactly aligned the snap stops, and the marker locks on the first such
		// frame.
		if(offsetX % 800 == 0) {
			scrollInertialRate = 0.0;
			if( ! newXLocked) {
				newX += level * 800;
				newXLocked = true;
			}
		}
		
		// after a swipe ends, snap the panel to the nearest multiple of 800
		if((scrollingEventTerminated)  && (offsetX % 800 != 0)) {
		   // Steps only when this frame's deltaTime minus inertialStartTime reaches 0.06; each
		   // step stores deltaTime again.
		   if(deltaTime - inertialStartTime >= 0.06) {
		       // In Java offsetX % 800 is 0 or negative, so adding 800 gives the distance r from
		       // the lower panel edge, 1 to 799 here. Below 400 moves down and 400 or more moves
		       // up, with steps shrinking near the edge. Example: r 407 gives steps of 96, 96, 64,
		       // 64, 32, 16, 8, 8, 4, 2, 1, 1, 1, ending at a multiple of 800.
		       if(offsetX % 800 + 800 < 4) {
		       	scrollInertialRate = -1.0;
		       } else if (offsetX % 800 + 800 < 8) {
		       	scrollInertialRate = -2.0;
		       } else if (offsetX % 800 + 800 < 16) {
		       	scrollInertialRate = -4.0;
		       } else if (offsetX % 800 + 800 < 32) {
		       	scrollInertialRate = -8.0;
		       } else if (offsetX % 800 + 800 < 64) {
		       	scrollInertialRate = -16.0;
		       } else if (offsetX % 800 + 800 < 128) {
		          scrollInertialRate = -32.0;
		       } else if (offsetX % 800 + 800 < 256) {
		          scrollInertialRate = -64.0;		
		       } else if(offsetX % 800 + 800 < 400) {
		    	  scrollInertialRate = -96.0;
		       } else if (offsetX % 800 + 800 > 796) {
		       	scrollInertialRate = 1.0;
		       } else if (offsetX % 800 + 800 > 792) {
		          scrollInertialRate = 2.0;
		       } else if (offsetX % 800 + 800 > 784) {
		          scrollInertialRate = 4.0;		
		       } else if (offsetX % 800 + 800 > 768) {
		          scrollInertialRate = 8.0;
		       } else if (offsetX % 800 + 800 > 736) {
		          scrollInertialRate = 16.0;
		       } else if (offsetX % 800 + 800 > 672) {
		          scrollInertialRate = 32.0;		
		       } else if (offsetX % 800 + 800 > 544) {
		          scrollInertialRate = 64.0;		
		       } else if (offsetX % 800 + 800 >= 400) {
		          scrollInertialRate = 96.0;		
		       }
		       
		       if(offsetX % 800 + 800 == 0) {
		   		    scrollInertialRate = 0.0;
		   			if( ! newXLocked) {
		   				newX += level * 800;
		   				newXLocked = true;
		   			}
		   		}
		       offsetX += scrollInertialRate;
		       // The clamp keeps the snap inside the four panels.
		       if(offsetX < -maxOffset) {
			    		offsetX = -maxOffset;
			    		scrollInertialRate = 0.0;
			    } else if(offsetX > 0) {
			    		offsetX = 0;
			    		scrollInertialRate = 0.0;
			    	}
		       inertialStartTime = deltaTime;
		   }
		}
		 
		
	}
	
/************************************************************************************
 *      touchEventInBoundsRect                                                      *
 ************************************************************************************/
	
	private boolean touchEventInBoundsRect(Input.TouchEvent e, int x, int y, int width, int height) {
		// Strict bounds exclude the edges: the exit box 660, 0, 140, 60 accepts x 661 to 798 and y
		// 1 to 58.
		return (e.x > x && e.y > y && e.x < x + width - 1 && e.y < y + height - 1);
		
	}


}
