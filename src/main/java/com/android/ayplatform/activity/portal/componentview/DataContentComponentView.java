/*
 * Renders one data-content item as title, time and content text, and opens its record detail
 * screen on tap. bindFullData stores the component data and switches between two layouts. When an
 * app key is present, the item's fields appear in small grey left-aligned text. Otherwise a large,
 * centred, light placeholder appears and the title and time are hidden. The tap handler reads the
 * stored component data, splits its app key on "_", and passes parts 1, 2 and 3 to the detail
 * screen.
 */
package com.android.ayplatform.activity.portal.componentview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.portal.basecomponent.BaseComponentData;
import com.android.ayplatform.activity.portal.basecomponent.BaseComponentView;
import com.android.ayplatform.activity.portal.basecomponent.PortalComponentAdapter;
import com.android.ayplatform.activity.portal.componentdata.DataContentComponentData;
import com.altano.appresource.view.AYTextView;
import com.altano.coreflow.info.InfoDetailActivity;

public class DataContentComponentView extends BaseComponentView<DataContentComponentData> {
    private TextView dataContentComponentTitleTextView;
    private TextView dataContentComponentTimeTextView;
    private AYTextView dataContentComponentContentAYTextView;

    /**
     * Set only when bindFullData receives non-null data. The click listener reads it, so a tap
     * before any such bind does nothing.
     */
    private DataContentComponentData dataContentComponentData;

    public DataContentComponentView(Context context) {
        super(context);
    }

    public DataContentComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataContentComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void viewCreated() {
        setTypeIconViewSrc(R.drawable.portal_icon_data_content);
        dataContentComponentTitleTextView = (TextView) findViewById(R.id.data_content_component_title);
        dataContentComponentTimeTextView = (TextView) findViewById(R.id.data_content_component_time);
        dataContentComponentContentAYTextView = (AYTextView) findViewById(R.id.data_content_component_content);

        View dataContentComponentLayoutView = (View) findViewById(R.id.data_content_component_layout);
        dataContentComponentLayoutView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same presence check used in bindFullData, so a tap acts only while the full
                // item layout is shown.
                if(dataContentComponentData != null && dataContentComponentData.getData() != null && !TextUtils.isEmpty(dataContentComponentData.getData().getApp_key())){
                    // app_key is split by "_": parts 1..3 are app id, table id and instance id
                    if (dataContentComponentData.getData().getApp_key().split("_").length<=3){
                        return;
                    }
                    String appId = dataContentComponentData.getData().getApp_key().split("_")[1];
                    Intent intent = new Intent(view.getContext(), InfoDetailActivity.class);
                    intent.putExtra("appId", appId);
                    intent.putExtra("instanceId", dataContentComponentData.getData().getApp_key().split("_")[3]);
                    intent.putExtra("tableId",
                            dataContentComponentData.getData().getApp_key().split("_")[2]);
                    // fields, qrcode_fields, init and action are the same for every tap; only the
                    // three ids vary by item.
                    intent.putExtra("fields", "");
                    intent.putExtra("qrcode_fields", "");
                    intent.putExtra("init", "init");
                    intent.putExtra("action", 2);
                    // overridePendingTransition(0, 0) on the hosting Activity removes the open
                    // animation. The cast requires the view's context to be an Activity.
                    view.getContext().startActivity(intent);
                    ((Activity) view.getContext()).overridePendingTransition(0, 0);
                }
            }
        });

    }

    @Override
    protected void bindFullData(PortalComponentAdapter portalComponentAdapter, DataContentComponentData dataContentComponentData) {
        // A null argument keeps the previous binding and the text already on screen.
        if(dataContentComponentData != null){
            this.dataContentComponentData = dataContentComponentData;
            if(dataContentComponentData.getData() != null && !TextUtils.isEmpty(dataContentComponentData.getData().getApp_key())){
                dataContentComponentTitleTextView.setVisibility(VISIBLE);
                dataContentComponentTimeTextView.setVisibility(VISIBLE);
                dataContentComponentTitleTextView.setText(dataContentComponentData.getData().getTitleValue());
                dataContentComponentTimeTextView.setText(dataContentComponentData.getData().getLast_modified());
                // Size, colour and gravity are set in both branches because a reused view may
                // still carry the other branch's styling.
                dataContentComponentContentAYTextView.setTextSize(13);
                dataContentComponentContentAYTextView.setTextColor(Color.parseColor("#666666"));
                dataContentComponentContentAYTextView.setGravity(Gravity.LEFT);
                dataContentComponentContentAYTextView.setmText(dataContentComponentData.getData().getContentValue());
            } else {
                dataContentComponentTitleTextView.setVisibility(GONE);
                dataContentComponentTimeTextView.setVisibility(GONE);
                dataContentComponentContentAYTextView.setTextSize(18);
                dataContentComponentContentAYTextView.setTextColor(0xFFB5C5D4);
                dataContentComponentContentAYTextView.setGravity(Gravity.CENTER);
                // Placeholder text shown when there is no item or its app key is empty.
                dataContentComponentContentAYTextView.setmText("暂无新内容");
            }
        }
    }

    @Override
    protected void bindPreData(PortalComponentAdapter portalComponentAdapter, BaseComponentData baseComponentData) {

    }

    @Override
    protected int loadContentView() {
        return R.layout.layout_data_content_component;
    }
}
