/*
 * Binds risk items into numbered rows, each with a description and a checkbox. Each row's checked
 * state is kept by position in a SparseBooleanArray, so recycled rows show the right state. Every
 * user toggle is passed to an optional listener along with the row position.
 */
package com.android.ayplatform.activity.jiugang;

import com.altano.coreflow.jiugang.RiskEntity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.ayplatform.R;

import java.util.List;

public class RiskAdapter extends RecyclerView.Adapter<RiskAdapter.ViewHolder> {

    private Context context;
    /**
     * This list is the caller's own object, not a copy, so the caller's changes show up after a
     * notify call.
     */
    private List<RiskEntity.DataBean.ItemsBean> list;
    private onCheckChangeListener onCheckChangeListener;
    /**
     * Keyed by adapter position. Positions never toggled read as false, so every row starts
     * unchecked.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    public void setOnCheckChangeListener(RiskAdapter.onCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    public RiskAdapter(Context context, List<RiskEntity.DataBean.ItemsBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.risk_item_layout,parent,false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        RiskEntity.DataBean.ItemsBean itemsBean = list.get(position);
        // Row numbers are 1-based: position 0 shows "1".
        holder.mTvNo.setText(""+(position+1));
        holder.mTvRisks.setText(itemsBean.getQuerenneirong());
        // The old listener is cleared before the saved state is restored. Otherwise setChecked on
        // a recycled holder would fire the previous row's listener and record and report a change
        // the user never made.
        holder.mCbRisk.setOnCheckedChangeListener(null);
        holder.mCbRisk.setChecked(checkedStates.get(position));

        holder.mCbRisk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The local state is saved before the listener is told, so a rebind during the
                // callback already sees the new value.
                checkedStates.put(position, isChecked);
                if (onCheckChangeListener != null) {
                    onCheckChangeListener.onChanged(position,isChecked);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mTvNo;
        private CheckBox mCbRisk;
        private TextView mTvRisks;
        public ViewHolder(View itemView) {
            super(itemView);
            mTvNo = (TextView) itemView.findViewById(R.id.tv_no);
            mCbRisk = (CheckBox) itemView.findViewById(R.id.cb_risk);
            mTvRisks = (TextView) itemView.findViewById(R.id.tv_risks);
        }
    }

    /**
     * Receives the adapter position, which indexes the same list passed to the constructor,
     * together with the new checked state.
     */
    public interface onCheckChangeListener{
        void onChanged(int position,boolean isCheck);
    }
}
