/*
 * Binds message comment entries into recycler rows in reverse list order, filling in the avatar,
 * name, formatted time and link-enabled content. Each bound content view gets a new AYTextViewImp,
 * whose click callback uses the adapter's Context to open a colleague detail screen for member
 * links. Row views come from a single layout and are looked up once in ViewHolder.
 */
package com.android.ayplatform.activity.messagecenter.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.ColleagueDetailActivity;
import com.android.ayplatform.entiy.MessageCommentItem;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.android.ayplatform.utils.Utils;
import com.android.ayplatform.view.AYTextView;
import com.android.ayplatform.view.CopyPasteTextView;
import com.galveza.view.ScaleImageView.FbImageView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class MessageCenterAltDetailAdapter extends BaseRecyclerAdapter<BaseHolder> {
	/**
	 * Raw list: each element is cast to MessageCommentItem at bind time, so an element of any
	 * other type ends in the catch branch and its row is blanked.
	 */
	private List lists;
	private Context context;
	
	public MessageCenterAltDetailAdapter(Context context,List lists) {
		this.context = context;
		this.lists = lists;
	}
	
	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getItemCount() {
		return lists.size();
	}

	@Override
	public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_messagecenter_comment, parent,false));
	}
	
	@Override
	public void onBindViewHolder(BaseHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		// Any exception while binding is printed and the row is cleared, so it does not keep
		// what the recycled holder last showed.
		try{
			if(holder instanceof ViewHolder){
				ViewHolder viewHolder = (ViewHolder)holder;
				// Rows read from the end of the list. With 3 items, position 0 reads index 2 and
				// position 2 reads index 0.
				MessageCommentItem commentItem = (MessageCommentItem)lists.get(lists.size()-position-1);
				viewHolder.commentUserName.setText(commentItem.getModiferName());
				viewHolder.commentContent.setText(viewHolder.commentContent.getSpannableStringMsg(commentItem.getMsg()));
				// A fresh click handler is attached on every bind. LinkMovementMethod is what lets
				// the spans in the content receive taps.
				viewHolder.commentContent.setAvi(new AYTextViewImp());
				viewHolder.commentContent.setMovementMethod(LinkMovementMethod.getInstance());
				String time = Utils.resetTime(commentItem.getLastModified());
				viewHolder.commentTime.setText(time);
				String url = LoadAvatarUtils.getLoadAvatarUrl(commentItem.getModifier());
				viewHolder.civ.setImageURI(url);
			}
		}catch (Exception e){
			e.printStackTrace();
			if(holder instanceof ViewHolder){
				ViewHolder viewHolder = (ViewHolder)holder;
				viewHolder.commentUserName.setText("");
				viewHolder.commentContent.setText("");
				viewHolder.commentTime.setText("");
				viewHolder.civ.setImageURI((String)null);
			}
		}
	}

	class ViewHolder extends BaseHolder{
		FbImageView civ;
		TextView commentUserName;
		CopyPasteTextView commentContent;
		TextView commentTime;

        public ViewHolder(View view) {
            super(view);
            civ = (FbImageView)view.findViewById(R.id.item_messagecenter_comment_img);
            commentUserName = (TextView)view.findViewById(R.id.item_messagecenter_comment_username);
            commentContent = (CopyPasteTextView)view.findViewById(R.id.item_messagecenter_comment_content);
            commentTime = (TextView)view.findViewById(R.id.item_messagecenter_comment_time);
        }
    }
	
	class AYTextViewImp implements AYTextView.AYTextViewInterface{
		@Override
		public void ayUrlClick(String url, String id, int type) {
			// tempId keeps the id text before the first "(". For example "u12(member)" gives
			// "u12", which is trimmed when stored as an extra.
			String tempId = id.split("\\(")[0];
			Intent intent = new Intent();
			// Only type 2 links whose id mentions "member" lead anywhere. Other links do nothing
			// here.
			if(type==2 && id.contains("member")){
				intent.setClass(context, ColleagueDetailActivity.class);
    	        intent.putExtra("login_id", tempId.trim());
    	        // The name extra drops the first character of the link text, so "xAlice" becomes
    	        // "Alice". url must therefore be at least one character long.
    	        intent.putExtra("name", url.substring(1));
    	        // The activity starts only when the link text contains none of these three words.
    	        // Otherwise the prepared intent is dropped.
    	        if(!url.contains("全体") && !url.contains("部门") && !url.contains("岗位")){
    	        	context.startActivity(intent);
    	        }
			}
		}
		
	}
}
