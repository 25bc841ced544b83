// Stand-in for the ad network SDK (an ad service, not rebuilt here). Loads answer on the main
// thread, with the stocked ads or with onError.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {
    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    private interface Answer<T> {
        void error(int code, String message);

        void ads(List<T> ads);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    private <T> void load(final AdSlot slot, final Class<T> type, final Answer<T> answer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TTAdConfig config = TTAdSdk.getConfig();
                if (config == null) {
                    answer.error(4000, "sdk not initialised");
                } else if ("0".equals(config.getAppId())) {
                    answer.error(4001, "no app id");
                } else {
                    // Unlike the SDK, this stub makes no network request: it serves only what
                    // TTAdSdk.stock put under the code id.
                    List<T> ads = TTAdSdk.take(slot, type, context);
                    if (ads.isEmpty()) answer.error(2000, "no ad for " + slot.getCodeId());
                    else answer.ads(ads);
                }
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    private void loadExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        load(slot, TTNativeExpressAd.class, new Answer<TTNativeExpressAd>() {
            public void error(int code, String message) { listener.onError(code, message); }
            public void ads(List<TTNativeExpressAd> ads) { listener.onNativeExpressAdLoad(ads); }
        });
    }

    public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
        load(slot, TTFeedAd.class, new Answer<TTFeedAd>() {
            public void error(int code, String message) { listener.onError(code, message); }
            public void ads(List<TTFeedAd> ads) { listener.onFeedAdLoad(ads); }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        load(slot, TTFullScreenVideoAd.class, new Answer<TTFullScreenVideoAd>() {
            public void error(int code, String message) { listener.onError(code, message); }
            public void ads(List<TTFullScreenVideoAd> ads) {
                listener.onFullScreenVideoAdLoad(ads.get(0));
                // Cached is reported right after the load here, with no download in between, while
                // the SDK reports it once the video is stored.
                listener.onFullScreenVideoCached();
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        load(slot, TTRewardVideoAd.class, new Answer<TTRewardVideoAd>() {
            public void error(int code, String message) { listener.onError(code, message); }
            public void ads(List<TTRewardVideoAd> ads) {
                listener.onRewardVideoAdLoad(ads.get(0));
                listener.onRewardVideoCached();
            }
        });
    }
}
