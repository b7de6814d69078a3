/*
 * Checks whether form field values are effectively empty and encodes values for use in a URL.
 * isFieldEmpty treats blank text and a fixed set of placeholder literals as empty.
 * isFieldListHasValue cleans each field's raw text according to its schema type and applies that
 * check, returning true at the first field that still has content. filterFieldValue
 * percent-encodes eight reserved characters.
 */
package com.android.ayplatform.activity.workflow.core.utils;

import android.text.TextUtils;

import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Value;

import java.util.List;

import org.json.JSONObject;

public class FieldFilterUtil {

    /**
     * 判断字段value 是否为null
     * @param fieldValue
     * @return
     */
    public static boolean isFieldEmpty(String fieldValue) {

        // Empty cases are null or "", and the literals [], [""], {}, null and "" (two quote
        // marks); anything else, including whitespace, counts as a value.
        if(TextUtils.isEmpty(fieldValue) || fieldValue.equals("[]") ||fieldValue.equals("[\"\"]") ||fieldValue.equals("{}") ||fieldValue.equals("null")||fieldValue.equals("\"\"")){
            return true;
        }else {
            return false;
        }
    }


    /**
     * 字段是否有值
     */
    public static boolean isFieldListHasValue(List<Field> fieldList) {
            // A null or empty list, or one whose fields all have null or blank values, returns
            // false.
            if(fieldList !=null && fieldList.size()>0){
                for (Field mField :fieldList){
                    Value valueMode = mField.getValue();
                    if(valueMode !=null){
                        String value = valueMode.getValue();
                        if(!TextUtils.isEmpty(value)){
                            // Every field with a value must have a schema, since its type is read
                            // here.
                            if("multiple".equals(mField.getSchema().getType())) {
                                try {
                                    if(!isFieldEmpty(value)) {
                                        if (value.contains("[")) {
                                            // Keeps only the text between the first "[" and the
                                            // first "]" and removes the quotes, so ["a","b"]
                                            // becomes a,b and counts as a value, while [""] is
                                            // caught by isFieldEmpty and left unchanged. A "["
                                            // with no "]" makes substring throw, and the catch
                                            // below handles it.
                                            value = value.substring(value.indexOf("[") + 1, value.indexOf("]")).replace("\"", "");
                                        }
                                        String[] default_options = value.split(",");
                                        for (int j = 0; j < default_options.length; j++) {
                                            if (default_options[j].contains("#@")) {
                                                default_options[j] = default_options[j].substring(0, default_options[j].indexOf("#@"));
                                            }

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // On any failure above, the value is replaced by the result of
                                    // PrimaryKeyUtils.filterArr before the final check.
                                    value = PrimaryKeyUtils.filterArr(value);

                                }

                            }else if("org".equals(mField.getSchema().getType())){
                                try {
                                    if (value.contains("#@")) {
                                        value = value.substring(0, value.indexOf("#@"));
                                    }
                                    // Org values are JSON whose "real" member is itself JSON text.
                                    // Its "orgs" member is read from that inner object, and a
                                    // non-empty result returns true at once.
                                    String orgs_value = new JSONObject(new JSONObject(value).getString("real")).optString("orgs");
                                    if(!isFieldEmpty(orgs_value)){
                                       return true;
                                    }

                                }catch (Exception e){
                                    e.printStackTrace();

                                }

                            }else if (value.contains("#@")) {
                                // Other types drop everything from "#@" onward, so "abc#@12" is
                                // checked as "abc".
                                value = value.substring(0, value.indexOf("#@"));
                            }

                            if(!isFieldEmpty(value)){
                                return true;

                            }
                        }
                    }
                }
            }
        return false;
    }


    public static String filterFieldValue(String value){

        // "%" is encoded first so the "%" signs added by the later replacements are not encoded
        // again: "a/b" becomes "a%2Fb", not "a%252Fb". The value must be non-null.
        String encoded = value.replace("%", "%25")
                .replace("?", "%3F")
                .replace("&", "%26")
                .replace("|", "%7C")
                .replace("=", "%3D")
                .replace("#", "%23")
                .replace("/", "%2F")
                .replace("+", "%2B");

        return encoded;
    }
}
