/*
 * A list item view for one person: avatar, name and two action icons. Each constructor inflates
 * the layout and caches the four child views. setPerson binds an AiPersonItem and wires the icons.
 * The phone icon opens the dialer, and the message icon opens a RongIM private chat. Either one
 * shows a short toast instead when the field it needs is empty.
 */
package com.android.ayplatform.smartai.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.smartai.R;
import com.android.ayplatform.smartai.data.AiPersonItem;
import com.galveza.util.ToastUtil;
import com.galveza.view.ScaleImageView.FbImageView;

import io.rong.imkit.RongIM;

public class ItemPersonView extends LinearLayout {
    private FbImageView avatar_view;
    private TextView name_view;
    private ImageView phone_view;
    private ImageView message_view;


    public ItemPersonView(Context context) {
        super(context);
        init(context);
    }

    public ItemPersonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemPersonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor, so the cached views exist before setPerson is called.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.multi_message_item_person, this);

        avatar_view = (FbImageView) findViewById(R.id.avatar_view);
        name_view = (TextView) findViewById(R.id.name_view);
        phone_view = (ImageView) findViewById(R.id.phone_view);
        message_view = (ImageView) findViewById(R.id.message_view);
    }

    /**
     * The click listeners capture this item, so binding a new person replaces both listeners and
     * later taps act on the newest one; a null item keeps the old bindings.
     */
    public void setPerson(final AiPersonItem personItem) {
        if (personItem == null) return;

        // The avatar value is passed to FbImageView as a URI string.
        avatar_view.setImageURI(personItem.getUserAvatar());
        name_view.setText(personItem.getUserName());

        phone_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (personItem != null && !TextUtils.isEmpty(personItem.getUserPhone())) {
                    // The tel: scheme carries the number, and ACTION_DIAL opens the dialer with it
                    // filled in rather than placing the call.
                    Uri uri = Uri.parse("tel:" + personItem.getUserPhone());
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    getContext().startActivity(intent);
                } else {
                    ToastUtil.getInstance().showShortToast("该同事未设置电话信息");
                }
            }
        });

        message_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat is keyed by the IM id and not the phone or name, so a person without an
                // IM id only gets a toast.
                if (!TextUtils.isEmpty(personItem.getUserImId())) {
                    // The user name is passed along with the IM id when opening the private chat.
                    RongIM.getInstance().startPrivateChat(getContext(), personItem.getUserImId(), personItem.getUserName());
                } else {
                    ToastUtil.getInstance().showShortToast("服务器数据不正确!");
                }
            }
        });

    }
}
