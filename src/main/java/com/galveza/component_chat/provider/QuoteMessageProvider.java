/*
 * Renders QuoteTextMessage items as a bubble holding the reply text plus a line naming the quoted
 * sender and the quoted text, both run through emoji conversion. newView inflates the layout and
 * tags it with a ViewHolder. bindView chooses the bubble side by direction, sets both texts
 * (deferring long replies), and installs a long-press menu and a link handler. Link clicks go
 * first to the conversation listeners registered with RongContext. If no listener handles a link,
 * http links open in the in-app web view. Summaries are cut to 100 characters.
 */
package com.galveza.component_chat.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altano.appresource.entity.QuoteTextMessage;
import com.galveza.component_chat.MessageActionPopUtils;
import com.galveza.component_chat.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imkit.widget.ILinkClickListener;
import io.rong.imkit.widget.LinkTextViewMovementMethod;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

@ProviderTag(messageContent = QuoteTextMessage.class, showReadState = true)
public class QuoteMessageProvider extends IContainerItemProvider.MessageProvider<QuoteTextMessage> {

    public QuoteMessageProvider() {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quote_message, null);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return view;
    }

    /**
     * Null or empty input yields an empty builder, so callers always get a non-null result.
     */
    public SpannableStringBuilder getTextMessageContent(String msgStr) {
        CharSequence content = "";
        if (!TextUtils.isEmpty(msgStr))
            content = msgStr;
        //转成AndroidEmoji，实际是查找到的表情比如[开心]应该是xml文件中保存的字符串，
        // 根据字符直接用Java显示不出相应的表情，要把[开心]转成java中的AndroidEmoji才能显示出表情
        SpannableStringBuilder sp = AndroidEmoji.replaceEmojiWithText(new SpannableStringBuilder(content));
        AndroidEmoji.ensure(sp);
        return sp;
    }

    @Override
    public void bindView(View v, int position, QuoteTextMessage content, final UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();

        //设置控件的背景资源
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.back_view.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_right);
        } else {
            holder.back_view.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_left);
        }

        final AutoLinkTextView textView = holder.content_text;

        if (content != null && content.getContent() != null) {


            // Replies longer than this are set 50 ms later on the view's handler, so bindView
            // returns first. A view with no handler, such as one not yet attached, is always set
            // at once whatever the length.
            final int MAX_SYNC_TEXT_LENGTH = 500;//TextView sync max length

            final int len = content.getContent().length();

            if (v.getHandler() != null && len > MAX_SYNC_TEXT_LENGTH) {
                v.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText(getTextMessageContent(content.getContent()));
                    }
                }, 50);
            } else {
                textView.setText(getTextMessageContent(content.getContent()));
            }
        }

        // 优先使用缓存中的用户名，否则使用消息中携带的发送者名称
        String nickname = "";
        try {
            // If the lookup throws, nickname stays "" and the quote line starts with the colon.
            UserInfo userInfoFromCache = RongContext.getInstance().getUserInfoFromCache(content.getQuoteMsgSenderId());
            nickname = (userInfoFromCache != null && !TextUtils.isEmpty(userInfoFromCache.getName())) ? userInfoFromCache.getName() : content.getQuoteMsgSenderName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The quote line has the form "name:quoted text", e.g. "A:hi", and goes through the same
        // emoji conversion as the reply.
        holder.quote_text.setText(getTextMessageContent(nickname + ":" + content.getQuoteMsg()));

        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Returning true marks the long press as handled after the quote-message menu is
                // shown.
                MessageActionPopUtils.showQuoteMessageOperation(textView.getContext(), message.getTargetId(), message.getMessage());
                return true;
            }
        });

        textView.setMovementMethod(new LinkTextViewMovementMethod(new ILinkClickListener() {
            @Override
            public boolean onLinkClick(String link) {
                boolean result = false;
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                RongIM.ConversationClickListener listener1 = RongContext.getInstance().getConversationClickListener();

                // A behaviour listener takes precedence. The click listener is asked only when no
                // behaviour listener is set.
                if (listener != null) {
                    result = listener.onMessageLinkClick(v.getContext(), link);
                } else if (listener1 != null) {
                    result = listener1.onMessageLinkClick(v.getContext(), link, message.getMessage());
                }

                // 未被监听器处理时，http链接交给内置网页打开
                if ((listener == null && listener1 == null) || !result) {
                    String str = link.toLowerCase();

                    if (str.startsWith("http") || str.startsWith("https")) {
                        Intent intent = new Intent("io.rong.imkit.intent.action.webview");
                        // Limiting the intent to this app's package means only an activity in this
                        // app handles the web view action.
                        intent.setPackage(v.getContext().getPackageName());
                        intent.putExtra("url", link);
                        v.getContext().startActivity(intent);
                        result = true;
                    }
                }

                return result;
            }
        }));
    }

    @Override
    public Spannable getContentSummary(QuoteTextMessage data) {
        // This overload has no text to give and returns null. The one taking a Context below
        // builds the summary.
        return null;
    }

    @Override
    public Spannable getContentSummary(Context context, QuoteTextMessage data) {
        if (data == null) {
            return null;
        }

        String content = data.getContent();

        if (content != null) {
            if (content.length() > 100) {
                // A 250-character reply yields its first 100 characters, before emoji handling.
                content = content.substring(0, 100);
            }
            return new SpannableString(AndroidEmoji.ensure(content));
        }

        return null;
    }

    @Override
    public void onItemClick(View view, int position, QuoteTextMessage data, UIMessage message) {

    }

    /**
     * Caches the three lookups from item_quote_message so bindView does not repeat findViewById.
     */
    private static class ViewHolder {
        ViewGroup back_view;
        AutoLinkTextView content_text;
        TextView quote_text;

        private ViewHolder(View mView) {
            back_view = mView.findViewById(R.id.back_view);
            content_text = mView.findViewById(R.id.content_text);
            quote_text = mView.findViewById(R.id.quote_text);
        }
    }
}
