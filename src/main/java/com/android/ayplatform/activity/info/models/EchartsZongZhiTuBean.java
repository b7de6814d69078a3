/*
 * Chart bean whose only own field is a series string.
 */
package com.android.ayplatform.activity.info.models;

/**
 * Describe:纵值图
 */

public class EchartsZongZhiTuBean extends EchartsBaseBean {

    public String seriesData;

}
