/*
 * Numeric form-field widget for a workflow form: it renders a Field either as an inline
 * signed-decimal editor or, for datasource-backed fields, as a read-only picker, and keeps the
 * Field's value, isCheck and errorMessage up to date. buildUI must run first, because it sets
 * field, metadata and valueView, which every later callback dereferences. Typed text flows through
 * textWatcher into notifyDataChanged, which validates (checkRequire, then checkNum and
 * checkNumFix), broadcasts the change to other fields and recomputes formulas. Notifications from
 * other fields arrive through the observer callbacks and re-run the display, changeable, required
 * and range rules against this field's state.
 */
package com.android.ayplatform.activity.workflow.core.provider;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.core.listener.OnUIItemClickListener;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.metadata.ConditionsEntity;
import com.android.ayplatform.activity.workflow.core.models.metadata.NumberMode;
import com.android.ayplatform.activity.workflow.core.utils.MetaDataDecodeUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.activity.workflow.models.FlowCustomClass;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.android.ayplatform.entiy.core.ICall;
import com.android.ayplatform.entiy.core.IProvider;
import com.android.ayplatform.utils.ViewUtil;
import com.android.ayplatform.view.WREditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener and as an observer of the activity, so the notify* callbacks
 * below are invoked for changes made anywhere in the form.
 */
public class NumberUI extends DatasourceUI implements IActivityObserver, OnUIItemClickListener {
    /**
     * Inflated in buildUI; null before that, which is why several callbacks check it before
     * writing text.
     */
    WREditText valueView;
    Field field;
    /**
     * Set by getFlowCall and only read in notifyChange; stays null until the flow supplies it, and
     * each use there is guarded.
     */
    IFowCall fowCall;
    /**
     * Decoded from the schema metadata JSON in buildUI; an empty NumberMode is used when that JSON
     * is empty or cannot be parsed.
     */
    NumberMode metadata;
    Activity context;
    ICall callBack;

    /**
     * Keeps the call for notifyChange, which uses it for next-step user and slave-field
     * notifications, as well as passing it to the superclass.
     */
    @Override
    public void getFlowCall(IFowCall iFowCall) {
        super.getFlowCall(iFowCall);
        this.fowCall = iFowCall;
    }
    public interface ValueCallback {
        void value(String value);
    }

    public interface NumberUICallBack extends IFowCall {
    }

