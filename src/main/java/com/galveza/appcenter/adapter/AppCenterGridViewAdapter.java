/*
 * Binds app center items to grid cells, each showing a font icon, a name and one of eight
 * background drawables chosen by position. The list is held by reference, so changes its owner
 * makes appear after notifyDataSetChanged.
 */
package com.galveza.appcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galveza.appcenter.R;
import com.galveza.appcenter.models.AppCenterAppItemEntity;
import com.galveza.appcenter.utils.FontIconUtils;

import java.util.List;

public class AppCenterGridViewAdapter extends BaseAdapter {
    private List<AppCenterAppItemEntity> list;
    private Context context;
    private int random;
    /**
     * Cycled by position % 8: position 9 gives 1, the second drawable.
     */
    private int[] colors = {
            R.drawable.appcenter_myapps_bg_1,
            R.drawable.appcenter_myapps_bg_2,
            R.drawable.appcenter_myapps_bg_3,
            R.drawable.appcenter_myapps_bg_4,
            R.drawable.appcenter_myapps_bg_5,
            R.drawable.appcenter_myapps_bg_6,
            R.drawable.appcenter_myapps_bg_7,
            R.drawable.appcenter_myapps_bg_8,
            };
    public AppCenterGridViewAdapter(Context context){
        this.context=context;
    }

    /**
     * Unlike the expandable list adapter, this one notifies right after storing the list.
     */
    public void setList(List<AppCenterAppItemEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list!=null ? list.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns no item and a zero id; callers read entries from their own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyAppsViewHolder holder;
        AppCenterAppItemEntity ayApp=list.get(position);
        random = position % 8;
        // Inflates the layout and caches its child views in a holder on the first bind; recycled
        // cells reuse the holder from their tag, so every field is set again below for the new
        // position.
        if (convertView==null){
            holder=new MyAppsViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.appcenter_item_appcenter_myapps, null);
            holder.background=convertView.findViewById(R.id.appcenter_myapps_item_background);
            holder.image = (TextView) convertView.findViewById(R.id.appcenter_myapps_item_image);
            holder.title=(TextView) convertView.findViewById(R.id.appcenter_myapps_item_title);
            convertView.setTag(holder);
        }
        else
            holder= (MyAppsViewHolder) convertView.getTag();
        holder.background.setBackgroundResource(colors[random]);
        FontIconUtils.setIconText(holder.image, ayApp.getIcon_name());
        holder.title.setText(ayApp.getName());
        return convertView;
    }

    class MyAppsViewHolder{
        View background;
        TextView image,title;
    }
}
