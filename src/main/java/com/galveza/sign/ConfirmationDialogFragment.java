/*
 * Shows a rationale dialog built entirely from its arguments bundle. OK requests the given
 * permissions under the given request code, and Cancel shows a short toast with the not-granted
 * message. newInstance packs the four values and onCreateDialog reads them back, so the dialog can
 * be rebuilt after the fragment is recreated. Because ActivityCompat is given the activity, the
 * permission result goes to the hosting activity's onRequestPermissionsResult.
 */
package com.galveza.sign;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.galveza.utils.ToastUtil;

/**
 * 申请权限前的说明：确定后申请这些权限，取消则提示未获得权限。
 */
public class ConfirmationDialogFragment extends DialogFragment {

    private static final String ARG_MESSAGE = "message";
    private static final String ARG_PERMISSIONS = "permissions";
    private static final String ARG_REQUEST_CODE = "request_code";
    private static final String ARG_NOT_GRANTED_MESSAGE = "not_granted_message";

    /**
     * Values go in the arguments bundle rather than in fields because the system recreates
     * fragments with the empty constructor and restores only the arguments.
     */
    public static ConfirmationDialogFragment newInstance(String message, String[] permissions, int requestCode,
                                                         String notGrantedMessage) {
        ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putStringArray(ARG_PERMISSIONS, permissions);
        args.putInt(ARG_REQUEST_CODE, requestCode);
        args.putString(ARG_NOT_GRANTED_MESSAGE, notGrantedMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must have been set through newInstance, since the builder reads every value from it. It
        // is final so the button listeners can read it.
        final Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Calls getActivity at click time, so the request goes through whichever
                        // activity hosts the dialog then.
                        ActivityCompat.requestPermissions(getActivity(), args.getStringArray(ARG_PERMISSIONS),
                                args.getInt(ARG_REQUEST_CODE));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtil.getInstance().showShortToast(args.getString(ARG_NOT_GRANTED_MESSAGE));
                    }
                })
                .create();
    }
}
