package com.android.ayplatform.activity.info.models;

import java.util.List;

/**
 * Describe: 圆环饼图
 */

public class EchartsYuanHuanTuBean extends EchartsBaseBean {

    /*
"data" : {
            "seriesData":[
            {"name":"栏目1", "value":"66"},
            {"name":"栏目2", "value":"66"},
            {"name":"栏目3", "value":"66"},
            {"name":"栏目4", "value":"66"}
            ]
            "legendData":["栏目1","栏目2","栏目3","栏目4"]
	} 
     */
    public List<SeriesData> seriesData;
    /**
     * Same shape as the fan chart bean: named string values plus matching legend names.
     */
    public List<String> legendData;

    public static class SeriesData {
        public String value;
        public String name;
    }

}
