/*
 * Binds a list of colleague entries to RecyclerView rows, each showing an avatar, a name, a job
 * line, a select icon and a divider. The caller hands the list over through setList, which stores
 * the reference without refreshing, so the caller must notify the adapter afterwards. Each entry's
 * name list does double duty: its last element is the display name and the elements before it form
 * the job line.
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

import java.util.List;

public class ColleaguesAdapter extends BaseRecyclerAdapter<ColleaguesAdapter.ColleagueViewHolder> {
    /**
     * Held by reference; while null, getItemCount reports 0 and no row is bound.
     */
    private List<OrgColleaguesEntity> list;
    private Context context;

    public ColleaguesAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<OrgColleaguesEntity> list) {
        this.list = list;
    }

    @Override
    public ColleagueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_orgstructure_colleague, null);
        return new ColleagueViewHolder(convertView);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(ColleagueViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        OrgColleaguesEntity orgColleagues = list.get(position);
        String url = LoadAvatarUtils.getLoadAvatarUrl(orgColleagues.getId());
        holder.imgView.setImageUriWithHttp(url);
        // Example: a name list of [A, B, C] shows C; an empty or null list shows an empty name.
        holder.name.setText(orgColleagues.getName() != null && orgColleagues.getName().size() > 0 ? orgColleagues.getName().get(orgColleagues.getName().size() - 1) : "");
        StringBuffer job = new StringBuffer();
        // Only lists of two or more elements give a job line. For [A, B, C] the loop covers A and
        // B and builds "A  B", joined by two spaces, and a one-element list leaves the job blank.
        if (orgColleagues.getName() != null && orgColleagues.getName().size() > 1) {
            for (int i = 0; i < orgColleagues.getName().size() - 1; i++) {
                if (i == 0) {
                    job.append(orgColleagues.getName().get(i));
                } else {
                    job.append("  " + orgColleagues.getName().get(i));
                }
            }
        }
        holder.job.setText(job);
        // The divider is hidden on the last row only, judged against the list's current size.
        if (position == list.size() - 1) {
            holder.underLine.setVisibility(View.INVISIBLE);
        } else {
            holder.underLine.setVisibility(View.VISIBLE);
        }
        // State 1 tints the select icon with the ab_bg_color resource and 0 with a fixed hex
        // color; any other value sets no color, so the icon keeps whatever its previous bind gave
        // it.
        if (orgColleagues.getSelectState() == 1) {
            holder.select.setTextColor(context.getResources().getColor(R.color.ab_bg_color));
        } else if (orgColleagues.getSelectState() == 0) {
            holder.select.setTextColor(Color.parseColor("#E7E9ED"));
        }
    }


    /**
     * Looks up the row's child views once at creation so that every later bind reuses them.
     */
    class ColleagueViewHolder extends BaseHolder {
        IconTextView select;

        TextView name;
        FbImageView imgView;
        TextView job;
        View underLine;

        public ColleagueViewHolder(View itemView) {
            super(itemView);
            select = itemView.findViewById(R.id.item_orgstructure_colleague_select);
            name = itemView.findViewById(R.id.item_orgstructure_colleague_name);
            imgView = itemView.findViewById(R.id.item_orgstructure_colleague_photo);
            job = itemView.findViewById(R.id.item_orgstructure_colleague_job);
            underLine = itemView.findViewById(R.id.item_orgstructure_colleague_underline);
        }
    }
}
