/*
 * Shows the comment thread for one message-center item passed in the intent as "data", and lets
 * the user post new comments with @-mentions. onCreate derives appId and instanceId from the
 * item's app key and wires the input box and emoji panel. It then starts three requests: mark
 * comments read, load the comment list (through the list view's loadFirst callback into getMsg),
 * and fetch the title and creator line. Mentions picked in a selector activity or by tapping a
 * comment are inserted as spanned "@name " tokens, and filterList and autoMap map each token to
 * the markup that postComments substitutes before sending. For workflow items, sending first asks
 * the server which mentioned users lack access and may offer to copy the work to them.
 */
package com.android.ayplatform.activity.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.models.InfoAccess;
import com.android.ayplatform.activity.messagecenter.messagecenter.MessageCenterAltDetailAdapter;
import com.android.ayplatform.activity.messagecenter.models.MessageCenterAccessUser;
import com.android.ayplatform.activity.organizationstructure.QuickSelectMemberActivity;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.altano.appresource.entity.DptGroup;
import com.android.ayplatform.entiy.MessageCenterDataItemEntity;
import com.android.ayplatform.entiy.MessageCommentColection;
import com.android.ayplatform.entiy.MessageCommentItem;
import com.android.ayplatform.proce.interfImpl.OrgServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.android.ayplatform.utils.NoLineClickSpan;
import com.android.ayplatform.utils.Utils;
import com.android.ayplatform.view.AYEditText;
import com.android.ayplatform.view.AlertDialog;
import com.android.ayplatform.view.InputBoxViewEx;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.work_world.entity.OrgColleaguesEntity;
import com.galveza.messagecenter.view.InputFaceView;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageCenterAltDetailActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener, ProgressDialogCallBack, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Cap on comment length in characters; afterTextChanged truncates the input to it.
     */
    private static int MAX_TEXT_NUM = (int) 1e3;
    @BindView(R.id.activity_messagecenter_alt_detail_xlv)
    AYSwipeRecyclerView listView;
    @BindView(R.id.activity_messagecenter_alt_detail_inputbox)
    InputBoxViewEx inputBox;
    @BindView(R.id.create_info)
    TextView createInfo;
    @BindView(R.id.activity_postdetail_inputface)
    InputFaceView inputFace;
    private MessageCenterAltDetailAdapter adapter;
    /**
     * Request code for the mention selector; onActivityResult ignores results with any other code.
     */
    private final int COMMENT_CONTACT = 1000;
    /**
     * Raw list shared with the adapter; getMsg refills it with the server result and onItemClick
     * casts its elements to MessageCommentItem.
     */
    private List lists = new ArrayList();
    private AYEditText mainEditText;
    private Map<String, String> autoMap = new HashMap<>();
    /**
     * Tokens in insertion order; postComments and getAtCheckAccess walk it and replace each token
     * that still has an autoMap entry.
     */
    private List<String> filterList = new ArrayList<>();
    /**
     * Selection returned by the mention selector; cleared and refilled on each result.
     */
    private List whiteList = new ArrayList();
    private MessageCenterDataItemEntity content;
    private String title;
    private String createBy;
    private String createTime;
    private String appId;
    private String instanceId;

    /**
     * Modes for hideInputFaceBox; any other value makes that method do nothing.
     */
    private final static int HIDE_INPUT_FACE = 0;
    private final static int SHOW_INPUTFACE = 2;
    private final static int SHOW_INPUTBOX = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_messagecenter_alt_detail);
        ButterKnife.bind(this);
        // onCreate requires the "data" extra, because app_key is read from it right away.
        content = (MessageCenterDataItemEntity) getIntent().getSerializableExtra("data");
        // The key is split on underscores, taking parts 1 and 3: "wf_12_x_34" gives appId "12" and
        // instanceId "34". A non-empty key with fewer than four parts makes the split indexing
        // throw.
        if (!TextUtils.isEmpty(content.getApp_key())) {
            appId = content.getApp_key().split("_")[1];
            instanceId = content.getApp_key().split("_")[3];
        } else {
            appId = "";
            instanceId = "";
        }
        initInputBox();
        adapter = new MessageCenterAltDetailAdapter(this, lists);
        listView.setAdapter(adapter);
        // Only pull-from-start refresh is used; loadNext is left empty.
        listView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
        listView.setOnRefreshLoadLister(this);
        listView.setShowEmpty(false);
        // startLoadFirst triggers loadFirst, which calls getMsg; postComments reuses the same call
        // to reload after sending.
        listView.startLoadFirst();
        listView.setOnItemClickListener(this);
        readComments();
        getTalkDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When returning with the input focused, the emoji panel is closed so it does not sit
        // alongside the keyboard.
        if (inputBox.getInput().isFocused()) {
            hideInputFaceBox(HIDE_INPUT_FACE);
        }
    }

    /**
     * Fills the title bar and the "created by ... at ..." line from the fields set by
     * getTalkDetail; each part is skipped while its values are empty.
     */
    private void setDetail() {
        if (!TextUtils.isEmpty(title)) {
            getTitleView().setText(title);
        }

        if (!TextUtils.isEmpty(createBy) && !TextUtils.isEmpty(createTime)) {
            createInfo.setText(createBy + " 创建于 " + Utils.resetTime(createTime));

        }
    }

    /**
     * 键盘和表情隐藏及展示
     *
     * @param i
     */
    private void hideInputFaceBox(int i) {
        // SHOW_INPUTFACE closes the keyboard before showing the panel, and SHOW_INPUTBOX opens the
        // keyboard and hides the panel, so the two are never shown together.
        switch (i) {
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

    private void initInputBox() {
        inputFace.setFaceclickinterface(new FaceClickImp());
        inputBox.setAtImgClick(new AtImgClick());
        inputBox.setSmsg(new SendMsgImg());
        inputBox.setFaceImgClick(new FaceImageClickImp());
        mainEditText = inputBox.getInput();
        mainEditText.setHint("输入评论内容...");
        mainEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus closes the keyboard.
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
                // count is the number of characters just inserted and before the number replaced.
                // Only a single typed character that leaves '@' at the end of the whole text opens
                // the selector; pasting "a@" (count 2) or typing '@' in the middle of the text
                // does not.
                int current_length = count;
                int rqday_length = before;
                if (rqday_length < current_length) {
                    if (current_length == 1) {
                        if (s.length() != 0) {
                            if (s.charAt(s.length() - 1) == '@') {
                                startAtActivity();

                            }
                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                String str = s.toString();
                // An empty input drops all mention mappings; this also happens after a successful
                // post clears the text.
                if (str.isEmpty()) {
                    if (!autoMap.isEmpty()) {
                        autoMap.clear();
                    }
                }
                // Truncating with setText fires this watcher again, but the text then has exactly
                // MAX_TEXT_NUM characters, so it stops there; pasting 1005 characters leaves the
                // first 1000.
                if (str.length() > MAX_TEXT_NUM) {
                    mainEditText.setText(str.substring(0, MAX_TEXT_NUM));
                    mainEditText.setSelection(MAX_TEXT_NUM);
                    showToast("最多只能输入" + MAX_TEXT_NUM + "个字符");
                }

            }
        });
        mainEditText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean retValue = false;
                // Makes a mention token delete as one unit on backspace.
                if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    int selectionStart = mainEditText.getSelectionStart();// 获取光标的位置
                    NoLineClickSpan[] spans = mainEditText.getText().getSpans(0, mainEditText.getText().length(), NoLineClickSpan.class);
                    if (spans.length != 0) {
                        for (NoLineClickSpan span : spans) {
                            int start = mainEditText.getText().getSpanStart(span);
                            int end = mainEditText.getText().getSpanEnd(span);
                            // 光标落在某个NoLineClickSpan范围内时，整体删除该@内容
                            if (selectionStart > start && selectionStart <= end) {
                                // The span covers the token plus its trailing space, so trimming
                                // gives the key used in autoMap and filterList; a span "@Ann " at
                                // 0..5 with the cursor at 5 removes all five characters and both
                                // entries. Returning true consumes the key so the normal
                                // single-character delete does not also run.
                                String key = mainEditText.getText().subSequence(start, end).toString().trim();
                                autoMap.remove(key);
                                filterList.remove(key);
                                mainEditText.getText().delete(start, end);
                                return true;
                            }
                        }
                    }
                }
                // With the cursor outside every span, the event passes on to default handling.
                return retValue;
            }

        });
    }

    /**
     * The @ button closes the emoji panel and opens the same selector as typing '@'.
     */
    class AtImgClick implements InputBoxViewEx.AtImgClickInterface {
        @Override
        public void atImgClick() {
            hideInputFaceBox(HIDE_INPUT_FACE);
            startAtActivity();
        }
    }

    class SendMsgImg implements InputBoxViewEx.SendMsgInterface {
        @Override
        public void sendMsg(int size, int time) {
            //TODO 去除方法中重复的代码
            if (Utils.isFastDoubleClick()) {
                return;
            }
            if (Utils.SpacesEnterLimit(mainEditText.getText().toString())) {
                showToast("评论内容不能为空!");
                return;
            }
            hideInputFaceBox(HIDE_INPUT_FACE);
            // Only app keys starting with "workflow" go through the access check before posting;
            // all others post straight away with no copy recipients.
            if (!TextUtils.isEmpty(content.getApp_key()) && content.getApp_key().startsWith("workflow")) {
                getAtCheckAccess();
            } else {
                postComments("", "");
            }

        }
    }


    /**
     * Builds the message with mention tokens replaced by markup and sends it with appId and
     * instanceId, so the server can report mentioned users who cannot view the item.
     */
    private void getAtCheckAccess() {
        HashMap<String, String> params = new HashMap<>();
        String msg = mainEditText.getText().toString();

        for (int i = 0; i < filterList.size(); i++) {
            String temp = filterList.get(i);
            if (autoMap.containsKey(temp)) {
                msg = msg.replace(temp, autoMap.get(temp));
            }
        }
        params.put("appId", appId);
        params.put("instanceId", instanceId);
        params.put("msg", msg);
        // After the request message is stored, every markup mention is removed from the local
        // copy, leaving only the plain text for the copy message; "hi @[Ann](at:42)(type:member) "
        // becomes "hi  ".
        Pattern p = Pattern.compile("@\\[(.+?)\\]\\(at:(.+?)\\)\\(type:(.+?)\\)");
        Matcher m = p.matcher(msg);
        while (m.find()) {
            String tempStr = m.group();
            msg = msg.replace(tempStr, "");
        }
        final String ccMsg = msg;
        WorkflowServiceImpl.getAtCheckAccess(params, new AyResponseCallback<List<InfoAccess.UserAccessBean>>() {
            @Override
            public void onSuccess(List<InfoAccess.UserAccessBean> resp) {
                // Each returned user becomes a member entry in the JSON copy list and a markup
                // mention at the front of the copy message, followed by a space and the plain
                // text. A null or empty list posts the comment without copies.
                if (resp != null && resp.size() > 0) {
                    List<MessageCenterAccessUser> resList = new ArrayList<>();
                    StringBuilder msgBuild = new StringBuilder();
                    for (InfoAccess.UserAccessBean entity : resp) {
                        MessageCenterAccessUser user = new MessageCenterAccessUser();
                        user.setId(entity.getUserId());
                        user.setName(entity.getName());
                        user.setType("member");
                        resList.add(user);
                        msgBuild.append("@[" + user.getName() + "](at:" + user.getId() + ")(type:member)");
                    }
                    msgBuild.append(" ").append(ccMsg);
                    buildDialog(JSON.toJSONString(resList), msgBuild.toString());
                } else {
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
     * Offers to post the comment with or without copying the users returned by getAtCheckAccess;
     * both buttons post and then dismiss.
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

    class FaceClickImp implements InputFaceView.FaceClickInterface {
        @Override
        public void faceClick(CharSequence s, boolean flag) {
            // A true flag inserts the chosen emoji; false deletes from the input, acting as the
            // panel's delete key.
            if (flag) {
                mainEditText.insert(s);
            } else {
                mainEditText.delete();
            }
        }
    }

    class FaceImageClickImp implements InputBoxViewEx.FaceImgClickInterface {

        @Override
        public void faceImgClick(boolean flag) {
            // A true flag toggles the panel; false always hides it.
            if (flag) {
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


    private void getMsg() {

        WorkflowServiceImpl.getCommentMsgInfo(content.getApp_key(), new AyResponseCallback<MessageCommentColection>() {
            @Override
            public void onSuccess(MessageCommentColection resp) {
                // Status "200" replaces the whole list with the result. Any other status, or a
                // failed request, reports failure to the list view without touching the list.
                if (resp.getStatus().equals("200")) {
                    lists.clear();
                    lists.addAll(resp.getResult());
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

    /**
     * Fetches three strings (title, creator and creation time, in that order) and shows them via
     * setDetail; the response must hold at least three entries.
     */
    private void getTalkDetail() {
        OrgServiceImpl.getTalkDetail(content.getApp_type(), appId, instanceId, new AyResponseCallback<String[]>() {
            @Override
            public void onSuccess(String[] resp) {
                title = resp[0];
                createBy = resp[1];
                createTime = resp[2];
                setDetail();
            }

            @Override
            public void onFail(ApiException e) {
                // A failure here is reported through the list view, the same way as a failed
                // comment load.
                listView.onFinishRequest(true, false);
            }
        });
    }

    /**
     * Empty ccUsers and ccMsg post without copies. Here the full app key is sent as appId, not the
     * part taken in onCreate.
     */
    private void postComments(String ccUsers, String ccMsg) {
        HashMap<String, String> params = new HashMap<>();
        String msg = mainEditText.getText().toString();
        String newMsg = "";
        // Each token in filterList that has a mapping is replaced everywhere in the text, so "hi
        // @Ann " becomes "hi @[Ann](at:42)(type:member) ". Tokens whose mapping was removed stay
        // as plain text.
        for (int i = 0; i < filterList.size(); i++) {
            String temp = filterList.get(i);
            if (autoMap.containsKey(temp)) {
                newMsg = msg.replace(temp, autoMap.get(temp));
                msg = newMsg;
            }
        }
        params.put("appId", content.getApp_key());
        params.put("msg", msg);
        params.put("ccUsers", ccUsers);
        params.put("ccMsg", ccMsg);
        // The send button stays disabled until the request ends, whether it succeeds or fails.
        inputBox.setButtonClickState(false);
        WorkflowServiceImpl.PostComments(params, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String resp) {
                inputBox.setButtonClickState(true);
                // Clearing the text empties autoMap through the text watcher; the list then
                // reloads to show the new comment.
                inputBox.getInput().setText("");
                listView.startLoadFirst();
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                inputBox.setButtonClickState(true);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the mention selector that carries data is used.
        if (resultCode != RESULT_OK || requestCode != COMMENT_CONTACT || data == null) {
            return;
        }
        whiteList.clear();
        if (data.getParcelableArrayListExtra("whiteList") != null && data.getParcelableArrayListExtra("whiteList").size() > 0) {
            whiteList.addAll(data.getParcelableArrayListExtra("whiteList"));
        }
        Editable editable = mainEditText.getText();
        SpannableStringBuilder ssb = new SpannableStringBuilder(editable);
        //判断最后一位是否为@,如果是 删除
        if (editable.toString().endsWith("@")) {
            ssb.delete(ssb.length() - 1, ssb.length());
        }
        // The current user's id from Cache is used to skip mentioning oneself among colleagues.
        String userId = (String) Cache.get("CacheKey_USER_ID");
        // Three kinds of selection are handled and any other is ignored. Tokens already in autoMap
        // are skipped, so picking the same name twice inserts it once.
        for (Object item : whiteList) {
            if (item instanceof OrganizationStructureEntity) {
                OrganizationStructureEntity osEntity = (OrganizationStructureEntity) item;
                String temp = "@" + osEntity.getName();
                if (autoMap.containsKey(temp)) {
                    continue;
                }
                ssb.append(temp).append(" ");
                // The span runs from the start of the token through its trailing space; "@Ann "
                // appended to "hi " gives a span over 3..8. The backspace handler relies on this
                // range.
                ssb.setSpan(new NoLineClickSpan(temp, "", 2), ssb.length() - temp.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                filterList.add(temp);
                // For "allAccess" the item's app key is used as the id in the markup instead of
                // the entity id.
                if (osEntity.getType().equals("allAccess")) {
                    autoMap.put(temp, "@[" + osEntity.getName() + "](at:" + content.getApp_key() + ")(type:" + osEntity.getType() + ")");
                } else {
                    autoMap.put(temp, "@[" + osEntity.getName() + "](at:" + osEntity.getId() + ")(type:" + osEntity.getType() + ")");
                }
            } else if (item instanceof OrgColleaguesEntity) {
                OrgColleaguesEntity colleaguesEntity = (OrgColleaguesEntity) item;
                if (colleaguesEntity.getId().equals(userId)) {
                    continue;
                }
                if (colleaguesEntity.getName() != null && colleaguesEntity.getName().size() > 0) {
                    // Colleague names are a list, and the last entry is used as the display name;
                    // a null or empty list skips the colleague.
                    String temp = "@" + colleaguesEntity.getName().get(colleaguesEntity.getName().size() - 1);
                    if (autoMap.containsKey(temp)) {
                        continue;
                    }
                    ssb.append(temp).append(" ");
                    ssb.setSpan(new NoLineClickSpan(temp, "", 2), ssb.length() - temp.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    filterList.add(temp);
                    if (colleaguesEntity.getType().equals("allAccess")) {
                        autoMap.put(temp, "@[" + colleaguesEntity.getName().get(colleaguesEntity.getName().size() - 1) + "](at:" + content.getApp_key() + ")(type:" + colleaguesEntity.getType() + ")");
                    } else {
                        // Colleagues other than "allAccess" are always marked as type member,
                        // whatever their own type.
                        autoMap.put(temp, "@[" + colleaguesEntity.getName().get(colleaguesEntity.getName().size() - 1) + "](at:" + colleaguesEntity.getId() + ")(type:member)");
                    }
                }

            } else if (item instanceof DptGroup) {
                DptGroup dptGroup = (DptGroup) item;
                // Groups without an id or name are skipped.
                if (TextUtils.isEmpty(dptGroup.getDepartmentId()) || TextUtils.isEmpty(dptGroup.getDepartmentName())) {
                    continue;
                }
                String temp = "@" + dptGroup.getDepartmentName();
                if (autoMap.containsKey(temp)) {
                    continue;
                }
                ssb.append(temp).append(" ");
                ssb.setSpan(new NoLineClickSpan(temp, "", 2), ssb.length() - temp.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                filterList.add(temp);
                autoMap.put(temp, "@[" + dptGroup.getDepartmentName() + "](at:" + dptGroup.getDepartmentId() + ")(type:group)");

            }
        }


        // Replacing the whole text keeps the spans from the builder; the cursor moves to the end.
        mainEditText.setText(ssb);
        mainEditText.setSelection(ssb.length());


    }


    @Override
    public void loadFirst() {
        getMsg();
    }

    @Override
    public void loadNext() {

    }

    /**
     * Passes the full app key to the selector; the result comes back in onActivityResult under
     * COMMENT_CONTACT.
     */
    public void startAtActivity() {
        Intent intent = new Intent(this, QuickSelectMemberActivity.class);
        intent.putExtra("appId", content.getApp_key());
        startActivityForResult(intent, COMMENT_CONTACT);
    }

    @Override
    public void onItemClick(View itemView, int position, RecyclerView.ViewHolder holder) {
        Editable editable = mainEditText.getText();
        SpannableStringBuilder ssb = new SpannableStringBuilder(editable);
        String userId = (String) Cache.get("CacheKey_USER_ID");

        MessageCommentItem commentItem = (MessageCommentItem) lists.get(position);
        String temp = "@" + commentItem.getModiferName();
        ssb.append(temp).append(" ");
        ssb.setSpan(new NoLineClickSpan(temp, "", 2), ssb.length() - temp.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (autoMap.containsKey(temp) || commentItem.getModifier().equals(userId)) {
            return;
        }
        filterList.add(temp);
        autoMap.put(temp, "@[" + commentItem.getModiferName() + "](at:" + commentItem.getModifier() + ")(type:member)");
        mainEditText.setText(ssb);
        mainEditText.setSelection(ssb.length());
    }

    private void readComments() {
        // Marks the thread's comments as read; the callback has no handlers, so the result is not
        // used.
        WorkflowServiceImpl.readComments(content.getApp_key(), new AyResponseCallback<>());
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

}
