/*
 * Feeds a RecyclerView used to pick a member to mention: each AtMemberBean row becomes a search
 * entry, a group heading or a block of members. Callers hand in rows with setData, which copies
 * them into the adapter's own list, and later extend one row's members with setMoreData. A member
 * block is drawn by a nested MemberAdapter. Its item clicks and load-more requests are relayed to
 * the listeners set on this adapter, with the outer row index attached to load-more so the caller
 * can pass it back to setMoreData.
 */
package com.android.ayplatform.activity.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.IItemClickListener;
import com.android.ayplatform.activity.chat.ILoadMoreListener;
import com.android.ayplatform.activity.chat.SearchAtMemberActivity;
import com.android.ayplatform.activity.chat.models.AtMemberBean;

import java.util.ArrayList;
import java.util.List;

public class AtMemberAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Owned list, built once and refilled in place by setData; rows are indexed directly by
     * adapter position.
     */
    private List<AtMemberBean> mMemberBeanList= new ArrayList<>();
    /**
     * Row kinds returned by getItemViewType, matched against the value of
     * AtMemberBean.getViewType().
     */
    public static final int VIEW_TYPE_SEARCH = 0;
    public static final int VIEW_TYPE_GROUP_TITLE = 1;
    public static final int VIEW_TYPE_COMMON = 2;
    private ILoadMoreListener mILoadMoreListener;
    private IItemClickListener mIItemClickListener;
    /**
     * Read when the search row is tapped, not when it is bound, so a later setGroupId still
     * reaches the search screen.
     */
    private String mGroupId;

    public AtMemberAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setGroupId(String groupId){
        mGroupId = groupId;
    }
    public void setOnLoadMoreListener(ILoadMoreListener loadMoreListener){
        mILoadMoreListener = loadMoreListener;
    }

    public void setOnItemClickListener(IItemClickListener itemClickListener){
        mIItemClickListener = itemClickListener;
    }

    public void setData (List<AtMemberBean> memberBeanList){
        // Clears before copying, so the list holds exactly the given rows in their order.
        if (!mMemberBeanList.isEmpty()){
            mMemberBeanList.clear();
        }

        mMemberBeanList.addAll(memberBeanList);
        notifyDataSetChanged();
    }

    public void setMoreData(int position,List<AtMemberBean.MemberBean> memberBeanList){
        // Appends to the member list of the row at position and redraws every row. The position is
        // the outer row index, as forwarded by the nested load-more relay, and must be in range or
        // get throws.
        mMemberBeanList.get(position).getMembers().addAll(memberBeanList);
        notifyDataSetChanged();
    }


    /**
     * Maps the row's own view type to one of the three constants; any unknown value is shown as a
     * member block.
     */
    @Override
    public int getItemViewType(int position) {
        int type = VIEW_TYPE_SEARCH;
        switch (mMemberBeanList.get(position).getViewType()){
            case VIEW_TYPE_SEARCH:
                type = VIEW_TYPE_SEARCH;
                break;
            case VIEW_TYPE_GROUP_TITLE:
                type = VIEW_TYPE_GROUP_TITLE;
                break;
            case VIEW_TYPE_COMMON:
                type = VIEW_TYPE_COMMON;
                break;
            default:
                type = VIEW_TYPE_COMMON;
                break;
        }
        return type;
    }

    /**
     * 创建多类型 Item 布局
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Since getItemViewType only yields the three constants, the default branch that leaves
        // the holder null is not reached.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){
            case VIEW_TYPE_SEARCH:
                View searchView = mLayoutInflater.inflate(R.layout.item_at_search_layout,parent,false);
                viewHolder = new AtMemberSearchViewHolder(searchView);
                break;
            case VIEW_TYPE_GROUP_TITLE:
                View titleView = mLayoutInflater.inflate(R.layout.item_index_contact,parent,false);
                viewHolder = new AtMemberGroupTitleViewHolder(titleView);
                break;
            case VIEW_TYPE_COMMON:
                View commonView = mLayoutInflater.inflate(R.layout.item_at_member_layout,parent,false);
                viewHolder = new AtMemberCommonViewHolder(commonView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    /**
     * 根据类型绑定 Item 数据
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,  int position) {
        // The search row carries no data; binding only wires its tap to open
        // SearchAtMemberActivity with the current group id as "group_id".
        if (holder instanceof AtMemberSearchViewHolder){
                ((AtMemberSearchViewHolder)holder).mSearchLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, SearchAtMemberActivity.class);
                        intent.putExtra("group_id",mGroupId);
                        mContext.startActivity(intent);
                    }
                });
        }else if (holder instanceof AtMemberGroupTitleViewHolder){
            AtMemberBean memberBean = mMemberBeanList.get(position);
            ((AtMemberGroupTitleViewHolder)holder).mTitleTextView.setText(memberBean.getGroupName());
        }else {
            // A fresh MemberAdapter is built on every bind, so after setMoreData and
            // notifyDataSetChanged the nested list is rebuilt from the row's current members,
            // title index and hasMore flag.
            AtMemberBean memberBean = mMemberBeanList.get(position);
            MemberAdapter adapter = new MemberAdapter(mContext);
            adapter.setMemberTitleIndex(memberBean.getMemberTitleIndex());
            adapter.setHasMore(memberBean.isHasMore());
            adapter.setData(memberBean.getMembers());
            ((AtMemberCommonViewHolder)holder).mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            ((AtMemberCommonViewHolder)holder).mRecyclerView.setAdapter(adapter);
            // Item clicks from the nested list are passed on unchanged, and dropped while no
            // listener is set.
            adapter.setOnItemClickListener(new IItemClickListener() {
                @Override
                public void onClick(AtMemberBean.MemberBean item) {
                    if (mIItemClickListener!=null){
                        mIItemClickListener.onClick(item);
                    }
                }
            });
            // The nested adapter's item count is replaced by this row's position, so the caller
            // gets the group position plus the outer index that setMoreData expects.
            adapter.setOnLoadMoreListener(new ILoadMoreListener() {
                @Override
                public void loadMore(int groupPosition,int itemCount) {
                    if (mILoadMoreListener!=null){
                        mILoadMoreListener.loadMore(groupPosition,position);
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
        // Zero rows when empty, otherwise one row per bean.
        return mMemberBeanList.isEmpty()?0:mMemberBeanList.size();
    }

    public static class AtMemberSearchViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout mSearchLayout;
        public AtMemberSearchViewHolder(View itemView) {
            super(itemView);
            mSearchLayout = itemView.findViewById(R.id.search_layout);
        }
    }

    public static class AtMemberGroupTitleViewHolder extends RecyclerView.ViewHolder{
        private TextView mTitleTextView;
        public AtMemberGroupTitleViewHolder(View itemView) {
            super(itemView);
            mTitleTextView = itemView.findViewById(R.id.tv_index);
        }
    }

    /**
     * The member block is a nested RecyclerView found by id rcv; its layout manager and adapter
     * are set at bind time.
     */
    public static class AtMemberCommonViewHolder extends RecyclerView.ViewHolder{
        private RecyclerView mRecyclerView;
        public AtMemberCommonViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = itemView.findViewById(R.id.rcv);
        }
    }
}
