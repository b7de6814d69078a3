/*
 * A drop-down list adapter for sort rules. Each row shows a rule title, a check mark when
 * selected, and an ascending or descending icon. selectItem either switches to another rule or,
 * when the same row is chosen again, flips its direction between asc and desc, then redraws. The
 * inherited selectPos and each item's isSelect flag together track the chosen row, and clearStatus
 * keeps at most one flag set when switching.
 */
package com.android.ayplatform.activity.info.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.models.InfoSort;
import com.android.ayplatform.view.IconTextView;
import com.wk.dropdownmenulib.adapter.BaseSingleAdapter;

public class InfoSortAdapter extends BaseSingleAdapter<InfoSortAdapter.ItemBean> {

    public InfoSortAdapter(Context context) {
        super(context);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        ItemBean itemBean = getItem(position);
        Holder holder;
        // The row view and its Holder, stored as the view's tag, are reused. A layout is inflated
        // only when no recycled view is passed in.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_info_sort, null);
            holder = new InfoSortAdapter.Holder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (InfoSortAdapter.Holder) convertView.getTag();
        }
        if(itemBean.isSelect){
            holder.selectImg.setText(context.getResources().getString(R.string.icon_checked));
        }else{
            holder.selectImg.setText("");
        }
        holder.nameTv.setText(itemBean.getInfoSort().getRule().getTitle());
        // The title colour follows selectPos, while the check mark and the icon colour follow
        // isSelect. selectItem updates both together.
        holder.nameTv.setTextColor(selectPos == position ? context.getResources().getColor(R.color.head_bg)
                : context.getResources().getColor(R.color.color_666));
        // Any type other than "desc" in any letter case, such as "ASC" or an empty string, is
        // treated as ascending.
        if (!"desc".equals(itemBean.getInfoSort().getType().toLowerCase())) {
            holder.orderImg.setText(context.getResources().getString(R.string.icon_asc_sort));
            if(itemBean.isSelect){
                holder.orderImg.setTextColor(Color.parseColor("#4680ff"));
            }else{
                holder.orderImg.setTextColor(Color.parseColor("#999999"));
            }
        } else {
            holder.orderImg.setText(context.getResources().getString(R.string.icon_desc_sort));
            if(itemBean.isSelect){
                holder.orderImg.setTextColor(Color.parseColor("#4680ff"));
            }else{
                holder.orderImg.setTextColor(Color.parseColor("#999999"));
            }
        }
        return convertView;
    }

    @Override
    public void selectItem(int pos) {
        // Example: with row 2 selected and type "desc", tapping row 2 again sets "asc". Tapping
        // row 3 instead clears every flag, selects row 3 and keeps that row's existing direction.
        if(selectPos == pos){
            ItemBean itemBean = getItem(pos);
            String type = "desc".equals(itemBean.getInfoSort().getType().toLowerCase()) ? "asc" : "desc";
            itemBean.infoSort.setType(type);
            itemBean.setSelect(true);
        }else {
            clearStatus();
            ItemBean itemBean = getItem(pos);
            itemBean.setSelect(true);
            selectPos = pos;
        }
        notifyDataSetChanged();
    }

    /**
     * Resets isSelect on every item in the inherited data list. Updating selectPos is left to the
     * caller.
     */
    private void clearStatus(){
        int len = data.size();
        for(int i=0;i<len;i++){
            data.get(i).setSelect(false);
        }
    }

    static public class Holder {
        @BindView(R.id.item_info_sort_name)
        public TextView nameTv;
        @BindView(R.id.item_info_sort_selectImg)
        public IconTextView selectImg;
        @BindView(R.id.item_info_sort_orderImg)
        public IconTextView orderImg;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Pairs a sort rule with its selection flag. The InfoSort object is held by reference, so a
     * direction flip is visible to anyone else holding the same object.
     */
    public static class ItemBean{
        private boolean isSelect = false;
        private InfoSort infoSort;

        public ItemBean(InfoSort infoSort, boolean isSelect) {
            this.infoSort = infoSort;
            this.isSelect = isSelect;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public InfoSort getInfoSort() {
            return infoSort;
        }

        public void setInfoSort(InfoSort infoSort) {
            this.infoSort = infoSort;
        }
    }
}
