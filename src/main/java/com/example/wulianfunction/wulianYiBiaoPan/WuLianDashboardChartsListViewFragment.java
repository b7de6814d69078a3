/*
 * Shows a refreshable list of dashboard charts. A first load fetches the chart configuration list,
 * then sends one detail request per entry and fills each entry in place as its reply arrives,
 * redrawing the list each time. The list field is shared with the adapter, so clearing, adding,
 * removing or retyping entries shows up after a notify call. A popup anchored on a chart lets the
 * user switch that chart's display type, and an edit flag set from outside is passed through to
 * the adapter. Deleting a chart removes it from the list only after the server confirms.
 */
package com.example.wulianfunction.wulianYiBiaoPan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.altano.base.httplib.callback.ResponseCallback;
import com.example.wulianfunction.BaseFragment;
import com.example.wulianfunction.R;
import com.example.wulianfunction.dashboard.models.DashBoardChartDetailsEntity;
import com.example.wulianfunction.process.WulianServiceImpl;
import com.galveza.baseview.CoreActivity;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class WuLianDashboardChartsListViewFragment extends BaseFragment implements AYSwipeRecyclerView.OnRefreshLoadListener {

	private AYSwipeRecyclerView mSwipeRecyclerView;
	private WuLianDashboardChartsListAdapter adapter;
	private List<DashBoardChartDetailsEntity> list;
	/**
	 * Remembered classification id; it starts as "0", is replaced by each getDashboardConfigList
	 * call and is fed back by loadFirst on every refresh.
	 */
	private String classificationId = "0";
	private CoreActivity mActivity;
	/**
	 * Only one popup is held; a second tap while it is showing dismisses it instead of opening
	 * another.
	 */
	private PopupWindow mPopWindow;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		setContentView(R.layout.view_dashboard_charts_listview);
		mActivity = getBaseActivity();
		// init must run before register, because register starts the first load through the
		// recycler view that init looks up.
		init();
		register();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		mSwipeRecyclerView.onFragmentHiddenChanged(hidden);
	}

	public void init() {

		mSwipeRecyclerView = (AYSwipeRecyclerView) findViewById(R.id.dashboard_charts_listview);
		list = new ArrayList<>();
		adapter = new WuLianDashboardChartsListAdapter(mActivity);
		// The adapter is given this same list object, so later changes to list appear after a
		// notify without calling setList again.
		adapter.setList(list);
		adapter.setCloseDashboardChartInterface(new CloseDashboardChartImpl());
		mSwipeRecyclerView.setAdapter(adapter);
		mSwipeRecyclerView.setOnRefreshLoadLister(this);
		mSwipeRecyclerView.setEmptyView(View.inflate(getContext(), R.layout.view_dashboard_nothing_bg, null));
	}

	public void register() {
		mSwipeRecyclerView.startLoadFirst();
	}

	/**
	 * Replaces the list contents with the server's chart list. A null reply leaves the list
	 * untouched and an empty one clears it. With three entries, three getChartDetails requests go
	 * out; the list is first shown with the bare entries and then redrawn as each detail arrives.
	 */
	public void getDashboardConfigList(String id) {
		this.classificationId = id;

		WulianServiceImpl.getWuLianDashBoardConfigList( new ResponseCallback<List<DashBoardChartDetailsEntity>>() {
			@Override
			public void onSuccess(List<DashBoardChartDetailsEntity> data) {
				if (data != null) {
					list.clear();
					if (data.size() > 0) {
						list.addAll(data);
						for (int i = 0; i < list.size(); i++) {
							getChartDetails(list.get(i));
						}
					}
					// Finishing does not wait for the detail requests, which fill in entries
					// later.
					mSwipeRecyclerView.onFinishRequest(false, false);
				}

			}

			@Override
			public void onFail(Throwable error) {
				// On failure the shown list is emptied.
				list.clear();
				mSwipeRecyclerView.onFinishRequest(true, false);
			}
		});
	}

	/**
	 * Copies the fetched fields onto the entity already held in list rather than replacing it, so
	 * the adapter's reference stays valid. A null result or a failed request leaves the entity as
	 * it was.
	 */
	public void getChartDetails(final DashBoardChartDetailsEntity entity) {

		WulianServiceImpl.getWuLianDashBoardChartDetails(entity.getId(), new ResponseCallback<DashBoardChartDetailsEntity>() {
			@Override
			public void onSuccess(DashBoardChartDetailsEntity result) {
				if (result != null) {
					entity.setType(result.getType());
					entity.setTitle(result.getTitle());
					entity.setXaxis(result.getXaxis());
					entity.setYaxis(result.getYaxis());
					entity.setCallout(result.getCallout());
					entity.setSort(result.getSort());
					entity.setData(result.getData());
					entity.setFormMap(result.getFormMap());
					entity.setTypelist(result.getTypelist());
					entity.setJsonData(result.getJsonData());
					mSwipeRecyclerView.notifyDataSetChanged();
				}
			}

			@Override
			public void onFail(Throwable error) {
			}
		});
	}

	/**
	 * Switches the adapter into or out of edit mode and redraws every row.
	 */
	public void setChartsEditState(boolean state) {
		adapter.setChartsEditState(state);
		mSwipeRecyclerView.notifyDataSetChanged();
	}

	@Override
	public void loadFirst() {
		getDashboardConfigList(classificationId);
	}

	@Override
	public void loadNext() {

	}

	/**
	 * Adapter callback for a chart's close action; it opens the type popup under the tapped view
	 * rather than removing the chart.
	 */
	class CloseDashboardChartImpl implements WuLianDashboardChartsListAdapter.CloseDashboardChartInterface {

		@Override
		public void closeChart(DashBoardChartDetailsEntity entity, View v) {


			showSwitchUsersWindow(v, entity);

		}


	}

	/**
	 * Builds the type-choice popup under view for entity. The position captured here is the
	 * entity's own stored position, and the click handlers later use it to index list.
	 */
	public void showSwitchUsersWindow(View view, final DashBoardChartDetailsEntity entity) {

		final int position = entity.getPosition();
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(mActivity).inflate(
				R.layout.view_wulian_baojing_yibiaopan_popupwindow, null);

		LinearLayout linealBar = (LinearLayout) contentView
				.findViewById(R.id.wulian_bar);
		LinearLayout linearCircle = (LinearLayout) contentView
				.findViewById(R.id.wulian_circle);
		LinearLayout linearFrom = (LinearLayout) contentView
				.findViewById(R.id.wulian_from);
		LinearLayout linearRadar = (LinearLayout) contentView
				.findViewById(R.id.wulian_radar);
		LinearLayout linearLine = (LinearLayout) contentView
				.findViewById(R.id.wulian_line);

		// With two or more types, rows whose names appear in typelist are made visible, so
		// ["bar","line"] shows the bar and line rows; the other rows keep the visibility set in
		// the layout. With one type or none, only the list row is shown.
		if (entity.getTypelist().size() > 1) {
			for (int i = 0; i < entity.getTypelist().size(); i++) {
				String s = entity.getTypelist().get(i);


				if (s.equals("bar")) {
					linealBar.setVisibility(View.VISIBLE);
				} else if (s.equals("pie")) {
					linearCircle.setVisibility(View.VISIBLE);
				} else if (s.equals("wifi")) {
					linearRadar.setVisibility(View.VISIBLE);
				} else if (s.equals("line")) {
					linearLine.setVisibility(View.VISIBLE);
				} else if (s.equals("list")) {
					linearFrom.setVisibility(View.VISIBLE);
				}
			}
		} else {
			linealBar.setVisibility(View.GONE);
			linearCircle.setVisibility(View.GONE);
			linearRadar.setVisibility(View.GONE);
			linearLine.setVisibility(View.GONE);
			linearFrom.setVisibility(View.VISIBLE);
		}
		// Acts as a toggle: if the previous popup is still showing, it is only dismissed and the
		// freshly inflated content is dropped.
		if (mPopWindow != null && mPopWindow.isShowing()) {
			if (mPopWindow != null && mPopWindow.isShowing()) {
				mPopWindow.dismiss();
			}
		} else {
			mPopWindow = new PopupWindow(contentView);
			mPopWindow.setOutsideTouchable(true);
			mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopWindow.showAsDropDown(view);

			// Each row sets the chart at position to its own type string and closes the popup.
			linealBar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					popuOnclick(position, "bar");
				}
			});

			linearCircle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					popuOnclick(position, "pie");
				}
			});

			linearFrom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					popuOnclick(position, "list");
				}
			});

			linearRadar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					popuOnclick(position, "wifi");
				}
			});

			linearLine.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					popuOnclick(position, "line");
				}
			});
		}

	}

	/**
	 * Sets the chart at position to type, redraws the list and dismisses the popup. mPopWindow
	 * must already exist, which holds for the calls within this class because they come only from
	 * the popup's own rows.
	 */
	public void popuOnclick(int position, String type) {

		for (int i = 0; i < list.size(); i++) {

			list.get(position).setType(type);

		}
		adapter.setList(list);
		adapter.notifyDataSetChanged();
		mPopWindow.dismiss();

	}

	/**
	 * Asks the server to delete the chart by its mode and id. Only on success is the entity
	 * removed from list, by equality, and the view redrawn; a failed delete leaves it shown.
	 */
	public void deleteChart(final DashBoardChartDetailsEntity entity) {
		WulianServiceImpl.deleteChartByIdAndMode(entity.getMode(), entity.getId(), new ResponseCallback<String>() {

			@Override
			public void onFail(Throwable error) {

			}

			@Override
			public void onSuccess(String result) {
				list.remove(entity);
				mSwipeRecyclerView.notifyDataSetChanged();
			}
		});
	}
}
