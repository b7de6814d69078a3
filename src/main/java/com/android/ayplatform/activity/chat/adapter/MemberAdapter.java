/*
 * Shows a paged RecyclerView of members, each a contact row with avatar and name, plus an optional
 * trailing "load more" footer. setData replaces the backing list and setMoreData appends a page.
 * setHasMore decides whether the footer slot exists, and both the item count and the view type
 * read that flag. Tapping a name sends the bound member to the item listener. Tapping the footer
 * asks the load-more listener for more, using the stored title index.
 */
package com.android.ayplatform.activity.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.IItemClickListener;
import com.android.ayplatform.activity.chat.ILoadMoreListener;
import com.android.ayplatform.activity.chat.models.AtMemberBean;
import com.galveza.view.ScaleImageView.FbImageView;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns these two values and onCreateViewHolder switches on them to pick the
     * layout.
     */
    public static final int TYPE_FOOTER = 0;
    public static final int TYPE_NORMAL = 1;

    private LayoutInflater mLayoutInflater;
    /**
     * setData and setMoreData copy elements into this list, so later changes to the caller's list
     * do not affect what the adapter shows.
     */
    private List<AtMemberBean.MemberBean> mMemAtomicBooleanList = new ArrayList<>();
    private Context mContext;

    private boolean mHasMore;
    private ILoadMoreListener mILoadMoreListener;
    private IItemClickListener mIItemClickListener;

    /**
     * Passed back as the first argument of loadMore when the footer is clicked; it is 0 until set.
     */
    private int mMemberTitleIndex;

    public MemberAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setMemberTitleIndex(int i) {
        mMemberTitleIndex = i;
    }

    public void setOnLoadMoreListener(ILoadMoreListener iLoadMoreListener) {
        mILoadMoreListener = iLoadMoreListener;
    }

    public void setOnItemClickListener(IItemClickListener itemClickListener) {
        mIItemClickListener = itemClickListener;
    }

    /**
     * Clears and refills the existing list instead of replacing the reference, keeping the list
     * owned by the adapter.
     */
    public void setData(List<AtMemberBean.MemberBean> list) {
        if (!mMemAtomicBooleanList.isEmpty()) {
            mMemAtomicBooleanList.clear();
        }
        mMemAtomicBooleanList.addAll(list);
        notifyDataSetChanged();
    }

    public void setMoreData(List<AtMemberBean.MemberBean> list) {
        mMemAtomicBooleanList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With no more data, every position is a normal row. With more data, the last position,
        // one past the final member, is the footer. Example: 3 members with mHasMore true give a
        // count of 4, and position 3 is the footer.
        if (!mHasMore) {//没有更多
            return TYPE_NORMAL;
        }
        return (position == getItemCount() - 1) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // TYPE_NORMAL has no break, but it falls only into default, which just breaks, so the
        // result is the same.
        switch (viewType) {
            case TYPE_FOOTER:
                View footerView = mLayoutInflater.inflate(R.layout.item_load_more_layout, parent, false);
                viewHolder = new MemberFooterViewHoder(footerView);
                break;
            case TYPE_NORMAL:
                View normalView = mLayoutInflater.inflate(R.layout.item_contact, parent, false);
                viewHolder = new MemberViewHolder(normalView);
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MemberViewHolder) {
            // Footer holders skip this branch, so position indexes the member list only for rows
            // below its size. A new listener captures the current member on each bind, so a
            // recycled row reports the member it now shows.
            final AtMemberBean.MemberBean atMemberBean = mMemAtomicBooleanList.get(position);
            ((MemberViewHolder) holder).mNameTextView.setText(atMemberBean.getMemberName());
            ((MemberViewHolder) holder).mNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIItemClickListener != null) {
                        mIItemClickListener.onClick(atMemberBean);
                    }
                }
            });
            ((MemberViewHolder) holder).mAvatarImageView.setImageUriWithHttp(atMemberBean.getAvatar());
        } else {
            ((RelativeLayout) ((MemberFooterViewHoder)holder).mLoadMoreTextView.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer listener is attached to the parent of the footer text, cast to
                    // RelativeLayout, so the footer area around the text responds to taps.
                    // loadMore receives the title index and -1.
                    if (mILoadMoreListener != null) {
                        mILoadMoreListener.loadMore(mMemberTitleIndex, -1);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        // An empty list yields zero items even when more data is flagged, so no footer appears
        // before the first page. Example: an empty list with mHasMore true gives 0; 5 members give
        // 6.
        if (mHasMore) {//有更多的数据就多出一个条目
            itemCount = mMemAtomicBooleanList.isEmpty() ? 0 : (mMemAtomicBooleanList.size() + 1);
        } else {
            itemCount = mMemAtomicBooleanList.isEmpty() ? 0 : mMemAtomicBooleanList.size();
        }
        return itemCount;
    }

    /**
     * Neither getItemCount nor getItemViewType caches anything, so a new flag takes effect only on
     * the next notifyDataSetChanged, such as the one setData or setMoreData triggers.
     */
    public void setHasMore(boolean b) {
        mHasMore = b;
    }

    public static class MemberViewHolder extends RecyclerView.ViewHolder {

        private FbImageView mAvatarImageView;
        private TextView mNameTextView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            mAvatarImageView = (FbImageView) itemView.findViewById(R.id.img_avatar);
            mNameTextView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public static class MemberFooterViewHoder extends RecyclerView.ViewHolder {

        private TextView mLoadMoreTextView;

        public MemberFooterViewHoder(View itemView) {
            super(itemView);
            mLoadMoreTextView = (TextView) itemView.findViewById(R.id.load_more_tv);
        }
    }
}
