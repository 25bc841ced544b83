/*
 * Shows TouTiao feed ads in a container on the host's frame layer, taking each one from a cached
 * batch requested with a count of 3. LoadAds fetches a batch into feedAds and reports onAdLoaded,
 * and each ShowAds pops one ad, builds a view for its image mode through FeedViewFactory and
 * registers its interactions. When the batch runs out, a new one is requested at once. HideAds
 * empties the container, and Destory releases views, ads and slot on the UI thread. Position
 * setters store values that applyPosition uses when an ad is shown or ForceUpdatePosition runs.
 */
package com.jalretro.sxtoutiao;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPluginAdsUtils;
import com.jalretro.sxpluginsdk.SXPluginSDK;
import com.jalretro.sxtoutiao.feed.BaseFeedView;
import com.jalretro.sxtoutiao.feed.FeedViewFactory;

import java.util.List;

import org.json.JSONObject;

public class Feed implements SXInterfaceADS {
    private String adsName;
    private String codeId;
    private boolean created;
    private int positionCode;
    private int posX;
    private int posY;

    private Activity activity;
    private FrameLayout container;
    private FrameLayout feedContainer;
    private FrameLayout.LayoutParams layoutParams;
    private TTAdNative adNative;

    /**
     * The cached batch, taken from the end; null means nothing is cached.
     */
    private List<TTFeedAd> feedAds;
    /**
     * The view now in the container, or null after HideAds or Destory.
     */
    private BaseFeedView feedView;
    /**
     * Scaled pixel sizes from SetBannerSize, used both as the slot's image size and as the
     * container size.
     */
    private int imageWidth, imageHeight;
    private boolean needsLayout;
    private SXADSListener listener;

    private AdSlot adSlot;

    /**
     * Runs on the UI thread; layoutParams holds the size SetBannerSize set, or 0 by 0 if it was
     * never called.
     */
    private void attachContainerOnUi() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                container.addView(feedContainer);
                feedContainer.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Pops the last cached ad and builds a view for its image mode. Returns false when no ads are
     * cached. A true result can still leave feedView null if the factory has no view for that
     * mode, and showOnUi then adds nothing. showOnUi calls it only while feedContainer is set.
     */
    private boolean bindNextFeedAd() {
        if (feedAds == null) return false;

        // take the last one and remove it from the list.
        int lastIndex = feedAds.size() - 1;
        final TTFeedAd feed = feedAds.remove(lastIndex);

        feedContainer.removeAllViews();

        feedView = FeedViewFactory.create(feed.getImageMode(), activity);
        // Example: a batch of 3 is shown from index 2, then 1, then 0. Taking index 0 empties the
        // list, which is set to null, and a new batch is requested. Until it arrives, ShowAds gets
        // false here and leaves the current view in place.
        if (feedAds.isEmpty()) {
            feedAds = null;
            loadFeedAds(); // request new ads.
        }
        if (feedView != null) {
            feedView.setAd(feed);
        }
        return true;
    }

    /**
     * Must run on the UI thread, where Destory posts it. As in Banner, created is cleared, so
     * Create can build it again.
     */
    private void releaseViews() {
        if (feedContainer != null) {
            feedContainer.removeAllViews();
            if (feedContainer.getParent() != null) {
                container.removeView(feedContainer);
            }
        }
        feedContainer = null; // do not attach again.
        feedView = null;
        feedAds = null;
        adSlot = null;
        created = false;
    }

    private void updatePositionOnUi() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyPosition();
            }
        });
    }

    /**
     * Removes the view but keeps the container attached. The ad that was shown is not put back, so
     * the next ShowAds takes the next cached one.
     */
    private void hideOnUi() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (feedContainer != null) {
                    feedContainer.removeAllViews();
                }
                feedView = null;
            }
        });
    }

    /**
     * The callback's parameter shadows the field, so the field is reached as Feed.this.feedAds. An
     * error leaves any cached ads in place, while an empty result clears them; both report the
     * same failure text.
     */
    private void loadFeedAds() {
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int errorID, String errorMsg) {
                if (listener != null) {
                    listener.onAdFailedToLoad(adsName, "FeedAdLoaded: ad is null!");
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> feedAds) {
                if (feedAds == null || feedAds.isEmpty()) {
                    Feed.this.feedAds = null;
                    if (listener != null) {
                        listener.onAdFailedToLoad(adsName, "FeedAdLoaded: ad is null!");
                    }
                    return;
                }

                Feed.this.feedAds = feedAds;
                if (listener != null) {
                    listener.onAdLoaded(adsName);
                }
            }
        });
    }

    /**
     * Needs Create to have built feedContainer. When nothing is cached, the current view stays;
     * when the factory has no view for the mode, the container ends up empty.
     */
    private void showOnUi() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (feedContainer != null && bindNextFeedAd() && feedView != null) {
                    feedContainer.addView(feedView);
                    feedView.registerInteraction();
                    applyPosition();
                }
            }
        });
    }

    /**
     * Centres the container the same way Banner does: a 439 by 366 container at (500, 400) has
     * half sizes that round to 220 and 183, so the margins are 280 and 217. Before Create it
     * returns early and leaves needsLayout set.
     */
    private void applyPosition() {
        if (feedContainer == null) return;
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

        feedContainer.setLayoutParams(layoutParams);
    }

    @Override
    public boolean AdsIsReady() {
        return true;
    }

    /**
     * Init must run first. SetBannerSize should come before this, because the slot's image size is
     * read from imageWidth and imageHeight here. Unlike in Banner, the container stays visible,
     * and HideAds empties it instead.
     */
    @Override
    public void Create() {
        if (codeId.isEmpty()) return;

        created = true;
        adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .setAdCount(3)
                .build();
        feedContainer = new FrameLayout(activity);
        attachContainerOnUi();
    }

    @Override
    public void Destory() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                releaseViews();
            }
        });
    }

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

    @Override
    public void Init(String adsName, String codeId) {
        this.adsName = adsName;
        this.codeId = codeId;

        activity = SXPluginSDK.GetActivity();
        container = SXPluginSDK.GetFrameLayer();
        listener = SXPluginSDK.GetADSListener();
        layoutParams = new FrameLayout.LayoutParams(0, 0);
        adNative = TouTiaoSdkManager.getInstance().createAdNative();
    }

    @Override
    public boolean IsCreated() {
        return created;
    }

    /**
     * Requires Create. Each call sends a new request, and a successful answer replaces the cached
     * batch.
     */
    @Override
    public void LoadAds() {
        if (!created) return;

        loadFeedAds();
    }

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
     * The size code is not read; the design size is always 439 by 366.
     */
    @Override
    public void SetBannerSize(int size) {
        SetBannerSize(439, 366);
    }

    /**
     * Writes the scaled size into the layoutParams object the container uses; with a factor of 2,
     * 439 by 366 becomes 878 by 732.
     */
    @Override
    public void SetBannerSize(int width, int height) {
        imageWidth = (int) (width * SXPluginSDK.GetScaleFactor());
        imageHeight = (int) (height * SXPluginSDK.GetScaleFactor());
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
    }

    /**
     * Extra parameters are ignored.
     */
    @Override
    public void SetOtherParam(final JSONObject json) {
    }

    @Override
    public void ShowAds() {
        showOnUi();
    }
}
