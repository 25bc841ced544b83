/*
 * Feed view for large video ads. Instead of loading images, bindViews fills the shared fields and
 * then places the view supplied by the ad inside the layout's video container.
 */
package com.jalretro.sxtoutiao.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.androidquery.AQuery;
import com.jalretro.sxtoutiao.R;

/***
 * 视频 Feed广告View
 */
public class LargeVideoFeedView extends BaseFeedView {
    private FrameLayout videoContainer;
    public LargeVideoFeedView(Context context) {
        super(context);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.tt_feed_largevideo, this);
        query = new AQuery(rootView);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        this.videoContainer = rootView.findViewById(R.id.iv_listitem_video);
        this.bindData();

        if (videoContainer != null) {
            View video = ad.getAdView();
            // The SDK view is added only while it has no parent, because a view can belong to one
            // parent only; earlier children are cleared first so the container holds a single
            // video.
            if (video != null && video.getParent() == null) {
                videoContainer.removeAllViews();
                videoContainer.addView(video);
            }
        }
    }
}
