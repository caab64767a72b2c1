package org.cocos2dx.lib;

import android.util.Log;

/** Stand-in for the cocos2d-x engine's Cocos2dxJavascriptJavaBridge: scripts are only logged. */
public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String value) {
        Log.d("Cocos2dxJavascriptJavaBridge", value);
        return 0;
    }
}
