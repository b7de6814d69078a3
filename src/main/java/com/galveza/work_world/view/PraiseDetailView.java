/*
 * Shows a grid of avatars for every user who praised a post, and tapping an avatar opens that
 * user's colleague detail screen through ARouter. All four constructors funnel into init, which
 * inflates the layout and attaches a UsersAdapter to the grid. The adapter reads the post from the
 * outer view's postItem field, so update only swaps that field and asks the grid to redraw.
 */
package com.galveza.work_world.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galveza.work_world.entity.PostItem;
import com.galveza.work_world.entity.Praise;
import com.galveza.entity.User;
import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.R;

public class PraiseDetailView extends RelativeLayout {
    private Context context;
    private PostItem postItem;
    private MyGridView userAvatarGrid;
    private UsersAdapter usersAdapter;

    public PraiseDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PraiseDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PraiseDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public PraiseDetailView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initView();
    }

    protected void initView() {
        inflate(context, R.layout.praise_detail_view, this);
        userAvatarGrid = (MyGridView) findViewById(R.id.user_avatar_grid);
        usersAdapter = new UsersAdapter();
        userAvatarGrid.setAdapter(usersAdapter);
    }

    /**
     * Reports zero items while no post is bound, so the grid never requests items before update.
     * After that, each position maps directly to the same index in the praise list.
     */
    class UsersAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return postItem == null ? 0 : postItem.getPraise().size();
        }

        @Override
        public Object getItem(int position) {
            return postItem.getPraise().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated without a parent, so the item layout's root layout parameters are not
                // applied. Recycled views skip this step.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_user_avatar, null);
            }
            FbImageView avatar = (FbImageView) convertView.findViewById(R.id.user_avatar);

            final Praise praise = (Praise) getItem(position);
            avatar.setImageURI(praise.getAvatar());
            // The listener is set again on every bind, so a recycled view always navigates to the
            // praiser now at this position.
            avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/chat/ColleagueDetailActivity")
                            .withString("login_id", praise.getUserId()).withString("name", praise.getPraiseName())
                            .navigation();
                }
            });
            return convertView;
        }
    }

    public void update(PostItem postItem, User user) {
        this.postItem = postItem;
        // notifyDataSetChanged makes the grid call getCount and getView again, which then read the
        // newly stored post.
        usersAdapter.notifyDataSetChanged();
    }
}
