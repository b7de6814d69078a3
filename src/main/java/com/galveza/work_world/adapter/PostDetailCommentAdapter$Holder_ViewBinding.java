/*
 * Connects each field of the comment row holder to its view in an inflated row layout, and clears
 * those fields again when unbind is called. The constructor looks up seven views by id in the
 * given source view and assigns them to the target holder. Unbind drops the stored holder
 * reference before clearing the fields, so a second call throws instead of clearing twice.
 */
package com.galveza.work_world.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.R;
import com.galveza.work_world.view.CopyPasteTextView;

public class PostDetailCommentAdapter$Holder_ViewBinding implements Unbinder {
  private PostDetailCommentAdapter.Holder target;

  @UiThread
  public PostDetailCommentAdapter$Holder_ViewBinding(PostDetailCommentAdapter.Holder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view is not of the requested class, so a layout mismatch shows up at bind time instead of as
    // a null later.
    target.contain = Utils.findRequiredViewAsType(source, R.id.item_postdetail_contain, "field 'contain'", RelativeLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.item_postdetail_img, "field 'img'", FbImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.item_postdetail_username, "field 'username'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_postdetail_content, "field 'content'", CopyPasteTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_postdetail_time, "field 'time'", TextView.class);
    target.commentImageView = Utils.findRequiredViewAsType(source, R.id.item_postdetail_comment_iv, "field 'commentImageView'", ImageView.class);
    // The divider is bound as a plain View, so no type check is made for it.
    target.divider = Utils.findRequiredView(source, R.id.item_postdetail_divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PostDetailCommentAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contain = null;
    target.img = null;
    target.username = null;
    target.content = null;
    target.time = null;
    target.commentImageView = null;
    target.divider = null;
  }
}
