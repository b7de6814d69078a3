/*
 * Shows one work-world post in detail: a list header holds the author block, location, praise bar
 * and praiser names, the list rows hold the comments, and an input box with a face panel below is
 * used for new comments or replies. The post comes from the launching intent, and update() redraws
 * the header and rows from that single PostItem. A praise changes the post locally and tells the
 * server. Sending or deleting a comment calls the server and then refetches the post into the same
 * object before redrawing. On back, the post and its list index are returned as the result, and
 * share callbacks become handler messages shown as toasts in doMessage.
 */
package com.galveza.work_world.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.baseview.CoreActivity;
import com.galveza.entity.User;
import com.galveza.utils.QYConfigUtils;
import com.galveza.utils.ToastUtil;
import com.galveza.utils.Utils;
import com.galveza.work_world.R;
import com.galveza.work_world.adapter.PostDetailCommentAdapter;
import com.galveza.work_world.config.BaseInfo;
import com.galveza.work_world.entity.Comment;
import com.galveza.work_world.http.AyResponseCode;
import com.galveza.work_world.entity.PostItem;
import com.galveza.work_world.entity.PostList;
import com.galveza.work_world.entity.Praise;
import com.galveza.work_world.proce.interfImpl.WorkWorldServiceImpl;
import com.galveza.work_world.utils.ShareUtil;
import com.galveza.work_world.view.AlertDialog;
import com.galveza.work_world.view.CommentDialogFragment;
import com.galveza.work_world.view.InputBoxView;
import com.galveza.messagecenter.view.InputFaceView;
import com.galveza.work_world.view.PraiseCommentView;
import com.galveza.work_world.view.PraiseDetailView;
import com.galveza.work_world.view.SharePanelFragment;
import com.galveza.work_world.view.WorkworldBasicInfoView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * "postitem"：传入的PostItem内容
 * "index"：传入的位置
 *
 */
@Route(path = "/work_world/WorkWorldPostDetailActivity")
public class WorkWorldPostDetailActivity extends CoreActivity{
    //获取控件锚点
    PraiseCommentView praiseComment;

    /**
     * Author and content block inside the list header; update() hands it the post each time.
     */
    private WorkworldBasicInfoView basicInfo;

    /**
     * Praiser-name view below the praise bar, hidden while the post has no praises.
     */
    private PraiseDetailView pc;

    /**
     * Header divider, shown only while the post has at least one comment.
     */
    private View dividerView;

    /**
     * ButterKnife fills this in onCreate; it must be bound before initView adds the header to it.
     */
    @BindView(R.id.activity_workworld_xlv)
    ListView xlv;
    @BindView(R.id.activity_postdetail_inputbox)
    InputBoxView inputBox;
    @BindView(R.id.activity_postdetail_inputface)
    InputFaceView inputFace;

    private User user;

    /**
     * Backing list handed to the adapter once; update() clears and refills it in place, so the
     * adapter keeps seeing the same list.
     */
    private List<Comment> comments;

    /*该列表的适配器*/
    private PostDetailCommentAdapter commentAdapter;

    /**
     * The post being shown; getPost copies server data into this same instance instead of
     * replacing it, so listeners and the returned result see current values.
     */
    private PostItem postItem;

    /**
     * Null means the next send comments on the post itself; a stored comment makes it a reply to
     * that comment.
     */
    private Comment replyComment;
    RelativeLayout locationInfoLayout;
    TextView locationInfoTextView;
    // 动态头部点击监听
    WorkworldBasicInfoView.WorkworldBasicInfoInterface basicInfoImp = null;

    // 动态底部赞一下、评论、表情点击监听
    PraiseCommentView.PraiseCommentCallback PraiseCommentListener = null;

