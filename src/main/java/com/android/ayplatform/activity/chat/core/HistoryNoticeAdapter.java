/*
 * Each row is an empty FrameLayout. onBindViewHolder clears it, finds the provider registered for
 * the class of the message content, and lets that provider build and bind a new view. Clicks and
 * long presses on that view are forwarded to the same provider. A message with no content or no
 * registered provider leaves the row empty. The list is used as given, so changes need a notify
 * call.
 */
package com.android.ayplatform.activity.chat.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.List;

/**
 * The service notice history: each message drawn by the provider registered for its type, which
 * also handles its clicks and long presses.
 */
public class HistoryNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<UIMessage> messages;

    public HistoryNoticeAdapter(Context context, List<UIMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One holder type serves all rows, because the real view is chosen per message at bind
        // time.
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FrameLayout frame = (FrameLayout) holder.itemView;
        // Removes the view left by whatever message this recycled frame showed before.
        frame.removeAllViews();
        final UIMessage message = messages.get(position);
        if (message.getContent() == null) return;
        final IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(message.getContent().getClass());
        if (provider == null) return;
        // A new view is made on every bind, so provider views are never reused between rows.
        View item = provider.newView(context, frame);
        provider.bindView(item, position, message.getContent(), message);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; if items move without a rebind, it
                // can differ from the row's current position.
                provider.onItemClick(v, position, message.getContent(), message);
            }
        });
        item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                provider.onItemLongClick(v, position, message.getContent(), message);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        frame.addView(item);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
