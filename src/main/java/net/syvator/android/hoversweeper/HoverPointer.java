package net.syvator.android.hoversweeper;

import android.graphics.Paint;

import net.syvator.android.framework.Game;
import net.syvator.android.framework.Graphics;
import net.syvator.android.implementation.AndroidGraphics;

/**
 * On-screen pointer with a centre drag zone and a ring of dig (above/below) and flag (left/right)
 * buttons. Position is clamped to 0..800 by 0..480. radius is static, so every instance shares one
 * size, kept between RADIUS_MIN and RADIUS_MAX by update().
 */
public class HoverPointer {
	Game game;
	Graphics g;
	AndroidGraphics ag;
	
	// variables that determine hoverRadius of HoverPointer
	static final int RADIUS_MIN = 120;
	/**
	 * The radius range is 120 to 140, and the start value of 130 sits in the middle.
	 */
	static final int RADIUS_MAX = RADIUS_MIN+20;
	
	private int x=0, y=0;
	
	// global variables for drawing hoverPointer
	static int radius = RADIUS_MIN+10;
	private static final int DRAG_THRESH = 40;	// default value for dragThreshold
	/**
	 * These drawing values are static and recomputed at the top of every draw(), so they only hold
	 * the values of the last pointer drawn.
	 */
	private static int smallRadius;
	private static int halfSide;
	private static int diag;
	private static final double SQRT2 = Math.sqrt(2);
	private static int iconDelta = 70;
	
	private boolean isDragging = false;	// boolean value that is true when the hover pointer is being dragged across the screen
	private boolean isDigging = false;	// boolean value that is true after a tap to dig/start a chord (dig all around a dug tile when both fingers are pressed down)
	private boolean isFlagging = false;	// boolean value that is true after a tap to flag/stop a chord
	boolean canDrag = true;	// boolean value that determines whether or not entity can be dragged around
	boolean drawSymbolsBoolean;
	private boolean gameScreenBoolean;
	
	private int dragThreshold = DRAG_THRESH; // distance from center of hover pointer within which dragging the hover pointer is enabled
	
	
	// initialize hover pointer
	public HoverPointer(Game game, int startX, int startY, boolean gameScreenBoolean){
		// This constructor leaves drawSymbolsBoolean false, so the dig/flag icons show only when
		// gameScreenBoolean is true.
		this.game = game;
		this.gameScreenBoolean = gameScreenBoolean;
		
		// set coordinates of hover pointer
		this.x = startX;
		this.y = startY;
	}
	
	// initialize hover pointer
	public HoverPointer(Game game, int startX, int startY, boolean gameScreenBoolean, boolean drawSymbolsBoolean){
		this.game = game;
		this.gameScreenBoolean = gameScreenBoolean;
		this.drawSymbolsBoolean = drawSymbolsBoolean;
		
		// set coordinates of hover pointer
		this.x = startX;
		this.y = startY;
	}
	
	
	public int getX(){
		return x;
	}
	
	public int getY(){
		return y;
	}
	
	public static int getRadius(){
		return radius;
	}
	
	// reset the drag radius to its default value
	public void resetDragRadius(){
		dragThreshold = DRAG_THRESH;
	}
	
	public int getDragRadius(){
		return dragThreshold;
	}
	
