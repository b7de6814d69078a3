/*
 * Row of three toggle buttons inflated from a layout; each click flips that view's selected flag
 * and swaps its background between two drawables, so the selected flag alone records each choice.
 * The getters expose the three views so their selected state can be read.
 */
package com.galveza.work_world.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveza.work_world.R;

/**
 *
 *发布共享
 */
public class PostSchonizedView extends LinearLayout{

	/***新浪微博*/
	private TextView sina;
	private TextView qq;
	private TextView workspace;
	
	public PostSchonizedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext() , R.layout.post_schonized_view,this);
		
		sina = (TextView) findViewById(R.id.post_schonized_sinaweibo);
		qq = (TextView) findViewById(R.id.post_schonized_qq);
		workspace = (TextView) findViewById(R.id.post_schonized_kongjian);
		registerListener();
	}
	
	
	private void registerListener(){
		// Selecting sets the sinaweibo background and deselecting restores sinaweibo1, so the
		// background always follows the selected flag.
		sina.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(sina.isSelected()){
					sina.setSelected(false);
					sina.setBackgroundResource(R.drawable.sinaweibo1);
				}else{
					sina.setSelected(true);
					sina.setBackgroundResource(R.drawable.sinaweibo);
				}
			}
		});
		// Same toggle for qq with the qq and qq1 drawables; each listener reads only its own
		// view's flag, so the three toggles are independent.
		qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(qq.isSelected()){
					qq.setSelected(false);
					qq.setBackgroundResource(R.drawable.qq1);
				}else{
					qq.setSelected(true);
					qq.setBackgroundResource(R.drawable.qq);
				}
			}
		});
		
		workspace.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(workspace.isSelected()){
					workspace.setSelected(false);
					workspace.setBackgroundResource(R.drawable.kongjian1);
				}else{
					workspace.setSelected(true);
					workspace.setBackgroundResource(R.drawable.kongjian);
				}
			}
		});
	}
	
	public TextView getSina() {
		return sina;
	}

	/**
	 * Setters only replace the stored reference; the click listeners added in the constructor stay
	 * on the inflated views.
	 */
	public void setSina(TextView sina) {
		this.sina = sina;
	}

	public TextView getQq() {
		return qq;
	}

	public void setQq(TextView qq) {
		this.qq = qq;
	}

	public TextView getWorkspace() {
		return workspace;
	}

	public void setWorkspace(TextView workspace) {
		this.workspace = workspace;
	}
}
