/*
 * Lets the cached user turn account trusteeship on or off and choose the colleague it is assigned
 * to. On start, hasTrust(false) queries the current status and sets the switch and the target row
 * without toasts. Unchecking the switch calls closeTruster directly. Checking it goes through a
 * confirmation dialog whose confirm action calls openTruster and, on success, queries the status
 * again with toasts. Tapping the target row opens OrganizationStructureActivity for a single pick,
 * and the chosen colleague is sent with userTrust. After a server reply, the switch is set with
 * setCheckedNoEvent so that the change does not call the listener again.
 */
package com.android.ayplatform.activity.ayprivate;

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
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.organizationstructure.OrganizationStructureActivity;
import com.android.ayplatform.entiy.ORGUser;
import com.android.ayplatform.proce.interfImpl.AccountInfoServieImpl;
import com.android.ayplatform.view.AYItemView;
import com.android.ayplatform.view.AlertDialog;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.kyleduo.switchbutton.SwitchButton;
import com.galveza.entity.User;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import java.util.List;

public class TrusteeshipActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request code that onActivityResult matches to recognise the organization picker's result.
     */
    public static final int REQ_CODE_ORG=4384;


    @BindView(R.id.activity_ayprivate_trusteeship_open)
    SwitchButton slideBtn;
    @BindView(R.id.activity_ayprivate_trusteeship_target)
    AYItemView targetView;
    /**
     * Text of the confirmation shown before trusteeship is enabled.
     */
    private String mMessage = "你确定启用用户托管吗？";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ayprivate_trusteeship,"帐号托管");
        ButterKnife.bind(this);

        init();
        register();

        // Initial status load with needShow false, so it does not show open-success or
        // open-failure toasts.
        hasTrust(false);
    }

    private void init() {
        // The target row stays hidden while the switch starts unchecked, until hasTrust reports a
        // status.
        if(!slideBtn.isChecked()){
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
                // Turning the switch off closes trusteeship at once, without confirmation. Turning
                // it on defers to the dialog, whose answers decide whether openTrust runs or the
                // switch is reset.
                if (!isChecked){
                    closeTrust();
                }else {
                    // 弹出对话框
                    showCloseTrustDialog(mMessage);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Extras configure the picker for a single choice with no checkable items or roles. The
        // picked colleagues come back under "whiteList".
        Intent intent = new Intent();
        intent.putExtra("title","选择托管对象");
        intent.putExtra("canCheck",false);
        intent.putExtra("canCheckRole",false);
        intent.putExtra("isRadio",true);

        intent.setClass(this, OrganizationStructureActivity.class);
        startActivityForResult(intent, REQ_CODE_ORG);
    }

    private void closeTrust() {
        AccountInfoServieImpl.closeTruster(new AyResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                // On true, the row is hidden and the switch stays off. On false, the switch goes
                // back to on, because trusteeship is still active.
                if (response){
                    targetView.setVisibility(View.GONE);
                    slideBtn.setCheckedNoEvent(false);
                    slideBtn.invalidate();
                    showToast("关闭成功！");
                }else {
                    slideBtn.setCheckedNoEvent(true);
                    slideBtn.invalidate();
                    showToast("关闭失败！");
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                showToast("关闭失败！");
                // A failed request also puts the switch back on, matching the unchanged server
                // state.
                slideBtn.setCheckedNoEvent(true);
                slideBtn.invalidate();
            }
        });

    }

    private void openTrust() {
        AccountInfoServieImpl.openTruster(new AyResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                if (response) {
                    // Success does not set the UI directly. It queries the status again with
                    // needShow true, so the switch, the target name and the success toast all come
                    // from that reply.
                    hasTrust(true);
                } else {
                    // A refused or failed open puts the switch back off.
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
     * Expects the reply array to hold the status Boolean at index 0 and a list of ORGUser at index
     * 1. The first user's name is shown as the target, or an empty string if the list is null or
     * empty. needShow only decides whether open-success and open-failure toasts appear.
     * showProgress here is paired with hideProgress in both callbacks.
     */
    private void hasTrust(final boolean needShow) {

        showProgress();
        AccountInfoServieImpl.getTrusteStatus(new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] response) {
                hideProgress();
                boolean res = (boolean) response[0];
                if (res) {
                    List<ORGUser> list = (List<ORGUser>)response[1];

                    targetView.setVisibility(View.VISIBLE);
                    targetView.getValueView().setText(list!=null&&list.size()>0?list.get(0).getUserName():"");
                    slideBtn.setCheckedNoEvent(true);
                    if (needShow)showToast("开启成功！");
                } else {

                    // A status of false after an open attempt is reported as a failed open.
                    if (needShow)showToast("开启失败！");

                    targetView.setVisibility(View.GONE);
                    slideBtn.setCheckedNoEvent(false);
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();

                // A failed status request is treated as not delegated: the row is hidden and the
                // switch is turned off.
                if (needShow)showToast("开启失败！");

                targetView.setVisibility(View.GONE);
                slideBtn.setCheckedNoEvent(false);
            }
        });
    }

    /**
     * Sends the cached user's id and the chosen contact's id. The reply text is parsed as JSON. If
     * its boolean "success" is true, the target label and toast show the contact's name. Otherwise
     * the "msg" field is shown, or the raw reply if it did not parse.
     */
    private void request(final ORGUser contact){
        AccountInfoServieImpl.userTrust(
                ((User)Cache.get("CacheKey_USER")).getUserid(),
                contact.getUserId(),
                new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj=null;
                        // A parse failure is only printed, which leaves obj null and routes the
                        // reply to the else branch.
                        try{
                            obj=JSON.parseObject(response);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        if(obj!=null&&obj.getBooleanValue("success")){
                            targetView.getValueView().setText(contact.getUserName());
                            showToast("您的帐号已经托管到"+ contact.getUserName());
                        }else{
                            // Starts as the raw reply, so text that is not JSON is shown as it is.
                            String msg=response;
                            if(obj!=null){
                                msg=obj.getString("msg");
                            }
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        showToast(e.message);
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_CODE_ORG) {
            if (resultCode == RESULT_OK) {
                // Only the first picked entry is used; the rest of the list is ignored.
                List<OrgColleaguesEntity> list = data.getParcelableArrayListExtra("whiteList");
                if (list.size() > 0) {
                    OrgColleaguesEntity dp = list.get(0);
                    ORGUser contact = new ORGUser();

                    String uid = dp.getId();

                    // The last element of the name list becomes the display name, and an empty
                    // list gives "". For example, names [a, b, c] give "c".
                    String uName = dp.getName().size() > 0 ? dp.getName().get(dp.getName().size() - 1) : "";

                    contact.setUserId(uid);
                    contact.setUserName(uName);

                    request(contact);
                }

            }
        }
    }

    /**
     * Builds the confirmation dialog for enabling trusteeship. The positive-button slot holds the
     * option that backs out: it dismisses the dialog and unchecks the switch without an event. The
     * negative-button slot dismisses the dialog and calls openTrust.
     */
    private void showCloseTrustDialog(String message) {

        final AlertDialog dialog = new AlertDialog(this);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage(message);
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
