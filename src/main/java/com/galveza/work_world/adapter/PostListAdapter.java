/*
 * Binds a RecyclerView list of posts, where each row shows the poster's basic info, an optional
 * location line, praise and comment controls, and a comment area. Three inner listener classes
 * receive events from the row's custom views and forward them unchanged to a single ClickCallBack
 * that the host sets with setClickCb; while none is set, every event is dropped. onBindViewHolder
 * fills a recycled holder from the post at its position and sets each visibility on every bind, so
 * no state carries over from the previous post. The current user is read from the cache once, at
 * construction, and handed to the praise and comment views.
 */
package com.galveza.work_world.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.base.cache.Cache;
import com.galveza.entity.User;
import com.galveza.work_world.R;
import com.galveza.work_world.entity.Comment;
import com.galveza.work_world.entity.PostItem;
import com.galveza.work_world.view.PraiseCommentView;
import com.galveza.work_world.view.WorkworldBasicInfoView;
import com.galveza.work_world.view.WorkworldCommentView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class PostListAdapter extends BaseRecyclerAdapter<PostListAdapter.ViewHolder> {

    private List<PostItem> postList;

    private Context context;
    private ClickCallBack clickCb;

    /**
     * Shared listeners created once in the constructor and attached to every row, so all rows
     * report through these same three objects.
     */
    WorkworldBasicInfoView.WorkworldBasicInfoInterface basicInfoImp = null;
    WorkworldCommentView.CommentReplyInterface CommentReplyImp = null;
    PraiseCommentView.PraiseCommentCallback PraiseCommentListener = null;

    private User user;

    public PostListAdapter(Context context, List<PostItem> postList) {
        this.context = context;
        this.postList = postList;

        this.user = (User)Cache.get("CacheKey_USER");

        basicInfoImp = new BasicInfoImp();
        CommentReplyImp = new CommentReplyImp();
        PraiseCommentListener = new PraiseCommentListener();
    }

    public ClickCallBack getClickCb() {
        return clickCb;
    }

    public void setClickCb(ClickCallBack clickCb) {
        this.clickCb = clickCb;
    }

    /**
     * Events the host handles; each method receives the post or comment that the tap came from.
     */
    public interface ClickCallBack{
        void senderImageCallBack(PostItem post);
        void showPosterDetailCallBack(PostItem post);
        void basicUrlClickCallBack(String url, String urlId, int urlType);
        void picClickCallBack(PostItem post, int index);
        void reSendPostCallBack(PostItem post);

        void deleteClickCallBack(PostItem post);
        void praiseClickCallBack(PostItem post);
        void commentClickCallBack(PostItem post);

        void commentReplyCallBack(Comment comment, PostItem pi);
        void commentDeleteReplyCallBack(Comment comment, PostItem pi);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent and attachToRoot set to false gives the row the parent's
        // layout params without adding it to the parent yet.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_workworld_post, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PostListAdapter.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final PostItem item = postList.get(position);

        holder.basicInfo.setBasicInfoInterface(basicInfoImp);
        holder.basicInfo.update(item);
        // A tap on the info block as a whole is reported as a request to show the post detail.
        holder.basicInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(basicInfoImp != null){
                    basicInfoImp.showPosterDetail(item);
                }
            }
        });
        // The location row appears only when the post has location text. It is tappable and drawn
        // in one color only when both coordinates are non-zero, so a post at latitude 0 or
        // longitude 0 shows the other color with no map link. Clearing the listener in that case
        // stops a recycled row from keeping the previous post's map link.
        if(!TextUtils.isEmpty(item.getLocation())){
            holder.locationInfoLayout.setVisibility(View.VISIBLE);
            holder.locationInfoTextView.setText(item.getLocation());
            if(item.getLatitude()!=0 && item.getLongitude() != 0){
                holder.locationInfoTextView.setTextColor(0xFF596B89);
                holder.locationInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/anyuan_android/MapViewActivity")
                                .withDouble("latitude", item.getLatitude())
                                .withDouble("longitude", item.getLongitude())
                                .withString("address", item.getLocation())
                                .navigation();
                    }
                });
            }else{
                holder.locationInfoTextView.setTextColor(0xFF999999);
                holder.locationInfoLayout.setOnClickListener(null);
            }
        }else{
            // When the row is hidden, the old text and listener stay in place; both are replaced
            // before the row is shown again.
            holder.locationInfoLayout.setVisibility(View.GONE);
        }

        holder.praiseComment.update(item, user);

        // 评论超过5条时显示查看全部评论
        if(item.getCommentCount() > 0){
            holder.commentviewLayout.setVisibility(View.VISIBLE);
            holder.commentview.setPostItem(item, user);
            // Exactly 5 comments hides the link, while 6 shows it with text built from the count.
            // Its tap opens the post detail instead of a separate comment list.
            if(item.getCommentCount()>5){
                holder.moreCommentView.setText("查看全部"+item.getCommentCount()+"条评论");
                holder.moreCommentView.setVisibility(View.VISIBLE);
                holder.moreCommentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(clickCb != null){
                            clickCb.showPosterDetailCallBack(item);
                        }
                    }
                });
            }else{
                holder.moreCommentView.setVisibility(View.GONE);
            }
        }else{
            // With no comments, both the comment area and the more link are hidden, so a recycled
            // row cannot show the previous post's comments.
            holder.commentviewLayout.setVisibility(View.GONE);
            holder.moreCommentView.setVisibility(View.GONE);
        }

        // Reply and praise listeners are attached on every bind, including for posts with no
        // comments.
        holder.commentview.setReply(CommentReplyImp);
        holder.praiseComment.setPraiseDetailViewListener(PraiseCommentListener);

    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }

    /**
     * Row views are looked up once per holder by ButterKnife.bind after the BaseHolder constructor
     * has run.
     */
    public class ViewHolder extends BaseHolder {
        @BindView(R.id.item_workworld_post_basicinfo)
        WorkworldBasicInfoView basicInfo;

        @BindView(R.id.item_workworld_post_pc)
        PraiseCommentView praiseComment;


        @BindView(R.id.item_workworld_post_comment_layout)
        View commentviewLayout;
        @BindView(R.id.item_workworld_post_comment)
        WorkworldCommentView commentview;
        @BindView(R.id.item_workworld_post_more_comment)
        TextView moreCommentView;

        @BindView(R.id.item_workworld_contain)
        View contain;

        @BindView(R.id.item_workworld_post_talking_location_rl)
        RelativeLayout locationInfoLayout;
        @BindView(R.id.item_workworld_post_talking_location_tv)
        TextView locationInfoTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Each method forwards one basic-info event to the matching ClickCallBack method and does
     * nothing while no callback is set; statusPosterClick maps to reSendPostCallBack and
     * userPhotoClick maps to senderImageCallBack.
     */
    class BasicInfoImp implements WorkworldBasicInfoView.WorkworldBasicInfoInterface{

        @Override
        public void urlPosterClick(String url, String urlId, int urlType) {
            if(clickCb != null){
                clickCb.basicUrlClickCallBack(url, urlId, urlType);
            }
        }

        @Override
        public void picPosterClick(PostItem post, int index) {
            if(clickCb != null){
                clickCb.picClickCallBack(post, index);
            }
        }

        @Override
        public void userPhotoClick(PostItem post) {
            if(clickCb != null){
                clickCb.senderImageCallBack(post);
            }
        }

        @Override
        public void statusPosterClick(PostItem post) {
            if(clickCb != null){
                clickCb.reSendPostCallBack(post);
            }
        }

        @Override
        public void showPosterDetail(PostItem post) {
            if(clickCb != null){
                clickCb.showPosterDetailCallBack(post);
            }
        }
    }

    /**
     * Forwards delete, praise and comment taps on a post to the host callback, if one is set.
     */
    class PraiseCommentListener implements PraiseCommentView.PraiseCommentCallback{

        @Override
        public void deletePoster(PostItem post) {
            if(clickCb != null){
                clickCb.deleteClickCallBack(post);
            }
        }

        @Override
        public void praisePoster(PostItem post) {
            if(clickCb != null){
                clickCb.praiseClickCallBack(post);
            }
        }

        @Override
        public void commentPoster(PostItem post) {
            if(clickCb != null){
                clickCb.commentClickCallBack(post);
            }
        }
    }

    /**
     * Forwards reply, delete and link events from the comment view; link taps share
     * basicUrlClickCallBack with links in the post body.
     */
    class CommentReplyImp implements WorkworldCommentView.CommentReplyInterface{
        @Override
        public void commentReply(Comment comment, PostItem pi) {
            if(clickCb != null){
                clickCb.commentReplyCallBack(comment, pi);
            }
        }

        @Override
        public void deleleReply(Comment comment, PostItem pi) {
            if(clickCb != null){
                clickCb.commentDeleteReplyCallBack(comment, pi);
            }
        }

        @Override
        public void urlClick(String url, String id, int type) {
            if(clickCb != null){
                clickCb.basicUrlClickCallBack(url, id, type);
            }
        }
    }
}
