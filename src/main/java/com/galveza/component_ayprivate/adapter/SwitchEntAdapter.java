/*
 * Lists enterprises from EntListBean entries in a RecyclerView and reports taps with the
 * enterprise id and name. setData replaces the backing list and refreshes every row. Each bind
 * sets the name and a member count prefixed by an icon string from resources. It also highlights
 * the enterprise matching the current user's entId and colours the icon by position. The Context
 * passed to the constructor is used only to read that resource string.
 */
package com.galveza.component_ayprivate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveza.appcenter.models.EntListBean;
import com.galveza.component_ayprivate.R;
import com.galveza.component_ayprivate.R2;
import com.galveza.entity.User;
import com.galveza.fontlib.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class SwitchEntAdapter extends RecyclerView.Adapter<SwitchEntAdapter.SwitchEntViewHolder> {
  private List<EntListBean> entdatas = new ArrayList<>();
  private Context context;

  /**
   * The current user. Its entId picks the highlighted row.
   */
  private User user;

  public SwitchEntAdapter(Context context, User user) {
    this.context = context;
    this.user = user;
  }

  /**
   * Keeps the caller's list itself, not a copy, after emptying the previous list if it is a different one.
   */
  public void setData(List<EntListBean> datas) {
    if (entdatas != datas && !entdatas.isEmpty()) {
      entdatas.clear();
    }
    entdatas = datas;
    notifyDataSetChanged();
  }

  @Override public SwitchEntViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_switch_ent_layout, parent, false);
    return new SwitchEntViewHolder(view);
  }

  @Override public void onBindViewHolder(SwitchEntViewHolder holder, final int position) {
    holder.itemSwitchEntNameTv.setText(entdatas.get(position).getValue());
    // The count text is the icon string, a space, then getUserCount. A count of 12 shows the icon
    // followed by " 12".
    holder.entMemberCount.setText(context.getResources()
        .getString(R.string.icon_ent)+" "+entdatas.get(position).getUserCount());
    // Both branches set the name colour and the marker visibility, so a recycled row never keeps
    // the selected look of its previous entry.
    if (entdatas.get(position).getEid().equals(user.getEntId())) {
      holder.itemSwitchEntNameTv.setTextColor(0xFF4680FF);
      holder.itemSwitchEntSelectedIv.setVisibility(View.VISIBLE);
    } else {
      holder.itemSwitchEntNameTv.setTextColor(0xFF444444);
      holder.itemSwitchEntSelectedIv.setVisibility(View.GONE);
    }
    // Icon colours cycle every three rows: position 0 gets the first colour, position 4 the second
    // (4 % 3 = 1), and position 5 the third. Positions are never negative, so default is not
    // reached.
    switch (position % 3) {
      case 0:
        holder.iconSwitchEnt.setTextColor(0xFFFE8F60);
        break;
      case 1:
        holder.iconSwitchEnt.setTextColor(0xFF62B7ED);
        break;
      case 2:
        holder.iconSwitchEnt.setTextColor(0xFFA094ED);
        break;
      default:
        break;
    }

    ((RelativeLayout) holder.itemSwitchEntNameTv.getParent()).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // With no listener set, a tap is ignored.
        if(null != onItemClickListener){
          onItemClickListener.onClick(entdatas.get(position).getEid(), entdatas.get(position).getValue());
        }
      }
    });
  }

  @Override public int getItemCount() {
    // Returning 0 for an empty list matches size(), so the result is always the list size.
    if (entdatas.isEmpty()) {
      return 0;
    }
    return entdatas.size();
  }

  public class SwitchEntViewHolder extends RecyclerView.ViewHolder {

    @BindView(R2.id.item_switch_ent_selected_iv) ImageView itemSwitchEntSelectedIv;
    @BindView(R2.id.item_switch_ent_name_tv) TextView itemSwitchEntNameTv;
    @BindView(R2.id.icon_switch_ent) IconTextView iconSwitchEnt;
    @BindView(R2.id.ent_member_count) IconTextView entMemberCount;

    public SwitchEntViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  /**
   * Read at click time, so a listener set after rows are bound still receives taps.
   */
  private OnItemClickListener onItemClickListener;

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public interface OnItemClickListener {
    void onClick(String eid, String entName);
  }
}
