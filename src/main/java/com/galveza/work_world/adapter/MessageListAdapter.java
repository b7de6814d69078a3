/*
 * Shows messages in a RecyclerView, one row each with the sender's avatar, name, time, a comment
 * line and a preview of the related post. onCreateViewHolder inflates a row, and Holder caches its
 * views. onBindViewHolder fills those views from the message at that position and rebuilds the
 * preview each time. Item ids are just positions, and the row count is the size of the list passed
 * in, which is read directly rather than copied.
 */
package com.galveza.work_world.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.R;
import com.galveza.work_world.entity.MessageItem;
import com.galveza.work_world.utils.LoadAvatarUtils;
import com.galveza.work_world.view.AYTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class MessageListAdapter extends BaseRecyclerAdapter<MessageListAdapter.Holder>{

    private List<MessageItem> messages;
    private Context context;

    public MessageListAdapter(List<MessageItem> messages, Context context) {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_message_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        loadPhoto(messages.get(position).getSendUser(), holder.image);
        holder.userName.setText(messages.get(position).getSendUserName());
        holder.time.setText(messages.get(position).getCreateTime());
        // The operate value must not be null, because equals is called on it. Any value other than
        // PRAISE shows the message content instead of the heart symbol.
        if(messages.get(position).getOperate().equals("PRAISE")){
            holder.comment.setmText("\u2661");
        }else{
            holder.comment.setmText(messages.get(position).getContent());
        }
        // Rows are recycled, so the old preview must be removed or previews would pile up in the
        // container.
        holder.container.removeAllViews();
        // The post's text wins when present. With no text and no link, the first picture's
        // thumbnail is shown, which needs at least one picture. With no text but a link, the
        // container stays empty.
        if(TextUtils.isEmpty(messages.get(position).getPi().getContent())){
            if(TextUtils.isEmpty(messages.get(position).getPi().getLinkUrl())) {
                holder.container.addView(getImageView(messages.get(position).getPi().getPics().get(0).getThumbnail()));
            }
        }else{
            holder.container.addView(getTextView(messages.get(position).getPi().getContent()));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    class Holder extends BaseHolder{
        FbImageView image;
        TextView userName;
        AYTextView comment;
        TextView time;
        LinearLayout container;

        public Holder(View view){
            super(view);
            image = (FbImageView)view.findViewById(R.id.item_message_list_img);
            userName = (TextView)view.findViewById(R.id.item_message_list_username);
            comment = (AYTextView)view.findViewById(R.id.item_message_list_comment);
            time = (TextView)view.findViewById(R.id.item_message_list_time);
            container = (LinearLayout)view.findViewById(R.id.item_message_list_container);
        }
    }

    /**
     * The image view is created with default layout params and only loads the given URL.
     */
    private ImageView getImageView(String url){
        FbImageView image = new FbImageView(context);
        image.setImageURI(url);
        return image;
    }

    /**
     * The text preview fills the container, stops at five lines with an ellipsis at the end, and
     * uses 14dip grey text.
     */
    private TextView getTextView(String content){
        AYTextView tv = new AYTextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(params);
        tv.setMaxLines(5);
        tv.setmText(content);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setTextColor(Color.parseColor("#888888"));
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    /**
     * The avatar address is worked out from the user id by LoadAvatarUtils, so only the id is
     * needed here.
     */
    private void loadPhoto(String userid, FbImageView cornerImg) {
        String url = LoadAvatarUtils.getLoadAvatarUrl(userid);
        cornerImg.setImageURI(url);
    }
}
