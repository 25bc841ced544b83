/*
 * Runs one set of tests against both Interstitial and NativeInterstitial, one pass per class
 * returned by kinds(), building each through its no-argument constructor and driving it only
 * through SXInterfaceADS. The express ad renders a box sized from the requested slot and shows it
 * in a Dialog. The checks therefore read Robolectric's ShadowDialog and the AdSlot from
 * TTAdSdk.lastRequest, beside the inherited events list.
 */
package com.jalretro.sxtoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalretro.sxpluginsdk.SXInterfaceADS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Interstitial and NativeInterstitial, which a game drives alike. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class InterstitialTest extends AdTestBase {
    private final Class<? extends SXInterfaceADS> kind;

    public InterstitialTest(Class<? extends SXInterfaceADS> kind) {
        this.kind = kind;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> kinds() {
        return List.of(new Object[]{Interstitial.class}, new Object[]{NativeInterstitial.class});
    }

    private SXInterfaceADS create(String codeId) throws Exception {
        // Reflection needs a no-argument constructor on each class that code in this package can
        // reach.
        SXInterfaceADS ad = kind.getDeclaredConstructor().newInstance();
        ad.Init("inter", codeId);
        ad.Create();
        return ad;
    }

    @Test
    public void loadsShowsInADialogAndClosesOnDismiss() throws Exception {
        TTAdSdk.stock("inter-1", new TTNativeExpressAd());
        SXInterfaceADS ad = create("inter-1");
        assertTrue(ad.IsCreated());
        ad.LoadAds();
        idle();
        assertTrue(ad.AdsIsReady());

        ad.ShowAds();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(List.of("loaded inter", "opened inter"), events);
        // The Dialog delivers its dismiss listener through a posted message, so "closed" is
        // checked only after idle().
        dialog.dismiss();
        idle();
        assertEquals(List.of("loaded inter", "opened inter", "closed inter"), events);
    }

    @Test
    public void boxIsThreeToTwoAgainstAPortraitScreen() throws Exception {
        TTAdSdk.stock("inter-2", new TTNativeExpressAd());
        create("inter-2").LoadAds();
        idle();
        AdSlot slot = TTAdSdk.lastRequest("inter-2");
        // Robolectric's default portrait screen is 320 px wide at density 1: the box keeps that
        // width and takes 1.5 times it, 480 px, as height, which is also 480 dp for the express
        // view.
        assertEquals(320, slot.getImgAcceptedWidth());
        assertEquals(480, slot.getImgAcceptedHeight());
        assertEquals(480f, slot.getExpressViewAcceptedHeight(), 0.01f);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void boxIsThreeToTwoAgainstALandscapeScreen() throws Exception {
        TTAdSdk.stock("inter-3", new TTNativeExpressAd());
        create("inter-3").LoadAds();
        idle();
        AdSlot slot = TTAdSdk.lastRequest("inter-3");
        // w640dp-h360dp at xhdpi is 1280 x 720 px at density 2: the box keeps the 720 px height
        // and takes 1.5 times it, 1080 px, as width, which is 540 dp for the express view.
        assertEquals(1080, slot.getImgAcceptedWidth());
        assertEquals(720, slot.getImgAcceptedHeight());
        assertEquals(540f, slot.getExpressViewAcceptedWidth(), 0.01f);
    }

    @Test
    public void oneShowPerLoadAndFailurePaths() throws Exception {
        TTAdSdk.stock("inter-4", new TTNativeExpressAd(), new TTNativeExpressAd("broken"));
        SXInterfaceADS ad = create("inter-4");
        ad.LoadAds();
        idle();
        ((TTAdNative.NativeExpressAdListener) ad).onNativeExpressAdLoad(new ArrayList<TTNativeExpressAd>());
        assertTrue(events.get(1).startsWith("failed inter: "));
        assertTrue(ad.AdsIsReady());

        ad.ShowAds();
        // A second show without a new load opens no second dialog and adds no event.
        ad.ShowAds();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(ad.AdsIsReady());

        // This load takes the "broken" ad, whose render fails. The test expects "loaded inter" and
        // then, on ShowAds, "closed inter" with no new "opened".
        ad.LoadAds();
        idle();
        ad.ShowAds();
        assertEquals(List.of("opened inter", "loaded inter", "closed inter"), events.subList(2, 5));

        // The stock for inter-4 is now empty, so this load fails with error 2000, and exactly one
        // event is added, ending in that message.
        ad.LoadAds();
        idle();
        assertTrue(events.get(5).endsWith("errorMsg: no ad for inter-4"));
        assertEquals(6, events.size());
    }

    @Test
    public void emptyCodeIdAndDestroy() throws Exception {
        SXInterfaceADS empty = create("");
        empty.LoadAds();
        idle();
        // An empty code id is expected to leave the ad uncreated.
        assertFalse(empty.IsCreated());

        TTAdSdk.stock("inter-5", new TTNativeExpressAd());
        SXInterfaceADS ad = create("inter-5");
        ad.Destory();
        assertFalse(ad.IsCreated());
        // After Destory the load must not reach the SDK: no event is recorded, and the stocked ad
        // is still there for the load after Create.
        ad.LoadAds();
        idle();
        assertEquals(List.of(), events);
        ad.Create();
        ad.LoadAds();
        idle();
        assertEquals(List.of("loaded inter"), events);
    }
}
