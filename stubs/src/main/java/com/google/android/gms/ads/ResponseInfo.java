package com.google.android.gms.ads;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Mobile Ads SDK's ResponseInfo: AdMob's own adapter, the ad unit id as pubid.
 */
public class ResponseInfo {
    private final List<AdapterResponseInfo> adapterResponses;

    public ResponseInfo(String adUnitId) {
        adapterResponses = Collections.singletonList(new AdapterResponseInfo(adUnitId));
    }

    public String getMediationAdapterClassName() {
        return "com.google.ads.mediation.admob.AdMobAdapter";
    }

    public List<AdapterResponseInfo> getAdapterResponses() {
        return adapterResponses;
    }
}
