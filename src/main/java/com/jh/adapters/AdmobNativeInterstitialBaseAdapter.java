/*
 * Shows an AdMob native ad as a full-screen interstitial. startRequestAd reads online config,
 * picks a close-button plan and starts one native ad load through an AdLoader, whose callbacks
 * mark the ad loaded or failed. startShowAd lays the subclass-built view over the activity
 * content, arms the chosen close behaviour and an optional auto-close timer, and watches taps on
 * the top-most ad child to tell hits on the title, back, description or action areas from taps
 * elsewhere. Subclasses must assign intersRootView, nativeContainer, the four area containers and
 * closeImg in initIntersView before the show logic touches them. closeAd removes the view once and
 * reports closure.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.pdragon.common.BaseActivityHelper;
import com.pdragon.common.utils.TypeUtil;

import java.util.Random;

/**
 * ctx is cast to Activity in request, show and load paths, so the adapter must be built with an
 * Activity context.
 */
public abstract class AdmobNativeInterstitialBaseAdapter extends DAUInterstitialAdapter {


    /**
     * Set true only after a native ad passes the asset checks in onNativeAdLoaded, cleared at the
     * start of each request, and returned by isLoaded.
     */
    private boolean isLoad;
    private AdLoader adLoader;

    /**
     * Online config keys; the close times are read as seconds (multiplied by 1000 before posting),
     * the rates as percentages out of 100, and the switch as 0 or 1.
     */
    public static final String SHOW_AUTO_CLOSETIME = "inters_show_auto_closetime";
    public static final String SHOW_NOUSE_CLICK_AUTO_CLOSETIME = "inters_show_nouse_click_auto_closetime";
    public static final String NOUSE_ACTION_FUNCTION_RATE = "inters_nouse_action_rate";
    public static final String NOUSE_ACTION_FUNCTION_SWITCH = "inters_nouse_action_switch";

    public static final String CLOSEBTN_LOCATION = "inters_closebtn_low_location";
    public static final String CLOSEBTN_LOW_RATE = "inters_closebtn_low_rate";
    public static final String CLOSEBTN_LOW_DELAYTIME = "inters_closebtn_low_delaytime";

    public static final String PANGLE_CLICKAREA = "inters_pangle_clickarea";


    /**
     * Either 1, where the close button gets its click listener at once when armed, or 2, where
     * setCloseBtnAction waits interCloseBtnLowDelayTime seconds first.
     */
    public int closeBtnType;
    public int interCloseBtnLocation;
    public int interCloseBtnLowRate;
    public int interCloseBtnLowDelayTime;



    public Handler mHander;

    public String slotid ;
    public boolean hasTouchUnregisterView;
    /**
     * Reset to false on each show; closeAd sets it so later timers or clicks cannot close or
     * notify twice.
     */
    public boolean hasClose;
    /**
     * Shared by onAdOpened and onAdClicked so only the first of them reports a click; reset at
     * each request.
     */
    public boolean hasClick;

    public int interShowAutoCloseTime;
    public int interNouseClickAutoCloseTime;
    public int interNouseActionRate;
    public int interNouseActionSwitch;

    public RelativeLayout intersRootView;
    public NativeAdView nativeContainer;
    public FrameLayout adbackLayout;
    public FrameLayout titleContainer;
    public FrameLayout descContainer;
    public FrameLayout action;
    public ImageView closeImg;
    public View admobNativeLastView;
    public Size containerSize;

    /**
     * 0 and 1 pick initCloseViewType0 or initCloseViewType1 on show; 2 arms the close button only
     * after the first tap outside the ad areas.
     */
    public int planMode = 0;//当前触发配置方案


    public NativeAd mNativeAd;



    public AdmobNativeInterstitialBaseAdapter(Context ctx, DAUInterstitialConfig adPlatConfig, DAUAdPlatDistribConfig adPlatDistribConfig, DAUInterstitialCoreListener adapterListener) {
        super(ctx, adPlatConfig, adPlatDistribConfig, adapterListener);
    }

