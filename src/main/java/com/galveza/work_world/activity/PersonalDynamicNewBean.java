/*
 * Holds one row of the personal post list. The row is either a year header with a year name, or a
 * post row with its PostItem. The three height and line fields start at -1 and change only through
 * their setters.
 */
package com.galveza.work_world.activity;

import com.galveza.work_world.entity.PostItem;

/**
 * Description : 个人动态页面多种类型列表数据bean
 */
public class PersonalDynamicNewBean {
    //页面类型
    //年份类型
    public static final int YEAR_TYPE = 0;
    //月日类型
    public static final int MONTH_DAY_TYPE = 1;
    //动态记录类型
    public static final int NORMAL_TYPE = 2;

    /**
     * Holds one of the three constants above; the activity sets YEAR_TYPE on header rows and
     * MONTH_DAY_TYPE or NORMAL_TYPE on post rows.
     */
    private int viewType;  //视图类型
    private String yearName; //年份名称
    private int timeLineHeight = -1; //时间轴高度
    private int postTextHeight = -1; //动态记录文本高度
    private int postTextLines = -1;//动态记录文本行数
    /**
     * Stays null on year header rows, which keeps them out of the activity's duplicate removal.
     */
    private PostItem postItem; //动态记录数据

    public String getYearName() {
        return yearName;
    }

    public void setYearName(String yearName) {
        this.yearName = yearName;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public PostItem getPostItem() {
        return postItem;
    }

    public void setPostItem(PostItem postItem) {
        this.postItem = postItem;
    }

    public int getTimeLineHeight() {
        return timeLineHeight;
    }

    public void setTimeLineHeight(int timeLineHeight) {
        this.timeLineHeight = timeLineHeight;
    }

    public int getPostTextHeight() {
        return postTextHeight;
    }

    public void setPostTextHeight(int postTextHeight) {
        this.postTextHeight = postTextHeight;
    }

    public int getPostTextLines() {
        return postTextLines;
    }

    public void setPostTextLines(int postTextLines) {
        this.postTextLines = postTextLines;
    }
}
