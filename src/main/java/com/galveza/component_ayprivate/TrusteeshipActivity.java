/*
 * Lets the user turn account trusteeship on or off with a switch and pick the colleague who
 * receives it. onCreate binds the views, attaches the switch listener, and calls hasTrust so the
 * switch and target row show the server's current state. Turning the switch on asks for
 * confirmation before openTrust, and turning it off calls closeTrust at once. Tapping the target
 * row opens the organization picker, and request sends the picked user to the server. Every
 * programmatic switch change uses setCheckedNoEvent, so the listener never loops back into these
 * server calls.
 */
package com.galveza.component_ayprivate;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.android.ayplatform.proce.interfImpl.AccountInfoServieImpl;
import com.altano.appresource.entity.ORGUser;
import com.galveza.work_world.entity.OrgColleaguesEntity;
import com.altano.appresource.view.AYItemView;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.kyleduo.switchbutton.SwitchButton;
import com.galveza.entity.User;
import com.galveza.organizationstructure.OrganizationStructureActivity;
import com.galveza.view.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class TrusteeshipActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.activity_ayprivate_trusteeship_open)
    SwitchButton slideBtn;
    @BindView(R.id.activity_ayprivate_trusteeship_target)
    AYItemView targetView;

    /**
     * Request code that identifies the organization picker's result in onActivityResult.
     */
    public static final int REQ_CODE_ORG = 4384;
    private String mMessage = "你确定启用用户托管吗？";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ayprivate_trusteeship, "帐号托管");
        ButterKnife.bind(this);
        init();
        register();
        hasTrust(false);
    }

    private void init() {
        // The target row stays hidden while the switch is off. hasTrust shows it again if the
        // server reports trusteeship as active.
        if (!slideBtn.isChecked()) {
            targetView.setVisibility(View.GONE);
        }
        targetView.getLabelView().setText("托管给");
        targetView.getValueView().setText("");
        targetView.setOnClickListener(this);
    }

    private void register() {
        slideBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is the new state. Off closes immediately, while on only opens the
                // confirmation dialog and leaves the switch shown as on meanwhile.
                if (!isChecked) {
                    closeTrust();
                } else {
                    showCloseTrustDialog(mMessage);

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The extras ask the picker for a single selection with item and role checking disabled.
        // The choice returns in onActivityResult under REQ_CODE_ORG.
        Intent intent = new Intent();
        intent.putExtra("title", "选择托管对象");
        intent.putExtra("canCheck", false);
        intent.putExtra("canCheckRole", false);
        intent.putExtra("isRadio", true);
        intent.setClass(this, OrganizationStructureActivity.class);
        startActivityForResult(intent, REQ_CODE_ORG);
    }

    /**
     * 关闭托管
     */
    private void closeTrust() {
        // The user's toggle has already moved the switch off. A true result hides the row, while a
        // false result or a failure puts the switch back on.
        AccountInfoServieImpl.closeTruster(new AyResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    targetView.setVisibility(View.GONE);
                    slideBtn.setCheckedNoEvent(false);
                    slideBtn.invalidate();
                    showToast("关闭成功！");
                } else {
                    slideBtn.setCheckedNoEvent(true);
                    slideBtn.invalidate();
                    showToast("关闭失败！");
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                showToast("关闭失败！");
                slideBtn.setCheckedNoEvent(true);
                slideBtn.invalidate();
            }
        });
    }

    private void openTrust() {
        // A true result does not update the UI here. hasTrust(true) reloads the status from the
        // server and picks the toast from what it reports.
        AccountInfoServieImpl.openTruster(new AyResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    hasTrust(true);
                } else {
                    slideBtn.setCheckedNoEvent(false);
                    slideBtn.invalidate();
                    showToast("开启失败！");
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                showToast("开启失败！");
                slideBtn.setCheckedNoEvent(false);
                slideBtn.invalidate();
            }
        });
    }

    /**
     * showTip only controls the toasts, so the call from onCreate updates the UI silently.
     */
    private void hasTrust(final boolean showTip) {
        showProgress();
        AccountInfoServieImpl.getTrusteStatus(new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] objects) {
                hideProgress();
                // objects[0] holds the on/off state and objects[1] the trustee list. Only the
                // first user's name is shown, and a null or empty list shows an empty value.
                if ((Boolean) objects[0]) {
                    List<ORGUser> users = (List<ORGUser>) objects[1];
                    targetView.setVisibility(View.VISIBLE);
                    targetView.getValueView().setText(users != null && users.size() > 0 ? users.get(0).getUserName() : "");
                    slideBtn.setCheckedNoEvent(true);
                    if (showTip) {
                        showToast("开启成功！");
                    }
                } else {
                    if (showTip) {
                        showToast("开启失败！");
                    }
                    targetView.setVisibility(View.GONE);
                    slideBtn.setCheckedNoEvent(false);
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                if (showTip) {
                    showToast("开启失败！");
                }
                // When the status query fails, trusteeship is treated as off.
                targetView.setVisibility(View.GONE);
                slideBtn.setCheckedNoEvent(false);
            }
        });
    }


    private void request(final ORGUser userContact) {
        User user = (User) Cache.get("CacheKey_USER");
        // This needs a user in the cache. The reply is a JSON string whose success and msg fields
        // are read.
        AccountInfoServieImpl.userTrust(user.getUserid(), userContact.getUserId(), new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject obj = null;
                try {
                    obj = JSON.parseObject(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (obj != null && obj.getBooleanValue("success")) {
                    targetView.getValueView().setText(userContact.getUserName());
                    showToast("您的帐号已经托管到" + userContact.getUserName());
                    return;
                }
                // If the reply cannot be parsed as JSON, the raw string is shown as the toast.
                String msg = obj != null ? obj.getString("msg") : s;
                showToast(msg);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                showToast(e.message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_ORG && resultCode == RESULT_OK) {
            // Only the first picked entry is used. The last element of its name list becomes the
            // display name, or an empty string when that list is empty.
            ArrayList<OrgColleaguesEntity> whiteList = data.getParcelableArrayListExtra("whiteList");
            if (whiteList.size() > 0) {
                OrgColleaguesEntity orgColleaguesEntity = whiteList.get(0);
                ORGUser userContact = new ORGUser();
                String id = orgColleaguesEntity.getId();
                String name = orgColleaguesEntity.getName().size() > 0 ? orgColleaguesEntity.getName().get(orgColleaguesEntity.getName().size() - 1) : "";
                userContact.setUserId(id);
                userContact.setUserName(name);
                request(userContact);
            }
        }
    }

    private void showCloseTrustDialog(String content) {
        final AlertDialog dialog = new AlertDialog(this);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage(content);
        // This button resets the switch to off without firing the listener. The other button
        // starts openTrust, which turns the switch back off itself if the server refuses.
        dialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                slideBtn.setCheckedNoEvent(false);
            }
        });
        dialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openTrust();
            }
        });
    }
}
