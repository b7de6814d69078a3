/*
 * Feeds a grid of emoji cells from a list of file names, one cell per name, and reuses recycled
 * cells. Each cell loads its picture from assets and keeps the asset path in its text view, so
 * code holding the cell can read the path back.
 */
package com.galveza.messagecenter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveza.messagecenter.R;

import java.io.InputStream;
import java.util.List;

/**
 * 表情网格的格子: 第一个子 view 显示表情图片, 第二个(隐藏)是它在 assets 中的路径 "face/png/文件名"
 */
public class FaceGvAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;

    public FaceGvAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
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
        // A recycled cell is reused as is. The layout must have a LinearLayout root with an
        // ImageView first and a TextView second, or the casts below fail.
        LinearLayout cell = (LinearLayout) (convertView != null ? convertView
                : View.inflate(context, R.layout.messagecenter_face_image, null));
        ImageView image = (ImageView) cell.getChildAt(0);
        TextView text = (TextView) cell.getChildAt(1);
        String png = "face/png/" + list.get(position);
        try {
            InputStream in = context.getAssets().open(png);
            image.setImageDrawable(Drawable.createFromStream(in, png));
            in.close();
        } catch (Exception e) {
            image.setImageDrawable(null);
        }
        text.setText(png);
        return cell;
    }
}
