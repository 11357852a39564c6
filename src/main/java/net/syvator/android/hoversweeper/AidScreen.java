/*
 * Draws a two-page information screen about where the game's advertising profits go, and handles
 * its navigation. The constructor clears AndroidGame.showAdMob and opens page 0. The current page
 * lives only in the visible flags of the two bubbles, which gotoStage0 and gotoStage1 flip. Each
 * frame, update reads key and touch events: it sets hover flags for the top labels, changes page
 * on touch-up, opens browser links on touch-down while page 1 shows, or replaces the screen.
 * present then reads those flags and draws everything with one shared Paint.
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

public class AidScreen extends Screen 
{
	private Game game;
	/**
	 * RGB only, with no alpha byte; OR-ing it with pulseText at draw time supplies the alpha.
	 */
	private static int textColor = 0xFBDB57;
	/**
	 * Already has a full alpha byte, so OR-ing it with pulseText gives alpha 0xFF whatever the
	 * pulse is.
	 */
	private static int textColorHighlight = 0xFF871945;
	/**
	 * Alpha-only color recomputed in present; drawn alone, with RGB zero, it gives the black
	 * shadow copy of each nav label.
	 */
	private static int pulseText;
	/**
	 * Hover flags set in update from the latest touch position and read by present to pick the
	 * highlight color; after any event at most one of them is true.
	 */
	private boolean onExitButton = false;
	private boolean onNextButton = false;
	private boolean onPreviousButton = false;
	private boolean noScreenshot = true;
	private BubbleText bubbleTextIcons;
	/**
	 * Two pages, and exactly one has visible set; that flag alone decides the page in both update
	 * and present.
	 */
	private BubbleText[] bubbleText;
	
	private int measure0, measure1, measure2;
	private float adjustedTextSize;
	/**
	 * Static, and rebuilt by each constructor. Its alignment, fake bold and shadow are not reset
	 * at the start of present, so the nav labels inherit them from the previous frame. Both page
	 * branches end with LEFT alignment and no shadow.
	 */
	private static Paint paint;

	static int backgroundColor = 0x0e3966;
	
	public AidScreen(Game game)
	{
		super(game);
		this.game = game;
		AndroidGame.showAdMob = false;

		// Defining a paint object
        paint = new Paint();
        
        bubbleText = new BubbleText[2];
        bubbleTextIcons = new BubbleText(game, 65, 2*127, 10, 134, 238, 65, false);
        bubbleText[0] = new BubbleText(game, 2*118, 2*200, 2*145, 2*45, 2*238, 2*180, false);
        bubbleText[1] = new BubbleText(game, 2*118, 2*200, 2*145, 2*35, 2*230, 2*140, false);
     
        // Shows page 0 and hides page 1 before the first update or present.
        gotoStage0();		
	}
	
	@Override
	public void dispose() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void present(float deltaTime) 
	{
        Graphics g = game.getGraphics();
		
        // draw background
        g.drawPixmap(Assets.backgroundgeneral, 0, 0);
        
        // smiley
		g.drawPixmap(Assets.smiley, 20, 260);
		
        // pulsing alpha for the nav text
		pulseText = (int)(Math.abs(Math.sin(6*deltaTime/Math.PI))*0xff/4) * 0x01000000 + 0xBF000000;
		
		// font settings
		paint.setAntiAlias(true);
        paint.setTypeface(Assets.font1);
        paint.setTextSize(40);
        // Each nav label below is drawn twice: first in this alpha-only black, offset by +4,+4, as
        // a shadow, then in its text color at the base position.
        paint.setColor(pulseText);
		
        // previous nav button
        if (!bubbleText[0].visible)
        {
	        // Previous is drawn only on page 1, since page 0 has nothing before it.
	        g.getCanvas().drawText("previous", 14, 54, paint);
	        if (!onPreviousButton)
	        	paint.setColor(textColor | pulseText);
	        else 
	        	paint.setColor(textColorHighlight | pulseText);
	        g.getCanvas().drawText("previous", 10, 50, paint);
        }
        
        // next nav button
        paint.setColor(pulseText);
        // Next is drawn only on page 0, the only page it can advance from.
        if (noScreenshot && !bubbleText[1].visible)
        {
        	g.getCanvas().drawText("next", 324, 54, paint);
	        if (!onNextButton)
	        	paint.setColor(textColor | pulseText);
	        else 
	        	paint.setColor(textColorHighlight | pulseText);
	        g.getCanvas().drawText("next", 320, 50, paint);
        }         
        // exit/how2play nav button
        paint.setColor(pulseText);
        // On first run the right-hand label is how2play, which leads to HelpScreen; otherwise it
        // is exit. update's hit area for how2play (x 490..800) is wider than the one for exit
        // (660..800).
        if (noScreenshot && AndroidGame.firstRunBoolean) {
	        g.getCanvas().drawText("how2play", 504, 54, paint);
        } else if (noScreenshot) {
        	g.getCanvas().drawText("exit", 644, 54, paint);
        }
        if (noScreenshot && !onExitButton) 
        {
        	paint.setColor(textColor | pulseText);
        }
        else if (noScreenshot)
        {
        	paint.setColor(textColorHighlight | pulseText);
        }

        if (noScreenshot && AndroidGame.firstRunBoolean) {
        	g.getCanvas().drawText("how2play", 500, 50, paint);
        } else if (noScreenshot) {
        	g.getCanvas().drawText("exit", 640, 50, paint);
        }

	    // draw everybody's favorite bubble text
	    bubbleTextIcons.draw();
        paint.setTypeface(Assets.font1);
	    paint.setAntiAlias(true);
	    paint.setTextAlign(Paint.Align.CENTER);
	    paint.setTextSize(20);
	    paint.setShadowLayer(1, 0, 1, 0xBB0E3966);
	    paint.setColor(0xCC000000);
	    paint.setFakeBoldText(true);
	      
	    // united nations logo
        g.drawPixmap(Assets.unitednationslogo, 15, 139);
        
	    // icon row: logo + mine + $ + shovel = smiley
	    g.drawPixmap(Assets.mine, 65, 143);
	    g.drawPixmap(Assets.shovel, 138, 146);
	    g.drawPixmap(Assets.smileybubble, 191, 142);
	    g.getCanvas().drawText("+", 62, 170, paint);
	    g.getCanvas().drawText("+", 110, 171, paint);
	    // The dollar sign is larger and unshadowed; the following lines restore size 20 and the
	    // shadow for the remaining signs.
	    paint.setTextSize(28);
	    paint.setColor(0xEE222255);
	    paint.setShadowLayer(0, 0, 0, 0x00000000);
	    g.getCanvas().drawText("$", 126, 176, paint);
	    paint.setTextSize(20);
	    paint.setShadowLayer(1, 0, 1, 0xBB0E3966);
	    paint.setColor(0xCC000000);
	    g.getCanvas().drawText("+", 143, 171, paint);
	    g.getCanvas().drawText("=", 182, 170, paint);
	    // Clears the shadow, so neither the later text in this frame nor the next frame's nav
	    // labels are shadowed.
	    paint.setShadowLayer(0, 0, 0, 0x00000000);
	      
	    // now shrink the size of the rest of the text too
	    adjustedTextSize = 40;
	    // Each frame this shrinks the body font from 40 until the foundation name measures 428 px
	    // or less, stopping below 12. The size is decremented after being set, so the result is
	    // one under the size that fit. If 30 is the first size that fits, adjustedTextSize ends at
	    // 29. In the floor case it sets 12, drops to 11 and breaks.
	    do
	    {
	        paint.setTypeface(Assets.font2);
	        paint.setTextSize(adjustedTextSize);
	        paint.setFakeBoldText(true);
	        adjustedTextSize-=1;
	        if (adjustedTextSize<12) break;
	        	
	    } while (paint.measureText("THE CANADIAN LANDMINE FOUNDATION") > 428);

	    if (bubbleText[0].visible) 
	    {
		    // draw bubble
		    bubbleText[0].draw();
	    	
	    	// welcome to
	        paint.setAntiAlias(true);
	        paint.setTextAlign(Paint.Align.LEFT);
	        paint.setTypeface(Assets.font1);
	        paint.setTextSize(20);
	        paint.setColor(0xEE222255);
	        paint.setFakeBoldText(true);
	        // Measured with the trailing space, so the logo lands one space after the drawn
	        // "WELCOME TO".
	        measure0 = (int)paint.measureText("WELCOME TO ");
	        measure1 = measure0 + Assets.hoversweepertext.getWidth();
	        // Centers the text plus logo inside the bubble. For example, width 290, text 110 and
	        // logo 150 give measure1 260 and measure2 15, so the text starts at startX+15 and the
	        // logo at startX+125.
	        measure2 = (int)((bubbleText[0].width - measure1) / 2.0f );
	        g.getCanvas().drawText("WELCOME TO", bubbleText[0].startX + measure2, 130, paint);
	        // hoversweeper text logo
	        g.drawPixmap(Assets.hoversweepertext, bubbleText[0].startX + measure2 + measure0, 113);
	
	        // Thanks for playing!
	        paint.setFakeBoldText(true);
	        paint.setTypeface(Assets.font2);
	        paint.setTextSize(adjustedTextSize);
	        paint.setTextAlign(Paint.Align.CENTER);
	        g.getCanvas().drawText("Thanks for playing Hoversweeper!", 528, 160, paint);
	        // Half of advertizing profits...
	        paint.setTextAlign(Paint.Align.LEFT);
	        g.getCanvas().drawText("Half of the advertising profits from", 314, 190, paint);
	        g.getCanvas().drawText("this game are donated to the:", 314, 220, paint);
	        	
	        // organizations
	        paint.setTypeface(Assets.font2);
	        paint.setColor(0xFF250517);
	        paint.setTextAlign(Paint.Align.CENTER);
	        g.getCanvas().drawText("UNITED NATIONS VOLUNTARY TRUST FUND", 528, 265, paint);
	        g.getCanvas().drawText("FOR ASSISTANCE IN MINE ACTION", 528, 295, paint);
	        paint.setTypeface(Assets.font2);
	        paint.setColor(0xEE222255);
	        g.getCanvas().drawText("and", 528, 325, paint);
	        paint.setTypeface(Assets.font2);
	        paint.setColor(0xFF250517);
	        g.getCanvas().drawText("THE CANADIAN LANDMINE FOUNDATION.", 528, 355, paint);
	
	        // by playing this great game...
	        paint.setTypeface(Assets.font2);
	        paint.setColor(0xEE222255);
	        paint.setTextAlign(Paint.Align.LEFT);
	        g.getCanvas().drawText("By playing this game you are helping", 314, 400, paint);
	        g.getCanvas().drawText("remove mines in the real world too!", 314, 430, paint);
	    } 
	    else if (bubbleText[1].visible) 
	    {
		    // draw bubble
		    bubbleText[1].draw();
		    
		    // welcome to
	        paint.setAntiAlias(true);
	        paint.setTextAlign(Paint.Align.LEFT);
	        paint.setTypeface(Assets.font1);
	        paint.setTextSize(20);
	        paint.setColor(0xEE222255);
	        paint.setFakeBoldText(true);
	        measure0 = (int)paint.measureText("WELCOME TO ");
	        measure1 = measure0 + Assets.hoversweepertext.getWidth();
	        measure2 = (int)((bubbleText[1].width - measure1) / 2.0f );
	        g.getCanvas().drawText("WELCOME TO", bubbleText[1].startX + measure2, 110, paint);
	        // hoversweeper text logo
	        g.drawPixmap(Assets.hoversweepertext, bubbleText[1].startX + measure2 + measure0, 93);
	    
	        paint.setFakeBoldText(true);
	        paint.setTypeface(Assets.font2);
	        paint.setTextSize(adjustedTextSize);
	        
	        // visit organizations
	        g.getCanvas().drawText("Please visit mineaction.org and", 314, 140, paint);
	        g.getCanvas().drawText("canadianlandmine.org for more", 314, 170, paint);
	        g.getCanvas().drawText("information about these", 314, 200, paint);
	        g.getCanvas().drawText("organizations.", 314, 230, paint);
	        g.getCanvas().drawText("", 314, 260, paint);
	
	        // developer site
	        g.getCanvas().drawText("Visit studio.example", 314, 290, paint);
	        g.getCanvas().drawText("for information on our progress!", 314, 320, paint);
	
	        g.getCanvas().drawText("", 448, 350, paint);
	        g.getCanvas().drawText("", 314, 380, paint);
	        g.getCanvas().drawText("", 314, 410, paint);
	        g.getCanvas().drawText("", 314, 440, paint);
	      }	
	}

	@Override
	public void resume() {
	}

	@Override
	public void update(float deltaTime) 
	{
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		List<Input.KeyEvent> keyEvents = game.getInput().getKeyEvents();

		int touchEventLength = touchEvents.size();
        int keyEventsLength = keyEvents.size();

		// The key loop runs first, and any return from it ends the frame before any touch event is
		// handled.
		for(int i=0; i < keyEventsLength; i++) 
		{
            Input.KeyEvent event = keyEvents.get(i);
            // Back-down is consumed without any action; it ends the frame when it is the last key
            // event. Leaving the screen happens only on back-up.
            if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK && event.type == Input.KeyEvent.KEY_DOWN && i == keyEventsLength - 1) 
            {			
            	return;
            }
            else if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK && event.type == Input.KeyEvent.KEY_UP) 
            {			
            	// Leaving by back clears firstRunBoolean, so a later visit shows exit rather than
            	// how2play.
            	dispose();
                AndroidGame.firstRunBoolean = false;
            	game.setScreen(new MainMenuScreen(game));
                return;
            }
            else if ((event.keyCode == android.view.KeyEvent.KEYCODE_MENU && event.type == Input.KeyEvent.KEY_DOWN) ||
            		 (event.keyCode == android.view.KeyEvent.KEYCODE_MENU && event.type == Input.KeyEvent.KEY_UP))
            {
            	return;
            }
		}

		for (int i=0; i < touchEventLength; i++) 
        {
            Input.TouchEvent event = touchEvents.get(i);
			
    		// Unless TOUCH_DOWN and TOUCH_DRAGGED share a value, this type test holds for every
    		// event, so the hover flags follow position alone. Each event overwrites them, so the
    		// last event in the list decides the highlight.
    		if ( (event.type != Input.TouchEvent.TOUCH_DOWN || event.type != Input.TouchEvent.TOUCH_DRAGGED) && 
					touchEventInBoundsRect(event, 0, 0, 140*2, 70*1)) 
			{
    			onNextButton = false;
    			onExitButton = false;
    			onPreviousButton = true;
			} 
    		else if ( (event.type != Input.TouchEvent.TOUCH_DOWN || event.type != Input.TouchEvent.TOUCH_DRAGGED) && 
					  touchEventInBoundsRect(event, 310, 0, 170*1, 70*1)) 
    		{
    			onPreviousButton = false;
    			onNextButton = true;
				onExitButton = false;
    		} 
    		else if ( !AndroidGame.firstRunBoolean && (event.type != Input.TouchEvent.TOUCH_DOWN || event.type != Input.TouchEvent.TOUCH_DRAGGED) && 
    				   touchEventInBoundsRect(event, 660, 0, 140*1, 70*1)) 
    		{
				onPreviousButton = false;
				onNextButton = false;
    			onExitButton = true;
    		} 
    		else if ( AndroidGame.firstRunBoolean && (event.type != Input.TouchEvent.TOUCH_DOWN || event.type != Input.TouchEvent.TOUCH_DRAGGED) && 
    				   touchEventInBoundsRect(event, 490, 0, 310*1, 70*1)) 
    		{
				onPreviousButton = false;
				onNextButton = false;
    			onExitButton = true;
    		}
    		else 
    		{
    			onPreviousButton = false;
    			onNextButton = false;
    			onExitButton = false;
    			
    		}
            // Link hits act on touch-down, and only while page 1 shows. The chain is ordered: the
            // point (500,155) lies in both the canadianlandmine and the mineaction areas, and
            // canadianlandmine wins because it is tested first.
            if (event.type == Input.TouchEvent.TOUCH_DOWN && 
            		touchEventInBoundsRect(event, 300, 250, 200*2, 75*2)) 
            {
        		if (bubbleText[1].visible) {
            		// developer site
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setData(Uri.parse("http://studio.example"));
					game.startActivity(intent);	
        		}
			} 
            else if (event.type == Input.TouchEvent.TOUCH_DOWN && 
            		 touchEventInBoundsRect(event, 300, 150, 275*1, 50*1)) 
            {
        		if (bubbleText[1].visible) {
					// canadianlandmine
		    		Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setData(Uri.parse("http://canadianlandmine.org"));
					game.startActivity(intent);   
        		}
			}
            else if (event.type == Input.TouchEvent.TOUCH_DOWN && 
            		touchEventInBoundsRect(event, 425, 110, 200*1, 49*1)) 
            {
        		if (bubbleText[1].visible) {
					// mineaction
		    		Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setData(Uri.parse("http://mineaction.org"));
					game.startActivity(intent);   
        		}
			} 
			
            // Page changes happen on touch-up: previous works only from page 1 and next only from
            // page 0, so repeated taps cannot move past either end.
            if (event.type == Input.TouchEvent.TOUCH_UP && 
            	touchEventInBoundsRect(event, 0, 0, 140*2, 70*1))
            {
            	if (bubbleText[1].visible) {
                	gotoStage0();
            	}
            }
			if (event.type == Input.TouchEvent.TOUCH_UP && 
					touchEventInBoundsRect(event, 310, 0, 170*1, 70*1))
            {
            	if (bubbleText[0].visible) {
                	gotoStage1();
            	}
            }
			if (!AndroidGame.firstRunBoolean && event.type == Input.TouchEvent.TOUCH_UP && 
					touchEventInBoundsRect(event, 660, 0, 140*1, 70*1))
            {
					game.setScreen(new MainMenuScreen(game));
					return;
            }
			else if (AndroidGame.firstRunBoolean && event.type == Input.TouchEvent.TOUCH_UP && 
					touchEventInBoundsRect(event, 490, 0, 310*1, 70*1))
            {
					// Returns so the old screen handles no further events.
					game.setScreen(new HelpScreen(game));
					return;
            }
            // Lifting the finger clears all hover flags, even one that a branch above set for this
            // same event.
            if (event.type == Input.TouchEvent.TOUCH_UP) 
            {
    			onExitButton = false;
    			onNextButton = false;
    			onPreviousButton = false;
			}
        }
		
	}

	private void gotoStage0() {
		bubbleText[0].visible = true;
		bubbleText[1].visible = false;
	}
	
	private void gotoStage1() {
		bubbleText[0].visible = false;
		bubbleText[1].visible = true;
	}
	
	/**
	 * Both bounds are exclusive, and the far edge loses one more pixel: with x 0 and width 280,
	 * only e.x values 1..278 count as hits.
	 */
	private boolean touchEventInBoundsRect(Input.TouchEvent e, int x, int y, int width, int height) 
	{
		return (e.x > x && e.y > y && e.x < (x+ width) - 1 && e.y < (y + height) - 1);
	}	
}
