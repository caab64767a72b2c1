/*
 * Turns a JSON object of event parameters into a Bundle of typed values and logs it as a Firebase
 * Analytics event under the engine's context.
 */
package org.cocos2dx.cpp.kd.firebase;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class Analytic {
    /** jsonParams is a JSON object; JSON that does not parse is logged, and no event is sent. */
    public static void logEvent(String eventName, String jsonParams) {
        Bundle bundle = new Bundle();
        try {
            JSONObject params = new JSONObject(jsonParams);
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = params.get(key);
                // Integers and longs become longs and other numbers become doubles:
                // {"level":3,"time":1.5} gives 3L and 1.5.
                if (value instanceof Integer || value instanceof Long) {
                    bundle.putLong(key, ((Number) value).longValue());
                } else if (value instanceof Number) {
                    bundle.putDouble(key, ((Number) value).doubleValue());
                } else {
                    // Strings, booleans, nested objects and arrays are stored as their text.
                    bundle.putString(key, String.valueOf(value));
                }
            }
        } catch (JSONException e) {
            Log.e("Analytic", String.format("logEvent %s: %s", eventName, e.getMessage()));
            // Malformed input such as "{level:" sends no event at all.
            return;
        }
        FirebaseAnalytics.getInstance(Cocos2dxActivity.getContext()).logEvent(eventName, bundle);
    }
}
