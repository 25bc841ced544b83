/*
 * Feed view for single large-picture ads. It inflates its own layout, and bindViews, reached
 * through setAd, fills the shared fields through bindData and then loads the ad's first image.
 */
package com.jalretro.sxtoutiao.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.bytedance.sdk.openadsdk.TTImage;
import com.jalretro.sxtoutiao.R;

/***
 * 大图片Feed广告View
 */
public class LargePicFeedView extends BaseFeedView {
    private ImageView imageView;
    public LargePicFeedView(Context context) {
        super(context);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.tt_feed_largepic, this);
        query = new AQuery(rootView);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        this.imageView = rootView.findViewById(R.id.iv_listitem_image);
        this.bindData();

        // Only the first image is used; a null or empty list, or an invalid first image, leaves
        // the image view unset.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                query.id(imageView).image(image.getImageUrl());
            }
        }
    }
}
