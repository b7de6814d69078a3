/*
 * Chart data of x-axis labels, legend names and axis titles, where the series is a flat list of
 * strings rather than per-series objects.
 */
package com.android.ayplatform.activity.info.models;

import java.util.List;

/**
 * Describe: 阶梯图
 */

public class EchartsKongZhiTubean extends EchartsBaseBean {

    /*
"data" :{
            "xAxisData":["日期1","日期2","日期3"],
            "legendData":["序包含列名1","序列包含列名2","序列包含列名3"],
            "seriesData":["脉冲数据1","脉冲数据2","脉冲数据3"],
            "xAxisName":"X轴",
            "yAxisName":"Y轴"
    }
     */

    public List<String> xAxisData;
    public List<String> legendData;
    public List<String> seriesData;
    public String xAxisName;
    public String yAxisName;
}
