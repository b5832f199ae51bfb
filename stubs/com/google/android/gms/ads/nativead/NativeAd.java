// Stand-in for the Google Mobile Ads SDK, which no registry here serves; see README.md.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.ResponseInfo;

import java.util.List;

/** A native ad's assets, as the stand-in ad server serves them; a missing asset is null. */
public class NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final List<Image> images;
    private final Image icon;
    private final ResponseInfo responseInfo;
    private AdListener adListener;

    public NativeAd(String headline, String body, String callToAction, List<Image> images, Image icon, ResponseInfo responseInfo) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.images = images;
        this.icon = icon;
        this.responseInfo = responseInfo;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public List<Image> getImages() {
        return images;
    }

    public Image getIcon() {
        return icon;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** Set by the loader that served this ad: it hears the clicks on the ad's views. */
    public void attachAdListener(AdListener listener) {
        adListener = listener;
    }

    AdListener getAdListener() {
        return adListener;
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
