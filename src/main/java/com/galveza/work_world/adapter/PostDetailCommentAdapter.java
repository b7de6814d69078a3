/*
 * Shows the comments of one post as list rows, each with an avatar, name, time and a text body
 * that may start with a tappable reply-target prefix. getView reuses rows through a Holder stored
 * in the view tag, fills the row from the comment at that position, and wires its taps. Tapping a
 * comment the current user wrote opens a delete sheet, any other comment asks the host to reply,
 * and avatar, name or prefix taps open a user detail screen by route. The host must call setReply
 * before rows are tapped, because every reply, delete and link action is sent through that
 * interface. startTime is shared between the prefix span and the body click so that one tap does
 * not trigger both.
 */
package com.galveza.work_world.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.base.cache.Cache;
import com.galveza.entity.User;
import com.galveza.utils.Utils;
import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.R;
import com.galveza.work_world.entity.Comment;
import com.galveza.work_world.entity.PostItem;
import com.galveza.work_world.utils.LoadAvatarUtils;
import com.galveza.work_world.view.AYTextView;
import com.galveza.work_world.view.CopyPasteTextView;

import java.util.List;

public class PostDetailCommentAdapter extends BaseAdapter {
    private Context context;
    private List<Comment> comments;
    private CommentReplyInterface reply;
    private AlertDialog dialog;
    /**
     * 回复点击
     */
    private long duringTime = 500;
    private long startTime = 0;
    /**
     * The current user is read from the cache once, at construction; rows compare each comment's
     * author id with this user's id to choose between delete and reply.
     */
    private User user;

