/*
 * Base frame layout for every portal component: it inflates a shared shell (type icon, title, a
 * status overlay with icon text, description and progress bar) and fills its ViewStub with the
 * layout id the subclass returns from loadContentView. After inflation it calls viewCreated, so
 * subclasses can look up their own views in getContentView(). The adapter then drives it by
 * calling setViewState with a ComponentStatus value, which shows or hides the overlay, and
 * bindPreData or bindFullData, which fill the content. Both hooks run inside the superclass
 * constructor, before any field initializers the subclass declares.
 */
package com.android.ayplatform.activity.portal.basecomponent;

import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.view.IconTextView;

/**
 * T is the data type accepted by bindFullData; bindPreData takes the base type because it runs
 * before the full data is loaded.
 */
public abstract class BaseComponentView<T extends BaseComponentData> extends FrameLayout {

    private ImageView typeIconView;
    private TextView titleView;
    private ViewStub viewStub;
    private View contentView;
    private View statusLayout;
    private IconTextView statusView;
    private TextView statusDesc;
    private ContentLoadingProgressBar loadingBar;
    /**
     * Read only when setViewState(STATE_FAILED) runs, so it must be set before that call to become
     * the retry handler.
     */
    private OnClickListener onFailedClick;

    public BaseComponentView(Context context) {
        super(context);
        init(context);

    }

    public BaseComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public BaseComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnFailedClick(OnClickListener onFailedClick) {
        this.onFailedClick = onFailedClick;
    }

    /**
     * Order matters: the shell views must be found before the stub is given a layout and inflated,
     * and contentView must exist before viewCreated runs.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.parent_base_component, this);
        typeIconView = findViewById(R.id.type_icon);
        titleView = findViewById(R.id.title);
        viewStub = findViewById(R.id.contentPanel);
        statusLayout = findViewById(R.id.statusLayout);
        statusView = findViewById(R.id.statusView);
        statusDesc = findViewById(R.id.statusDesc);
        loadingBar = findViewById(R.id.loadingBar);
        // Called from the constructor, so a subclass cannot return a value that depends on its own
        // fields.
        int id = loadContentView();
        viewStub.setLayoutResource(id);
        // A ViewStub inflates once and replaces itself; contentView keeps the result for
        // getContentView().
        contentView = viewStub.inflate();
        viewCreated();
    }

    /**
     * content的高度可能会不对，因此同步
     */
    public void matchStatusLayoutHeight(){
        // Posting defers the check until after layout, when both heights are measured. The overlay
        // then gets at least the content's height, so switching between states does not make the
        // item jump.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                if (contentView.getHeight() != statusLayout.getHeight()) {
                    statusLayout.setMinimumHeight(contentView.getHeight());
                }
            }
        });
    }


    /**
     * Each case sets the visibility of the status icon, description, progress bar and overlay for
     * one ComponentStatus value; any other value matches no case and leaves the views as they
     * were.
     */
    public void setViewState(int state) {
        switch (state) {
            case ComponentStatus.STATE_PRE_LOAD:
                statusView.setVisibility(GONE);
                loadingBar.setVisibility(GONE);
                statusDesc.setVisibility(GONE);
                statusLayout.setVisibility(VISIBLE);
                break;
            case ComponentStatus.STATE_LOADING:
                loadingBar.show();
                statusView.setVisibility(GONE);
                statusDesc.setVisibility(GONE);
                loadingBar.setVisibility(VISIBLE);
                statusLayout.setVisibility(VISIBLE);
                break;
            case ComponentStatus.STATE_COMPLETE:

                statusView.setVisibility(GONE);
                loadingBar.setVisibility(GONE);
                statusLayout.setVisibility(GONE);
                break;
            case ComponentStatus.STATE_FAILED:
                // The same view is reused across states, so this clears the drawable
                // STATE_NO_SUPPORT may have set as its background.
                statusView.setBackground(null);
                statusView.setText("组件加载失败");
                statusDesc.setText("点击重试");
                // Only this state makes the description clickable; the warning and no-support
                // cases reset the listener to null.
                statusDesc.setOnClickListener(onFailedClick);
                statusView.setTextColor(0xffb5c5d4);
                statusDesc.setTextColor(0xff4a84fd);
                statusView.setVisibility(VISIBLE);
                statusDesc.setVisibility(VISIBLE);
                loadingBar.setVisibility(GONE);
                statusLayout.setVisibility(VISIBLE);

                break;
            case ComponentStatus.STATE_WARNING:
                statusView.setBackground(null);
                statusView.setVisibility(VISIBLE);
                statusDesc.setVisibility(VISIBLE);
                statusDesc.setOnClickListener(null);
                statusView.setTextColor(0xfffd8c3e);
                statusDesc.setTextColor(0xfffd8c3e);
                statusView.setText("&#xe629;");
                statusDesc.setText("应用数据权限错误");
                loadingBar.setVisibility(GONE);
                statusLayout.setVisibility(VISIBLE);
                break;
            case ComponentStatus.STATE_NO_SUPPORT:
                // Here the status icon is a background drawable rather than icon text.
                statusDesc.setText("");
                statusView.setBackgroundResource(R.drawable.icon_no_support_componet);
                statusDesc.setVisibility(VISIBLE);
                statusDesc.setTextColor(0xfffc4448);
                statusDesc.setText("不支持的组件类型");
                statusDesc.setOnClickListener(null);
                statusView.setVisibility(VISIBLE);
                loadingBar.setVisibility(GONE);
                statusLayout.setVisibility(VISIBLE);
                break;

        }
    }

    /**
     * Icon and title are shown or hidden together.
     */
    public void setTitleShow(boolean show) {
        typeIconView.setVisibility(show ? View.VISIBLE : View.GONE);
        titleView.setVisibility(!show ? View.GONE : View.VISIBLE);
    }

    public void setTypeIconViewSrc(int resId) {
        typeIconView.setImageResource(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    protected View getContentView() {
        return contentView;
    }


    /**
     * Converts density-independent pixels to pixels with the display density and truncates toward
     * zero; for example, 1.5 dp at density 1.5 gives 2.25, returned as 2.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Hook that runs at the end of construction, once the content layout is inflated.
     */
    protected abstract void viewCreated();

    /**
     * Returns the layout resource id inflated into the content stub.
     */
    protected abstract int loadContentView();


    /**
     * Called by the adapter when an item in STATE_PRE_LOAD is bound, right after its load has been
     * requested.
     */
    protected abstract void bindPreData(PortalComponentAdapter adapter, BaseComponentData data);

    /**
     * Called by the adapter when the item's data is in STATE_COMPLETE.
     */
    protected abstract void bindFullData(PortalComponentAdapter adapter, T data);

}
