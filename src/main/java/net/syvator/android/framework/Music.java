/*
 * Controls one loaded music track: playing from the start or a position, pausing, stopping,
 * looping, volume, state queries and release.
 */
package net.syvator.android.framework;

public interface Music 
{
	public void play(int position);
	
    public void play();

    public void stop();

    public void pause();

    public void setLooping(boolean looping);

    public void setVolume(float volume);

    public boolean isPlaying();

    public boolean isStopped();

    public boolean isLooping();

    public void dispose();
}
