/*
 * Owns one MediaPlayer for one asset and keeps a stopped flag so that play() prepares the player
 * again after stop() and before start.
 */
package net.syvator.android.implementation;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import net.syvator.android.framework.Music;

/**
 * Streams one asset through a MediaPlayer. After stop() the player is prepared again before it
 * plays.
 */
public class AndroidMusic implements Music {
	MediaPlayer mediaPlayer;
	/**
	 * Set false once the constructor's prepare succeeds; it records whether the player needs
	 * prepare before it can start.
	 */
	boolean stopped = true;

	public AndroidMusic(AssetFileDescriptor assetDescriptor) throws IOException {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
				assetDescriptor.getStartOffset(), assetDescriptor.getLength());
		mediaPlayer.prepare();
		stopped = false;
	}

	/**
	 * Plays from position milliseconds into the music.
	 */
	public void play(int position) {
		play();
		// The seek comes after start, so playback begins and then jumps to position.
		mediaPlayer.seekTo(position);
	}

	public void play() {
		try {
			if (stopped) {
				// A stopped MediaPlayer must be prepared before it starts; a failed prepare
				// becomes a RuntimeException.
				mediaPlayer.prepare();
				stopped = false;
			}
			mediaPlayer.start();
		} catch (IOException e) {
			throw new RuntimeException("Couldn't prepare music");
		}
	}

	public void stop() {
		mediaPlayer.stop();
		stopped = true;
	}

	public void pause() {
		// The check keeps pause from being called on a player that is not playing, such as one
		// that is stopped.
		if (mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}

	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	public void setVolume(float volume) {
		mediaPlayer.setVolume(volume, volume);
	}

	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	public boolean isStopped() {
		return stopped;
	}

	public boolean isLooping() {
		return mediaPlayer.isLooping();
	}

	public void dispose() {
		// After release the player can't be used, so no other method may be called afterwards.
		mediaPlayer.release();
	}
}
