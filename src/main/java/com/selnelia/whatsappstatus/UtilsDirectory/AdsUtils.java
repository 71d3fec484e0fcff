/*
 * Keeps at most one loaded AdMob interstitial in a static field and shows it on demand, and loads
 * AdMob banners into a given view. interstitialAdCreate reads the ad unit id from Firebase Remote
 * Config on a new thread, then posts the load to the main looper, and the loaded ad is stored in
 * mInterstitialAll. showInterstitalAd shows that ad if one is held. The full-screen callback sets
 * the field back to null once the ad is shown, dismissed or fails to show, so a later create call
 * can load the next one. Each load result and each show is logged through
 * Utils.fireBaseCustomAction.
 */
package com.selnelia.whatsappstatus.UtilsDirectory;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class AdsUtils {

    /**
     * Null means no ad is ready. It is set in onAdLoaded and set back to null by the load-failure
     * and full-screen callbacks.
     */
    public static InterstitialAd mInterstitialAll;


    /**
     * Holds the request of the latest interstitial load; each load replaces it.
     */
    public static AdRequest adRequest;

    /**
     * Call this again after an ad is used so that another one is ready; while an ad is still held,
     * the call loads nothing. The callbacks keep the context for logging and for stamping the show
     * time.
     */
    public static void interstitialAdCreate(final Context context) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The id comes from the activated Remote Config values, or from its registered
                // default if nothing fetched has been activated.
                String interstitialAdId = FirebaseRemoteConfig.getInstance().getString("ADMOB_INTERSTITIAL_ID");

                // The null test runs on the worker thread before the load is posted, so an ad
                // already held prevents a second load.
                if (mInterstitialAll == null) {
                    // The AdMob SDK expects load to be called on the main thread, so the load is
                    // posted there.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            adRequest = new AdRequest.Builder().build();
                            InterstitialAd.load(context, interstitialAdId,
                                    adRequest, new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(InterstitialAd interstitialAd) {
                                            super.onAdLoaded(interstitialAd);
                                            AdsUtils.mInterstitialAll = interstitialAd;
                                            Utils.fireBaseCustomAction("Admob_Interstitial_loaded", context);
                                            // The callback is attached as soon as the ad is stored
                                            // and before any show, so each show outcome reaches
                                            // it.
                                            mInterstitialAll.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    super.onAdFailedToShowFullScreenContent(adError);
                                                    // An ad that failed to show is let go, so the
                                                    // next create call loads a new one.
                                                    mInterstitialAll = null;
                                                }

                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                    super.onAdShowedFullScreenContent();
                                                    // The field is cleared as soon as the ad appears,
                                                    // and the display time is stored through the same
                                                    // helper the Facebook interstitial uses.
                                                    mInterstitialAll = null;
                                                    FacebookAdUtils.setTimeForNextAd(context);
                                                }

                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    super.onAdDismissedFullScreenContent();
                                                    mInterstitialAll = null;
                                                }
                                            });
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            super.onAdFailedToLoad(loadAdError);
                                            // The field stays null on failure, so the next create
                                            // call tries again.
                                            mInterstitialAll = null;
                                            Utils.fireBaseCustomAction("Admob_Interstitial_Failed", context);
                                        }
                                    });
                        }
                    });
                }
            }
        });
        thread.start();
    }

    public static AdRequest adRequestBanners;


    /**
     * Each call builds a fresh request and starts the load on the given view. The listener only
     * logs loaded and failed events to Firebase.
     */
    public static void bannerAddMobCreate(final Context context, AdView mAdView, Boolean isNightMode) {

        adRequestBanners = new AdRequest.Builder().build();
        mAdView.loadAd(adRequestBanners);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Utils.fireBaseCustomAction("Admob_banner_shown", context);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Utils.fireBaseCustomAction("Admob_banner_failed", context);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    /**
     * Shows the held ad on the given activity, or does nothing when none is loaded. The Shown
     * event is logged right after the show call, before the full-screen callback reports whether
     * the display succeeded.
     */
    public static void showInterstitalAd(Activity activity) {

        if (mInterstitialAll != null) {
            mInterstitialAll.show(activity);
            Utils.fireBaseCustomAction("Admob_Interstitial_Shown", activity);
        }
    }
}
