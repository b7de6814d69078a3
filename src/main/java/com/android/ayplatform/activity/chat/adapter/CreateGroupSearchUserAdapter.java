/*
 * Renders one ListView row per member search result, with name, avatar and a selection marker. The
 * marker state comes from two collections the caller owns: the selected members and the IDs of
 * members already joined. The adapter keeps references to these collections rather than copies, so
 * changes the caller makes to them appear on the next refresh. For each row, getView rebuilds the
 * set of selected user IDs and then picks one of three marker states: hidden for joined members,
 * checked for selected members, and unchecked for all others.
 */
package com.android.ayplatform.activity.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.models.AtMemberBean;
import com.galveza.view.ScaleImageView.FbImageView;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupSearchUserAdapter extends BaseAdapter {
    private Context context;
    private List<AtMemberBean.MemberBean> datas;
    private List<AtMemberBean.MemberBean> selectUsers;
    private ArrayList<String> joinedUser;

    public CreateGroupSearchUserAdapter(Context context, List<AtMemberBean.MemberBean> datas, List<AtMemberBean.MemberBean> selectUsers, ArrayList<String> joinedUser) {
        this.context = context;
        this.datas = datas;
        this.selectUsers = selectUsers;
        this.joinedUser = joinedUser;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public Object getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled through the tag holder, so each inflated view looks up its children only
     * once. The job area is hidden when the row is created and this adapter never shows it again.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = View.inflate(context, R.layout.item_ayprivate_alluser, null);
            hold.photoView = (FbImageView) convertView.findViewById(R.id.item_ayprivate_alluser_photo);
            hold.selectView = (ImageView) convertView.findViewById(R.id.item_ayprivate_alluser_select);
            hold.selectView.setVisibility(View.VISIBLE);
            hold.nameView = (TextView) convertView.findViewById(R.id.item_ayprivate_alluser_name);
            hold.jobLayout = (LinearLayout) convertView.findViewById(R.id.item_ayprivate_alluser_job);
            hold.jobLayout.setVisibility(View.GONE);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        AtMemberBean.MemberBean data = datas.get(position);
        hold.nameView.setText(data.getRealName());
        hold.photoView.setImageURI(data.getAvatar());

        // Selection is matched by user ID, not by object, so a selected entry that is a different
        // instance with the same ID still counts. This ID list is rebuilt on every bind, which
        // costs time in proportion to the size of the selection.
        List<String> userIds = new ArrayList<>();
        for (AtMemberBean.MemberBean ORGUser : selectUsers) {
            userIds.add(ORGUser.getUserId());
        }
        // Every branch sets visibility explicitly because a recycled row can still carry the
        // previous row's marker state. Joined members get INVISIBLE rather than GONE, which keeps
        // the marker's layout space.
        if (userIds.contains(data.getUserId())) {//选中
            //已加入的成员隐藏选择框
            if (joinedUser.contains(data.getUserId())) {
                hold.selectView.setVisibility(View.INVISIBLE);
            } else {
                hold.selectView.setImageResource(R.drawable.select_yes);
                hold.selectView.setVisibility(View.VISIBLE);
            }
        } else {
            if (joinedUser.contains(data.getUserId())) {
                hold.selectView.setVisibility(View.INVISIBLE);
            } else {
            hold.selectView.setImageResource(R.drawable.select_default);
                hold.selectView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    class ViewHold {
        FbImageView photoView;
        ImageView selectView;
        TextView nameView;
        LinearLayout jobLayout;
    }

}
