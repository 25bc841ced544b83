/*
 * Picks the feed view subclass for an ad's image mode: 2 gives SmallPicFeedView, 3
 * LargePicFeedView, 4 GroupPicFeedView and 5 LargeVideoFeedView.
 */
package com.jalretro.sxtoutiao.feed;

import android.app.Activity;

public class FeedViewFactory {

    public static BaseFeedView create(int imageMode, Activity context) {
        BaseFeedView view = null;
        switch (imageMode) {
            case 2:
                view = new SmallPicFeedView(context);
                break;
            case 3:
                view = new LargePicFeedView(context);
                break;
            case 4:
                view = new GroupPicFeedView(context);
                break;
            case 5:
                view = new LargeVideoFeedView(context);
                break;
        }
        // Any other mode leaves view null, so callers must check for null before using it.
        return view;
    }
}
