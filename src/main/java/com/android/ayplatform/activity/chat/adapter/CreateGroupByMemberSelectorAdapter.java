/*
 * Shows the members already picked for a new group as avatar tiles, each with a delete button. The
 * adapter keeps the list it is given, and getList returns that same object, so callers add or
 * remove members there and then notify. Tapping a delete button only reports the member through
 * OnMemberDelListener, and removing it is left to the listener.
 */
package com.android.ayplatform.activity.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.models.AtMemberBean;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.galveza.view.ScaleImageView.FbImageView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

/**
 *
 * 说明：已选成员显示适配器
 *
 */
public class CreateGroupByMemberSelectorAdapter  extends BaseRecyclerAdapter<CreateGroupByMemberSelectorAdapter.MemberSelectorHolder> {

    private List<AtMemberBean.MemberBean> list;
    private Context context;
    private OnMemberDelListener mOnMemberDelListener;

    /**
     * Returns the live list, so edits made through it change what this adapter shows.
     */
    public List<AtMemberBean.MemberBean> getList(){
        return list;
    }

    public CreateGroupByMemberSelectorAdapter(Context context, List<AtMemberBean.MemberBean> selectUsers) {
        this.context = context;
        this.list = selectUsers;
    }

    public void setOnMemberDelListener(CreateGroupByMemberSelectorAdapter.OnMemberDelListener onMemberDelListener) {
        this.mOnMemberDelListener = onMemberDelListener;
    }

    @Override
    public MemberSelectorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout parameters are dropped and the
        // layout manager's defaults apply.
        View convertView= LayoutInflater.from(context).inflate(R.layout.item_member_selector,null);
        return new MemberSelectorHolder(convertView);
    }

    @Override
    public void onBindViewHolder(MemberSelectorHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final AtMemberBean.MemberBean memberBean = list.get(position);
        // The avatar URL is derived from the user id rather than from the bean's own avatar field.
        String uri= LoadAvatarUtils.getLoadAvatarUrl(memberBean.getUserId());
        holder.userAvatar.setImageURI(uri);
        holder.userName.setText(memberBean.getMemberName());
        holder.userDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so a listener set after binding still
                // receives taps.
                if(null!=mOnMemberDelListener){
                    mOnMemberDelListener.onDel(memberBean);
                }
            }
        });

    }



    @Override
    public int getItemCount() {
        return list.size();
    }



    class MemberSelectorHolder extends BaseHolder{

        private FbImageView userAvatar;
        private ImageView userDel;
        private TextView userName;

        public MemberSelectorHolder(View view) {
            super(view);

            userAvatar=(FbImageView)view.findViewById(R.id.item_user_avatar);
            userDel=(ImageView)view.findViewById(R.id.item_user_avatar_del);
            userName=(TextView)view.findViewById(R.id.item_user_name);


        }
    }

    public interface OnMemberDelListener{
        void onDel(AtMemberBean.MemberBean memberBean);
    }
}
