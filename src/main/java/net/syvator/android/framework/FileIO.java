package net.syvator.android.framework;

/**
 * File access handed out by Game.getFileIO(); the screens read their files through Graphics and
 * Audio.
 */
public interface FileIO {
}
