/*
 * A navigation row for the personal-center screen. It inflates item_home_private into itself and
 * exposes its label, value, arrow, logo and divider lines through getters. setLogo is the one
 * method that changes visibility: it shows the logo and sets its drawable resource. Otherwise the
 * logo keeps the visibility given by the layout.
 */
package com.android.ayplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.R;

/**
 * 个人中心界面 中间导航
 *
 */
public class AYItemView extends LinearLayout {
    private TextView labelView;
    private TextView valueView;
    private ImageView nextView;
    private ImageView logoView;
    private View topLine;
    private View buttomLine;

    public AYItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching the inflated layout to this row lets the findViewById calls below resolve its
        // children.
        View.inflate(getContext(), R.layout.item_home_private, this);
        labelView = (TextView) findViewById(R.id.item_message_label);
        valueView = (TextView) findViewById(R.id.item_message_value);
        nextView = (ImageView) findViewById(R.id.item_message_next);
        logoView = (ImageView) findViewById(R.id.item_home_private_logo);
        topLine = findViewById(R.id.item_message_top_line);
        buttomLine = findViewById(R.id.item_message_line);
    }

    public View getTopLine() {
        return topLine;
    }

    public View getButtomLine() {
        return buttomLine;
    }

    public ImageView getNextView() {
        return nextView;
    }


    public TextView getLabelView() {
        return labelView;
    }

    public TextView getValueView() {
        return valueView;
    }

    public void setLabelText(String str) {
        labelView.setText(str);
    }

    public void setValueText(String str) {
        valueView.setText(str);
    }

    public ImageView getLogoView() {
        return logoView;
    }

    public void setLogo(int resid) {
        // setLogo never hides the logo again. Hiding it takes getLogoView().setVisibility.
        logoView.setVisibility(View.VISIBLE);
        logoView.setImageResource(resid);
    }
}
