/*
 * Avatar header view that shows the current user's avatar, a reminder badge and, on long press, a
 * popup for switching users. init takes the hosting context as a BaseActivity and looks up the
 * child views. It also inflates a separate switch-user layout as popup content, sets the badge's
 * first visibility from UserAvatarManager and registers the listeners. A tap opens the drawer
 * given through setDrawerLayout. A long press hands control to SwitchUserView, which calls back
 * into createPopupWindow or closePopupWindow. Opening and dismissing the popup are posted as
 * SwitchUserEvent on the default EventBus.
 */
package com.galveza.component_ayprivate.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.altano.appresource.BaseActivity;
import com.android.ayplatform.entiy.event.SwitchUserEvent;
import com.android.ayplatform.activity.dashboard.utils.DashBoardUtils;
import com.altano.appresource.view.CustomTitleView;
import com.altano.appresource.view.SwitchUserView;
import com.altano.base.cache.Cache;
import com.altano.base.utils.DensityUtil;
import com.galveza.component_ayprivate.MenuFragment;
import com.galveza.component_ayprivate.R;
import com.galveza.component_ayprivate.utils.UserAvatarManager;
import com.galveza.entity.User;
import com.galveza.view.ScaleImageView.FbImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:用户头像
 */

public class UserAvatarView extends LinearLayout {
    private FbImageView mAvatar;
    private RelativeLayout mMenuLayout;
    private DrawerLayout drawerLayout;
    /**
     * The cast in init means the view must be created with a BaseActivity context; any other
     * context throws ClassCastException.
     */
    private BaseActivity mContext;
    private CustomTitleView notifyNumView;

    private SwitchUserView switchUserView;
    private View root;
    /**
     * Created on the first createPopupWindow callback and reused afterwards, so its width and
     * height are fixed when it is first built.
     */
    private PopupWindow popupWindow;
    public UserAvatarView(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.view_avatar_layout, this);
        init();
    }

    public UserAvatarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.view_avatar_layout, this);
        init();
    }

    public UserAvatarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.view_avatar_layout, this);
        init();
    }

    public UserAvatarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public void init() {
        mContext = (BaseActivity) getContext();
        mMenuLayout = (RelativeLayout) findViewById(R.id.user_avatar_layout);

        // Inflated without a parent because it becomes the popup's content, not a child of this
        // layout.
        root = LayoutInflater.from(mContext).inflate(R.layout.view_workbench_switch_user_layout, null);
        switchUserView = root.findViewById(R.id.workbench_switch_user_view);
        mAvatar = (FbImageView) findViewById(R.id.user_avatar);
        notifyNumView = (CustomTitleView) findViewById(R.id.user_avatar_notify_num);
        notifyNumView.setBitmapFlag(false);
        notifyNumView.setBackgroudColor(Color.parseColor("#ff0000"));
        notifyNumView.setTitleText("");
        // The badge starts as an empty 7dp square. setPostInvalidateNotifyNum later switches it
        // between this size and a 20dp badge that shows a count.
        notifyNumView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 7), DensityUtil.dip2px(mContext, 7)));
        // Only the three View visibility constants are matched; any other value leaves the badge
        // at its layout default.
        switch (UserAvatarManager.getInstance().getReminderState()) {
            case View.VISIBLE:
                notifyNumView.setVisibility(View.VISIBLE);
                break;

            case View.INVISIBLE:
                notifyNumView.setVisibility(View.INVISIBLE);
                break;

            case View.GONE:
                notifyNumView.setVisibility(View.GONE);
                break;
        }
        registerListener();
    }

    /**
     * Reads the cached User stored under "CacheKey_USER". It returns without change when there is
     * no user or the avatar string is empty, so the previous image stays in place.
     */
    public void updateAvatar() {
        User user = (User) Cache.get("CacheKey_USER");
        if (user == null) {
            return;
        }
        if (TextUtils.isEmpty(user.getAvatar())) {
            return;
        }

        String avatarLinnk = user.getAvatar();

        //加载头像
        mAvatar.setImageUriWithHttp(avatarLinnk);
        mAvatar.postInvalidate();
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    public void registerListener() {
        mMenuLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // initData runs before the drawer opens. If no drawer was set through
                // setDrawerLayout, a tap only does this.
                MenuFragment.getInstance().initData();
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        mMenuLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSwitchUsersWindow(v);
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
    }

    /**
     * Same mapping as in init; any value other than VISIBLE, INVISIBLE or GONE is ignored.
     */
    public void showNotifyNumView(int visibility) {
        switch (visibility) {
            case View.VISIBLE:
                notifyNumView.setVisibility(View.VISIBLE);
                break;

            case View.INVISIBLE:
                notifyNumView.setVisibility(View.INVISIBLE);
                break;

            case View.GONE:
                notifyNumView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Zero shows an empty 7dp dot. Any other value, for example 5, appears as the text "5" on a
     * 20dp badge; a negative number prints with its sign.
     */
    public void setPostInvalidateNotifyNum(int num) {
        if (num == 0) {
            notifyNumView.setTitleText("");
            notifyNumView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 7), DensityUtil.dip2px(mContext, 7)));
        } else {
            notifyNumView.setTitleText(num + "");
            notifyNumView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 20), DensityUtil.dip2px(mContext, 20)));
        }
        notifyNumView.postInvalidate();

    }

    /**
     * Installs the callbacks before calling startShow, so SwitchUserView can reach
     * createPopupWindow and closePopupWindow through them. The anchor v is captured for
     * positioning.
     */
    public void showSwitchUsersWindow(final View v){

        switchUserView.setUserPopupWindowImpl(new SwitchUserView.UserPopupWindowInterface() {
            @Override
            public void closePopupWindow() {
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
            }

            @Override
            public void createPopupWindow() {
                if(popupWindow==null){
                    popupWindow = new PopupWindow(root,
                            DashBoardUtils.dip2px(mContext, 180),
                            switchUserView.getPopupHeight());
                    // Setting a background drawable together with outside touch lets a touch
                    // outside the popup dismiss it.
                    popupWindow.setFocusable(true);
                    ColorDrawable dw = new ColorDrawable(0);
                    popupWindow.setBackgroundDrawable(dw);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.showAsDropDown(v);
                    popupWindow.showAtLocation(findViewById(R.id.user_avatar), Gravity.CENTER, 20, 20);
                }else {
                    // A popup that is already showing is not shown again.
                    if(!popupWindow.isShowing()){
                        popupWindow.setFocusable(true);
                        ColorDrawable dw = new ColorDrawable(0);
                        popupWindow.setBackgroundDrawable(dw);
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.showAsDropDown(v);
                        popupWindow.showAtLocation(findViewById(R.id.user_avatar), Gravity.CENTER, 20, 20);
                    }
                }
                // This "show" event with code 2 is posted on every createPopupWindow call, even
                // when the popup was already showing.
                io.rong.imlib.model.Message message = new io.rong.imlib.model.Message();
                message.setExtra("show");
                EventBus.getDefault().post(new SwitchUserEvent(message,2));
                //监听关闭事件
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Each createPopupWindow call replaces the dismiss listener, so one
                        // dismissal posts one event with extra "dismiss" and code 1.
                        io.rong.imlib.model.Message message = new io.rong.imlib.model.Message();
                        message.setExtra("dismiss");
                        EventBus.getDefault().post(new SwitchUserEvent(message,1));
                    }
                });
            }
        });
        switchUserView.startShow();
    }
}
