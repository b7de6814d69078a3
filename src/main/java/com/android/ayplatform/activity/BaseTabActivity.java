/*
 * Builds a tabbed screen where subclasses supply tab titles through getData and pages through
 * getFragment, and this base class joins them to an Indicator strip and an ExViewPager through one
 * IndicatorViewPager. onCreate inflates the layout, adding a head title only when getHeadTitle is
 * non-empty. It then installs a listener that scales tab text, attaches the adapter and calls
 * onIndicatorPageChange once. Tab selections arrive in onItemSelected and are passed on to
 * pageChange for subclasses, while notifyChange and notifyIndicatorView refresh the pages and tab
 * headers after the lists change.
 */
package com.android.ayplatform.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.view.TabsVIewPager.indicator.Indicator;
import com.android.ayplatform.view.TabsVIewPager.indicator.IndicatorViewPager;
import com.android.ayplatform.view.TabsVIewPager.indicator.transition.OnTransitionTextListener;
import com.android.ayplatform.view.TabsVIewPager.viewpager.ExViewPager;

import java.util.List;

public abstract class BaseTabActivity extends BaseActivity implements IndicatorViewPager.OnIndicatorPageChangeListenerEx {

    public FrameLayout frameLayout;
    public LinearLayout bodyLayout;
    private IndicatorViewPager indicatorViewPager;
    private MyAdapter adapter;
    private ExViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting the no-title feature has to happen before either setContentView call below,
        // because window features cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The default getHeadTitle returns "", so the layout is set without a title unless a
        // subclass overrides it.
        if (TextUtils.isEmpty(getHeadTitle())) {
            setContentView(R.layout.activity_tabs);
        } else {
            setContentView(R.layout.activity_tabs, getHeadTitle());
        }
        frameLayout = (FrameLayout) findViewById(R.id.form_root);
        bodyLayout = (LinearLayout) findViewById(R.id.form_body);
        // Both colours are the same value, so the colour part of the transition keeps the tab text
        // at one shade and only the size visibly changes.
        int selectColorId = Color.parseColor("#f8f8f8");
        int unSelectColorId = Color.parseColor("#f8f8f8");

