package com.galveza.util;

/**
 * 与 com.galveza.utils.FrescoLoadUtil 相同的图片加载。
 */
public class FrescoLoadUtil extends com.galveza.utils.FrescoLoadUtil {
}
