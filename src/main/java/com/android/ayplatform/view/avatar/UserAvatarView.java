/*
 * Avatar button that shows the cached user's avatar and a red reminder badge, opens the side
 * drawer on tap and opens a switch-user popup on long press. The badge starts in the visibility
 * stored by UserAvatarManager, and a tap sets that stored state to GONE. The popup is built lazily
 * through callbacks handed to SwitchUserView before startShow, and its showing and dismissal are
 * posted as SwitchUserEvent on the default EventBus. The hosting context must be a BaseActivity,
 * and setDrawerLayout must be called before a tap can open the drawer.
 */
package com.android.ayplatform.view.avatar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.ayprivate.MenuFragment;
import com.android.ayplatform.activity.dashboard.utils.DashBoardUtils;
import com.android.ayplatform.activity.workbench.view.SwitchUserView;
import com.android.ayplatform.entiy.event.SwitchUserEvent;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.android.ayplatform.utils.manager.UserAvatarManager;
import com.altano.appresource.view.CustomTitleView;
import com.altano.base.cache.Cache;
import com.galveza.entity.User;
import com.galveza.utils.DensityUtil;
import com.galveza.view.ScaleImageView.FbImageView;

import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * 点击选择user
 * 菜单按钮
 * 取消+添加user
 */

public class UserAvatarView extends LinearLayout{
    private RelativeLayout mMenuLayout;
    private FbImageView mAvatar;
    private CustomTitleView notifyNumView;
    /**
     * The host activity; the cast in init throws ClassCastException for any other context.
     */
    private BaseActivity mContext;
    /**
     * Created on the first createPopupWindow call and reused afterwards; null until then.
     */
    private PopupWindow popupWindow;
    private DrawerLayout drawerLayout;
    private SwitchUserView switchUserView;
    /**
     * Detached switch-user layout, inflated without a parent, that becomes the popup's content.
     */
    private View root;

    public UserAvatarView(Context context) {
        super(context);
        inflate(getContext(), R.layout.view_avatar_layout,this);
        init();
    }

