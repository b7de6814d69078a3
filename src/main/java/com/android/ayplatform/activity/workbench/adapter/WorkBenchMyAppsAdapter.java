/*
 * Binds a list of menu entries to grid or list cells, each showing a coloured circle background,
 * an icon glyph and a short title. The caller supplies the entries through setList, and getView
 * reads them by position. The icon is found by turning the entry's icon name into the name of a
 * string resource, looking it up by reflection on R.string, and drawing that string with a font
 * loaded from the app's assets. When the icon name is missing or has no matching resource, the
 * fa_file_text_o resource is used instead.
 */
package com.android.ayplatform.activity.workbench.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workbench.models.WorkBenchMenuEntity;

import java.lang.reflect.Field;
import java.util.List;

public class WorkBenchMyAppsAdapter extends BaseAdapter {

    private Context context;

    private List<WorkBenchMenuEntity> list;
    /**
     * Index into colors for the cell being bound, recomputed on every getView call.
     */
    private int random;

    /**
     * Eight background drawables used in turn by position, so the list repeats its colours every
     * eight cells.
     */
    private int[] colors = {
            R.drawable.workbench_myapps_circle_bg_4680ff,
            R.drawable.workbench_myapps_circle_bg_f0b650,
            R.drawable.workbench_myapps_circle_bg_ff534e,
            R.drawable.workbench_myapps_circle_bg_bed73d,
            R.drawable.workbench_myapps_circle_bg_04bfbf,
            R.drawable.workbench_myapps_circle_bg_ff530d,
            R.drawable.workbench_myapps_circle_bg_61bc46,
            R.drawable.workbench_myapps_circle_bg_6dbcdb
    };

    public WorkBenchMyAppsAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is stored without a copy, so the caller needs to call notifyDataSetChanged after
     * changing it or replacing it.
     */
    public void setList(List<WorkBenchMenuEntity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row before setList has been
        // given entries.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No item or stable id is exposed, so callers must read the entry by position from the
        // list they passed to setList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyAppsViewHolder holder;
        // Cycles through the eight colours: position 10 gives 10 % 8 = 2, the third drawable.
        random = position % 8;
        if (convertView == null) {
            holder = new MyAppsViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_workbench_myapps, null);
            holder.background = (TextView) convertView.findViewById(R.id.workbench_myapps_item_background);
            holder.image = (TextView) convertView.findViewById(R.id.workbench_myapps_item_image);
            holder.title = (TextView) convertView.findViewById(R.id.workbench_myapps_item_title);
            // The holder is kept in the view's tag so a recycled view skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (MyAppsViewHolder) convertView.getTag();
        }
        // The background is set on every bind because a recycled view still carries the colour of
        // the position it showed before.
        holder.background.setBackgroundResource(colors[random]);
        holder.background.setAlpha(0.8f);
        // The string "null" is treated the same as null or empty, so an icon name written as that
        // text falls through to the default icon.
        if (list.get(position).getIcon_name() != null && !list.get(position).getIcon_name().equals("") && !list.get(position).getIcon_name().equals("null")) {
            //去掉“-”横线，拼接R文件资源id
            String name = "fa_" + list.get(position).getIcon_name().replace("-", "_");
            int imgId = 0;
            // The resource field is found by name at run time: an icon name of "bar-chart" becomes
            // the field fa_bar_chart, and its static int value is the resource id. If no such
            // field exists, imgId stays 0.
            Class<R.string> stringClass = R.string.class;
            try {
                Field field = stringClass.getField(name);
                // The field is static, so the object passed to getInt is ignored.
                imgId = field.getInt(field);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (imgId != 0) {
                // The looked-up string is set as the text and shown in the font from assets, so it
                // draws as an icon glyph rather than as letters.
                String uniCode = context.getResources().getString(imgId);
                holder.image.setText(uniCode);
                Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "fontawesomewebfont.ttf");
                holder.image.setTypeface(iconfont);
            } else {
                //无匹配 设为空表icon
                String name1 = "fa_file_text_o";
                try {
                    Field field = stringClass.getField(name1);
                    imgId = field.getInt(field);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                String uniCode = context.getResources().getString(imgId);
                holder.image.setText(uniCode);
                Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "fontawesomewebfont.ttf");
                holder.image.setTypeface(iconfont);
            }

        } else if (list.get(position).getIcon_name() == null || list.get(position).getIcon_name().equals("") || list.get(position).getIcon_name().equals("null")) {
            //设为空表icon
            String name1 = "fa_file_text_o";
            int imgId = 0;
            Class<R.string> stringClass = R.string.class;
            try {
                Field field = stringClass.getField(name1);
                imgId = field.getInt(field);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            String uniCode = context.getResources().getString(imgId);
            holder.image.setText(uniCode);
            Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "fontawesomewebfont.ttf");
            holder.image.setTypeface(iconfont);
        }

        // short_name is shown as the title, not the full name.
        holder.title.setText(list.get(position).getShort_name());


        return convertView;
    }

    class MyAppsViewHolder {
        TextView background;
        TextView image;
        TextView title;
    }
}
