/*
 * Plain holder for CPU usage text and two integer memory figures.
 */
package com.example.wulianfunction.rtspShiPin;

/**
 * 实体类
 */
public class QosObject {
    //cpu使用情况
    public String cpuUsage;
    //内存使用情况
    public int vss;
    public int pss;
}
