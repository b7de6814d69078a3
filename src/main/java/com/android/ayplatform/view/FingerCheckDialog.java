/*
 * Shows a transparent dialog with an optional image, a message and up to two text buttons built in
 * code. The constructor displays the dialog at once and binds its views, so every setter below
 * changes a dialog that is already on screen. Buttons are created on their first call and only
 * updated on later calls. They are appended to the button row in call order, and each takes an
 * equal share of the row's width. shakeImage scales and rotates the image, but only while the
 * dialog is showing and the image is visible.
 */
package com.android.ayplatform.view;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.galveza.view.ScaleImageView.FbImageView;

public class FingerCheckDialog {

    /**
     * Created once in the constructor; dismiss and isShow delegate to it.
     */
    android.support.v7.app.AlertDialog ad;
    TextView tv_text;
    FbImageView iv_image;
    Button positiveButton;
    Button negativeButton;
    /**
     * Row from the layout that receives the buttons and the divider created in code.
     */
    LinearLayout buttonLayout;
    Context context;


    public FingerCheckDialog(Context context) {
        this.context = context;
        ad = new android.support.v7.app.AlertDialog.Builder(context, R.style.DialogTransparent).create();
        ad.setView(new View(context));
        ad.show();
        Window window = ad.getWindow();
        // setContentView runs after show() because an AlertDialog installs its own content when it
        // is first shown, which would replace a layout set earlier.
        window.setContentView(R.layout.dialog_finger_check);
        // Views are looked up on the window because the layout was set on the window, not through
        // the builder.
        iv_image = (FbImageView) window.findViewById(R.id.iv_image);
        tv_text = (TextView) window.findViewById(R.id.tv_text);
        buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);
    }

    /**
     * Takes a string resource id rather than text.
     */
    public void setMessage(int id) {
        tv_text.setText(id);
    }

    public void setMessage(String message) {
        tv_text.setText(message);
    }


    /**
     * A null uri hides the image with GONE so it takes no space, and shakeImage then does nothing.
     */
    public void setImage(Uri image_uri) {
        if (image_uri != null) {
            iv_image.setVisibility(View.VISIBLE);
            iv_image.setImageURI(image_uri);
        } else {
            iv_image.setVisibility(View.GONE);
        }
    }

    public void shakeImage() {
        // No animation runs on a dismissed dialog or on a hidden image.
        if (ad != null && ad.isShowing() && iv_image.getVisibility() == View.VISIBLE) {
            // Scales from 1 to 1.1 and swings 6 degrees each way over 500 ms.
            startShakeByPropertyAnim(iv_image, 1f, 1.1f, 6f, 500);
        }
    }

    private void startShakeByPropertyAnim(View view, float scaleSmall, float scaleLarge, float shakeDegrees, long duration) {
        if (view == null) return;
        // Keyframe fractions are of the duration: with 1f and 1.1f the size stays 1 until 25 %,
        // grows to 1.1 by 50 %, holds until 75 %, and returns to 1 at the end.
        PropertyValuesHolder scaleXValuesHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(0.25f, scaleSmall),
                Keyframe.ofFloat(0.5f, scaleLarge), Keyframe.ofFloat(0.75f, scaleLarge),
                Keyframe.ofFloat(1f, 1f));

        PropertyValuesHolder scaleYValuesHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(0.25f, scaleSmall),
                Keyframe.ofFloat(0.5f, scaleLarge), Keyframe.ofFloat(0.75f, scaleLarge),
                Keyframe.ofFloat(1f, 1f));

        // Rotation flips sign every tenth of the duration, which is 50 ms at 500 ms, giving nine
        // peaks that start and end at 0 degrees.
        PropertyValuesHolder rotateValuesHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.1f, -shakeDegrees),
                Keyframe.ofFloat(0.2f, shakeDegrees), Keyframe.ofFloat(0.3f, -shakeDegrees),
                Keyframe.ofFloat(0.4f, shakeDegrees), Keyframe.ofFloat(0.5f, -shakeDegrees),
                Keyframe.ofFloat(0.6f, shakeDegrees), Keyframe.ofFloat(0.7f, -shakeDegrees),
                Keyframe.ofFloat(0.8f, shakeDegrees), Keyframe.ofFloat(0.9f, -shakeDegrees),
                Keyframe.ofFloat(1f, 0f));

        // One animator drives all three properties so they share the same timing.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                scaleXValuesHolder, scaleYValuesHolder, rotateValuesHolder);
        objectAnimator.setDuration(duration);

        objectAnimator.start();
    }

    /**
     * Fills the negativeButton field. The first call creates the button with a right margin and
     * appends a 1 px divider after it; later calls only replace the text and the listener.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        if (negativeButton != null) {
            negativeButton.setText(text);
            negativeButton.setOnClickListener(listener);
        } else {
            negativeButton = new Button(context);
            // Width 0 with weight 1 gives each button added this way an equal share of the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.setMargins(0, 0, 10, 0);
            negativeButton.setLayoutParams(params);
            negativeButton.setBackground(null);
            negativeButton.setText(text);
            negativeButton.setTextColor(context.getResources().getColor(R.color.head_bg));
            // The size is in sp.
            negativeButton.setTextSize(16);
            negativeButton.setGravity(Gravity.CENTER);
            negativeButton.setOnClickListener(listener);
            buttonLayout.addView(negativeButton);
            // The divider is added only here, so it sits between the buttons only when this method
            // runs before setNegativeButton.
            View view = new View(context);
            view.setBackgroundColor(Color.parseColor("#e6e6e6"));
            ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(ll);
            buttonLayout.addView(view);
        }
    }

    /**
     * Fills the positiveButton field. The first call creates the button with a left margin and no
     * divider; later calls only replace the text and the listener.
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        if (positiveButton != null) {
            positiveButton.setText(text);
            positiveButton.setOnClickListener(listener);
        } else {
            positiveButton = new Button(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.setMargins(10, 0, 0, 0);
            positiveButton.setLayoutParams(params);
            positiveButton.setBackground(null);
            positiveButton.setText(text);
            positiveButton.setTextColor(context.getResources().getColor(R.color.head_bg));
            positiveButton.setTextSize(16);
            positiveButton.setGravity(Gravity.CENTER);
            positiveButton.setOnClickListener(listener);
            positiveButton.setLayoutParams(params);
            buttonLayout.addView(positiveButton);
        }
    }

    public void dismiss() {
        ad.dismiss();
    }

    public boolean isShow() {
        return ad.isShowing();
    }
}
