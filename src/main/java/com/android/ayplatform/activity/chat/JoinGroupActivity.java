/*
 * Handles joining a chat group from invite data (group id, inviting user id, enterprise id) passed
 * in intent extras. onCreate compares them with the cached current user: a different enterprise or
 * a self-invite shows a toast and leaves, and any other case asks the server about membership. An
 * existing member goes straight into the Rong group chat. Otherwise the group name and join button
 * are shown, and a click calls scanInGroup and then opens the chat. groupName is filled by the
 * membership check and reused by the join request and chat title.
 */
package com.android.ayplatform.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.proce.interfImpl.GroupServiceImpl;
import com.android.ayplatform.utils.Utils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.entity.User;
import com.galveza.utils.ToastUtil;

import io.rong.imkit.RongIM;

public class JoinGroupActivity extends BaseActivity {

    /**
     * Intent extra keys that callers must use to pass the invite data.
     */
    public static final String EXTRA_DISCUSS_ID = "discussId";
    public static final String EXTRA_DISCUSS_USER_ID = "discussUserId";
    public static final String EXTRA_ENT_ID = "entId";

    @BindView(R.id.activity_join_discuss_name)
    TextView groupNameTv;

    @BindView(R.id.activity_join_discuss_join)
    TextView joinGroupView;

    private String codeGroupId;
    private String codeInviteUserId;
    private String codeEntId;
    private String groupName;
    private User currentUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_discuss, "群信息");
        ButterKnife.bind(this);

        Intent intent = getIntent();
        codeGroupId = intent.getStringExtra(EXTRA_DISCUSS_ID);
        codeInviteUserId = intent.getStringExtra(EXTRA_DISCUSS_USER_ID);
        codeEntId = intent.getStringExtra(EXTRA_ENT_ID);


        groupNameTv.setText(groupName);
        getTitleView().setText(groupName);


        // getEntId is called directly on this object, so a user must be cached under
        // "CacheKey_USER" before this screen opens.
        currentUser = (User) Cache.get("CacheKey_USER");
        // equals is called on the user's own value, so a missing codeEntId counts as a mismatch
        // and leads to the toast and Back.
        if (currentUser.getEntId().equals(codeEntId)) {
            if (currentUser.getUserId().equals(codeInviteUserId)) {
                ToastUtil.getInstance().showToast("不能自己邀请自己", ToastUtil.TOAST_TYPE.WARNING);
                Back();
            } else {
                checkIsMember();
            }
        } else {
            ToastUtil.getInstance().showShortToast("请在同一企业下扫描");
            Back();
        }


    }

    private void checkIsMember() {
        hideProgress();
        GroupServiceImpl.checkIsGroupMember(codeGroupId, codeEntId, new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] objects) {
                // objects[0] is unboxed as the status code and objects[1] taken as the group name.
                int code = (int) objects[0];
                String name = (String) objects[1];
                // Stored for the later join request and chat title.
                groupName = name;
                if (code == 1000) { // 已加入群组
                    RongIM.getInstance().startGroupChat(JoinGroupActivity.this, codeGroupId, groupName);
                    finish();
                } else { //未加入群组
                    groupNameTv.setText(groupName);
                    // The join button becomes reachable only here, so joinDiscuss always runs
                    // after groupName is set.
                    joinGroupView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(ApiException e) {
                hideProgress();
                showToast(e.message);
                // Only code 1100 closes the screen; other failures leave it open after the toast.
                if (e.code == 1100)
                    finish();
            }
        });
    }


    @OnClick(R.id.activity_join_discuss_join)
    public void onClick(View view) {
        // Taps that Utils.isFastDoubleClick flags are dropped, so a quick double tap sends one
        // join request.
        if (!Utils.isFastDoubleClick()) {
            joinDiscuss();
        }
    }

    /**
     * 加入群组
     */
    private void joinDiscuss() {
        showProgress();
        GroupServiceImpl.scanInGroup(codeGroupId, groupName, codeEntId, codeInviteUserId, new AyResponseCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // 延时200毫秒后进入群聊
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        RongIM.getInstance().startGroupChat(JoinGroupActivity.this, codeGroupId, groupName);
                        finish();
                    }
                }, 200);
            }

            @Override
            public void onFail(ApiException e) {
                hideProgress();
                showToast(e.message);
            }
        });
    }


    @Override
    public void Back() {
        // Only delegates to BaseActivity.Back.
        super.Back();
    }


}
