package com.galveza.work_world.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.baseview.CoreActivity;
import com.galveza.entity.User;
import com.galveza.utils.ToastUtil;
import com.galveza.utils.Utils;
import com.galveza.work_world.R;
import com.galveza.work_world.adapter.PostListAdapter;
import com.galveza.work_world.db.AppDatabase;
import com.galveza.work_world.entity.Comment;
import com.galveza.work_world.entity.PictureEntity;
import com.galveza.work_world.entity.PostItem;
import com.galveza.work_world.entity.PostItem_Table;
import com.galveza.work_world.entity.PostList;
import com.galveza.work_world.entity.Praise;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;
import com.galveza.work_world.http.AyResponseCode;
import com.galveza.work_world.proce.interfImpl.WorkWorldServiceImpl;
import com.galveza.work_world.utils.RongMessageUtil;
import com.galveza.work_world.utils.TANetWorkUtil;
import com.galveza.work_world.view.AlertDialog;
import com.galveza.work_world.view.InputBoxView;
import com.galveza.messagecenter.view.InputFaceView;
import com.galveza.work_world.view.WorkworldNewsNotifyView;
import com.galveza.work_world.view.WorkworldNewsSendFailedView;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 功能：工作圈主界面
 */
@Route(path = "/work_world/WorkWorldActivity")
public class WorkWorldActivity extends CoreActivity implements View.OnClickListener, AYSwipeRecyclerView.OnRefreshLoadListener {
    private int unNumMessage = 0;

    private final List<PostItem> postList = new ArrayList<>();
    private PostListAdapter adapter;
    private User user;
    private Comment replyComment;
    private PostItem commentPi;
    /**
     * Page size for each server request.
     */
    private static int perpager = 10;
    private static final int UPDATE_POSTER = 2;
    public static final int NEW_POSTER = 1;
    public static final int REFRESH_POSTER = 3;
    public static final int CLEAR_MESSAGE_LIST = 4;
    /**
     * Total post count from the last first-page response. It decides whether more pages can load.
     */
    public static int postTotalCount = 0;
    private int unReadCount = 0;

