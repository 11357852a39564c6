/*
 * Pairs a decoded Bitmap with the format that was asked for; AndroidGraphics reads the bitmap
 * field directly to draw it.
 */
package net.syvator.android.implementation;

import android.graphics.Bitmap;

import net.syvator.android.framework.Graphics.PixmapFormat;
import net.syvator.android.framework.Pixmap;

/**
 * A Pixmap over an Android bitmap, drawn by AndroidGraphics.
 */
public class AndroidPixmap implements Pixmap {
	Bitmap bitmap;
	PixmapFormat format;

	public AndroidPixmap(Bitmap bitmap, PixmapFormat format) {
		this.bitmap = bitmap;
		this.format = format;
	}

	public PixmapFormat getFormat() {
		return format;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public void dispose() {
		// A recycled bitmap can't be drawn, so the pixmap must not be drawn after dispose.
		bitmap.recycle();
	}
}
