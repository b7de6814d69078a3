/*
 * Highlights a search keyword in a result snippet. The text inside the first <em>...</em> pair is
 * taken as the keyword, Html.fromHtml parses the markup away, and each literal occurrence of the
 * keyword in the plain text gets a colored span. The result is then set on the given TextView, and
 * a long lead-in before <em> is shortened first.
 */
package com.android.ayplatform.activity.workbench.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.ayplatform.view.AYTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WorkBenchSearchMyKeywordTextView extends AYTextView {
    public WorkBenchSearchMyKeywordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Precondition: keyword must contain <em> followed by </em>, otherwise the substring calls
     * throw StringIndexOutOfBoundsException. The text is set on workContent, not on this view.
     */
    public void setTextColor(String keyword, TextView workContent) {

        String keyWordLength = keyword.substring(0, keyword.indexOf("<em>"));

        String name;
        Pattern p;
        SpannableString str;
        String resuString;
        // Example: with <em> at index 30, the whole string is used. With <em> at index 70, the
        // result is characters 0 to 39, then "....", then everything from <em> onward, so
        // characters 40 to 69 are dropped.
        if (keyWordLength.length() < 50) {

            resuString = keyword;

            //<em></em>之间的内容
            name = resuString.substring(resuString.indexOf("<em>") + 4, resuString.indexOf("</em>"));
            // Pattern.quote makes the keyword match literally, so characters such as dots or
            // brackets in it are not read as regex syntax.
            p = Pattern.compile(Pattern.quote(name));

            Spanned newsOnly = Html.fromHtml(String.valueOf(resuString));
            str = new SpannableString(newsOnly.toString().replace("<em>", "").replace("</em>", ""));


            Matcher m1 = p.matcher(str.toString());
            while (m1.find()) {
                // Every match in the text is colored, not only the one that sat inside the em
                // tags.
                str.setSpan(new ForegroundColorSpan(Color.parseColor("#ff530d")), m1.start(), m1.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            workContent.setText(str);
        } else {
            String startLength = keyword.substring(0, 40);
            String endLength = keyword.substring(keyWordLength.length(), keyword.length());

            resuString = startLength + "...." + endLength;
            name = resuString.substring(resuString.indexOf("<em>") + 4, resuString.indexOf("</em>"));
            p = Pattern.compile(Pattern.quote(name));

            Spanned newsOnly = Html.fromHtml(String.valueOf(resuString));
            str = new SpannableString(newsOnly.toString().replace("<em>", "").replace("</em>", ""));

            Matcher m1 = p.matcher(str.toString());
            while (m1.find()) {
                str.setSpan(new ForegroundColorSpan(Color.parseColor("#ff530d")), m1.start(), m1.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            workContent.setText(str);
        }


    }


}
