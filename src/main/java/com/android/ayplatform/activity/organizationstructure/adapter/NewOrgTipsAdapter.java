/*
 * Renders a path of organization levels as a row of names, one NewOrgTabEntity per item, in list
 * order. Every entry except the last shows an arrow and uses the head_bg color; the last entry is
 * gray and has no arrow. The list is held by reference, so the caller changes it and then notifies
 * the adapter.
 */
package com.android.ayplatform.activity.organizationstructure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.organizationstructure.models.NewOrgTabEntity;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class NewOrgTipsAdapter extends BaseRecyclerAdapter<NewOrgTipsAdapter.OrgTipsViewHolder> {
    private List<NewOrgTabEntity> newOrgTabEntities;

    private Context context;

    public NewOrgTipsAdapter(Context context, List<NewOrgTabEntity> newOrgTabEntities) {

        this.context = context;
        this.newOrgTabEntities = newOrgTabEntities;
    }

    @Override
    public OrgTipsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_new_org_tips, null);
        return new OrgTipsViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(OrgTipsViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The last position is judged against the list's current size, so after items are appended
        // the former last row needs a rebind to get its arrow back.
        if (position == newOrgTabEntities.size() - 1) {
            holder.icArrow.setVisibility(View.GONE);
            holder.orgName.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            holder.icArrow.setVisibility(View.VISIBLE);
            holder.orgName.setTextColor(context.getResources().getColor(R.color.head_bg));
        }
        holder.orgName.setText(newOrgTabEntities.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return newOrgTabEntities.size();
    }

    /**
     * Holds the name text and arrow icon of one path entry.
     */
    class OrgTipsViewHolder extends BaseHolder {
        TextView orgName;
        ImageView icArrow;


        public OrgTipsViewHolder(View itemView) {
            super(itemView);
            orgName = itemView.findViewById(R.id.org_name);
            icArrow = itemView.findViewById(R.id.ic_arrow);
        }
    }
}
