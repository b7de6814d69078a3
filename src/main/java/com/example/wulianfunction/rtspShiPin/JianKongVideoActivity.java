/*
 * Camera viewer built on CoreActivity: the header title comes from the camera_name extra, an info
 * text joins three more extras on separate lines, and a VideoView starts playing the URI in the
 * path extra during onCreate.
 */
package com.example.wulianfunction.rtspShiPin;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.wulianfunction.R;
import com.galveza.baseview.CoreActivity;

/**
 * Plays one camera's stream (the "path" the camera list gives) and shows the camera's details.
 */
public class JianKongVideoActivity extends CoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This two-argument setContentView must run before the findViewById calls, because it
        // builds the layout that holds those views; below, a missing extra shows as the text
        // "null", because string concatenation converts null that way.
        setContentView(R.layout.activity_jiankong_video, getIntent().getStringExtra("camera_name"));
        ((TextView) findViewById(R.id.jiankong_video_info)).setText(getIntent().getStringExtra("qiyemingcheng")
                + "\n" + getIntent().getStringExtra("camera_code") + "\n" + getIntent().getStringExtra("create_time"));
        VideoView videoView = findViewById(R.id.jiankong_video_view);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("path")));
        videoView.start();
    }

    /**
     * Left empty, so any message sent to mHandler is ignored on this screen.
     */
    @Override
    protected void doMessage(Message msg) {
    }
}
