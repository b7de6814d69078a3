/*
 * Custom LinearLayout for a work-circle post that failed to send. It inflates a layout holding a
 * resend text, a failure layout, an upload progress bar and a red "!" badge. setProgressStatus
 * switches between the progress bar and the badge. The getters expose the child views so callers
 * can wire them up, for example a resend click listener.
 */
package com.galveza.work_world.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altano.appresource.view.CustomTitleView;
import com.galveza.work_world.R;

/**
 * 工作圈文章显示重传View
 */
public class WorkworldNewsSendFailedView extends LinearLayout {
    private TextView tvResend;//重新发送
    private LinearLayout failedlayout;//发送失败的布局
    private CustomTitleView ctv;//上传失败的标识
    private ProgressBar progress;//上传进度条

    public WorkworldNewsSendFailedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached under this view first, because the findViewById calls below
        // search only this view's children.
        View.inflate(getContext(), R.layout.workwold_news_send_failed, this);
        tvResend = (TextView) findViewById(R.id.workworld_news_failed_resend);
        failedlayout = (LinearLayout) findViewById(R.id.workworld_news_failed_layout);
        progress = (ProgressBar) findViewById(R.id.workworld_progress);
        ctv = (CustomTitleView) findViewById(R.id.workworld_ctv);
        ctv.setBitmapFlag(false);
        ctv.setBackgroudColor(Color.parseColor("#ff0000"));
        ctv.setTitleText("!");
        // Converts 20 dp to pixels for the current screen; at density 2.0 this gives 40 px, and
        // the int cast drops any fraction.
        int defaultsize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        ctv.setTitleTextSize(defaultsize);
    }

    /**
     * 上传进度状态处理：为true时显示进度条，否则显示失败标识
     */
    public void setProgressStatus(boolean flag) {
        // GONE, unlike INVISIBLE, frees the hidden view's space, so only the shown indicator takes
        // room.
        if (flag) {
            progress.setVisibility(View.VISIBLE);
            ctv.setVisibility(View.GONE);
        } else {
            progress.setVisibility(View.GONE);
            ctv.setVisibility(View.VISIBLE);
        }
    }

    public TextView getTvResend() {
        return tvResend;
    }

    public void setTvResend(TextView tvResend) {
        this.tvResend = tvResend;
    }

    public LinearLayout getFailedlayout() {
        return failedlayout;
    }

    public void setFailedlayout(LinearLayout failedlayout) {
        this.failedlayout = failedlayout;
    }

    public CustomTitleView getCtv() {
        return ctv;
    }

    /**
     * The setters only replace the field reference; after setCtv or setProgress, setProgressStatus
     * changes the new view and no longer affects the inflated one.
     */
    public void setCtv(CustomTitleView ctv) {
        this.ctv = ctv;
    }

    public ProgressBar getProgress() {
        return progress;
    }

    public void setProgress(ProgressBar progress) {
        this.progress = progress;
    }
}
