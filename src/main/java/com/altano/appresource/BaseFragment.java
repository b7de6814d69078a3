/*
 * Gives fragments an activity-like setup. The framework's onCreateView stores the inflater and
 * container, calls the onCreateView(Bundle) hook, and returns whatever view the hook set through
 * setContentView.
 */
package com.altano.appresource;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面片段基类：在 onCreateView(Bundle) 中用 setContentView 建立视图，宿主为 BaseActivity，
 * 宿主转来的消息交给 doMessage。
 */
public class BaseFragment extends Fragment {

    protected LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both must be stored before the hook runs, since setContentView(int) inflates with them.
        this.inflater = inflater;
        this.container = container;
        onCreateView(savedInstanceState);
        return contentView;
    }

    protected void onCreateView(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutResID) {
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // manager adds the returned view itself.
        setContentView(inflater.inflate(layoutResID, container, false));
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    public View findViewById(int id) {
        return contentView != null ? contentView.findViewById(id) : null;
    }

    public BaseActivity getBaseActivity() {
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        return (BaseActivity) getActivity();
    }

    public void showToast(String msg) {
        getBaseActivity().showToast(msg);
    }

    public void doMessage(Message message) {
    }
}
