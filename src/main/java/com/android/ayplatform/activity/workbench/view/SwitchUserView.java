/*
 * Shows the accounts the current user can switch to in a ListView, for display inside a popup that
 * the host creates and closes through UserPopupWindowInterface. The host must call
 * setUserPopupWindowImpl and then startShow: startShow reads the cached user and requests the
 * account list. On success, the list fills userdatas, refreshes the adapter and asks the host to
 * create the popup. Tapping a different account calls switchUsers and closes the popup. On server
 * confirmation, the cached user data is rewritten and MainActivity is started. userdatas, user and
 * currentSelectUserId are shared by the click handler, the adapter and both network callbacks.
 */
package com.android.ayplatform.activity.workbench.view;

import android.content.Context;
import android.content.Intent;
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

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.activity.dashboard.utils.DashBoardUtils;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.appcenter.models.SwitchUserAndEntData;
import com.galveza.appcenter.models.UserListBean;
import com.galveza.appcenter.proce.interfImpl.UsersAndEntServieImpl;
import com.galveza.entity.User;
import com.galveza.utils.DensityUtil;
import com.galveza.view.ScaleImageView.FbImageView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 用于 工作台 顶部的 切换用户
 */
public class SwitchUserView extends LinearLayout{
    /**
     * The cast runs when the view is constructed, so a context that is not a BaseActivity throws
     * ClassCastException at inflation time.
     */
    private BaseActivity mContext=(BaseActivity) getContext();
    private ListView userlistview;
    AccountAdapter adapter;
    /**
     * The same list instance is cleared and refilled rather than replaced, because the adapter
     * reads this field directly.
     */
    private List<UserListBean> userdatas = new ArrayList<>();
    /**
     * Null until startShow runs; the click handler and switchUsers both dereference it.
     */
    private User user;
    /**
     * The account that gets the check mark in the list; it is reset to the cached user's id when a
     * switch fails.
     */
    private String currentSelectUserId;
    private UserPopupWindowInterface userPopupWindowImpl;
    public SwitchUserView(Context context) {
        super(context);
        // The layout must be inflated before init, which looks up switch_listview inside it.
        inflate( getContext(), R.layout.view_switch_listview,this);
        init();
    }

