/*
 * Lifecycle, result and back-press callbacks; SXPluginSDK forwards each to every registered
 * listener.
 */
package com.jalretro.sxpluginsdk;

import android.content.Intent;

/** Receives the game activity's lifecycle once registered with SXPluginSDK.RegisterISXActivity. */
public interface ISXActivity {
    /**
     * True consumes the press, and SXPluginSDK then stops asking later listeners.
     */
    boolean onActivityBackPressed();

    void onActivityDestroy();

    void onActivityPause();

    void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityResume();

    void onActivityStart();

    void onActivityStop();

    void registerSXPluginActivity();

    void removeSXPluginActivity();
}
