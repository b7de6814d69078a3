/*
 * Stand-in for the RongCloud IM SDK (not served here): emoji handling of message texts; the stand-in shows emoji as the platform
 * draws them, so texts pass through unchanged.
 */
package io.rong.imkit.emoticon;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

public class AndroidEmoji {

    public static CharSequence ensure(String text) {
        return text;
    }

    public static Spannable ensure(Spannable text) {
        return text;
    }

    public static SpannableStringBuilder replaceEmojiWithText(SpannableStringBuilder text) {
        return text;
    }
}
