/*
 * Connects FileChooseActivity's annotated views and click handlers. The constructor looks up each
 * view by id in the source view, which by default is the window's decor view, fills the activity's
 * five view fields and attaches debouncing click listeners to three of them that call
 * backToPrevious, setSelectTipClick and selectFinish. The clicked views are kept in fields so
 * unbind can remove their listeners; unbind also nulls the activity's view fields and may run only
 * once.
 */
package com.wk.fileselectorlibrary.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wk.fileselectorlibrary.R;

public class FileChooseActivity_ViewBinding implements Unbinder {
  private FileChooseActivity target;

  private View view2131492885;

  private View view2131492889;

  private View view2131492888;

  @UiThread
  public FileChooseActivity_ViewBinding(FileChooseActivity target) {
    // The decor view is used so any id in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileChooseActivity_ViewBinding(final FileChooseActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field or method, so a missing id reports which binding
    // failed.
    target.currentDirTv = Utils.findRequiredViewAsType(source, R.id.activity_file_choose_currentDir, "field 'currentDirTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_file_choose_backToPrevious, "field 'backToPreviousTv' and method 'backToPrevious'");
    target.backToPreviousTv = Utils.castView(view, R.id.activity_file_choose_backToPrevious, "field 'backToPreviousTv'", TextView.class);
    view2131492885 = view;
    // The debouncing listener drops rapid repeat clicks before they reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToPrevious(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_file_choose_selectTip, "field 'selectTipTv' and method 'setSelectTipClick'");
    target.selectTipTv = Utils.castView(view, R.id.activity_file_choose_selectTip, "field 'selectTipTv'", TextView.class);
    view2131492889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // setSelectTipClick takes no View, so the clicked view is not passed on.
        target.setSelectTipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_file_choose_selectFinish, "field 'selectFinishTv' and method 'selectFinish'");
    target.selectFinishTv = Utils.castView(view, R.id.activity_file_choose_selectFinish, "field 'selectFinishTv'", TextView.class);
    view2131492888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFinish(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_file_choose_recycle, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileChooseActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentDirTv = null;
    target.backToPreviousTv = null;
    target.selectTipTv = null;
    target.selectFinishTv = null;
    target.recyclerView = null;

    // Listeners are removed so the views no longer hold the activity after unbinding.
    view2131492885.setOnClickListener(null);
    view2131492885 = null;
    view2131492889.setOnClickListener(null);
    view2131492889 = null;
    view2131492888.setOnClickListener(null);
    view2131492888 = null;
  }
}
