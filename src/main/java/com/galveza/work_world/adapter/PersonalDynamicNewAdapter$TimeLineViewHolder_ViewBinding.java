/*
 * Connects the views of one timeline row to the fields of a
 * PersonalDynamicNewAdapter.TimeLineViewHolder, and later removes that link. The constructor looks
 * up 25 views by resource id under the row's root view and stores each one in the holder. unbind
 * then sets the same 25 fields back to null. Between the two calls the binding keeps the holder in
 * its target field, and that field also ensures unbind can succeed only once.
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
 * Implements Unbinder, so a caller can hold this object through that interface and release the
 * views without knowing the holder type.
 */
public class PersonalDynamicNewAdapter$TimeLineViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled in; it is non-null from construction until the first unbind
   * call and null after that.
   */
  private PersonalDynamicNewAdapter.TimeLineViewHolder target;

  /**
   * Must run on the UI thread; source must be the inflated row root, because every lookup searches
   * beneath it. A missing id or a view of another class makes the lookup throw, with the quoted
   * field text in the message, instead of leaving the field null.
   */
  @UiThread
  public PersonalDynamicNewAdapter$TimeLineViewHolder_ViewBinding(
      PersonalDynamicNewAdapter.TimeLineViewHolder target, View source) {
    this.target = target;

    // Lookups go by resource id, not by field name: this field is found under
    // item_personal_new_timeline_layout, and the quoted "field ..." string only labels the error.
    target.itemPersonalDynamicNewTimeLineLayout = Utils.findRequiredViewAsType(source, R.id.item_personal_new_timeline_layout, "field 'itemPersonalDynamicNewTimeLineLayout'", LinearLayout.class);
    target.itemPersonalDynamicPostTimeLineLineLayout = Utils.findRequiredViewAsType(source, R.id.item_personal_dynamic_post_time_line_line_layout, "field 'itemPersonalDynamicPostTimeLineLineLayout'", LinearLayout.class);
    // findRequiredView takes no class argument and returns a plain View, so this field accepts
    // whatever view type the layout has at that id.
    target.itemPersonalDynamicPostTimeLineView = Utils.findRequiredView(source, R.id.item_personal_dynamic_post_time_line_view, "field 'itemPersonalDynamicPostTimeLineView'");
    // The TimePointViewHolder binding looks up the same ids from item_post_text_tv onward, so both
    // row layouts must contain views with these ids.
    target.itemPostTextTv = Utils.findRequiredViewAsType(source, R.id.item_post_text_tv, "field 'itemPostTextTv'", AYTextView.class);
    target.itemPostTextLayout = Utils.findRequiredViewAsType(source, R.id.item_post_text_layout, "field 'itemPostTextLayout'", LinearLayout.class);
    // Each image view is cast to FbImageView, so a different image class at one of these ids makes
    // construction fail rather than bind.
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
    target.itemPersonalDynamicPostTimeLineLayout = Utils.findRequiredViewAsType(source, R.id.item_personal_dynamic_post_time_line_layout, "field 'itemPersonalDynamicPostTimeLineLayout'", LinearLayout.class);
    // This is the 25th and last assignment; if any earlier lookup throws, the assignments made
    // before it stay in place and the holder is left partly filled.
    target.itemPostImageCountTv = Utils.findRequiredViewAsType(source, R.id.item_post_image_count_tv, "field 'itemPostImageCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied to a local and this.target is nulled before any field is cleared, so a
    // repeated call sees null and throws. For example, the first unbind clears 25 fields, and a
    // second call throws IllegalStateException.
    PersonalDynamicNewAdapter.TimeLineViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the holder's references to the row views, so the holder no
    // longer keeps them reachable once it is unbound.
    target.itemPersonalDynamicNewTimeLineLayout = null;
    target.itemPersonalDynamicPostTimeLineLineLayout = null;
    target.itemPersonalDynamicPostTimeLineView = null;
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
    target.itemPersonalDynamicPostTimeLineLayout = null;
    target.itemPostImageCountTv = null;
  }
}
