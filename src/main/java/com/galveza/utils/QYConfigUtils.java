package com.galveza.utils;

/**
 * 与 com.altano.base.utils.QYConfigUtils 相同的动态配置读取。
 */
public class QYConfigUtils extends com.altano.base.utils.QYConfigUtils {
}
