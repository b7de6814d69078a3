/*
 * Validates text input against a StringValidate rule and builds the matching error messages.
 * chechStringValue reports whether a value passes, and getStringErrorMsg gives a message specific
 * to the rule: email, ID card, postcode or phone. Both methods branch on the same RULE_ constants,
 * so a new rule must be added to both switches.
 */
package com.altano.coreflow.workflow.core.utils;

import android.text.TextUtils;

import com.altano.base.utils.Validator;
import com.altano.coreflow.workflow.core.models.validate.StringValidate;

public class FieldCheckUtil {
    public static String getStringErrorMsg(String showName, StringValidate validate) {
        String errorMsg = "【" + showName + "】格式不正确！";
        if (validate != null) {
            // The empty check also keeps a null rule out of the switch, because switching on a
            // null String throws NullPointerException.
            if (TextUtils.isEmpty(validate.getRule())) {
                return errorMsg;
            }
            // An unrecognised rule keeps the generic format message.
            switch (validate.getRule()) {
                case StringValidate.RULE_EMAIL:
                    errorMsg = "【" + showName + "】邮箱格式不正确！";
                    break;
                case StringValidate.RULE_ID_NUMBER:
                    errorMsg = "【" + showName + "】身份证格式不正确！";
                    break;
                case StringValidate.RULE_POSTCODE:
                    errorMsg = "【" + showName + "】邮编格式不正确！";
                    break;
                case StringValidate.RULE_TEL:
                    errorMsg = "【" + showName + "】电话格式不正确！";
                    break;
            }
        }
        return errorMsg;
    }

    public static String getEmptyErrorMsg(String showName) {
        return "【" + showName + "】不能为空！";
    }

    /**
     * 如果返回true，表示符合
     */
    public static boolean chechStringValue(String value, StringValidate validate) {
        // A null validate, an empty rule or an unrecognised rule all count as valid.
        if (validate != null) {
            if (TextUtils.isEmpty(validate.getRule())) {
                return true;
            }
            switch (validate.getRule()) {
                case StringValidate.RULE_EMAIL:
                    return Validator.isEmail(value);
                case StringValidate.RULE_ID_NUMBER:
                    return Validator.isIDCard(value);
                case StringValidate.RULE_POSTCODE:
                    return Validator.isPostcode(value);
                // A phone value passes if Validator accepts it either as a mobile number or as a
                // landline number.
                case StringValidate.RULE_TEL: {
                    if (Validator.isMobile(value)) {
                        return true;
                    } else if (Validator.isTel(value)) {
                        return true;
                    } else {
                        return false;
                    }
                }

            }
        }
        return true;
    }

}
