/*
 * Edits a personal signature passed in under the "data" extra and hands the edited text back to
 * the caller. Confirm puts the text under "result_data" with RESULT_OK and finishes. Back, from
 * the toolbar arrow or the system key, finishes directly when the text is unchanged; otherwise it
 * builds an unsaved-changes dialog whose buttons either keep editing or close the screen. It
 * extends AppCompatActivity and keeps its own lazily created progress dialog, which the
 * ProgressDialogCallBack methods show and hide.
 */
package com.android.ayplatform.activity.ayprivate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.utils.CustomProgressDialog;
import com.android.ayplatform.view.AlertDialog;
import com.altano.base.httplib.callback.ProgressDialogCallBack;

public class ModifySignActivity extends AppCompatActivity implements ProgressDialogCallBack {
    private ImageView mBackImageView;
    private TextView mConfirmTextView;
    private TextView mTitleTextView;
    private EditText mSignEditText;
    private String mSignString;
    /**
     * Holds the starting signature. Both back paths compare the current text with it to decide
     * whether to warn.
     */
    private String value = "";
    /**
     * Gates the unsaved-changes prompt: while false, edited text triggers it; when true, back
     * always finishes.
     */
    private boolean mHasCommit = false;
    private CustomProgressDialog mProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_modify_sign);
        value = getIntent().getStringExtra("data");
        mTitleTextView = (TextView) findViewById(R.id.title);
        mConfirmTextView = (TextView) findViewById(R.id.confirm_tv);
        mBackImageView = (ImageView) findViewById(R.id.back);
        mSignEditText = (EditText) findViewById(R.id.activity_ayprivate_modifysign_et);
        mTitleTextView.setText("个性签名");
        mSignEditText.setText(value);
        // Puts the cursor after the last character, so typing continues the existing signature.
        mSignEditText.setSelection(value.length());
        mSignEditText.requestFocus();
        mSignString = value;
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mHasCommit) {
                    if (!mSignEditText.getText().toString().equals(value)) {
                        showConfirmDialog();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        mConfirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignString = getNewValue();
                // The intent names AccountInfoActivity, but setResult only delivers it as result
                // data to whichever screen started this one for a result.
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
        if (!mHasCommit && !mSignEditText.getText().toString().equals(value)) {
            showConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The positive button only dismisses, so editing continues. The negative button dismisses and
     * finishes without calling setResult, so the caller gets the default canceled result.
     */
    private void showConfirmDialog() {
        final AlertDialog alertDialog = new AlertDialog(this);
        alertDialog.setTipTextGravity(Gravity.CENTER);
        alertDialog.setMessage("您的个性签名尚未保存，是否返回？");
        alertDialog.setPositiveButton("继续编辑", new View.OnClickListener() {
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
     * Creates the dialog on first use and reuses it afterwards. The isShowing check keeps repeated
     * calls from showing it again, and any exception while showing is ignored.
     */
    public void showProgress() {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = CustomProgressDialog.createDialog(this);
            }
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
            //忽略显示对话框时的异常
        }
    }

    /**
     * Does nothing if showProgress never created a dialog.
     */
    public void hideProgress() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            //忽略关闭对话框时的异常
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
