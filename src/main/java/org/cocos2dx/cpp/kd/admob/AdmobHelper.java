/*
 * Creates and drives AdMob banners, interstitials and rewarded ads keyed by a placement string,
 * and passes each SDK callback to AdmobBridge's native methods together with that placement. Each
 * init method stores its ad in the placement's map before starting the load, so the load callbacks
 * and the query and show methods find it. A second init for the same placement replaces the stored
 * ad. Banners are attached to the activity's content view, hidden at bottom centre, and later
 * resized or moved through the two index tables. Impressions, clicks and paid events also go to
 * the reporting methods with the ad's resource info, unit id and format name.
 */
package org.cocos2dx.cpp.kd.admob;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad per placement, whose ad unit id is the string resource of the placement's name. Used on
 * the UI thread only; a call for a placement that was never initialised does nothing.
 */
class AdmobHelper {
    /**
     * Indexed by setBannerSize: 0 is BANNER, 1 is LARGE_BANNER, and so on up to 5 for
     * SMART_BANNER; any other index throws ArrayIndexOutOfBoundsException.
     */
    private static final AdSize[] BANNER_SIZES = {AdSize.BANNER, AdSize.LARGE_BANNER,
            AdSize.MEDIUM_RECTANGLE, AdSize.FULL_BANNER, AdSize.LEADERBOARD, AdSize.SMART_BANNER};
    /**
     * Indexed by setBannerPos and by initBanner: 0 is top centre and 1 is bottom centre; any other
     * index throws.
     */
    private static final int[] BANNER_GRAVITIES = {Gravity.TOP | Gravity.CENTER_HORIZONTAL,
            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL};

    /**
     * Read once, at construction, so the helper must be built after the Cocos2dx activity exists;
     * every view and ad is created against this activity.
     */
    private final Activity activity = (Activity) Cocos2dxActivity.getContext();
    /**
     * One entry per placement; put replaces an earlier entry, so only the latest ad for a
     * placement is shown or queried.
     */
    private final Map<String, AdView> banners = new HashMap<>();
    private final Map<String, InterstitialAd> interstitials = new HashMap<>();
    private final Map<String, RewardedAd> rewardedAds = new HashMap<>();

    void init() {
        // The completion callback passes no status on; it only tells the native side that
        // initialisation has finished.
        MobileAds.initialize(activity, status -> AdmobBridge.nativeInitCompleted());
    }

    private String adUnitId(String placement) {
        // getIdentifier returns 0 when no string resource has the placement's name; the empty unit
        // id is returned then, because getString(0) would throw Resources.NotFoundException.
        int id = activity.getResources().getIdentifier(placement, "string", activity.getPackageName());
        return id == 0 ? "" : activity.getString(id);
    }

