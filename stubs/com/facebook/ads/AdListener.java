// Stand-in for the Audience Network SDK (audience-network-sdk is not served whole here): a plain
// stand-in: an ad's events.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
