/*
 * Filters, tests, orders and collects Operate lists for a record's operation menu. Matching
 * upper-cases each item's type before comparing, and an item with a null type never matches.
 * getSortOperations sorts a copy and leaves its input untouched. removeOperate and
 * setFollowOperate change the given list, or its items, in place.
 */
package com.altano.coreflow.info.util;

import com.android.ayplatform.activity.info.models.InfoData;
import com.android.ayplatform.activity.workflow.core.models.Operate;

import java.util.List;

public class InfoOperateUtil {
    /**
     * The loop runs backward so that remove(i) never shifts an item not yet visited; a forward
     * loop would skip the item after each removal. A null list throws here.
     */
    public static void removeOperate(List<Operate> list, String operateType) {
        //删除指定类型的操作
        for (int i = list.size() - 1; i >= 0; i--) {
            Operate listItem = list.get(i);
            // Only the item's type is upper-cased, so operateType must already be upper case:
            // "EDIT" matches "edit" and "Edit", but "edit" matches nothing.
            if (listItem.type != null && operateType.equals(listItem.type.toUpperCase())) {
                list.remove(i);
            }
        }
    }

    public static boolean containOperate(List<Operate> list, String operateType) {
        // Unlike removeOperate, a null list is allowed and gives false.
        if (list == null) return false;
        for (int i = list.size() - 1; i >= 0; i--) {
            Operate listItem = list.get(i);
            if (listItem.type != null && operateType.equals(listItem.type.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    /** The order operations are listed in; types not named here follow, in their given order. */
    private static final List<String> ORDER = java.util.Arrays.asList("VIEW", "EDIT", "FOLLOW", "SHARE", "HISTORY", "PRINT", "DELETE");

    /** The operations sorted by ORDER (a new list). */
    public static List<Operate> getSortOperations(List<Operate> operates) {
        List<Operate> sorted = new java.util.ArrayList<>(operates);
        java.util.Collections.sort(sorted, new java.util.Comparator<Operate>() {
            @Override
            public int compare(Operate o1, Operate o2) {
                // Ranks lie between 0 and 7, so the subtraction cannot overflow. Example: EDIT
                // ranks 1, DELETE 6 and an unknown type 7, giving EDIT, DELETE, then the unknown
                // type.
                return rank(o1) - rank(o2);
            }
        });
        return sorted;
    }

    private static int rank(Operate operate) {
        // A null type gets -1 here and is then ranked like an unknown type, at ORDER.size().
        int i = operate.type == null ? -1 : ORDER.indexOf(operate.type.toUpperCase());
        return i < 0 ? ORDER.size() : i;
    }

    /** A record's plain operations followed by its access buttons. */
    public static List<Operate> getAllOperate(InfoData infoData) {
        List<Operate> all = new java.util.ArrayList<>();
        // Null parts are skipped, so a record with neither part gives an empty list, not null.
        if (infoData.getOperate() != null) all.addAll(infoData.getOperate());
        if (infoData.getAccess_button() != null) all.addAll(infoData.getAccess_button());
        return all;
    }

    /** Titles the FOLLOW operation after the record's follow state: "取消关注" when followed. */
    public static void setFollowOperate(List<Operate> operates, String isWatch) {
        if (operates == null) return;
        for (Operate operate : operates) {
            if ("FOLLOW".equalsIgnoreCase(operate.type)) {
                // Only the exact string "true" counts as followed, so a null or "TRUE" value gives
                // "关注".
                operate.title = "true".equals(isWatch) ? "取消关注" : "关注";
            }
        }
    }
}
