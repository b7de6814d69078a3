/*
 * Lets the user build a new filter, or edit an existing one, as a set of rules over fields, shown
 * as groups in an expandable list. onCreate gets the fields and rules either from the cached
 * defaults or from a deep copy of a label's cached rules, adds an optional "more" group, and wires
 * the submit button. Submitting validates numeric ranges and custom date ranges, asks for a label
 * name in a dialog, and posts the serialized rules to the information or the workflow service
 * depending on type. On success the saved label is returned to the caller as the activity result.
 * Activity results are also relayed to the registered observers.
 */
package com.android.ayplatform.activity.customfilter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.customfilter.adapter.CustomFilterAdapter;
import com.android.ayplatform.activity.customfilter.models.FilterField;
import com.android.ayplatform.activity.customfilter.models.FilterRule;
import com.android.ayplatform.activity.customfilter.utils.CustomFilterRuleUtil;
import com.android.ayplatform.activity.customfilter.utils.DeepCloneUtil;
import com.android.ayplatform.activity.customfilter.utils.FilterDatetimeUtil;
import com.android.ayplatform.activity.info.models.InfoLabel;
import com.android.ayplatform.activity.info.models.LabelCache;
import com.android.ayplatform.activity.workflow.core.models.Schema;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObservable;
import com.android.ayplatform.activity.workflow.models.FlowLabel;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.android.ayplatform.view.AlertDialog;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

