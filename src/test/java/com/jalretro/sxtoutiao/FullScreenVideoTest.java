/*
 * Drives FullScreenVideo through the calls a game makes (Init, SetOtherParam, Create, LoadAds,
 * ShowAds, Destory). Each test first stocks ads per code id with TTAdSdk.stock and reads the
 * AdSlot the video asked for back through lastRequest. The checks compare the inherited events
 * list, which holds one string for each load, open, close or failure the video reports.
 */
package com.jalretro.sxtoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoTest extends AdTestBase {

    /**
     * Every test builds its video here, so each is labelled "video" in events and is created
     * before its first load.
     */
    private FullScreenVideo create(String codeId, JSONObject otherParams) {
        FullScreenVideo video = new FullScreenVideo();
        video.Init("video", codeId);
        video.SetOtherParam(otherParams);
        video.Create();
        return video;
    }

    @Test
    public void videoLoadsAndPlaysToItsClose() {
        TTAdSdk.stock("fsv-1", new TTFullScreenVideoAd("complete"));
        FullScreenVideo video = create("fsv-1", null);
        // A show before any load is expected to report nothing: the final list holds only the
        // three events of the later load and show.
        video.ShowAds();
        video.LoadAds();
        idle();
        assertTrue(video.AdsIsReady());
        // The video plays through inside this call, so "opened" and "closed" are both recorded
        // before ShowAds returns, and the loaded ad is used up.
        video.ShowAds();
        assertFalse(video.AdsIsReady());
        video.ShowAds();
        assertEquals(List.of("loaded video", "opened video", "closed video"), events);
    }

    @Test
    public void orientationFollowsThePortraitScreenUnlessOverridden() throws Exception {
        // Two ads are stocked because each load takes one from the front of the queue.
        TTAdSdk.stock("fsv-2", new TTFullScreenVideoAd("complete"), new TTFullScreenVideoAd("complete"));
        create("fsv-2", null).LoadAds();
        idle();
        assertEquals(1, TTAdSdk.lastRequest("fsv-2").getOrientation());
        // A "TTAdConstant" value of 2 in the other params replaces the orientation 1 that the
        // default portrait screen gave above.
        create("fsv-2", new JSONObject().put("TTAdConstant", 2)).LoadAds();
        idle();
        assertEquals(2, TTAdSdk.lastRequest("fsv-2").getOrientation());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeScreenAsksForAHorizontalVideo() {
        TTAdSdk.stock("fsv-3", new TTFullScreenVideoAd("skipped"));
        create("fsv-3", null).LoadAds();
        idle();
        // The landscape qualifier alone turns the request to orientation 2, with no override.
        assertEquals(2, TTAdSdk.lastRequest("fsv-3").getOrientation());
    }

    @Test
    public void failuresAndEmptyCodeIdAndDestroy() {
        FullScreenVideo video = create("fsv-none", null);
        video.LoadAds();
        idle();
        assertFalse(video.AdsIsReady());
        assertEquals(List.of("failed video: code: 2000  message: no ad for fsv-none"), events);

        video.Destory();
        assertFalse(video.IsCreated());
        // The destroyed video must not request this ad: the event count stays at 1, and the load
        // after Create still finds the ad in stock.
        TTAdSdk.stock("fsv-none", new TTFullScreenVideoAd("error"));
        video.LoadAds();
        idle();
        assertEquals(1, events.size());
        video.Create();
        video.LoadAds();
        idle();
        video.ShowAds();
        assertEquals(List.of("loaded video", "opened video", "closed video"), events.subList(1, 4));

        // An empty code id leaves the ad uncreated, so its load adds nothing to the four events so
        // far.
        FullScreenVideo empty = create("", null);
        empty.LoadAds();
        idle();
        assertFalse(empty.IsCreated());
        assertEquals(4, events.size());
    }
}
