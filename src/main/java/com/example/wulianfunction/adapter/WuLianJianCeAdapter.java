/*
 * Binds monitoring-point rows: each row gets an icon chosen from the entity's type, its title and
 * creation time, and a reading taken from a second list at the same position. The reading is
 * coloured by its alarm flag and replaced by an offline or loading message when no data is
 * present. Both lists arrive through setters and must be set before the RecyclerView asks for
 * items.
 */
package com.example.wulianfunction.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.wulianfunction.R;
import com.example.wulianfunction.models.JianCeDataEntity;
import com.example.wulianfunction.models.JianCeTimeData;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class WuLianJianCeAdapter extends BaseRecyclerAdapter<WuLianJianCeAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<JianCeDataEntity> list;
    /**
     * Scratch holder for the reading of the row currently being bound; it is overwritten on each
     * bind that has readings.
     */
    private JianCeTimeData jianCeTimeData;
    /**
     * Readings matched to list by index. When non-empty, it must hold at least as many entries as
     * list, or get(position) throws IndexOutOfBoundsException.
     */
    private List<JianCeTimeData> timeList;


    public WuLianJianCeAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public WuLianJianCeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = layoutInflater.inflate(R.layout.item_wulian_jiance_name, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        JianCeDataEntity jkData = list.get(position);
        // An empty reading list means readings have not arrived yet; this skips the lookup, and
        // the loading text is shown below.
        if (timeList.size() > 0) {
            jianCeTimeData = timeList.get(position);

        }
        // The type must be non-null, since equals is called on it. Any value not matched below
        // falls back to the default icon.
        String type = jkData.getType();
        if (type.equals("fengsu")) {
            holder. iconId.setImageResource(R.drawable.wulian_fengsu);
        } else if (type.equals("fengxiang")) {
            holder. iconId.setImageResource(R.drawable.wulian_fengxiang);
        } else if (type.equals("fire")) {
            holder. iconId.setImageResource(R.drawable.wulian_fire);
        } else if (type.equals("nengjiandu")) {
            holder. iconId.setImageResource(R.drawable.wulian_nengjiandu);
        } else if (type.equals("nongdu")) {
            holder. iconId.setImageResource(R.drawable.wulian_nongdu);
        } else if (type.equals("shidu")) {
            holder. iconId.setImageResource(R.drawable.wulian_shidu);
        } else if (type.equals("yali")) {
            holder. iconId.setImageResource(R.drawable.wulian_yali);
        } else if (type.equals("yewei")) {
            holder. iconId.setImageResource(R.drawable.wulian_yewei);
        } else if (type.equals("wendu")) {
            holder. iconId.setImageResource(R.drawable.wulian_wendu);
        } else {
            holder. iconId.setImageResource(R.drawable.wulian_moren);
        }

        holder.jianceName.setText(jkData.getTitle());
        holder. jianceTime.setText(jkData.getCreated_at());
        // This repeats the empty check made above, so jianCeTimeData is only read when it was just
        // set for this position.
        if (timeList.size() > 0) {
            if (!TextUtils.isEmpty(jianCeTimeData.getValue())) {
                String mAlarm = jianCeTimeData.getAlarm();
                // The alarm must be non-null. "0" shows green, "1" shows red, and any other value
                // shows grey, each with the value followed by its unit.
                if (mAlarm.equals("0")) {
                    holder.jianceWendu.setText(jianCeTimeData.getValue() + jianCeTimeData.getUnit());
                    holder. jianceWendu.setTextColor(Color.parseColor("#70b60d"));
                } else if (mAlarm.equals("1")) {
                    holder. jianceWendu.setText(jianCeTimeData.getValue() + jianCeTimeData.getUnit());
                    holder. jianceWendu.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    holder. jianceWendu.setText(jianCeTimeData.getValue() + jianCeTimeData.getUnit());
                    holder.jianceWendu.setTextColor(Color.parseColor("#999999"));
                }

            } else {
                holder. jianceWendu.setText("点位离线");
                holder.jianceWendu.setTextColor(Color.parseColor("#999999"));
            }

        } else {
            holder.jianceWendu.setText("正在加载..");
            holder.jianceWendu.setTextColor(Color.parseColor("#000000"));

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the stable id, so ids shift when rows are inserted or removed.
        return position;
    }

    /**
     * Keeps the caller's list reference; later changes to that list show up on the next bind.
     */
    public void setList(List<JianCeDataEntity> list) {
        this.list = list;
    }

    public void setTimeList(List<JianCeTimeData> timeList) {
        this.timeList = timeList;
    }

    public static class ViewHolder extends BaseHolder {

        View itemView;
        ImageView iconId;
        TextView jianceName;
        TextView jianceTime;
        TextView jianceWendu;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconId = (ImageView) itemView.findViewById(R.id.item_wulian_jiance_name_img);
            jianceName = (TextView) itemView.findViewById(R.id.item_wulian_jiance_name);
            jianceTime = (TextView) itemView.findViewById(R.id.item_wulian_jiance_time);
            jianceWendu = (TextView) itemView.findViewById(R.id.item_jiance_creat_time);
        }
    }
}
