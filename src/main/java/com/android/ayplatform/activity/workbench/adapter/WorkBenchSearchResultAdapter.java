/*
 * Feeds a RecyclerView of workbench search results from one mixed list of wrapper objects: titles,
 * "more" links, apps, works and staff. getItemViewType maps each element's class, and for apps
 * whether a top menu id exists, to a type constant. onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder casts the element back to fill that holder. Clicks go to
 * one OnClickListener that is read at click time, so it can be set after rows are bound.
 */
package com.android.ayplatform.activity.workbench.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workbench.models.WorkBenchSearchAppEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchSearchStaffEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchSearchWorkEntity;
import com.android.ayplatform.activity.workbench.view.WorkBenchSearchMyKeywordTextView;
import com.android.ayplatform.activity.workbench.view.WorkBenchSearchWorkView;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.galveza.view.ScaleImageView.FbImageView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkBenchSearchResultAdapter extends BaseRecyclerAdapter<BaseHolder> {

    /**
     * Returned by getItemViewType and switched on in both create and bind; TYPE_TITLE being 0 also
     * makes it the type for an element of no known class.
     */
    public static final int TYPE_TITLE = 0x00;
    public static final int TYPE_MORE = 0x01;
    public static final int TYPE_APP = 0x02;
    public static final int TYPE_APP_WITH_SUBMENU = 0x03;
    public static final int TYPE_WORK = 0x04;
    public static final int TYPE_STAUFF = 0x05;

    public static class TitleHolder extends BaseHolder {
        @BindView(R.id.item_workbench_search_result_title_name)
        TextView titleTv;

        public TitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

    public static class MoreHolder extends BaseHolder {
        @BindView(R.id.item_workbench_search_result_more_more)
        TextView more;

        public MoreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * App row without a top menu: background is coloured by position, and image is a TextView that
     * shows an icon string in the asset font.
     */
    public static class AppHolder extends BaseHolder {
        @BindView(R.id.item_workbench_search_result_app_background)
        TextView background;
        @BindView(R.id.item_workbench_search_result_app_img)
        TextView image;
        @BindView(R.id.item_workbench_search_result_app_name)
        WorkBenchSearchMyKeywordTextView menuTv;
        @BindView(R.id.item_workbench_search_result_app_line)
        View lineView;


        public AppHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Same as AppHolder, plus rootMenuTv for the name of the app's top menu.
     */
    public static class AppWithSubmenuHolder extends BaseHolder {

        @BindView(R.id.item_workbench_search_result_app_with_submenu_background)
        TextView background;
        @BindView(R.id.item_workbench_search_result_app_with_submenu_img)
        TextView image;
        @BindView(R.id.item_workbench_search_result_app_with_submenu_rootMenu)
        WorkBenchSearchMyKeywordTextView rootMenuTv;
        @BindView(R.id.item_workbench_search_result_app_with_submenu_menu)
        WorkBenchSearchMyKeywordTextView menuTv;
        @BindView(R.id.item_workbench_search_result_app_with_submenu_line)
        View lineView;

        public AppWithSubmenuHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The work view draws the whole row; the holder adds only the divider.
     */
    public static class WorkHolder extends BaseHolder {

        @BindView(R.id.workbench_search_work_view)
        WorkBenchSearchWorkView searchWorkView;
        @BindView(R.id.workbench_search_work_line)
        View lineView;

        public WorkHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * jobLayout is emptied and refilled on every bind; sendMsgView and callPhoneView each get
     * their own listener.
     */
    public static class StaffHolder extends BaseHolder {

        @BindView(R.id.item_workbench_search_result_staff_img)
        FbImageView photoView;
        @BindView(R.id.item_workbench_search_result_staff_name)
        WorkBenchSearchMyKeywordTextView nameTv;
        @BindView(R.id.item_workbench_search_result_staff_post)
        LinearLayout jobLayout;
        @BindView(R.id.item_workbench_search_result_staff_sendMsg)
        View sendMsgView;
        @BindView(R.id.item_workbench_search_result_staff_callphone)
        View callPhoneView;
        @BindView(R.id.item_workbench_search_result_staff_line)
        View lineView;

        public StaffHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The wrappers below are what the data list holds; their class alone picks the row type, so an
     * element of any other class gets type 0.
     */
    public static class TitleEntity {
        public String title;

        public TitleEntity(String title) {
            this.title = title;
        }
    }

    /**
     * searchMode is not read in this class; the whole entity is passed to onClickMore.
     * showMoreContent decides whether the link is visible.
     */
    public static class MoreEntity {
        public String searchMode;
        boolean showMoreContent;

        public MoreEntity(String searchMode, boolean showMoreContent) {
            this.searchMode = searchMode;
            this.showMoreContent = showMoreContent;
        }
    }


    /**
     * showLine controls the divider under the row, and the one-argument constructor leaves it off.
     * The choice between the plain and submenu layouts comes from entity's top menu, not from this
     * wrapper.
     */
    public static class AppEntity {
        public WorkBenchSearchAppEntity entity;
        public boolean showLine;

        public AppEntity(WorkBenchSearchAppEntity entity) {
            this(entity, false);
        }

        public AppEntity(WorkBenchSearchAppEntity entity, boolean showLine) {
            this.entity = entity;
            this.showLine = showLine;
        }
    }

    /**
     * Same role as AppEntity, for work rows.
     */
    public static class WorkEntity {
        public WorkBenchSearchWorkEntity entity;
        public boolean showLine;

        public WorkEntity(WorkBenchSearchWorkEntity entity) {
            this(entity, false);
        }

        public WorkEntity(WorkBenchSearchWorkEntity entity, boolean showLine) {
            this.entity = entity;
            this.showLine = showLine;
        }
    }

    public static class StaffEntity {
        public WorkBenchSearchStaffEntity entity;
        public boolean showLine;

        public StaffEntity(WorkBenchSearchStaffEntity entity) {
            this(entity, false);
        }

        public StaffEntity(WorkBenchSearchStaffEntity entity, boolean showLine) {
            this.entity = entity;
            this.showLine = showLine;
        }
    }


    /**
     * onClickMore gets a MoreEntity. onClickData gets an AppEntity or StaffEntity with the
     * position it had at bind time. onSendMsg and onCallphone fire only from staff rows. Work rows
     * get no listener here.
     */
    public interface OnClickListener {
        void onClickMore(Object entity);

        void onClickData(Object entity, int position);

        void onSendMsg(Object entity);

        void onCallphone(Object entity);
    }

    /**
     * Indexed by position in getItemViewType and onBindViewHolder; updateData and appendData copy
     * elements in rather than keeping the caller's list.
     */
    private List<Object> data = new ArrayList<>();
    private OnClickListener clickListener;
    /**
     * Set only by updateData and handed to work rows on bind; appendData keeps the previous
     * keyword.
     */
    private String keyword;
    private Context context;
    // 应用图标背景颜色
    private int[] colors = new int[]{
            R.drawable.workbench_myapps_round_corner_4680ff,
            R.drawable.workbench_myapps_round_corner_f0b650,
            R.drawable.workbench_myapps_round_corner_ff534e,
            R.drawable.workbench_myapps_round_corner_bed73d,
            R.drawable.workbench_myapps_round_corner_04bfbf,
            R.drawable.workbench_myapps_round_corner_ff530d,
            R.drawable.workbench_myapps_round_corner_61bc46,
            R.drawable.workbench_myapps_round_corner_6dbcdb
    };

    /**
     * Maps an icon resource name to its string for getValue. A name with no resource is stored
     * with the fallback string, so the reflection runs once per name.
     */
    private HashMap<String, String> appIconMap = new HashMap<>();

    public WorkBenchSearchResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the contents; null or empty input leaves the list empty. Neither this method nor
     * appendData notifies the view, so the caller triggers the refresh.
     */
    public void updateData(List<Object> data, String keyword) {
        this.keyword = keyword;
        this.data.clear();
        if (data != null && !data.isEmpty())
            this.data.addAll(data);
    }

    public void appendData(List<Object> data) {
        if (data != null && !data.isEmpty())
            this.data.addAll(data);
    }

    /**
     * Returns the live list, not a copy, so changes to it change what gets bound.
     */
    public List<Object> getData() {
        return data;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches rows itself; an unknown
     * viewType gets the title layout and a TitleHolder.
     */
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        BaseHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_TITLE:
                view = inflater.inflate(R.layout.item_workbench_search_result_title, parent, false);
                viewHolder = new TitleHolder(view);
                break;
            case TYPE_MORE:
                view = inflater.inflate(R.layout.item_workbench_search_result_more, parent, false);
                viewHolder = new MoreHolder(view);
                break;
            case TYPE_APP:
                view = inflater.inflate(R.layout.item_workbench_search_result_app, parent, false);
                viewHolder = new AppHolder(view);
                break;
            case TYPE_APP_WITH_SUBMENU:
                view = inflater.inflate(R.layout.item_workbench_search_result_app_with_submenu, parent, false);
                viewHolder = new AppWithSubmenuHolder(view);
                break;
            case TYPE_WORK:
                view = inflater.inflate(R.layout.item_workbench_search_listview_work, parent, false);
                viewHolder = new WorkHolder(view);
                break;
            case TYPE_STAUFF:
                view = inflater.inflate(R.layout.item_workbench_search_result_staff, parent, false);
                viewHolder = new StaffHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.item_workbench_search_result_title, parent, false);
                viewHolder = new TitleHolder(view);
                break;
        }

        return viewHolder;
    }


    /**
     * The type is recomputed from the element, so each cast matches the holder made for that type.
     * Listeners are set on every bind, replacing a recycled holder's old ones, and they capture
     * position as it was at bind time.
     */
    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        final Object item = data.get(position);
        switch (getItemViewType(position)) {
            case TYPE_TITLE:
                ((TitleHolder) holder).titleTv.setText(((TitleEntity) item).title);
                break;
            case TYPE_MORE:
                MoreEntity moreEntity = (MoreEntity) item;
                ((MoreHolder) holder).more.setVisibility(
                        moreEntity.showMoreContent
                                ? View.VISIBLE
                                : View.GONE
                );

                // clickListener is read inside onClick, not at bind time, so the click works even
                // if no listener was set yet when the row was bound.
                final Object clickedItem = item;
                ((MoreHolder) holder).more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onClickMore(clickedItem);
                        }
                    }
                });
                break;
            case TYPE_APP:
                AppHolder appHolder = (AppHolder) holder;
                AppEntity appEntity = (AppEntity) item;

                // getSpannableStringMsg processes the name. If its text still contains the <em>
                // marker, the row goes through setTextColor with that text; otherwise the
                // spannable is shown as it is.
                SpannableStringBuilder appNameStr = appHolder.menuTv.getSpannableStringMsg(appEntity.entity.getName());

                String appStr = String.valueOf(appNameStr);
                if (appStr.contains("<em>")) {
                    appHolder.menuTv.setTextColor(appStr, appHolder.menuTv);
                } else {
                    appHolder.menuTv.setText(appNameStr);
                }

                // The colour cycles through the eight backgrounds by position. For example,
                // position 10 gives 10 % 8 = 2, the third drawable, which positions 2 and 18
                // share.
                appHolder.background.setBackgroundResource(colors[position % colors.length]);
                appHolder.background.setAlpha(.8f);
                // The font is loaded from assets on each bind. The image view shows the icon as a
                // string rather than a bitmap, so it needs this typeface.
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesomewebfont.ttf");
                appHolder.image.setTypeface(font);

                String icon_name = appEntity.entity.getIcon_name();

                // A blank name, or the literal text "null", uses fa_file_text_o. Otherwise dashes
                // become underscores and fa_ is prefixed, so "a-b-c" looks up "fa_a_b_c". The
                // else-if is the exact negation, so one branch always sets the text.
                if (!TextUtils.isEmpty(icon_name) && !"null".equals(icon_name)) {
                    String iconName = "fa_" + icon_name.replace("-", "_");
                    appHolder.image.setText(getValue(iconName));
                } else if (TextUtils.isEmpty(icon_name) || "null".equals(icon_name)) {
                    String iconName = "fa_file_text_o";
                    appHolder.image.setText(getValue(iconName));
                }

                // The divider is set both ways because holders are recycled; setting only VISIBLE
                // would carry over into later rows.
                if(appEntity.showLine){
                    appHolder.lineView.setVisibility(View.VISIBLE);
                }else {
                    appHolder.lineView.setVisibility(View.GONE);
                }

                final Object clickedItem2 = item;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onClickData(clickedItem2, position);
                        }
                    }
                });

                break;
            case TYPE_APP_WITH_SUBMENU:
                // getItemViewType picks this type only when getTopMenu() is non-null and has a
                // non-empty id, so getTopMenu().getName() below never meets a null top menu.
                AppWithSubmenuHolder appWithSubMenuHolder = (AppWithSubmenuHolder) holder;
                AppEntity appWithSubMenuEntity = (AppEntity) item;

                // Same highlight rule as TYPE_APP, applied first to the app name, then to the top
                // menu name in rootMenuTv; both locals are reused for the second pass.
                SpannableStringBuilder appSubmenuNameStr = appWithSubMenuHolder.menuTv.getSpannableStringMsg(appWithSubMenuEntity.entity.getName());

                String appSubmenuStr = String.valueOf(appSubmenuNameStr);

                if (appSubmenuStr.contains("<em>")) {
                    appWithSubMenuHolder.menuTv.setTextColor(appSubmenuStr, appWithSubMenuHolder.menuTv);
                } else {
                    appWithSubMenuHolder.menuTv.setText(appSubmenuNameStr);
                }


                appSubmenuNameStr = appWithSubMenuHolder.rootMenuTv.getSpannableStringMsg(appWithSubMenuEntity.entity.getTopMenu().getName());

                appSubmenuStr = String.valueOf(appSubmenuNameStr);

                if (appSubmenuStr.contains("<em>")) {
                    appWithSubMenuHolder.rootMenuTv.setTextColor(appSubmenuStr, appWithSubMenuHolder.rootMenuTv);
                } else {
                    appWithSubMenuHolder.rootMenuTv.setText(appSubmenuNameStr);
                }

                // Colour, font, icon and divider follow the TYPE_APP rules, including colouring by
                // position % 8.
                appWithSubMenuHolder.background.setBackgroundResource(colors[position % colors.length]);
                appWithSubMenuHolder.background.setAlpha(.8f);
                Typeface font2 = Typeface.createFromAsset(context.getAssets(), "fontawesomewebfont.ttf");
                appWithSubMenuHolder.image.setTypeface(font2);

                String icon_name2 = appWithSubMenuEntity.entity.getIcon_name();

                if (!TextUtils.isEmpty(icon_name2) && !"null".equals(icon_name2)) {
                    String iconName = "fa_" + icon_name2.replace("-", "_");
                    appWithSubMenuHolder.image.setText(getValue(iconName));
                } else if (TextUtils.isEmpty(icon_name2) || "null".equals(icon_name2)) {
                    String iconName = "fa_file_text_o";
                    appWithSubMenuHolder.image.setText(getValue(iconName));
                }

                if(appWithSubMenuEntity.showLine){
                    appWithSubMenuHolder.lineView.setVisibility(View.VISIBLE);
                }else {
                    appWithSubMenuHolder.lineView.setVisibility(View.GONE);
                }

                final Object clickedItem3 = item;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onClickData(clickedItem3, position);
                        }
                    }
                });

                break;
            case TYPE_WORK:
                WorkHolder workHolder = (WorkHolder) holder;
                WorkEntity workEntity = (WorkEntity) item;

                // The work view gets the keyword from the last updateData; no click listener is
                // set on work rows here.
                workHolder.searchWorkView.setWorkItemEntity(workEntity.entity, position,keyword);
                if(workEntity.showLine){
                    workHolder.lineView.setVisibility(View.VISIBLE);
                }else {
                    workHolder.lineView.setVisibility(View.GONE);
                }


                break;
            case TYPE_STAUFF:
                final StaffEntity staffEntity = (StaffEntity) item;
                StaffHolder staffHolder = (StaffHolder) holder;

                // The raw user name is set first. The highlight path replaces it only when the
                // processed text contains <em>, so a name without a match stays plain.
                staffHolder.nameTv.setText(staffEntity.entity.getUserName());

                String nameText = String.valueOf(staffHolder.nameTv.getSpannableStringMsg(staffEntity.entity.getUserName()));

                if (nameText.contains("<em>")) {
                    staffHolder.nameTv.setTextColor(nameText, staffHolder.nameTv);
                }

                String uri = LoadAvatarUtils.getLoadAvatarUrl(staffEntity.entity.getUserId());
                staffHolder.photoView.setImageURI(uri);


                String mainJobName = staffEntity.entity.getMainJobName();
                // removeAllViews runs first because a recycled holder still holds the previous
                // person's job view; an empty job name hides the whole layout.
                if (!TextUtils.isEmpty(mainJobName)) {
                    staffHolder.jobLayout.setVisibility(View.VISIBLE);
                    staffHolder.jobLayout.removeAllViews();
                    TextView jobView = new TextView(context);
                    jobView.setText(mainJobName);
                    jobView.setBackgroundColor(0xFFFFFFFF);
                    jobView.setTextColor(context.getResources().getColor(R.color.gray));
                    // setPadding takes pixels, so the 4 here is 4 px on the right only, while
                    // setTextSize(float) uses scaled pixels.
                    jobView.setPadding(0, 0, 4, 0);
                    jobView.setTextSize(11f);
                    jobView.setSingleLine(true);
                    staffHolder.jobLayout.addView(jobView);
                } else {
                    staffHolder.jobLayout.setVisibility(View.GONE);
                }

                if(staffEntity.showLine){
                    staffHolder.lineView.setVisibility(View.VISIBLE);
                }else {
                    staffHolder.lineView.setVisibility(View.GONE);
                }

                // A row click goes to onClickData, and the two action views send the same
                // StaffEntity to onSendMsg and onCallphone.
                final Object clickedItem4 = item;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onClickData(clickedItem4, position);
                        }
                    }
                });
                staffHolder.sendMsgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onSendMsg(clickedItem4);
                        }
                    }
                });
                staffHolder.callPhoneView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onCallphone(clickedItem4);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Starts at 0 (TYPE_TITLE), so an element of none of the five wrapper classes gets the title
     * type. An AppEntity with a null top menu, or one whose id is empty, is TYPE_APP; a top menu
     * with an id such as "7" gives TYPE_APP_WITH_SUBMENU.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        Object item = data.get(position);
        if (item instanceof TitleEntity) type = TYPE_TITLE;
        else if (item instanceof MoreEntity) type = TYPE_MORE;
        else if (item instanceof AppEntity) {
            AppEntity appEntity = (AppEntity) item;
            type = (appEntity.entity.getTopMenu() != null && !TextUtils.isEmpty(appEntity.entity.getTopMenu().getId()))
                    ? TYPE_APP_WITH_SUBMENU
                    : TYPE_APP;
        } else if (item instanceof WorkEntity) type = TYPE_WORK;
        else if (item instanceof StaffEntity) type = TYPE_STAUFF;

        return type;
    }

    /**
     * Finds the R.string field with the given name by reflection and returns its string, caching
     * the result in appIconMap. If the field is missing or reflection fails, id stays 0 and the
     * fa_file_text_o string is returned, cached under the requested name.
     */
    public String getValue(String iconName) {
        int id = 0;
        if (appIconMap.containsKey(iconName)) {
            return appIconMap.get(iconName);
        } else {
            Class clz = R.string.class;
            try {
                Field field = clz.getField(iconName);
                // The field is static, so getInt ignores the object it is passed.
                id = field.getInt(field);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (id != 0) {
                String value = context.getResources().getString(id);
                appIconMap.put(iconName, value);
                return value;
            } else {
                clz = R.string.class;
                try {
                    Field field = clz.getField("fa_file_text_o");
                    id = field.getInt(field);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                String value = context.getResources().getString(id);
                appIconMap.put(iconName, value);
                return value;
            }
        }
    }
}
