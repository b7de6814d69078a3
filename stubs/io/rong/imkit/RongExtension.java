/*
 * Stand-in for the RongCloud IM SDK (not served here): the input bar of a conversation: a text field with a send button and a button
 * for each plugin of the registered input modules. Typing @ in a group asks the app's mention listener; a text is
 * sent as a TextMessage when it is not blank.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import io.rong.imkit.mention.IMentionedInputListener;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * Shows no emoticon tabs and no voice input, and lays the plugins out as a plain row of buttons,
 * unlike the SDK's RongExtension with its emoticon board, voice button and plugin board.
 */
public class RongExtension extends LinearLayout {

    private final Fragment fragment;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final EditText input;
    private IPluginModule resultPlugin;
    private IPluginRequestPermissionResultCallback permissionPlugin;

    public RongExtension(Context context, Fragment fragment, Conversation.ConversationType type, String targetId) {
        super(context);
        this.fragment = fragment;
        this.conversationType = type;
        this.targetId = targetId;
        setId(R.id.rc_extension);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        input.setId(R.id.rc_edit_text);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setId(R.id.rc_send_toggle);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        bar.addView(send);
        addView(bar);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                IMentionedInputListener listener = RongMentionManager.getInstance().getMentionedInputListener();
                if (count == 1 && s.charAt(start) == '@' && listener != null) {
                    listener.onMentionedInput(conversationType, RongExtension.this.targetId);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        LinearLayout plugins = new LinearLayout(context);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (final IPluginModule plugin : module.getPluginModules(type)) {
                Button b = new Button(context);
                b.setText(plugin.obtainTitle(context));
                b.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plugin.onClick(RongExtension.this.fragment, RongExtension.this);
                    }
                });
                plugins.addView(b);
            }
        }
        addView(plugins);
    }

    private void sendText() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text.trim())) return;
        input.setText("");
        // The text goes out with no mention data attached, so an @name typed in a group arrives as
        // plain text, where the SDK's RongExtension attaches the mentioned users.
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null, null, null);
    }

    /** Writes "@name " into the input (the @ the user typed is kept). */
    public void addMention(UserInfo user) {
        String text = input.getText().toString();
        String name = user.getName() + " ";
        input.getText().append(text.endsWith("@") ? name : "@" + name);
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void showSoftInput() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(input, 0);
    }

    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        resultPlugin = plugin;
        fragment.startActivityForResult(intent, requestCode);
    }

    public void requestPermissionForPluginResult(String[] permissions, int requestCode, IPluginModule plugin) {
        permissionPlugin = plugin instanceof IPluginRequestPermissionResultCallback ? (IPluginRequestPermissionResultCallback) plugin : null;
        fragment.requestPermissions(permissions, requestCode);
    }

    public void showRequestPermissionFailedAlter(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void onActivityResultOf(int requestCode, int resultCode, Intent data) {
        if (resultPlugin != null) resultPlugin.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResultOf(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionPlugin != null) permissionPlugin.onRequestPermissionResult(fragment, this, requestCode, permissions, grantResults);
    }
}
