/*
 * Shows one RecyclerView list that mixes departments or roles, users and a load-more row.
 * getItemViewType picks the row kind from each element's runtime class, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder then tells the holders apart by class before
 * casting the element. The data list is the caller's own object, so the caller adds items to it
 * and notifies the adapter.
 */
package com.android.ayplatform.activity.organizationstructure.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.android.ayplatform.entiy.ORGUser;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.galveza.view.ScaleImageView.FbImageView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class NewOrgDetailListAdapter extends BaseRecyclerAdapter<BaseHolder> {

    /**
     * Elements are Strings for the load row, OrganizationStructureEntity for departments and
     * roles, and ORGUser for everything else; an element of any other type falls into the user
     * branch and fails the cast when bound.
     */
    private List data;
    private Context context;
    /**
     * View type codes; they only need to differ from each other.
     */
    private static final int TYPE_DEPARTMENT_AND_ROLE = 16;
    private static final int TYPE_USER = 17;
    private static final int TYPE_LOAD = 18;

    public NewOrgDetailListAdapter(Context context, List data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // A String element only marks the load row; its text is never shown, because the bind sets
        // a fixed label.
        Object o = data.get(position);
        if (o instanceof String) {
            return TYPE_LOAD;
        } else if (o instanceof OrganizationStructureEntity) {
            return TYPE_DEPARTMENT_AND_ROLE;
        } else {
            return TYPE_USER;
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof RoleHolder) {
            // The type string must be non-null; "role" selects the post icon and any other value
            // the department icon.
            OrganizationStructureEntity role = (OrganizationStructureEntity) data.get(position);
            ((RoleHolder) holder).nameView.setText(role.getName());
            ((RoleHolder) holder).photoView.setImageResource(role.getType().equals("role") ? R.drawable.group_icon_post : R.drawable.group_icon_department);
        } else if (holder instanceof UserHolder) {
            ORGUser user = (ORGUser) data.get(position);
            ((UserHolder) holder).nameView.setText(user.getUserName());
            // The avatar URL is derived from the user id.
            String uri = LoadAvatarUtils.getLoadAvatarUrl(user.getUserId());
            ((UserHolder) holder).photoView.setImageURI(uri);
            // The main-job line is hidden when empty or null, so a recycled row never keeps
            // another user's job.
            if (!TextUtils.isEmpty(user.getMainJobName())) {
                ((UserHolder) holder).mainJobView.setVisibility(View.VISIBLE);
                ((UserHolder) holder).mainJobView.setText(user.getMainJobName());
            } else {
                ((UserHolder) holder).mainJobView.setVisibility(View.GONE);
            }

        } else if (holder instanceof LoadHolder) {
            ((LoadHolder) holder).title.setText("加载更多");
        }
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        // Unknown view types fall to the default and get a user row, matching the fallback in
        // getItemViewType.
        switch (viewType) {
            case TYPE_DEPARTMENT_AND_ROLE:
                // Inflating with the parent and false gives the row the parent's layout params
                // without attaching it.
                holder = new RoleHolder(LayoutInflater.from(context).inflate(R.layout.item_colleague_search_role, parent, false));
                break;
            case TYPE_LOAD:
                holder = new LoadHolder(LayoutInflater.from(context).inflate(R.layout.item_new_org_member_load, parent, false));
                break;
            default:
                holder = new UserHolder(LayoutInflater.from(context).inflate(R.layout.item_new_org_detail_list, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so a row's id changes when items are inserted or removed
        // ahead of it.
        return i;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Row for a department or role: an icon chosen by type, and a name.
     */
    class RoleHolder extends BaseHolder {
        ImageView photoView;
        TextView nameView;

        public RoleHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.item_ayprivate_alluser_photo);
            nameView = itemView.findViewById(R.id.item_ayprivate_alluser_name);
        }
    }

    /**
     * Row for a user: avatar, name and an optional main job.
     */
    class UserHolder extends BaseHolder {
        FbImageView photoView;
        TextView nameView;
        TextView mainJobView;

        public UserHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.item_ayprivate_alluser_photo);
            nameView = itemView.findViewById(R.id.item_ayprivate_alluser_name);
            mainJobView = itemView.findViewById(R.id.item_ayprivate_alluser_main_job);
        }
    }

    /**
     * Row holding the single load-more label.
     */
    public class LoadHolder extends BaseHolder {
        public TextView title;

        public LoadHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
