/*
 * Shows, for one record of one table, which users hold each kind of access. onCreate reads the
 * table and record ids from the launching intent, then a delayed call fetches a list of InfoAccess
 * entries and appends them to datas. AccessDetailAdapter renders each entry as one row: a title
 * plus a grid of users driven by a fresh UserAdapter. A grid shows at most 15 users until its
 * row's more button adds the row position to expandedRows and the row is rebound with the full
 * list.
 */
package com.altano.coreflow.info;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.LoadAvatarUtils;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.R;
import com.android.ayplatform.activity.info.models.InfoAccess;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.galveza.work_world.view.MyGridView;
import com.galveza.view.ScaleImageView.FbImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InfoAccessDetailActivity extends BaseActivity {
    @BindView(R.id.activity_info_access_detail_recycleView)
    RecyclerView recycleView;

    /**
     * Both ids are overwritten from the intent extras in onCreate; a missing extra leaves them
     * null, and they go to the service call as they are.
     */
    private String tableId = "";
    private String recordId = "";
    /**
     * Backing list for AccessDetailAdapter; getData appends each successful result rather than
     * replacing earlier rows.
     */
    private List<InfoAccess> datas = new ArrayList<>();
    private AccessDetailAdapter adapter;
    /**
     * Not read by the grids; expansion is kept per row in expandedRows, so pressing one row's
     * "more" button shows all users of that row only.
     */
    private boolean isExpand = false;
    /**
     * Adapter positions of rows whose grids show every user; entries are only ever added, so a row
     * stays expanded for the activity's lifetime.
     */
    private Set<Integer> expandedRows = new HashSet<>();
    private Map<String, Integer> map=new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_info_access_detail, "权限详情");
        ButterKnife.bind(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
        // The adapter is attached while datas is still empty, so no rows appear until getData's
        // callback notifies it.
        adapter = new AccessDetailAdapter();
        recycleView.setAdapter(adapter);

        tableId = getIntent().getStringExtra("tableId");
        recordId = getIntent().getStringExtra("recordId");
        // The ids must be read before delayLoad, since the delayed getData passes them to the
        // service.
        delayLoad();
    }

    /**
     * Runs getData 100 ms later through the inherited mHandler instead of calling it directly from
     * onCreate.
     */
    private void delayLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }, 100);
    }

    /**
     * The progress indicator is hidden on both success and failure; on failure the exception's
     * message is shown as a toast and datas is left unchanged.
     */
    private void getData() {
        showProgress();
        InfoServiceImpl.getInfoAccess(tableId, recordId, new AyResponseCallback<List<InfoAccess>>() {
            @Override
            public void onSuccess(List<InfoAccess> list) {
                hideProgress();
                datas.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                showToast(e.message);
            }
        });
    }

    class AccessDetailAdapter extends RecyclerView.Adapter<AccessDetailAdapter.AccessDetailViewHolder> {

        @Override
        public AccessDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_info_access_detail, parent, false);
            return new AccessDetailViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final AccessDetailViewHolder holder, final int position) {
            holder.tv_title.setText(datas.get(position).getType());
            // A new UserAdapter is built on every bind and its expand flag defaults to false, so
            // it must be set from expandedRows before the grid gets it. Without this, an expanded
            // row would drop back to 15 users whenever it is rebound.
            UserAdapter userAdapter = new UserAdapter(datas.get(position).getUsers());
            userAdapter.expand = expandedRows.contains(position);
            holder.gv_users.setAdapter(userAdapter);
            // The listener captures the position at bind time, so the click marks the row that was
            // bound here.
            holder.btn_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row must be marked before notifyItemChanged. The rebind then builds a
                    // UserAdapter whose getCount returns the full list.
                    expandedRows.add(position);
                    adapter.notifyItemChanged(position);
                    holder.btn_more.setVisibility(View.GONE);
                }
            });
            //是否显示展开更多
            if (datas.get(position).getUsers().size() > 15) {
                if (!expandedRows.contains(position)) {
                    holder.btn_more.setVisibility(View.VISIBLE);
                } else {
                    holder.btn_more.setVisibility(View.GONE);
                }
            } else {
                holder.btn_more.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class AccessDetailViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_title;
            public MyGridView gv_users;
            public Button btn_more;

            public AccessDetailViewHolder(View itemView) {
                super(itemView);
                tv_title = itemView.findViewById(R.id.item_access_detail_title);
                gv_users = itemView.findViewById(R.id.item_access_detail_users);
                btn_more = itemView.findViewById(R.id.item_access_detail_more);
            }
        }
    }

    class UserAdapter extends BaseAdapter {
        private List<InfoAccess.UserAccessBean> accesses;
        /**
         * Set by onBindViewHolder after construction and before the grid is given this adapter.
         */
        private boolean expand;

        public UserAdapter(List<InfoAccess.UserAccessBean> accesses) {
            this.accesses = accesses;
        }

        /**
         * Caps the count at 15 unless expanded: 40 users give 15 collapsed and 40 expanded, while
         * 10 users give 10 either way. The grid asks getView only for positions below this count,
         * so users past the 15th are not drawn while collapsed.
         */
        @Override
        public int getCount() {
            if (accesses.size() > 15) {
                if (expand) {
                    return accesses.size();
                } else {
                    return 15;
                }
            } else {
                return accesses.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return accesses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled convertView when one is given, taking its holder from the tag set at
         * inflation, so each cell's views are looked up once.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder viewHolder;
            if (convertView == null) {
                // Inflated with the base context and no parent, so the root layout params from the
                // layout file are not applied.
                convertView = View.inflate(InfoAccessDetailActivity.this.getBaseContext(), R.layout.item_info_access_list, null);
                viewHolder = new ItemViewHolder();
                viewHolder.userImage = convertView.findViewById(R.id.item_access_user_image);
                viewHolder.userName = convertView.findViewById(R.id.item_access_user_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();
            }
            // The avatar address is derived from the user id alone; name and image are both set on
            // every call, so a reused cell shows no stale user.
            String url = LoadAvatarUtils.getLoadAvatarUrl(accesses.get(position).getUserId());
            viewHolder.userImage.setImageUriWithHttp(url);
            viewHolder.userName.setText(accesses.get(position).getName());
            return convertView;
        }

        class ItemViewHolder {
            public FbImageView userImage;
            public TextView userName;
        }
    }
}
