/*
 * Builds the on-screen views of one native interstitial and places its close image; the request,
 * the show timing and the close logic come from AdmobNativeInterstitialBaseAdapter, which this
 * class extends. initIntersView reads the loaded mNativeAd, so it needs a loaded ad. It fills the
 * inherited view fields (intersRootView, nativeContainer, the asset containers and closeImg). It
 * leaves the close image hidden. Later, initCloseViewType0 or initCloseBtnLocation aligns the
 * image to a top corner of the ad and makes it visible, through showCloseImg.
 */
package com.jh.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;

/** The AdMob native interstitial adapter that the mediation core creates. */
public class AdmobNativeInterstitialAdapter extends AdmobNativeInterstitialBaseAdapter {
    public static final String TAG = "AdmobNativeInters";

    public AdmobNativeInterstitialAdapter(Context ctx, DAUInterstitialConfig adPlatConfig, DAUAdPlatDistribConfig adPlatDistribConfig, DAUInterstitialCoreListener adapterListener) {
        super(ctx, adPlatConfig, adPlatDistribConfig, adapterListener);
    }

    /**
     * Builds the views of one show: the ad centred over a dim background, and the close image at
     * a corner of the ad, hidden until it is placed.
     */
    @Override
    public void initIntersView() {
        // Worked sizes for a 1080 x 1920 screen: the ad is 864 x 1152 px, and a row is 1152 / 10 =
        // 115 px.
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        containerSize = new Size();
        containerSize.width = metrics.widthPixels * 4 / 5;
        containerSize.height = metrics.heightPixels * 3 / 5;
        // Integer division, so ten rows can fall up to 9 px short of the ad's height; the unused
        // strip is left at the bottom.
        int row = containerSize.height / 10;

        intersRootView = new RelativeLayout(ctx);
        // ARGB colour: black at alpha 0x99 (about 60%), which dims the screen behind the ad.
        intersRootView.setBackgroundColor(0x99000000);
        nativeContainer = new NativeAdView(ctx);
        // The id lets the close image's RelativeLayout rules in showCloseImg align to this
        // container.
        nativeContainer.setId(View.generateViewId());
        nativeContainer.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(containerSize.width, containerSize.height);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        intersRootView.addView(nativeContainer, containerParams);

        // The assets take 8 of the ad's 10 rows; the padding of one row around them, where the
        // close image goes, is its empty part.
        LinearLayout adLayout = new LinearLayout(ctx);
        adLayout.setOrientation(LinearLayout.VERTICAL);
        adLayout.setPadding(row, row, row, row);
        // The call order sets the top-to-bottom order. With a 115 px row, the heights are 460,
        // 115, 230 and 115 px.
        adbackLayout = addAsset(adLayout, 4 * row);
        titleContainer = addAsset(adLayout, row);
        descContainer = addAsset(adLayout, 2 * row);
        action = addAsset(adLayout, row);
        nativeContainer.addView(adLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // With no image, the image container stays empty but is still registered as the ad's image
        // view below.
        if (mNativeAd.getImages() != null && !mNativeAd.getImages().isEmpty()) {
            ImageView image = new ImageView(ctx);
            image.setImageDrawable(mNativeAd.getImages().get(0).getDrawable());
            adbackLayout.addView(image);
        }
        addText(titleContainer, mNativeAd.getHeadline(), 18, Color.BLACK);
        addText(descContainer, mNativeAd.getBody(), 14, Color.DKGRAY);
        addText(action, mNativeAd.getCallToAction(), 16, Color.WHITE);
        action.setBackgroundColor(0xFF1A73E8);
        // Registering each asset view with the NativeAdView lets the SDK treat taps on it as ad
        // clicks; a tap on the padding hits none of them.
        nativeContainer.setImageView(adbackLayout);
        nativeContainer.setHeadlineView(titleContainer);
        nativeContainer.setBodyView(descContainer);
        nativeContainer.setCallToActionView(action);
        // Called after every asset view is registered, which is the order the SDK expects.
        nativeContainer.setNativeAd(mNativeAd);

        closeImg = new ImageView(ctx);
        closeImg.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // The params start with no rules, so the image sits unplaced at the root's top left until
        // showCloseImg adds rules and shows it.
        closeImg.setVisibility(View.GONE);
        intersRootView.addView(closeImg, new RelativeLayout.LayoutParams(row, row));
    }

    /**
     * Adds a full-width child of fixed height below those added before it.
     */
    private FrameLayout addAsset(LinearLayout adLayout, int height) {
        FrameLayout asset = new FrameLayout(ctx);
        adLayout.addView(asset, ViewGroup.LayoutParams.MATCH_PARENT, height);
        return asset;
    }

    private void addText(FrameLayout container, String text, int sizeSp, int color) {
        TextView textView = new TextView(ctx);
        textView.setText(text);
        textView.setTextSize(sizeSp);
        textView.setTextColor(color);
        container.addView(textView);
    }

    /** Shows the close image at the top of the ad, on the side that the rule names. */
    private void showCloseImg(int sideRule) {
        // Reuses the params set in initIntersView and adds rules to them. Because the image is one
        // row square, aligning it to the ad's top corner puts it in the empty padding rather than
        // over an asset.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeImg.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_TOP, nativeContainer.getId());
        params.addRule(sideRule, nativeContainer.getId());
        closeImg.setLayoutParams(params);
        closeImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void initCloseViewType0() {
        // Type 0 puts the image at the top right, whatever interCloseBtnLocation says.
        showCloseImg(RelativeLayout.ALIGN_RIGHT);
        setCloseClickListener();
    }

    @Override
    public void initCloseViewType1() {
        // Placement comes first; setCloseBtnAction then wires the image for type 1.
        initCloseBtnLocation();
        setCloseBtnAction();
    }

    /** interCloseBtnLocation 1 puts the close image at the ad's top left, else at its top right. */
    @Override
    public void initCloseBtnLocation() {
        showCloseImg(interCloseBtnLocation == 1 ? RelativeLayout.ALIGN_LEFT : RelativeLayout.ALIGN_RIGHT);
    }

    @Override
    public void log(String msg) {
        // Debug log under TAG, kept apart from the report lines under REPORT_TAG.
        Log.d(TAG, msg);
    }
}
