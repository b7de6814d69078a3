/*
 * Defines the type strings that a default or condition value can carry. DefValueUtil and
 * FormFieldUtil compare DefaultBean.getType() against them with equals, so the match is exact and
 * case-sensitive.
 */
package com.altano.coreflow.workflow.core.models.metadata.condition;

public class ConditionValueType {
    //业务表单中的字段
    public static final String FORM_FIELD = "form_field";
    //当前经办人信息
    public static final String CURRENT_USER = "current_user";
    //js表达式
    public static final String EXPRESSION = "expression";
    //自定义的值
    public static final String CUSTOMER = "customer";
    //当前时间
    public static final String DATETIME = "datetime";
    //选中字段名称
    public static final String FIELD = "field";
    //星期几
    public static final String TSWEEK = "tsweek";
    //每月某日
    public static final String TSMONTH = "tsmonth";
    //经办人 ，部门，机构
    public static final String ORG_USER = "org_user";
    //当前radio值
    public static final String RADIO = "radio";
    //位置
    public static final String LOCATION = "location";
}
