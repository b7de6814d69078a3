/*
 * Shows one workflow commission: the creator's avatar, name, organisations and time, a fixed line
 * of text, an icon with the workflow title, and a status area. setData stores the info and fills
 * every view. The untreated status shows accept and refuse buttons that pass the same info to the
 * ExternalInterface set by setEi. After the caller has handled a choice, setStatus writes accept
 * or refuse into the info and redraws the status area with the wording for a fresh result.
 */
package com.android.ayplatform.activity.workflow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.config.Interface;
import com.android.ayplatform.entiy.FlowCommissionInfo;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.android.ayplatform.utils.TextExtraUtil;
import com.android.ayplatform.view.AYTextView;
import com.galveza.view.ScaleImageView.FbImageView;

/**
 * 流程委托Item 
 */

public class FlowCommissionView extends LinearLayout {
	private FbImageView userImg;// 头像
	private TextView userName;// 用户名
	private TextView job;// 职位
	private TextView time;// 时间
	private TextView mainField,img;//主表字段

	private Button acceptBtn;// 接受按钮
	private Button refuseBtn;// 拒绝按钮
	private TextView statusTv;
	private AYTextView content;// 接受拒绝的文字描述
	private TextView operationResultTv;// 经过拒绝接受操作后输出结果的文本框

	private ExternalInterface ei;// 回调接口

	private FlowCommissionInfo data;
	private Context context;
	/**
	 * Picks the icon background from Interface.SQUARE_COLOR by remainder, so with a five-colour
	 * palette a position of 7 uses entry 2.
	 */
	private int colorPosition = 0;// 计算颜色所用变量

	/**
	 * The buttons and result text start hidden; loadStatusView shows them again for the untreated,
	 * accept, refuse and cancel statuses.
	 */
	public FlowCommissionView(Context context, AttributeSet attrs) {

		super(context, attrs);
		View.inflate(context, R.layout.flow_commission_view, this);
		this.context = context;
		userImg = (FbImageView) this.findViewById(R.id.flow_commission_view_img);
		userName = (TextView) this.findViewById(R.id.flow_commission_view_username);
		time = (TextView) this.findViewById(R.id.flow_commission_view_time);
		job = (TextView) this.findViewById(R.id.flow_commission_view_job);
		content = (AYTextView) this.findViewById(R.id.flow_commission_view_content);
		img =  this.findViewById(R.id.item_flow_commissioned_message_img);

		mainField =  this.findViewById(R.id.item_flow_commissioned_message_mainField);
		statusTv = (TextView) this.findViewById(R.id.flow_commission_view_state);
		refuseBtn = (Button) this.findViewById(R.id.flow_commission_view_refuseBtn);
		acceptBtn = (Button) this.findViewById(R.id.flow_commission_view_acceptBtn);
		operationResultTv = (TextView) this.findViewById(R.id.flow_commission_view_operationResult);
		refuseBtn.setVisibility(View.GONE);
		acceptBtn.setVisibility(View.GONE);
		operationResultTv.setVisibility(View.GONE);
	}

	/**
	 * Does nothing until data is set; setData calls it right after storing the info.
	 */
	public void indivaliteView() {
		if (data != null) {
			loadPhoto(data.getCreated_by()); // 加载头像
			userName.setText(data.getCreated_by_name());
			showJob();
			time.setText(data.getCreated_at());
			content.setText("委托了一项工作给你.");

			// The icon is drawn as text: the icon name is mapped to a string resource and shown in
			// the typeface from TextExtraUtil.
			img.setText(TextExtraUtil.getStringId(context,data.getIcon_name()));
			img.setTypeface(TextExtraUtil.getTypeface(context));
			img.setBackgroundResource(Interface.SQUARE_COLOR[colorPosition % Interface.SQUARE_COLOR.length]);
			mainField.setText(data.getWorkflow_title());
			//根据状态设置按钮和文本
			loadStatusView(false, data.getStatus());
		}
	}


