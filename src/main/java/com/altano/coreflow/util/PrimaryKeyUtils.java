/*
 * Turns a stored field value into the plain text shown for it as a record's key, chosen by field
 * type. getPrimaryKey and getFlowPrimaryKey send values through valueFilter, which cuts each value
 * or array element at its first "#@". For text, checkAtUser also reduces each @-mention markup to
 * "@" and its name before Html strips the markup. Attachment values go through filterArr and
 * filterAttachValue and come out as a comma-separated list of names. Most parse failures are
 * caught and end in "" or in the input unchanged.
 */
package com.altano.coreflow.util;

import android.text.Html;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.activity.workflow.core.models.metadata.LocMode;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.android.ayplatform.activity.workflow.core.utils.RichTextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrimaryKeyUtils {
    /**
     * Null becomes "" so that every branch can call String methods on the value. key picks the
     * branch, and a "datetime" value starting with "0" gives "". Any key not listed only goes
     * through valueFilter.
     */
    public static  String getPrimaryKey(String key, String fieldValue){
        if (fieldValue == null)
            fieldValue = "";
        if ("attach".equals(key))
            return filterAttachValue(fieldValue);
        else if ("loc".equals(key)) {
            try {
                   // valueFilter drops any "#@" suffix before the JSON is read as a location. A
                   // parse failure, or a value that parses to null so that getMark throws, is
                   // caught and gives "".
                   LocMode.DefaultBean.ValueBean valueBean = JSON.parseObject(PrimaryKeyUtils.valueFilter(fieldValue), LocMode.DefaultBean.ValueBean.class);
                   return valueBean.getMark();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";

        } else if ("org".equals(key) || "userinfo".equals(key)) {
            try {
                // Only a value containing the text "displayValue" is parsed as a JSON object. If
                // parsing fails or the key is missing, the result is "" rather than the raw value.
                if (fieldValue.contains("displayValue")){
                    JSONObject jsonObject = new JSONObject(PrimaryKeyUtils.valueFilter(fieldValue));
                    return jsonObject.getString("displayValue");
                }
                return PrimaryKeyUtils.valueFilter(fieldValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";

        }else if ("text".equals(key))
            return Html.fromHtml(checkAtUser(PrimaryKeyUtils.valueFilter(RichTextUtil.filterValue(fieldValue)))).toString();
        else if("datetime".equals(key))
            return fieldValue.startsWith("0")?"":PrimaryKeyUtils.valueFilter(fieldValue);
        return PrimaryKeyUtils.valueFilter(fieldValue);
    }

    /**
     * Gives the display text of a flow field whatever its type. Unlike the text branch of
     * getPrimaryKey, valueFilter runs here before RichTextUtil.filterValue. A "displayValue"
     * object that can't be read gives "".
     */
    public static String getFlowPrimaryKey(String fieldValue) {
        fieldValue = PrimaryKeyUtils.valueFilter(fieldValue);
        if (fieldValue.contains("displayValue")){
            try {
                JSONObject jsonObject = new JSONObject(fieldValue);
                return jsonObject.getString("displayValue");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
        return Html.fromHtml(checkAtUser(RichTextUtil.filterValue(fieldValue))).toString();

    }

    public static String filterAttachValue(String fieldValue) {
        fieldValue = filterArr(fieldValue);
        if (TextUtils.isEmpty(fieldValue)){
            return "";
        } else {
            StringBuffer sb = new StringBuffer();
            // Example: ["1_a.png","b.doc"] becomes "1_a.png,b.doc" after filterArr. Each part then
            // keeps only what follows its first "_", giving "a.png,b.doc".
            String[] default_options = fieldValue.split(",");
            for (int j = 0; j < default_options.length; j++) {
                if (default_options[j].contains("_")) {
                    default_options[j] = default_options[j].substring(default_options[j].indexOf("_") + 1, default_options[j].length());
                }
                sb.append(default_options[j] + ",");
            }
            // Drops the comma appended after the last part.
            sb.replace(sb.length() - 1, sb.length(), "");

            return sb.toString();
        }
    }

        public static String valueFilter(String str){
            if (TextUtils.isEmpty(str)) {
                str = "";
            }
            if (str.startsWith("[")) {
                try {
                    if (!FieldFilterUtil.isFieldEmpty(str)) {

                        ArrayList<String> temps = new ArrayList<>();
                        JSONArray list = new JSONArray(str);
                        if (list != null && list.length() > 0) {
                            for (int i = 0; i < list.length(); i++) {
                                // Elements that aren't strings are read through toString, so the
                                // number 5 becomes the string "5" in the result.
                                String str2 = list.get(i).toString();
                                if (str2.contains("#@")) {
                                    str2 = str2.substring(0, str2.indexOf("#@"));
                                }
                                temps.add(str2 );
                            }
                            str = JSON.toJSONString(temps);
                        }
                    }else {
                        str = "";
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }

            }else {
                if (str.contains("#@")) {
                    str = str.substring(0, str.indexOf("#@"));
                }
            }
            return  str;
        }


    public static String checkAtUser(String value){
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            Pattern pattern;
            // Each match is mention markup such as "@[abc](at:1)(type:u)". The text before the
            // first "]", with "[" removed (here "@abc"), replaces every copy of that match.
            String reg = "@\\[(.+?)\\]\\(at:(.+?)\\)\\(type:(.+?)\\)";
            pattern = Pattern.compile(reg);
            Matcher matcher = pattern.matcher(value);
            while (matcher.find()) {
                String subString = matcher.group();
                String newString = subString.split("]")[0].replace("[", "");
                value = value.replace(subString, newString);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Joins a JSON string array with commas, e.g. ["a","b"] gives "a,b" and [] gives "". Non-array
     * input, or an array that fails to parse, is returned as it came.
     */
    public static String filterArr(String str){
        if (!TextUtils.isEmpty(str) && str.startsWith("[")){
            try {
                List<String> list = JSON.parseArray(str, String.class);

                StringBuffer buffer = new StringBuffer();
                for (int i = 0, size = list.size(); i < size; i++) {
                    buffer.append(list.get(i));
                    if (i != size - 1) {
                        buffer.append(",");
                    }
                }
                return buffer.toString();
            } catch (Exception e){
                e.printStackTrace();
            }

        }
        return str;
    }

}
