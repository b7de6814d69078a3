/*
 * Shows the avatars of selected organization users in a RecyclerView strip built from the caller's
 * selection list, held by reference. notifySelector must be called to fill or refresh the
 * adapter's own list. In remove mode it copies every selected user; otherwise it leaves out users
 * whose IDs are in the joined list. Each item shows only an avatar, fetched from a URL derived
 * from the user ID.
 */
package com.android.ayplatform.activity.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.MemberListActivity;
import com.android.ayplatform.entiy.ORGUser;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.galveza.view.ScaleImageView.FbImageView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MemberSelectorAdapter extends BaseRecyclerAdapter<MemberSelectorAdapter.MemberSelectorHolder> {

    private Context context;
    private List<ORGUser> selectUsers;
    private ArrayList<String> joinedUser;
    private List<ORGUser> list;
    private int actionType=0;

    public List<ORGUser> getList() {
        return list;
    }

    public MemberSelectorAdapter(Context context, List<ORGUser> selectUsers, ArrayList<String> joinedUser, int actionType) {
        this.context = context;
        this.selectUsers = selectUsers;
        this.joinedUser = joinedUser;
        this.actionType = actionType;
        this.list = new ArrayList<>();
    }

    /**
     * Example: outside remove mode, with a and b selected and b joined, the list is a. In remove
     * mode it is a, b.
     */
    public void notifySelector() {
        list.clear();
        for (ORGUser c : selectUsers) {
            if (actionType != MemberListActivity.ACTION_REMOVE) {
                if (!joinedUser.contains(c.getUserId())) {
                    list.add(c);
                }
            } else {
                list.add(c);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public MemberSelectorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated with a null parent, so the root's layout parameters from the item
        // layout are not applied inside the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_member_selector, null);
        return new MemberSelectorHolder(view);
    }

    @Override
    public void onBindViewHolder(final MemberSelectorHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Positions index the filtered list. The avatar URL is built from the user ID rather than
        // stored on the user.
        String url = LoadAvatarUtils.getLoadAvatarUrl(list.get(position).getUserId());
        holder.userAvatar.setImageURI(url);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MemberSelectorHolder extends BaseHolder {

        FbImageView userAvatar;


        public MemberSelectorHolder(View view) {
            super(view);
            userAvatar = (FbImageView) view.findViewById(R.id.item_user_avatar);
        }
    }
}
