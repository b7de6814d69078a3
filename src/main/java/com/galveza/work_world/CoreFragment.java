/*
 * onCreateView makes an empty FrameLayout as the root, calls the subclass hook
 * onCreateView(Bundle) to fill it, and returns it. setContentView and findViewById both work on
 * that root, so they can be used only from the hook onward.
 */
package com.galveza.work_world;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 工作圈 fragment 的基类: 子类在 onCreateView(Bundle) 中 setContentView 并 findViewById
 */
public abstract class CoreFragment extends Fragment {
    private FrameLayout root;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        onCreateView(savedInstanceState);
        return root;
    }

    protected void onCreateView(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutResID) {
        // Clears the root first, so a second call replaces the layout instead of stacking a new
        // one on it.
        root.removeAllViews();
        LayoutInflater.from(root.getContext()).inflate(layoutResID, root, true);
    }

    public View findViewById(int id) {
        return root.findViewById(id);
    }

    public Activity getBaseActivity() {
        return getActivity();
    }
}