    @BindView(R.id.activity_workworld_swipe_listView)
    AYSwipeRecyclerView mSwipeRecyclerView;
    @BindView(R.id.activity_workworld_news_notfify)
    WorkworldNewsNotifyView newsView;
    @BindView(R.id.activity_workworld_input_box)
    InputBoxView inputBox;
    @BindView(R.id.activity_workworld_input_face)
    InputFaceView inputFace;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.activity_workworld_post_msg_item)
    WorkworldNewsSendFailedView failedView;

    /**
     * Minimum gap in milliseconds between a link tap and an accepted tap that opens a detail page.
     */
    private long duringTime = 500;
    private long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_workworld, "工作圈");
        ButterKnife.bind(this);
        ((ImageView) getDoingView()).setImageResource(R.drawable.ic_circle_new_normal);
        setBackgroundColor(Color.WHITE);
        EventBus.getDefault().register(this);
        init();
        registerListener();
        requestPostList();
    }

    private void init() {
        // The caller passes the count under "unreadCount". Back returns it under "unReadCount".
        unReadCount = getIntent().getIntExtra("unreadCount", 0);
        hideNewsView(unReadCount);
        user = (User) Cache.get("CacheKey_USER");
        adapter = new PostListAdapter(this, postList);
        mSwipeRecyclerView.setAdapter(adapter);
        // With no item animator, notifyItemChanged and notifyItemInserted apply without animation.
        mSwipeRecyclerView.getRecyclerView().setItemAnimator(null);
    }

    private void registerListener() {
        newsView.setOnClickListener(this);
        failedView.getTvResend().setOnClickListener(this);
        mSwipeRecyclerView.setOnRefreshLoadLister(this);
        adapter.setClickCb(new MyClickCallBack());
        inputBox.setFaceImgClick(new FaceImageClickImp());
        inputBox.setSmsg(new SendMsgImg());
        inputFace.setFaceclickinterface(new FaceClickImp());

        mSwipeRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // Any touch or drag on the list closes the input box, the face panel and
                        // the keyboard. Returning false lets the list still handle the touch.
                        hideInputFaceBox(HIDE_ALL);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REFRESH_POSTER:
                    mSwipeRecyclerView.startLoadFirst();
                    break;
                case NEW_POSTER:
                    PostItem postItem = data.getParcelableExtra("postitem");
                    // Status "2" marks a post as sending. It becomes "0" on success or "1" on
                    // failure in sendPost.
                    postItem.setStatus("2");
                    postList.add(0, postItem);
                    adapter.notifyItemInserted(0);
                    mSwipeRecyclerView.notifyDataSetChanged();
                    // The new post was inserted at index 0, so that is its position.
                    sendPostDelay(postItem, 0);
                    break;

                case UPDATE_POSTER:
                    int index = data.getIntExtra("index", -1);
                    String type = data.getStringExtra("type");
                    PostItem pi = (PostItem) data.getParcelableExtra("postitem");
                    mSwipeRecyclerView.notifyDataSetChanged();
                    // A "normal" result copies the edited post back in place. Any other type
                    // deletes the post at the returned index.
                    if ("normal".equals(type)) {
                        // index defaults to -1 when the extra is missing. The bounds check skips
                        // the copy then.
                        if (index >= 0 && index < postList.size()) {
                            postList.get(index).copy(pi);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        deletePost(pi, index);
                    }
                    break;
                case CLEAR_MESSAGE_LIST:
                    Log.d("TAG", "Clear MSG");
                    hideNewsView(0);
                    break;
                default:
                    break;
            }
        }
    }

    class SendMsgImg implements InputBoxView.SendMsgInterface {
        @Override
        public void sendMsg(int overNum, int total) {
            // Input that is only spaces or line breaks counts as empty.
            if (Utils.SpacesEnterLimit(inputBox.getInput().getText().toString())) {
                ToastUtil.getInstance().showShortToast("评论内容不能为空!");
            } else {
                // overNum greater than 0 means the text is over the limit. total is shown against
                // 300.
                if (overNum <= 0) {
                    hideInputFaceBox(HIDE_ALL);
                    sendComment(commentPi, inputBox.getInput().getText().toString());
                    inputFace.recyleBitmaps();
                    inputBox.getInput().setText("");
                } else {
                    ToastUtil.getInstance().showLongToast("您输入内容已超出" + overNum + "个字符(" + total + "/300)");
                }
            }
        }
    }

    class FaceImageClickImp implements InputBoxView.FaceImgClickInterface {
        @Override
        public void faceImgClick(boolean showInputFace) {
            if (showInputFace) {
                if (inputFace.getVisibility() == View.VISIBLE) {
                    hideInputFaceBox(HIDE_INPUT_FACE);
                } else {
                    hideInputFaceBox(SHOW_INPUTFACE);
                }
            } else {
                hideInputFaceBox(HIDE_INPUT_FACE);
            }
        }
    }

    class FaceClickImp implements InputFaceView.FaceClickInterface {
        @Override
        public void faceClick(CharSequence c, boolean insertFlag) {
            if (insertFlag) {
                inputBox.getInput().insert(c);
            } else {
                inputBox.getInput().delete();
            }
        }
    }

    /**
     * 获取工作圈列表
     */
    private void requestPostList() {
        // The 200 ms delay lets the layout settle. Cached posts are shown first, then a network
        // refresh replaces them through loadFirst.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadLocal();
                mSwipeRecyclerView.startLoadFirst();
            }
        }, 200);
    }

    private void getPostList(PostItem item, final int startPosition, final boolean append) {
        // startPosition is the offset into the server list. loadFirst passes 0, and loadNext
        // passes the current list size. Each page asks for perpager (10) items.
        WorkWorldServiceImpl.getPostList(startPosition, perpager, "", item, new AyResponseCallback<PostList>() {
            @Override
            public void onSuccess(PostList t) {
                if (t.getStatus() == AyResponseCode.CODE_SUCCESS2) {
                    if (!append) {
                        // On a first-page refresh, keep only the leading run of failed posts
                        // (status "1"), so they stay on top above the fresh server page. The loop
                        // stops at the first non-"1" item, so [1, 1, 0, 1] keeps only the first
                        // two.
                        ArrayList<PostItem> temp = new ArrayList<>();
                        for (PostItem entity : postList) {
                            if (!entity.getStatus().equals("1")) {
                                break;
                            }
                            temp.add(entity);
                        }
                        // The previous list is written to the local cache before it is cleared.
                        savePostList(postList);
                        postList.clear();
                        postList.addAll(temp);
                        // postTotalCount is static, so it is shared by every instance, and it is
                        // only updated on a first-page load.
                        postTotalCount = t.getCount();
                    }
                    postList.addAll(t.getResult());
                    // Paging continues while the list holds fewer items than the server total. The
                    // kept failed posts count toward that size.
                    mSwipeRecyclerView.onFinishRequest(false, postList.size() < postTotalCount);
                }
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showShortToast(e.message);
                mSwipeRecyclerView.onFinishRequest(true, false);
            }
        });
    }

    /**
     * 通过id获取指定工作圈动态
     *
     * @param pi
     * @param position
     */
    private void getPost(PostItem pi, final int position) {
        final PostItem postItem = pi;

        WorkWorldServiceImpl.getPost(pi, new AyResponseCallback<PostList>() {
            @Override
            public void onSuccess(PostList t) {
                if (t.getStatus() == AyResponseCode.CODE_SUCCESS2) {
                    // The fetched post is copied into the existing object instead of replacing it,
                    // so the list and the adapter keep the same reference.
                    if (t.getResult() != null && t.getResult().size() > 0) {
                        postItem.copy(t.getResult().get(0));
                    }
                    adapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showShortToast(e.message);
            }
        });
    }

    private void sendPostDelay(final PostItem pi, final int position) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendPost(pi, position);
            }
        }, 200);
    }

    /**
     * 发送工作圈
     *
     * @param pi
     * @param position
     */
    private void sendPost(final PostItem pi, final int position) {
        final PostItem postItem = pi;
        WorkWorldServiceImpl.sendPost(pi, new AyResponseCallback<PostItem>() {
            @Override
            public void onSuccess(PostItem t) {
                // Read the boundary before copy() overwrites this item's fields.
                int end = getSuccessPostPosition();
                postItem.copy(t);
                // When more than one unsent post sits ahead of the first sent one, the new post is
                // inserted at that boundary and then removed from its old slot. For [A(2), B(1),
                // C(0)] with position 0, end is 2, which gives [A, B, A, C] and then [B, A, C].
                // The just-sent post lands after the remaining unsent ones and before older sent
                // posts. With end of 0 or 1 it stays where it is.
                if (end > 1) {
                    postItem.setStatus("0");
                    postList.add(end, postItem);
                    postList.remove(position);
                } else {
                    postItem.setStatus("0");
                }
                adapter.notifyDataSetChanged();
                mSwipeRecyclerView.notifyDataSetChanged();
                mSwipeRecyclerView.getRecyclerView().getLayoutManager().scrollToPosition(0);
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showToast("发送失败请重试", ToastUtil.TOAST_TYPE.ERROR);
                // A failed send is marked "1" and cached, so it can be resent from the list and is
                // kept on top by the next refresh.
                pi.setStatus("1");
                savePostList(postList);
                adapter.notifyDataSetChanged();
                mSwipeRecyclerView.notifyDataSetChanged();
                mSwipeRecyclerView.getRecyclerView().getLayoutManager().scrollToPosition(0);
            }
        });
    }

    private void deletePost(PostItem post) {
        int index = postList.indexOf(post);
        deletePost(post, index);
    }

    /**
     * 删除指定工作圈动态
     *
     * @param pi
     * @param index
     */
    private void deletePost(final PostItem pi, final int index) {
        WorkWorldServiceImpl.deletePost(pi, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // index is the one captured when the delete was requested.
                postList.remove(index);
                savePostList(postList);
                adapter.notifyItemRemoved(index);
                mSwipeRecyclerView.notifyDataSetChanged();
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showShortToast(e.message);
            }
        });
    }

    /**
     * 点赞
     *
     * @param postItem 动态
     * @param type     点赞方式
     */
    private synchronized void postOperate(final PostItem postItem, String type) {
        WorkWorldServiceImpl.praise(type, postItem, user, new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showShortToast(e.message);
            }
        });
    }

    /**
     * 发送评论
     *
     * @param pi
     * @param msg
     */
    private void sendComment(final PostItem pi, String msg) {
        WorkWorldServiceImpl.comment(pi, replyComment, msg, user, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // After commenting, the post is fetched again to refresh its comments. A null
                // replyComment means a top-level comment, and otherwise it is a reply.
                getPost(pi, postList.indexOf(pi));
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showShortToast(e.message);
            }
        });
    }

    /**
     * 删除一条评论
     *
     * @param comment
     * @param pi
     */
    private void deleteComment(Comment comment, final PostItem pi) {
        WorkWorldServiceImpl.deleteComment(comment, new AyResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                getPost(pi, postList.indexOf(pi));
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showShortToast(e.message);
            }
        });
    }

    private void postResend(PostItem item) {
        if (TANetWorkUtil.isNetworkAvailable(this)) {
            // Only failed posts ("1") can be resent. They return to "2" (sending) before the
            // delayed send.
            if (item.getStatus().equals("1")) {
                item.setStatus("2");
                adapter.notifyDataSetChanged();
                sendPostDelay(item, postList.indexOf(item));
            }
        } else {
            ToastUtil.getInstance().showShortToast("请检查网络状态!");
        }
    }

    @Override
    public void loadFirst() {
        getPostList(null, 0, false);
    }

    @Override
    public void loadNext() {
        getPostList(null, postList.size(), true);
    }

    private void loadLocal() {
        postList.clear();
        postList.addAll(getPostList());
        refreshAdapter();
    }

    private void updatePraiseInfo(PostItem postitem) {
        if (postitem.getPraiseStatus() == 0) {
            postitem.setPraiseStatus(1);
            Praise praise = new Praise();
            praise.setPostId(postitem.getId());
            praise.setUserId(user.getUserid());
            praise.setPraiseName(user.getRealName());
            postitem.getPraise().add(postitem.getPraise().size(), praise);
        } else {
            postitem.setPraiseStatus(0);
            for (int i = 0; i < postitem.getPraise().size(); i++) {
                Praise p = postitem.getPraise().get(i);
                // The current user's praise is found by user id, not by real name.
                if (user.getUserid().equals(p.getUserId())) {
                    postitem.getPraise().remove(i);
                    i--;
                }
            }
        }
        adapter.notifyItemChanged(postList.indexOf(postitem));
    }

    private void createDialog(final PostItem pi) {
        final AlertDialog dialog = new AlertDialog(this);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage("确认删除本条状态?");
        // The button labeled "取消" (cancel) is set as positive and only dismisses the dialog. The
        // "确定" (confirm) button is the one that deletes.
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
                deletePost(pi);
            }
        });
    }

    private void startImageBrowser(PostItem postItem, int position) {
        ARouter.getInstance().build("/work_world/ImageBrowserActivity")
                .withSerializable("pic_path", postItem.getPics())
                .withInt("position", position)
                .withTransition(R.anim.in_alpha_scale, R.anim.my_alpha_action)
                .navigation(this);
    }

    private void startPostItemDetail(PostItem item) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - startTime > duringTime) {
            ARouter.getInstance().build("/work_world/WorkWorldPostDetailActivity")
                    .withParcelable("postitem", item)
                    .withInt("index", postList.indexOf(item))
                    .navigation(this, UPDATE_POSTER);
        }
    }

    class MyClickCallBack implements PostListAdapter.ClickCallBack {
        @Override
        public void deleteClickCallBack(PostItem pi) {
            if (!Utils.isFastDoubleClick()) {
                hideInputFaceBox(HIDE_ALL);
                createDialog(pi);
            }

        }

        @Override
        public void commentClickCallBack(PostItem pi) {
            hideInputFaceBox(SHOW_INPUTBOX);
            inputBox.getInput().setHint("说点什么吧...");
            commentPi = pi;
            replyComment = null;
        }

        @Override
        public void praiseClickCallBack(PostItem pi) {
            hideInputFaceBox(HIDE_ALL);
            if (!Utils.isFastDoubleClick()) {
                // The action is chosen from the praise status before updatePraiseInfo flips it
                // locally. The UI updates without waiting for the server.
                if (pi.getPraiseStatus() == 0) {
                    postOperate(pi, "sendpraise");
                } else {
                    postOperate(pi, "deletepraise");
                }
                updatePraiseInfo(pi);
            }

        }

        @Override
        public void picClickCallBack(PostItem postItem, int position) {
            hideInputFaceBox(HIDE_ALL);
            startImageBrowser(postItem, position);
        }

        @Override
        public void senderImageCallBack(PostItem post) {
            ARouter.getInstance().build("/work_world/PersonalDynamicNewActivity").withString("userid", post.getUserid()).navigation(WorkWorldActivity.this, REFRESH_POSTER);
        }

        @Override
        public void showPosterDetailCallBack(PostItem postItem) {
            hideInputFaceBox(HIDE_ALL);
            long currentTime = System.currentTimeMillis();
            // Only posts the server accepted (status "0") open a detail page. Taps within
            // duringTime (500 ms) of a link tap are ignored, so a link inside the item does not
            // also open the detail page.
            if (currentTime - startTime > duringTime && postItem.getStatus().equals("0")) {
                startPostItemDetail(postItem);
            }
        }

        @Override
        public void reSendPostCallBack(PostItem item) {
            postResend(item);
        }

        @Override
        public void commentReplyCallBack(Comment comment, PostItem pi) {
            hideInputFaceBox(SHOW_INPUTBOX);
            inputBox.getInput().setHint("回复 " + comment.getUserName() + ":");
            commentPi = pi;
            replyComment = comment;
        }

        @Override
        public void commentDeleteReplyCallBack(Comment comment, PostItem pi) {
            hideInputFaceBox(HIDE_ALL);
            deleteComment(comment, pi);
        }

        @Override
        public void basicUrlClickCallBack(String url, String passurl, int flag) {
            // Record the link tap time so the detail-open check above can suppress the item tap
            // that comes with it.
            startTime = System.currentTimeMillis();
            // flag 0 opens url in the in-app browser. Any other flag opens a colleague page, with
            // the first character of url dropped from the name.
            if (flag == 0) {
                ARouter.getInstance().build("/work_world/WebBrowserActivity").withString("URL", url).navigation(WorkWorldActivity.this, 1);
            } else {
                ARouter.getInstance().build("/anyuan_android/ColleagueDetailActivity").withString("login_id", passurl.trim()).withString("name", url.substring(1)).navigation();
            }
        }
    }

    /**
     * 刷新适配器
     */
    public void refreshAdapter() {
        post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                if (adapter.getItemCount() > 0) {
                    mSwipeRecyclerView.notifyDataSetChanged();
                    mSwipeRecyclerView.getRecyclerView().getLayoutManager().scrollToPosition(0);
                }
            }
        });
    }

    /**
     * This also records n as the unread count returned from Back. 0 hides the badge, and any other
     * value shows it as a number.
     */
    private void hideNewsView(int n) {
        this.unNumMessage = n;
        if (n == 0) {
            newsView.setVisibility(View.GONE);
        } else {
            newsView.setVisibility(View.VISIBLE);
            newsView.getNewsNum().setText("" + n);
        }
    }

    /**
     * Index of the first post with status "0", which equals the count of leading posts that are
     * failed ("1") or still sending ("2"). For statuses [2, 1, 0, 0] it returns 2, and for a list
     * with no "0" it returns the list size.
     */
    private int getSuccessPostPosition() {
        int position = 0;
        for (PostItem entity : postList) {
            if (entity.getStatus().equals("0"))
                break;
            position++;
        }
        return position;
    }

    public static final int HIDE_INPUT_FACE = 0;
    public static final int HIDE_INPUT_EDITTEXT = 1;
    public static final int SHOW_INPUTFACE = 2;
    public static final int SHOW_INPUTBOX = 3;
    public static final int SHOW_ALL = 4;
    public static final int HIDE_ALL = 5;

    private void hideInputFaceBox(int type) {
        switch (type) {
            case HIDE_INPUT_EDITTEXT:
                inputBox.setVisibility(View.GONE);
                break;
            case HIDE_INPUT_FACE:
                inputFace.setVisibility(View.GONE);
                break;
            // The keyboard is hidden before the face panel is shown, so the two are not open
            // together.
            case SHOW_INPUTFACE:
                hideSoftInputView();
                inputFace.setVisibility(View.VISIBLE);
                break;
            case SHOW_INPUTBOX:
                // The box is only made visible when both it and the face panel are hidden. The
                // keyboard is requested in every case.
                if (inputBox.getVisibility() == View.GONE && inputFace.getVisibility() == View.GONE) {
                    inputBox.setVisibility(View.VISIBLE);
                }
                showSoftInputView();
                break;
            case SHOW_ALL:
                inputBox.setVisibility(View.VISIBLE);
                inputFace.setVisibility(View.VISIBLE);
                break;
            case HIDE_ALL:
                inputBox.setVisibility(View.GONE);
                inputFace.setVisibility(View.GONE);
                hideSoftInputView();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_workworld_news_notfify) {
            this.hideNewsView(0);
            ARouter.getInstance().build("/work_world/MessageListActivity").navigation(WorkWorldActivity.this, CLEAR_MESSAGE_LIST);
        } else if (id == R.id.workworld_news_failed_resend) {

        }
    }

    @Override
    public void doing() {
        if (!Utils.isFastDoubleClick()) {
            ARouter.getInstance().build("/work_world/WorkworldTalkingActivity").navigation(this, NEW_POSTER);
        }
    }

    @Override
    public boolean hasShowDoingView() {
        return true;
    }

    @Override
    protected void doMessage(Message msg) {

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open input box. Only when the box is hidden does it leave the
        // activity.
        if (inputBox.getVisibility() == View.VISIBLE) {
            hideInputFaceBox(HIDE_ALL);
        } else {
            Back();
        }
    }

    @Override
    public void Back() {
        Intent intent = new Intent();
        // Reports the current unread count back to the caller.
        intent.putExtra("unReadCount", unNumMessage);
        setResult(RESULT_OK, intent);
        super.Back();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Unregister before the activity is torn down so no more events reach a destroyed view.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(final ReceivedMessageEvent event) {
        // The handler runs on the main thread and delays by 100 ms before reading the message
        // extra.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(RongMessageUtil.getExtra(event.getMessage()));
                    int status = json.getInt("status");
                    // Only messages with status from 5500 through 5700 inclusive update the unread
                    // badge, using their categoryCount. Parse errors are only printed.
                    if (status <= 5700 && status >= 5500) {
                        int unreadCount = json.getInt("categoryCount");
                        unNumMessage = unreadCount;
                        hideNewsView(unreadCount);
                        Log.d("TAG", "WorkWorld --> " + json.toString());
                        Log.d("TAG", "WorkWorld --> UnReadCount" + unreadCount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 100);

    }

    /**
     * 显示软键盘
     */
    public void showSoftInputView() {
        inputBox.getInput().setFocusable(true);
        inputBox.getInput().setFocusableInTouchMode(true);
        inputBox.getInput().requestFocus();
        InputMethodManager inputManager = (InputMethodManager) inputBox.getInput().getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(inputBox.getInput(), 0);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInputView() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Skipped when the window's soft input mode is already SOFT_INPUT_STATE_HIDDEN or no view
        // has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }


    public void savePostList(final List<PostItem> posts) {
        DatabaseDefinition databaseDefinition = FlowManager.getDatabase(AppDatabase.class);
        Transaction transaction = databaseDefinition.beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                // The cache is fully replaced: all four tables are cleared and then at most the
                // first 20 posts are saved. Success and error are ignored.
                Delete.tables(PostItem.class, PictureEntity.class, Comment.class, Praise.class);
                List<PostItem> postItemList;
                if (posts.size() > 20) {
                    // subList is a view backed by the caller's list, not a copy.
                    postItemList = posts.subList(0, 20);
                } else {
                    postItemList = posts;
                }
                for (PostItem item : postItemList) {
                    item.save();
                }
            }
        }).success(new Transaction.Success() {
            @Override
            public void onSuccess(Transaction transaction) {

            }
        }).error(new Transaction.Error() {
            @Override
            public void onError(Transaction transaction, Throwable error) {

            }
        }).build();

        transaction.execute();
    }

    public List<PostItem> getPostList() {
        // Cached posts are read newest first by createTime.
        return SQLite.select().from(PostItem.class)
                .orderBy(PostItem_Table.createTime, false).queryList();
    }
}
