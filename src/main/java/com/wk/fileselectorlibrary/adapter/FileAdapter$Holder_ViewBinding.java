/*
 * Fills a FileAdapter.Holder's icon, name and check views from its row view, and unbind nulls them
 * again. Each lookup fails with an error naming the field if the id is missing or the view has the
 * wrong type. unbind may be called only once; a second call throws, because target is cleared the
 * first time.
 */
package com.wk.fileselectorlibrary.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wk.fileselectorlibrary.R;

public class FileAdapter$Holder_ViewBinding implements Unbinder {
  private FileAdapter.Holder target;

  @UiThread
  public FileAdapter$Holder_ViewBinding(FileAdapter.Holder target, View source) {
    this.target = target;

    // Both icon and check must be ImageViews, and the name must be a TextView.
    target.fileIcon = Utils.findRequiredViewAsType(source, R.id.item_file_choose_icon, "field 'fileIcon'", ImageView.class);
    target.fileName = Utils.findRequiredViewAsType(source, R.id.item_file_choose_name, "field 'fileName'", TextView.class);
    target.fileCheck = Utils.findRequiredViewAsType(source, R.id.item_file_choose_check, "field 'fileCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileIcon = null;
    target.fileName = null;
    target.fileCheck = null;
  }
}
