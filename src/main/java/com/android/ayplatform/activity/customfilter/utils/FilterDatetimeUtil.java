/*
 * Reads the datetime part of a schema's metadata JSON, whose "datetime" object holds an "options"
 * array. getDateTimeLength returns that array's length. getTimeFormat joins its entries into a
 * pattern and leaves it in the shared static timeFormat instead of returning it, so callers read
 * timeFormat after the call.
 */
package com.android.ayplatform.activity.customfilter.utils;

import com.android.ayplatform.activity.workflow.core.models.Schema;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterDatetimeUtil {
    /**
     * Written by each getTimeFormat call and shared by all callers; null until the first call.
     */
    public static String timeFormat;

    public static int getDateTimeLength(Schema schema) {
        try {
            String metaDatas = schema.getMetadata();
            JSONObject jsonObject = new JSONObject(metaDatas);
            final JSONArray dateTimeType = jsonObject.optJSONObject("datetime").optJSONArray("options");
            if (dateTimeType != null) {
                return dateTimeType.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the metadata, its datetime object or the options array is missing or does
        // not parse.
        return 6;
    }

    public static void getTimeFormat(Schema schema) {
        String metadata = schema.getMetadata();
        try {
            if (metadata.contains("datetime")) {
                JSONObject jsonObject = new JSONObject(metadata);
                final JSONArray item = jsonObject.optJSONObject("datetime").optJSONArray("options");
                // An empty options array leaves timeFormat as "". A failure falls back to the full
                // default.
                timeFormat = "";
                if (item != null && item.length() > 0) {
                    // Entries 0 and 1 are followed by "-", entry 2 by a space, and later ones by
                    // ":" except the last, so options [a,b,c,d,e] give "a-b-c d:e". With only
                    // [a,b] the trailing "-" of "a-b-" is cut below, and [a,b,c] loses its
                    // trailing space to trim.
                    for (int i = 0; i < item.length(); i++) {
                        timeFormat += item.getString(i);
                        if (i < 2) {
                            timeFormat += "-";
                        }
                        if (i == 2) {
                            timeFormat += " ";
                        }

                        if (i > 2 && i < item.length() - 1) {
                            timeFormat += ":";
                        }
                    }
                    timeFormat = timeFormat.trim();
                    if (timeFormat.endsWith("-")){
                        timeFormat=timeFormat.substring(0,timeFormat.length()-1);
                    }
                }
            }else {
                // Metadata with no "datetime" text at all gets the full default format.
                timeFormat="yyyy-MM-dd HH:mm:ss";
            }
        } catch (Exception e) {
            e.printStackTrace();
            timeFormat = "yyyy-MM-dd HH:mm:ss";
        }
    }
}
