/*
 * Lists the entries of a shared data list whose isShow() is true, and opens an entry's data source
 * schema when it is tapped. The activity calls notifyData on every handler message to rebuild the
 * filtered list and refresh the view.
 */
package com.android.ayplatform.activity.bluetooth;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseFragment;
import com.android.ayplatform.activity.bluetooth.view.RadarViewGroup;
import com.android.ayplatform.activity.workflow.core.utils.DataSourceTraceUtil;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's ValidFragment check is suppressed for the list-taking constructor. A fragment recreated
 * by the framework uses the no-arg constructor and starts with an empty list.
 */
@SuppressLint("ValidFragment")
public class ListModeFragment extends BaseFragment {
    private ImageView close;
    private AYSwipeRecyclerView dataRecyclerView;
    private List<RadarViewGroup.Info> mDatas;//列表
    /**
     * Filtered copy of mDatas; the adapter and the click handler both index into it.
     */
    private List<RadarViewGroup.Info> showDatas;//显示列表

    public ListModeFragment() {
        this.mDatas = new ArrayList<>();
    }

    public ListModeFragment(List<RadarViewGroup.Info> mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * Needs onCreateView and onActivityCreated to have run first, since showDatas and
     * dataRecyclerView are set there. The list is cleared and refilled rather than replaced, so
     * the adapter keeps reading the same list object.
     */
    public void notifyData() {
        showDatas.clear();
        for (RadarViewGroup.Info data : mDatas) {
            if (data.isShow()) {
                showDatas.add(data);
            }
        }
        // Refreshes the shown rows after the refill.
        dataRecyclerView.onFinishRequest(false, false);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_bluetooth_list_mode);
        close = (ImageView) findViewById(R.id.iv_close);
        dataRecyclerView = (AYSwipeRecyclerView) findViewById(R.id.data_list);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First filter pass; later passes happen in notifyData.
        showDatas = new ArrayList<>();
        for (RadarViewGroup.Info data : mDatas) {
            if (data.isShow()) {
                showDatas.add(data);
            }
        }

        // Swipe gestures are off, so the data changes only through notifyData.
        dataRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().Back();
            }
        });
        dataRecyclerView.setAdapter(new BaseRecyclerAdapter<ViewHolder>() {

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_device_list, parent, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                RadarViewGroup.Info info = showDatas.get(position);
                holder.device_name.setText(info.getName());
            }

            @Override
            public int getItemCount() {
                return showDatas.size();
            }
        });

        dataRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
                // position indexes showDatas, the filtered list, not mDatas.
                RadarViewGroup.Info info = showDatas.get(position);
                DataSourceTraceUtil.getDatasourceSchema(getBaseActivity(), info.getShujuyuan());
            }
        });
    }


    class ViewHolder extends BaseHolder {
        TextView device_name;
        View divide;

        public ViewHolder(View view) {
            super(view);
            device_name = (TextView) view.findViewById(R.id.device_name);
            divide = view.findViewById(R.id.divider);
        }
    }
}
