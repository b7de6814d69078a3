/*
 * Lists colleague search results, each with an avatar, name, job line, select icon and divider. In
 * quick-select mode the job line is hidden, and each row's select icon shows whether the
 * colleague's id appears in the list given to setSelectedList. Otherwise the row shows the
 * colleague's main job and the entity's own select state. Selection is recorded by writing the
 * state onto the result entity itself, and the icon color then reads it.
 */
package com.android.ayplatform.activity.organizationstructure.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.android.ayplatform.view.IconTextView;
import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.entity.OrgColleaguesEntity;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrgSearchAdapter extends BaseRecyclerAdapter<OrgSearchAdapter.SearchColleagueViewHolder> {
    /**
     * Raw list from the constructor. Its elements must be OrgColleaguesEntity, which is only
     * checked when a row is bound.
     */
    private List<OrgColleaguesEntity> list;
    private Context context;
    private boolean isQuickSelectMember = false;
    /**
     * Starts empty, so quick-select rows show as unselected until setSelectedList is called.
     */
    private List<OrgColleaguesEntity> selectedList = new ArrayList<>();


    public OrgSearchAdapter(List list, Context context) {
        this.list = list;
        this.context = context;
    }

    public OrgSearchAdapter(List list, Context context, boolean isQuickSelectMember) {
        this.list = list;
        this.context = context;
        this.isQuickSelectMember = isQuickSelectMember;
    }

    /**
     * Replaces the selection by reference and rebinds every row, which recomputes each row's state
     * from it.
     */
    public void setSelectedList(List<OrgColleaguesEntity> selectedList) {
        this.selectedList = selectedList;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public SearchColleagueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_orgstructure_colleague, parent, false);
        return new SearchColleagueViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(SearchColleagueViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        OrgColleaguesEntity orgColleagues = list.get(position);
        String url = LoadAvatarUtils.getLoadAvatarUrl(orgColleagues.getId());
        holder.imgView.setImageUriWithHttp(url);
        // Needs a non-null name list: its last element is the name, and an empty list shows
        // nothing.
        holder.name.setText(orgColleagues.getName().size() > 0 ? orgColleagues.getName().get(orgColleagues.getName().size() - 1) : "");
        if (isQuickSelectMember) {
            holder.job.setVisibility(View.GONE);
            // The row entity's state is reset to 0, then a match sets it to 1 in place.
            // Selected entries must have a non-null id.
            orgColleagues.setSelectState(0);
            // The loop does not stop at the first match, so duplicates in the selection give the
            // same result.
            for (OrgColleaguesEntity entity : selectedList) {
                if (entity.getId().equals(orgColleagues.getId())) {
                    orgColleagues.setSelectState(1);
                }
            }
        } else {
            holder.job.setVisibility(View.VISIBLE);
            holder.job.setText(orgColleagues.getMainJobName());
        }
        // The divider is hidden on the last row only.
        if (position == list.size() - 1) {
            holder.underLine.setVisibility(View.INVISIBLE);
        } else {
            holder.underLine.setVisibility(View.VISIBLE);
        }
        // State 1 uses the ab_bg_color resource and 0 a fixed hex color; other values set no
        // color, leaving the icon as its previous bind left it.
        if (orgColleagues.getSelectState() == 1) {
            holder.select.setTextColor(context.getResources().getColor(R.color.ab_bg_color));
        } else if (orgColleagues.getSelectState() == 0) {
            holder.select.setTextColor(Color.parseColor("#E7E9ED"));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Looks up the row's child views once, for reuse on every bind.
     */
    class SearchColleagueViewHolder extends BaseHolder {
        IconTextView select;

        TextView name;
        FbImageView imgView;
        TextView job;
        View underLine;

        public SearchColleagueViewHolder(View itemView) {
            super(itemView);
            select = itemView.findViewById(R.id.item_orgstructure_colleague_select);
            name = itemView.findViewById(R.id.item_orgstructure_colleague_name);
            imgView = itemView.findViewById(R.id.item_orgstructure_colleague_photo);
            job = itemView.findViewById(R.id.item_orgstructure_colleague_job);
            underLine = itemView.findViewById(R.id.item_orgstructure_colleague_underline);
        }
    }
}
