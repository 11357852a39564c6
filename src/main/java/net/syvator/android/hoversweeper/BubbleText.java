package net.syvator.android.hoversweeper;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import net.syvator.android.framework.Game;
import net.syvator.android.framework.Graphics;

/**
 * Speech-bubble shape pointing at (bubblePointX, bubblePointY), built once in the constructor as
 * two paths. path1 is shifted right and down by a small offset and path2 is not, so path1 shows as
 * a drop shadow behind path2. The tip must lie left of the box within its vertical span, or
 * anywhere below it. For any other point, such as above or to the right, both paths stay empty and
 * draw() renders nothing.
 */
public class BubbleText {
	Game game;
	Graphics g;
	int startX, startY, width, height;
	boolean visible;
	Paint paint;
	Path path1, path2;
	
	BubbleText(Game game, int bubblePointX, int bubblePointY, int startX, int startY, int width, int height, boolean visible){
		this.game = game;
		this.g = game.getGraphics();
		this.startX = startX;
		this.startY = startY;
		this.width = width;
		this.height = height;
		this.visible = visible;

		paint = new Paint();
		// create Path with allocation to save time later during rendering
		path1 = new Path();
		// The reserve is a capacity hint for the points added below. The shape is never rebuilt,
		// so draw() only replays the finished paths.
		path1.incReserve(12);
		path2 = new Path();
		path2.incReserve(12);
		
		// Offsets stay 0 unless one of the branches below matches.
		int bubblePointDx = 0, bubblePointDy = 0;
		
		// check position of bubble relative to hover pointer and set up coordinates accordingly
		if (bubblePointX < startX && bubblePointY >= startY && bubblePointY < startY+height/3){
			// point left of the box && in first third of the box (from top)
			// the filled box is drawn shifted by bubblePointDx/bubblePointDy, the outline box is not
			bubblePointDx = (int) (width*0.018);
			// Shadow offset is 1.8% of width and 4% of height, truncated: a 300 x 100 box gives dx
			// 5, dy 4.
			bubblePointDy = (int) (height*(0.04));
			int bubbleCornerRadius;
			// Corner radius is a tenth of the shorter side, so 300 x 100 gives 10 and both
			// straight edges stay non-negative.
			if (width > height){
				bubbleCornerRadius = height/10;
			}
			else{
				bubbleCornerRadius = width/10;
			}
			// Top third: the tip's base starts under the top-left corner and runs
			// bubblePointHeight down the left edge. The left edge is drawn up to that base, then
			// out to the tip and back to the corner.
			int bubblePointHeight;
			// The base takes part of the straight left edge (height minus both corners): none if
			// there is no straight edge, half of it up to 140 px, 24% beyond. Height 100 with
			// radius 10 leaves 80, giving 40; height 300 with radius 30 leaves 240, giving 57.
			if (height-bubbleCornerRadius*2 <= 0){
				bubblePointHeight = 0;
			}
			else if (height-bubbleCornerRadius*2 <= 140){
				bubblePointHeight = (height-bubbleCornerRadius*2)/2;
			}
			else {
				bubblePointHeight = (int) ((height-bubbleCornerRadius*2)*0.24);
			}
			// starting point in upper left
			path1.moveTo(startX+bubblePointDx+bubbleCornerRadius, startY+bubblePointDy);
			// draw top of bubble box
			path1.rLineTo(width-bubbleCornerRadius*2, 0);
			// draw curve
			path1.rCubicTo(0,0, bubbleCornerRadius,0, bubbleCornerRadius,bubbleCornerRadius);
			// draw right of bubble box
			path1.rLineTo(0, height-bubbleCornerRadius*2);
			// draw curve
			path1.rCubicTo(0,0  ,0,bubbleCornerRadius  ,-bubbleCornerRadius,bubbleCornerRadius);
			// draw bottom of bubble box
			path1.rLineTo(-width+bubbleCornerRadius*2, 0);
			// draw curve
			path1.rCubicTo(0,0  ,-bubbleCornerRadius,0  ,-bubbleCornerRadius,-bubbleCornerRadius);
			// draw left of bubble box up to pre-bubblePoint
			path1.rLineTo(0, bubblePointHeight-height+bubbleCornerRadius*2);
			// draw bubble point
			path1.lineTo(bubblePointX+bubblePointDx, bubblePointY+bubblePointDy);
			// reverse bubble point
			path1.lineTo(startX+bubblePointDx, startY+bubblePointDy+bubbleCornerRadius);
			//draw curve
			path1.rCubicTo(0, 0, 0,-bubbleCornerRadius, bubbleCornerRadius,-bubbleCornerRadius);
			// close box
			path1.close();
					
			//outline box, no bubblePointDx or bubblePointDy
			bubblePointDx = 0;
			// Zeroing both offsets lets the same expressions build path2, so path2 is path1 moved
			// back by (dx, dy). Corner radius and base height carry over.
			bubblePointDy = 0;

			// starting point in upper left
			path2.moveTo(startX+bubblePointDx+bubbleCornerRadius, startY+bubblePointDy+0);
			// draw top of bubble box
			path2.rLineTo(width-bubbleCornerRadius*2, 0);
			// draw curve
			path2.rCubicTo(0,0, bubbleCornerRadius,0, bubbleCornerRadius,bubbleCornerRadius);
			// draw right of bubble box
			path2.rLineTo(0, height-bubbleCornerRadius*2);
			// draw curve
			path2.rCubicTo(0,0  ,0,bubbleCornerRadius  ,-bubbleCornerRadius,bubbleCornerRadius);
			// draw bottom of bubble box
			path2.rLineTo(-width+bubbleCornerRadius*2, 0);
			// draw curve
			path2.rCubicTo(0,0  ,-bubbleCornerRadius,0  ,-bubbleCornerRadius,-bubbleCornerRadius);
			// draw left of bubble box up to pre-bubblePoint
			path2.rLineTo(0, bubblePointHeight-height+bubbleCornerRadius*2);
			// draw bubble point
			path2.lineTo(bubblePointX+bubblePointDx, bubblePointY+bubblePointDy);
			// reverse bubble point
			path2.lineTo(startX+bubblePointDx+0, startY+bubblePointDy+bubbleCornerRadius);
			//draw curve
			path2.rCubicTo(0, 0, 0,-bubbleCornerRadius, bubbleCornerRadius,-bubbleCornerRadius);
			// close box
			path2.close();
		}
		else if (bubblePointX < startX && bubblePointY >= startY+height/3 && bubblePointY < startY+height*2/3){
			// point left of the box && in middle third of the box (from top)
			bubblePointDx = (int) (width*0.018);
			// The thirds use integer division: height 100 splits the left edge at startY+33 and
			// startY+66.
			bubblePointDy = (int) (height*(0.04));
			// Middle third: the base is centred on the left edge, spanning height/2 plus or minus
			// bubblePointHeight/2. The return point to the edge uses startX and startY without the
			// offsets, in path1 as well as path2.
			int bubbleCornerRadius;
			if (width > height){
				bubbleCornerRadius = height/10;
			}
			else{
				bubbleCornerRadius = width/10;
			}
			int bubblePointHeight;
			if (height-bubbleCornerRadius*2 <= 0){
				bubblePointHeight = 0;
			}
			else if (height-bubbleCornerRadius*2 <= 140){
				bubblePointHeight = (height-bubbleCornerRadius*2)/2;
			}
			else {
				bubblePointHeight = (int) ((height-bubbleCornerRadius*2)*0.24);
			}
			// starting point in upper left
			path1.moveTo(startX+bubblePointDx+bubbleCornerRadius, startY+bubblePointDy);
			// draw top of bubble box
			path1.rLineTo(width-bubbleCornerRadius*2, 0);
			// draw curve
			path1.rCubicTo(0,0, bubbleCornerRadius,0, bubbleCornerRadius,bubbleCornerRadius);
			// draw right of bubble box
			path1.rLineTo(0, height-bubbleCornerRadius*2);
			// draw curve
			path1.rCubicTo(0,0  ,0,bubbleCornerRadius  ,-bubbleCornerRadius,bubbleCornerRadius);
			// draw bottom of bubble box
			path1.rLineTo(-width+bubbleCornerRadius*2, 0);
			// draw curve
			path1.rCubicTo(0,0  ,-bubbleCornerRadius,0  ,-bubbleCornerRadius,-bubbleCornerRadius);
			// draw left of bubble box up to pre-bubblePoint
			path1.rLineTo(0, bubblePointHeight/2-height/2+bubbleCornerRadius);
			// draw bubble point
			path1.lineTo(bubblePointX+bubblePointDx, bubblePointY+bubblePointDy);
			// draw back to center of box
			path1.lineTo(startX, startY+height/2-bubblePointHeight/2);
			// reverse bubble point
			path1.lineTo(startX+bubblePointDx, startY+bubblePointDy+bubbleCornerRadius);
			//draw curve
			path1.rCubicTo(0, 0, 0,-bubbleCornerRadius, bubbleCornerRadius,-bubbleCornerRadius);
			// close box
			path1.close();
					
			//outline box, no bubblePointDx or bubblePointDy
			bubblePointDx = 0;
			bubblePointDy = 0;

			// starting point in upper left
			path2.moveTo(startX+bubblePointDx+bubbleCornerRadius, startY+bubblePointDy+0);
			// draw top of bubble box
			path2.rLineTo(width-bubbleCornerRadius*2, 0);
			// draw curve
			path2.rCubicTo(0,0, bubbleCornerRadius,0, bubbleCornerRadius,bubbleCornerRadius);
			// draw right of bubble box
			path2.rLineTo(0, height-bubbleCornerRadius*2);
			// draw curve
			path2.rCubicTo(0,0  ,0,bubbleCornerRadius  ,-bubbleCornerRadius,bubbleCornerRadius);
			// draw bottom of bubble box
			path2.rLineTo(-width+bubbleCornerRadius*2, 0);
			// draw curve
			path2.rCubicTo(0,0  ,-bubbleCornerRadius,0  ,-bubbleCornerRadius,-bubbleCornerRadius);
			// draw left of bubble box up to pre-bubblePoint
			path2.rLineTo(0, bubblePointHeight/2-height/2+bubbleCornerRadius);
			// draw bubble point
			path2.lineTo(bubblePointX+bubblePointDx, bubblePointY+bubblePointDy);
			// draw back to center of box
			path2.lineTo(startX, startY+height/2-bubblePointHeight/2);
			// reverse bubble point
			path2.lineTo(startX+bubblePointDx+0, startY+bubblePointDy+bubbleCornerRadius);
			//draw curve
			path2.rCubicTo(0, 0, 0,-bubbleCornerRadius, bubbleCornerRadius,-bubbleCornerRadius);
			// close box
			path2.close();
		}
		else if (bubblePointX < startX && bubblePointY >= startY+height*2/3 && bubblePointY <= startY+height){
			// point left of the box && in last third of the box (from top)
			bubblePointDx = (int) (width*0.018);
			// The bottom third includes a tip level with the bottom edge, so the below case only
			// takes points strictly lower.
			bubblePointDy = (int) (height*(0.04));
			// Bottom third: the base is the bubblePointHeight just above the bottom-left corner.
			// After that corner the path goes straight to the tip, then back up the edge.
			int bubbleCornerRadius;
			if (width > height){
				bubbleCornerRadius = height/10;
			}
			else{
				bubbleCornerRadius = width/10;
			}
			int bubblePointHeight;
			if (height-bubbleCornerRadius*2 <= 0){
				bubblePointHeight = 0;
			}
			else if (height-bubbleCornerRadius*2 <= 140){
				bubblePointHeight = (height-bubbleCornerRadius*2)/2;
			}
			else {
				bubblePointHeight = (int) ((height-bubbleCornerRadius*2)*0.24);
			}
			// starting point in upper left
			path1.moveTo(startX+bubblePointDx+bubbleCornerRadius, startY+bubblePointDy);
			// draw top of bubble box
			path1.rLineTo(width-bubbleCornerRadius*2, 0);
			// draw curve
			path1.rCubicTo(0,0, bubbleCornerRadius,0, bubbleCornerRadius,bubbleCornerRadius);
			// draw right of bubble box
			path1.rLineTo(0, height-bubbleCornerRadius*2);
			// draw curve
			path1.rCubicTo(0,0  ,0,bubbleCornerRadius  ,-bubbleCornerRadius,bubbleCornerRadius);
			// draw bottom of bubble box
			path1.rLineTo(-width+bubbleCornerRadius*2, 0);
			// draw curve
			path1.rCubicTo(0,0  ,-bubbleCornerRadius,0  ,-bubbleCornerRadius,-bubbleCornerRadius);
			// draw bubble point
			path1.lineTo(bubblePointX+bubblePointDx, bubblePointY+bubblePointDy);
			// draw back to left of box
			path1.lineTo(startX+bubblePointDx, startY+bubblePointDy+height-bubbleCornerRadius-bubblePointHeight);
			// reverse bubble point
			path1.lineTo(startX+bubblePointDx, startY+bubblePointDy+bubbleCornerRadius);
			//draw curve
			path1.rCubicTo(0, 0, 0,-bubbleCornerRadius, bubbleCornerRadius,-bubbleCornerRadius);
			// close box
			path1.close();
					
			//outline box, no bubblePointDx or bubblePointDy
			bubblePointDx = 0;
			bubblePointDy = 0;

			// starting point in upper left
			path2.moveTo(startX+bubblePointDx+bubbleCornerRadius, startY+bubblePointDy+0);
			// draw top of bubble box
			path2.rLineTo(width-bubbleCornerRadius*2, 0);
			// draw curve
			path2.rCubicTo(0,0, bubbleCornerRadius,0, bubbleCornerRadius,bubbleCornerRadius);
			// draw right of bubble box
			path2.rLineTo(0, height-bubbleCornerRadius*2);
			// draw curve
			path2.rCubicTo(0,0  ,0,bubbleCornerRadius  ,-bubbleCornerRadius,bubbleCornerRadius);
			// draw bottom of bubble box
			path2.rLineTo(-width+bubbleCornerRadius*2, 0);
			// draw curve
			path2.rCubicTo(0,0  ,-bubbleCornerRadius,0  ,-bubbleCornerRadius,-bubbleCornerRadius);
			// draw bubble point
			path2.lineTo(bubblePointX+bubblePointDx, bubblePointY+bubblePointDy);
			// draw back to left of box
			path2.lineTo(startX+bubblePointDx, startY+bubblePointDy+height-bubbleCornerRadius-bubblePointHeight);
			// reverse bubble point
			path2.lineTo(startX+bubblePointDx+0, startY+bubblePointDy+bubbleCornerRadius);
			//draw curve
			path2.rCubicTo(0, 0, 0,-bubbleCornerRadius, bubbleCornerRadius,-bubbleCornerRadius);
			// close box
			path2.close();
		}
		else if (bubblePointY > startY+height){
			// point below the box
			bubblePointDx = (int) (width*0.018);
			// Only the Y test is made here, so a tip at any X below the box lands in this case.
			bubblePointDy = (int) (height*(0.04));
			int bubbleCornerRadius;
			// Corners here use a sixth of the shorter side, larger than in the side cases; 300 x
			// 100 gives 16.
			if (width > height){
				bubbleCornerRadius = height/6;
			}
			else{
				bubbleCornerRadius = width/6;
			}
			int bubblePointWidth;
			// The base lies on the bottom edge, running bubblePointWidth right from the
			// bottom-left corner. It uses the same none/half/24% rule on width minus both corners:
			// 300 wide with radius 16 leaves 268, giving 64.
			if (width-bubbleCornerRadius*2 <= 0){
				bubblePointWidth = 0;
			}
			else if (width-bubbleCornerRadius*2 <= 140){
				bubblePointWidth = (width-bubbleCornerRadius*2)/2;
			}
			else {
				bubblePointWidth = (int) ((width-bubbleCornerRadius*2)*0.24);
			}
			// starting point in upper left
			path1.moveTo(startX+bubblePointDx+bubbleCornerRadius, startY+bubblePointDy);
			// draw top of bubble box
			path1.rLineTo(width-bubbleCornerRadius*2, 0);
			// draw curve
			path1.rCubicTo(0,0, bubbleCornerRadius,0, bubbleCornerRadius,bubbleCornerRadius);
			// draw right of bubble box
			path1.rLineTo(0, height-bubbleCornerRadius*2);
			// draw curve
			path1.rCubicTo(0,0  ,0,bubbleCornerRadius  ,-bubbleCornerRadius,bubbleCornerRadius);
			// draw bottom of bubble box
			path1.rLineTo(-width+bubblePointWidth+bubbleCornerRadius*2, 0);
			// draw bubble point
			path1.lineTo(bubblePointX+bubblePointDx, bubblePointY+bubblePointDy);
			// draw back to lower left corner of box
			path1.lineTo(startX+0+bubblePointDx+bubbleCornerRadius, startY+height+bubblePointDy);
			// draw fake curve
			path1.rCubicTo(0,0  ,-bubbleCornerRadius,0  ,-bubbleCornerRadius,-bubbleCornerRadius);
			// draw left of bubble box
			path1.lineTo(startX+bubblePointDx, startY+bubblePointDy+bubbleCornerRadius);
			//draw curve
			path1.rCubicTo(0, 0, 0,-bubbleCornerRadius, bubbleCornerRadius,-bubbleCornerRadius);
			// close box
			path1.close();
					
			//outline box, no bubblePointDx or bubblePointDy
			bubblePointDx = 0;
			bubblePointDy = 0;

			// starting point in upper left
			path2.moveTo(startX+bubblePointDx+bubbleCornerRadius, startY+bubblePointDy+0);
			// draw top of bubble box
			path2.rLineTo(width-bubbleCornerRadius*2, 0);
			// draw curve
			path2.rCubicTo(0,0, bubbleCornerRadius,0, bubbleCornerRadius,bubbleCornerRadius);
			// draw right of bubble box
			path2.rLineTo(0, height-bubbleCornerRadius*2);
			// draw curve
			path2.rCubicTo(0,0  ,0,bubbleCornerRadius  ,-bubbleCornerRadius,bubbleCornerRadius);
			// draw bottom of bubble box
			path2.rLineTo(-width+bubblePointWidth+bubbleCornerRadius*2, 0);
			// draw bubble point
			path2.lineTo(bubblePointX+bubblePointDx, bubblePointY+bubblePointDy);
			// draw back to lower left corner of box
			path2.lineTo(startX+0+bubblePointDx+bubbleCornerRadius, startY+height+bubblePointDy);
			// draw fake curve
			path2.rCubicTo(0,0  ,-bubbleCornerRadius,0  ,-bubbleCornerRadius,-bubbleCornerRadius);
			// draw left of bubble box
			path2.lineTo(startX+0+bubblePointDx, startY+0+bubbleCornerRadius);
			//draw curve
			path2.rCubicTo(0, 0, 0,-bubbleCornerRadius, bubbleCornerRadius,-bubbleCornerRadius);
			// close box
			path2.close();
		}
	}
	
	/**
	 * Paint order matters. The offset path1 is filled first, then path2 is filled over it so only
	 * the shifted strip of path1 stays visible. path2 is stroked last so its border sits on top of
	 * both fills.
	 */
	public void draw(){
		// update paint
		paint.setAntiAlias(true);
		g.setPaintStrokeCap(Paint.Cap.ROUND);
		g.setPaintStrokeWidth(1);
		g.setStyle(Paint.Style.FILL_AND_STROKE);
		
		// draw box
		g.setStyle(Paint.Style.FILL);
		g.setPaintStrokeWidth(1);
		g.drawPath(path1, 0x66111111);
		// outline box
		g.setStyle(Paint.Style.FILL);
		g.drawPath(path2, 0xfec2c2c2);
		
		// The width 4 stroke is centred on the path edge, so half of it falls outside the filled
		// path2.
		g.setPaintStrokeWidth(4);
		g.setStyle(Paint.Style.STROKE);
		g.drawPath(path2, Color.BLACK);
	}
}
