/*
 * Renders a centred tip telling the user that work has been delegated to them, and supplies its
 * summary text. newView inflates the layout and stores a ViewHolder in the view's tag, and
 * bindView reads it back to set a coloured line. getMsgSpannable makes the quoted title stand out
 * in the theme colour against grey. The static getSumaryContent gives a fixed summary, and its red
 * prefix is shown only while the message is unread. Taps and long presses do nothing.
 */
package com.android.ayplatform.activity.chat.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.models.FlowCommissionedTipChatMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(
        messageContent = FlowCommissionedTipChatMessage.class,
        centerInHorizontal = true,
        showPortrait = false,
        showSummaryWithName = false)
public class FlowCommissionedTipMessageProvider extends IContainerItemProvider.MessageProvider<FlowCommissionedTipChatMessage> {
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // The holder stored as the tag is what bindView reads back, so bindView expects views made
        // here.
        View view = View.inflate(context,R.layout.item_flow_refuse_or_accept_message,null);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int i, FlowCommissionedTipChatMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // The flow title is coloured with the head_bg resource colour.
        int flowColor = v.getContext().getResources().getColor(R.color.head_bg);
        Spannable contentStr = getMsgSpannable(flowColor,"对方委托你工作",content.getTitle());
        holder.contentTv.setText(contentStr);
    }

    private Spannable getMsgSpannable(int flowColor,String headMsg,String flowName){
        // The title is wrapped in double quotes. With the 7-character head and the title "AB", the
        // text has 11 characters: [0,8) covers the head and the opening quote in grey, [8,10)
        // covers the title in flowColor, and [10,11) covers the closing quote in grey.
        SpannableString spannableString = new SpannableString(headMsg+"\""+flowName+"\"");
        int headlength = headMsg.length();
        int length = spannableString.length();
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")),0,headlength+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(flowColor),headlength+1,length-1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")),length-1,length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    @Override
    public Spannable getContentSummary(FlowCommissionedTipChatMessage data) {
        // The summary always uses the unread styling.
        return getSumaryContent(data, false);
    }

    @Override
    public void onItemClick(View view, int i, FlowCommissionedTipChatMessage data, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, FlowCommissionedTipChatMessage data, UIMessage uiMessage) {

    }

    public static Spannable getSumaryContent(FlowCommissionedTipChatMessage data,boolean isRead){
        // The tag "[工作提醒]" is exactly 6 characters, so the range 0 to 6 colours only the tag red
        // when unread.
        SpannableString spannableString = new SpannableString("[工作提醒]委托一项工作给你");
        if(!isRead) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#CC3434")), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), 6, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString ;
    }

    /**
     * Its contentTv field is filled by the generated binding class when the holder is constructed.
     */
    public static class ViewHolder {
        @BindView(R.id.item_flow_refuse_or_accept_message_msg)
        TextView contentTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
