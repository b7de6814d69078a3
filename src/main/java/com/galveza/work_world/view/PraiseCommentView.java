/*
 * Renders the action bar under a post: a delete entry shown only to the post's author, praise and
 * comment icons with their counts, and a line of tappable names of the users who praised it.
 * update must bind a post first, because onClick and getPraiseText both read the stored postItem.
 * update sets visibility, counts and icons, and builds the names line through getPraiseText. Taps
 * on the three action areas reach the PraiseCommentCallback registered with
 * setPraiseDetailViewListener. Taps on a name open a colleague detail screen through ARouter.
 */
package com.galveza.work_world.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galveza.work_world.utils.LinkMethod;
import com.galveza.work_world.entity.PostItem;
import com.galveza.work_world.entity.Praise;
import com.galveza.entity.User;
import com.galveza.work_world.R;

import java.util.List;

public class PraiseCommentView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private PraiseCommentCallback listener;
    private LinearLayout praiseDetailLayout;
    private TextView praiseDetailTextView;
    private TextView praiseTextView;
    private TextView commentTextView;
    private ImageView praiseLogoView;
    private ImageView commentLogoView;
    private ImageView deleteLogoView;
    private PostItem postItem;
    /**
     * Most names written into the praise line; from the ninth praiser on, only the total count is
     * appended instead.
     */
    private static final int PRAISE_OVER_USER_COUNT = 8;

    /**
     * The only constructor takes an AttributeSet, the form used when the view is inflated from a
     * layout.
     */
    public PraiseCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // initView must run first, because the listener lines below reach the icons' parent
        // layouts through the fields it assigns. onClick dispatches on the clicked view's id, so
        // these parents are expected to carry the post_praise_ll, post_comment_ll and
        // post_delete_ll ids; a click with any other id does nothing.
        initView(context);
        ((LinearLayout) praiseLogoView.getParent()).setOnClickListener(this);
        ((LinearLayout) commentLogoView.getParent()).setOnClickListener(this);
        ((LinearLayout) deleteLogoView.getParent()).setOnClickListener(this);
    }

    protected void initView(Context context) {
        this.context = context;
        // Inflates into this RelativeLayout itself, so the lookups below search the inflated
        // children.
        inflate(context, R.layout.praise_comment_view, this);
        praiseTextView = (TextView) findViewById(R.id.post_praise_tv);
        commentTextView = (TextView) findViewById(R.id.post_comment_tv);
        praiseLogoView = (ImageView) findViewById(R.id.post_praise_iv);
        commentLogoView = (ImageView) findViewById(R.id.post_comment_iv);
        deleteLogoView = (ImageView) findViewById(R.id.post_delete_iv);
        praiseDetailLayout = (LinearLayout) findViewById(R.id.praise_detail_layout);
        praiseDetailTextView = (TextView) findViewById(R.id.post_praise_detail_tv);
    }


    /**
     * Needs a non-null postItem, user, post userid and praise list, because each is dereferenced
     * without checks. The post is stored so that later clicks and getPraiseText see it.
     */
    public void update(PostItem postItem, User user) {
        this.postItem = postItem;
        // 只有自己发的动态才显示删除
        String userid = postItem.getUserid();
        ((LinearLayout) deleteLogoView.getParent()).setVisibility(userid.equals(user.getUserid()) ? VISIBLE : GONE);
        // 状态为1或2时不显示点赞和评论
        String status = postItem.getStatus();
        // Status is compared with the literal as receiver, so a null status does not throw and
        // falls to the else branch.
        if ("1".equals(status) || "2".equals(status)) {
            praiseLogoView.setVisibility(GONE);
            commentLogoView.setVisibility(GONE);
            praiseTextView.setVisibility(GONE);
            commentTextView.setVisibility(GONE);
        } else { // 其他状态显示点赞和评论
            praiseLogoView.setVisibility(VISIBLE);
            commentLogoView.setVisibility(VISIBLE);
            praiseTextView.setVisibility(VISIBLE);
            commentTextView.setVisibility(VISIBLE);
            // 点赞数量
            int praiseCount = postItem.getPraise().size();
            // A positive count shows the number and the names line, both in the same color as the
            // name spans. Zero shows the label "赞" in a second color and hides the names line.
            if (praiseCount > 0) {
                praiseTextView.setText("" + praiseCount);
                praiseTextView.setTextColor(Color.parseColor("#596b89"));
                praiseDetailLayout.setVisibility(VISIBLE);
                SpannableStringBuilder builder = getPraiseText();
                praiseDetailTextView.setText(builder);
                // 点赞人名字点击事件跳转到个人中心
                LinkMethod linkMethod = LinkMethod.getInstance();
                // ClickableSpans only react to taps when the TextView has a movement method, so
                // without this line the names would open nothing.
                praiseDetailTextView.setMovementMethod(linkMethod);
            } else {
                praiseTextView.setText("赞");
                praiseDetailLayout.setVisibility(GONE);
                praiseTextView.setTextColor(Color.parseColor("#999999"));
            }
            // 是否点赞
            int praiseStatus = postItem.getPraiseStatus();
            // Only a status of exactly 1 shows the praised icon; any other value shows the
            // unpraised one.
            praiseLogoView.setImageResource(praiseStatus == 1 ? R.drawable.praise_yes : R.drawable.praise_no);
            // 评论数量
            int commentCount = postItem.getCommentCount();
            // Mirrors the praise count: a number and the filled icon when positive, otherwise the
            // label "评论" and the plain icon.
            if (commentCount > 0) {
                commentTextView.setText("" + commentCount);
                commentTextView.setTextColor(Color.parseColor("#596b89"));
                commentLogoView.setImageResource(R.drawable.post_comment_yes);
            } else {
                commentTextView.setText("评论");
                commentTextView.setTextColor(Color.parseColor("#999999"));
                commentLogoView.setImageResource(R.drawable.post_comment);
            }
        }
    }


    /**
     * For praisers named A and Bo this builds "A，Bo 觉得很赞", with A spanned over [0,1) and Bo over
     * [2,4). start holds the offset where the next name begins, which is every earlier name plus
     * one separator character.
     */
    private SpannableStringBuilder getPraiseText() {
        // 根据点赞人的名字字段生产spannableString
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int start = 0;
        final List<Praise> praises = postItem.getPraise();
        int size = praises.size();
        for (int i = 0; i < size; i++) {
            // Reached only with more than eight praisers. After eight names the full size is
            // appended, so ten praisers give eight names followed by "等10人".
            if (i >= PRAISE_OVER_USER_COUNT) {
                builder.append("等" + size + "人");
                break;
            }
            final String finalName = praises.get(i).getPraiseName();
            // An empty or null name is skipped entirely: it gets no text, span or separator, and
            // start does not move.
            if (!TextUtils.isEmpty(finalName)) {
                builder.append(finalName);
                // These captured copies let the span's click handler read this praiser after the
                // loop has moved on.
                final int finalI = i;
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ARouter.getInstance().build("/chat/ColleagueDetailActivity")
                                .withString("login_id", praises.get(finalI).getUserId()).withString("name", finalName)
                                .navigation();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Same color as the praise count text; setting it here overrides the
                        // default link color that super applies.
                        ds.setColor(Color.parseColor("#596b89"));
                        ds.setUnderlineText(false); // 去掉下划线
                        ds.clearShadowLayer();
                    }
                }, start, start + finalName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A space follows the last listed name, whether that is the final praiser or the
                // eighth. A full-width comma follows every other name. Both separators are one
                // character long.
                builder.append(i == size - 1 || i == PRAISE_OVER_USER_COUNT - 1 ? " " : "，");
                // The extra one matches the separator just appended. The final praiser adds no
                // offset, which has no effect because no span follows it.
                start += finalName.length() + (i == size - 1 ? 0 : 1);
            }
        }
        // Appended even when the loop broke early, so the line always ends with this phrase.
        builder.append("觉得很赞");
        return builder;
    }

    @Override
    public void onClick(View v) {
        // With a null listener every action does nothing. The post passed on is null until update
        // has run.
        int id = v.getId();
        if (id == R.id.post_praise_ll) {
            if (listener != null) {
                listener.praisePoster(postItem);
            }
        } else if (id == R.id.post_comment_ll) {
            if (listener != null) {
                listener.commentPoster(postItem);
            }
        } else if (id == R.id.post_delete_ll) {
            if (listener != null) {
                listener.deletePoster(postItem);
            }
        }
    }

    /**
     * Implemented by the host to handle the three action areas. Each method receives the post last
     * passed to update.
     */
    public interface PraiseCommentCallback {
        void praisePoster(PostItem postItem);

        void commentPoster(PostItem postItem);

        void deletePoster(PostItem postItem);
    }

    public void setPraiseDetailViewListener(PraiseCommentCallback callback) {
        this.listener = callback;
    }
}
