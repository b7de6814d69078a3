/*
 * Handles joining a group from a scanned invite that carries the group id, the inviting user's id
 * and an enterprise id. onCreate rejects the invite when the enterprise differs from the cached
 * user's, or when the user invited themselves. Otherwise checkIsMember asks the server whether the
 * user already belongs to the group: a member goes straight into the group chat, and anyone else
 * is shown the group name and a join button. Pressing that button calls scanInGroup, and on
 * success opens the chat and closes this screen.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altano.appresource.BaseActivity;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.galveza.component_chat.interimpl.GroupServiceImpl;
import com.galveza.entity.User;
import com.galveza.util.ToastUtil;

import io.rong.imkit.RongIM;

public class JoinGroupActivity extends BaseActivity {

	public static final String EXTRA_DISCUSS_ID = "discussId";
	public static final String EXTRA_DISCUSS_USER_ID = "discussUserId";
	public static final String EXTRA_ENT_ID = "entId";
	private String groupName;
	private String codeGroupId;
	private String codeInviteUserId;
	private String codeEntId;

	private User currentUser;

	@BindView(R.id.activity_join_discuss_name)
	TextView groupNameTv;
	@BindView(R.id.activity_join_discuss_join)
	TextView joinGroupView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_discuss,"群信息");
		ButterKnife.bind(this);

		Intent intent = getIntent();
		codeGroupId =  intent.getStringExtra(EXTRA_DISCUSS_ID);
		codeInviteUserId =  intent.getStringExtra(EXTRA_DISCUSS_USER_ID);
		codeEntId =  intent.getStringExtra(EXTRA_ENT_ID);

		groupNameTv.setText(groupName);
		getTitleView().setText(groupName);

		// The logged-in user is read from the cache and used for both the enterprise check and the
		// self-invite check.
		currentUser = (User) Cache.get("CacheKey_USER");

		if(currentUser.getEntId().equals(codeEntId)) { //同一企业

		    if(currentUser.getUserId().equals(codeInviteUserId)){ //不能自己邀请自己
				ToastUtil.getInstance().showToast("不能自己邀请自己",ToastUtil.TOAST_TYPE.WARNING);
				Back();
				return;
            }

            checkIsMember();

        } else {
		    ToastUtil.getInstance().showShortToast("请在同一企业下扫描");
		    Back();
		}
	}

	/**
	 * 检查是否是群成员
	 */
	private void checkIsMember() {
		hideProgress();

		GroupServiceImpl.checkIsGroupMember(codeGroupId, codeEntId,new AyResponseCallback<Object[]>(){
			@Override
			public void onSuccess(Object[] result) {
				// The result array holds a status code at index 0 and the group name at index 1;
				// code 1000 means the user is already a member.
				int code = (int) result[0] ;
				String name = (String)result[1] ;

				groupName = name;

				if (code == 1000) {// 是群成员
					RongIM.getInstance().startGroupChat(JoinGroupActivity.this, codeGroupId, groupName);
				    finish();
				} else {// 不是群成员
					groupNameTv.setText(groupName);
					joinGroupView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFail(ApiException e) {
				hideProgress();
				showToast(e.message);
				// Only error code 1100 closes the screen; for other failures the message is shown
				// and the user stays here.
				if(e.code == 1100){
					finish();
				}
			}
		});
	}

	@Override
	public void Back() {
		super.Back();
	}

	@OnClick(R.id.activity_join_discuss_join)
	public void onClick(View view) {
		// A second tap in quick succession is dropped, so scanInGroup is not sent twice.
		if(FastClickUtil.isFastDoubleClick())
			return;
		joinDiscuss();
	}

    private void joinDiscuss() {
		showProgress();
		GroupServiceImpl.scanInGroup(codeGroupId, groupName, codeEntId, codeInviteUserId, new AyResponseCallback<String>() {
			@Override
			public void onSuccess(String s) {
				// The chat opens 200 ms after the join succeeds, and the progress indicator stays
				// up until then.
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
				// The join button stays visible after a failure, so the user can try again.
				hideProgress();
				showToast(e.message);
			}
		});
	}
}
