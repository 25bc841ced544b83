// Stand-in for the ad network SDK (an ad service, not rebuilt here): a rewarded video that plays
// through at once when shown and ends as stocked: "complete", "skipped" or "error".
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private final String ending;
    private RewardAdInteractionListener listener;

    public TTRewardVideoAd(String ending) {
        this.ending = ending;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The reward is verified only for a video played to the end. */
    public void showRewardVideoAd(Activity activity) {
        if (listener == null) return;
        listener.onAdShow();
        if ("complete".equals(ending)) listener.onVideoComplete();
        if ("skipped".equals(ending)) listener.onSkippedVideo();
        if ("error".equals(ending)) listener.onVideoError();
        // Here the amount is always 0 and the name empty, unlike the SDK, which reports the
        // configured reward.
        listener.onRewardVerify("complete".equals(ending), 0, "");
        listener.onAdClose();
    }
}
