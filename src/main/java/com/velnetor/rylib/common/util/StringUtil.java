package com.velnetor.rylib.common.util;

/**
 * 字符串校验（同 StringUtil2）
 */
public class StringUtil extends StringUtil2 {
}
