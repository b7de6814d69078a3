/*
 * Lets a fragment build its view the way an activity does: onCreateView stores the inflater and
 * container, calls the Bundle-only hook, and returns whatever setContentView inflated inside that
 * hook.
 */
package com.example.wulianfunction;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galveza.baseview.CoreActivity;

/**
 * 物联页面片段基类：在 onCreateView(Bundle) 中用 setContentView 建立视图，宿主为 CoreActivity。
 */
public class BaseFragment extends Fragment {

    protected LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // If the hook never calls setContentView, contentView stays null and the fragment shows no
        // view.
        onCreateView(savedInstanceState);
        return contentView;
    }

    protected void onCreateView(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutResID) {
        contentView = inflater.inflate(layoutResID, container, false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Gives null instead of throwing before a layout is inflated; because the cast is
        // unchecked, a wrong T fails at the caller's assignment.
        return contentView != null ? (T) contentView.findViewById(id) : null;
    }

    public CoreActivity getBaseActivity() {
        return (CoreActivity) getActivity();
    }

    public void showToast(String msg) {
        getBaseActivity().showToast(msg);
    }
}
