package com.jh.adapters;

import static org.junit.Assert.assertTrue;

import com.pdragon.common.BaseActivityHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the mediation core's part once, printing what happens: fills the online config (each key
 * from a -D system property of that name, when one is given), requests an ad, shows it, touches an
 * empty part of it, then taps the close image each second while it is shown, until the ad closes.
 * Not one of the tests: run it with mvn -B -q test -Dtest=AdmobNativeInterstitialExample
 */
public class AdmobNativeInterstitialExample extends AdapterTestBase {

    @Override
    void hear(String event) {
        System.out.println("listener: " + event);
    }

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        for (String key : CONFIG_KEYS) {
            BaseActivityHelper.setOnlineConfigParams(key, System.getProperty(key));
        }
        AdmobNativeInterstitialAdapter adapter = show("example-ad-unit");
        System.out.println("planMode " + adapter.planMode + ", closeBtnType " + adapter.closeBtnType);
        System.out.println("close image shown: " + adapter.closeImg.isShown());
        System.out.println("touch an empty part of the ad");
        tapEmptyPart(adapter);
        for (int second = 0; adapter.intersRootView.getParent() != null; second++) {
            assertTrue("the ad closes within a minute", second < 60);
            System.out.println("close image shown: " + adapter.closeImg.isShown());
            if (adapter.closeImg.isShown()) {
                System.out.println("tap the close image");
                tap(adapter.closeImg);
            }
            runFor(1);
        }
    }
}
