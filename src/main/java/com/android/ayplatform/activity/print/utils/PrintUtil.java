/*
 * Prints a receipt for a Print record through the AidlUtil singleton. It prints a centred header
 * with the entity and app names, then left-aligned "field：value" lines, the name of the user who
 * printed it, and the current time. After that come an optional QR image and a closing prompt,
 * each printed at size 24. Alignment is switched by raw data sent before the text it should
 * affect, so the order of the calls matters.
 */
package com.android.ayplatform.activity.print.utils;

import android.graphics.Bitmap;

import com.android.ayplatform.activity.workflow.core.models.Print;
import com.altano.base.cache.Cache;
import com.galveza.entity.User;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrintUtil {

    public static void printText(Print print) {

        AidlUtil.getInstance().sendRawData(ESCUtil.alignCenter());

        StringBuffer buf = new StringBuffer();
        buf.append(print.getEntName())
                .append("\n")
                .append("\n")
                .append(print.getAppName())
                .append("\n")
                .append("\n");

        AidlUtil.getInstance().printText(buf.toString(), 24, true, false);
        // Switch back to left alignment only after the header, so only the two name lines are
        // centred.
        AidlUtil.getInstance().sendRawData(ESCUtil.alignLeft());

        StringBuffer sb = new StringBuffer();
        String fieldName;
        String value;

        for (Print.DataBean data : print.getData()) {
            fieldName = data.getFieldName();
            value = data.getValue();
            sb.append(fieldName);
            sb.append("：");
            sb.append(value);
            sb.append("\n");
        }
        // The blank line separates the field list from the printer and time lines, even when
        // getData is empty.
        sb.append("\n");

        // A User must already be cached under this key; the cast and the getRealName call depend
        // on it.
        User user = (User) Cache.get("CacheKey_USER");
        String operatePerson = "打印人：" + user.getRealName() + "\n";
        sb.append(operatePerson);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString = "打印时间：" + dateFormat.format(new Date());
        sb.append(dateString).append("\n");

        AidlUtil.getInstance().printText(sb.toString(), 24, true, false);

        Bitmap bitmap = BitmapUtil.generateBitmap(print.getQrcode(),
                9, 400, 400);
        // If no bitmap is generated, the image is skipped, but the prompt and the three-line feed
        // still print.
        if (bitmap != null) {
            AidlUtil.getInstance().printBitmap(bitmap);
        }

        String str = "扫一扫获取完整信息\n\n";
        AidlUtil.getInstance().printText(str, 24, true, false);
        AidlUtil.getInstance().print3Line();
    }

}
