package com.jalretro.sxpluginsdk;

import android.view.Gravity;

/** Layout helpers for the ads, from the game activity's display metrics and configuration. */
public class SXPluginAdsUtils {

    /**
     * 0 top centre, 1 bottom centre, 2 top left, 3 top right, 4 bottom left, 5 bottom right,
     * 6 centre; any other code gives no gravity.
     */
    public static int getLayoutGravityForPositionCode(int positionCode) {
        switch (positionCode) {
            case 0:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case 1:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case 2:
                return Gravity.TOP | Gravity.LEFT;
            case 3:
                return Gravity.TOP | Gravity.RIGHT;
            case 4:
                return Gravity.BOTTOM | Gravity.LEFT;
            case 5:
                return Gravity.BOTTOM | Gravity.RIGHT;
            case 6:
                return Gravity.CENTER;
            default:
                return Gravity.NO_GRAVITY;
        }
    }

    /**
     * Divides by the density: 300 px on an hdpi screen (1.5) is 200 dp.
     */
    public static float convertPixelsToDp(float px) {
        return px / SXPluginSDK.GetScaleFactor();
    }

    /** Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2). */
    public static int Orientation() {
        // Needs the game activity. Before ActivityOnCreate, GetActivity returns null and this
        // throws NullPointerException, as do the two screen size methods.
        return SXPluginSDK.GetActivity().getResources().getConfiguration().orientation;
    }

    public static int ScreenWidthPixel() {
        // The whole display's width, which can differ from the frame layout's width.
        return SXPluginSDK.GetActivity().getResources().getDisplayMetrics().widthPixels;
    }

    public static int ScreenHeightPixel() {
        return SXPluginSDK.GetActivity().getResources().getDisplayMetrics().heightPixels;
    }
}
