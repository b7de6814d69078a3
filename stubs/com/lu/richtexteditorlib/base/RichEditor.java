/*
 * Stand-in for the rich text editor library (not served): a small working editor on a WebView. It keeps the content
 * as HTML and shows it; bold, strike-through, underline, colour, headings and lists are applied to the content (the
 * whole text, as there is no page selection without the library's script), and the styles in force are reported as
 * "TYPE;TYPE:value;" with their types. Text length changes are reported as the HTML changes.
 */
package com.lu.richtexteditorlib.base;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Styles live in an insertion-ordered map and are wrapped around the whole stored HTML each time
 * the page is reloaded, unlike the library, which formats the current selection from script in the
 * page. For example, toggling bold and then underline on "hi" loads <u><b>hi</b></u>, and toggling
 * bold again drops only the b tags.
 */
public class RichEditor extends WebView {

    public enum Type {
        BOLD, STRIKETHROUGH, UNDERLINE, H1, H2, H3, H4, COLOR, INSERTORDEREDLIST, INSERTUNORDEREDLIST
    }

    public interface OnTextLengthChangeListener {
        void onTextLengthChange(long length);
    }

    public interface OnStateChangeListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    private String html = "";
    /** The styles on the content, with their values (a colour as rgb(r, g, b)). */
    private final Map<Type, String> styles = new LinkedHashMap<>();
    private boolean editable = true;
    private OnTextLengthChangeListener lengthListener;
    private OnStateChangeListener stateListener;

    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextLengthChangeListener(OnTextLengthChangeListener listener) {
        lengthListener = listener;
    }

    public void setOnDecorationChangeListener(OnStateChangeListener listener) {
        stateListener = listener;
    }

    public void setHtml(String content) {
        html = content == null ? "" : content;
        styles.clear();
        changed();
    }

    /** The content with its styles applied. */
    public String getHtml() {
        String out = html;
        for (Map.Entry<Type, String> e : styles.entrySet()) {
            switch (e.getKey()) {
                case BOLD:
                    out = "<b>" + out + "</b>";
                    break;
                case STRIKETHROUGH:
                    out = "<strike>" + out + "</strike>";
                    break;
                case UNDERLINE:
                    out = "<u>" + out + "</u>";
                    break;
                case COLOR:
                    out = "<font style=\"color: " + e.getValue() + "\">" + out + "</font>";
                    break;
                case INSERTORDEREDLIST:
                    out = "<ol><li>" + out + "</li></ol>";
                    break;
                case INSERTUNORDEREDLIST:
                    out = "<ul><li>" + out + "</li></ul>";
                    break;
                default:
                    String h = e.getKey().name().toLowerCase();
                    out = "<" + h + ">" + out + "</" + h + ">";
            }
        }
        return out;
    }

    public void setEditStates(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setBold() {
        toggle(Type.BOLD, "");
    }

    public void setStrikeThrough() {
        toggle(Type.STRIKETHROUGH, "");
    }

    public void setUnderline() {
        toggle(Type.UNDERLINE, "");
    }

    public void setNumbers() {
        styles.remove(Type.INSERTUNORDEREDLIST);
        toggle(Type.INSERTORDEREDLIST, "");
    }

    public void setBullets() {
        styles.remove(Type.INSERTORDEREDLIST);
        toggle(Type.INSERTUNORDEREDLIST, "");
    }

    public void setTextColor(int color) {
        styles.put(Type.COLOR, "rgb(" + Color.red(color) + ", " + Color.green(color) + ", " + Color.blue(color) + ")");
        changed();
    }

    public void setHeading(int level) {
        styles.remove(Type.H1);
        styles.remove(Type.H2);
        styles.remove(Type.H3);
        styles.remove(Type.H4);
        styles.put(Type.valueOf("H" + Math.max(1, Math.min(4, level))), "");
        changed();
    }

    public void insertImage(String url, long id, long width, long height) {
        html = html + "<img src=\"" + url + "\" width=\"" + width + "\" height=\"" + height + "\">";
        changed();
    }

    public void setImageUploadProcess(long id, int process) {
    }

    private void toggle(Type type, String value) {
        if (styles.containsKey(type)) {
            styles.remove(type);
        } else {
            styles.put(type, value);
        }
        changed();
    }

    private void changed() {
        loadDataWithBaseURL(null, getHtml(), "text/html", "utf-8", null);
        if (lengthListener != null) {
            lengthListener.onTextLengthChange(Html.fromHtml(html).length());
        }
        if (stateListener != null) {
            StringBuilder text = new StringBuilder();
            List<Type> types = new ArrayList<>(styles.keySet());
            for (Map.Entry<Type, String> e : styles.entrySet()) {
                text.append(e.getKey().name());
                if (!e.getValue().isEmpty()) text.append(':').append(e.getValue());
                text.append(';');
            }
            stateListener.onStateChangeListener(text.toString(), types);
        }
    }
}
