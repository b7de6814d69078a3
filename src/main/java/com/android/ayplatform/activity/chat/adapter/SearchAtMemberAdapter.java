/*
 * Shows member search results as clickable contact rows with real name and avatar, and reports a
 * tapped member to an item listener. setData replaces the adapter's own list and setMoreData
 * appends to it, and both refresh the whole view. Elements are copied into the internal list, so
 * the caller's list can change afterwards without affecting what is shown. It uses the same
 * contact row layout as MemberAdapter but shows the real name instead of the member name, and it
 * keeps no paging or footer state.
 */
package com.android.ayplatform.activity.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.IItemClickListener;
import com.android.ayplatform.activity.chat.models.AtMemberBean;
import com.galveza.view.ScaleImageView.FbImageView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchAtMemberAdapter extends BaseRecyclerAdapter<BaseHolder> {

    private Context mContext;
    private List<AtMemberBean.MemberBean> mMemberBeanList = new ArrayList<>();
    private IItemClickListener mItemClickListener;

    public SearchAtMemberAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(IItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_contact, parent, false);
        return new SearchAtMemberViewHolder(view);
    }

    /**
     * Clears and refills the owned list rather than keeping the caller's reference.
     */
    public void setData(List<AtMemberBean.MemberBean> list) {
        if (!mMemberBeanList.isEmpty()) {
            mMemberBeanList.clear();
        }
        mMemberBeanList.addAll(list);
        notifyDataSetChanged();
    }

    public void setMoreData(List<AtMemberBean.MemberBean> list) {
        mMemberBeanList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // A new listener captures the bound member on each bind, so a recycled row reports
        // whichever member it currently shows.
        final AtMemberBean.MemberBean memberBean = mMemberBeanList.get(position);
        ((SearchAtMemberViewHolder)holder).mNameTextView.setText(memberBean.getRealName());
        ((SearchAtMemberViewHolder)holder).mAvatarImageView.setImageUriWithHttp(memberBean.getAvatar());

        ((RelativeLayout)((SearchAtMemberViewHolder)holder).mNameTextView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener sits on the name view's parent, cast to RelativeLayout, so taps
                // around the name count too. With no listener set, taps do nothing.
                if (mItemClickListener != null) {
                    mItemClickListener.onClick(memberBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The empty check returns 0, the same value size would give.
        return mMemberBeanList.isEmpty() ? 0 : mMemberBeanList.size();
    }

    public static class SearchAtMemberViewHolder extends BaseHolder {

        private FbImageView mAvatarImageView;
        private TextView mNameTextView;

        public SearchAtMemberViewHolder(View itemView) {
            super(itemView);
            mAvatarImageView = (FbImageView) itemView.findViewById(R.id.img_avatar);
            mNameTextView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
