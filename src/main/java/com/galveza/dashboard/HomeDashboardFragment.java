/*
 * Home tab fragment for dashboards that adds the chart list as a child fragment the first time it
 * is shown, and runs a share icon in its header. The icon's visibility is driven by EventBus
 * messages whose extra is showShare or dismissShare. A tap while the icon is visible posts a
 * ReceivedMessageEvent with the extra sharePic for other subscribers to act on. The bus
 * registration is made in onCreateView and lasts until onDestroy.
 */
package com.galveza.dashboard;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.altano.appresource.BaseFragment;
import com.android.ayplatform.activity.dashboard.DashboardChartsListViewFragment;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;

import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页报表Fragment.
 */
public class HomeDashboardFragment extends BaseFragment {

    private FragmentManager fm;
    private DashboardChartsListViewFragment dashboardChartsListViewFragment;
    private IconTextView shareIconTextView;
    /**
     * Makes onHiddenChanged build the child fragment only once; later show and hide cycles keep
     * the existing list.
     */
    private boolean isFirst = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (isFirst) {
                isFirst = false;
                init();
            }
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.dashboard_fragment_home);
        EventBus.getDefault().register(this);
        shareIconTextView = (IconTextView) findViewById(R.id.fragment_dashboard_right_share);
        // The glyph is looked up from the icon font by its name.
        shareIconTextView.setText(FontIconUtil.getInstance().getIcon("分享"));

        shareIconTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the icon is hidden.
                if (shareIconTextView.getVisibility() == View.VISIBLE) {
                    Message message = new Message();
                    message.setExtra("sharePic");
                    EventBus.getDefault().post(new ReceivedMessageEvent(message, 887));
                }
            }
        });
    }

    public void init() {
        fm = getChildFragmentManager();
        dashboardChartsListViewFragment = new DashboardChartsListViewFragment();
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost of it not being restored if that state is later used.
        fm.beginTransaction()
                .replace(R.id.dashboard_listview_fragment_layout, dashboardChartsListViewFragment, "DashboardChartsListViewFragment")
                .commitAllowingStateLoss();

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(ReceivedMessageEvent event) {
        // Messages without an extra are ignored; the null checks below skip events that come while
        // the icon field is still unset.
        if (TextUtils.isEmpty(event.getMessage().getExtra())) {
            return;
        }

        if (event.getMessage().getExtra().equals("showShare")) {
            if (shareIconTextView == null) {
                return;
            }
            shareIconTextView.setVisibility(View.VISIBLE);
        } else if (event.getMessage().getExtra().equals("dismissShare")) {
            if (shareIconTextView == null) {
                return;
            }
            shareIconTextView.setVisibility(View.GONE);
        }
    }

}