    /**
     * Row position in the caller's list, default 0, echoed back in every result intent.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workworld_postdetail,"动态详情");
        // Binding has to come before initView, which uses xlv, inputBox and inputFace.
        ButterKnife.bind(this);
        setBackgroundColor(Color.WHITE);
        // initView runs first so the header is added and listeners exist before initData sets the
        // adapter and update() touches the header views; older ListView versions also require
        // addHeaderView before setAdapter.
        initView();
        initData();
    }

    /**
     * Returning true asks the base activity for its action view, which initView turns into a share
     * icon and doing() answers with the share panel.
     */
    @Override
    public boolean hasShowDoingView() {
        return true;
    }

    @Override
    public void doing() {
        showShareDialog();
    }

    private void initView(){
        initPostHeadView();

        ((ImageView)getDoingView()).setImageResource(R.drawable.ic_circle_share_normal);
        inputBox.setFaceImgClick(new FaceImageClickImp());
        inputBox.setSmsg(new SendMsgImg());
        inputFace.setFaceclickinterface(new FaceClickImp());
    }

    private void initPostHeadView(){
        View headView = View.inflate(this,R.layout.postdetail_comment_head,null);
        basicInfo = (WorkworldBasicInfoView)headView.findViewById(R.id.workworld_postdetail_basicinfo);

        // 定位信息控件
        locationInfoLayout = (RelativeLayout) headView.findViewById(R.id.workworld_postdetail_basicinfo_location_rl);
        locationInfoTextView = (TextView) headView.findViewById(R.id.workworld_postdetail_basicinfo_location_tv);

        praiseComment = (PraiseCommentView)headView.findViewById(R.id.workworld_post_pc);
        pc  = (PraiseDetailView)headView.findViewById(R.id.workworld_postdetail_pc);
        dividerView = headView.findViewById(R.id.workworld_postdetail_divider);
        xlv.addHeaderView(headView);

        // Created once here but attached again in every update() call.
        basicInfoImp = new BasicInfoImp();

        PraiseCommentListener = new PraiseCommentView.PraiseCommentCallback(){
            // 删除事件
            public void deletePoster(final PostItem postItem) {
                // 点击删除按钮，弹出dialog窗口提示用户
                createDialog(postItem);
            }
            // 赞一下事件
            public void praisePoster(PostItem postItem) {
                // Taps that come too soon after the last one are ignored.
                if (!Utils.isFastDoubleClick()) {
                    // A praise status of 0 means this user has not praised, so the tap sends a
                    // praise; any other value removes it.
                    if ((postItem.getPraiseStatus() == 0)) {
                        /*发送赞*/
                        postOperate(postItem, "sendpraise");
                    } else {
                        /*取消赞*/
                        postOperate(postItem, "deletepraise");
                    }
                    // The screen flips right after the request is started, not when it returns; a
                    // failed request only shows a toast from postOperate.
                    updatePraiseInfo();
                }
            }
            // 评论事件
            public void commentPoster(PostItem postItem) {
                // Clearing replyComment makes the next send a plain comment on the post, even if a
                // reply was being written before.
                hideInputFaceBox(WorkWorldActivity.SHOW_INPUTBOX);
                inputBox.getInput().setHint("写评论...");
                replyComment = null;
            }
        };
    }

