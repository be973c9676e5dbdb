/*
 * Holds the three unit ids and two helpers. Each helper builds an ad view in code, sets its size
 * and unit, appends it to the caller's LinearLayout and starts a default request. MainActivity
 * reads the interstitial id itself. Every call appends another view, so two calls for one layout
 * show two ads.
 */
package config;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * AdMob unit ids (AdMob's published sample units) and the calls that place AdMob ads in a layout.
 */
public class admob {

    public static final String admobBannerID = "ca-app-pub-3940256099942544/6300978111";
    public static final String admobNativeID = "ca-app-pub-3940256099942544/2247696110";
    public static final String admobInterstitialID = "ca-app-pub-3940256099942544/1033173712";

    public static void admobBannerCall(Activity activity, LinearLayout layout) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(admobBannerID);
        layout.addView(adView);
        // Loads once the view is in the layout; the request carries no targeting.
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void nativeAds(Activity activity, LinearLayout layout, AdSize adSize) {
        NativeExpressAdView adView = new NativeExpressAdView(activity);
        // The caller chooses the size; only the unit is fixed here.
        adView.setAdSize(adSize);
        adView.setAdUnitId(admobNativeID);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
