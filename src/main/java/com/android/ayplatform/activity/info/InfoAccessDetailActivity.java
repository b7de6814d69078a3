/*
 * Shows the permission groups of one record. onCreate reads tableId and recordId from the
 * launching intent and waits 100 ms on the base class handler before calling
 * InfoServiceImpl.getInfoAccess, which appends its result to datas. AccessDetailAdapter draws one
 * row per InfoAccess, with the type as its title and a grid of users fed by a new UserAdapter.
 * Both adapters read the shared isExpand flag. While it is false, any group with more than 15
 * users shows only 15 of them plus a "more" button, and pressing any such button expands every
 * group at once.
 */
package com.android.ayplatform.activity.info;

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

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.models.InfoAccess;
import com.galveza.work_world.view.MyGridView;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.view.ScaleImageView.FbImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoAccessDetailActivity extends BaseActivity {

    @BindView(R.id.activity_info_access_detail_recycleView)
    RecyclerView recycleView;

    private AccessDetailAdapter adapter;
    /**
     * Both values are overwritten from intent extras in onCreate, and getStringExtra returns null
     * when an extra is missing, so these empty defaults do not survive that case.
     */
    private String tableId = "";
    private String recordId = "";

    /**
     * This is the backing list for AccessDetailAdapter; getData only appends to it and nothing
     * here clears it.
     */
    private List<InfoAccess> datas = new ArrayList<>();

    /**
     * One flag for the whole screen, not per group; nothing here sets it back to false, so it
     * stays true for the rest of the activity's life once set.
     */
    private boolean isExpand = false;

    private Map<String,Integer> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_info_access_detail,"权限详情");
        // Binding must follow setContentView, because the generated binding looks up the recycler
        // in the decor view and throws if it is not there.
        ButterKnife.bind(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        recycleView.setLayoutManager(manager);

        // The adapter is attached before any data arrives, so the list shows zero rows until the
        // request succeeds.
        adapter = new AccessDetailAdapter();
        recycleView.setAdapter(adapter);

        tableId = getIntent().getStringExtra("tableId");
        recordId = getIntent().getStringExtra("recordId");

        delayLoad();
    }

    private void delayLoad(){
        // The request is posted 100 ms later on mHandler from the base class, so it runs after
        // onCreate has returned.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        },100);
    }

    private void getData() {
        showProgress();
        InfoServiceImpl.getInfoAccess(tableId, recordId, new AyResponseCallback<List<InfoAccess>>() {
            @Override
            public void onSuccess(List<InfoAccess> response) {
                hideProgress();
                // The response is added to the same list getItemCount reads, and
                // notifyDataSetChanged then rebinds every row.
                datas.addAll(response);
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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_access_detail, parent, false);
            return new AccessDetailViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AccessDetailViewHolder holder, int position) {
            // A fresh UserAdapter is built on every bind, so a rebind after expansion picks up the
            // current isExpand value through getCount.
            holder.tv_title.setText(datas.get(position).getType());
            holder.gv_users.setAdapter(new UserAdapter(datas.get(position).getUsers()));
            holder.btn_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets the shared flag, then rebinds every row so each new UserAdapter reports
                    // the full count.
                    isExpand = true;
                    adapter.notifyDataSetChanged();
                    holder.btn_more.setVisibility(View.GONE);
                }
            });
            // Example: a group of 20 users gets the button while isExpand is false, and a group of
            // exactly 15 never does; this matches the strict greater-than-15 test in
            // UserAdapter.getCount.
            if (datas.get(position).getUsers().size() > 15) {
                if (isExpand) {
                    holder.btn_more.setVisibility(View.GONE);
                } else {
                    holder.btn_more.setVisibility(View.VISIBLE);
                }
            } else {
                holder.btn_more.setVisibility(View.GONE);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }


        class AccessDetailViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_title;
            public MyGridView gv_users;
            public Button btn_more;

            public AccessDetailViewHolder(View view) {
                super(view);
                tv_title = (TextView) view.findViewById(R.id.item_access_detail_title);
                gv_users = (MyGridView) view.findViewById(R.id.item_access_detail_users);
                btn_more = (Button) view.findViewById(R.id.item_access_detail_more);
            }
        }
    }

    /**
     * Grid adapter for one group's users; as an inner class it reads the activity's isExpand flag
     * and base context.
     */
    class UserAdapter extends BaseAdapter {

        private List<InfoAccess.UserAccessBean> accesses;

        public UserAdapter(List<InfoAccess.UserAccessBean> accesses) {
            this.accesses = accesses;
        }

        @Override
        public int getCount() {
            // Example: 40 users give a count of 15 before expansion and 40 after; 10 users give 10
            // either way.
            if (accesses.size() > 15) {
                return isExpand ? accesses.size() : 15;
            }
            return accesses.size();
        }

        @Override
        public Object getItem(int position) {
            return accesses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // A null convertView means a new cell, so the layout is inflated and its two views are
            // cached in a tag holder; a recycled cell reuses that holder instead of searching
            // again.
            if (convertView == null) {
                convertView = View.inflate(getBaseContext(), R.layout.item_info_access_list, null);
                holder = new ItemViewHolder();
                holder.userImage = (FbImageView) convertView.findViewById(R.id.item_access_user_image);
                holder.userName = (TextView) convertView.findViewById(R.id.item_access_user_name);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            // The avatar URL is derived from the user id by LoadAvatarUtils, and the name comes
            // from the same list entry.
            String url = LoadAvatarUtils.getLoadAvatarUrl(accesses.get(position).getUserId());
            holder.userImage.setImageUriWithHttp(url);
            holder.userName.setText(accesses.get(position).getName());
            return convertView;
        }

        class ItemViewHolder {
            public FbImageView userImage;
            public TextView userName;
        }
    }
}
