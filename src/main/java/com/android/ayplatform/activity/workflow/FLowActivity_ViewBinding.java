/*
 * Connects the header, menu, batch and list/board switch views of FLowActivity to its fields and
 * routes clicks on nine views to its click method. The constructor looks up every view under one
 * root, assigning fields and attaching listeners. It keeps each clickable view in its own field so
 * unbind can detach the listener later. unbind nulls the activity fields, then removes the
 * listeners, and may run only once.
 */
package com.android.ayplatform.activity.workflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workflow.view.FlowOperateBatchView;
import com.android.ayplatform.view.IconTextView;
import com.wk.dropdownmenulib.view.DropDownMenu;
import com.wk.dropdownmenulib.view.DropMenuContent;

public class FLowActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as released.
   */
  private FLowActivity target;

  /**
   * Clickable views kept only so unbind can remove their listeners; doing, charts and new are also
   * activity fields, and the other six are not.
   */
  private View viewDoing;
  private View viewCharts;
  private View viewNew;
  private View viewBack;
  private View viewCheckCancel;
  private View viewCheckAllChecked;
  private View viewHeadTitleLayout;
  private View viewListView;
  private View viewBoardView;

  @UiThread
  public FLowActivity_ViewBinding(FLowActivity target) {
    // Searches from the decor view, so the activity's content view must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FLowActivity_ViewBinding(final FLowActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view across lookup, cast and listener setup.
    View view;
    // Untyped lookup, so titleRootLayout receives a plain View.
    target.titleRootLayout = Utils.findRequiredView(source, R.id.head_title_root, "field 'titleRootLayout'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'titleTv'", TextView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.head_count, "field 'countTv'", TextView.class);
    // Clickable fields are looked up untyped first so the same View can be cast for the field,
    // stored for unbind and given the listener. The description lists both uses for any
    // missing-view error.
    view = Utils.findRequiredView(source, R.id.doing, "field 'doingView' and method 'click'");
    target.doingView = Utils.castView(view, R.id.doing, "field 'doingView'", IconTextView.class);
    viewDoing = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks, on this or any other such
    // view, until a re-enable message it posts has run. Every listener here passes the clicked
    // view to target.click, so one method serves all nine.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    target.headArrow = Utils.findRequiredViewAsType(source, R.id.head_arrow, "field 'headArrow'", IconTextView.class);
    // Same pattern as the doing view: a field plus click routing.
    view = Utils.findRequiredView(source, R.id.view_charts, "field 'viewChartsImageView' and method 'click'");
    target.viewChartsImageView = Utils.castView(view, R.id.view_charts, "field 'viewChartsImageView'", IconTextView.class);
    viewCharts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // Plain typed lookups; the activity holds these views, but they get no listener here.
    target.check_root_layout = Utils.findRequiredViewAsType(source, R.id.info_head_check_root, "field 'check_root_layout'", RelativeLayout.class);
    target.check_text = Utils.findRequiredViewAsType(source, R.id.info_head_check_text, "field 'check_text'", TextView.class);
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.activity_info_menu, "field 'menuLayout'", DropDownMenu.class);
    target.menuContentLayout = Utils.findRequiredViewAsType(source, R.id.activity_info_menu_content, "field 'menuContentLayout'", DropMenuContent.class);
    target.checkCountTv = Utils.findRequiredViewAsType(source, R.id.activity_info_checkCount, "field 'checkCountTv'", TextView.class);
    // The new button is both a field and a click source.
    view = Utils.findRequiredView(source, R.id.activity_info_new, "field 'button_new' and method 'click'");
    target.button_new = Utils.castView(view, R.id.activity_info_new, "field 'button_new'", IconTextView.class);
    viewNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // Batch bar and list/board switch views; each typed lookup throws if the layout provides a
    // different class.
    target.batch_layout = Utils.findRequiredViewAsType(source, R.id.activity_flow_batch_layout, "field 'batch_layout'", FlowOperateBatchView.class);
    target.switchLayout = Utils.findRequiredViewAsType(source, R.id.activity_info_view_switch_layout, "field 'switchLayout'", LinearLayout.class);
    target.listViewText = Utils.findRequiredViewAsType(source, R.id.activity_info_list_text, "field 'listViewText'", TextView.class);
    target.boardViewText = Utils.findRequiredViewAsType(source, R.id.activity_info_board_text, "field 'boardViewText'", TextView.class);
    target.listViewIcon = Utils.findRequiredViewAsType(source, R.id.activity_info_list_icon, "field 'listViewIcon'", IconTextView.class);
    target.boardViewIcon = Utils.findRequiredViewAsType(source, R.id.activity_info_board_icon, "field 'boardViewIcon'", IconTextView.class);
    target.boardViewLayout = Utils.findRequiredViewAsType(source, R.id.activity_info_boardView, "field 'boardViewLayout'", FrameLayout.class);
    // From here on, the views are click sources only, with no activity field; back is the first of
    // six.
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_head_check_cancel, "method 'click'");
    viewCheckCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_head_check_allChecked, "method 'click'");
    viewCheckAllChecked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_title_layout, "method 'click'");
    viewHeadTitleLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // The list and board toggles are clickable areas separate from the text and icon fields bound
    // above.
    view = Utils.findRequiredView(source, R.id.activity_info_list_view, "method 'click'");
    viewListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_info_board_view, "method 'click'");
    viewBoardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FLowActivity target = this.target;
    // Throws on a repeated call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first so the activity drops its view references; the views themselves are
    // left intact.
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
    target.batch_layout = null;
    target.switchLayout = null;
    target.listViewText = null;
    target.boardViewText = null;
    target.listViewIcon = null;
    target.boardViewIcon = null;
    target.boardViewLayout = null;

    // Each listener is detached before its reference is dropped, since every listener captured
    // target and would otherwise keep calling into the released activity.
    viewDoing.setOnClickListener(null);
    viewDoing = null;
    viewCharts.setOnClickListener(null);
    viewCharts = null;
    viewNew.setOnClickListener(null);
    viewNew = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCheckCancel.setOnClickListener(null);
    viewCheckCancel = null;
    viewCheckAllChecked.setOnClickListener(null);
    viewCheckAllChecked = null;
    viewHeadTitleLayout.setOnClickListener(null);
    viewHeadTitleLayout = null;
    viewListView.setOnClickListener(null);
    viewListView = null;
    viewBoardView.setOnClickListener(null);
    viewBoardView = null;
  }
}
