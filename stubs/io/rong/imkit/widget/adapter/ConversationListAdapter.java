/*
 * Stand-in for the RongCloud IM SDK (not served here): the rows of the conversation list: title, summary of the latest message (from the
 * provider of its type), time and unread count. The app may subclass it and change a row after bindView.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter {

    private final Context context;
    private final List<UIConversation> items = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<UIConversation> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView == null ? newView(parent.getContext(), position, parent) : convertView;
        bindView(v, position, items.get(position));
        return v;
    }

    /**
     * Rows are built in code with only a title, a time, a red unread badge and a one-line summary,
     * with no portrait. The SDK's adapter inflates its own row layout, which includes the
     * conversation's portrait.
     */
    protected View newView(Context context, int position, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(24, 16, 24, 16);
        LinearLayout top = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setId(R.id.rc_conversation_title);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView time = new TextView(context);
        time.setId(R.id.rc_conversation_time);
        top.addView(time);
        TextView unread = new TextView(context);
        unread.setId(R.id.rc_unread_message);
        unread.setBackgroundColor(0xFFE64340); // a red badge, apart from the time
        unread.setTextColor(0xFFFFFFFF);
        unread.setPadding(8, 0, 8, 0);
        LinearLayout.LayoutParams badge = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        badge.leftMargin = 12;
        top.addView(unread, badge);
        row.addView(top);
        TextView content = new TextView(context);
        content.setId(R.id.rc_conversation_content);
        content.setSingleLine(true);
        row.addView(content);
        return row;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View v, int position, UIConversation data) {
        ((TextView) v.findViewById(R.id.rc_conversation_title)).setText(title(data));
        Spannable summary = null;
        if (data.getMessageContent() != null) {
            IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(data.getMessageContent().getClass());
            if (provider != null) summary = provider.getContentSummary(v.getContext(), data.getMessageContent());
        }
        ((TextView) v.findViewById(R.id.rc_conversation_content)).setText(summary == null ? "" : summary);
        ((TextView) v.findViewById(R.id.rc_conversation_time)).setText(
                data.getUIConversationTime() == 0 ? "" : DateFormat.format("MM-dd HH:mm", data.getUIConversationTime()));
        TextView unread = (TextView) v.findViewById(R.id.rc_unread_message);
        unread.setText(String.valueOf(data.getUnReadMessageCount()));
        unread.setVisibility(data.getUnReadMessageCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** The group's or user's name as the app's providers give it, else the server's title, else the id. */
    public static String title(UIConversation data) {
        String name = null;
        if (data.getConversationType() == Conversation.ConversationType.GROUP) {
            Group g = RongUserInfoManager.getInstance().getGroupInfo(data.getConversationTargetId());
            if (g != null) name = g.getName();
        } else if (data.getConversationType() == Conversation.ConversationType.PRIVATE
                || data.getConversationType() == Conversation.ConversationType.SYSTEM) {
            UserInfo u = RongUserInfoManager.getInstance().getUserInfo(data.getConversationTargetId());
            if (u != null) name = u.getName();
        }
        if (name == null) name = data.getUIConversationTitle();
        return name == null ? data.getConversationTargetId() : name;
    }
}
