package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad listener: the callbacks the app overrides.
 */
public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
