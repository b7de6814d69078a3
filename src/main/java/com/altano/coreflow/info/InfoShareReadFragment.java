/*
 * Shows the shared field list with each row's read flag, and lets the user flip the flag by
 * tapping a row. The adapter wraps the list held by LabelCache, so a tap changes the same
 * InfoShare objects that the edit tab, the select-all button and toParamsString use.
 * notifyDataChange lets the activity redraw the rows after it changes the list itself.
 */
package com.altano.coreflow.info;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altano.appresource.BaseFragment;
import com.altano.coreflow.R;
import com.altano.coreflow.R2;
import com.altano.coreflow.info.adapter.InfoShareAdapter;
import com.altano.coreflow.info.model.InfoShare;
import com.altano.coreflow.info.util.LabelCache;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

public class InfoShareReadFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemClickListener{

    @BindView(R2.id.fragment_info_share_read_list)
    RecyclerView recycleView;
    InfoShareAdapter adapter;

    public static InfoShareReadFragment newInstance() {
        InfoShareReadFragment fragment = new InfoShareReadFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onCreateView(Bundle bundle) {
        setContentView(R.layout.fragment_info_share_read);
        ButterKnife.bind(this, getContentView());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
        // The adapter is created only here, so it stays null until the view exists.
        adapter = new InfoShareAdapter(getContext(), LabelCache.getInstance().getInfoShareList(), "读取");
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int i, RecyclerView.ViewHolder viewHolder) {
        // Position i indexes the LabelCache list directly, because the adapter is built over that
        // list in the same order.
        InfoShare share = LabelCache.getInstance().getInfoShareList().get(i);
        share.setRead(!share.isRead());
        adapter.notifyDataSetChanged();
    }

    public void notifyDataChange(){
        // The activity may call this before onCreateView has built the adapter. The call is then
        // skipped, and the current flags are shown once the view is created.
        if (null == adapter) return;
        adapter.notifyDataSetChanged();
    }
}