        //viewPager
        viewPager = (ExViewPager) findViewById(R.id.form_viewPager);
        final Indicator indicator = (Indicator) findViewById(R.id.form_tabs);
        //设置颜色渐变，及缩放
        OnTransitionTextListener transitionTextListener = new MyTransitionListener().setColor(selectColorId, unSelectColorId).
                setSizeId(this, R.dimen.dp20, R.dimen.dp15);
        indicator.setOnTransitionListener(transitionTextListener);
        //初始化IndicatorViewPager
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // Registering this activity routes the indicator's page and item callbacks to the
        // overridable hooks below.
        indicatorViewPager.setOnIndicatorPageChangeListener(this);
        adapter = new MyAdapter(getSupportFragmentManager());
        // getData and getFragment must already return usable, index-aligned lists here, because
        // the adapter reads them through getCount, getViewForTab and getFragmentForPage.
        indicatorViewPager.setAdapter(adapter);
        indicatorViewPager.setPageCanScroll(true);//是否可以滑动
        indicatorViewPager.setPageOffscreenLimit(4);
        indicatorViewPager.setPagePrepareNumber(0);
        // -1 stands for "no previous item", so subclasses get one call for the starting page
        // before any user switch.
        onIndicatorPageChange(-1, indicatorViewPager.getCurrentItem());
    }

    @Override
    public boolean hideHeadView() {
        return false;
    }

    /**
     * 是否可以滑动
     */
    public void setPageCanScroll(boolean isCanScroll) {
        indicatorViewPager.setPageCanScroll(isCanScroll);
    }

    /**
     * 是否可以点击
     * true 可以点击
     */
    public void setIndicatorViewCanClick(boolean isCanClick) {
        indicatorViewPager.setIndicatorViewCanClick(isCanClick);
    }

    public boolean getIndicatorViewCanClick() {
        return indicatorViewPager.getIndicatorViewCanClick();
    }

    /**
     * 重新设置头部数据
     */
    public void notifyIndicatorView() {
        // The indicator adapter is checked for null because the headers may not have been set up
        // yet; the pager pages are not touched here.
        if (adapter != null && adapter.getIndicatorAdapter() != null) {
            adapter.getIndicatorAdapter().notifyDataSetChanged();
        }
        // This listener is built without setColor, so its gradient is never set and only size
        // scaling applies from now on.
        indicatorViewPager.getIndicatorView().setOnTransitionListener(new MyTransitionListener().
                setSizeId(this, R.dimen.dp20, R.dimen.dp15));
    }


    /**
     * The list size sets the tab count, and index i gives the title for the page at
     * getFragment().get(i).
     */
    public abstract List<String> getData();

    /**
     * 获取head名称
     */
    public String getHeadTitle() {
        return "";
    }

    @Override
    public void onIndicatorPageChange(int preItem, int currentItem) {

    }

    @Override
    public void onItemSelected(View selectItemView, int select, int preSelect) {
        // The library passes (select, preSelect), and this call swaps them into the (preSelect,
        // select) order that pageChange declares.
        pageChange(preSelect, select);
    }

    /**
     * 开始切换是执行
     *
     * @param preSelect 切换之前
     * @param select    切换之后
     */
    public void pageChange(int preSelect, int select) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Must have at least as many entries as getData, since the adapter indexes this list with each
     * tab position.
     */
    public abstract List<BaseFragment> getFragment();

    /**
     * 获取当前的位置
     */
    public int getCurrentItem() {
        // Reads the position straight from the pager, so it is valid only after onCreate has
        // assigned viewPager.
        return viewPager.getCurrentItem();
    }

    /**
     * 修改数据时，可以为null
     */
    public BaseFragment getOnlyFragment(int currentItem) {
        return null;
    }


    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // getData is called again on every count, so the tab count follows whatever list the
            // subclass currently returns.
            return getData().size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A new TextView is built on every call and convertView is ignored.
            TextView textView = new TextView(BaseTabActivity.this);
            textView.setText(getData().get(position));
            // The colour depends on clickability when the view is created. Calling
            // setIndicatorViewCanClick alone leaves existing tabs as they are until they are
            // rebuilt, for example through notifyIndicatorView.
            if (getIndicatorViewCanClick()) {
                textView.setTextColor(Color.parseColor("#f8f8f8"));
            } else {
                textView.setTextColor(Color.parseColor("#bde8fa"));
            }
            // Padding values are in pixels.
            textView.setPadding(20, 10, 20, 10);
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {

            return getFragment().get(position);
        }
    }

    private class MyTransitionListener extends OnTransitionTextListener {
        @Override
        public void onTransition(View view, int position, float positionOffset) {

            TextView textView = getTextView(view, position);
            if (gradient != null) {//修改字体颜色
                // The offset from 0 to 1 is scaled to a 0–100 gradient index, so an offset of 0.5
                // picks entry 50.
                textView.setTextColor(gradient.getColor((int) ((positionOffset) * 100)));
            }
            // Scaling runs only when both sizes are positive, so a listener without sizes leaves
            // the text size alone.
            if (unSelectSize > 0 && selectSize > 0) {//缩放
                if (isPxSize) {
                    // The size grows linearly from unSelectSize by dFontFize times the offset. An
                    // offset of 0.25 adds a quarter of dFontFize, and the value is read as pixels
                    // in this branch.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unSelectSize + dFontFize * positionOffset);
                } else {
                    // Without the pixel flag, the one-argument setTextSize reads the value in
                    // scaled pixels.
                    textView.setTextSize(unSelectSize + dFontFize * positionOffset);
                }
            }
        }
    }

    /**
     * 刷新页面
     */
    public final void notifyChange() {
        // The adapter is null until onCreate runs, so an earlier call does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
