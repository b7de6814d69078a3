/*
 * Shows a card that holds only a chart entity's title and a close button. The constructor inflates
 * the layout before init() finds the children and register() attaches the click listener.
 * setChartData() sets the title and stores the entity so that a click can hand it back through
 * CloseNonsupportInterface.
 */
package com.example.wulianfunction.dashboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.wulianfunction.R;
import com.example.wulianfunction.dashboard.models.DashBoardChartDetailsEntity;

public class NonsupportView extends RelativeLayout {

	private ImageView clossImg;
	private ImageView nonsupportImg;
	private TextView title;
	private ImageView headLine;

	private DashBoardChartDetailsEntity entity;
	private CloseNonsupportInterface closeNonsupportInterface;
	private boolean hideClossImg;

	public NonsupportView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 加载布局文件
		inflate(getContext(), R.layout.item_dashboard_wulian_nonsupport, this);
		init();
		register();
	}

	public void init() {

		title = (TextView) findViewById(R.id.dashboard_nonsupport_title);
		clossImg = (ImageView) findViewById(R.id.dashboard_nonsupport_close);
		nonsupportImg = (ImageView) findViewById(R.id.dashboard_nonsupport_img);
		headLine = (ImageView) findViewById(R.id.dashboard_nonsupport_headline);
	}

	public void register() {

		clossImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The entity is whatever setChartData() stored last, or null if it was never
				// called.
				closeNonsupportInterface.closeChart(entity, v);
			}
		});
	}

	public void setChartData(DashBoardChartDetailsEntity entity) {
		this.entity = entity;
		title.setText(entity.getTitle());
	}

	/**
	 * There is no fold flag here, so the icon never changes. INVISIBLE keeps the button's space in
	 * the layout.
	 */
	public void hideCloseImg(boolean hideClossImg) {
		this.hideClossImg = hideClossImg;
		if (hideClossImg) {
			clossImg.setVisibility(View.INVISIBLE);
		} else {
			clossImg.setVisibility(View.VISIBLE);
		}
	}

	public void setCloseNonsupportInterface(CloseNonsupportInterface closeNonsupportInterface) {
		this.closeNonsupportInterface = closeNonsupportInterface;
	}

	public interface CloseNonsupportInterface {
		public void closeChart(DashBoardChartDetailsEntity entity, View view);
	}

}
