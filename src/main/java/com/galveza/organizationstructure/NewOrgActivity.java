/*
 * Lets the user walk the organization tree level by level, with each level a
 * NewOrgDetailListFragment stacked in the content area and named in a horizontal breadcrumb list.
 * Opening an org entry pushes a new level, and tapping a breadcrumb or pressing back drops the
 * deeper levels. Opening a member either shows colleague details or, when the intent carried a
 * share type, offers to forward the carried image, text, voice, file, network file or quote to
 * that member. A successful send posts event 101 on EventBus, which this activity also subscribes
 * to and answers by finishing.
 */
package com.galveza.organizationstructure;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.BaseActivity;
import com.android.ayplatform.activity.chat.core.ShareMessageAction;
import com.altano.appresource.entity.QuoteTextMessage;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;
import com.altano.base.cache.Cache;
import com.galveza.entity.User;
import com.galveza.organizationstructure.adapter.NewOrgTipsAdapter;
import com.galveza.organizationstructure.fragment.NewOrgDetailListFragment;
import com.galveza.organizationstructure.models.NewOrgTabEntity;
import com.galveza.organizationstructure.view.SearchSuperView;
import com.galveza.util.ToastUtil;
import com.galveza.view.AlertDialog;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import io.rong.imlib.model.Conversation;
import io.rong.message.FileMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewOrgActivity extends BaseActivity {

    /**
     * Request code used when the search screen is opened from searchView.
     */
    public static int REQ_CODE_SEARCH=0x1601;

    /**
     * Opens at node id 1, with the cached user's enterprise name as the root title.
     */
    public static Intent getIntent(BaseActivity baseActivity) {
        User currentUser = (User) Cache.get("CacheKey_USER");
        return NewOrgActivity.getIntent(baseActivity, 1, currentUser.getEntName());
    }

    /**
     * Only the node id and name are set. Share extras such as type or image_uri must be added by
     * the caller, otherwise mType stays -1 and member taps open details.
     */
    public static Intent getIntent(Context context, long nodeId,String nodeName) {
        Intent i = new Intent(context, NewOrgActivity.class);
        i.putExtra("nodeId", nodeId);
        i.putExtra("nodeName", nodeName);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orgstructure_activity_new_org);
        EventBus.getDefault().register(this);
        // Without extras, the root node defaults to 1 and mType defaults to -1, the browse-only
        // mode.
        long rootNodeId = getIntent().getLongExtra("nodeId", 1);
        String title=getIntent().getStringExtra("nodeName");
        mType = getIntent().getIntExtra("type", -1);
        mImageUri = getIntent().getParcelableExtra("image_uri");
        mFileUri = getIntent().getParcelableExtra("file_uri");
        mText = getIntent().getStringExtra("text");
        mVoiceMessage = getIntent().getParcelableExtra("voice");
        mFileNetUri = getIntent().getParcelableExtra("file_net_uri");
        mQuoteMessage=getIntent().getParcelableExtra("quote");
        // Order matters: init creates the views, adapter and list that register attaches listeners
        // to, and addContent needs the fragment manager and list from init.
        init();
        register();
        addContent(rootNodeId,title);
    }

    private void register() {
        headLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Back();
            }
        });
        orgTipsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, RecyclerView.ViewHolder holder) {
                // viewType is compared as the tapped breadcrumb index, and tapping the last,
                // current level does nothing.
                if (viewType == newOrgTabEntities.size() - 1) {
                    return;
                }
                // Keeps levels 0 through the tapped index and drops the rest.
                removeContent(viewType);
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on the same share type and every non-null payload, so the search screen
                // can forward the same content.
                Postcard postcard = ARouter.getInstance().build("/chat/ColleagueSearchActivity")
                        .withInt("type", mType);
                if(mImageUri!=null){
                    postcard.withParcelable("image_uri", mImageUri);
                }
                if(mText!=null){
                    postcard.withString("text",mText);
                }
                if(mVoiceMessage!=null){
                    postcard.withParcelable("voice",mVoiceMessage);
                }
                if(mFileUri!=null){
                    postcard.withParcelable("file_uri",mFileUri);
                }
                if(mFileNetUri!=null){
                    postcard.withParcelable("file_net_uri",mFileNetUri);
                }
                if(mQuoteMessage!=null){
                    postcard.withParcelable("quote",mQuoteMessage);
                }
                postcard.navigation(NewOrgActivity.this,REQ_CODE_SEARCH);
                overridePendingTransition(R.anim.downtoup,R.anim.alpha_in);
            }
        });
    }

    @Override
    public void Back() {
        //不止一层时返回上一层，否则关闭页面
        if (newOrgTabEntities.size() > 1) {
            // Keeps every level up to the second last: with three levels, removeContent(1) drops
            // only index 2.
            removeContent(newOrgTabEntities.size() - 2);
        } else {
            finish();
        }
    }


    private ImageView headLeftView;
    private FragmentManager manager;
    private RecyclerView tips;
    private List<NewOrgTabEntity> newOrgTabEntities;
    private NewOrgTipsAdapter orgTipsAdapter;
    private SearchSuperView searchView;
    private int mType = -1;
    private Uri mImageUri;
    private VoiceMessage mVoiceMessage;
    private Uri mFileUri;
    private String mText;
    private FileMessage mFileNetUri;
    private QuoteTextMessage mQuoteMessage;
    /**
     * Every forward from this screen is sent as a private conversation.
     */
    private Conversation.ConversationType mConversationType = Conversation.ConversationType.PRIVATE;


    private void init() {
        manager = getSupportFragmentManager();
        newOrgTabEntities = new ArrayList<>();

        headLeftView = (ImageView) findViewById(R.id.orgstructure_back);
        tips = (RecyclerView) findViewById(R.id.tips);
        searchView = (SearchSuperView) findViewById(R.id.search);

        searchView.linear.setBackground(searchView.getContext().getResources().getDrawable(R.drawable.new_search_bg));
        // The field cannot be typed into and its parts do not take taps, so the whole view acts as
        // the search button handled in register.
        searchView.editText.setClickable(false);
        searchView.editText.setEnabled(false);
        searchView.linear.setClickable(false);
        orgTipsAdapter = new NewOrgTipsAdapter(this, newOrgTabEntities);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tips.setLayoutManager(linearLayoutManager);
        tips.setItemAnimator(new DefaultItemAnimator());
        tips.setAdapter(orgTipsAdapter);
    }

    private void addContent(long nodeId, final String nodeName) {
        // The second argument is read before the new entry is added, so it is the index of the
        // level below the new one, or -1 for the root.
        final NewOrgDetailListFragment newOrgDetailListFragment = NewOrgDetailListFragment.instance(nodeId, newOrgTabEntities.size() - 1);
        newOrgDetailListFragment.setOnListItemClick(new NewOrgDetailListFragment.OnListItemClickListener() {
            @Override
            public void onOrgItemClick(int position, String nodeName, long nodeId) {
                addContent(nodeId, nodeName);
            }

            @Override
            public void onMemberItemClick(int position, String name, final String userId) {
                // mType -1 means plain browsing, and any other value selects the payload to
                // forward in the switch below.
                if (mType == -1) {
                    ARouter.getInstance().build("/chat/ColleagueDetailActivity").withString("login_id", userId).withString("name", name).navigation();
                } else {
                    final AlertDialog alertDialog = new AlertDialog(NewOrgActivity.this);
                    alertDialog.setTipTextGravity(3);
                    alertDialog.setMessage("发送至" + name);
                    // The positive button is labelled cancel and only dismisses. The negative
                    // button, set in each case, does the sending.
                    alertDialog.setPositiveButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    // Cases 0 to 5 map to image, text, voice, local file, network file message and
                    // quote. Any other value leaves only the cancel action.
                    switch (mType) {
                        case 0:
                            alertDialog.setMessageForwardWithImage(mImageUri);
                            View.OnClickListener workImageChooseListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    new ShareMessageAction(NewOrgActivity.this, mHandler, mConversationType, mImageUri).rongGetImIdRunnable(userId);
                                }
                            };
                            alertDialog.setNegativeButton("确定", workImageChooseListener);
                            break;
                        case 1:
                            alertDialog.setMessageForwardWithText(mText);
                            View.OnClickListener workTextChooseListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    new ShareMessageAction(NewOrgActivity.this, mHandler, mConversationType, mText).rongGetImIdRunnable(userId);
                                }
                            };
                            alertDialog.setNegativeButton("确定", workTextChooseListener);

                            break;
                        case 2:
                            alertDialog.setMessageForwardWithText("语音消息");
                            View.OnClickListener workVoiceChooseListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    new ShareMessageAction(NewOrgActivity.this, mHandler, mConversationType, mVoiceMessage).rongGetImIdRunnable(userId);
                                }
                            };
                            alertDialog.setNegativeButton("确定", workVoiceChooseListener);
                            break;
                        case 3:
                            // For local files, mText carries the display name, which is shown here
                            // and also passed along with mFileUri.
                            alertDialog.setMessageForwardWithText("[文件] " + mText);
                            View.OnClickListener workFileChooseListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    new ShareMessageAction(NewOrgActivity.this, mHandler, mConversationType, mFileUri, mText).rongGetImIdRunnable(userId);
                                }
                            };
                            alertDialog.setNegativeButton("确定", workFileChooseListener);
                            break;
                        case 4:
                            alertDialog.setMessageForwardWithText("[文件] " + mFileNetUri.getName());
                            View.OnClickListener workFileNetChooseListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    new ShareMessageAction(NewOrgActivity.this, mHandler, mConversationType, mFileNetUri).rongGetImIdRunnable(userId);
                                }
                            };
                            alertDialog.setNegativeButton("确定", workFileNetChooseListener);
                            break;
                        case 5:
                            alertDialog.setMessageForwardWithText("引用消息");
                            View.OnClickListener workQuoteChooseListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    new ShareMessageAction(NewOrgActivity.this, mHandler, mConversationType, mQuoteMessage).rongGetImIdRunnable(userId);
                                }
                            };
                            alertDialog.setNegativeButton("确定", workQuoteChooseListener);

                            break;
                    }


                }

            }
        });
        NewOrgTabEntity newOrgTabEntity = new NewOrgTabEntity();
        newOrgTabEntity.setName(nodeName);
        newOrgTabEntity.setOrgNodeId(nodeId);
        newOrgTabEntity.setOrgDetailListFragment(newOrgDetailListFragment);
        // The entity is added before the transaction, so the list index and the breadcrumb
        // position of the new level match.
        newOrgTabEntities.add(newOrgTabEntity);
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // Using add rather than replace stacks the new level over the earlier ones, so removing it
        // later shows the previous level again without recreating it.
        fragmentTransaction.add(R.id.content, newOrgDetailListFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Allowing state loss lets the commit go through even after the activity state is saved,
        // though the change is then dropped on restore.
        fragmentTransaction.commitAllowingStateLoss();
        orgTipsAdapter.notifyDataSetChanged();
        // Scrolls so the newest breadcrumb is visible.
        tips.scrollToPosition(orgTipsAdapter.getItemCount() - 1);
    }

    private void removeContent(int backPosition) {
        List<NewOrgTabEntity> waitRemove = new ArrayList<>();
        // Collects every entry after backPosition, so a backPosition at or beyond the last index
        // removes nothing.
        for (int i = 0; i < newOrgTabEntities.size(); i++) {
            if (i > backPosition) {
                waitRemove.add(newOrgTabEntities.get(i));
            }
        }
        newOrgTabEntities.removeAll(waitRemove);
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // All the dropped levels go in one transaction, so their fragments disappear together.
        for (NewOrgTabEntity newOrgTabEntity : waitRemove) {
            fragmentTransaction.remove(newOrgTabEntity.getOrgDetailListFragment());
        }
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.commitAllowingStateLoss();
        orgTipsAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    /**
     * mHandler is handed to each ShareMessageAction: what 0 shows a failure toast and what 1 a
     * success toast.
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
                    // Code 101 tells subscribers, this activity included through
                    // onReceivedMessage, to close after a successful share.
                    ReceivedMessageEvent event = new ReceivedMessageEvent(null, 101);
                    EventBus.getDefault().post(event);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(ReceivedMessageEvent event) {
        // Only code 101 is handled, and other events are ignored.
        switch (event.getLeft()) {
            //用于关闭页面
            case 101:finish();
                break;
        }
    }


}
