/*
 * Hosts a `ColleagueListFragment` for picking the target of a forwarded message. It reads the
 * message type and payload from the intent and hands the fragment the payload that matches the
 * type. It listens on EventBus from `onCreate` until `onDestroy` and closes when a
 * `ReceivedMessageEvent` whose `getLeft()` is 101 arrives.
 */
package com.android.ayplatform.activity.chat;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;

import io.rong.message.VoiceMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/chat/MessageForwardActivity")
public class MessageForwardActivity extends BaseActivity {

    private int mType = -1;
    private Uri mImageUri;
    private Uri mFileUri;
    private String mText;
    private VoiceMessage mVoiceMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message_forward, "发送给");
        EventBus.getDefault().register(this);
        configViews();
    }

    private void configViews() {
        // The default of -1 matches no case below, so the fragment then gets only the type and no
        // payload.
        mType = getIntent().getIntExtra("type", -1);
        mImageUri = getIntent().getParcelableExtra("image_uri");
        mFileUri = getIntent().getParcelableExtra("file_uri");
        mText = getIntent().getStringExtra("text");
        mVoiceMessage = getIntent().getParcelableExtra("voice");

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        ColleagueListFragment colleagueFragment = new ColleagueListFragment();
        colleagueFragment.setType(mType);
        // 0: image, 1: text, 2: voice, 3: file
        switch (mType) {
            case 0:
                colleagueFragment.setForwardImage(mImageUri);
                break;
            case 1:
                colleagueFragment.setForwardText(mText);
                break;
            case 2:
                colleagueFragment.setForwardVoice(mVoiceMessage);
                break;
            case 3:
                // The file case passes the `text` extra along with the file URI.
                colleagueFragment.setForwardFile(mFileUri , mText);
                break;
        }
        fragmentTransaction.replace(R.id.message_forward_layout, colleagueFragment);
        // Commits even if the activity's state has already been saved, at the risk of losing this
        // transaction on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so `finish()` runs on the UI thread. Events with any other
     * `getLeft()` value are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(ReceivedMessageEvent event) {
        if (event.getLeft() == 101) {
            finish();
        }
    }
}
