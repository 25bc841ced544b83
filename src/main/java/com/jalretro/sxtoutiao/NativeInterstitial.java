/*
 * Loads and shows an interaction express ad through the ad SDK for the plugin's SXInterfaceADS
 * contract. Calls must go Init, Create, LoadAds, then ShowAds. Create derives an AdSlot from
 * screen size and orientation, LoadAds asks the SDK for one ad, and onNativeExpressAdLoad stores
 * it and raises ready. ShowAds renders it on the UI thread so onRenderSuccess can put it on
 * screen. Host calls, UI-thread runnables and SDK callbacks all share the ad, the slot and the two
 * flags, and each stage is reported to the plugin listener under adName.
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

public class NativeInterstitial implements SXInterfaceADS, TTAdNative.NativeExpressAdListener, TTNativeExpressAd.AdInteractionListener {

    /**
     * Holds the first ad of the last successful load, with this object set as its interaction
     * listener.
     */
    private TTNativeExpressAd nativeAd;
    private AdSlot adSlot;
    private String adName;
    private String codeId;
    private boolean created;
    /**
     * Raised by a successful load; lowered by Create and by ShowAds just before rendering.
     */
    private boolean ready;
    private Activity activity;
    private TTAdNative adNative;
    private SXADSListener listener;

    public NativeInterstitial() {
    }

    /**
     * Clears this object from the old ad's listener before dropping the reference, so only the
     * current ad has it attached.
     */
    private void releaseAd(){
        if(nativeAd != null){
            nativeAd.setExpressInteractionListener(null);
        }
        nativeAd = null;
    }

    /**
     * Runs later on the UI thread. Once it has, created is false and LoadAds returns early until
     * Create is called again.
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
     * The null and ready checks run on the UI thread. ready drops before render, so repeated
     * ShowAds calls render at most once per load.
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
        // Reset before the empty check, so even a Create that returns early leaves no ad reported
        // ready. A null codeId from a missing Init throws here.
        ready = false;
        if(codeId.isEmpty())
            return;

        created = true;

        float widthPixel = SXPluginAdsUtils.ScreenWidthPixel();
        float heightPixel = SXPluginAdsUtils.ScreenHeightPixel();

        // The other side becomes 1.5 times the kept one: portrait 720x1280 gives 720x1080, and
        // landscape 1280x720 gives 1080x720.
        if(SXPluginAdsUtils.Orientation() == Configuration.ORIENTATION_LANDSCAPE){
            widthPixel = heightPixel / 2 * 3;
        } else {
            heightPixel = widthPixel / 2 * 3;
        }

        float expressViewWidth = SXPluginAdsUtils.convertPixelsToDp(widthPixel);
        float expressViewHeight = SXPluginAdsUtils.convertPixelsToDp(heightPixel);

        // Asks for one ad, with the express size in dp and the image size in whole pixels.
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
     * Captures the activity and listener once. The SDK is set up by the first
     * TouTiaoSdkManager.getInstance call in the process.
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
        // LoadAds is a no-op before Create or after Destory has run, and no listener event fires.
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
        // The error code and message reach the listener as a single string. The previously loaded
        // ad and the ready flag are not touched.
        Log.i("SXTouTiao", "onAdFailed");
        if(listener != null){
            listener.onAdFailedToLoad(this.adName ," errorCode: " + errorID + "  errorMsg: " + errorMsg);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty result is reported as a load failure and keeps whatever ad was loaded
        // before.
        if(ads == null || ads.size() == 0){
            if(listener != null){
                listener.onAdFailedToLoad(this.adName ,"InteractionExpress List<TTNativeExpressAd> is Null");
            }
            return;
        }

        // Only the first ad is used, and the old one is detached first.
        releaseAd();

        nativeAd = ads.get(0);
        nativeAd.setExpressInteractionListener(this);
        this.ready = true;

        if(listener != null){
            listener.onAdLoaded(adName);
        }
    }

    /**
     * Rendering failures reach the listener as a close. ready was already cleared by
     * showExpressAd, so ShowAds does nothing until another load.
     */
    @Override
    public void onRenderFail(View view, String errorMsg, int errorID) {
        if(this.listener != null){
            this.listener.onAdClosed(this.adName);
        }
    }

    /**
     * Puts the rendered ad on screen over the activity captured in Init.
     */
    @Override
    public void onRenderSuccess(View view, float width, float height) {
        nativeAd.showInteractionExpressAd(activity);
    }
}
