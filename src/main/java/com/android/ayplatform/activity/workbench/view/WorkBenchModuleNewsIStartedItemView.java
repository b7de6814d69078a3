/*
 * A card view that shows one group of work items with a header and up to four item rows. The
 * constructor inflates the card's layout into this view and looks up the child views, and
 * initViews then finds each row's text views. setEntity stores the group together with its index
 * in the outer list and that list's size. If the group has items, init shows and wires the rows,
 * sets the bottom line, and then calls initHead to style the header and initItems to fill the rows
 * through iStartedMethod. Every click is forwarded to the listener passed to
 * setWorkBenchModuleNewsIStartedItemClickInterface.
 */
package com.android.ayplatform.activity.workbench.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workbench.models.WorkBenchIStartedModuleEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchIStartedModuleItemEntity;

/**
 * Built from XML through the two-argument constructor. The same instance is reused for any group
 * passed to setEntity, so each call overwrites what the previous call displayed.
 */
public class WorkBenchModuleNewsIStartedItemView extends RelativeLayout {

    /**
     * Zero-based index of this card in the outer list, used only to decide whether the bottom line
     * is shown.
     */
    private int position;
    /**
     * Size of the outer list, compared with position + 1 in init.
     */
    private int listSize;

    /**
     * Holds the return value of View.inflate. Because this view is passed as the root, that value
     * is this same instance, so the lookups below search this card's own children.
     */
    private WorkBenchModuleNewsIStartedItemView workBenchModuleNewsIStartedItemView;

    /**
     * The fields annotated here are assigned by the findViewById calls in the constructor and
     * initViews.
     */
    @BindView(R.id.item_workbench_istarted_news_count_bag)
    RelativeLayout itemWorkBenchNewsCountBag;
    @BindView(R.id.item_workbench_istarted_news_count)
    TextView itemWorkBenchNewsCount;
    @BindView(R.id.item_workbench_module_i_started_see_more_layout)
    RelativeLayout itemWorkbenchModuleIStartedSeeMoreLayout;

    @BindView(R.id.workbench_module_i_started_head_layout)
    RelativeLayout workbenchModuleIStartedHeadLayout;

    /**
     * The four row containers. Their visibility is switched in setEntity and init according to the
     * item count.
     */
    @BindView(R.id.workbench_module_i_started_item1)
    RelativeLayout workbenchModuleIStartedItem1;
    @BindView(R.id.workbench_module_i_started_item2)
    RelativeLayout workbenchModuleIStartedItem2;
    @BindView(R.id.workbench_module_i_started_item3)
    RelativeLayout workbenchModuleIStartedItem3;
    @BindView(R.id.workbench_module_i_started_item4)
    RelativeLayout workbenchModuleIStartedItem4;

    @BindView(R.id.workbench_module_i_started_under_layout_line)
    ImageView workbenchModuleIStartedUnderLayoutLine;

