/*
 * Tests the feed. A load takes several ads, and each ShowAds puts one in the container as the view
 * its image mode calls for. Title, description, source and creative button come from the ad.
 * Taking the last ad starts a new load. It also covers hiding, position and density, and Destory
 * from another thread.
 */
package com.jalretro.sxtoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.jalretro.sxpluginsdk.SXPluginSDK;
import com.jalretro.sxtoutiao.feed.BaseFeedView;
import com.jalretro.sxtoutiao.feed.GroupPicFeedView;
import com.jalretro.sxtoutiao.feed.LargePicFeedView;
import com.jalretro.sxtoutiao.feed.LargeVideoFeedView;
import com.jalretro.sxtoutiao.feed.SmallPicFeedView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedTest extends AdTestBase {
    private static final TTImage IMAGE = new TTImage(300, 200, "http://127.0.0.1:9/ad.png");

    private static TTFeedAd ad(String title, String source, int imageMode, int interactionType) {
        return new TTFeedAd(title, title + " description", source, IMAGE, List.of(IMAGE, IMAGE, IMAGE),
                imageMode, interactionType);
    }

    private Feed createFeed(String codeId) {
        Feed feed = new Feed();
        feed.Init("feed", codeId);
        feed.SetBannerSize(300, 200);
        feed.Create();
        return feed;
    }

    private static FrameLayout container() {
        return (FrameLayout) SXPluginSDK.GetFrameLayer().getChildAt(1);
    }

    /**
     * Each show replaces the view, so the container holds one child at most.
     */
    private static BaseFeedView shown() {
        return (BaseFeedView) container().getChildAt(0);
    }

    private static String text(int id) {
        return ((TextView) shown().findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void feedShowsLoadedAdsOneAfterAnother() {
        TTAdSdk.stock("feed-1", ad("Large", "Shop", 3, 4), ad("Small", null, 2, 1));
        Feed feed = createFeed("feed-1");
        assertTrue(feed.IsCreated());
        // At xhdpi (density 2), 300x200 dp is 600x400 pixels right after Create.
        assertEquals(600, container().getLayoutParams().width);
        assertEquals(400, container().getLayoutParams().height);

        feed.LoadAds();
        idle();
        assertEquals(List.of("loaded feed"), events);

        feed.ShowAds();
        // The ad taken last is shown first.
        assertTrue(shown() instanceof SmallPicFeedView);
        assertEquals("Small", text(R.id.tv_feed_title));
        assertEquals("Small description", text(R.id.tv_listitem_ad_desc));
        // Small has no source, so a fixed default label is shown.
        assertEquals("\u5e7f\u544a\u6765\u6e90", text(R.id.tv_listitem_ad_source));

        feed.ShowAds();
        assertTrue(shown() instanceof LargePicFeedView);
        assertEquals("Large", text(R.id.tv_feed_title));
        assertEquals("Shop", text(R.id.tv_listitem_ad_source));
        assertEquals(1, container().getChildCount());
    }

    @Test
    public void takingTheLastAdLoadsAgainAndAnEmptyLoadFails() {
        // The load takes A, B and C; D waits for the next load.
        TTAdSdk.stock("feed-2", ad("A", "s", 3, 2), ad("B", "s", 3, 2), ad("C", "s", 3, 2), ad("D", "s", 3, 2));
        Feed feed = createFeed("feed-2");
        feed.LoadAds();
        idle();
        String titles = "";
        for (int i = 0; i < 3; i++) {
            feed.ShowAds();
            titles += text(R.id.tv_feed_title);
        }
        assertEquals("CBA", titles);
        idle();
        // Taking A, the last, started a load that the idle above delivered with D.
        feed.ShowAds();
        assertEquals("D", text(R.id.tv_feed_title));
        idle();
        // Taking D starts a third load that finds nothing and fails with this message.
        assertEquals(List.of("loaded feed", "loaded feed", "failed feed: FeedAdLoaded: ad is null!"), events);
    }

    @Test
    public void eachImageModeHasItsViewAndAModeWithoutOneShowsNothing() {
        // Shown as group, video, then mode 1, which has no view.
        TTAdSdk.stock("feed-3", ad("none", "s", 1, 2), ad("video", "s", 5, 2), ad("group", "s", 4, 2));
        Feed feed = createFeed("feed-3");
        feed.LoadAds();
        idle();
        feed.ShowAds();
        assertTrue(shown() instanceof GroupPicFeedView);
        feed.ShowAds();
        assertTrue(shown() instanceof LargeVideoFeedView);
        FrameLayout video = shown().findViewById(R.id.iv_listitem_video);
        assertEquals(1, video.getChildCount());
        feed.ShowAds();
        // Mode 1 leaves the container empty instead of keeping the previous view.
        assertEquals(0, container().getChildCount());
    }

    @Test
    public void creativeButtonFollowsTheInteractionType() {
        // The load takes 1, 5 and 4 and shows 4, 5, 1; taking 1 loads 2, which the idle in the
        // loop delivers before the fourth show.
        TTAdSdk.stock("feed-4", ad("1", "s", 3, 1), ad("5", "s", 3, 5), ad("4", "s", 3, 4), ad("2", "s", 3, 2));
        Feed feed = createFeed("feed-4");
        feed.LoadAds();
        idle();
        String labels = "";
        for (int i = 0; i < 4; i++) {
            feed.ShowAds();
            idle();
            Button button = shown().findViewById(R.id.btn_listitem_creative);
            labels += button.getVisibility() == View.VISIBLE ? button.getText() + ";" : "gone;";
        }
        // Labels follow show order 4, 5, 1, 2; type 1 hides the button.
        assertEquals("\u5f00\u59cb\u4e0b\u8f7d;\u7acb\u5373\u62e8\u6253;gone;\u67e5\u770b\u8be6\u60c5;", labels);
    }

    @Test
    public void hideDropsTheViewAndPositionApplies() {
        TTAdSdk.stock("feed-5", ad("A", "s", 3, 2), ad("B", "s", 3, 2));
        Feed feed = createFeed("feed-5");
        feed.LoadAds();
        idle();
        feed.SetBannerPos(160, 300);
        feed.ShowAds();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container().getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);
        // Centred on 160,300 at the default density: 160 - 150 = 10, 300 - 100 = 200.
        assertEquals(10, params.leftMargin);
        assertEquals(200, params.topMargin);

        feed.HideAds();
        assertEquals(0, container().getChildCount());
        feed.SetBannerPos(5);
        feed.ShowAds();
        // The hidden ad B is not shown again; the next show gives A.
        assertEquals("A", text(R.id.tv_feed_title));
        // params was fetched before the new position, so this holds only if the same params object
        // is updated.
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, params.gravity);
    }

    @Test
    public void destroyLetsCreateBuildAgainAndAnEmptyCodeIdCreatesNothing() throws Exception {
        TTAdSdk.stock("feed-6", ad("A", "s", 3, 2));
        Feed feed = createFeed("feed-6");
        FrameLayout old = container();
        // After a frame has laid the views out, a change from the game's thread would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Destory off the main thread; the container is detached once the main looper runs.
        Thread gameThread = new Thread(feed::Destory);
        gameThread.start();
        gameThread.join();
        idle();
        assertFalse(feed.IsCreated());
        assertNull(old.getParent());
        feed.LoadAds();
        idle();
        // A destroyed feed loads nothing and reports no event.
        assertEquals(List.of(), events);

        feed.Create();
        assertTrue(feed.IsCreated());
        feed.LoadAds();
        idle();
        feed.ShowAds();
        assertEquals("A", text(R.id.tv_feed_title));

        Feed empty = createFeed("");
        assertFalse(empty.IsCreated());
        // Only the game's view and the re-created feed's container.
        assertEquals(2, SXPluginSDK.GetFrameLayer().getChildCount());

        // The load that taking A started answers after Destory; a show then has no container.
        TTAdSdk.stock("feed-6", ad("B", "s", 3, 2));
        feed.Destory();
        idle();
        feed.ShowAds();
        // The late ad built nothing, and only the game's view remains.
        assertEquals(1, SXPluginSDK.GetFrameLayer().getChildCount());
    }
}
