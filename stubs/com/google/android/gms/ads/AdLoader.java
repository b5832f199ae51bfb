// Stand-in for the Google Mobile Ads SDK and its ad server, which no registry here serves; see
// README.md.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * Loads native ads for one ad unit id. The stand-in ad server answers on the main looper after
 * {@link #loadAd} returns, with the next ad queued by {@link #queueAd} for that id, else with a
 * no-fill error.
 */
public class AdLoader {
    private static final Map<String, Queue<NativeAd>> queuedAds = new HashMap<>();

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeAdLoadedListener = builder.nativeAdLoadedListener;
        adListener = builder.adListener;
    }

    /** Queues the ad that the stand-in ad server serves to a later request for adUnitId. */
    public static void queueAd(String adUnitId, NativeAd ad) {
        queuedAds.computeIfAbsent(adUnitId, id -> new ArrayDeque<>()).add(ad);
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Queue<NativeAd> ads = queuedAds.get(adUnitId);
                NativeAd ad = ads == null ? null : ads.poll();
                if (ad == null) {
                    adListener.onAdFailedToLoad(new LoadAdError("No fill for " + adUnitId));
                    return;
                }
                ad.attachAdListener(adListener);
                nativeAdLoadedListener.onNativeAdLoaded(ad);
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /** The stand-in ad server serves each queued ad as it is, whatever the options. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
