/*
 * Builds the workbench search header from an inflated layout and routes its input. Typing in the
 * global search field shows or hides a clear icon and switches the button label between 搜索 and 取消,
 * and that label then decides what a button click does. A search started from the keyboard is
 * saved to the KeyWord preferences and, like a button search, passed to the registered
 * SearchViewListener, after which the soft keyboard is toggled. A module-type area has radio
 * buttons that only change the label of a type selector, whose panel opens and closes on alternate
 * clicks.
 */
package com.android.ayplatform.activity.workbench.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.HomeWorkBenchFragment;
import com.galveza.utils.ToastUtil;

public class WorkBenchSearchTitleView extends RelativeLayout implements View.OnClickListener {
    private Context          mContext; //上下文
    private RelativeLayout   allSearchView;
    private EditText         allEdit;
    private ImageView        allDelete;
    private TextView         searchButton;
    private RelativeLayout   singleSearchView;
    private LinearLayout     singleTypeCheck;
    private ImageView        singleIcon;
    private TextView         singleText;
    private EditText         singleEdit;
    private LinearLayout     singleTypeCheckView;
    private RadioButton      modular;
    private RadioButton      work;
    private RadioButton      notice;
    private RadioButton      contats;
    private SearchViewListener mListener;
    /**
     * True while this toggle has the type-choice panel hidden; each click on the type selector
     * flips it, so the first click shows the panel.
     */
    private boolean flag=true;

    /**
     * Inflates the header layout into this view before any lookup. findId must run before
     * setlistener, because setlistener dereferences the fields that findId fills.
     */
    public WorkBenchSearchTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.item_workbench_search_title, this);
        //初始化id
        findId();
        //设置监听器
        setlistener();
    }

    /**
     * 初始化id
     */
    private void findId() {
        //全局搜索输入框
        allSearchView = (RelativeLayout) findViewById(R.id.workbench_all_search_title);
        allEdit = (EditText) findViewById(R.id.workbench_all_search_edit);
        allDelete = (ImageView) findViewById(R.id.workbench_all_search_delete);
        searchButton = (TextView) findViewById(R.id.workbench_search_button);
        //模块搜索标题
        singleSearchView = (RelativeLayout) findViewById(R.id.workbench_single_search_title);
        //搜索类型选择按钮
        singleTypeCheck = (LinearLayout) findViewById(R.id.workbench_search_type_check);
        singleIcon = (ImageView) findViewById(R.id.workbench_search_icon);
        singleText = (TextView) findViewById(R.id.workbench_search_single_text);
        //模块搜索输入框
        singleEdit = (EditText) findViewById(R.id.workbench_search_single_edittext);
        //搜索类型选择类型的视图
        singleTypeCheckView = (LinearLayout) findViewById(R.id.workbench_search_type_check_view);
        //模块
        modular = (RadioButton) findViewById(R.id.workbench_search_radiobutton_modular);
        //工作
        work = (RadioButton) findViewById(R.id.workbench_search_radiobutton_work);
        //消息
        notice = (RadioButton) findViewById(R.id.workbench_search_radiobutton_notice);
        //联系人
        contats = (RadioButton) findViewById(R.id.workbench_search_radiobutton_contats);
    }

    /**
     * 设置点击事件
     */
    private void setlistener() {
        // Clicks on all nine views go through onClick, which tells them apart by view id.
        allEdit.setOnClickListener(this);
        singleEdit.setOnClickListener(this);
        allDelete.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        singleTypeCheck.setOnClickListener(this);
        modular.setOnClickListener(this);
        work.setOnClickListener(this);
        notice.setOnClickListener(this);
        contats.setOnClickListener(this);

        //设置输入框监听
        allEdit.addTextChangedListener(new EditChangedListener());

        //设置键盘搜索响应事件
        allEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action starts a search, but returning true consumes
                // every editor action, including the other ones.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (allEdit.getText().toString() != null && !allEdit.getText().toString().isEmpty()) {
                        SharedPreferences pref = mContext.getSharedPreferences("KeyWord", Context.MODE_PRIVATE);
                        // commit writes synchronously, so the keyword is stored before the
                        // listener is called.
                        pref.edit().putString("keyWord", allEdit.getText().toString()).commit();
                        notifyStartSearching(allEdit.getText().toString());
                    } else {
                        ToastUtil.getInstance().showToast("搜索内容不能为空", ToastUtil.TOAST_TYPE.WARNING);
                    }
                }
                return true;
            }
        });
    }

    /**
     * 监听搜索框里面输入的变化
     * 实现输入框里面的x显示隐藏
     * 实现搜索按钮文字在搜索和取消之间切换
     */
    private class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The label set here is the state that a button click checks. Non-empty text gives 搜索
            // and a visible clear icon; empty text gives 取消 and hides the icon.
            if (!"".equals(charSequence.toString())) {
                allDelete.setVisibility(View.VISIBLE);
                searchButton.setText("搜索");
            } else {
                allDelete.setVisibility(View.GONE);
                searchButton.setText("取消");
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * 通知监听器启动搜索
     */
    private void notifyStartSearching(String text) {
        // 触发接口中的搜索回调方法
        if (mListener != null) {
            // Passes the edit field's current text; with no listener registered, only the keyboard
            // toggle below runs.
            mListener.onSearch(allEdit.getText().toString());
        }
        // 切换输入键盘的显示状态
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard, so a keyboard that is shown when the search runs
        // gets hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Only one listener is kept; a new one replaces the old, and null turns the callback off.
     */
    public void setmListener(SearchViewListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.workbench_all_search_delete:
                // Clearing the text fires the watcher, which hides this icon and sets the button
                // label back to 取消.
                allEdit.setText("");
                break;
            case R.id.workbench_search_type_check:
                if(flag){
                    singleTypeCheckView.setVisibility(View.VISIBLE);
                    flag = false;
                }else{
                    singleTypeCheckView.setVisibility(View.GONE);
                    flag = true;
                }
                break;
            case R.id.workbench_search_button:
                // Button searches skip the empty check and the preference save done on the
                // keyboard path; the watcher shows 搜索 only while the field has text.
                if(searchButton.getText().toString().equals("搜索")) {
                    notifyStartSearching(allEdit.getText().toString());
                }else if(searchButton.getText().toString().equals("取消")){
                    Intent intent = new Intent();
                    intent.setClass(getContext(), HomeWorkBenchFragment.class);
                    getContext().startActivity(intent);
                }
                break;
            case R.id.workbench_search_radiobutton_modular:
                // The radio buttons only rename the type selector's label; no search type is
                // stored here.
                singleText.setText("应用模块");
                break;
            case R.id.workbench_search_radiobutton_work:
                singleText.setText("工作");
                break;
            case R.id.workbench_search_radiobutton_notice:
                singleText.setText("消息");
                break;
            case R.id.workbench_search_radiobutton_contats:
                singleText.setText("联系人");
                break;
        }
    }

    /**
     * Implemented by the host to receive the text of each search started from this header.
     */
    public interface SearchViewListener {
        public void onSearch(String text);
    }
}
