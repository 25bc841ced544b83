package com.jalretro.sxpluginsdk;

/**
 * Ad events for the game. The game that loads the plug-in implements it and hands it in with
 * SXPluginSDK.SetADSListener.
 */
public interface SXADSListener {
    /**
     * adsName is the name given to the placement's Init, not its code id.
     */
    void onAdLoaded(String adsName);

    void onAdFailedToLoad(String adsName, String error);

    void onAdOpened(String adsName);

    void onAdClosed(String adsName);

    void onAdStarted(String adsName);

    void onAdRewarded(String adsName, String rewardType, int rewardAmount);
}
