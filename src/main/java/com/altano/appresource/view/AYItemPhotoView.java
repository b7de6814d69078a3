/*
 * Builds a list row from the item_home_private_photo layout and exposes its children so callers
 * can style them directly: a label, a value, two rounded photo views, a next icon and top and
 * bottom divider lines. Only the label and value texts have setters; everything else is changed
 * through the returned views.
 */
package com.altano.appresource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.appresource.R;
import com.galveza.fontlib.IconTextView;
import com.galveza.view.CornerImageView;

public class AYItemPhotoView extends LinearLayout {

	private TextView labelView;
	private TextView valueView;
	private CornerImageView prePhotoView;
	private CornerImageView postPhotoView;
	private IconTextView nextView;
	private View topLine, buttomLine;

	/**
	 * Only this (Context, AttributeSet) constructor exists, so the row can be inflated from XML
	 * but has no single-argument constructor.
	 */
	public AYItemPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing this as the root attaches the layout's views as children, so the findViewById
		// calls below find them; each cast assumes the layout declares that type under the id.
		inflate(getContext(), R.layout.item_home_private_photo, this);
		labelView = (TextView) findViewById(R.id.item_message_label);
		valueView = (TextView) findViewById(R.id.item_message_value);
		prePhotoView = (CornerImageView) findViewById(R.id.item_message_photo_pre);
		postPhotoView = (CornerImageView) findViewById(R.id.item_home_private_photo_post);
		nextView = (IconTextView) findViewById(R.id.item_message_next);
		topLine = findViewById(R.id.item_message_top_line);
		buttomLine = findViewById(R.id.item_message_line);
		
	}
	
	public View getTopLine() {
		return topLine;
	}
	
	public View getButtomLine() {
		return buttomLine;
	}
	
	
	public IconTextView getNextView(){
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

	public CornerImageView getPrePhotoView() {
		return prePhotoView;
	}

	public CornerImageView getPostPhotoView() {
		return postPhotoView;
	}

}
