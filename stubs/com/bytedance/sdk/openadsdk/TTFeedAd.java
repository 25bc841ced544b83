// Stand-in for the ad network SDK (an ad service, not rebuilt here): a feed ad with the content
// that whoever stocks it gives it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class TTFeedAd implements TTNativeAd {
    private final String title;
    private final String description;
    private final String source;
    private final TTImage icon;
    private final List<TTImage> imageList;
    private final int imageMode;
    private final int interactionType;
    private Context context;
    private View adView;

    public TTFeedAd(String title, String description, String source, TTImage icon, List<TTImage> imageList,
                    int imageMode, int interactionType) {
        this.title = title;
        this.description = description;
        this.source = source;
        this.icon = icon;
        this.imageList = imageList;
        this.imageMode = imageMode;
        this.interactionType = interactionType;
    }

    void bind(Context context) {
        this.context = context;
    }

    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getSource() { return source; }
    public TTImage getIcon() { return icon; }
    public List<TTImage> getImageList() { return imageList; }
    public int getImageMode() { return imageMode; }
    public int getInteractionType() { return interactionType; }

    /** A plain placeholder for the ad's video, the same view each time. */
    public View getAdView() {
        if (adView == null) {
            adView = new FrameLayout(context);
            adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            adView.setBackgroundColor(Color.rgb(21, 101, 192));
        }
        return adView;
    }

    /** Counts as shown; clicks on the given views reach the listener. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final TTNativeAd.AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, TTFeedAd.this);
                }
            });
        }
        for (View view : creativeViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdCreativeClick(v, TTFeedAd.this);
                }
            });
        }
        // onAdShow fires inside this call here, before the container is on screen; the SDK reports
        // a show once the ad is actually displayed.
        listener.onAdShow(this);
    }
}
