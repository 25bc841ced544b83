/*
 * Base Android view that shows one TTFeedAd from the Bytedance ad SDK. Each subclass constructor
 * inflates its layout into rootView and builds query on it. setAd then stores the ad and calls
 * bindViews, which finds the shared text and button views; subclass overrides then call bindData
 * and load their own media. registerInteraction hands this view and the creative button to the SDK
 * for click and show tracking, and it reads ad and creativeButton, so it has to run after setAd.
 */
package com.jalretro.sxtoutiao.feed;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.jalretro.sxtoutiao.R;

import java.util.ArrayList;
import java.util.List;

public class BaseFeedView extends FrameLayout {
    /**
     * Set only by subclass constructors; bindViews reads it, so a plain BaseFeedView built
     * directly would fail in setAd.
     */
    protected View              rootView;
    protected TTFeedAd          ad;
    protected TextView          titleView;
    protected TextView          descView;
    protected TextView          sourceView;
    protected Button            creativeButton;
    /**
     * Bound to rootView, so lookups by resource id, as for the icon in bindData, search only this
     * view's layout.
     */
    protected AQuery            query;

    public BaseFeedView(Context context) {
        super(context);
    }

    /**
     * The whole view is the click area and the creative button is the creative area. The listener
     * ignores clicks and only logs when the SDK reports the ad as shown.
     */
    public void registerInteraction() {
        List<View> clickViewList = new ArrayList<View>();
        clickViewList.add(this);
        List<View> creativeViewList = new ArrayList<View>();
        creativeViewList.add(this.creativeButton);
        ad.registerViewForInteraction(this,
                clickViewList,
                creativeViewList,
                new TTNativeAd.AdInteractionListener(){

                    @Override public void onAdClicked(View view, TTNativeAd ad) {

                    }
                    @Override public void onAdCreativeClick(View view, TTNativeAd ad) {

                    }
                    @Override public void onAdShow(TTNativeAd ad) {
                        Log.i("SXTouTiao","FeedAds is registerViewForInteraction");
                    }

                });
    }

    public void setAd(TTFeedAd ad) {
        // The ad has to be stored before bindViews, because subclass overrides call bindData and
        // read the ad's images from this field.
        this.ad = ad;
        this.bindViews();
    }

    /** Fills title, description, source, icon and the creative button from the ad. */
    protected void bindData() {
        this.titleView.setText(this.ad.getTitle());
        this.descView.setText(this.ad.getDescription());
        // A missing source is replaced by a fixed label, while a null title or description is
        // passed to setText unchanged.
        this.sourceView.setText(this.ad.getSource() == null ? "\u5e7f\u544a\u6765\u6e90" : this.ad.getSource());

        TTImage icon = this.ad.getIcon();
        // The icon loads only when it is present and valid; otherwise the icon view keeps whatever
        // it already showed.
        if (icon != null && icon.isValid()) {
            ImageOptions options = new ImageOptions();
            query.id(R.id.iv_listitem_icon).image(icon.getImageUrl(), options);
        }
        // Types 2 and 3 share one label, 4 and 5 each get their own, and any other value hides the
        // button with GONE, which also frees its layout space.
        switch (this.ad.getInteractionType()) {
            case 2:
            case 3:
                this.creativeButton.setVisibility(View.VISIBLE);
                this.creativeButton.setText("\u67e5\u770b\u8be6\u60c5");
                break;
            case 4:
                this.creativeButton.setVisibility(View.VISIBLE);
                this.creativeButton.setText("\u5f00\u59cb\u4e0b\u8f7d");
                break;
            case 5:
                this.creativeButton.setVisibility(View.VISIBLE);
                this.creativeButton.setText("\u7acb\u5373\u62e8\u6253");
                break;
            default:
                this.creativeButton.setVisibility(View.GONE);
        }

    }

    /**
     * Looks up only the four shared views and does not call bindData, so each subclass override
     * has to call it after super.bindViews().
     */
    protected void bindViews() {
        this.titleView = rootView.findViewById(R.id.tv_feed_title);
        this.descView = rootView.findViewById(R.id.tv_listitem_ad_desc);
        this.sourceView = rootView.findViewById(R.id.tv_listitem_ad_source);
        this.creativeButton = rootView.findViewById(R.id.btn_listitem_creative);
    }
}
