/*
 * Binds the activity's five view fields from its window and sends taps on the prompt view to the
 * activity's no-argument click(). unbind() may run once: it nulls the fields and detaches the
 * prompt's listener.
 */
package com.altano.coreflow.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altano.coreflow.R;
import com.altano.coreflow.view.PromptView;
import com.galveza.view.ListViewForScroll;
import com.evdetro.recyclebundle.FloatLoadingFooter;

public class DataSourceMagnifierActivity_ViewBinding implements Unbinder {
  private DataSourceMagnifierActivity target;

  /**
   * Keeps the prompt view so unbind() can detach its listener.
   */
  private View view2131493098;

  @UiThread
  public DataSourceMagnifierActivity_ViewBinding(DataSourceMagnifierActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run, as
    // it does in onCreate before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataSourceMagnifierActivity_ViewBinding(final DataSourceMagnifierActivity target,
      View source) {
    this.target = target;

    View view;
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.activity_datasource_magnifier_refreshView, "field 'refreshView'", SwipeRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.activity_datasource_magnifier_listView, "field 'listView'", ListViewForScroll.class);
    // The prompt is looked up once as a plain View and then cast, so the field and the listener
    // share one instance; a missing id throws here.
    view = Utils.findRequiredView(source, R.id.activity_datasource_magnifier_prompt, "field 'promptView' and method 'click'");
    target.promptView = Utils.castView(view, R.id.activity_datasource_magnifier_prompt, "field 'promptView'", PromptView.class);
    view2131493098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is not passed on, because click() takes no argument.
        target.click();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.float_footer = Utils.findRequiredViewAsType(source, R.id.float_footer, "field 'float_footer'", FloatLoadingFooter.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataSourceMagnifierActivity target = this.target;
    // Throws IllegalStateException on a second call, because the first call has already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshView = null;
    target.listView = null;
    target.promptView = null;
    target.scrollView = null;
    target.float_footer = null;

    view2131493098.setOnClickListener(null);
    view2131493098 = null;
  }
}
