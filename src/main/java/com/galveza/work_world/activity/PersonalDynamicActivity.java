/*
 * Shows one person's profile header and a paged list of their posts, chosen by the "userid" intent
 * extra. Deleting, viewing images, following links and opening details are handled through adapter
 * callbacks. onCreate builds the header and adapter, then after a 200 ms delay loads the profile
 * into the header and starts the list's first load. loadFirst and loadNext move the one-based page
 * counter start, getPersonalPosts fetches that page, and updatePostList merges it into the shared
 * posts list. Detail pages return through onActivityResult with request code 2, where the matching
 * entry is removed or updated in place.
 */
package com.galveza.work_world.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galveza.baseview.CoreActivity;
import com.galveza.entity.User;
import com.galveza.utils.ToastUtil;
import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.R;
import com.galveza.work_world.adapter.PersonalDynamicAdapter;
import com.galveza.work_world.entity.PostItem;
import com.galveza.work_world.entity.PostList;
import com.galveza.work_world.proce.interfImpl.AccountInfoServieImpl;
import com.galveza.work_world.proce.interfImpl.WorkWorldServiceImpl;
import com.galveza.work_world.utils.LoadAvatarUtils;
import com.galveza.work_world.view.AlertDialog;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人动态  点击头像进入某人详情
 */
@Route(path = "/work_world/PersonalDynamicActivity")
public class PersonalDynamicActivity extends CoreActivity implements AYSwipeRecyclerView.OnRefreshLoadListener, View.OnClickListener {

