/*
 * Starts SXPluginActivity under Robolectric and checks that it hands itself, its frame layer and
 * its app info to SXPluginSDK. It also checks that its lifecycle, result, permission and
 * back-press callbacks reach each ISXActivity registered with SXPluginSDK. The recorder logs every
 * forwarded call into calls, and consumeBack sets what its back-press answer returns.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.jalretro.sxpluginsdk.ISXActivity;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SXPluginActivityTest {
    private final List<String> calls = new ArrayList<>();
    private boolean consumeBack;

    private final ISXActivity recorder = new ISXActivity() {
        // The returned value decides whether the activity keeps the back press; each case sets it
        // through consumeBack.
        public boolean onActivityBackPressed() { calls.add("back"); return consumeBack; }
        public void onActivityDestroy() { calls.add("destroy"); }
        public void onActivityPause() { calls.add("pause"); }
        public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Only the first permission and grant result are logged, so a call must carry at least
            // one of each.
            calls.add("permissions " + requestCode + " " + permissions[0] + " " + grantResults[0]);
        }
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("result " + requestCode + " " + resultCode + " " + data.getAction());
        }
        public void onActivityResume() { calls.add("resume"); }
        public void onActivityStart() { calls.add("start"); }
        public void onActivityStop() { calls.add("stop"); }
        // Left empty: the test registers the recorder itself through
        // SXPluginSDK.RegisterISXActivity.
        public void registerSXPluginActivity() { }
        public void removeSXPluginActivity() { }
    };

    @Test
    public void startingTheActivityHandsItToTheSdk() {
        SXPluginActivity activity = Robolectric.buildActivity(SXPluginActivity.class).setup().get();

        assertTrue(activity.getApplication() instanceof SXPluginApplication);
        assertSame(activity, SXPluginSDK.GetActivity());
        assertTrue(SXPluginSDK.GetFrameLayer().getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // The frame layer is the first child of the activity's content view and holds the Cocos2dx
        // GL surface as its own first child.
        assertSame(SXPluginSDK.GetFrameLayer(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(5000001, SXPluginSDK.GetAppInfo().metaData.getInt("TouTiaoADS_APP_ID"));
        assertEquals("com.jalretro.sxtoutiao", SXPluginSDK.GetPackageName());
    }

    @Test
    public void lifecycleReachesRegisteredListenersUntilRemoved() {
        ActivityController<SXPluginActivity> controller = Robolectric.buildActivity(SXPluginActivity.class).setup();
        SXPluginActivity activity = controller.get();
        // Registering after setup() leaves out the create, start and resume of startup, so the log
        // begins with the pause below.
        SXPluginSDK.RegisterISXActivity(recorder);

        // ISXActivity has no restart callback, so restart() shows up only as the "start" it runs
        // through.
        controller.pause().stop().restart().resume();
        activity.onActivityResult(7, 1, new Intent("done"));
        activity.onRequestPermissionsResult(3, new String[]{"camera"}, new int[]{0});
        controller.pause().stop().destroy();
        assertEquals(List.of("pause", "stop", "start", "resume", "result 7 1 done", "permissions 3 camera 0",
                "pause", "stop", "destroy"), calls);

        calls.clear();
        // Removal is checked on a new activity: none of its result, pause, stop or destroy calls
        // reach the removed recorder.
        SXPluginSDK.RemoveISXActivity(recorder);
        controller = Robolectric.buildActivity(SXPluginActivity.class).setup();
        controller.get().onActivityResult(7, 1, new Intent("done"));
        controller.pause().stop().destroy();
        assertEquals(List.of(), calls);
    }

    @Test
    public void backPressIsConsumedOnlyWhenAListenerTakesIt() {
        SXPluginActivity activity = Robolectric.buildActivity(SXPluginActivity.class).setup().get();
        SXPluginSDK.RegisterISXActivity(recorder);

        consumeBack = true;
        activity.onBackPressed();
        // A true answer keeps the press, so the activity does not finish. On false, the default
        // back handling finishes it, and the listener still hears both presses.
        assertFalse(activity.isFinishing());

        consumeBack = false;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(List.of("back", "back"), calls);
    }
}
