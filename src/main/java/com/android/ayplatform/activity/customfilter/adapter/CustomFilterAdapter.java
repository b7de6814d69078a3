/*
 * Drives an expandable filter form in which each group is a filter field with exactly one child
 * row, and that row edits the FilterRule stored at the same index in rules. A normal child row
 * shows a grid of operator symbols, plus either text editors or tap-to-pick text views; typed text
 * and picker results are written straight into the rule. The group whose title matches the literal
 * tested in getChildType shows a list of extra fields instead, and picking one inserts it as a new
 * group and appends a new rule. The map field keeps each group's selected grid cell across
 * rebinds, because getChildView builds a fresh grid adapter on every call.
 */
package com.android.ayplatform.activity.customfilter.adapter;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.customfilter.models.FilterField;
import com.android.ayplatform.activity.customfilter.models.FilterRule;
import com.android.ayplatform.activity.customfilter.utils.CustomFilterRuleUtil;
import com.android.ayplatform.activity.customfilter.utils.FilterDatetimeUtil;
import com.android.ayplatform.activity.customfilter.utils.FilterOptionUtil;
import com.android.ayplatform.activity.info.models.LabelCache;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.core.models.Schema;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.galveza.work_world.view.MyGridView;
import com.android.ayplatform.activity.workflow.view.MyListView;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.galveza.fontlib.FontIconUtil;
import com.android.ayplatform.utils.Utils;
import com.android.ayplatform.view.IconTextView;
import com.android.ayplatform.view.bottomsheet.datetime.SlideDateTimeListener;
import com.android.ayplatform.view.bottomsheet.datetime.SlideDateTimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CustomFilterAdapter extends BaseExpandableListAdapter {

    private Context context;
    private IActivityObservable observable;
    private List<FilterField> fields = new ArrayList<>();
    private List<FilterRule> rules = new ArrayList<>();
    /**
     * Maps a group position to the selected index in that group's operator grid. An entry is
     * created on the group's first bind and changes on grid clicks.
     */
    private Map<Integer, Integer> map = new HashMap<>();
    private List<FilterField> moreFieldsList = new ArrayList<>();
    private ExpandableListView expandableListView;

    /**
     * Keeps the caller's list objects themselves, so a field added from the more row also changes
     * the lists the caller holds.
     */
    public CustomFilterAdapter(Context context, IActivityObservable observable, List<FilterField> fields,
                               List<FilterRule> rules, ExpandableListView expandableListView, List<FilterField> moreFieldsList) {
        this.context = context;
        this.fields = fields;
        this.rules = rules;
        this.observable = observable;
        this.expandableListView = expandableListView;
        this.moreFieldsList = moreFieldsList;
    }

    //**************************************ParentData**************************************//

    @Override
    public int getGroupCount() {
        return fields.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child: either its rule editor or, for the more group, the
        // list of extra fields.
        return 1;
    }

    @Override
    public FilterField getGroup(int groupPosition) {
        return fields.get(groupPosition);
    }

    @Override
    public FilterRule getChild(int groupPosition, int childPosition) {
        // The child position is ignored; a group's rule sits at the same index as its field.
        return rules.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    //**************************************ParentData**************************************//

    //**************************************ParentView**************************************//

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ParentViewHolder holder;

        // A recycled row already carries its holder as a tag, so the views are looked up only when
        // a row is first inflated.
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.item_custom_filter_parent_layout, null);

            holder = new ParentViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }

        //****************************设置数据

        holder.title.setText(fields.get(groupPosition).getTitle());

        // The arrow icon is reset on every bind to match the group's expanded state.
        if (isExpanded) {
            holder.arrow.setText(FontIconUtil.getInstance().getIcon("展开大"));
        } else {
            holder.arrow.setText(FontIconUtil.getInstance().getIcon("向右展开"));
        }

        //****************************设置数据

        return convertView;
    }

    public class ParentViewHolder {

        @BindView(R.id.item_field_title)
        TextView title;

        @BindView(R.id.item_arrow)
        IconTextView arrow;

        public ParentViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //**************************************ParentView**************************************//

    //**************************************ChildView**************************************//

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Only one of these two holders gets set, chosen by the child type of this group.
        ChildViewHolder holder = null;

        ChildMoreViewHolder moreHolder = null;

        if (convertView == null) {

            // getChildTypeCount reports two types, so a recycled convertView always has the same
            // type, and the tag cast below matches its layout.
            if (getChildType(groupPosition, childPosition) == 0) {
                convertView = View.inflate(context, R.layout.item_custom_filter_child_layout, null);

                holder = new ChildViewHolder(convertView);

                convertView.setTag(holder);
            } else {
                convertView = View.inflate(context, R.layout.item_custom_filter_more_layout, null);

                moreHolder = new ChildMoreViewHolder(convertView);

                convertView.setTag(moreHolder);
            }

        } else {
            if (getChildType(groupPosition, childPosition) == 0) {
                holder = (ChildViewHolder) convertView.getTag();
            } else {
                moreHolder = (ChildMoreViewHolder) convertView.getTag();
            }
        }

        if (getChildType(groupPosition, childPosition) == 0) {

            final FilterRule rule = rules.get(groupPosition);

            // A new grid adapter is created on every bind, so the selected cell has to come from
            // map, not from the adapter.
            List<Map> gridList = CustomFilterRuleUtil.getGridList(rule);

            final FilterRuleAdapter filterRuleAdapter = new FilterRuleAdapter(context, gridList);

            final ChildViewHolder finalHolder1 = holder;

            holder.gridView.setAdapter(filterRuleAdapter);

            // On a group's first bind, an empty symbol selects cell 0 and copies that cell's
            // symbol into the rule. Otherwise the cell whose symbol equals the rule's symbol is
            // selected, except that any datetime scope variant selects the cell whose symbol is
            // "scope". For example, a rule with symbol "scope" on a grid whose cell 2 has that
            // symbol stores 2.
            if (map.get(groupPosition) == null) {
                if (TextUtils.isEmpty(rule.getSymbol())) {
                    map.put(groupPosition, 0);
                    rule.setSymbol(filterRuleAdapter.getItem(0).get("symbol").toString());
                } else {
                    for (int i = 0; i < gridList.size(); i++) {
                        if (CustomFilterRuleUtil.isDatetimeScope(rule.getSymbol())) {
                            if ("scope".equals(gridList.get(i).get("symbol").toString())) {
                                map.put(groupPosition, i);
                                break;
                            }
                        } else {
                            if (rule.getSymbol().equals(gridList.get(i).get("symbol").toString())) {
                                map.put(groupPosition, i);
                                break;
                            }
                        }
                    }
                }

            }

            int prePosition = map.get(groupPosition);

            filterRuleAdapter.setTempSelectPosition(prePosition);

            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping the cell that is already selected does nothing. A new cell stores
                    // its index, copies its symbol into the rule and redraws the grid. It then
                    // resets the hints and wipes every entered value, so nothing typed under the
                    // old operator stays in the rule.
                    if (map.get(groupPosition) != position) {
                        map.put(groupPosition, position);
                        filterRuleAdapter.setTempSelectPosition(position);
                        Map map = filterRuleAdapter.getItem(position);
                        rule.setSymbol(map.get("symbol").toString());
                        filterRuleAdapter.notifyDataSetChanged();

                        setSpecialHint(rule, finalHolder1, groupPosition);
                        clearText(rule, finalHolder1);
                    }
                }
            });

            // Pick-type rules (see isClickView) show the tap target and hide both editors; typed
            // rules hide both text views. The max editor's visibility is decided later, by
            // setSpecialHint.
            if (isClickView(rule)) {

                holder.textView.setVisibility(View.VISIBLE);
                holder.editText.setVisibility(View.GONE);
                holder.editTextMax.setVisibility(View.GONE);

            } else {
                holder.textView.setVisibility(View.GONE);
                holder.textViewMax.setVisibility(View.GONE);
                holder.editText.setVisibility(View.VISIBLE);
            }

            holder.editText.clearFocus();
            if (holder.editTextWatcher != null) {
                holder.editText.removeTextChangedListener(holder.editTextWatcher);
            }
            if (holder.editTextMaxWatcher != null) {
                holder.editTextMax.removeTextChangedListener(holder.editTextMaxWatcher);
            }
            // Tag the editor before setItemData sets its text. The watchers from a recycled row's
            // previous bind are removed first, and each watcher writes only while the tag still
            // matches its own group.
            holder.editText.setTag(groupPosition);

            // Runs after the visibility is set above, because setItemData writes into the editor
            // only when the editor is visible.
            setItemData(holder, rule);

            holder.editTextMax.clearFocus();
            // setSpecialHint below compares this tag with groupPosition, so the tag must be set
            // before that call.
            holder.editTextMax.setTag(groupPosition);

            //*************特殊填写

            setSpecialHint(rule, holder, groupPosition);

            // The max editor is filled only if setSpecialHint made it visible; the max text view
            // always receives the stored maximum.
            if (holder.editTextMax.getVisibility() == View.VISIBLE) {
                holder.editTextMax.setText(rule.getValueX().getMax());
            }
            holder.textViewMax.setText(rule.getValueX().getMax());
            //*************特殊填写

            final ChildViewHolder finalHolder = holder;

            // A new watcher replaces the previous one on every bind, and the tag check stops
            // it from writing into another group's rule. A numeric range writes the
            // minimum; anything else writes the plain value.
            holder.editText.addTextChangedListener(holder.editTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if ((int) (finalHolder.editText.getTag()) == groupPosition) {

                        if ("number".equals(rule.getType()) && "scope".equals(rule.getSymbol())) {
                            rule.getValueX().setMin(editable.toString());
                        } else {
                            rule.setValue(editable.toString());
                        }

                    }

                }
            });

            holder.editTextMax.addTextChangedListener(holder.editTextMaxWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if ((int) (finalHolder.editTextMax.getTag()) == groupPosition) {
                        rule.getValueX().setMax(editable.toString());
                    }

                }
            });

            // Numeric rules give both editors a number keyboard; every other type gets plain text
            // input.
            if ("number".equals(rule.getType())) {
                holder.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                holder.editTextMax.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                holder.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                holder.editTextMax.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isFastDoubleClick drops rapid repeat taps, so that one tap opens one picker.
                    if (!Utils.isFastDoubleClick()) {
                        getValueView((TextView) view, rule);
                    }
                }
            };

            holder.textView.setOnClickListener(onClickListener);
            holder.textViewMax.setOnClickListener(onClickListener);

        } else {

            // The more group's child row lists the fields that are not yet part of the form.
            final FilterMoreFieldsAdapter fieldsAdapter = new FilterMoreFieldsAdapter(context, moreFieldsList);

            moreHolder.listView.setAdapter(fieldsAdapter);

            moreHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                    // Moves the tapped field into the form. With fields [A, B, More], field C is
                    // inserted at index 2, giving [A, B, C, More]; then group 2 (C) is collapsed
                    // and group 3 (More) is expanded. If fieldsAdapter reports no items left, the
                    // last group is removed. A rule for the field is then appended to rules, and
                    // the whole list redraws.
                    FilterField field = fieldsAdapter.getItem(position);

                    fieldsAdapter.list.remove(field);

                    fields.add(getGroupCount() - 1, field);

                    if (expandableListView != null) {
                        expandableListView.collapseGroup(getGroupCount() - 2);

                        expandableListView.expandGroup(getGroupCount() - 1);
                    }

                    if (fieldsAdapter.getCount() == 0) {
                        fields.remove(getGroupCount() - 1);
                    }

                    FilterRule rule = CustomFilterRuleUtil.getRule(field);

                    rules.add(rule);

                    notifyDataSetChanged();
                }
            });

        }

        return convertView;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // A group counts as the more group only when its title equals this literal; every other
        // group uses the rule-editor layout, which is type 0.
        if ("更多".equals(getGroup(groupPosition).getTitle())) {
            return 1;
        } else {
            return 0;
        }

    }

    public class ChildViewHolder {

        @BindView(R.id.item_filter_gridView)
        MyGridView gridView;

        @BindView(R.id.item_filter_editText)
        EditText editText;

        @BindView(R.id.item_filter_editTextMax)
        EditText editTextMax;

        @BindView(R.id.item_filter_textView)
        TextView textView;

        @BindView(R.id.item_filter_textViewMax)
        TextView textViewMax;

        /**
         * These hold the watchers attached on the last bind, so a rebind can remove them before it
         * attaches new ones.
         */
        TextWatcher editTextWatcher;

        TextWatcher editTextMaxWatcher;

        public ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    public class ChildMoreViewHolder {
        @BindView(R.id.item_filter_listview)
        MyListView listView;

        public ChildMoreViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //**************************************ChildView**************************************//

    private void setItemData(ChildViewHolder holder, FilterRule rule) {

        // Fills the value views from the rule. A number range shows its minimum in both views, and
        // the custom symbol shows the minimum in the text view. A datetime scope shows the title
        // of the matching scope entry. The status, my_steps and current_steps fields turn stored
        // keys into titles. Any other rule shows its value as returned by
        // PrimaryKeyUtils.filterArr.
        if ("number".equals(rule.getType()) && "scope".equals(rule.getSymbol())) {

            if (holder.editText.getVisibility() == View.VISIBLE) {
                holder.editText.setText(rule.getValueX().getMin());
            }

            holder.textView.setText(rule.getValueX().getMin());

        } else if ("custom".equals(rule.getSymbol())) {

            holder.textView.setText(rule.getValueX().getMin());

        } else {

            // The text view takes the title of the datetime scope entry whose symbol equals the
            // rule's symbol; the loop stops at the first match.
            if (("datetime".equals(rule.getType()) && "scope".equals(rule.getSymbol())) || CustomFilterRuleUtil.isDatetimeScope(rule.getSymbol())) {

                List<Map> list = CustomFilterRuleUtil.getDatetimeScopeData();
                for (Map map : list) {
                    if (rule.getSymbol().equals(map.get("symbol").toString())) {
                        holder.textView.setText(map.get("title").toString());
                        break;
                    }
                }

            } else {

                if ("status".equals(rule.getField())) {

                    List<Map> list = CustomFilterRuleUtil.getWFSystemStatusList();

                    setDisplayText(holder, list, PrimaryKeyUtils.filterArr(rule.getValue()));

                } else if ("my_steps".equals(rule.getField()) || "current_steps".equals(rule.getField())) {

                    List<Map> list = LabelCache.getInstance().getNodes();

                    setDisplayText(holder, list, PrimaryKeyUtils.filterArr(rule.getValue()));

                } else {

                    String ruleValue = PrimaryKeyUtils.filterArr(rule.getValue());

                    holder.textView.setText(ruleValue);

                    if (holder.editText.getVisibility() == View.VISIBLE) {
                        holder.editText.setText(ruleValue);
                    }

                }

            }

        }

    }

    /**
     * Turns a comma-separated key list into the matching titles from list, kept in key order and
     * skipping keys that have no entry. For example, keys "1,3" against a list that holds only 1 →
     * "Open" show "Open". A value that FieldFilterUtil.isFieldEmpty reports as empty clears the
     * text view.
     */
    private void setDisplayText(ChildViewHolder holder, List<Map> list, String str) {
        if (!FieldFilterUtil.isFieldEmpty(str)) {

            String ruleValue = PrimaryKeyUtils.filterArr(str);

            StringBuilder sb = new StringBuilder();

            String[] keys = ruleValue.split(",");

            for (String key : keys) {

                for (Map map : list) {

                    if (key.equals(map.get("symbol").toString())) {

                        sb.append(map.get("title").toString()).append(",");

                        break;
                    }

                }
            }

            // drop the trailing separator
            if (sb.length() > 0) {
                sb.replace(sb.length() - 1, sb.length(), "");
            }

            holder.textView.setText(sb.toString());
        } else {
            holder.textView.setText("");
        }
    }

    /**
     * A rule is tap-to-pick when its type is datetime, radio or multiple, or when its schema
     * (looked up by field + "_" + table) has a datasource, which overrides the type. Every other
     * type is typed into an editor.
     */
    private boolean isClickView(FilterRule rule) {

        String type = rule.getType();

        Schema schema = CustomFilterRuleUtil.getSchema(rule.getField() + "_" + rule.getTable());

        if (schema != null && !TextUtils.isEmpty(schema.getDatasource())) {
            type = "datasource";
        }

        switch (type) {
            case "datetime":
            case "datasource":
            case "radio":
            case "multiple":
                return true;

            default:
                return false;
        }

    }


    /**
     * Rules on the workflow table use fixed system lists; rules on any other table are driven by
     * their schema.
     */
    private void getValueView(TextView view, FilterRule rule) {

        if ("workflow".equals(rule.getTable())) {

            getValueViewForWFSystem(view, rule);

        } else {

            getValueViewForNormal(view, rule);

        }

    }

    /**
     * Opens the picker for a workflow system field. A datetime rule with the scope symbol or a
     * scope variant opens a bottom sheet of scope choices; any other datetime rule opens a
     * date-time picker. Radio and multiple open an option sheet filled from the status list or the
     * cached nodes, with multiple selection only for type multiple.
     */
    private void getValueViewForWFSystem(final TextView view, final FilterRule rule) {

        String type = rule.getType();

        switch (type) {

            case "datetime":

                if ("scope".equals(rule.getSymbol()) || CustomFilterRuleUtil.isDatetimeScope(rule.getSymbol())) {

                    FilterOptionUtil filterOptionUtil = new FilterOptionUtil((BaseActivity) context, null, view, false, view.getText().toString(), rule);

                    filterOptionUtil.getDataFromDefault(CustomFilterRuleUtil.getDatetimeScopeData(), 1);

                    filterOptionUtil.jumpBottomSheet(false);

                } else {

                    new SlideDateTimePicker.Builder(((BaseActivity) context).getSupportFragmentManager())
                            .setTitle(rule.getTitle())
                            .setListener(new SlideDateTimeListener() {
                                @Override
                                public void onDateTimeSet(DialogFragment dialog, Date date) {

                                    dialog.dismiss();

                                    try {

                                        // Where the chosen time goes depends on which view was
                                        // tapped. From the main view it becomes the minimum under
                                        // the custom symbol and the value otherwise; from the max
                                        // view it becomes the maximum.
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                        String str = format.format(date);

                                        view.setText(str);

                                        if (view.getId() == R.id.item_filter_textView) {

                                            if ("custom".equals(rule.getSymbol())) {
                                                rule.getValueX().setMin(str);
                                            } else {
                                                rule.setValue(str);
                                            }

                                        } else if (view.getId() == R.id.item_filter_textViewMax) {
                                            rule.getValueX().setMax(str);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .setInitialDate(new Date())
                            .setIs24HourTime(true)
                            .setDateTimeLength(6)
                            .build().showBottom();

                }

                break;

            case "radio":
            case "multiple":

                FilterOptionUtil filterOptionUtil = new FilterOptionUtil((BaseActivity) context, null, view, type.equals("multiple"), view.getText().toString(), rule);

                if ("status".equals(rule.getField())) {

                    filterOptionUtil.getDataFromDefault(CustomFilterRuleUtil.getWFSystemStatusList(), 1);

                } else if ("my_steps".equals(rule.getField())) {

                    // The cached nodes are copied, so removing the WorkNode_-1 entry leaves the
                    // cache unchanged. If the cache holds no nodes, the method returns without
                    // opening a sheet.
                    List<Map> nodes = new ArrayList<>();

                    nodes.addAll(LabelCache.getInstance().getNodes());

                    if (nodes != null && nodes.size() != 0) {

                        for (Iterator iterator = nodes.iterator(); iterator.hasNext(); ) {

                            if ("WorkNode_-1".equals(((Map) iterator.next()).get("symbol").toString())) {

                                iterator.remove();

                            }

                        }

                        filterOptionUtil.getDataFromDefault(nodes, 2);
                    } else {
                        return;
                    }

                } else {

                    filterOptionUtil.getDataFromDefault(LabelCache.getInstance().getNodes(), 2);

                }

                filterOptionUtil.jumpBottomSheet(false);

                break;

            default:
                break;

        }

    }

    /**
     * Opens a schema-driven picker for an ordinary field; nothing happens when no schema is found
     * for field + "_" + table.
     */
    private void getValueViewForNormal(final TextView view, final FilterRule rule) {

        String type = rule.getType();

        final Schema schema = CustomFilterRuleUtil.getSchema(rule.getField() + "_" + rule.getTable());

        if (schema != null) {

            boolean isDatasource = !TextUtils.isEmpty(schema.getDatasource());

            switch (type) {

                case "radio":
                case "multiple":

                    if (isDatasource) {

                        jumpToDataSource(view, rule, schema);

                    } else {

                        FilterOptionUtil filterOptionUtil = new FilterOptionUtil((BaseActivity) context, schema, view, type.equals("multiple"), view.getText().toString(), rule);

                        filterOptionUtil.getDataFromMeta();

                        // Long option lists open a separate activity that reports through the
                        // observer, and short ones use a bottom sheet. For example, 12 options
                        // open the activity, while 10 use the sheet.
                        if (filterOptionUtil.options.size() > 10) {

                            filterOptionUtil.addObserver(observable);

                            filterOptionUtil.jumpCommonDataActivity();

                        } else {

                            filterOptionUtil.jumpBottomSheet(true);

                        }

                    }

                    break;

                case "datetime":

                    if ("scope".equals(rule.getSymbol()) || CustomFilterRuleUtil.isDatetimeScope(rule.getSymbol())) {

                        FilterOptionUtil filterOptionUtil = new FilterOptionUtil((BaseActivity) context, schema, view, false, view.getText().toString(), rule);

                        filterOptionUtil.getDataFromDefault(CustomFilterRuleUtil.getDatetimeScopeData(), 1);

                        filterOptionUtil.jumpBottomSheet(false);

                    } else {

                        if (!isDatasource) {

                            // The picker callback formats the date with
                            // FilterDatetimeUtil.timeFormat, read at the moment the date is set.
                            // The picker length also comes from the schema.
                            FilterDatetimeUtil.getTimeFormat(schema);

                            new SlideDateTimePicker.Builder(((BaseActivity) context).getSupportFragmentManager())
                                    .setTitle(schema.getTitle())
                                    .setListener(new SlideDateTimeListener() {
                                        @Override
                                        public void onDateTimeSet(DialogFragment dialog, Date date) {

                                            dialog.dismiss();

                                            try {

                                                SimpleDateFormat format = new SimpleDateFormat(FilterDatetimeUtil.timeFormat);

                                                String str = format.format(date);

                                                view.setText(str);

                                                if (view.getId() == R.id.item_filter_textView) {

                                                    if ("custom".equals(rule.getSymbol())) {
                                                        rule.getValueX().setMin(str);
                                                    } else {
                                                        rule.setValue(str);
                                                    }

                                                } else if (view.getId() == R.id.item_filter_textViewMax) {
                                                    rule.getValueX().setMax(str);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    })
                                    .setInitialDate(new Date())
                                    .setIs24HourTime(true)
                                    .setDateTimeLength(FilterDatetimeUtil.getDateTimeLength(schema))
                                    .build().showBottom();

                        } else {

                            jumpToDataSource(view, rule, schema);

                        }

                    }

                    break;

                // Type loc opens no picker.
                case "loc":
                    break;

                // Any other type opens the data source screen.
                default:

                    jumpToDataSource(view, rule, schema);

                    break;
            }

        }


    }

    /**
     * Opens the data source screen in single-select mode, with the observer registered and the
     * default table data loaded before the screen opens.
     */
    private void jumpToDataSource(TextView view, FilterRule rule, Schema schema) {
        FilterOptionUtil filterOptionUtil = new FilterOptionUtil((BaseActivity) context, schema, view, false, view.getText().toString(), rule);

        filterOptionUtil.addObserver(observable);

        filterOptionUtil.getRadioDefaultDataFromTable();

        filterOptionUtil.jumpDatasourceActivity();
    }

    /**
     * Shows or hides the max view and sets the hints to fit the rule's operator. Custom always
     * shows the max text view. A number range shows the max text view for pick rules, or the max
     * editor for typed rules. Any other operator hides them. The editor branches run only while
     * editTextMax's tag equals groupPosition, so a grid click on a row that has since been rebound
     * to another group leaves that row's editors alone.
     */
    private void setSpecialHint(FilterRule rule, ChildViewHolder holder, int groupPosition) {

        if ("custom".equals(rule.getSymbol())) {

            holder.textViewMax.setVisibility(View.VISIBLE);

            holder.textViewMax.setHint("请选择结束时间");
            holder.textView.setHint("请选择开始时间");

        } else {

            if ("number".equals(rule.getType()) && "scope".equals(rule.getSymbol())) {

                if (holder.textView.getVisibility() == View.VISIBLE) {

                    holder.textViewMax.setVisibility(View.VISIBLE);

                    holder.textViewMax.setHint("请选择最大值");
                    holder.textView.setHint("请选择最小值");

                } else if ((int) (holder.editTextMax.getTag()) == groupPosition) {

                    holder.editTextMax.setVisibility(View.VISIBLE);

                    holder.editTextMax.setHint("请填写最大值");
                    holder.editText.setHint("请填写最小值");

                }

            } else {

                if (holder.textView.getVisibility() == View.VISIBLE) {

                    holder.textViewMax.setVisibility(View.GONE);

                    holder.textView.setHint("请选择");

                } else if ((int) (holder.editTextMax.getTag()) == groupPosition) {

                    holder.editTextMax.setVisibility(View.GONE);

                    holder.editText.setHint("请填写");

                }

            }

        }

    }

    /**
     * Clearing the editors fires the watchers that are still attached, and they may write empty
     * text into the rule. The three setters that follow empty the value, minimum and maximum
     * whatever the tags say.
     */
    private void clearText(FilterRule rule, ChildViewHolder holder) {
        holder.editText.getText().clear();
        holder.editTextMax.getText().clear();
        holder.textView.setText("");
        holder.textViewMax.setText("");

        rule.setValue("");
        rule.getValueX().setMin("");
        rule.getValueX().setMax("");
    }
}
