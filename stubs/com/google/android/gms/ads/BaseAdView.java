/*
 * Stand-in for AdMob's common ad view (the AdMob SDK is not served here): no ad server is reached,
 * so the view stays empty and a load finds no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Ignores the request, while AdMob's loadAd fetches an ad asynchronously.
     */
    public void loadAd(AdRequest request) {
    }
}
