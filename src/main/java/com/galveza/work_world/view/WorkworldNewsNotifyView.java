/*
 * Notification bar that inflates its layout, exposes its count and query text views, and starts
 * the count at "1".
 */
package com.galveza.work_world.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveza.work_world.R;

public class WorkworldNewsNotifyView  extends LinearLayout{
	
	private TextView newsNum;
	private TextView query;



	public WorkworldNewsNotifyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(getContext(), R.layout.workworld_news_notify, this);
		newsNum = (TextView) findViewById(R.id.workworld_ctv);
		query = (TextView) findViewById(R.id.workworld_news_query);
		newsNum.setText("1");		
	}

	public TextView getNewsNum() {
		return newsNum;
	}

	/**
	 * Replaces only the stored reference; the view shown in the layout stays as inflated.
	 */
	public void setNewsNum(TextView newsNum) {
		this.newsNum = newsNum;
	}

	public TextView getQuery() {
		return query;
	}

	public void setQuery(TextView query) {
		this.query = query;
	}



}
