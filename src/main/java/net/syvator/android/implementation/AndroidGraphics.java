/*
 * Each Graphics call here ends up in the framebuffer bitmap. Shape methods set colour and, for
 * some, style on the shared Paint just before drawing, while stroke width, cap, style and shadow
 * stay on that Paint until they are set again, so one call's settings carry into the next. Pixmaps
 * are decoded from assets in a bitmap config chosen from the requested format and copied through
 * two reused rectangles.
 */
package net.syvator.android.implementation;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.InputStream;

import net.syvator.android.framework.Graphics;
import net.syvator.android.framework.Pixmap;

/**
 * Draws into the fixed-size framebuffer through one Canvas and one shared Paint; the render view
 * then scales that bitmap to the screen.
 */
public class AndroidGraphics implements Graphics {
	AssetManager assets;
	Bitmap frameBuffer;
	Canvas canvas;
	Paint paint;
	/**
	 * drawPixmap reuses these two rectangles on each call instead of allocating new ones; they
	 * hold nothing between calls.
	 */
	Rect srcRect = new Rect();
	Rect dstRect = new Rect();

	public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
		this.assets = assets;
		this.frameBuffer = frameBuffer;
		// The Canvas is bound to the framebuffer, so everything drawn lands in that bitmap, whose
		// size getWidth and getHeight report.
		this.canvas = new Canvas(frameBuffer);
		this.paint = new Paint();
	}

	/**
	 * Throws a RuntimeException when the asset is missing or can't be decoded.
	 */
	public Pixmap newPixmap(String fileName, PixmapFormat format) {
		Config config;
		if (format == PixmapFormat.RGB565) {
			config = Config.RGB_565;
		} else if (format == PixmapFormat.ARGB4444) {
			config = Config.ARGB_4444;
		} else {
			// RGB565 and ARGB4444 map to their own configs; any other format, ARGB8888 included,
			// decodes as ARGB_8888.
			config = Config.ARGB_8888;
		}
		Options options = new Options();
		// The config is only a preference to the decoder; the pixmap keeps the requested format,
		// not the decoded one.
		options.inPreferredConfig = config;

		InputStream in = null;
		Bitmap bitmap;
		try {
			in = assets.open(fileName);
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
		} finally {
			// The stream is closed whether decoding worked or threw; a failure to close is
			// swallowed so that it hides neither the bitmap nor the load error.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					//
				}
			}
		}
		// decodeStream returns null rather than throwing for data it can't decode, so this second
		// check is needed.
		if (bitmap == null) {
			throw new RuntimeException("Couldn't decode bitmap from asset '" + fileName + "'");
		}
		return new AndroidPixmap(bitmap, format);
	}

	public void clear(int color) {
		// Only the low 24 bits are used, so the colour's alpha is dropped and the clear is opaque:
		// 0x80FF8000 gives red 255, green 128, blue 0.
		canvas.drawRGB((color & 0xff0000) >> 16, (color & 0xff00) >> 8, (color & 0xff));
	}

	public void drawPixel(int x, int y, int color) {
		// drawPixel and drawLine set only the colour, so the style, stroke width and shadow left
		// by earlier calls still apply.
		paint.setColor(color);
		canvas.drawPoint(x, y, paint);
	}

	public void drawLine(int x, int y, int x2, int y2, int color) {
		paint.setColor(color);
		canvas.drawLine(x, y, x2, y2, paint);
	}

	public void drawRect(int x, int y, int width, int height, int color, Paint.Style style) {
		paint.setColor(color);
		paint.setStyle(style);
		// Width and height become right and bottom edges: x 10 with width 30 gives 10 to 40.
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void drawPath(Path path, int color) {
		paint.setColor(color);
		canvas.drawPath(path, paint);
	}

	/**
	 * This draws with the caller's Paint, so the shared paint's colour, stroke and shadow do not
	 * affect the arc.
	 */
	public void drawArc(RectF arcRect, float startAngle, float sweepAngle, boolean fill, Paint paint) {
		canvas.drawArc(arcRect, startAngle, sweepAngle, fill, paint);
	}

	public void drawCircle(int x, int y, float radius, int color, Paint.Style style) {
		paint.setColor(color);
		paint.setStyle(style);
		canvas.drawCircle(x, y, radius, paint);
	}

	public void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY,
			int srcWidth, int srcHeight) {
		srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
		// The destination keeps the source size, so the region is copied unscaled: srcX 40, width
		// 40 drawn at x 100 fills 100 to 140.
		dstRect.set(x, y, x + srcWidth, y + srcHeight);
		// The cast requires a pixmap made by newPixmap; the null paint means the shared paint's
		// shadow does not apply to bitmaps.
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, srcRect, dstRect, null);
	}

	public void drawPixmap(Pixmap pixmap, int x, int y) {
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, x, y, null);
	}

	public int getWidth() {
		return frameBuffer.getWidth();
	}

	public int getHeight() {
		return frameBuffer.getHeight();
	}

	/**
	 * Canvas and Paint are handed out shared, so changes made through them persist for every later
	 * draw here.
	 */
	public Canvas getCanvas() {
		return canvas;
	}

	public Paint getPaint() {
		return paint;
	}

	public float getPaintStrokeWidth() {
		return paint.getStrokeWidth();
	}

	public void setPaintStrokeWidth(float strokeWidth) {
		paint.setStrokeWidth(strokeWidth);
	}

	public Paint.Cap getPaintStrokeCap() {
		return paint.getStrokeCap();
	}

	public void setPaintStrokeCap(Paint.Cap strokeCap) {
		paint.setStrokeCap(strokeCap);
	}

	public Typeface newFont(String filename) {
		return Typeface.createFromAsset(assets, filename);
	}

	public void setStyle(Paint.Style style) {
		paint.setStyle(style);
	}

	/**
	 * The shadow applies to every shape drawn with the shared paint until clearShadowLayer().
	 */
	public void setShadowLayer(float radius, float dx, float dy, int color) {
		paint.setShadowLayer(radius, dx, dy, color);
	}

	public void clearShadowLayer() {
		paint.clearShadowLayer();
	}
}
