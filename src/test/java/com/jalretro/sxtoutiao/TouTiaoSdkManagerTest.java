/*
 * Checks that initialising the first ad sets up the ad network with the app's id and package name.
 * It also checks that a TTAdNative from TouTiaoSdkManager answers loads from the stock: ads for a
 * stocked code id, and an error for one that is not stocked.
 */
package com.jalretro.sxtoutiao;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouTiaoSdkManagerTest extends AdTestBase {

    @Test
    public void firstAdInitialisesTheNetworkAndItsSourceLoads() {
        new Banner().Init("banner", "bridge-banner");
        // The config holds the id as the string "5000001", while the manifest metadata holds it as
        // an int.
        assertEquals("5000001", TTAdSdk.getConfig().getAppId());
        assertEquals("com.jalretro.sxtoutiao", TTAdSdk.getConfig().getAppName());

        final List<String> answers = new ArrayList<>();
        TTAdNative.FeedAdListener recorder = new TTAdNative.FeedAdListener() {
            public void onError(int code, String message) { answers.add("error " + message); }
            public void onFeedAdLoad(List<TTFeedAd> ads) { answers.add("ads " + ads.get(0).getTitle()); }
        };
        TTAdSdk.stock("bridge-feed", new TTFeedAd("Stocked", "", "", null, null, 3, 2));
        TTAdNative source = TouTiaoSdkManager.getInstance().createAdNative();
        source.loadFeedAd(new AdSlot.Builder().setCodeId("bridge-feed").build(), recorder);
        source.loadFeedAd(new AdSlot.Builder().setCodeId("bridge-none").build(), recorder);
        // TTAdNative posts each answer to the main looper, so both arrive after idle(), in the
        // order the loads were made.
        idle();
        assertEquals(List.of("ads Stocked", "error no ad for bridge-none"), answers);
    }
}
