/*
 * Stand-in for a rating SDK's screen: an empty screen titled Rate.
 */
package com.rating;

import android.app.Activity;
import android.os.Bundle;

import com.allmusic.downloadmusic.mp3downloader.godownloader.R;

public class RatingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.rate);
    }
}
