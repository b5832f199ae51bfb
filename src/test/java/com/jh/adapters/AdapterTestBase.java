/*
 * Shared Robolectric setup for the adapter tests. Each test gets a resumed Activity and clears
 * every online config key it uses to null. The listener's events go, in order, to heard. The
 * helpers build an adapter, queue ads in AdLoader, advance the main looper's virtual clock, read
 * the report lines from ShadowLog and tap through the Activity's touch dispatch, so tests run the
 * full request, show and tap path.
 */
package com.jh.adapters;

import static com.jh.adapters.AdmobNativeInterstitialBaseAdapter.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.pdragon.common.BaseActivityHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** An Activity, a listener that records what it hears, an empty online config, and taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdapterTestBase {
    /**
     * The config map is static, so these keys are reset before each test or values would carry
     * into the next one.
     */
    static final String[] CONFIG_KEYS = {SHOW_AUTO_CLOSETIME, SHOW_NOUSE_CLICK_AUTO_CLOSETIME, NOUSE_ACTION_FUNCTION_RATE,
            NOUSE_ACTION_FUNCTION_SWITCH, CLOSEBTN_LOCATION, CLOSEBTN_LOW_RATE, CLOSEBTN_LOW_DELAYTIME};

    Activity activity;
    final List<String> heard = new ArrayList<>();

    final DAUInterstitialCoreListener listener = new DAUInterstitialCoreListener() {
        public void onReceiveAdSuccess(DAUInterstitialAdapter adapter) { hear("success"); }
        public void onReceiveAdFailed(DAUInterstitialAdapter adapter, String error) { hear("failed: " + error); }
        public void onShowAd(DAUInterstitialAdapter adapter) { hear("show"); }
        public void onClickAd(DAUInterstitialAdapter adapter) { hear("click"); }
        public void onCloseAd(DAUInterstitialAdapter adapter) { hear("close"); }
    };

    /**
     * Subclasses can override this to print events rather than record them.
     */
    void hear(String event) {
        heard.add(event);
    }

    @Before
    public void setUpActivityAndConfig() {
        // setup() drives the Activity to resumed, so views added to its content get laid out and
        // receive touches.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String key : CONFIG_KEYS) {
            // A null value makes the key read as unset, so the adapter uses its default.
            BaseActivityHelper.setOnlineConfigParams(key, null);
        }
    }

    AdmobNativeInterstitialAdapter adapter(String adIdVals, int reqOutTime) {
        DAUInterstitialConfig config = new DAUInterstitialConfig();
        config.adIdVals = adIdVals;
        DAUAdPlatDistribConfig distribConfig = new DAUAdPlatDistribConfig();
        distribConfig.reqOutTime = reqOutTime;
        return new AdmobNativeInterstitialAdapter(activity, config, distribConfig, listener);
    }

    /**
     * Ads for one id are served first in, first out, one per request. A null asset makes an
     * incomplete ad, and adapterName sets the class name that the ad's ResponseInfo reports.
     */
    static void queueAd(String adUnitId, String headline, String body, String callToAction, String adapterName) {
        NativeAd.Image image = new NativeAd.Image(new ColorDrawable(0xFF3366CC));
        AdLoader.queueAd(adUnitId, new NativeAd(headline, body, callToAction,
                Collections.singletonList(image), image, new ResponseInfo(adapterName)));
    }

    static void queueAd(String adUnitId) {
        // AdMob's own adapter name, so these ads are reported.
        queueAd(adUnitId, "Headline", "Body", "Install", AdmobManager.ADMOB_ADAPTER_NAME);
    }

    /**
     * Runs every main-looper task that falls due within the span; 0 runs only those already due,
     * such as the ad server's answer.
     */
    static void runFor(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    static List<String> reports() {
        return ShadowLog.getLogsForTag(DAUInterstitialAdapter.REPORT_TAG).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * A 10 s time-out is far longer than the virtual time that request and show take.
     */
    AdmobNativeInterstitialAdapter show(String adId) {
        queueAd(adId);
        return requestAndShow(adapter(adId, 10));
    }

    static AdmobNativeInterstitialAdapter requestAndShow(AdmobNativeInterstitialAdapter adapter) {
        adapter.requestAd();
        // Delivers the ad server's answer before the show; the 0.1 s afterwards lets tasks posted
        // during the show run.
        runFor(0);
        adapter.startShowAd();
        runFor(0.1);
        return adapter;
    }

    /** A person's tap through the Activity's window at the centre of the view. */
    void tap(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        tapAt(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    void tapEmptyPart(AdmobNativeInterstitialAdapter adapter) {
        int[] at = new int[2];
        adapter.nativeContainer.getLocationOnScreen(at);
        // A point 3 px inside the bottom-left corner lies in the padding row, outside every asset
        // view.
        tapAt(at[0] + 3, at[1] + adapter.nativeContainer.getHeight() - 3);
    }

    void tapAt(int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Dispatching through the Activity lets normal hit testing pick the view, as for a
        // person's tap; the up event follows 50 ms later at the same point.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs handlers posted by the tap.
        runFor(0);
    }
}
