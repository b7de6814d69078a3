package com.galveza.utils;

/**
 * 与 com.altano.base.utils.MimeTypeUtil 相同的 MIME 类型查询。
 */
public class MimeTypeUtil extends com.altano.base.utils.MimeTypeUtil {
}
