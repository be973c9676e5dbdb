/*
 * MainActivity passes fbInterstitialID to its interstitial when R.string.ads is "3".
 */
package config;

/**
 * Facebook Audience Network placement ids.
 */
public class facebookAudienceNetwork {

    public static final String fbBannerID = "YOUR_PLACEMENT_ID";
    public static final String fbInterstitialID = "YOUR_PLACEMENT_ID";
}
