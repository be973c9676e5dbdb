/*
 * Builds a screen of two pager tabs, fills the ad slot with a banner from one of three ad
 * networks, and advances a shared interstitial counter kept on MainActivity. The ads string
 * resource selects the network with "1", "2" or "3", and any other value skips both ad steps. The
 * banner step runs before the interstitial step. The menu either opens the first installed client
 * or closes the screen. Permission results that reach the activity are passed on to every attached
 * fragment.
 */
package com.pelreria.downloader;

import Utils.Util;
import Utils.allinone;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdSize;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import config.admob;
import config.facebookAudienceNetwork;
import config.startapp;

import java.util.List;
import java.util.Random;

public class WhatsAppActivity extends AppCompatActivity {

    /**
     * The pager gets its adapter before TabLayout is linked, so setupWithViewPager can build one
     * tab per page using the adapter's titles.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_app);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("WhatsApp");
        }

        ViewPager viewPager = findViewById(R.id.viewPager);
        WhatsAppSectionAdapter mSectionsPagerAdapter = new WhatsAppSectionAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        // Each network branch puts its banner into the same unitads LinearLayout, so only one
        // network's banner is added per creation.
        if (getResources().getString(R.string.ads).toLowerCase().equals("1")) {
            try {
                Random r = new Random();
                // nextInt(2) returns only 0 or 1, with even odds, so the default case is never
                // taken.
                int c = r.nextInt(2);
                switch (c) {
                    case 0:

                        LinearLayout unitsAdMob = findViewById(R.id.unitads);
                        admob.admobBannerCall(WhatsAppActivity.this, unitsAdMob);

                        break;
                    case 1:

                        LinearLayout unitsAdMob1 = findViewById(R.id.unitads);
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                        if (getResources().getString(R.string.admobNative).toLowerCase().equals("on")) {
                            // The reported width minus 70 must be at least 280 dp. A width of 360
                            // dp gives 290, which selects the 280x150 native ad. A width of 340 dp
                            // gives 270, which falls back to the banner.
                            if (allinone.convertPixelsToDp(outMetrics.widthPixels, this) - 70 >= 280) {
                                admob.nativeAds(WhatsAppActivity.this, unitsAdMob1, new AdSize(280, 150));
                            } else {
                                admob.admobBannerCall(WhatsAppActivity.this, unitsAdMob1);
                            }
                        } else {
                            admob.admobBannerCall(WhatsAppActivity.this, unitsAdMob1);

                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any exception from the chosen path falls back to a plain banner in the same
                // slot. A second failure is swallowed.
                try {
                    LinearLayout unitsAdMob1 = findViewById(R.id.unitads);
                    admob.admobBannerCall(WhatsAppActivity.this, unitsAdMob1);
                } catch (Exception e1) {
                    e1.getStackTrace();
                }
            }

        } else if (getResources().getString(R.string.ads).toLowerCase().equals("2")) {
            try {
                // The SDK is initialised here, before the Banner is built.
                StartAppSDK.init(this, startapp.startappID, true);
                LinearLayout display = findViewById(R.id.unitads);
                Banner mStartAppBanner = new Banner(this);
                display.addView(mStartAppBanner);
            } catch (Exception e) {
                e.getStackTrace();
            }

        } else if (getResources().getString(R.string.ads).toLowerCase().equals("3")) {
            try {
                LinearLayout display = findViewById(R.id.unitads);

                // The ad view is added to the layout first and only then asked to load.
                AdView adView = new AdView(this, facebookAudienceNetwork.fbBannerID, com.facebook.ads.AdSize.BANNER_320_50);
                display.addView(adView);
                adView.loadAd();

            } catch (Exception e) {
                e.getStackTrace();
            }

        }

        // MainActivity.counter is static and shared with other screens. Each opening below the
        // threshold raises it by one. For example, with adsInterDisplay at 3 and counter at 0,
        // three openings raise it to 3 and the fourth shows the ad and resets it to 0.
        if (getResources().getString(R.string.ads).toLowerCase().equals("1")) {
            if (MainActivity.counter == MainActivity.adsInterDisplay) {
                // If no interstitial object exists, nothing happens and the counter stays at the
                // threshold.
                if (MainActivity.mInterstitialAd != null) {
                    if (MainActivity.mInterstitialAd.isLoaded()) {
                        MainActivity.counter = 0;
                        MainActivity.mInterstitialAd.show();
                    } else {
                        // When the ad is not loaded yet, a load is requested and the counter is
                        // not reset, so the next opening tries to show it again.
                        MainActivity.requestNewInterstitial();

                    }
                }
            } else {
                MainActivity.counter++;
            }
        } else if (getResources().getString(R.string.ads).toLowerCase().equals("2")) {
            if (MainActivity.counter == MainActivity.adsInterDisplay) {
                // Unlike the first branch, branches 2 and 3 do not check for null before using the
                // MainActivity ad object.
                if (MainActivity.startAppAd.isReady()) {
                    MainActivity.counter = 0;
                    MainActivity.startAppAd.showAd();
                } else {
                    MainActivity.startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);

                }
            } else {
                MainActivity.counter++;
            }

        } else if (getResources().getString(R.string.ads).toLowerCase().equals("3")) {
            if (MainActivity.counter == MainActivity.adsInterDisplay) {
                if (MainActivity.interstitialAdFB.isAdLoaded()) {
                    MainActivity.counter = 0;
                    MainActivity.interstitialAdFB.show();
                } else {
                    MainActivity.interstitialAdFB.loadAd();
                }
            } else {
                MainActivity.counter++;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.whatsapp_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.go:
                // With no client found, com.whatsapp is asked for and runApp says it is not installed.
                List<String> pkgs = Util.getInstallWhatsApps(this);
                allinone.runApp(pkgs.isEmpty() ? "com.whatsapp" : pkgs.get(0), getApplicationContext());
                return true;
            case android.R.id.home:
                // The keyboard is hidden using the focused view's window token, so it does not
                // stay open while the screen closes. With nothing focused, this step is skipped.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
                return true;
        }

        // Items other than the two handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The tabs ask through this activity, so they get the answer from here.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
