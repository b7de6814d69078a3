/*
 * Builds each component detail screen from one shared layout, putting a subclass's layout into the
 * content stub during onCreate. Subclasses supply that layout and the title.
 * setComponentTypeIconSrc works only after onCreate, because typeIconView is found there.
 */
package com.android.ayplatform.activity.portal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewStub;
import android.widget.ImageView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;

/**
 * The full-screen page of a portal component: a head with the component's title, its type icon and the
 * page's own content (getContentPanelLayout).
 */
public abstract class BaseComponentDetailActivity extends BaseActivity {

    private ImageView typeIconView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivityTitle is called here, inside this onCreate, so a subclass must be able to
        // answer it before its own onCreate code runs.
        setContentView(R.layout.activity_base_component_detail, getActivityTitle());
        typeIconView = (ImageView) findViewById(R.id.component_detail_type_icon);
        ViewStub contentPanel = (ViewStub) findViewById(R.id.component_detail_content);
        // The stub needs its layout before inflate, and inflating replaces the stub, so this can
        // happen only once.
        contentPanel.setLayoutResource(getContentPanelLayout());
        contentPanel.inflate();
    }

    protected void setComponentTypeIconSrc(int resId) {
        typeIconView.setImageResource(resId);
    }

    public void showLoading() {
        showProgress();
    }

    public void hideLoading() {
        hideProgress();
    }

    protected abstract int getContentPanelLayout();

    protected abstract String getActivityTitle();
}
