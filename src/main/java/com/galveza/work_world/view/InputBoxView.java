/*
 * Single-row input bar with a face button, an edit box and a send button; the constructor inflates
 * the layout, routes all three clicks to onClick and adds a watcher that restyles the send button.
 * Clicks go to two callbacks set by the owner. The send callback gets the edit text's length, with
 * each face tag counted as one character, measured against a limit of 300.
 */
package com.galveza.work_world.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.altano.appresource.view.AYEditText;
import com.galveza.work_world.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入字句view
 */
public class InputBoxView extends LinearLayout implements View.OnClickListener{

	
	/**表情按钮*/
	private ImageView faceImg;
	
	/**输入按钮*/
	private AYEditText input;
	
	/**发送按钮*/
	private Button sendMsg;
	
	private FaceImgClickInterface faceImgClick;
	private SendMsgInterface smsg;
	
	/**
	 * Last count computed by getEditTextNum; onClick reads it right after that call, so it is the
	 * totalNum passed to sendMsg.
	 */
	private int editNum = 0;
	
	private static final int INPUT_TEXT_NUM_LIMIT= 300;
	
	public InputBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext() ,R.layout.work_world_input_box_view,this);
		setGravity(Gravity.BOTTOM);
		faceImg = (ImageView) findViewById(R.id.input_box_view_image_face);
		input = (AYEditText) findViewById(R.id.input_box_view_input_sms);
		sendMsg = (Button) findViewById(R.id.input_box_view_send_sms);
		faceImg.setOnClickListener(this);
		input.setOnClickListener(this);
	    sendMsg.setOnClickListener(this);
	    registerListener();
	}
	
	
	private void registerListener(){
		input.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text gives the normal send-button shape and any other length the active
				// shape; this runs after every edit, including edits made in code.
				if(s.length() == 0){
					sendMsg.setBackgroundResource(R.drawable.button_shape_normal);
				}else{
					sendMsg.setBackgroundResource(R.drawable.button_shape);
				}
			}
		});
	}
	
	/**
	 * 获取当前输入框的字数（每个表情算一个字）
	 * @param content
	 */
	private int getEditTextNum(String content) {
		int faceNum = 0;
		// Each match is exactly 29 characters: the two-character prefix, the 18-character path,
		// three digits and the six-character suffix.
		String regex="(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
		Pattern p =Pattern.compile(regex);
		Matcher m = p.matcher(content);
		while (m.find()) {
			faceNum++;
		}
		// Each face tag is counted as one: for "ab" followed by one tag, the length is 31, and 31
		// - 29 + 1 = 3.
		editNum = content.length() - faceNum*29+faceNum;
		return editNum;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The face button passes true and a tap on the edit box passes false; both go to the same
		// callback, which must be set before the first click.
		if (id == R.id.input_box_view_image_face) {
			faceImgClick.faceImgClick(true);
		} else if (id == R.id.input_box_view_input_sms) {
			faceImgClick.faceImgClick(false);
		} else if (id == R.id.input_box_view_send_sms) {
			// The first argument is the counted length minus 300, so a count of 320 gives 20 and
			// anything within the limit gives zero or less; the second is the full count stored in
			// editNum.
			smsg.sendMsg(getEditTextNum(input.getText().toString())-INPUT_TEXT_NUM_LIMIT,editNum);
		}
	}
	
	
	/**
	 * 获取文本输入框
	 * @return
	 */
	public AYEditText getInput(){
		return input;
	}
	
	
	public void setFaceImgClick(FaceImgClickInterface faceImgClick) {
		this.faceImgClick = faceImgClick;
	}

	public void setSmsg(SendMsgInterface smsg) {
		this.smsg = smsg;
	}
	
	
	
	public ImageView getFaceImg() {
		return faceImg;
	}


	/***发送消息接口*/
	public interface SendMsgInterface{
		/**
		 * 发送消息
		 * @param overLimit 超出多少个字符
		 * @param totalNum 总字数
		 */
		void sendMsg(int overLimit,int totalNum);
	}
	
	
	/***表情点击事件*/
	public interface FaceImgClickInterface{
		void faceImgClick(boolean show);
	}
}
