/*
 * Lets the user rename a group. The field is pre-filled from the `group_name` extra, and the
 * header action calls `doing()`, which validates the text and sends the update. On success it
 * refreshes RongIM's cached group info and returns the new name under `discussName` with
 * `RESULT_OK`.
 */
package com.android.ayplatform.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.proce.interfImpl.GroupServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

public class ModifyGroupNameActivity extends BaseActivity {
    private EditText contentText;
    private String name;
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_modify_groupname, "修改群组名称");

        name = getIntent().getStringExtra("group_name");
        groupId = getIntent().getStringExtra("group_id");

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Checks run in order: empty, longer than 10, unchanged. `length()` counts UTF-16 units,
        // so an 11-character name is rejected.
        if (TextUtils.isEmpty(newName)) {
            showToast("群名称不能为空！");
        } else if (newName.length() > 10) {
            showToast("群组名字不可超过10个字");
        } else if (!name.equals(newName)) {
            GroupServiceImpl.updataPrivateGroup(groupId, newName, new AyResponseCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    showToast("修改成功！");
                    // Refreshes RongIM's group cache so its views pick up the new name. The third
                    // argument, the portrait, is null.
                    Group group = new Group(groupId, newName, null);
                    RongIM.getInstance().refreshGroupInfoCache(group);
                    Intent intent = new Intent();
                    intent.putExtra("discussName", newName);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFail(ApiException e) {
                    // On failure the screen stays open with the text kept, so the user can retry.
                    showToast("修改失败！");
                }
            });
        } else {
            // An unchanged name closes without `setResult`, so the caller gets the default
            // `RESULT_CANCELED` and no `discussName`.
            showToast("修改成功！");
            finish();
        }
    }
}
