/*
 * Plays rewarded video ads through the ad SDK and reports their progress to the plugin listener
 * under adName. Init stores the name, the code id and the SDK handles. Create builds an AdSlot for
 * the current orientation and registers this object for activity lifecycle events. LoadAds
 * requests a video on the UI thread, and ShowAds plays it once both the ad object and the cached
 * flag are set. Reward outcomes come from the ad's interaction listener, while the close is
 * derived from the activity being paused and resumed around playback.
 */
package com.jalretro.sxtoutiao;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jalretro.sxpluginsdk.ISXActivity;
import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPluginAdsUtils;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import org.json.JSONObject;

public class RewardBasedVideo implements SXInterfaceADS, ISXActivity {

    /**
     * Set when the SDK hands over an ad; it is playable only once rewardReady is also true.
     */
    private TTRewardVideoAd rewardAd;
    private AdSlot adSlot;
    private String adName;
    private String codeId;
    private boolean created;
    /**
     * Set by onRewardVideoCached; cleared on each new load, on show and on destroy.
     */
    private boolean rewardReady;
    private Activity activity;
    private TTAdNative adNative;
    private SXADSListener listener;
    // 1 while the video is showing, 2 once the activity was paused by it
    private int rewardState = -1;

    public RewardBasedVideo() {
    }

    private void clearAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread, after Destory has returned.
                rewardAd = null;
                rewardReady = false;
                adSlot = null;
                created = false;
                // Stops lifecycle callbacks, undoing the registration made in Create.
                removeSXPluginActivity();
            }
        });
    }

    private void loadRewardAd(){
        rewardAd = null;
        rewardReady = false;
        // The request is posted to the UI thread. rewardAd and rewardReady are cleared at once, so
        // a pending show finds nothing until the new ad is cached.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The anonymous listeners capture this instance, so results update its fields and
                // report under the adName current at callback time.
                adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int errorID, String errorMsg) {
                        if(listener != null) {
                            listener.onAdFailedToLoad(adName, "code: " + errorID + " message: " + errorMsg);
                        }
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                        // The ad is kept at once but not marked ready; showRewardAd also waits for
                        // onRewardVideoCached.
                        rewardAd = ttRewardVideoAd;
                        rewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                if(listener != null) {
                                    listener.onAdStarted(adName);
                                }
                            }

                            @Override
                            public void onAdVideoBarClick() {

                            }

                            @Override
                            public void onAdClose() {

                            }

                            // Each end of playback goes to onAdRewarded with amount 0, and the
                            // second argument tells them apart: complete here, with error and skip
                            // below.
                            @Override
                            public void onVideoComplete() {
                                if(listener != null) {
                                    listener.onAdRewarded(adName, "complete", 0);
                                }
                            }

                            @Override
                            public void onVideoError() {
                                if(listener != null) {
                                    listener.onAdRewarded(adName, "error", 0);
                                }
                            }

                            // The SDK's verification result, amount and name are only logged, not
                            // forwarded.
                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                Log.d("SXTouTiao", "Calling onRewardVerify() rewardVerify: " + rewardVerify);
                            }

                            @Override
                            public void onSkippedVideo() {
                                if(listener != null) {
                                    listener.onAdRewarded(adName, "skip", 0);
                                }
                            }
                        });
                    }

                    @Override
                    public void onRewardVideoCached() {
                        rewardReady = true;
                        if(listener != null){
                            listener.onAdLoaded(adName);
                        }
                    }
                });
            }
        });
    }

    private void showRewardAd(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both checks matter: rewardAd can be set before the video is cached, and a false
                // rewardReady means the video was already shown or a reload is in progress.
                if(rewardAd == null){
                    return;
                }

                if(!rewardReady){
                    return;
                }

                rewardReady = false;
                // Marks playback so the next activity pause and resume pair can report the close.
                rewardState = 1;
                rewardAd.showRewardVideoAd(activity);
            }
        });
    }

    @Override
    public boolean AdsIsReady() {
        return rewardReady;
    }

    @Override
    public void Create() {
        // codeId must come from Init first. An empty one leaves created false and no slot, so
        // LoadAds does nothing.
        if(codeId.isEmpty())
            return;

        created = true;

        // The slot uses the orientation at Create time; rotating later does not rebuild it.
        int orientation = SXPluginAdsUtils.Orientation();

        adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID("")
                .setOrientation(orientation)
                .build();

        // Registers after the slot exists so lifecycle callbacks can drive rewardState.
        registerSXPluginActivity();
    }

    @Override
    public void Destory() {
        clearAd();
    }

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
    public void Init(String adName, String codeId) {
        this.adName = adName;
        this.codeId = codeId;
        this.activity = SXPluginSDK.GetActivity();
        this.listener = SXPluginSDK.GetADSListener();
        this.adNative = TouTiaoSdkManager.getInstance().createAdNative();
    }

    @Override
    public boolean IsCreated() {
        return this.created;
    }

    @Override
    public void LoadAds() {
        if(adSlot == null){
            return;
        }
        loadRewardAd();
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
    public void SetOtherParam(JSONObject json) {

    }

    @Override
    public void ShowAds() {
        showRewardAd();
    }

    @Override
    public boolean onActivityBackPressed() {
        return false;
    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityPause(){
        // Only a pause during playback advances the state, so pauses with no video showing are
        // ignored.
        if(rewardState == 1){
            rewardState = 2;
        }
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityResume() {
        // For example, ShowAds sets 1, the pause during playback moves it to 2, and coming back
        // here resets it to -1 and reports the close once. A second resume finds -1 and stays
        // silent.
        if(rewardState == 2){
            rewardState = -1;

            if(this.listener != null) {
                this.listener.onAdClosed(adName);
            }
        }
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void registerSXPluginActivity() {
        // Registers this object with SXPluginSDK for the ISXActivity callbacks above.
        SXPluginSDK.RegisterISXActivity(this);
    }

    @Override
    public void removeSXPluginActivity() {
        SXPluginSDK.RemoveISXActivity(this);
    }
}
