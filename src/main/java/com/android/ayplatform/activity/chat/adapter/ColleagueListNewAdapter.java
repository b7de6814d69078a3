/*
 * Builds the colleague list screen from AtMemberBean rows: a header with search and two shortcut
 * tiles, group headings, and blocks of members. Row kind comes from each bean's view type, and an
 * empty list still yields a single header row, so the shortcuts stay visible before data arrives.
 * Header taps go to OnHeaderViewClickListener with a code 0, 1 or 2 naming the control. Member
 * blocks are drawn by a nested MemberAdapter whose item clicks and load-more requests are relayed
 * to this adapter's listeners, load-more carrying the outer row index.
 */
package com.android.ayplatform.activity.chat.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.IItemClickListener;
import com.android.ayplatform.activity.chat.ILoadMoreListener;
import com.android.ayplatform.activity.chat.models.AtMemberBean;
import com.android.ayplatform.view.AYItemPhotoView;
import com.android.ayplatform.view.SearchSuperView;

import java.util.ArrayList;
import java.util.List;

public class ColleagueListNewAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{
    private Context mContext;
    /**
     * Created in the constructor and refilled in place by setData; rows are indexed directly by
     * adapter position.
     */
    List<AtMemberBean> mColleagueBeanList;
    private ILoadMoreListener mILoadMoreListener;
    private IItemClickListener mIItemClickListener;
    private OnHeaderViewClickListener mOnHeaderViewClickListener;

    public ColleagueListNewAdapter(Context context) {
        mContext = context;
        mColleagueBeanList = new ArrayList<>();
    }

    public void setOnHeaderViewClickListener(OnHeaderViewClickListener onHeaderViewClickListener) {
        mOnHeaderViewClickListener = onHeaderViewClickListener;
    }

    public void setOnLoadMoreListener(ILoadMoreListener loadMoreListener) {
        mILoadMoreListener = loadMoreListener;
    }

    public void setOnItemClickListener(IItemClickListener itemClickListener) {
        mIItemClickListener = itemClickListener;
    }

