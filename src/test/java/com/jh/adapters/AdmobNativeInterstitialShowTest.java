/*
 * Tests the show path: the root view goes into android.R.id.content, the auto-close time and its 0
 * setting, the close image's types and delay, plan 2 showing the image only on a touch on an empty
 * part, the no-click close after such a touch, one click closing the ad 2 s later, and show and
 * click reports.
 */
package com.jh.adapters;

import static com.jh.adapters.AdmobNativeInterstitialBaseAdapter.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.pdragon.common.BaseActivityHelper;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class AdmobNativeInterstitialShowTest extends AdapterTestBase {

    @Test
    public void showPutsTheAdOverTheContentAndClosesItAfter15Seconds() {
        AdmobNativeInterstitialAdapter adapter = show("show-id");
        assertSame(activity.findViewById(android.R.id.content), adapter.intersRootView.getParent());
        assertEquals(Arrays.asList("success", "show"), heard);
        // After the 0.1 s in requestAndShow, 14.8 s makes 14.9 s, so nothing more is heard yet;
        // 0.1 s later it is 15.0 s, and the ad closes.
        runFor(14.8);
        assertEquals(2, heard.size());
        runFor(0.1);
        assertEquals(Arrays.asList("success", "show", "close"), heard);
        assertNull(adapter.intersRootView.getParent());

        // A time of 0 turns the auto-close off; 600 s later the ad is still shown.
        BaseActivityHelper.setOnlineConfigParams(SHOW_AUTO_CLOSETIME, "0");
        queueAd("show-id");
        requestAndShow(adapter);
        runFor(600);
        assertSame(activity.findViewById(android.R.id.content), adapter.intersRootView.getParent());
        assertEquals(Arrays.asList("success", "show", "close", "success", "show"), heard);
    }

    @Test
    public void theCloseImageClosesAtOnceOrAfterItsDelayAndTheAdClosesOnce() {
        AdmobNativeInterstitialAdapter planZero = show("close-id");
        // Plan 0's close image closes at once. The 15 s that follow show that the auto-close adds
        // no second close.
        tap(planZero.closeImg);
        assertNull(planZero.intersRootView.getParent());
        runFor(15);
        assertEquals(Arrays.asList("success", "show", "close"), heard);

        // A rate of 0 gives plan 1, whose close type 1 closes at once.
        BaseActivityHelper.setOnlineConfigParams(NOUSE_ACTION_FUNCTION_RATE, "0");
        AdmobNativeInterstitialAdapter typeOne = show("close-id");
        assertEquals(1, typeOne.closeBtnType);
        tap(typeOne.closeImg);
        assertNull(typeOne.intersRootView.getParent());

        // A low rate of 100 with a 3 s delay gives type 2. A tap at 0.1 s does nothing; at 3.1 s a
        // second tap closes the ad.
        BaseActivityHelper.setOnlineConfigParams(CLOSEBTN_LOW_RATE, "100");
        BaseActivityHelper.setOnlineConfigParams(CLOSEBTN_LOW_DELAYTIME, "3");
        AdmobNativeInterstitialAdapter typeTwo = show("close-id");
        assertEquals(2, typeTwo.closeBtnType);
        tap(typeTwo.closeImg);
        runFor(2.9);
        assertSame(activity.findViewById(android.R.id.content), typeTwo.intersRootView.getParent());
        runFor(0.1);
        tap(typeTwo.closeImg);
        assertNull(typeTwo.intersRootView.getParent());
        assertEquals(3, Collections.frequency(heard, "close"));
    }

    @Test
    public void planTwoPlacesTheCloseImageOnATouchOnAnEmptyPartOnly() {
        // Plan 2 with the close image at the top left and no delay.
        BaseActivityHelper.setOnlineConfigParams(NOUSE_ACTION_FUNCTION_RATE, "100");
        BaseActivityHelper.setOnlineConfigParams(NOUSE_ACTION_FUNCTION_SWITCH, "1");
        BaseActivityHelper.setOnlineConfigParams(CLOSEBTN_LOCATION, "1");
        BaseActivityHelper.setOnlineConfigParams(CLOSEBTN_LOW_DELAYTIME, "0");
        AdmobNativeInterstitialAdapter adapter = show("plan-two-id");
        assertEquals(View.GONE, adapter.closeImg.getVisibility());
        // A tap on an asset view leaves the image hidden.
        tap(adapter.titleContainer);
        assertEquals(View.GONE, adapter.closeImg.getVisibility());

        tapEmptyPart(adapter);
        runFor(0.1);
        assertEquals(View.VISIBLE, adapter.closeImg.getVisibility());
        assertEquals(adapter.nativeContainer.getLeft(), adapter.closeImg.getLeft());
        assertEquals(adapter.nativeContainer.getTop(), adapter.closeImg.getTop());
        // In plan 2, the tap on the close image is heard as a click before the close.
        tap(adapter.closeImg);
        assertEquals(Arrays.asList("success", "show", "click", "close"), heard);
    }

    @Test
    public void planZeroClosesTheNoClickTimeAfterATouchOnAnEmptyPart() {
        BaseActivityHelper.setOnlineConfigParams(SHOW_AUTO_CLOSETIME, "0");
        BaseActivityHelper.setOnlineConfigParams(SHOW_NOUSE_CLICK_AUTO_CLOSETIME, "3");
        AdmobNativeInterstitialAdapter adapter = show("no-click-id");
        // Ten seconds without a touch don't close the ad; the 3 s count starts at the touch on the
        // empty part.
        runFor(10);
        tapEmptyPart(adapter);
        runFor(2.9);
        assertEquals(Arrays.asList("success", "show"), heard);
        runFor(0.1);
        assertEquals(Arrays.asList("success", "show", "close"), heard);
    }

    @Test
    public void aClickIsHeardOnceAndClosesTheAdTwoSecondsLater() {
        AdmobNativeInterstitialAdapter adapter = show("click-id");
        // The second tap adds no click; the close comes 2 s after the first tap.
        tap(adapter.action);
        tap(adapter.action);
        runFor(1.9);
        assertEquals(Arrays.asList("success", "show", "click"), heard);
        runFor(0.1);
        assertEquals(Arrays.asList("success", "show", "click", "close"), heard);
    }

    @Test
    public void showAndClickAreReportedOnlyForAdsFromAdmobsOwnAdapter() {
        // An ad from another adapter class writes no reports, even when shown and clicked.
        queueAd("other-id", "Headline", "Body", "Install", "com.example.OtherAdapter");
        tap(requestAndShow(adapter("other-id", 10)).action);
        assertEquals(Collections.emptyList(), reports());

        tap(show("admob-id").action);
        assertEquals(Arrays.asList("requestAd admob-id", "request admob-id", "show admob-id", "click admob-id"), reports());
    }
}
