/*
 * Wraps a platform AlertDialog as a single-field text input dialog. The constructor creates and
 * shows the dialog at once, replaces its content with a custom layout, and keeps the title, input
 * field and button row. All later calls change those views while the dialog is already on screen.
 * Buttons are appended to the row in call order, so calling setPositiveButton before
 * setNegativeButton places the positive button on the left, followed by a divider. getMsg reads
 * the trimmed input, and dismiss and isShowing delegate to the wrapped dialog.
 */
package com.android.ayplatform.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.R;

public class AYAlertDialog {
    private AlertDialog ad;
    private Context context;
    private TextView dialogTitle;
    private AppCompatEditText dialogCotent;
    private LinearLayout buttonLayout;

    public AYAlertDialog(Context context){
        this.context=context;
        // The dialog is created with the transparent dialog style so that the custom layout
        // supplies all of the visible frame.
        ad = new AlertDialog.Builder(context, R.style.DialogTransparent).create();
        // AlertDialog decides whether its window may take input-method focus from the view it
        // holds when it is shown. A placeholder EditText is set here so the keyboard can open for
        // the input field of the layout installed below.
        ad.setView(new EditText(context));
        // show() must come first: AlertDialog installs its own content when it is created on show.
        // A setContentView call made earlier would be replaced, and the findViewById lookups below
        // would find nothing.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.ay_alert_dialog_layout);
        dialogTitle = (TextView) window.findViewById(R.id.tv_dialog_title);
        dialogCotent = (AppCompatEditText) window.findViewById(R.id.et_dialog_content);
        buttonLayout=(LinearLayout)window.findViewById(R.id.buttonLayout);
    }

    public void setTitle(String str){
        dialogTitle.setText(str);
    }

    public void setMaxLength(int maxLength){
        // setFilters replaces any filters the field already had, so only this length cap stays
        // active. It applies to typed text and to text set through setMsg.
        InputFilter[] filters = { new InputFilter.LengthFilter(maxLength) };
        dialogCotent.setFilters(filters);
    }

    public void setHint(String str){
        dialogCotent.setHint(str);
    }

    public String getMsg(){
        // Leading and trailing whitespace is trimmed, so input made only of spaces comes back as
        // "".
        return dialogCotent.getText().toString().trim();
    }

    public void setMsg(String str){
        dialogCotent.setText(str);
        // This places the cursor after the inserted text, so the user continues typing at the end.
        dialogCotent.setSelection(str.length());
    }

    public void setPositiveButton(String str,View.OnClickListener listener){
        Button button=new Button(context);
        // A zero width with weight 1 makes every added button share the row's width equally,
        // whatever its label.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight=1;
        // A 10 px right margin here pairs with the 10 px left margin on the negative buttons.
        params.setMargins(0,0,10,0);
        button.setLayoutParams(params);
        button.setBackground(null);
        button.setText(str);
        button.setTextColor(Color.parseColor("#333333"));
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        buttonLayout.addView(button);
        // A 1 px wide, full-height divider is added only after the positive button. The negative
        // variants add none.
        View view=new View(context);
        view.setBackgroundColor(Color.parseColor("#e6e6e6"));
        ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(ll);
        buttonLayout.addView(view);
    }

    public void setNegativeButton(String str,View.OnClickListener listener){
        Button button=new Button(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight=1;
        params.setMargins(10,0,0,0);
        button.setLayoutParams(params);
        button.setBackground(null);
        button.setText(str);
        button.setTextColor(Color.parseColor("#333333"));
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        button.setLayoutParams(params);
        buttonLayout.addView(button);
    }

    /**
     * Same as the two-argument setNegativeButton except for the text colour. Color.parseColor
     * throws IllegalArgumentException for a colour string it cannot parse.
     */
    public void setNegativeButton(String str, String color, View.OnClickListener listener) {
        Button button=new Button(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight=1;
        params.setMargins(10,0,0,0);
        button.setLayoutParams(params);
        button.setBackground(null);
        button.setText(str);
        button.setTextColor(Color.parseColor(color));
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        button.setLayoutParams(params);
        buttonLayout.addView(button);
    }

    public void dismiss(){
        ad.dismiss();
    }

    public boolean isShowing(){
        return ad.isShowing();
    }
}