    public UserAvatarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_avatar_layout,this);
        init();
    }

    public UserAvatarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.view_avatar_layout,this);
        init();
    }

    public void init() {
        mContext = (BaseActivity)getContext();
        mMenuLayout = (RelativeLayout) findViewById(R.id.user_avatar_layout);
        root = LayoutInflater.from(mContext).inflate(R.layout.view_workbench_switch_user_layout,null);
        switchUserView = (SwitchUserView) root.findViewById(R.id.workbench_switch_user_view);
        mAvatar = (FbImageView) findViewById(R.id.user_avatar);
        notifyNumView = (CustomTitleView) findViewById(R.id.user_avatar_notify_num);
        notifyNumView.setBitmapFlag(false);
        notifyNumView.setBackgroudColor(Color.parseColor("#ff0000"));
        // Starts as a 7dp empty dot; setPostInvalidateNotifyNum can turn it into a numbered
        // bubble.
        notifyNumView.setTitleText("");
        notifyNumView.setLayoutParams(new LayoutParams(DensityUtil.dip2px(mContext, 7),DensityUtil.dip2px(mContext, 7)));
        // Values other than the three visibility constants leave the badge's inflated visibility
        // unchanged.
        switch (UserAvatarManager.getInstance().getReminderState()){
            case View.VISIBLE:
                notifyNumView.setVisibility(VISIBLE);
                break;
            case View.INVISIBLE:
                notifyNumView.setVisibility(INVISIBLE);
                break;
            case View.GONE:
                notifyNumView.setVisibility(GONE);
                break;
        }

        registerListener();
    }

    /**
     * 加载头像
     */
    public void updateAvatar() {
        // Nothing is loaded when no user is cached or its id is empty, so the previous image
        // stays.
        User user = (User) Cache.get("CacheKey_USER");
        if(user!=null && !TextUtils.isEmpty(user.getUserId())) {
            String url = LoadAvatarUtils.getLoadAvatarUrl(user.getUserId());
            mAvatar.setImageUriWithHttp(url);
            mAvatar.postInvalidate();
        }
    }

    /**
     * 关联DrawerLayout
     * @param drawerLayout
     */
    public void setDrawerLayout(DrawerLayout drawerLayout){
        this.drawerLayout = drawerLayout;
    }
    public void registerListener() {
        mMenuLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the stored reminder state makes badges built later start hidden.
                UserAvatarManager.getInstance().setReminderState(View.GONE);
                // Refreshes the menu's data before the drawer is shown; the drawer opens only if
                // one was set.
                MenuFragment.getInstance().initData();
                if (null != drawerLayout) {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });

        mMenuLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSwitchUsersWindow(v);
                // Consuming the long press keeps the normal click, and its drawer opening, from
                // also firing.
                return true;
            }
        });

    }

    /**
     * 显示或隐藏提醒数量的小圆点
     * @param drawble
     */
    public void showNotifyNumView(int drawble){
        // Only the three visibility constants have an effect; any other value is ignored.
        switch (drawble) {
            case View.VISIBLE:
                notifyNumView.setVisibility(VISIBLE);
                break;
            case View.INVISIBLE:
                notifyNumView.setVisibility(INVISIBLE);
                break;
            case View.GONE:
                notifyNumView.setVisibility(GONE);
                break;
        }

    }

    /**
     * 控制提醒数量小圆点的显示
     * @param what
     * 若果是0，显示为圆点，否则显示为气泡
     */
    public void setPostInvalidateNotifyNum(int what){
        // Example: 0 gives an empty 7dp dot, while 5 shows the text 5 in a 20dp square bubble.
        if(what == 0){
            notifyNumView.setTitleText("");
            notifyNumView.setLayoutParams(new LayoutParams(DensityUtil.dip2px(mContext, 7),DensityUtil.dip2px(mContext, 7)));
        }else{
            notifyNumView.setTitleText(""+what);
            notifyNumView.setLayoutParams(new LayoutParams(DensityUtil.dip2px(mContext, 20),DensityUtil.dip2px(mContext, 20)));
        }
        notifyNumView.postInvalidate();
    }
    /**
     * 显示或者切换user
     *
     * 切换user:长按菜单按钮时弹出
     */
    public void showSwitchUsersWindow(final View v) {
        // A fresh callback is installed on every long press, before startShow, so its methods
        // capture the latest anchor view.
        switchUserView.setUserPopupWindowImpl(new SwitchUserView.UserPopupWindowInterface() {
            @Override
            public void closePopupWindow() {
                // No popup exists before the first creation, so closing then does nothing.
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void createPopupWindow() {
                if (null == popupWindow) {
                    // Width is a fixed 180dp; the height is read from switchUserView once, at
                    // creation, and kept for reuse.
                    popupWindow = new PopupWindow(root, DashBoardUtils.dip2px(mContext, 180), switchUserView.getPopupHeight());
                    popupWindow.setFocusable(true);
                    // A transparent background with outside touches enabled lets a tap outside the
                    // popup dismiss it.
                    ColorDrawable dw = new ColorDrawable(0x00000000);
                    popupWindow.setBackgroundDrawable(dw);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.showAsDropDown(v);
                    popupWindow.showAtLocation(findViewById(R.id.user_avatar), Gravity.CENTER, 20, 20);
                }else if(!popupWindow.isShowing()){
                    popupWindow.setFocusable(true);
                    ColorDrawable dw = new ColorDrawable(0x00000000);
                    popupWindow.setBackgroundDrawable(dw);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.showAsDropDown(v);
                    popupWindow.showAtLocation(findViewById(R.id.user_avatar), Gravity.CENTER, 20, 20);
                }
                // Announces the popup as shown: extra show with code 2, posted on each call.
                Message message = new Message();
                message.setExtra("show");
                EventBus.getDefault().post(new SwitchUserEvent(message, 2));

                // Replaces any earlier dismiss listener; each dismissal posts extra dismiss with
                // code 1.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Message message = new Message();
                        message.setExtra("dismiss");
                        EventBus.getDefault().post(new SwitchUserEvent(message, 1));
                    }
                });
            }
        });
        switchUserView.startShow();

    }
}
