package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network error: the stand-in reports that no ad is to be had.
 */
public class AdError {
	final String message;

	AdError(String message) {
		this.message = message;
	}
}
