package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's LoadAdError. */
public class LoadAdError {
    private final int code;

    public LoadAdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
