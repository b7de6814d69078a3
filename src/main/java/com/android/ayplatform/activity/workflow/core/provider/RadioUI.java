/*
 * Shows a field's single or multiple choice value in a read-only text view. The choices come
 * either from the field's own metadata or from a datasource table. buildUI parses the schema
 * metadata into a RadioMode and registers this object as an activity observer. buildWriteUI or
 * buildReadUI then fill the view, and finishWriteBuild or finishReadBuild apply the visibility,
 * editability and required rules. Changes in other fields arrive through notifyFieldChange,
 * notifyFieldRelationChange and notifyFieldMagnifier. notifyDataChanged then re-validates the
 * value, pushes it to related fields looked up in FlowCache by keys of the form id_tableId, and
 * refreshes the shown text.
 */
package com.android.ayplatform.activity.workflow.core.provider;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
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

/**
 * Most of the state it reads, such as isDatasource, isWrite, isMultiple, display, require, change
 * and the relation id lists, is inherited from DatasourceUI.
 */
public class RadioUI extends  DatasourceUI implements IActivityObserver ,OnUIItemClickListener {
    Field field;
    /**
     * Stays an empty RadioMode when the schema metadata is empty or fails to parse, so the rule
     * getters below are called on a non-null object.
     */
    RadioMode metadata;
    ICall callBack;
    /**
     * Set by getFlowCall; notifyChange only forwards next-step and slave notifications while this
     * is non-null.
     */
    IFowCall fowCall;
    BaseActivity context;
    IActivityObservable observable;
    /**
     * Inflated in buildUI only when a provider is given, so read, write and refresh code all
     * depend on buildUI having run with a Field.
     */
    private WREditText valueView;
    /**
     * Used as the lookup type for field.getCall in buildUI.
     */
    public interface IRadioUICallBack extends IFowCall {
        void callBack(Field field);
    }

    @Override
    public void getFlowCall(IFowCall baseCall) {
        super.getFlowCall(baseCall);
        fowCall = baseCall;
    }

    @Override
    public void notifyFieldChange(Field sField) {
        // Notifications about this field itself are ignored. For each of the displayable, required
        // and changeable rules, a condition that names the changed field triggers one
        // re-evaluation, and break stops scanning that rule after the first match. A field named
        // in all three rules therefore re-runs check and checkRequire three times.
        if (!sField.getSchema().getId().equals(field.getSchema().getId())) {
            if (metadata.getDisplayable_rule() != null) {
                List<ConditionsEntity> list = metadata.getDisplayable_rule().getConditions();
                if (list != null && list.size() > 0) {
                    for (ConditionsEntity entity : list) {
                        if (entity.getField().equals(sField.getSchema().getId())) {
                            check();
                            checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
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
                            checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
                            break;
                        }
                    }
                }
            }

            if (metadata.getChangeable_rule() != null) {
                List<ConditionsEntity> list = metadata.getChangeable_rule().getConditions();
                if (list != null && list.size() > 0) {
                    for (ConditionsEntity entity : list) {
                        if (entity.getField().equals(sField.getSchema().getId())) {
                            check();
                            checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
                            break;
                        }
                    }
                }
            }
        }
    }


    @Override
    public void notifyFieldRelationChange(Field sField) {
        super.notifyFieldRelationChange(sField);
        // isReset is cleared on every relation notification, even when the filter below rejects
        // it.
        field.isReset = false;
        // Reacts only to a change in the same table whose id is one of relationMapFields. Each
        // mapped id is turned into a cache key, so id "f3" with table "t1" gives "f3_t1". Ids with
        // no cached Field are skipped, so params may be shorter than relationMapFields.
        if (relationMapFields != null &&
                field.table_id.equals(sField.table_id) && relationMapFields.contains(sField.getSchema().getId())) {
            List<Field> params = new ArrayList<>();
            for (String id : relationMapFields) {
                String key = id + "_" + field.table_id;
                Field f = FlowCache.getInstance().getField(key);
                if (f != null) {
                    params.add(f);
                }
            }

            // Reloading is limited to write mode, and the changed field's
            // isNeedSendRelationRequest flag is passed on.
            if (isWrite)
                getDataFromTable(params, true, sField.isNeedSendRelationRequest);
        }
    }


