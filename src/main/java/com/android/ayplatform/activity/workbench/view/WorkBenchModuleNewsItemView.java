/*
 * Renders one workbench module as a card: a header with an icon glyph, the module name and a count
 * badge, up to three item rows, and for each row a reminder list that expands on tap. Field
 * initializers inflate the layout and look up most child views, and initViews then fills in each
 * row's text views. A caller binds data with setEntity, which runs init; init sets row visibility
 * and click listeners and then calls initHead and initItems. Taps are forwarded to the
 * WorkBenchModuleNewsItemClickInterface passed to the setter, and that interface must be set
 * before the user taps anything.
 */
package com.android.ayplatform.activity.workbench.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workbench.adapter.WorkBenchRemiderAdapter;
import com.android.ayplatform.activity.workbench.models.WorkBenchWorkListModuleEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchWorkListModuleItemEntity;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The only constructor takes a Context and an AttributeSet, which is the form Android uses when it
 * creates the view from a layout file.
 */
public class WorkBenchModuleNewsItemView extends RelativeLayout {
    /**
     * Holds the module from the latest setEntity call. The click handlers read it when the tap
     * happens, so they always report the data of the most recent bind.
     */
    private WorkBenchWorkListModuleEntity entity;
    /**
     * Stays null until setWorkBenchModuleNewsItemClickInterface is called, and every click handler
     * in init calls it without a null check.
     */
    private WorkBenchModuleNewsItemClickInterface workBenchModuleNewsItemClickInterface;
    private boolean flag;
    /**
     * This must stay above every other initializer that calls findViewById, because Java runs
     * field initializers in textual order right after the super constructor returns. View.inflate
     * with this as the root attaches the layout and returns the root, which is this view, so the
     * cast holds.
     */
    private WorkBenchModuleNewsItemView workBenchModuleNewsItemView = (WorkBenchModuleNewsItemView) View.inflate(getContext(), R.layout.view_workbench_module_news, this);

    /**
     * The header and row containers are looked up directly from the inflated layout in their own
     * initializers.
     */
    @BindView(R.id.item_workbench_module_news_count_bag)
    RelativeLayout itemWorkBenchModuleNewsCountBag = workBenchModuleNewsItemView.findViewById(R.id.item_workbench_module_news_count_bag);
    @BindView(R.id.item_workbench_module_news_count)
    TextView itemWorkBenchModuleNewsCount = workBenchModuleNewsItemView.findViewById(R.id.item_workbench_module_news_count);

    @BindView(R.id.workbench_module_item1)
    LinearLayout workbenchModuleItem1 = workBenchModuleNewsItemView.findViewById(R.id.workbench_module_item1);
    @BindView(R.id.workbench_module_item2)
    LinearLayout workbenchModuleItem2 = workBenchModuleNewsItemView.findViewById(R.id.workbench_module_item2);
    @BindView(R.id.workbench_module_item3)
    LinearLayout workbenchModuleItem3 = workBenchModuleNewsItemView.findViewById(R.id.workbench_module_item3);

    @BindView(R.id.workbench_module_under_layout_line)
    ImageView workbenchModuleUnderLayoutLine = workBenchModuleNewsItemView.findViewById(R.id.workbench_module_under_layout_line);
    @BindView(R.id.workbench_module_img)
    TextView workbenchModuleImg = workBenchModuleNewsItemView.findViewById(R.id.workbench_module_img);
    @BindView(R.id.item_workbench_module_type)
    TextView itemWorkbenchModuleType = workBenchModuleNewsItemView.findViewById(R.id.item_workbench_module_type);
    @BindView(R.id.workbench_module_head_bg)
    RelativeLayout workbenchModuleHeadBg = workBenchModuleNewsItemView.findViewById(R.id.workbench_module_head_bg);
    @BindView(R.id.item_workbench_module_arrow)
    TextView itemWorkbenchModuleArrow = workBenchModuleNewsItemView.findViewById(R.id.item_workbench_module_arrow);

