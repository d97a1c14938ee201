/*
 * Stand-in for a cross-promotion SDK: an icon for the menu, and a log line where the SDK would
 * show or track its recommendations.
 */
package com.recommend;

import android.app.Activity;
import android.util.Log;

import com.allmusic.downloadmusic.mp3downloader.godownloader.R;

public final class RecommendManager {
    private static final RecommendManager INSTANCE = new RecommendManager();

    private RecommendManager() {
    }

    public static RecommendManager getInstance() {
        return INSTANCE;
    }

    public int getIconRes() {
        return R.drawable.ic_recommend;
    }

    public void showRecommend(Activity activity) {
        Log.d("RecommendManager", "showRecommend " + activity.getClass().getSimpleName());
    }

    public void onActivityResume(Activity activity) {
        Log.d("RecommendManager", "onActivityResume " + activity.getClass().getSimpleName());
    }
}
