package com.galveza.util;

/**
 * 与 com.galveza.utils.ToastUtil 相同的全局提示。
 */
public class ToastUtil extends com.galveza.utils.ToastUtil {
}
