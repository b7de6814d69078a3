/*
 * Common base for the chart beans: a title, a data string, a legend switch, two chart names and a
 * set of integer chart type codes, with subclasses adding their own typed fields for axes and
 * series next to these.
 */
package com.android.ayplatform.activity.info.models;

import java.io.Serializable;

/**
 * Describe: Echarts 基类
 */

public class EchartsBaseBean implements Serializable {
    /**
     * Kept as a plain string beside the typed fields that subclasses declare.
     */
    public String data;
    public String title;
    /**
     * Defaults to true, but being a Boolean the setter can make it null, so readers unboxing it
     * must handle that.
     */
    public Boolean showLegend = true;
    public String echartsName;
    public String echartsEnName;
    /**
     * Type codes run from -1 up to 12, each a distinct value, with -1 as the default code.
     */
    public static final int ECHARTS_TYPE_DEFAULT = -1;
    public static final int ECHARTS_TYPE_ZHIFANGTU = 0;
    public static final int ECHARTS_TYPE_LEIDATU = 1;
    public static final int ECHARTS_TYPE_TIAOXINGTU = 2;
    public static final int ECHARTS_TYPE_DUIJIZHUZHUANGTU = 3;
    public static final int ECHARTS_TYPE_SHANXINGTU = 4;
    public static final int ECHARTS_TYPE_YUANHUANTU = 5;
    public static final int ECHARTS_TYPE_ZHUZHUANGTU = 6;
    public static final int ECHARTS_TYPE_SANDIANTU = 7;
    public static final int ECHARTS_TYPE_DITU = 8;
    public static final int ECHARTS_TYPE_KONGZHITU = 9;
    public static final int ECHARTS_TYPE_QUSHITU = 10;
    public static final int ECHARTS_TYPE_ZONGZHITU = 11;
    public static final int ECHARTS_TYPE_BAOBIAO = 12;

    public String getEchartsName() {
        return echartsName;
    }

    public void setEchartsName(String echartsName) {
        this.echartsName = echartsName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getEchartsEnName() {
        return echartsEnName;
    }

    public void setEchartsEnName(String echartsEnName) {
        this.echartsEnName = echartsEnName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getShowLegend() {
        return showLegend;
    }

    public void setShowLegend(Boolean showLegend) {
        this.showLegend = showLegend;
    }
}
