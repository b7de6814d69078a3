/*
 * Shows the message center menu. onCreate registers this activity as the click listener for seven
 * entries, and onClick opens the screen for whichever entry was tapped. Back hands the caller's
 * unread-count map back as the result without changing it here.
 */
package com.android.ayplatform.activity.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.config.ArouterPath;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;

import java.util.HashMap;

/**
 * 消息中心: 各类消息的入口(提到我的、工作交办、工作动态、数据提醒、组织架构变动、我评论的、系统消息).
 * 调用方传入的未读消息表 "unReadMsg" 在返回时交还.
 */
@Route(path = ArouterPath.msgCenterActivityPath)
public class MsgCenterActivity extends BaseActivity implements View.OnClickListener {

    private HashMap<Integer, Integer> unReadMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center, "消息中心");
        // This is an unchecked cast of the serializable extra. If the caller sent no "unReadMsg",
        // the map is null and Back later puts null back into the result.
        unReadMsg = (HashMap<Integer, Integer>) getIntent().getSerializableExtra("unReadMsg");
        findViewById(R.id.msg_center_alt).setOnClickListener(this);
        findViewById(R.id.msg_center_consign).setOnClickListener(this);
        findViewById(R.id.msg_center_dynamic).setOnClickListener(this);
        findViewById(R.id.msg_center_data_notify).setOnClickListener(this);
        findViewById(R.id.msg_center_job_change).setOnClickListener(this);
        findViewById(R.id.msg_center_my_comment).setOnClickListener(this);
        findViewById(R.id.msg_center_system).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tap starts a new screen, and this activity stays on the stack beneath it.
        int id = v.getId();
        Class<?> target;
        if (id == R.id.msg_center_alt) {
            target = MessageCenterAltActivity.class;
        } else if (id == R.id.msg_center_consign) {
            target = MessageCenterConsignActivity.class;
        } else if (id == R.id.msg_center_dynamic) {
            target = MessageCenterDynamicActivity.class;
        } else if (id == R.id.msg_center_data_notify) {
            target = MessageCenterDataNotifyActivity.class;
        } else if (id == R.id.msg_center_job_change) {
            target = MessageCenterJobChangeActivity.class;
        } else if (id == R.id.msg_center_my_comment) {
            target = MessageCenterMyCommentActivity.class;
        } else {
            target = MessageCenterSystemMessageActivity.class;
        }
        startActivity(new Intent(this, target));
    }

    @Override
    public void Back() {
        // Reuses the intent that started this activity, so its other extras go back to the caller
        // along with the unread map.
        Intent intent = getIntent();
        intent.putExtra("unReadMsg", unReadMsg);
        setResult(RESULT_OK, intent);
        finish();
    }
}
