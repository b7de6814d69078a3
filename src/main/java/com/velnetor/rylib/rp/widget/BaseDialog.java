/*
 * Shows a fixed-width, non-cancellable two-button confirmation dialog with a message, and forwards
 * button taps to a caller-supplied listener. The constructor inflates the layout and installs it
 * before initDialog sizes the window and fills in the texts. The dialog itself handles clicks for
 * both buttons, and onClick tells them apart by comparing the clicked view with each button field.
 */
package com.velnetor.rylib.rp.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.util.DensityUtil2;

public class BaseDialog extends Dialog implements View.OnClickListener {
    private View rootView;
    private Button btnLeft;
    private Button btnRight;
    private TextView tv_mess;
    private String tipsStr;
    private String btnLeftStr;
    private String btnRightStr;
    private Context context;
    private OnClickListener onClickListener;

    public BaseDialog(Context context, String tipsStr) {
        // Uses the quit and confirm string resources as the left and right button labels.
        this(context, tipsStr, context.getString(R.string.jrmf_quit), context.getString(R.string.jrmf_confirm));
    }

    public BaseDialog(Context context, String tipsStr, String btnLeftStr, String btnRightStr) {
        super(context, R.style.jrmf_commondialog);
        this.context = context;
        this.tipsStr = tipsStr;
        this.btnLeftStr = btnLeftStr;
        this.btnRightStr = btnRightStr;
        // This must run before initDialog, which looks up the message view and buttons inside
        // rootView.
        rootView = LayoutInflater.from(context).inflate(R.layout._base_dialog, null);
        setContentView(rootView);
        initDialog();
    }


    private void initDialog() {
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        // The width is 320 dp converted to pixels for the device, and the height follows the
        // content.
        layout.width = DensityUtil2.dp2px(context, 320.0F);
        layout.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(layout);

        // Neither the back key nor outside taps close the dialog, and onClick never dismisses it,
        // so only a dismiss call from other code closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tv_mess = (TextView) rootView.findViewById(R.id.tv_mess);
        btnLeft = (Button) rootView.findViewById(R.id.cancle);
        btnRight = (Button) rootView.findViewById(R.id.confirm);

        tv_mess.setText(tipsStr);
        btnLeft.setText(btnLeftStr);
        btnRight.setText(btnRightStr);
        btnRight.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing while no listener is set; the listener is read at tap time, so it can be
        // set after the dialog is shown.
        if (v == btnLeft) {

            if (onClickListener != null)
                onClickListener.leftBtn();

        } else if (v == btnRight) {

            if (onClickListener != null)
                onClickListener.rightBtn();
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void leftBtn();

        void rightBtn();
    }

}
