/*
 * Shows one row per InfoSlaveImport record in a RecyclerView, each with a text label and a check
 * icon. The label comes from the record's entry whose field equals the key set through setShowKey,
 * passed through PrimaryKeyUtils. The icon follows the record's checked flag. The adapter keeps
 * the list reference it is given, so changes to that list show only after the caller notifies the
 * adapter.
 */
package com.android.ayplatform.activity.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.models.InfoSlaveImport;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

//从表导入adapter
public class InfoSlaveImportAdapter extends BaseRecyclerAdapter<InfoSlaveImportAdapter.ColleagueViewHolder> {
    private Context context;
    private List<InfoSlaveImport> list;
    private String showKey;

    public InfoSlaveImportAdapter(Context context, List<InfoSlaveImport> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Set this before binding. While it is null, equals never matches a non-null field, so every
     * label stays blank.
     */
    public void setShowKey(String key) {
        showKey = key;
    }

    @Override
    public ColleagueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColleagueViewHolder(LayoutInflater.from(context).inflate(R.layout.item_info_slave_import, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ColleagueViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        InfoSlaveImport data = list.get(position);
        // The label is cleared first because holders are recycled. Otherwise a row with no
        // matching field would keep the previous row's text.
        holder.name.setText("");
        // The loop does not stop at the first match, so if several entries share the key, the last
        // one wins.
        for (int i = 0; i < data.getList().size(); i++) {
            if (data.getList().get(i).getField().equals(showKey)) {
                InfoSlaveImport.DataSourceEntity dataSourceEntity = data.getList().get(i);
               String value = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.getPrimaryKey(dataSourceEntity.getType(), dataSourceEntity.getValue()));
                holder.name.setText(value);
            }
        }
        if (data.isChecked()) {
            holder.check.setImageResource(R.drawable.checked);
        } else {
            holder.check.setImageResource(R.drawable.unchecked);
        }
    }

    public class ColleagueViewHolder extends BaseHolder {
        TextView name;
        ImageView check;

        public ColleagueViewHolder(View view) {
            super(view);
            check = (ImageView) view.findViewById(R.id.item_info_slave_import_check);
            name = (TextView) view.findViewById(R.id.item_info_slave_import_value);
        }
    }
}
