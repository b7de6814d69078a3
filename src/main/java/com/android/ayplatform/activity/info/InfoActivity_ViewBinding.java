/*
 * Wires InfoActivity's header, menu, batch list and view-switch widgets into its fields. Nine
 * clickable views are routed to the single target.click(View) method through
 * DebouncingOnClickListener, which ButterKnife uses to drop rapid repeat clicks. Each clickable
 * view is kept in a private field so unbind can detach its listener. unbind nulls every field it
 * assigned on the target, then clears those listeners, and throws if it is called twice.
 * findRequiredView throws when an id is missing, so binding must happen after the activity has set
 * its layout.
 */
package com.android.ayplatform.activity.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.view.IconTextView;
import com.wk.dropdownmenulib.view.DropDownMenu;
import com.wk.dropdownmenulib.view.DropMenuContent;

public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  /**
   * These references are held only so unbind can remove the listeners installed here.
   */
  private View doingClickView;
  private View viewChartsClickView;
  private View newClickView;
  private View backClickView;
  private View checkCancelClickView;
  private View checkAllClickView;
  private View titleLayoutClickView;
  private View listViewClickView;
  private View boardViewClickView;

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoActivity_ViewBinding(final InfoActivity target, View source) {
    // The stored target lets unbind reach the fields and detect a repeated call.
    this.target = target;

    // view is reused for each clickable id: it is found once, cast into the target field where one
    // exists, remembered, and then given a listener.
    View view;
    target.titleRootLayout = Utils.findRequiredView(source, R.id.head_title_root, "field 'titleRootLayout'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'titleTv'", TextView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.head_count, "field 'countTv'", TextView.class);
    // The description string only goes into the exception message when the id is absent or the
    // view has the wrong type.
    view = Utils.findRequiredView(source, R.id.doing, "field 'doingView' and method 'click'");
    target.doingView = Utils.castView(view, R.id.doing, "field 'doingView'", IconTextView.class);
    doingClickView = view;
    // Every listener passes the clicked view to target.click, so that method has to tell the
    // sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.headArrow = Utils.findRequiredViewAsType(source, R.id.head_arrow, "field 'headArrow'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.view_charts, "field 'viewChartsImageView' and method 'click'");
    target.viewChartsImageView = Utils.castView(view, R.id.view_charts, "field 'viewChartsImageView'", IconTextView.class);
    viewChartsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.check_root_layout = Utils.findRequiredViewAsType(source, R.id.info_head_check_root, "field 'check_root_layout'", RelativeLayout.class);
    target.check_text = Utils.findRequiredViewAsType(source, R.id.info_head_check_text, "field 'check_text'", TextView.class);
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.activity_info_menu, "field 'menuLayout'", DropDownMenu.class);
    target.menuContentLayout = Utils.findRequiredViewAsType(source, R.id.activity_info_menu_content, "field 'menuContentLayout'", DropMenuContent.class);
    target.checkCountTv = Utils.findRequiredViewAsType(source, R.id.activity_info_checkCount, "field 'checkCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_info_new, "field 'button_new' and method 'click'");
    target.button_new = Utils.castView(view, R.id.activity_info_new, "field 'button_new'", IconTextView.class);
    newClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.batchRecycler = Utils.findRequiredViewAsType(source, R.id.activity_info_batchRecycler, "field 'batchRecycler'", RecyclerView.class);
    target.switchLayout = Utils.findRequiredViewAsType(source, R.id.activity_info_view_switch_layout, "field 'switchLayout'", LinearLayout.class);
    target.listViewText = Utils.findRequiredViewAsType(source, R.id.activity_info_list_text, "field 'listViewText'", TextView.class);
    target.boardViewText = Utils.findRequiredViewAsType(source, R.id.activity_info_board_text, "field 'boardViewText'", TextView.class);
    target.listViewIcon = Utils.findRequiredViewAsType(source, R.id.activity_info_list_icon, "field 'listViewIcon'", IconTextView.class);
    target.boardViewIcon = Utils.findRequiredViewAsType(source, R.id.activity_info_board_icon, "field 'boardViewIcon'", IconTextView.class);
    target.boardViewLayout = Utils.findRequiredViewAsType(source, R.id.activity_info_boardView, "field 'boardViewLayout'", FrameLayout.class);
    // The back, check-cancel, check-all, title-layout, list and board views get a listener only,
    // with no matching field on the target.
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_head_check_cancel, "method 'click'");
    checkCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_head_check_allChecked, "method 'click'");
    checkAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_title_layout, "method 'click'");
    titleLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_info_list_view, "method 'click'");
    listViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_info_board_view, "method 'click'");
    boardViewClickView = view;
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
    // The target is copied to a local first, because this.target is cleared before the fields are
    // nulled.
    InfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleRootLayout = null;
    target.titleTv = null;
    target.countTv = null;
    target.doingView = null;
    target.headArrow = null;
    target.viewChartsImageView = null;
    target.check_root_layout = null;
    target.check_text = null;
    target.menuLayout = null;
    target.menuContentLayout = null;
    target.checkCountTv = null;
    target.button_new = null;
    target.batchRecycler = null;
    target.switchLayout = null;
    target.listViewText = null;
    target.boardViewText = null;
    target.listViewIcon = null;
    target.boardViewIcon = null;
    target.boardViewLayout = null;

    // Listeners are detached after the fields are cleared, through the click-view references kept
    // by the constructor.
    doingClickView.setOnClickListener(null);
    doingClickView = null;
    viewChartsClickView.setOnClickListener(null);
    viewChartsClickView = null;
    newClickView.setOnClickListener(null);
    newClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    checkCancelClickView.setOnClickListener(null);
    checkCancelClickView = null;
    checkAllClickView.setOnClickListener(null);
    checkAllClickView = null;
    titleLayoutClickView.setOnClickListener(null);
    titleLayoutClickView = null;
    listViewClickView.setOnClickListener(null);
    listViewClickView = null;
    boardViewClickView.setOnClickListener(null);
    boardViewClickView = null;
  }
}
