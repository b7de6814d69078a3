/*
 * Shows an organization tree one level at a time as stacked list fragments, with a horizontal
 * breadcrumb row of tabs that mirrors the stack in newOrgTabEntities. Opening a sub-organization
 * pushes a new fragment and tab; tapping an earlier tab or going back pops every level above it.
 * Tapping a member either opens that colleague's detail screen or, when launched with a share
 * type, asks for confirmation and sends the carried image, text, voice or file through
 * ShareMessageAction. The send result comes back through mHandler, and a success is broadcast on
 * EventBus as event 101, which this activity also listens for in order to close itself.
 */
package com.android.ayplatform.activity.organizationstructure;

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
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.chat.ColleagueDetailActivity;
import com.android.ayplatform.activity.chat.ColleagueListFragment;
import com.android.ayplatform.activity.chat.ColleagueSearchActivity;
import com.android.ayplatform.activity.chat.core.ShareMessageAction;
import com.android.ayplatform.activity.organizationstructure.adapter.NewOrgTipsAdapter;
import com.android.ayplatform.activity.organizationstructure.fragment.NewOrgDetailListFragment;
import com.android.ayplatform.activity.organizationstructure.models.NewOrgTabEntity;
import com.android.ayplatform.view.AlertDialog;
import com.android.ayplatform.view.SearchSuperView;
import com.altano.base.cache.Cache;
import com.galveza.entity.User;
import com.galveza.utils.ToastUtil;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import io.rong.imlib.model.Conversation;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewOrgActivity extends BaseActivity{
    /**
     * Breadcrumb stack shared by the adapter, addContent, removeContent and Back; index i holds
     * the tab for level i and the fragment shown for it.
     */
    private List<NewOrgTabEntity> newOrgTabEntities;
    private FragmentManager manager;
    private ImageView headLeftView;
    private RecyclerView tips;
    private NewOrgTipsAdapter orgTipsAdapter;
    /**
     * Share mode read from the launch intent: -1 means browse only, while 0 to 3 select image,
     * text, voice or file forwarding in onMemberItemClick.
     */
    private int mType = -1;
    private SearchSuperView searchView;
    private Uri mImageUri;
    private Uri mFileUri;
    private String mText;
    private VoiceMessage mVoiceMessage;
    private Conversation.ConversationType mConversationType;

    /**
     * Starts at node id 1, labelled with the enterprise name of the user stored in Cache under
     * "CacheKey_USER".
     */
    public static Intent getIntent(BaseActivity context){
        return getIntent(context, 1l,((User)(Cache.get("CacheKey_USER"))).getEntName());
    }

    public static Intent getIntent(Context context, long nodeId, String nodeName) {
        Intent intent = new Intent(context,NewOrgActivity.class);
        intent.putExtra("nodeId",nodeId);
        intent.putExtra("nodeName",nodeName);
        return intent;
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_org);
        EventBus.getDefault().register(this);
        // Falls back to node id 1 when the caller gave no "nodeId"; the share payload extras are
        // optional and stay null when absent.
        long firstNodeId = getIntent().getLongExtra("nodeId",1l);
        String nodeName = getIntent().getStringExtra("nodeName");
        mType = getIntent().getIntExtra("type", -1);
        mImageUri = getIntent().getParcelableExtra("image_uri");
        mFileUri = getIntent().getParcelableExtra("file_uri");
        mText = getIntent().getStringExtra("text");
        mVoiceMessage = getIntent().getParcelableExtra("voice");
        // Order matters: init creates the views, list and adapter that register and addContent
        // use.
        init();
        register();
        addContent(firstNodeId,nodeName);
    }

    private void register(){
        headLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Back();
            }
        });
        orgTipsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, RecyclerView.ViewHolder holder) {
                // Tapping the last tab, which is the level already on screen, does nothing; an
                // earlier tab pops every level after it, so with four tabs, tapping position 1
                // removes tabs 2 and 3.
                if(position != newOrgTabEntities.size()-1){
                    removeContent(position);
                }
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NewOrgActivity.this, ColleagueSearchActivity.class);
                // Passes the share type and only the payload extras that are set, so the search
                // screen can run the same forwarding flow.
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
                startActivityForResultWithNoAnim(intent, ColleagueListFragment.REQ_CODE_SEARCH);
                overridePendingTransition(R.anim.downtoup, R.anim.alpha_in);
            }
        });
    }

    @Override
    public void Back(){
        // Back pops one level when more than one is open: with three tabs it calls
        // removeContent(1), dropping index 2. With only the root left, it closes the activity.
        if(newOrgTabEntities.size() > 1){
            removeContent(newOrgTabEntities.size()-2);
        }else{
            finish();
        }
    }

    private void init(){
        // Every share from this screen targets a private conversation.
        mConversationType = Conversation.ConversationType.PRIVATE;
        manager = getSupportFragmentManager();
        newOrgTabEntities = new ArrayList<>();
        headLeftView = (ImageView) findViewById(R.id.orgstructure_back);
        tips = (RecyclerView) findViewById(R.id.tips);
        searchView = (SearchSuperView) findViewById(R.id.search);
        // The search field is made non-editable and non-clickable, so the whole view acts as a
        // button that opens ColleagueSearchActivity.
        searchView.linear.setBackground(searchView.getContext().getResources().getDrawable(R.drawable.new_search_bg));
        searchView.editText.setClickable(false);
        searchView.editText.setEnabled(false);
        searchView.linear.setClickable(false);
        orgTipsAdapter = new NewOrgTipsAdapter(NewOrgActivity.this,newOrgTabEntities);
        // Breadcrumb tabs scroll horizontally, in the same order as newOrgTabEntities.
        tips.setLayoutManager(new LinearLayoutManager(NewOrgActivity.this,LinearLayoutManager.HORIZONTAL,false));
        tips.setItemAnimator(new DefaultItemAnimator());
        tips.setAdapter(orgTipsAdapter);
    }

    private void addContent(long orgNodeId, String orgNodeName){
        // The level argument is computed before the new tab is added, so it is the previous tab's
        // index: -1 for the root, 0 for the first child.
        NewOrgDetailListFragment fragment = NewOrgDetailListFragment.instance(orgNodeId,newOrgTabEntities.size()-1);
        fragment.setOnListItemClick(new NewOrgDetailListFragment.OnListItemClickListener() {
            @Override
            public void onOrgItemClick(int level, String name, long orgNodeId) {
                // Opening a sub-organization recurses into addContent, pushing one more level on
                // top of the current one.
                addContent(orgNodeId, name);
            }

            @Override
            public void onMemberItemClick(int level, final String userName,final String userId) {
                // In browse mode, a member tap opens their detail screen keyed by login_id;
                // otherwise it shows a confirmation dialog naming the recipient.
                if (mType == -1) {
                    Intent intent = new Intent();
                    intent.putExtra("login_id", userId);
                    intent.putExtra("name",userName);
                    intent.setClass(NewOrgActivity.this, ColleagueDetailActivity.class);
                    startActivity(intent);
                } else {
                    AlertDialog alertDialog = new AlertDialog(NewOrgActivity.this);
                    alertDialog.setTipTextGravity(Gravity.LEFT);
                    alertDialog.setMessage("发送至" + userName);

                    // The positive button only dismisses the dialog; the negative button set in
                    // each case below dismisses it and performs the send.
                    alertDialog.setPositiveButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    // Each case previews its payload and builds a ShareMessageAction for it, which
                    // looks up the recipient's IM id from userId and reports back through
                    // mHandler. Case 3 uses mText as the file label and sends it with mFileUri.
                    switch (mType) {
                        case 0:
                            alertDialog.setMessageForwardWithImage(mImageUri);
                            alertDialog.setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    new ShareMessageAction(NewOrgActivity.this, mHandler, mConversationType, mImageUri).
                                            rongGetImIdRunnable(userId);
                                }
                            });
                            break;
                        case 1:
                            alertDialog.setMessageForwardWithText(mText);
                            alertDialog.setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    new ShareMessageAction(NewOrgActivity.this, mHandler, mConversationType, mText).
                                            rongGetImIdRunnable(userId);
                                }
                            });
                            break;
                        case 2:
                            alertDialog.setMessageForwardWithText("语音消息");
                            alertDialog.setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    new ShareMessageAction(NewOrgActivity.this, mHandler, mConversationType, mVoiceMessage).
                                            rongGetImIdRunnable(userId);
                                }
                            });
                            break;
                        case 3:
                            alertDialog.setMessageForwardWithText("[文件] " + mText);
                            alertDialog.setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    new ShareMessageAction(NewOrgActivity.this, mHandler, mConversationType, mFileUri, mText).
                                            rongGetImIdRunnable(userId);
                                }
                            });
                            break;
                        default:
                    }
                }
            }
        });

        NewOrgTabEntity entity = new NewOrgTabEntity();
        entity.setName(orgNodeName);
        entity.setOrgNodeId(orgNodeId);
        entity.setOrgDetailListFragment(fragment);
        newOrgTabEntities.add(entity);
        FragmentTransaction transaction = manager.beginTransaction();

        // The fragment is added, not replaced, so earlier levels stay in the container underneath
        // and reappear when removeContent takes the upper ones away.
        transaction.add(R.id.content,fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // commitAllowingStateLoss commits even after the activity state has been saved, instead of
        // throwing IllegalStateException; the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
        orgTipsAdapter.notifyDataSetChanged();
        // Keeps the newest tab visible at the end of the breadcrumb row.
        tips.scrollToPosition(orgTipsAdapter.getItemCount()-1);
    }

    // Drops every tab (and its fragment) after the given position
    private void removeContent(int position){
        // Tabs to drop are collected first and removed afterwards, so the list is not changed
        // while it is being iterated.
        List<NewOrgTabEntity> deleteEntities = new ArrayList<>();
        for (int i = 0; i < newOrgTabEntities.size(); i++) {
            if(i>position){
                deleteEntities.add(newOrgTabEntities.get(i));
            }
        }
        newOrgTabEntities.removeAll(deleteEntities);
        FragmentTransaction transaction = manager.beginTransaction();
        for(NewOrgTabEntity entity: deleteEntities){
            // Each dropped tab's fragment is removed in one transaction, so all popped levels
            // leave the screen together.
            transaction.remove(entity.getOrgDetailListFragment());
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commitAllowingStateLoss();
        // Refreshes the breadcrumb so it again matches the shortened stack.
        orgTipsAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the ShareMessageAction outcome on the main thread: what 0 reports failure, what 1
     * reports success and posts ReceivedMessageEvent with code 101, and any other value is
     * ignored.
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
                    ReceivedMessageEvent receivedMessageEvent = new ReceivedMessageEvent(null,101);
                    EventBus.getDefault().post(receivedMessageEvent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed instance stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    // A successful share posts event 101, which closes this screen
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(ReceivedMessageEvent event) {
        // Only code 101 is acted on; any other ReceivedMessageEvent leaves the screen open.
        if (event.getLeft() == 101) {
            finish();
        }
    }


}
