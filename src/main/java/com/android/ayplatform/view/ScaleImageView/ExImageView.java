/*
 * Wraps a Fresco SimpleDraweeView and turns touches on the inflated root into taps and two-finger
 * pinch zoom. onTouch counts fingers in mode and flags any gesture that used a second finger in
 * click_tag. It reports a short single-finger press as a click, and on pinches it resizes the
 * image, never below a floor captured at first layout.
 */
package com.android.ayplatform.view.ScaleImageView;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.android.ayplatform.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ExImageView extends FrameLayout implements  View.OnClickListener,View.OnTouchListener{
	private  SimpleDraweeView imageView;

	private View rootView;
	private int width,heigth;
	private OnClickListener clickListener;
	private OnTouchListener touchListener;

	private boolean isInit = false;
	/**
	 * Becomes 1 once a second finger lands, so that gesture's release is not treated as a click.
	 */
	private int click_tag = 0;

	/**
	 * Fingers down: 1 on press, changed by one for each extra pointer down or up, and 0 on
	 * release.
	 */
	private int mode = 0;  

	float oldDist; 

	float textSize=0; 

	float startX=0;  
	float startY=0;  


	public ExImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);  init();
	}
	public ExImageView(Context context) {
		super(context);
		init();
	}


	public ExImageView(Context context, AttributeSet attrs) {
		super(context, attrs);  
		init();
	}
	private void init(){
		rootView = View.inflate(getContext(), R.layout.view_ex_imageview, null);
		imageView = (SimpleDraweeView) rootView.findViewById(R.id.view_ex_imageview_fbimageview);
		rootView.setOnTouchListener(this);
		// Makes the root clickable, so it keeps receiving the gesture after ACTION_DOWN even
		// though onTouch returns false.
		rootView.setOnClickListener(this);
		addView(rootView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(!isInit){
			isInit=true;
			// Example: a 400 by 300 image gives a floor of 350 by 250.
			heigth = imageView.getHeight()-50;
			width = imageView.getWidth()-50;
			setParams(width, heigth);
		}
	}

	public  void setParams(int w,int h){
		imageView.setMinimumWidth(w);
		imageView.setMinimumHeight(h);
	}
	@Override
	public void onClick(View view) {
		// Only the root uses this handler, so clicks reach the listener from click() in ACTION_UP
		// instead.
		if(clickListener!=null&&view!=rootView)
			clickListener.onClick(view);
	}



	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:    
			mode = 1;
			click_tag=0;
			startX=event.getX();
			startY=event.getY();
			break;
		case MotionEvent.ACTION_UP:

			mode = 0;
			float stopX=event.getX();
			float stopY=event.getY();
			// a release close to the press point counts as a click
			if(click_tag==0&&Math.abs(stopX-startX)<40&&Math.abs(stopY-startY)<40)
			{
				click_tag = 0;
				click();
				startY=startX=0;
			}

			break;
		case MotionEvent.ACTION_POINTER_UP:

			mode--;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:

			oldDist = spacing(event);

			click_tag = 1;
			mode++;
			break;

		case MotionEvent.ACTION_MOVE:
			if(mode>=2){          
				float newDist = spacing(event);
				// Example: fingers moving from 200 to 250 pixels apart pass 200 plus 40, so
				// zoom(1.25) runs and 250 becomes the new baseline.
				if (newDist > oldDist+40){    

					zoom(newDist/oldDist);

					oldDist = newDist;
				}
				if (newDist < oldDist-40){    

					zoom(newDist/oldDist);    

					oldDist = newDist;
				}
			}
			break;

		default:
			break;
		}
		return false;

	}

	/**
	 * Scales the current size by f and sets it as the minimum size, raised to the floor when
	 * smaller.
	 */
	private synchronized void zoom(double f){


		int newW = (int) (imageView.getWidth()*f);
		int newH = (int) (imageView.getHeight()*f);
		if(newW<width)
			newW=width;
		if(newH<heigth)
			newH=heigth;
		imageView.setMinimumWidth(newW);
		imageView.setMinimumHeight(newH);

	}

	private void click(){
		if(clickListener!=null)
			clickListener.onClick(rootView);
	}

	private float spacing(MotionEvent event) {  
		float x = event.getX(0) - event.getX(1);  
		float y = event.getY(0) - event.getY(1);  
		return (float) Math.sqrt(x * x + y * y);  
	}  

	public void setImageURI(String uri){
		imageView.setImageURI(Uri.parse(uri));
	}

	public void setImageURI(Uri uri){
		imageView.setImageURI(uri);
	}
	/**
	 * Keeps the listener so click() can report taps found in onTouch.
	 */
	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		super.setOnClickListener(onClickListener);
		clickListener=onClickListener;

	}

	@Override
	public void setOnTouchListener(OnTouchListener onTouchListener) {
		super.setOnTouchListener(onTouchListener);
		touchListener= onTouchListener;

	}

}
