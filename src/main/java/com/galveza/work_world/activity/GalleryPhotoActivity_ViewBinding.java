/*
 * Binds the five annotated view fields of GalleryPhotoActivity. Each ID is looked up under a root
 * view and cast, and the call fails with a message naming the field if a view is missing or of
 * another type. The single-argument constructor searches the window's decor view, so it only works
 * after the layout has been set. unbind nulls every bound field and the stored target.
 */
package com.galveza.work_world.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveza.work_world.R;

public class GalleryPhotoActivity_ViewBinding implements Unbinder {
    private GalleryPhotoActivity target;

    @UiThread
    public GalleryPhotoActivity_ViewBinding(GalleryPhotoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GalleryPhotoActivity_ViewBinding(GalleryPhotoActivity target, View source) {
        this.target = target;

        target.checkbox = Utils.findRequiredViewAsType(source, R.id.workworld_publish_checkbox_photo, "field 'checkbox'", CheckBox.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.workworld_publish_delete_photo_gallery, "field 'viewPager'", ViewPager.class);
        target.complete = Utils.findRequiredViewAsType(source, R.id.workworld_publish_delete_photo_sendtv, "field 'complete'", TextView.class);
        target.picProgress = Utils.findRequiredViewAsType(source, R.id.workworld_publish_delete_photo_progresstv, "field 'picProgress'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GalleryPhotoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields so that a repeated unbind is caught by the null
        // check above and throws.
        this.target = null;

        target.checkbox = null;
        target.viewPager = null;
        target.complete = null;
        target.picProgress = null;
        target.back = null;
    }
}
