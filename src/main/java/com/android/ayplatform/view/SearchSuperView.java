/*
 * Search bar that widens while its text field has focus or holds text, and shrinks back when the
 * field loses focus while empty. Each expand or collapse runs in the focus listener set up in
 * init. That listener resizes the field, toggles the cancel label and progress bar, reports the
 * state to the optional listener and records it in isOpen. open, close and the cancel label only
 * move focus and text, and the state change follows from that listener. The context must be a
 * BaseActivity, because cancel, close and the done key cast it to hide the keyboard.
 */
package com.android.ayplatform.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;

public class SearchSuperView extends LinearLayout implements TextView.OnEditorActionListener {

    private Context context;

    /**是否展开*/
    private boolean isOpen = false;

    public LinearLayout root;
    public LinearLayout linear;
    public EditText editText;
    public TextView cancel;
    public ContentLoadingProgressBar searchingProgress;

    private OnStatusChangeListener onStatusChangeListener;

    public void setOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {
        this.onStatusChangeListener = onStatusChangeListener;
    }

    public interface OnStatusChangeListener{
        void onChange(boolean open);
    }

    public SearchSuperView(Context context) {
        super(context);
        this.context = context;
        View rootView = View.inflate(getContext(), R.layout.view_search_super, this);
        init(rootView);
    }

    public SearchSuperView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        View rootView = View.inflate(getContext(), R.layout.view_search_super, this);
        init(rootView);
    }

    public SearchSuperView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        this.context = context;
        View rootView = View.inflate(getContext(), R.layout.view_search_super, this);
        init(rootView);
    }

    public SearchSuperView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        View rootView = View.inflate(getContext(), R.layout.view_search_super, this);
        init(rootView);
    }

    /**
     * Read at every focus change, so setCancelVisible(false) leaves the cancel label as it is from
     * the next change onward.
     */
    private boolean cancelViewVisible = true;

    /**
     * Finds the children of the layout the constructor has just inflated, so it must run after
     * inflation.
     */
    private void init(final View rootView) {

        editText = (EditText) rootView.findViewById(R.id.edit);
        cancel = (TextView) rootView.findViewById(R.id.cancel);

        linear = (LinearLayout) rootView.findViewById(R.id.linear);

        root = (LinearLayout) rootView.findViewById(R.id.search_layout);

        searchingProgress = (ContentLoadingProgressBar) rootView.findViewById(R.id.searching_progress);

        editText.setOnEditorActionListener(this);
        // Tapping the bar opens it only when the field is unfocused and empty. A field that is
        // already focused, or that still holds text, is left alone.
        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //若输入框不是焦点, 并且内容为空,则聚焦输入框
                if (!editText.isFocused() && editText.getText().length() <= 0) {
                    editText.requestFocus();
                    InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.showSoftInput(editText,InputMethodManager.SHOW_FORCED);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is taken first so that the clearFocus below produces a focus loss. The
                // text is emptied before that loss, so the listener sees empty text and collapses
                // the bar.
                SearchSuperView.this.editText.requestFocus();
                SearchSuperView.this.editText.setText("");
                SearchSuperView.this.searchingProgress.setVisibility(GONE);
                ((BaseActivity) context).closeSoftKeyboard();
                SearchSuperView.this.editText.clearFocus();
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //未聚焦,并且内容为空,则收缩输入框
                if (!hasFocus && editText.getText().length() <= 0) {
                    // Casts to LinearLayout.LayoutParams, so the field's parent in the layout must
                    // be a LinearLayout. Wrap-content with weight 0 shrinks the field to its hint.
                    LayoutParams layoutParams = (LayoutParams) editText.getLayoutParams();
                    layoutParams.width = LayoutParams.WRAP_CONTENT;
                    layoutParams.weight = 0;
                    editText.setLayoutParams(layoutParams);
                    if (cancelViewVisible) {
                        cancel.setVisibility(GONE);
                    }
                    // The progress bar is hidden only on collapse; expanding leaves it as it was.
                    searchingProgress.setVisibility(GONE);
                    if (onStatusChangeListener != null) {
                        onStatusChangeListener.onChange(false);
                    }
                    isOpen = false;
                }else {
                    // Width 0 with weight 1 lets the field take all the width left over in the
                    // row.
                    LayoutParams layoutParams = (LayoutParams) editText.getLayoutParams();
                    layoutParams.width = 0;
                    layoutParams.weight = 1;
                    editText.setLayoutParams(layoutParams);
                    if (cancelViewVisible) {
                        cancel.setVisibility(VISIBLE);
                    }
                    if (onStatusChangeListener != null) {
                        onStatusChangeListener.onChange(true);
                    }
                    isOpen = true;
                }
            }
        });
    }
    /**
     * 获取显示状态
     * @return true-展开 false-折叠
     * */
    public boolean isOpen() {
        return isOpen;
    }

    /**产生loading帧动画*/
    public void showSearching(){
        searchingProgress.setVisibility(VISIBLE);
    }
    /**停止loading帧动画*/
    public void hideSearching(){

        searchingProgress.setVisibility(GONE);
    }
    /**
     * Focusing the field fires the focus listener, which expands the bar and reports open.
     */
    public void open(){
        editText.requestFocus();
        InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.showSoftInput(editText,InputMethodManager.SHOW_FORCED);
    }

    public void close(){
        // Text is cleared before focus goes, so the focus listener collapses the bar. If the field
        // was not focused, no focus change fires and isOpen keeps its value.
        editText.setText("");
        editText.clearFocus();
        searchingProgress.setVisibility(GONE);
        ((BaseActivity) context).closeSoftKeyboard();
    }

    /**点击键盘上的确认按钮,收起键盘*/
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // 6 is EditorInfo.IME_ACTION_DONE. Returning true consumes every editor action, including
        // those that are not done.
        if (6 == actionId) {
            ((BaseActivity) context).closeSoftKeyboard();
        }
        return true;
    }

    public void setCancelVisible(boolean isShow){
        cancelViewVisible = isShow;
    }

}
