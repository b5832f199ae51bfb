package com.jh.config;

public class DAUAdPlatDistribConfig {
    // Request time-out, in seconds.
    public int reqOutTime;
}
