package com.altano.coreflow.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * The add menu of a child table. Type 2 (more than 200 rows to import) offers batch generation and
 * single add; type 3 also offers multiple import. The chosen item is passed on as 1 (multiple
 * import), 2 (batch generation) or 3 (single add).
 */
public class BatchUtil {

    public interface MenuClick {
        void menuClick(int type);
    }

    public static void showBatch(Activity activity, int type, final MenuClick menuClick) {
        final String[] names;
        final int[] ids;
        if (type == 2) {
            names = new String[]{"批量生成", "单条添加"};
            ids = new int[]{2, 3};
        } else {
            names = new String[]{"多条导入", "批量生成", "单条添加"};
            ids = new int[]{1, 2, 3};
        }
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                menuClick.menuClick(ids[which]);
            }
        }).show();
    }
}
