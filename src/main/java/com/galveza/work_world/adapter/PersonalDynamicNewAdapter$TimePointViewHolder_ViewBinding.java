/*
 * Connects the views of one time-point row to the fields of a
 * PersonalDynamicNewAdapter.TimePointViewHolder, and later removes that link. The constructor
 * finds 27 views by resource id under the row root and assigns them to the holder. unbind sets
 * those 27 fields back to null. The stored target both names the holder to clear and stops unbind
 * from running a second time.
 */
package com.galveza.work_world.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.R;
import com.galveza.work_world.view.AYTextView;

/**
 * Implements Unbinder, so a caller can release this row's views through that interface without
 * knowing the holder class.
 */
public class PersonalDynamicNewAdapter$TimePointViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled in; it is non-null from construction until the first unbind call and
   * null after that.
   */
  private PersonalDynamicNewAdapter.TimePointViewHolder target;

  /**
   * Must be called on the UI thread with the inflated row root as source. Each lookup throws,
   * naming the quoted field, if its id is missing under source or the view there is not of the
   * requested class.
   */
  @UiThread
  public PersonalDynamicNewAdapter$TimePointViewHolder_ViewBinding(
      PersonalDynamicNewAdapter.TimePointViewHolder target, View source) {
    this.target = target;

    // The view is located by its id, item_personal_new_timepoint_layout; the quoted field name is
    // used only in the failure message.
    target.itemPersonalDynamicNewTimePointLayout = Utils.findRequiredViewAsType(source, R.id.item_personal_new_timepoint_layout, "field 'itemPersonalDynamicNewTimePointLayout'", LinearLayout.class);
    // The id item_personal_dynamic_post_time_point_line_line_layout is the one searched, so
    // renaming the field does not change which view is bound.
    target.itemPersonalDynamicPostTimePointLineLayout = Utils.findRequiredViewAsType(source, R.id.item_personal_dynamic_post_time_point_line_line_layout, "field 'itemPersonalDynamicPostTimePointLineLayout'", LinearLayout.class);
    // The day and month text views are the lookups this holder adds beyond the TimeLineViewHolder
    // binding, along with the row's own layouts and line view.
    target.itemPersonalDynamicNewDayTv = Utils.findRequiredViewAsType(source, R.id.item_personal_dynamic_new_day_tv, "field 'itemPersonalDynamicNewDayTv'", TextView.class);
    target.itemPersonalDynamicNewMonthTv = Utils.findRequiredViewAsType(source, R.id.item_personal_dynamic_new_month_tv, "field 'itemPersonalDynamicNewMonthTv'", TextView.class);
    // No class is passed here, so the result is kept as a plain View of whatever type the layout
    // has at this id.
    target.itemPersonalDynamicPostTimePointLineView = Utils.findRequiredView(source, R.id.item_personal_dynamic_post_time_point_line_view, "field 'itemPersonalDynamicPostTimePointLineView'");
    // From this id on, the post text, image, image-with-text and link views use the same ids as
    // the TimeLineViewHolder binding, so both row layouts must provide them.
    target.itemPostTextTv = Utils.findRequiredViewAsType(source, R.id.item_post_text_tv, "field 'itemPostTextTv'", AYTextView.class);
    target.itemPostTextLayout = Utils.findRequiredViewAsType(source, R.id.item_post_text_layout, "field 'itemPostTextLayout'", LinearLayout.class);
    // Each image lookup casts to FbImageView; a different view class at any of these ids stops
    // construction with an exception.
    target.itemPostImageLeftTopIv = Utils.findRequiredViewAsType(source, R.id.item_post_image_left_top_iv, "field 'itemPostImageLeftTopIv'", FbImageView.class);
    target.itemPostImageLeftBottomIv = Utils.findRequiredViewAsType(source, R.id.item_post_image_left_bottom_iv, "field 'itemPostImageLeftBottomIv'", FbImageView.class);
    target.itemPostImageLeftLayout = Utils.findRequiredViewAsType(source, R.id.item_post_image_left_layout, "field 'itemPostImageLeftLayout'", LinearLayout.class);
    target.itemPostImageRightTopIv = Utils.findRequiredViewAsType(source, R.id.item_post_image_right_top_iv, "field 'itemPostImageRightTopIv'", FbImageView.class);
    target.itemPostImageRightBottomIv = Utils.findRequiredViewAsType(source, R.id.item_post_image_right_bottom_iv, "field 'itemPostImageRightBottomIv'", FbImageView.class);
    target.itemPostImageRightLayout = Utils.findRequiredViewAsType(source, R.id.item_post_image_right_layout, "field 'itemPostImageRightLayout'", LinearLayout.class);
    target.itemPostImageLayout = Utils.findRequiredViewAsType(source, R.id.item_post_image_layout, "field 'itemPostImageLayout'", LinearLayout.class);
    target.itemPostImageWithTextLeftTopIv = Utils.findRequiredViewAsType(source, R.id.item_post_image_with_text_left_top_iv, "field 'itemPostImageWithTextLeftTopIv'", FbImageView.class);
    target.itemPostImageWithTextLeftBottomIv = Utils.findRequiredViewAsType(source, R.id.item_post_image_with_text_left_bottom_iv, "field 'itemPostImageWithTextLeftBottomIv'", FbImageView.class);
    target.itemPostImageWithTextLeftLayout = Utils.findRequiredViewAsType(source, R.id.item_post_image_with_text_left_layout, "field 'itemPostImageWithTextLeftLayout'", LinearLayout.class);
    target.itemPostImageWithTextRightTopIv = Utils.findRequiredViewAsType(source, R.id.item_post_image_with_text_right_top_iv, "field 'itemPostImageWithTextRightTopIv'", FbImageView.class);
    target.itemPostImageWithTextRightBottomIv = Utils.findRequiredViewAsType(source, R.id.item_post_image_with_text_right_bottom_iv, "field 'itemPostImageWithTextRightBottomIv'", FbImageView.class);
    target.itemPostImageWithTextRightLayout = Utils.findRequiredViewAsType(source, R.id.item_post_image_with_text_right_layout, "field 'itemPostImageWithTextRightLayout'", LinearLayout.class);
    target.itemPostImageWithTextContentTv = Utils.findRequiredViewAsType(source, R.id.item_post_image_with_text_content_tv, "field 'itemPostImageWithTextContentTv'", AYTextView.class);
    target.itemPostImageWithTextLayout = Utils.findRequiredViewAsType(source, R.id.item_post_image_with_text_layout, "field 'itemPostImageWithTextLayout'", LinearLayout.class);
    target.itemPostUrlTitleTv = Utils.findRequiredViewAsType(source, R.id.item_post_url_title_tv, "field 'itemPostUrlTitleTv'", TextView.class);
    target.itemPostUrlContentTv = Utils.findRequiredViewAsType(source, R.id.item_post_url_content_tv, "field 'itemPostUrlContentTv'", TextView.class);
    target.itemPostUrlLayout = Utils.findRequiredViewAsType(source, R.id.item_post_url_layout, "field 'itemPostUrlLayout'", LinearLayout.class);
    target.itemPersonalDynamicPostTimePointLayout = Utils.findRequiredViewAsType(source, R.id.item_personal_dynamic_post_time_point_layout, "field 'itemPersonalDynamicPostTimePointLayout'", LinearLayout.class);
    // This is the last of the 27 lookups; an exception in any earlier lookup leaves the fields
    // already assigned set and the rest untouched.
    target.itemPostImageCountTv = Utils.findRequiredViewAsType(source, R.id.item_post_image_count_tv, "field 'itemPostImageCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling this.target first makes unbind usable once: the
    // first call clears 27 fields, and the next finds null and throws IllegalStateException.
    PersonalDynamicNewAdapter.TimePointViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is set to null so the holder stops referencing this row's views after unbinding.
    target.itemPersonalDynamicNewTimePointLayout = null;
    target.itemPersonalDynamicPostTimePointLineLayout = null;
    target.itemPersonalDynamicNewDayTv = null;
    target.itemPersonalDynamicNewMonthTv = null;
    target.itemPersonalDynamicPostTimePointLineView = null;
    target.itemPostTextTv = null;
    target.itemPostTextLayout = null;
    target.itemPostImageLeftTopIv = null;
    target.itemPostImageLeftBottomIv = null;
    target.itemPostImageLeftLayout = null;
    target.itemPostImageRightTopIv = null;
    target.itemPostImageRightBottomIv = null;
    target.itemPostImageRightLayout = null;
    target.itemPostImageLayout = null;
    target.itemPostImageWithTextLeftTopIv = null;
    target.itemPostImageWithTextLeftBottomIv = null;
    target.itemPostImageWithTextLeftLayout = null;
    target.itemPostImageWithTextRightTopIv = null;
    target.itemPostImageWithTextRightBottomIv = null;
    target.itemPostImageWithTextRightLayout = null;
    target.itemPostImageWithTextContentTv = null;
    target.itemPostImageWithTextLayout = null;
    target.itemPostUrlTitleTv = null;
    target.itemPostUrlContentTv = null;
    target.itemPostUrlLayout = null;
    target.itemPersonalDynamicPostTimePointLayout = null;
    target.itemPostImageCountTv = null;
  }
}
