/*
 * Shows switchable accounts as rows with an avatar and a name, and makes the check image visible
 * on the row whose uid equals the current user's id. setData swaps the backing list and redraws
 * every row. Each bound row's avatar container gets a click handler that passes the row's uid and
 * a display name to the registered listener. Row views live in ViewHolder instances bound by
 * ButterKnife.
 */
package com.android.ayplatform.activity.ayprivate;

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

import com.android.ayplatform.R;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.galveza.appcenter.models.UserListBean;
import com.galveza.entity.User;
import com.galveza.view.ScaleImageView.FbImageView;

import java.util.ArrayList;
import java.util.List;

public class SwitchAccountAdapter extends RecyclerView.Adapter<SwitchAccountAdapter.SwitchAccountViewHolder> {
    private List<UserListBean> userdatas;
    private OnItemClickListener onItemClickListener;
    private User user;

    /**
     * Starts with an empty list, so getItemCount works before any data arrives. The user must not
     * be null, because onBindViewHolder calls getUserid on it for every row.
     */
    public SwitchAccountAdapter(User user) {
        userdatas = new ArrayList<>();
        this.user = user;
    }

    /**
     * A different list empties the old one first; the same instance, as SwitchAccountActivity
     * passes, skips clearing, which would wipe the data being set. The adapter keeps the caller's
     * list itself, not a copy.
     */
    public void setData(List<UserListBean> data) {
        if (!userdatas.isEmpty() && userdatas != data) {
            userdatas.clear();
        }
        userdatas = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public SwitchAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch_account_layout, parent, false);
        return new SwitchAccountViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return userdatas.isEmpty() ? 0 : userdatas.size();
    }

    @Override
    public void onBindViewHolder(SwitchAccountViewHolder holder, final int position) {
        holder.itemSwitchAccountHeaderIv.setImageUriWithHttp(LoadAvatarUtils.getLoadAvatarUrl(userdatas.get(position).getUid()));
        holder.itemSwitchAccountNameTv.setText(userdatas.get(position).getValue());
        // Compares on the row's uid, so getUid must not return null for any row.
        if (userdatas.get(position).getUid().equals(user.getUserid())) {
            holder.itemSwitchAccountSelectedIv.setVisibility(View.VISIBLE);
        } else {
            holder.itemSwitchAccountSelectedIv.setVisibility(View.GONE);
        }
        ((RelativeLayout) holder.itemSwitchAccountHeaderIv.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The title is preferred over the value as the name. A row with title "Sales"
                    // and value "acct-A" passes "Sales"; with an empty or null title it passes
                    // "acct-A".
                    if (TextUtils.isEmpty(userdatas.get(position).getTitle())) {
                        onItemClickListener.onClick(userdatas.get(position).getUid(), userdatas.get(position).getValue());
                    } else {
                        onItemClickListener.onClick(userdatas.get(position).getUid(), userdatas.get(position).getTitle());
                    }

                }
            }
        });

    }

    public class SwitchAccountViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_switch_account_header_iv)
        FbImageView itemSwitchAccountHeaderIv;
        @BindView(R.id.item_switch_account_selected_iv)
        ImageView itemSwitchAccountSelectedIv;
        @BindView(R.id.item_switch_account_name_tv)
        TextView itemSwitchAccountNameTv;
        @BindView(R.id.item_switch_account_group_name_tv)
        TextView itemSwitchAccountGroupNameTv;
        @BindView(R.id.item_switch_account_group_type_tv)
        TextView itemSwitchAccountGroupTypeTv;

        public SwitchAccountViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the tapped row's uid and the display name chosen in onBindViewHolder.
     */
    public interface OnItemClickListener {
        void onClick(String uid, String name);
    }
}
