/*
 * Stand-in for the ad library, which is not rebuilt here: it serves no ads and calls no server.
 * It holds only what AndroidGame uses.
 */
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
