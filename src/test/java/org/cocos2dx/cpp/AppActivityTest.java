/*
 * Robolectric tests that start AppActivity as the system would, then call NativeCommunicate,
 * Analytic and Remote Config as the game does. Results are read through Robolectric shadows of the
 * system services and through the recording Firebase Analytics shadow.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.cocos2dx.cpp.kd.NativeCommunicate;
import org.cocos2dx.cpp.kd.firebase.Analytic;
import org.cocos2dx.cpp.kd.firebase.ShadowFirebaseAnalytics;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;
import java.util.List;

/** Starts AppActivity as the host does, then calls NativeCommunicate as the game does. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity activity;

    @Before
    public void start() {
        // setup() runs create, start and resume and makes the window visible, so onCreate has run
        // NativeCommunicate.init with this activity before each test.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void startsAsTheEngineContext() {
        assertTrue(activity.getWindow().getDecorView().isAttachedToWindow());
        // The engine context must be this activity, since the ad and analytics helpers read it.
        assertSame(activity, Cocos2dxActivity.getContext());
    }

    @Test
    public void appAndDeviceFacts() {
        assertEquals("Cocos Game", NativeCommunicate.getAppName());
        assertEquals("1.0", NativeCommunicate.getVersionName());
        assertEquals("1", NativeCommunicate.getVersionCode());
        assertEquals("United States", NativeCommunicate.getCountry());
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G");
        assertEquals("Samsung SM-G", NativeCommunicate.getDeviceName());
        ShadowBuild.setModel("samsung SM-X");
        // A model that already starts with the manufacturer is not prefixed again; its first
        // letter is only capitalised.
        assertEquals("Samsung SM-X", NativeCommunicate.getDeviceName());
        ShadowBuild.setModel("");
        // An empty model stays empty rather than being filled in.
        assertEquals("", NativeCommunicate.getDeviceModel());
    }

    @Test
    public void vibratesFor30Ms() {
        NativeCommunicate.vibrate();
        // The shadow Vibrator records the duration of the last vibration.
        assertEquals(30, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void feedbackMailOpensAChooser() {
        NativeCommunicate.sendFeedbackMail("help@example.com");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // In mailto data the scheme-specific part is the address; the subject joins the app name
        // and the version name.
        assertEquals("help@example.com", mail.getData().getSchemeSpecificPart());
        assertEquals("[Feedback] - Cocos Game - 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void alarmIsSetOnceAndPostsTheNotification() throws Exception {
        NativeCommunicate.checkAndSetupAlarmNotification();
        // The second call must not schedule a second alarm.
        NativeCommunicate.checkAndSetupAlarmNotification();
        List<ScheduledAlarm> alarms = shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        alarms.get(0).operation.send();
        // Sending the PendingIntent queues the broadcast on the main looper, and idle() delivers
        // it before the notification is checked.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Cocos Game", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void remoteConfigGivesTheValueHeld() {
        // The defaults set here are what getString returns when nothing fetched overrides them; an
        // unknown key gives "".
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.<String, Object>singletonMap("cap", "30"));
        assertEquals("30", NativeCommunicate.getRemoteConfigAsString("cap"));
        assertEquals("", NativeCommunicate.getRemoteConfigAsString("missing"));
    }

    @Test
    public void gameEventReachesFirebaseWithTypedParams() {
        ShadowFirebaseAnalytics.events.clear();
        // The malformed call must log and send nothing, so only the second call's event is
        // counted.
        Analytic.logEvent("level_end", "{level:");
        Analytic.logEvent("level_end", "{\"mode\":\"hard\",\"level\":3,\"time\":1.5}");
        assertEquals(1, ShadowFirebaseAnalytics.events.get("level_end").size());
        Bundle params = ShadowFirebaseAnalytics.events.get("level_end").get(0);
        assertEquals("hard", params.get("mode"));
        // level is a JSON integer and is stored as a long; time stays a double.
        assertEquals(3L, params.get("level"));
        assertEquals(1.5, params.get("time"));
    }
}
