/*
 * Stand-in for the ad library, which is not rebuilt here: it serves no ads and calls no server.
 * It holds only what AndroidGame uses.
 */
package com.google.ads;

import java.util.Map;

public class AdRequest {
	/**
	 * The stand-in never fails, so it reports no error.
	 */
	public static enum ErrorCode {
	}

	private Map<String, Object> extras;

	public void setExtras(Map<String, Object> extras) {
		this.extras = extras;
	}
}
