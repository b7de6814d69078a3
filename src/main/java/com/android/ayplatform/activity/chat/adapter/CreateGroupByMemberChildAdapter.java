/*
 * Lists the members of one letter group inside the create-group picker, with an optional trailing
 * "more" row when further members can be loaded. Callers set the title index and has-more flag,
 * load members with setData, then apply selected and joined ids with setSelectedList; setMoreData
 * appends a further page. Each member row's select icon reflects the bean's flag or the shared
 * selected-id list. The icon is hidden for the logged-in user and joined members, and a tap
 * toggles it and reports the bean through OnMemberSelectedListener. Tapping the footer asks the
 * load-more listener for more members of this group.
 */
package com.android.ayplatform.activity.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.IItemClickListener;
import com.android.ayplatform.activity.chat.ILoadMoreListener;
import com.android.ayplatform.activity.chat.models.AtMemberBean.MemberBean;
import com.galveza.fontlib.FontIconUtil;
import com.android.ayplatform.view.IconTextView;
import com.altano.base.cache.Cache;
import com.galveza.entity.User;
import com.galveza.view.ScaleImageView.FbImageView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 说明：创建群聊选择成员列表子项适配器
 *
 */
public class CreateGroupByMemberChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Sent back unchanged as the title position in loadMore, so the receiver knows which letter
     * group to extend.
     */
    private int mMemberTitleIndex;
    /**
     * Only getItemCount and getItemViewType read this, and setting it does not notify observers.
     */
    private boolean mHasMore; // 是否可以加载更多成员
    private OnMemberSelectedListener mOnMemberSelectedListener;
    private ILoadMoreListener mILoadMoreListener; // 更多点击监听
    private IItemClickListener mIItemClickListener; // 子项点击事件监听
    /**
     * Holds the same bean objects the caller passes in, so a select flag set here is visible to
     * anyone else holding that bean.
     */
    private List<MemberBean> mMemAtomicBooleanList = new ArrayList<>(); // 存放成员是否选用标识的实体类集合
    private List<String> mSelectedMemberIds = new ArrayList<>(); // 选择成员列表
    private List<String> mJoinedMemberIds = new ArrayList<>(); // 已加入群的成员列表
    /**
     * Read once at construction. Binding a member row calls getUserId on it, so a User must be
     * cached under this key before rows are bound.
     */
    private User currentUser;
    public static final int TYPE_FOOTER = 0; // 底部动态加载区域
    public static final int TYPE_NORMAL = 1; // 可选择成员

    /**
     * @param context 上下文
     */
    public CreateGroupByMemberChildAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // 获取当前已登录用户基本信息
        currentUser = (User) Cache.get("CacheKey_USER");
    }

    public void setOnMemberSelectedListener(OnMemberSelectedListener onMemberSelectedListener) {
        this.mOnMemberSelectedListener = onMemberSelectedListener;
    }

    /**
     * Joined ids are appended on each call, so repeated calls add more entries. A non-empty
     * selected list is kept by reference, and each loaded bean's flag is set from membership: ids
     * [a, c] over members a, b, c marks a and c. An empty list clears every flag and keeps the
     * previous selected list.
     */
    public void setSelectedList(List<String> selectedList,List<String> joinedList){
        mJoinedMemberIds.addAll(joinedList);
        if (!selectedList.isEmpty()) {
            mSelectedMemberIds = selectedList;
            for (MemberBean member: mMemAtomicBooleanList) {
                member.setSelect(mSelectedMemberIds.contains(member.getUserId()));
            }
        } else {
            for (MemberBean member: mMemAtomicBooleanList) {
                member.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 设置当前成员列表对应的字母标识，在加载更多时使用
     */
    public void setMemberTitleIndex(int memberTitleIndex) {
        this.mMemberTitleIndex = memberTitleIndex;
    }

    /**
     * 列表动态加载更多数据更新回调
     */
    public void setOnLoadMoreListener(ILoadMoreListener iLoadMoreListener) {
        this.mILoadMoreListener = iLoadMoreListener;
    }

    /**
     * 列表子项点击事件回调
     * @param itemClickListener 事件监听回调
     */
    public void setOnItemClickListener(IItemClickListener itemClickListener) {
        this.mIItemClickListener = itemClickListener;
    }

    /**
     * 首次加载当前字母分组对应的成员列表
     * @param data 成员列表
     */
    public void setData(List<MemberBean> data) {
        if (!mMemAtomicBooleanList.isEmpty()) {
            mMemAtomicBooleanList.clear();
        }
        mMemAtomicBooleanList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 动态加载更多数据更新 UI （加载更多的数据添加到末尾）
     * @param data 加载的更多数据
     */
    public void setMoreData(List<MemberBean> data) {
        // Appends the page without checking for duplicates, and the new beans keep whatever select
        // flag they arrive with.
        mMemAtomicBooleanList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 通过列项位置确定列表视图类型
     * @param position 列项位置
     * @return 视图类型
     */
    @Override
    public int getItemViewType(int position) {
        // When has-more is set, the last position is the footer; for example, 3 members give 4
        // rows and position 3 is the footer.
        if (mHasMore && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    /**
     * 确定列表视图
     * @param parent ViewGroup 对象
     * @param viewType 为 {@link CreateGroupByMemberChildAdapter#TYPE_FOOTER} 则为更多列表
     *                 其他则为创建群聊可选择成员列表
     * @return RecyclerView.ViewHolder 实例
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType returns only these two types, so the null default is never returned.
        switch (viewType) {
            case TYPE_FOOTER:
                View footerView = mLayoutInflater.inflate(R.layout.item_load_more_layout, parent, false);
                viewHolder = new MemberFooterViewHoder(footerView);
                break;
            case TYPE_NORMAL:
                View normalView = mLayoutInflater.inflate(R.layout.item_create_group_by_member_contact, parent, false);
                viewHolder = new MemberViewHolder(normalView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MemberViewHolder) {

            final MemberBean atMemberBean = mMemAtomicBooleanList.get(position);

            // A row shows as selected if its bean flag is set or its id is in the shared selected
            // list, so a member chosen elsewhere appears checked before its flag is set.
            if (!atMemberBean.isSelect()&&!mSelectedMemberIds.contains(atMemberBean.getUserId())) {
                ((MemberViewHolder) holder).selectIconTextView.setText(FontIconUtil.getInstance().getIcon("未选中"));
                ((MemberViewHolder) holder).selectIconTextView.setTextColor(Color.parseColor("#999999"));
            }else {
                ((MemberViewHolder) holder).selectIconTextView.setText(FontIconUtil.getInstance().getIcon("已接受"));
                ((MemberViewHolder) holder).selectIconTextView.setTextColor(mContext.getResources().getColor(R.color.ab_bg_color));
            }

            // The logged-in user and already-joined members cannot be picked. Their icon is made
            // INVISIBLE, which keeps the row aligned, and the click handler below checks exactly
            // that state.
            if (atMemberBean.getUserId().equals(currentUser.getUserId())||mJoinedMemberIds.contains(atMemberBean.getUserId())) { // 当前用户或已加入成员
                ((MemberViewHolder) holder).selectIconTextView.setVisibility(View.INVISIBLE);
            }else {
                ((MemberViewHolder) holder).selectIconTextView.setVisibility(View.VISIBLE);
            }

            ((MemberViewHolder) holder).createGroupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the bean flag is toggled here, not the selected-id list. The listener
                    // receives the bean after its flag has changed, so it can read the new state.
                    if (((MemberViewHolder) holder).selectIconTextView.getVisibility()!=View.INVISIBLE) {
                        if (atMemberBean.isSelect()) {
                            atMemberBean.setSelect(false);
                            ((MemberViewHolder) holder).selectIconTextView.setText(FontIconUtil.getInstance().getIcon("未选中"));
                            ((MemberViewHolder) holder).selectIconTextView.setTextColor(Color.parseColor("#999999"));
                        } else {
                            atMemberBean.setSelect(true);
                            ((MemberViewHolder) holder).selectIconTextView.setText(FontIconUtil.getInstance().getIcon("已接受"));
                            ((MemberViewHolder) holder).selectIconTextView.setTextColor(mContext.getResources().getColor(R.color.ab_bg_color));
                        }

                        if(null!=mOnMemberSelectedListener){
                            mOnMemberSelectedListener.onSelected(atMemberBean);
                        }

                    }
                }
            });
            ((MemberViewHolder) holder).mNameTextView.setText(atMemberBean.getMemberName());
            ((MemberViewHolder) holder).mAvatarImageView.setImageUriWithHttp(atMemberBean.getAvatar());
        } else {
            ((RelativeLayout) ((MemberFooterViewHoder) holder).mLoadMoreTextView.getParent())
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 点击更多成员对应的动态加载更多数据
                            if (mILoadMoreListener != null) {
                                // The listener sits on the text view's parent, so the footer
                                // layout must make that parent a RelativeLayout. It passes -1 as
                                // the data position, which the outer adapter replaces with its own
                                // row position.
                                mILoadMoreListener.loadMore(mMemberTitleIndex, -1);
                            }
                        }
                    });
        }
    }

    /**
     * 返回数据列表项对应的总列表项（如果有更多项，则要加多一项）
     * @return 列表项总数
     */
    @Override
    public int getItemCount() {
        // An empty member list gives zero rows even with has-more set, so no lone footer appears.
        // Otherwise the footer adds one row: 5 members with has-more give 6.
        int count = 0;
        if (mHasMore) {
            count = mMemAtomicBooleanList.isEmpty() ? count : mMemAtomicBooleanList.size() + 1;
        } else {
            count = mMemAtomicBooleanList.isEmpty() ? count : mMemAtomicBooleanList.size();
        }
        return count;
    }

    /**
     * 设置是否可以动态加载更多成员
     */
    public void setHasMore(boolean hasMore) {
        // Takes effect on the next count or bind, which is why the outer adapter calls it before
        // setData.
        this.mHasMore = hasMore;
    }

    public interface OnMemberSelectedListener{
        void onSelected(MemberBean memberBean);
    }


    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        private TextView mNameTextView;
        private IconTextView selectIconTextView;
        private FbImageView mAvatarImageView;
        private LinearLayout createGroupLayout;

        public MemberViewHolder(View itemView) {
            super(itemView);
            mAvatarImageView = (FbImageView) itemView.findViewById(R.id.img_avatar);
            mNameTextView = (TextView) itemView.findViewById(R.id.tv_name);
            selectIconTextView=(IconTextView) itemView.findViewById(R.id.member_select);
            createGroupLayout=(LinearLayout)itemView.findViewById(R.id.item_create_group_by_member_layout);
        }
    }

    /**
     * 显示更多成员
     */
    public static class MemberFooterViewHoder extends RecyclerView.ViewHolder {
        private TextView mLoadMoreTextView;

        public MemberFooterViewHoder(View itemView) {
            super(itemView);
            mLoadMoreTextView = (TextView) itemView.findViewById(R.id.load_more_tv);
        }
    }
}
