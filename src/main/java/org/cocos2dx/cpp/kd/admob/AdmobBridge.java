/*
 * Static entry points from the engine side that drive banners, interstitials and rewarded ads,
 * plus analytics for ad impressions, clicks and paid events. Every ad call is posted to the UI
 * thread, where the single AdmobHelper created by init lives. The availability checks wrap their
 * query in a FutureTask and block the caller until the UI thread answers. The placement from the
 * latest show call is kept in adPlacement and attached to the next analytics event, which then
 * clears it. A daily ad counter in shared preferences numbers these events.
 */
package org.cocos2dx.cpp.kd.admob;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.cocos2dx.cpp.kd.firebase.Analytic;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class AdmobBridge {

    /**
     * Created on the UI thread by init and afterwards touched only inside runnables and callables
     * posted to the UI thread.
     */
    private static AdmobHelper admob;
    /**
     * Set by init from the Cocos2d-x context; every other ad call dereferences it, so init must be
     * called first.
     */
    private static Activity activity;

    private static final String SHARE_PREF_NAME = "Ads";
    private static final String SHARE_PREF_KEY_LAST_DATE = "lastDate";
    private static final String SHARE_PREF_KEY_AD_NUMBER = "adNumber";
    /**
     * Placement of the most recent show call. The next impression, click or paid event reports it
     * and resets it to "", so each assignment is reported by at most one event.
     */
    private static String adPlacement = "";

    public static void init(){
        activity = (Activity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Building the helper here keeps all AdmobHelper work on the UI thread, including
                // its construction.
                admob = new AdmobHelper();
                admob.init();
            }
        });
    }

    /**
     * Like the other void calls, this returns at once; the helper call runs later on the UI
     * thread.
     */
    public static void initBanner(final String placement){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                admob.initBanner(placement);
            }
        });
    }

    public static void setBannerSize(final String placement, final int idx){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                admob.setBannerSize(placement, idx);
            }
        });
    }

    public static void setBannerPos(final String placement, final int idx){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                admob.setBannerPos(placement, idx);
            }
        });
    }

    public static boolean isBannerLoaded(final String placement){
        // The FutureTask lets the UI thread compute the answer while this thread waits in get().
        // If the wait is interrupted or the query throws, the stack trace is printed and false is
        // returned.
        FutureTask<Boolean> task = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return admob.isBannerLoaded(placement);
            }
        });
        activity.runOnUiThread(task);
        try {
            return task.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void showBanner(final String placement){
        // Recorded before posting, so an analytics event logged once the ad shows can report this
        // placement.
        adPlacement = placement;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                admob.showBanner(placement);
            }
        });
    }

    public static void hideBanner(final String placement){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                admob.hideBanner(placement);
            }
        });
    }

    public static void initInterstitial(final String placement){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                admob.initInterstitial(placement);
            }
        });
    }

    public static void showInterstitial(final String placement){
        adPlacement = placement;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                admob.showInterstitial(placement);
            }
        });
    }

    public static boolean isInterstitialAvailable(final String placement){
        // Same blocking UI-thread query as isBannerLoaded, here for the interstitial.
        FutureTask<Boolean> task = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return admob.isInterstitialAvailable(placement);
            }
        });
        activity.runOnUiThread(task);
        try {
            return task.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void initRewardedAd(final String placement) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                admob.initRewardedAd(placement);
            }
        });
    }

    public static void showRewardedAd(final String placement) {
        adPlacement = placement;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                admob.showRewardedAd(placement);
            }
        });
    }

    public static boolean isRewardedAdAvailable(final String placement){
        // Same blocking UI-thread query as isBannerLoaded, here for the rewarded ad.
        FutureTask<Boolean> task = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return admob.isRewardedAdAvailable(placement);
            }
        });
        activity.runOnUiThread(task);
        try {
            return task.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return false;
    }

    private static void nativeCallback(final String script) {
        ((Cocos2dxActivity)activity).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.w("Admob", "nativeCallback " + script);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
    
    /**
     * These methods are declared native, so their bodies come from native code through JNI. A call
     * throws UnsatisfiedLinkError unless a matching native symbol is loaded.
     */
    native static void nativeInitCompleted();

    native static void nativeBannerOnLoaded(
        final String placement
    );

    native static void nativeBannerOnLoadFailed(
        final String placement,
        final int errorCode
    );

    native static void nativeBannerOnClicked(
        final String placement
    );

    native static void nativeInterstitialOnLoaded(
        final String placement
    );

    native static void nativeInterstitialOnLoadFailed(
        final String placement,
        final int errorCode
    );

    native static void nativeInterstitialOnOpened(
        final String placement
    );

    native static void nativeInterstitialOnClosed(
        final String placement
    );

    native static void nativeInterstitialOnClicked(
        final String placement
    );

    native static void nativeRewardedAdOnLoaded(
        final String placement
    );

    native static void nativeRewardedAdOnLoadFailed(
        final String placement,
        final int errorCode
    );

    native static void nativeRewardedAdOnOpened(
        final String placement
    );

    native static void nativeRewardedAdOnClosed(
        final String placement,
        final boolean wasUserEarnedReward
    );

    /**
     * Logs bi_ad_impression. It is the only event that advances the daily counter, and it consumes
     * any pending placement.
     */
    static void nativeImpression(
        final String adSource,
        final String platformUnitId,
        final String adSourceUnitId,
        final String adFormat
    ) {
        Map<String, Object> map = new HashMap<>();
        map.put("ad_platform", "admob");
        map.put("ad_source", adSource);
        map.put("ad_platform_unit_id", platformUnitId);
        map.put("ad_source_unit_id", adSourceUnitId);
        map.put("ad_format", adFormat);
        // Passing true increments and stores the daily count before it is reported.
        map.put("ad_number", adNumberToday(adFormat, true));
        if (!adPlacement.isEmpty()) {
            map.put("ad_placement", adPlacement);
            adPlacement = "";
        }

        Log.i("BI_EVENT", String.format("bi_ad_impression: %s", map.toString()));
        Analytic.logEvent("bi_ad_impression", new JSONObject(map).toString());
    }

    /**
     * Logs bi_ad_click with the current daily count, left unchanged, and consumes any pending
     * placement.
     */
    static void nativeAdClick(
            final String adSource,
            final String platformUnitId,
            final String adSourceUnitId,
            final String adFormat
    ) {
        Map<String, Object> map = new HashMap<>();
        map.put("ad_platform", "admob");
        map.put("ad_source", adSource);
        map.put("ad_platform_unit_id", platformUnitId);
        map.put("ad_source_unit_id", adSourceUnitId);
        map.put("ad_format", adFormat);
        map.put("ad_number", adNumberToday(adFormat, false));
        if (!adPlacement.isEmpty()) {
            map.put("ad_placement", adPlacement);
            adPlacement = "";
        }

        Log.i("BI_EVENT", String.format("bi_ad_click: %s", map.toString()));
        Analytic.logEvent("bi_ad_click", new JSONObject(map).toString());
    }

    static void nativePaidEvent(
        final String adSource,
        final String platformUnitId,
        final String adSourceUnitId,
        final String adFormat,
        long valueMicros,
        String currencyCode,
        int type,
        float revenueUsd
    ) {
        Map<String, Object> map = new HashMap<>();
        map.put("ad_platform", "admob");
        map.put("ad_source", adSource);
        map.put("ad_platform_unit_id", platformUnitId);
        map.put("ad_source_unit_id", adSourceUnitId);
        map.put("ad_format", adFormat);
        // Converts micro-units to currency units; for example, 1500000 micros becomes 1.5.
        map.put("estimated_value", (float) (valueMicros / 1E6));
        map.put("est_value_currency", currencyCode);
        map.put("precision_type", type);
        map.put("est_value_usd", revenueUsd);
        // Reads the current count without incrementing it.
        map.put("ad_number", adNumberToday(adFormat, false));
        if (!adPlacement.isEmpty()) {
            map.put("ad_placement", adPlacement);
            adPlacement = "";
        }

        Log.i("BI_EVENT", String.format("bi_ad_value: %s", map.toString()));
        Analytic.logEvent("bi_ad_value", new JSONObject(map).toString());
    }

    /**
     * Returns the count stored under adNumber, or 1 when none is stored. For an impression it
     * first increments the count and resets it to 1 when the stored date is not today. For
     * example, a stored 3 dated today gives 4, and a stored 3 dated an earlier day gives 1. Both
     * cases then save the new count and today's date.
     */
    private static int adNumberToday(String adFormat, boolean isImpression) {
        Context context = Cocos2dxActivity.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE);
        int adNumber = sharedPreferences.getInt(SHARE_PREF_KEY_AD_NUMBER, 1);
        if (!isImpression) return adNumber;

        adNumber++;
        String lastDate = sharedPreferences.getString(SHARE_PREF_KEY_LAST_DATE, "");
        // A fixed pattern and the US locale keep stored dates comparable across locale changes;
        // the date follows the device's default time zone.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // With no stored date there is nothing to compare against, so the incremented count is
        // kept.
        if (!lastDate.isEmpty()) {
            if (!date.equals(lastDate)) {
                adNumber = 1;
            }
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(SHARE_PREF_KEY_AD_NUMBER, adNumber);
        editor.putString(SHARE_PREF_KEY_LAST_DATE, date);
        // apply writes to disk asynchronously, but the in-memory preferences already hold the new
        // values for the next call.
        editor.apply();
        return adNumber;
    }
}
