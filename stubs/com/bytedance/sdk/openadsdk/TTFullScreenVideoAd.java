// Stand-in for the ad network SDK (an ad service, not rebuilt here): a video that plays through at
// once when shown and ends as stocked: "complete", "skipped" or "error".
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final String ending;
    private FullScreenVideoAdInteractionListener listener;

    public TTFullScreenVideoAd(String ending) {
        this.ending = ending;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (listener == null) return;
        listener.onAdShow();
        if ("complete".equals(ending)) listener.onVideoComplete();
        if ("skipped".equals(ending)) listener.onSkippedVideo();
        listener.onAdClose();
    }
}
