/*
 * Holds one lazily created manager that registers itself with SXPluginSDK, initialises the ad SDK
 * from the app's manifest metadata and hands out TTAdNative loaders to the ad classes. The first
 * getInstance call does all the setup, so later calls and each createAdNative use the SDK it
 * already initialised.
 */
package com.jalretro.sxtoutiao;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jalretro.sxpluginsdk.SXInterfaceSDK;
import com.jalretro.sxpluginsdk.SXPluginSDK;

public class TouTiaoSdkManager implements SXInterfaceSDK {

    public final static Integer TOUTIAO_SDK_ID = 40;

    private static TouTiaoSdkManager instance;

    private TouTiaoSdkManager(){}

    public static TouTiaoSdkManager getInstance(){
        // Initialisation happens only on the first call, inside the null check, so later calls
        // return the same object without re-running it.
        if(instance == null){
            instance = new TouTiaoSdkManager();
            instance.initSdk();
        }
        return instance;
    }

    private void initSdk() {
        regsiterSXInterfaceSDK();

        // Read as an int and turned into a string. Bundle.getInt returns 0 when the key is
        // missing, which gives "0".
        String appID = ""+ SXPluginSDK.GetAppInfo().metaData.getInt("TouTiaoADS_APP_ID");

        TTAdConfig config =  new TTAdConfig.Builder()
                .appId(appID)
                .appName(SXPluginSDK.GetPackageName())
                .directDownloadNetworkType(4, 3, 5)
                .supportMultiProcess(false)
                .build();

        TTAdSdk.init(SXPluginSDK.GetActivity(), config);
        TTAdSdk.getAdManager().requestPermissionIfNecessary(SXPluginSDK.GetActivity());
    }

    @Override
    public Integer GetSDKID() {
        return TOUTIAO_SDK_ID;
    }

    @Override
    public boolean IsPermission() {
        return true;
    }

    public TTAdNative createAdNative() {
        return TTAdSdk.getAdManager().createAdNative(SXPluginSDK.GetActivity());
    }

    @Override
    public void regsiterSXInterfaceSDK() {
        SXPluginSDK.RegisterSXInterfaceSDK(this);
    }

    @Override
    public void removeSXInterfaceSDK() {
        SXPluginSDK.RemoveSXInterfaceSDK(TOUTIAO_SDK_ID);
    }
}
