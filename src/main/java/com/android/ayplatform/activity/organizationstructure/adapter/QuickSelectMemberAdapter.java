/*
 * Binds a list of colleagues into RecyclerView rows, each with an avatar, a name and a separator
 * line. The caller sets the list with setList, and a list that was never set gives no rows. One
 * special entry, with id "0" and type "allAccess", shows a bundled picture instead of an avatar
 * loaded from a URL.
 */
package com.android.ayplatform.activity.organizationstructure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.entity.OrgColleaguesEntity;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class QuickSelectMemberAdapter extends BaseRecyclerAdapter<QuickSelectMemberAdapter.ColleagueViewHolder> {
    private Context context;
    private List<OrgColleaguesEntity> list;

    public QuickSelectMemberAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<OrgColleaguesEntity> list) {
        this.list = list;
    }

    @Override
    public ColleagueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_quick_select_member, null);
        return new ColleagueViewHolder(convertView);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they match an entity only while the list order stays the same.
        return position;
    }

    @Override
    public int getItemCount() {
        // Returns zero until setList has been called.
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(ColleagueViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        OrgColleaguesEntity entity = list.get(position);

        // The special all-members entry is matched on both id and type; any other entry gets an
        // avatar URL built from its id.
        if (entity.getId().equals("0")&&entity.getType().equals("allAccess")) {
            holder.imgView.setImageUriWithRes(R.drawable.pic_all_member);
        } else {
            String imgUrl = LoadAvatarUtils.getLoadAvatarUrl(entity.getId());
            holder.imgView.setImageURI(imgUrl);
        }

        // Only the first entry of the entity's name list is shown.
        holder.name.setText(entity.getName().get(0));

        // Only the last row hides its separator; the other rows set it visible again because
        // recycled holders may come from the last row.
        if (position == list.size() - 1) {
            holder.underLine.setVisibility(View.INVISIBLE);
        } else {
            holder.underLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The child views are looked up once when the holder is created and then reused for every
     * bind.
     */
    class ColleagueViewHolder extends BaseHolder {
        TextView name;
        FbImageView imgView;
        View underLine;

        public ColleagueViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.item_orgstructure_colleague_name);
            imgView = (FbImageView) view.findViewById(R.id.item_orgstructure_colleague_photo);
            underLine = view.findViewById(R.id.item_orgstructure_colleague_underline);
        }
    }
}
