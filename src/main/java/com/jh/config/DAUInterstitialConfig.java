package com.jh.config;

public class DAUInterstitialConfig {
    // Comma-separated ad unit ids; the adapter requests the first.
    public String adIdVals;
}
