/*
 * Plays a whole game session against the plug-in under Robolectric and prints what happens, with
 * no asserts. It starts the game activity and sets a listener on SXPluginSDK that prints every ad
 * event. It then drives each ad kind in turn: banner, feed, full-screen video, both interstitial
 * kinds and rewarded video. Before loading, it stocks TTAdSdk with ads under the placement's code
 * id, and after each load idle runs the main looper so the results posted there arrive.
 */
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPluginSDK;
import com.jalretro.sxtoutiao.Banner;
import com.jalretro.sxtoutiao.Feed;
import com.jalretro.sxtoutiao.FullScreenVideo;
import com.jalretro.sxtoutiao.Interstitial;
import com.jalretro.sxtoutiao.NativeInterstitial;
import com.jalretro.sxtoutiao.R;
import com.jalretro.sxtoutiao.RewardBasedVideo;

import org.cocos2dx.javascript.SXPluginActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Starts the game's application and activity under Robolectric and plays the game: it plays the
 * ad network's part too, stocking the stand-in with ads, and drives each ad kind as a game does.
 * Run with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private static final TTImage IMAGE = new TTImage(640, 320, "http://127.0.0.1:9/ad.png");

    /**
     * Runs the tasks queued on the main looper; load results arrive there, so each LoadAds is
     * followed by this before anything is read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String line) {
        System.out.println(line);
    }

    /**
     * One line per container: visibility, pixel size, margins and the raw gravity bits; the cast
     * holds because the containers sit in the frame layout.
     */
    private static String describe(View view) {
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) view.getLayoutParams();
        return (view.getVisibility() == View.VISIBLE ? "visible" : "hidden") + " " + p.width + "x" + p.height
                + " margins " + p.leftMargin + "," + p.topMargin + " gravity " + p.gravity;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * imageMode picks the feed view (2 small picture, 3 large picture, 4 group, 5 video, as
     * FeedTest shows); interactionType drives the creative button.
     */
    private static TTFeedAd feedAd(String title, String source, int imageMode, int interactionType) {
        return new TTFeedAd(title, "about " + title, source, IMAGE, List.of(IMAGE, IMAGE, IMAGE), imageMode,
                interactionType);
    }

    @Test
    public void playTheGame() throws Exception {
        // setup() creates, starts and resumes the activity; the lines below rely on SXPluginSDK
        // then holding it and its frame layout.
        ActivityController<SXPluginActivity> controller = Robolectric.buildActivity(SXPluginActivity.class).setup();
        FrameLayout frame = SXPluginSDK.GetFrameLayer();
        // Child 0 is the game's own view; ad containers are added after it.
        print("started " + SXPluginSDK.GetActivity().getClass().getSimpleName() + " of "
                + SXPluginSDK.GetPackageName() + ", frame layout holds "
                + frame.getChildAt(0).getClass().getSimpleName());
        SXPluginSDK.SetADSListener(new SXADSListener() {
            public void onAdLoaded(String name) { print("  event: loaded " + name); }
            public void onAdFailedToLoad(String name, String error) { print("  event: failed " + name + " (" + error + ")"); }
            public void onAdOpened(String name) { print("  event: opened " + name); }
            public void onAdClosed(String name) { print("  event: closed " + name); }
            public void onAdStarted(String name) { print("  event: started " + name); }
            public void onAdRewarded(String name, String type, int amount) { print("  event: rewarded " + name + " " + type + " " + amount); }
        });

        print("banner:");
        TTAdSdk.stock("banner-code", new TTNativeExpressAd(), new TTNativeExpressAd());
        Banner banner = new Banner();
        banner.Init("banner", "banner-code");
        // TTSizeType picks the image size the banner requests, as BannerTest checks.
        banner.SetOtherParam(new JSONObject().put("TTSizeType", 6));
        banner.SetBannerSize(320, 50);
        banner.Create();
        banner.LoadAds();
        idle();
        // The container Create added is the frame's last child and stays the same view until
        // Destory.
        View bannerView = frame.getChildAt(frame.getChildCount() - 1);
        banner.SetBannerPos(1);
        banner.ShowAds();
        print("  shown at code 1: " + describe(bannerView));
        // Centres the 320x50 banner on the point: margins 200 - 160 = 40 and 100 - 25 = 75 at the
        // default density.
        banner.ForceUpdatePosition(200, 100);
        print("  centred on 200,100: " + describe(bannerView));
        banner.HideAds();
        print("  hidden: " + describe(bannerView));
        // Destory removes the container, so the new one is fetched again below, and the load takes
        // the second stocked ad.
        banner.Destory();
        banner.Create();
        banner.LoadAds();
        idle();
        banner.ShowAds();
        bannerView = frame.getChildAt(frame.getChildCount() - 1);
        print("  created again with the next ad: " + describe(bannerView));
        banner.Destory();
        Banner noCode = new Banner();
        noCode.Init("banner-empty", "");
        noCode.SetBannerSize(320, 50);
        noCode.Create();
        print("  empty code id, created: " + noCode.IsCreated());

        print("feed:");
        // A load takes up to three ads and shows hand out the last taken first: Large, Group,
        // Video, then Small, which taking Video started loading. Large has no source and shows a
        // default label.
        TTAdSdk.stock("feed-code", feedAd("Video", "Studio", 5, 5), feedAd("Group", "Gallery", 4, 2),
                feedAd("Large", null, 3, 4), feedAd("Small", "Shop", 2, 3));
        Feed feed = new Feed();
        feed.Init("feed", "feed-code");
        feed.SetBannerSize(300, 200);
        feed.Create();
        feed.LoadAds();
        idle();
        FrameLayout feedContainer = (FrameLayout) frame.getChildAt(frame.getChildCount() - 1);
        feed.SetBannerPos(0);
        // idle inside the loop lets the load started by the third show answer before the fourth.
        for (int i = 0; i < 4; i++) {
            feed.ShowAds();
            idle();
            View view = feedContainer.getChildAt(0);
            View button = view.findViewById(R.id.btn_listitem_creative);
            print("  " + view.getClass().getSimpleName() + ": " + text(view, R.id.tv_feed_title) + " / "
                    + text(view, R.id.tv_listitem_ad_desc) + " / " + text(view, R.id.tv_listitem_ad_source)
                    + " / button " + (button.getVisibility() == View.VISIBLE ? text(view, R.id.btn_listitem_creative) : "hidden")
                    + "; " + describe(feedContainer));
        }
        // Hiding removes the view from the container, so this prints 0.
        feed.HideAds();
        print("  hidden, views shown: " + feedContainer.getChildCount());
        feed.Destory();
        Feed noFeed = new Feed();
        noFeed.Init("feed-empty", "");
        noFeed.Create();
        print("  empty code id, created: " + noFeed.IsCreated());

        print("full-screen video:");
        // The first load finds nothing stocked; the second finds the ad stocked at the end of the
        // first pass.
        FullScreenVideo video = new FullScreenVideo();
        video.Init("video", "video-code");
        video.Create();
        for (int i = 0; i < 2; i++) {
            video.LoadAds();
            idle();
            print("  ready: " + video.AdsIsReady());
            TTAdSdk.stock("video-code", new TTFullScreenVideoAd("complete"));
        }
        video.ShowAds();

        for (SXInterfaceADS inter : new SXInterfaceADS[]{new Interstitial(), new NativeInterstitial()}) {
            String name = inter.getClass().getSimpleName();
            print(name + ":");
            TTAdSdk.stock(name + "-code", new TTNativeExpressAd());
            inter.Init(name, name + "-code");
            inter.Create();
            inter.LoadAds();
            idle();
            inter.ShowAds();
            print("  dialog showing: " + ShadowDialog.getLatestDialog().isShowing());
            // Dismiss and idle so the dialog's work runs before the next kind starts.
            ShadowDialog.getLatestDialog().dismiss();
            idle();
        }

        print("rewarded video:");
        TTAdSdk.stock("reward-code", new TTRewardVideoAd("complete"), new TTRewardVideoAd("skipped"));
        RewardBasedVideo reward = new RewardBasedVideo();
        reward.Init("reward", "reward-code");
        reward.Create();
        for (int i = 0; i < 2; i++) {
            reward.LoadAds();
            idle();
            reward.ShowAds();
            print("  the player leaves for the video and comes back");
            // Pause and resume the activity, as when the player switches to the video and back.
            controller.pause().resume();
        }
        reward.Destory();
        idle();
    }
}
