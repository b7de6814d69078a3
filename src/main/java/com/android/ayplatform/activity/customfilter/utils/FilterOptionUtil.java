/*
 * Holds the option list for one filter rule, tracks which options are chosen, and writes each
 * choice back into the rule and a TextView. Options come either from a list of symbol/title maps
 * or from the "options" array in the schema metadata, and each loader then matches them against
 * the stored rule value to find the preselection. The choice is made either in a bottom sheet or
 * in another activity. In the bottom sheet, taps change only the temporary state
 * (tempSelectPosition or tempSelectOptions), and that state is copied into current, currents and
 * selectList only on submit. Another activity's result arrives through onActivityResult, which is
 * only reached after addObserver has registered this object. The single adapter draws the options
 * and highlights them from the temporary state.
 */
package com.android.ayplatform.activity.customfilter.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.customfilter.models.FilterRule;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.CommonDataActivity;
import com.android.ayplatform.activity.workflow.DataSourceActivity;
import com.android.ayplatform.activity.workflow.core.models.Schema;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObserver;
import com.android.ayplatform.activity.workflow.core.view.MoreLabelLayout;
import com.android.ayplatform.activity.workflow.models.FlowCustomClass;
import com.android.ayplatform.entiy.core.IActivityObservable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类是过滤规则里面选项的工具类
 * <p>
 * 1、实例化一个FilterOptionUtil对象，调用addObserver注册到实现IActivityObservable的对象上，以便接收onActivityResult
 * <p>
 * 2、调用getDataFromDefault(List<Map> list, int tag)方法或者getDataFromMeta()获取数据，包括默认选中值、数据等。
 * <p>
 * 3、在合适的地方调用jumpBottomSheet、jumpDatasourceActivity、jumpCommonDataActivity方法
 * <p>
 */
public class FilterOptionUtil implements IWorkActivityObserver {

    /**
     * Caches the label TextView of a recycled item view through setTag, so getView does not look
     * it up again.
     */
    static class ViewHold {
        public TextView textView;
    }

    /**
     * Random request code in the range 0 to 65534, chosen once per instance; onActivityResult
     * drops results whose code differs, so several instances can share one activity.
     */
    private final int REQ_DATA_SOURCE = new Random().nextInt(65535);

    /**
     * Full list shown to the user; current and tempSelectPosition are positions in this list.
     */
    public ArrayList<FlowCustomClass.Option> options = new ArrayList<>();
    /**
     * Single-choice selection, sent as the preselected data to DataSourceActivity and
     * CommonDataActivity.
     */
    private ArrayList<FlowCustomClass.Option> selectList = new ArrayList<>();
    private FilterRule rule; //规则
    private Schema schema;

    private TextView textView;  //改变规则的textview，用来显示选中的结果
    /**
     * Single choice: holds the chosen title or display value. Multiple choice after submit: holds
     * a JSON array string of option values.
     */
    private String ruleValue = ""; //规则的字段值

    private BottomSheetDialog dialog; // bottomSheetDialog弹窗的对象
    private MoreLabelLayout scrollIndicatorView; //弹窗需要用到的view
    private TextView submitTextView; // 弹窗提交按钮

    private boolean isMultiple = false; //   是否是多选

    /**
     * -1 means nothing is chosen.
     */
    private int current = -1;  //单选项当前选中的position
    /**
     * Changed by taps while the sheet is open and copied into current only on submit, so closing
     * the sheet without submitting discards the change.
     */
    private int tempSelectPosition = -1; //临时的当前选中的position

    private ArrayList<FlowCustomClass.Option> currents = new ArrayList<>();  //多选项当前选中的ArrayList
    private ArrayList<FlowCustomClass.Option> tempSelectOptions = new ArrayList<>(); //临时的当前选中的ArrayList


    private BaseActivity activity;

    public FilterOptionUtil(BaseActivity activity, Schema schema, TextView textView, boolean isMultiple, String ruleValue, FilterRule rule) {
        this.activity = activity;
        this.schema = schema;
        this.textView = textView;
        this.isMultiple = isMultiple;
        this.ruleValue = ruleValue;
        this.rule = rule;
    }

    public void addObserver(IActivityObservable iActivityObservable) {
        iActivityObservable.addObserver(this);
    }


