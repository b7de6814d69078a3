/*
 * Turns a flat list of PersonalDynamicNewBean entries into a scrolling timeline with three row
 * kinds: a year header, a dated row that also shows a post, and an undated row that only shows a
 * post. getItemViewType picks the row kind from each bean, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it, handing post rows to controlPostLayout, which
 * shows one of four content panels chosen by the post type string and lays up to four thumbnails
 * into a two-column grid. Grid slots are shown or collapsed through LinearLayout weights, so
 * reconfigLayout and reconfigImageWithTextLayout set every weight back to 1 before each
 * count-specific branch zeroes some of them. The bean list and the current year are shared state,
 * and each measured timeline height is written back into its bean so later binds reuse it. Taps
 * leave the list through three helpers: post detail and the image browser go through ARouter
 * routes, links go through an explicit Intent.
 */
package com.galveza.work_world.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.drawable.ScalingUtils;
import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.R;
import com.galveza.work_world.activity.PersonalDynamicNewActivity;
import com.galveza.work_world.activity.PersonalDynamicNewBean;
import com.galveza.work_world.activity.WebBrowserActivity;
import com.galveza.work_world.entity.PictureEntity;
import com.galveza.work_world.entity.PostItem;
import com.galveza.work_world.view.AYTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 个人动态时间线列表的适配器
 */
public class PersonalDynamicNewAdapter extends BaseRecyclerAdapter<BaseHolder> {
    /**
     * Used to build the inflater, to start the link browser and the image browser, and cast to
     * PersonalDynamicNewActivity in readyGoPostDetail, so the adapter must be created with that
     * activity as its context or a post tap throws ClassCastException.
     */
    private Context mContext;
    /**
     * Created once from mContext in the constructor and reused for every inflate in
     * onCreateViewHolder instead of being looked up per row.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * The adapter's own list; setData copies the caller's bean references into it, and
     * onBindViewHolder calls setTimeLineHeight on these same beans, so the cached heights are also
     * visible to whoever still holds those bean objects.
     */
    private List<PersonalDynamicNewBean> mPersonalDynamicNewBeanList = new ArrayList<>();
    /**
     * Holds the year as a decimal string so it can be compared with getYearName using equals; it
     * stays empty only until the constructor calls getCurrentYear.
     */
    private String mCurrentYear = "";
    /**
     * Passed as the request code when the post detail screen is opened, so the result from that
     * screen comes back to the activity's result handler tagged with this value.
     */
    public static final int DELETE_POSTER = 10001;