	public void draw(){
		g = game.getGraphics();
		ag = (AndroidGraphics) game.getGraphics();
		

		if (!HoverPointers.uiMode.equals(HoverPointers.UIMode.TOUCHUIMODE)){
				// drawing variables
			int strokeWidth = Math.max(3, radius/30);
						
				smallRadius = 28;
				// With dragThreshold 40 and smallRadius 28: halfSide = 12/3 + 40 = 44, and diag =
				// 28.3 + 2.8, truncated to 31. While dragging (threshold 60) the square grows to
				// halfSide 70, diag 49.
				halfSide = ((dragThreshold-smallRadius)/3)+dragThreshold;
				diag = (int) ((dragThreshold/SQRT2)+(((dragThreshold-smallRadius)/3)/SQRT2));
						
				// Icons sit halfway between the pointer edge and the drag zone, at least 50 px
				// out: radius 130 with threshold 40 gives 85.
				iconDelta = Math.max(50, (radius+dragThreshold)/2);
				// Diagonal lines end on the outer circle: radius 130 gives 91.
				int outerDiagPoint = (int) (radius/SQRT2);
						
				// Drawing is skipped only when both coordinates are -1. Only the constructors can
				// set that, since update() clamps to 0 and above.
				if(x != -1 || y != -1){
		
				// clear shadowDx
					ag.clearShadowLayer();
					// drop shadow, offset depending on position and radius
					if (HoverPointers.uiMode.equals(HoverPointers.UIMode.HOVERACCELUIMODE)
						|| (HoverPointers.uiMode.equals(HoverPointers.UIMode.EXPERTUIMODE))){
						// The shadow is pushed away from the screen centre (400, 240) in
						// proportion to how far radius is above RADIUS_MIN. At RADIUS_MIN it sits
						// 14 px below; at RADIUS_MAX with the pointer at (0, 0) it moves 10 right
						// and 24 down.
						g.drawCircle(x - (x-400)*(radius-RADIUS_MIN)/800, y+14 + (240-y)*(radius-RADIUS_MIN)/480, radius, 0x1A000000, Paint.Style.FILL);
					}
					else if (HoverPointers.uiMode.equals(HoverPointers.UIMode.HOVERMULTIUIMODE)
						|| (HoverPointers.uiMode.equals(HoverPointers.UIMode.HOVERSINGLEUIMODE))){
						// Same shadow with the growth fixed at 20, as if radius were always
						// RADIUS_MAX.
						g.drawCircle(x - (x-400)*20/800, y+14 + (240-y)*20/480, radius, 0x1A000000, Paint.Style.FILL);
					}
		
					// light outline
					ag.setShadowLayer(3, 0, 2, 0x22000000);
					g.setPaintStrokeWidth(3);	//thin stroke
					g.drawPixel(x, y, 0xBB885555);
		
					g.setPaintStrokeWidth(strokeWidth);	//updated stroke width
					ag.setShadowLayer(3, 0, 2, 0x1A000000);
					g.drawCircle(x, y, radius, 0x88555555, Paint.Style.STROKE);
					ag.clearShadowLayer();
					
					g.drawCircle(x, y, radius, 0x44EEEEEE, Paint.Style.FILL);
					// The ring stroke is two thirds of the gap between the drag zone and the inner
					// circle: 12 / 1.5 = 8 at threshold 40, 21 at 60.
					g.setPaintStrokeWidth((int)((dragThreshold-smallRadius)/1.5));
					
					// contact hoverRadius outline
					ag.setShadowLayer(2,0,1,0x1A000000);
					g.drawCircle(x, y, dragThreshold, 0x44885555, Paint.Style.STROKE);
					g.drawCircle(x, y, (dragThreshold + smallRadius)/2, 0x44333388, Paint.Style.STROKE);
					g.drawCircle(x, y, smallRadius, 0x44885555, Paint.Style.STROKE);
		
		
					g.setPaintStrokeWidth(strokeWidth);	//updated stroke width
					ag.setShadowLayer(3, 0, 2, 0x1A000000);
		
					// draw diagonal lines between the inner square and the outer circle
					//-x, -y diagonal
					g.drawLine(x - diag, y - diag, x - outerDiagPoint, y - outerDiagPoint, 0x40885555);
					//+x, +y diagonal
					g.drawLine(x + diag, y + diag, x + outerDiagPoint, y + outerDiagPoint, 0x40885555);
					//-x, +y diagonal
					g.drawLine(x - diag, y + diag, x - outerDiagPoint, y + outerDiagPoint, 0x40885555);
					//+x, -y diagonal
					g.drawLine(x + diag, y - diag, x + outerDiagPoint, y - outerDiagPoint, 0x40885555);
		
					// draw square boundary
					ag.setShadowLayer(3, 0, 3, 0x1A000000);
					//+y boundary
					g.drawLine(x - halfSide, y - halfSide, x + halfSide, y - halfSide, 0x33885555);	//+y
					//-y boundary
					g.drawLine(x - halfSide, y + halfSide, x + halfSide, y + halfSide, 0x33885555);
					//-x boundary
					g.drawLine(x - halfSide, y - halfSide, x - halfSide, y + halfSide, 0x33885555);
					//+x boundary
					g.drawLine(x + halfSide, y - halfSide, x + halfSide, y + halfSide, 0x33885555);		//+x
							
				// clear shadowDx
					ag.clearShadowLayer();
					
					if ((HoverPointers.uiMode.equals(HoverPointers.UIMode.HOVERSINGLEUIMODE)
							||HoverPointers.uiMode.equals(HoverPointers.UIMode.HOVERMULTIUIMODE)
							||HoverPointers.uiMode.equals(HoverPointers.UIMode.EXPERTUIMODE))
						&& (gameScreenBoolean || drawSymbolsBoolean)){ //symbols are drawn if either boolean is true
						//shovel
						g.drawPixmap(Assets.shovel, x - 20, y -iconDelta - 20, 0, 0, 40, 40);
						g.drawPixmap(Assets.shovel, x - 20, y +iconDelta - 20, 0, 0, 40, 40);
					
						// flag
						g.drawPixmap(Assets.flagleft, x -iconDelta - 37, y - 17, 0, 0, 69, 40);
						g.drawPixmap(Assets.flagright, x +iconDelta - 33, y - 17, 0, 0, 69, 40);
					}
				}
			}
		}
	
