/*
 * Bundles RongIM's conversation, conversation-list and location-provider callback interfaces into
 * one type to implement.
 */
package com.android.ayplatform.activity.chat.core;

import io.rong.imkit.RongIM;

public interface RongCloudListener extends
        RongIM.ConversationBehaviorListener,
        RongIM.ConversationListBehaviorListener,
        RongIM.LocationProvider {
}
