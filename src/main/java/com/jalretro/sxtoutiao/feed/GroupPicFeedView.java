/*
 * Feed view for ads that show a group of images. The constructor inflates its own layout into this
 * view. bindViews, reached through setAd, finds the three image views, fills the shared text and
 * button through bindData, then loads the ad's first three images.
 */
package com.jalretro.sxtoutiao.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.bytedance.sdk.openadsdk.TTImage;
import com.jalretro.sxtoutiao.R;

/** 组图Feed广告View **/
public class GroupPicFeedView extends BaseFeedView {
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    public GroupPicFeedView(Context context) {
        super(context);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.tt_feed_grouppic, this);
        query = new AQuery(rootView);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        this.imageView1 = rootView.findViewById(R.id.iv_listitem_image1);
        this.imageView2 = rootView.findViewById(R.id.iv_listitem_image2);
        this.imageView3 = rootView.findViewById(R.id.iv_listitem_image3);
        this.bindData();

        // Images load only when the list has at least three entries; with two, for example, none
        // are shown. Entries after the third are ignored, and each null or invalid image is
        // skipped on its own while the others still load.
        if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
            TTImage image1 = ad.getImageList().get(0);
            TTImage image2 = ad.getImageList().get(1);
            TTImage image3 = ad.getImageList().get(2);
            if (image1 != null && image1.isValid()) {
                query.id(imageView1).image(image1.getImageUrl());
            }
            if (image2 != null && image2.isValid()) {
                query.id(imageView2).image(image2.getImageUrl());
            }
            if (image3 != null && image3.isValid()) {
                query.id(imageView3).image(image3.getImageUrl());
            }
        }
    }
}
