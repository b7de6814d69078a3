package com.android.ayplatform.activity.chat.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.activity.chat.core.DeleteMessageEvent;
import com.android.ayplatform.view.EllipsizeText;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * The card that the service message providers (work notices, flow notices, data share, ...) draw
 * into: a coloured header with the notice kind and its time, a main line, a sub line and an
 * optional description whose links go to a listener.
 */
public class CommonServiceMessageView extends LinearLayout {

    private final TextView header;
    private final TextView time;
    private final TextView mainInfo;
    private final TextView subInfo;
    private final EllipsizeText subDesc;

    public CommonServiceMessageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(24, 16, 24, 16);
        LinearLayout top = new LinearLayout(context);
        header = new TextView(context);
        top.addView(header, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        time = new TextView(context);
        top.addView(time);
        addView(top);
        mainInfo = new TextView(context);
        addView(mainInfo);
        subInfo = new TextView(context);
        addView(subInfo);
        subDesc = new EllipsizeText(context);
        subDesc.setMaxLines(3);
        subDesc.setVisibility(GONE);
        addView(subDesc);
    }

    public static CommonServiceMessageView getInstance(Context context) {
        return new CommonServiceMessageView(context);
    }

    /** The header: its colour, the notice kind (icon text and title) and the time. */
    public void resetBaseInfo(int color, String iconText, String title, String sentTime) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        header.setBackground(bg);
        header.setText(title);
        time.setText(sentTime);
        mainInfo.setText("");
        subInfo.setText("");
        subDesc.setVisibility(GONE);
    }

    public void setMainInfo(CharSequence text) {
        mainInfo.setText(text);
    }

    public void setSubInfo(CharSequence text) {
        subInfo.setText(text);
    }

    public void setSubDesc(String text) {
        subDesc.setVisibility(VISIBLE);
        subDesc.setEllipsizeText(text);
    }

    public void setSubDescEllipsizeListener(EllipsizeText.EllipsizeListener listener) {
        subDesc.setEllipsizeListener(listener);
    }

    /** The long-press menu of a service message: delete it, and tell the list which row went. */
    public static void showActionDialog(View view, final int position, final UIMessage message) {
        OptionsPopupDialog.newInstance(view.getContext(), new String[]{"删除"}).setOptionsPopupDialogListener(
                new OptionsPopupDialog.OnOptionsItemClickedListener() {
                    @Override
                    public void onOptionsItemClicked(int which) {
                        RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                        EventBus.getDefault().post(new DeleteMessageEvent(message.getMessageId(), position));
                    }
                }).show();
    }
}