//自定义筛选界面
public class CustomFilterActivity extends BaseActivity implements
        IWorkActivityObservable, ProgressDialogCallBack {

    @BindView(R.id.activity_custom_filter_expListView)
    ExpandableListView expandableListView;
    @BindView(R.id.activity_custom_filter_submit)
    TextView submit_btn;
    /**
     * The title passed in the intent decides the mode: the new-filter title starts from default
     * rules, and the edit-filter title prefills the name dialog.
     */
    private String title;
    private String type;
    private String appId;
    private String labelId; //标签id
    private String labelName;//编辑时作为对话框输入框的初始内容
    /**
     * These positions are not used here. They are echoed back unchanged in the result intent and
     * default to 0.
     */
    private int groupPosition;
    private int childPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");

        setContentView(R.layout.activity_custom_filter, title);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        appId = getIntent().getStringExtra("appId");
        labelId = getIntent().getStringExtra("labelId");
        labelName = getIntent().getStringExtra("labelName");
        groupPosition = getIntent().getIntExtra("groupPosition", 0);
        childPosition = getIntent().getIntExtra("childPosition", 0);
        List<FilterField> filterFields = new ArrayList<>();
        final List<FilterRule> rules = new ArrayList<>();

        boolean isNeedExpand = false;//是否展开

        // In edit mode, when the label has no cached rules, the screen falls back to the same
        // defaults as a new filter. Only a non-empty copy sets isNeedExpand.
        if ("新建筛选".equals(title)) {
            newFilter(filterFields, rules);
        } else {
            //需要进行深复制
            List<FilterRule> ruleList = LabelCache.getInstance().getFilterRules(labelId);

            List<FilterRule> copy = DeepCloneUtil.deepCopy(ruleList);
            if (copy == null || copy.size() == 0) {
                newFilter(filterFields, rules);
            } else {
                isNeedExpand = true;
                List<FilterRule> list = CustomFilterRuleUtil.formatRuleValue(copy);
                rules.addAll(list);
                editFilter(filterFields, rules);
            }
        }
        // With no fields, no adapter is set and the submit button gets no listener.
        if (filterFields.size() != 0) {
            final List<FilterField> moreFieldsList = CustomFilterRuleUtil.getMoreFieldsList(filterFields, type);

            // When extra fields exist, a group holding only the "more" title is appended as the
            // last group. The adapter receives the extra fields separately.
            if (moreFieldsList != null && moreFieldsList.size() > 0) {
                FilterField filterField = new FilterField();
                filterField.setTitle("更多");
                filterFields.add(filterField);
            }

            CustomFilterAdapter adapter = new CustomFilterAdapter(this, this, filterFields, rules, expandableListView, moreFieldsList);
            expandableListView.setAdapter(adapter);
            // In edit mode every group except the "more" placeholder starts expanded.
            if (isNeedExpand) {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    FilterField group = adapter.getGroup(i);
                    if (!"更多".equals(group.getTitle())) {
                        expandableListView.expandGroup(i);
                    }
                }
            }
            submit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The adapter receives this same rules list, so validation and saving use the
                    // rules as they stand when submit is tapped.
                    String msg = checkValue(rules);
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.getInstance().showToast(msg, ToastUtil.TOAST_TYPE.ERROR);
                    } else {
                        buildDialog(rules);
                    }
                }
            });
        }
    }

    /**
     * Each rule gets its display title from the schema keyed "field_table", so field "f" with
     * table "workflow" gives "f_workflow". When no schema is found, only workflow-table rules fall
     * back to a workflow system field title. Rules that match neither add no field group but stay
     * in the rules list.
     */
    private void editFilter(List<FilterField> filterFields, List<FilterRule> copy) {
        for (FilterRule filterRule : copy) {
            String key = filterRule.getField() + "_" + filterRule.getTable();
            Schema schema = CustomFilterRuleUtil.getSchema(key);
            if (schema != null) {
                filterRule.setTitle(schema.getTitle());
            } else {
                if (!"workflow".equals(filterRule.getTable())) {
                    continue;
                }
                FilterField wfSystemField = LabelCache.getInstance().getWfSystemField(filterRule.getField());
                if (wfSystemField == null) continue;
                filterRule.setTitle(wfSystemField.getTitle());
            }
            FilterField field = CustomFilterRuleUtil.getField(filterRule);
            filterFields.add(field);
        }
    }


    /**
     * Adds one default rule for each cached filter field, in the same order as the fields.
     */
    private void newFilter(List<FilterField> filterFields, List<FilterRule> rules) {
        filterFields.addAll(LabelCache.getInstance().getFilterFields());
        for (FilterField filterField : filterFields) {
            FilterRule rule = CustomFilterRuleUtil.getRule(filterField);
            rules.add(rule);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        notifyAllObserver(requestCode, resultCode, data);
    }

    /**
     * Observers are kept once each and notified in the order they were added, starting from index
     * 0 of the stack.
     */
    Stack<IActivityObserver> observers = new Stack<>();

    @Override
    public void addObserver(IActivityObserver iActivityObserver) {
        if (!observers.contains(iActivityObserver)) {
            observers.push(iActivityObserver);
        }
    }

    @Override
    public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * The name is limited to 8 characters. In edit mode the existing name is prefilled and cut to
     * its first 8 characters, so a 10-character name keeps 8. The button set through
     * setPositiveButton carries the cancel label and only closes the dialog; the one set through
     * setNegativeButton confirms.
     */
    private void buildDialog(final List<FilterRule> rules) {

        final AlertDialog dialog = new AlertDialog(CustomFilterActivity.this);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage("设置标签名称");
        dialog.setTipTextGravity(Gravity.LEFT);
        dialog.isVisible(true);
        dialog.setMaxLength(8);
        dialog.setHint("设置标签名称(不超过8个字)");
        if ("编辑筛选".equals(title)) {
            dialog.setMsg(labelName.length() > 8 ? labelName.substring(0, 8) : labelName);
        }
        dialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(dialog.getMsg())) {
                    showToast("请填写标签名称");
                } else {
                    addLabel(rules, dialog.getMsg());
                    dialog.dismiss();
                }
            }

        });
    }

    /**
     * Type "information" saves through the info service, and every other type saves through the
     * workflow service, with labelId passed along in both cases. Passing the activity as the
     * callback's ProgressDialogCallBack shows and hides its progress indicator around the request.
     * On success the label is returned with RESULT_OK and the screen finishes; on failure only an
     * error toast is shown.
     */
    private void addLabel(List<FilterRule> rules, String labelName) {

        String params = CustomFilterRuleUtil.toParamsString(rules, labelName);


        if ("information".equals(type)) {
            InfoServiceImpl.addInfoLabel(type, appId, params, labelId, new AyResponseCallback<InfoLabel>(this) {
                @Override
                public void onSuccess(InfoLabel label) {
                    Intent intent = new Intent();
                    intent.putExtra("label", label);
                    intent.putExtra("type", type);
                    intent.putExtra("groupPosition", groupPosition);
                    intent.putExtra("childPosition", childPosition);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFail(ApiException e) {
                    ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                }
            });
        } else {
            WorkflowServiceImpl.addFlowLabel(type, appId, params, labelId, new AyResponseCallback<FlowLabel>(this) {
                @Override
                public void onSuccess(FlowLabel t) {
                    Intent intent = new Intent();
                    intent.putExtra("label", t);
                    intent.putExtra("type", type);
                    intent.putExtra("groupPosition", groupPosition);
                    intent.putExtra("childPosition", childPosition);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFail(ApiException e) {
                    ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                }
            });
        }
    }

    /**
     * Rules with no value are skipped. A numeric rule with the scope symbol gets a number check,
     * and a rule with the custom symbol gets a date check. The first non-empty message is
     * returned, and an empty string means every rule passed.
     */
    private String checkValue(List<FilterRule> rules) {

        String result = "";

        for (FilterRule rule : rules) {

            FilterRule.ValueBean valueBean = rule.getValueX();
            if (valueBean == null) continue;

            if ("number".equals(rule.getType()) && "scope".equals(rule.getSymbol())) {
                result = checkNum(valueBean, rule.getTitle());
            } else if ("custom".equals(rule.getSymbol())) {
                result = checkDate(rule);
            }

            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }

        return result;
    }

    private String checkNum(FilterRule.ValueBean valueBean, String title) {

        String result = "";
        try {
            // An empty bound falls back to 65535 or -1. With no max entered, any min passes.
            double maxNum = 65535;
            double minNum = -1;

            String max = valueBean.getMax();
            if (!TextUtils.isEmpty(max)) {
                maxNum = Double.parseDouble(max);
            }
            String min = valueBean.getMin();
            if (!TextUtils.isEmpty(min)) {
                minNum = Double.parseDouble(min);
            }
            // For example, min "10" with max "5" gives 5 < 10 and an error. Text that is not a
            // number makes parseDouble throw, which leads to the must-be-a-number message.
            if (!TextUtils.isEmpty(max) && maxNum < minNum) {
                result = "【" + title + "】最大值必须大于等于最小值！";
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "【" + title + "】输入的值必须是个数字！";
        }

        return result;
    }

    private String checkDate(FilterRule rule) {

        String result = "";

        String timeFormat = "yyyy-MM-dd HH:mm:ss";

        try {
            Schema schema = CustomFilterRuleUtil.getSchema(rule.getField() + "_" + rule.getTable());
            if (schema != null) {
                // getTimeFormat stores its result in the static FilterDatetimeUtil.timeFormat, so
                // it must run before that field is read.
                FilterDatetimeUtil.getTimeFormat(schema);
                timeFormat = FilterDatetimeUtil.timeFormat;
            }
            SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
            // These fallback bounds are placeholders that apply when one side is left empty. Any
            // parse failure is caught, and the rule then counts as valid.
            Date maxDate = sdf.parse("9999-99-99 00:00:00");
            Date minDate = sdf.parse("0000-00-00 00:00:00");
            FilterRule.ValueBean valueBean = rule.getValueX();
            String max = valueBean.getMax();
            if (!TextUtils.isEmpty(max)) {
                maxDate = sdf.parse(max);
            }
            String min = valueBean.getMin();
            if (!TextUtils.isEmpty(min)) {
                minDate = sdf.parse(min);
            }
            // Date.compareTo returns -1 when the end is earlier than the start, and only that case
            // produces a message.
            if (maxDate.compareTo(minDate) == -1) {
                result = "【" + rule.getTitle() + "】结束时间必须大于等于开始时间！";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * These two callbacks map the HTTP callback's progress requests onto the base activity's
     * progress indicator.
     */
    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }
}
