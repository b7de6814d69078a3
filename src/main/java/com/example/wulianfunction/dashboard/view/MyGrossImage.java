/*
 * Draws a filled triangle centred over the image, on top of the normal ImageView content.
 */
package com.example.wulianfunction.dashboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyGrossImage extends ImageView {

	
	public MyGrossImage(Context context) {
		super(context);
	}

	public MyGrossImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGrossImage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 在视图中央绘制一个实心等边三角形，边长为较短边的2/3
		Paint p = new Paint();
		p.setColor(Color.parseColor("#177cb0"));
		p.setStyle(Paint.Style.FILL);
		int width=this.getWidth();
		int height=this.getHeight();
		int windowLength;
		if(width>=height){
			windowLength=height;
		}else{
			windowLength=width;
		}
		int lineLength=windowLength*2/3;
		// The height is sqrt(side² − (side/2)²) in integer arithmetic. For example, a 300×200 view
		// gives side 133, half 66 and height 115, so the apex sits at (150, 42) and the base runs
		// from x 84 to x 216 at y 158.
		int chartHeight=(int) Math.sqrt(lineLength*lineLength-lineLength/2*(lineLength/2));
		Path path=new Path();
		path.moveTo(width/2, (height-chartHeight)/2);
		path.lineTo(width/2-lineLength/2, height-(height-chartHeight)/2);
		path.lineTo(width/2+lineLength/2, height-(height-chartHeight)/2);
		path.close();
		canvas.drawPath(path, p);
		
	}

	
}
