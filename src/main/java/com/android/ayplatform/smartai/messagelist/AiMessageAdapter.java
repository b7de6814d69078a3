/*
 * Binds each AiMessageItem of a shared list to one inflated row. The row's gravity places the
 * bubble, the text view shows the content, and an extra container is rebuilt on every bind with
 * views for the message type. The list is held by reference, not copied, so its owner must notify
 * the adapter after changing it. Tapping the more row starts MorePersonActivity with the whole
 * message. Tapping the sign row routes to the camera sign-in page for a result.
 */
package com.android.ayplatform.smartai.messagelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.smartai.MorePersonActivity;
import com.android.ayplatform.smartai.R;
import com.android.ayplatform.smartai.SmartAiActivity;
import com.android.ayplatform.smartai.data.AiAppItem;
import com.android.ayplatform.smartai.data.AiMessageItem;
import com.android.ayplatform.smartai.data.AiMessageType;
import com.android.ayplatform.smartai.data.AiPersonItem;
import com.android.ayplatform.smartai.data.MessageDirection;
import com.android.ayplatform.smartai.view.ItemAppView;
import com.android.ayplatform.smartai.view.ItemMoreView;
import com.android.ayplatform.smartai.view.ItemPersonView;

import java.util.List;

/**
 * 助理对话列表：发出的消息靠右，回复靠左；回复按类型在文字下附上应用、同事（多于三位时可看更多）或签到入口，
 * 等待回复时显示省略号。
 */
public class AiMessageAdapter extends RecyclerView.Adapter<AiMessageAdapter.MessageViewHolder> {
    /**
     * This is the number of person rows shown inline. For example, five colleagues give three rows
     * plus one more row.
     */
    private static final int MAX_PERSON = 3;
    private final Context context;
    private final List<AiMessageItem> messageList;

    public AiMessageAdapter(Context context, List<AiMessageItem> messageList) {
        this.context = context;
        this.messageList = messageList;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout, because getItemViewType is not overridden and viewType
        // is ignored.
        return new MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.ai_message_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        final AiMessageItem item = messageList.get(position);
        boolean send = item.getDirection() == MessageDirection.SEND_DIRECTION;
        holder.layout.setGravity(send ? Gravity.END : Gravity.START);
        // A loading message shows an ellipsis in place of its content, whatever that content is.
        holder.text.setText(item.getType() == AiMessageType.TYPE_LOADING ? "…" : item.getContent());
        // Recycled holders keep the views from their last bind, so the container is emptied before
        // new extra views are added.
        holder.extra.removeAllViews();
        if (item.getType() == AiMessageType.TYPE_APP && item.getExtra() != null) {
            for (int i = 0; i < item.getExtra().size(); i++) {
                ItemAppView appView = new ItemAppView(context);
                // Each app's index is passed along with it. Every entry must really be an
                // AiAppItem, or the cast throws ClassCastException.
                appView.setApp((AiAppItem) item.getExtra().get(i), i);
                holder.extra.addView(appView);
            }
        } else if (item.getType() == AiMessageType.TYPE_PERSON && item.getExtra() != null) {
            for (int i = 0; i < item.getExtra().size() && i < MAX_PERSON; i++) {
                ItemPersonView personView = new ItemPersonView(context);
                personView.setPerson((AiPersonItem) item.getExtra().get(i));
                holder.extra.addView(personView);
            }
            if (item.getExtra().size() > MAX_PERSON) {
                ItemMoreView moreView = new ItemMoreView(context);
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // item is final so the listener can reach it. The whole message, extra
                        // list included, goes into the intent under the key data.
                        context.startActivity(new Intent(context, MorePersonActivity.class).putExtra("data", item));
                    }
                });
                holder.extra.addView(moreView);
            }
        } else if (item.getType() == AiMessageType.TYPE_SIGN) {
            TextView sign = new TextView(context);
            sign.setText("去签到");
            sign.setPadding(24, 16, 24, 16);
            sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the adapter's context to be an Activity. The result comes
                    // back to that Activity under REQ_MY_APPS_SIGN_IN.
                    ARouter.getInstance().build("/sign/AYCameraSignActivity")
                            .navigation((Activity) context, SmartAiActivity.REQ_MY_APPS_SIGN_IN);
                }
            });
            holder.extra.addView(sign);
        }
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * Caches the three views, which are looked up once per inflated row.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView text;
        LinearLayout extra;

        MessageViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.message_layout);
            text = (TextView) itemView.findViewById(R.id.message_text);
            extra = (LinearLayout) itemView.findViewById(R.id.message_extra);
        }
    }
}