	public void update(int x, int y, int radiusDelta){
		// Coordinates are clamped rather than rejected. radiusDelta is applied to the shared
		// static radius, which is then clamped.
		if (x >= 0 && x <= 800){
			this.x = x;
		}
		else if (x < 0){
			this.x = 0;
		}
		else if (x > 800){
			this.x = 800;
		}
		if (y >= 0 && y <= 480){
			this.y = y;
		}
		else if (y < 0){
			this.y = 0;
		}
		else if (y > 480){
			this.y = 480;
		}
		this.radius += radiusDelta;

		// check boundaries for hoverPointer radius
		if (this.radius > RADIUS_MAX){ this.radius = RADIUS_MAX;}
		if (this.radius < RADIUS_MIN){ this.radius = RADIUS_MIN;}
	}
	
	/**
	 * Resizes every pointer, since radius is static.
	 */
	public void update(int radiusDelta){
		this.radius += radiusDelta;

		// check boundaries for hoverPointer radius
		if (this.radius > RADIUS_MAX){ this.radius = RADIUS_MAX;}
		if (this.radius < RADIUS_MIN){ this.radius = RADIUS_MIN;}
	}
	
	/**
	 * Returns false and changes nothing when canDrag is false.
	 */
	public boolean enableDrag(){
		boolean bool = true;
		if (canDrag){
			isDragging = true;
			// For any radius in 120..140, radius/2 is 60..70, so the two clamps always give 60;
			// for example 130 becomes 65, then 60.
			dragThreshold = Math.max(radius / 2, 50);	// dragThreshold should never be less than 50 px
			dragThreshold = Math.min(60, dragThreshold);	// dragThreshold should never be MORE than 60 px
		}
		else{
			bool = false;
		}
		return bool;
	}
	
	public void disableDrag(){
		isDragging = false;
		dragThreshold = DRAG_THRESH;	// reset dragThreshold to default
	}
	
	public boolean isDragging(){
		return isDragging;
	}
	
	public boolean isDigging(){
		return isDigging;
	}
	
	/**
	 * Digging and flagging are never both true through these setters, but clearing one does not
	 * set the other.
	 */
	public void setDigging(boolean b){
		isDigging = b;
		if (b){	// turn flagging off if digging is enabled
			isFlagging = false;
		}
	}

