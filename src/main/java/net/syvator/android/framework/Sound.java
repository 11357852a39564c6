/*
 * Short sound effect played at a chosen volume and freed with dispose.
 */
package net.syvator.android.framework;

public interface Sound 
{
    public void play(float volume);

    public void dispose();
}
