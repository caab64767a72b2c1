package org.cocos2dx.cpp.kd.firebase;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Records the parameters of each event that reaches Firebase Analytics, by the event's name. */
@Implements(FirebaseAnalytics.class)
public class ShadowFirebaseAnalytics {
    public static final Map<String, List<Bundle>> events = new HashMap<>();

    @Implementation
    protected void logEvent(String name, Bundle params) {
        if (!events.containsKey(name)) events.put(name, new ArrayList<Bundle>());
        events.get(name).add(params);
    }
}