	public boolean isFlagging(){
		return isFlagging;
	}
	
	public void setFlagging(boolean b){
		isFlagging = b;
		if (b){	// turn digging off if flagging is enabled
			isDigging = false;
		}
	}	
	
	// determine whether or not touch event took place on the hover pointer
	public boolean isTouchEventOnHoverPointer(int inputX, int inputY){
		boolean bool = true;
		// Always false in TOUCHUIMODE and HOVERACCELUIMODE. Otherwise it has side effects: a touch
		// within dragThreshold turns dragging on (threshold becomes 60), and one on the button
		// ring turns it off outside EXPERTUIMODE. The result is whether the touch lies within
		// radius.
		if (HoverPointers.uiMode.equals(HoverPointers.UIMode.TOUCHUIMODE)
				|| (HoverPointers.uiMode.equals(HoverPointers.UIMode.HOVERACCELUIMODE))) {
			bool = false;
			}
		else {
			// calculate difference between hoverPointer x and y coordinates and touch event x and y coordinates, find distance between these points
			int distance = (int) Math.sqrt(Math.pow(this.x - inputX, 2) + Math.pow(this.y - inputY, 2));
			if (distance <= dragThreshold) {
				enableDrag(); // enable drag-based controls on hovering pointer
			} 
			else if (distance > dragThreshold && distance <= radius) {
				if (!HoverPointers.uiMode.equals(HoverPointers.UIMode.EXPERTUIMODE)) { // these controls should not work for expertUImode
					disableDrag(); // make sure drag-controls are disabled
				} 
				else if (!drawSymbolsBoolean && !gameScreenBoolean
						|| !HoverPointers.uiMode.equals(HoverPointers.UIMode.EXPERTUIMODE)) {
					// In EXPERTUIMODE this branch runs only when neither symbol flag is set;
					// otherwise drag is left as it is.
					disableDrag(); // make sure drag-controls are disabled
				}
				else { // result of this check is not used
					isOnCenterButton(inputX, inputY, dragThreshold);
				}
			}
			bool = isOnCenterButton(inputX, inputY, radius);
		}
		return bool;
	}
	
	// check which button was tapped (if any)
	public boolean isOnDigButton(int inputX, int inputY) {
		return isOnVerticalButtons(inputX, inputY);
	}
	
	// check which button was tapped (if any)
	public boolean isOnFlagButton(int inputX, int inputY) {
		return isOnHorizontalButtons(inputX, inputY);
	}
	
	public boolean isOnCenterButton(int inputX, int inputY, int threshold){
		boolean bool = false;
		// find distance between touch and center of hover pointer
		int distance = (int) Math.sqrt(Math.pow(this.x - inputX, 2) + Math.pow(this.y - inputY, 2));
		if (distance <= threshold) { // if the distance between the touch location and the location of the center
			bool = true;				// of the hover pointer is smaller than or equal to threshold
		}
		return bool;
	}
	
	/**
	 * A touch on an exact diagonal, where the x and y offsets are equal, matches neither the
	 * horizontal nor the vertical tests.
	 */
	public boolean isOnHorizontalButtons(int inputX, int inputY) {
		boolean bool = false;
		// find distance between touch and center of hover pointer
		int distance = (int) Math.sqrt(Math.pow(this.x - inputX, 2) + Math.pow(this.y - inputY, 2));
		// The inner bound here is the fixed DRAG_THRESH (40), not dragThreshold, so during a drag
		// (threshold 60) this ring is wider than in the other button tests.
		if (distance >= DRAG_THRESH && distance <= radius) { // if the distance between the touch location and the location of the center
												// of the hover pointer is at least the default drag threshold, and at most radius
			if (Math.abs(this.y - inputY) < Math.abs(this.x - inputX)) { // if the difference between y coordinates is smaller than between x coordinates
																	// --> horizontal touch event
				bool = true;
			}
		}
		return bool;
	}
	
