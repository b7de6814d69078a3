/*
 * EditText for composing messages that tracks ranges of inserted special items as SpannBean
 * entries, kept sorted by start. A TextWatcher drops entries whose range an edit touches and
 * shifts later ones by the length change. The delete key or delete() removes a whole entry range
 * at once. Emoji insertion and paste are capped by the maximum read from an installed
 * LengthFilter, and pasted text is converted by EmojiUtil. Text changes and single typed
 * characters are passed to the caller's TextWatcherInterface.
 */
package com.galveza.work_world.view;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.galveza.utils.ToastUtil;
import com.galveza.work_world.utils.EmojiUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AYWordTalkEditText extends EditText{


    private TextWatcherInterface textWatcher;

    /**
     * Start and end are character offsets into the text. addSpannBean keeps the list sorted by
     * start, but setSpannBeanList replaces it as given, unsorted.
     */
    private ArrayList<SpannBean> spannBeanList = new ArrayList<>();



    public AYWordTalkEditText(Context context) {
        super(context);
        init();
    }

    public AYWordTalkEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AYWordTalkEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AYWordTalkEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init(){
        // Every constructor runs init, so the watcher and key handling exist whichever path built
        // the view.
        addTextChangedListener(new RichTxtWatch());
        this.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key down. A caret after an entry's start and up to end + 1 removes
                // the entry's text; e.g. for entry 3..7, caret 8 deletes 3..8. Returning true
                // stops the default single-character delete.
                if(keyCode == KeyEvent.KEYCODE_DEL&&event.getAction()==KeyEvent.ACTION_DOWN){
                    int selectionStart=getSelectionStart();
                    Log.e("删除1","删除操作");
                    if(!spannBeanList.isEmpty()){
                        for(int i=spannBeanList.size()-1;i>=0;i--){
                            SpannBean item=spannBeanList.get(i);
                            if(selectionStart>item.getStart()&&selectionStart<=item.getEnd()+1){
                                // The list entry is not removed here; the watcher drops it because
                                // this deletion overlaps it.
                                getText().delete(item.getStart(),item.getEnd()+1);
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * 删除的方法
     */
    public void delete() {
        // Does nothing on empty text; a selected range is deleted as-is.
        if (getText().length() > 0) {
            int selectionStart = getSelectionStart();
            int selectEnd = getSelectionEnd();
            if (selectionStart != selectEnd) {
                getText().delete(selectionStart, selectEnd);
            } else {
                boolean hasDel=false;
                Log.e("删除","删除操作");
                if(!spannBeanList.isEmpty()){
                    // Same caret test as the key handler, but the list entry is removed first and
                    // the scan continues after a hit.
                    for(int i=spannBeanList.size()-1;i>=0;i--){
                        SpannBean item=spannBeanList.get(i);
                        if(selectionStart>item.getStart()&&selectionStart<=item.getEnd()+1){
                            spannBeanList.remove(i);
                            getText().delete(item.getStart(),item.getEnd()+1);
                            hasDel=true;
                        }
                    }
                }
                // Fallback: any CharacterStyle span whose range includes the caret, even at its
                // edges, is deleted whole; e.g. span 4..6 goes with the caret at 4 or 6.
                if(!hasDel){
                    CharacterStyle[] spans = getText().getSpans(0, getText().length(), CharacterStyle.class);
                    if (spans != null && spans.length > 0) {
                        for (CharacterStyle atSpan : spans) {
                            int start = getText().getSpanStart(atSpan);
                            int end = getText().getSpanEnd(atSpan);
                            if (selectionStart >= start && selectionStart <= end) {
                                getText().delete(start, end);
                                hasDel=true;
                            }
                        }
                    }
                    // Otherwise only the character before the caret goes; a caret at 0 deletes
                    // nothing.
                    if (!hasDel && selectEnd > 0) {
                        getText().delete(selectEnd - 1, selectEnd);
                    }
                }
            }
        }
    }



    /**
     * 添加表情
     *
     * @param text
     */
    public void addEmoji(CharSequence text) {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        int textLength = text.length();
        int contentLength = getText().length();
        int maxLength = getMaxLength();
        // Inserts only if the final length fits: content 98, text 4 and a 2-character selection
        // give 100, allowed when the maximum is 100. Otherwise nothing happens.
        if (contentLength + textLength - (end - start) <= maxLength) {
            if (start != end) {
                getText().replace(start, end, text);
            } else {
                getText().insert(start, text);
            }
        }

    }


    public void addSpannBean(SpannBean bean){
        spannBeanList.add(bean);
        // Resorting by start after each add keeps the reverse scans consistent.
        Collections.sort(spannBeanList, new Comparator<SpannBean>() {
            @Override
            public int compare(SpannBean lhs, SpannBean rhs) {
                return lhs.getStart() - rhs.getStart();
            }
        });
    }


    public TextWatcherInterface getTextWatcher() {
        return textWatcher;
    }

    public void setTextWatcher(TextWatcherInterface textWatcher) {
        this.textWatcher = textWatcher;
    }

    public ArrayList<SpannBean> getSpannBeanList() {
        return spannBeanList;
    }

    public void setSpannBeanList(ArrayList<SpannBean> spannBeanList) {
        this.spannBeanList = spannBeanList;
    }

    /**
     * -1 means not yet read; the value is read once and cached, so filters set later are not seen.
     */
    private int mMaxLength = -1;

    private int getMaxLength() {
        if (mMaxLength == -1) {
            int length = 0;
            try {
                InputFilter[] inputFilters = getFilters();
                for (InputFilter filter : inputFilters) {
                    Class<?> c = filter.getClass();
                    // Reads LengthFilter's mMax field by reflection. The length stays 0 when no
                    // LengthFilter is found or reading fails, and the last LengthFilter wins if
                    // there are several.
                    if (c.getName().equals("android.text.InputFilter$LengthFilter")) {
                        Field[] f = c.getDeclaredFields();
                        for (Field field : f) {
                            if (field.getName().equals("mMax")) {
                                field.setAccessible(true);
                                length = (Integer) field.get(filter);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMaxLength = length;
        }
        return mMaxLength;
    }
    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean isProcessd;

        // Paste is fully handled here and returns true, so the default paste never runs.
        if (id == android.R.id.paste) {
            ClipboardManager clip = (ClipboardManager) getContext().getSystemService(
                    Context.CLIPBOARD_SERVICE);
            CharSequence clipText = clip.getText();
            isProcessd = true;
            // nothing to paste when the clipboard holds no text
            if (clipText == null) {
                return isProcessd;
            }
            int start = getSelectionStart();
            int end = getSelectionEnd();
            int textLength = clipText.length();
            int contentLength = getText().length();
            int maxLength = getMaxLength();
            SpannableStringBuilder clipSpann = null;
            String tip = null;
            if (contentLength + textLength - (end - start) <= maxLength) {
                clipSpann = EmojiUtil.getSpannableStringMsg(getContext(),
                        clipText.toString(), null);
            } else {
                // Remaining room: maximum 100, content 95 and no selection give 5, so only the
                // first 5 characters are pasted; 0 or less pastes nothing.
                int subIndex = maxLength - (contentLength - (end - start));
                if (subIndex > 0) {
                    clipSpann = EmojiUtil.getSpannableStringMsg(getContext(),
                            clipText.toString().substring(0, subIndex), null);
                }
            }
            if (clipSpann != null) {
                if (start != end) {
                    getText().replace(start, end, clipSpann);
                } else {
                    getText().insert(start, clipSpann);
                }
            }
            if (!TextUtils.isEmpty(tip)) {
                ToastUtil.getInstance().showShortToast(tip);
            }
        } else {
            isProcessd = super.onTextContextMenuItem(id);
        }
        return isProcessd;
    }

    private class RichTxtWatch implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same-length replacement: entries overlapping [start, start + before) are dropped and
            // no offsets change.
            if(before==count){
                if(!spannBeanList.isEmpty()){
                    for(int i=spannBeanList.size()-1;i>=0;i--){
                        SpannBean item=spannBeanList.get(i);
                        if((start+before)>item.getStart()&&start<=item.getEnd()){
                            spannBeanList.remove(i);
                        }
                    }
                }
                // A one-character replacement or insertion passes that character on.
                if(count==1&&textWatcher!=null){
                    textWatcher.inputChar(s.charAt(start));
                }
            }else if(before<count){
                if(!spannBeanList.isEmpty()){
                    for(int i=spannBeanList.size()-1;i>=0;i--){
                        SpannBean item=spannBeanList.get(i);
                        // A plain insertion keeps a bean if it lands exactly at the bean's start.
                        // That bean's start and end then move by count - before.
                        if(before==0){
                            // An insertion inside an entry or right at its end drops it; for entry
                            // 3..7, inserting at 7 drops it, while inserting at 8 leaves it as is.
                            if(start>item.getStart()&&start<=item.getEnd()){
                                spannBeanList.remove(i);
                            }
                        }else{
                            // A growing replacement uses the same overlap test as the other
                            // branches.
                            if((start+before)>item.getStart()&&start<=item.getEnd()){
                                spannBeanList.remove(i);
                            }
                        }

                    }
                    for(int i=spannBeanList.size()-1;i>=0;i--){
                        SpannBean item=spannBeanList.get(i);
                        if(before==0){
                            if(item.getStart()>=start){
                                // For example, inserting 2 characters at 3 moves entry 3..7 to
                                // 5..9.
                                item.setStart(item.getStart()+count-before);
                                item.setEnd(item.getEnd()+count-before);
                            }
                        }else{
                            // With before > 0, an entry starting exactly at start overlaps and was
                            // already dropped, so a strict test is enough.
                            if(item.getStart()>start){
                                item.setStart(item.getStart()+count-before);
                                item.setEnd(item.getEnd()+count-before);
                            }
                        }
                    }
                }
                if(count==1&&textWatcher!=null){
                    textWatcher.inputChar(s.charAt(start));
                }
            }else{//before>count
                if(!spannBeanList.isEmpty()){
                    for(int i=spannBeanList.size()-1;i>=0;i--){
                        SpannBean item=spannBeanList.get(i);
                        // Shrinking edit: entries overlapping the removed range are dropped, and
                        // the rest are shifted below.
                        if((start+before)>item.getStart()&&start<=item.getEnd()){
                            spannBeanList.remove(i);
                        }

                    }
                    for(int i=spannBeanList.size()-1;i>=0;i--){
                        SpannBean item=spannBeanList.get(i);
                        if(item.getStart()>=start){
                            // count - before is negative here: deleting 2 characters at 0 moves
                            // entry 5..9 to 3..7.
                            item.setStart(item.getStart()+count-before);
                            item.setEnd(item.getEnd()+count-before);
                        }
                    }
                }
                // Reached when several characters are replaced by one; that character is passed
                // on.
                if(count==1&&textWatcher!=null){
                    textWatcher.inputChar(s.charAt(start));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The whole Editable is forwarded after every change, whether or not entries exist.
            if(textWatcher!=null){
                textWatcher.afterTextChanged(s);
            }
        }
    }

    public interface TextWatcherInterface{
        void afterTextChanged(Editable result);
        void inputChar(char inputChar);
    }


    /**
     * One tracked item: a caller-supplied payload and its start and end offsets, which the watcher
     * shifts as the text changes.
     */
    public static class SpannBean implements Serializable {

        private Object data;
        private int start;
        private int end;

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }

}
