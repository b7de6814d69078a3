/*
 * Stand-in for the RongCloud IM SDK (not served here): the conversation screen: the messages of one conversation, each drawn by the
 * provider registered for its type, and the input bar. It marks the conversation read while resumed and shows
 * messages sent and received as they come, also while paused under another screen.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows only the newest messages of one conversation, read again in full by reload and added to as
 * onMessage delivers more. In this stub there is no way to page back to older history, unlike
 * RongCloud's conversation fragment, which loads earlier messages as the list is pulled down.
 */
public class ConversationFragment extends Fragment {

    private static final int PAGE = 50;
    private Uri uri;
    private Conversation.ConversationType type;
    private String targetId;
    private final List<UIMessage> messages = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private RongExtension extension;
    private boolean resumed;

    public void setUri(Uri uri) {
        this.uri = uri;
        type = RongIMClient.typeOf(uri.getLastPathSegment());
        targetId = uri.getQueryParameter("targetId");
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        list.setId(R.id.rc_list);
        list.setStackFromBottom(true); // the newest messages show, above the input bar
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(context, this, type, targetId);
        root.addView(extension);
        reload();
        // Shown messages stay in delivery until the view goes, also while paused (a plugin sends from onActivityResult).
        RongIM.getInstance().addConversationFragment(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        RongMentionManager.getInstance().setExtension(extension);
        RongIM.getInstance().clearMessagesUnreadStatus(type, targetId, null);
        RongIM.getInstance().sync();
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeConversationFragment(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (extension != null) extension.onActivityResultOf(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (extension != null) extension.onRequestPermissionsResultOf(requestCode, permissions, grantResults);
    }

    /** Loads the newest messages of the conversation again. */
    public void reload() {
        messages.clear();
        if (RongIM.getInstance().getCurrentUserId() != null) {
            for (Message m : RongIMClient.getInstance().history(type, targetId, -1, PAGE)) {
                if (m.getContent() != null) messages.add(UIMessage.obtain(m));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** A message sent or received: shown when it belongs to this conversation. */
    public void onMessage(Message m) {
        if (m.getContent() == null || m.getConversationType() != type || !targetId.equals(m.getTargetId())) return;
        for (UIMessage u : messages) {
            if (u.getMessageId() == m.getMessageId() && m.getMessageId() != 0) return;
        }
        messages.add(UIMessage.obtain(m));
        adapter.notifyDataSetChanged();
        if (resumed && m.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            RongIMClient.getInstance().markRead(type, targetId);
        }
    }

    /** Shows the messages again, with the senders' names as the user cache now holds them. */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void onDeleted(int messageId) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getMessageId() == messageId) messages.remove(i);
        }
        adapter.notifyDataSetChanged();
    }

    private class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            final UIMessage ui = messages.get(position);
            final IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(ui.getContent().getClass());
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            if (provider == null) return row;
            ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
            boolean mine = ui.getMessageDirection() == Message.MessageDirection.SEND;
            row.setGravity(tag != null && tag.centerInHorizontal() ? Gravity.CENTER_HORIZONTAL : mine ? Gravity.END : Gravity.START);
            // Where a portrait is asked for, this stub adds only a line with the sender's name, or
            // the bare user id when the cache has no entry, whereas RongCloud shows the sender's
            // portrait image.
            if (tag == null || tag.showPortrait()) {
                UserInfo user = RongUserInfoManager.getInstance().getUserInfo(ui.getSenderUserId());
                ui.setUserInfo(user);
                TextView name = new TextView(context);
                name.setText(user == null ? ui.getSenderUserId() : user.getName());
                row.addView(name);
            }
            final View item = provider.newView(context, row);
            provider.bindView(item, position, ui.getContent(), ui);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationBehaviorListener l = RongContext.getInstance() == null ? null
                            : RongContext.getInstance().getConversationBehaviorListener();
                    if (l == null || !l.onMessageClick(context, v, ui.getMessage())) {
                        provider.onItemClick(v, position, ui.getContent(), ui);
                    }
                }
            });
            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RongIM.ConversationBehaviorListener l = RongContext.getInstance() == null ? null
                            : RongContext.getInstance().getConversationBehaviorListener();
                    if (l == null || !l.onMessageLongClick(context, v, ui.getMessage())) {
                        provider.onItemLongClick(v, position, ui.getContent(), ui);
                    }
                    return true;
                }
            });
            row.addView(item);
            return row;
        }
    }
}
