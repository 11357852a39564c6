/*
 * Stand-in for the ad library, which is not rebuilt here: it serves no ads and calls no server.
 * It holds only what AndroidGame uses.
 */
package com.google.ads;

public interface AdListener {
	public void onDismissScreen(Ad ad);

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	public void onLeaveApplication(Ad ad);

	public void onPresentScreen(Ad ad);

	public void onReceiveAd(Ad ad);
}
