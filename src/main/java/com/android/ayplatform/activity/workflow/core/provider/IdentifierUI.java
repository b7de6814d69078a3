/*
 * Renders one form field either as a single-line text box the user types into or, when the field
 * is a datasource, as a read-only picker handled by DatasourceUI, and keeps its visibility,
 * editability, required check and dependent fields in step. buildUI parses the schema's JSON
 * metadata and inflates the value view. buildReadUI or buildWriteUI then fills that view, and
 * finishReadBuild or finishWriteBuild applies the rules once the view exists. Value changes made
 * here end in notifyDataChanged, which revalidates the field, clears related fields through
 * FlowCache and notifies them and the flow callback. Other fields reach this one through
 * notifyFieldChange, notifyFieldRelationChange and notifyFieldMagnifier, which rerun the rules or
 * reload the datasource.
 */
package com.android.ayplatform.activity.workflow.core.provider;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.core.listener.OnUIItemClickListener;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.metadata.ConditionsEntity;
import com.android.ayplatform.activity.workflow.core.models.metadata.IdentifierMode;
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
 * Registered as its own item-click listener and as an observer of the hosting activity, so clicks
 * and activity results come back into the methods below.
 */
public class IdentifierUI extends DatasourceUI implements IActivityObserver,OnUIItemClickListener {

    /**
     * Looked up from the field in buildUI, with IdentifierUICallBack as the key.
     */
    ICall callBack;
    Activity context;
    /*** value ***/
    WREditText valueView;

    /**
     * Parsed in buildUI from the schema metadata, or a blank IdentifierMode when that string is
     * empty or fails to parse.
     */
    IdentifierMode metadata;


    /**
     * Keeps the flow callback for notifyChange; until this runs, fowCall is null and the next-user
     * and slave notifications are skipped.
     */
    @Override
    public void getFlowCall(IFowCall baseCall) {
        super.getFlowCall(baseCall);
        this.fowCall = baseCall;
    }

    /**
     * Empty marker type, used only as the lookup key when buildUI asks the field for its callback.
     */
    public interface IdentifierUICallBack extends IFowCall{

    }

    /**
     * Set only by getFlowCall and null-checked before each use in notifyChange.
     */
    IFowCall fowCall;

    /**
     * The field this UI renders, set in buildUI; its schema id, table_id and value are read
     * throughout.
     */
    Field mField;


    public IdentifierUI() {
    }




    @Override
    public void notifyFieldChange(Field sField) {
        // A field's own change is ignored, so a field whose rules reference itself does not
        // re-evaluate on its own edits.
        if (sField.getSchema().getId().equals(mField.getSchema().getId())) return;
        // Each rule kind is scanned separately, and break stops at the first matching condition
        // within a rule, so a source field named in several rule kinds reruns check and
        // checkRequire once per kind.
        if (metadata.getChangeable_rule() != null) {
            List<ConditionsEntity> list = metadata.getChangeable_rule().getConditions();
            if (list != null && list.size() > 0) {
                for (ConditionsEntity entity : list) {
                    if (entity.getField().equals(sField.getSchema().getId())) {
                        check();
                        checkRequire(MetaDataDecodeUtil.isRequired(metadata,  mField.table_id));
                        break;
                    }
                }
            }
        }

        if (metadata.getDisplayable_rule() != null) {
            List<ConditionsEntity> list = metadata.getDisplayable_rule().getConditions();
            if (list != null && list.size() > 0) {
                for (ConditionsEntity entity : list) {
                    if (entity.getField().equals(sField.getSchema().getId())) {
                        check();
                        checkRequire(MetaDataDecodeUtil.isRequired(metadata,  mField.table_id));
                        break;
                    }
                }
            }
        }

        if (metadata.getRequired_rule() != null) {
            List<ConditionsEntity> list = metadata.getRequired_rule().getConditions();
            if (list != null && list.size() > 0) {
                for (ConditionsEntity entity : list) {
                    if (entity.getField().equals(sField.getSchema().getId())) {
                        check();
                        checkRequire(MetaDataDecodeUtil.isRequired(metadata,  mField.table_id));

                        break;
                    }
                }
            }
        }
    }

