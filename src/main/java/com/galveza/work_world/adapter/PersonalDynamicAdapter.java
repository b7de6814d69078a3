/*
 * Lists posts as a timeline in a RecyclerView. Each row shows the day and month taken from the
 * post's creation time, the shared basic-info view with sender photo and name hidden, praise and
 * comment counts, and a delete button. The delete button is shown only on posts owned by the given
 * user. Clicks go to a PersonalDynamicInterface set through setPdi. The delete button and row
 * container call it directly, and picture, link and detail clicks from the basic-info view reach
 * it through the one BasicInfoImp shared by all rows. Every handler uses pdi, so setPdi must be
 * called before any row is clicked.
 */
package com.galveza.work_world.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveza.work_world.R;
import com.galveza.work_world.entity.PostItem;
import com.galveza.work_world.view.WorkworldBasicInfoView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class PersonalDynamicAdapter extends BaseRecyclerAdapter<PersonalDynamicAdapter.Holder>{
    private List<PostItem> posts;
    private Context context;
    private PersonalDynamicInterface pdi;
    private BasicInfoImp basicInfoImp;
    /**
     * This id is compared with each post's owner to decide whether the delete button is shown. It
     * must not be null, because equals is called on it.
     */
    private String userid;

    public PersonalDynamicAdapter(Context context, List<PostItem> posts, String userid) {
        this.context = context;
        this.posts = posts;
        this.userid = userid;
        // A single listener can serve every row because it holds no per-row state and receives the
        // post in each callback.
        basicInfoImp = new BasicInfoImp();
    }

    public void setPdi(PersonalDynamicInterface pdi){
        this.pdi = pdi;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = View.inflate(context, R.layout.item_personal_dynamic, null);
        return new Holder(convertView);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Both views are hidden on every bind, so recycled rows stay hidden as well.
        holder.basicInfo.getSenderPhoto().setVisibility(View.GONE);
        holder.basicInfo.getSenderName().setVisibility(View.GONE);
        holder.basicInfo.setBasicInfoInterface(basicInfoImp);
        holder.basicInfo.update(posts.get(position));
        // The creation time must have at least five characters. The month comes from characters 0
        // to 1 and the day from characters 3 to 4. For example, "03-15 10:20" gives day "15 " and
        // month "03月".
        holder.dayView.setText(posts.get(position).getCreateTime().substring(3,5) + " ");
        holder.monthView.setText(posts.get(position).getCreateTime().substring(0,2) + "月");
        // With zero praises both the icon and the number are hidden. Both branches set visibility,
        // because a recycled row may still carry the previous post's state.
        if(posts.get(position).getPraise().size() == 0){
            holder.praiseNum.setVisibility(View.GONE);
            holder.praiseIcon.setVisibility(View.GONE);
        }else{
            holder.praiseNum.setVisibility(View.VISIBLE);
            holder.praiseIcon.setVisibility(View.VISIBLE);
            holder.praiseNum.setText(posts.get(position).getPraise().size() + "");
        }
        if(posts.get(position).getComment().size() == 0){
            holder.commentIcon.setVisibility(View.GONE);
            holder.commentNum.setVisibility(View.GONE);
        }else{
            holder.commentIcon.setVisibility(View.VISIBLE);
            holder.commentNum.setVisibility(View.VISIBLE);
            holder.commentNum.setText(posts.get(position).getComment().size() + "");
        }
        if(!userid.equals(posts.get(position).getUserid())){
            holder.delete.setVisibility(View.GONE);
        }else{
            holder.delete.setVisibility(View.VISIBLE);
        }
        // The handler captures the bound position and looks the post up only at click time. If the
        // list changes without a rebind, the click acts on whatever post now sits at that index.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdi.delete(posts.get(position));
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdi.postSearch(posts.get(position));
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }


    public class Holder extends BaseHolder{
        TextView dayView;
        TextView monthView;
        WorkworldBasicInfoView basicInfo;
        ImageView praiseIcon;
        TextView praiseNum;
        ImageView commentIcon;
        TextView commentNum;
        ImageView delete;
        LinearLayout container;

        public Holder(View itemView) {
            super(itemView);
            dayView = (TextView)itemView.findViewById(R.id.item_personal_dynamic_day);
            monthView = (TextView)itemView.findViewById(R.id.item_personal_dynamic_month);
            basicInfo = (WorkworldBasicInfoView)itemView.findViewById(R.id.item_personal_dynamic_basicinfo);
            praiseIcon = (ImageView)itemView.findViewById(R.id.item_personal_dynamic_praise);
            praiseNum = (TextView)itemView.findViewById(R.id.item_personal_dynamic_praise_num);
            commentIcon = (ImageView)itemView.findViewById(R.id.item_personal_dynamic_comment);
            commentNum = (TextView)itemView.findViewById(R.id.item_personal_dynamic_comment_num);
            delete = (ImageView)itemView.findViewById(R.id.item_personal_dynamic_delete);
            container = (LinearLayout)itemView.findViewById(R.id.item_personal_dynamic_container);
        }
    }

    /**
     * Photo and status clicks from the basic-info view are ignored. Picture, link and detail
     * clicks are passed on to pdi.
     */
    class BasicInfoImp implements WorkworldBasicInfoView.WorkworldBasicInfoInterface{

        @Override
        public void userPhotoClick(PostItem pi) {

        }

        @Override
        public void statusPosterClick(PostItem ldi) {

        }

        @Override
        public void picPosterClick(PostItem pi, int selected) {
            pdi.picSearch(pi, selected);
        }

        @Override
        public void urlPosterClick(String url, String linkId, int type) {
            pdi.urlSearch(url, linkId, type);
        }

        @Override
        public void showPosterDetail(PostItem pi) {
            pdi.postSearch(pi);
        }
    }

    /**
     * Implemented by the screen that owns this list. The adapter only forwards the chosen post,
     * picture index or link to it.
     */
    public interface PersonalDynamicInterface{
        void postSearch(PostItem pi);
        void picSearch(PostItem pi, int selected);
        void urlSearch(String url, String linkId, int type);
        void delete(PostItem pi);
    }
}
