/*
 * Shows a full-screen express interstitial ad through the ad SDK behind the plugin's
 * SXInterfaceADS interface. The host calls Init, then Create to build an AdSlot sized from the
 * screen, then LoadAds, which requests one ad with this object as listener; onNativeExpressAdLoad
 * keeps the first ad and sets ready. ShowAds then renders it on the UI thread, and onRenderSuccess
 * displays it. The ad, the slot and the created and ready flags are shared between host calls,
 * UI-thread runnables and SDK callbacks, and load, open, close and failure are forwarded to the
 * plugin listener under adName.
 */
package com.jalretro.sxtoutiao;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPluginAdsUtils;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import java.util.List;

import org.json.JSONObject;

public class Interstitial implements SXInterfaceADS, TTAdNative.NativeExpressAdListener, TTNativeExpressAd.AdInteractionListener {

    /**
     * The single loaded ad. It is only set in onNativeExpressAdLoad and is dropped by releaseAd.
     */
    private TTNativeExpressAd nativeAd;
    private AdSlot adSlot;
    private String adName;
    private String codeId;
    private boolean created;
    /**
     * True from a successful load until ShowAds consumes it or Create runs again; AdsIsReady
     * reports it.
     */
    private boolean ready;
    private Activity activity;
    private TTAdNative adNative;
    private SXADSListener listener;

    public Interstitial() {
    }

    /**
     * Detaches this object as the interaction listener before dropping the ad, so a discarded ad
     * no longer holds this object as its listener.
     */
    private void releaseAd(){
        if(nativeAd != null){
            nativeAd.setExpressInteractionListener(null);
        }
        nativeAd = null;
    }

    /**
     * Posted to the UI thread, so the reset happens after Destory returns. Once it has run,
     * LoadAds does nothing until Create builds a new slot.
     */
    private void resetAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                releaseAd();
                adSlot = null;
                created = false;
            }
        });
    }

    private void requestExpressAd(){
        adNative.loadInteractionExpressAd(adSlot, this);
    }

    /**
     * Both checks run on the UI thread. Clearing ready before render means a second ShowAds does
     * nothing until another load succeeds. The ad only appears once onRenderSuccess is called.
     */
    private void showExpressAd(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(nativeAd == null){
                    return;
                }
                if(!ready)
                    return;

                ready = false;

                nativeAd.render();
            }
        });
    }

    @Override
    public boolean AdsIsReady() {
        return this.ready;
    }

    @Override
    public void Create() {
        // Cleared even when codeId is empty, so a Create that returns early leaves AdsIsReady
        // false. codeId must already be set by Init or isEmpty throws.
        ready = false;
        if(codeId.isEmpty())
            return;

        created = true;

        float widthPixel = SXPluginAdsUtils.ScreenWidthPixel();
        float heightPixel = SXPluginAdsUtils.ScreenHeightPixel();

        // Keeps one screen side and sets the other to 1.5 times it: a 1080x1920 portrait screen
        // gives 1080x1620 pixels, and a 1920x1080 landscape screen gives 1620x1080.
        if(SXPluginAdsUtils.Orientation() == Configuration.ORIENTATION_LANDSCAPE){
            widthPixel = heightPixel / 2 * 3;
        } else {
            heightPixel = widthPixel / 2 * 3;
        }

        // The express view size is given in dp, while the image size below stays in pixels,
        // truncated to int.
        float expressViewWidth = SXPluginAdsUtils.convertPixelsToDp(widthPixel);
        float expressViewHeight = SXPluginAdsUtils.convertPixelsToDp(heightPixel);

        adSlot =  new AdSlot.Builder()
                .setCodeId(this.codeId)
                .setSupportDeepLink(false)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize((int)widthPixel, (int)heightPixel)
                .build();
    }

    @Override
    public void Destory() {
        resetAd();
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

    /**
     * Must run before Create and LoadAds, since both depend on codeId and adNative set here. The
     * first TouTiaoSdkManager.getInstance call in the process also initialises the SDK.
     */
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
        // Without a slot from Create, or after Destory, the request is skipped and no listener
        // callback fires.
        if(adSlot == null){
            return;
        }

        requestExpressAd();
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
        showExpressAd();
    }

    @Override
    public void onAdClicked(View view, int type) {

    }

    @Override
    public void onAdDismiss() {
        if(listener != null){
            listener.onAdClosed(adName);
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        if(listener != null){
            listener.onAdOpened(adName);
        }
    }

    @Override
    public void onError(int errorID, String errorMsg) {
        // Load failures reach the listener as one string of code and message. ready is left as it
        // was, so an earlier loaded ad stays showable.
        Log.i("SXTouTiao", "onAdFailed");
        if(listener != null){
            listener.onAdFailedToLoad(this.adName ,"errorCode: " + errorID + "  errorMsg: " + errorMsg);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list counts as a load failure and leaves any previous ad and the ready
        // state untouched.
        if(ads == null || ads.size() == 0){
            if(listener != null){
                listener.onAdFailedToLoad(this.adName ,"List<TTNativeExpressAd> is Null");
            }
            return;
        }

        // The previous ad is detached before the first new one replaces it; any further ads in the
        // list are ignored.
        releaseAd();

        nativeAd = ads.get(0);
        nativeAd.setExpressInteractionListener(this);
        this.ready = true;

        if(listener != null){
            listener.onAdLoaded(adName);
        }
    }

    /**
     * A render failure is reported as a close, not a failure. ready already became false in
     * showExpressAd, so ShowAds does nothing until another load.
     */
    @Override
    public void onRenderFail(View view, String errorMsg, int errorID) {
        if(this.listener != null){
            this.listener.onAdClosed(this.adName);
        }
    }

    /**
     * Last step of the show path: displays the rendered ad over the activity saved in Init.
     */
    @Override
    public void onRenderSuccess(View view, float width, float height) {
        nativeAd.showInteractionExpressAd(activity);
    }
}
