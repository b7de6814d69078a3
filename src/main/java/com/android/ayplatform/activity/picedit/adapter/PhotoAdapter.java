/*
 * Gives a ViewPager one full-size ImageView per path, decoding the file each time a page is built
 * and removing the view when the pager drops it. The list is kept by reference, so changes made to
 * it by the caller show after notifyDataSetChanged.
 */
package com.android.ayplatform.activity.picedit.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * The pictures being previewed, one page each, shown from their files.
 */
public class PhotoAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> paths;

    public PhotoAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so the pager matches keys to
        // views by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // decodeFile gives null for a file it cannot decode, which leaves the page blank; without
        // options the picture is decoded at full size.
        image.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view must be removed here because instantiateItem added it to the container.
        container.removeView((View) object);
    }

    /** Pages are built again after a picture was replaced (by its edited copy). */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