    void initBanner(String placement) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, BANNER_GRAVITIES[1]);
        // A new banner starts GONE at bottom centre, so a successful load shows nothing until
        // showBanner is called.
        addBanner(placement, AdSize.BANNER, params, View.GONE);
    }

    /**
     * Shared by initBanner and setBannerSize; the listeners capture this banner and this unitId,
     * so each banner reports with its own view and id.
     */
    private void addBanner(final String placement, AdSize size, ViewGroup.LayoutParams params, int visibility) {
        final String unitId = adUnitId(placement);
        final AdView banner = new AdView(activity);
        banner.setAdSize(size);
        banner.setAdUnitId(unitId);
        banner.setVisibility(visibility);
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AdmobBridge.nativeBannerOnLoaded(placement);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                AdmobBridge.nativeBannerOnLoadFailed(placement, error.getCode());
            }

            @Override
            public void onAdClicked() {
                AdmobBridge.nativeBannerOnClicked(placement);
                // A click goes both to the native side and to the click report, while an
                // impression goes only to the report.
                reportClick(AdResourceInfo.withBanner(banner), unitId, "banner");
            }

            @Override
            public void onAdImpression() {
                reportImpression(AdResourceInfo.withBanner(banner), unitId, "banner");
            }
        });
        banner.setOnPaidEventListener(
                value -> reportPaidEvent(AdResourceInfo.withBanner(banner), unitId, "banner", value));
        // addContentView puts the banner into the activity's content FrameLayout, which is why
        // setBannerPos can cast its params to FrameLayout.LayoutParams.
        activity.addContentView(banner, params);
        banners.put(placement, banner);
        // The load comes last, so the view and map entry already exist when onAdLoaded reaches
        // native code, which may then call isBannerLoaded or showBanner.
        banner.loadAd(new AdRequest.Builder().build());
    }

    /** An AdView's size is set once, so a new banner of that size takes the old one's place. */
    void setBannerSize(String placement, int idx) {
        AdView old = banners.get(placement);
        if (old == null) return;
        ((ViewGroup) old.getParent()).removeView(old);
        // The old view is detached first; its layout params and visibility carry over to the new
        // banner, so position and shown state survive a resize, and the new banner loads a fresh
        // ad.
        addBanner(placement, BANNER_SIZES[idx], old.getLayoutParams(), old.getVisibility());
    }

    void setBannerPos(String placement, int idx) {
        AdView banner = banners.get(placement);
        if (banner == null) return;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        params.gravity = BANNER_GRAVITIES[idx];
        // The params are set again after the change so that the view is laid out anew with the new
        // gravity.
        banner.setLayoutParams(params);
    }

    boolean isBannerLoaded(String placement) {
        AdView banner = banners.get(placement);
        // getResponseInfo stays null until a load succeeds, so a failed or pending load counts as
        // not loaded.
        return banner != null && banner.getResponseInfo() != null;
    }

    void showBanner(String placement) {
        // Only visibility changes; hiding neither reloads nor removes the banner, and GONE also
        // frees its space in the layout.
        if (banners.containsKey(placement)) banners.get(placement).setVisibility(View.VISIBLE);
    }

    void hideBanner(String placement) {
        if (banners.containsKey(placement)) banners.get(placement).setVisibility(View.GONE);
    }

    void initInterstitial(final String placement) {
        final String unitId = adUnitId(placement);
        final InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId(unitId);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AdmobBridge.nativeInterstitialOnLoaded(placement);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                AdmobBridge.nativeInterstitialOnLoadFailed(placement, error.getCode());
            }

            @Override
            public void onAdOpened() {
                AdmobBridge.nativeInterstitialOnOpened(placement);
            }

            @Override
            public void onAdClosed() {
                AdmobBridge.nativeInterstitialOnClosed(placement);
            }

            @Override
            public void onAdClicked() {
                AdmobBridge.nativeInterstitialOnClicked(placement);
                reportClick(AdResourceInfo.withInterstitial(ad), unitId, "interstitial");
            }

            @Override
            public void onAdImpression() {
                reportImpression(AdResourceInfo.withInterstitial(ad), unitId, "interstitial");
            }
        });
        ad.setOnPaidEventListener(
                value -> reportPaidEvent(AdResourceInfo.withInterstitial(ad), unitId, "interstitial", value));
        // The ad is stored before the load so that the load callbacks and isInterstitialAvailable
        // see it.
        interstitials.put(placement, ad);
        ad.loadAd(new AdRequest.Builder().build());
    }

    boolean isInterstitialAvailable(String placement) {
        InterstitialAd ad = interstitials.get(placement);
        return ad != null && ad.isLoaded();
    }

    void showInterstitial(String placement) {
        // An unloaded or unknown placement is ignored; nothing here reloads the ad after it is
        // shown.
        if (isInterstitialAvailable(placement)) interstitials.get(placement).show();
    }

    void initRewardedAd(final String placement) {
        final String unitId = adUnitId(placement);
        // A rewarded ad takes its unit id at construction and gets its callbacks at load and show
        // time, unlike the other two formats.
        final RewardedAd ad = new RewardedAd(activity, unitId);
        ad.setOnPaidEventListener(
                value -> reportPaidEvent(AdResourceInfo.withRewarded(ad), unitId, "rewarded", value));
        rewardedAds.put(placement, ad);
        // The load outcome arrives through this callback rather than an AdListener, so rewarded
        // ads have no click relay.
        ad.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                AdmobBridge.nativeRewardedAdOnLoaded(placement);
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError error) {
                AdmobBridge.nativeRewardedAdOnLoadFailed(placement, error.getCode());
            }
        });
    }

    boolean isRewardedAdAvailable(String placement) {
        RewardedAd ad = rewardedAds.get(placement);
        return ad != null && ad.isLoaded();
    }

    void showRewardedAd(final String placement) {
        // For an unknown or unloaded placement there is no show and no callback.
        if (!isRewardedAdAvailable(placement)) return;
        final RewardedAd ad = rewardedAds.get(placement);
        // The unit id is looked up again from the resource, because initRewardedAd does not store
        // it.
        final String unitId = adUnitId(placement);
        ad.show(activity, new RewardedAdCallback() {
            // Each show gets a new callback, so earned starts false for every showing, and only a
            // reward granted before closing makes the closed event report true.
            private boolean earned;

            @Override
            public void onRewardedAdOpened() {
                AdmobBridge.nativeRewardedAdOnOpened(placement);
                // For rewarded ads the impression is reported when the ad opens, not from an
                // impression listener.
                reportImpression(AdResourceInfo.withRewarded(ad), unitId, "rewarded");
            }

            @Override
            public void onUserEarnedReward(RewardItem reward) {
                earned = true;
            }

            @Override
            public void onRewardedAdClosed() {
                AdmobBridge.nativeRewardedAdOnClosed(placement, earned);
            }
        });
    }

    private static void reportImpression(AdResourceInfo info, String unitId, String format) {
        AdmobBridge.nativeImpression(info.adNetworkClassName, unitId, info.adSourceId, format);
    }

    private static void reportClick(AdResourceInfo info, String unitId, String format) {
        AdmobBridge.nativeAdClick(info.adNetworkClassName, unitId, info.adSourceId, format);
    }

    private static void reportPaidEvent(AdResourceInfo info, String unitId, String format, AdValue value) {
        // valueMicros is passed raw and also as a float in currency units; for example, 1000
        // micros / 1E6 = 0.001. Dividing by the double 1E6 keeps the fraction that long division
        // would drop.
        AdmobBridge.nativePaidEvent(info.adNetworkClassName, unitId, info.adSourceId, format,
                value.getValueMicros(), value.getCurrencyCode(), value.getPrecisionType(),
                (float) (value.getValueMicros() / 1E6));
    }
}
