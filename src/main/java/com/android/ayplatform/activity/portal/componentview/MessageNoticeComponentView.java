/*
 * Shows the message-notice list for one component and a count indicator over it. bindFullData
 * feeds the data object's result list to the MessageNoticeAdapter, then shows the indicator with
 * the item count or hides it when there are none. Tapping the full-screen layout opens the detail
 * screen for this component id, and removing a message either hides the indicator or moves it,
 * depending on the removed position's view type. Listeners are set again on every bind, each one
 * capturing the latest data object.
 */
package com.android.ayplatform.activity.portal.componentview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.portal.adapter.MessageNoticeAdapter;
import com.android.ayplatform.activity.portal.basecomponent.BaseComponentData;
import com.android.ayplatform.activity.portal.basecomponent.BaseComponentView;
import com.android.ayplatform.activity.portal.basecomponent.PortalComponentAdapter;
import com.android.ayplatform.activity.portal.componentdata.MessageNoticeComponentData;
import com.android.ayplatform.activity.portal.detail.MessageNoticeComponentDetailActivity;
import com.android.ayplatform.view.MessageNoticeLayout;

/**
 * 消息提示组件
 */

public class MessageNoticeComponentView extends BaseComponentView<MessageNoticeComponentData> {
    /**
     * Custom layout that supplies the recycler view, the full-screen click area and the indicator.
     */
    private MessageNoticeLayout messageNoticeLayout;
    private MessageNoticeAdapter messageNoticeAdapter;

    public MessageNoticeComponentView(Context context) {
        super(context);
    }

    public MessageNoticeComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageNoticeComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int loadContentView() {
        return R.layout.message_notice_component_layout;
    }

    @Override
    protected void viewCreated() {
        setTypeIconViewSrc(R.drawable.portal_icon_message_notice);
        messageNoticeLayout = (MessageNoticeLayout) findViewById(R.id.message_notice_layout);
        // The adapter is created once with the layout's context and reused for every bind.
        messageNoticeAdapter = new MessageNoticeAdapter(messageNoticeLayout.getContext());
        messageNoticeLayout.getRecyclerView().setAdapter(messageNoticeAdapter);
    }

    @Override
    protected void bindFullData(PortalComponentAdapter adapter, final MessageNoticeComponentData data) {
        messageNoticeAdapter.setData(data.getResult());
        // The indicator count is read back from the adapter after setData, so it matches what the
        // adapter will show.
        if (messageNoticeAdapter.getDataCount() > 0){
            messageNoticeLayout.setShowIndicator(true);
            messageNoticeLayout.setIndicatorCount(messageNoticeAdapter.getDataCount());
        } else {
            messageNoticeLayout.setShowIndicator(false);
        }
        messageNoticeLayout.getFullScreenLayout().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MessageNoticeComponentDetailActivity.class);
                // Only the component id is passed; the detail screen receives no messages from
                // here.
                intent.putExtra("component_id", data.getComponentId());
                ((BaseActivity) getContext()).startActivityWithNoAnim(intent);
            }
        });
        messageNoticeAdapter.setOnMessageItemRemovedListener(new MessageNoticeAdapter.OnMessageItemRemovedListener() {
            @Override
            public void onRemoved(int position) {
                // A removed position whose view type is 0 hides the indicator; any other type
                // moves it to that position.
                if (messageNoticeAdapter.getItemViewType(position) == 0)
                    messageNoticeLayout.setShowIndicator(false);
                else
                    messageNoticeLayout.switchIndicator(position);
            }
        });
    }

    @Override
    protected void bindPreData(PortalComponentAdapter adapter, BaseComponentData data) {

    }
}
