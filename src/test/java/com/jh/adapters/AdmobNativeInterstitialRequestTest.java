/*
 * Tests the request path: which ad unit id is requested, refused requests, failed loads and no
 * fill, the time-out, how planMode and closeBtnType follow the online config, request reports, and
 * the fallback when a config value isn't a number.
 */
package com.jh.adapters;

import static com.jh.adapters.AdmobNativeInterstitialBaseAdapter.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pdragon.common.BaseActivityHelper;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class AdmobNativeInterstitialRequestTest extends AdapterTestBase {

    @Test
    public void requestLoadsTheAdQueuedForTheFirstId() {
        queueAd("first-id");
        // Only the first id is requested, so the ad queued for "first-id" is served.
        AdmobNativeInterstitialAdapter adapter = adapter("first-id,second-id", 10);

        assertTrue(adapter.requestAd());
        assertFalse("the ad server answers after loadAd returns", adapter.isLoaded());
        runFor(0);

        assertTrue(adapter.isLoaded());
        assertEquals(Collections.singletonList("success"), heard);
    }

    @Test
    public void emptyIdsAndAFinishingActivityAreRefused() {
        // Neither an empty string nor ",,," gives a usable first id.
        assertFalse(adapter("", 1).requestAd());
        assertFalse(adapter(",,,", 1).requestAd());
        activity.finish();
        assertFalse(adapter("an-id", 1).requestAd());

        // Five seconds is past each 1 s time-out, so an armed timer would have been heard.
        runFor(5);
        assertEquals("a refused request sets no time-out", Collections.emptyList(), heard);
    }

    @Test
    public void anAdMissingAnAssetAndANoFillFail() {
        // The three ads lack the headline, the call to action and the body in turn; each request
        // gets the next one.
        queueAd("partial", null, "Body", "Install", AdmobManager.ADMOB_ADAPTER_NAME);
        queueAd("partial", "Headline", "Body", null, AdmobManager.ADMOB_ADAPTER_NAME);
        queueAd("partial", "Headline", null, "Install", AdmobManager.ADMOB_ADAPTER_NAME);
        AdmobNativeInterstitialAdapter adapter = adapter("partial", 10);
        for (int i = 0; i < 3; i++) {
            adapter.requestAd();
            runFor(0);
        }
        assertEquals(Collections.nCopies(3, "failed: onAdFailedToLoad"), heard);

        heard.clear();
        // The queue is now empty, so the ad server reports no fill. Running 20 s, past the 10 s
        // time-out, shows that the failure cancelled the timer.
        adapter.requestAd();
        runFor(20);
        assertEquals(Collections.singletonList("failed: No fill for partial"), heard);
        assertFalse(adapter.isLoaded());
    }

    @Test
    public void aTimeOutEndsTheRequestAndDropsTheLateAd() {
        queueAd("slow-id");
        // A time-out of 0 seconds runs before the ad server's answer.
        AdmobNativeInterstitialAdapter adapter = adapter("slow-id", 0);

        assertTrue(adapter.requestAd());
        // The ad is served after the time-out fires, yet isLoaded stays false.
        runFor(1);

        assertTrue(adapter.isTimeOut);
        assertFalse(adapter.isLoaded());
        assertEquals(Collections.singletonList("failed: request time out"), heard);
    }

    @Test
    public void planModeFollowsTheNoUseActionRateAndSwitch() {
        // rate, switch, expected planMode
        String[][] cases = {{null, null, "0"}, {"0", "1", "1"}, {"100", "0", "0"}, {"100", "1", "2"}};
        // planMode is set by requestAd before any answer comes. For example, rate 100 with switch
        // 1 gives 2, and rate 100 with switch 0 gives 0.
        for (String[] c : cases) {
            BaseActivityHelper.setOnlineConfigParams(NOUSE_ACTION_FUNCTION_RATE, c[0]);
            BaseActivityHelper.setOnlineConfigParams(NOUSE_ACTION_FUNCTION_SWITCH, c[1]);
            AdmobNativeInterstitialAdapter adapter = adapter("plan-id", 10);
            adapter.requestAd();
            assertEquals("rate " + c[0] + ", switch " + c[1], Integer.parseInt(c[2]), adapter.planMode);
        }
        // The config still holds the last case (100, 1), so this is plan 2 with the close
        // defaults.
        AdmobNativeInterstitialAdapter planTwo = adapter("plan-id", 10);
        planTwo.requestAd();
        assertEquals("plan 2 defaults to the delayed close", 2, planTwo.closeBtnType);
        assertEquals(5, planTwo.interCloseBtnLowDelayTime);
    }

    @Test
    public void requestsAreReportedOnlyForAdsFromAdmobsOwnAdapter() {
        // The ad loads, but its adapter class is not AdMob's own, so no request report is written.
        queueAd("report-id", "Headline", "Body", "Install", "com.example.OtherAdapter");
        AdmobNativeInterstitialAdapter adapter = adapter("report-id", 10);
        adapter.requestAd();
        runFor(0);
        assertTrue(adapter.isLoaded());
        assertEquals(Collections.emptyList(), reports());

        queueAd("report-id");
        adapter.requestAd();
        runFor(0);
        assertEquals(Arrays.asList("requestAd report-id", "request report-id"), reports());
    }

    @Test
    public void aConfigValueThatIsNotANumberFallsBackToItsDefault() {
        // "soon" doesn't parse, so the default of 15 s is used.
        BaseActivityHelper.setOnlineConfigParams(SHOW_AUTO_CLOSETIME, "soon");
        AdmobNativeInterstitialAdapter adapter = adapter("config-id", 10);
        adapter.requestAd();
        assertEquals(15, adapter.interShowAutoCloseTime);
    }
}