    /**
     * These row text views have no initializer. initViews assigns them by searching inside each
     * row container, so each lookup is limited to that row.
     */
    @BindView(R.id.workbench_module_item1_reminder)
    TextView workbenchModuleItem1Reminder;
    @BindView(R.id.workbench_module_item1_content)
    TextView workbenchModuleItem1Content;
    @BindView(R.id.workbench_module_item1_type)
    TextView workbenchModuleItem1Type;
    @BindView(R.id.workbench_module_item1_time)
    TextView workbenchModuleItem1Time;
    @BindView(R.id.workbench_module_item1_name)
    TextView workbenchModuleItem1Name;

    @BindView(R.id.workbench_module_item2_reminder)
    TextView workbenchModuleItem2Reminder;
    @BindView(R.id.workbench_module_item2_content)
    TextView workbenchModuleItem2Content;
    @BindView(R.id.workbench_module_item2_type)
    TextView workbenchModuleItem2Type;
    @BindView(R.id.workbench_module_item2_time)
    TextView workbenchModuleItem2Time;
    @BindView(R.id.workbench_module_item2_name)
    TextView workbenchModuleItem2Name;

    @BindView(R.id.workbench_module_item3_reminder)
    TextView workbenchModuleItem3Reminder;
    @BindView(R.id.workbench_module_item3_content)
    TextView workbenchModuleItem3Content;
    @BindView(R.id.workbench_module_item3_type)
    TextView workbenchModuleItem3Type;
    @BindView(R.id.workbench_module_item3_time)
    TextView workbenchModuleItem3Time;
    @BindView(R.id.workbench_module_item3_name)
    TextView workbenchModuleItem3Name;


    /**
     * Both must be strings that Color.parseColor accepts, such as "#4680ff"; initHead throws on
     * anything else.
     */
    private String color;
    private String colorBg;
    /**
     * Used only to decide whether the bottom divider line is shown.
     */
    private int position;
    private int listSize;

    /**
     * These are the reminder widgets for each of the three rows. initItems passes each row's set
     * to remiderSeal or remiderNull.
     */
    private final LinearLayout reminderContent1 = (LinearLayout)workBenchModuleNewsItemView.findViewById(R.id.workremider_linear_item1);
    private final TextView remiderCount1 = (TextView)workBenchModuleNewsItemView.findViewById(R.id.workremider_count1);
    private final WorkBenchRemiderListView reminderListView1 = (WorkBenchRemiderListView)workBenchModuleNewsItemView.findViewById(R.id.workremider_linear_item1_listview);
    private TextView remiderOpenMore1 =(TextView) workBenchModuleNewsItemView.findViewById(R.id.workremider_open_more1);
    private final LinearLayout remiderLinear1 =(LinearLayout) workBenchModuleNewsItemView.findViewById(R.id.workremider_linear_item1);
    private final RelativeLayout remiderIconCount1 = (RelativeLayout) workBenchModuleNewsItemView.findViewById(R.id.workremider_iconCount1);


    private final TextView remiderCount2 = (TextView)workBenchModuleNewsItemView.findViewById(R.id.workremider_count2);
    private final WorkBenchRemiderListView reminderListView2 = (WorkBenchRemiderListView)workBenchModuleNewsItemView.findViewById(R.id.workremider_linear_item2_listview);
    private TextView remiderOpenMore2 =(TextView) workBenchModuleNewsItemView.findViewById(R.id.workremider_open_more2);
    private final LinearLayout remiderLinear2 =(LinearLayout) workBenchModuleNewsItemView.findViewById(R.id.workremider_linear_item2);
    private final RelativeLayout remiderIconCount2 = (RelativeLayout) workBenchModuleNewsItemView.findViewById(R.id.workremider_iconCount2);


