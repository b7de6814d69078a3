/*
 * Clickable text span drawn without an underline and coloured by its type. It passes its stored
 * text, id and type to a listener set through setLineClick.
 */
package com.galveza.work_world.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoLineClickSpan extends ClickableSpan {

	private String text;

	private int type;

	public static final int LINKTYPE = 0;

	public final static int CHATLISTTYPE = 1;

	public final static int ORGTYPE = 2;

	public final static int EMOJI = 5;

	private String id;

	public NoLineClickSpan(String text, String id, int type) {
		this.text = text;
		this.type = type;
		this.id = id;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// CHATLISTTYPE gets one colour, and every other type, emoji included, gets the other.
		if (type == CHATLISTTYPE) {
			ds.setColor(Color.parseColor("#808080"));
		} else {
			ds.setColor(Color.parseColor("#4680ff"));
		}
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		// With no listener set, a click does nothing.
		if (lineClick != null) {
			lineClick.nolineClick(text, id, type);
		}
	}

	private NoLineClickInterface lineClick;

	public void setLineClick(NoLineClickInterface lineClick) {
		this.lineClick = lineClick;
	}

	public interface NoLineClickInterface {
		public void nolineClick(String text, String id, int type);
	}
}
