/*
 * Supplies the chat input panel's plugins and emoticon tabs by extending the IM kit's default
 * extension module.
 */
package com.android.ayplatform.activity.chat.core;

import com.galveza.component_chat.core.BaiduLocationPlugin;
import com.galveza.component_chat.core.FileChoosePlugin;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class SealExtensionModule extends DefaultExtensionModule {

    /**
     * Every conversation type gets the same four plugins in this order, in a new list built on
     * each call.
     */
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> list = new ArrayList<>();
        list.add(new CameraInputPlugin());
        list.add(new PhotoCollectionsPlugin());
        list.add(new BaiduLocationPlugin());
        list.add(new FileChoosePlugin());
        return list;
    }

    /**
     * Emoticon tabs are left exactly as the default module provides them.
     */
    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return super.getEmoticonTabs();
    }
}
