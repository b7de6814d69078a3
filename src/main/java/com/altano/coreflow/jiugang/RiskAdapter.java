/*
 * Binds each risk item to a row showing its 1-based number, its text and a checkbox. Ticked state
 * is kept per adapter position in checkedStates, so a recycled row shows the state of the item it
 * now holds. Each tick or untick is recorded and then passed to the listener as position and new
 * state. The list is the caller's own instance and is read at bind time.
 */
package com.altano.coreflow.jiugang;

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

import com.altano.coreflow.R;

import java.util.List;

public class RiskAdapter extends RecyclerView.Adapter<RiskAdapter.ViewHolder> {

    private Context context;
    private List<RiskEntity.DataBean.ItemsBean> list;
    /**
     * Keyed by adapter position; a position with no entry counts as unchecked.
     */
    private final SparseBooleanArray checkedStates = new SparseBooleanArray();

    private onCheckChangeListener onCheckChangeListener;

    public void setOnCheckChangeListener(RiskAdapter.onCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    public RiskAdapter(Context context, List<RiskEntity.DataBean.ItemsBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RiskAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.risk_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RiskAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final RiskEntity.DataBean.ItemsBean itemsBean = list.get(position);

        // Numbering starts at 1: position 0 shows "1", position 4 shows "5".
        holder.mTvNo.setText(position + 1 + "");
        holder.mTvRisks.setText(itemsBean.getQuerenneirong());
        // Detaching the listener before setChecked keeps the restore of a recycled row from firing
        // the previous binding's listener and reporting a change for the wrong position.
        holder.mCbRisk.setOnCheckedChangeListener(null);
        holder.mCbRisk.setChecked(checkedStates.get(position, false));
        holder.mCbRisk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // position is the value captured at bind time; the state is stored before the
                // listener is called.
                checkedStates.put(position, b);
                if (onCheckChangeListener != null) {
                    onCheckChangeListener.onChanged(position, b);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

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
     * Receives the adapter position and the new checked state after each checkbox change.
     */
    public interface onCheckChangeListener {
        public void onChanged(int pos, boolean b);
    }
}
