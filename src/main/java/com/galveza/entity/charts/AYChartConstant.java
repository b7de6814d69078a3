/*
 * Pairs each chart event the app handles with the exact event name string used by the chart page.
 */
package com.galveza.entity.charts;

/**
 * 图表页面（ECharts）使用的常量。
 */
public class AYChartConstant {

    /**
     * 可以监听的 ECharts 事件，actionValue 为页面中的事件名。
     */
    public enum AYEchartAction {
        CLICK("click"),
        DBLCLICK("dblclick"),
        LEGEND_SELECT_CHANGED("legendselectchanged");

        /**
         * Public and final, so callers read the event name straight from the constant.
         */
        public final String actionValue;

        AYEchartAction(String actionValue) {
            this.actionValue = actionValue;
        }
    }
}
