/*
 * Hosts the chart list fragment below a dashboard header and relays the header's edit and cancel
 * actions to it. The child fragment is added under a fixed tag only when the manager holds none
 * with that tag. The edit action finds the fragment by that tag, while cancel reuses the reference
 * stored by the last edit.
 */
package com.example.wulianfunction.wulianYiBiaoPan;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.example.wulianfunction.BaseFragment;
import com.example.wulianfunction.R;
import com.example.wulianfunction.dashboard.view.DashboardHeadView;
import com.galveza.baseview.CoreActivity;

public class WuLianDashboardFragment extends BaseFragment {

	private CoreActivity mActivity;
	private DashboardHeadView headView;
	private WuLianDashboardChartsListViewFragment dashboardChartsListViewFragment;
	private FragmentManager fm;
	private TextView headRightText;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		setContentView(R.layout.fragment_wulian_dashboard);
		mActivity = getBaseActivity();
		init();
		register();
	}

	public void init() {
		fm = getFragmentManager();
		// Adding only when the tag is absent keeps repeated onCreateView calls from stacking a
		// second list fragment. commitAllowingStateLoss lets the add go through even after state
		// has been saved.
		if (fm.findFragmentByTag("DashboardChartsListViewFragment") == null) {
			fm.beginTransaction()
					.add(R.id.dashboard_listview_fragment_layout, new WuLianDashboardChartsListViewFragment(), "DashboardChartsListViewFragment")
					.commitAllowingStateLoss();
		}

		headView = (DashboardHeadView) findViewById(R.id.dashboard_head_view);
		headView.setEditDashboardChartsListInterface(new EditDashboardChartsListImpl());

		headRightText = (TextView) findViewById(R.id.dashboard_head_right);
	}

	class EditDashboardChartsListImpl implements DashboardHeadView.EditDashboardChartsListInterface {

		@Override
		public void editCharts() {
			if (fm.findFragmentByTag("DashboardChartsListViewFragment") != null) {
				dashboardChartsListViewFragment =
						(WuLianDashboardChartsListViewFragment) fm.findFragmentByTag("DashboardChartsListViewFragment");
			}

			if (dashboardChartsListViewFragment != null) {
				dashboardChartsListViewFragment.setChartsEditState(true);
			}
		}

		@Override
		public void cancelEditor() {

			// Cancel does no lookup of its own, so before any edit the reference is null and
			// nothing happens.
			if (dashboardChartsListViewFragment != null) {
				dashboardChartsListViewFragment.setChartsEditState(false);
			}
		}
	}

	/**
	 * Shows the header's right-hand text, or hides it with INVISIBLE so it keeps its space, and
	 * resets the header's right text.
	 */
	public void showEditBtn(boolean isShow) {
		if (isShow) {
			headRightText.setVisibility(View.VISIBLE);
		} else {
			headRightText.setVisibility(View.INVISIBLE);
			headView.resetRightText();
		}
	}

	public void register() {

	}

}
