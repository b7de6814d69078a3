/*
 * Shows the accounts the signed-in user can switch to, as a list meant to sit inside a popup that
 * a caller owns. The caller registers a UserPopupWindowInterface and then calls startShow, which
 * reads the cached User and fetches the account list. When the fetch succeeds, the list is filled
 * and the caller is asked to create the popup. Tapping a different account closes the popup and
 * calls the switch endpoint. On success the cached user is rewritten, org caches are cleared, the
 * IM session is logged out and the app navigates to a main screen.
 */
package com.altano.appresource.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.R;
import com.altano.appresource.callback.AppGlobalCallback;
import com.galveza.appcenter.models.SwitchUserAndEntData;
import com.galveza.appcenter.models.UserListBean;
import com.altano.appresource.user.UsersAndEntServieImpl;
import com.android.ayplatform.activity.dashboard.utils.DashBoardUtils;
import com.altano.appresource.util.TradeUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.DensityUtil;
import com.galveza.entity.User;
import com.galveza.view.ScaleImageView.FbImageView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换用户
 */
public class SwitchUserView extends LinearLayout {

    /**
     * Field initializers run after super(), so getContext() is already set here; the cast means
     * this view must be inflated inside a BaseActivity, which supplies progress, toasts and dp
     * conversion.
     */
    private BaseActivity mContext = (BaseActivity) getContext();
    AccountAdapter adapter;
    private ListView userlistview;
    /**
     * Backing list that the adapter reads directly; it is refilled in place, never replaced, so
     * the adapter keeps seeing the same object.
     */
    private List<UserListBean> userdatas = new ArrayList<>();
    /**
     * Uid of the row that gets the check mark: it is set from the cache in startShow, changed by a
     * tap and restored from the cached user when a switch fails.
     */
    private String currentSelectUserId;
    private User user;
    /**
     * Called without a null check both after a successful fetch and on a tap, so it must be set
     * before startShow.
     */
    private UserPopupWindowInterface userPopupWindowImpl;

    public SwitchUserView(Context context) {
        super(context);
        // Each constructor inflates the layout into this view before init, because init looks up
        // switch_listview in it.
        View.inflate(getContext(), R.layout.view_switch_listview, this);
        init();
    }

