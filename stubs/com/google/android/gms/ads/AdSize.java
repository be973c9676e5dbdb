/*
 * Stand-in for AdMob's AdSize (the AdMob SDK is not served here): no ad is drawn, so nothing reads
 * the size that an ad asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    /**
     * Width and height are dropped here, while AdMob's AdSize keeps them for getWidth and
     * getHeight.
     */
    public AdSize(int width, int height) {
    }
}
