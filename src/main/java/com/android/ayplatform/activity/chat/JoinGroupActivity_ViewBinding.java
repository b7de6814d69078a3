/*
 * Connects JoinGroupActivity's name and join views from a root view and routes clicks on the join
 * view to target.onClick through a debouncing listener. unbind undoes this by clearing the fields
 * and the listener, and it can run only once.
 */
package com.android.ayplatform.activity.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class JoinGroupActivity_ViewBinding implements Unbinder {
  private JoinGroupActivity target;

  private View joinView;

  @UiThread
  public JoinGroupActivity_ViewBinding(JoinGroupActivity target) {
    // The window's decor view serves as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinGroupActivity_ViewBinding(final JoinGroupActivity target, View source) {
    this.target = target;

    View view;
    target.groupNameTv = Utils.findRequiredViewAsType(source, R.id.activity_join_discuss_name, "field 'groupNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_join_discuss_join, "field 'joinGroupView' and method 'onClick'");
    target.joinGroupView = Utils.castView(view, R.id.activity_join_discuss_join, "field 'joinGroupView'", TextView.class);
    // The join view is kept so unbind can detach its click listener.
    joinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinGroupActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupNameTv = null;
    target.joinGroupView = null;

    joinView.setOnClickListener(null);
    joinView = null;
  }
}
