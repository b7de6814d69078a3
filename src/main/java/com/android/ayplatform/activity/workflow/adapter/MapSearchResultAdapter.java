/*
 * Shows Baidu map POI search results as rows with a name and an address, and reports taps through
 * ItemClickListener. Each result is a MapSearchResult wrapping a PoiInfo. onBindViewHolder reads
 * the name and address from it and attaches a click listener that passes the tapped result on.
 */
package com.android.ayplatform.activity.workflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class MapSearchResultAdapter extends RecyclerView.Adapter<MapSearchResultAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    private List<MapSearchResult> list;

    private ItemClickListener itemClickListener;

    public MapSearchResultAdapter(Context context, List<MapSearchResult> list) {
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
        // A null list becomes empty, so getItemCount returns 0 instead of failing.
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
    }

    /**
     * Unlike the constructor, this does not replace null and does not notify the RecyclerView, so
     * callers must pass a non-null list and trigger the refresh themselves.
     */
    public void setList(List<MapSearchResult> list) {
        this.list = list;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_map_search_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MapSearchResult item = list.get(position);
        holder.nameTv.setText(item.poiInfo.name);
        holder.addressTv.setText(item.poiInfo.address);
        // Each bind sets a new listener that captures this row's result; a tap does nothing while
        // no ItemClickListener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int pos) {
        // Positions are used as item ids.
        return pos;
    }

    public interface ItemClickListener {
        public void onItemClick(MapSearchResult item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_map_search_result_name)
        TextView nameTv;
        @BindView(R.id.item_map_search_result_address)
        TextView addressTv;

        /**
         * This field hides RecyclerView.ViewHolder's own itemView, but the constructor sets both
         * to the same row view.
         */
        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Wraps a PoiInfo; the adapter reads its name and address, so poiInfo must be non-null when
     * bound.
     */
    public static class MapSearchResult {
        public PoiInfo poiInfo;

        public MapSearchResult(PoiInfo poiInfo) {
            this.poiInfo = poiInfo;
        }
    }
}
