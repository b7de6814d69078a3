/*
 * Connects PhotoPreviewActivity's fields to views found under a root view, and sends six views'
 * clicks to the activity's single onClick, which must tell them apart by the clicked view. The
 * constructor needs the activity's layout to be in place, because every lookup is required and
 * fails otherwise. unbind reverses the work once: it nulls the activity's fields and detaches
 * every listener. The six clickable views are kept here so that unbind can reach them.
 */
package com.android.ayplatform.activity.picedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.view.IconTextView;

/**
 * Binds the pager, the action texts and the watermark views of PhotoPreviewActivity, and routes the clicks of the
 * back button, the watermark switches and the actions to its onClick.
 */
public class PhotoPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null here marks the binding as already released.
   */
  private PhotoPreviewActivity target;
  /**
   * Kept so that unbind can detach its listener; the five view fields below work the same way.
   */
  private View view_back;
  private View view_activity_photo_preview_addressLayout;
  private View view_activity_photo_preview_dateLayout;
  private View view_activity_photo_preview_edit;
  private View view_activity_photo_preview_retake;
  private View view_activity_photo_preview_use;

  @UiThread
  public PhotoPreviewActivity_ViewBinding(PhotoPreviewActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found; the layout must already be set or the required lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoPreviewActivity_ViewBinding(final PhotoPreviewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or the view is not of the given class, and
    // the quoted text names the field in the message. A layout that drops or retypes one of these
    // views therefore fails here, at bind time.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_photo_preview_viewPager, "field 'viewPager'", ViewPager.class);
    target.retakeTv = Utils.findRequiredViewAsType(source, R.id.activity_photo_preview_retake, "field 'retakeTv'", TextView.class);
    target.useTv = Utils.findRequiredViewAsType(source, R.id.activity_photo_preview_use, "field 'useTv'", TextView.class);
    target.editTv = Utils.findRequiredViewAsType(source, R.id.activity_photo_preview_edit, "field 'editTv'", TextView.class);
    // A plain View lookup with no cast, because only View behaviour is needed for these three
    // rows.
    target.watermarkLayout = Utils.findRequiredView(source, R.id.activity_photo_preview_watermarkLayout, "field 'watermarkLayout'");
    target.addressLayout = Utils.findRequiredView(source, R.id.activity_photo_preview_addressLayout, "field 'addressLayout'");
    target.dateLayout = Utils.findRequiredView(source, R.id.activity_photo_preview_dateLayout, "field 'dateLayout'");
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.activity_photo_preview_addressTv, "field 'addressTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.activity_photo_preview_dateTv, "field 'dateTv'", TextView.class);
    target.addressIconTv = Utils.findRequiredViewAsType(source, R.id.activity_photo_preview_addressIconTv, "field 'addressIconTv'", IconTextView.class);
    target.dateIconTv = Utils.findRequiredViewAsType(source, R.id.activity_photo_preview_dateIconTv, "field 'dateIconTv'", IconTextView.class);
    // The quoted text names the method instead of a field, so a failed lookup reports the click
    // binding.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view_back = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one's frame has
    // passed, across every view using it, so fast taps on two of these views reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The same view as target.addressLayout, looked up again for its click binding; the date row
    // below works the same way.
    view = Utils.findRequiredView(source, R.id.activity_photo_preview_addressLayout, "method 'onClick'");
    view_activity_photo_preview_addressLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_photo_preview_dateLayout, "method 'onClick'");
    view_activity_photo_preview_dateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_photo_preview_edit, "method 'onClick'");
    view_activity_photo_preview_edit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_photo_preview_retake, "method 'onClick'");
    view_activity_photo_preview_retake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_photo_preview_use, "method 'onClick'");
    view_activity_photo_preview_use = view;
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
    PhotoPreviewActivity target = this.target;
    // A second unbind fails here instead of dereferencing views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so that the check above catches every later call.
    this.target = null;

    target.viewPager = null;
    target.retakeTv = null;
    target.useTv = null;
    target.editTv = null;
    target.watermarkLayout = null;
    target.addressLayout = null;
    target.dateLayout = null;
    target.addressTv = null;
    target.dateTv = null;
    target.addressIconTv = null;
    target.dateIconTv = null;

    // Removing each listener drops its hold on the activity, which the anonymous class keeps
    // through target.
    view_back.setOnClickListener(null);
    view_back = null;
    view_activity_photo_preview_addressLayout.setOnClickListener(null);
    view_activity_photo_preview_addressLayout = null;
    view_activity_photo_preview_dateLayout.setOnClickListener(null);
    view_activity_photo_preview_dateLayout = null;
    view_activity_photo_preview_edit.setOnClickListener(null);
    view_activity_photo_preview_edit = null;
    view_activity_photo_preview_retake.setOnClickListener(null);
    view_activity_photo_preview_retake = null;
    view_activity_photo_preview_use.setOnClickListener(null);
    view_activity_photo_preview_use = null;
  }
}
