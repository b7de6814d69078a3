package com.android.ayplatform.activity.chat.models;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The row holder of CommonAdapter: inflates the row once, keeps it as the row's tag and finds its
 * views by id; remembers the image address last set on it.
 */
public class IMViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private String imageUrl;

    private IMViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static IMViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) return new IMViewHolder(context, parent, layoutId);
        return (IMViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /** Shows a local image (a file path) in the image view. */
    public IMViewHolder setImageByUrl(int viewId, String url) {
        imageUrl = url;
        SimpleDraweeView view = getView(viewId);
        view.setImageURI(Uri.parse("file://" + url));
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
