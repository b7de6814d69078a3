/*
 * The framework's onCreateView stores the inflater and container, then calls the Bundle-only hook,
 * where a page calls setContentView. It returns whatever view was set, or null if none was.
 */
package com.android.ayplatform.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's pages. A page builds its view in onCreateView(Bundle) with setContentView;
 * it lives in a BaseActivity.
 */
public class BaseFragment extends Fragment {

    public Handler mHandler = new Handler();
    protected LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Until this runs, inflater is null, so setContentView(int) works only from the hook
        // onward.
        this.inflater = inflater;
        this.container = container;
        onCreateView(savedInstanceState);
        return contentView;
    }

    protected void onCreateView(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutResID) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        setContentView(inflater.inflate(layoutResID, container, false));
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    public <T extends View> T findViewById(int id) {
        // Returns null until a content view is set.
        return contentView != null ? contentView.<T>findViewById(id) : null;
    }

    public BaseActivity getBaseActivity() {
        // The cast assumes the host is a BaseActivity. It gives null while the page is detached.
        return (BaseActivity) getActivity();
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    public void showToast(String msg) {
        getBaseActivity().showToast(msg);
    }
}
