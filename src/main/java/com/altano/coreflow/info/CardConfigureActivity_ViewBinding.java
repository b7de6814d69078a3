/*
 * Connects CardConfigureActivity to its layout. The constructor looks up each view by id under a
 * root view, stores it in the activity's fields, and attaches debounced click listeners to the
 * list, board and calendar switch areas, which forward to the activity's click method. The three
 * clickable views are kept here so that unbind can later detach their listeners, after which every
 * field is nulled. Calling unbind a second time throws, because the target reference has already
 * been cleared.
 */
package com.altano.coreflow.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altano.coreflow.R;
import com.galveza.fontlib.IconTextView;

public class CardConfigureActivity_ViewBinding implements Unbinder {
  private CardConfigureActivity target;

  /**
   * Held only so unbind can remove the click listeners again.
   */
  private View boardViewClickAreaView;
  private View calendarViewClickAreaView;
  private View listViewClickAreaView;

  @UiThread
  public CardConfigureActivity_ViewBinding(CardConfigureActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardConfigureActivity_ViewBinding(final CardConfigureActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups: the description string names the field in the error raised when the view
    // is missing or of the wrong type.
    target.switchLayout = Utils.findRequiredViewAsType(source, R.id.activity_info_view_switch_layout, "field 'switchLayout'", LinearLayout.class);
    target.listViewText = Utils.findRequiredViewAsType(source, R.id.activity_info_list_text, "field 'listViewText'", TextView.class);
    target.listViewIcon = Utils.findRequiredViewAsType(source, R.id.activity_info_list_icon, "field 'listViewIcon'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.activity_info_board_view, "field 'boardViewClickArea' and method 'click'");
    target.boardViewClickArea = Utils.castView(view, R.id.activity_info_board_view, "field 'boardViewClickArea'", LinearLayout.class);
    boardViewClickAreaView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding the view to
    // target.click, which then branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.boardViewLine = Utils.findRequiredView(source, R.id.activity_info_board_line, "field 'boardViewLine'");
    target.boardViewText = Utils.findRequiredViewAsType(source, R.id.activity_info_board_text, "field 'boardViewText'", TextView.class);
    target.boardViewIcon = Utils.findRequiredViewAsType(source, R.id.activity_info_board_icon, "field 'boardViewIcon'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.activity_info_calendar_view, "field 'calendarViewClickArea' and method 'click'");
    target.calendarViewClickArea = Utils.castView(view, R.id.activity_info_calendar_view, "field 'calendarViewClickArea'", LinearLayout.class);
    calendarViewClickAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.calendarViewLine = Utils.findRequiredView(source, R.id.activity_info_calendar_line, "field 'calendarViewLine'");
    target.calendarViewText = Utils.findRequiredViewAsType(source, R.id.activity_info_calendar_text, "field 'calendarViewText'", TextView.class);
    target.calendarViewIcon = Utils.findRequiredViewAsType(source, R.id.activity_info_calendar_icon, "field 'calendarViewIcon'", IconTextView.class);
    // The list area is bound for its click only; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.activity_info_list_view, "method 'click'");
    listViewClickAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardConfigureActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchLayout = null;
    target.listViewText = null;
    target.listViewIcon = null;
    target.boardViewClickArea = null;
    target.boardViewLine = null;
    target.boardViewText = null;
    target.boardViewIcon = null;
    target.calendarViewClickArea = null;
    target.calendarViewLine = null;
    target.calendarViewText = null;
    target.calendarViewIcon = null;

    // Removing the listeners drops their references to the activity before the view references are
    // cleared.
    boardViewClickAreaView.setOnClickListener(null);
    boardViewClickAreaView = null;
    calendarViewClickAreaView.setOnClickListener(null);
    calendarViewClickAreaView = null;
    listViewClickAreaView.setOnClickListener(null);
    listViewClickAreaView = null;
  }
}
