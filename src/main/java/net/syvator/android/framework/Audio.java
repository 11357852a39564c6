/*
 * Factory contract that loads music tracks and sound effects from named files.
 */
package net.syvator.android.framework;

public interface Audio {
    public Music newMusic(String filename);

    public Sound newSound(String filename);
}