    /**
     * Re-evaluates this field when another field that appears in one of its displayable, required
     * or changeable rule conditions changes. Each rule is scanned independently and breaks on its
     * first match, so a field named in all three rules makes check and checkRequire run three
     * times.
     */
    @Override
    public void notifyFieldChange(Field sField) {
        // Changes to this field itself are ignored; only other fields' schema ids are matched
        // against the rule conditions.
        if (!sField.getSchema().getId().equals(field.getSchema().getId())) {
            if (metadata.getDisplayable_rule() != null) {
                List<ConditionsEntity> conditions = metadata.getDisplayable_rule().getConditions();
                if (conditions != null && conditions.size() > 0
                        ) {
                    for (ConditionsEntity entity : conditions) {
                        if (entity.getField().equals(sField.getSchema().getId())
                                ) {
                            check();
                            checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));

                            break;
                        }
                    }
                }
            }
            if (metadata.getRequired_rule() != null) {
                List<ConditionsEntity> conditions = metadata.getRequired_rule().getConditions();
                if (conditions != null && conditions.size() > 0
                        ) {
                    for (ConditionsEntity entity : conditions) {
                        if (entity.getField().equals(sField.getSchema().getId())
                                ) {
                            check();
                            checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
                            break;
                        }
                    }
                }
            }
            if (metadata.getChangeable_rule() != null) {
                List<ConditionsEntity> conditions = metadata.getChangeable_rule().getConditions();
                if (conditions != null && conditions.size() > 0
                        ) {
                    for (ConditionsEntity entity : conditions) {
                        if (entity.getField().equals(sField.getSchema().getId())
                                ) {
                            check();
                            checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes a computed formula result as the new value regardless of fieldId, shows it if the view
     * exists, re-applies rules and validation, then rebroadcasts through notifyChange so fields
     * depending on this one see the result.
     */
    @Override
    public void notifyMathChange(Field sourceField, String fieldId, String result) {
        super.notifyMathChange(sourceField, fieldId, result);
        field.getValue().setValue(result);
        if (valueView != null) {
            valueView.setWrText(result);
        }
        check();
        checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
        notifyChange();
    }

    /**
     * Two cases. If this field's default is of type "form_field" and points at the changed field,
     * the filtered value is copied in. Otherwise, if the changed field's id is the range max or
     * min (a bound taken from another field), only the validation is re-run, since checkNum reads
     * that bound from the cache.
     */
    @Override
    public void notifyFormFieldChange(Field sField, String formValue) {
        super.notifyFormFieldChange(sField, formValue);
        if (metadata.getDefaultX() != null
                && field.getValue() != null
                && metadata.getDefaultX().getType().equals("form_field")
                && sField.getSchema().getId().equals(metadata.getDefaultX().getValue())
                ) {
            field.getValue().setValue(PrimaryKeyUtils.valueFilter(formValue));
            if (valueView != null) {
                valueView.setWrText(PrimaryKeyUtils.valueFilter(formValue));
            }

        }else {
            if(metadata!=null &&metadata.getRange()!=null){
                String max=metadata.getRange().getMax();
                String min=metadata.getRange().getMin();
                if(sField.getSchema().getId().equals(max) || sField.getSchema().getId().equals(min))
                    checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
            }
        }
    }


    /**
     * Always returns null; its work is the side effects on this instance.
     */
    @Override
    public <T extends View> T buildUI(Activity context, IActivityObservable observable, View rootLayout, final IProvider data) {
        super.buildUI(context, observable, rootLayout, data);
        setOnUIItemClickListener(this);
        this.context = context;
        Field field = (Field) data;
        if (field != null) {
            this.field = field;
            // callBack is fetched here but not read anywhere else in this class.
            callBack = field.getCall(NumberUICallBack.class);
            // Registering as observer is what makes the notify* callbacks reach this field.
            observable.addObserver(this);
            // Starting from an empty NumberMode keeps metadata non-null when the JSON is empty or
            // parsing throws.
            metadata = new NumberMode();
            try {
                if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                    metadata = JSON.parseObject(field.getSchema().getMetadata(), NumberMode.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A schema "required" value that cannot be parsed is logged and leaves require as it
            // was.
            try {
                require = Integer.parseInt(field.getSchema().getRequired());
            } catch (Exception e) {
                e.printStackTrace();
            }
            View view = View.inflate(context, R.layout.view_form_value_ui, valueLayout);
            valueView = (WREditText) view.findViewById(R.id.view_form_value_ui_content);
            valueView.setWrHint(context.getString(R.string.form_input_hint));
            // Plain numeric fields are typed inline, so the picker arrow is hidden.
            if (!isDatasource) {
                getUiShow().showArrow(false);
            }
            buildDefault();
        }
        return null;
    }

    /**
     * Applies the configured default only when writing a plain (non-datasource) field that has a
     * default and a value holder. An existing non-empty value is kept, but the change broadcast
     * and MathChange happen either way, so dependents and formulas see the initial value.
     */
    private void buildDefault() {
        if (isDatasource || !isWrite || metadata.getDefaultX() == null || field.getValue() == null)
            return;
        if (TextUtils.isEmpty(field.getValue().getValue())) {
            field.getValue().setValue(metadata.getDefaultX().getValue(field));
        }
        sendFieldChange(field, null);
        MathChange();
    }

    /**
     * Read mode: datasource fields render through the superclass datasource display, plain fields
     * show the raw stored value.
     */
    @Override
    public void buildReadUI(Activity context, LinearLayout layout, Field data) {
        super.buildReadUI(context, layout, data);
        valueView.setReadClickListener(getValueClickListener());
        valueView.setOnlyRead(true);
        if (isDatasource) {
            buildDatasourceReadUI(valueView.getReadTv());
        } else {
            valueView.setWrText(data.getValue().getValue());
        }
        getUiShow().setReadStyle(valueView);
    }

    /**
     * Datasource fields stay read-only and load options from a table; plain fields get a
     * single-line editor whose key listener accepts digits, a sign and a decimal point.
     */
    @Override
    public void buildWriteUI(Activity context, LinearLayout layout, final Field data) {
        valueView.setReadClickListener(getValueClickListener());
        if (isDatasource) {
            valueView.setOnlyRead(true);
            getUiShow().setWriteMultipleOrRadioStyle(valueView, isMultiple);
            buildDatasourceWriteUI();
            // Relation requests are enabled only when the field's status is 1; notifyChange later
            // uses this flag to decide which fields to clear.
            data.isNeedSendRelationRequest = data.status == 1;
            // Without relation-mapped fields the options are fetched directly; otherwise default
            // radio data is loaded and the result is validated and broadcast immediately.
            if (relationMapFields == null || relationMapFields.size() == 0) {
                getDataFromTable(null, false, data.isNeedSendRelationRequest);
            } else {
                getRadioDefaultDataFromTable();
                notifyDataChanged();
            }
            getChange();
            valueView.setWrText(PrimaryKeyUtils.valueFilter(data.getValue().getValue()));
        } else {
            valueView.setOnlyRead(false);
            valueView.setWrMaxLines(1);
            valueView.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
            // The watcher is attached before the stored value is written back, so setting the
            // initial text also runs afterTextChanged and hence notifyDataChanged.
            valueView.getWriteEdt().addTextChangedListener(textWatcher);
            valueView.getWriteEdt().setKeyListener(new DigitsKeyListener(true, true));
            valueView.setWrHint("点击输入内容");
            ViewUtil.setEditCursorDrawable(valueView.getWriteEdt(), R.drawable.edittext_cursor);
            String value = data.getValue().getValue();
            if (!TextUtils.isEmpty(value)) {
                valueView.setWrText(value);
            }
        }


    }

    /**
     * Central re-validation path after any value change: validate, broadcast, recompute formulas,
     * then refresh the display of datasource fields. The plain editor is not rewritten here,
     * because its own text is where the value came from.
     */
    @Override
    public void notifyDataChanged() {
        checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
        notifyChange();
        MathChange();
        if(!isDatasource||valueView==null)return;
        valueView.setWrText(PrimaryKeyUtils.valueFilter(field.getValue().getValue()));
    }
    /**
     * Sets field.isDisplay, visibility, editability and the required-warning icon from the
     * metadata rules. A form index or bind index of "-1" hides the field and returns before any
     * other rule is looked at.
     */
    private void check() {
        if (
                (!TextUtils.isEmpty(field.getSchema().getFormIndex()) && "-1".equals(field.getSchema().getFormIndex()))
                        || (!TextUtils.isEmpty(field.getBindIndex()) && "-1".equals(field.getBindIndex()))
                ) {
            field.isDisplay = false;
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
                notifyBlockDisplay();
            }
            return;
        }
        // A metadata changeable of "0" forces read-only without consulting the per-table rule.
        if(!TextUtils.isEmpty( metadata.getChangeable()) && metadata.getChangeable().equals("0")){
            change=0;
        }else
            change = MetaDataDecodeUtil.isChangeable(metadata, field.table_id);
        if (change == 0) { //不可编辑
            getUiShow().showArrow(false);
            if (valueView != null) {
                valueView.setOnlyRead(true);
                valueView.setEnableClick(false);
                valueView.setWrHint("");
            }
        } else {
            if (isDatasource) {
                getUiShow().showArrow(true);
            }
            if (valueView != null) {
                valueView.setOnlyRead(isDatasource);
                valueView.setEnableClick(true);
                valueView.setWrHint(isDatasource ? "" : context.getString(R.string.form_input_hint));
            }
        }
        display = MetaDataDecodeUtil.isDisplayable(metadata, field.table_id);
        if (display == 0) {
            field.isDisplay = false;
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
                notifyBlockDisplay();
            }
        } else {
            field.isDisplay = true;
            if (rootView != null) {
                rootView.setVisibility(View.VISIBLE);
                notifyBlockDisplay();
            }
            // The warning icon needs the schema require flag, the rule to say required, and the
            // field to be editable. For example, require=1, required=1, change=0 gives no icon.
            if (require == 0) {
                getUiShow().setWarnIcon(false);
            } else {
                int required = MetaDataDecodeUtil.isRequired(metadata, field.table_id);
                if (required == 1 && change == 1) {
                    getUiShow().setWarnIcon(true);
                } else {
                    getUiShow().setWarnIcon(false);
                }
            }
        }
    }
    /**
     * Writes field.isCheck and field.errorMessage. It relies on display as set by the last
     * check(), so a hidden field always passes. An empty value fails only when both the schema
     * flag and the rule say required. Non-empty datasource values always pass, while non-empty
     * plain values go through range and decimal checks.
     */
    private void checkRequire(int required) {

        if (display == 1) {
            if (require == 1 && required == 1) {
                if (TextUtils.isEmpty(field.getValue().getValue())) {
                    field.isCheck = false;
                    field.errorMessage = "【" + field.getSchema().getTitle() + "】" + "不能为空！";
                } else {
                    if (!isDatasource) {
                        checkNum();
                        checkNumFix();
                    } else {
                        field.isCheck=true;
                    }
                }
            } else {
                if (TextUtils.isEmpty(field.getValue().getValue())) {
                    field.isCheck = true;
                } else {
                    if (!isDatasource) {
                        checkNum();
                        checkNumFix();
                    } else {
                        field.isCheck=true;
                    }
                }
            }
        } else {
            field.isCheck = true;
        }
    }
    /**
     * Validates the value against metadata.getRange(). Any exception, including a value or bound
     * that does not parse as a double, marks the field invalid with the "must be a number"
     * message.
     */
    private void checkNum() {
        try {
            double value = Double.parseDouble(PrimaryKeyUtils.valueFilter(field.getValue().getValue()));
            double maxInt, minInt;

            // With maxValueType "field" the max string is a field id: the bound is read from the
            // cached field keyed id + "_" + table_id, after filtering its value.
            String max = metadata.getRange().getMax();
            String maxValueType = metadata.getRange().getMaxValueType();
            if ("field".equals(maxValueType) && !TextUtils.isEmpty(max)) {
                Field maxField = FlowCache.getInstance().getField(max + "_" + field.table_id);
                if (maxField != null && maxField.getValue() != null) {
                    max = maxField.getValue().getValue();
                    max = PrimaryKeyUtils.valueFilter(max);
                }
            }
            // An empty max falls back to 65535, and an empty min falls back to -1 below.
            if (TextUtils.isEmpty(max)) {
                maxInt = 65535;
            } else {
                maxInt = Double.parseDouble(max);
            }

            String min = metadata.getRange().getMin();
            String minValueType = metadata.getRange().getMinValueType();
            if ("field".equals(minValueType) && !TextUtils.isEmpty(min)) {
                Field minField = FlowCache.getInstance().getField(min + "_" + field.table_id);
                if (minField != null && minField.getValue() != null) {
                    min = minField.getValue().getValue();
                    min = PrimaryKeyUtils.valueFilter(min);
                }
            }
            if (TextUtils.isEmpty(min)) {
                minInt = -1;
            } else {
                minInt = Double.parseDouble(min);
            }

            // maxType "less" is strict and any other non-empty maxType is inclusive; minType
            // "notless" is inclusive and any other non-empty minType is strict. When both are
            // empty the value passes. Example: min "10" notless, max "20" less gives 10 valid and
            // 20 invalid, with the message showing the range 10～20.
            String maxType = metadata.getRange().getMaxType();
            String minType = metadata.getRange().getMinType();

            if (TextUtils.isEmpty(minType)) {
                if (TextUtils.isEmpty(maxType)) {
                    field.isCheck = true;
                } else {
                    if (maxType.equals("less")) {//小于
                        if (value < maxInt) {
                            field.isCheck = true;
                        } else {
                            field.isCheck = false;
                            field.errorMessage = "【" + field.getSchema().getTitle() + "】" + "必须小于 " + max + " ！";
                        }
                    } else {
                        if (value <= maxInt) {
                            field.isCheck = true;
                        } else {
                            field.isCheck = false;
                            field.errorMessage = "【" + field.getSchema().getTitle() + "】" + "必须小于等于 " + max + " ！";
                        }
                    }
                }
            } else {
                if (minType.equals("notless")) {//大于等于
                    if (TextUtils.isEmpty(maxType)) {
                        if (value >= minInt) {
                            field.isCheck = true;
                        } else {
                            field.isCheck = false;
                            field.errorMessage = "【" + field.getSchema().getTitle() + "】" + "必须大于等于 " + min + " ！";
                        }
                    } else {
                        if (maxType.equals("less")) {//小于
                            if (value >= minInt && value < maxInt) {
                                field.isCheck = true;
                            } else {
                                field.isCheck = false;
                                field.errorMessage = "【" + field.getSchema().getTitle() + "】" + "须在 " + min + "～" + max + " 之间！";
                            }
                        } else {
                            if (value >= minInt && value <= maxInt) {
                                field.isCheck = true;
                            } else {
                                field.isCheck = false;
                                field.errorMessage = "【" + field.getSchema().getTitle() + "】" + "须在 " + min + "～" + max + " 之间！";
                            }
                        }
                    }


                } else {
                    if (TextUtils.isEmpty(maxType)) {
                        if (value > minInt) {
                            field.isCheck = true;
                        } else {
                            field.isCheck = false;
                            field.errorMessage = "【" + field.getSchema().getTitle() + "】" + "必须大于 " + min + " ！";
                        }
                    } else {
                        if (maxType.equals("less")) {//小于
                            if (value > minInt && value < maxInt) {
                                field.isCheck = true;
                            } else {
                                field.isCheck = false;
                                field.errorMessage = "【" + field.getSchema().getTitle() + "】" + "须在 " + min + "～" + max + " 之间！";
                            }
                        } else {
                            if (value > minInt && value <= maxInt) {
                                field.isCheck = true;
                            } else {
                                field.isCheck = false;
                                field.errorMessage = "【" + field.getSchema().getTitle() + "】" + "须在 " + min + "～" + max + " 之间！";
                            }
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            field.isCheck = false;
            field.errorMessage = "【" + field.getSchema().getTitle() + "】" + "必须是个数字！";
        }
    }
    /**
     * Runs only if the earlier checks passed, and counts the characters after the first '.'.
     * Example: fix "2" and value "3.145" leave "145", whose length 3 is over 2, so the field
     * fails. With no fix or no '.', the previous result stands.
     */
    private void checkNumFix() {
        if (!field.isCheck) {
            return;
        }
        String value = field.getValue().getValue();
        if (TextUtils.isEmpty(metadata.getFix()) || !value.contains(".")) {
            return;
        }
        value = value.substring(value.indexOf(".") + 1, value.length());
        int max = Integer.parseInt(metadata.getFix());
        if (value.length() <= max) {
            field.isCheck = true;
        } else {
            field.isCheck = false;
            field.errorMessage = "【" + field.getSchema().getTitle() + "】" + "小数位数不能超过 " + max + " ！";
        }
    }

    /**
     * Broadcasts this field's change to field observers and to form-field listeners, which is how
     * notifyFormFieldChange receives defaults and range bounds. It then clears dependent fields in
     * the same table before sending the relation change.
     */
    private void notifyChange() {
        sendFieldChange(field, null);
        sendFormFieldChange(field, field.getValue().getValue());
        if (relationControlFields != null && relationControlFields.size() > 0) {
            // When relation requests are on, the relation-controlled fields are emptied; otherwise
            // the cache's clear list is emptied instead.
            if (field.isNeedSendRelationRequest) {
                for (String sf : relationControlFields) {
                    Field sField = FlowCache.getInstance().getField(sf + "_" + field.table_id);
                    if (sField != null && sField.getValue() != null)
                        sField.getValue().setValue("");
                }
            } else {
                List<String> clearControlFields = FlowCache.getInstance().getClearControlFields();
                if (clearControlFields != null && clearControlFields.size() > 0) {
                    for (String sf : clearControlFields) {
                        Field sField = FlowCache.getInstance().getField(sf + "_" + field.table_id);
                        if (sField != null && sField.getValue() != null)
                            sField.getValue().setValue("");
                    }
                }
            }
            sendFieldRelationChange(field, relationControlFields);
        }
        if (fowCall != null && field.isNextStepRelation) {
            fowCall.notifyNextUserChange(field, null);
        }
        // Both the display and the required condition can hold, in which case notifySlaveChange is
        // sent twice.
        if (fowCall != null && field.display != null && field.display.size() > 0) {
            fowCall.notifySlaveChange(field, null);
        }
        if (fowCall != null && field.required != null && field.required.size() > 0) {
            fowCall.notifySlaveChange(field, null);
        }
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are empty.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The stored value is normalized while the editor keeps the typed text. For example,
            // "007.5" becomes "7.5", "00.5" becomes ".5" and then "0.5", and "12." becomes "12.0";
            // a lone "0" is kept as typed.
            String value = editable.toString().trim();
            if (!TextUtils.isEmpty(value) && !"0".equals(value)) {
                if (value.startsWith("0")) {
                    value = value.replaceFirst("^0*", "");
                }
                if (value.startsWith(".")) {
                    value = "0" + value;
                }
                if (value.endsWith(".")) {
                    value = value + "0";
                }
            }
            field.getValue().setValue(value);
            notifyDataChanged();
        }
    };

    /**
     * Runs the rules and validation once after the write UI exists, so the initial value and
     * visibility are evaluated before any edit.
     */
    @Override
    public void finishWriteBuild() {
        super.finishWriteBuild();
        check();
        checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
    }

    /**
     * Only successful results that carry data are handed to the datasource handler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            onActivityResultForDatasource(requestCode, data);
        }
    }


    /**
     * A click in read mode opens the full text of the read view.
     */
    @Override
    public void onItemReadClick(Field field) {
        jumpToTextMore(valueView.getReadTv());
    }

    /**
     * Plain fields are edited inline and ignore this click. Datasource fields refresh isChange
     * first and open the picker only when editable.
     */
    @Override
    public void onItemWriteClick(Field field) {
        if (isDatasource) {
            focusChange();
            getChange();
            if (!isChange) return;
            jumpDatasourceActivity();
        }
    }

    /**
     * Read-mode checks run only for visible fields, which requires rootView to be set by now. The
     * relation broadcast still goes out, so dependent fields can load in read mode too.
     */
    @Override
    public void finishReadBuild() {
        if (rootView.getVisibility() == View.VISIBLE) {
            checkForReadUI();
        }
        if (relationControlFields != null && relationControlFields.size() > 0) {
            sendFieldRelationChange(field, relationControlFields);
        }
    }

    /**
     * isReset is cleared on every notification, even one ignored below. The method acts only when
     * the source is in the same table and its id is one of this field's relation-mapped fields; it
     * then gathers each mapped field found in the cache, skipping missing ones, and reloads
     * options in write mode.
     */
    @Override
    public void notifyFieldRelationChange(Field sField) {
        super.notifyFieldRelationChange(sField);
        field.isReset = false;
        if (relationMapFields == null || !field.table_id.equals(sField.table_id) || !relationMapFields.contains(sField.getSchema().getId()))
            return;
        List<Field> params = new ArrayList<>();
        for (String key : relationMapFields) {
            Field f = FlowCache.getInstance().getField(key + "_" + field.table_id);
            if (f != null) {
                params.add(f);
            }
        }
        if (isWrite) {
            getDataFromTable(params, true, sField.isNeedSendRelationRequest);
        }
    }

    /**
     * radioId, value and show are parallel lists, and value[i] and show[i] are JSON string arrays
     * zipped into options by index. Only the first option is selected and stored, for example
     * value "[a,b]" with show "[A,B]" stores "a". Turning off relation requests makes notifyChange
     * clear the cache's clear list rather than the control fields.
     */
    @Override
    public void notifyFieldMagnifier(List<String> radioId, List<String> value, List<String> show) {
        if (radioId.contains(field.getSchema().getId())) {
            field.isNeedSendRelationRequest = false;
            int i = radioId.indexOf(field.getSchema().getId());
            List<String> listValue = JSON.parseArray(value.get(i), String.class);
            List<String> listShow = JSON.parseArray(show.get(i), String.class);
            List<FlowCustomClass.Option> result = new ArrayList<>();
            for (int j = 0; j < listValue.size(); j++) {
                result.add(new FlowCustomClass.Option(listShow.get(j), listValue.get(j)));
            }
            selectList.clear();
            selectList.add(result.get(0));
            field.getValue().setValue(result.get(0).value);
            current = 0;
            notifyDataChanged();
        }
    }
}
