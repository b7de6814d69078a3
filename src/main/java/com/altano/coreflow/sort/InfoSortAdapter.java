/*
 * Shows a list of sort options as a RecyclerView, mixing group header rows with selectable sort
 * rows. The row kind comes from each bean's isTitle flag, which picks both the layout and the
 * holder. Only the row at selectPostion is highlighted and shows a direction icon.
 */
package com.altano.coreflow.sort;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altano.coreflow.R;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class InfoSortAdapter extends BaseRecyclerAdapter<BaseHolder> {
    private static final int TYPE_TITLE=1;
    private static final int TYPE_SORT=2;
    /**
     * -1 means no row is selected, because positions start at 0.
     */
    private int selectPostion=-1;
    private List<InfoSortBean> data;

    /**
     * The caller's list is stored as the same reference, not copied, so later changes to it show
     * up here. A null list becomes an empty one, so getItemCount returns 0.
     */
    public InfoSortAdapter(List<InfoSortBean> data){
        this.data=data;
        if (this.data==null){
            this.data=new ArrayList<>();
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A title bean maps to TYPE_TITLE, and every other bean maps to TYPE_SORT.
        InfoSortBean sortBean=data.get(position);
        return  sortBean.isTitle()?TYPE_TITLE:TYPE_SORT;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==TYPE_TITLE){
            // The layout is inflated with no parent, so the layout params on its root element are
            // not applied against the RecyclerView.
            return new TitleHolder(View.inflate(parent.getContext(), R.layout.item_sort_title,null));
        }else{
            return new SortHolder(View.inflate(parent.getContext(), R.layout.item_sort,null));
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        InfoSortBean sortBean=data.get(position);
        int type=getItemViewType(position);
        if (TYPE_SORT==type){
            SortHolder sortHolder= (SortHolder) holder;
            // A sort row must carry an InfoSort with a Rule, otherwise this chain fails.
            sortHolder.nameTv.setText(sortBean.getInfoSort().getRule().getTitle());
            boolean isSelect=selectPostion==position;
            Context context=holder.itemView.getContext();
            Resources resources=context.getResources();
            // The selected row uses the head_bg colour, and all other rows use color_666.
            sortHolder.nameTv.setTextColor(isSelect? resources.getColor(R.color.head_bg):resources.getColor(R.color.color_666));
            if (isSelect){
                // The direction is compared in lower case, so both "DESC" and "desc" show the
                // descending icon. Any other value shows ascending.
                if ("desc".equals(sortBean.getInfoSort().getType().toLowerCase())){
                    sortHolder.orderImg.setImageResource(R.drawable.sort_desc);
                }else{
                    sortHolder.orderImg.setImageResource(R.drawable.sort_asc);
                }
            }else{
                sortHolder.orderImg.setImageResource(R.drawable.sort_none);
            }
        }else if(TYPE_TITLE==type){
            TitleHolder titleHolder= (TitleHolder) holder;
            titleHolder.nameTv.setText(sortBean.getName());
        }
    }

    public int getSelectPostion() {
        return selectPostion;
    }

    /**
     * This only stores the index. Rows show the change when they are next bound, so the caller has
     * to refresh the list.
     */
    public void setSelectPostion(int selectPostion) {
        this.selectPostion = selectPostion;
    }


    public static  class TitleHolder extends  BaseHolder{
        @BindView(R.id.item_sort_title_name)
        TextView nameTv;
        public TitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public static class SortHolder extends  BaseHolder{
        @BindView(R.id.item_info_sort_name)
        public TextView nameTv;
        @BindView(R.id.item_info_sort_orderImg)
        public ImageView orderImg;
        public SortHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
