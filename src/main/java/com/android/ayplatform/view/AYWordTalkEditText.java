/*
 * Rich-text input box that keeps a list of SpannBean ranges for special inserted items and treats
 * each range as one unit. The RichTxtWatch listener added in init moves or drops those ranges as
 * the text changes. It also forwards single typed characters and every afterTextChanged to an
 * optional TextWatcherInterface. The hardware backspace key and the public delete method remove a
 * whole range; delete then tries whole CharacterStyle spans before falling back to one character.
 * addEmoji and paste both cap the text at the length that getMaxLength reads once from the view's
 * LengthFilter.
 */
package com.android.ayplatform.view;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.galveza.work_world.utils.EmojiUtil;
import com.galveza.utils.ToastUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AYWordTalkEditText extends EditText {

    /**
     * Both ends of a range are inclusive: a bean's last character sits at getEnd(), which is why
     * deletions use getEnd()+1. addSpannBean keeps the list sorted by start.
     */
    private ArrayList<SpannBean> spannBeanList = new ArrayList<>();
    private TextWatcherInterface textWatcher;
    /**
     * -1 means the limit has not been looked up yet. After the first getMaxLength call it holds
     * the cached limit, which is 0 when no LengthFilter exists.
     */
    private int mMaxLength = -1;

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


    @TargetApi(21)
    public AYWordTalkEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Every constructor registers this watcher, so bean offsets follow any edit, including
        // deletions made by this class itself.
        addTextChangedListener(new RichTxtWatch());
        setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of a backspace is handled; the key-up passes through and
                // returns false.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) { // 删除按钮被按下
                    int selectionStart = getSelectionStart();
                    if(!spannBeanList.isEmpty()){
                        for(int i=spannBeanList.size()-1;i>=0;i--){
                            SpannBean spannBean = spannBeanList.get(i);
                            // A caret strictly after a bean's start and at most one past its end
                            // hits that bean. For bean [4,7], carets 5 to 8 delete offsets 4..7 as
                            // one unit, while a caret at 4 falls through to a normal backspace.
                            // The bean stays in the list here; RichTxtWatch drops it because the
                            // deletion overlaps it.
                            if(selectionStart>spannBean.getStart()&&selectionStart<=spannBean.getEnd()+1){
                                getText().delete(spannBean.getStart(),spannBean.getEnd()+1);
                                // Returning true consumes the key, so the widget does not delete a
                                // further character on its own.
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
     * 删除键的点击事件，用于emoji的操作，有特殊元素的处理就删除掉，普通元素直接删除一个
     */
    public void delete(){
        if (getText().length() > 0) {
            int selectionStart = getSelectionStart();
            int selectEnd = getSelectionEnd();
            // A non-empty selection is simply cut, whatever beans or spans it touches.
            if (selectionStart != selectEnd) {
                getText().delete(selectionStart, selectEnd);
            } else {
                boolean hasDel = false;
                if(!spannBeanList.isEmpty()){
                    for(int i=spannBeanList.size()-1;i>=0;i--){
                        SpannBean spannBean = spannBeanList.get(i);
                        // Same hit test as the backspace key. The bean is taken out of the list
                        // before its text is deleted, so the watcher run by that delete no longer
                        // sees it. The loop keeps scanning after a hit, from the highest start
                        // down.
                        if(selectionStart>spannBean.getStart()&&selectionStart<=spannBean.getEnd()+1){
                            spannBeanList.remove(i);
                            getText().delete(spannBean.getStart(),spannBean.getEnd()+1);
                            hasDel = true;
                        }
                    }
                }
                if(!hasDel){
                    // When no bean was hit, any CharacterStyle span whose range contains the
                    // caret, both ends included, is removed whole. ImageSpan is one such
                    // CharacterStyle.
                    CharacterStyle spans[] = getText().getSpans(0, getText().length(), CharacterStyle.class);
                    if(spans!=null&&spans.length>0){
                        for (CharacterStyle temp : spans) {
                            int start = getText().getSpanStart(temp);
                            int end = getText().getSpanEnd(temp);
                            if(selectionStart<start||selectionStart>end)continue;
                            getText().delete(start,end);
                            hasDel = true;
                        }
                    }
                    // Plain backspace removes the single character before the caret. At offset 0
                    // nothing happens.
                    if(!hasDel&&selectEnd>0){
                        getText().delete(selectEnd-1,selectEnd);
                    }
                }
            }
        }
    }
    /**
     * Inserts only if the sum fits; otherwise the emoji is dropped silently. With 10 chars, a
     * 2-char emoji and 3 selected, 9 must not exceed the max. getMaxLength gives 0 when no
     * LengthFilter is found, and then nothing fits.
     */
    public void addEmoji(CharSequence emoji){
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        int inputLength = emoji.length();
        int inputEditLength = getText().length();
        int maxLength = getMaxLength();
        if(inputEditLength + inputLength - (selectionEnd - selectionStart) <= maxLength){
            // Both the replace and the insert go through the Editable, so RichTxtWatch shifts or
            // drops beans after either one.
            if(selectionStart != selectionEnd){
                getText().replace(selectionStart,selectionEnd,emoji);
            }else{
                getText().insert(selectionStart,emoji);
            }
        }
    }
    public void addSpannBean(SpannBean bean){
        spannBeanList.add(bean);
        // Sorting by start keeps the list ordered. Beans with an equal start keep their relative
        // order, because Collections.sort is stable.
        Collections.sort(spannBeanList, new Comparator<SpannBean>() {
            @Override
            public int compare(SpannBean o1, SpannBean o2) {
                return o1.getStart()-o2.getStart();
            }
        });
    }



    /**
     * Optional callback set with setTextWatcher. inputChar gets the character whenever an edit
     * leaves exactly one new character, and afterTextChanged mirrors the framework callback.
     */
    public interface TextWatcherInterface{
        void inputChar(char ch);
        void afterTextChanged(Editable editable);
    }

    private class RichTxtWatch implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(before==count){//字符数量不变,内容改变，原先数据都应该删除，不处理位置变化，针对@问题
                if(!spannBeanList.isEmpty()){
                    for(int i=spannBeanList.size()-1;i>=0;i--){
                        SpannBean spannBean = spannBeanList.get(i);
                        // Drops any bean that the replaced span [start, start+before) overlaps.
                        // Replacing offsets 3..4 removes bean [4,7] but keeps [5,7]. No offsets
                        // shift, because the length is unchanged.
                        if(start+before<=spannBean.getStart()||start>spannBean.getEnd())
                            continue;
                        spannBeanList.remove(i);
                    }
                }
                if(count==1){
                    if(textWatcher!=null){
                        // s.charAt(start) is the single character just written, so the listener
                        // sees each one-key input.
                        textWatcher.inputChar(s.charAt(start));
                    }
                }

            }else if(before<count){//字符增加
                if(!spannBeanList.isEmpty()){
                    for(int i=spannBeanList.size()-1;i>=0;i--){
                        SpannBean spannBean = spannBeanList.get(i);
                        // For a pure insertion, a bean breaks only when text lands after its first
                        // character and no later than its end. For bean [4,7], inserting at 4
                        // keeps it, at 5 drops it and at 8 keeps it.
                        if(before==0){
                            if(start<=spannBean.getStart()||start>spannBean.getEnd())
                                continue;
                            spannBeanList.remove(i);
                        }else{
                            // A replacement that grows the text uses the same overlap rule as the
                            // equal-length case.
                            if(start+before<=spannBean.getStart()||start>spannBean.getEnd())
                                continue;
                            spannBeanList.remove(i);
                        }
                    }
                    // Beans at or after the edit point move by the net growth count-before; start
                    // and end both move.
                    for(int i=spannBeanList.size()-1;i>=0;i--){
                        SpannBean spannBean = spannBeanList.get(i);
                        // For a pure insertion, a bean starting exactly at the caret moves right.
                        // After a replacement, only beans starting after start move. Inserting 2
                        // chars at 4 turns bean [4,7] into [6,9].
                        if(before==0){
                            if(spannBean.getStart()<start)
                                continue;
                            spannBean.setStart(spannBean.getStart()+count-before);
                            spannBean.setEnd(spannBean.getEnd()+count-before);
                        }else{
                            if(spannBean.getStart()<=start)
                                continue;
                            spannBean.setStart(spannBean.getStart()+count-before);
                            spannBean.setEnd(spannBean.getEnd()+count-before);
                        }
                    }
                }
                if(count==1){
                    if(textWatcher!=null){
                        textWatcher.inputChar(s.charAt(start));
                    }
                }
            }else{//字符减少
                if(!spannBeanList.isEmpty()){
                    for(int i=spannBeanList.size()-1;i>=0;i--){
                        SpannBean spannBean = spannBeanList.get(i);
                        // The shrink case uses the same overlap test: any bean touched by the
                        // removed span is dropped.
                        if(start+before<=spannBean.getStart()||start>spannBean.getEnd())
                            continue;
                        spannBeanList.remove(i);
                    }
                    for(int i=spannBeanList.size()-1;i>=0;i--){
                        SpannBean spannBean = spannBeanList.get(i);
                        // Surviving beans at or after start lie wholly past the removed text, so
                        // they move left by before-count. Deleting 2 chars at offset 1 turns bean
                        // [5,8] into [3,6].
                        if(spannBean.getStart()<start)
                            continue;
                        spannBean.setStart(spannBean.getStart()+count-before);
                        spannBean.setEnd(spannBean.getEnd()+count-before);
                    }
                }
                // count is 1 here only when two or more characters were replaced by one.
                if(count==1){
                    if(textWatcher!=null){
                        textWatcher.inputChar(s.charAt(start));
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(textWatcher!=null){
                // This runs after onTextChanged has already updated the bean offsets for the same
                // edit.
                textWatcher.afterTextChanged(s);
            }
        }
    }

    public TextWatcherInterface getTextWatcher() {
        return textWatcher;
    }

    public void setTextWatcher(TextWatcherInterface textWatcher) {
        this.textWatcher = textWatcher;
    }
    /**
     * Returns the field itself, so changes made through it directly affect the hit tests and the
     * shifting.
     */
    public ArrayList<SpannBean> getSpannBeanList() {
        return spannBeanList;
    }

    /**
     * Takes the caller's list as it is, without sorting it.
     */
    public void setSpannBeanList(ArrayList<SpannBean> spannBeanList) {
        this.spannBeanList = spannBeanList;
    }
    /**
     * One special range: data is the caller's payload, start is the first offset and end the last
     * offset, both inclusive. It is Serializable, so data must also be serializable when a bean is
     * written out.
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

    private int getMaxLength() {
        //如果已经获取过，直接返回
        if(mMaxLength != -1) return mMaxLength;
        int length = 0;
        try {
            // Reflection reads the private mMax field of the platform InputFilter.LengthFilter,
            // matched by class name. With several length filters the last one wins. Any failure is
            // printed and leaves the limit at 0.
            InputFilter[] filters = getFilters();
            for (InputFilter filter : filters) {
                Class<?> c = filter.getClass();
                if (c.getName().equals("android.text.InputFilter$LengthFilter")) {
                    Field[] declaredFields = c.getDeclaredFields();
                    for (Field f : declaredFields) {
                        if (f.getName().equals("mMax")) {
                            f.setAccessible(true);
                            length = (int) f.get(filter);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is cached even when it is 0, so filters set after the first call are never
        // read.
        mMaxLength = length;
        return mMaxLength;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed;
        switch (id){
            case android.R.id.paste:
                ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // A clipboard without text still consumes the paste, but nothing is inserted.
                CharSequence pasteText = clip.getText();
                if (pasteText == null) {
                    consumed = true;
                    break;
                }
                int selectionStart = getSelectionStart();
                int selectionEnd   = getSelectionEnd();
                int inputLength    = pasteText.length();
                int inputEditLength= getText().length();
                int maxLength      = getMaxLength();
                String toastText = null;
                SpannableStringBuilder spannableStringMsg = null;
                // Room is counted after the selected text is removed. The pasted text goes in
                // whole when the resulting length fits.
                if(inputEditLength  + inputLength  - (selectionEnd - selectionStart) <= maxLength){
                    spannableStringMsg = EmojiUtil.getSpannableStringMsg(getContext(), pasteText.toString(), null);
                }else{
                    //超长
                    int emptyLength = maxLength - (inputEditLength  - (selectionEnd - selectionStart));
                    if(emptyLength > 0){
                        spannableStringMsg = EmojiUtil.getSpannableStringMsg(getContext(), pasteText.toString().substring(0,emptyLength), null);
                    }
                }
                if (spannableStringMsg != null){
                    if(selectionStart != selectionEnd){
                        getText().replace(selectionStart,selectionEnd,spannableStringMsg);
                    }else{
                        getText().insert(selectionStart,spannableStringMsg);
                    }
                }
                if (!TextUtils.isEmpty(toastText)){
                    ToastUtil.getInstance().showShortToast(toastText);
                }
                // Paste is always reported as handled, so the framework's own paste never runs.
                consumed = true;
                break;
            default:
                // Every other menu item goes to the stock EditText handling.
                consumed = super.onTextContextMenuItem(id);
                break;
        }
        return consumed;
    }
}
