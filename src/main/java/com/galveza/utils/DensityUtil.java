package com.galveza.utils;

/**
 * 与 com.altano.base.utils.DensityUtil 相同的 dp 换算。
 */
public class DensityUtil extends com.altano.base.utils.DensityUtil {
}
