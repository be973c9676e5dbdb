/*
 * Stand-in for StartApp's Banner (StartApp's SDK is not served here): no ad server is reached, so
 * the banner is an empty view.
 */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }
}
