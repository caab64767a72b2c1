/*
 * Robolectric shadow that replaces AdmobBridge's native callback methods with recorders: each call
 * appends its method name and arguments, space-separated, to a static list that the tests read and
 * clear.
 */
package org.cocos2dx.cpp.kd.admob;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Stands in for the game's native library behind AdmobBridge: records each call as "name args". */
@Implements(AdmobBridge.class)
public class ShadowAdmobBridge {
    /**
     * Static, so it outlives each test; tests clear it before use.
     */
    public static final List<String> calls = new ArrayList<>();

    private static void record(Object... args) {
        // Frame 0 is getStackTrace itself, 1 is record, and 2 is the shadow method that called it,
        // whose name matches the native method it replaces.
        StringBuilder call = new StringBuilder(Thread.currentThread().getStackTrace()[2].getMethodName());
        // Arguments appear in their string form: nativeBannerOnLoadFailed("nowhere", 1) is
        // recorded as "nativeBannerOnLoadFailed nowhere 1".
        for (Object arg : args) call.append(' ').append(arg);
        calls.add(call.toString());
    }

    @Implementation protected static void nativeInitCompleted() { record(); }
    @Implementation protected static void nativeBannerOnLoaded(String p) { record(p); }
    @Implementation protected static void nativeBannerOnLoadFailed(String p, int code) { record(p, code); }
    @Implementation protected static void nativeBannerOnClicked(String p) { record(p); }
    @Implementation protected static void nativeInterstitialOnLoaded(String p) { record(p); }
    @Implementation protected static void nativeInterstitialOnLoadFailed(String p, int code) { record(p, code); }
    @Implementation protected static void nativeInterstitialOnOpened(String p) { record(p); }
    @Implementation protected static void nativeInterstitialOnClosed(String p) { record(p); }
    @Implementation protected static void nativeInterstitialOnClicked(String p) { record(p); }
    @Implementation protected static void nativeRewardedAdOnLoaded(String p) { record(p); }
    @Implementation protected static void nativeRewardedAdOnLoadFailed(String p, int code) { record(p, code); }
    @Implementation protected static void nativeRewardedAdOnOpened(String p) { record(p); }
    /**
     * The boolean is recorded as "true" or "false", as the rewarded test expects.
     */
    @Implementation protected static void nativeRewardedAdOnClosed(String p, boolean earned) { record(p, earned); }
}