    /**
     * Per-row text views. initViews looks them up inside their own row container, so each id only
     * has to be found within its row.
     */
    @BindView(R.id.workbench_module_i_started_item1_content)
    TextView workbenchModuleIStartedItem1Content;
    @BindView(R.id.workbench_module_i_started_item1_reminder)
    TextView workbenchModuleIStartedItem1Reminder;
    @BindView(R.id.workbench_module_i_started_item1_name)
    TextView workbenchModuleIStartedItem1Name;
    @BindView(R.id.workbench_module_i_started_item1_time)
    TextView workbenchModuleIStartedItem1Time;
    @BindView(R.id.workbench_module_i_started_item1_type)
    TextView workbenchModuleIStartedItem1Type;
    @BindView(R.id.workbench_module_i_started_item2_content)
    TextView workbenchModuleIStartedItem2Content;
    @BindView(R.id.workbench_module_i_started_item2_reminder)
    TextView workbenchModuleIStartedItem2Reminder;
    @BindView(R.id.workbench_module_i_started_item2_name)
    TextView workbenchModuleIStartedItem2Name;
    @BindView(R.id.workbench_module_i_started_item2_time)
    TextView workbenchModuleIStartedItem2Time;
    @BindView(R.id.workbench_module_i_started_item2_type)
    TextView workbenchModuleIStartedItem2Type;
    @BindView(R.id.workbench_module_i_started_item3_content)
    TextView workbenchModuleIStartedItem3Content;
    @BindView(R.id.workbench_module_i_started_item3_reminder)
    TextView workbenchModuleIStartedItem3Reminder;
    @BindView(R.id.workbench_module_i_started_item3_name)
    TextView workbenchModuleIStartedItem3Name;
    @BindView(R.id.workbench_module_i_started_item3_time)
    TextView workbenchModuleIStartedItem3Time;
    @BindView(R.id.workbench_module_i_started_item3_type)
    TextView workbenchModuleIStartedItem3Type;
    @BindView(R.id.workbench_module_i_started_item4_content)
    TextView workbenchModuleIStartedItem4Content;
    @BindView(R.id.workbench_module_i_started_item4_reminder)
    TextView workbenchModuleIStartedItem4Reminder;
    @BindView(R.id.workbench_module_i_started_item4_name)
    TextView workbenchModuleIStartedItem4Name;
    @BindView(R.id.workbench_module_i_started_item4_time)
    TextView workbenchModuleIStartedItem4Time;
    @BindView(R.id.workbench_module_i_started_item4_type)
    TextView workbenchModuleIStartedItem4Type;

    @BindView(R.id.workbench_module_i_started_img)
    ImageView workbenchModuleIStartedImg;
    @BindView(R.id.workbench_module_i_started_img_bg)
    RelativeLayout workbenchModuleIStartedImgBg;
    @BindView(R.id.workbench_module_i_started_head_bg)
    RelativeLayout workbenchModuleIStartedHeadBg;
    @BindView(R.id.item_workbench_module_i_started_type)
    TextView itemWorkbenchModuleIStartedType;
    @BindView(R.id.item_workbench_module_i_started_arrow)
    TextView itemWorkbenchModuleIStartedArrow;

    /**
     * The click listeners call this without a null check, so it must be set before any row or the
     * "see more" area can be clicked.
     */
    private WorkBenchModuleNewsIStartedItemClickInterface workBenchModuleNewsIStartedItemClickInterface;
    /**
     * The click handlers read this field when a click happens, not when they are registered, so
     * they always act on the group from the latest setEntity call.
     */
    private WorkBenchIStartedModuleEntity entity;

    public WorkBenchModuleNewsIStartedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children under this card before
        // any of the lookups below run.
        workBenchModuleNewsIStartedItemView = (WorkBenchModuleNewsIStartedItemView) View.inflate(getContext(), R.layout.view_workbench_module_i_started, this);
        itemWorkBenchNewsCountBag = workBenchModuleNewsIStartedItemView.findViewById(R.id.item_workbench_istarted_news_count_bag);
        itemWorkBenchNewsCount = workBenchModuleNewsIStartedItemView.findViewById(R.id.item_workbench_istarted_news_count);
        itemWorkbenchModuleIStartedSeeMoreLayout = workBenchModuleNewsIStartedItemView.findViewById(R.id.item_workbench_module_i_started_see_more_layout);
        workbenchModuleIStartedItem1 = (RelativeLayout) workBenchModuleNewsIStartedItemView.findViewById(R.id.workbench_module_i_started_item1);
        workbenchModuleIStartedItem2 = (RelativeLayout) workBenchModuleNewsIStartedItemView.findViewById(R.id.workbench_module_i_started_item2);
        workbenchModuleIStartedItem3 = (RelativeLayout) workBenchModuleNewsIStartedItemView.findViewById(R.id.workbench_module_i_started_item3);
        workbenchModuleIStartedItem4 = (RelativeLayout) workBenchModuleNewsIStartedItemView.findViewById(R.id.workbench_module_i_started_item4);
        workbenchModuleIStartedUnderLayoutLine = workBenchModuleNewsIStartedItemView.findViewById(R.id.workbench_module_i_started_under_layout_line);
        workbenchModuleIStartedImg = workBenchModuleNewsIStartedItemView.findViewById(R.id.workbench_module_i_started_img);
        workbenchModuleIStartedImgBg = workBenchModuleNewsIStartedItemView.findViewById(R.id.workbench_module_i_started_img_bg);
        workbenchModuleIStartedHeadBg = workBenchModuleNewsIStartedItemView.findViewById(R.id.workbench_module_i_started_head_bg);
        itemWorkbenchModuleIStartedType = workBenchModuleNewsIStartedItemView.findViewById(R.id.item_workbench_module_i_started_type);
        itemWorkbenchModuleIStartedArrow = workBenchModuleNewsIStartedItemView.findViewById(R.id.item_workbench_module_i_started_arrow);
        // Must run after the row containers above are assigned, because initViews searches inside
        // them.
        initViews();
    }

    /**
     * Searches each row container for its five text views: content, reminder, name, time and type.
     * Calling it before the constructor has set the four container fields would fail on a null
     * container.
     */
    public void initViews() {
        workbenchModuleIStartedItem1Content = workbenchModuleIStartedItem1.findViewById(R.id.workbench_module_i_started_item1_content);
        workbenchModuleIStartedItem1Reminder = workbenchModuleIStartedItem1.findViewById(R.id.workbench_module_i_started_item1_reminder);
        workbenchModuleIStartedItem1Name = workbenchModuleIStartedItem1.findViewById(R.id.workbench_module_i_started_item1_name);
        workbenchModuleIStartedItem1Time = workbenchModuleIStartedItem1.findViewById(R.id.workbench_module_i_started_item1_time);
        workbenchModuleIStartedItem1Type = workbenchModuleIStartedItem1.findViewById(R.id.workbench_module_i_started_item1_type);

        workbenchModuleIStartedItem2Content = workbenchModuleIStartedItem2.findViewById(R.id.workbench_module_i_started_item2_content);
        workbenchModuleIStartedItem2Reminder = workbenchModuleIStartedItem2.findViewById(R.id.workbench_module_i_started_item2_reminder);
        workbenchModuleIStartedItem2Name = workbenchModuleIStartedItem2.findViewById(R.id.workbench_module_i_started_item2_name);
        workbenchModuleIStartedItem2Time = workbenchModuleIStartedItem2.findViewById(R.id.workbench_module_i_started_item2_time);
        workbenchModuleIStartedItem2Type = workbenchModuleIStartedItem2.findViewById(R.id.workbench_module_i_started_item2_type);

        workbenchModuleIStartedItem3Content = workbenchModuleIStartedItem3.findViewById(R.id.workbench_module_i_started_item3_content);
        workbenchModuleIStartedItem3Reminder = workbenchModuleIStartedItem3.findViewById(R.id.workbench_module_i_started_item3_reminder);
        workbenchModuleIStartedItem3Name = workbenchModuleIStartedItem3.findViewById(R.id.workbench_module_i_started_item3_name);
        workbenchModuleIStartedItem3Time = workbenchModuleIStartedItem3.findViewById(R.id.workbench_module_i_started_item3_time);
        workbenchModuleIStartedItem3Type = workbenchModuleIStartedItem3.findViewById(R.id.workbench_module_i_started_item3_type);

        workbenchModuleIStartedItem4Content = workbenchModuleIStartedItem4.findViewById(R.id.workbench_module_i_started_item4_content);
        workbenchModuleIStartedItem4Reminder = workbenchModuleIStartedItem4.findViewById(R.id.workbench_module_i_started_item4_reminder);
        workbenchModuleIStartedItem4Name = workbenchModuleIStartedItem4.findViewById(R.id.workbench_module_i_started_item4_name);
        workbenchModuleIStartedItem4Time = workbenchModuleIStartedItem4.findViewById(R.id.workbench_module_i_started_item4_time);
        workbenchModuleIStartedItem4Type = workbenchModuleIStartedItem4.findViewById(R.id.workbench_module_i_started_item4_type);
    }

    /**
     * Callers pass the group, its index in the outer list and that list's size. position and size
     * only affect the bottom line, and only when the group has items.
     */
    public void setEntity(WorkBenchIStartedModuleEntity entity, int position, int size) {
        this.entity = entity;
        this.position = position;
        this.listSize = size;

        // A null item list is handled the same way as an empty one, and only a non-empty list
        // reaches init.
        if (entity.getData() != null && entity.getData().size() > 0) {    //有事项

            init();

        } else {  //无事项

            // With no items, all four rows are hidden. The header, the "see more" area, the bottom
            // line and any earlier click listeners are left as a previous call or the layout set
            // them.
            workbenchModuleIStartedItem1.setVisibility(GONE);
            workbenchModuleIStartedItem2.setVisibility(GONE);
            workbenchModuleIStartedItem3.setVisibility(GONE);
            workbenchModuleIStartedItem4.setVisibility(GONE);
        }
    }

    /**
     * Wires the listeners and row visibility for the current item count, then sets the bottom
     * line, and finally calls initHead and initItems in that order.
     */
    public void init() {

        // A click on "see more" first hides the count badge and then hands the whole group to the
        // listener.
        itemWorkbenchModuleIStartedSeeMoreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemWorkBenchNewsCountBag.setVisibility(GONE);
                workBenchModuleNewsIStartedItemClickInterface.seeMoreClick(entity);
            }
        });

        // Row 1 is shown for any non-empty list, so only rows 2 to 4 depend on the branches below.
        workbenchModuleIStartedItem1.setVisibility(View.VISIBLE);
        workbenchModuleIStartedItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workBenchModuleNewsIStartedItemClickInterface.itemOneClick(entity.getData().get(0));
            }
        });

        // Only sizes 1 to 4 are matched. With five or more items, only row 1 is shown and wired
        // here, rows 2 to 4 keep their earlier visibility, and initItems fills no row.
        if (entity.getData().size() == 4) {  //有四条消息

            workbenchModuleIStartedItem2.setVisibility(View.VISIBLE);
            workbenchModuleIStartedItem3.setVisibility(View.VISIBLE);
            workbenchModuleIStartedItem4.setVisibility(View.VISIBLE);

            // Each handler reads its item by fixed index at click time. Row n always reports item
            // n-1 through its own callback.
            workbenchModuleIStartedItem2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    workBenchModuleNewsIStartedItemClickInterface.itemTwoClick(entity.getData().get(1));
                }
            });
            workbenchModuleIStartedItem3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    workBenchModuleNewsIStartedItemClickInterface.itemThreeClick(entity.getData().get(2));
                }
            });
            workbenchModuleIStartedItem4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    workBenchModuleNewsIStartedItemClickInterface.itemFourClick(entity.getData().get(3));
                }
            });
        } else if (entity.getData().size() == 3) { //有三条消息

            workbenchModuleIStartedItem2.setVisibility(View.VISIBLE);
            workbenchModuleIStartedItem3.setVisibility(View.VISIBLE);
            // Row 4 is hidden when there are three items. A listener set on it by an earlier
            // four-item group stays attached, but a GONE view receives no clicks.
            workbenchModuleIStartedItem4.setVisibility(View.GONE);

            // setOnClickListener replaces the row 1 listener registered above, and the new one has
            // the same effect.
            workbenchModuleIStartedItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workBenchModuleNewsIStartedItemClickInterface.itemOneClick(entity.getData().get(0));
                }
            });

            workbenchModuleIStartedItem2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    workBenchModuleNewsIStartedItemClickInterface.itemTwoClick(entity.getData().get(1));
                }
            });
            workbenchModuleIStartedItem3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    workBenchModuleNewsIStartedItemClickInterface.itemThreeClick(entity.getData().get(2));
                }
            });

        } else if (entity.getData().size() == 2) { //有两条消息

            // With two items, rows 3 and 4 are hidden and only rows 1 and 2 get listeners.
            workbenchModuleIStartedItem2.setVisibility(View.VISIBLE);
            workbenchModuleIStartedItem3.setVisibility(View.GONE);
            workbenchModuleIStartedItem4.setVisibility(View.GONE);

            workbenchModuleIStartedItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workBenchModuleNewsIStartedItemClickInterface.itemOneClick(entity.getData().get(0));
                }
            });

            workbenchModuleIStartedItem2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    workBenchModuleNewsIStartedItemClickInterface.itemTwoClick(entity.getData().get(1));
                }
            });
        } else if (entity.getData().size() == 1) { //有一条消息

            // With one item, rows 2 to 4 are hidden, leaving only row 1 visible and clickable.
            workbenchModuleIStartedItem2.setVisibility(View.GONE);
            workbenchModuleIStartedItem3.setVisibility(View.GONE);
            workbenchModuleIStartedItem4.setVisibility(View.GONE);

            workbenchModuleIStartedItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workBenchModuleNewsIStartedItemClickInterface.itemOneClick(entity.getData().get(0));
                }
            });
        }

        // The line shows only under the last card. For example, with listSize 3, position 2 gives
        // 3 == 3 and the line is visible, while position 0 gives 3 != 1 and the line is hidden.
        if (listSize == position + 1) { //只有最后一项显示下方线
            workbenchModuleIStartedUnderLayoutLine.setVisibility(VISIBLE);
        } else {
            workbenchModuleIStartedUnderLayoutLine.setVisibility(GONE);
        }

        // Both initHead and initItems branch on getGroup_type(), which is read with equals, so it
        // must be non-null whenever a group has items.
        initHead();
        initItems();

    }


    /**
     * 初始化表头
     */
    public void initHead() {
        // For "running" and "finished", this sets the icon, the two background colors, the label
        // text and color, and the arrow color, and it shows "see more". Any other group type
        // leaves every header view as an earlier group or the layout left it.
        if (entity.getGroup_type().equals("running")) {   //进行中
            workbenchModuleIStartedImg.setImageResource(R.drawable.workbench_starting);
            workbenchModuleIStartedImgBg.setBackgroundColor(Color.parseColor("#61bc46"));
            workbenchModuleIStartedHeadBg.setBackgroundColor(Color.parseColor("#eef7eb"));
            itemWorkbenchModuleIStartedType.setText("进行中");
            itemWorkbenchModuleIStartedType.setTextColor(Color.parseColor("#4c9f36"));
            itemWorkbenchModuleIStartedArrow.setTextColor(Color.parseColor("#77b369"));
            itemWorkbenchModuleIStartedSeeMoreLayout.setVisibility(View.VISIBLE);
        } else if (entity.getGroup_type().equals("finished")) {  //已完成
            workbenchModuleIStartedImg.setImageResource(R.drawable.workbench_finished);
            workbenchModuleIStartedImgBg.setBackgroundColor(Color.parseColor("#bed73d"));
            workbenchModuleIStartedHeadBg.setBackgroundColor(Color.parseColor("#f0f3df"));
            itemWorkbenchModuleIStartedType.setText("已完成");
            itemWorkbenchModuleIStartedType.setTextColor(Color.parseColor("#869c12"));
            itemWorkbenchModuleIStartedArrow.setTextColor(Color.parseColor("#a4af6f"));
            itemWorkbenchModuleIStartedSeeMoreLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills one row from one item. The group is passed in so the row layout can depend on the
     * group type, and the five views must belong to the same row.
     */
    private void iStartedMethod(WorkBenchIStartedModuleEntity entity, WorkBenchIStartedModuleItemEntity item,
                                TextView contentView, TextView reminderView, TextView nameView, TextView timeView, TextView typeView) {
        // Html.fromHtml parses the title markup, and String.valueOf keeps only its text, so the
        // tags are dropped and entities are decoded before display. For example, "<b>A &amp;
        // B</b>" becomes "A & B".
        Spanned spanned=Html.fromHtml(item.getTitle());
        String s=String.valueOf(spanned);
        contentView.setText(s);
        // The overdue flag arrives as a string. Null, "" or the literal "null" hides the reminder.
        // "true" shows the overdue label in red and "false" shows the "about to overdue" label in
        // orange. Any other value leaves the reminder as it was.
        if (item.getIs_chaoshi() == null || item.getIs_chaoshi().equals("") || item.getIs_chaoshi().equals("null")) {  //是否超时
            reminderView.setVisibility(View.GONE);
        } else {
            if (item.getIs_chaoshi().equals("true")) {           //已超时
                reminderView.setVisibility(View.VISIBLE);
                reminderView.setText("已超时");
                reminderView.setTextColor(Color.parseColor("#ff2626"));
            } else if (item.getIs_chaoshi().equals("false")) {    //即将超时
                reminderView.setVisibility(View.VISIBLE);
                reminderView.setText("即将超时");
                reminderView.setTextColor(Color.parseColor("#ffa726"));
            }
        }

        // For running groups, the name view shows the handlers' name, the time view shows
        // update_at and the type view shows the step title. The type text color is not set in this
        // branch, so it keeps whatever color it had before.
        if (entity.getGroup_type().equals("running")) {  //进行中

            nameView.setText(item.getHandlers_name());
            timeView.setText(item.getUpdate_at());
            typeView.setText(item.getStep_title());
        } else if (entity.getGroup_type().equals("finished")) {  //已完成
            // For finished groups, the name view shows update_at and the time view is cleared. The
            // type view gets an "ended" or "interrupted" label with its own color, chosen by
            // getInstance_status(), which is read with equals and so must be non-null. Any other
            // status leaves all three views as they were.
            if (item.getInstance_status().equals("finish")) {   //已结束
                nameView.setText(item.getUpdate_at());
                timeView.setText("");
                typeView.setText("已结束");
                typeView.setTextColor(Color.parseColor("#ffa726"));
            } else if (item.getInstance_status().equals("interrupt")) { //已中断
                nameView.setText(item.getUpdate_at());
                timeView.setText("");
                typeView.setText("已中断");
                typeView.setTextColor(Color.parseColor("#ff2626"));
            }
        }
    }

    /**
     * Fills rows by matching the item at index i to row i+1, using the same size branches as init.
     * A group with four items therefore fills all four rows, and a group with two items fills only
     * rows 1 and 2.
     */
    public void initItems() {
        if (entity.getData().size() == 4) {  //有四条消息

            WorkBenchIStartedModuleItemEntity one = entity.getData().get(0);
            WorkBenchIStartedModuleItemEntity two = entity.getData().get(1);
            WorkBenchIStartedModuleItemEntity three = entity.getData().get(2);
            WorkBenchIStartedModuleItemEntity four = entity.getData().get(3);

            // Each call gets the group plus the five views of one row, in the order content,
            // reminder, name, time, type, so they match the parameters of iStartedMethod.
            iStartedMethod(entity, one, workbenchModuleIStartedItem1Content, workbenchModuleIStartedItem1Reminder, workbenchModuleIStartedItem1Name, workbenchModuleIStartedItem1Time, workbenchModuleIStartedItem1Type);
            iStartedMethod(entity, two, workbenchModuleIStartedItem2Content, workbenchModuleIStartedItem2Reminder, workbenchModuleIStartedItem2Name, workbenchModuleIStartedItem2Time, workbenchModuleIStartedItem2Type);
            iStartedMethod(entity, three, workbenchModuleIStartedItem3Content, workbenchModuleIStartedItem3Reminder, workbenchModuleIStartedItem3Name, workbenchModuleIStartedItem3Time, workbenchModuleIStartedItem3Type);
            iStartedMethod(entity, four, workbenchModuleIStartedItem4Content, workbenchModuleIStartedItem4Reminder, workbenchModuleIStartedItem4Name, workbenchModuleIStartedItem4Time, workbenchModuleIStartedItem4Type);

        } else if (entity.getData().size() == 3) { //有三条消息

            WorkBenchIStartedModuleItemEntity one = entity.getData().get(0);
            WorkBenchIStartedModuleItemEntity two = entity.getData().get(1);
            WorkBenchIStartedModuleItemEntity three = entity.getData().get(2);

            // With three items, rows 1 to 3 are filled and the hidden row 4 keeps its old text.
            iStartedMethod(entity, one, workbenchModuleIStartedItem1Content, workbenchModuleIStartedItem1Reminder, workbenchModuleIStartedItem1Name, workbenchModuleIStartedItem1Time, workbenchModuleIStartedItem1Type);
            iStartedMethod(entity, two, workbenchModuleIStartedItem2Content, workbenchModuleIStartedItem2Reminder, workbenchModuleIStartedItem2Name, workbenchModuleIStartedItem2Time, workbenchModuleIStartedItem2Type);
            iStartedMethod(entity, three, workbenchModuleIStartedItem3Content, workbenchModuleIStartedItem3Reminder, workbenchModuleIStartedItem3Name, workbenchModuleIStartedItem3Time, workbenchModuleIStartedItem3Type);

        } else if (entity.getData().size() == 2) { //有两条消息

            WorkBenchIStartedModuleItemEntity one = entity.getData().get(0);
            WorkBenchIStartedModuleItemEntity two = entity.getData().get(1);

            // With two items, only rows 1 and 2 are filled.
            iStartedMethod(entity, one, workbenchModuleIStartedItem1Content, workbenchModuleIStartedItem1Reminder, workbenchModuleIStartedItem1Name, workbenchModuleIStartedItem1Time, workbenchModuleIStartedItem1Type);
            iStartedMethod(entity, two, workbenchModuleIStartedItem2Content, workbenchModuleIStartedItem2Reminder, workbenchModuleIStartedItem2Name, workbenchModuleIStartedItem2Time, workbenchModuleIStartedItem2Type);

        } else if (entity.getData().size() == 1) { //有一条消息

            // With one item, only row 1 is filled.
            WorkBenchIStartedModuleItemEntity one = entity.getData().get(0);
            iStartedMethod(entity, one, workbenchModuleIStartedItem1Content, workbenchModuleIStartedItem1Reminder, workbenchModuleIStartedItem1Name, workbenchModuleIStartedItem1Time, workbenchModuleIStartedItem1Type);

        }

    }

    /**
     * 设置消息不同点击回调
     *
     * @param workBenchModuleNewsIStartedItemClickInterface
     */
    public void setWorkBenchModuleNewsIStartedItemClickInterface(WorkBenchModuleNewsIStartedItemClickInterface workBenchModuleNewsIStartedItemClickInterface) {
        // Replaces any earlier listener. Handlers that are already registered read this field when
        // a click happens, so they pick up the new listener without being registered again.
        this.workBenchModuleNewsIStartedItemClickInterface = workBenchModuleNewsIStartedItemClickInterface;
    }

    /**
     * 消息不同点击回调
     */
    public interface WorkBenchModuleNewsIStartedItemClickInterface {
        /**
         * Receives the item at index 0 when row 1 is clicked.
         */
        void itemOneClick(WorkBenchIStartedModuleItemEntity entity);   //item1点击事件

        /**
         * Receives the item at index 1, and can only be called while row 2 is visible.
         */
        void itemTwoClick(WorkBenchIStartedModuleItemEntity entity);   //item2点击事件

        /**
         * Receives the item at index 2 when row 3 is clicked.
         */
        void itemThreeClick(WorkBenchIStartedModuleItemEntity entity);

        /**
         * Receives the item at index 3 when row 4 is clicked.
         */
        void itemFourClick(WorkBenchIStartedModuleItemEntity entity);

        /**
         * Receives the whole group, after the count badge has been hidden.
         */
        void seeMoreClick(WorkBenchIStartedModuleEntity entity);            //查看更多
    }

}
