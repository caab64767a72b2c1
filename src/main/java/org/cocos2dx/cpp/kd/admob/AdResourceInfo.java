/*
 * Pulls the mediation adapter class name and the first adapter's "pubid" credential from a banner,
 * rewarded or interstitial ad, for use in analytics. The three factories apply identical steps to
 * different ad types. Each field falls back to "UNKNOW" when the ad, its response info, the
 * adapter name or the credential is missing or empty.
 */
package org.cocos2dx.cpp.kd.admob;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.List;

public class AdResourceInfo {
    /**
     * The mediation adapter class name from the ad response, or "UNKNOW".
     */
    public String adNetworkClassName;
    /**
     * The "pubid" credential of the first adapter response, or "UNKNOW".
     */
    public String adSourceId;

    public static AdResourceInfo withBanner(AdView ad) {
        AdResourceInfo adResourceInfo = new AdResourceInfo();
        adResourceInfo.adNetworkClassName = "UNKNOW";
        adResourceInfo.adSourceId = "UNKNOW";
        if (ad != null) {
            // With no adapter class name nothing more is read, so adSourceId stays "UNKNOW" even
            // if adapter responses exist.
            if ((ad.getResponseInfo() != null) && (ad.getResponseInfo().getMediationAdapterClassName() != null)) {
                adResourceInfo.adNetworkClassName = ad.getResponseInfo().getMediationAdapterClassName();
                List<AdapterResponseInfo> responses = ad.getResponseInfo().getAdapterResponses();
                // Only the first adapter response is consulted; with an empty list the source id
                // keeps its fallback.
                if (responses.size() > 0) {
                    adResourceInfo.adSourceId = responses.get(0).getCredentials().getString("pubid", "UNKNOW");
                    // Bundle.getString returns its default only for a missing key or a null value,
                    // so an empty credential is also replaced here.
                    if (adResourceInfo.adSourceId == null || adResourceInfo.adSourceId.isEmpty()) {
                        adResourceInfo.adSourceId = "UNKNOW";
                    }
                }
            }
        }
        return adResourceInfo;
    }

    public static AdResourceInfo withRewarded(RewardedAd ad) {
        AdResourceInfo adResourceInfo = new AdResourceInfo();
        adResourceInfo.adNetworkClassName = "UNKNOW";
        adResourceInfo.adSourceId = "UNKNOW";
        if (ad != null) {
            // Same extraction as withBanner, applied to a rewarded ad's response.
            if ((ad.getResponseInfo() != null) && (ad.getResponseInfo().getMediationAdapterClassName() != null)) {
                adResourceInfo.adNetworkClassName = ad.getResponseInfo().getMediationAdapterClassName();
                List<AdapterResponseInfo> responses = ad.getResponseInfo().getAdapterResponses();
                if (responses.size() > 0) {
                    adResourceInfo.adSourceId = responses.get(0).getCredentials().getString("pubid", "UNKNOW");
                    if (adResourceInfo.adSourceId == null || adResourceInfo.adSourceId.isEmpty()) {
                        adResourceInfo.adSourceId = "UNKNOW";
                    }
                }
            }
        }
        return adResourceInfo;
    }

    public static AdResourceInfo withInterstitial(InterstitialAd ad) {
        AdResourceInfo adResourceInfo = new AdResourceInfo();
        adResourceInfo.adNetworkClassName = "UNKNOW";
        adResourceInfo.adSourceId = "UNKNOW";
        if (ad != null) {
            // Same extraction as withBanner, applied to an interstitial ad's response.
            if ((ad.getResponseInfo() != null) && (ad.getResponseInfo().getMediationAdapterClassName() != null)) {
                adResourceInfo.adNetworkClassName = ad.getResponseInfo().getMediationAdapterClassName();
                List<AdapterResponseInfo> responses = ad.getResponseInfo().getAdapterResponses();
                if (responses.size() > 0) {
                    adResourceInfo.adSourceId = responses.get(0).getCredentials().getString("pubid", "UNKNOW");
                    if (adResourceInfo.adSourceId == null || adResourceInfo.adSourceId.isEmpty()) {
                        adResourceInfo.adSourceId = "UNKNOW";
                    }
                }
            }
        }
        return adResourceInfo;
    }
}
