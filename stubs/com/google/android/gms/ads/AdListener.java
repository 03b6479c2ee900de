package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdListener: empty callbacks for the app's listeners to override.
 */
public abstract class AdListener {

    public void onAdLoaded() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdClosed() {}
}
