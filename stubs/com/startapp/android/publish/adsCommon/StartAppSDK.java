/*
 * Stand-in for StartApp's StartAppSDK (StartApp's SDK is not served here): there is no ad server to
 * set up, so init() does nothing.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppSDK {

    private StartAppSDK() {
    }

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
