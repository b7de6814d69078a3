/*
 * Plain holder for one field's description: the type, tablename, lablename, lablecn, lableadd and
 * order values, each a String with a getter and setter and no checks.
 */
package com.android.ayplatform.entiy;

public class AppLable {
    private String type;
    private String tablename;
    // 字段名称
    private String lablename;
    // 字段中文名称
    private String lablecn;
    private String lableadd;
    // 字段的顺序
    private String order;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public String getLablename() {
        return lablename;
    }

    public void setLablename(String lablename) {
        this.lablename = lablename;
    }

    public String getLablecn() {
        return lablecn;
    }

    public void setLablecn(String lablecn) {
        this.lablecn = lablecn;
    }

    public String getLableadd() {
        return lableadd;
    }

    public void setLableadd(String lableadd) {
        this.lableadd = lableadd;
    }

    /**
     * The order is kept as text, so comparing two orders as strings puts "10" before "9"; convert
     * to a number before sorting by it.
     */
    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
