/*
 * Static helpers for the game side: device and app facts, a short vibration, a one-time alarm
 * setup, remote config lookups and a prefilled feedback email. All state is the single Context
 * stored by init, so init must run before any method that reads context. The info getters also
 * feed the subject and body that sendFeedbackMail builds.
 */
package org.cocos2dx.cpp.kd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import org.cocos2dx.cpp.kd.firebase_remote_config.FirebaseRemoteConfigManager;
import org.cocos2dx.cpp.kd.local_notification.NotificationReceiver;

public class NativeCommunicate {
    /**
     * Used by every method except the getters that read only Build fields; it stays null until
     * init is called.
     */
    private static Context context;
    public static final String SHAREPREF_ALARM = "SHAREPREF_ALARM";
    public static final String SHAREPREF_ALARM_SET = "SHAREPREF_ALARM_SET";

    public static void init(Context context) {
        NativeCommunicate.context = context;
    }

    /**
     * Vibrates for 30 milliseconds.
     */
    public static void vibrate() {
        ((Vibrator) NativeCommunicate.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
    }

    public static void checkAndSetupAlarmNotification() {
        if (context == null) {
            Log.w("NativeCommunicate", "CONTEXT NULL WHEN CALL NATIVE");
        }
        // The SHAREPREF_ALARM_SET flag in this preference file makes the setup run once. The first
        // call schedules the alarms and stores true; later calls read true and do nothing until
        // app data is cleared.
        SharedPreferences pre = context.getSharedPreferences(NativeCommunicate.SHAREPREF_ALARM, Context.MODE_PRIVATE);
        if (!pre.getBoolean(NativeCommunicate.SHAREPREF_ALARM_SET, false)) {
            new NotificationReceiver().setAlarms(context);
            SharedPreferences.Editor editor = pre.edit();
            editor.putBoolean(NativeCommunicate.SHAREPREF_ALARM_SET, true);
            editor.apply();
        }
    }

    public static String getRemoteConfigAsString(String key) {
        return FirebaseRemoteConfigManager.getInstance().getString(key);
    }

    public static void sendFeedbackMail(String email) {
        Log.d("Feedback", String.format("sendFeedbackMail: %s", email));

        // A mailto URI with ACTION_SENDTO offers only apps that handle mailto links, and it fills
        // in the recipient from email.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email,null));
        String subject = String.format("[Feedback] - %s - %s", NativeCommunicate.getAppName(), NativeCommunicate.getVersionName());

        // Five blank lines leave room for the user's message above the device details appended
        // below.
        String bodyEmail = "\n\n\n\n\n";

        bodyEmail = bodyEmail + String.format("\nApp Name: %s", NativeCommunicate.getAppName());
        bodyEmail = bodyEmail + String.format("\nVersion Name: %s", NativeCommunicate.getVersionName());
        bodyEmail = bodyEmail + String.format("\nVersion Code: %s", NativeCommunicate.getVersionCode());
        bodyEmail = bodyEmail + String.format("\nDevice Model: %s", NativeCommunicate.getDeviceModel());
        bodyEmail = bodyEmail + String.format("\nDevice Name: %s", NativeCommunicate.getDeviceName());
        bodyEmail = bodyEmail + String.format("\nOS: %s", "Android");
        bodyEmail = bodyEmail + String.format("\nLanguage: %s", NativeCommunicate.getSystemLanguage());

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, bodyEmail);

        context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    public static String getAppName() {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of zero means the label was set as a literal string rather than a resource,
        // so it is read from nonLocalizedLabel instead.
        if (stringId == 0)
            return applicationInfo.nonLocalizedLabel.toString();
        return context.getString(stringId);
    }

    public static String getVersionName() {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup throws; the empty string still fits the "%s" slots
        // in the feedback text.
        return "";
    }

    public static String getDeviceModel() {
        return capitalize(Build.MODEL);
    }

    public static String getDeviceName(){
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The case-insensitive prefix test avoids naming the maker twice. Manufacturer "maker"
        // with model "maker M1" gives "Maker M1", and model "M1" also gives "Maker M1" by
        // prefixing the capitalized manufacturer.
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static String getOsVersion() {
        return String.format("Android API: %d (%s)", Build.VERSION.SDK_INT, Build.VERSION.RELEASE);
    }

    /**
     * Uppercases only the first character and leaves the rest unchanged. Null or empty input
     * yields "", and a string that already starts in uppercase is returned as is.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static String getVersionCode() {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSystemLanguage(){
        // Reads the system resources, so this is the device-wide language code and not one set for
        // the app's own configuration.
        return Resources.getSystem().getConfiguration().locale.getLanguage();
    }

    public static String getCountry(){
        // Returns the country's display name in the default locale, taken from the app's own
        // resource configuration.
        return context.getResources().getConfiguration().locale.getDisplayCountry();
    }
}
