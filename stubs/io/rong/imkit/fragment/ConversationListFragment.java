/*
 * Stand-in for the RongCloud IM SDK (not served here): the conversation list screen: the current user's conversations of the types named
 * in its uri, with unread counts. A click goes to the app's list listener, else opens the conversation.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the conversations of the types named in the uri and hands clicks and long presses to the
 * app's list listener first. A long press the listener does not take is dropped in this stub,
 * whereas RongCloud then offers a menu to pin or delete the conversation.
 */
public class ConversationListFragment extends Fragment {

    private Uri uri;
    private ConversationListAdapter adapter;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    public ConversationListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        if (adapter == null) adapter = new ConversationListAdapter(context);
        ListView list = new ListView(context);
        list.setId(R.id.rc_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation c = adapter.getItem(position);
                RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
                if (l == null || !l.onConversationClick(context, view, c)) {
                    RongIM.getInstance().startConversation(context, c.getConversationType(), c.getConversationTargetId(),
                            ConversationListAdapter.title(c));
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
                return l != null && l.onConversationLongClick(context, view, adapter.getItem(position));
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().addConversationListFragment(this);
        RongIM.getInstance().sync();
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeConversationListFragment(this);
        super.onDestroyView();
    }

    /** Reads the conversations again. */
    public void refresh() {
        if (adapter == null) return;
        List<UIConversation> items = new ArrayList<>();
        for (Conversation c : RongIMClient.getInstance().conversations()) {
            if (shows(c.getConversationType())) items.add(new UIConversation(c));
        }
        adapter.setItems(items);
    }

    private boolean shows(Conversation.ConversationType type) {
        if (uri == null || uri.getQueryParameterNames().isEmpty()) return true;
        return uri.getQueryParameter(type.getName()) != null;
    }
}
