/*
 * Fills an adapter view with workbench menu entries, each row showing an icon glyph and the
 * entry's short name, with rows recycled from item_workbench_menu. The icon is drawn as text: the
 * entry's icon_name is turned into a string resource name, the resource is found by reflection on
 * R.string, and the result is drawn in the fontawesomewebfont.ttf asset font. A name that is
 * missing, or that has no matching resource, falls back to the fa_file_text_o resource.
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

public class WorkBenchMenuAdapter extends BaseAdapter {


    private Context context;
    /**
     * Null until setList is called; getCount then returns zero.
     */
    private List<WorkBenchMenuEntity> list;

    public WorkBenchMenuAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<WorkBenchMenuEntity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkBenchMenuViewHolder holder;

        // Standard view-holder recycling: the row is inflated and tagged with its holder once, and
        // later calls reuse it through getTag.
        if (null == convertView) {
            holder = new WorkBenchMenuViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_workbench_menu, null);

            holder.image = (TextView) convertView.findViewById(R.id.workbench_menu_item_image);

            holder.title = (TextView) convertView.findViewById(R.id.workbench_menu_item_title);

            convertView.setTag(holder);
        } else {

            holder = (WorkBenchMenuViewHolder) convertView.getTag();
        }

        // Null, the empty string and the literal text "null" all count as no icon name and go to
        // the fallback branch below.
        if (list.get(position).getIcon_name() != null && !list.get(position).getIcon_name().equals("") && !list.get(position).getIcon_name().equals("null")) {
            // For example, "file-text-o" becomes "fa_file_text_o".
            String iconName = "fa_" + list.get(position).getIcon_name().replace("-", "_");
            int imgId = 0;
            try {
                Class<R.string> c = R.string.class;

                // getField only finds public fields; a name with no matching R.string constant
                // throws NoSuchFieldException, which is caught below and leaves imgId at 0.
                Field f = c.getField(iconName);

                // The field is static, so getInt ignores its object argument and returns the
                // string resource id.
                imgId = f.getInt(f);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // Zero means the lookup failed, because valid resource ids are never zero.
            if (imgId != 0) {
                String text = context.getResources().getString(imgId);

                holder.image.setText(text);

                // The typeface is created from the asset again each time a row is bound.
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesomewebfont.ttf");

                holder.image.setTypeface(font);
            } else {
                // Used when the icon name has no matching resource.
                String iconName2 = "fa_file_text_o";

                int imgId2 = 0;

                try {
                    Class<R.string> c = R.string.class;

                    Field f = c.getField(iconName2);

                    imgId2 = f.getInt(f);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                // imgId2 is not checked, so this fallback relies on fa_file_text_o existing in
                // R.string.
                String text = context.getResources().getString(imgId2);

                holder.image.setText(text);

                Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesomewebfont.ttf");

                holder.image.setTypeface(font);
            }
        } else if (list.get(position).getIcon_name() == null || list.get(position).getIcon_name().equals("") || list.get(position).getIcon_name().equals("null")) {
            String iconName2 = "fa_file_text_o";

            int imgId2 = 0;

            try {
                Class<R.string> c = R.string.class;

                Field f = c.getField(iconName2);

                imgId2 = f.getInt(f);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            String text = context.getResources().getString(imgId2);

            holder.image.setText(text);

            Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesomewebfont.ttf");

            holder.image.setTypeface(font);
        }

        // The title is set on every bind, whichever icon branch ran.
        holder.title.setText(list.get(position).getShort_name());

        return convertView;
    }

    /**
     * Stored as the row's tag; it keeps the icon and title TextViews of one row.
     */
    class WorkBenchMenuViewHolder {

        TextView image;

        TextView title;

    }

}
