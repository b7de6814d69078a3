/*
 * Shows the comment thread of one instance and lets the user post a new comment with mentions.
 * onCreate reads the message entity from the intent extra "data", derives appId and instanceId
 * from its app key, wires the input box, marks the comments as read and fetches the title, creator
 * and creation time. The list reloads through loadFirst, which calls getMsg and refills the shared
 * lists. Mentions picked in the selector screen (onActivityResult) or by tapping a comment
 * (onItemClick) are inserted as "@Name " spans, with autoMap mapping each token to its markup and
 * filterList keeping insertion order; postComments swaps tokens for markup before sending. For
 * workflow app keys, sending first asks getAtCheckAccess which mentioned users lack access, and
 * buildDialog lets the user copy them in.
 */
package com.galveza.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.DptGroup;
import com.android.ayplatform.entiy.MessageCenterDataItemEntity;
import com.galveza.work_world.entity.OrgColleaguesEntity;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.altano.appresource.view.AYEditText;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.Utils;
import com.galveza.messagecenter.adapter.MessageCenterAltDetailAdapter;
import com.galveza.messagecenter.models.InfoAccess;
import com.galveza.messagecenter.models.MessageCenterAccessUser;
import com.galveza.messagecenter.models.MessageCommentColection;
import com.galveza.messagecenter.models.MessageCommentItem;
import com.galveza.messagecenter.proce.interfImpl.OrgServiceImpl;
import com.galveza.messagecenter.proce.interfImpl.WorkflowServiceImpl;
import com.galveza.messagecenter.util.NoLineClickSpan;
import com.galveza.messagecenter.view.AlertDialog;
import com.galveza.messagecenter.view.InputBoxViewEx;
import com.galveza.messagecenter.view.InputFaceView;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * description: 在@评论等地方查看实例评论详情
 */

@Route(path = "/messagecenter/MessageCenterAltDetailActivity")
public class MessageCenterAltDetailActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener, ProgressDialogCallBack, BaseRecyclerAdapter.OnItemClickListener {


    /**
     * Request code for the selector started in startAtActivity; onActivityResult only handles
     * results that carry it.
     */
    private final int COMMENT_CONTACT = 1000;
    /**
     * Operation codes for hideInputFaceBox; any other value falls through its switch and does
     * nothing.
     */
    private static final int HIDE_INPUT_FACE = 0;
    private static final int SHOW_INPUTFACE = 2;
    private static final int SHOW_INPUTBOX = 3;

    private MessageCenterDataItemEntity content;
    /**
     * Filled by getTalkDetail and shown by setDetail; title is still null when onCreate passes it
     * to setContentView, which therefore receives "".
     */
    private String title, createBy, createTime;
    private String appId, instanceId;
    @BindView(2131492966)
    TextView createInfo;

    @BindView(R2.id.inputbox_ex)
    InputBoxViewEx inputBox;
    @BindView(R2.id.inputFV)
    InputFaceView inputFace;
    @BindView(2131492896)
    AYSwipeRecyclerView listView;
    //评论内容框
    private AYEditText mainEditText;


    private MessageCenterAltDetailAdapter adapter;
    /**
     * Holds only the latest selector result: it is cleared on each result, and may contain
     * OrganizationStructureEntity, OrgColleaguesEntity or DptGroup items.
     */
    private List whiteList;           //@列表


    /**
     * Backing list handed to the adapter; getMsg clears and refills it in place, so the adapter
     * keeps the same reference.
     */
    private List lists = new ArrayList();
    /**
     * Upper bound on comment length, enforced by truncation in afterTextChanged.
     */
    private static int MAX_TEXT_NUM = 1000;


