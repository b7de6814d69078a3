/*
 * Renders ListView rows of organization users with name, an avatar loaded from a URL built from
 * the user ID, an optional job label and a selection marker. The selection list and joined IDs are
 * held by reference from the caller. The action type, fixed at construction, chooses between two
 * marker rules. In remove mode every row shows a checked or unchecked marker. In other modes the
 * marker is hidden for members who are both selected and joined. Selection is tested with
 * List.contains on ORGUser objects, so it depends on how ORGUser defines equality.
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
import com.android.ayplatform.activity.chat.MemberListActivity;
import com.android.ayplatform.entiy.ORGUser;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.galveza.view.ScaleImageView.FbImageView;

import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter extends BaseAdapter {
    private Context context;
    private List<ORGUser> datas;
    private List<ORGUser> selectUsers;
    private ArrayList<String> joinedUser;
    private int actionType = 0;

    public MemberListAdapter(Context context, List<ORGUser> datas, List<ORGUser> selectUsers, ArrayList<String> joinedUser, int actionType) {
        this.context = context;
        this.datas = datas;
        this.selectUsers = selectUsers;
        this.joinedUser = joinedUser;
        this.actionType = actionType;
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
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        // The avatar URL is derived from the user ID instead of being read from the user object.
        ORGUser data = datas.get(position);
        hold.nameView.setText(data.getUserName());
        //获取用户头像的URL
        String uri = LoadAvatarUtils.getLoadAvatarUrl(data.getUserId());
        hold.photoView.setImageURI(uri);

        // A recycled row may still hold a job label from an earlier user, so the container is
        // emptied before a new TextView is added. Without this, labels would pile up across binds.
        hold.jobLayout.removeAllViews();
        if (!data.getMainJobName().isEmpty()) {
            hold.jobLayout.setVisibility(View.VISIBLE);
            TextView tv = new TextView(context);
            tv.setText(data.getMainJobName());

            // setPadding takes pixels and setTextSize with one argument takes sp, so the label
            // gets 2 px of side padding and 11 sp text on a single line.
            tv.setTextColor(context.getResources().getColor(R.color.dark_bg));
            tv.setPadding(2, 0, 2, 0);
            tv.setTextSize(11);
            tv.setSingleLine(true);

            hold.jobLayout.addView(tv);
        }else {
            hold.jobLayout.setVisibility(View.GONE);
        }

        // Example outside remove mode: a user who is selected and joined gets a hidden marker,
        // selected only gets a checked one, and a user who is not selected gets an unchecked one
        // even if joined.
        if (actionType != MemberListActivity.ACTION_REMOVE) {
            if (selectUsers.contains(data)) {
                if (joinedUser.contains(data.getUserId())) {

                hold.selectView.setVisibility(View.INVISIBLE);
                }else{

                    hold.selectView.setImageResource(R.drawable.select_yes);
                    hold.selectView.setVisibility(View.VISIBLE);
                }
            } else {
                hold.selectView.setImageResource(R.drawable.select_default);
                hold.selectView.setVisibility(View.VISIBLE);
            }
        } else {
            // In remove mode visibility is never changed after the row is created, so joined
            // members keep a visible marker here.
            if (selectUsers.contains(data)) {
                hold.selectView.setImageResource(R.drawable.select_yes);
            } else {
                hold.selectView.setImageResource(R.drawable.select_default);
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
