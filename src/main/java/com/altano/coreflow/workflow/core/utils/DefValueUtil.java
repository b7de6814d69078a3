/*
 * Works out the default value of a form field from its DefaultBean. There is one entry point each
 * for numbers, date-times and other text. Each one starts from the configured value and replaces
 * it according to the bean's type: another form field read from FlowCache, an attribute of the
 * cached current user, the current time, a weekday or month day, or "0" for an expression. Types
 * that are not handled, including CUSTOMER, return the configured value unchanged.
 */
package com.altano.coreflow.workflow.core.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.cache.Cache;
import com.altano.coreflow.workflow.core.models.Field;
import com.altano.coreflow.workflow.core.models.metadata.condition.ConditionValueType;
import com.altano.coreflow.workflow.core.models.metadata.def.DefaultBean;
import com.altano.coreflow.workflow.models.FlowCache;
import com.galveza.entity.User;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DefValueUtil {
    /**
     * 数字和金额类型默认值
     */
    public static String getDefaultValueForNumber(DefaultBean defaultBean, Field field) {
        String type = defaultBean.getType();
        String value = defaultBean.getValue();
        String result = value;
        // The referenced field is looked up by its name plus "_" plus this field's table_id; for
        // example, value "amount" and table_id "t1" give "amount_t1". If that field or its value
        // is missing, the configured value falls through and is returned as it is.
        if (ConditionValueType.FORM_FIELD.equals(type) && field != null) {
            Field temp_field = FlowCache.getInstance().getField(value + "_" + field.table_id);
            if (temp_field != null && temp_field.getValue() != null) {
                return temp_field.getValue().getValue();
            }
        }
        // Expression defaults are not evaluated; the result is always "0".
        if (ConditionValueType.EXPRESSION.equals(type)) {
            result = "0";
        }
        if (ConditionValueType.CUSTOMER.equals(type)) {

        }
        return result;
    }

    /**
     * 时间类型默认值
     */
    public static String getDefaultValueForDateTime(DefaultBean defaultBean) {
        String type = defaultBean.getType();
        String value = defaultBean.getValue();
        String result = value;
        // The DATETIME, TSWEEK and TSMONTH branches all format with this pattern and keep the
        // current time of day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (ConditionValueType.DATETIME.equals(type)) {
            result = format.format(new Date());
        }
        if (ConditionValueType.TSWEEK.equals(type)) {
            Calendar cal = Calendar.getInstance();
            // Integer.parseInt throws NumberFormatException for a non-numeric value, and nothing
            // catches it here. Adding one maps values 1 to 6 onto Calendar's MONDAY to SATURDAY (2
            // to 7), and 7 wraps to SUNDAY (1); for example, 3 becomes 4, WEDNESDAY.
            int day = Integer.parseInt(value);//1~7
            // When Calendar's week begins on Sunday, these shifts keep the result in the same
            // Monday-to-Sunday week as today. On a Sunday, a weekday value moves back one week; on
            // any other day, a Sunday value moves forward one week.
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                if (day < 7) {
                    cal.add(Calendar.WEEK_OF_MONTH, -1);
                    day = day + 1;
                } else {
                    day = day - 7 + 1;
                }
            } else {
                if (day < 7) {
                    day = day + 1;
                } else {
                    cal.add(Calendar.WEEK_OF_MONTH, 1);
                    day = day - 7 + 1;
                }
            }
            cal.set(Calendar.DAY_OF_WEEK, day);
            result = format.format(cal.getTime());
        }
        if (ConditionValueType.TSMONTH.equals(type)) {
            Calendar cal = Calendar.getInstance();
            // Calendar is lenient by default, so a day past the end of the month rolls over: 31
            // set in April gives 1 May.
            int day = Integer.parseInt(value);
            cal.set(Calendar.DAY_OF_MONTH, day);
            result = format.format(cal.getTime());
        }
        if (ConditionValueType.CUSTOMER.equals(type)) {

        }
        if (ConditionValueType.EXPRESSION.equals(type)) {
            result = "0";
        }
        return result;
    }

    /**
     * 除了时间和数字其他类型默认值
     */
    public static String getDefaultValueForString(DefaultBean defaultBean, Field field) {
        String type = defaultBean.getType();
        // This reads getDefaultvalue(), whereas the number and date-time variants read getValue().
        String value = defaultBean.getDefaultvalue();
        String result = value;
        if (ConditionValueType.FIELD.equals(type)) {
            // For FIELD, the configured value names an attribute of the current user cached under
            // "CacheKey_USER". If there is no user, the attribute is missing or it is empty, the
            // result is "".
            User user = (User) Cache.get("CacheKey_USER");
            Map<String, String> resultMap = getValueByName(user);
            result = resultMap.get(value);
            if (TextUtils.isEmpty(result)) {
                return "";
            }
        }
        // The lookup and fallback work the same as for numbers: the key is the value plus "_" plus
        // table_id, and if nothing is found the value itself is kept.
        if (ConditionValueType.FORM_FIELD.equals(type) && field != null) {
            Field temp_field = FlowCache.getInstance().getField(value + "_" + field.table_id);
            if (temp_field != null && temp_field.getValue() != null) {
                return temp_field.getValue().getValue();
            }
        }
        if (ConditionValueType.EXPRESSION.equals(type)) {
            result = "0";
        }
        if (ConditionValueType.CUSTOMER.equals(type)) {

        }

        return result;
    }

    /**
     * 将用户信息中的JSON解析为属性名到属性值的映射
     */
    private static Map<String, String> getValueByName(User user) {
        // Copies each top-level key of the user's JSON result into the map as a string. A null
        // user gives an empty map. A parse failure is printed and leaves only the entries added
        // before the failure.
        Map<String, String> map = new HashMap<>();
        if (user != null) {
            try {
                JSONObject jsonObject = JSON.parseObject(user.result);
                Set<String> keys = jsonObject.keySet();
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    String value = jsonObject.getString(next);
                    map.put(next, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return map;
    }
}
