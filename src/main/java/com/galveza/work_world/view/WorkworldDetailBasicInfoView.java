/*
 * Post header for the detail screen. It inflates its own layout, which adds a delete image, and
 * after the usual update it sets its time text from the original creation time alone.
 */
package com.galveza.work_world.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveza.utils.Utils;
import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.R;
import com.galveza.work_world.entity.PostItem;

public class WorkworldDetailBasicInfoView extends WorkworldBasicInfoView{


    /**
     * Shadows the superclass field of the same name; initView assigns this one. Because the field
     * has no initializer, the value set during the superclass constructor is kept.
     */
    public TextView createdTimeView;
    public ImageView deleteView;

	public WorkworldDetailBasicInfoView(Context context) {
		super(context);
	}

	public WorkworldDetailBasicInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WorkworldDetailBasicInfoView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

    @TargetApi(21)
	public WorkworldDetailBasicInfoView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void update(PostItem postItem) {
		super.update(postItem);
        // Unlike the base class, this uses getOriginCreateTime with no fallback to getCreateTime.
        createdTimeView.setText(Utils.resetTime(postItem.getOriginCreateTime()));
	}

	@Override
	protected void initView(Context context) {
		// Runs from the superclass constructor and replaces the base initView, so it must assign
		// every field the base class uses.
		View.inflate(context, R.layout.item_workworld_post_detail_basicinfo, this);

		senderPhoto = (FbImageView) findViewById(R.id.item_workworld_post_basicinfo_user_photo);
		senderName = (TextView) findViewById(R.id.item_workworld_post_basicinfo_user_name);
		layout_2 = (LinearLayout) findViewById(R.id.item_workworld_post_basicinfo_layout);
		statusView = (TextView) findViewById(R.id.item_workworld_post_basicinfo_status);
		createdTimeView = (TextView) findViewById(R.id.item_workworld_post_basicinfo_createdtime);
		deleteView = (ImageView) findViewById(R.id.post_delete);
	}
}
