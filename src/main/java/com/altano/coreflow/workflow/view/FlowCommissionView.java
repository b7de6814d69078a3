/*
 * Shows one work-delegation card: who delegated, their organisations, when, the workflow's icon
 * and title, and the delegation's status with accept and refuse buttons. setData stores a
 * FlowCommissionInfo and fills the views through indivaliteView, which ends by calling
 * loadStatusView to pick visibility and labels for the status. Button taps go to the
 * ExternalInterface set by setEi. setStatus later records the user's own decision and redraws the
 * status part. The avatar URL comes from LoadAvatarUtils, and the icon glyph and typeface come
 * from TextExtraUtil.
 */
package com.altano.coreflow.workflow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.appresource.config.Interface;
import com.altano.appresource.util.LoadAvatarUtils;
import com.android.ayplatform.utils.TextExtraUtil;
import com.altano.appresource.view.AYTextView;
import com.altano.coreflow.R;
import com.altano.coreflow.entity.FlowCommissionInfo;
import com.galveza.view.ScaleImageView.FbImageView;

public class FlowCommissionView extends LinearLayout {
    private FbImageView userImg;
    private TextView userName;
    private TextView time;
    private TextView job;
    private AYTextView content;
    private TextView img;
    private TextView mainField;
    private Context context;
    private TextView statusTv;
    private FlowCommissionInfo data;
    private Button refuseBtn;
    private Button acceptBtn;
    /**
     * Shown only once the delegation has left the untreated state; it holds a message about the
     * result.
     */
    private TextView operationResultTv; //操作后的结果
    private ExternalInterface ei;

    /**
     * Index into Interface.SQUARE_COLOR for the icon background; it is read in indivaliteView, so
     * setColorPosition must come before setData to take effect.
     */
    private int colorPosition = 0; //颜色块初始颜色值

    public FlowCommissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.flow_commission_view, this);
        this.context = context;
        userImg = (FbImageView) findViewById(R.id.flow_commission_view_img);
        userName = (TextView) findViewById(R.id.flow_commission_view_username);
        time = (TextView) findViewById(R.id.flow_commission_view_time);
        job = (TextView) findViewById(R.id.flow_commission_view_job);
        content = (AYTextView) findViewById(R.id.flow_commission_view_content);
        img = (TextView) findViewById(R.id.item_flow_commissioned_message_img);
        mainField = (TextView) findViewById(R.id.item_flow_commissioned_message_mainField);
        statusTv = (TextView) findViewById(R.id.flow_commission_view_state);
        refuseBtn = (Button) findViewById(R.id.flow_commission_view_refuseBtn);
        acceptBtn = (Button) findViewById(R.id.flow_commission_view_acceptBtn);
        operationResultTv = (TextView) findViewById(R.id.flow_commission_view_operationResult);

        // Buttons and result text start hidden until loadStatusView decides from the status which
        // ones to show.
        refuseBtn.setVisibility(GONE);
        acceptBtn.setVisibility(GONE);
        operationResultTv.setVisibility(GONE);
    }


    /**
     * Does nothing while data is null; the content line is the same fixed text whatever the data
     * holds.
     */
    public void indivaliteView() {
        if (data != null) {
            loadPhoto(data.getCreated_by());
            userName.setText(data.getCreated_by_name());
            showJob();
            time.setText(data.getCreated_at());
            content.setText("委托了一项工作给你.");

            img.setText(TextExtraUtil.getStringId(context, data.getIcon_name()));
            img.setTypeface(TextExtraUtil.getTypeface(context));
            // The position wraps around the colour array; for example, with five colours, position
            // 7 uses index 2.
            img.setBackgroundResource(Interface.SQUARE_COLOR[colorPosition % Interface.SQUARE_COLOR.length]);
            mainField.setText(data.getWorkflow_title());

            loadStatusView(false, data.getStatus());
        }
    }

    private void showJob() {
        // Joins the creator's organisations with two spaces, so ["A", "B"] becomes "A  B"; a null
        // or empty list clears the text.
        if (data.getCreated_by_org() != null && !data.getCreated_by_org().isEmpty()) {
            StringBuilder sb = new StringBuilder();
            int size = data.getCreated_by_org().size();
            for (int i = 0; i < size; i++) {
                sb.append(data.getCreated_by_org().get(i));
                if (i != size - 1) {
                    sb.append("  ");
                }
            }
            job.setText(sb.toString());
        } else {
            job.setText(null);
        }

    }

    /**
     * 根据操作标记和当前状态 加载相应视图
     *
     * @param isOperator 是否由本人刚刚操作
     * @param status     委托状态
     */
    private void loadStatusView(boolean isOperator, String status) {
        // A status other than these four leaves the buttons, result text and status label as they
        // were.
        if ("untreated".equals(status)) {
            refuseBtn.setVisibility(VISIBLE);
            acceptBtn.setVisibility(VISIBLE);
            operationResultTv.setVisibility(GONE);
            statusTv.setText("未处理");

            // Listeners are set each time the untreated status is shown and call ei, so setEi must
            // have been called before the user taps a button.
            acceptBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ei.acceptEntrust(data);
                }
            });
            refuseBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ei.refuseEntrust(data);
                }
            });
        } else if ("accept".equals(status)) {
            refuseBtn.setVisibility(GONE);
            acceptBtn.setVisibility(GONE);
            operationResultTv.setVisibility(VISIBLE);
            operationResultTv.setText("成功接收，正在打开");
            statusTv.setText("已接受");

        } else if ("refuse".equals(status)) {
            refuseBtn.setVisibility(GONE);
            acceptBtn.setVisibility(GONE);
            statusTv.setText("已拒绝");
            operationResultTv.setVisibility(VISIBLE);
            // isOperator picks between a message confirming the user's own refusal just now and
            // one saying the delegation was already refused and cannot be acted on.
            operationResultTv.setText(isOperator ? "成功拒绝委托" : "你已拒绝对方工作委托，无法操作");
        } else if ("cancel".equals(status)) {
            refuseBtn.setVisibility(GONE);
            acceptBtn.setVisibility(GONE);
            operationResultTv.setVisibility(VISIBLE);
            operationResultTv.setText("流程委托已取消");
            statusTv.setText("已取消");
        }
    }

    private void loadPhoto(String userId) {
        String loadUrl = LoadAvatarUtils.getLoadAvatarUrl(userId);
        userImg.setImageURI(loadUrl);
    }

    public FlowCommissionInfo getData() {
        return data;
    }

    public void setData(FlowCommissionInfo data) {
        this.data = data;
        indivaliteView();
    }

    public void setStatus(boolean isAccept) {
        if (data != null) {
            // Maps the decision to the "accept" or "refuse" status string and redraws with
            // isOperator true; it is ignored when no data is set.
            data.setStatus(isAccept ? "accept" : "refuse");
            loadStatusView(true, data.getStatus());
        }
    }

    public TextView getUserName() {
        return userName;
    }

    public AYTextView getContent() {
        return content;
    }

    /**
     * Only replaces the field; the view already inflated into this layout stays in place, and
     * later setText calls in indivaliteView go to the new view.
     */
    public void setContent(AYTextView content) {
        this.content = content;
    }

    public void setEi(ExternalInterface ei) {
        this.ei = ei;
    }

    public void setColorPosition(int position) {
        this.colorPosition = position;
    }

    public interface ExternalInterface {
        void acceptEntrust(FlowCommissionInfo info);

        void refuseEntrust(FlowCommissionInfo info);
    }
}
