/*
 * Builds a date-time pattern for a field from the "datetime.options" list in its schema metadata,
 * joining the parts with "-", a space and ":". Metadata without "datetime" gets the default
 * "yyyy-MM-dd HH:mm:ss".
 */
package com.android.ayplatform.activity.workflow.core.utils;

import com.android.ayplatform.activity.workflow.core.models.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class DateTimeUtil {

    public static String getTimeFormat(Field field) {

        StringBuffer formatBuffer = new StringBuffer();
        String metadata;
        try {
            metadata = field.getSchema().getMetadata();
            if (metadata.contains("datetime")) {
                JSONArray formates = new JSONObject(metadata).optJSONObject("datetime").optJSONArray("options");
                if (formates != null && formates.length() > 0) {
                    // Trace for [yyyy, MM, dd, HH, mm, ss]: "yyyy-", "MM-", "dd ", "HH:", "mm:",
                    // "ss", which gives "yyyy-MM-dd HH:mm:ss". The last element never gets a ":"
                    // after it.
                    for (int i = 0; i < formates.length(); i++) {
                        formatBuffer.append(formates.getString(i));

                        if (i < 2) {
                            formatBuffer.append("-");
                        }
                        if (i == 2) {
                            formatBuffer.append(" ");
                        }

                        if (i > 2 && i < formates.length() - 1) {
                            formatBuffer.append(":");
                        }
                    }
                    // Shorter lists leave a trailing separator. [yyyy, MM] builds "yyyy-MM-", and
                    // the "-" is cut to give "yyyy-MM". For [yyyy, MM, dd] the trailing space is
                    // removed by trim.
                    String tmp = formatBuffer.toString().trim();
                    if (tmp.endsWith("-")) {
                             tmp = tmp.substring(0, tmp.length() - 1);
                    }
                    formatBuffer.replace(0,formatBuffer.length(),tmp);
                }
            } else {
                // The default applies only when "datetime" does not occur in the metadata text. If
                // it occurs but the options list is missing or empty, the result is "".
                formatBuffer.append("yyyy-MM-dd HH:mm:ss");
            }
        } catch (Exception e) {
            // Null metadata or malformed JSON ends up here, and the method returns whatever was
            // built before the failure, possibly "".
            e.printStackTrace();

        }
        return formatBuffer.toString();

    }


}
