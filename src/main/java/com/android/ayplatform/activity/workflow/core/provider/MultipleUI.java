/*
 * Drives one multiple-choice field of a workflow form: it shows the chosen values in a read-only
 * text box and, on tap, opens a picker. The picker is a long list, a bottom sheet or a datasource
 * screen. buildUI must run first, because it sets field, metadata, valueView and the observer
 * registration that every later method relies on. After that comes buildReadUI or buildWriteUI,
 * then finishReadBuild or finishWriteBuild. Changes to other fields arrive through the observer
 * callbacks and re-evaluate visibility, editability and validation. This field's own changes are
 * pushed to dependent fields through FlowCache and the flow callback.
 */
package com.android.ayplatform.activity.workflow.core.provider;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.core.listener.OnUIItemClickListener;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.metadata.ConditionsEntity;
import com.android.ayplatform.activity.workflow.core.models.metadata.RadioMode;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.android.ayplatform.activity.workflow.core.utils.MetaDataDecodeUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.activity.workflow.models.FlowCustomClass;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.android.ayplatform.entiy.core.ICall;
import com.android.ayplatform.entiy.core.IProvider;
import com.android.ayplatform.view.WREditText;

import java.util.ArrayList;
import java.util.List;

public class MultipleUI extends DatasourceUI implements IActivityObserver, OnUIItemClickListener {
    private View valueParentView;
    private WREditText valueView;

    ICall callBack;
    Field field;
    BaseActivity context;
    RadioMode metadata;
    IActivityObservable observable;

    /**
     * Kept alongside the superclass copy so notifyChange can send next-user and slave
     * notifications; it stays null until getFlowCall runs, and notifyChange checks for that.
     */
    IFowCall fowCall;

    @Override
    public void getFlowCall(IFowCall baseCall) {
        super.getFlowCall(baseCall);
        fowCall = baseCall;
    }

