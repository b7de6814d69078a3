/*
 * Connects the eight view fields of a post list row holder to views found by id in the row layout,
 * and clears them on unbind. The constructor stores the target and assigns each field. Unbind
 * nulls the stored target before clearing the fields, so calling it twice throws
 * IllegalStateException.
 */
package com.galveza.work_world.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveza.work_world.R;
import com.galveza.work_world.view.PraiseCommentView;
import com.galveza.work_world.view.WorkworldBasicInfoView;
import com.galveza.work_world.view.WorkworldCommentView;

public class PostListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PostListAdapter.ViewHolder target;

  @UiThread
  public PostListAdapter$ViewHolder_ViewBinding(PostListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different class, and
    // the message names the field.
    target.basicInfo = Utils.findRequiredViewAsType(source, R.id.item_workworld_post_basicinfo, "field 'basicInfo'", WorkworldBasicInfoView.class);
    target.praiseComment = Utils.findRequiredViewAsType(source, R.id.item_workworld_post_pc, "field 'praiseComment'", PraiseCommentView.class);
    // commentviewLayout and contain are bound as plain Views, without a type check.
    target.commentviewLayout = Utils.findRequiredView(source, R.id.item_workworld_post_comment_layout, "field 'commentviewLayout'");
    target.commentview = Utils.findRequiredViewAsType(source, R.id.item_workworld_post_comment, "field 'commentview'", WorkworldCommentView.class);
    target.moreCommentView = Utils.findRequiredViewAsType(source, R.id.item_workworld_post_more_comment, "field 'moreCommentView'", TextView.class);
    target.contain = Utils.findRequiredView(source, R.id.item_workworld_contain, "field 'contain'");
    // The location row and its text are bound separately, so the adapter can hide the whole row or
    // only change the text's color.
    target.locationInfoLayout = Utils.findRequiredViewAsType(source, R.id.item_workworld_post_talking_location_rl, "field 'locationInfoLayout'", RelativeLayout.class);
    target.locationInfoTextView = Utils.findRequiredViewAsType(source, R.id.item_workworld_post_talking_location_tv, "field 'locationInfoTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.basicInfo = null;
    target.praiseComment = null;
    target.commentviewLayout = null;
    target.commentview = null;
    target.moreCommentView = null;
    target.contain = null;
    target.locationInfoLayout = null;
    target.locationInfoTextView = null;
  }
}
