package com.jh.adapters;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class AdmobManager {
    // The class name that AdMob's own mediation adapter reports for the ads it serves.
    public static final String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";

    private static AdmobManager instance;

    public static AdmobManager getInstance() {
        if (instance == null) {
            instance = new AdmobManager();
        }
        return instance;
    }

    public AdRequest getRequest(Context ctx) {
        return new AdRequest.Builder().build();
    }
}