    public SwitchUserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.view_switch_listview, this);
        init();
    }

    public SwitchUserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.view_switch_listview, this);
        init();
    }

    public void init(){
        adapter = new AccountAdapter();
        userlistview = (ListView) findViewById(R.id.switch_listview);
        userlistview.setAdapter(adapter);
        register();
    }

    public void register(){
        userlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With one account the adapter adds a hint row at position 1 that has no entry in
                // userdatas, so tapping it does nothing.
                if (userdatas.size() == 1 && position == 1) {
                    return;
                }
                currentSelectUserId = userdatas.get(position).getUid();
                // Tapping the account already in use does nothing and leaves the popup open.
                if (!user.getUserid().equals(currentSelectUserId)) {
                    // Redraws so the check mark moves to the tapped row before the request starts.
                    adapter.notifyDataSetChanged();
                    UserListBean bean = userdatas.get(position);
                    // The title is used as the display name, with value as the fallback when the
                    // title is empty.
                    if (TextUtils.isEmpty(bean.getTitle())) {
                        switchUsers(bean.getUid(), bean.getValue());
                    } else {
                        switchUsers(bean.getUid(), bean.getTitle());
                    }
                    // The popup closes at once; the switch result arrives later through the
                    // callback.
                    userPopupWindowImpl.closePopupWindow();
                }
            }
        });
    }

    public void startShow(){
        user = (User)Cache.get("CacheKey_USER");
        currentSelectUserId = user.getUserId();
        getUsers();
    }

    /**
     * Rows are 40dp plus 10dp padding, capped at three rows. Examples: no data gives 40dp with no
     * padding; one account gives 2×40+10 = 90dp (account plus hint row); two give 90dp; three give
     * 120+10 = 130dp; five give 200dp, which is over 120, so the result is 130dp.
     */
    public int getPopupHeight() {
        int paddingPx = DashBoardUtils.dip2px(mContext, (float) 10);
        int itemHeight = DashBoardUtils.dip2px(mContext, (float) 40);
        int maxHeight = itemHeight * 3;

        if (userdatas == null || userdatas.size() == 0) {
            return itemHeight;
        }

        if (userdatas.size() == 1) {
            return (userdatas.size() + 1) * itemHeight + paddingPx;
        }

        if (userdatas.size() * itemHeight > maxHeight) {
            return maxHeight + paddingPx;
        } else {
            return userdatas.size() * itemHeight + paddingPx;
        }
    }

    private void getUsers() {
        UsersAndEntServieImpl.getUsersAndEnt(new AyResponseCallback<SwitchUserAndEntData>() {

            @Override
            public void onSuccess(SwitchUserAndEntData entData) {
                List<UserListBean> userList = entData.getUserList();
                User user = (User) Cache.get("CacheKey_USER");
                // An empty list hides the list view and never asks for the popup.
                if (userList == null || userList.isEmpty()) {
                    userlistview.setVisibility(GONE);
                    return;
                }
                // A single account that is not the current user is also hidden.
                if (userList.size() == 1 && !user.getUserId().equals(userList.get(0).getUid())) {
                    userlistview.setVisibility(GONE);
                    return;
                }
                userlistview.setVisibility(VISIBLE);
                userdatas.clear();
                userdatas.addAll(userList);
                adapter.notifyDataSetChanged();
                getPopupHeight();
                // The popup is created only after the data is in place, so the caller can size it
                // with getPopupHeight.
                userPopupWindowImpl.createPopupWindow();
            }

            @Override
            public void onFail(ApiException e) {
                // On failure only a toast is shown and no popup is created.
                mContext.showToast(e.message);
            }
        });
    }

    private void switchUsers(final String userid, final String userName) {
        mContext.showProgress();
        UsersAndEntServieImpl.switchUsers(userid, new AyResponseCallback<String>() {

            @Override
            public void onSuccess(String result) {
                mContext.hideProgress();
                // The server answers with a string: "true" means success, and any other text is
                // shown to the user as an error.
                if ("true".equals(result)) {
                    // Re-reads the cached user, writes the new id and name into it, and stores it
                    // back together with the separate id and enterprise-id keys; the enterprise id
                    // is taken unchanged from the cached user.
                    user = (User) Cache.get("CacheKey_USER");
                    user.setUserId(userid);
                    user.setRealName(userName);
                    Cache.put("CacheKey_USER", user);
                    Cache.put("CacheKey_USER_ID", user.getUserId());
                    Cache.put("CacheKey_USER_ENT_ID", user.getEntId());
                    ((AppGlobalCallback) mContext.getApplication()).getCacheClearCallback().clearOrgCache();

                    /* 退出融云 */
                    if (RongIM.getInstance() != null) {
                        // The IM client logs out only when its connection status value is 0.
                        if (RongIM.getInstance().getCurrentConnectionStatus().getValue() == 0) {
                            RongIM.getInstance().logout();
                        }
                    }

                    // Chain builds open their own main route; the return skips the default route.
                    if (TradeUtils.isChain()) {
                        ARouter.getInstance().build("/chain/ChainMainActivity").navigation();
                        return;
                    }
                    ARouter.getInstance().build("/anyuan_android/MainActivity").navigation();
                } else {
                    mContext.showToast(result);
                    // Puts the check mark back on the cached user's id so the next redraw marks
                    // the account still in use.
                    currentSelectUserId = user.getUserid();
                }
            }

            @Override
            public void onFail(ApiException e) {
                mContext.hideProgress();
                mContext.showToast(e.message);
                currentSelectUserId = user.getUserid();
            }
        });
    }


    /**
     * Adds one extra row when only one account exists, so that the "no account to switch to" hint
     * can be shown.
     */
    class AccountAdapter extends BaseAdapter {
        @Override
        public int getCount() {// 仅一个账号时多一行“暂无切换账号”提示
            if (userdatas != null && userdatas.size() == 1) {
                return 2;
            }
            return userdatas != null ? userdatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return userdatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Child views are looked up once per inflated row and cached in its tag, so recycled
            // rows skip findViewById.
            ViewHold viewHold = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_switch_user, null);
                viewHold = new ViewHold();
                viewHold.mUserLayout = (LinearLayout) convertView.findViewById(R.id.workbench_switch_user_item_layout);
                viewHold.mAvatar = (FbImageView) convertView.findViewById(R.id.workbench_switch_user_head_left_avatar);
                viewHold.mUserName = (TextView) convertView.findViewById(R.id.workbench_switch_user_name);
                viewHold.mSelectedView = (ImageView) convertView.findViewById(R.id.user_selected_img);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }

            // The name width and avatar visibility are reset on every bind, because a recycled row
            // may still carry the full-width, avatar-less layout of the hint row.
            LinearLayout.LayoutParams layoutParams = new LayoutParams(DensityUtil.dip2px(mContext, 100), DensityUtil.dip2px(mContext, 30));
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            viewHold.mUserName.setLayoutParams(layoutParams);
            viewHold.mAvatar.setVisibility(View.VISIBLE);

            // Single-account case: position 0 shows the account, and any other position shows the
            // hint row with no avatar and no check mark.
            if (userdatas.size() == 1) {
                if (position != 0) {
                    viewHold.mAvatar.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 30));
                    layoutParams2.gravity = Gravity.CENTER_VERTICAL;
                    viewHold.mUserName.setLayoutParams(layoutParams2);
                    viewHold.mUserName.setText("暂无切换账号");
                    viewHold.mSelectedView.setVisibility(View.INVISIBLE);
                    return convertView;
                }
                String avatar = userdatas.get(position).getAvatar();
                viewHold.mAvatar.setImageUriWithHttp(avatar);
                viewHold.mUserName.setText(userdatas.get(position).getValue());
                // Only the row whose uid matches currentSelectUserId shows the check mark; the
                // text colour is the same either way.
                if (currentSelectUserId.equals(userdatas.get(position).getUid())) {
                    viewHold.mUserName.setTextColor(Color.parseColor("#444444"));
                    viewHold.mSelectedView.setVisibility(View.VISIBLE);
                } else {
                    viewHold.mUserName.setTextColor(Color.parseColor("#444444"));
                    viewHold.mSelectedView.setVisibility(View.INVISIBLE);
                }
                return convertView;
            }
            // With several accounts every row is bound the same way as the single account's first
            // row.
            String avatar = userdatas.get(position).getAvatar();
            viewHold.mAvatar.setImageUriWithHttp(avatar);
            viewHold.mUserName.setText(userdatas.get(position).getValue());
            if (currentSelectUserId.equals(userdatas.get(position).getUid())) {
                viewHold.mUserName.setTextColor(Color.parseColor("#444444"));
                viewHold.mSelectedView.setVisibility(View.VISIBLE);
            } else {
                viewHold.mUserName.setTextColor(Color.parseColor("#444444"));
                viewHold.mSelectedView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    class ViewHold {
        FbImageView mAvatar;
        TextView mUserName;
        ImageView mSelectedView;
        LinearLayout mUserLayout;
    }


    /**
     * Callbacks through which this view asks its owner to open the popup once data loads and to
     * close it after a tap.
     */
    public interface UserPopupWindowInterface{
        void createPopupWindow();
        void closePopupWindow();
    }

    public void setUserPopupWindowImpl(UserPopupWindowInterface userPopupWindowImpl) {
        this.userPopupWindowImpl = userPopupWindowImpl;
    }
}
