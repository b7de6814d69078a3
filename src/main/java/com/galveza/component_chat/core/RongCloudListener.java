package com.galveza.component_chat.core;

import io.rong.imkit.RongIM;

/**
 * 融云的监听
 */
public interface RongCloudListener extends RongIM.ConversationBehaviorListener, RongIM.ConversationListBehaviorListener, RongIM.LocationProvider {
}
