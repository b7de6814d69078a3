/*
 * True only when the default locale's language code is "en", whatever the region.
 */
package com.velnetor.rylib.common.util;

import java.util.Locale;

/**
 * 系统语言
 */
public class LanguageUtil {

    public static boolean isEnglish() {
        return "en".equals(Locale.getDefault().getLanguage());
    }
}
