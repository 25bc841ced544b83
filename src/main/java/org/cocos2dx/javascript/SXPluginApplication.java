/*
 * Application class that initializes SXPluginSDK in onCreate after MultiDex setup and notifies it
 * in onTerminate, which Android calls only on emulators.
 */
package org.cocos2dx.javascript;

import androidx.multidex.MultiDexApplication;

import com.jalretro.sxpluginsdk.SXPluginSDK;

public class SXPluginApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        SXPluginSDK.ApplicationOnCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SXPluginSDK.onApplicationTerminate();
    }
}
