/*
 * Wraps Firebase Remote Config in a lazily created singleton; creating it starts one asynchronous
 * fetch-and-activate. Values read before that finishes are the defaults or the values activated
 * earlier.
 */
package org.cocos2dx.cpp.kd.firebase_remote_config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** One instance, which fetches and activates the remote values once, when created. */
public class FirebaseRemoteConfigManager {
    private static FirebaseRemoteConfigManager instance;
    private final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

    private FirebaseRemoteConfigManager() {
        remoteConfig.fetchAndActivate();
    }

    /**
     * synchronized so that concurrent first calls build, and fetch, only once.
     */
    public static synchronized FirebaseRemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfigManager();
        }
        return instance;
    }

    public String getString(String key) {
        return remoteConfig.getString(key);
    }
}
