/*
 * Draws a filled equilateral triangle, apex up, centred in the view on top of whatever the
 * ImageView itself draws.
 */
package com.android.ayplatform.activity.dashboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyGrossImage extends ImageView {

	public MyGrossImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MyGrossImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGrossImage(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint(); 
		p.setColor(Color.parseColor("#177cb0")); 
		p.setStyle(Paint.Style.FILL);
        
		int width = this.getWidth();
		int height = this.getHeight();
		
		// The side is two thirds of the shorter edge, and the height is sqrt(s² − (s/2)²). For a
		// 300×300 view, s = 200 and the height is sqrt(40000 − 10000) ≈ 173. That puts the apex at
		// y = 63 and the base at y = 237, running from x = 50 to 250.
		int square_length = Math.min(width, height) * 2 / 3;
		int heightPadding = (int)Math.sqrt(square_length * square_length - (square_length / 2) * (square_length / 2));
		
		Path path = new Path();
		path.moveTo(width / 2, (height - heightPadding) / 2 );  
		path.lineTo(width / 2 - square_length / 2, height - (height - heightPadding) /2 ); 
		path.lineTo(width / 2 + square_length / 2, height - (height - heightPadding) / 2); 
		path.close(); // end of path
        
		canvas.drawPath(path, p); 
		
	}

}
