/*
 * When a cached user setting allows it, shows the caller's name from the local DBFlow AyCallUser
 * table in a floating window while the phone rings, and hides that window once the phone goes
 * idle. This work runs only when overlays may be drawn: always below API 23, and from 23 on only
 * with the overlay permission granted. Any exception inside onReceive is caught and printed, so a
 * failed lookup or window call does not escape the receiver. hasPhoneNum queries the contacts
 * provider only to log the result.
 */
package com.android.ayplatform.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.ayplatform.utils.WindowUtils;
import com.altano.base.cache.Cache;
import com.galveza.work_world.entity.AyCallUser;
import com.galveza.work_world.entity.AyCallUser_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

public class PhoneStatReceiver extends BroadcastReceiver {

    /**
     * Reassigned on each broadcast that passes both checks and read right away, so it holds no
     * state between broadcasts.
     */
    TelephonyManager telMgr;
    String TAG = "zhong";
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // 不允许来电显示的话  直接return
            Boolean canUserCall = Cache.get("CacheKey_CAN_USER_CALL", false);
            if (!canUserCall) {
                return;
            }
            // 6.0以下，或者6.0以上且有悬浮窗权限
            if (!(Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context))) {
                // 获取手机状态
                telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // The state is read from the TelephonyManager when the broadcast arrives, not from
                // an extra on the intent.
                switch (telMgr.getCallState()) {
                    case TelephonyManager.CALL_STATE_IDLE:  // 空闲
                        //隐藏悬浮窗
                        WindowUtils.hidePopupWindow();
                        break;
                    case TelephonyManager.CALL_STATE_RINGING: // 来电
                        // 获取来电号码
                        String incomingNumber = intent.getStringExtra("incoming_number");
                        // 根据电话号码获取Callusser
                        AyCallUser callUser = getCallUser(incomingNumber);
                        Log.v(TAG, "可以展示" + incomingNumber);
                        // 展示名字
                        WindowUtils.showPopupWindow(context, callUser.name);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据电话获取指定用户
     *
     * @param phone
     * @return
     */
    private AyCallUser getCallUser(String phone) {
        // Matches the phone column by exact equality, so a number stored in a different format,
        // such as with spaces or a country prefix, is not found; querySingle returns one row or
        // null.
        AyCallUser callUser = new Select().from(AyCallUser.class)
                .where(AyCallUser_Table.phone.is(phone)).querySingle();
        return callUser;
    }

    /**
     * 查找通讯录中此号码对应的联系人名称
     *
     * @param context
     * @param incomingNumber
     * @return
     */
    private boolean hasPhoneNum(Context context, String incomingNumber) {
        ContentResolver contentResolver = context.getContentResolver();
        // The incoming number is appended to the contacts phone-filter URI, and only the first
        // matching row's display_name is logged.
        Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + incomingNumber);
        Cursor cursor = contentResolver.query(uri, new String[]{"display_name"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String name = cursor.getString(0);
                cursor.close();
                Log.v(TAG, "对应的联系人名称:" + name);
            } else {
                Log.v(TAG, "木有此联系人");
                cursor.close();
            }
        } else {
            cursor.close();
        }
        // Returns false whatever the query found.
        return false;
    }
}
