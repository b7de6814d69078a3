/*
 * Connects CalendarFragment's fields to views under the given source view. The four buttons (mode
 * switch, previous month, back to today, next month) each get a debouncing click listener that
 * calls target.click with the clicked view. click must therefore tell the buttons apart by the
 * view it receives. Each button view is also kept in a field, so unbind can remove its listener.
 * unbind then sets every bound field on the fragment to null.
 */
package com.altano.coreflow.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altano.coreflow.R;
import com.ldf.calendar.view.MonthPager;
import com.galveza.fontlib.IconTextView;

public class CalendarFragment_ViewBinding implements Unbinder {
  private CalendarFragment target;

  /**
   * These four fields hold the button views only so unbind can detach their click listeners later.
   */
  private View switchModeView;

  private View lastMonthView;

  private View backTodayView;

  private View nextMonthView;

  @UiThread
  public CalendarFragment_ViewBinding(final CalendarFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing. castView then checks the type before the view
    // is assigned.
    view = Utils.findRequiredView(source, R.id.fragment_calendar_switch_mode, "field 'switchModeBtn' and method 'click'");
    target.switchModeBtn = Utils.castView(view, R.id.fragment_calendar_switch_mode, "field 'switchModeBtn'", IconTextView.class);
    switchModeView = view;
    // DebouncingOnClickListener blocks further clicks on any such listener until the main thread
    // re-enables them after the current click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_calendar_last_month, "field 'lastMonthBtn' and method 'click'");
    target.lastMonthBtn = Utils.castView(view, R.id.fragment_calendar_last_month, "field 'lastMonthBtn'", IconTextView.class);
    lastMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    // The date text, content layout, month pager, list and refresh layout get no listeners. They
    // are only assigned, so unbind just has to null them.
    target.showDateText = Utils.findRequiredViewAsType(source, R.id.fragment_calendar_show_date, "field 'showDateText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_calendar_back_today, "field 'backTodayBtn' and method 'click'");
    target.backTodayBtn = Utils.castView(view, R.id.fragment_calendar_back_today, "field 'backTodayBtn'", IconTextView.class);
    backTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_calendar_next_month, "field 'nextMonthBtn' and method 'click'");
    target.nextMonthBtn = Utils.castView(view, R.id.fragment_calendar_next_month, "field 'nextMonthBtn'", IconTextView.class);
    nextMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.content = Utils.findRequiredViewAsType(source, R.id.fragment_calendar_content, "field 'content'", CoordinatorLayout.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.fragment_calendar_view, "field 'calendarView'", MonthPager.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.fragment_calendar_list, "field 'listView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_calendar_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarFragment target = this.target;
    // Calling unbind twice throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchModeBtn = null;
    target.lastMonthBtn = null;
    target.showDateText = null;
    target.backTodayBtn = null;
    target.nextMonthBtn = null;
    target.content = null;
    target.calendarView = null;
    target.listView = null;
    target.swipeRefreshLayout = null;

    // Removing the listeners stops the views from keeping references to the fragment after unbind.
    switchModeView.setOnClickListener(null);
    switchModeView = null;
    lastMonthView.setOnClickListener(null);
    lastMonthView = null;
    backTodayView.setOnClickListener(null);
    backTodayView = null;
    nextMonthView.setOnClickListener(null);
    nextMonthView = null;
  }
}
