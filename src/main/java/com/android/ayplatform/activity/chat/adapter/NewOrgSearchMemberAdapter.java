/*
 * Binds a list of organization users found by a search to RecyclerView rows showing avatar, name
 * and main job name. The list is held by reference and never copied, and the count is read
 * straight from it each time. The caller therefore changes its contents and then notifies this
 * adapter.
 */
package com.android.ayplatform.activity.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.entiy.ORGUser;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.galveza.view.ScaleImageView.FbImageView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class NewOrgSearchMemberAdapter extends BaseRecyclerAdapter<NewOrgSearchMemberAdapter.ViewHolder> {

    private Context mContext;
    private List<ORGUser> searchUsers;

    public NewOrgSearchMemberAdapter(Context context, List<ORGUser> searchUsers) {
        mContext = context;
        this.searchUsers = searchUsers;
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's current size, so any change to that list has to be
        // followed by a notify call before the RecyclerView asks for rows again.
        return searchUsers.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row layout parameters from
        // the RecyclerView without adding it there yet.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_org_search_member, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewOrgSearchMemberAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ORGUser ORGUser = searchUsers.get(position);
        // The avatar URL is built from the user ID and loaded through setImageUriWithHttp, not
        // through plain setImageURI as in the selector adapters.
        holder.mUserAvatarImageView.setImageUriWithHttp(LoadAvatarUtils.getLoadAvatarUrl(ORGUser.getUserId()));
        holder.mUserNameTextView.setText(ORGUser.getUserName());
        holder.mUserJobTextView.setText(ORGUser.getMainJobName());
    }

    public class ViewHolder extends BaseHolder {

        private FbImageView mUserAvatarImageView;
        private TextView mUserNameTextView;
        private TextView mUserJobTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mUserAvatarImageView = (FbImageView) itemView.findViewById(R.id.item_user_avatar);
            mUserNameTextView = (TextView) itemView.findViewById(R.id.item_user_name);
            mUserJobTextView = (TextView) itemView.findViewById(R.id.item_user_job);
        }
    }

}