    private Map<String, String> autoMap = new HashMap<>();
    /**
     * Tokens in insertion order; the send paths walk it and replace each token that still has an
     * autoMap entry, and backspace over a span removes the token from both collections.
     */
    private List<String> filterList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.messagecenter_activity_alt_detail, TextUtils.isEmpty(title) ? "" : title); //设置布局

        ButterKnife.bind(this);

        whiteList = new ArrayList();
        // 得到详情
        content = (MessageCenterDataItemEntity) getIntent().getSerializableExtra("data");
        // For an app key "w_A_T_I", appId is "A" and instanceId is "I"; a key with fewer than four
        // parts throws here. content must be non-null, since getApp_key is called on it.
        if (!TextUtils.isEmpty(content.getApp_key())) {
            appId = content.getApp_key().split("_")[1];
            instanceId = content.getApp_key().split("_")[3];
        } else {
            appId = "";
            instanceId = "";
        }

        initInputBox();


        // 初始化列表信息
        adapter = new MessageCenterAltDetailAdapter(this, lists);
        listView.setAdapter(adapter);
        listView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
        // loadFirst, and through it getMsg, fills the list; loadNext is empty, so there is no
        // paging.
        listView.setOnRefreshLoadLister(this);
        listView.setShowEmpty(false);
        listView.startLoadFirst();
        listView.setOnItemClickListener(this);

        // These two requests run alongside the list load, and their results arrive independently
        // of it.
        readComments();
        getTalkDetail();
    }


    //恢复时若输入框有焦点则收起表情面板
    @Override
    protected void onResume() {
        super.onResume();
        if (inputBox.getInput().isFocused()) {
            hideInputFaceBox(HIDE_INPUT_FACE);
        }
    }

    private void setDetail() {
        if (!TextUtils.isEmpty(title)) {
            getTitleView().setText(title);
        }
        // The creator line is set only when both the creator and the time are known.
        if (!TextUtils.isEmpty(createBy) && !TextUtils.isEmpty(createTime)) {
            createInfo.setText(createBy + " 创建于 " + Utils.resetTime(createTime));
        }
    }

    private void initInputBox() {
        //表情面板
        inputFace.setFaceclickinterface(new FaceClickImp());

        //@按钮
        inputBox.setAtImgClick(new AtImgClick());

        //发送按钮
        inputBox.setSmsg(new SendMsgImg());

        inputBox.setFaceImgClick(new FaceImageClickImp());

        mainEditText = inputBox.getInput();
        mainEditText.setHint("输入评论内容...");
        mainEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    closeSoftKeyboard();
                }
            }
        });

        mainEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when exactly one character is added. It then checks the last
                // character of the whole text rather than the inserted one, so typing "@" at the
                // end opens the member selector.
                if (before < count) {
                    if (count == 1) {
                        if (s.length() != 0 && (s.charAt(s.length() - 1) == '@')) {
                            startAtActivity();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String text = s.toString();
                // Emptying the box drops every mention mapping. filterList is left as is, and its
                // entries without a mapping are skipped when the text is expanded.
                if (text.isEmpty() && !autoMap.isEmpty()) {
                    autoMap.clear();
                }  //长文本限制
                // setText re-enters this watcher, but the text is then exactly MAX_TEXT_NUM long,
                // so it stops there. Pasting 1005 characters leaves the first 1000 with the cursor
                // at the end.
                if (text.length() > MAX_TEXT_NUM) {
                    mainEditText.setText(text.substring(0, MAX_TEXT_NUM));
                    mainEditText.setSelection(MAX_TEXT_NUM);
                    showToast("最多只能输入" + MAX_TEXT_NUM + "个字符");
                }
            }
        });

        mainEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Backspace with the cursor inside or at the end of a mention span deletes the
                // whole mention and its mapping. Returning true consumes the key so no further
                // character is removed.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int cursorPosition = mainEditText.getSelectionStart();//获取光标的位置
                    NoLineClickSpan[] spans = mainEditText.getText().getSpans(0, mainEditText.getText().length(), NoLineClickSpan.class);
                    if (spans.length == 0) {
                        return false;
                    }
                    for (NoLineClickSpan span : spans) {
                        int spanStart = mainEditText.getText().getSpanStart(span);
                        int spanEnd = mainEditText.getText().getSpanEnd(span);

                        // A cursor exactly at spanStart is excluded, so backspace just before a
                        // mention deletes the previous character normally.
                        if ((cursorPosition > spanStart) && (cursorPosition <= spanEnd))//如果光标位置在首尾之间
                        {
                            // Each span covers the token plus its trailing space, so trim turns
                            // "@Ann " back into the key "@Ann".
                            String key = mainEditText.getText().subSequence(spanStart, spanEnd).toString().trim();
                            autoMap.remove(key);
                            filterList.remove(key);
                            mainEditText.getText().delete(spanStart, spanEnd);   //删除整个@标记
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }


    private void getAtCheckAccess() {
        Map<String, String> map = new HashMap<>();
        String result = mainEditText.getText().toString();
        // String.replace swaps every occurrence of a token, not just the first.
        for (int i = 0; i < filterList.size(); i++) {
            String key = filterList.get(i);
            if (autoMap.containsKey(key)) {
                result = result.replace(key, autoMap.get(key));
            }
        }

        // The access check gets appId and instanceId as separate values, while postComments sends
        // the whole app key as appId.
        map.put("appId", appId);
        map.put("instanceId", instanceId);
        map.put("msg", result);


        // Strips every mention markup so only the plain words remain for the copy message:
        // "@[Ann](at:7)(type:member) hi" becomes " hi". The map already holds the expanded string
        // with its markup, since strings are immutable.
        String regEx = "@\\[(.+?)\\]\\(at:(.+?)\\)\\(type:(.+?)\\)";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(result);
        while (matcher.find()) {
            String res = matcher.group();
            result = result.replace(res, "");
        }
        final String content = result;



        WorkflowServiceImpl.getAtCheckAccess(map, new AyResponseCallback<List<InfoAccess.UserAccessBean>>() {
            @Override
            public void onSuccess(List<InfoAccess.UserAccessBean> result) {
                // Each returned user becomes a member entry in the JSON cc list and a markup
                // mention at the head of ccMsg, followed by a space and the plain text. One user
                // Bob with id 9 and text " hi" gives "@[Bob](at:9)(type:member)  hi".
                if (result != null && result.size() > 0) {
                    List ccList = new ArrayList();
                    StringBuilder ccMsg = new StringBuilder();
                    for (InfoAccess.UserAccessBean access : result) {
                        MessageCenterAccessUser user = new MessageCenterAccessUser();
                        user.setId(access.getUserId());
                        user.setName(access.getName());
                        user.setType("member");
                        ccList.add(user);
                        ccMsg.append("@[" + user.getName() + "](at:" + user.getId() + ")(type:member)");
                    }
                    ccMsg.append(" ").append(content);

                    String ccUsers = JSON.toJSONString(ccList);

                    buildDialog(ccUsers, ccMsg.toString());
                } else {
                    // With a null or empty result the comment is posted with empty cc fields.
                    postComments("", "");
                }
            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.message);
            }
        });

    }

    /**
     * The positive button posts without copies and the negative one posts with the cc list and
     * message; both dismiss the dialog after starting the post.
     */
    private void buildDialog(final String ccUsers, final String ccMsg) {
        final AlertDialog dialog = new AlertDialog(this);

        dialog.setMessage("您@的同事中有人无法查看工作详情，可以同时将工作抄送给他们");
        dialog.setPositiveButton("不抄送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postComments("", "");
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton("抄送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postComments(ccUsers, ccMsg);
                dialog.dismiss();
            }
        });

    }

    private void getMsg() {
        // Fetches the whole comment list for the app key in one request.
        WorkflowServiceImpl.getCommentMsgInfo(content.getApp_key(), new AyResponseCallback<MessageCommentColection>() {
            @Override
            public void onSuccess(MessageCommentColection colection) {
                // Status is compared as the string "200". Any other status leaves the list untouched
                // and ends the refresh as failed.
                if (colection.getStatus().equals("200")) {
                    lists.clear();
                    lists.addAll(colection.getResult());
                    listView.onFinishRequest(false, false);
                } else {
                    listView.onFinishRequest(true, false);
                }
            }

            @Override
            public void onFail(ApiException e) {
                listView.onFinishRequest(true, false);
            }
        });
    }

    //获取标题、创建人和创建时间
    private void getTalkDetail() {
        // The response is read as title, creator and creation time at indexes 0 to 2, so a shorter
        // array throws. On failure the list refresh is ended as failed and the header is left
        // unchanged.
        OrgServiceImpl.getTalkDetail(content.getApp_type(), appId, instanceId, new AyResponseCallback<String[]>() {
            @Override
            public void onSuccess(String[] result) {
                title = result[0];
                createBy = result[1];
                createTime = result[2];
                setDetail();
            }

            @Override
            public void onFail(ApiException e) {
                listView.onFinishRequest(true, false);
            }
        });
    }


    /**
     * Expands tokens the same way as getAtCheckAccess, so the access check and the post see the
     * same text.
     */
    private void postComments(String ccUsers, String ccMsg) {
        Map<String, String> map = new HashMap<>();
        String result = mainEditText.getText().toString();
        for (int i = 0; i < filterList.size(); i++) {
            String key = filterList.get(i);
            if (autoMap.containsKey(key)) {
                result = result.replace(key, autoMap.get(key));
            }
        }
        map.put("appId", content.getApp_key());
        map.put("msg", result);
        map.put("ccUsers", ccUsers);
        map.put("ccMsg", ccMsg);

        // Send stays disabled until the request ends in success or failure, which blocks duplicate
        // posts while one is in flight.
        inputBox.setButtonClickState(false);
        WorkflowServiceImpl.PostComments(map, new AyResponseCallback<String>(this) {

            @Override
            public void onSuccess(String s) {
                inputBox.setButtonClickState(true);
                // Clearing the text also empties autoMap through afterTextChanged; the reload that
                // follows shows the new comment.
                inputBox.getInput().setText("");

                listView.startLoadFirst();
            }

            @Override
            public void onFail(ApiException e) {
                // super.onFail keeps the base callback's own failure handling before the button is
                // re-enabled.
                super.onFail(e);
                inputBox.setButtonClickState(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with another request code, a result other than RESULT_OK, or no data are
        // ignored.
        if (resultCode == RESULT_OK && requestCode == COMMENT_CONTACT && data != null) {
            //获得@列表
            whiteList.clear();
            ArrayList selectContacts = data.getParcelableArrayListExtra("whiteList");

            if (selectContacts != null && selectContacts.size() > 0) {
                whiteList.addAll(selectContacts);
            }

            Editable s = mainEditText.getText();
            SpannableStringBuilder builder = new SpannableStringBuilder(s);
            // Drops the "@" typed to open the selector, so the inserted token does not repeat it.
            if (s.toString().endsWith("@")) {
                builder.delete(builder.length() - 1, builder.length());
            }

            //当前用户id
            String currentUserId = (String) Cache.get("CacheKey_USER_ID");

            for (Object object : whiteList) {
                if (object instanceof OrganizationStructureEntity) {
                    OrganizationStructureEntity entity = (OrganizationStructureEntity) object;

                    String code = "@" + entity.getName();
                    // A mention already made is skipped; the other selections are still added.
                    if (autoMap.containsKey(code)) {
                        continue;
                    }
                    builder.append(code)
                            .append(" ");
                    // The span runs from the token's "@" through its trailing space: after "hi "
                    // plus "@Ann ", length is 8 and the span covers 8 - 4 - 1 = 3 up to 8.
                    builder.setSpan(new NoLineClickSpan(code, "", 2), builder.length() - code.length() - 1, builder.length(), Editable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    filterList.add(code);
                    // For type "allAccess" the mention targets the app key instead of the entity
                    // id; otherwise the entity's own type is kept.
                    if (entity.getType().equals("allAccess")) {
                        autoMap.put(code, "@[" + entity.getName() + "](at:" + content.getApp_key() + ")(type:" + entity.getType() + ")");
                    } else {
                        autoMap.put(code, "@[" + entity.getName() + "](at:" + entity.getId() + ")(type:" + entity.getType() + ")");
                    }
                } else if (object instanceof OrgColleaguesEntity) {
                    OrgColleaguesEntity entity = (OrgColleaguesEntity) object;

                    // Only colleague entries are checked against the current user, who cannot
                    // mention themselves.
                    if (entity.getId().equals(currentUserId)) {
                        continue;
                    }

                    if (entity.getName() == null || entity.getName().size() <= 0) {
                        continue;
                    }

                    // A colleague's name is a list, and only its last element is used for the
                    // token and the markup.
                    String code = "@" + entity.getName().get(entity.getName().size() - 1);
                    if (autoMap.containsKey(code)) {
                        continue;
                    }
                    builder.append(code)
                            .append(" ");
                    builder.setSpan(new NoLineClickSpan(code, "", 2), builder.length() - code.length() - 1, builder.length(), Editable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    filterList.add(code);
                    if (entity.getType().equals("allAccess")) {
                        autoMap.put(code, "@[" + entity.getName().get(entity.getName().size() - 1) + "](at:" + content.getApp_key() + ")(type:" + entity.getType() + ")");
                    } else {
                        autoMap.put(code, "@[" + entity.getName().get(entity.getName().size() - 1) + "](at:" + entity.getId() + ")(type:member)");
                    }

                } else if (object instanceof DptGroup) {
                    DptGroup dpt = (DptGroup) object;
                    // A group without id or name is skipped.
                    if (TextUtils.isEmpty(dpt.getDepartmentId())) {
                        continue;
                    }
                    if (TextUtils.isEmpty(dpt.getDepartmentName())) {
                        continue;
                    }
                    String code = "@" + dpt.getDepartmentName();
                    if (autoMap.containsKey(code)) {
                        continue;
                    }
                    builder.append(code)
                            .append(" ");
                    builder.setSpan(new NoLineClickSpan(code, "", 2), builder.length() - code.length() - 1, builder.length(), Editable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    filterList.add(code);
                    // Groups are marked as type group and targeted by their department id.
                    autoMap.put(code, "@[" + dpt.getDepartmentName() + "](at:" + dpt.getDepartmentId() + ")(type:group)");

                }
            }


            // The builder keeps its spans when set, and the cursor moves to the end of the new
            // text.
            mainEditText.setText(builder);
            mainEditText.setSelection(builder.length());
        }

    }

    @Override
    public void loadFirst() {
        getMsg();
    }

    @Override
    public void loadNext() {

    }

    /**
     * The selection comes back to onActivityResult under COMMENT_CONTACT.
     */
    public void startAtActivity() {
        ARouter.getInstance().build("/organizationstructure/QuickSelectMemberActivity")
                .withString("appId", content.getApp_key())
                .navigation(this, COMMENT_CONTACT);
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
        // Tapping a comment mentions its author. The span goes onto a copy of the text, and the
        // early returns below discard it, so a duplicate token or the user's own comment leaves
        // the box unchanged.
        Editable s = mainEditText.getText();
        SpannableStringBuilder builder = new SpannableStringBuilder(s);
        //当前用户id
        String currentUserId = (String) Cache.get("CacheKey_USER_ID");
        MessageCommentItem item = (MessageCommentItem) lists.get(position);
        String code = "@" + item.getModiferName();

        builder.append(code)
                .append(" ");
        builder.setSpan(new NoLineClickSpan(code, "", 2), builder.length() - code.length() - 1, builder.length(), Editable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (autoMap.containsKey(code)) {
            return;
        }

        if (item.getModifier().equals(currentUserId)) {
            return;
        }
        filterList.add(code);
        autoMap.put(code, "@[" + item.getModiferName() + "](at:" + item.getModifier() + ")(type:member)");

        mainEditText.setText(builder);
        mainEditText.setSelection(builder.length());
    }


    /**
     * SHOW_INPUTFACE closes the keyboard before showing the panel, while SHOW_INPUTBOX opens the
     * keyboard and hides the panel; HIDE_INPUT_FACE only hides the panel.
     */
    private void hideInputFaceBox(int op) {
        switch (op) {
            case HIDE_INPUT_FACE:
                inputBox.setFaceState(false);
                inputFace.setVisibility(View.GONE);
                break;
            case SHOW_INPUTFACE:
                closeSoftKeyboard();
                inputBox.setFaceState(true);
                inputFace.setVisibility(View.VISIBLE);
                break;
            case SHOW_INPUTBOX:
                showSoftKeyboard();
                inputBox.setFaceState(false);
                inputFace.setVisibility(View.GONE);
                break;
        }
    }

    class SendMsgImg implements InputBoxViewEx.SendMsgInterface {
        @Override
        public void sendMsg(int first, int second) {
            // Ignores rapid repeat taps so one comment is not sent twice.
            if (FastClickUtil.isFastDoubleClick()) {
                return;
            }
            if (Utils.SpacesEnterLimit(mainEditText.getText().toString())) {
                showToast("评论内容不能为空!");
                return;
            }
            hideInputFaceBox(HIDE_INPUT_FACE);


            // Only app keys starting with "workflow" go through the access check and the possible
            // copy dialog; all others post at once.
            if (!TextUtils.isEmpty(content.getApp_key()) && content.getApp_key().startsWith("workflow")) {
                getAtCheckAccess();
            } else {
                postComments("", "");
            }
        }
    }

    class FaceClickImp implements InputFaceView.FaceClickInterface {
        @Override
        public void faceClick(CharSequence text, boolean insert) {
            // insert true puts the face text into the box; false passes a delete to the edit box
            // instead.
            if (insert) {
                mainEditText.insert(text);
            } else {
                mainEditText.delete();
            }

        }
    }


    class FaceImageClickImp implements InputBoxViewEx.FaceImgClickInterface {
        @Override
        public void faceImgClick(boolean val) {
            // A true value toggles the panel between shown and hidden; false always hides it.
            if (val) {
                if (inputFace.getVisibility() != View.VISIBLE) {
                    hideInputFaceBox(SHOW_INPUTFACE);
                } else {
                    hideInputFaceBox(HIDE_INPUT_FACE);
                }
            } else {
                hideInputFaceBox(HIDE_INPUT_FACE);
            }

        }
    }

    class AtImgClick implements InputBoxViewEx.AtImgClickInterface {
        @Override
        public void atImgClick() {
            // The panel is closed before the selector screen opens.
            hideInputFaceBox(HIDE_INPUT_FACE);
            startAtActivity();
        }
    }

    private void readComments() {
        // Marks the comments as read; the callback overrides nothing, so the outcome is not acted
        // on here.
        WorkflowServiceImpl.readComments(content.getApp_key(), new AyResponseCallback<>());
    }

    @Override
    public void showProgressDialog() {
        // Called through the callback that postComments builds with this activity, showing the
        // base activity's progress indicator while the post runs.
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }
}