    @Override
    public <T extends View> T buildUI(Activity context, IActivityObservable parent, View mainContentView, IProvider provider) {
        super.buildUI(context, parent, mainContentView, provider);

        setOnUIItemClickListener(this);
        this.context = context;
        // The provider must be a Field; if it is null, nothing is built and no observer is
        // registered.
        Field field = (Field) provider;
        if (field == null) return null;
        mField = field;
        callBack = field.getCall(IdentifierUICallBack.class);

        parent.addObserver(this);

        // Starts from a blank model so that a missing or unparsable metadata string still leaves a
        // model for the later rule checks.
        IdentifierMode model = new IdentifierMode();
        try {
            if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                model = JSON.parseObject(field.getSchema().getMetadata(), IdentifierMode.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        metadata = model;
        try {
            // A non-numeric required string leaves require at whatever value it already had; a
            // value of 1 turns on the required handling in check and checkRequire.
            require = Integer.parseInt(field.getSchema().getRequired());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Inflates into the superclass's valueLayout; buildReadUI and buildWriteUI use valueView
        // without a null check, so this must run before them.
        View dView = View.inflate(context, R.layout.view_form_value_ui, valueLayout);
        valueView = (WREditText) dView.findViewById(R.id.view_form_value_ui_content);
        valueView.setWrHint(context.getString(R.string.form_input_hint));
        // Only datasource fields show the picker arrow.
        if(!isDatasource) {
            getUiShow().showArrow(false);
        }

        return null;
    }

    private void check() {
        // Because && binds tighter than ||, this hides the field when either the form index or the
        // bind index is "-1", and such fields skip all rule evaluation.
        if (!TextUtils.isEmpty(mField.getSchema().getFormIndex()) && "-1".equals(mField.getSchema().getFormIndex()) ||
                !TextUtils.isEmpty(mField.getBindIndex()) && "-1".equals(mField.getBindIndex())) {
            mField.isDisplay = false;
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
                notifyBlockDisplay();
            }
            return;
        }

        // Displayable "0" only makes the value view invisible and does not hide the row; display,
        // change and the warn icon keep their previous values.
        if (metadata.getDisplayable().equals("0")) {
            if (valueView != null) {
                valueView.setVisibility(View.INVISIBLE);
            }
            return;
        }


        // display is shared with checkRequire, so check must run before it for the required result
        // to match the current visibility.
        display = MetaDataDecodeUtil.isDisplayable(metadata,  mField.table_id);

        if (display == 1) {
            mField.isDisplay = true;
            if (rootView != null) {
                rootView.setVisibility(View.VISIBLE);
                notifyBlockDisplay();
            }


            // A literal "0" in the changeable metadata overrides the per-table rule and forces
            // read-only.
            if (!TextUtils.isEmpty(metadata.getChangeable())&& metadata.getChangeable().equals("0")) {
                change = 0;
            } else {
                change = MetaDataDecodeUtil.isChangeable(metadata,  mField.table_id);
            }
            if (change == 0) {
                getUiShow().showArrow(false);
                if (valueView != null) {
                    valueView.setOnlyRead(true);
                    valueView.setEnableClick(false);
                    valueView.setWrHint("");
                }
                // A read-only typed field with no value has nothing to show, so its whole row is
                // hidden; datasource rows stay visible.
                if (!isDatasource) {
                    if (TextUtils.isEmpty(mField.getValue().getValue())) {
                        mField.isDisplay = false;
                        if (rootView != null) {
                            rootView.setVisibility(View.GONE);
                            notifyBlockDisplay();
                        }
                    }
                }

            } else {
                if(isDatasource) {
                    getUiShow().showArrow(true);
                }

                if (valueView != null) {
                    // Datasource values are picked rather than typed, so the text box stays
                    // read-only even while editable, and a click opens the picker instead.
                    valueView.setOnlyRead(isDatasource);
                    valueView.setEnableClick(true);
                    valueView.setWrHint(isDatasource ? "" : context.getString(R.string.form_input_hint));
                }
            }

            // The warn icon appears only when the schema marks the field required, the rule
            // evaluates to required and the field is editable; for example, require 1, rule 1 and
            // change 0 gives no icon.
            if (require == 0) {
                getUiShow().setWarnIcon(false);
            } else {

                int required = MetaDataDecodeUtil.isRequired(metadata,  mField.table_id);
                if (required == 1 && change == 1) {
                    getUiShow().setWarnIcon(true);
                } else {
                    getUiShow().setWarnIcon(false);
                }
            }

        } else {
            mField.isDisplay = false;
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
                notifyBlockDisplay();
            }
        }



    }

    @Override
    public void finishWriteBuild() {
        super.finishWriteBuild();
        // Rules are applied after the write UI is built, so the value and views they read are
        // already in place.
        check();

        checkRequire(MetaDataDecodeUtil.isRequired(metadata,  mField.table_id));

    }

    @Override
    public void buildReadUI(Activity context, LinearLayout parent, Field field) {
        super.buildReadUI(context, parent, field);

        // Read mode always shows non-editable text: datasource values go through the datasource
        // renderer on the read TextView, and plain values are written directly.
        valueView.setReadClickListener(getValueClickListener());
        valueView.setOnlyRead(true);
        if (isDatasource) {
            buildDatasourceReadUI(valueView.getReadTv());
        } else {
            valueView.setWrText(field.getValue().getValue());
        }

        getUiShow().setReadStyle(valueView);

    }

    @Override
    public void buildWriteUI(Activity context, LinearLayout parent, final Field field) {
        valueView.setReadClickListener(getValueClickListener());
        if (isDatasource) {
            valueView.setOnlyRead(true);
            getUiShow().setWriteMultipleOrRadioStyle(valueView, isMultiple);
            buildDatasourceWriteUI();
            // Only a field with status 1 triggers relation requests; notifyChange uses this flag
            // to decide which dependent fields to clear.
            field.isNeedSendRelationRequest = field.status == 1;
            // Without mapped relation fields, the table is queried with no parameters; otherwise
            // the default selection is loaded in its multiple or single-select form.
            if (relationMapFields == null || relationMapFields.size() == 0) {
                getDataFromTable(null, false, field.isNeedSendRelationRequest);
            } else if (isMultiple) {
                getMultipleDefaultDataFromTable();
            } else {
                getRadioDefaultDataFromTable();
            }

            getChange();
            notifyDataChanged();
        } else {
            valueView.setOnlyRead(false);
            valueView.setWrMaxLines(1);
            valueView.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
            valueView.getWriteEdt().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit stores the trimmed text as the field value, so "  ab " is saved as
                    // "ab", and then runs the full change path.
                    String value = s.toString().trim();
                    mField.getValue().setValue(value);
                    notifyDataChanged();
                }
            });
            valueView.setWrText(field.getValue().getValue());
            ViewUtil.setEditCursorDrawable(valueView.getWriteEdt(), R.drawable.edittext_cursor);
        }
    }

    @Override
    public void notifyDataChanged() {
        // The required state is refreshed before listeners are told of the change, and MathChange
        // then runs on the new value.
        checkRequire(MetaDataDecodeUtil.isRequired(metadata,  mField.table_id));
        notifyChange();
        MathChange();
        if (isDatasource) {
            // Datasource values are shown only after passing through both PrimaryKeyUtils filters,
            // so the displayed text can differ from the stored value.
            String value = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.valueFilter(mField.getValue().getValue()));
            if (valueView != null) {
                valueView.setWrText(value);
            }
        }
    }


    private void checkRequire(int required) {


        if (display == 1) {
            // Worked case: display 1, require 1, rule 1 and an empty value set isCheck to false
            // with a message naming the field title; every other combination passes.
            if (require == 1 && required == 1) {
                if (!TextUtils.isEmpty(mField.getValue().getValue())) {
                    mField.isCheck = true;
                } else {

                    mField.isCheck = false;
                    mField.errorMessage = "【" + mField.getSchema().getTitle() + "】不能为空！";
                }
            } else {
                mField.isCheck = true;
            }
        } else {
            mField.isCheck = true;
        }
    }

    private void notifyChange() {
        // Ordinary dependents are notified first; relation dependents are emptied before
        // sendFieldRelationChange, so they are notified with blank values.
        sendFieldChange(mField, null);

        if (relationControlFields != null && relationControlFields.size() > 0) {
            if (mField.isNeedSendRelationRequest) {
                for (String fieldId : relationControlFields) {
                    // FlowCache keys join the field id and the table id, so field "f1" in table
                    // "t9" is looked up as "f1_t9"; fields missing from the cache are skipped.
                    Field f = FlowCache.getInstance().getField(fieldId + "_" + mField.table_id);
                    if (f != null && f.getValue() != null) {
                        f.getValue().setValue("");
                    }
                }
            } else {
                // When no relation request is pending, only the fields that FlowCache lists for
                // clearing are emptied, not every controlled field.
                List<String> clearControlFields = FlowCache.getInstance().getClearControlFields();
                if (clearControlFields != null && clearControlFields.size() > 0) {
                    for (String fieldId : clearControlFields) {
                        Field f = FlowCache.getInstance().getField(fieldId + "_" + mField.table_id);
                        if (f != null && f.getValue() != null) {
                            f.getValue().setValue("");
                        }
                    }
                }
            }
            sendFieldRelationChange(mField, relationControlFields);
        }

        if (fowCall != null && mField.isNextStepRelation) {
            fowCall.notifyNextUserChange(mField, null);
        }

        if (fowCall != null && (mField.display != null && mField.display.size() > 0)) {
            fowCall.notifySlaveChange(mField, null);
        }

        // A field with both display and required lists sends notifySlaveChange twice.
        if (fowCall != null && (mField.required != null && mField.required.size() > 0)) {
            fowCall.notifySlaveChange(mField, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            onActivityResultForDatasource(requestCode, data);
        }
    }

    /**
     * 阅读状态下数据源item点击
     *
     * @param field field
     */
    @Override
    public void onItemReadClick(Field field) {
        // Multiple selections open the full list; a single value opens its expanded text.
        if (isMultiple) {
            jumpToMultipleList();
        } else {
            jumpToTextMore(valueView.getReadTv());
        }
    }

    /**
     * 写状态下数据源item点击
     *
     * @param field field
     */
    @Override
    public void onItemWriteClick(Field field) {
        if (isDatasource) {
            focusChange();
            // getChange refreshes isChange, so the picker opens only while the field is editable.
            getChange();
            if (isChange) {
                jumpDatasourceActivity();
            }
        }
    }

    /***
     * 阅读状态回调
     */
    @Override
    public void finishReadBuild() {
        // rootView is read without a null check, so the view must be built before this callback.
        if (rootView.getVisibility() == View.VISIBLE) {
            checkForReadUI();
        }
        // Relation dependents are told about this field in read mode too.
        if (relationControlFields != null && relationControlFields.size() > 0) {
            sendFieldRelationChange(mField, relationControlFields);
        }
    }

    @Override
    public void notifyFieldRelationChange(Field sField) {
        super.notifyFieldRelationChange(sField);
        // isReset is cleared on every relation notification, even when the filter below skips the
        // reload.
        mField.isReset = false;

        // Reloads only when the source is in the same table and is one of this field's mapped
        // fields; the parameters are the cached fields for every mapped id, not just the source.
        if (relationMapFields != null && mField.table_id.equals(sField.table_id) && relationMapFields.contains(sField.getSchema().getId())) {
            List<Field> params = new ArrayList<>();
            for (String fieldId : relationMapFields) {
                Field f = FlowCache.getInstance().getField(fieldId + "_" + mField.table_id);
                if (f != null) {
                    params.add(f);
                }
            }

            // Nothing is reloaded in read mode, and the source's own flag decides whether the
            // request is sent.
            if (isWrite) {
                getDataFromTable(params, true, sField.isNeedSendRelationRequest);
            }
        }
    }

    @Override
    public void notifyFieldMagnifier(List<String> fields, List<String> valueList, List<String> valueStrList) {
        if (fields.contains(mField.getSchema().getId())) {
            // Clearing the flag makes the following notifyChange empty only FlowCache's listed
            // fields rather than every controlled field.
            mField.isNeedSendRelationRequest = false;
            int index = fields.indexOf(mField.getSchema().getId());
            // valueList and valueStrList run parallel to fields, and each entry is a JSON string
            // array; for example, ["a","b"] with ["A","B"] builds two options pairing "A" with "a"
            // and "B" with "b". The loop needs the second list to be at least as long as the
            // first.
            List<String> tmpList1 = JSON.parseArray(valueList.get(index), String.class);
            List<String> tmpList2 = JSON.parseArray(valueStrList.get(index), String.class);
            List<FlowCustomClass.Option> options = new ArrayList<>();
            for(int j=0;j<tmpList1.size();j++) {
                options.add(new FlowCustomClass.Option(tmpList2.get(j), tmpList1.get(j)));
            }
            if (!isMultiple) {
                // Single select keeps only the first option as the value and the current
                // selection; an empty result clears the value.
                mField.getValue().setValue(options.isEmpty() ? "" : options.get(0).value);
                selectList.clear();
                if (!options.isEmpty()) {
                    selectList.add(options.get(0));
                    current = 0;
                }
            } else {
                // Multiple select replaces the whole selection and stores it as the string from
                // toJSONString.
                currents.clear();
                currents.addAll(options);
                mField.getValue().setValue(toJSONString());
            }
            notifyDataChanged();
        }
    }
}