    public void setData(List<AtMemberBean> list) {
        if (!mColleagueBeanList.isEmpty()) {
            mColleagueBeanList.clear();
        }
        // Adds the given rows to the owned list, so adding to or removing from the caller's list
        // later does not change what is shown until setData runs again.
        mColleagueBeanList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A getViewType of 0 gives the header, 1 a group heading and anything else a member block.
     */
    @Override
    public int getItemViewType(int position) {
        // With no rows, position 0 is the lone header counted by getItemCount, so it is answered
        // without reading the list, where get would throw.
        if (!mColleagueBeanList.isEmpty()) {
            if (mColleagueBeanList.get(position).getViewType() == 0) {
                return 0;
            } else if (mColleagueBeanList.get(position).getViewType() == 1) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Layouts follow the type from getItemViewType: 0 header, 1 heading, anything else a
        // member block, so every type gets a holder.
        if (viewType == 0) {
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_colleague_list_head, parent, false);
            viewHolder = new HeaderViewHolder(headerView);
        } else if (viewType == 1) {
            View titleView = LayoutInflater.from(mContext).inflate(R.layout.item_index_contact, parent, false);
            viewHolder = new GroupTitleViewHolder(titleView);
        } else {
            View memberView = LayoutInflater.from(mContext).inflate(R.layout.item_at_member_layout, parent, false);
            viewHolder = new ChildMembersViewHolder(memberView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header binds no row data, so it also works for the lone row shown on an empty list;
        // each control reports its own code, 0 search, 1 organisation tile, 2 groups tile.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHeaderViewClickListener != null) {
                        mOnHeaderViewClickListener.onClick(((HeaderViewHolder) holder).searchView, 0);
                    }
                }
            });
            ((HeaderViewHolder) holder).chatOrgManagerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHeaderViewClickListener != null) {
                        mOnHeaderViewClickListener.onClick(((HeaderViewHolder) holder).chatOrgManagerView, 1);
                    }
                }
            });
            ((HeaderViewHolder) holder).groupManagerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHeaderViewClickListener != null) {
                        mOnHeaderViewClickListener.onClick(((HeaderViewHolder) holder).groupManagerView, 2);
                    }
                }
            });
        } else if (holder instanceof GroupTitleViewHolder) {
            AtMemberBean memberBean = mColleagueBeanList.get(position);
            ((GroupTitleViewHolder) holder).mTitleTextView.setText(memberBean.getGroupName());
        } else if (holder instanceof ChildMembersViewHolder) {
            // Built fresh on every bind, so the nested list always reflects the row's current
            // members, title index and hasMore flag.
            AtMemberBean memberBean = mColleagueBeanList.get(position);
            MemberAdapter adapter = new MemberAdapter(mContext);
            adapter.setMemberTitleIndex(memberBean.getMemberTitleIndex());
            adapter.setHasMore(memberBean.isHasMore());
            adapter.setData(memberBean.getMembers());
            ((ChildMembersViewHolder) holder).mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            ((ChildMembersViewHolder) holder).mRecyclerView.setAdapter(adapter);
            // Member clicks pass through unchanged and are dropped while no listener is set.
            adapter.setOnItemClickListener(new IItemClickListener() {
                @Override
                public void onClick(AtMemberBean.MemberBean item) {
                    if (mIItemClickListener != null) {
                        mIItemClickListener.onClick(item);
                    }
                }
            });
            // The nested item count is replaced by this row's position, so the listener gets the
            // group position and the outer row index.
            adapter.setOnLoadMoreListener(new ILoadMoreListener() {
                @Override
                public void loadMore(int groupPosition, int itemCount) {
                    if (mILoadMoreListener != null) {
                        mILoadMoreListener.loadMore(groupPosition, position);
                    }
                }

                @Override
                public void loadMore(int position) {

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so the header row still appears; otherwise one row per bean,
        // with a header only where a bean of type 0 sits.
        return mColleagueBeanList.isEmpty() ? 1 : mColleagueBeanList.size();
    }

    public static class EmptyMembersViewHolder extends RecyclerView.ViewHolder {
        public EmptyMembersViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Header controls are styled once per holder here rather than at bind, since their look does
     * not depend on row data.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private SearchSuperView searchView;
        private AYItemPhotoView chatOrgManagerView;
        private AYItemPhotoView groupManagerView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            chatOrgManagerView = itemView.findViewById(R.id.chat_org_manager);
            groupManagerView = itemView.findViewById(R.id.chat_group_manager);
            searchView = itemView.findViewById(R.id.search);

            // The search view is made non-editable and its inner parts non-clickable, so it serves
            // as a tap target whose click is wired at bind time.
            searchView.linear.setBackground(searchView.getContext().getResources().getDrawable(R.drawable.new_search_bg));
            searchView.editText.setClickable(false);
            searchView.editText.setEnabled(false);
            searchView.linear.setClickable(false);

            // The organisation tile, labelled "organisation structure", shows only its leading
            // image, and its bottom line is hidden, unlike the groups tile below.
            chatOrgManagerView.setLabelText("组织架构");
            chatOrgManagerView.getPostPhotoView().setVisibility(View.GONE);
            chatOrgManagerView.getPrePhotoView().setImageResource(R.drawable.pic_org);
            chatOrgManagerView.getButtomLine().setVisibility(View.GONE);
            chatOrgManagerView.getNextView().setVisibility(View.GONE);


            // The groups tile, labelled "my groups", keeps its bottom line visible, its only
            // visual difference from the tile above apart from label and image.
            groupManagerView.setLabelText("我的群组");
            groupManagerView.getPostPhotoView().setVisibility(View.GONE);
            groupManagerView.getPrePhotoView().setImageResource(R.drawable.address);
            groupManagerView.getButtomLine().setVisibility(View.VISIBLE);
            groupManagerView.getNextView().setVisibility(View.GONE);

        }
    }

    public static class GroupTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitleTextView;

        public GroupTitleViewHolder(View itemView) {
            super(itemView);
            mTitleTextView = itemView.findViewById(R.id.tv_index);
        }
    }

    /**
     * The nested list is found by id rcv and marked fixed-size; its adapter and layout manager
     * come at bind time.
     */
    public static class ChildMembersViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView mRecyclerView;

        public ChildMembersViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = itemView.findViewById(R.id.rcv);
            mRecyclerView.setHasFixedSize(true);
        }
    }

    /**
     * type is 0 for search, 1 for the organisation tile and 2 for the groups tile.
     */
    public interface OnHeaderViewClickListener {
        void onClick(View view, int type);
    }
}
