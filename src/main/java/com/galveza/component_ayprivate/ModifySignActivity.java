/*
 * Edits a personal signature passed in as the "data" extra and returns the edited text to the
 * caller as "result_data" with RESULT_OK. value keeps the starting text. The back arrow and the
 * system back key both compare the field against it and build an unsaved-changes dialog only when
 * the text differs and mHasCommit is false; otherwise they close the screen. The activity keeps
 * its own lazily created progress dialog and exposes it through ProgressDialogCallBack.
 */
package com.galveza.component_ayprivate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.galveza.view.AlertDialog;
import com.galveza.view.CustomProgressDialog;

/**
 * 修改个性签名
 */
public class ModifySignActivity extends AppCompatActivity implements ProgressDialogCallBack {
    private TextView mTitleTextView;
    private TextView mConfirmTextView;
    private ImageView mBackImageView;
    private EditText mSignEditText;
    private String mSignString;
    /**
     * Holds the original signature from the intent. The dirty check compares against it, so text
     * edited back to the original counts as unchanged.
     */
    private String value = "";
    private boolean mHasCommit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_modify_sign);

        value = getIntent().getStringExtra("data");

        mTitleTextView = findViewById(R.id.title);
        mConfirmTextView = findViewById(R.id.confirm_tv);
        mBackImageView = findViewById(R.id.back);
        mSignEditText = findViewById(R.id.activity_ayprivate_modifysign_et);

        mTitleTextView.setText("个性签名");
        mSignEditText.setText(value);
        // Places the cursor after the existing text; for example, a 12-character signature puts it
        // at index 12.
        mSignEditText.setSelection(value.length());
        mSignEditText.requestFocus();
        mSignString = value;

        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mHasCommit&& !mSignEditText.getText().toString().equals(value)){
                    showConfirmDialog();
                }else {
                    finish();
                }
            }
        });

        // Confirm sets no commit flag and does not compare the texts, so even unchanged text is
        // returned as a result. The intent here only carries the result extra handed to setResult.
        mConfirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignString = getNewValue();
                Intent intent = new Intent(ModifySignActivity.this, AccountInfoActivity.class);
                intent.putExtra("result_data", mSignString);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    private String getNewValue() {
        return mSignEditText.getText().toString();
    }

    @Override
    public void onBackPressed() {
        // Applies the same rule as the back arrow, so both exits behave alike.
        if(!mHasCommit&&! mSignEditText.getText().toString().equals(value)){
            showConfirmDialog();
        }else {
            super.onBackPressed();
        }

    }

    /**
     * 检测到编辑后点击返回弹出提示框
     */
    private void showConfirmDialog() {
        // "继续编辑" only dismisses the dialog, while "返回" dismisses it and then finishes, discarding
        // the edit.
        final AlertDialog alertDialog = new AlertDialog(this);
        alertDialog.setTipTextGravity(Gravity.CENTER);
        alertDialog.setMessage("您的个性签名尚未保存，是否返回？");
        alertDialog.setPositiveButton("继续编辑",
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        alertDialog.setNegativeButton("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
    }


    /**
     * Created on the first showProgress and reused afterwards. It stays null until then, which
     * hideProgress checks.
     */
    private CustomProgressDialog mProgressDialog = null;

    public void showProgress() {
        // Any exception from creating or showing the dialog is caught and ignored.
        try {
            if (mProgressDialog == null) {
                mProgressDialog = CustomProgressDialog.createDialog(this);
            }
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Dismisses without an isShowing check; calling it before any showProgress does nothing.
     */
    public void hideProgress() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

}
