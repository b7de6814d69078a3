/*
 * Data-notification message list that opens a tapped item's table view itself, replacing the base
 * activity's clickItem.
 */
package com.galveza.messagecenter;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.entiy.MessageCenterDataItemEntity;

/**
 * 数据通知
 */
public class MessageCenterDataNotifyActivity extends MessageCenterBasicActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWorkType("information","数据提醒");
    }

    @Override
    public void clickItem(MessageCenterDataItemEntity item1) {

        // The table id is the last "/" segment of the item's link, or of its url when it has no
        // app title; for "x/y/42" that is "42", and split drops trailing empty segments first.
        String[] tableId;
        if (item1.getApp_title() != null) {
            if (!item1.getApp_title().equals("工作计划（主表）")) {
                tableId = item1.getLink().split("/");
                ARouter.getInstance().build("/coreflow/InfoActivity").
                        withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                        withString("title", item1.getApp_title()).
                        withString("tableId", tableId[tableId.length - 1]).
                        navigation();
            } else {
                // Items with this one title are not opened; a toast is shown instead.
                showToast("单一主表暂不支持查看");
            }
        } else {

            // With no app title the url is split, and a null title is passed on to the target
            // screen.
            tableId = item1.getUrl().split("/");
            ARouter.getInstance().build("/coreflow/InfoActivity").
                    withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                    withString("title", item1.getApp_title()).
                    withString("tableId", tableId[tableId.length - 1]).
                    navigation();
        }
    }
}