    @Override
    public void notifyFieldChange(Field sField) {
        // Ignores its own change events so a field never re-checks itself in response to itself.
        if (sField.getSchema().getId().equals(field.getSchema().getId()))
            return;
        // Each of the three rule blocks runs on its own: a changed field named in all three rules
        // causes check and checkRequire to run three times. break only stops scanning the current
        // rule.
        if (metadata.getDisplayable_rule()!=null) {
            List<ConditionsEntity> list = metadata.getDisplayable_rule().getConditions();
            if(list!=null&&list.size()>0)
            {
                for(ConditionsEntity item:list)
                {
                    if(item.getField().equals(sField.getSchema().getId()))
                    {
                        check();
                        checkRequire(MetaDataDecodeUtil.isRequired(metadata,field.table_id));
                        break;
                    }
                }
            }
        }
        if(metadata.getRequired_rule()!=null)
        {
            List<ConditionsEntity> list = metadata.getRequired_rule().getConditions();
            if(list!=null&&list.size()>0)
            {
                for (ConditionsEntity item : list) {
                    if (item.getField().equals(sField.getSchema().getId())) {
                        check();
                        checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
                        break;
                    }
                }
            }
        }
        if(metadata.getChangeable_rule()!=null)
        {
            List<ConditionsEntity> list = metadata.getChangeable_rule().getConditions();
            if(list!=null&&list.size()>0)
            {
                for (ConditionsEntity item : list) {
                    if (item.getField().equals(sField.getSchema().getId())) {
                        check();
                        checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void notifyFieldRelationChange(Field sField) {
        super.notifyFieldRelationChange(sField);
        field.isReset = false;
        // Reloads only when the changed field is in the same table and is one of this field's
        // relation-map sources.
        if (
                relationMapFields != null
                        && field.table_id.equals(sField.table_id)
                        && relationMapFields.contains(sField.getSchema().getId())
        ) {
            List<Field> params = new ArrayList<>();
            for (String fieldId : relationMapFields) {
                // FlowCache keys combine field id and table id, so field "f12" in table "t3" is
                // looked up as "f12_t3"; ids with no cached field are skipped.
                Field f = FlowCache.getInstance().getField(fieldId + "_" + field.table_id);
                if (f != null) {
                    params.add(f);
                }
            }

            // Only writable fields reload their option data; read-only ones keep what they show.
            if (isWrite) {
                getDataFromTable(params, true, sField.isNeedSendRelationRequest);
            }
        }
    }

    @Override
    public <T extends View> T buildUI(Activity context, IActivityObservable observable, View parent, IProvider provider) {
        super.buildUI(context, observable, parent, provider);
        setOnUIItemClickListener(this);
        this.context = (BaseActivity) context;
        this.observable = observable;
        Field field = (Field) provider;
        // All remaining setup, including metadata and the value view, happens only for a non-null
        // provider.
        if (null != field) {
            this.field = field;
            callBack = (ICall) field.getCall(
                    IMultipleUICallBack.class);
            observable.addObserver(this);
            // Starts from an empty RadioMode so metadata stays non-null when the schema metadata
            // is blank or fails to parse.
            metadata = new RadioMode();
            try {
                if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                    metadata = JSON.parseObject(
                            field.getSchema().getMetadata(), RadioMode.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // If the schema's required flag is not an integer, require keeps its previous
                // value.
                this.require = Integer.parseInt(field.getSchema().getRequired());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With a non-null root, inflate attaches the layout to valueLayout and returns that
            // root, so the lookup below searches inside valueLayout.
            valueParentView = View.inflate(context, R.layout.view_form_value_ui, valueLayout);
            valueView = valueParentView.findViewById(R.id.view_form_value_ui_content);
            valueView.setOnlyRead(true);
        }
        return null;
    }

    private void buildDefault() {
        // Applies the metadata default only to writable, non-datasource fields whose current value
        // is empty; a value already present is never overwritten.
        if (!isDatasource && isWrite && metadata.getDefaultX() != null && field.getValue() != null) {
            if (TextUtils.isEmpty(field.getValue().getValue())) {
                if (metadata.getDefaultX().getValue() != null) {
                    field.getValue().setValue(metadata.getDefaultX().getValue());
                } else {
                    field.getValue().setValue("");
                }
            }
        }
    }

    @Override
    public void buildReadUI(Activity context, LinearLayout parent, Field field) {
        super.buildReadUI(context,parent,field);
        valueView.setReadClickListener(getValueClickListener());
        if (isDatasource) {
            buildDatasourceReadUI(valueView.getReadTv());
        } else {
            String value = PrimaryKeyUtils.filterArr(field.getValue().getValue());
            valueView.setWrText(value);
            setColorValue();
            buildMultipleData();
        }
        getUiShow().setReadStyle(valueView);
    }

    @Override
    public void buildWriteUI(Activity context, LinearLayout parent, Field field) {
        // The write box is fixed at three lines, top-left aligned and ellipsized at the end, so
        // long selections are cut off.
        valueView.setReadClickListener(getValueClickListener());
        getUiShow().setOriention(true);
        valueView.setWrMinLines(3);
        valueView.setWrMaxLines(3);
        valueView.setWrGravity(Gravity.TOP | Gravity.LEFT);
        valueView.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
        getUiShow().setValueHeightForColor(valueView, valueParentView);
        if (!isDatasource) {
            buildDefault();
        } else {
            buildDatasourceWriteUI();
            // Datasource fields send relation requests only when status is 1.
            field.isNeedSendRelationRequest = field.status == 1;
        }
        // The order matters: the default value is in place before editability is read and options
        // are loaded, and notifyDataChanged then validates and propagates the final value.
        getChange();
        getData();
        notifyDataChanged();
    }

    private void getData() {
        if (!isDatasource) {
            getDataFromMeta();
        } else {
            // Without relation-map sources the table is queried with no parameter fields;
            // otherwise the relation-aware default loader is used.
            if (relationMapFields == null || relationMapFields.size() == 0) {
                getDataFromTable(null, false, field.isNeedSendRelationRequest);
            } else {
                getMultipleDefaultDataFromTable();
            }
        }
    }

    @Override
    public void onItemReadClick(Field field) {
        jumpToMultipleList();
    }

    @Override
    public void onItemWriteClick(Field field) {
        focusChange();
        getChange();
        // isChange is the value getChange has just refreshed, so a non-editable field ignores
        // taps.
        if (isChange) {
            if (!isDatasource) {
                // More than ten options opens a full-screen list, otherwise a bottom sheet: 11
                // options open the list, 10 open the sheet.
                if (options.size() > 10) {
                    jumpCommonDataActivity();
                } else {
                    jumpBottomSheet();
                }
            } else {
                jumpDatasourceActivity();
            }
        }
    }

    @Override
    public void notifyDataChanged() {
        // Validation and propagation run before the display text is refreshed; the text update is
        // skipped when no value view was built.
        checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
        notifyChange();
        MathChange();
        String value = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.valueFilter(field.getValue().getValue()));
        if (valueView != null) {
            valueView.setWrText(value);
            setColorValue();
        }
    }

    private void notifyChange() {

        // Broadcasts this field's change to observers before any dependent values are cleared.
        sendFieldChange(field, null);

        if (relationControlFields != null && relationControlFields.size() > 0) {
            // When this field triggers relation requests, every controlled field in the same table
            // is emptied. Otherwise only the ids in FlowCache's clear-control list are emptied.
            if (field.isNeedSendRelationRequest) {
                for (String fieldId : relationControlFields) {
                    Field f = FlowCache.getInstance().getField(fieldId + "_" + field.table_id);
                    if (f != null && f.getValue() != null) {
                        f.getValue().setValue("");
                    }
                }
            } else {
                List<String> clearControlFields = FlowCache.getInstance().getClearControlFields();
                if (clearControlFields != null && clearControlFields.size() > 0) {
                    for (String fieldId : clearControlFields) {
                        Field f = FlowCache.getInstance().getField(fieldId + "_" + field.table_id);
                        if (f != null && f.getValue() != null) {
                            f.getValue().setValue("");
                        }
                    }
                }
            }
            sendFieldRelationChange(field, relationControlFields);
        }

        if (fowCall != null && field.isNextStepRelation) {
            fowCall.notifyNextUserChange(field, null);
        }

        // A field with both display and required dependents sends notifySlaveChange twice, once
        // per block.
        if (fowCall != null && field.display != null && field.display.size() > 0) {
            fowCall.notifySlaveChange(field, null);
        }

        if (fowCall != null && field.required != null && field.required.size() > 0) {
            fowCall.notifySlaveChange(field, null);
        }

    }

    private void check() {
        // By operator precedence this reads as (form index non-empty and "-1") or (bind index
        // non-empty and "-1"). Either case hides the field and returns early, so editability and
        // display rules are not evaluated.
        if (!TextUtils.isEmpty(field.getSchema().getFormIndex()) && ("-1".equals(field.getSchema().getFormIndex())) ||
                (!TextUtils.isEmpty(field.getBindIndex())) && ("-1".equals(field.getBindIndex()))) {
            field.isDisplay = false;
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
                notifyBlockDisplay();
            }
            return;
        }
        // An explicit "0" in the metadata makes the field read-only without consulting the table
        // rules.
        if (!TextUtils.isEmpty(metadata.getChangeable()) && metadata.getChangeable().equals("0")) {
            change = 0;
        } else {
            change = MetaDataDecodeUtil.isChangeable(metadata, field.table_id);
        }

        if (change == 0) {
            getUiShow().showArrow(false);
            if (valueView != null) {
                valueView.setEnableClick(false);
            }
        } else {
            getUiShow().showArrow(true);
            if (valueView != null) {
                valueView.setEnableClick(true);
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
            // The warning icon needs three things: a schema require flag, a required rule and an
            // editable field. For example, require=1, req=1 and change=0 shows no icon.
            if (require == 0) {
                getUiShow().setWarnIcon(false);
            } else {
                int req = MetaDataDecodeUtil.isRequired(metadata, field.table_id);
                if (req == 1 && change == 1) {
                    getUiShow().setWarnIcon(true);
                } else {
                    getUiShow().setWarnIcon(false);
                }
            }

        }
    }


    /**
     * isCheck becomes false only when the field is displayed, schema-required, rule-required (req
     * is 1) and its value is empty. The error message wraps the field title in 【】 brackets; every
     * other combination passes.
     */
    private void checkRequire(int req) {
        if (display == 1) {
            if (require == 1) {
                if (req == 1) {
                    if (!FieldFilterUtil.isFieldEmpty(field.getValue().getValue())) {
                        field.isCheck = true;
                    } else {
                        field.isCheck = false;
                        field.errorMessage = "【" + field.getSchema().getTitle() + "】不能为空！";
                    }
                } else {
                    field.isCheck = true;
                }
            } else {
                field.isCheck = true;
            }
        } else {
            field.isCheck = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are dropped before reaching the datasource
        // handler.
        if (resultCode == Activity.RESULT_OK && data != null) {
            onActivityResultForDatasource(requestCode, data);
        }
    }

    @Override
    public void finishWriteBuild() {
        super.finishWriteBuild();
        // Re-evaluates visibility, editability and validation once the write layout is complete.
        check();
        checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
    }

    @Override
    public void finishReadBuild() {
        // Read-mode checks run only for rows that are still visible.
        if (rootView.getVisibility() == View.VISIBLE) {
            checkForReadUI();
        }
        // Relation change is still broadcast in read mode so dependent fields can load their data.
        if (relationControlFields != null && relationControlFields.size() > 0) {
            sendFieldRelationChange(field, relationControlFields);
        }
    }

    @Override
    public void notifyFieldMagnifier(List<String> fields, List<String> valueList, List<String> valueStrList) {
        if (fields.contains(field.getSchema().getId())) {
            // Clearing this flag makes the later notifyChange empty only the FlowCache clear-list
            // fields instead of every controlled field.
            field.isNeedSendRelationRequest = false;
            // fields, valueList and valueStrList are parallel lists. At this field's index both
            // entries are JSON string arrays paired by position: valueList ["a","b"] with
            // valueStrList ["A","B"] gives two options. The loop length comes from valueList, so
            // valueStrList must have at least as many entries.
            int index = fields.indexOf(field.getSchema().getId());
            List<String> tmpList1 = JSON.parseArray(valueList.get(index), String.class);
            List<String> tmpList2 = JSON.parseArray(valueStrList.get(index), String.class);
            List<FlowCustomClass.Option> options = new ArrayList<>();
            for (int j = 0; j < tmpList1.size(); j++) {
                options.add(new FlowCustomClass.Option(tmpList2.get(j), tmpList1.get(j)));
            }
            // The parsed options replace the current selection entirely, and the serialized
            // selection becomes the field value before validation and propagation run.
            currents.clear();
            currents.addAll(options);
            field.getValue().setValue(toJSONString());
            notifyDataChanged();
        }
    }

    private void setColorValue() {
        getUiShow().setColorValue(valueView, field);
    }

    /**
     * Used as the lookup key passed to field.getCall in buildUI, which supplies callBack.
     */
    public interface IMultipleUICallBack extends IFowCall {
        void callBack(Field f);
    }


}