    /**
     * Filled by ButterKnife.bind, so addHeadView can only run after binding.
     */
    @BindView(R.id.activity_dynamic_login_listview)
    AYSwipeRecyclerView swipeRecyclerView;
    private FbImageView loginImg;
    private TextView loginId;
    private TextView loginName;
    private ImageView sex;
    /**
     * The cached signed-in user. Its id goes to the adapter, while the profile and posts shown
     * come from userid.
     */
    private User user;
    /**
     * Taken from the "userid" intent extra. It selects both the profile fetched and whose posts
     * are listed.
     */
    private String userid;
    private int start = 1;
    private final int perpage = 20;
    /**
     * Set only from a first-page response, and kept unchanged while later pages are appended.
     */
    private int postTotalCount = 0;
    private PersonalDynamicAdapter adapter;
    private List<PostItem> posts = new ArrayList<>();
    /**
     * Stays "" until the profile request succeeds and initHeadInfo fills it. Avatar taps send it
     * on.
     */
    private String mUserId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dynamic, "个人动态");
        ButterKnife.bind(this);
        user = (User) Cache.get("CacheKey_USER");
        userid = getIntent().getStringExtra("userid");
        addHeadView();
        delayLoad();
    }

    private void delayLoad() {
        // Runs on the inherited handler 200 ms later, after the header views and adapter from
        // addHeadView exist.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateUserInfo();
                swipeRecyclerView.startLoadFirst();
            }
        }, 200);
    }


    /**
     * 顶部
     */
    private void addHeadView() {
        // The header is inflated without a parent and handed to the list. The view fields captured
        // here are filled later by initHeadInfo.
        View view = LayoutInflater.from(this).inflate(R.layout.personal_dynamic_headview, null);
        loginImg = (FbImageView) view.findViewById(R.id.activity_dynamic_login_img);
        loginId = (TextView) view.findViewById(R.id.activity_dynamic_login_id);
        loginName = (TextView) view.findViewById(R.id.activity_dynamic_login_name);
        sex = (ImageView) view.findViewById(R.id.activity_dynamic_login_sex_sign);
        swipeRecyclerView.setHeadView(view);
        loginImg.setOnClickListener(this);
        // The adapter displays the posts instance itself, so later add, remove and copy calls on
        // posts reach it.
        adapter = new PersonalDynamicAdapter(this, posts, user.getUserid());
        swipeRecyclerView.setAdapter(adapter);
        swipeRecyclerView.setOnRefreshLoadLister(this);
        // Routes adapter actions such as delete, image, link and detail taps to the inner callback
        // class.
        adapter.setPdi(new PersonalDynamicImp());
    }

    private void initHeadInfo(User user) {
        mUserId = user.getUserid();
        // Label rule: with both department and role it shows "department\t| role"; with only one
        // it shows that one; with neither it shows empty. For example, "Sales" and " Lead " become
        // "Sales\t| Lead".
        if (user == null) {
            loginId.setText("");
        } else if (TextUtils.isEmpty(user.getDepartmentName())) {
            if (TextUtils.isEmpty(user.getRoleName())) {
                loginId.setText("");
            } else {
                loginId.setText(user.getRoleName().trim());
            }
        } else {
            if (TextUtils.isEmpty(user.getRoleName())) {
                loginId.setText(user.getDepartmentName());
            } else {
                loginId.setText(user.getDepartmentName().trim() + "\t| " + user.getRoleName().trim());
            }
        }
        loginName.setText(user.getRealName());
        // Sex "0" selects account_sex_m, and any other value selects account_sex_w.
        if (user.getSex().equals("0")) {
            sex.setImageResource(R.drawable.account_sex_m);
        } else {
            sex.setImageResource(R.drawable.account_sex_w);
        }
        String imageUri = LoadAvatarUtils.getLoadAvatarUrl(user.getUserId(), user.getEntId());
        Uri avatarUri = Uri.parse(imageUri);
        // Evicting the URI first makes Fresco fetch the avatar again instead of showing a cached
        // image for the same URL.
        Fresco.getImagePipeline().evictFromCache(avatarUri);
        loginImg.setImageURI(imageUri);
    }

    private void updateUserInfo() {
        // Only success is handled here. On failure the header keeps its empty views.
        AccountInfoServieImpl.getUserBaseInfo(userid, new AyResponseCallback<User>() {
            @Override
            public void onSuccess(User user) {
                initHeadInfo(user);
            }
        });
    }

    private void getPersonalPosts() {
        // Passes the offset, then the page size. For example, start 2 gives offset 20 with 20 per
        // page.
        WorkWorldServiceImpl.getPostList((start - 1) * perpage, perpage, userid, null, new AyResponseCallback<PostList>() {
            @Override
            public void onSuccess(PostList postList) {
                updatePostList(postList);
            }

            @Override
            public void onFail(ApiException e) {
                // Undoes the increment from loadNext so the next load asks for the same page
                // again.
                if (start > 1) {
                    start--;
                }
                swipeRecyclerView.onFinishRequest(true, false);

            }
        });
    }


    private void deletePost(final PostItem postItem) {
        WorkWorldServiceImpl.deletePost(postItem, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Removed locally only after the server confirms the delete.
                posts.remove(postItem);
                swipeRecyclerView.notifyDataSetChanged();
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // Shows the failure message from the ApiException after the base handling.
                ToastUtil.getInstance().showShortToast(e.message);
            }
        });
    }

    private void updatePostList(PostList t) {
        // Only a first page resets the list and the total count.
        if (start == 1) {
            posts.clear();
            postTotalCount = t.getCount();
        }
        posts.addAll(t.getResult());
        // More pages are reported while posts.size() is below the total, for example 40 of 55.
        swipeRecyclerView.onFinishRequest(false, posts.size() < postTotalCount);


    }


    @Override
    public void loadFirst() {
        start = 1;
        getPersonalPosts();
    }

    @Override
    public void loadNext() {
        start++;
        getPersonalPosts();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored entirely, including for other request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // 2 is the request code that postSearch uses when it opens the detail page.
                case 2:
                    int index = data.getIntExtra("index", -1);
                    String type = data.getStringExtra("type");
                    PostItem pi = data.getParcelableExtra("postitem");
                    // Checks both the bounds and the id, so a list that shifted since navigation
                    // does not change the wrong post.
                    if (index != -1 && index < posts.size()) {
                        if (pi.getId() == posts.get(index).getId()) {
                            // "delete" removes the entry. Any other type copies the returned
                            // fields into the existing object, which keeps its place in the
                            // adapter.
                            if (type.equals("delete")) {
                                posts.remove(index);
                            } else {
                                posts.get(index).copy(pi);
                            }
                        }
                    }
                    // Refreshes the list on every request-code-2 result, even when nothing
                    // matched.
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void doMessage(Message msg) {

    }

    @Override
    public void Back() {
        // Marks the result OK before the base Back handling so the calling page receives it.
        setResult(RESULT_OK);
        super.Back();
    }

    @Override
    public boolean hasShowDoingView() {
        return false;
    }


    /**
     * Receives the adapter's per-post actions and turns them into dialogs or navigation.
     */
    class PersonalDynamicImp implements PersonalDynamicAdapter.PersonalDynamicInterface {


        @Override
        public void delete(PostItem pi) {
            // Deletion goes through a confirmation dialog first.
            createDialog(pi);
        }

        @Override
        public void picSearch(PostItem pi, int position) {
            // Opens the image browser on the post's pictures at the tapped index, with a fade and
            // scale transition.
            ARouter.getInstance().build("/work_world/ImageBrowserActivity")
                    .withSerializable("pic_path", pi.getPics()).withInt("position", position)
                    .withTransition(R.anim.in_alpha_scale, R.anim.my_alpha_action).navigation(PersonalDynamicActivity.this);
        }

        @Override
        public void urlSearch(String url, String id, int type) {
            // Type 0 opens url in the web browser. Any other type opens colleague detail, with the
            // name taken from url minus its first character ("@Ann" gives "Ann"), and then
            // finishes this page.
            if (type == 0) {
                ARouter.getInstance().build("/work_world/WebBrowserActivity").withString("URL", url).navigation();
            } else {
                ARouter.getInstance().build("/anyuan_android/ColleagueDetailActivity")
                        .withString("login_id", id.trim())
                        .withString("name", url.substring(1))
                        .navigation();
                PersonalDynamicActivity.this.finish();
            }
        }


        @Override
        public void postSearch(PostItem pi) {
            // Request code 2 ties this to onActivityResult. indexOf gives -1 for a missing post,
            // and that case is skipped there.
            ARouter.getInstance().build("/work_world/WorkWorldPostDetailActivity")
                    .withParcelable("postitem", pi)
                    .withInt("index", posts.indexOf(pi))
                    .navigation(PersonalDynamicActivity.this, 2);
        }

    }

    private void createDialog(final PostItem postItem) {
        // The "确定" button dismisses and then deletes, while "取消" only dismisses.
        final AlertDialog dialog = new AlertDialog(this);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage("确认删除本条状态?");
        dialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deletePost(postItem);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_dynamic_login_img:
                // Sends the id and the name shown in the header, which are set by initHeadInfo.
                ARouter.getInstance().build("/anyuan_android/ColleagueDetailActivity")
                        .withString("login_id", mUserId)
                        .withString("name", loginName.getText().toString())
                        .navigation();
                break;

        }
    }
}
