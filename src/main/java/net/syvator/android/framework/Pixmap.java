/*
 * Handle to a loaded bitmap that reports its pixel format and size and is released with dispose.
 */
package net.syvator.android.framework;

public interface Pixmap 
{
    public Graphics.PixmapFormat getFormat();

    public int getWidth();

    public int getHeight();

	public void dispose();
}
