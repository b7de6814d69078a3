/*
 * Edits lists of InfoOperate: removes or finds entries by operate type, and appends wrapped
 * Operate or InfoAppButtonBean items. Type checks upper-case the stored type, so callers must pass
 * an upper-case operateType such as ADD.
 */
package com.android.ayplatform.activity.info.utils;

import com.android.ayplatform.activity.info.models.InfoOperate;
import com.android.ayplatform.activity.info.models.appbutton.InfoAppButtonBean;
import com.android.ayplatform.activity.workflow.core.models.Operate;

import java.util.List;

public class InfoOperateUtil {
    public static void removeOperate(List<InfoOperate> list, String operateType) {
        //删除指定类型的操作
        for (int i = list.size() - 1; i >= 0; i--) {
            InfoOperate listItem = list.get(i);
            // Entries whose getOperate is null are never removed. An Operate with a null type
            // makes toUpperCase throw.
            if (listItem.getOperate() != null && operateType.equals(listItem.getOperate().type.toUpperCase())) {
                list.remove(i);
            }
        }
    }

    public static boolean containOperate(List<InfoOperate> list, String operateType) {
        // Stops at the first match. An empty list returns false.
        for (int i = list.size() - 1; i >= 0; i--) {
            InfoOperate listItem = list.get(i);
            if (listItem.getOperate() != null && operateType.equals(listItem.getOperate().type.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    public static void addOperate(List<InfoOperate> infoOperateList, List<Operate> operates){
        for (Operate operate : operates) {
            infoOperateList.add(new InfoOperate(operate));
        }
    }

    public static void addAppButton(List<InfoOperate> infoOperateList, List<InfoAppButtonBean> operates){
        for (InfoAppButtonBean operate : operates) {
            infoOperateList.add(new InfoOperate(operate));
        }
    }
}
