package com.jh.adapters;

import android.content.Context;
import android.util.Log;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;

/** The AdMob native interstitial adapter that the mediation core creates. */
public class AdmobNativeInterstitialAdapter extends AdmobNativeInterstitialBaseAdapter {
    public static final String TAG = "AdmobNativeInters";

    public AdmobNativeInterstitialAdapter(Context ctx, DAUInterstitialConfig adPlatConfig, DAUAdPlatDistribConfig adPlatDistribConfig, DAUInterstitialCoreListener adapterListener) {
        super(ctx, adPlatConfig, adPlatDistribConfig, adapterListener);
    }

    @Override
    public void initIntersView() {
    }

    @Override
    public void initCloseViewType0() {
    }

    @Override
    public void initCloseViewType1() {
    }

    @Override
    public void initCloseBtnLocation() {
    }

    @Override
    public void log(String msg) {
        Log.d(TAG, msg);
    }
}
