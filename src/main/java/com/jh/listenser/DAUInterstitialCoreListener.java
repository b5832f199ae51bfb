package com.jh.listenser;

import com.jh.adapters.DAUInterstitialAdapter;

/**
 * What the mediation core hears from an interstitial adapter. The core that creates the adapter
 * hands it in.
 */
public interface DAUInterstitialCoreListener {
    void onReceiveAdSuccess(DAUInterstitialAdapter adapter);

    void onReceiveAdFailed(DAUInterstitialAdapter adapter, String error);

    void onShowAd(DAUInterstitialAdapter adapter);

    void onClickAd(DAUInterstitialAdapter adapter);

    void onCloseAd(DAUInterstitialAdapter adapter);
}