    /**
     * 初始化数据
     *
     * @param list 数据数组，每项包含symbol和title
     * @param tag  1代表用ruleValue与title匹配默认选中项，其他值代表用rule的value与symbol匹配默认选中项
     */
    public void getDataFromDefault(List<Map> list, int tag) {
        try {
            // A null or empty list leaves all earlier state untouched, unlike getDataFromMeta,
            // which clears everything first.
            if (list != null && list.size() != 0) {
                current = -1;
                currents.clear();
                options.clear();
                selectList.clear();
                for (int i = 0; i < list.size(); i++) {
                    // Each map needs non-null "symbol" and "title"; a missing one throws, the
                    // catch absorbs it, and options then holds only the entries before it.
                    FlowCustomClass.Option op = new FlowCustomClass.Option(list.get(i).get("symbol").toString(), list.get(i).get("title").toString());
                    options.add(op);
                    // With tag 1, ruleValue is compared with titles; otherwise rule.getValue() is
                    // compared with symbols. Example: tag 1, ruleValue "Open", and an entry titled
                    // "Open" at index 2 gives current 2.
                    String value = tag == 1 ? ruleValue : rule.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        // Every matching entry is appended to selectList, and current ends at the
                        // last match.
                        if (!isMultiple) {
                            if (tag == 1) {
                                if (value.equals(list.get(i).get("title").toString())) {
                                    current = i;
                                    selectList.add(op);
                                }
                            } else {
                                if (value.equals(list.get(i).get("symbol").toString())) {
                                    current = i;
                                    selectList.add(op);
                                }
                            }
                        } else {
                            // The value is cleaned by filterArr and split on commas for every
                            // entry; each piece equal to this entry's title or symbol adds the
                            // option to currents, so a piece that appears twice adds it twice.
                            String[] default_options = PrimaryKeyUtils.filterArr(value).split(",");
                            for (String default_option : default_options) {
                                if (tag == 1) {
                                    if (default_option.equals(list.get(i).get("title").toString())) {
                                        currents.add(op);
                                    }
                                } else {
                                    if (default_option.equals(list.get(i).get("symbol").toString())) {
                                        currents.add(op);
                                    }

                                }
                            }


                        }
                    }


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 同上面的方法（getDataFromDefault）一样的功能，根据schema的metadata获取数据，并用ruleValue计算当前选中
     */
    public void getDataFromMeta() {
        try {
            // State is cleared before parsing, so unreadable metadata or metadata without an
            // "options" array leaves no options and no selection.
            current = -1;
            currents.clear();
            options.clear();
            selectList.clear();
            String data = schema.getMetadata();
            JSONObject jb = new JSONObject(data);
            JSONArray list = jb.getJSONArray("options");
            if (list != null && list.length() != 0) {
                for (int i = 0; i < list.length(); i++) {
                    // Each option string serves as both value and title.
                    FlowCustomClass.Option op = new FlowCustomClass.Option(list.optString(i), list.optString(i));
                    options.add(op);
                    if (!TextUtils.isEmpty(ruleValue)) {
                        if (!isMultiple) {
                            if (ruleValue.equals(list.optString(i))) {
                                current = i;
                                selectList.add(op);
                            }
                        } else {
                            // The first pass overwrites ruleValue with its filtered form, so later
                            // passes filter an already filtered string and the field keeps the
                            // filtered text afterward.
                            ruleValue = PrimaryKeyUtils.filterArr(ruleValue);
                            String[] default_options = ruleValue.split(",");
                            for (String default_option : default_options) {
                                if (default_option.equals(list.optString(i))) {
                                    currents.add(op);
                                }
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 显示界面弹出
     */
    public void jumpBottomSheet(boolean isLimit) {
        // A new dialog and view are built on every call; the committed selection is copied into
        // the temporary state before the adapter is attached, since the adapter highlights from
        // that state.
        dialog = new BottomSheetDialog(activity);
        View view = View.inflate(activity, R.layout.view_radioui_bottomsheet, null);
        TextView title = (TextView) view.findViewById(R.id.radioui_sheetTitle);
        submitTextView = (TextView) view.findViewById(R.id.radioui_submitTextView);
        scrollIndicatorView = (MoreLabelLayout) view.findViewById(R.id.radioui_moreLabelLayout);
        scrollIndicatorView.setLimit(isLimit);
        title.setText(rule.getTitle());
        if (!isMultiple) {
            tempSelectPosition = current;
        } else {
            tempSelectOptions.clear();
            if (currents != null && currents.size() > 0) {
                tempSelectOptions.addAll(currents);
            }
        }

        // Must come after the temporary state is set, or the first draw would show the previous
        // sheet's taps.
        scrollIndicatorView.setAdapter(adapter);

        if (!isMultiple) {
            jumpBottomSheetForRadio();
        } else {
            jumpBottomSheetForMultiple();
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 单选逻辑
     */
    private void jumpBottomSheetForRadio() {
        submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits the temporary index. Example: tempSelectPosition 2 sets current to 2,
                // selectList to [options[2]], and ruleValue to its title; -1 leaves selectList
                // empty and ruleValue "".
                selectList.clear();
                current = tempSelectPosition;
                if (tempSelectPosition > -1) {
                    selectList.add(options.get(current));
                    ruleValue = options.get(current).title;
                } else {
                    ruleValue = "";
                }
                if (textView != null) {
                    textView.setText(ruleValue);
                }
                if (rule != null) {
                    // For datetime rules the chosen title is looked up in the scope table, its
                    // symbol is stored, and the value is emptied; if no title matches, including
                    // an empty ruleValue, the rule is left unchanged.
                    if ("datetime".equals(rule.getType())) {
                        List<Map> maps = CustomFilterRuleUtil.getDatetimeScopeData();
                        for (Map map : maps) {
                            if (ruleValue.equals(map.get("title").toString())) {
                                rule.setSymbol(map.get("symbol").toString());
                                rule.setValue("");
                                break;
                            }
                        }
                    } else {
                        // The rule gets the option title, not its value.
                        rule.setValue(ruleValue);
                    }
                }
                dialog.dismiss();
            }
        });

        scrollIndicatorView.setOnItemSelectListener(new MoreLabelLayout.MoreLabelLayoutListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // Tapping the highlighted item again clears the choice; preSelect is not used.
                if (tempSelectPosition == select) {
                    tempSelectPosition = -1;
                } else {
                    tempSelectPosition = select;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 多选逻辑
     */
    private void jumpBottomSheetForMultiple() {
        submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the temporary choices into currents; the rule then gets a JSON array of
                // option values, and the text shows titles for the status-type fields.
                currents.clear();
                if (tempSelectOptions != null && tempSelectOptions.size() > 0) {
                    currents.addAll(tempSelectOptions);
                }
                ruleValue = toJSONString();
                if (rule != null) {
                    rule.setValue(ruleValue);
                }
                if (textView != null) {
                    textView.setText(PrimaryKeyUtils.filterArr(toTextString(ruleValue)));
                }

                dialog.dismiss();
            }
        });

        scrollIndicatorView.setOnItemSelectListener(new MoreLabelLayout.MoreLabelLayoutListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // Membership of the same option object is toggled on each tap.
                if (tempSelectOptions.contains(options.get(select))) {
                    tempSelectOptions.remove(options.get(select));
                } else {
                    tempSelectOptions.add(options.get(select));
                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Passes the current selection, the schema and the rule title; rule must be non-null here, and
     * the result is handled in onActivityResult under REQ_DATA_SOURCE.
     */
    public void jumpDatasourceActivity() {
        Intent intent = new Intent(activity, DataSourceActivity.class);
        intent.putExtra("isMult", isMultiple);
        intent.putParcelableArrayListExtra("selected_data_source", isMultiple ? currents : selectList);
        intent.putExtra("schema", schema);
        intent.putExtra("title", rule.getTitle());
        intent.putParcelableArrayListExtra("params", null);
        activity.startActivityForResult(intent, REQ_DATA_SOURCE);
    }

    public void jumpCommonDataActivity() {
        Intent intent = new Intent(activity, CommonDataActivity.class);
        intent.putExtra("isMult", isMultiple);
        intent.putParcelableArrayListExtra("selected_data_source", isMultiple ? currents : selectList);
        // CommonDataActivity gets the full options list to pick from instead of the schema.
        intent.putParcelableArrayListExtra("all_data_source", options);
        activity.startActivityForResult(intent, REQ_DATA_SOURCE);
    }

    private void optionChecked(ViewHold holder) {
        holder.textView.setBackgroundResource(R.drawable.radio_ui_select_shape_bg);
        holder.textView.setTextColor(activity.getResources().getColor(R.color.white));
    }

    private void optionUnChecked(ViewHold holder) {
        holder.textView.setTextColor(activity.getResources().getColor(R.color.grey));
        holder.textView.setBackgroundResource(R.drawable.radio_ui_unselect_shape_bg);
    }

    private MoreLabelLayout.MoreLabelAdapter adapter = new MoreLabelLayout.MoreLabelAdapter() {
        // Shared field overwritten on each getView call, so it is meaningful only inside one call.
        FilterOptionUtil.ViewHold holder;

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new FilterOptionUtil.ViewHold();
                convertView = View.inflate(activity, R.layout.view_radio_ui, null);
                holder.textView = (TextView) convertView.findViewById(R.id.view_radio_ui_content);
                convertView.setTag(holder);
            } else {
                holder = (FilterOptionUtil.ViewHold) convertView.getTag();
            }
            holder.textView.setText(options.get(position).title);
            // Highlighting reads the temporary state, so notifyDataSetChanged after each tap
            // redraws the change.
            if (!isMultiple) {
                if (tempSelectPosition == position) {
                    optionChecked(holder);
                } else {
                    optionUnChecked(holder);
                }
            } else {
                if (tempSelectOptions.contains(options.get(position))) {
                    optionChecked(holder);
                } else {
                    optionUnChecked(holder);
                }
            }
            return convertView;
        }
    };


    /**
     * 将多选的选中项的value转成JSON数组字符串
     */
    public String toJSONString() {
        // Each value goes through valueFilter and the list is serialized by fastjson. Example:
        // values a and b give ["a","b"], and empty currents give "[]".
        List<String> valueList = new ArrayList<String>(currents.size());
        for (FlowCustomClass.Option item : currents) {
            valueList.add(PrimaryKeyUtils.valueFilter(item.value));
        }
        return JSON.toJSONString(valueList);
    }

    /**
     * For the fields status, my_steps and current_steps it rebuilds the array from option titles,
     * because the values are not meant for display; for other fields it returns the input
     * unchanged. rule must be non-null.
     */
    private String toTextString(String ruleText) {
        String value = ruleText;
        String field = rule.getField();
        if ("status".equals(field) || "my_steps".equals(field) || "current_steps".equals(field)) {
            List<String> valueList = new ArrayList<String>(currents.size());
            for (FlowCustomClass.Option item : currents) {
                valueList.add(PrimaryKeyUtils.valueFilter(item.title));
            }
            value = JSON.toJSONString(valueList);
        }
        return value;
    }

    /**
     * 单选项初始化数据的时候给selectList赋值
     */
    public void getRadioDefaultDataFromTable() {
        // Builds a single selection directly from the stored value, with the raw ruleValue as
        // value and its filtered form as title; current 0 then points into selectList. An empty
        // filtered value leaves selectList empty and current unchanged.
        selectList.clear();
        String defaultValue = PrimaryKeyUtils.valueFilter(ruleValue);  //转化表里的原始值
        if (!TextUtils.isEmpty(defaultValue)) {
            selectList.add(new FlowCustomClass.Option(ruleValue, defaultValue));
            current = 0;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_DATA_SOURCE) {
            if (data != null) {
                ArrayList<FlowCustomClass.Option> selected = data.getParcelableArrayListExtra("selected_data");
                if (!isMultiple) {
                    // An empty or missing selection clears the choice, and the text then shows "".
                    if (selected == null || selected.size() == 0) {
                        current = -1;
                        selectList.clear();
                        ruleValue = "";
                    } else {
                        // Only the first returned item is used; if its filtered value holds
                        // "displayValue" it is parsed as JSON and that field is shown, and if
                        // parsing fails the filtered string is kept.
                        FlowCustomClass.Option item = selected.get(0);
                        ruleValue = PrimaryKeyUtils.valueFilter(item.value);
                        selectList.clear();
                        selectList.add(item);
                        current = 0;
                        try {
                            if (ruleValue.contains("displayValue")) {
                                JSONObject jsonObject = new JSONObject(ruleValue);
                                ruleValue = jsonObject.getString("displayValue");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (rule != null && textView != null) {
                        // The rule field to update depends on which text view this instance
                        // drives: the minimum-value view writes the range minimum for custom
                        // symbols or number scope rules and the plain value otherwise, the
                        // maximum-value view writes the range maximum, and any other view only
                        // updates its text.
                        if (textView.getId() == R.id.item_filter_textView) {
                            if ("custom".equals(rule.getSymbol()) || ("number".equals(rule.getType()) && "scope".equals(rule.getSymbol()))) {
                                rule.getValueX().setMin(ruleValue);
                            } else {
                                rule.setValue(ruleValue);
                            }
                        } else if (textView.getId() == R.id.item_filter_textViewMax) {
                            rule.getValueX().setMax(ruleValue);
                        }
                        textView.setText(ruleValue);
                    }
                } else {
                    // The returned list replaces currents entirely, and then the rule and the text
                    // are updated as on a bottom sheet submit.
                    currents.clear();
                    currents.addAll(selected);
                    ruleValue = toJSONString();

                    if (rule != null) {
                        rule.setValue(ruleValue);
                    }
                    if (textView != null) {
                        textView.setText(PrimaryKeyUtils.filterArr(toTextString(ruleValue)));
                    }
                }
            }
        }
    }

}
