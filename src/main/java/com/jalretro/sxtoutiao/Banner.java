/*
 * Shows a TouTiao express banner inside a FrameLayout that is added to the host's frame layer. The
 * host calls Init, then SetOtherParam and SetBannerSize to fix the size, then Create to build the
 * ad slot and attach a hidden container, then LoadAds and ShowAds. The SDK calls back here: a
 * loaded ad is rendered, its view replaces the container's children, and load or render errors
 * schedule a new request on a Timer after 30 seconds. Position setters only store values and set
 * needsLayout, and applyPosition uses them on the UI thread when the banner is shown or
 * ForceUpdatePosition runs. Destory tears all of this down so Create can run again.
 */
package com.jalretro.sxtoutiao;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPluginAdsUtils;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Banner implements SXInterfaceADS, TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener {
    private String adsName;
    private String codeId;
    /**
     * Set by Create and cleared by Destory; IsCreated reports it.
     */
    private boolean created;
    /**
     * Set when LoadAds starts a request or an ad arrives, and cleared by Destory; it blocks
     * repeated LoadAds calls and gates ShowAds.
     */
    private boolean loaded;
    /**
     * -1 means posX and posY give the banner's centre in pixels; any other value is turned into a
     * gravity by SXPluginAdsUtils.
     */
    private int positionCode;
    private int posX;
    private int posY;

    private Activity activity;
    private FrameLayout container;
    private FrameLayout adContainer;
    private FrameLayout.LayoutParams layoutParams;
    private TTAdNative adNative;

    private TTNativeExpressAd expressAd;
    /**
     * Image size given to the ad slot, set by SetBannerSize and applySizeType.
     */
    private int imageWidth, imageHeight;

    /**
     * Set by every position setter and cleared by applyPosition, so margins and gravity are
     * rewritten only after a change.
     */
    private boolean needsLayout;
    private SXADSListener listener;
    private JSONObject otherParams;
    /**
     * Created in Create and cancelled in Destory; while it is null, scheduleReload does nothing.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;

    private AdSlot adSlot;

    /**
     * The TTSizeType chosen in SetBannerSize, or 6 when none is given.
     */
    private int sizeType;

    /**
     * Maps a TTSizeType code from 0 to 7 to an image size; for example 4 gives 600 by 90. Any
     * other code leaves both fields untouched, so the -1 markers set by SetBannerSize stay and
     * fall back to 640 by 100.
     */
    private void applySizeType(int type) {
        switch (type) {
            case 0:
                imageWidth = 600;
                imageHeight = 300;
                break;
            case 1:
                imageWidth = 600;
                imageHeight = 400;
                break;
            case 2:
                imageWidth = 600;
                imageHeight = 500;
                break;
            case 3:
                imageWidth = 600;
                imageHeight = 260;
                break;
            case 4:
                imageWidth = 600;
                imageHeight = 90;
                break;
            case 5:
                imageWidth = 600;
                imageHeight = 150;
                break;
            case 6:
                imageWidth = 640;
                imageHeight = 100;
                break;
            case 7:
                imageWidth = 690;
                imageHeight = 388;
        }
    }

    /**
     * Scales the design size by the plugin's scale factor to get the container's pixel size; with
     * a factor of 1.5, 640 by 100 becomes 960 by 150. A new LayoutParams replaces the old one,
     * dropping any margins and gravity set earlier.
     */
    private void createLayoutParams(int width, int height) {
        int scaledWidth = (int) (width * SXPluginSDK.GetScaleFactor());
        int scaledHeight = (int) (height * SXPluginSDK.GetScaleFactor());
        layoutParams = new FrameLayout.LayoutParams(scaledWidth, scaledHeight);
    }

    /**
     * Picking a dislike reason hides the banner, while cancel and refuse only log or do nothing.
     * The container stays attached, so ShowAds can bring it back.
     */
    private void bindDislikeCallback(final TTNativeExpressAd ad) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Log.d("SXTouTiao", "点击" + value);
                HideAds();
            }

            @Override
            public void onCancel() {
                Log.d("SXTouTiao", "点击取消 ");

            }

            @Override
            public void onRefuse() {

            }
        });
    }

    private void attachContainerOnUi() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                attachContainer();
            }
        });
    }

    /**
     * Runs on the UI thread. The layout params are set after addView so the container takes the
     * scaled size from createLayoutParams.
     */
    private void attachContainer() {
        container.addView(adContainer);
        adContainer.setLayoutParams(layoutParams);

        // initially hide the ad container until ShowAds is called
        adContainer.setVisibility(View.GONE);
    }

    /**
     * Cancels any pending reload first, so at most one retry waits at a time. The task runs on the
     * Timer's own thread and sends a new express banner request with the same slot.
     */
    private void scheduleReload(int timeout) {
        if (refreshTimer == null) return;

        if (refreshTask != null) refreshTask.cancel();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                Log.d("SXTouTiao", "load BannerExpress");
                adNative.loadBannerExpressAd(adSlot, Banner.this);
            }
        };

        refreshTimer.schedule(refreshTask, timeout);
    }

    /**
     * Cancelling the Timer drops any pending reload and stops its thread, and a new Timer comes
     * only from the next Create. Clearing loaded and created lets a later Create and LoadAds start
     * over.
     */
    private void destroyOnUi() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    if (adContainer.getParent() != null) {
                        container.removeView(adContainer);
                    }
                }

                if (refreshTimer != null) refreshTimer.cancel();
                refreshTimer = null;
                refreshTask = null;

                expressAd = null;
                adContainer = null;
                adSlot = null;
                loaded = false;
                created = false;
            }
        });
    }

    private void updatePositionOnUi() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyPosition();
            }
        });
    }

    private void hideOnUi() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hiding before Create or after Destory does nothing.
                if (adContainer == null) return;
                Log.d("SXTouTiao", "Calling hide() on Android");
                adContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * loaded is already true once LoadAds starts a request, so the container can become visible
     * while still empty until onRenderSuccess fills it. applyPosition then applies any position
     * stored while the banner was hidden.
     */
    private void showOnUi() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!loaded) return;
                Log.d("SXTouTiao", "Calling show() on Android");
                adContainer.setVisibility(View.VISIBLE);
                applyPosition();
            }
        });
    }

    /**
     * Example with positionCode -1, a 300 by 50 container and a centre of (500, 100): the half
     * sizes are 150 and 25, so the margins become 350 and 75 with top-left gravity, which centres
     * the banner on that point. A preset code zeroes the margins and uses the gravity the utility
     * returns.
     */
    private void applyPosition() {
        if (!needsLayout) return;
        needsLayout = false;

        if (positionCode == -1) {
            int width = Math.round(layoutParams.width * 0.5f);
            int height = Math.round(layoutParams.height * 0.5f);
            layoutParams.leftMargin = posX - width;
            layoutParams.topMargin = posY - height;
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        } else {
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.gravity = SXPluginAdsUtils.getLayoutGravityForPositionCode(positionCode);
        }

        adContainer.setLayoutParams(layoutParams);
    }

    /**
     * Returns true on every call, whatever the load state.
     */
    @Override
    public boolean AdsIsReady() {
        return true;
    }

    /**
     * Init must run first to set codeId, and SetBannerSize must run before this, because the
     * express view size is read from layoutParams and converted to dp. The container is created
     * here but attached later on the UI thread.
     */
    @Override
    public void Create() {
        if (codeId.isEmpty()) return;

        created = true;
        float width = SXPluginAdsUtils.convertPixelsToDp(layoutParams.width);
        float height = SXPluginAdsUtils.convertPixelsToDp(layoutParams.height);
        adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(false)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .setExpressViewAcceptedSize(width, height)
                .setAdCount(1)
                .build();
        adContainer = new FrameLayout(activity);
        refreshTimer = new Timer();
        attachContainerOnUi();
    }

    @Override
    public void Destory() {
        destroyOnUi();
    }

    /**
     * Unlike SetBannerPos, this applies the new centre on the UI thread without waiting for
     * ShowAds.
     */
    @Override
    public void ForceUpdatePosition(int x, int y) {
        positionCode = -1;
        posX = x;
        posY = y;
        needsLayout = true;

        updatePositionOnUi();
    }

    @Override
    public Integer GetSDKID() {
        return TouTiaoSdkManager.TOUTIAO_SDK_ID;
    }

    @Override
    public void HideAds() {
        hideOnUi();
    }

    /**
     * Gets the activity, frame layer and listener from the plugin SDK, plus a new TTAdNative;
     * nothing is built until Create.
     */
    @Override
    public void Init(String adsName, String codeId) {
        this.adsName = adsName;
        this.codeId = codeId;

        activity = SXPluginSDK.GetActivity();
        container = SXPluginSDK.GetFrameLayer();
        listener = SXPluginSDK.GetADSListener();
        adNative = TouTiaoSdkManager.getInstance().createAdNative();
    }

    @Override
    public boolean IsCreated() {
        return created;
    }

    /**
     * loaded is set before the request, so a second call does nothing until Destory clears it.
     * onAdLoaded is reported as soon as the request is sent, not when the SDK answers.
     */
    @Override
    public void LoadAds() {
        if (loaded) return;

        loaded = true;
        adNative.loadBannerExpressAd(adSlot, this);
        if (listener != null) listener.onAdLoaded(adsName);
    }

    /**
     * Only stores the choice; it takes effect on the next ShowAds or ForceUpdatePosition.
     */
    @Override
    public void SetBannerPos(int code) {
        positionCode = code;
        needsLayout = true;
    }

    @Override
    public void SetBannerPos(int x, int y) {
        positionCode = -1;
        posX = x;
        posY = y;
        needsLayout = true;
    }

    /**
     * The size code is not read: the image is always 640 by 100 with size type 6, and the
     * container gets the same design size, scaled.
     */
    @Override
    public void SetBannerSize(int size) {
        imageWidth = 640;
        imageHeight = 100;
        sizeType = 6;
        createLayoutParams(imageWidth, imageHeight);
    }

    /**
     * SetOtherParam must come first for TTSizeType to count. TTSizeType only sets the image size
     * given to the slot, and the container size always comes from width and height. Without
     * TTSizeType, or with a code outside 0 to 7, the image falls back to 640 by 100.
     */
    @Override
    public void SetBannerSize(int width, int height) {
        imageWidth = -1;
        imageHeight = -1;
        sizeType = -1;
        if (otherParams != null && !otherParams.isNull("TTSizeType")) {
            sizeType = otherParams.optInt("TTSizeType");
            applySizeType(sizeType);
        }
        if (imageWidth == -1) {
            imageWidth = 640;
        }
        if (imageHeight == -1) {
            imageHeight = 100;
        }
        if (sizeType == -1) {
            sizeType = 6;
        }

        createLayoutParams(width, height);
    }

    @Override
    public void SetOtherParam(final JSONObject json) {
        otherParams = json;
    }

    @Override
    public void ShowAds() {
        showOnUi();
    }

    /******************************************
     *     NativeExpressAdListener
     *****************************************/
    @Override
    public void onError(int errorID, String errorMsg) {
        // Request errors are only logged, and the listener is not told.
        Log.d("SXTouTiao", "Calling onError() errorID: " + errorID + "  errorMsg: " + errorMsg);

        // Try again in 30 seconds.
        scheduleReload(30 * 1000);
    }

    /**
     * Only the first ad is used, because the slot asks for one. Its interaction listener is set
     * before render, so onRenderSuccess or onRenderFail comes back to this object, and a 30,000 ms
     * slide interval is set on the ad.
     */
    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // An ad that arrives after Destory is dropped, so loaded stays clear for the next Create.
        if (ads == null || ads.isEmpty() || adContainer == null) return;

        expressAd = ads.get(0);
        expressAd.setSlideIntervalTime(30 * 1000);
        expressAd.setExpressInteractionListener(this);
        expressAd.render();

        loaded = true;
        bindDislikeCallback(expressAd);
    }

    /******************************************
     *     ExpressAdInteractionListener
     *****************************************/
    @Override
    public void onRenderFail(View view, String errorMsg, int errorID) {
        Log.d("SXTouTiao", "BannerExpress onRenderFail errorMsg: " + errorMsg + " AdsName:" + adsName);

        // Try again in 30 seconds.
        scheduleReload(30 * 1000);
    }

    /**
     * Each render replaces the container's earlier children with the new ad view, so a reload
     * after an error swaps the content in place.
     */
    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Log.d("SXTouTiao", "BannerExpress onRenderSuccess AdsName: " + adsName);

        // Load the new view, unless Destory has released the container.
        if (adContainer == null) return;
        adContainer.removeAllViews();
        adContainer.addView(view);
    }

    /**
     * Show and click events are not passed to the listener.
     */
    @Override
    public void onAdShow(View view, int type) {

    }

    @Override
    public void onAdClicked(View view, int type) {

    }
}
