package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's AdValue: every paid event is worth 1000 micros USD, estimated.
 */
public class AdValue {
    public long getValueMicros() {
        return 1000;
    }

    public String getCurrencyCode() {
        return "USD";
    }

    public int getPrecisionType() {
        return 1;
    }
}
