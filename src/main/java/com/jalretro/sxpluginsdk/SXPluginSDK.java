package com.jalretro.sxpluginsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The plugin host: it keeps the application, the game activity and its frame layout, the game's
 * ad listener and the registered SDKs, and hands the activity's lifecycle on to every registered
 * ISXActivity.
 */
public class SXPluginSDK {
    private static Application application;
    private static Activity activity;
    private static FrameLayout frameLayout;
    private static SXADSListener adsListener;
    /**
     * One SDK per id. A later registration under the same id replaces the earlier one, and HashMap
     * also accepts a null id.
     */
    private static final Map<Integer, SXInterfaceSDK> sdks = new HashMap<>();
    /**
     * Copy-on-write, so a listener may register or remove itself during a lifecycle call. The
     * running loop goes on over the list as it was when the loop began.
     */
    private static final List<ISXActivity> activityListeners = new CopyOnWriteArrayList<>();

    public static void ApplicationOnCreate(Application app) {
        // Must run before GetPackageName or GetAppInfo, which throw NullPointerException while
        // this is null.
        application = app;
    }

    /** The process ends: everything the host kept is dropped. */
    public static void onApplicationTerminate() {
        application = null;
        activity = null;
        frameLayout = null;
        adsListener = null;
        sdks.clear();
        activityListeners.clear();
    }

    /**
     * Must run before any placement is built. GetFrameLayer, GetScaleFactor and the layout helpers
     * read what is stored here.
     */
    public static void ActivityOnCreate(Activity act, FrameLayout layout) {
        activity = act;
        frameLayout = layout;
    }

    /** The game hands in its listener for the ad events. */
    public static void SetADSListener(SXADSListener listener) {
        // Only one listener is kept; a later call replaces the earlier one.
        adsListener = listener;
    }

    public static SXADSListener GetADSListener() {
        return adsListener;
    }

    public static Activity GetActivity() {
        return activity;
    }

    public static FrameLayout GetFrameLayer() {
        return frameLayout;
    }

    public static String GetPackageName() {
        return application.getPackageName();
    }

    /** The application's info with its meta-data. */
    public static ApplicationInfo GetAppInfo() {
        try {
            return application.getPackageManager().getApplicationInfo(GetPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package should not fail. The checked exception is wrapped
            // so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /** The display density: sizes given in dp times this are pixels. */
    public static float GetScaleFactor() {
        // For example 1.5 on hdpi and 2 on xhdpi: a 300x50 dp banner becomes 450x75 px on hdpi.
        return activity.getResources().getDisplayMetrics().density;
    }

    public static void RegisterSXInterfaceSDK(SXInterfaceSDK sdk) {
        sdks.put(sdk.GetSDKID(), sdk);
    }

    public static void RemoveSXInterfaceSDK(Integer sdkId) {
        sdks.remove(sdkId);
    }

    public static void RegisterISXActivity(ISXActivity listener) {
        // A repeat registration is ignored, so each listener gets each lifecycle call once.
        // contains compares with equals.
        if (!activityListeners.contains(listener)) activityListeners.add(listener);
    }

    public static void RemoveISXActivity(ISXActivity listener) {
        // Removing a listener that is not registered does nothing.
        activityListeners.remove(listener);
    }

    public static void onActivityStart() {
        // Listeners are called in registration order, and the same holds for the other lifecycle
        // methods.
        for (ISXActivity listener : activityListeners) listener.onActivityStart();
    }

    public static void onActivityResume() {
        for (ISXActivity listener : activityListeners) listener.onActivityResume();
    }

    public static void onActivityPause() {
        for (ISXActivity listener : activityListeners) listener.onActivityPause();
    }

    public static void onActivityStop() {
        for (ISXActivity listener : activityListeners) listener.onActivityStop();
    }

    public static void onActivityDestroy() {
        for (ISXActivity listener : activityListeners) listener.onActivityDestroy();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ISXActivity listener : activityListeners) listener.onActivityResult(requestCode, resultCode, data);
    }

    public static void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ISXActivity listener : activityListeners) {
            listener.onActivityRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** True when a registered listener consumed the back press; the rest are not asked then. */
    public static boolean onActivityBackPressed() {
        // Registration order decides which listener gets the first chance at the back press.
        for (ISXActivity listener : activityListeners) {
            if (listener.onActivityBackPressed()) return true;
        }
        return false;
    }
}
