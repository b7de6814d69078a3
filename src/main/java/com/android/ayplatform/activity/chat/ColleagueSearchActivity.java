/*
 * Runs a type-as-you-go colleague search and acts on the tapped result. Each edit of the search
 * field goes to getColleagueSearchData, which queries OrgServiceImpl and refills the shared data
 * list that backs the adapter; onItemClick later indexes that same list by row position. With no
 * "type" extra (mType -1), tapping a colleague opens their detail page and tapping an organization
 * opens NewOrgActivity. With a type of 0 to 3, the screen instead offers to forward an image,
 * text, voice message or file to the tapped colleague through ShareMessageAction. The outcome
 * comes back to mHandler, which shows a toast.
 */
package com.android.ayplatform.activity.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.chat.adapter.ColleagueSearchAdapter;
import com.android.ayplatform.activity.chat.core.ShareMessageAction;
import com.android.ayplatform.activity.organizationstructure.NewOrgActivity;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.android.ayplatform.entiy.ORGUser;
import com.android.ayplatform.proce.interfImpl.OrgServiceImpl;
import com.android.ayplatform.view.AlertDialog;
import com.android.ayplatform.view.SearchSuperView;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.ToastUtil;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import io.rong.imlib.model.Conversation;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColleagueSearchActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {
    @BindView(R.id.search)
    SearchSuperView searchView;
    @BindView(R.id.activity_ayprivate_search_listview)
    AYSwipeRecyclerView listView;
    @BindView(R.id.activity_ayprivate_search_bg)
    View backgroundView;

    /**
     * Raw list that can hold ORGUser and OrganizationStructureEntity items. The same object is
     * handed to the adapter in init, so the search callback clears and refills it in place and
     * never replaces it.
     */
    private List data;
    private ColleagueSearchAdapter adapter;
    private Uri mImageUri;
    /**
     * -1 means browse mode. Per the switch in onItemClick, 0 forwards mImageUri, 1 forwards mText,
     * 2 forwards mVoiceMessage and 3 forwards mFileUri together with mText.
     */
    private int mType=-1;
    /**
     * Set to PRIVATE in init and never changed, so every forward targets a one-to-one
     * conversation.
     */
    private Conversation.ConversationType mConversationType;
    private Uri mFileUri;
    /**
     * The message body for type 1; for type 3 it is shown after the "[文件] " prefix and passed
     * along with the file URI.
     */
    private String mText;
    private VoiceMessage mVoiceMessage;


    /**
     * Allocated here rather than in onCreate so the list already exists when init passes it to the
     * adapter.
     */
    public ColleagueSearchActivity() {
        data=new ArrayList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ayprivate_search, "搜索");
        // Must run before init and register, because both dereference the bound views.
        ButterKnife.bind(this);
        init();
        register();

        // mType stays -1 unless the caller supplied a "type" extra; each of the payload extras may
        // be null when absent.
        mType = getIntent().getIntExtra("type", -1);
        mText = getIntent().getStringExtra("text");
        mImageUri = getIntent().getParcelableExtra("image_uri");
        mFileUri = getIntent().getParcelableExtra("file_uri");
        mVoiceMessage = getIntent().getParcelableExtra("voice");



    }

    private void init() {
        mConversationType= Conversation.ConversationType.PRIVATE;
        adapter = new ColleagueSearchAdapter(this, data);
        // Swipe gestures are disabled, and the empty view is enabled so a search with no matches
        // can show it.
        listView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
        listView.setAdapter(adapter);
        listView.setShowEmpty(true);
        searchView.linear.setBackground(searchView.getContext().getResources().getDrawable(R.drawable.new_search_bg));
        searchView.editText.requestFocus();
        // Colour 0 is fully transparent. The screen starts with the list hidden and the background
        // view showing; tapping the background finishes the activity.
        setBackgroundColor(0);
        listView.setVisibility(View.GONE);
        backgroundView.setVisibility(View.VISIBLE);



        searchView.editText.requestFocus();
        setBackgroundColor(0);

    }

    private void register() {
        backgroundView.setOnClickListener(v -> finish());
        listView.setOnItemClickListener(this);
        searchView.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit with no delay, so several requests can be in flight at once;
                // the callbacks discard replies that no longer match the text.
                getColleagueSearchData(s.toString());
            }
        });
        searchView.setOnStatusChangeListener(new SearchSuperView.OnStatusChangeListener() {
            @Override
            public void onChange(boolean isOpen) {
                if(!isOpen){ //关闭
                    if(listView.getEmptyView().getVisibility()!=View.GONE && data.isEmpty()){
                        listView.getEmptyView().setVisibility(View.INVISIBLE);
                    }
                    finish();
                }
            }
        });
    }

    private void getColleagueSearchData(String filter) {
        // Clearing the field resets the screen to its starting state without making a network
        // call.
        if(filter.isEmpty()){ //不显示
            data.clear();
            searchView.hideSearching();
            listView.onFinishRequest(false,false);
            setBackgroundColor(0x0);
            backgroundView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

        }else{
            searchView.showSearching();
            OrgServiceImpl.getColleagueNewSearchData(filter, new AyResponseCallback<List>() {
                @Override
                public void onSuccess(List dataBundle) {
                    // If the user types "Li" and then "Lin", two requests are sent. A reply for
                    // "Li" that arrives after the text reads "Lin" fails this check and is
                    // ignored, so the list always reflects the current text.
                    if(!filter.equals(searchView.editText.getText().toString())){ //已经变化
                        return;
                    }

                    searchView.hideSearching();
                    data.clear();
                    // In forward mode only colleagues are kept. For example, a reply with 3 users
                    // and 2 organizations shows 3 rows, so every row in this mode is an ORGUser.
                    if (mType != -1) {
                        List<ORGUser> filterData = new ArrayList<ORGUser>();
                        for (Object object : dataBundle) {
                            if (object instanceof ORGUser) filterData.add((ORGUser) object);
                        }
                        data.addAll(filterData);
                    } else {
                        data.addAll(dataBundle);
                    }
                    listView.setVisibility(View.VISIBLE);
                    backgroundView.setVisibility(View.GONE);

                    // An empty result shows the empty view on a white background. Any result makes
                    // the background transparent again and hides the empty view.
                    if(data.isEmpty()){
                        setBackgroundColor(getResources().getColor(R.color.white));
                        listView.getEmptyView().setVisibility(View.VISIBLE);
                    }else {
                        setBackgroundColor(0);
                        listView.getEmptyView().setVisibility(View.INVISIBLE);
                    }
                    listView.onFinishRequest(false, false);
                }

                @Override
                public void onFail(ApiException e) {
                    // On failure, the previous results stay in data but the list is hidden behind
                    // the background. A failure for text that has since changed is dropped.
                    if(!filter.equals(searchView.editText.getText().toString())){ //已经变化
                        return;
                    }
                    searchView.hideSearching();
                    listView.setVisibility(View.GONE);
                    backgroundView.setVisibility(View.VISIBLE);
                    listView.onFinishRequest(false, false);
                }
            });
        }


    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void finish() {
        // Every finish through this override plays the alpha_in/uptodown transition; navigation to
        // NewOrgActivity uses finishWithNoAnim instead.
        super.finish();
        overridePendingTransition(R.anim.alpha_in,R.anim.uptodown);
    }

    @Override
    public void onItemClick(View itemView, int position, RecyclerView.ViewHolder holder) {
        // Browse mode: colleagues open ColleagueDetailActivity, and organization units open
        // NewOrgActivity and close this screen.
        if (mType == -1) {
            if (data.get(position) instanceof ORGUser) {
                ORGUser contact = (ORGUser) data.get(position);
                Intent intent = new Intent();
                // The colleague's user id is passed under the key "login_id", alongside their
                // display name.
                intent.putExtra("login_id", contact.getUserId());
                intent.putExtra("name", contact.getUserName());
                intent.setClass(this, ColleagueDetailActivity.class);
                startActivity(intent);
            } else if (data.get(position) instanceof OrganizationStructureEntity) {
                Intent intent = NewOrgActivity.getIntent(this, ((OrganizationStructureEntity) data.get(position)).getId(),
                        ((OrganizationStructureEntity) data.get(position)).getName());
                // mType is always -1 on this branch, so NewOrgActivity also opens in browse mode.
                intent.putExtra("type", mType);
                startActivity(intent);
                finishWithNoAnim();
            }

        } else {
            // Forward mode: the confirmation dialog names the colleague. Its positive button,
            // labelled 取消, only dismisses it; the negative button, labelled 确定, performs the send.
            if (data.get(position) instanceof ORGUser) {
                ORGUser contact = (ORGUser) data.get(position);
                final AlertDialog alertDialog = new AlertDialog(this);
                alertDialog.setTipTextGravity(Gravity.LEFT);
                alertDialog.setMessage("发送至" + contact.getUserName());
                alertDialog.setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                // Sets the preview and the send action for the payload type. A type outside 0 to 3
                // leaves the dialog with only the dismiss button.
                switch (mType) {
                    case 0:
                        alertDialog.setMessageForwardWithImage(mImageUri);
                        alertDialog.setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismisses the dialog first, then builds a new ShareMessageAction
                                // with mHandler and the private conversation type, keyed by the
                                // colleague's user id; the result reaches mHandler.
                                alertDialog.dismiss();
                                //图片
                                new ShareMessageAction(ColleagueSearchActivity.this, mHandler,
                                        mConversationType
                                        , mImageUri).rongGetImIdRunnable(contact.getUserId());
                            }
                        });
                        break;
                    case 1:
                        alertDialog.setMessageForwardWithText(mText);
                        alertDialog.setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                //文本
                                new ShareMessageAction(ColleagueSearchActivity.this, mHandler,
                                        mConversationType
                                        , mText).rongGetImIdRunnable(contact.getUserId());
                            }
                        });
                        break;
                    case 2:
                        // A voice message has no text preview, so a fixed label is shown instead.
                        alertDialog.setMessageForwardWithText("语音消息");
                        alertDialog.setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                //语音
                                new ShareMessageAction(ColleagueSearchActivity.this, mHandler,
                                        mConversationType
                                        , mVoiceMessage).rongGetImIdRunnable(contact.getUserId());
                            }
                        });
                        break;
                    case 3:
                        alertDialog.setMessageForwardWithText("[文件] " + mText);
                        alertDialog.setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                //文件
                                new ShareMessageAction(ColleagueSearchActivity.this, mHandler,
                                        mConversationType
                                        , mFileUri,mText).rongGetImIdRunnable(contact.getUserId());
                            }
                        });
                        break;
                }
            } else {
                // Hands the forward over to the organization page, passing on mType and copying
                // only the payload extras that are non-null, the same ones this screen received.
                Intent intent = NewOrgActivity.getIntent(this, ((OrganizationStructureEntity) data.get(position)).getId(),
                        ((OrganizationStructureEntity) data.get(position)).getName());
                intent.putExtra("type", mType);
                if (mImageUri != null) intent.putExtra("image_uri", mImageUri);
                if (mText != null) intent.putExtra("text", mText);
                if (mVoiceMessage != null) intent.putExtra("voice", mVoiceMessage);
                if (mFileUri != null) intent.putExtra("file_uri", mFileUri);
                startActivity(intent);
                // Closes this screen without the custom transition, so only NewOrgActivity's
                // opening is animated.
                finishWithNoAnim();
            }


        }
    }

    /**
     * Created with the no-argument Handler constructor during activity construction, so it is
     * bound to the creating thread's Looper. A message with what 0 shows a failure toast, and what
     * 1 shows a success toast; other values are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil.getInstance().showToast("发送失败", ToastUtil.TOAST_TYPE.ERROR);
                    break;
                case 1:
                    ToastUtil.getInstance().showToast("发送成功", ToastUtil.TOAST_TYPE.SUCCESS);

                    // After a successful send, a ReceivedMessageEvent with a null payload and the
                    // code 101 is posted on the default EventBus so other subscribers can react.
                    ReceivedMessageEvent receivedMessageEvent = new ReceivedMessageEvent(null, 101);

                    EventBus.getDefault().post(receivedMessageEvent);
                    break;
            }
        }
    };
}
