/*
 * Contract for the game host: gives screens input, files, graphics, audio and the vibrator, swaps
 * the active Screen, and launches Android activities from an Intent.
 */
package net.syvator.android.framework;

import android.content.Intent;
import android.os.Vibrator;

import net.syvator.android.implementation.AndroidFastRenderView;

public interface Game {
    public AndroidFastRenderView getFastRenderView();
    
    public Input getInput();

    public FileIO getFileIO();

    public Graphics getGraphics();

    public Audio getAudio();

    public void setScreen(Screen screen);

    public Screen getCurrentScreen();

    public Screen getStartScreen();
    
    public Vibrator getVibrator();
    
    public void startActivity(Intent i);
}