	// 展示职务
	private void showJob() {
		// Joins the organisation names with two spaces, so ["A", "B"] becomes "A  B"; a null or
		// empty list clears the text so no earlier value stays.
		if (data.getCreated_by_org() != null && !data.getCreated_by_org().isEmpty()) {
			StringBuilder buf = new StringBuilder();
			int size = data.getCreated_by_org().size();
			for (int i = 0; i < size; i++) {
				buf.append(data.getCreated_by_org().get(i));
				if (i != size - 1) {
					buf.append("  ");
				}
			}
			job.setText(buf.toString());
		}else{
			job.setText(null);
		}
	}

	/**
	 * updateStatus only changes the wording for refuse. Any status other than the four named
	 * leaves the buttons, status and result text as they were.
	 */
	private void loadStatusView(boolean updateStatus,String type){
		if ("untreated".equals(type)) {
			refuseBtn.setVisibility(View.VISIBLE);
			acceptBtn.setVisibility(View.VISIBLE);
			operationResultTv.setVisibility(View.GONE);
			statusTv.setText("未处理");
			// The listeners read the data field when tapped, so they pass whatever info is set at
			// that moment; setEi has to be called before a tap.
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
		} else
			if ("accept".equals(type)) {
			refuseBtn.setVisibility(View.GONE);
			acceptBtn.setVisibility(View.GONE);
			operationResultTv.setVisibility(View.VISIBLE);
			operationResultTv.setText("成功接收，正在打开");
			statusTv.setText("已接受");
		} else if ("refuse".equals(type)) {
			refuseBtn.setVisibility(View.GONE);
			acceptBtn.setVisibility(View.GONE);
			statusTv.setText("已拒绝");
			operationResultTv.setVisibility(View.VISIBLE);
			// True when called from setStatus right after the user refused, false when the row is
			// loaded already refused.
			if (updateStatus) {
				operationResultTv.setText("成功拒绝委托");
			} else {
				operationResultTv.setText("你已拒绝对方工作委托，无法操作");
			}
		} else if ("cancel".equals(type)) {
			refuseBtn.setVisibility(View.GONE);
			acceptBtn.setVisibility(View.GONE);
			operationResultTv.setVisibility(View.VISIBLE);
			operationResultTv.setText("流程委托已取消");
			statusTv.setText("已取消");
		}
	}

	/**
	 * 加载图像
	 * 
	 * @param userId
	 */
	private void loadPhoto(String userId) {
		String url = LoadAvatarUtils.getLoadAvatarUrl(userId);
		userImg.setImageURI(url);
	}

	public FlowCommissionInfo getData() {
		return data;
	}

	public void setData(FlowCommissionInfo data) {
		this.data = data;
		indivaliteView(); // 当data被赋值的时候，显示view的内容
	}

	/**
	 * The status is changed on the info object itself, so any holder of the same object sees
	 * accept or refuse too.
	 */
	public void setStatus(boolean state) {

		if (data != null) {
			data.setStatus(state ? "accept" : "refuse");
			//设置接口操作后 显示状态和文本
			loadStatusView(true,data.getStatus());
		}
	}



	/**
	 * 接受拒绝流程委托事件的对外接口
	 * 
	 */
	public interface ExternalInterface {
		void refuseEntrust(FlowCommissionInfo data);

		void acceptEntrust(FlowCommissionInfo data);
	}

	public TextView getUserName() {
		return userName;
	}

	public void setColorPosition(int colorPosition) {
		this.colorPosition = colorPosition;
	}

	public AYTextView getContent() {
		return content;
	}

	/**
	 * Only the field is replaced; the given view is not added to this layout, and later calls to
	 * indivaliteView write into it.
	 */
	public void setContent(AYTextView content) {
		this.content = content;
	}

	public void setEi(ExternalInterface ei) {
		this.ei = ei;
	}

}