	public boolean isOnHorizontalRightButton(int inputX, int inputY) {
		boolean bool = false;
		// find distance between touch and center of hover pointer
		int distance = (int) Math.sqrt(Math.pow(this.x - inputX, 2) + Math.pow(this.y - inputY, 2));
		if (distance >= dragThreshold && distance <= radius) { // if the distance between the touch location and the location of the center
												// of the hover pointer is at least dragThreshold, and at most radius
			if (Math.abs(this.y - inputY) < Math.abs(this.x - inputX)) { // if the difference between y coordinates is smaller than between x coordinates
																	// --> horizontal touch event
				if (inputX - this.x > 0) {	// if the difference between touch coordinate x and hoverPointer x is greater than 0,
					bool = true;	// the user tapped the right button
				}
			}
		}
		return bool;
	}
	
	public boolean isOnHorizontalLeftButton(int inputX, int inputY) {
		boolean bool = false;
		// find distance between touch and center of hover pointer
		int distance = (int) Math.sqrt(Math.pow(this.x - inputX, 2) + Math.pow(this.y - inputY, 2));
		if (distance >= dragThreshold && distance <= radius) { // if the distance between the touch location and the location of the center
												// of the hover pointer is at least dragThreshold, and at most radius
			if (Math.abs(this.y - inputY) < Math.abs(this.x - inputX)) { // if the difference between y coordinates is smaller than between x coordinates
																	// --> horizontal touch event
				if (inputX - this.x < 0) {	// if the difference between touch coordinate x and hoverPointer x is less than 0,
					bool = true;	// the user tapped the left button
				}
			}
		}
		return bool;
	}
	
	public boolean isOnVerticalButtons(int inputX, int inputY) {
		boolean bool = false;
		// find distance between touch and center of hover pointer
		int distance = (int) Math.sqrt(Math.pow(this.x - inputX, 2) + Math.pow(this.y - inputY, 2));
		if (distance >= dragThreshold && distance <= radius) { // if the distance between the touch location and the location of the center
												// of the hover pointer is at least dragThreshold, and at most radius
			if (Math.abs(this.y - inputY) > Math.abs(this.x - inputX)) { // if the difference between y coordinates is larger than between x coordinates
																	// --> vertical touch event
				bool = true;
			}
		}
		return bool;
	}
	
	public boolean isOnVerticalTopButton(int inputX, int inputY) {
		boolean bool = false;
		// find distance between touch and center of hover pointer
		int distance = (int) Math.sqrt(Math.pow(this.x - inputX, 2) + Math.pow(this.y - inputY, 2));
		if (distance >= dragThreshold && distance <= radius) { // if the distance between the touch location and the location of the center
												// of the hover pointer is at least dragThreshold, and at most radius
			if (Math.abs(this.y - inputY) > Math.abs(this.x - inputX)) { // if the difference between y coordinates is larger than between x coordinates
																	// --> vertical touch event
				if (inputY - this.y < 0) {	// if the difference between touch coordinate y and hoverPointer y is less than 0 (screen y grows downward)
					bool = true;
				}
			}
		}
		return bool;
	}
	
	public boolean isOnVerticalBottomButton(int inputX, int inputY) {
		boolean bool = false;
		// find distance between touch and center of hover pointer
		int distance = (int) Math.sqrt(Math.pow(this.x - inputX, 2) + Math.pow(this.y - inputY, 2));
		if (distance >= dragThreshold && distance <= radius) { // if the distance between the touch location and the location of the center
												// of the hover pointer is at least dragThreshold, and at most radius
			if (Math.abs(this.y - inputY) > Math.abs(this.x - inputX)) { // if the difference between y coordinates is larger than between x coordinates
																	// --> vertical touch event
				if (inputY - this.y > 0) {	// if the difference between touch coordinate y and hoverPointer y is greater than 0
					bool = true;
				}
			}
		}
		return bool;
	}
}
