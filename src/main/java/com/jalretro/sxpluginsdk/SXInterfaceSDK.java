package com.jalretro.sxpluginsdk;

/** An ad network SDK that registers itself with the plugin host under its id. */
public interface SXInterfaceSDK {
    /**
     * The key in SXPluginSDK's map. Registering another SDK with the same id replaces the first.
     */
    Integer GetSDKID();

    boolean IsPermission();

    void regsiterSXInterfaceSDK();

    void removeSXInterfaceSDK();
}
