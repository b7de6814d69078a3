/*
 * Connects JoinGroupActivity's annotated fields to their views by id and sends clicks on the join
 * view to its onClick, through a listener that ignores rapid repeat clicks. unbind reverses this
 * by nulling the fields and removing the listener.
 */
package com.galveza.component_chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JoinGroupActivity_ViewBinding implements Unbinder {
  private JoinGroupActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View joinClickView;

  @UiThread
  public JoinGroupActivity_ViewBinding(JoinGroupActivity target) {
    // Looks the views up in the window's decor view, so the layout must already be set;
    // JoinGroupActivity calls ButterKnife.bind only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinGroupActivity_ViewBinding(final JoinGroupActivity target, View source) {
    this.target = target;

    target.groupNameTv = Utils.findRequiredViewAsType(source, R.id.activity_join_discuss_name, "field 'groupNameTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.activity_join_discuss_join, "field 'joinGroupView' and method 'onClick'");
    target.joinGroupView = Utils.castView(view, R.id.activity_join_discuss_join, "field 'joinGroupView'", TextView.class);
    joinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    JoinGroupActivity target = this.target;
    // Clearing target makes the second and any later call to unbind throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupNameTv = null;
    target.joinGroupView = null;

    joinClickView.setOnClickListener(null);
    joinClickView = null;
  }
}
