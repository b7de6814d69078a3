/*
 * Two-button confirmation dialog. newInstance puts the texts in the fragment arguments and keeps
 * the callback in a field. onCreateDialog rebuilds an AlertDialog from the arguments, routing the
 * negative button to onLeft and the positive one to onRight.
 */
package com.velnetor.rylib.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 左右两个按钮的确认框
 */
public class ConfirmDialogFragment extends DialogFragment {

    public interface OnClickCallBack {
        void onLeft();

        void onRight();
    }

    private String msg, left, right;
    private OnClickCallBack callBack;

    /**
     * The texts go into arguments so they survive the fragment being recreated. The callback is a
     * plain field and is null after recreation, so clicks then only dismiss the dialog.
     */
    static ConfirmDialogFragment newInstance(String msg, String left, String right, OnClickCallBack callBack) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putString("left", left);
        args.putString("right", right);
        fragment.setArguments(args);
        fragment.callBack = callBack;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments, for example when built with the public constructor, the text fields
        // keep their current values, which are null for a new instance.
        if (args != null) {
            msg = args.getString("msg");
            left = args.getString("left");
            right = args.getString("right");
        }
        // The left text labels the negative button and the right text the positive one. Their
        // on-screen placement follows the platform theme.
        return new AlertDialog.Builder(getActivity()).setMessage(msg)
                .setNegativeButton(left, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The null check lets the dialog work without a callback; the button still
                        // dismisses it.
                        if (callBack != null) {
                            callBack.onLeft();
                        }
                    }
                })
                .setPositiveButton(right, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.onRight();
                        }
                    }
                }).create();
    }
}
