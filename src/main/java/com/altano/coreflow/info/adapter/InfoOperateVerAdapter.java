/*
 * Fills a plain ListView-style list with Operate entries, showing an icon and a title for each.
 * Rows reuse convertView, and the holder is kept in its tag, so views are bound only once per
 * inflated row. The icon depends on the kind of entry: with an empty id it comes from the entry's
 * type, otherwise from its icon name, with a fixed fallback.
 */
package com.altano.coreflow.info.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altano.coreflow.R;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class InfoOperateVerAdapter extends BaseAdapter {

    private static final int TYPE_OPERATE = 0; // 操作
    private static final int TYPE_APPBUTTON = 1; // 应用

    private Context context;
    private List<Operate> list;

    public InfoOperateVerAdapter(Context context, List<Operate> list) {
        this.context = context;
        this.list = list;
        // A null list is replaced with an empty one, so getCount and getView never see null.
        checkData();
    }

    private void checkData() {
        if (list == null) list = new ArrayList<>();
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
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OperateHolder holder;

        Operate operate = list.get(position);

        // A new row is inflated only when no view is offered for reuse. Reused rows get their
        // holder back from the tag set here.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.flow_operate_detail_item, null);
            holder = new OperateHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OperateHolder) convertView.getTag();
        }
        String icon = null;
        // An empty id marks an operation, whose icon is looked up by its type. A non-empty id
        // marks an app button, which uses its own icon name.
        if (TextUtils.isEmpty(operate.id)) { //id为空代表操作，不为空代表应用
            icon = FontIconUtil.getInstance().getIcon(operate.type);
        } else {//应用
            icon = FontIconUtil.getInstance().getIcon(operate.icon);
            // If the app's icon name gives no glyph, a fixed fallback icon name is used so the
            // icon cell is not left blank.
            if (TextUtils.isEmpty(icon)) {
                icon = FontIconUtil.getInstance().getIcon("shujufenxi");
            }
        }
        holder.mTvIcon.setText(icon);
        holder.mTvTitle.setText(operate.title);

        return convertView;
    }

    static class OperateHolder {

        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_icon)
        IconTextView mTvIcon;

        public OperateHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
