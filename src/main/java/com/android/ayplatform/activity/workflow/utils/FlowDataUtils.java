package com.android.ayplatform.activity.workflow.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.activity.workflow.models.FlowData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowDataUtils {

    /**
     * Turns each row's field_color JSON object into its field-to-colour map. A row whose field_color fails to parse
     * goes without a map; the others are still done.
     */
    public static void setFieldColor(List<FlowData> list) {
        if (list == null) return;
        for (FlowData data : list) {
            if (data.getField_color() == null) continue;
            try {
                JSONObject json = JSON.parseObject(data.getField_color());
                Map<String, String> colormap = new HashMap<>();
                for (String key : json.keySet()) {
                    colormap.put(key, json.getString(key));
                }
                data.setFile_colormap(colormap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
