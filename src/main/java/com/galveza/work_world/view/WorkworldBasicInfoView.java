/*
 * Header view for a post. It shows the sender's avatar, name, time and a status flag, and fills an
 * inner container with a body that PosterFactory builds for the post. Every constructor calls
 * init, which inflates through the overridable initView and then wires clicks on the avatar and
 * status views. update stores the post and redraws everything. Set the WorkworldBasicInfoInterface
 * before calling update, because the click handlers call it directly and loadInfo registers it on
 * the post.
 */
package com.galveza.work_world.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveza.baseview.AppManager;
import com.galveza.utils.Utils;
import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.R;
import com.galveza.work_world.entity.PostItem;
import com.galveza.work_world.entity.core.ICall;
import com.galveza.work_world.provider.IPosterUI;
import com.galveza.work_world.provider.PosterFactory;
import com.galveza.work_world.utils.LoadAvatarUtils;

public class WorkworldBasicInfoView extends LinearLayout {

	/**
	 * These fields are package-visible so a subclass's initView can assign them.
	 */
	FbImageView senderPhoto;
	TextView senderName;
	LinearLayout layout_2;
	TextView statusView;
	TextView createdTimeView;

	private WorkworldBasicInfoInterface basicInfoInterface;
	private PostItem postItem;

	/**
	 * Receives the header's clicks; avatar and status taps call the first two methods with the
	 * current post.
	 */
	public interface WorkworldBasicInfoInterface extends ICall {
		void userPhotoClick(PostItem postItem);

		void statusPosterClick(PostItem postItem);

		void urlPosterClick(String key, String val, int action);

		void picPosterClick(PostItem postItem, int pos);

		void showPosterDetail(PostItem postItem);
	}

	public WorkworldBasicInfoView(Context context) {
		this(context, null);
	}

	public WorkworldBasicInfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WorkworldBasicInfoView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

    @TargetApi(21)
	public WorkworldBasicInfoView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	/**
	 * initView must run before registerListener, since the listeners are attached to the views it
	 * finds.
	 */
	private void init(Context context) {
		initView(context);
		registerListener();
	}

    /**
     * Subclasses override this to inflate another layout. It runs inside the superclass
     * constructor, before any subclass field initializers.
     */
    protected void initView(Context context){
        View.inflate(context, R.layout.item_workworld_post_basicinfo, this);

        senderPhoto = (FbImageView) findViewById(R.id.item_workworld_post_basicinfo_user_photo);
        senderName = (TextView) findViewById(R.id.item_workworld_post_basicinfo_user_name);
        layout_2 = (LinearLayout) findViewById(R.id.item_workworld_post_basicinfo_layout);
        statusView = (TextView) findViewById(R.id.item_workworld_post_basicinfo_status);
        createdTimeView = (TextView) findViewById(R.id.item_workworld_post_basicinfo_createdtime);
    };

	private void registerListener() {

		senderPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Throws if no interface was set. postItem stays null until update is called.
				basicInfoInterface.userPhotoClick(postItem);
			}
		});

		statusView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				basicInfoInterface.statusPosterClick(postItem);
			}
		});
	}

	public void update(PostItem postItem) {
		this.postItem = postItem;
		loadBaseInfo();
		loadInfo();
	}

	private void loadBaseInfo() {
		String url = LoadAvatarUtils.getLoadAvatarUrl(postItem.getUserid());
		senderPhoto.setImageURI(url);
		senderName.setText(postItem.getRealName());
		// Prefers the original creation time and falls back to the creation time when the original
		// is null or empty.
		if (!TextUtils.isEmpty(postItem.getOriginCreateTime())) {
			createdTimeView.setText(Utils.resetTime(postItem
					.getOriginCreateTime()));
		} else {
			createdTimeView.setText(Utils.resetTime(postItem.getCreateTime()));
		}
		// 加载状态
		loadPosterStatus(postItem);
	}

	private void loadPosterStatus(PostItem postItem) {
		String status = postItem.getStatus();
		// A status of "0" or "2" hides the flag. Any other value, null included, shows it with the
		// gantanhao background.
		if ("0".equals(status) || "2".equals(status)) {
			statusView.setVisibility(View.GONE);
		} else {
			statusView.setVisibility(View.VISIBLE);
			statusView.setBackgroundResource(R.drawable.gantanhao);
		}
	}

	private void loadInfo() {
		// Clears the previous post's body first, because the view is updated in place for each
		// post.
		layout_2.removeAllViews();
		postItem.register(basicInfoInterface);

		// A null UI leaves the container empty; a UI that returns a null view is treated as a
		// coding error and throws.
		IPosterUI UI = PosterFactory.createPosterUI(postItem);
		if (UI != null) {
			// Inflates against the current activity from AppManager rather than against this
			// view's context.
			View view = UI.buildUI(AppManager.getAppManager().currentActivity(),
					layout_2, postItem);
			if (view == null) {
				throw new RuntimeException(
						"build view is null,please check you code !");
			}
			layout_2.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
		}
	}

	public void setBasicInfoInterface(
			WorkworldBasicInfoInterface basicInfoInterface) {
		this.basicInfoInterface = basicInfoInterface;
	}

	public ImageView getSenderPhoto() {
		return this.senderPhoto;
	}

	public PostItem getPostItem() {
		return postItem;
	}

	public TextView getSenderName() {
		return senderName;
	}

}
