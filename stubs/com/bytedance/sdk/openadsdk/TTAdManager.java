// Stand-in for the ad network SDK (an ad service, not rebuilt here).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The stand-in needs no device permission. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
