package net.syvator.android.implementation;

import android.content.res.AssetManager;

import net.syvator.android.framework.FileIO;

/**
 * File access over the application's assets.
 */
public class AndroidFileIO implements FileIO {
	AssetManager assets;

	public AndroidFileIO(AssetManager assets) {
		this.assets = assets;
	}
}
