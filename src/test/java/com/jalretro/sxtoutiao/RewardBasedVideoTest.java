/*
 * Checks RewardBasedVideo against reward videos that play through inside ShowAds and report how
 * they ended. The start and reward events come at once, but "closed" is expected only after a show
 * is followed by a pause and then a resume of the activity, driven through the inherited
 * controller.
 */
package com.jalretro.sxtoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardBasedVideoTest extends AdTestBase {

    private RewardBasedVideo create(String codeId) {
        RewardBasedVideo video = new RewardBasedVideo();
        video.Init("reward", codeId);
        video.Create();
        return video;
    }

    @Test
    public void rewardsAndClosesWhenThePlayerComesBack() {
        TTAdSdk.stock("reward-1", new TTRewardVideoAd("complete"));
        RewardBasedVideo video = create("reward-1");
        video.LoadAds();
        idle();
        assertTrue(video.AdsIsReady());
        video.ShowAds();
        // No "closed" yet: that waits for the pause and resume below.
        assertEquals(List.of("loaded reward", "started reward", "rewarded reward complete 0"), events);

        controller.pause().resume();
        assertEquals("closed reward", events.get(3));
        // A second pause and resume adds nothing, so the close is reported once per show.
        controller.pause().resume();
        assertEquals(4, events.size());
    }

    @Test
    public void rewardTextSaysHowTheVideoEnded() {
        TTAdSdk.stock("reward-2", new TTRewardVideoAd("skipped"), new TTRewardVideoAd("error"));
        RewardBasedVideo video = create("reward-2");
        // Each round adds "loaded", "started" and "rewarded" and no close, so the reward events
        // sit at indexes 2 and 5. A "skipped" ending is reported as "skip".
        for (int i = 0; i < 2; i++) {
            video.LoadAds();
            idle();
            video.ShowAds();
        }
        assertEquals(List.of("rewarded reward skip 0", "rewarded reward error 0"), List.of(events.get(2), events.get(5)));
    }

    @Test
    public void closeComesOnlyAfterAPauseThenAResume() {
        TTAdSdk.stock("reward-3", new TTRewardVideoAd("complete"));
        RewardBasedVideo video = create("reward-3");
        // A pause and resume before any show reports no close.
        controller.pause().resume();
        video.LoadAds();
        idle();
        video.ShowAds();
        // Calling onActivityResume directly, with no pause before it, must not close the ad
        // either.
        video.onActivityResume();
        assertEquals(3, events.size());
        controller.pause();
        assertEquals(3, events.size());
        controller.resume();
        assertEquals("closed reward", events.get(3));
    }

    @Test
    public void destroyLeavesTheLifecycleAndEmptyCodeIdCreatesNothing() {
        TTAdSdk.stock("reward-4", new TTRewardVideoAd("complete"), new TTRewardVideoAd("complete"));
        RewardBasedVideo video = create("reward-4");
        video.LoadAds();
        idle();
        // Destroying a loaded video discards it; Create and LoadAds then take the second stocked
        // ad.
        video.Destory();
        assertFalse(video.AdsIsReady());
        video.Create();
        video.LoadAds();
        idle();
        video.ShowAds();
        // Destory after a show drops the pending close: the pause and resume below add nothing.
        // The count stays at the two loads, the start and the reward.
        video.Destory();
        assertFalse(video.IsCreated());
        controller.pause().resume();
        assertEquals(4, events.size());

        RewardBasedVideo empty = create("");
        empty.LoadAds();
        idle();
        assertFalse(empty.IsCreated());
        assertEquals(4, events.size());
    }
}