    private final TextView remiderCount3 = (TextView)workBenchModuleNewsItemView.findViewById(R.id.workremider_count3);
    private final WorkBenchRemiderListView reminderListView3 = (WorkBenchRemiderListView)workBenchModuleNewsItemView.findViewById(R.id.workremider_linear_item3_listview);
    private TextView remiderOpenMore3 =(TextView) workBenchModuleNewsItemView.findViewById(R.id.workremider_open_more3);
    private final LinearLayout remiderLinear3 =(LinearLayout) workBenchModuleNewsItemView.findViewById(R.id.workremider_linear_item3);
    private final RelativeLayout remiderIconCount3 = (RelativeLayout) workBenchModuleNewsItemView.findViewById(R.id.workremider_iconCount3);

    /**
     * Each small icon is visible only while its row's reminder list is expanded.
     */
    private final ImageView remiderSmallIcon1 = (ImageView) workBenchModuleNewsItemView.findViewById(R.id.remider_small_icon1);
    private final ImageView remiderSmallIcon2 = (ImageView) workBenchModuleNewsItemView.findViewById(R.id.remider_small_icon2);
    private final ImageView remiderSmallIcon3 = (ImageView) workBenchModuleNewsItemView.findViewById(R.id.remider_small_icon3);

    /**
     * By the time initViews runs, the field initializers have already run, so the row containers
     * it searches are not null.
     */
    public WorkBenchModuleNewsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void initViews() {
        workbenchModuleItem1Content = workbenchModuleItem1.findViewById(R.id.workbench_module_item1_content);
        workbenchModuleItem1Reminder = workbenchModuleItem1.findViewById(R.id.workbench_module_item1_reminder);
        workbenchModuleItem1Name = workbenchModuleItem1.findViewById(R.id.workbench_module_item1_name);
        workbenchModuleItem1Time = workbenchModuleItem1.findViewById(R.id.workbench_module_item1_time);
        workbenchModuleItem1Type = workbenchModuleItem1.findViewById(R.id.workbench_module_item1_type);

        workbenchModuleItem2Content = workbenchModuleItem2.findViewById(R.id.workbench_module_item2_content);
        workbenchModuleItem2Reminder = workbenchModuleItem2.findViewById(R.id.workbench_module_item2_reminder);
        workbenchModuleItem2Name = workbenchModuleItem2.findViewById(R.id.workbench_module_item2_name);
        workbenchModuleItem2Time = workbenchModuleItem2.findViewById(R.id.workbench_module_item2_time);
        workbenchModuleItem2Type = workbenchModuleItem2.findViewById(R.id.workbench_module_item2_type);

        workbenchModuleItem3Content = workbenchModuleItem3.findViewById(R.id.workbench_module_item3_content);
        workbenchModuleItem3Reminder = workbenchModuleItem3.findViewById(R.id.workbench_module_item3_reminder);
        workbenchModuleItem3Name = workbenchModuleItem3.findViewById(R.id.workbench_module_item3_name);
        workbenchModuleItem3Time = workbenchModuleItem3.findViewById(R.id.workbench_module_item3_time);
        workbenchModuleItem3Type = workbenchModuleItem3.findViewById(R.id.workbench_module_item3_type);
    }

    /**
     * Stores the colors and the list position for initHead and init, then either binds the rows or
     * hides all three.
     */
    public void setEntity(WorkBenchWorkListModuleEntity entity, String color, String colorBg, int position, int listSize) {
        this.entity = entity;
        this.color = color;
        this.colorBg = colorBg;
        this.position = position;
        this.listSize = listSize;
        // When data is null or empty, only the rows are hidden. The header, the divider and the
        // listeners keep whatever an earlier bind gave them.
        if (entity.getData() != null && entity.getData().size() > 0) {
            init();
        } else {
            workbenchModuleItem1.setVisibility(GONE);
            workbenchModuleItem2.setVisibility(GONE);
            workbenchModuleItem3.setVisibility(GONE);
        }
    }

