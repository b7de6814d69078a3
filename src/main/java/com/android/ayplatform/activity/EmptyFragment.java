/*
 * Fragment that only inflates the empty-view layout, usable as a placeholder page.
 */
package com.android.ayplatform.activity;

import android.os.Bundle;

import com.android.ayplatform.R;

public class EmptyFragment extends BaseFragment {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.empty_view_layout);

    }

}
