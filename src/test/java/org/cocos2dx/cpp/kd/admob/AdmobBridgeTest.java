/*
 * Robolectric tests that call AdmobBridge as the game does and check two outputs. One is the
 * native callbacks, recorded by ShadowAdmobBridge as "name args" strings. The other is the
 * analytics events, recorded by name by ShadowFirebaseAnalytics. The ad classes on this classpath
 * finish loads and shows within the call, so each assertion can follow its call directly. A fresh
 * AppActivity is built before each test so the helpers find the engine context.
 */
package org.cocos2dx.cpp.kd.admob;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.kd.firebase.ShadowFirebaseAnalytics;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Calls AdmobBridge as the game does; ShadowAdmobBridge is the game's native side. */
@RunWith(RobolectricTestRunner.class)
public class AdmobBridgeTest {
    /**
     * These static collections are shared by every test in the JVM, hence cleared in start().
     */
    private final List<String> calls = ShadowAdmobBridge.calls;
    private final Map<String, List<Bundle>> events = ShadowFirebaseAnalytics.events;
    private AppActivity activity;

    @Before
    public void start() {
        calls.clear();
        events.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Init comes after the activity is built, so the engine context is already set.
        AdmobBridge.init();
    }

    private AdView banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // addContentView appends each banner, and setBannerSize removes the old one, so the newest
        // banner is the content view's last child.
        return (AdView) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void initCompletesThenBannerLoadsShowsResizesMovesAndClicks() {
        // Init completion is expected to be the first native call.
        assertEquals("nativeInitCompleted", calls.get(0));
        AdmobBridge.initBanner("banner");
        assertTrue(calls.contains("nativeBannerOnLoaded banner"));
        assertTrue(AdmobBridge.isBannerLoaded("banner"));
        // A loaded banner stays hidden until showBanner is called.
        assertEquals(View.GONE, banner().getVisibility());
        AdmobBridge.showBanner("banner");
        assertEquals(View.VISIBLE, banner().getVisibility());
        AdmobBridge.hideBanner("banner");
        assertEquals(View.GONE, banner().getVisibility());

        // Index 1 picks LARGE_BANNER and position 0 picks top centre; the position change must
        // reach the replacement banner, since the map entry was swapped.
        AdmobBridge.setBannerSize("banner", 1);
        AdmobBridge.setBannerPos("banner", 0);
        assertSame(AdSize.LARGE_BANNER, banner().getAdSize());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);
        // A view click goes through AdView.performClick to the banner listener's onAdClicked.
        banner().performClick();
        assertTrue(calls.contains("nativeBannerOnClicked banner"));
    }

    @Test
    public void interstitialShowsOnce() {
        AdmobBridge.initInterstitial("interstitial");
        assertTrue(AdmobBridge.isInterstitialAvailable("interstitial"));
        AdmobBridge.showInterstitial("interstitial");
        assertTrue(calls.contains("nativeInterstitialOnOpened interstitial"));
        assertTrue(calls.contains("nativeInterstitialOnClosed interstitial"));
        // Showing uses up the interstitial, and it is not reloaded.
        assertFalse(AdmobBridge.isInterstitialAvailable("interstitial"));
    }

    @Test
    public void rewardedAdClosesWithTheReward() {
        AdmobBridge.initRewardedAd("rewarded");
        assertTrue(AdmobBridge.isRewardedAdAvailable("rewarded"));
        AdmobBridge.showRewardedAd("rewarded");
        // The close event carries the earned flag, here true.
        assertTrue(calls.contains("nativeRewardedAdOnClosed rewarded true"));
    }

    @Test
    public void unknownPlacementFailsToLoad() {
        AdmobBridge.initBanner("nowhere");
        AdmobBridge.initInterstitial("nowhere");
        AdmobBridge.initRewardedAd("nowhere");
        // No string resource is named "nowhere", so the unit id is empty and each format's load
        // fails with code 1, ERROR_CODE_INVALID_REQUEST.
        assertTrue(calls.contains("nativeBannerOnLoadFailed nowhere 1"));
        assertTrue(calls.contains("nativeInterstitialOnLoadFailed nowhere 1"));
        assertTrue(calls.contains("nativeRewardedAdOnLoadFailed nowhere 1"));
        assertFalse(AdmobBridge.isBannerLoaded("nowhere"));
        assertFalse(AdmobBridge.isInterstitialAvailable("nowhere"));
        assertFalse(AdmobBridge.isRewardedAdAvailable("never"));
    }

    @Test
    public void adResourceInfoNamesTheLoadedAdapter() {
        for (AdResourceInfo info : new AdResourceInfo[] {AdResourceInfo.withBanner(null),
                AdResourceInfo.withInterstitial(new InterstitialAd(activity))}) {
            // With no banner, or for an interstitial never loaded, both fields fall back to
            // "UNKNOW".
            assertEquals("UNKNOW", info.adNetworkClassName);
            assertEquals("UNKNOW", info.adSourceId);
        }
        AdmobBridge.initBanner("banner");
        AdResourceInfo loaded = AdResourceInfo.withBanner(banner());
        // After a load, the info names the adapter class and a source id taken from the response.
        assertEquals("com.google.ads.mediation.admob.AdMobAdapter", loaded.adNetworkClassName);
        assertEquals("ca-app-pub-3940256099942544/6300978111", loaded.adSourceId);
    }

    @Test
    public void shownAdsImpressionCarriesThePlacementOnce() {
        AdmobBridge.initInterstitial("interstitial");
        AdmobBridge.showInterstitial("interstitial");
        Bundle impression = events.get("bi_ad_impression").get(0);
        // Only the impression event is expected to carry the placement; the value event for the
        // same showing must not.
        assertEquals("interstitial", impression.getString("ad_placement"));
        assertFalse(events.get("bi_ad_value").get(0).containsKey("ad_placement"));
    }

    @Test
    public void adNumberRestartsOnANewDayThenGrows() {
        // An old stored date with a count of 7: the next impression falls on a new day, so the
        // count restarts at 1 and then grows to 2.
        activity.getSharedPreferences("Ads", Context.MODE_PRIVATE).edit()
                .putString("lastDate", "2000-01-01").putInt("adNumber", 7).commit();
        AdmobBridge.initBanner("banner");
        AdmobBridge.initBanner("banner");
        assertEquals(1L, events.get("bi_ad_impression").get(0).getLong("ad_number"));
        assertEquals(2L, events.get("bi_ad_impression").get(1).getLong("ad_number"));
    }

    @Test
    public void clickAndPaidEventReportTheCountUnchanged() {
        AdmobBridge.initBanner("banner");
        long count = events.get("bi_ad_impression").get(0).getLong("ad_number");
        Bundle paid = events.get("bi_ad_value").get(0);
        assertEquals(count, paid.getLong("ad_number"));
        // 1000 micros from the paid event divided by 1E6.
        assertEquals(0.001, paid.getDouble("estimated_value"), 1E-9);
        AdmobBridge.nativePaidEvent("s", "u", "s", "banner", 2100000, "EUR", 1, 2.5f);
        // est_value_usd follows the last argument, 2.5, not the 2,100,000 micros or the currency.
        assertEquals(2.5, events.get("bi_ad_value").get(1).getDouble("est_value_usd"), 1E-6);
        banner().performClick();
        // A click reports the current count without raising it; only the next impression raises it
        // by one.
        assertEquals(count, events.get("bi_ad_click").get(0).getLong("ad_number"));
        AdmobBridge.initBanner("banner");
        assertEquals(count + 1, events.get("bi_ad_impression").get(1).getLong("ad_number"));
    }
}
