/*
 * Fills a FileSelectedAdapter.Holder's icon, name and delete views from its row view, and unbind
 * nulls them again. Each lookup fails with an error naming the field if the id is missing or the
 * view has the wrong type. unbind may run only once, because target is cleared on the first call
 * and a second call throws.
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

public class FileSelectedAdapter$Holder_ViewBinding implements Unbinder {
  private FileSelectedAdapter.Holder target;

  @UiThread
  public FileSelectedAdapter$Holder_ViewBinding(FileSelectedAdapter.Holder target, View source) {
    this.target = target;

    // The delete control must be an ImageView.
    target.fileIcon = Utils.findRequiredViewAsType(source, R.id.item_file_selected_icon, "field 'fileIcon'", ImageView.class);
    target.fileName = Utils.findRequiredViewAsType(source, R.id.item_file_selected_name, "field 'fileName'", TextView.class);
    target.fileDel = Utils.findRequiredViewAsType(source, R.id.item_file_selected_del, "field 'fileDel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileSelectedAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileIcon = null;
    target.fileName = null;
    target.fileDel = null;
  }
}
