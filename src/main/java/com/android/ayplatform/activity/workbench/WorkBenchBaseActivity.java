/*
 * Replaces the base activity's progress indicator with one loading dialog. showProgress builds the
 * dialog lazily and reuses it, hideProgress dismisses it, and both swallow any exception.
 */
package com.android.ayplatform.activity.workbench;

import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.utils.CustomProgressDialog;

/**
 * 专门写给 workbench 的基类
 */
public class WorkBenchBaseActivity extends BaseActivity {

	//自定义加载框
	private CustomProgressDialog mProgressDialog = null;

	@Override
	public void showProgress() {
		try {
			if (mProgressDialog == null) {
				mProgressDialog = CustomProgressDialog.createDialog(this);
			}
			// The isShowing check keeps repeated calls from showing the dialog a second time.
			if (!mProgressDialog.isShowing()) {
				mProgressDialog.show();
				mProgressDialog.setMessage("努力查找中...");
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void hideProgress() {

		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}

	}

}
