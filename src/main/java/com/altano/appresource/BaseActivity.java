/*
 * Base activity that tints the status bar whenever a view is set as content, makes a click on the
 * doing view call doing(), and routes incoming messages to fragments on a stack. doMessage first
 * looks for a fragment whose arguments carry the message's "tag". Otherwise it hands the message
 * to the fragment on top of the stack.
 */
package com.altano.appresource;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.galveza.baseview.CoreActivity;
import com.galveza.util.StatusBarUtil;

import java.util.Stack;

public class BaseActivity extends CoreActivity {
	public static final String SAVE_FINGER_STATE = "finger_is_open";
	// 维护页面引用路径
	private Stack<BaseFragment> fragmentStack = new Stack<>();

	public boolean hasShowDoingView() {
		return false;
	}

	public boolean hasGesturePwd() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public void setContentView(int layoutId) {
		setContentView(layoutId, "");
	}

	public void setContentView(View view) {
		setContentView(view, "");
	}

	@Override
	public void setContentView(View contentView, ViewGroup.LayoutParams params) {
		super.setContentView(contentView, params);
		StatusBarUtil.setColor(this, Color.parseColor("#4680ff"), 0);
	}

	@Override
	protected void onAfterSetContentView() {
		super.onAfterSetContentView();
		if (titleView != null) {
			titleView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					// Returning false leaves the long click unconsumed, so it is passed on as if
					// no listener were set.
					return false;
				}
			});
		}

		if (doingView != null) {
			doingView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					doing();
				}
			});
		}

	}

	@Override
	public void doMessage(Message message) {
		// With an empty stack the message is dropped, since there is no top fragment to fall back
		// to.
		if (!fragmentStack.isEmpty()) {
			String tag = message.getData().getString("tag");
			BaseFragment fragment = null;
			if (!TextUtils.isEmpty(tag)) {
				fragment = getFragmentWithTag(tag);
				if (fragment != null) {
					fragment.doMessage(message);
					return;

				}
			}

			// Reached when the message has no tag or no fragment matches it, so the most recently
			// pushed fragment handles it.
			fragmentStack.peek().doMessage(message);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		hideProgress();
		System.gc();
	};

	/**
	 * 从栈底向栈顶查找带有指定 tag 的 fragment
	 *
	 * @param tag
	 * @return
	 */
	public BaseFragment getFragmentWithTag(String tag) {
		BaseFragment fragment = null;

		// Scans from index 0 (the bottom) up, so the oldest match wins. A null entry ends the
		// search and returns null, and so does finding no match.
		for (int i = 0; i < fragmentStack.size(); i++) {
			fragment = fragmentStack.get(i);

			if (fragment == null) {
				break;
			}

			if (tag.equals(fragment.getArguments().getString("tag"))) {
				break;
			}

			fragment = null;
		}

		return fragment;
	}

}
