/*
 * Shows a dashboard: a head view with a title and a classification switcher above a child fragment
 * listing charts. Setup waits until the first time the fragment is shown, not until its view is
 * created. Picking a classification comes back through onActivityResult, which stores the id and
 * title, updates the head and reloads the chart list for that id. EventBus messages carrying
 * dashboard markers hide the head's right-side edit area.
 */
package com.android.ayplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.dashboard.DashboardChartsListViewFragment;
import com.android.ayplatform.activity.dashboard.SwichDashboardClassificationActivity;
import com.android.ayplatform.activity.dashboard.view.DashboardHeadView;
import com.android.ayplatform.utils.Utils;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeDashboardFragment extends BaseFragment {
    private DashboardHeadView headView;
    private FragmentManager fm;
    private DashboardChartsListViewFragment dashboardChartsListViewFragment;
    private BaseActivity mActivity;
    /**
     * Request code for the classification picker. onActivityResult acts only on this code combined
     * with RESULT_OK.
     */
    private final int REQ_CODE_SWITCH = 1639;
    /**
     * The current classification, sent to the picker and replaced by its result. It starts at "0"
     * together with the default title.
     */
    private String classificationId = "0";
    private String dashBoardTitle = "默认主题";
    private TextView headRightText;

    /**
     * Guards init so that it runs once, on the first onHiddenChanged(false). Until then headView,
     * fm and headRightText stay null.
     */
    private boolean isFirst = true;

    @Override
    public void onHiddenChanged(boolean hidden) {


        super.onHiddenChanged(hidden);
        if (!hidden && isFirst) {//第一次不是隐藏的时候才调用
            isFirst = false;
            init();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_home_dashboard);
        mActivity = getBaseActivity();
        // Registered here and unregistered in onDestroy, so onReceivedMessage gets events for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    public void init() {
        fm = getChildFragmentManager();
        dashboardChartsListViewFragment = new DashboardChartsListViewFragment();
        // The tag lets later code find the chart fragment through fm when the field is null.
        // commitAllowingStateLoss lets the commit proceed even after state has been saved.
        fm.beginTransaction().replace(R.id.dashboard_listview_fragment_layout, dashboardChartsListViewFragment, "DashboardChartsListViewFragment").commitAllowingStateLoss();
        headView = (DashboardHeadView) findViewById(R.id.dashboard_head_view);
        headView.setHeadTitle(dashBoardTitle);

        headView.setEditDashboardChartsListInterface(new EditDashboardChartsListImpl());
        headView.setSwitchDashboardClassificationInterface(new SwitchDashboardClassificationImpl());

        // The edit area, which is the right text's RelativeLayout parent, starts hidden;
        // showEditBtn toggles it.
        headRightText = (TextView) findViewById(R.id.dashboard_head_right);
        ((RelativeLayout) headRightText.getParent()).setVisibility(View.GONE);
    }

    /**
     * Needs init to have run, because it dereferences headRightText and headView. Hiding also
     * resets the head's right text.
     */
    public void showEditBtn(boolean isShow) {
        if (isShow) {
            ((RelativeLayout) headRightText.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) headRightText.getParent()).setVisibility(View.GONE);
            headView.resetRightText();
        }
    }

    class EditDashboardChartsListImpl implements DashboardHeadView.EditDashboardChartsListInterface {
        @Override
        public void editCharts() {
            // Falls back to the fragment registered under the tag when the field is null.
            if (dashboardChartsListViewFragment == null && fm.findFragmentByTag("DashboardChartsListViewFragment") != null) {
                dashboardChartsListViewFragment = (DashboardChartsListViewFragment) fm.findFragmentByTag("DashboardChartsListViewFragment");
            }
            if (dashboardChartsListViewFragment != null) {
            }
        }

        @Override
        public void cancelEditor() {
            if (dashboardChartsListViewFragment != null) {
            }
        }
    }

    class SwitchDashboardClassificationImpl implements DashboardHeadView.SwitchDashboardClassificationInterface {
        @Override
        public void jumpToSwich() {
            // Ignores rapid repeat taps so only one picker opens. The picker then enters with the
            // downtoup and alpha_in animations.
            if (!Utils.isFastDoubleClick()) {
                Intent intent = new Intent();
                intent.setClass(getBaseActivity(), SwichDashboardClassificationActivity.class);
                intent.putExtra("ClassificationId", classificationId);
                startActivityForResult(intent, REQ_CODE_SWITCH);
                getBaseActivity().overridePendingTransition(R.anim.downtoup, R.anim.alpha_in);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_SWITCH && resultCode == Activity.RESULT_OK) {
            // Uses the same lookup by tag. The result is applied only when a chart fragment
            // exists, and data must then carry both ClassificationId and DashBoardTitle.
            if (dashboardChartsListViewFragment == null && fm.findFragmentByTag("DashboardChartsListViewFragment") != null) {
                dashboardChartsListViewFragment = (DashboardChartsListViewFragment) fm.findFragmentByTag("DashboardChartsListViewFragment");
            }
            if (dashboardChartsListViewFragment != null) {
                classificationId = data.getStringExtra("ClassificationId");
                dashBoardTitle = data.getStringExtra("DashBoardTitle");
                headView.setHeadTitle(dashBoardTitle);//设置标题
                dashboardChartsListViewFragment.getDashboardChartList(classificationId);//刷新图表列表
            }
        }
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(ReceivedMessageEvent event) {
        // Acts only when the message extra exactly matches one of the two dashboard markers;
        // either marker hides the edit area. The headRightText null check skips messages that
        // arrive before init.
        if (!TextUtils.isEmpty(event.getMessage().getExtra())) {
            if (event.getMessage().getExtra().equals("dashboard empty")) {
                if (headRightText != null) {
                    showEditBtn(false);
                }
            } else if (event.getMessage().getExtra().equals("dashboard not empty")) {
                if (headRightText != null) {
                    showEditBtn(false);
                }
            }
        }
    }
}
