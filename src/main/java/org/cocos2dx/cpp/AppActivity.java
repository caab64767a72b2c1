package org.cocos2dx.cpp;

import android.os.Bundle;

import org.cocos2dx.cpp.kd.NativeCommunicate;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: starts the engine and hands itself to the platform bridge.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeCommunicate.init(this);
    }
}
