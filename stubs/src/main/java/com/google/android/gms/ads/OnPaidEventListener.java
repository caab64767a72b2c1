package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's OnPaidEventListener. */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
