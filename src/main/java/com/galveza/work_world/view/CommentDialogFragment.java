/*
 * Shows a bottom-anchored comment sheet with an input box and an emoji panel. newInstance stores
 * the hint. onCreateDialog builds the window, wires the box and panel, and applies the hint.
 * onResume schedules a keyboard toggle 100 ms later through a handler that holds the fragment only
 * by soft reference. A valid send dismisses the dialog and passes the raw text to the listener
 * from setSendMsgListener. Invalid input only shows a warning toast.
 */
package com.galveza.work_world.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.galveza.utils.ToastUtil;
import com.galveza.utils.Utils;
import com.galveza.messagecenter.view.InputFaceView;
import com.galveza.work_world.R;

import java.lang.ref.SoftReference;

public class CommentDialogFragment extends DialogFragment {
    InputBoxView inputBox;
    InputFaceView inputFace;

    private Handler handler;
    private SendMsgListener sendMsgListener;

    /**
     * The hint goes into the arguments so it is restored with the fragment. initView reads it back
     * under the same key.
     */
    public static CommentDialogFragment newInstance(String inputHint) {
        CommentDialogFragment frag = new CommentDialogFragment();
        Bundle args = new Bundle();
        args.putString("hint", inputHint);
        frag.setArguments(args);
        return frag;
    }

    public interface SendMsgListener {
        void sendMsg(String msg);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.WorkWorldBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.work_world_dialog_workworld_comment_input);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Zero dim leaves the screen behind the sheet undarkened.
        wlp.dimAmount = 0.0f;
        window.setAttributes(wlp);

        // initView also creates the handler, so onCreateDialog must run before onResume posts to
        // it, as the DialogFragment lifecycle ensures.
        initView(dialog);
        return dialog;
    }

    private void initView(Dialog dialog) {
        inputBox = (InputBoxView) dialog.findViewById(R.id.dialog_workworld_comment_inputbox);
        inputFace = (InputFaceView) dialog.findViewById(R.id.dialog_workworld_comment_inputface);

        inputBox.setFaceImgClick(new InputBoxView.FaceImgClickInterface() {
            @Override
            public void faceImgClick(boolean isClick) {
                // A click toggles the emoji panel. When opening it, the keyboard is hidden first
                // so the two do not share the bottom of the screen. A false flag closes the panel.
                if (isClick) {
                    if (inputFace.getVisibility() == View.VISIBLE) {
                        inputFace.setVisibility(View.GONE);
                    } else {
                        hideSoftInputView();
                        inputFace.setVisibility(View.VISIBLE);
                    }
                } else {
                    inputFace.setVisibility(View.GONE);
                }
            }
        });

        inputBox.setSmsg(new InputBoxView.SendMsgInterface() {
            @Override
            public void sendMsg(int overNum, int inputNum) {
                // Checks run in order. Blank input, as judged by Utils.SpacesEnterLimit, warns and
                // keeps the dialog open. An overNum of zero or less sends. A positive overNum
                // reports the overrun and inputNum against 300.
                if (Utils.SpacesEnterLimit(inputBox.getInput().getText().toString())) {
                    ToastUtil.getInstance().showToast("评论内容不能为空!", ToastUtil.TOAST_TYPE.WARNING);
                } else if (overNum <= 0) {
                    // With no listener set, a valid send does nothing and the dialog stays open.
                    // Otherwise the text is sent untrimmed.
                    if (sendMsgListener != null) {
                        dismiss();
                        sendMsgListener.sendMsg(inputBox.getInput().getText().toString());
                    }
                } else {
                    ToastUtil.getInstance().showToast("您输入内容已超出" + overNum + "个字符(" + inputNum + "/300)", ToastUtil.TOAST_TYPE.WARNING);
                }
            }
        });

        inputFace.setFaceclickinterface(new InputFaceView.FaceClickInterface() {
            @Override
            public void faceClick(CharSequence txt, boolean isAdd) {
                // When isAdd is false, the panel acts as a backspace on the input box.
                if (isAdd) {
                    inputBox.getInput().insert(txt);
                } else {
                    inputBox.getInput().delete();
                }
            }
        });
        String hint = getArguments().getString("hint");
        inputBox.getInput().setHint(hint);

        handler = new MyHandler(CommentDialogFragment.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the keyboard is toggled again each time the fragment
        // returns to the foreground.
        handler.sendEmptyMessageDelayed(0, 100);//100毫秒后打开键盘
    }

    public void hideSoftInputView() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            InputMethodManager manager = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
            // Acts only when the activity's soft input mode differs from the hidden state. Focus
            // comes from the dialog first, then the activity, because hiding needs a window token.
            if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                Dialog dialog = getDialog();
                View focus = dialog != null ? dialog.getCurrentFocus() : null;
                if (focus == null)
                    focus = activity.getCurrentFocus();
                if (focus != null)
                    manager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * Static and soft-referenced, so a delayed message does not hold the fragment strongly. If the
     * reference was cleared, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private SoftReference<CommentDialogFragment> fragment = null;

        MyHandler(CommentDialogFragment commentDialogFragment) {
            fragment = new SoftReference<>(commentDialogFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (fragment.get() != null) {
                        InputMethodManager manager = ((InputMethodManager) fragment.get().getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                        // toggleSoftInput flips the keyboard state rather than forcing it open.
                        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    public void setSendMsgListener(SendMsgListener sendMsgListener) {
        this.sendMsgListener = sendMsgListener;
    }
}
