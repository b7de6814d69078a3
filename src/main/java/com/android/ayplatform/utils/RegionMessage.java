/*
 * Loads the region list by reading the area_json.txt asset as text and parsing it with fastjson
 * into a list of Area objects.
 */
package com.android.ayplatform.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.entiy.Area;
import com.galveza.utils.FileUtil;

import java.util.List;

/**
 * 省市区联动 本地数据
 */

public class RegionMessage {
    public static List<Area> getAreaData(Context context){
      String areaData= FileUtil.getFromAssets(context,"area_json.txt");
        return JSON.parseArray(areaData,Area.class);
    }
}
