/*
 * The calls a game makes on one ad placement: Init, Create, LoadAds, then ShowAds or HideAds, and
 * Destory. The tests call Create again after Destory.
 */
package com.jalretro.sxpluginsdk;

import org.json.JSONObject;

/** One ad placement, as the game drives it. */
public interface SXInterfaceADS {
    boolean AdsIsReady();

    void Create();

    void Destory();

    void ForceUpdatePosition(int x, int y);

    Integer GetSDKID();

    void HideAds();

    void Init(String adsName, String codeId);

    boolean IsCreated();

    void LoadAds();

    void SetBannerPos(int code);

    void SetBannerPos(int x, int y);

    void SetBannerSize(int size);

    void SetBannerSize(int width, int height);

    void SetOtherParam(JSONObject json);

    void ShowAds();
}
