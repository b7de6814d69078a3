/*
 * Lists up to the last five comments of a post as tappable text rows. setPostItem stores the post
 * and the current user and calls update, which rebuilds the rows only when the post's action is 0.
 * Tapping a row opens a delete sheet for the user's own comment and otherwise asks
 * CommentReplyInterface to reply. Tapping a name inside a row opens that person's profile through
 * ARouter and sets startTime, so a row tap that follows within duringTime is ignored. Call
 * setReply before any tap or link can occur.
 */
package com.galveza.work_world.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galveza.entity.User;
import com.galveza.work_world.R;
import com.galveza.work_world.entity.Comment;
import com.galveza.work_world.entity.PostItem;

public class WorkworldCommentView extends LinearLayout{
	
	private CommentReplyInterface reply;
	private PostItem postItem;
	private User user;
	private int action;
	/**
	 * Row taps are ignored for this many ms after a name link sets startTime.
	 */
	private long duringTime = 500;//间隔时间 500ms
	private long startTime = 0;//开始时间
	private Context context;
	public WorkworldCommentView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init(){
		setOrientation(LinearLayout.VERTICAL);
		initView(context);
	}
	
	private void initView(Context context){

		
	}	
	

	public void setPostItem(PostItem postItem, User user){
		this.postItem = postItem;
		this.user = user;
		
		action = postItem.getAction();
		update();
	}
	
	
	public void update(){
		// Runs before removeAllViews so the old rows can still be reached through getChildAt.
		recycleDrawables();
		removeAllViews();
		// Any other action leaves the view empty.
		if (action == 0){
			addNormalView();
		}		
	}
	
	private void addNormalView(){
		// The row count comes from getCommentCount while each row reads getComment by index, so
		// the two must agree.
		final int count = postItem.getCommentCount();

		int bottom = getResources().getDimensionPixelOffset(R.dimen.dp5);
		
		for (int i = 0; i < count; i ++){
			// Keeps only indices count-5 to count-1: with a count of 8, rows are built for indices
			// 3 through 7, five in all; with a count of 3, every comment is shown.
			if (i + 5 >= count){
			final Comment comment = postItem.getComment().get(i);
			
			View view = View.inflate(context, R.layout.item_workworld_comment, null);
			// The root of the comment layout must be a CopyPasteTextView; recycleDrawables relies
			// on the same cast.
			final CopyPasteTextView contentTv = (CopyPasteTextView) view;
			// LinkMovementMethod lets the ClickableSpans set in updateContent receive taps.
			contentTv.setMovementMethod(LinkMovementMethod.getInstance());
			contentTv.setAvi(new AYTextViewImp());
			
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					long nowTime = System.currentTimeMillis();
					if (nowTime - startTime > duringTime) {
						//评论的发起人是当前用户
						if (comment.getUserId().equals(user.getUserid())){
							createAlertDialog(comment);
						}else {
							reply.commentReply(comment, postItem);
						}						
					} 
				}
			});
			view.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					contentTv.textCopy(comment.getContent());
					// Returning true consumes the long press so it is not also handled as a click.
					return true;
				}
			});
			updateContent(contentTv, postItem.getComment().get(i));

			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Every row except the last gets a 5dp gap below it.
			if (i != count - 1){
				layoutParams.bottomMargin = bottom;
			}
			
			addView(view, layoutParams);
			}
		}
	}
	//创建弹出框
	private void createAlertDialog(final Comment comment) {
		// Delete dismisses the sheet before reporting the deletion; cancel only dismisses it.
		final BottomSheetDialog dialog = new BottomSheetDialog(context);
		View dialogview = View.inflate(context,R.layout.custom_dialog, null);
		TextView delete = (TextView) dialogview
				.findViewById(R.id.custom_dialog_delete);
		TextView cancel = (TextView) dialogview
				.findViewById(R.id.custom_dialog_cancel);
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				reply.deleleReply(comment, postItem);
			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(dialogview);
		dialog.show();
		
	}
	

	//set Content 设置评论内容
	private void updateContent(CopyPasteTextView contentTv, final Comment comment){
		String text;
		
		if (TextUtils.isEmpty(comment.getReplyName())){

			text = comment.getUserName() + ":";
		}else{
			text = comment.getUserName() + "回复" + comment.getReplyName() + ":";
		}
		// The text is the sender name, then for a reply the two-character connector and the reply
		// name, then a colon, a space and the content.
		text = text + " " + comment.getContent();	
		// The sender span runs from index 0 to end, covering the sender name alone.
		final int end = comment.getUserName().length();
		if (text.length() > end){
			SpannableStringBuilder ssb = contentTv.getSpannableString(text);
			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					startTime = System.currentTimeMillis();
					ARouter.getInstance().build("/anyuan_android/ColleagueDetailActivity")
					.withString("login_id", comment.getUserId())
					.withString("name", comment.getUserName())
					.navigation();

				}

				@Override
				public void updateDrawState(@NonNull TextPaint ds) {
					super.updateDrawState(ds);
					// Draws the name in a fixed color with no underline or shadow.
					ds.setColor(Color.parseColor("#596b89"));
					ds.setUnderlineText(false);
					ds.clearShadowLayer();
				}
			};						
			ssb.setSpan(clickableSpan, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (!TextUtils.isEmpty(comment.getReplyName())){
			ClickableSpan clickableSpanReply = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					startTime = System.currentTimeMillis();
					ARouter.getInstance().build("/anyuan_android/ColleagueDetailActivity")
					.withString("login_id", comment.getReplyUserId())
					.withString("name", comment.getReplyName())
					.navigation();
				}

				@Override
				public void updateDrawState(@NonNull TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(Color.parseColor("#596b89"));
					ds.setUnderlineText(false);
					ds.clearShadowLayer();
				}
			};
			// With a 3-character sender and a 2-character reply name, this span runs from 5 to 8:
			// it starts after the connector and covers the reply name and the colon.
			ssb.setSpan(clickableSpanReply, end + 2, end + comment.getReplyName().length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			contentTv.setText(ssb);
		}else{
			contentTv.setText(text);
		}
	}
	
	//设置评论转发的监听事件
	public void setReply(CommentReplyInterface reply) {
		this.reply = reply;
	}
	
	public interface CommentReplyInterface{
		void commentReply(Comment comment, PostItem postItem);
		void urlClick(String key, String val, int action);
		void deleleReply(Comment comment, PostItem postItem);
	}
	
	//点击链接监听
	class AYTextViewImp implements AYTextView.AYTextViewInterface {

        @Override
        public void ayUrlClick(String key, String val, int action) {
            // Link taps inside a comment are forwarded to the reply interface with their key,
            // value and action.
            reply.urlClick(key, val, action);
        }
    }


	public void recycleDrawables() {
		for (int i = 0; i < getChildCount(); i++){
			// Casts every child, so only CopyPasteTextView rows may ever be added to this view.
			CopyPasteTextView ctv = (CopyPasteTextView) getChildAt(i);
			ctv.recyleBitmap();	
		}
	}
	
	
}
