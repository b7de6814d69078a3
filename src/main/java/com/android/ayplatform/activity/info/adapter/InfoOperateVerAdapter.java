/*
 * Backs a vertical list of flow_operate_detail_item rows; each row shows an icon looked up from
 * FontIconUtil and a title, taken from the entry's Operate or, when that is null, from its app
 * button. It has no follow toggle and no click listener, so taps are handled by the list that
 * hosts it.
 */
package com.android.ayplatform.activity.info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.models.InfoOperate;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.galveza.fontlib.FontIconUtil;
import com.android.ayplatform.view.IconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a record's operations and app buttons, each as an icon plus a title.
 */
public class InfoOperateVerAdapter extends BaseAdapter {

    private Context context;
    private List<InfoOperate> list;

    public InfoOperateVerAdapter(Context context, List<InfoOperate> list) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.list = list == null ? new ArrayList<InfoOperate>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and reused; each bind looks the icon and title views up again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.flow_operate_detail_item, null);
        }
        InfoOperate infoOperate = list.get(position);
        Operate operate = infoOperate.getOperate();
        String icon;
        String title;
        // An entry without an Operate is treated as an app button, so it needs one to supply the
        // title.
        if (operate == null) {
            icon = FontIconUtil.getInstance().getIcon("shujufenxi");
            title = infoOperate.getAppButtonBean().getButton_name();
        } else {
            icon = FontIconUtil.getInstance().getIcon(operate.type);
            title = operate.title;
        }
        ((IconTextView) convertView.findViewById(R.id.tv_icon)).setText(icon);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(title);
        return convertView;
    }
}
