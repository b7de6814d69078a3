/*
 * Drives the outer list of the create-group member picker: a search header row, letter group
 * titles, and a row per group that holds its own nested RecyclerView of members. Each row's kind
 * comes from its AtMemberBean's view type, and an empty data list still shows the header alone.
 * Each bind of a member row builds a new CreateGroupByMemberChildAdapter and hands it the group's
 * members, paging flag, selected ids and joined ids. It relays that child's load-more and
 * selection callbacks to the listeners set on this adapter. Selection state therefore lives in the
 * beans and the shared selected-id list, not in the child adapters.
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
import com.android.ayplatform.view.SearchSuperView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 说明：群成员的列表展示适配器
 *
 */
public class CreateGroupByMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * setSelectedList replaces this wholesale and keeps the caller's list object, so later edits
     * to that list show on the next bind.
     */
    private List<String> mSelectedMemberIds = new ArrayList<>();
    /**
     * Filled only by the two-argument constructor. Members whose ids appear here are shown without
     * a selector in the child rows.
     */
    private List<String> mJoinedMemberIds = new ArrayList<>();
    private List<AtMemberBean> mColleagueBeanList;
    private ILoadMoreListener mILoadMoreListener;
    private IItemClickListener mIItemClickListener;
    private OnHeaderViewClickListener mOnHeaderViewClickListener;
    private CreateGroupByMemberChildAdapter.OnMemberSelectedListener mOnMemberSelectedListener;

    public CreateGroupByMemberAdapter(Context context) {
        mContext = context;
        mColleagueBeanList = new ArrayList<>();
    }

    public CreateGroupByMemberAdapter(Context context,List<String> joinedList) {
        mContext = context;
        mColleagueBeanList = new ArrayList<>();
        // joinedList must be non-null; its ids are appended to the empty default list.
        mJoinedMemberIds.addAll(joinedList);
    }

    public void setOnMemberSelectedListener(CreateGroupByMemberChildAdapter.OnMemberSelectedListener onMemberSelectedListener) {
        this.mOnMemberSelectedListener = onMemberSelectedListener;
    }

    public void setOnHeaderViewClickListener(OnHeaderViewClickListener onHeaderViewClickListener) {
        this.mOnHeaderViewClickListener = onHeaderViewClickListener;
    }

    /**
     * 列表加载更多更新接口
     */
    public void setOnLoadMoreListener(ILoadMoreListener iLoadMoreListener) {
        this.mILoadMoreListener = iLoadMoreListener;
    }

    /**
     * 列表 Item 点击监听
     * @param itemClickListener 监听接口
     */
    public void setOnItemClickListener(IItemClickListener itemClickListener) {
        this.mIItemClickListener = itemClickListener;
    }

    public void setSelectedList(List<String> selectedList){
        // This same list object is later passed to every child adapter created in
        // onBindViewHolder.
        this.mSelectedMemberIds=selectedList;
        notifyDataSetChanged();
    }

    public void setData(List<AtMemberBean> colleagueBeanList) {
        // Clears and refills the existing list instead of swapping the reference, so the list
        // passed in is not retained.
        if (!mColleagueBeanList.isEmpty()) {
            mColleagueBeanList.clear();
        }
        mColleagueBeanList.addAll(colleagueBeanList);
        notifyDataSetChanged();
    }

    /**
     * 搜索区域点击事件接口回调
     */
    public interface OnHeaderViewClickListener {
        void onClick(View view, int viewType);
    }

    /**
     * 根据界面指定位置获取 viewType（0 为头部搜索，1 为分组标题，2 为分组成员）
     * @param position 界面视图位置
     * @return 视图 viewType
     */
    @Override
    public int getItemViewType(int position) {
        // An empty list yields 0 for the single header row counted by getItemCount. Otherwise bean
        // view type 0 maps to the header, 1 to a group title and any other value to a member row;
        // for example, a bean with view type 5 becomes a member row.
        if (!mColleagueBeanList.isEmpty() && mColleagueBeanList.get(position).getViewType() != 0) {
            return mColleagueBeanList.get(position).getViewType() == 1 ? 1 : 2;
        }
        return 0;
    }

    /**
     * 根据 viewType 参数不同创建不同的列表 ViewHolder
     * @param parent 视图容器
     * @param viewType 区别于其他视图的唯一标识
     * @return ViewHolder 实例
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.create_group_by_member_search_layout, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else if (viewType == 1){
            View view = LayoutInflater.from(mContext).inflate(R.layout.create_group_by_member_index_layout, parent, false);
            viewHolder = new GroupTitleViewHolder(view);
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_at_member_layout, parent, false);
            viewHolder = new ChildMembersViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * 将 position 作为参数传入来绑定界面视图
     * @param holder ViewHolder 实例对象
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A click listener is attached on every bind so the callback targets the current holder's
        // search view, and it always reports viewType 0.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).searchView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != mOnHeaderViewClickListener) {
                                mOnHeaderViewClickListener.onClick(((HeaderViewHolder) holder).searchView, 0);
                            }
                        }
                    }
            );
        } else if (holder instanceof GroupTitleViewHolder) {
            AtMemberBean colleagueBean = mColleagueBeanList.get(position);
            ((GroupTitleViewHolder) holder).mTitleTextView.setText(colleagueBean.getGroupName());
        } else if (holder instanceof ChildMembersViewHolder) {
            AtMemberBean colleagueBean = mColleagueBeanList.get(position);
            // A new child adapter is built on each bind, so nothing in it survives recycling.
            // State that must persist has to live in the beans or the id lists.
            CreateGroupByMemberChildAdapter createGroupByMemberChildAdapter = new CreateGroupByMemberChildAdapter(mContext);
            createGroupByMemberChildAdapter.setMemberTitleIndex(colleagueBean.getMemberTitleIndex());
            createGroupByMemberChildAdapter.setHasMore(colleagueBean.isHasMore());
            // setData must run before setSelectedList, which walks the child's loaded members to
            // set their select flags. Reversing the two calls would leave the flags unset.
            createGroupByMemberChildAdapter.setData(colleagueBean.getMembers());
            ((ChildMembersViewHolder) holder).mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            createGroupByMemberChildAdapter.setSelectedList(mSelectedMemberIds,mJoinedMemberIds);
            ((ChildMembersViewHolder) holder).mRecyclerView.setAdapter(createGroupByMemberChildAdapter);
            createGroupByMemberChildAdapter.setOnLoadMoreListener(new ILoadMoreListener() {
                @Override
                public void loadMore(int titlePosition, int dataPosition) {
                    if (mILoadMoreListener != null) {
                        // Forwards the child's group title index with this row's outer position in
                        // place of the child's dataPosition, which the child always sends as -1.
                        // The listener can then tell which outer row to update.
                        mILoadMoreListener.loadMore(titlePosition, position);
                    }
                }

                // The child adapter never calls the single-argument variant, so it is left empty.
                @Override
                public void loadMore(int position) {

                }
            });
            createGroupByMemberChildAdapter.setOnMemberSelectedListener(new CreateGroupByMemberChildAdapter.OnMemberSelectedListener() {
                @Override
                public void onSelected(AtMemberBean.MemberBean memberBean) {
                    if(null!=mOnMemberSelectedListener){
                        // Relays the member unchanged; the child has already flipped the bean's
                        // select flag.
                        mOnMemberSelectedListener.onSelected(memberBean);
                    }
                }
            });
        }
    }

    /**
     * 返回界面视图项总数
     * @return 界面视图项总数
     */
    @Override
    public int getItemCount() {
        // Always at least one row: an empty list gives 1 for the header, otherwise one row per
        // bean with no extra header added.
        return mColleagueBeanList.isEmpty() ? 1 : mColleagueBeanList.size();
    }

    /**
     * 显示头部搜索区域
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private SearchSuperView searchView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            searchView = (SearchSuperView) itemView.findViewById(R.id.search);
            // The header's search box is made non-interactive, so taps reach the click listener
            // set in onBindViewHolder instead of focusing the text field.
            searchView.linear.setBackground(searchView.getContext().getResources().getDrawable(R.drawable.new_search_bg));
            searchView.editText.setClickable(false);
            searchView.editText.setEnabled(false);
            searchView.linear.setClickable(false);
        }
    }

    /**
     * 显示分组标题
     */
    public static class GroupTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitleTextView;

        public GroupTitleViewHolder(View itemView) {
            super(itemView);
            mTitleTextView = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }

    /**
     * 显示分组子项列表
     */
    public static class ChildMembersViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView mRecyclerView;

        public ChildMembersViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.rcv);
            // Marks the nested list as fixed-size, so changes to its adapter's contents do not
            // resize the RecyclerView itself.
            mRecyclerView.setHasFixedSize(true);
        }
    }

}
