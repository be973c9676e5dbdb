/*
 * Stand-in for StartApp's StartAppAd (StartApp's SDK is not served here): with no ad server, an ad
 * counts as ready once loadAd() was called and until showAd(), which displays nothing.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public enum AdMode {
        AUTOMATIC
    }

    private boolean ready;

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode adMode) {
        // Set at once here, while StartApp loads the ad asynchronously.
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
    }
}
