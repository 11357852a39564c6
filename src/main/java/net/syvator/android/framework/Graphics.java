/*
 * Drawing contract for screens. It loads Pixmaps in a chosen pixel format and fonts, clears the
 * target, and draws pixels, lines, rectangles, paths, arcs, circles and pixmaps. It also exposes
 * the underlying Canvas and Paint, which lets a caller draw text straight onto the Canvas, as
 * AidScreen does. The stroke width, stroke cap and style accessors sit alongside these.
 */
package net.syvator.android.framework;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

public interface Graphics {
    /**
     * Pixel layouts a Pixmap can be requested in; Pixmap.getFormat reports the one it has.
     */
    public static enum PixmapFormat {
        ARGB8888, ARGB4444, RGB565
    }

    public Pixmap newPixmap(String fileName, PixmapFormat format);

    public void clear(int color);

    public void drawPixel(int x, int y, int color);

    public void drawLine(int x, int y, int x2, int y2, int color);

    public void drawRect(int x, int y, int width, int height, int color, Paint.Style style);
    
    public void drawPath(Path path, int color);
    
    public void drawArc(RectF arcRect, float startAngle, float sweepAngle, boolean fill, Paint paint);

    /**
     * The style chooses between a filled and an outlined circle.
     */
    public void drawCircle(int x, int y, float radius, int color, Paint.Style style);

    /**
     * Draws the srcX, srcY, srcWidth, srcHeight region of the pixmap at x, y; the three-argument
     * overload below takes the whole pixmap.
     */
    public void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY,
            int srcWidth, int srcHeight);

    public void drawPixmap(Pixmap pixmap, int x, int y);

    public int getWidth();

    public int getHeight();

    public Canvas getCanvas();

    public Paint getPaint();

    public float getPaintStrokeWidth();

    public void setPaintStrokeWidth(float strokeWidth);

    public Paint.Cap getPaintStrokeCap();

    public void setPaintStrokeCap(Paint.Cap strokeCap);

    public Typeface newFont(String filename);
    
    public void setStyle(Paint.Style style);
}
