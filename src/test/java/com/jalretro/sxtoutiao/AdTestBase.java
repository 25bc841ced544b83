/*
 * Base for the ad tests. Before each test it builds and starts the game activity, then gives
 * SXPluginSDK a listener that records each ad event as one string in events, such as "loaded
 * banner" or "failed feed: " plus the error. A test can then compare the exact order of events
 * with a single list.
 */
package com.jalretro.sxtoutiao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import org.cocos2dx.javascript.SXPluginActivity;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** A started game activity whose ad listener records each event. */
public abstract class AdTestBase {
    /**
     * JUnit builds a new instance for each test, so this starts empty every time.
     */
    protected final List<String> events = new ArrayList<>();
    protected ActivityController<SXPluginActivity> controller;

    @Before
    public void startGame() {
        controller = Robolectric.buildActivity(SXPluginActivity.class).setup();
        SXPluginSDK.SetADSListener(new SXADSListener() {
            public void onAdLoaded(String adsName) { events.add("loaded " + adsName); }
            public void onAdFailedToLoad(String adsName, String error) { events.add("failed " + adsName + ": " + error); }
            public void onAdOpened(String adsName) { events.add("opened " + adsName); }
            public void onAdClosed(String adsName) { events.add("closed " + adsName); }
            public void onAdStarted(String adsName) { events.add("started " + adsName); }
            public void onAdRewarded(String adsName, String type, int amount) {
                events.add("rewarded " + adsName + " " + type + " " + amount);
            }
        });
    }

    /** Lets the main thread deliver what the ad network posted. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