    @Override
    public void requestTimeOut() {
        log( "requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        // Defaults when the key is absent: a 15 second auto close, no close after a stray tap (0),
        // the rate feature off (-1) and the switch off (0).
        interShowAutoCloseTime = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(SHOW_AUTO_CLOSETIME), 15);
        interNouseClickAutoCloseTime = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(SHOW_NOUSE_CLICK_AUTO_CLOSETIME), 0);
        interNouseActionRate = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(NOUSE_ACTION_FUNCTION_RATE), -1);
        interNouseActionSwitch = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(NOUSE_ACTION_FUNCTION_SWITCH), 0);

        log( "interShowAutoCloseTime " + interShowAutoCloseTime);
        log( "interNouseClickAutoCloseTime " + interNouseClickAutoCloseTime);
        log( "interNouseActionRate " + interNouseActionRate);
        log( "interNouseActionSwitch " + interNouseActionSwitch);


        // Rate 0 gives plan 1; rate 100 gives plan 2 only with the switch on, else plan 0; other
        // rates draw plan 2 (switch on) or plan 0 (switch off) with that percent chance, and plan
        // 1 otherwise.
        if (interNouseActionRate != -1) {
            if (interNouseActionRate == 0) {//可选方案0-1
                planMode = 1;
            } else if (interNouseActionRate == 100) {//可选方案0-2
                if (interNouseActionSwitch == 0) {
                    log( "配置错误，场景二概率100%时，需要开启点击无效区域触发功能");
                    planMode = 0;
                } else if (interNouseActionSwitch == 1) {
                    planMode = 2;//只考虑合法的情况
                }
            } else {
                //按配置概率决定触发场景二或场景一
                int index = getIndexByRate(interNouseActionRate);
                if (index == 0) {
                    if (interNouseActionSwitch == 0) {//可选方案0-3
                        log( "配置错误，场景二概率大于0时，需要开启点击无效区域触发功能");
                        planMode = 0;
                    } else if (interNouseActionSwitch == 1) {
                        planMode = 2;//只考虑合法的情况
                    }
                } else if (index == 1) {
                    planMode = 1;
                }
            }
        } else {
            planMode = 0;//可选方案0-4
        }

        log( "最终配置方案 planMode: " + planMode);

        //根据不同配置场景去获取不同配置
        switch (planMode) {
            case 0:
                break;
            case 1:
                interCloseBtnLocation = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(CLOSEBTN_LOCATION), 0);
                interCloseBtnLowRate = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(CLOSEBTN_LOW_RATE), 0);
                interCloseBtnLowDelayTime = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(CLOSEBTN_LOW_DELAYTIME), 0);
                break;
            case 2:
                interCloseBtnLocation = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(CLOSEBTN_LOCATION), 0);
                interCloseBtnLowRate = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(CLOSEBTN_LOW_RATE), 100);
                interCloseBtnLowDelayTime = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(CLOSEBTN_LOW_DELAYTIME), 5);
                break;

        }

        log( "interCloseBtnLocation " + interCloseBtnLocation);
        log( "interCloseBtnLowRate " + interCloseBtnLowRate);
        log( "interCloseBtnLowDelayTime " + interCloseBtnLowDelayTime);

        // Index 0 comes up with interCloseBtnLowRate percent chance and selects the delayed type
        // 2; with rate 100 every request gets type 2, with rate 0 every request gets type 1.
        int indexCloseBtnType = getIndexByRate(interCloseBtnLowRate);
        if (indexCloseBtnType == 0) {
            closeBtnType = 2;
        } else if (indexCloseBtnType == 1) {
            closeBtnType = 1;
        }

        log( "closeBtnType " + closeBtnType);
        log( "关闭按钮真假判断 " + (closeBtnType == 1));
        log( "广告开始");
        isLoad = false;
        hasClick = false;
        // Only the first comma-separated id is used; a blank first id stops the request.
        String[] adPidAllStrs = adPlatConfig.adIdVals.split(",");
        if (adPidAllStrs.length < 1) {
            return false;
        }
        String adPid = adPidAllStrs[0];
        log("pid : " + adPid);

        if (TextUtils.isEmpty(adPid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        log( "开始初始化");

        // Landscape media, multiple images and muted video are requested; the loaded ad arrives in
        // nativeAdLoadedListener and failures in adListener.
        adLoader = new AdLoader.Builder(ctx, adPid)
                .forNativeAd(nativeAdLoadedListener)
                .withAdListener(adListener)
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setReturnUrlsForImageAssets(false)
                        .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                        .setRequestMultipleImages(true)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                        .setVideoOptions(new VideoOptions.Builder()
                                .setStartMuted(true)
                                .build())
                        .build())

                .build();

        adLoader.loadAd(getRequest());



        log( "return true");

        return true;
    }

    public abstract void initIntersView();
    public abstract void initCloseBtnLocation();

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public void startShowAd() {
        log( "startShowAd");
        // Created on the calling thread's Looper; the auto-close, delayed-close and post-click
        // timers all post here, and adListener click callbacks use it, so a show must run before
        // them.
        mHander = new Handler();
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initIntersView();
                log(" 展示广告");
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                // A view that already has a parent cannot be added again, so a leftover root from
                // an earlier show is detached first.
                ViewGroup p = (ViewGroup) intersRootView.getParent();
                if (p != null) {
                    p.removeView(intersRootView);
                }


                ((Activity) ctx).addContentView(intersRootView, lp);

                notifyShowAd();

                // Per-show state is reset here because the same adapter instance may be shown
                // again after a new request.
                hasTouchUnregisterView = false;
                hasClose = false;

                // Plan 2 has no case here; its close button is set up from the touch listener
                // below.
                switch (planMode) {
                    case 0:
                        initCloseViewType0();
                        break;
                    case 1:
                        initCloseViewType1();
                        break;
                }
                // Example: the default 15 posts closeAd after 15000 ms; 0 or less leaves the ad
                // open until closed another way.
                if (interShowAutoCloseTime > 0) {
                    mHander.postDelayed(closeInterRunnable, interShowAutoCloseTime * 1000L);
                }
                // The last child of nativeContainer is taken as the layer that receives touches
                // over the whole ad, so its listener sees every tap.
                admobNativeLastView = nativeContainer.getChildAt(nativeContainer.getChildCount() - 1);
                admobNativeLastView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        log( "admobNativeLastView onTouch");
                        // Only the first tap outside the registered areas triggers anything; later
                        // taps pass straight through.
                        if(hasTouchUnregisterView){
                            return false;
                        }
                        boolean hasClickRegisterView = hasClickRegisterView(event);
                        log( "hasClickRegisterView " + hasClickRegisterView);
                        if (!hasClickRegisterView) {//点击无效区域
                            hasTouchUnregisterView = true;

                            //场景二触发
                            if (planMode == 2) {
                                // Plan 2: the subclass places the close button, then the listener
                                // is attached now or after the configured delay.
                                initCloseBtnLocation();
                                setCloseBtnAction();
                            } else {
                                // Plans 0 and 1: a stray tap may schedule an extra close, e.g. a
                                // value of 3 closes 3000 ms later.
                                if (interNouseClickAutoCloseTime > 0) {
                                    mHander.postDelayed(closeInterRunnable, interNouseClickAutoCloseTime * 1000L);
                                }
                            }

                        }
                        // Returning false keeps the event flowing to the ad views, so real ad
                        // clicks still reach the SDK.
                        return false;
                    }
                });


            }
        });

    }

    public Runnable closeInterRunnable = new Runnable() {
        @Override
        public void run() {
            log("closeInterRunnable");
            closeAd();
        }
    };

    public abstract void initCloseViewType0();
    public abstract void initCloseViewType1();
    /**
     * Safe to call from timers and the close button alike; the hasClose guard makes every call
     * after the first a no-op.
     */
    public void closeAd() {
        log( "closeAd");

        if (hasClose) {
            log( "closeAd 插屏已经关闭");

            return;
        }

        hasClose = true;

        if (intersRootView != null) {
            ViewGroup p = (ViewGroup) intersRootView.getParent();
            if (p != null) {
                p.removeView(intersRootView);
            }
        }

        notifyCloseAd();

    }

    public void setCloseClickListener() {
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
    }

    /**
     * Type 1 arms closeImg at once; type 2 arms it at once when the delay is 0, else after delay
     * seconds (5 gives 5000 ms); other types leave it unarmed.
     */
    public void setCloseBtnAction() {
        switch (closeBtnType) {
            case 1:
                setCloseClickListener();
                break;
            case 2:
                if (interCloseBtnLowDelayTime == 0) {
                    setCloseClickListener();
                } else {
                    mHander.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setCloseClickListener();
                        }
                    }, interCloseBtnLowDelayTime * 1000L);
                }
                break;
        }
    }

    /**
     * Compares raw screen coordinates with the view's visible rectangle in global coordinates; the
     * bounds are exclusive, so a touch exactly on an edge counts as outside.
     */
    public boolean isInViewArea(View mView, float x, float y) {
        Rect mRect = new Rect();
        mView.getGlobalVisibleRect(mRect);
        log("getGlobalVisibleRect " + mRect);

        if (x > mRect.left && x < mRect.right && y > mRect.top && y < mRect.bottom) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A touch counts as on the ad if it falls in any of the title, back, description or action
     * containers; all four must be set by the subclass.
     */
    public boolean hasClickRegisterView(MotionEvent event) {//是否点击到添加广告的布局
        boolean inTitle= isInViewArea(titleContainer,event.getRawX(),event.getRawY());
        boolean inAdback=isInViewArea(adbackLayout,event.getRawX(),event.getRawY());
        boolean inDesc=isInViewArea(descContainer,event.getRawX(),event.getRawY());
        boolean inAction=isInViewArea(action,event.getRawX(),event.getRawY());
        return inTitle||inAdback||inDesc||inAction;
    }

    @Override
    public boolean isLoaded() {
        return isLoad;
    }

    /**
     * Dropping adLoader makes onNativeAdLoaded ignore any result that arrives afterwards.
     */
    @Override
    public void onFinishClearCache() {
        log( "onFinishClearCache");

        if (adLoader != null) {
            adLoader = null;
        }

        if (adListener != null) {
            adListener = null;
        }

        if (nativeAdLoadedListener != null) {
            nativeAdLoadedListener = null;
        }

    }

    /**
     * Splits 100 into [rate, 100 - rate] and walks the cumulative sum against a draw in 0..99;
     * rate 30 with draw 12 gives 0, draw 75 gives 1; rate 0 always gives 1 and rate 100 always
     * gives 0.
     */
    private int getIndexByRate (int rate) {

        int [] rateArray = new int[2];
        rateArray[0] = rate;
        rateArray[1] = 100 - rate;


        Random random = new Random();
        int number = random.nextInt(100);
        log("随机数 : " + number);
        int currRate = 0;//累计概率
        int currIndex = 0;//当前索引
        for(int i = 0 ; i < rateArray.length ; i ++){
            currRate += rateArray[i] ;
            if(number < currRate){
                currIndex = i ;
                break;
            }
        }
        return currIndex;
    }


    /**
     * Returns the {@link AdRequest} built by {@link AdmobManager}.
     */
    private AdRequest getRequest() {
        return AdmobManager.getInstance().getRequest(ctx);
    }

    private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
            log( "onNativeAdLoaded");
            // Results that arrive after the request timed out, after the activity started
            // finishing, or after the cache was cleared are dropped without notifying.
            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            if (adLoader == null) {
                return;
            }

            log( "requestNativeAds unifiedNativeAd " + unifiedNativeAd);

            log( "requestNativeAds unifiedNativeAd.getImages() " + unifiedNativeAd.getImages());
            log( "requestNativeAds unifiedNativeAd.getHeadline() " + unifiedNativeAd.getHeadline());
            log( "requestNativeAds unifiedNativeAd.getIcon() " + unifiedNativeAd.getIcon());
            log( "requestNativeAds unifiedNativeAd.getCallToAction() " + unifiedNativeAd.getCallToAction());
            log( "requestNativeAds unifiedNativeAd.getBody() " + unifiedNativeAd.getBody());

            // The ad is rejected as a failed load unless it has a headline, call-to-action and
            // body, the assets the interstitial layout shows.
            if(unifiedNativeAd.getHeadline() == null){
                log( "requestNativeAds unifiedNativeAd.getHeadline() is null");
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }
            if(unifiedNativeAd.getCallToAction() == null){
                log( "requestNativeAds unifiedNativeAd.getCallToAction() is null");
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }
            if(unifiedNativeAd.getBody() == null){
                log( "requestNativeAds unifiedNativeAd.getBody() is null");
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }
            String adapterName = "";
            if (unifiedNativeAd.getResponseInfo() != null){
                adapterName = unifiedNativeAd.getResponseInfo().getMediationAdapterClassName();

            }

            log(" Loaded name : " + adapterName);

            // Request data is reported only when the mediation adapter class name matches
            // AdmobManager.ADMOB_ADAPTER_NAME; ads served through other adapters set canReportData
            // false instead.
            boolean isAdmobAdapter = TextUtils.equals(adapterName,AdmobManager.ADMOB_ADAPTER_NAME);

            if (!isAdmobAdapter){
                canReportData = false;
            } else {
                canReportData = true;
                reportRequestAd();
                reportRequest();
            }

            log( "requestNativeAds success");
            mNativeAd = unifiedNativeAd;
            isLoad = true;
            notifyRequestAdSuccess();


        }
    };

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            log( "onAdClosed");
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            log( "onAdFailedToLoad msg " + loadAdError.getMessage());
            // A failed load still reports the request before passing the SDK's message on as the
            // failure reason.
            reportRequestAd();
            notifyRequestAdFail(loadAdError.getMessage());
        }

        @Override
        public void onAdOpened() {
            log( "onAdOpened");

            // Opened and clicked can both fire for one tap; the shared hasClick flag keeps the
            // click count to one.
            if (hasClick) {
                log("hasClick true");
                return;
            }

            hasClick = true;
            notifyClickAd();

            // After a click the interstitial closes itself 2000 ms later.
            mHander.postDelayed(closeInterRunnable, 2000);
        }

        @Override
        public void onAdLoaded() {
            log( "onAdLoaded");
        }

        @Override
        public void onAdClicked() {
            log( "onAdClicked");

            if (hasClick) {
                log("hasClick true");
                return;
            }

            hasClick = true;
            notifyClickAd();
            mHander.postDelayed(closeInterRunnable, 2000);
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
        }
    };


    class Size{
        public int width;
        public int height;
    }

    public abstract void log(String msg);

}
