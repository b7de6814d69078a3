/*
 * Renders a mixed colleague-search result list in which each entry's runtime class picks its row.
 * String entries become section titles, OrganizationStructureEntity entries become department or
 * role rows, and every other entry is treated as an ORGUser. getItemViewType maps the entry class
 * to a private type constant, and onCreateViewHolder inflates the matching holder.
 * onBindViewHolder then dispatches on the holder class, so the list contents and the view types
 * must stay consistent. The list is held by reference, so the caller's later edits appear after a
 * notify.
 */
package com.android.ayplatform.activity.chat.adapter;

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

public class ColleagueSearchAdapter extends BaseRecyclerAdapter<BaseHolder> {

    /**
     * Raw list of mixed entries. Any object that is neither a String nor an
     * OrganizationStructureEntity must be an ORGUser, or binding throws a ClassCastException.
     */
    private List data;
    private Context context;
    private static final int TYPE_USER=0X11;
    private static final int TYPE_DEPARTMENT_AND_ROLE=0X10;
    private static final int TYPE_TITLE=0X12;



    public ColleagueSearchAdapter(Context context, List data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // The order of checks matters: String is tested first, then the entity type, and TYPE_USER
        // covers every remaining class.
        Object object = data.get(position);

        if (object instanceof String) {
            return TYPE_TITLE;
        }else if(object instanceof OrganizationStructureEntity){
            return TYPE_DEPARTMENT_AND_ROLE;
        }else{
            return TYPE_USER;
        }

    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {

        super.onBindViewHolder(holder, position);

        // Dispatch is by holder class, not data class, so it relies on onCreateViewHolder having
        // built the holder from getItemViewType for this same position.
        if(holder instanceof TitleHolder){

            String t = (String) data.get(position);
            ((TitleHolder) holder).title.setText(t);

        }else if(holder instanceof RoleHolder){

            OrganizationStructureEntity entity = (OrganizationStructureEntity) data.get(position);
            ((RoleHolder) holder).nameView.setText(entity.getName());
            ((RoleHolder) holder).photoView.setImageResource(entity.getType().equals("role") ? R.drawable.group_icon_post : R.drawable.group_icon_department);

        }else {

            ORGUser orgUser = (ORGUser) data.get(position);
            ((UserHolder) holder).nameView.setText(orgUser.getUserName());
            // The avatar comes from a URL derived from the user id, not from a field on the user
            // object.
            String avatarUrl = LoadAvatarUtils.getLoadAvatarUrl(orgUser.getUserId());

            ((UserHolder) holder).photoView.setImageURI(avatarUrl);

            // The main-job line uses GONE, not INVISIBLE, when the name is empty, so the row
            // collapses instead of leaving a blank gap. Both branches set visibility because a
            // recycled holder keeps the previous row's state.
            if(!TextUtils.isEmpty(orgUser.getMainJobName())){
                ((UserHolder) holder).mainJobView.setVisibility(View.VISIBLE);
                ((UserHolder) holder).mainJobView.setText(orgUser.getMainJobName());
            }else {
                ((UserHolder) holder).mainJobView.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseHolder holder=null;
        switch (viewType){

            case TYPE_DEPARTMENT_AND_ROLE:
                holder = new RoleHolder(LayoutInflater.from(context).inflate(R.layout.item_colleague_search_role, parent, false));
                break;

            case TYPE_TITLE:
                holder = new TitleHolder(LayoutInflater.from(context).inflate(R.layout.item_colleague_search_title, parent, false));
                break;

            // TYPE_USER and any unexpected type fall through to the user layout.
            default:
                holder = new UserHolder(LayoutInflater.from(context).inflate(R.layout.item_new_org_detail_list, parent, false));
                break;

        }

        return holder;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when entries are inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class TitleHolder extends BaseHolder {

        TextView title;

        public TitleHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.title);

        }

    }


    class RoleHolder extends BaseHolder{

        ImageView photoView;
        TextView nameView;

        public RoleHolder(View view) {
            super(view);

            photoView = (ImageView) view.findViewById(R.id.item_ayprivate_alluser_photo);
            nameView = (TextView) view.findViewById(R.id.item_ayprivate_alluser_name);

        }
    }


    class UserHolder extends BaseHolder{

        FbImageView photoView;
        TextView nameView;
        TextView mainJobView;

        public UserHolder(View view) {
            super(view);

            photoView = (FbImageView) view.findViewById(R.id.item_ayprivate_alluser_photo);
            nameView = (TextView) view.findViewById(R.id.item_ayprivate_alluser_name);
            mainJobView= (TextView) view.findViewById(R.id.item_ayprivate_alluser_main_job);

        }
    }


}
