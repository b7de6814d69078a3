package com.android.ayplatform.activity.info.models;

import java.util.List;

/**
 * Describe: 扇形图
 */

public class EchartsShanXingTuBean extends EchartsBaseBean {
        /*
    "data" : {
            "seriesData":[
            {"name":"栏目1", "value":"66"},
            {"name":"栏目2", "value":"66"},
            {"name":"栏目3", "value":"66"},
            {"name":"栏目4", "value":"66"}
            ]，

            "legendData":["栏目1","栏目2","栏目3","栏目4"]
		}	
    */
    public List<SeriesData> seriesData;
    /**
     * legendData lists the same names as seriesData, as in the sample above.
     */
    public List<String> legendData;
    public static class SeriesData{
        /**
         * Value stays a string, matching the quoted numbers in the payload.
         */
        public String value;
        public String name;
    }
}