    /**
     * Expects entity.getData() to hold at least one element, which setEntity checks before it
     * calls this method.
     */
    public void init() {
        itemWorkbenchModuleArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge is hidden first, so after a tap on the arrow the unread count stays
                // hidden until the next bind shows it again.
                itemWorkBenchModuleNewsCountBag.setVisibility(GONE);
                workBenchModuleNewsItemClickInterface.seeMoreClick(entity);
            }
        });
        // The first row always gets a listener, because this method only runs when there is at
        // least one item.
        workbenchModuleItem1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               workBenchModuleNewsItemClickInterface.itemOneClick(entity.getData().get(0));
            }
        });
        // If there are more than three items, only the first three are shown and bound.
        if (entity.getData().size() >= 3) {
            workbenchModuleItem1.setVisibility(VISIBLE);
            workbenchModuleItem2.setVisibility(VISIBLE);
            workbenchModuleItem3.setVisibility(VISIBLE);
            // The second and third rows get listeners only in the branches where they are visible.
            // A listener attached during an earlier, larger bind stays on the view.
            workbenchModuleItem2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    workBenchModuleNewsItemClickInterface.itemTwoClick(entity.getData().get(1));
                }
            });
            workbenchModuleItem3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    workBenchModuleNewsItemClickInterface.itemThreeClick(entity.getData().get(2));
                }
            });
        } else if (entity.getData().size() == 2) {
            workbenchModuleItem1.setVisibility(VISIBLE);
            workbenchModuleItem2.setVisibility(VISIBLE);
            workbenchModuleItem3.setVisibility(GONE);
            workbenchModuleItem2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    workBenchModuleNewsItemClickInterface.itemTwoClick(entity.getData().get(1));
                }
            });
        } else if (entity.getData().size() == 1) {
            workbenchModuleItem1.setVisibility(VISIBLE);
            workbenchModuleItem2.setVisibility(GONE);
            workbenchModuleItem3.setVisibility(GONE);
        }
        // The divider is shown only for the last card in the list. For example, position 4 with
        // listSize 5 shows it, and position 3 hides it.
        if (listSize == position + 1) {
            workbenchModuleUnderLayoutLine.setVisibility(VISIBLE);
        }else{
            workbenchModuleUnderLayoutLine.setVisibility(GONE);
        }
        initHead();
        initItems();
    }

    /**
     * Picks a Font Awesome glyph for the header icon, then applies the colors, the module name and
     * the count badge.
     */
    public void initHead() {
        // The icon glyph is looked up by name among the Font Awesome string resources
        if (entity.getMenu_icon()!= null&&!entity.getMenu_icon().replace(" ","").equals("")&&!entity.getMenu_icon().equals("null")){
                // For example, a menu icon of "file-text" becomes the resource name
                // "fa_file_text".
                String iconName="fa_"+entity.getMenu_icon().replace("-","_");
                int imgId = 0;
                Class<R.string> c=R.string.class;
                try {
                    // The id is read from the generated R.string class by name. For a static
                    // field, getInt ignores its argument. If the name is not found, imgId stays 0.
                    Field field =c.getField(iconName);
                    imgId= field.getInt(field);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // A zero id means no string resource has that name, so the generic
                // "fa_file_text_o" glyph is used instead.
                if (imgId!=0){
                    String text =getContext().getResources().getString(imgId);
                    workbenchModuleImg.setText(text);
                    Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fontawesomewebfont.ttf");
                    workbenchModuleImg.setTypeface(font);
                }else{
                    String iconName1="fa_file_text_o";
                    try {
                        Field field =c.getField(iconName1);
                        imgId= field.getInt(field);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    String text =getContext().getResources().getString(imgId);
                    workbenchModuleImg.setText(text);
                    Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fontawesomewebfont.ttf");
                    workbenchModuleImg.setTypeface(font);
                }
        }else if (entity.getMenu_icon()== null||entity.getMenu_icon().replace(" ","").equals("")||entity.getMenu_icon().equals("null")){
            String iconName="fa_file_text_o";
            int imgId = 0;
            Class<R.string> c=R.string.class;
            try {
                Field field =c.getField(iconName);
                imgId= field.getInt(field);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            String text =getContext().getResources().getString(imgId);
            workbenchModuleImg.setText(text);
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fontawesomewebfont.ttf");
            workbenchModuleImg.setTypeface(font);
        }
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so a bad
        // color fails the whole bind at this point.
        workbenchModuleImg.setBackgroundColor(Color.parseColor(color));
        itemWorkbenchModuleType.setText(entity.getMenu_name());
        itemWorkbenchModuleType.setTextColor(Color.parseColor(color));
        // The badge appears only when the count is above 3.
        if (entity.getCount() > 3) {
            itemWorkBenchModuleNewsCountBag.setVisibility(VISIBLE);
            int count=entity.getCount();
            // Counts up to 98 are shown as they are, and 99 or more show as "99+". For example,
            // 120 becomes "99+".
            if (count<99){
                itemWorkBenchModuleNewsCount.setText(String.valueOf(count));
            }else {
                itemWorkBenchModuleNewsCount.setText("99+");
            }

        } else {
            itemWorkBenchModuleNewsCountBag.setVisibility(GONE);
            // The text is still updated while the badge is hidden, so for counts of 3 or less it
            // holds the plain number, for example "2".
            itemWorkBenchModuleNewsCount.setText(String.valueOf(""+entity.getCount()));
        }
        // The header background uses colorBg, while the icon, the title and the arrow all use
        // color.
        workbenchModuleHeadBg.setBackgroundColor(Color.parseColor(colorBg));
        itemWorkbenchModuleArrow.setTextColor(Color.parseColor(color));
    }




    /**
     * Sets up a row's reminder toggle. The count container is shown, the list starts collapsed,
     * and each tap on the container expands or collapses the list.
     */
    public void remiderSeal(final List<WorkBenchWorkListModuleItemEntity.WorkBenchMessage> message, final WorkBenchRemiderListView reminderListView, final ImageView remiderSmallIcon, final RelativeLayout remiderIconCount, TextView remiderCount, final LinearLayout remiderLinear){
        if(message != null){
            // A new adapter is created on every bind. It receives the messages only when the list
            // is first expanded.
            final WorkBenchRemiderAdapter adapter=new WorkBenchRemiderAdapter(getContext());
            remiderIconCount.setVisibility(View.VISIBLE);
            remiderLinear.setVisibility(GONE);
            remiderSmallIcon.setVisibility(GONE);
            // isShow belongs to this listener, so every bind starts the row collapsed and the
            // first tap expands it.
            remiderIconCount.setOnClickListener(new OnClickListener() {
                private boolean isShow=true;
                @Override
                public void onClick(View view) {
                    if (isShow) {
                        // Removes entries whose msg is null or empty from the list in place, which
                        // changes the item entity's own list. Decrementing i checks again the
                        // entry that moved into the freed slot.
                        for (int i = 0; i < message.size(); i++) {
                            String msg = message.get(i).getMsg();
                            if (msg == null || TextUtils.isEmpty(msg)) {
                                message.remove(i);
                                i--;
                            }
                        }
                        // If every entry was empty, the list and the icon stay hidden even though
                        // this tap counted as expanding.
                        if (message.size() == 0){
                            remiderLinear.setVisibility(View.GONE);
                            remiderSmallIcon.setVisibility(GONE);
                        }else {
                            adapter.setMessage(message);
                            reminderListView.setAdapter(adapter);
                            remiderSmallIcon.setVisibility(View.VISIBLE);
                            remiderLinear.setVisibility(View.VISIBLE);
                        }
                        // The next tap takes the collapse branch and sets the flag back to true.
                        isShow=false;
                    }else {
                        remiderSmallIcon.setVisibility(GONE);
                        remiderLinear.setVisibility(View.GONE);
                        isShow=true;
                    }
                }
            });
            // The count is taken at bind time, before any filtering, so it includes empty entries.
            // It is not updated after a tap removes them.
            int size = message.size();
            remiderCount.setText(String.valueOf(size));
        }
    }
    /**
     * Hides both the reminder count and the list for a row whose item has no messages.
     */
    public void remiderNull(final LinearLayout remiderLinear ,final RelativeLayout remiderIconCount){
        remiderIconCount.setVisibility(View.GONE);
        remiderLinear.setVisibility(View.GONE);
    }
    /**
     * Fills one row's text views from one item: title, delegation suffix, timeout tag, handler,
     * creation time and step title.
     */
    public void AgencyMethod(WorkBenchWorkListModuleItemEntity entity,TextView workbenchModuleItemContent,TextView workbenchModuleItemReminder,TextView workbenchModuleItemName,TextView workbenchModuleItemTime,TextView workbenchModuleItemType){
        // Comparing the text form works whether the status is a primitive or a boxed value. Any
        // text other than "false", including "null", takes the delegation branch.
        if (String.valueOf(entity.isStatus()).equals("false")) {
            // Parsing the HTML and converting it back to a String removes its markup, so the
            // undelegated title shows as plain text.
            Spanned spanned = Html.fromHtml(entity.getTitle());
            String title=String.valueOf(spanned);
            workbenchModuleItemContent.setText(title);
        } else {
            // The suffix is shown in blue through an HTML font tag. A "true" value gives the
            // "(委托)" suffix, and anything else gives "(已委托)".
            if (String.valueOf(entity.is_comissioned_me()).equals("true")) {
                workbenchModuleItemContent.setText(Html.fromHtml(entity.getTitle() + "<font color='#4680ff'>(委托)</font>"));
            } else {
                workbenchModuleItemContent.setText(Html.fromHtml(entity.getTitle() + "<font color='#4680ff'>(已委托)</font>"));
            }
        }
        // The tag is hidden when the value is null, empty or the literal "null". "true" shows a
        // red "已超时" tag and "false" shows an orange "即将超时" tag.
        if (entity.getIs_chaoshi() != null && !entity.getIs_chaoshi().equals("") && !entity.getIs_chaoshi().equals("null")) {
            if (entity.getIs_chaoshi().equals("true")) {
                workbenchModuleItemReminder.setVisibility(VISIBLE);
                workbenchModuleItemReminder.setText("已超时");
                workbenchModuleItemReminder.setTextColor(Color.parseColor("#ff2626"));
            } else if (entity.getIs_chaoshi().equals("false")) {
                workbenchModuleItemReminder.setVisibility(VISIBLE);
                workbenchModuleItemReminder.setText("即将超时");
                workbenchModuleItemReminder.setTextColor(Color.parseColor("#ffa726"));
            }
        } else {
            workbenchModuleItemReminder.setVisibility(GONE);
        }

        // These values are passed straight to setText, so a null just produces an empty field.
        workbenchModuleItemName.setText(entity.getStart_handler());
        workbenchModuleItemTime.setText(entity.getCreated_at());
        workbenchModuleItemType.setText(entity.getStep_title());
    }

    /**
     * Binds the same number of rows that init made visible. Each row gets its reminder setup first
     * and then its text through AgencyMethod.
     */
    public void initItems() {
        if (entity.getData().size() >= 3) {
            WorkBenchWorkListModuleItemEntity entity1 = entity.getData().get(0);
            WorkBenchWorkListModuleItemEntity entity2 = entity.getData().get(1);
            WorkBenchWorkListModuleItemEntity entity3 = entity.getData().get(2);

            // The null check here chooses between hiding the reminder widgets and wiring the
            // toggle. Rows are matched to widgets by index, so row 1 uses the widgets ending in 1.
            if (entity1.getMessage()==null){
                remiderNull(remiderLinear1,remiderIconCount1);
            }else {
                remiderSeal(entity1.getMessage(),reminderListView1,remiderSmallIcon1,remiderIconCount1,remiderCount1,remiderLinear1);
            }

            if (entity2.getMessage()==null){
                remiderNull(remiderLinear2,remiderIconCount2);
            }else {
                remiderSeal(entity2.getMessage(),reminderListView2,remiderSmallIcon2,remiderIconCount2,remiderCount2,remiderLinear2);
            }

            if (entity3.getMessage()==null){
                remiderNull(remiderLinear3,remiderIconCount3);
            }else {
                remiderSeal(entity3.getMessage(),reminderListView3,remiderSmallIcon3,remiderIconCount3,remiderCount3,remiderLinear3);
            }

            // Text is bound for all three rows only after all three reminder setups are done.
            AgencyMethod(entity1,workbenchModuleItem1Content,workbenchModuleItem1Reminder,workbenchModuleItem1Name,workbenchModuleItem1Time,workbenchModuleItem1Type);
            AgencyMethod(entity2,workbenchModuleItem2Content,workbenchModuleItem2Reminder,workbenchModuleItem2Name,workbenchModuleItem2Time,workbenchModuleItem2Type);
            AgencyMethod(entity3,workbenchModuleItem3Content,workbenchModuleItem3Reminder,workbenchModuleItem3Name,workbenchModuleItem3Time,workbenchModuleItem3Type);

        } else if (entity.getData().size() == 2) {
            WorkBenchWorkListModuleItemEntity entity1 = entity.getData().get(0);
            WorkBenchWorkListModuleItemEntity entity2 = entity.getData().get(1);

            if (entity1.getMessage()==null){
                remiderNull(remiderLinear1,remiderIconCount1);
            }else {
                remiderSeal(entity1.getMessage(),reminderListView1,remiderSmallIcon1,remiderIconCount1,remiderCount1,remiderLinear1);
            }

            if (entity2.getMessage()==null){
                remiderNull(remiderLinear2,remiderIconCount2);
            }else {
                remiderSeal(entity2.getMessage(),reminderListView2,remiderSmallIcon2,remiderIconCount2,remiderCount2,remiderLinear2);
            }

            AgencyMethod(entity1,workbenchModuleItem1Content,workbenchModuleItem1Reminder,workbenchModuleItem1Name,workbenchModuleItem1Time,workbenchModuleItem1Type);
            AgencyMethod(entity2,workbenchModuleItem2Content,workbenchModuleItem2Reminder,workbenchModuleItem2Name,workbenchModuleItem2Time,workbenchModuleItem2Type);

        } else if (entity.getData().size() == 1) {
            WorkBenchWorkListModuleItemEntity entity1 = entity.getData().get(0);

            if (entity1.getMessage()==null){
                remiderNull(remiderLinear1,remiderIconCount1);
            }else {
                remiderSeal(entity1.getMessage(),reminderListView1,remiderSmallIcon1,remiderIconCount1,remiderCount1,remiderLinear1);
            }
            AgencyMethod(entity1,workbenchModuleItem1Content,workbenchModuleItem1Reminder,workbenchModuleItem1Name,workbenchModuleItem1Time,workbenchModuleItem1Type);

        }

    }

    /**
     * The handlers read this field when a tap happens, so it can be set after setEntity, as long
     * as it is set before the first tap.
     */
    public void setWorkBenchModuleNewsItemClickInterface(WorkBenchModuleNewsItemClickInterface workBenchModuleNewsItemClickInterface) {
        this.workBenchModuleNewsItemClickInterface = workBenchModuleNewsItemClickInterface;
    }

    /**
     * seeMoreClick receives the whole module. The three row callbacks receive the items at index
     * 0, 1 and 2 of entity.getData().
     */
    public interface WorkBenchModuleNewsItemClickInterface {
        void seeMoreClick(WorkBenchWorkListModuleEntity entity);

        void itemOneClick(WorkBenchWorkListModuleItemEntity entity);

        void itemTwoClick(WorkBenchWorkListModuleItemEntity entity);

        void itemThreeClick(WorkBenchWorkListModuleItemEntity entity);
    }
}
