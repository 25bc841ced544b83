/*
 * Tests the banner: loading and showing, position codes and centring on a point, the image size
 * chosen by TTSizeType, density scaling, the reload timer after a failed load or render, and
 * dislike, destroy and re-create. A test's first banner container is child 1 of the frame layout,
 * after the game's view, until Destory removes it.
 */
package com.jalretro.sxtoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class BannerTest extends AdTestBase {

    private Banner createBanner(String codeId, int width, int height) {
        Banner banner = new Banner();
        banner.Init("banner", codeId);
        banner.SetBannerSize(width, height);
        banner.Create();
        return banner;
    }

    private static FrameLayout container() {
        return (FrameLayout) SXPluginSDK.GetFrameLayer().getChildAt(1);
    }

    private static FrameLayout.LayoutParams params() {
        return (FrameLayout.LayoutParams) container().getLayoutParams();
    }

    @Test
    public void bannerLoadsShowsAtItsPositionAndHides() {
        TTAdSdk.stock("banner-1", new TTNativeExpressAd());
        Banner banner = createBanner("banner-1", 320, 50);
        assertTrue(banner.IsCreated());
        // A created container stays gone until ShowAds.
        assertEquals(View.GONE, container().getVisibility());

        banner.LoadAds();
        idle();
        assertEquals(List.of("loaded banner"), events);
        assertEquals(1, container().getChildCount());

        banner.SetBannerPos(1);
        banner.ShowAds();
        assertEquals(View.VISIBLE, container().getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params().gravity);

        banner.HideAds();
        assertEquals(View.GONE, container().getVisibility());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void sizeTypePicksImageSizeAndDensityScalesTheLayout() throws Exception {
        // Rows are TTSizeType, image width, image height; -1 sets no TTSizeType and gets the same
        // size as 9.
        int[][] cases = {{4, 600, 90}, {9, 640, 100}, {-1, 640, 100}};
        for (int[] c : cases) {
            String codeId = "banner-size-" + c[0];
            Banner banner = new Banner();
            banner.Init("banner", codeId);
            if (c[0] != -1) banner.SetOtherParam(new JSONObject().put("TTSizeType", c[0]));
            banner.SetBannerSize(300, 50);
            banner.Create();
            banner.LoadAds();
            idle();
            AdSlot slot = TTAdSdk.lastRequest(codeId);
            assertEquals(c[1], slot.getImgAcceptedWidth());
            assertEquals(c[2], slot.getImgAcceptedHeight());
            assertEquals(300f, slot.getExpressViewAcceptedWidth(), 0.01f);
            ViewGroup.LayoutParams layout = SXPluginSDK.GetFrameLayer().getChildAt(1).getLayoutParams();
            // At hdpi (density 1.5), 300x50 dp becomes 450x75 pixels, while the request keeps 300
            // in dp.
            assertEquals(450, layout.width);
            assertEquals(75, layout.height);
            banner.Destory();
        }
    }

    @Test
    public void positionByCodeAndByCentre() {
        TTAdSdk.stock("banner-pos", new TTNativeExpressAd());
        Banner banner = createBanner("banner-pos", 200, 40);
        banner.LoadAds();
        idle();
        int[] gravities = {Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT,
                Gravity.BOTTOM | Gravity.RIGHT, Gravity.CENTER};
        // Codes 0 to 6 map in order to these gravities and leave the margins at 0.
        for (int code = 0; code < gravities.length; code++) {
            banner.SetBannerPos(code);
            banner.ShowAds();
            assertEquals(gravities[code], params().gravity);
            assertEquals(0, params().leftMargin);
        }

        // Centres on the point at the default density: 150 - 200/2 = 50, 100 - 40/2 = 80, with
        // top-left gravity.
        banner.SetBannerPos(150, 100);
        banner.ShowAds();
        assertEquals(Gravity.TOP | Gravity.LEFT, params().gravity);
        assertEquals(50, params().leftMargin);
        assertEquals(80, params().topMargin);

        // Moves the centre without ShowAds: 300 - 100 = 200, 200 - 20 = 180.
        banner.ForceUpdatePosition(300, 200);
        assertEquals(200, params().leftMargin);
        assertEquals(180, params().topMargin);
    }

    /**
     * Reads the private refreshTask, the reload the banner scheduled.
     */
    private static TimerTask pendingReload(Banner banner) throws Exception {
        Field field = Banner.class.getDeclaredField("refreshTask");
        field.setAccessible(true);
        return (TimerTask) field.get(banner);
    }

    @Test
    public void loadOrRenderErrorReloadsAfterThirtySeconds() throws Exception {
        TTAdSdk.stock("banner-retry");
        Banner banner = createBanner("banner-retry", 320, 50);
        banner.LoadAds();
        idle();
        TimerTask reload = pendingReload(banner);
        assertNotNull(reload);
        // Time left until the run; the lower bound allows for time already spent since scheduling.
        long delay = reload.scheduledExecutionTime() - System.currentTimeMillis();
        assertTrue(delay > 25000 && delay <= 30000);
        assertEquals(0, container().getChildCount());

        // The first reload takes the broken ad, whose render fails and schedules a new task; the
        // run after that takes the good ad.
        TTAdSdk.stock("banner-retry", new TTNativeExpressAd("broken"), new TTNativeExpressAd());
        reload.run();
        idle();
        TimerTask afterRenderFail = pendingReload(banner);
        assertTrue(afterRenderFail != reload);
        assertEquals(0, container().getChildCount());

        afterRenderFail.run();
        idle();
        assertEquals(1, container().getChildCount());
        banner.Destory();
    }

    @Test
    public void dislikeHidesAndDestroyLetsCreateBuildAgain() {
        TTAdSdk.stock("banner-2", new TTNativeExpressAd(), new TTNativeExpressAd());
        Banner banner = createBanner("banner-2", 320, 50);
        banner.LoadAds();
        idle();
        banner.ShowAds();
        ViewGroup adView = (ViewGroup) container().getChildAt(0);
        // Clicking the ad view's first child is expected to hide the container.
        adView.getChildAt(0).performClick();
        assertEquals(View.GONE, container().getVisibility());

        FrameLayout old = container();
        banner.Destory();
        assertFalse(banner.IsCreated());
        assertNull(old.getParent());
        // Only the game's view remains in the frame layout.
        assertEquals(1, SXPluginSDK.GetFrameLayer().getChildCount());

        banner.Create();
        banner.LoadAds();
        idle();
        assertTrue(banner.IsCreated());
        assertEquals(1, container().getChildCount());
        assertEquals(List.of("loaded banner", "loaded banner"), events);

        Banner empty = createBanner("", 320, 50);
        assertFalse(empty.IsCreated());
        // The empty code id added no container.
        assertEquals(2, SXPluginSDK.GetFrameLayer().getChildCount());
        // An ad that answers after Destory is dropped, HideAds finds no container, and a new
        // Create loads again.
        TTAdSdk.stock("banner-3", new TTNativeExpressAd(), new TTNativeExpressAd());
        Banner late = createBanner("banner-3", 320, 50);
        late.LoadAds();
        late.Destory();
        idle();
        late.HideAds();
        late.Create();
        late.LoadAds();
        idle();
        // Child 2 follows the game's view and banner-2's container.
        assertEquals(1, ((FrameLayout) SXPluginSDK.GetFrameLayer().getChildAt(2)).getChildCount());
    }
}
