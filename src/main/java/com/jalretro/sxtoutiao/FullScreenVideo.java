/*
 * Loads and shows TouTiao full-screen video ads, each shown at most once. Init gets the activity,
 * listener and TTAdNative, Create builds the slot with an orientation, LoadAds requests an ad on
 * the UI thread, and ShowAds plays it when it is ready. The ready flag links these steps: it is
 * set when an ad arrives and cleared by Create, by each new request, by a show and by Destory.
 * Show and close events from the SDK go to the plugin listener, and position and size calls are
 * ignored.
 */
package com.jalretro.sxtoutiao;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPluginAdsUtils;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import org.json.JSONObject;

public class FullScreenVideo implements SXInterfaceADS {
    private String adsName;
    private String codeId;
    private boolean created;
    private Activity activity;
    /**
     * The loaded ad; its interaction listener is set to null whenever it is replaced or released.
     */
    private TTFullScreenVideoAd fullScreenAd;
    private TTAdNative adNative;
    /**
     * True only between a successful load and the next show, load, Create or Destory; AdsIsReady
     * returns it.
     */
    private boolean ready;
    private SXADSListener listener;
    private JSONObject otherParams;

    private AdSlot adSlot;

    private void clearFullScreenAd() {
        if (fullScreenAd != null) {
            fullScreenAd.setFullScreenVideoAdInteractionListener(null);
        }
        fullScreenAd = null;
    }

    /**
     * Clearing adSlot makes LoadAds return early until the next Create, and clearing created lets
     * IsCreated report the reset.
     */
    private void destroyOnUi() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearFullScreenAd();
                ready = false;
                adSlot = null;
                created = false;
            }
        });
    }

    /**
     * Any previous ad is discarded on the UI thread before a new request. ready stays false until
     * onFullScreenVideoAdLoad sets it.
     */
    private void loadAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearFullScreenAd();
                ready = false;
                adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int errorID, String errorMsg) {
                        Log.i("SXTouTiao", "FullScreenVideo onError");
                        // Errors reach the listener with their code and message, and ready stays
                        // false.
                        if (listener != null) listener.onAdFailedToLoad(adsName, "code: " + errorID + "  message: " + errorMsg);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        // The ad is marked ready only after its listener is attached, so onAdShow
                        // and onAdClose for it reach the plugin listener.
                        fullScreenAd = ad;
                        fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                Log.i("SXTouTiao", "FullScreenVideo onAdShow");
                                if (listener != null) listener.onAdOpened(adsName);
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                Log.i("SXTouTiao", "FullScreenVideo onAdVideoBarClick");
                            }

                            @Override
                            public void onAdClose() {
                                Log.i("SXTouTiao", "FullScreenVideo onAdClose");
                                if (listener != null) listener.onAdClosed(adsName);
                            }

                            @Override
                            public void onVideoComplete() {
                                Log.i("SXTouTiao", "FullScreenVideo onVideoComplete");
                            }

                            @Override
                            public void onSkippedVideo() {
                                Log.i("SXTouTiao", "FullScreenVideo onSkippedVideo");
                            }
                        });
                        ready = true;
                        if (listener != null) listener.onAdLoaded(adsName);
                        Log.i("SXTouTiao", "FullScreenVideo onFullScreenVideoAdLoad");
                    }

                    // Only logs; ready is already set on load, so ShowAds may run before the video
                    // is cached.
                    @Override
                    public void onFullScreenVideoCached() {
                        Log.i("SXTouTiao", "FullScreenVideo onFullScreenVideoCached");
                    }
                });
            }
        });
    }

    /**
     * With no ad, or one already shown, this only logs. The host must call LoadAds again after
     * each show, for example after onAdClosed.
     */
    private void showOnUi() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fullScreenAd == null) return;

                if (ready) {
                    // An ad shows once, so showing again needs a new load.
                    ready = false;
                    // 展示广告，并传入广告展示的activity
                    fullScreenAd.showFullScreenVideoAd(activity);
                } else {
                    Log.i("SXTouTiao", "FullScreenVideo was not ready to be shown.");
                }
            }
        });
    }

    @Override
    public boolean AdsIsReady() {
        return ready;
    }

    /**
     * ready is cleared before the codeId check, so even a Create with an empty codeId makes
     * AdsIsReady false. Example: a landscape device gives orientation 2, and a TTAdConstant of 1
     * given through SetOtherParam overrides it, so SetOtherParam must come before Create.
     */
    @Override
    public void Create() {
        ready = false;
        if (codeId.isEmpty()) return;

        created = true;
        // 横竖屏参数 (1: vertical, 2: horizontal)
        int orientation = 1;
        if (SXPluginAdsUtils.Orientation() == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = 2;
        }
        if (otherParams != null && !otherParams.isNull("TTAdConstant")) {
            orientation = otherParams.optInt("TTAdConstant");
        }

        adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();
    }

    @Override
    public void Destory() {
        destroyOnUi();
    }

    /**
     * Position, size and hide calls do nothing for this full-screen ad.
     */
    @Override
    public void ForceUpdatePosition(int x, int y) {

    }

    @Override
    public Integer GetSDKID() {
        return TouTiaoSdkManager.TOUTIAO_SDK_ID;
    }

    @Override
    public void HideAds() {

    }

    @Override
    public void Init(String adsName, String codeId) {
        this.adsName = adsName;
        this.codeId = codeId;

        activity = SXPluginSDK.GetActivity();
        listener = SXPluginSDK.GetADSListener();
        adNative = TouTiaoSdkManager.getInstance().createAdNative();
    }

    @Override
    public boolean IsCreated() {
        return created;
    }

    /**
     * Create must run first; without a slot, the call does nothing.
     */
    @Override
    public void LoadAds() {
       if (adSlot == null) return;

        loadAd();
    }

    @Override
    public void SetBannerPos(int code) {

    }

    @Override
    public void SetBannerPos(int x, int y) {

    }

    @Override
    public void SetBannerSize(int size) {

    }

    @Override
    public void SetBannerSize(int width, int height) {

    }

    @Override
    public void SetOtherParam(final JSONObject json) {
        otherParams = json;
    }

    @Override
    public void ShowAds() {
        showOnUi();
    }
}
