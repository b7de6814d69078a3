package com.galveza.utils;

/**
 * 与 com.altano.base.utils.TimeUtils 相同的时间工具。
 */
public class TimeUtils extends com.altano.base.utils.TimeUtils {
}
