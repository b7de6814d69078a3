/*
 * Displays reminder messages in a list, one row per message, with the sender name, the message
 * text and a trimmed send time. The list is supplied through setMessage and read directly by
 * getCount and getView, so it must be set before the adapter is attached. Every row is reported as
 * disabled, so rows are shown only and do not respond to clicks.
 */
package com.android.ayplatform.activity.workbench.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workbench.models.WorkBenchWorkListModuleItemEntity;

import java.util.List;

public class WorkBenchRemiderAdapter extends BaseAdapter {

    private Context context;

    private List<WorkBenchWorkListModuleItemEntity.WorkBenchMessage> message;
    private int flag;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public WorkBenchRemiderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // No null check here, unlike the other adapters: a null message list throws as soon as the
        // view asks for the count.
        return message.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder myHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_workbench_remider, null);
            myHolder = new ViewHolder();
            myHolder.remiderName = (TextView) convertView.findViewById(R.id.remider_startname);
            myHolder.remiderContent = (TextView) convertView.findViewById(R.id.remider_content);
            myHolder.remiderTime = (TextView) convertView.findViewById(R.id.remider_time);
            myHolder.remiderItem = (RelativeLayout) convertView.findViewById(R.id.remider_item);
            // The holder is cached in the tag so recycled rows reuse the looked-up views.
            convertView.setTag(myHolder);
        } else {
            myHolder = (ViewHolder) convertView.getTag();
        }

        // The first ten characters of send_time are dropped: a 16-character value keeps its last
        // 6. A value shorter than ten characters throws StringIndexOutOfBoundsException.
        String send_time = message.get(position).getSend_time().substring(10,message.get(position).getSend_time().length());
        String msg = message.get(position).getMsg();

        // Forced visible on every bind, whether the view is new or recycled.
        myHolder.remiderItem.setVisibility(View.VISIBLE);

        // A full-width colon is added after the sender name, so the message text follows it.
        myHolder.remiderName.setText(message.get(position).getSender_name() + "：");
        myHolder.remiderContent.setText(msg);
        myHolder.remiderTime.setText(send_time);

        return convertView;
    }

    /**
     * Together with isEnabled, this marks every row as not clickable or selectable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    static class ViewHolder {
        TextView remiderName;
        TextView remiderContent;
        TextView remiderTime;
        RelativeLayout remiderItem;
    }

    public List<WorkBenchWorkListModuleItemEntity.WorkBenchMessage> getMessage() {
        return message;
    }

    public void setMessage(List<WorkBenchWorkListModuleItemEntity.WorkBenchMessage> message) {
        this.message = message;
    }
}