    public PostDetailCommentAdapter(List<Comment> comments, Context context) {
        this.comments = comments;
        this.context = context;
        this.user = (User)Cache.get("CacheKey_USER");
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an id follows the row slot, not the comment.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        // A row is inflated and its Holder stored in the tag only when no recycled view is passed
        // in; recycled rows reuse the tagged Holder, which is why every visible state below is set
        // on both branches.
        if(view == null){
            view = View.inflate(context, R.layout.item_postdetail_comment,null);
            holder = new Holder(view);
            view.setTag(holder);
        }else{
            holder = (Holder) view.getTag();
        }

        // Only the first row shows the comment icon, and only the last row hides its divider. Both
        // are set for every position because rows are recycled; with a single comment, row 0 shows
        // the icon and has no divider.
        if(i == 0){
            holder.commentImageView.setVisibility(View.VISIBLE);
        }else{
            holder.commentImageView.setVisibility(View.INVISIBLE);
        }

        if(i == getCount()-1){
            holder.divider.setVisibility(View.INVISIBLE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        final Comment comment = comments.get(i);

        holder.content.recyleBitmap();

        // 头像
        loadPhoto(holder.img,comment.getUserId() );
        // 昵称
        holder.username.setText(comment.getUserName());
        // 时间
        holder.time.setText(Utils.resetTime(comment.getReplyTime()));

        // LinkMovementMethod lets the ClickableSpan in the reply prefix receive taps, and the
        // AYTextView callback forwards link taps in the body to the host through urlClick.
        holder.content.setMovementMethod(LinkMovementMethod.getInstance());
        holder.content.setAvi(new AYTextViewImp());
        holder.content.setText(getReplyContent(comment.getReplyName(), comment.getReplyUserId(), holder.content.getSpannableString(comment.getContent())));

        // Listeners are attached again on each bind so they capture the comment for this position,
        // not the one the recycled row showed before.
        holder.contain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if (comment.getUserId().equals(user.getUserid())) {
                        createAlertDialog(comment);
                    } else {
                        reply.commentReply(comment, null);
                    }
            }
        });
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long date = System.currentTimeMillis();
                // 刚点击过回复人名时不再触发评论点击
                if(date - startTime > duringTime){
                    if(comment.getUserId().equals(user.getUserid())) {
                        createAlertDialog(comment);
                    }else {
                        reply.commentReply(comment,null);
                    }
                }
            }
        });
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ((CopyPasteTextView) view).textCopy(comment.getContent());
                // The long press is consumed, so the click listener does not also run when the
                // finger lifts.
                return true;
            }
        });

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The avatar and the name both open the author's detail page through the router,
                // passing the author's id and name.
                ARouter.getInstance().build("/anyuan_android/ColleagueDetailActivity")
                        .withString("login_id", comment.getUserId())
                        .withString("name", comment.getUserName())
                        .navigation();
            }
        });

        holder.username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/anyuan_android/ColleagueDetailActivity")
                        .withString("login_id", comment.getUserId())
                        .withString("name", comment.getUserName())
                        .navigation();
            }
        });
        return view;
    }

    /**
     * 有回复增加回复信息
     */
    private SpannableStringBuilder getReplyContent(final String replyName, final String replyId, SpannableStringBuilder comment) {
        // When the comment answers someone, this returns a new builder holding the reply word, the
        // name and a colon, followed by the comment text; otherwise the comment builder is
        // returned unchanged. The clickable span covers only the name: for a name of length 3 it
        // runs from index 2 to 5, just after the two-character reply word.
        if(!TextUtils.isEmpty(replyName)){
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append("回复");
            sb.append(replyName);
            sb.append(":");

            ClickableSpan span = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // Recording the tap time here lets the body click listener ignore the click
                    // that comes from the same tap.
                    startTime = System.currentTimeMillis();

                    ARouter.getInstance().build("/anyuan_android/ColleagueDetailActivity")
                            .withString("login_id", replyId)
                            .withString("name", replyName)
                            .navigation();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // The span is drawn in a fixed color with no underline and no shadow, unlike a
                    // default link.
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#596b89"));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the name outside the
            // clickable range.
            sb.setSpan(span, 2, replyName.length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(comment);
            return sb;
        }else {
            return comment;
        }
    }

    /**
     * Passes taps on links inside a comment body on to the host's urlClick.
     */
    private class AYTextViewImp implements AYTextView.AYTextViewInterface{

        @Override
        public void ayUrlClick(String url, String id, int type) {
            reply.urlClick(url, id, type);
        }
    }

    /**
     * 删除框
     */
    private void createAlertDialog(final Comment comment) {
        // Builds a bottom sheet from the custom_dialog layout with delete and cancel buttons;
        // delete closes the sheet before asking the host to delete the comment, passing no post.
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View dialogview = View.inflate(context, R.layout.custom_dialog, null);
        TextView delete = dialogview.findViewById(R.id.custom_dialog_delete);
        TextView cancel = dialogview.findViewById(R.id.custom_dialog_cancel);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                reply.deleleReply(comment,null);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogview);
        dialog.show();
    }


    /**
     * 加载头像
     */
    private void loadPhoto(FbImageView img, String userid) {
        // The avatar URL is derived from the user id alone and handed to the image view, which
        // loads it.
        String url = LoadAvatarUtils.getLoadAvatarUrl(userid);
        img.setImageURI(url);
    }

    /**
     * Callbacks this adapter sends to its host; this adapter always passes null for the post
     * argument.
     */
    public interface   CommentReplyInterface{
        /**
         * 回复接口
         * @param comment   评论
         * @param pi        此条评论所属的说说
         */
          void commentReply(Comment comment, PostItem pi);

        /**
         * 删除回复接口
         * @param comment   评论
         * @param pi        此条评论所属的说说
         */
        void deleleReply(Comment comment, PostItem pi);

        /**
         * 地址点击
         */
        void urlClick(String url, String id, int type);
    }

    public void setReply(CommentReplyInterface reply){
        this.reply = reply;
    }
    /**
     * Holds one row's views; ButterKnife.bind fills the annotated fields from the row by id
     * through the matching binding class.
     */
    static class Holder{
        @BindView(R.id.item_postdetail_contain)
        RelativeLayout contain;
        @BindView(R.id.item_postdetail_img)
        FbImageView img;
        @BindView(R.id.item_postdetail_username)
        TextView username;
        @BindView(R.id.item_postdetail_content)
        CopyPasteTextView content;
        @BindView(R.id.item_postdetail_time)
        TextView time;
        @BindView(R.id.item_postdetail_comment_iv)
        ImageView commentImageView;
        @BindView(R.id.item_postdetail_divider)
        View divider;
        Holder(View view) {
            ButterKnife.bind(this,view);
        }


    }
}
