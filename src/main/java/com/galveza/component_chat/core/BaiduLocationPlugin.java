/*
 * Chat extension button that opens the map picker with a send label and turns the picked place
 * into a location message for the current conversation. onClick records the conversation type and
 * target id, which onActivityResult later uses to address the message.
 */
package com.galveza.component_chat.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.galveza.component_chat.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

public class BaiduLocationPlugin implements IPluginModule {

    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_ext_plugin_location_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "位置";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        Intent intent = new Intent(currentFragment.getActivity(), BaiduLocationActivity.class);
        intent.putExtra("actionName", "发送");
        // Request code 5; the picker's result comes back through onActivityResult below.
        extension.startActivityForPluginResult(intent, 5, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts whenever data is present, without checking the request or result code; missing
        // coordinates default to 0.
        if (data != null) {
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);
            String name = data.getStringExtra("address");
            String name2 = data.getStringExtra("name");
            String imageUrl = data.getStringExtra("locuri");

            Uri uri;
            // A nearby place (neither of the two labels the picker sets) is sent under its name,
            // while a labelled entry is sent under its address; both branches use the same map
            // image URI.
            if (!name2.equals("[当前位置]") && !name2.equals("[定点位置]")) {
                uri = Uri.parse(imageUrl);
                name = name2;
            } else {
                uri = Uri.parse(imageUrl);
            }
            LocationMessage mMsg = LocationMessage.obtain(latitude, longitude,
                    name, uri);
            RongIM.getInstance().sendLocationMessage(Message.obtain(targetId, conversationType, mMsg), null, null, null);
        }
    }
}