    /**
     * getCurrentYear must run here because onBindViewHolder compares year rows against
     * mCurrentYear and an empty value would match no year, showing even the current year's header.
     */
    public PersonalDynamicNewAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
        getCurrentYear();
    }

    /**
     * Replaces the content instead of appending: the list is cleared and then refilled with every
     * bean from the argument in its order. No notify call is made here, so the RecyclerView only
     * sees the new rows after a notify call on this adapter. A null argument makes addAll throw
     * NullPointerException after the old content has already been cleared.
     */
    public void setData(List<PersonalDynamicNewBean> personalDynamicNewBeanList) {
        // The isEmpty check only skips a clear that would do nothing; removing it would not change
        // the result.
        if (!this.mPersonalDynamicNewBeanList.isEmpty()) {
            this.mPersonalDynamicNewBeanList.clear();
        }
        // Only references are copied, so later changes to the caller's list (adding or removing)
        // do not affect this adapter, but changes to the bean objects themselves do.
        this.mPersonalDynamicNewBeanList.addAll(personalDynamicNewBeanList);
    }

    /**
     * Empties the list without notifying observers; getItemCount returns 0 afterwards, and until a
     * notify call the RecyclerView may still try to bind positions that no longer exist.
     */
    public void clearData() {
        if (!this.mPersonalDynamicNewBeanList.isEmpty()) {
            this.mPersonalDynamicNewBeanList.clear();
        }
    }

    /**
     * Collapses the bean's view type to one of three values: YEAR_TYPE and MONTH_DAY_TYPE pass
     * through unchanged and every other value, including unknown ones, becomes NORMAL_TYPE.
     * onCreateViewHolder relies on this because its final else treats anything that is not year or
     * month-day as a timeline row.
     */
    @Override
    public int getItemViewType(int position) {
        return mPersonalDynamicNewBeanList.get(position).getViewType() == PersonalDynamicNewBean.YEAR_TYPE ? PersonalDynamicNewBean.YEAR_TYPE : mPersonalDynamicNewBeanList.get(position).getViewType() == PersonalDynamicNewBean.MONTH_DAY_TYPE ? PersonalDynamicNewBean.MONTH_DAY_TYPE : PersonalDynamicNewBean.NORMAL_TYPE;
    }

    /**
     * Chooses the layout by view type: YEAR_TYPE gets the year header holder, MONTH_DAY_TYPE gets
     * TimePointViewHolder with day and month labels, and every other type gets TimeLineViewHolder,
     * which has no date views. Since getItemViewType only returns these three values, the returned
     * holder is never null.
     */
    @Override
    public BaseHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        BaseHolder baseHolder = null;
        if (viewType == PersonalDynamicNewBean.YEAR_TYPE) {
            // Inflating with the parent but attachToRoot false gives the row layout params from
            // the RecyclerView without adding it; RecyclerView attaches the view itself, and
            // attaching here would make it throw.
            View view = mLayoutInflater.inflate(R.layout.item_personal_dynamic_new_year_layout, parent, false);
            baseHolder = new YearViewHolder(view);
        } else if (viewType == PersonalDynamicNewBean.MONTH_DAY_TYPE) {
            View view = mLayoutInflater.inflate(R.layout.item_personal_dynamic_new_time_point_layout, parent, false);
            baseHolder = new TimePointViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_personal_dynamic_new_timeline_layout, parent, false);
            baseHolder = new TimeLineViewHolder(view);
        }
        return baseHolder;
    }

    /**
     * Dispatches on the holder's class, not on the view type, so each branch can cast safely. Year
     * rows only adjust a label; both post rows call controlPostLayout and then size their vertical
     * timeline line, caching the measured height in the bean on the first bind of that position.
     * Every click listener captures the PostItem of this bind, and because holders are recycled
     * each bind reassigns the listener so a reused row never opens the previous post.
     */
    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        final PersonalDynamicNewBean personalDynamicNewBean = mPersonalDynamicNewBeanList.get(position);
        if (holder instanceof YearViewHolder) {
            // getYearName must not be null here or equals throws. When it matches the current year
            // the header is collapsed rather than removed, so the row still occupies its position
            // and the positions of the beans after it are unchanged.
            if (personalDynamicNewBean.getYearName().equals(mCurrentYear)) {
                // The cast requires the year TextView to sit inside a LinearLayout; any other
                // parent type makes this throw ClassCastException.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((YearViewHolder) holder).itemPersonalDynamicNewYearTv.getLayoutParams();
                // A size of zero by zero hides the label without changing visibility, and the text
                // is not updated in this branch, so a recycled holder keeps whatever text it had
                // before but cannot show it.
                layoutParams.width = 0;
                layoutParams.height = 0;
                ((YearViewHolder) holder).itemPersonalDynamicNewYearTv.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((YearViewHolder) holder).itemPersonalDynamicNewYearTv.getLayoutParams();
                // Setting WRAP_CONTENT back is needed because a recycled holder may last have
                // shown the current year and still carry the zero size from the branch above;
                // without this reset, older year headers could stay invisible.
                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                ((YearViewHolder) holder).itemPersonalDynamicNewYearTv.setLayoutParams(layoutParams);
                ((YearViewHolder) holder).itemPersonalDynamicNewYearTv.setText(personalDynamicNewBean.getYearName() + "年");
            }
        } else if (holder instanceof TimePointViewHolder) {
            // Month-day rows carry a post of their own, so the date labels and the post content
            // are both taken from the same PostItem.
            final PostItem postItem = personalDynamicNewBean.getPostItem();
            // The month is characters 0 and 1 of the creation time and the day is characters 3 and
            // 4, skipping the separator at index 2; a value such as "05-17 08:30" gives month "05"
            // and day "17", shown as "05月" and "17". Any creation time shorter than five
            // characters makes substring throw.
            String month = postItem.getCreateTime().substring(0, 2);
            String day = postItem.getCreateTime().substring(3, 5);
            ((TimePointViewHolder) holder).itemPersonalDynamicNewDayTv.setText(day + "");
            ((TimePointViewHolder) holder).itemPersonalDynamicNewMonthTv.setText(month + "月");
            // The post content must be filled in before the line layout is measured below, because
            // the measured height depends on which panel is visible and how much text it holds.
            controlPostLayout(holder, position, postItem);
            // The existing params object is changed in place; no setLayoutParams call follows, so
            // the new height is read from this object when the view is next laid out.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) holder).itemPersonalDynamicPostTimePointLineLayout.getLayoutParams();
            // -1 in the bean means no height has been measured for this row yet; any other value
            // is a height in pixels from an earlier bind.
            if (personalDynamicNewBean.getTimeLineHeight() == -1) {
                ((TimePointViewHolder) holder).itemPersonalDynamicPostTimePointLineLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int totalHeight = ((TimePointViewHolder) holder).itemPersonalDynamicPostTimePointLineLayout.getMeasuredHeight();
                layoutParams.height = totalHeight;
                // Writing through list.get(position) updates the same bean held in
                // personalDynamicNewBean, so the next bind of this position takes the else branch
                // and skips measuring. Because the value is stored per bean, it stays valid only
                // as long as that bean's content does not change.
                mPersonalDynamicNewBeanList.get(position).setTimeLineHeight(layoutParams.height);
            } else {
                // Reusing the cached height keeps the line length stable across scrolling and
                // avoids a measure pass on every rebind.
                layoutParams.height = personalDynamicNewBean.getTimeLineHeight();
            }
            ((TimePointViewHolder) holder).itemPersonalDynamicPostTimePointLayout.setOnClickListener(new View.OnClickListener() {
                // Tapping the dated post area opens the detail screen for the post captured when
                // this row was bound; the final local is what lets the anonymous listener use it.
                @Override
                public void onClick(View v) {
                    //跳转至详情
                    readyGoPostDetail(postItem);
                }
            });
        } else if (holder instanceof TimeLineViewHolder) {
            // Undated timeline rows show only a post, so there is no date parsing here and the
            // creation time is not read.
            final PostItem postItem = personalDynamicNewBean.getPostItem();
            // As for dated rows, the content has to be set before measuring, otherwise the
            // measured line height would match the previous post shown in this recycled holder.
            controlPostLayout(holder, position, postItem);
            // The params object is changed in place here too, without a following setLayoutParams
            // call.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) holder).itemPersonalDynamicPostTimeLineLineLayout.getLayoutParams();
            // Same -1 sentinel as for dated rows: the first bind measures, later binds reuse the
            // stored height.
            if (personalDynamicNewBean.getTimeLineHeight() == -1) {
                ((TimeLineViewHolder) holder).itemPersonalDynamicPostTimeLineLineLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int totalHeight = ((TimeLineViewHolder) holder).itemPersonalDynamicPostTimeLineLineLayout.getMeasuredHeight();
                layoutParams.height = totalHeight;
                // Stores the measured height in the bean for this position so scrolling back does
                // not measure again.
                mPersonalDynamicNewBeanList.get(position).setTimeLineHeight(layoutParams.height);
            } else {
                layoutParams.height = personalDynamicNewBean.getTimeLineHeight();
            }
            ((TimeLineViewHolder) holder).itemPersonalDynamicPostTimeLineLayout.setOnClickListener(new View.OnClickListener() {
                // Opens the post detail screen through readyGoPostDetail; the listener is replaced
                // on every bind, so it always refers to the post currently shown in the row.
                @Override
                public void onClick(View v) {
                    //跳转至详情
                    readyGoPostDetail(postItem);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the number of beans, and year and month-day headers are counted as rows
        // too because they are beans in the same list.
        return mPersonalDynamicNewBeanList.size();
    }

    /**
     * Shows exactly one of the four content panels (text, images, images with text, link) and
     * hides the other three, chosen by comparing the post type with the strings "0" to "3".
     * Putting the constant first in equals means a null post type matches nothing and does not
     * throw, but then no panel visibility is changed, so a recycled holder keeps the panel of its
     * previous post. The position parameter is passed in but not read here.
     */
    private void controlPostLayout(BaseHolder holder, int position, final PostItem postItem) {
        // Both holder types carry the same post views under the same field names, so each type is
        // handled twice, once per holder class, with identical steps.
        if ("0".equals(postItem.getPostType())) { //文字
            if (holder instanceof TimePointViewHolder) {
                ((TimePointViewHolder) holder).itemPostTextLayout.setVisibility(View.VISIBLE);
                ((TimePointViewHolder) holder).itemPostImageLayout.setVisibility(View.GONE);
                ((TimePointViewHolder) holder).itemPostImageWithTextLayout.setVisibility(View.GONE);
                ((TimePointViewHolder) holder).itemPostUrlLayout.setVisibility(View.GONE);
                ((TimePointViewHolder) holder).itemPostTextTv.setmText(postItem.getContent());
            } else if (holder instanceof TimeLineViewHolder) {
                ((TimeLineViewHolder) holder).itemPostTextLayout.setVisibility(View.VISIBLE);
                ((TimeLineViewHolder) holder).itemPostImageLayout.setVisibility(View.GONE);
                ((TimeLineViewHolder) holder).itemPostImageWithTextLayout.setVisibility(View.GONE);
                ((TimeLineViewHolder) holder).itemPostUrlLayout.setVisibility(View.GONE);
                ((TimeLineViewHolder) holder).itemPostTextTv.setmText(postItem.getContent());
            }
        } else if ("1".equals(postItem.getPostType())) { //图片
            // Image posts show the count text and a grid of up to four thumbnails. Each size
            // branch first calls reconfigLayout to give all slots weight 1 again, then zeroes the
            // slots it does not need, so the result of a bind never depends on what the holder
            // showed before.
            if (holder instanceof TimePointViewHolder) {
                ((TimePointViewHolder) holder).itemPostTextLayout.setVisibility(View.GONE);
                ((TimePointViewHolder) holder).itemPostImageLayout.setVisibility(View.VISIBLE);
                ((TimePointViewHolder) holder).itemPostImageWithTextLayout.setVisibility(View.GONE);
                ((TimePointViewHolder) holder).itemPostUrlLayout.setVisibility(View.GONE);
                // With a non-null picture list, the count text always shows the full list size,
                // for example "共7张" for seven pictures, even though the grid shows at most four of
                // them.
                if (postItem.getPics() != null) {
                    ((TimePointViewHolder) holder).itemPostImageCountTv.setText("共" + postItem.getPics().size() + "张");
                    // One picture: the left bottom slot and the whole right column get weight 0,
                    // so the left top slot takes the extra space alone and is the only image with
                    // a click listener.
                    if (postItem.getPics().size() == 1) {
                        // The reset has to come before the zeroing below; in the opposite order,
                        // reconfigLayout would set the weights back to 1 and show slots that have
                        // no picture.
                        reconfigLayout(holder);
                        // With weight 0 a slot takes no share of the LinearLayout's extra space,
                        // which is how unused slots are collapsed in this grid.
                        LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) holder).itemPostImageLeftBottomIv.getLayoutParams();
                        left_bottom_LayoutParams.weight = 0;
                        ((TimePointViewHolder) holder).itemPostImageLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
                        // Zeroing the right column's weight collapses both right slots at once,
                        // instead of changing the two image views separately.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) holder).itemPostImageRightLayout.getLayoutParams();
                        layoutParams.weight = 0;
                        ((TimePointViewHolder) holder).itemPostImageRightLayout.setLayoutParams(layoutParams);
                        ((TimePointViewHolder) holder).itemPostImageLeftTopIv
                                .setImageUriWithHttp(postItem
                                        .getPics().get(0)
                                        .getThumbnail());
                        ((TimePointViewHolder) holder).itemPostImageLeftTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Index 0 tells the image browser which picture of the post's list
                                // to open first.
                                readyGoImageDetail(postItem, 0);
                            }
                        });
                    } else if (postItem.getPics().size() == 2) {
                        // Two pictures fill the top row: both bottom slots are zeroed, picture 0
                        // goes to left top and picture 1 to right top.
                        reconfigLayout(holder);
                        LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) holder).itemPostImageLeftBottomIv.getLayoutParams();
                        left_bottom_LayoutParams.weight = 0;
                        ((TimePointViewHolder) holder).itemPostImageLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
                        // The right bottom slot is zeroed here because only two pictures exist;
                        // the right column itself keeps weight 1 so the right top slot stays
                        // visible.
                        LinearLayout.LayoutParams right_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) holder).itemPostImageRightBottomIv.getLayoutParams();
                        right_bottom_LayoutParams.weight = 0;
                        ((TimePointViewHolder) holder).itemPostImageRightBottomIv.setLayoutParams(right_bottom_LayoutParams);
                        // Only the first two entries are read, which the size check above
                        // guarantees exist.
                        PictureEntity flPath0 = postItem.getPics().get(0);
                        PictureEntity flPath1 = postItem.getPics().get(1);
                        ((TimePointViewHolder) holder).itemPostImageLeftTopIv
                                .setImageUriWithHttp(flPath0
                                        .getThumbnail());
                        ((TimePointViewHolder) holder).itemPostImageRightTopIv
                                .setImageUriWithHttp(flPath1
                                        .getThumbnail());
                        ((TimePointViewHolder) holder).itemPostImageLeftTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each listener passes the index of the picture shown in its slot,
                                // so the browser opens on the picture that was tapped.
                                readyGoImageDetail(postItem, 0);
                            }
                        });
                        ((TimePointViewHolder) holder).itemPostImageRightTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 1);
                            }
                        });
                    } else if (postItem.getPics().size() == 3) {
                        // Three pictures: only the left bottom slot is zeroed, so picture 0 fills
                        // the whole left column while pictures 1 and 2 stack in the right column.
                        reconfigLayout(holder);
                        LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) holder).itemPostImageLeftBottomIv.getLayoutParams();
                        left_bottom_LayoutParams.weight = 0;
                        ((TimePointViewHolder) holder).itemPostImageLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
                        // Three entries are read, matching the size checked just above, so none of
                        // these get calls can go out of range.
                        PictureEntity flPath0 = postItem.getPics().get(0);
                        PictureEntity flPath1 = postItem.getPics().get(1);
                        PictureEntity flPath2 = postItem.getPics().get(2);
                        ((TimePointViewHolder) holder).itemPostImageLeftTopIv
                                .setImageUriWithHttp(flPath0
                                        .getThumbnail());
                        ((TimePointViewHolder) holder).itemPostImageRightTopIv
                                .setImageUriWithHttp(flPath1
                                        .getThumbnail());
                        ((TimePointViewHolder) holder).itemPostImageRightBottomIv
                                .setImageUriWithHttp(flPath2
                                        .getThumbnail());
                        ((TimePointViewHolder) holder).itemPostImageLeftTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 0);
                            }
                        });
                        ((TimePointViewHolder) holder).itemPostImageRightTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 1);
                            }
                        });
                        ((TimePointViewHolder) holder).itemPostImageRightBottomIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The right bottom slot shows picture 2 in this three-picture
                                // layout, so it opens the browser at index 2.
                                readyGoImageDetail(postItem, 2);
                            }
                        });
                    } else if (postItem.getPics().size() >= 4) {
                        // Four or more pictures use every slot with all weights left at 1 from
                        // reconfigLayout; pictures from index 4 on are not shown in the grid but
                        // stay reachable in the image browser because the whole list is passed on.
                        reconfigLayout(holder);
                        // Slots are filled column by column for reading order: left top 0, right
                        // top 1, left bottom 2, right bottom 3, so the grid reads left to right,
                        // top to bottom.
                        PictureEntity flPath0 = postItem.getPics().get(0);
                        PictureEntity flPath1 = postItem.getPics().get(1);
                        PictureEntity flPath2 = postItem.getPics().get(2);
                        PictureEntity flPath3 = postItem.getPics().get(3);
                        ((TimePointViewHolder) holder).itemPostImageLeftTopIv
                                .setImageUriWithHttp(flPath0
                                        .getThumbnail());
                        ((TimePointViewHolder) holder).itemPostImageLeftBottomIv
                                .setImageUriWithHttp(flPath2
                                        .getThumbnail());
                        ((TimePointViewHolder) holder).itemPostImageRightTopIv
                                .setImageUriWithHttp(flPath1
                                        .getThumbnail());
                        ((TimePointViewHolder) holder).itemPostImageRightBottomIv
                                .setImageUriWithHttp(flPath3
                                        .getThumbnail());
                        ((TimePointViewHolder) holder).itemPostImageLeftTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 0);
                            }
                        });
                        ((TimePointViewHolder) holder).itemPostImageLeftBottomIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The left bottom slot holds picture 2 in the four-picture grid,
                                // not picture 1, so its index must match the thumbnail assignment
                                // above.
                                readyGoImageDetail(postItem, 2);
                            }
                        });
                        ((TimePointViewHolder) holder).itemPostImageRightTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 1);
                            }
                        });
                        ((TimePointViewHolder) holder).itemPostImageRightBottomIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The right bottom slot holds picture 3, the last picture shown in
                                // the grid.
                                readyGoImageDetail(postItem, 3);
                            }
                        });
                    } else {
                        ((TimePointViewHolder) holder).itemPostImageCountTv.setText("共0张");
                        ((TimePointViewHolder) holder).itemPostImageLeftTopIv.setImageURI((Uri) null);
                        ((TimePointViewHolder) holder).itemPostImageLeftTopIv.setOnClickListener(null);
                        // This branch handles an empty picture list. The image is cleared and the
                        // click listener removed, so a recycled holder does not keep a thumbnail
                        // or a tap target from an earlier post. The left bottom slot and the right
                        // column are zeroed as in the one-picture case, while reconfigLayout is
                        // not called, so the left top slot keeps whatever weight it already had.
                        LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) holder).itemPostImageLeftBottomIv.getLayoutParams();
                        left_bottom_LayoutParams.weight = 0;
                        ((TimePointViewHolder) holder).itemPostImageLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) holder).itemPostImageRightLayout.getLayoutParams();
                        layoutParams.weight = 0;
                        ((TimePointViewHolder) holder).itemPostImageRightLayout.setLayoutParams(layoutParams);
                    }
                } else {
                    ((TimePointViewHolder) holder).itemPostImageCountTv.setText("共0张");
                    ((TimePointViewHolder) holder).itemPostImageLeftTopIv.setImageURI((Uri) null);
                    ((TimePointViewHolder) holder).itemPostImageLeftTopIv.setOnClickListener(null);
                    // A null picture list is handled the same way as an empty one: the count reads
                    // "共0张", the left top image and its listener are cleared, and the unused slots
                    // are collapsed.
                    LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) holder).itemPostImageLeftBottomIv.getLayoutParams();
                    left_bottom_LayoutParams.weight = 0;
                    ((TimePointViewHolder) holder).itemPostImageLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) holder).itemPostImageRightLayout.getLayoutParams();
                    layoutParams.weight = 0;
                    ((TimePointViewHolder) holder).itemPostImageRightLayout.setLayoutParams(layoutParams);
                }
            } else if (holder instanceof TimeLineViewHolder) {
                ((TimeLineViewHolder) holder).itemPostTextLayout.setVisibility(View.GONE);
                ((TimeLineViewHolder) holder).itemPostImageLayout.setVisibility(View.VISIBLE);
                ((TimeLineViewHolder) holder).itemPostImageWithTextLayout.setVisibility(View.GONE);
                ((TimeLineViewHolder) holder).itemPostUrlLayout.setVisibility(View.GONE);
                // Same grid logic for the undated row type; only the holder cast differs, so any
                // change to the dated branch has to be mirrored here.
                if (postItem.getPics() != null) {
                    ((TimeLineViewHolder) holder).itemPostImageCountTv.setText("共" + postItem.getPics().size() + "张");
                    // One picture: only left top stays, the left bottom slot and the right column
                    // are collapsed.
                    if (postItem.getPics().size() == 1) {
                        reconfigLayout(holder);
                        LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) holder).itemPostImageLeftBottomIv.getLayoutParams();
                        left_bottom_LayoutParams.weight = 0;
                        ((TimeLineViewHolder) holder).itemPostImageLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) holder).itemPostImageRightLayout.getLayoutParams();
                        layoutParams.weight = 0;
                        ((TimeLineViewHolder) holder).itemPostImageRightLayout.setLayoutParams(layoutParams);
                        ((TimeLineViewHolder) holder).itemPostImageLeftTopIv
                                .setImageUriWithHttp(postItem
                                        .getPics().get(0)
                                        .getThumbnail());
                        ((TimeLineViewHolder) holder).itemPostImageLeftTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 0);
                            }
                        });
                    } else if (postItem.getPics().size() == 2) {
                        // Two pictures fill the top row; both bottom slots are zeroed.
                        reconfigLayout(holder);
                        LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) holder).itemPostImageLeftBottomIv.getLayoutParams();
                        left_bottom_LayoutParams.weight = 0;
                        ((TimeLineViewHolder) holder).itemPostImageLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
                        LinearLayout.LayoutParams right_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) holder).itemPostImageRightBottomIv.getLayoutParams();
                        right_bottom_LayoutParams.weight = 0;
                        ((TimeLineViewHolder) holder).itemPostImageRightBottomIv.setLayoutParams(right_bottom_LayoutParams);
                        PictureEntity flPath0 = postItem.getPics().get(0);
                        PictureEntity flPath1 = postItem.getPics().get(1);
                        ((TimeLineViewHolder) holder).itemPostImageLeftTopIv
                                .setImageUriWithHttp(flPath0
                                        .getThumbnail());
                        ((TimeLineViewHolder) holder).itemPostImageRightTopIv
                                .setImageUriWithHttp(flPath1
                                        .getThumbnail());
                        ((TimeLineViewHolder) holder).itemPostImageLeftTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 0);
                            }
                        });
                        ((TimeLineViewHolder) holder).itemPostImageRightTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 1);
                            }
                        });
                    } else if (postItem.getPics().size() == 3) {
                        // Three pictures: the left column holds one picture, the right column
                        // holds two.
                        reconfigLayout(holder);
                        LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) holder).itemPostImageLeftBottomIv.getLayoutParams();
                        left_bottom_LayoutParams.weight = 0;
                        ((TimeLineViewHolder) holder).itemPostImageLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
                        PictureEntity flPath0 = postItem.getPics().get(0);
                        PictureEntity flPath1 = postItem.getPics().get(1);
                        PictureEntity flPath2 = postItem.getPics().get(2);
                        ((TimeLineViewHolder) holder).itemPostImageLeftTopIv
                                .setImageUriWithHttp(flPath0
                                        .getThumbnail());
                        ((TimeLineViewHolder) holder).itemPostImageRightTopIv
                                .setImageUriWithHttp(flPath1
                                        .getThumbnail());
                        ((TimeLineViewHolder) holder).itemPostImageRightBottomIv
                                .setImageUriWithHttp(flPath2
                                        .getThumbnail());
                        ((TimeLineViewHolder) holder).itemPostImageLeftTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 0);
                            }
                        });
                        ((TimeLineViewHolder) holder).itemPostImageRightTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 1);
                            }
                        });
                        ((TimeLineViewHolder) holder).itemPostImageRightBottomIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 2);
                            }
                        });
                    } else if (postItem.getPics().size() >= 4) {
                        // Four or more: all four slots are used, in the same 0, 1, 2, 3 order as
                        // the dated branch.
                        reconfigLayout(holder);
                        PictureEntity flPath0 = postItem.getPics().get(0);
                        PictureEntity flPath1 = postItem.getPics().get(1);
                        PictureEntity flPath2 = postItem.getPics().get(2);
                        PictureEntity flPath3 = postItem.getPics().get(3);
                        ((TimeLineViewHolder) holder).itemPostImageLeftTopIv
                                .setImageUriWithHttp(flPath0
                                        .getThumbnail());
                        ((TimeLineViewHolder) holder).itemPostImageLeftBottomIv
                                .setImageUriWithHttp(flPath2
                                        .getThumbnail());
                        ((TimeLineViewHolder) holder).itemPostImageRightTopIv
                                .setImageUriWithHttp(flPath1
                                        .getThumbnail());
                        ((TimeLineViewHolder) holder).itemPostImageRightBottomIv
                                .setImageUriWithHttp(flPath3
                                        .getThumbnail());
                        ((TimeLineViewHolder) holder).itemPostImageLeftTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 0);
                            }
                        });
                        ((TimeLineViewHolder) holder).itemPostImageLeftBottomIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 2);
                            }
                        });
                        ((TimeLineViewHolder) holder).itemPostImageRightTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 1);
                            }
                        });
                        ((TimeLineViewHolder) holder).itemPostImageRightBottomIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 3);
                            }
                        });
                    } else {
                        ((TimeLineViewHolder) holder).itemPostImageCountTv.setText("共0张");
                        ((TimeLineViewHolder) holder).itemPostImageLeftTopIv.setImageURI((Uri) null);
                        ((TimeLineViewHolder) holder).itemPostImageLeftTopIv.setOnClickListener(null);
                        // An empty list clears the left top image and its listener and collapses
                        // the unused slots without calling reconfigLayout.
                        LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) holder).itemPostImageLeftBottomIv.getLayoutParams();
                        left_bottom_LayoutParams.weight = 0;
                        ((TimeLineViewHolder) holder).itemPostImageLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) holder).itemPostImageRightLayout.getLayoutParams();
                        layoutParams.weight = 0;
                        ((TimeLineViewHolder) holder).itemPostImageRightLayout.setLayoutParams(layoutParams);
                    }
                } else {
                    ((TimeLineViewHolder) holder).itemPostImageCountTv.setText("共0张");
                    ((TimeLineViewHolder) holder).itemPostImageLeftTopIv.setImageURI((Uri) null);
                    ((TimeLineViewHolder) holder).itemPostImageLeftTopIv.setOnClickListener(null);
                    // A null list is treated like an empty one.
                    LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) holder).itemPostImageLeftBottomIv.getLayoutParams();
                    left_bottom_LayoutParams.weight = 0;
                    ((TimeLineViewHolder) holder).itemPostImageLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) holder).itemPostImageRightLayout.getLayoutParams();
                    layoutParams.weight = 0;
                    ((TimeLineViewHolder) holder).itemPostImageRightLayout.setLayoutParams(layoutParams);
                }
            }
        } else if ("2".equals(postItem.getPostType())) { //图文
            // Posts with images and text show the post text above a second grid that has its own
            // views and weights, so this path uses reconfigImageWithTextLayout instead of
            // reconfigLayout. There is no count label in this panel.
            if (holder instanceof TimePointViewHolder) {
                ((TimePointViewHolder) holder).itemPostTextLayout.setVisibility(View.GONE);
                ((TimePointViewHolder) holder).itemPostImageLayout.setVisibility(View.GONE);
                ((TimePointViewHolder) holder).itemPostImageWithTextLayout.setVisibility(View.VISIBLE);
                ((TimePointViewHolder) holder).itemPostUrlLayout.setVisibility(View.GONE);
                ((TimePointViewHolder) holder).itemPostImageWithTextContentTv.setmText(postItem.getContent());
                // The text is set before the picture check, so a post with a null picture list
                // still shows its content.
                if (postItem.getPics() != null) {
                    if (postItem.getPics().size() == 1) {
                        // Sets all six weights of this panel's grid back to 1 before this branch
                        // collapses the slots it does not use.
                        reconfigImageWithTextLayout(holder);
                        LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) holder).itemPostImageWithTextLeftBottomIv.getLayoutParams();
                        left_bottom_LayoutParams.weight = 0;
                        ((TimePointViewHolder) holder).itemPostImageWithTextLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) holder).itemPostImageWithTextRightLayout.getLayoutParams();
                        layoutParams.weight = 0;
                        ((TimePointViewHolder) holder).itemPostImageWithTextRightLayout.setLayoutParams(layoutParams);
                        ((TimePointViewHolder) holder).itemPostImageWithTextLeftTopIv
                                .setImageUriWithHttp(postItem
                                        .getPics().get(0)
                                        .getThumbnail());
                        ((TimePointViewHolder) holder).itemPostImageWithTextLeftTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 0);
                            }
                        });
                    } else if (postItem.getPics().size() == 2) {
                        // Two pictures: both bottom slots of this panel are zeroed, leaving the
                        // top row.
                        reconfigImageWithTextLayout(holder);
                        LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) holder).itemPostImageWithTextLeftBottomIv.getLayoutParams();
                        left_bottom_LayoutParams.weight = 0;
                        ((TimePointViewHolder) holder).itemPostImageWithTextLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
                        LinearLayout.LayoutParams right_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) holder).itemPostImageWithTextRightBottomIv.getLayoutParams();
                        right_bottom_LayoutParams.weight = 0;
                        ((TimePointViewHolder) holder).itemPostImageWithTextRightBottomIv.setLayoutParams(right_bottom_LayoutParams);
                        PictureEntity flPath0 = postItem.getPics().get(0);
                        PictureEntity flPath1 = postItem.getPics().get(1);
                        ((TimePointViewHolder) holder).itemPostImageWithTextLeftTopIv
                                .setImageUriWithHttp(flPath0
                                        .getThumbnail());
                        ((TimePointViewHolder) holder).itemPostImageWithTextRightTopIv
                                .setImageUriWithHttp(flPath1
                                        .getThumbnail());
                        ((TimePointViewHolder) holder).itemPostImageWithTextLeftTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 0);
                            }
                        });
                        ((TimePointViewHolder) holder).itemPostImageWithTextRightTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 1);
                            }
                        });
                    } else if (postItem.getPics().size() == 3) {
                        // Three pictures: only the left bottom slot is zeroed, so the left column
                        // holds picture 0 and the right column holds 1 and 2.
                        reconfigImageWithTextLayout(holder);
                        LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) holder).itemPostImageWithTextLeftBottomIv.getLayoutParams();
                        left_bottom_LayoutParams.weight = 0;
                        ((TimePointViewHolder) holder).itemPostImageWithTextLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
                        PictureEntity flPath0 = postItem.getPics().get(0);
                        PictureEntity flPath1 = postItem.getPics().get(1);
                        PictureEntity flPath2 = postItem.getPics().get(2);
                        ((TimePointViewHolder) holder).itemPostImageWithTextLeftTopIv
                                .setImageUriWithHttp(flPath0
                                        .getThumbnail());
                        ((TimePointViewHolder) holder).itemPostImageWithTextRightTopIv
                                .setImageUriWithHttp(flPath1
                                        .getThumbnail());
                        ((TimePointViewHolder) holder).itemPostImageWithTextRightBottomIv
                                .setImageUriWithHttp(flPath2
                                        .getThumbnail());
                        ((TimePointViewHolder) holder).itemPostImageWithTextLeftTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 0);
                            }
                        });
                        ((TimePointViewHolder) holder).itemPostImageWithTextRightTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 1);
                            }
                        });
                        ((TimePointViewHolder) holder).itemPostImageWithTextRightBottomIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 2);
                            }
                        });
                    } else if (postItem.getPics().size() >= 4) {
                        // Four or more pictures: every slot is used, filled left top 0, right top
                        // 1, left bottom 2, right bottom 3.
                        reconfigImageWithTextLayout(holder);
                        PictureEntity flPath0 = postItem.getPics().get(0);
                        PictureEntity flPath1 = postItem.getPics().get(1);
                        PictureEntity flPath2 = postItem.getPics().get(2);
                        PictureEntity flPath3 = postItem.getPics().get(3);
                        ((TimePointViewHolder) holder).itemPostImageWithTextLeftTopIv
                                .setImageUriWithHttp(flPath0
                                        .getThumbnail());
                        ((TimePointViewHolder) holder).itemPostImageWithTextLeftBottomIv
                                .setImageUriWithHttp(flPath2
                                        .getThumbnail());
                        ((TimePointViewHolder) holder).itemPostImageWithTextRightTopIv
                                .setImageUriWithHttp(flPath1
                                        .getThumbnail());
                        ((TimePointViewHolder) holder).itemPostImageWithTextRightBottomIv
                                .setImageUriWithHttp(flPath3
                                        .getThumbnail());
                        ((TimePointViewHolder) holder).itemPostImageWithTextLeftTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 0);
                            }
                        });
                        ((TimePointViewHolder) holder).itemPostImageWithTextLeftBottomIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 2);
                            }
                        });
                        ((TimePointViewHolder) holder).itemPostImageWithTextRightTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 1);
                            }
                        });
                        ((TimePointViewHolder) holder).itemPostImageWithTextRightBottomIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 3);
                            }
                        });
                    } else {
                        // An empty list collapses the left bottom slot and the right column but
                        // does not clear the left top image or its click listener, unlike the
                        // image-only panel, so those keep the values from this holder's previous
                        // bind.
                        LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) holder).itemPostImageWithTextLeftBottomIv.getLayoutParams();
                        left_bottom_LayoutParams.weight = 0;
                        ((TimePointViewHolder) holder).itemPostImageWithTextLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) holder).itemPostImageWithTextRightLayout.getLayoutParams();
                        layoutParams.weight = 0;
                        ((TimePointViewHolder) holder).itemPostImageWithTextRightLayout.setLayoutParams(layoutParams);
                    }
                } else {
                    // A null list gets the same collapse as an empty one, again without clearing
                    // the left top image or listener.
                    LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) holder).itemPostImageWithTextLeftBottomIv.getLayoutParams();
                    left_bottom_LayoutParams.weight = 0;
                    ((TimePointViewHolder) holder).itemPostImageWithTextLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) holder).itemPostImageWithTextRightLayout.getLayoutParams();
                    layoutParams.weight = 0;
                    ((TimePointViewHolder) holder).itemPostImageWithTextRightLayout.setLayoutParams(layoutParams);
                }
            } else if (holder instanceof TimeLineViewHolder) {
                ((TimeLineViewHolder) holder).itemPostTextLayout.setVisibility(View.GONE);
                ((TimeLineViewHolder) holder).itemPostImageLayout.setVisibility(View.GONE);
                ((TimeLineViewHolder) holder).itemPostImageWithTextLayout.setVisibility(View.VISIBLE);
                ((TimeLineViewHolder) holder).itemPostUrlLayout.setVisibility(View.GONE);
                ((TimeLineViewHolder) holder).itemPostImageWithTextContentTv.setmText(postItem.getContent());
                // Undated rows repeat the dated logic for this panel field for field; changes to
                // one branch must be copied to the other.
                if (postItem.getPics() != null) {
                    if (postItem.getPics().size() == 1) {
                        reconfigImageWithTextLayout(holder);
                        LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) holder).itemPostImageWithTextLeftBottomIv.getLayoutParams();
                        left_bottom_LayoutParams.weight = 0;
                        ((TimeLineViewHolder) holder).itemPostImageWithTextLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) holder).itemPostImageWithTextRightLayout.getLayoutParams();
                        layoutParams.weight = 0;
                        ((TimeLineViewHolder) holder).itemPostImageWithTextRightLayout.setLayoutParams(layoutParams);
                        // This one-picture branch reads the entry into a local before loading it,
                        // but the result is the same as the dated branch: picture 0 in the left
                        // top slot.
                        PictureEntity flPath0 = postItem.getPics().get(0);
                        ((TimeLineViewHolder) holder).itemPostImageWithTextLeftTopIv
                                .setImageUriWithHttp(flPath0
                                        .getThumbnail());
                        ((TimeLineViewHolder) holder).itemPostImageWithTextLeftTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 0);
                            }
                        });
                    } else if (postItem.getPics().size() == 2) {
                        reconfigImageWithTextLayout(holder);
                        LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) holder).itemPostImageWithTextLeftBottomIv.getLayoutParams();
                        left_bottom_LayoutParams.weight = 0;
                        ((TimeLineViewHolder) holder).itemPostImageWithTextLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
                        LinearLayout.LayoutParams right_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) holder).itemPostImageWithTextRightBottomIv.getLayoutParams();
                        right_bottom_LayoutParams.weight = 0;
                        ((TimeLineViewHolder) holder).itemPostImageWithTextRightBottomIv.setLayoutParams(right_bottom_LayoutParams);
                        PictureEntity flPath0 = postItem.getPics().get(0);
                        PictureEntity flPath1 = postItem.getPics().get(1);
                        ((TimeLineViewHolder) holder).itemPostImageWithTextLeftTopIv
                                .setImageUriWithHttp(flPath0
                                        .getThumbnail());
                        ((TimeLineViewHolder) holder).itemPostImageWithTextRightTopIv
                                .setImageUriWithHttp(flPath1
                                        .getThumbnail());
                        ((TimeLineViewHolder) holder).itemPostImageWithTextLeftTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 0);
                            }
                        });
                        ((TimeLineViewHolder) holder).itemPostImageWithTextRightTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 1);
                            }
                        });
                    } else if (postItem.getPics().size() == 3) {
                        reconfigImageWithTextLayout(holder);
                        LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) holder).itemPostImageWithTextLeftBottomIv.getLayoutParams();
                        left_bottom_LayoutParams.weight = 0;
                        ((TimeLineViewHolder) holder).itemPostImageWithTextLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
                        PictureEntity flPath0 = postItem.getPics().get(0);
                        PictureEntity flPath1 = postItem.getPics().get(1);
                        PictureEntity flPath2 = postItem.getPics().get(2);
                        ((TimeLineViewHolder) holder).itemPostImageWithTextLeftTopIv
                                .setImageUriWithHttp(flPath0
                                        .getThumbnail());
                        ((TimeLineViewHolder) holder).itemPostImageWithTextRightTopIv
                                .setImageUriWithHttp(flPath1
                                        .getThumbnail());
                        ((TimeLineViewHolder) holder).itemPostImageWithTextRightBottomIv
                                .setImageUriWithHttp(flPath2
                                        .getThumbnail());
                        ((TimeLineViewHolder) holder).itemPostImageWithTextLeftTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 0);
                            }
                        });
                        ((TimeLineViewHolder) holder).itemPostImageWithTextRightTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 1);
                            }
                        });
                        ((TimeLineViewHolder) holder).itemPostImageWithTextRightBottomIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 2);
                            }
                        });
                    } else if (postItem.getPics().size() >= 4) {
                        // Four or more pictures fill all four slots of this panel in the same
                        // order as the other grids.
                        reconfigImageWithTextLayout(holder);
                        PictureEntity flPath0 = postItem.getPics().get(0);
                        PictureEntity flPath1 = postItem.getPics().get(1);
                        PictureEntity flPath2 = postItem.getPics().get(2);
                        PictureEntity flPath3 = postItem.getPics().get(3);
                        ((TimeLineViewHolder) holder).itemPostImageWithTextLeftTopIv
                                .setImageUriWithHttp(flPath0
                                        .getThumbnail());
                        ((TimeLineViewHolder) holder).itemPostImageWithTextLeftBottomIv
                                .setImageUriWithHttp(flPath2
                                        .getThumbnail());
                        ((TimeLineViewHolder) holder).itemPostImageWithTextRightTopIv
                                .setImageUriWithHttp(flPath1
                                        .getThumbnail());
                        ((TimeLineViewHolder) holder).itemPostImageWithTextRightBottomIv
                                .setImageUriWithHttp(flPath3
                                        .getThumbnail());
                        ((TimeLineViewHolder) holder).itemPostImageWithTextLeftTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 0);
                            }
                        });
                        ((TimeLineViewHolder) holder).itemPostImageWithTextLeftBottomIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 2);
                            }
                        });
                        ((TimeLineViewHolder) holder).itemPostImageWithTextRightTopIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 1);
                            }
                        });
                        ((TimeLineViewHolder) holder).itemPostImageWithTextRightBottomIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                readyGoImageDetail(postItem, 3);
                            }
                        });
                    } else {
                        // An empty list only collapses slots; image and listener are left
                        // unchanged.
                        LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) holder).itemPostImageWithTextLeftBottomIv.getLayoutParams();
                        left_bottom_LayoutParams.weight = 0;
                        ((TimeLineViewHolder) holder).itemPostImageWithTextLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) holder).itemPostImageWithTextRightLayout.getLayoutParams();
                        layoutParams.weight = 0;
                        ((TimeLineViewHolder) holder).itemPostImageWithTextRightLayout.setLayoutParams(layoutParams);
                    }
                } else {
                    // A null list is handled like an empty one.
                    LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) holder).itemPostImageWithTextLeftBottomIv.getLayoutParams();
                    left_bottom_LayoutParams.weight = 0;
                    ((TimeLineViewHolder) holder).itemPostImageWithTextLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) holder).itemPostImageWithTextRightLayout.getLayoutParams();
                    layoutParams.weight = 0;
                    ((TimeLineViewHolder) holder).itemPostImageWithTextRightLayout.setLayoutParams(layoutParams);
                }
            }
        } else if ("3".equals(postItem.getPostType())) { //链接
            // Link posts show the link title in itemPostUrlContentTv and the post's own text in
            // itemPostUrlTitleTv; the text view is hidden when that text is empty, so a recycled
            // row does not show a stale caption.
            if (holder instanceof TimePointViewHolder) {
                ((TimePointViewHolder) holder).itemPostTextLayout.setVisibility(View.GONE);
                ((TimePointViewHolder) holder).itemPostImageLayout.setVisibility(View.GONE);
                ((TimePointViewHolder) holder).itemPostImageWithTextLayout.setVisibility(View.GONE);
                ((TimePointViewHolder) holder).itemPostUrlLayout.setVisibility(View.VISIBLE);
                ((TimePointViewHolder) holder).itemPostUrlContentTv.setText(postItem.getLinkTitle());
                // TextUtils.isEmpty treats both null and "" as empty, so either value hides the
                // caption view.
                if (!TextUtils.isEmpty(postItem.getContent())) {
                    ((TimePointViewHolder) holder).itemPostUrlTitleTv.setVisibility(View.VISIBLE);
                    ((TimePointViewHolder) holder).itemPostUrlTitleTv.setText(postItem.getContent());
                } else {
                    ((TimePointViewHolder) holder).itemPostUrlTitleTv.setVisibility(View.GONE);
                }
                ((LinearLayout) ((TimePointViewHolder) holder).itemPostUrlContentTv.getParent()).setOnClickListener(new View.OnClickListener() {
                    // The listener is set on the parent of the content view so the whole link
                    // block responds to taps; the cast requires that parent to be a LinearLayout,
                    // or binding throws ClassCastException.
                    @Override
                    public void onClick(View v) {
                        // Opens the link in the in-app browser rather than the post detail screen.
                        readyGoLinkUrlDetail(postItem);
                    }
                });
            } else if (holder instanceof TimeLineViewHolder) {
                ((TimeLineViewHolder) holder).itemPostTextLayout.setVisibility(View.GONE);
                ((TimeLineViewHolder) holder).itemPostImageLayout.setVisibility(View.GONE);
                ((TimeLineViewHolder) holder).itemPostImageWithTextLayout.setVisibility(View.GONE);
                ((TimeLineViewHolder) holder).itemPostUrlLayout.setVisibility(View.VISIBLE);
                ((TimeLineViewHolder) holder).itemPostUrlContentTv.setText(postItem.getLinkTitle());
                // Same caption rule as for dated rows: a null or empty content hides the view.
                if (!TextUtils.isEmpty(postItem.getContent())) {
                    ((TimeLineViewHolder) holder).itemPostUrlTitleTv.setVisibility(View.VISIBLE);
                    ((TimeLineViewHolder) holder).itemPostUrlTitleTv.setText(postItem.getContent());
                } else {
                    ((TimeLineViewHolder) holder).itemPostUrlTitleTv.setVisibility(View.GONE);
                }
                ((LinearLayout) ((TimeLineViewHolder) holder).itemPostUrlContentTv.getParent()).setOnClickListener(new View.OnClickListener() {
                    // Binds the tap on the link block to the post captured in this bind.
                    @Override
                    public void onClick(View v) {
                        readyGoLinkUrlDetail(postItem);
                    }
                });
            }
        }
    }

    /**
     * Navigates by route path, not by class, so the target activity only needs to be registered
     * under this path with ARouter. Passing the activity and DELETE_POSTER starts the screen for a
     * result, which is why mContext must be a PersonalDynamicNewActivity.
     */
    private void readyGoPostDetail(PostItem postItem) {
        // The post is handed over as a Parcelable under the key "postitem", so PostItem has to
        // implement Parcelable and the receiving screen has to read the same key.
        ARouter.getInstance().build("/work_world/WorkWorldPostDetailActivity")
                .withParcelable("postitem", postItem)
                .navigation((PersonalDynamicNewActivity) mContext, DELETE_POSTER);
    }

    /**
     * Opens WebBrowserActivity directly with an explicit Intent instead of an ARouter route.
     */
    private void readyGoLinkUrlDetail(PostItem postItem) {
        Intent intent = new Intent();
        intent.setClass(mContext, WebBrowserActivity.class);
        // The target reads the address from the "URL" extra; a null link URL is passed through
        // unchanged.
        intent.putExtra("URL", postItem.getLinkUrl());
        // from_type 100 is passed as an int extra for the browser screen to read.
        intent.putExtra("from_type", 100);
        // Starting from mContext works without FLAG_ACTIVITY_NEW_TASK when the context is an
        // Activity, which readyGoPostDetail already requires.
        mContext.startActivity(intent);
    }

    /**
     * Hands the whole picture list and the tapped index to the image browser, so it can page
     * through every picture of the post, including those beyond the four shown in the grid.
     */
    private void readyGoImageDetail(PostItem postItem, int position) {
        // The list goes in as a Serializable under "pic_path" and the index as an int under
        // "position"; these keys must match what the receiving screen reads.
        ARouter.getInstance().build("/work_world/ImageBrowserActivity")
                .withSerializable("pic_path", postItem.getPics())
                .withInt("position", position)
                .navigation(mContext);
    }

    /**
     * Uses Calendar in the device's default time zone; the value is read once here, so it stays
     * the same for the whole life of the adapter.
     */
    private void getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Concatenating with an empty string turns the int into its decimal form so it can be
        // compared with getYearName.
        mCurrentYear = currentYear + "";
    }

    /**
     * Sets weight 1 on all four image slots and on both columns of the image-only grid, undoing
     * any zeroing from a previous bind of a recycled holder. The callers then zero only the slots
     * their picture count does not use, so calling this first is required. A holder of neither
     * post type is left unchanged.
     */
    private void reconfigLayout(BaseHolder baseHolder) {
        if (baseHolder instanceof TimePointViewHolder) {
            LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) baseHolder).itemPostImageLeftBottomIv.getLayoutParams();
            left_bottom_LayoutParams.weight = 1;
            ((TimePointViewHolder) baseHolder).itemPostImageLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
            LinearLayout.LayoutParams left_top_LayoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) baseHolder).itemPostImageLeftTopIv.getLayoutParams();
            left_top_LayoutParams.weight = 1;
            ((TimePointViewHolder) baseHolder).itemPostImageLeftTopIv.setLayoutParams(left_top_LayoutParams);
            LinearLayout.LayoutParams right_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) baseHolder).itemPostImageRightBottomIv.getLayoutParams();
            right_bottom_LayoutParams.weight = 1;
            ((TimePointViewHolder) baseHolder).itemPostImageRightBottomIv.setLayoutParams(right_bottom_LayoutParams);
            LinearLayout.LayoutParams right_top_LayoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) baseHolder).itemPostImageRightTopIv.getLayoutParams();
            right_top_LayoutParams.weight = 1;
            ((TimePointViewHolder) baseHolder).itemPostImageRightTopIv.setLayoutParams(right_top_LayoutParams);
            // The two column containers are reset along with the image slots, because the
            // one-picture and empty cases collapse the right column as a whole.
            LinearLayout.LayoutParams left_layoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) baseHolder).itemPostImageLeftLayout.getLayoutParams();
            left_layoutParams.weight = 1;
            ((TimePointViewHolder) baseHolder).itemPostImageLeftLayout.setLayoutParams(left_layoutParams);
            LinearLayout.LayoutParams right_layoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) baseHolder).itemPostImageRightLayout.getLayoutParams();
            right_layoutParams.weight = 1;
            ((TimePointViewHolder) baseHolder).itemPostImageRightLayout.setLayoutParams(right_layoutParams);
        } else if (baseHolder instanceof TimeLineViewHolder) {
            LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) baseHolder).itemPostImageLeftBottomIv.getLayoutParams();
            left_bottom_LayoutParams.weight = 1;
            ((TimeLineViewHolder) baseHolder).itemPostImageLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
            LinearLayout.LayoutParams left_top_LayoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) baseHolder).itemPostImageLeftTopIv.getLayoutParams();
            left_top_LayoutParams.weight = 1;
            ((TimeLineViewHolder) baseHolder).itemPostImageLeftTopIv.setLayoutParams(left_top_LayoutParams);
            LinearLayout.LayoutParams right_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) baseHolder).itemPostImageRightBottomIv.getLayoutParams();
            right_bottom_LayoutParams.weight = 1;
            ((TimeLineViewHolder) baseHolder).itemPostImageRightBottomIv.setLayoutParams(right_bottom_LayoutParams);
            LinearLayout.LayoutParams right_top_LayoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) baseHolder).itemPostImageRightTopIv.getLayoutParams();
            right_top_LayoutParams.weight = 1;
            ((TimeLineViewHolder) baseHolder).itemPostImageRightTopIv.setLayoutParams(right_top_LayoutParams);
            LinearLayout.LayoutParams left_layoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) baseHolder).itemPostImageLeftLayout.getLayoutParams();
            left_layoutParams.weight = 1;
            ((TimeLineViewHolder) baseHolder).itemPostImageLeftLayout.setLayoutParams(left_layoutParams);
            LinearLayout.LayoutParams right_layoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) baseHolder).itemPostImageRightLayout.getLayoutParams();
            right_layoutParams.weight = 1;
            ((TimeLineViewHolder) baseHolder).itemPostImageRightLayout.setLayoutParams(right_layoutParams);
        }
    }

    /**
     * Does for the image-with-text grid what reconfigLayout does for the image-only grid: all six
     * weights go back to 1 so the caller can collapse just the slots it does not need. The two
     * grids are separate view groups, so resetting one does not affect the other.
     */
    private void reconfigImageWithTextLayout(BaseHolder baseHolder) {
        if (baseHolder instanceof TimePointViewHolder) {
            LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) baseHolder).itemPostImageWithTextLeftBottomIv.getLayoutParams();
            left_bottom_LayoutParams.weight = 1;
            ((TimePointViewHolder) baseHolder).itemPostImageWithTextLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
            LinearLayout.LayoutParams left_top_LayoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) baseHolder).itemPostImageWithTextLeftTopIv.getLayoutParams();
            left_top_LayoutParams.weight = 1;
            ((TimePointViewHolder) baseHolder).itemPostImageWithTextLeftTopIv.setLayoutParams(left_top_LayoutParams);
            LinearLayout.LayoutParams right_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) baseHolder).itemPostImageWithTextRightBottomIv.getLayoutParams();
            right_bottom_LayoutParams.weight = 1;
            ((TimePointViewHolder) baseHolder).itemPostImageWithTextRightBottomIv.setLayoutParams(right_bottom_LayoutParams);
            LinearLayout.LayoutParams right_top_LayoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) baseHolder).itemPostImageWithTextRightTopIv.getLayoutParams();
            right_top_LayoutParams.weight = 1;
            ((TimePointViewHolder) baseHolder).itemPostImageWithTextRightTopIv.setLayoutParams(right_top_LayoutParams);
            // Both column containers are included because the one-picture case sets the right
            // column's weight to 0.
            LinearLayout.LayoutParams left_layoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) baseHolder).itemPostImageWithTextLeftLayout.getLayoutParams();
            left_layoutParams.weight = 1;
            ((TimePointViewHolder) baseHolder).itemPostImageWithTextLeftLayout.setLayoutParams(left_layoutParams);
            LinearLayout.LayoutParams right_layoutParams = (LinearLayout.LayoutParams) ((TimePointViewHolder) baseHolder).itemPostImageWithTextRightLayout.getLayoutParams();
            right_layoutParams.weight = 1;
            ((TimePointViewHolder) baseHolder).itemPostImageWithTextRightLayout.setLayoutParams(right_layoutParams);
        } else if (baseHolder instanceof TimeLineViewHolder) {
            LinearLayout.LayoutParams left_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) baseHolder).itemPostImageWithTextLeftBottomIv.getLayoutParams();
            left_bottom_LayoutParams.weight = 1;
            ((TimeLineViewHolder) baseHolder).itemPostImageWithTextLeftBottomIv.setLayoutParams(left_bottom_LayoutParams);
            LinearLayout.LayoutParams left_top_LayoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) baseHolder).itemPostImageWithTextLeftTopIv.getLayoutParams();
            left_top_LayoutParams.weight = 1;
            ((TimeLineViewHolder) baseHolder).itemPostImageWithTextLeftTopIv.setLayoutParams(left_top_LayoutParams);
            LinearLayout.LayoutParams right_bottom_LayoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) baseHolder).itemPostImageWithTextRightBottomIv.getLayoutParams();
            right_bottom_LayoutParams.weight = 1;
            ((TimeLineViewHolder) baseHolder).itemPostImageWithTextRightBottomIv.setLayoutParams(right_bottom_LayoutParams);
            LinearLayout.LayoutParams right_top_LayoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) baseHolder).itemPostImageWithTextRightTopIv.getLayoutParams();
            right_top_LayoutParams.weight = 1;
            ((TimeLineViewHolder) baseHolder).itemPostImageWithTextRightTopIv.setLayoutParams(right_top_LayoutParams);
            LinearLayout.LayoutParams left_layoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) baseHolder).itemPostImageWithTextLeftLayout.getLayoutParams();
            left_layoutParams.weight = 1;
            ((TimeLineViewHolder) baseHolder).itemPostImageWithTextLeftLayout.setLayoutParams(left_layoutParams);
            LinearLayout.LayoutParams right_layoutParams = (LinearLayout.LayoutParams) ((TimeLineViewHolder) baseHolder).itemPostImageWithTextRightLayout.getLayoutParams();
            right_layoutParams.weight = 1;
            ((TimeLineViewHolder) baseHolder).itemPostImageWithTextRightLayout.setLayoutParams(right_layoutParams);
        }
    }

    /**
     * Holds only the year label; onBindViewHolder either collapses it for the current year or
     * shows the year with the "年" suffix.
     */
    public static class YearViewHolder extends BaseHolder {
        @BindView(R.id.item_personal_dynamic_new_year_tv)
        TextView itemPersonalDynamicNewYearTv;

        public YearViewHolder(View view) {
            super(view);
            // ButterKnife fills the @BindView field from the inflated view, so the label is only
            // usable after this call.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for dated rows: day and month labels, the vertical timeline line that is measured and
     * cached per bean, the tappable post area, and all four content panels, only one of which
     * controlPostLayout shows at a time.
     */
    public static class TimePointViewHolder extends BaseHolder {
        @BindView(R.id.item_personal_dynamic_new_day_tv)
        TextView itemPersonalDynamicNewDayTv;
        @BindView(R.id.item_personal_dynamic_new_month_tv)
        TextView itemPersonalDynamicNewMonthTv;
        @BindView(R.id.item_post_text_tv)
        AYTextView itemPostTextTv;
        @BindView(R.id.item_post_text_layout)
        LinearLayout itemPostTextLayout;
        @BindView(R.id.item_post_image_right_bottom_iv)
        FbImageView itemPostImageRightBottomIv;
        @BindView(R.id.item_post_image_right_top_iv)
        FbImageView itemPostImageRightTopIv;
        @BindView(R.id.item_post_image_left_bottom_iv)
        FbImageView itemPostImageLeftBottomIv;
        @BindView(R.id.item_post_image_left_top_iv)
        FbImageView itemPostImageLeftTopIv;
        @BindView(R.id.item_post_image_right_layout)
        LinearLayout itemPostImageRightLayout;
        @BindView(R.id.item_post_image_left_layout)
        LinearLayout itemPostImageLeftLayout;
        @BindView(R.id.item_post_image_count_tv)
        TextView itemPostImageCountTv;
        @BindView(R.id.item_post_image_layout)
        LinearLayout itemPostImageLayout;
        @BindView(R.id.item_post_image_with_text_right_bottom_iv)
        FbImageView itemPostImageWithTextRightBottomIv;
        @BindView(R.id.item_post_image_with_text_right_top_iv)
        FbImageView itemPostImageWithTextRightTopIv;
        @BindView(R.id.item_post_image_with_text_left_bottom_iv)
        FbImageView itemPostImageWithTextLeftBottomIv;
        @BindView(R.id.item_post_image_with_text_left_top_iv)
        FbImageView itemPostImageWithTextLeftTopIv;
        @BindView(R.id.item_post_image_with_text_right_layout)
        LinearLayout itemPostImageWithTextRightLayout;
        @BindView(R.id.item_post_image_with_text_left_layout)
        LinearLayout itemPostImageWithTextLeftLayout;
        @BindView(R.id.item_post_image_with_text_content_tv)
        AYTextView itemPostImageWithTextContentTv;
        @BindView(R.id.item_post_image_with_text_layout)
        LinearLayout itemPostImageWithTextLayout;
        @BindView(R.id.item_post_url_title_tv)
        TextView itemPostUrlTitleTv;
        @BindView(R.id.item_post_url_content_tv)
        TextView itemPostUrlContentTv;
        @BindView(R.id.item_post_url_layout)
        LinearLayout itemPostUrlLayout;
        @BindView(R.id.item_personal_dynamic_post_time_point_line_view)
        View itemPersonalDynamicPostTimePointLineView;
        @BindView(R.id.item_personal_dynamic_post_time_point_line_layout)
        LinearLayout itemPersonalDynamicPostTimePointLineLayout;
        @BindView(R.id.item_personal_dynamic_post_time_point_layout)
        LinearLayout itemPersonalDynamicPostTimePointLayout;
        @BindView(R.id.item_personal_dynamic_new_time_point_layout)
        LinearLayout itemPersonalDynamicNewTimePointLayout;

        /**
         * The Fresco image settings below are applied once per holder, when it is created, rather
         * than on every bind, since recycled holders keep them.
         */
        public TimePointViewHolder(View view) {
            super(view);
            // Binding must come before the hierarchy calls below, because they go through fields
            // that ButterKnife fills.
            ButterKnife.bind(this, view);
            // Center-crop scaling lets pictures of any aspect ratio fill the weighted grid cells
            // without leaving gaps.
            itemPostImageLeftTopIv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageLeftBottomIv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageRightTopIv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageRightBottomIv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            // The same drawable is set as the failure image, so a thumbnail that fails to load
            // still shows the image graphic instead of an empty slot.
            itemPostImageLeftTopIv.getHierarchy().setFailureImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageLeftBottomIv.getHierarchy().setFailureImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageRightTopIv.getHierarchy().setFailureImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageRightBottomIv.getHierarchy().setFailureImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            // The placeholder uses the same drawable and crop, so a slot looks the same while
            // loading as after a failure.
            itemPostImageLeftTopIv.getHierarchy().setPlaceholderImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageLeftBottomIv.getHierarchy().setPlaceholderImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageRightTopIv.getHierarchy().setPlaceholderImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageRightBottomIv.getHierarchy().setPlaceholderImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            // The image-with-text grid gets the same scaling, failure and placeholder settings as
            // the image-only grid.
            itemPostImageWithTextLeftTopIv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageWithTextLeftBottomIv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageWithTextRightTopIv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageWithTextRightBottomIv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageWithTextLeftTopIv.getHierarchy().setFailureImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageWithTextLeftBottomIv.getHierarchy().setFailureImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageWithTextRightTopIv.getHierarchy().setFailureImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageWithTextRightBottomIv.getHierarchy().setFailureImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageWithTextLeftTopIv.getHierarchy().setPlaceholderImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageWithTextLeftBottomIv.getHierarchy().setPlaceholderImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageWithTextRightTopIv.getHierarchy().setPlaceholderImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageWithTextRightBottomIv.getHierarchy().setPlaceholderImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Holder for undated rows: the same post panels and field names as TimePointViewHolder,
     * without the day and month labels, plus its own timeline line layout that onBindViewHolder
     * measures and caches.
     */
    public static class TimeLineViewHolder extends BaseHolder {
        @BindView(R.id.item_post_text_tv)
        AYTextView itemPostTextTv;
        @BindView(R.id.item_post_text_layout)
        LinearLayout itemPostTextLayout;
        @BindView(R.id.item_post_image_right_bottom_iv)
        FbImageView itemPostImageRightBottomIv;
        @BindView(R.id.item_post_image_right_top_iv)
        FbImageView itemPostImageRightTopIv;
        @BindView(R.id.item_post_image_left_bottom_iv)
        FbImageView itemPostImageLeftBottomIv;
        @BindView(R.id.item_post_image_left_top_iv)
        FbImageView itemPostImageLeftTopIv;
        @BindView(R.id.item_post_image_right_layout)
        LinearLayout itemPostImageRightLayout;
        @BindView(R.id.item_post_image_left_layout)
        LinearLayout itemPostImageLeftLayout;
        @BindView(R.id.item_post_image_count_tv)
        TextView itemPostImageCountTv;
        @BindView(R.id.item_post_image_layout)
        LinearLayout itemPostImageLayout;
        @BindView(R.id.item_post_image_with_text_right_bottom_iv)
        FbImageView itemPostImageWithTextRightBottomIv;
        @BindView(R.id.item_post_image_with_text_right_top_iv)
        FbImageView itemPostImageWithTextRightTopIv;
        @BindView(R.id.item_post_image_with_text_left_bottom_iv)
        FbImageView itemPostImageWithTextLeftBottomIv;
        @BindView(R.id.item_post_image_with_text_left_top_iv)
        FbImageView itemPostImageWithTextLeftTopIv;
        @BindView(R.id.item_post_image_with_text_right_layout)
        LinearLayout itemPostImageWithTextRightLayout;
        @BindView(R.id.item_post_image_with_text_left_layout)
        LinearLayout itemPostImageWithTextLeftLayout;
        @BindView(R.id.item_post_image_with_text_content_tv)
        AYTextView itemPostImageWithTextContentTv;
        @BindView(R.id.item_post_image_with_text_layout)
        LinearLayout itemPostImageWithTextLayout;
        @BindView(R.id.item_post_url_title_tv)
        TextView itemPostUrlTitleTv;
        @BindView(R.id.item_post_url_content_tv)
        TextView itemPostUrlContentTv;
        @BindView(R.id.item_post_url_layout)
        LinearLayout itemPostUrlLayout;
        @BindView(R.id.item_personal_dynamic_new_timeline_layout)
        LinearLayout itemPersonalDynamicNewTimeLineLayout;
        @BindView(R.id.item_personal_dynamic_post_time_line_view)
        View itemPersonalDynamicPostTimeLineView;
        @BindView(R.id.item_personal_dynamic_post_time_line_line_layout)
        LinearLayout itemPersonalDynamicPostTimeLineLineLayout;
        @BindView(R.id.item_personal_dynamic_post_time_line_layout)
        LinearLayout itemPersonalDynamicPostTimeLineLayout;

        public TimeLineViewHolder(View view) {
            super(view);
            // Fields are filled from the inflated timeline layout, so every ID bound here must
            // exist in it or binding fails.
            ButterKnife.bind(this, view);
            // Same center-crop, failure and placeholder setup as the dated holder, applied once
            // per holder to the eight grid image views.
            itemPostImageLeftTopIv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageLeftBottomIv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageRightTopIv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageRightBottomIv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageLeftTopIv.getHierarchy().setFailureImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageLeftBottomIv.getHierarchy().setFailureImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageRightTopIv.getHierarchy().setFailureImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageRightBottomIv.getHierarchy().setFailureImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageLeftTopIv.getHierarchy().setPlaceholderImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageLeftBottomIv.getHierarchy().setPlaceholderImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageRightTopIv.getHierarchy().setPlaceholderImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageRightBottomIv.getHierarchy().setPlaceholderImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            // The image-with-text slots receive the same three settings, so both grids look alike
            // while loading and on failure.
            itemPostImageWithTextLeftTopIv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageWithTextLeftBottomIv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageWithTextRightTopIv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageWithTextRightBottomIv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageWithTextLeftTopIv.getHierarchy().setFailureImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageWithTextLeftBottomIv.getHierarchy().setFailureImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageWithTextRightTopIv.getHierarchy().setFailureImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageWithTextRightBottomIv.getHierarchy().setFailureImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageWithTextLeftTopIv.getHierarchy().setPlaceholderImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageWithTextLeftBottomIv.getHierarchy().setPlaceholderImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageWithTextRightTopIv.getHierarchy().setPlaceholderImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
            itemPostImageWithTextRightBottomIv.getHierarchy().setPlaceholderImage(R.drawable.ic_image_load, ScalingUtils.ScaleType.CENTER_CROP);
        }
    }
}
