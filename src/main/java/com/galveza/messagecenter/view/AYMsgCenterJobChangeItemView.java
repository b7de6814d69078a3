/*
 * Shows one message-center entry in one of two layouts chosen by the entity's app value: a
 * "register" entry shows the news layout with a welcome text, and any other entry shows the
 * job-change layout listing new, kept and removed jobs parsed from its app config. setText stores
 * the entity and at once calls indivaliteView, which reads it, toggles the two layouts and fills
 * the sender avatar, name and shortened time; systemMessage fills the news views on the register
 * path. A status of 0 draws the texts bold, any other status normal.
 */
package com.galveza.messagecenter.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.entiy.MessageCenterDataItemEntity;
import com.galveza.messagecenter.R;
import com.galveza.view.ScaleImageView.FbImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职员变动 消息自定义view
 */
public class AYMsgCenterJobChangeItemView extends LinearLayout {

    private FbImageView userImg;
    private TextView userName;
    private TextView time;
    private TextView newJobText;
    private TextView newJob;
    private TextView currentJob;
    private TextView pastJob;
    private RelativeLayout subLayout;
    private RelativeLayout newsLayout;
    /**
     * 通知类
     */
    private TextView messageNewsUserName;
    private TextView messageNews;
    private TextView messageNewsTime;
    /**
     * The entity being shown; indivaliteView and systemMessage dereference it, so setText must run
     * before either is called.
     */
    private MessageCenterDataItemEntity text;

    public AYMsgCenterJobChangeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.messagecenter_item_view_jobchange, this);
        userImg = (FbImageView) findViewById(R.id.ay_message_item_view_jobchange_img);
        userName = (TextView) findViewById(R.id.ay_message_item_view_jobchange_username);
        time = (TextView) findViewById(R.id.ay_message_item_view_jobchange_time);
        newJobText = (TextView) findViewById(R.id.ay_message_item_view_jobchange_new_job_name);
        newJob = (TextView) findViewById(R.id.ay_message_item_view_jobchange_new_job);
        currentJob = (TextView) findViewById(R.id.ay_message_item_view_jobchange_current_job);
        pastJob = (TextView) findViewById(R.id.ay_message_item_view_jobchange_past_job);
        subLayout = (RelativeLayout) findViewById(R.id.ay_message_item_view_jobchange_sub_layout);
        newsLayout = (RelativeLayout) findViewById(R.id.news_layout);

    }

    /**
     * Looks up the news views on each call rather than in the constructor, then writes the new
     * user's name, the creation time when it is non-empty, and a weight that is bold only for
     * status 0.
     */
    private SpannableStringBuilder systemMessage() {
        //加入成功，
        messageNewsUserName = (TextView) findViewById(R.id.new_user);
        messageNews = (TextView) findViewById(R.id.tv_news);
        messageNewsTime = (TextView) findViewById(R.id.new_time);
        String app = text.getApp();
        String newUserName = text.getNew_user_name();
        String toUser = text.getTo_user();

        String newUsers = text.getNew_user();
        int status = text.getStatus();
        messageNewsUserName.setText(newUserName);

        if (!TextUtils.isEmpty(text.getCreated_time())) {
            messageNewsTime.setText(text.getCreated_time());
        }

        if (status == 0) {
            messageNewsUserName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            messageNews.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            messageNewsUserName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            messageNews.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        }

        // The text depends on whether the receiver is the new user: if to_user equals new_user the
        // new user gets a personal greeting, otherwise a colleague sees the new user's name in
        // #4680ff through Html.fromHtml. Both cases replace the name set above with a fixed
        // welcome title; app and toUser must be non-null, as equals is called on them.
        if (app.equals("register")) {
            if (toUser.equals(newUsers)) {
                messageNewsUserName.setText("欢迎新用户");
                messageNews.setText(newUserName + "您好，欢迎加入企业云，我们将竭诚为您服务！");
            } else {
                messageNewsUserName.setText("欢迎新用户");
                messageNews.setText(Html.fromHtml("您的新同事" + "<font color='#4680ff'>" + newUserName + "</font><font color='#808080'>已加入，快去结识吧！</font>"));
            }
        }
        return null;
    }

    /**
     * Rebuilds the view from the stored entity; its app and created_time must be non-null, and
     * created_time must be at least eight characters long because both branches cut it with
     * substring(5, length - 3).
     */
    public void indivaliteView() {

        if (text.getApp().equals("register")) {

            newsLayout.setVisibility(View.VISIBLE);
            subLayout.setVisibility(View.GONE);
            String realName = text.getSend_user_name();
            // Drops the first five and last three characters for display; a 19-character value
            // keeps the 11 characters at indices 5 through 15.
            String timeData = text.getCreated_time().substring(5, text.getCreated_time().length() - 3);

            userImg.setImageURI(text.getAvatar_url());
            userName.setText(realName);
            time.setText(timeData);

            // Without a sender name the avatar, name and time are all hidden; the values set just
            // above stay in the views.
            if (TextUtils.isEmpty(realName)) {
                userImg.setVisibility(View.GONE);
                userName.setVisibility(GONE);
                time.setVisibility(GONE);
            } else {
                userImg.setVisibility(View.VISIBLE);
                userName.setVisibility(VISIBLE);
                time.setVisibility(VISIBLE);
            }

            // This is the only caller of systemMessage, so its register check always holds when it
            // runs.
            systemMessage();

        } else {

            subLayout.setVisibility(VISIBLE);
            newsLayout.setVisibility(GONE);
            String appConfig = text.getAppConfig();
            String before = null;
            String after = null;

            // before and after are read as strings even when the JSON holds arrays, since
            // org.json's getString returns an array's JSON text; a parse error leaves both null
            // and no job rows shown.
            try {
                JSONObject jsonObject = new JSONObject(appConfig);
                if (jsonObject.has("before")) {
                    before = jsonObject.getString("before");
                }
                if (jsonObject.has("after")) {
                    after = jsonObject.getString("after");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String[] beforeArrays = null;
            String[] afterArrays = null;
            // The text is stripped of its outer brackets and split on commas; the length > 2 test
            // skips an empty "[]". For example ["A","B"] becomes the pieces "A" and "B", each
            // still in quotes.
            if (before != null && !before.equals("") && !before.equals("null") && before.length() > 2) {
                beforeArrays = before.substring(1, before.length() - 1).split(",");
            }
            if (after != null && !after.equals("") && !after.equals("null") && after.length() > 2) {
                afterArrays = after.substring(1, after.length() - 1).split(",");
            }

            List<String> beforeJob = new ArrayList<String>();
            List<String> afterJob = new ArrayList<String>();
            if (beforeArrays != null) {
                for (int i = 0; i < beforeArrays.length; i++) {
                    // Each piece loses its first and last character, the quotes, so "A" becomes A;
                    // empty pieces are skipped, and any other piece must be at least two
                    // characters long.
                    if (beforeArrays[i].length() > 0) {
                        beforeJob.add(beforeArrays[i].substring(1, beforeArrays[i].length() - 1));
                    }
                }
            }

            if (afterArrays != null) {
                for (int i = 0; i < afterArrays.length; i++) {
                    if (afterArrays[i].length() > 0) {
                        afterJob.add(afterArrays[i].substring(1, afterArrays[i].length() - 1));
                    }
                }
            }

            int itemStatus = text.getStatus();
            StringBuilder sbNewJob = new StringBuilder();
            StringBuilder sbCurrentJob = new StringBuilder();
            StringBuilder sbPastJob = new StringBuilder();

            //删除
            if (beforeJob.size() > 0 && (afterJob == null || afterJob.size() == 0)) {
                for (int i = 0; i < beforeJob.size(); i++) {
                    sbPastJob.append(beforeJob.get(i)).append(" ");
                }
            }

            //添加
            if (afterJob.size() > 0 && (beforeJob == null || beforeJob.size() == 0)) {
                for (int i = 0; i < afterJob.size(); i++) {
                    sbNewJob.append(afterJob.get(i)).append(" ");
                }
            }

            //当前的 和删除的
            if (beforeJob.size() > 0 && afterJob.size() > 0) {
                for (int i = 0; i < beforeJob.size(); i++) {
                    String job = beforeJob.get(i);
                    if (afterJob.contains(job)) {
                        sbCurrentJob.append(job).append(" ");

                    } else if (!afterJob.contains(job)) {
                        sbPastJob.append(job).append(" ");
                    }
                }
            }

            //增加的
            if (beforeJob.size() > 0 && afterJob.size() > 0) {
                for (int i = 0; i < afterJob.size(); i++) {
                    String job = afterJob.get(i);
                    if (!beforeJob.contains(job)) {
                        sbNewJob.append(job).append(" ");
                    }
                }
            }

            // Each job row shows only when its list produced text; visibility is set for every
            // entry, but the texts and weights below only for the jobchange notice type.
            if (sbNewJob.toString().equals("")) {
                newJobText.setVisibility(GONE);
                newJob.setVisibility(GONE);
            } else {
                newJobText.setVisibility(VISIBLE);
                newJob.setVisibility(VISIBLE);
            }

            if (sbCurrentJob.toString().equals("")) {
                currentJob.setVisibility(GONE);

            } else {
                currentJob.setVisibility(View.VISIBLE);
            }

            if (sbPastJob.toString().equals("")) {
                pastJob.setVisibility(GONE);

            } else {
                pastJob.setVisibility(VISIBLE);
            }


            subLayout.setVisibility(VISIBLE);


            // notice_type must be non-null here.
            if (text.getNotice_type().equals("jobchange")) {
                newJob.setText(sbNewJob);
                currentJob.setText(sbCurrentJob);
                pastJob.setText(sbPastJob);
                if (itemStatus == 0) {

                    newJobText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    newJob.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    currentJob.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    pastJob.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {

                    newJobText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    newJob.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    currentJob.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    pastJob.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                // Past jobs are drawn struck through; the flag is added to the paint's flags.
                pastJob.getPaint()
                        .setFlags(pastJob.getPaint().getFlags() |
                                Paint.STRIKE_THRU_TEXT_FLAG);
            }

            String realName = text.getSend_user_name();
            userImg.setVisibility(View.VISIBLE);
            userName.setVisibility(VISIBLE);
            time.setVisibility(VISIBLE);
            text.getSend_user();
            // Same cut of created_time as the register branch; here the sender header is always
            // shown, even when the name is empty.
            String timeData = text.getCreated_time().substring(5, text.getCreated_time().length() - 3);

            userImg.setImageURI(text.getAvatar_url());
            userName.setText(realName);
            time.setText(timeData);
        }
        // postInvalidate asks for a redraw and, unlike invalidate, may be called off the UI
        // thread.
        postInvalidate();
    }

    public MessageCenterDataItemEntity getText() {
        return text;
    }

    public void setText(MessageCenterDataItemEntity text) {
        this.text = text;
        indivaliteView();
    }

    public TextView getUserName() {
        return userName;
    }
}
