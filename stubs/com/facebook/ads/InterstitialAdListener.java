// Stand-in for the Audience Network SDK (audience-network-sdk is not served whole here): a plain
// stand-in: an interstitial's events.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
