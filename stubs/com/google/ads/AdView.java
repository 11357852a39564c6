/*
 * Stand-in for the ad library, which is not rebuilt here: it serves no ads and calls no server.
 * The banner is a plain box of the ad size that counts as ready once a request was loaded.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	private final AdSize adSize;
	private AdRequest lastRequest;

	public AdView(Activity activity, AdSize adSize, String publisherId) {
		super(activity);
		this.adSize = adSize;
		setBackgroundColor(0xff315090);
	}

	public boolean isReady() {
		return lastRequest != null;
	}

	public void loadAd(AdRequest adRequest) {
		lastRequest = adRequest;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (adSize.width * density), (int) (adSize.height * density));
	}
}
