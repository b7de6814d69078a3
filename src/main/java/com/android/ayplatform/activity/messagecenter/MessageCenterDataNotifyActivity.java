/*
 * Shows a message-center list set up with the "information" work type. Tapping an item opens
 * InfoActivity with the item's app title and a table id, which is the last path segment of the
 * item's link, or of its url when the title is null. Items with the one excluded title show a
 * toast instead of opening anything.
 */
package com.android.ayplatform.activity.messagecenter;

import android.content.Intent;
import android.os.Bundle;

import com.android.ayplatform.activity.info.InfoActivity;
import com.android.ayplatform.entiy.MessageCenterDataItemEntity;

public class MessageCenterDataNotifyActivity extends MessageCenterBasicActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWorkType("information", "数据提醒");
    }

    @Override
    public void clickItem(MessageCenterDataItemEntity item) {
        Intent intent;
        if(null!=item.getApp_title()){
            if (!item.getApp_title().equals("工作计划（主表）")) {
                intent = new Intent();
                intent.setClass(this, InfoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", item.getApp_title());
                String url = item.getLink();
                // The id is the last element of split("/"): "a/b/42" gives ["a","b","42"], so
                // tableId is "42". String.split drops trailing empty strings, so "a/b/" gives "b".
                String[] currentUrl=url.split("/");
                intent.putExtra("tableId", currentUrl[currentUrl.length-1]);
                startActivity(intent);
            } else {
                showToast("单一主表暂不支持查看");
            }
        }
        else{
            // With no app title, the title extra is null and the table id is taken from getUrl()
            // rather than getLink(), using the same last-segment rule.
            intent = new Intent();
            intent.setClass(this, InfoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title", item.getApp_title());
            String urldata=item.getUrl();
            String[] dataUrl=urldata.split("/");
            intent.putExtra("tableId", dataUrl[dataUrl.length-1]);
            startActivity(intent);
        }

    }
}
