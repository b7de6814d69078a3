/*
 * Fragment that shows the loading layout and calls its listener each time it is made visible to
 * the user. getInstence creates one with the listener already set.
 */
package com.altano.appresource;

import android.os.Bundle;

public class LoadingFragment extends BaseFragment {

	private OnLoadingListener onLoadingListener;

	public static LoadingFragment getInstence(OnLoadingListener onLoadingListener) {
		LoadingFragment loadingFragment = new LoadingFragment();
		loadingFragment.setOnLoadingListener(onLoadingListener);
		return loadingFragment;
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		setContentView(R.layout.loading_view_layout);
	};

	public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
		this.onLoadingListener = onLoadingListener;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Fires on every hint of true, so repeated visibility changes trigger repeated onLoading
		// calls. With no listener set, the hint only updates the base class.
		if (isVisibleToUser && onLoadingListener != null) {
			onLoadingListener.onLoading();
		}
	}

	public interface OnLoadingListener {
		void onLoading();
	}

}
