/*
 * Keeps a RecyclerView strip of chosen members, showing avatar and name for each, drawn from a
 * selection list shared by reference with the caller. The adapter's own list stays empty until
 * notifySelector runs. That call rebuilds the list from the current selection, leaves out members
 * whose IDs are in the joined list, and then refreshes the view. Callers therefore call
 * notifySelector after each change to the selection, and getList returns that filtered list
 * itself.
 */
package com.android.ayplatform.activity.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.models.AtMemberBean;
import com.galveza.view.ScaleImageView.FbImageView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupSearchUserSelectorAdapter extends BaseRecyclerAdapter<CreateGroupSearchUserSelectorAdapter.MemberSelectorHolder> {

    private Context context;
    private List<AtMemberBean.MemberBean> selectUsers;
    private ArrayList<String> joinedUser;
    private List<AtMemberBean.MemberBean> list;

    public List<AtMemberBean.MemberBean> getList() {
        return list;
    }

    public CreateGroupSearchUserSelectorAdapter(Context context, List<AtMemberBean.MemberBean> selectUsers, ArrayList<String> joinedUser) {
        this.context = context;
        this.selectUsers = selectUsers;
        this.joinedUser = joinedUser;
        this.list = new ArrayList<>();
    }

    /**
     * Example: with selected IDs a, b and c, and joined IDs containing b, the list becomes a, c
     * and the item count is two.
     */
    public void notifySelector() {
        list.clear();
        for (AtMemberBean.MemberBean c : selectUsers) {
                if (!joinedUser.contains(c.getUserId())) {
                    list.add(c);
                }
        }
        notifyDataSetChanged();
    }

    @Override
    public MemberSelectorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated with a null parent, so the layout parameters on the item layout's
        // root are not applied against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_member_selector, null);
        return new MemberSelectorHolder(view);
    }

    @Override
    public void onBindViewHolder(final MemberSelectorHolder holder, int position) {
        // Positions index the filtered list, not the caller's selection list, so the two can
        // differ in order and length.
        super.onBindViewHolder(holder, position);
        holder.userAvatar.setImageURI(list.get(position).getAvatar());
        holder.userName.setText(list.get(position).getRealName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MemberSelectorHolder extends BaseHolder {

        FbImageView userAvatar;

        TextView userName;

        public MemberSelectorHolder(View view) {
            super(view);
            userAvatar = (FbImageView) view.findViewById(R.id.item_user_avatar);
            userName = (TextView) view.findViewById((R.id.item_user_name));
        }
    }
}
