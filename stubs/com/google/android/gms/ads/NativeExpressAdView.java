/*
 * Stand-in for AdMob's native-express ad view (the AdMob SDK is not served here): an empty view.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class NativeExpressAdView extends BaseAdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
