/*
 * Runs MainActivity under Robolectric to load the AdMob interstitial, then opens the two screens
 * repeatedly to trace counter. Each opening adds one until counter reaches adsInterDisplay. The
 * next opening shows the ad and sets counter back to 0.
 */
package com.pelreria.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.google.android.gms.ads.BaseAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsPacingTest {

    @Test
    public void openingsAreCountedUntilTheInterstitialShows() {
        // counter is static, so it is zeroed before the trace starts.
        MainActivity.counter = 0;
        Robolectric.setupActivity(MainActivity.class);
        assertTrue(MainActivity.mInterstitialAd.isLoaded());

        for (int i = 1; i <= MainActivity.adsInterDisplay; i++) {
            WhatsAppActivity screen = Robolectric.setupActivity(WhatsAppActivity.class);
            // With adsInterDisplay at 3, the openings take counter to 1, 2 and 3. Each screen also
            // holds a banner at index 0 of unitads.
            assertEquals(i, MainActivity.counter);
            LinearLayout unitads = screen.findViewById(R.id.unitads);
            assertTrue(unitads.getChildAt(0) instanceof BaseAdView);
        }
        Robolectric.setupActivity(whatsappapi.class);
        // The fourth opening showed the loaded ad, so counter is back to 0 and the ad is spent.
        assertEquals(0, MainActivity.counter);
        assertFalse(MainActivity.mInterstitialAd.isLoaded());

        for (int i = 1; i <= MainActivity.adsInterDisplay; i++) {
            Robolectric.setupActivity(whatsappapi.class);
        }
        // None is ready now: a new one is asked for and the next opening tries again.
        Robolectric.setupActivity(WhatsAppActivity.class);
        // Still 3, because nothing could be shown.
        assertEquals(MainActivity.adsInterDisplay, MainActivity.counter);
        assertTrue(MainActivity.mInterstitialAd.isLoaded());
    }
}
