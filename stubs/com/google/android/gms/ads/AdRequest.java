/*
 * Stand-in for AdMob's AdRequest (the AdMob SDK is not served here): there is no ad server, so a
 * request carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
