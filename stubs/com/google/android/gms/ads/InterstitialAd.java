/*
 * Stand-in for AdMob's InterstitialAd (the AdMob SDK is not served here): with no ad server, an ad
 * counts as loaded once loadAd() was called and until show(), which displays nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // Set at once here, while AdMob's load finishes asynchronously.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
