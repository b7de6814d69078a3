/*
 * Runs a colleague search screen: each edit of the search box sends a remote query, and the
 * matching people and organization units fill a list, or the backdrop shows again when the box is
 * empty. The "type" extra picks one of two modes. With -1, a tapped result opens that person's
 * detail screen or the organization screen. With any other value, results are limited to people,
 * and a tap opens a confirm dialog that forwards the carried content to that person through
 * ShareMessageAction. Send outcomes come back through mHandler, and the result list is shared
 * between the adapter and the search callbacks.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.android.ayplatform.activity.chat.core.ShareMessageAction;
import com.altano.appresource.entity.ORGUser;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.altano.appresource.entity.QuoteTextMessage;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.android.ayplatform.activity.chat.adapter.ColleagueSearchAdapter;
import com.android.ayplatform.view.SearchSuperView;
import com.galveza.organizationstructure.NewOrgActivity;
import com.galveza.organizationstructure.proce.interfImpl.OrgServiceImpl;
import com.galveza.util.ToastUtil;
import com.galveza.view.AlertDialog;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import io.rong.imlib.model.Conversation;
import io.rong.message.FileMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered under this route path so other modules can open the screen through ARouter without a
 * direct class reference.
 */
@Route(path = "/chat/ColleagueSearchActivity")
public class ColleagueSearchActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R2.id.search)
    SearchSuperView searchView;

    @BindView(R2.id.activity_ayprivate_search_listview)
    AYSwipeRecyclerView listView;

    @BindView(R2.id.activity_ayprivate_search_bg)
    View backgroundView;

    /**
     * The same list object is handed to the adapter in init and is cleared and refilled in place
     * by getColleagueSearchData; it holds ORGUser and OrganizationStructureEntity items.
     */
    private List data = new ArrayList();
    private ColleagueSearchAdapter adapter;

    /**
     * Set to PRIVATE in init and never changed, so every forward targets a one-to-one
     * conversation.
     */
    private Conversation.ConversationType mConversationType;
    private int mType = -1;//消息转发，默认为-1，表示直接跳转详情页 0,1,2,3,4图片，文本，语音视频文件其他文件 5引用消息
    /**
     * Payload fields read from the launch extras; each send branch reads only the fields that
     * belong to its mType value, and the rest may stay null.
     */
    private Uri mImageUri;
    private String mText;
    private VoiceMessage mVoiceMessage;
    private Uri mFileUri;
    private FileMessage mFileNetUri;
    private QuoteTextMessage mQuoteMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ayprivate_search, "搜索");
        // Views must be bound before init and register dereference the bound fields.
        ButterKnife.bind(this);

        init();
        register();

        // Missing extras leave mType at -1, which is plain search, and leave each payload field
        // null.
        mType = getIntent().getIntExtra("type", -1);
        mText = getIntent().getStringExtra("text");
        mImageUri = getIntent().getParcelableExtra("image_uri");
        mFileUri = getIntent().getParcelableExtra("file_uri");
        mVoiceMessage = getIntent().getParcelableExtra("voice");
        mFileNetUri = getIntent().getParcelableExtra("file_net_uri");
        mQuoteMessage = getIntent().getParcelableExtra("quote");
    }

    private void init() {
        mConversationType = Conversation.ConversationType.PRIVATE;
        adapter = new ColleagueSearchAdapter(this, data);
        // Swipe mode is disabled, so the list changes only when a search callback refills it.
        listView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
        listView.setAdapter(adapter);
        // The empty view is enabled here but its visibility is toggled by hand in the search
        // callbacks.
        listView.setShowEmpty(true);
        searchView.linear.setBackground(searchView.getContext().getResources().getDrawable(R.drawable.new_search_bg));
        searchView.editText.requestFocus();

        // Color 0 is fully transparent, so nothing is painted behind the views until a search
        // comes back empty.
        setBackgroundColor(0);

        // Start with the list hidden and the background area visible until a non-empty query
        // returns.
        listView.setVisibility(View.GONE);
        backgroundView.setVisibility(View.VISIBLE);

        //弹出软键盘
        searchView.editText.requestFocus();
        setBackgroundColor(0);
    }

    private void register() {
        // Tapping the background area closes the screen, which also plays the exit animation from
        // finish.
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(this);

        searchView.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit triggers a lookup, including clearing the box; there is no delay, so
                // typing three letters sends up to three requests.
                getColleagueSearchData(s.toString());
            }
        });

        searchView.setOnStatusChangeListener(new SearchSuperView.OnStatusChangeListener() {
            @Override
            public void onChange(boolean open) {
                // Only the closing transition matters; whenever the search view reports it closed,
                // the screen finishes.
                if (!open) {
                    // 修改emptyview的可见性为INVISIBLE
                    if (listView.getEmptyView().getVisibility() != View.GONE && data.isEmpty()) {
                            listView.getEmptyView().setVisibility(View.INVISIBLE);
                    }
                    finish();
                }
            }
        });
    }

    /**
     * An empty filter resets the screen at once without a request; any other filter sends one
     * request whose callbacks update the screen only if the box still holds that same filter.
     */
    private void getColleagueSearchData(final String filter) {
        if (filter.isEmpty()) {
            data.clear();
            searchView.hideSearching();
            listView.onFinishRequest(false, false);
            setBackgroundColor(0);
            backgroundView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            searchView.showSearching();
            OrgServiceImpl.getColleagueNewSearchData(filter, new AyResponseCallback<List>() {
                @Override
                public void onSuccess(List result) {
                    // Replies to an outdated query are dropped. For example, typing "a" then "ab"
                    // sends two requests; if the "a" reply arrives while the box holds "ab", it
                    // changes nothing and the spinner keeps running until the "ab" reply.
                    if (filter.equals(searchView.editText.getText().toString())) {
                        searchView.hideSearching();
                        data.clear();
                        // In forwarding mode only ORGUser entries are kept, so organization units
                        // never show up and every tap leads to the send dialog.
                        if (mType != -1) {
                            List resultTemp = new ArrayList<>();
                            for (Object obj : result) {
                                if (obj instanceof ORGUser) {
                                    resultTemp.add((ORGUser) obj);
                                }
                            }
                            data.addAll(resultTemp);
                        } else {
                            data.addAll(result);
                        }
                        // 显示列表，隐藏搜索背景
                        listView.setVisibility(View.VISIBLE);
                        backgroundView.setVisibility(View.GONE);

                        // 空view的显示
                        if (data.isEmpty()) {
                            setBackgroundColor(getResources().getColor(R.color.white));
                            listView.getEmptyView().setVisibility(View.VISIBLE);
                        } else {
                            setBackgroundColor(0);
                            listView.getEmptyView().setVisibility(View.INVISIBLE);
                        }
                        listView.onFinishRequest(false, false);
                    }
                }

                @Override
                public void onFail(ApiException e) {
                    // The same staleness check as onSuccess applies. A failure for the current
                    // query hides the list but leaves the old data in place.
                    if (!filter.equals(searchView.editText.getText().toString())) {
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
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.uptodown);
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
        // In plain mode a person opens ColleagueDetailActivity keyed by user id and name, while an
        // organization unit opens NewOrgActivity and this screen closes without animation.
        if (mType == -1) {
            Object obj = data.get(position);
            if (obj instanceof ORGUser) {
                ORGUser colleagueItemBean = (ORGUser) obj;
                Intent intent = new Intent();
                intent.putExtra("login_id", colleagueItemBean.getUserId());
                intent.putExtra("name", colleagueItemBean.getUserName());
                intent.setClass(this, ColleagueDetailActivity.class);
                startActivity(intent);
            } else if (obj instanceof OrganizationStructureEntity) {
                OrganizationStructureEntity groupItemBean = (OrganizationStructureEntity) obj;
                Intent intent = NewOrgActivity.getIntent(this, groupItemBean.getId(), groupItemBean.getName());
                // mType is -1 in this branch, so the organization screen is opened in plain mode
                // as well.
                intent.putExtra("type", mType);
                startActivity(intent);
                finishWithNoAnim();
            }
        } else {
            final Object obj = data.get(position);
            if (obj instanceof ORGUser) {
                final ORGUser colleagueItemBean = (ORGUser) obj;

                // The dialog names the chosen person. The button set through setPositiveButton
                // only dismisses, and the send action is attached through setNegativeButton after
                // the switch.
                final AlertDialog alertDialog = new AlertDialog(ColleagueSearchActivity.this);
                alertDialog.setTipTextGravity(Gravity.LEFT);
                alertDialog.setMessage("发送至" + colleagueItemBean.getUserName());
                alertDialog.setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                View.OnClickListener positiveClick;

                // Each case previews the payload in the dialog and builds a click handler. That
                // handler dismisses the dialog, then gives the payload and conversation type to a
                // new ShareMessageAction and calls rongGetImIdRunnable with the person's user id.
                switch (mType) {
                    case 0:

                        alertDialog.setMessageForwardWithImage(mImageUri);

                        positiveClick = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                new ShareMessageAction(ColleagueSearchActivity.this, mHandler, mConversationType,
                                        mImageUri).rongGetImIdRunnable(colleagueItemBean.getUserId());
                            }
                        };
                        break;
                    case 1:
                        alertDialog.setMessageForwardWithText(mText);
                        positiveClick = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                new ShareMessageAction(ColleagueSearchActivity.this, mHandler, mConversationType,
                                        mText).rongGetImIdRunnable(colleagueItemBean.getUserId());
                            }
                        };
                        break;
                    case 2:
                        alertDialog.setMessageForwardWithText("语音消息");
                        positiveClick = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                new ShareMessageAction(ColleagueSearchActivity.this, mHandler, mConversationType,
                                        mVoiceMessage).rongGetImIdRunnable(colleagueItemBean.getUserId());
                            }
                        };
                        break;
                    case 3:
                        // For a local file, mText is shown after the prefix and is also passed to
                        // ShareMessageAction together with mFileUri.
                        alertDialog.setMessageForwardWithText("[文件] " + mText);
                        positiveClick = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                new ShareMessageAction(ColleagueSearchActivity.this, mHandler, mConversationType,
                                        mFileUri, mText).rongGetImIdRunnable(colleagueItemBean.getUserId());
                            }
                        };
                        break;
                    case 4:
                        // A network file needs a non-empty name. Without one the screen shows a
                        // toast and closes instead of offering the dialog.
                        if (mFileNetUri != null && !TextUtils.isEmpty(mFileNetUri.getName())) {
                            alertDialog.setMessageForwardWithText("[文件] " + mFileNetUri.getName());
                            positiveClick = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    new ShareMessageAction(ColleagueSearchActivity.this, mHandler, mConversationType,
                                            mFileNetUri).rongGetImIdRunnable(colleagueItemBean.getUserId());
                                }
                            };
                        } else {
                            showToast("分享失败~");
                            finish();
                            return;
                        }
                        break;
                    case 5:
                        alertDialog.setMessageForwardWithText("引用消息");
                        positiveClick = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                new ShareMessageAction(ColleagueSearchActivity.this, mHandler, mConversationType,
                                        mQuoteMessage).rongGetImIdRunnable(colleagueItemBean.getUserId());
                            }
                        };
                        break;
                    default:
                        // An unknown type returns before any send button is attached, so the
                        // dialog is left with only its dismiss button.
                        return;
                }
                alertDialog.setNegativeButton("确定", positiveClick);
            } else {
                OrganizationStructureEntity groupItemBean = (OrganizationStructureEntity) obj;
                Intent intent = NewOrgActivity.getIntent(this, groupItemBean.getId(), groupItemBean.getName());
                intent.putExtra("type", mType);
                if (mImageUri != null) {
                    intent.putExtra("image_uri", mImageUri);
                }
                if (mText != null) {
                    intent.putExtra("text", mText);
                }
                if (mVoiceMessage != null) {
                    intent.putExtra("voice", mVoiceMessage);
                }
                if (mFileUri != null) {
                    intent.putExtra("file_uri", mFileUri);
                }
                if (mFileNetUri != null) {
                    intent.putExtra("file_net_uri", mFileNetUri);
                }
                if (mQuoteMessage != null) {
                    intent.putExtra("quote", mQuoteMessage);
                }
                startActivity(intent);
                finishWithNoAnim();
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. It is
     * passed to each ShareMessageAction, so send results arrive here as messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A what of 0 shows an error toast, and 1 shows a success toast and posts a
            // ReceivedMessageEvent on the default EventBus; any other value is ignored.
            switch (msg.what) {
                case 0:
                    ToastUtil.getInstance().showToast("发送失败", ToastUtil.TOAST_TYPE.ERROR);
                    break;
                case 1:
                    ToastUtil.getInstance().showToast("发送成功", ToastUtil.TOAST_TYPE.SUCCESS);
                    ReceivedMessageEvent receivedMessageEvent = new ReceivedMessageEvent(null, 101);
                    EventBus.getDefault().post(receivedMessageEvent);
                    break;
            }
        }
    };
}
