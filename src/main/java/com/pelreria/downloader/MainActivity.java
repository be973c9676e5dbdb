/*
 * Wires two buttons to start WhatsAppActivity and whatsappapi, then reads R.string.ads to build
 * one interstitial: "1" AdMob, "2" StartApp, "3" Audience Network, and any other value none. The
 * ad objects and the pacing values are static, so other screens reach them through this class.
 * Only the field of the chosen network is set; the others stay null.
 */
package com.pelreria.downloader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import config.admob;
import config.facebookAudienceNetwork;
import config.startapp;

/**
 * The launcher screen: one entry opens WhatsAppActivity, the other whatsappapi. It also loads the
 * interstitial of the network that R.string.ads picks, which the other screens pace with counter.
 */
public class MainActivity extends AppCompatActivity {

    /** Counted openings of the other screens since the last interstitial. */
    public static int counter = 0;
    /** The number of counted openings between two interstitials. */
    public static int adsInterDisplay = 3;
    /**
     * Set only when R.string.ads is "1"; otherwise null.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * Set only when R.string.ads is "2".
     */
    public static StartAppAd startAppAd;
    /**
     * Set only when R.string.ads is "3".
     */
    public static com.facebook.ads.InterstitialAd interstitialAdFB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.whatsappButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, WhatsAppActivity.class));
            }
        });
        findViewById(R.id.whatsappapiButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, whatsappapi.class));
            }
        });

        // The compared values are digits. An unmatched value initializes no SDK and leaves all
        // three ad fields null.
        String ads = getResources().getString(R.string.ads).toLowerCase();
        if (ads.equals("1")) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(admob.admobInterstitialID);
            requestNewInterstitial();
        } else if (ads.equals("2")) {
            // The SDK is initialized with the app id before the StartAppAd is built and loaded.
            StartAppSDK.init(this, startapp.startappID, true);
            startAppAd = new StartAppAd(this);
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
        } else if (ads.equals("3")) {
            interstitialAdFB = new com.facebook.ads.InterstitialAd(this, facebookAudienceNetwork.fbInterstitialID);
            interstitialAdFB.loadAd();
        }
    }

    /**
     * mInterstitialAd must already exist, which means onCreate ran with ads "1"; otherwise this
     * throws NullPointerException. Each call builds a fresh default request.
     */
    public static void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
