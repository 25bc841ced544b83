// Stand-in for the ad network SDK (an ad service, not rebuilt here). It holds no ads of its own:
// whoever plays the ad network's part stocks them per code id with stock().
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TTAdSdk {
    private static TTAdConfig config;
    private static final Map<String, LinkedList<Object>> stock = new HashMap<>();
    private static final Map<String, AdSlot> requests = new HashMap<>();

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    /** The config of the last init, or null before it. */
    public static TTAdConfig getConfig() {
        return config;
    }

    /** Replaces the ads that loads under this code id take from, first to last. */
    public static void stock(String codeId, Object... ads) {
        stock.put(codeId, new LinkedList<>(Arrays.asList(ads)));
    }

    /** The slot of the last load under this code id. */
    public static AdSlot lastRequest(String codeId) {
        return requests.get(codeId);
    }

    /** Takes up to the slot's ad count of stocked ads of this type, bound to the loader's context. */
    static <T> List<T> take(AdSlot slot, Class<T> type, Context context) {
        requests.put(slot.getCodeId(), slot);
        List<T> ads = new ArrayList<>();
        LinkedList<Object> stocked = stock.get(slot.getCodeId());
        while (stocked != null && !stocked.isEmpty() && ads.size() < slot.getAdCount()
                && type.isInstance(stocked.getFirst())) {
            T ad = type.cast(stocked.removeFirst());
            if (ad instanceof TTNativeExpressAd) ((TTNativeExpressAd) ad).bind(context, slot);
            if (ad instanceof TTFeedAd) ((TTFeedAd) ad).bind(context);
            ads.add(ad);
        }
        return ads;
    }
}
