/*
 * Draws one job-change or registration notice. setText stores the entity and runs indivaliteView.
 * For "register" app notices it shows the news layout with a welcome message. For other notices it
 * parses before/after lists from appConfig into new, kept and removed job names. Both branches
 * load the sender's avatar, name and a trimmed creation time, and unread entries (status 0) are
 * shown in bold.
 */
package com.android.ayplatform.activity.messagecenter.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.entiy.MessageCenterDataItemEntity;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.galveza.view.ScaleImageView.FbImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AYMsgCenterJobChangeItemView extends LinearLayout {
	private FbImageView userImg;
	private MessageCenterDataItemEntity text;
	private TextView newJobText;
	private TextView newJob;
	private TextView currentJob;
	private TextView pastJob;
	private RelativeLayout subLayout;
	private TextView userName;
	private TextView time;
	private RelativeLayout newsLayout; 
	private TextView messageNews;
	private TextView messageNewsTime;
	private TextView messageNewsUserName;
	public AYMsgCenterJobChangeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflates the layout with this view as parent, so the findViewById lookups below search
		// the inflated children.
		View.inflate(context, R.layout.ay_message_item_view_jobchange, this);
		
		userImg = (FbImageView)findViewById(R.id.ay_message_item_view_jobchange_img);
		userName = (TextView)findViewById(R.id.ay_message_item_view_jobchange_username);
		time = (TextView)findViewById(R.id.ay_message_item_view_jobchange_time);
		newJobText = (TextView)findViewById(R.id.ay_message_item_view_jobchange_new_job_name);
		newJob = (TextView)findViewById(R.id.ay_message_item_view_jobchange_new_job);
		currentJob = (TextView)findViewById(R.id.ay_message_item_view_jobchange_current_job);
		pastJob = (TextView)findViewById(R.id.ay_message_item_view_jobchange_past_job);
		subLayout = (RelativeLayout)findViewById(R.id.ay_message_item_view_jobchange_sub_layout);
		newsLayout = (RelativeLayout)findViewById(R.id.news_layout);
	}
	
	/**
	 * Finds the news views on every call, then fills them in: the new user's name, the creation
	 * time when one is present, and bold type while status is 0.
	 */
	private SpannableStringBuilder systemMessage(){
		
	
		messageNewsUserName = (TextView) findViewById(R.id.new_user);
		messageNews = (TextView) findViewById(R.id.tv_news);
		messageNewsTime = (TextView) findViewById(R.id.new_time);

		String app = text.getApp();
	
		String registerId = text.getNew_user_name();
		String toUser = text.getTo_user();
		String newUser = text.getNew_user();

		int isRead = text.getStatus();
		messageNewsUserName.setText(registerId);
		if(!TextUtils.isEmpty(text.getCreated_time())){
			messageNewsTime.setText(text.getCreated_time());
		}
		if (isRead==0){
			messageNewsUserName.setTypeface(Typeface.defaultFromStyle(1));
			messageNews.setTypeface(Typeface.defaultFromStyle(1));
		}else{
			messageNewsUserName.setTypeface(Typeface.defaultFromStyle(0));
			messageNews.setTypeface(Typeface.defaultFromStyle(0));
		}

		if (app.equals("register")) {

			// When the recipient is the new user, a personal welcome is shown. Otherwise
			// colleagues see the new user's name highlighted through HTML font tags.
			if (toUser.equals(newUser)){
				messageNewsUserName.setText("欢迎新用户");
				messageNews.setText(registerId + "您好，欢迎加入企业云，我们将竭诚为您服务！");
			}else{
				messageNewsUserName.setText("欢迎新用户");
				messageNews.setText(Html.fromHtml("您的新同事<font color='#4680ff'>" + registerId + "</font><font color='#808080'>已加入，快去结识吧！" + "</font>"));
			}
		}
		return null;
	}
	
	public void indivaliteView(){
		if (text.getApp().equals("register")){
			newsLayout.setVisibility(View.VISIBLE);
			subLayout.setVisibility(View.GONE);
			String sendUser = text.getSend_user_name();
			String sendUserId = text.getSend_user();
			// Drops the first five and the last three characters of the creation time, so a
			// 19-character value keeps indices 5 to 15. A value shorter than eight characters
			// throws.
			String operateTime = text.getCreated_time().substring(5,text.getCreated_time().length()-3);
			loadPhoto(sendUserId);
			userName.setText(sendUser);
			time.setText(operateTime);
			// With no sender name, the avatar, name and time are hidden, although the avatar load
			// has already started.
			if (TextUtils.isEmpty(sendUser)){
				userImg.setVisibility(View.GONE);
				userName.setVisibility(View.GONE);
				time.setVisibility(View.GONE);
			}else{
				userImg.setVisibility(View.VISIBLE);
				userName.setVisibility(View.VISIBLE);
				time.setVisibility(View.VISIBLE);
			}
			systemMessage();
		}
		else
		{
			subLayout.setVisibility(View.VISIBLE);
			newsLayout.setVisibility(View.GONE);
			String appConfig = text.getAppConfig();
			String bef = null;
			String af = null;
			try {
				// Malformed appConfig JSON only prints the exception, leaving bef and af null so
				// that no job names are produced.
				JSONObject jsonObj = new JSONObject(appConfig);
				if(jsonObj.has("before")){
					bef = jsonObj.getString("before");
				}
				if(jsonObj.has("after")){
					af = jsonObj.getString("after");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String[] befs = null;
			String[] afs = null;
			if(bef != null && !bef.equals("") && !bef.equals("null") && bef.length() > 2){
				// Strips the outer bracket characters and splits on commas. For example ["a","b"]
				// gives "a" and "b", still quoted.
				befs = bef.substring(1, bef.length()-1).split(",");
			}
			if(af != null && !af.equals("") && !af.equals("null") && af.length() > 2){
				afs = af.substring(1, af.length()-1).split(",");
			}
			
			
			List<String> before = new ArrayList<String>();
			List<String> after = new ArrayList<String>();
			if(befs != null){
				for(int i=0;i<befs.length;i++){
					if(befs[i].length()>0){
						int a = befs[i].length()-1;
						// Removes the first and last character of each piece, turning "a" (quoted)
						// into a. Each non-empty piece must be at least two characters long.
						before.add(befs[i].substring(1, a));
					}
				}
			}
			if(afs != null){
				for(int i=0;i<afs.length;i++){
					if(afs[i].length()>0){
						int b = afs[i].length()-1;
						after.add(afs[i].substring(1, b));
					}
				}
			}
			
			
			int isRead = text.getStatus();
			StringBuilder newJobName = new StringBuilder();
			StringBuilder currentJobName = new StringBuilder();
			StringBuilder pastJobName = new StringBuilder();
			// When only before entries exist, all of them become past jobs.
			if(before.size()>0 && (after==null||after.size()==0)){
				for(int i=0;i<before.size();i++){
					pastJobName.append(before.get(i)+" ");
				}
			}
			// When only after entries exist, all of them become new jobs.
			if(after.size()>0 && (before==null||before.size()==0)){
				for(int i=0;i<after.size();i++){
					newJobName.append(after.get(i)+" ");
				}
			}
			
			// When both lists have entries, a before entry that also appears in after is current,
			// and otherwise it is past. For example before [A,B] and after [B,C] give current B
			// and past A, and the next loop adds new C.
			if(before.size()>0 && after.size()>0){
				for(int i=0;i<before.size();i++){
					String temp1 = before.get(i);
					if(after.contains(temp1)){
						currentJobName.append(temp1+" ");
					}else if(!after.contains(temp1)){
						pastJobName.append(temp1+" ");
					}
				}
			}
			if(before.size()>0 && after.size()>0){
				for(int i=0;i<after.size();i++){
					String temp2 = after.get(i);
					if(!before.contains(temp2)){
						newJobName.append(temp2+" ");
					}
				}
			}
			
			// Each label is hidden when its builder stayed empty. The new-job caption follows the
			// new-job text.
			if(newJobName.toString().equals("")){
				newJobText.setVisibility(View.GONE);
				newJob.setVisibility(View.GONE);
			}else{
				newJobText.setVisibility(View.VISIBLE);
				newJob.setVisibility(View.VISIBLE);
			}
			if(currentJobName.toString().equals("")){
				currentJob.setVisibility(View.GONE);
			}else{
				currentJob.setVisibility(View.VISIBLE);
			}
			if(pastJobName.toString().equals("")){
				pastJob.setVisibility(View.GONE);
			}else{
				pastJob.setVisibility(View.VISIBLE);
			}
			subLayout.setVisibility(View.VISIBLE);
			// Texts and typefaces are set only for notice type "jobchange". For other types these
			// views keep whatever they last showed.
			if (text.getNotice_type().equals("jobchange")) {
				newJob.setText(newJobName);
				currentJob.setText(currentJobName);
				pastJob.setText(pastJobName);
				if (isRead==0){
					newJobText.setTypeface(Typeface.defaultFromStyle(1));
					newJob.setTypeface(Typeface.defaultFromStyle(1));
					currentJob.setTypeface(Typeface.defaultFromStyle(1));
					pastJob.setTypeface(Typeface.defaultFromStyle(1));
				}else{
					newJobText.setTypeface(Typeface.defaultFromStyle(0));
					newJob.setTypeface(Typeface.defaultFromStyle(0));
					currentJob.setTypeface(Typeface.defaultFromStyle(0));
					pastJob.setTypeface(Typeface.defaultFromStyle(0));
				}
				// Strike-through is added to the paint's existing flags.
				pastJob.getPaint().setFlags(pastJob.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			String sendUserName = text.getSend_user_name();
			String sendUserId = text.getSend_user();
			userImg.setVisibility(View.VISIBLE);
			userName.setVisibility(View.VISIBLE);
			time.setVisibility(View.VISIBLE);
			// Same trim as in the register branch: five leading and three trailing characters are
			// dropped.
			String operateTime = text.getCreated_time().substring(5,text.getCreated_time().length()-3);
			loadPhoto(sendUserId);
			userName.setText(sendUserName);
			time.setText(operateTime);
		}
		postInvalidate();
		
	}
	
	private void loadPhoto(String userid){
		final String loadURL = LoadAvatarUtils.getLoadAvatarUrl(userid);
		userImg.setImageURI(loadURL);
	}

	public MessageCenterDataItemEntity getText() {
		return text;
	}

	/**
	 * Every call re-renders the whole view from the entity, and both branches read it at once, so
	 * a non-null entity is needed here.
	 */
	public void setText(MessageCenterDataItemEntity text) {
		this.text = text;
		indivaliteView();
	}
	public TextView getUserName() {
		return userName;
	}
}
