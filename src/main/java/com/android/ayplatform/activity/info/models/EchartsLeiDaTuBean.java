package com.android.ayplatform.activity.info.models;

import java.util.List;

/**
 * Describe:雷达图
 */

public class EchartsLeiDaTuBean extends EchartsBaseBean {

    /*

    "data" : {
            "indicator" : [
            {"name":"评价条目1", "max":10},
            {"name":"评价条目2", "max":10},
            {"name":"评价条目3", "max":10},
            {"name":"评价条目4", "max":10},
            {"name":"评价条目5", "max":10}
            ],

            "legendData":["对象1","对象2","对象3"],

            "seriesName":"数据对象",

            "seriesData":[
            {
            "value":[8,5,9,8,7],

            "name":"对象1"

            },

            {
			
            "value":[8,5,9,8,7],

            "name":"对象2"
			
            },

            {
			
            "value":[8,5,9,8,7],

            "name":"对象3"
			
            }
				]
		}	
     */

    public List<Indicator> indicator;
    public String[] legendData;
    public String seriesName;
    public List<SeriesData> seriesData;

    /**
     * One radar axis. max is the top of its scale, for example 10 in the sample above.
     */
    public static class Indicator {
        public String name;
        public int max;
    }

    /**
     * value holds one number per indicator, in indicator order, for example [8,5,9,8,7] for five
     * indicators.
     */
    public static class SeriesData {
        public int[] value;
        public String name;
    }
}
