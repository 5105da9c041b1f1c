package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook Audience Network interstitial: loadAd() reports through the
 * listener's onError, on the main thread, that there is no ad, so the app leads on as it does
 * when no ad comes.
 */
public class InterstitialAd implements Ad {
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(InterstitialAd.this, new AdError("No ad to show"));
			}
		});
	}

	public boolean isAdLoaded() {
		return false;
	}

	public void show() {
	}
}