    private void initData(){
        comments = new ArrayList<>();
        // The cached user is passed to the views and read in updatePraiseInfo for its id and real
        // name.
        user = (User) Cache.get("CacheKey_USER");
        /*从postItem中对评论列表赋值*/
        commentAdapter = new PostDetailCommentAdapter(comments,this);
        commentAdapter.setReply(new CommentReplyImp());
        xlv.setAdapter(commentAdapter);

        Intent i = this.getIntent();
        // update() dereferences postItem at once, so the "postitem" extra has to be present.
        postItem = i.getParcelableExtra("postitem");
        index = i.getIntExtra("index",0);
        update();
    }
    /**
     * Redraws everything from postItem; called at start, after each local praise toggle and after
     * each refetch.
     */
    private void update(){
        /*给新的评论列表赋值*/
        comments.clear();
        // getComment() must return a non-null list here, and the same list is checked again for
        // the divider below.
        comments.addAll(postItem.getComment());
        /*标记此post被修改了*/
        postItem.setAction(1);
        // Back() and the delete path set the action back to 0 just before putting the post into
        // the result.
        basicInfo.setBasicInfoInterface(basicInfoImp);
        basicInfo.update(postItem);

        // 定位信息控件
        if(!TextUtils.isEmpty(postItem.getLocation())){
            locationInfoLayout.setVisibility(View.VISIBLE);
            locationInfoTextView.setText(postItem.getLocation());

            // A zero in either coordinate counts as no position: with latitude 31.2 and longitude
            // 0 the text turns grey and is not clickable.
            if (postItem.getLatitude() != 0 && postItem.getLongitude() != 0) {
                locationInfoTextView.setTextColor(0xFF596B89);
                locationInfoTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance()
                                .build("/anyuan_android/MapViewActivity")
                                .withDouble("latitude", postItem.getLatitude())
                                .withDouble("longitude", postItem.getLongitude())
                                .withString("address",postItem.getLocation())
                                .navigation();
                    }
                });
            } else {
                // Clearing the listener matters because update() runs many times and a map
                // listener from an earlier pass would otherwise stay.
                locationInfoTextView.setOnClickListener(null);
                locationInfoTextView.setTextColor(0xFF999999);
            }
        }else{
            locationInfoLayout.setVisibility(View.GONE);
        }


        praiseComment.update(postItem,user);
        praiseComment.setPraiseDetailViewListener(PraiseCommentListener);
        // The praise list inside the bar is hidden; names are shown by the separate pc view
        // instead.
        praiseComment.findViewById(R.id.praise_detail_layout).setVisibility(View.GONE);
        if(postItem.getPraise().size() <= 0){
            pc.setVisibility(View.GONE);
        }else{
            pc.setVisibility(View.VISIBLE);
            pc.update(postItem,user);
        }
        // Refreshes the rows after comments was refilled above.
        commentAdapter.notifyDataSetChanged();

        /*根据有无评论设置分隔栏的显示*/
        if(postItem.getComment().size() == 0)
            dividerView.setVisibility(View.GONE);
        else
            dividerView.setVisibility(View.VISIBLE);
    }

    /****************************WorkworldBasicInfo的点击响应函数*****************************/
    class BasicInfoImp implements WorkworldBasicInfoView.WorkworldBasicInfoInterface{
        @Override
        public void userPhotoClick(PostItem pi) {

            // Uses the author id of the activity's postItem, not of the pi argument.
            ARouter.getInstance().build("/work_world/PersonalDynamicNewActivity")
                    .withString("userid",postItem.getUserid())
                    .navigation(WorkWorldPostDetailActivity.this);
        }

        @Override
        public void urlPosterClick(String url,String userId,int type) {
            openUrl(url,userId,type);
        }

        @Override
        public void picPosterClick(PostItem pi, int position) {
            startImageBrowser(pi,position);
        }

        @Override
        // 点击动态内容事件
        public void showPosterDetail(PostItem pi) {
        }
        @Override
        // 点击动态发送状态事件（如：3分钟前。）
        public void statusPosterClick(PostItem pi) {
        }
    }
    private void startImageBrowser(PostItem postItem, int position){
        // Passes the post's picture list and the tapped index, opening the browser with an
        // alpha-scale animation.
        ARouter.getInstance().build("/work_world/ImageBrowserActivity")
                .withSerializable("pic_path",postItem.getPics())
                .withInt("position",position)
                .withTransition(R.anim.in_alpha_scale,R.anim.my_alpha_action)
                .navigation(this);
    }

    /******************为赞一下和评论功能服务*****************/
    private void postOperate(PostItem postItem, String operate){
        // operate is "sendpraise" or "deletepraise" as picked in praisePoster; success needs no
        // handling because the local state was already changed.
        WorkWorldServiceImpl.praise(operate, postItem, user, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showLongToast(e.message);
            }
        });
    }


    /*******************评论列表的相应************************/
    private void sendCommemt(String commentContent){


        // replyComment decides whether the server gets a plain comment or a reply; it is read here
        // at send time.
        WorkWorldServiceImpl.comment(postItem, replyComment, commentContent, user, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Only a body equal to the string "true" triggers a refetch; any other reply
                // leaves the screen unchanged.
                if(s.equals("true"))
                    getPost(postItem);
            }
        });
    }

    private void deleteComment(Comment comment){
        WorkWorldServiceImpl.deleteComment(comment, new AyResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // A true result refetches the post so the deleted comment disappears from the
                // rows.
                if(aBoolean){
                    // 查询评论列表
                    getPost(postItem);
                }
            }
        });
    }

    /**
     * 获取评论列表
     */
    private void getPost(PostItem pi){
        // Reloads the whole post, not just its comments, and redraws from it.
        WorkWorldServiceImpl.getPost(pi, new AyResponseCallback<PostList>() {
            @Override
            public void onSuccess(PostList postList) {
                if(postList.getStatus() == AyResponseCode.CODE_SUCCESS2){
                    // Only the first result is used, so a success status with an empty result list
                    // would throw here.
                    PostItem tempPost = postList.getResult().get(0);
                    // Copying keeps the same postItem instance that the result intent and
                    // listeners already refer to.
                    postItem.copy(tempPost);
                    update();
                }
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showShortToast(e.message);
            }
        });
    }

    /*返回时携带位置和post的值，用于更新列表中相应位置的post
     */
    @Override
    public void Back() {
        // Type "normal" tells the caller to replace its row at index, unlike the "delete" result
        // built in createDialog.
        Intent i = new Intent();
        i.putExtra("index",index);
        postItem.setAction(0);
        i.putExtra("postitem",postItem);
        i.putExtra("type","normal");
        setResult(RESULT_OK,i);
        super.Back();
    }

    /**
     * 评论列表回复监听实现
     */
    class CommentReplyImp implements PostDetailCommentAdapter.CommentReplyInterface{

        @Override
        public void commentReply(Comment comment, PostItem pi) {
            hideInputFaceBox(WorkWorldActivity.SHOW_INPUTBOX);
            // The hint names the user being answered, and the stored comment is what sendCommemt
            // replies to.
            inputBox.getInput().setHint("回复 " + comment.getUserName() + ":");
           /*记录被回复的评论*/
            replyComment = comment;
        }

        @Override
        public void deleleReply(Comment comment, PostItem pi) {
            deleteComment(comment);
        }

        @Override
        public void urlClick(String url, String ID, int type) {
            openUrl(url,ID,type);
        }
    }

    /**************************本地更新赞的状态*************************/
    private void updatePraiseInfo() {
        // Mirrors the praise on screen without waiting for the server: a new Praise with this
        // user's id and real name is appended at the end, or every entry with this user's id is
        // removed.
        if(postItem.getPraiseStatus() == 0){
            postItem.setPraiseStatus(1);

            Praise p = new Praise();
            p.setPostId(postItem.getId());
            p.setUserId(user.getUserid());
            p.setPraiseName(user.getRealName());
            postItem.getPraise().add(postItem.getPraise().size(),p);
        }else{
            postItem.setPraiseStatus(0);
            for (int i = 0; i < postItem.getPraise().size(); i++) {
                Praise p = postItem.getPraise().get(i);
                // Praises are matched by the user id, not by the real name.
                if(user.getUserid().equals(p.getUserId())){
                    postItem.getPraise().remove(i);
                    // Stepping i back after a removal rechecks the element that slid into slot i;
                    // with [A, U, U, B] and user U both U entries go, leaving [A, B].
                    i--;
                }

            }

        }
        // Redraws the header so the praise bar and name list match the new status.
        update();
    }

    /**
     * 评论发送监听实现
     *
     */
    class SendMsgImg implements InputBoxView.SendMsgInterface{

        @Override
        public void sendMsg(int overNum, int total) {
            // When Utils.SpacesEnterLimit returns true for the typed text, the send is refused
            // with an empty-content toast.
            if(Utils.SpacesEnterLimit(inputBox.getInput().getText().toString())){
                ToastUtil.getInstance().showShortToast("评论内容不能为空!");
            }else{
                // overNum above zero blocks the send; overNum 10 with total 310 shows a message
                // with 10 and "310/300".
                if(overNum <= 0){
                    // Panel and keyboard are closed before sending, and the box is cleared only
                    // after its text was read for sendCommemt.
                    hideInputFaceBox(WorkWorldActivity.HIDE_INPUT_FACE);
                    hideSoftInputView();
                    sendCommemt(inputBox.getInput().getText().toString());
                    inputFace.recyleBitmaps();
                    inputBox.getInput().setText("");
                }else{
                    ToastUtil.getInstance().showLongToast("您输入内容已超出"+overNum+"个字符("+total+"/300)");
                }
            }
        }
    }

    class FaceImageClickImp implements InputBoxView.FaceImgClickInterface{

        @Override
        public void faceImgClick(boolean showInputFace) {
            // A true flag toggles the face panel, and false always closes it.
            if(showInputFace){
                if(inputFace.getVisibility() == View.VISIBLE){
                    hideInputFaceBox(WorkWorldActivity.HIDE_INPUT_FACE);
                }else{
                    hideInputFaceBox(WorkWorldActivity.SHOW_INPUTFACE);
                }
            }else
            {
                hideInputFaceBox(WorkWorldActivity.HIDE_INPUT_FACE);
            }

        }
    }

    class FaceClickImp implements InputFaceView.FaceClickInterface{

        @Override
        public void faceClick(CharSequence filter, boolean insert) {
            // A face either inserts its text into the input or, when insert is false, deletes from
            // it.
            if(insert)
                inputBox.getInput().insert(filter);
            else
                inputBox.getInput().delete();
        }
    }

    private void openUrl(String url,String userId,int type){
        // Type 0 opens a web page with from_type 100; any other type opens a colleague page for
        // userId.
        if(type == 0)//url
            ARouter.getInstance().build("/work_world/WebBrowserActivity")
                    .withString("URL",url)
                    .withInt("from_type",100)
                    .navigation();
        else{
            // The name drops the first character of url, so "Xabc" becomes "abc"; an empty url
            // would throw here.
            ARouter.getInstance().build("/anyuan_android/ColleagueDetailActivity")
                    .withString("login_id",userId.trim())
                    .withString("name",url.substring(1))
                    .navigation();
        }
    }


    private void showInputDialog(String hint){
        CommentDialogFragment dialog = CommentDialogFragment.newInstance(hint);
        dialog.setSendMsgListener(new CommentDialogFragment.SendMsgListener() {
            @Override
            public void sendMsg(String msg) {
                sendCommemt(msg);
            }
        });
        dialog.show(getSupportFragmentManager(),"inputDialog");
    }
    private void showShareDialog(){
        SharePanelFragment sharePanelFragment = SharePanelFragment.newInstance();
        sharePanelFragment.setShareClickListener(new SharePanelFragment.ShareClickListener() {
            @Override
            public void share(SharePanelFragment.ShareItem shareItem) {
                // The panel is dismissed before sharing starts.
                sharePanelFragment.dismiss();
                showShare(shareItem.getAction());
            }
        });
        sharePanelFragment.show(getSupportFragmentManager(),"shareDialog");
    }
    private void showShare(SHARE_MEDIA share_media){
        // Shares the app link in BaseInfo.URI with a title and text from QYConfigUtils and the app
        // icon, not the post; results go to umShareListener.
        ShareUtil.shareUrl(this,share_media,BaseInfo.URI,QYConfigUtils.getMessage("system_message"),
                QYConfigUtils.getMessage("share_content"),
                R.drawable.app_icon, umShareListener);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the activity result forwarded here to report back through
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Message codes that umShareListener posts and doMessage switches on.
     */
    private final int MSG_SHARE_SUCCESS = 1000;
    private final int MSG_SHARE_FAIL = 1001;
    private final int MSG_SHARE_CANCEL = 1002;
    private final int MSG_DOWN_IMG = 1003;

    /**
     * Each callback turns its outcome into a message, so the toast is shown from doMessage.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Message msg = mHandler.obtainMessage();
            msg.obj = platform;
            msg.what = MSG_SHARE_SUCCESS;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Message msg = mHandler.obtainMessage();
            msg.obj = platform;
            msg.what = MSG_SHARE_FAIL;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Message msg = mHandler.obtainMessage();
            msg.obj = platform;
            msg.what = MSG_SHARE_CANCEL;
            mHandler.sendMessage(msg);
        }
    };

    @Override
    public void doMessage(Message msg) {
        switch (msg.what){
            case MSG_SHARE_SUCCESS:
                ToastUtil.getInstance().showToast(R.string.share_success, ToastUtil.TOAST_TYPE.SUCCESS);
                break;
            case MSG_SHARE_FAIL:
                ToastUtil.getInstance().showToast(R.string.share_fail,ToastUtil.TOAST_TYPE.ERROR);
                break;
            case MSG_SHARE_CANCEL:
                ToastUtil.getInstance().showLongToast(R.string.share_cancel);
                break;
            default:
                break;
        }
    }

    //"删除"按钮弹出的dialog窗口
    private void createDialog(final PostItem postItem) {
        // Confirmation dialog for deleting the post; the confirm button sends the caller a
        // "delete" result and closes the screen without a server call.
        AlertDialog dialog = new AlertDialog(this);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage("确认删除本条状态?");
        // 设置取消删除动态内容按钮
        dialog.setPositiveButton("取消", new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        // 设置确认删除动态内容按钮
        dialog.setNegativeButton("确定", new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The result is built the same way as in Back() except for the type, so the caller
                // can tell a deletion from a normal return.
                Intent i = new Intent();
                i.putExtra("index",index);
                postItem.setAction(0);
                i.putExtra("postitem",postItem);
                i.putExtra("type","delete");
                setResult(RESULT_OK,i);

                finish();
            }
        });
    }

    /**
     * Handles showing as well as hiding, keyed by WorkWorldActivity's constants; unknown values do
     * nothing.
     */
    private void hideInputFaceBox(int operation) {
        switch (operation) {
            case WorkWorldActivity.HIDE_INPUT_FACE:
                inputFace.setVisibility(View.GONE);
                break;
            case WorkWorldActivity.HIDE_INPUT_EDITTEXT:
                inputBox.setVisibility(View.GONE);
                break;
            case WorkWorldActivity.SHOW_INPUTFACE:
                // Hiding the keyboard first keeps it from sharing the screen with the face panel.
                hideSoftInputView();
                inputFace.setVisibility(View.VISIBLE);
                break;
            case WorkWorldActivity.SHOW_INPUTBOX:
                // The box is made visible only when both box and panel are gone, but the keyboard
                // is requested every time.
                if (inputBox.getVisibility() == View.GONE&&inputFace.getVisibility() == View.GONE) {
                    inputBox.setVisibility(View.VISIBLE);
                }
                showSoftInputView();
                break;
            case WorkWorldActivity.SHOW_ALL:
                inputBox.setVisibility(View.VISIBLE);
                inputFace.setVisibility(View.VISIBLE);
                break;
            case WorkWorldActivity.HIDE_ALL:
                inputBox.setVisibility(View.GONE);
                inputFace.setVisibility(View.GONE);
                hideSoftInputView();
                break;
            default:
                break;
        }
    }

    public void showSoftInputView() {
        // Focus is forced on first so showSoftInput has a focused field to attach to.
        inputBox.getInput().setFocusable(true);
        inputBox.getInput().setFocusableInTouchMode(true);
        inputBox.getInput().requestFocus();
        InputMethodManager inputManager = (InputMethodManager) inputBox.getInput()
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(inputBox.getInput(), 0);
    }

    public void hideSoftInputView() {
        InputMethodManager manager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Nothing is hidden when the window's soft input state is HIDDEN, or when no view holds
        // focus to give a window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