    @Override
    public <T extends View> T buildUI(Activity context, IActivityObservable observable, View parent, IProvider provider) {
        super.buildUI(context,observable,parent,provider);
        this.setOnUIItemClickListener(this);
        this.context = (BaseActivity) context;
        this.observable = observable;

        // The provider is cast straight to Field, so a non-Field provider fails here with a
        // ClassCastException.
        Field field = (Field) provider;
        if (field != null) {
            this.field = field;
            callBack = field.getCall(IRadioUICallBack.class);
            observable.addObserver(this);
            metadata = new RadioMode();
            // On a parse error the empty RadioMode assigned just above is kept.
            try {
                if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                    metadata = JSON.parseObject(field.getSchema().getMetadata(), RadioMode.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // required is stored as a string; a value that is not an integer leaves require
                // unchanged.
                require = Integer.parseInt(field.getSchema().getRequired());
            } catch (Exception e) {
                e.printStackTrace();
            }
            View contentView = View.inflate(context
                    , R.layout.view_form_value_ui, valueLayout);
            valueView = (WREditText) contentView.findViewById(R.id.view_form_value_ui_content);
            // The text is never typed; the value is changed only through the click handlers that
            // open pickers.
            valueView.setOnlyRead(true);
        }
        // The inflated view lives in valueLayout and valueView, so callers get null rather than a
        // view.
        return null;
    }

    /**
     * Applies only to metadata-option fields in write mode. An empty value is replaced by the
     * default's value, or by "" when the default has a null value. A non-empty value is left as it
     * is.
     */
    private void buildDefault() {
        if (!isDatasource) {
            if (isWrite) {
                if (metadata.getDefaultX() != null && field.getValue() != null) {
                    if (TextUtils.isEmpty(field.getValue().getValue())) {
                        if (metadata.getDefaultX().getValue() != null) {
                                field.getValue().setValue(metadata.getDefaultX().getValue());
                        } else {
                            field.getValue().setValue("");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void buildReadUI(Activity context, LinearLayout parent, Field field) {
        super.buildReadUI(context, parent, field);

        valueView.setReadClickListener(getValueClickListener());
        if (isDatasource) {
            // Datasource fields render through the base datasource logic into the read TextView;
            // plain fields show their raw value.
            buildDatasourceReadUI(valueView.getReadTv());
        } else {
            valueView.setWrText(field.getValue().getValue());
            setColorValue();
        }
        getUiShow().setReadStyle(valueView);

    }


    @Override
    public void buildWriteUI(Activity context, LinearLayout parent, Field field) {

        valueView.setReadClickListener(getValueClickListener());
        if (isDatasource) {
            // Datasource fields get the multiple or radio style; plain fields are shown on one
            // line, with an ellipsis at the end.
            getUiShow().setWriteMultipleOrRadioStyle(valueView,isMultiple);
        } else {
            valueView.setWrMaxLines(1);
            valueView.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
        }
        if (!isDatasource) {
            buildDefault();
        } else {
            buildDatasourceWriteUI();
            // Status 1 makes notifyChange clear every relation control field; otherwise only
            // FlowCache's clear list is cleared.
            field.isNeedSendRelationRequest = field.status == 1;
        }

        // Editability is resolved first, then data is loaded, then the value is validated and
        // broadcast.
        getChange();
        getData();
        notifyDataChanged();


    }

    /**
     * Metadata fields load their options from the metadata. A datasource without relation mappings
     * loads the whole table with no parameters. Otherwise only the default value is fetched, in
     * multiple or radio form.
     */
    private void getData() {
        if (!isDatasource) {
            getDataFromMeta();
        } else {
            if (relationMapFields == null || relationMapFields.size() == 0) {
                getDataFromTable(null, false, field.isNeedSendRelationRequest);
            } else {
                if(isMultiple){
                    getMultipleDefaultDataFromTable();
                }else{
                    getRadioDefaultDataFromTable();
                }
            }
        }
    }


    @Override
    public void notifyDataChanged() {
        // Runs on every value change, so isCheck and errorMessage always reflect the newest value.
        checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));

        notifyChange();
        MathChange();
       // The raw value first goes through valueFilter and then filterArr before display, so the
       // text shown can differ from field.getValue().
       String value = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.valueFilter(field.getValue().getValue()));
       if (valueView != null){
           valueView.setWrText(value);
           setColorValue();
       }
    }


    @Override
    public void onItemWriteClick(Field field) {
        focusChange();
        getChange();
        // getChange just above refreshes isChange, so a field that has turned read-only does not
        // open any picker.
        if (isChange){
            if (!isDatasource) {
                // The option count picks the picker: 11 options open the full list activity, while
                // 10 or fewer open a bottom sheet.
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
    public void onItemReadClick(Field field) {
        // Multiple selections open a list view; a single value opens the expanded text of the read
        // TextView.
        if(isMultiple) jumpToMultipleList();
        else jumpToTextMore(valueView.getReadTv());
    }

    /**
     * isCheck is false only when the field is displayed (display 1), its schema requires it
     * (require 1), the rule result req is 1, and the value is empty. The error message names the
     * field's title.
     */
    private void checkRequire(int req) {
        if (display == 1) {
            if (require == 1 && req == 1) {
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
    }


    private void notifyChange() {
        // The field's own change is always broadcast first. Control fields are handled only when
        // relation control ids exist.
        sendFieldChange(field, null);
        // 发送至 关联控制字段
        if (relationControlFields != null && relationControlFields.size() > 0) {
            // When a relation request is due, every control field's value is cleared. Otherwise
            // only the ids in FlowCache's clear list are cleared. Both cases build keys as
            // id_tableId.
            if (field.isNeedSendRelationRequest) {
                for (String id : relationControlFields) {
                    String currentKey = id + "_" + field.table_id;
                    Field cField = FlowCache.getInstance().getField(currentKey);
                    if (cField != null) {
                        if (cField.getValue() != null) {
                            cField.getValue().setValue("");
                        }
                    }
                }
            } else {
                List<String> fields = FlowCache.getInstance().getClearControlFields();
                if (fields != null && fields.size() > 0) {
                    for (String id : fields) {
                        String currentKey = id + "_" + field.table_id;
                        Field cField = FlowCache.getInstance().getField(currentKey);
                        if (cField != null) {
                            if (cField.getValue() != null) {
                                cField.getValue().setValue("");
                            }
                        }
                    }
                }
            }


            // Sent after clearing, so dependent fields react to the emptied values.
            sendFieldRelationChange(field, relationControlFields);
        }

        if (fowCall != null && field.isNextStepRelation)
            fowCall.notifyNextUserChange(field, null);

        // A field with both display and required slaves calls notifySlaveChange twice, once per
        // rule list.
        if (fowCall != null && field.display != null && field.display.size() > 0)
            fowCall.notifySlaveChange(field, null);

        if (fowCall != null && field.required != null && field.required.size() > 0)
            fowCall.notifySlaveChange(field, null);
    }


    private void check() {


        // A form index or bind index of "-1" hides the field outright, skipping the changeable and
        // displayable rules.
        if (!(TextUtils.isEmpty(field.getSchema().getFormIndex())) && "-1".equals(field.getSchema().getFormIndex())) {
            field.isDisplay = false;
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
                notifyBlockDisplay();
            }
        } else if (!(TextUtils.isEmpty(field.getBindIndex())) && "-1".equals(field.getBindIndex())) {
            field.isDisplay = false;
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
                notifyBlockDisplay();
            }
        } else {
            // A metadata changeable of "0" forces read-only without evaluating the rule for this
            // table.
            if (!TextUtils.isEmpty(metadata.getChangeable()) && metadata.getChangeable().equals("0")) {
                change = 0;
            } else
                change = MetaDataDecodeUtil.isChangeable(metadata, field.table_id);
            if (change == 0) {
                getUiShow().showArrow(false);

                if (valueView != null){
                    valueView.setEnableClick(false);
                }

            } else {
                getUiShow().showArrow(true);
                if (valueView != null){
                    valueView.setEnableClick(true);
                }
            }

            // display is stored for checkRequire, so check must run before checkRequire, as it
            // does in finishWriteBuild and notifyFieldChange.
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
                // The warning icon shows only when the schema requires the field, the rule
                // resolves to required (1), and the field is editable (change 1).
                if (require == 0) {
                    getUiShow().setWarnIcon(false);
                } else {
                    int req = MetaDataDecodeUtil.isRequired(metadata, field.table_id);
                    if (req == 1 && change == 1)
                        getUiShow().setWarnIcon(true);
                    else
                        getUiShow().setWarnIcon(false);
                }
            }
        }
    }


    @Override
    public int serialize() {
        // Reports 0 without serializing anything.
        return 0;
    }

    @Override
    public void finishWriteBuild() {
        super.finishWriteBuild();
        check();
        checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
    }

    @Override
    public void finishReadBuild() {
        // Read-mode checks are skipped for a hidden root view. The relation change is sent anyway,
        // so dependent fields can react to a read-only value.
        if (rootView.getVisibility() == View.VISIBLE)
            checkForReadUI();
        if (relationControlFields != null && relationControlFields.size() > 0)
            sendFieldRelationChange(field, relationControlFields);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results that carry data are handed to the datasource handler.
        if (resultCode == Activity.RESULT_OK && data != null){
            onActivityResultForDatasource(requestCode,data);
        }
    }

    @Override
    public void notifyFieldMagnifier(List<String> fields, List<String> valueList, List<String> valueStrList) {
        // valueList and valueStrList hold one JSON array per field, at the same index as that
        // field's id in fields. Entries of the two arrays are paired by position, so tmpList2
        // needs at least as many items as tmpList1.
        if(fields.contains(field.getSchema().getId())){
            // Turning this flag off makes notifyChange clear only FlowCache's clear list, not
            // every control field.
            field.isNeedSendRelationRequest = false;
            int index = fields.indexOf(field.getSchema().getId());
            List<String> tmpList1 = JSON.parseArray(valueList.get(index),String.class);
            List<String> tmpList2 = JSON.parseArray(valueStrList.get(index),String.class);
            List<FlowCustomClass.Option> options = new ArrayList<>();
            for (int j = 0; j < tmpList1.size(); j++){
                options.add(new FlowCustomClass.Option(tmpList2.get(j),tmpList1.get(j)));
            }

            // Single mode keeps only the first option; an empty result clears the value. Multi mode
            // stores all options as JSON.
            if(!isMultiple){
                field.getValue().setValue(options.isEmpty() ? "" : options.get(0).value);
                selectList.clear();
                if (!options.isEmpty()) {
                    selectList.add(options.get(0));
                    // current points at the single kept option, index 0 in selectList.
                    current = 0;
                }
            }else{
                currents.clear();
                currents.addAll(options);
                field.getValue().setValue(toJSONString());
            }

            notifyDataChanged();
        }
    }

    /**
     * Applies the colour styling from getUiShow to the shown value; it is called after each text
     * update in read mode and in notifyDataChanged.
     */
    private void setColorValue() {
        getUiShow().setColorValue(valueView,field);
    }
}
