/*
 * Shows a group's members plus action tiles from a single raw list that mixes user entries and
 * String markers. getItemViewType picks the action layout for every String and the member layout
 * for anything else. Binding then shows an avatar and name for an AyUserInfo, an add tile for the
 * marker "ActionJoin", and a remove tile for any other String. Tapping a member opens
 * ColleagueDetailActivity for that user, while the two tiles report through MemberChangeListener
 * with true for add and false for remove. The list is kept by reference, so the caller edits it
 * and then notifies the adapter.
 */
package com.android.ayplatform.activity.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.ColleagueDetailActivity;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.entity.AyUserInfo;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class ChatGroupDetailMemberAdapter extends BaseRecyclerAdapter<BaseHolder>{
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Shared with the caller; elements are either AyUserInfo or String markers, and positions
     * index it directly.
     */
    private List joinedUser;
    private MemberChangeListener memberChangeListener;

    public ChatGroupDetailMemberAdapter(Context context, List joinedUser) {
        mContext = context;
        this.joinedUser = joinedUser;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Must be set before an action tile is tapped, since both tile handlers call it without a null
     * check.
     */
    public void setMemberChangeListener(MemberChangeListener memberChangeListener) {
        this.memberChangeListener = memberChangeListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the action tile and type 1 a member; the split depends only on whether the
        // entry is a String.
        return joinedUser.get(position) instanceof String?0:1;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0){
            View view = mLayoutInflater.inflate(R.layout.item_chat_group_detail_more_layout,parent,false);
            return new ChatGroupDetailMemberMoreViewHolder(view);
        }else {
            View view = mLayoutInflater.inflate(R.layout.item_chat_group_detail_members_layout,parent,false);
            return new ChatGroupDetailMemberViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Both checks guard the member branch; when either fails, the entry is cast to String and
        // the holder to an action tile, which matches whenever getItemViewType chose the holder.
        if (holder instanceof ChatGroupDetailMemberViewHolder && joinedUser.get(position) instanceof  AyUserInfo){
            AyUserInfo user = (AyUserInfo) joinedUser.get(position);
            ((ChatGroupDetailMemberViewHolder) holder).mUserAvatarImageView.setImageUriWithHttp(LoadAvatarUtils.getLoadAvatarUrl(user.userid));
            ((ChatGroupDetailMemberViewHolder) holder).mUserNameTextView.setText(user.username);
            // The listener captures the user bound now, so a recycled holder gets a fresh listener
            // pointing at its new user, passed on as "login_id" and "name".
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ColleagueDetailActivity.class);
                    intent.putExtra("login_id", user.userid);
                    intent.putExtra("name", user.username);
                    mContext.startActivity(intent);

                }
            });
        }else if (((String) joinedUser.get(position)).equals("ActionJoin")){
            ((ChatGroupDetailMemberMoreViewHolder) holder).actionIcon.setImageResource(R.drawable.ic_plus);
            ((ChatGroupDetailMemberMoreViewHolder) holder).actionText.setText("添加成员");
            // The add tile, labelled "add member", reports true so the listener knows to add
            // rather than remove.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    memberChangeListener.onMemberChange(true);
                }
            });
        }else {
            ((ChatGroupDetailMemberMoreViewHolder) holder).actionIcon.setImageResource(R.drawable.ic_jian);
            ((ChatGroupDetailMemberMoreViewHolder) holder).actionText.setText("删除成员");
            // Any String other than "ActionJoin" becomes the remove tile, labelled "delete
            // member", which reports false.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    memberChangeListener.onMemberChange(false);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero when empty, otherwise one row per entry, markers included.
        return joinedUser.isEmpty()?0:joinedUser.size();
    }

    /**
     * Its fields are private but reachable from the outer adapter because these holders are inner
     * classes.
     */
    public class ChatGroupDetailMemberViewHolder extends BaseHolder{
         public ChatGroupDetailMemberViewHolder(View itemView) {
            super(itemView);
            mUserAvatarImageView = itemView.findViewById(R.id.item_chat_group_detail_member_iv);
            mUserNameTextView = itemView.findViewById(R.id.item_chat_group_detail_member_tv);
        }
        private FbImageView mUserAvatarImageView;
        private TextView mUserNameTextView;
    }

    public class ChatGroupDetailMemberMoreViewHolder extends BaseHolder{
        public ChatGroupDetailMemberMoreViewHolder(View itemView) {
            super(itemView);
            actionIcon = itemView.findViewById(R.id.group_action_ic);
            actionText = itemView.findViewById(R.id.group_action_text);
        }
        private ImageView actionIcon;
        private TextView actionText;
    }

    /**
     * isJoin is true from the add tile and false from the remove tile.
     */
    public interface MemberChangeListener{
        void onMemberChange(boolean isJoin);
    }

}