    public SwitchUserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate( getContext(), R.layout.view_switch_listview,this);
        init();
    }

    public SwitchUserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate( getContext(), R.layout.view_switch_listview,this);
        init();
    }

    public void init(){
        adapter=new AccountAdapter();
        userlistview=(ListView)findViewById(R.id.switch_listview);
        userlistview.setAdapter(adapter);
        register();
    }

    public void register(){
        userlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id ){
                // With exactly one account the adapter adds a second placeholder row at position
                // 1, so taps on that row are ignored.
                if(!(userdatas.size()==1 && position==1)) {
                    currentSelectUserId = userdatas.get(position).getUid();
                    if (!user.getUserid().equals(currentSelectUserId)) { // 不是当前账号时才切换
                        // Redrawing after currentSelectUserId changes moves the check mark to the
                        // tapped row before the switch request starts.
                        adapter.notifyDataSetChanged();
                        UserListBean map = userdatas.get(position);
                        // A non-empty title is preferred as the display name; otherwise value is
                        // used, and that name becomes the cached user's real name on success.
                        if (TextUtils.isEmpty(map.getTitle()))
                            switchUsers(map.getUid(), map.getValue());
                        else
                            switchUsers(map.getUid(), map.getTitle());
                        // The popup closes as soon as the request is sent; the outcome arrives
                        // later in switchUsers' callbacks.
                        userPopupWindowImpl.closePopupWindow();
                    }
                }
            }
        });
    }

    public void  startShow(){
            // Must run before any item click, since the click handler and switchUsers rely on the
            // user loaded here.
            user=(User) Cache.get("CacheKey_USER");
            currentSelectUserId= user.getUserId();
            getUsers();
    }

    /**
     * Height grows with the row count but is capped at three rows, plus a fixed gap. For example,
     * if dip2px returned 10 and 40: one account gives (1+1)*40+10 = 90 for the account plus its
     * placeholder row; two accounts give 80+10 = 90; five accounts exceed 120 and give 120+10 =
     * 130; an empty list gives 40.
     */
    public int getPopupHeight(){
        int DISTANCE_ITEM=DashBoardUtils.dip2px(mContext,10);
        int HEIGHT_ITEM=DashBoardUtils.dip2px(mContext,40);
        int HEIGHT_LISTVIEW=HEIGHT_ITEM*3;
        int height;
        if(userdatas!=null&&userdatas.size()!=0){
            if(userdatas.size()==1){
                height=(1+userdatas.size())*HEIGHT_ITEM+DISTANCE_ITEM;
            }else {
                if (userdatas.size() * HEIGHT_ITEM > HEIGHT_LISTVIEW) {
                    height = HEIGHT_LISTVIEW + DISTANCE_ITEM;
                } else {
                    height = HEIGHT_ITEM *( userdatas.size() ) + DISTANCE_ITEM;
                }
            }
        }else {
            height= HEIGHT_ITEM;
        }
        return height;
    }
    /**
     * 获取账号及企业列表
     */
    private void getUsers() {
        UsersAndEntServieImpl.getUsersAndEnt(new AyResponseCallback<SwitchUserAndEntData>() {
            @Override
            public void onSuccess(SwitchUserAndEntData switchUserAndEntData) {
                List<UserListBean> userListBeans = switchUserAndEntData.getUserList();
                // Reads the cache again into a local that shadows the field, so this comparison
                // uses the cache at response time.
                User user = (User) Cache.get("CacheKey_USER");
                if (userListBeans != null && !userListBeans.isEmpty()) {
                    // A single entry that is not the current user hides the list and never asks
                    // the host to create a popup.
                    if (userListBeans.size() == 1 && !user.getUserId().equals(userListBeans.get(0).getUid())) {
                        userlistview.setVisibility(View.GONE);
                    } else {
                        userlistview.setVisibility(View.VISIBLE);
                        userdatas.clear();
                        userdatas.addAll(userListBeans);
                        adapter.notifyDataSetChanged();
                        getPopupHeight();
                        // The host is asked to create the popup only on this branch, so an empty,
                        // hidden or failed result creates no popup.
                        userPopupWindowImpl.createPopupWindow();
                    }
                } else {
                    userlistview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(ApiException e) {
                mContext.showToast(e.message);
            }
        });
    }

    /**
     * 切换用户
     *
     */
    private void switchUsers(final String userid, final String userName) {
        // The progress indicator is hidden in both the success and failure callbacks.
        mContext.showProgress();
        UsersAndEntServieImpl.switchUsers(userid, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String t) {
                mContext.hideProgress();
                // Only the exact body "true" counts as success; any other body is shown as the
                // toast text.
                if ("true".equals(t)) {
                    // The cached user object is updated in place and written back under both the
                    // user key and the separate id and enterprise-id keys.
                    user.setUserId(userid);
                    user.setRealName(userName);
                    Cache.put("CacheKey_USER", user);
                    Cache.put("CacheKey_USER_ID", user.getUserId());
                    Cache.put("CacheKey_USER_ENT_ID", user.getEntId());
                    mContext.clearOrgCache();
                    // Logs out of the RongIM session only when an instance exists and its
                    // connection status value is 0.
                    if(RongIM.getInstance()!=null && RongIM.getInstance().getCurrentConnectionStatus().getValue()==0)
                        RongIM.getInstance().logout();//退出融云
                    // Starting MainActivity is how the rest of the app picks up the switched
                    // account.
                    mContext.startActivity(new Intent(mContext, MainActivity.class));
                } else {
                    mContext.showToast(t);
                    currentSelectUserId =user.getUserid();
                }
            }
            @Override
            public void onFail(ApiException e) {
                mContext.hideProgress();
                mContext.showToast(e.message);
                currentSelectUserId =user.getUserid();
            }
        });
    }
    /**
     * Must be set before startShow, because a successful fetch calls createPopupWindow and a click
     * calls closePopupWindow without null checks.
     */
    public void setUserPopupWindowImpl(UserPopupWindowInterface userPopupWindowImpl) {
        this.userPopupWindowImpl = userPopupWindowImpl;
    }

    /**
     * Reads userdatas and currentSelectUserId straight from the enclosing view.
     */
    class AccountAdapter extends BaseAdapter{
        @Override
        public int getCount(){
            // One account yields 2 rows so the placeholder row can say there is no other account;
            // otherwise the count equals the list size, e.g. 3 accounts give 3 rows.
            if(userdatas!=null&&userdatas.size()==1)
                return 2;  //当只有一个账户时，显示两个列表，其中一个是暂无其他账号
            else if(userdatas!=null)
                return userdatas.size();
            else
                return 0;
        }

        @Override
        public Object getItem(int position){
            return userdatas.get(position);
        }

        @Override
        public long getItemId(int position){
            return position;
        }

        @Override
        public View getView(int position,View convertView,ViewGroup parent){
            ViewHold cache=null;
            // New rows store their child views in a ViewHold tag, and recycled rows reuse it
            // instead of calling findViewById again.
            if(convertView==null){
                convertView=View.inflate(mContext, R.layout.item_switch_user,null);
                cache =new ViewHold();
                cache.mUserLayout=(LinearLayout)convertView.findViewById(R.id.workbench_switch_user_item_layout);
                cache.mAvatar=(FbImageView) convertView.findViewById(R.id.workbench_switch_user_head_left_avatar);
                cache.mUserName=(TextView) convertView.findViewById(R.id.workbench_switch_user_name);
                cache.mSelectedView=(ImageView)convertView.findViewById(R.id.user_selected_img);
                convertView.setTag(cache);
            }else {
                cache=(ViewHold)convertView.getTag();
            }
            // The name width and avatar visibility are reset on every bind, because a recycled
            // placeholder row may still have a hidden avatar and a full-width name.
            LayoutParams layoutParams = new LayoutParams(DensityUtil.dip2px(mContext,100), DensityUtil.dip2px(mContext,30));
            layoutParams.gravity=Gravity.CENTER_VERTICAL;
            cache.mUserName.setLayoutParams(layoutParams);
            cache.mAvatar.setVisibility(View.VISIBLE);
            if(userdatas.size()==1){
                if(position==0){
                    String url = LoadAvatarUtils.getLoadAvatarUrl(userdatas.get(position).getUid());
                    cache.mAvatar.setImageUriWithHttp(url);
                    cache.mUserName.setText(userdatas.get(position).getValue());
                    if(currentSelectUserId.equals(userdatas.get(position).getUid())){
                        cache.mUserName.setTextColor(Color.parseColor("#444444"));
                        cache.mSelectedView.setVisibility(View.VISIBLE);
                    }else {
                        cache.mUserName.setTextColor(Color.parseColor("#444444"));
                        cache.mSelectedView.setVisibility(View.INVISIBLE);
                    }
                }else {
                    // Placeholder row: the avatar is hidden, the name spans the full width and
                    // shows the no-account message, and there is no check mark.
                    cache.mAvatar.setVisibility(View.GONE);
                    LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT,DensityUtil.dip2px(mContext,30));
                    layoutParams2.gravity=Gravity.CENTER_VERTICAL;
                    cache.mUserName.setLayoutParams(layoutParams2);
                    cache.mUserName.setText("暂无切换账号");
                    cache.mSelectedView.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = LoadAvatarUtils.getLoadAvatarUrl(userdatas.get(position).getUid());
                cache.mAvatar.setImageUriWithHttp(url);
                cache.mUserName.setText(userdatas.get(position).getValue());
                if(currentSelectUserId.equals(userdatas.get(position).getUid())){
                    cache.mUserName.setTextColor(Color.parseColor("#444444"));
                    cache.mSelectedView.setVisibility(View.VISIBLE);
                }else {
                    cache.mUserName.setTextColor(Color.parseColor("#444444"));
                    cache.mSelectedView.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }
    }

    /**
     * Holds the child views looked up once per inflated row.
     */
    class ViewHold {
        LinearLayout mUserLayout;
        FbImageView mAvatar;
        TextView mUserName;
        ImageView mSelectedView;  //选中图标
    }

    /**
     * Implemented by the host, which owns the popup around this view.
     */
    public interface UserPopupWindowInterface{
        public void createPopupWindow();
        public void closePopupWindow();
    }
}
