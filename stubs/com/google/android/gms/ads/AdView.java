/*
 * Stand-in for AdMob's banner view (the AdMob SDK is not served here): an empty view.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
