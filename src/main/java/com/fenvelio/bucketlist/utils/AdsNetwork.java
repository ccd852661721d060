/*
 * Three static helpers load Google ads into an activity: a banner that is placed at once, a native
 * ad whose headline is placed when it arrives, and a full-screen ad that is shown as soon as it
 * loads. Each builds its own plain AdRequest and keeps no state between calls. The banner and
 * native helpers look up a container in the activity's current layout, so they work only after
 * setContentView has set a layout that contains that container.
 */
package com.fenvelio.bucketlist.utils;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvelio.bucketlist.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Loads Google's ads with Google's test ad unit ids. An ad that does not fill shows nothing.
 */
public class AdsNetwork {

    public static void googleBannerAds(Activity activity) {
        // The banner view is placed before loading, so its slot exists even while the request is
        // still pending.
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
        // findViewById returns null when the layout has no layoutBannerAd, and then addView
        // throws.
        LinearLayout layoutBannerAd = activity.findViewById(R.id.layoutBannerAd);
        layoutBannerAd.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the native ad's headline in the activity's layoutNativeAd once one arrives.
     */
    public static void setNativeAd(final Activity activity) {
        AdLoader adLoader = new AdLoader.Builder(activity, "ca-app-pub-3940256099942544/2247696110")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        UnifiedNativeAdView adView = new UnifiedNativeAdView(activity);
                        TextView headline = new TextView(activity);
                        headline.setText(unifiedNativeAd.getHeadline());
                        adView.addView(headline);
                        // Registering the headline as an asset view before setNativeAd lets the
                        // SDK bind the ad to that view.
                        adView.setHeadlineView(headline);
                        adView.setNativeAd(unifiedNativeAd);
                        LinearLayout layoutNativeAd = activity.findViewById(R.id.layoutNativeAd);
                        // Clearing the container first means a later load replaces the shown ad
                        // instead of adding a second one.
                        layoutNativeAd.removeAllViews();
                        layoutNativeAd.addView(adView);
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public static void showGoogleFullScreenAd(Activity activity) {
        // A new interstitial is created on every call, so each call makes its own request.
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Showing from onAdLoaded puts the ad over whatever is on screen as soon as the
                // load completes.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
