/*
 * Edits a group's name: it shows the current name passed in the intent, checks the new text when
 * doing runs, and calls the group service only when the name actually changed. On success it
 * rebuilds the group from its id, the new name and the existing avatar, pushes that into RongIM's
 * group cache, and returns the new name as "discussName". An unchanged name shows the success
 * toast and finishes without setting a result.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;

import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.interimpl.GroupServiceImpl;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

public class ModifyGroupNameActivity extends BaseActivity {
    private EditText contentText;
    private String name;
    private String groupId;
    private String groupAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_modify_groupname, "修改群组名称");
        name = getIntent().getStringExtra("group_name");
        groupId = getIntent().getStringExtra("group_id");
        groupAvatar = getIntent().getStringExtra("group_avatar");
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is requested in onResume rather than onCreate, so the field takes focus again each
        // time the screen comes back.
        contentText.setFocusable(true);
        contentText.setFocusableInTouchMode(true);
        contentText.requestFocus();
    }

    private void init() {
        contentText = (EditText) findViewById(R.id.activity_modify_groupname_content);
        contentText.setText(name);
    }

    @Override
    public boolean hasShowDoingView() {
        return true;
    }

    @Override
    public void doing() {
        final String newName = contentText.getText().toString();

        if (TextUtils.isEmpty(newName)) {
            showToast("群名称不能为空！");
            return;
        } else if (newName.length() > 20) {
            showToast("群组名字不可超过20个字");
            return;
        }

        if (!name.equals(newName)) {
            GroupServiceImpl.updataPrivateGroup(groupId, newName, new AyResponseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    showToast("修改成功！");
                    // Refreshing RongIM's cached group with the same id and avatar lets the new
                    // name show without fetching the group again.
                    Group group = new Group(groupId, newName, Uri.parse(groupAvatar));
                    RongIM.getInstance().refreshGroupInfoCache(group);
                    Intent intent = new Intent();
                    intent.putExtra("discussName", newName);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFail(ApiException e) {
                    showToast("修改失败！");
                }
            });
        } else {
            // No setResult call here, so the caller receives Android's default RESULT_CANCELED
            // even though the toast reports success.
            showToast("修改成功！");
            finish();
        }
    }
}
