/*
 * Displays the loading layout and calls a listener each time the fragment's user-visible hint is
 * set to true. getInstence creates the fragment and sets the listener in one step. Repeated true
 * hints produce repeated onLoading calls.
 */
package com.android.ayplatform.activity;

import android.os.Bundle;

import com.android.ayplatform.R;

public class LoadingFragment extends BaseFragment {
    /**
     * May stay null if the fragment is created without getInstence; setUserVisibleHint checks for
     * that before calling it.
     */
    private OnLoadingListener onLoadingListener;

    public static LoadingFragment getInstence(OnLoadingListener onLoadingListener) {
        LoadingFragment instance = new LoadingFragment();
        instance.setOnLoadingListener(onLoadingListener);
        return instance;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        this.setContentView(R.layout.loading_view_layout);
    }


    public interface OnLoadingListener {
        void onLoading();
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A false hint, or no listener, only updates the superclass state.
        if (isVisibleToUser && onLoadingListener != null) {
            onLoadingListener.onLoading();
        }
    }
}
