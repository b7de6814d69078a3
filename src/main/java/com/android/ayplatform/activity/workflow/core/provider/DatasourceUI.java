/*
 * Manages one workflow form field whose value is picked from a data source or from a fixed option
 * list in the field's metadata, in single or multiple selection mode. buildUI must run first: it
 * stores the activity and field, parses the schema metadata and decides the mode, and the other
 * methods dereference what it stores. getDataFromMeta and getDataFromTable fill the candidate
 * options and restore the selection from the stored value. The user then picks through a bottom
 * sheet, DataSourceActivity or CommonDataActivity, and onActivityResultForDatasource applies
 * activity results. Single mode keeps current and selectList, multiple mode keeps currents; either
 * path writes the result back into the field value and calls notifyDataChanged.
 */
package com.android.ayplatform.activity.workflow.core.provider;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.design.widget.BottomSheetDialog;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.CommonDataActivity;
import com.android.ayplatform.activity.workflow.DataSourceActivity;
import com.android.ayplatform.activity.workflow.TextUIEdtActivity;
import com.android.ayplatform.activity.workflow.core.callback.MasterTableInfoCallback;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.metadata.MetaDataMode;
import com.android.ayplatform.activity.workflow.core.utils.DataSourceTraceUtil;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.android.ayplatform.activity.workflow.core.utils.MetaDataDecodeUtil;
import com.android.ayplatform.activity.workflow.core.view.MoreLabelLayout;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.activity.workflow.models.FlowCustomClass;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.entiy.core.IProvider;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.android.ayplatform.view.bottomsheet.datalistbottomsheet.DataListDialog;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatasourceUI extends AbstractWorkUI{
    /**
     * Caches the option cell's TextView in the view tag so a recycled cell skips findViewById.
     */
    static class ViewHold {
        public TextView textView;
    }
    /**
     * Random request code drawn per instance from 0 to 65534, which keeps it within 16 bits;
     * onActivityResultForDatasource only handles results that carry this exact code.
     */
    private final int REQ_DATA_SOURCE = new Random().nextInt(((int) Math.pow(2, 16)) - 1);
    private List<String> textListData = new ArrayList<>();//textUI,数据来源控件多选控件的值
    /**
     * Set in buildUI to 5dp converted to pixels for the screen density.
     */
    public int padding = 0;
    public List<String> relationControlFields = new ArrayList<>();//关系图字段
    public List<String> relationMapFields = new ArrayList<>();  //映射列表字段
    private List<String> relationSearchFields = new ArrayList<>();//邮局图标字段
    /**
     * Candidate options shown in the bottom sheet and sent to CommonDataActivity; selectList is
     * the committed single-mode selection sent to both selection activities.
     */
    public ArrayList<FlowCustomClass.Option> options = new ArrayList<>();
    public ArrayList<FlowCustomClass.Option> selectList = new ArrayList<>();
    /**
     * Stays -1 when nothing is chosen; it becomes an index into options after a bottom sheet
     * submit or getDataFromMeta, and 0 after a selection comes from the table or an activity
     * result.
     */
    public int current = -1;//记录当前选中的ID
    private int tempSelectPosition = -1;//记录底部弹窗选中的id
    /**
     * Decided in buildUI from the metadata callType or the schema type; it picks which of the
     * selection states every later method reads and writes.
     */
    public boolean isMultiple = false;
    /**
     * True when the schema names a non-empty datasource.
     */
    public boolean isDatasource = false;
    /**
     * Updated by getChange from the metadata changeable flag and MetaDataDecodeUtil.
     */
    public boolean isChange = true;

    /**
     * Committed multiple-mode selection; toJSONString turns it into the stored field value.
     */
    public ArrayList<FlowCustomClass.Option> currents = new ArrayList<>();
    private ArrayList<FlowCustomClass.Option> tempSelectOptions = new ArrayList<>();//记录底部弹窗的所有选中状态
    /**
     * Assigned in buildUI; almost every other method dereferences it, so they must not run before
     * buildUI.
     */
    private Field field;
    private MetaDataMode metadata;
    /**
     * Parameters from the last getDataFromTable call, forwarded to DataSourceActivity as "params".
     */
    private List<Field> fieldList = new ArrayList<>();
    private BaseActivity activity;
    private BottomSheetDialog dialog;
    private MoreLabelLayout scrollIndicatorView;
    private TextView submitTextView;

    /**
     * Hook called after each change this class makes to the field value or selection; the body
     * here does nothing.
     */
    public void notifyDataChanged() {
    }

    /**
     * Changes to other fields are ignored by this implementation.
     */
    @Override
    public void notifyFieldChange(Field sField) {
    }

    /**
     * Draws the bottom sheet options from the draft state (tempSelectPosition or
     * tempSelectOptions), not the committed one, so the sheet shows unsaved picks until submit.
     */
    private MoreLabelLayout.MoreLabelAdapter adapter = new MoreLabelLayout.MoreLabelAdapter() {
        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHold hold;
            if (convertView == null) {
                hold = new ViewHold();
                convertView = View.inflate(activity, R.layout.view_radio_ui, null);
                hold.textView = (TextView) convertView.findViewById(R.id.view_radio_ui_content);
                convertView.setTag(hold);
            } else {
                hold = (ViewHold) convertView.getTag();
            }
            hold.textView.setText(options.get(position).title);

            // Single mode marks only the cell at the draft position; multiple mode marks each
            // option found in the draft list.
            if (!isMultiple) {
                if (tempSelectPosition == position) {
                    optionChecked(hold);
                } else {
                    optionUnChecked(hold);
                }
            } else {
                if (tempSelectOptions.contains(options.get(position))) {
                    optionChecked(hold);
                } else {
                    optionUnChecked(hold);
                }
            }
            return convertView;
        }
    };

    @Override
    public <T extends View> T buildUI(Activity context, IActivityObservable observable, View parent, IProvider iProvider) {

        padding = DensityUtil.dip2px(context, 5);
        activity = (BaseActivity) context;

        Field field;
        field = (Field) iProvider;
        if (field != null) {
            this.field = field;
            metadata = new MetaDataMode();
            try {
                // An empty metadata string skips the whole mode check, which leaves isMultiple
                // false.
                if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                    metadata = JSON.parseObject(field.getSchema().getMetadata(), MetaDataMode.class);
                    // A non-empty callType wins: "radio" gives single mode and any other value
                    // gives multiple; only an empty callType falls back to a schema type of
                    // "multiple".
                    if (!TextUtils.isEmpty(metadata.getCallType())) {
                        isMultiple = !metadata.getCallType().equals("radio");
                    }
                    else if("multiple".equals(field.getSchema().getType())){
                        isMultiple = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String relations = field.getSchema().getRelationMapFields();
                // Empty and "[]" strings are skipped, so the list keeps its empty default; the
                // same holds when parsing fails.
                if (!TextUtils.isEmpty(relations) && !"[]".equals(relations)) {
                    relationMapFields = JSON.parseArray(relations, String.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String relations = field.getSchema().getRelationControlFields();
                if (!TextUtils.isEmpty(relations) && !"[]".equals(relations)) {
                    relationControlFields = JSON.parseArray(relations, String.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String relations = field.getSchema().getRelationSearchFields();
                if (!TextUtils.isEmpty(relations) && !"[]".equals(relations)) {
                    relationSearchFields = JSON.parseArray(relations, String.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Any exception here leaves isDatasource as it was, false unless set by an earlier
                // call.
                isDatasource = !TextUtils.isEmpty(field.getSchema().getDatasource());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    @Override
    public void buildWriteUI(Activity context, LinearLayout rootView, Field field) {
    }

    @Override
    public void buildReadUI(Activity context, LinearLayout rootView, Field field) {
        // Only status 1 asks for relation requests; every other status clears the flag.
        field.isNeedSendRelationRequest = field.status == 1;
    }


    /**
     * Runs only while the arrow is shown. It lists the textListData entries, and tapping one
     * traces its raw string, including any "#@" suffix, through DataSourceTraceUtil.
     */
    public void jumpToMultipleList() {
        if (getArrow().isShown()) {
            new DataListDialog(activity)
                    .show(field.getSchema().getTitle(), textListData, new DataListDialog.OnItemClickListener() {

                        @Override
                        public void onClick(int position, String value) {
                            DataSourceTraceUtil.getDatasourceSchema(activity, value);
                        }
                    });
        }
    }


    public void jumpToTextMore(TextView contentTextView) {
        // focusChange runs before the arrow check, so focus changes even when no screen opens.
        focusChange();
        if (getArrow().isShown()) {
            // Opens a read-only text screen with the field title and the full stored value.
            Intent intent = new Intent(activity, TextUIEdtActivity.class);
            intent.putExtra("title", field.getSchema().getTitle());
            intent.putExtra("content", field.getValue().getValue());
            intent.putExtra("isEdit", false);
            activity.startActivity(intent);
        }
    }

    /**
     * Builds a new dialog on each call. The committed selection is copied into the draft before
     * setAdapter so the first draw shows it. The mode-specific listeners need submitTextView and
     * scrollIndicatorView, so they are attached only after the views are found.
     */
    public void jumpBottomSheet() {
        dialog = new BottomSheetDialog(activity);
        View contentView = View.inflate(activity, R.layout.view_radioui_bottomsheet, null);

        TextView titleTextView = ((TextView) contentView.findViewById(R.id.radioui_sheetTitle));
        submitTextView = ((TextView) contentView.findViewById(R.id.radioui_submitTextView));
        scrollIndicatorView = ((MoreLabelLayout) contentView.findViewById(R.id.radioui_moreLabelLayout));

        titleTextView.setText(field.getSchema().getTitle());

        if (!isMultiple) {
            tempSelectPosition = current;
        } else {
            tempSelectOptions.clear();
            // The options are copied rather than aliased, so closing the sheet by touching outside
            // leaves currents untouched.
            if (currents != null && currents.size() > 0) {
                for (FlowCustomClass.Option option : currents) {
                    tempSelectOptions.add(option);
                }
            }
        }

        scrollIndicatorView.setAdapter(adapter);

        if (!isMultiple) {
            jumpBottomSheetForRadio();
        } else {
            jumpBottomSheetForMultiple();
        }

        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void jumpBottomSheetForRadio() {
        //submitTextView单选模式下只有一种逻辑
        submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commits the draft. current becomes an index into options and the stored value is
                // that option's title; a draft of -1 stores an empty string.
                selectList.clear();
                current = tempSelectPosition;
                if (tempSelectPosition > -1) {
                    selectList.add(options.get(current));
                    field.getValue().setValue(options.get(current).title);
                } else {
                    field.getValue().setValue("");
                }
                notifyDataChanged();
                dialog.dismiss();
            }
        });

        scrollIndicatorView.setOnItemSelectListener(new MoreLabelLayout.MoreLabelLayoutListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // Tapping the selected cell again clears it: with draft 2, tapping 2 gives -1 and
                // tapping 3 gives 3.
                if (tempSelectPosition == select) {
                    tempSelectPosition = -1;
                } else {
                    tempSelectPosition = select;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void jumpBottomSheetForMultiple() {
        //submitTextView多选模式下只有一种逻辑
        submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the committed list with the draft and stores it as a JSON array of
                // option values.
                currents.clear();
                if (tempSelectOptions != null && tempSelectOptions.size() > 0) {
                    for (FlowCustomClass.Option option : tempSelectOptions) {
                        currents.add(option);
                    }
                }
                field.getValue().setValue(toJSONString());
                notifyDataChanged();
                dialog.dismiss();
            }
        });

        scrollIndicatorView.setOnItemSelectListener(new MoreLabelLayout.MoreLabelLayoutListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // Each tap toggles that option in or out of the draft list.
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
     * Starts the data source picker with the current mode, the selection for that mode, the field
     * and the last request parameters.
     */
    public void jumpDatasourceActivity() {
        Intent intent = new Intent(activity, DataSourceActivity.class);
        intent.putExtra("isMult", isMultiple);
        intent.putParcelableArrayListExtra("selected_data_source", isMultiple ? currents : selectList);
        intent.putExtra("field", field);
        intent.putExtra("title", field.getSchema().getTitle());
        intent.putParcelableArrayListExtra("params", (ArrayList<? extends Parcelable>) fieldList);
        // "canEdit" is added only when the metadata value is exactly "1"; otherwise the extra is
        // absent.
        if (!TextUtils.isEmpty(metadata.getCanEdit()) && "1".equals(metadata.getCanEdit())) {
            intent.putExtra("canEdit", true);
        }

        // Each relationSearchFields entry must be a JSON object with fieldId, title and type; the
        // three lists stay parallel by index. The extras are put only after the loop, so one
        // malformed entry drops all four magnifier extras.
        if (field.showMagnifier) {
            try {
                ArrayList<String> fields = new ArrayList<>();
                ArrayList<String> fieldNames = new ArrayList<>();
                ArrayList<String> fieldTypes = new ArrayList<>();
                for (String jsonStr : relationSearchFields) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    fields.add(jsonObject.getString("fieldId"));
                    fieldNames.add(jsonObject.getString("title"));
                    fieldTypes.add(jsonObject.getString("type"));
                }
                intent.putExtra("showMagnifier", field.showMagnifier);
                intent.putExtra("fields", fields);
                intent.putExtra("fieldNames", fieldNames);
                intent.putExtra("fieldTypes", fieldTypes);

            } catch (Exception e) {
            }
        }

        // When the activity supplies master table info, the picker receives the same map that
        // getDataFromTable uses.
        if (activity instanceof MasterTableInfoCallback) {
            HashMap<String, String> map = ((MasterTableInfoCallback) activity).masterTableInfo();
            intent.putExtra("datasourceMap", map);
        }

        // The result is expected back through onActivityResultForDatasource with this same request
        // code.
        activity.startActivityForResult(intent, REQ_DATA_SOURCE);


    }

    /**
     * Starts the common data picker with the full option list plus the current selection for the
     * mode.
     */
    public void jumpCommonDataActivity() {
        Intent intent = new Intent(activity, CommonDataActivity.class);
        intent.putExtra("isMult", isMultiple);
        intent.putParcelableArrayListExtra("selected_data_source", isMultiple ? currents : selectList);
        intent.putParcelableArrayListExtra("all_data_source", options);
        activity.startActivityForResult(intent, REQ_DATA_SOURCE);
    }

    private void optionChecked(ViewHold hold) {
        hold.textView.setBackgroundResource(R.drawable.radio_ui_select_shape_bg);
        hold.textView.setTextColor(activity.getResources().getColor(R.color.white));
    }

    private void optionUnChecked(ViewHold hold) {
        hold.textView.setTextColor(activity.getResources().getColor(R.color.grey));
        hold.textView.setBackgroundResource(R.drawable.radio_ui_unselect_shape_bg);
    }

    /**
     * Serializes only the option values: options valued "a" and "b" give ["a","b"], and an empty
     * list gives "[]".
     */
    public String toJSONString() {
        List<String> list = new ArrayList<>(currents.size());
        for (FlowCustomClass.Option option : currents) {
            list.add(option.value);
        }
        return JSON.toJSONString(list);
    }

    private void buildRadioReadUI(final TextView contentTextView) {
        String title = field.getValue().getValue();
        // A literal "null" string is treated like an empty value.
        if (TextUtils.isEmpty(title) || title.equals("null")) title = "";
        if (title.contains("#@")) {
            title = title.substring(0, title.indexOf("#@"));
            contentTextView.setTextColor(activity.getResources().getColor(R.color.form_value_datasource));
            contentTextView.setText(Html.fromHtml("<u>" + title + "</u>"));
        } else {
            contentTextView.setText(title);
        }
        contentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click traces the full stored value, marker and suffix included.
                DataSourceTraceUtil.getDatasourceSchema(activity, field.getValue().getValue());
            }
        });

    }

    /**
     * Appends each element of the stored JSON array as a span. Every span traces its raw string on
     * click, but only elements with "#@" are shown underlined and in the data source color.
     * textListData is refilled along the way for jumpToMultipleList.
     */
    private void buildMultipleReadUI(final TextView contentTextView) {
        try {
            String title = field.getValue().getValue();
            if (TextUtils.isEmpty(title) || title.equals("null")) title = "";
            // An empty or non-JSON value makes the JSONArray constructor throw; the exception is
            // caught below and the text and textListData stay as they were.
            JSONArray list = new JSONArray(title);
            if (list == null || list.length() == 0) {
                return;
            }
            textListData.clear();
            for (int i = 0, length = list.length(); i < length; i++) {

                final String str = list.get(i) + "";
                textListData.add(str);
                final boolean isClick=str.contains("#@");
                SpannableStringBuilder ssb;
                if (isClick)
                    ssb = new SpannableStringBuilder(str.substring(0,str.indexOf("#@")));
                else
                    ssb = new SpannableStringBuilder(str);
                ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        DataSourceTraceUtil.getDatasourceSchema(activity, str);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(isClick?activity.getResources().getColor(R.color.form_value_datasource):activity.getResources().getColor(R.color.form_value));
                        ds.setUnderlineText(isClick);
                        ds.clearShadowLayer();
                    }
                };

                ssb.setSpan(span, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentTextView.append(ssb);
                // Adds the separator between items but not after the last: three items give "a , b
                // , c".
                if (i != list.length() - 1) contentTextView.append(" , ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same parsing as buildMultipleReadUI but only refills textListData, without touching
     * any view.
     */
    protected void buildMultipleData() {
        try {
            String title = field.getValue().getValue();
            if (TextUtils.isEmpty(title) || title.equals("null")) title = "";
            JSONArray list = new JSONArray(title);
            if (list == null || list.length() == 0) {
                return;
            }
            textListData.clear();
            // Reparses with fastjson once org.json has checked the value is a non-empty array.
            textListData.addAll(JSON.parseArray(title, String.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void buildDatasourceReadUI(final TextView contentTextView) {
        if (isMultiple) {
            buildMultipleReadUI(contentTextView);
        } else {
            buildRadioReadUI(contentTextView);
        }

    }

    public void buildDatasourceWriteUI() {


    }

    /**
     * Rebuilds the single-mode selection from the stored value. The option gets the raw value as
     * its first argument and the PrimaryKeyUtils-filtered value as its second, and current is set
     * to 0 only when the filtered value is non-empty.
     */
    public void getRadioDefaultDataFromTable() {
        selectList.clear();

        String value = field.getValue().getValue();
        value = PrimaryKeyUtils.valueFilter(value);
        if (!TextUtils.isEmpty(value)) {
            selectList.add(new FlowCustomClass.Option(field.getValue().getValue(), value));
            current = 0;
        }
    }

    /**
     * Rebuilds currents from the stored value. If it contains "[", the text between the first "["
     * and first "]" is kept and quotes are stripped, then it is split on commas: ["a","b"] becomes
     * options for a and b.
     */
    public void getMultipleDefaultDataFromTable() {
        currents.clear();
        String title = field.getValue().getValue();
        if (FieldFilterUtil.isFieldEmpty(title))
            return;

        if (title.contains("[")) {
            title = title.substring(title.indexOf("[") + 1, title.indexOf("]"))
                    .replace("\"", "");
        }

        String[] default_options = title.split(",");
        for (int i = 0; i < default_options.length; i++) {
            String value = PrimaryKeyUtils.valueFilter(default_options[i]);
            FlowCustomClass.Option option = new FlowCustomClass.Option(default_options[i], value);
            currents.add(option);
        }
    }


    /**
     * Resets current and options, keeps params for later pickers and requests data source results.
     * The callback decides from the flags and field status whether to overwrite the stored value
     * or only rebuild the selection from it.
     */
    public void getDataFromTable(List<Field> params, final boolean isFieldRelation, final boolean isNeedChangeValue) {
        current = -1;
        this.fieldList = params;
        options.clear();

        // Computed before the request, so the callback sees the parameter state at call time.
        final boolean hasParamValue = FieldFilterUtil.isFieldListHasValue(params);

        Map<String, String> map = null;

        if (activity instanceof MasterTableInfoCallback) {
            map = ((MasterTableInfoCallback) activity).masterTableInfo();

        }


        // With no master table info, type, recordId and appId are all passed as null.
        if (map == null) {
            map = new HashMap<>();
        }

        WorkflowServiceImpl.getDataSource(field, params, 5, 0, "",
                map.get("type"),
                map.get("recordId"),
                map.get("appId"),
                new AyResponseCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] objects) {

                        boolean isNeedChangeValueHere = isNeedChangeValue;


                        // For status 3 the caller's flag is overridden: the value is replaced only
                        // when it is empty.
                        if (field.status==3){
                            isNeedChangeValueHere= TextUtils.isEmpty(field.getValue().getValue());
                        }

                        if (isNeedChangeValueHere) {
                            field.isNeedSendRelationRequest = true;
                            selectList.clear();
                            currents.clear();

                            // A relation-driven request with no parameter values clears the field
                            // instead of applying the results.
                            if (isFieldRelation) {
                                if (hasParamValue) {
                                    setDatas(objects);
                                } else {
                                    field.getValue().setValue("");
                                    notifyDataChanged();
                                }
                            } else {
                                setDatas(objects);
                            }
                        } else { //不需要更改值
                            // A kept value is replaced only when FlowCache lists this field's id
                            // among the clear-control fields, which onActivityResultForDatasource
                            // records after a magnifier search.
                            if (isFieldRelation) {
                                List<String> clearControlFields = FlowCache.getInstance().getClearControlFields();
                                if (clearControlFields != null && clearControlFields.size() > 0 && clearControlFields.contains(field.getSchema().getId())) {
                                    field.isNeedSendRelationRequest = true;
                                    selectList.clear();
                                    currents.clear();
                                    setDatas(objects);
                                }
                            } else {
                                // Without a relation, the results are ignored and the selection is
                                // rebuilt from the stored value.
                                if (isMultiple) {
                                    getMultipleDefaultDataFromTable();
                                } else {
                                    /**
                                     * 数据源 非关联非联动，
                                     * */
                                    getRadioDefaultDataFromTable();
                                }
                                notifyDataChanged();
                            }
                        }


                    }

                    @Override
                    public void onFail(ApiException e) {
                        selectList.clear();
                        currents.clear();
                        field.getValue().setValue("");
                        notifyDataChanged();
                    }
                });
    }

    /**
     * Reads the option list from objects[1] and a unique flag from objects[2]. The value is filled
     * in only when there is exactly one result or unique is true. Three results with unique false
     * give an empty value.
     */
    private void setDatas(Object[] objects) {
        List<FlowCustomClass.Option> list = (List<FlowCustomClass.Option>) objects[1];
        boolean unique = (boolean) objects[2];
        if (list != null && list.size() > 0) {
            if (list.size() == 1 || unique) {
                if (!isMultiple) {

                    // Single mode stores the first option's value, not its title, and current
                    // points at it in selectList.
                    selectList.addAll(list);
                    field.getValue().setValue(selectList.get(0).value);
                    current = 0;
                } else {

                    currents.addAll(list);
                    field.getValue().setValue(toJSONString());
                }
            } else {
                field.getValue().setValue("");
            }
        } else {
            field.getValue().setValue("");
        }

        notifyDataChanged();
    }

    /**
     * Each string in the metadata "options" array becomes an option whose title and value are both
     * that string. The selection is rebuilt by matching those strings against the stored value.
     * Malformed metadata is caught and leaves all lists cleared and current at -1.
     */
    public void getDataFromMeta() {
        try {
            current = -1;
            currents.clear();
            options.clear();
            selectList.clear();
            String data = field.getSchema().getMetadata();
            JSONArray list = new JSONObject(data).getJSONArray("options");
            if (list == null || list.length() == 0) {
                return;
            }

            String value = field.getValue().getValue();

            for (int i = 0; i < list.length(); i++) {
                FlowCustomClass.Option option = new FlowCustomClass.Option(list.optString(i), list.optString(i));
                options.add(option);

                // With an empty stored value all options are still built, but none is selected.
                if (TextUtils.isEmpty(value)) {
                    continue;
                }


                if (!isMultiple) {
                    // Single mode needs an exact match, and current takes that option's index,
                    // e.g. 2 for the third string.
                    if (value.equals(list.optString(i))) {
                        current = i;
                        selectList.add(option);
                    }
                } else {
                    // Multiple mode filters the stored value through PrimaryKeyUtils.filterArr,
                    // splits it on commas and selects every option that equals one of the parts.
                    value = PrimaryKeyUtils.filterArr(value);
                    String[] default_options = value.split(",");
                    for (int j = 0; j < default_options.length; j++) {
                        if (default_options[j].equals(list.optString(i))) {
                            currents.add(option);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getChange() {
        // A metadata changeable of "0" forces read-only. Otherwise a result of 0 from
        // MetaDataDecodeUtil.isChangeable means read-only and any other result means changeable.
        if (!TextUtils.isEmpty(metadata.getChangeable()) && metadata.getChangeable().equals("0")) {
            isChange = false;
        } else {
            change = MetaDataDecodeUtil.isChangeable(metadata, field.table_id);
            if (change == 0)
                isChange = false;
            else
                isChange = true;
        }
    }

    public void checkForReadUI() {
        // 是否隐藏
        display = MetaDataDecodeUtil.isDisplayable(metadata, field.table_id);
        // A result of 0 hides the root view and any other result shows it; nothing happens while
        // rootView is null.
        if (display == 0) {
            if (rootView != null) rootView.setVisibility(View.GONE);
        } else {
            if (rootView != null) rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 查询条件返回的结果
     */
    public void onActivityResultForDatasource(int requestCode, Intent data) {

        // Results for other request codes are ignored. A relation request is flagged by default
        // and cleared only on the magnifier path.
        if (requestCode == REQ_DATA_SOURCE) {

            field.isNeedSendRelationRequest = true;
            // Magnifier results arrive as three parallel lists. Each entry in valueList and
            // valueStrList is a JSON array string, and the pair for this field's id becomes
            // options by pairing the two arrays by index.
            if (data.hasExtra("fields")) {
                /**
                 * 邮局图标
                 * */
                field.isNeedSendRelationRequest = false;
                ArrayList<String> fields = data.getStringArrayListExtra("fields");
                ArrayList<String> valueList = data.getStringArrayListExtra("valueList");
                ArrayList<String> valueStrList = data.getStringArrayListExtra("valueStrList");
                int currentFieldIndex = -1;

                if (!fields.isEmpty()) {
                    currentFieldIndex = fields.indexOf(field.getSchema().getId());
                    if (currentFieldIndex != -1) {
                        List<String> tmpList1 = JSON.parseArray(valueList.get(currentFieldIndex), String.class);
                        List<String> tmpList2 = JSON.parseArray(valueStrList.get(currentFieldIndex), String.class);
                        List<FlowCustomClass.Option> options = new ArrayList<>();
                        for (int j = 0; j < tmpList1.size(); j++) {
                            options.add(new FlowCustomClass.Option(tmpList2.get(j), tmpList1.get(j)));
                        }

                        // Single mode keeps only the first returned option, while multiple mode
                        // takes them all.
                        if (!isMultiple) {
                            field.getValue().setValue(options.get(0).value);
                            selectList.clear();
                            selectList.add(options.get(0));
                            current = 0;
                        } else {
                            currents.clear();
                            currents.addAll(options);
                            field.getValue().setValue(toJSONString());
                        }
                    }
                }
                // Records this field's relation control fields along with the returned field ids
                // in FlowCache; getDataFromTable reads that list later.
                FlowCache.getInstance().addClearControlFields(relationControlFields, fields);
                // Drops this field's own entry by index from all three lists, so only the other
                // fields' values are forwarded below.
                if (currentFieldIndex != -1) {
                    fields.remove(currentFieldIndex);
                    valueList.remove(currentFieldIndex);
                    valueStrList.remove(currentFieldIndex);
                }

                notifyDataChanged();

                sendFieldMagnifierChange(fields, valueList, valueStrList);
            } else {
                /**
                 * 数据源
                 * */
                ArrayList<FlowCustomClass.Option> list = data.getParcelableArrayListExtra("selected_data");

                // An empty or missing selection clears single mode; otherwise the first returned
                // option becomes the value.
                if (!isMultiple) {
                    if (list == null || list.size() == 0) {
                        current = -1;
                        selectList.clear();
                        field.getValue().setValue("");
                    } else {
                        FlowCustomClass.Option option = list.get(0);
                        field.getValue().setValue(option.value);
                        selectList.clear();
                        selectList.add(option);
                        current = 0;
                    }

                } else {
                    // Multiple mode replaces the whole selection; an empty list stores "[]".
                    currents.clear();
                    currents.addAll(list);
                    field.getValue().setValue(toJSONString());
                }
                notifyDataChanged();
            }

        }
    }
}
