/*
 * Holds the request time-out and forwards the adapter's events to the mediation core. requestAd
 * arms a timer on the main looper and calls the subclass's startRequestAd. Each notifyRequestAd*
 * call cancels that timer before telling the core, and finish cancels it too. When the timer fires
 * first, isTimeOut is set to true, requestTimeOut runs and the core hears a failure. The subclass
 * can read that flag to drop an answer that comes late. Show and click reports need canReportData,
 * while the two request reports are written whenever they are called.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;

/**
 * Base of the interstitial adapters: the request entry with its time-out, and what the adapter
 * tells the mediation core. A report is one log line under {@link #REPORT_TAG}; it stands in for
 * the statistics upload, whose server is not part of this library.
 */
public abstract class DAUInterstitialAdapter {
    public static final String REPORT_TAG = "DAUReport";

    public Context ctx;
    public DAUInterstitialConfig adPlatConfig;
    /**
     * Reset to false by each requestAd; set only by the timer.
     */
    public boolean isTimeOut;
    /**
     * Gates the show and click reports only; nothing in this class sets it.
     */
    public boolean canReportData;

    private final DAUAdPlatDistribConfig adPlatDistribConfig;
    private final DAUInterstitialCoreListener coreListener;
    /**
     * The main looper runs both this timer and the ad server's answer, so they never race across
     * threads.
     */
    private final Handler timeOutHandler = new Handler(Looper.getMainLooper());

    /**
     * Sets the flag before requestTimeOut and the failure notice, so both see the request as timed
     * out.
     */
    private final Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            isTimeOut = true;
            requestTimeOut();
            notifyRequestAdFail("request time out");
        }
    };

    public DAUInterstitialAdapter(Context ctx, DAUInterstitialConfig adPlatConfig, DAUAdPlatDistribConfig adPlatDistribConfig, DAUInterstitialCoreListener coreListener) {
        this.ctx = ctx;
        this.adPlatConfig = adPlatConfig;
        this.adPlatDistribConfig = adPlatDistribConfig;
        this.coreListener = coreListener;
    }

    public abstract boolean startRequestAd();

    public abstract void requestTimeOut();

    public abstract boolean isCacheRequest();

    public abstract void startShowAd();

    public abstract boolean isLoaded();

    public abstract void onFinishClearCache();

    public boolean requestAd() {
        isTimeOut = false;
        // Seconds to ms, for example 10 gives 10000. The timer is armed before startRequestAd:
        // with 0 it is posted ahead of anything startRequestAd posts, so it runs first.
        timeOutHandler.postDelayed(timeOutRunnable, adPlatDistribConfig.reqOutTime * 1000L);
        boolean started = startRequestAd();
        // A refused request cancels its timer, so the core hears nothing from it.
        if (!started) {
            timeOutHandler.removeCallbacks(timeOutRunnable);
        }
        return started;
    }

    public void finish() {
        timeOutHandler.removeCallbacks(timeOutRunnable);
        onFinishClearCache();
    }

    public void notifyRequestAdSuccess() {
        // Cancelling first means a time-out can't follow a success.
        timeOutHandler.removeCallbacks(timeOutRunnable);
        coreListener.onReceiveAdSuccess(this);
    }

    public void notifyRequestAdFail(String error) {
        timeOutHandler.removeCallbacks(timeOutRunnable);
        coreListener.onReceiveAdFailed(this, error);
    }

    public void notifyShowAd() {
        if (canReportData) {
            report("show");
        }
        coreListener.onShowAd(this);
    }

    public void notifyClickAd() {
        if (canReportData) {
            report("click");
        }
        coreListener.onClickAd(this);
    }

    public void notifyCloseAd() {
        // Closing writes no report.
        coreListener.onCloseAd(this);
    }

    public void reportRequestAd() {
        report("requestAd");
    }

    public void reportRequest() {
        report("request");
    }

    private void report(String event) {
        // The line holds the whole adIdVals string, for example "show admob-id".
        Log.i(REPORT_TAG, event + " " + adPlatConfig.adIdVals);
    }
}
