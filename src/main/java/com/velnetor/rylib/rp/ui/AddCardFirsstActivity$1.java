package com.velnetor.rylib.rp.ui;

import android.view.View;

import com.velnetor.rylib.R;
import com.velnetor.rylib.rp.widget.BaseDialog;

/**
 * Shows the user protocol that the tip under the form names.
 */
class AddCardFirsstActivity$1 implements View.OnClickListener {
    final AddCardFirsstActivity this$0;

    AddCardFirsstActivity$1(final AddCardFirsstActivity addcardfirsstactivity) {
        this.this$0 = addcardfirsstactivity;
    }

    @Override
    public void onClick(final View view) {
        final BaseDialog dialog = new BaseDialog(this.this$0, this.this$0.getString(R.string.jrmf_user_protocol));
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void leftBtn() {
                dialog.dismiss();
            }

            @Override
            public void rightBtn() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
