/*
 * Builds a list row from the item_home_private layout with a label, a value, a next arrow, an
 * optional logo and two divider lines. The children are looked up once in the constructor and
 * handed out through getters, with setters only for the texts and the logo.
 */
package com.altano.appresource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.appresource.R;

public class AYItemView extends LinearLayout {

	private TextView labelView;
	private TextView valueView;
	private ImageView nextView, logoView;
	private View topLine, buttomLine;

	public AYItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is inflated into this LinearLayout itself, so the id lookups below search its
		// own children.
		inflate(getContext(), R.layout.item_home_private, this);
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
	

	public ImageView getNextView(){
		return nextView;
	}
	
	
	public TextView getLabelView() {
		return labelView;
	}

	public TextView getValueView() {
		return valueView;
	}

	public void setLabelText(String text) {
		labelView.setText(text);
	}

	public void setValueText(String text) {
		valueView.setText(text);
	}

	public ImageView getLogoView(){
		return logoView;
	}
	/**
	 * Showing the logo is part of setting it, so a logo hidden by the layout appears once this is
	 * called.
	 */
	public void setLogo(int logo){
		logoView.setVisibility(VISIBLE);
		logoView.setImageResource(logo);
	}

}
