/*
 * Shows UserListBean accounts in a RecyclerView, one inflated row per entry, and reports taps to
 * an optional listener. setData swaps the backing list and triggers a full refresh.
 * onBindViewHolder fills in the avatar and name, and marks the row whose uid matches the User
 * given to the constructor. Each click reads the listener field when it fires, so the listener can
 * be set or replaced after binding. A null listener makes taps do nothing.
 */
package com.galveza.component_ayprivate.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveza.appcenter.models.UserListBean;
import com.galveza.component_ayprivate.R;
import com.galveza.component_ayprivate.R2;
import com.galveza.entity.User;
import com.galveza.view.ScaleImageView.FbImageView;

import java.util.ArrayList;
import java.util.List;

public class SwitchAccountAdapter extends RecyclerView.Adapter<SwitchAccountAdapter.SwitchAccountViewHolder> {

    /**
     * Starts as an empty list so getItemCount works before setData is ever called.
     */
    private List<UserListBean> userdatas = new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy. A previous list that is a different instance is
     * emptied first, so anyone else holding it sees it cleared.
     */
    public void setData(List<UserListBean> datas) {
        if (!userdatas.isEmpty() && userdatas != datas) {
            userdatas.clear();
        }
        userdatas = datas;
        notifyDataSetChanged();
    }

    /**
     * The current user. Its userid decides which row shows the selected marker.
     */
    private User user;

    public SwitchAccountAdapter(User user) {
        this.user = user;
    }

    @Override
    public SwitchAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch_account_layout, parent, false);
        return new SwitchAccountViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0, which equals its size, so both branches return the list size.
        if (userdatas.isEmpty()) {
            return 0;
        }
        return userdatas.size();
    }

    @Override
    public void onBindViewHolder(SwitchAccountViewHolder holder, int position) {
        // Every bind sets both the marker visibility and a new click listener, so a recycled row
        // keeps nothing from the entry it showed before.
        holder.itemSwitchAccountHeaderIv.setImageUriWithHttp(userdatas.get(position).getAvatar());
        holder.itemSwitchAccountNameTv.setText(userdatas.get(position).getValue());
        if (userdatas.get(position).getUid().equals(user.getUserid())) {
            holder.itemSwitchAccountSelectedIv.setVisibility(View.VISIBLE);
        } else {
            holder.itemSwitchAccountSelectedIv.setVisibility(View.GONE);
        }

        ((RelativeLayout) holder.itemSwitchAccountHeaderIv.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener == null) {
                    return;
                }
                // The reported name is the title when it is non-empty, otherwise the value. For
                // example, an entry with a null or empty title reports the same text shown in its
                // row.
                if (TextUtils.isEmpty(userdatas.get(position).getTitle())) {
                    onItemClickListener.onClick(userdatas.get(position).getUid(), userdatas.get(position).getValue());
                } else {
                    onItemClickListener.onClick(userdatas.get(position).getUid(), userdatas.get(position).getTitle());
                }
            }
        });
    }

    public class SwitchAccountViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.item_switch_account_header_iv)
        FbImageView itemSwitchAccountHeaderIv;
        @BindView(R2.id.item_switch_account_selected_iv)
        ImageView itemSwitchAccountSelectedIv;
        @BindView(R2.id.item_switch_account_name_tv)
        TextView itemSwitchAccountNameTv;
        @BindView(R2.id.item_switch_account_group_name_tv)
        TextView itemSwitchAccountGroupNameTv;
        @BindView(R2.id.item_switch_account_group_type_tv)
        TextView itemSwitchAccountGroupTypeTv;

        public SwitchAccountViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Null until setOnItemClickListener is called. The click handler checks it on every tap.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(String uid, String uidName);
    }
}
