/*
 * Renders a form field for choosing a region, either from a built-in three-level
 * province/city/county picker or, when the field is backed by a datasource, through the selection
 * flow inherited from DatasourceUI. buildUI parses the schema metadata into a ZoneMode and
 * inflates a read-only text view. The read/write build and finish callbacks then apply the
 * display, changeable and required rules through check and checkRequire. A picked or injected
 * value is written into the field's value and pushed through notifyDataChanged, which revalidates,
 * broadcasts to related fields and the flow callback, and refreshes the text; changes to fields
 * named in this field's rule conditions re-run the same checks.
 */
package com.android.ayplatform.activity.workflow.core.provider;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.core.listener.OnUIItemClickListener;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.metadata.ConditionsEntity;
import com.android.ayplatform.activity.workflow.core.models.metadata.ZoneMode;
import com.android.ayplatform.activity.workflow.core.utils.MetaDataDecodeUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.activity.workflow.models.FlowCustomClass;
import com.android.ayplatform.entiy.Area;
import com.android.ayplatform.entiy.AreaModel;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.android.ayplatform.entiy.core.ICall;
import com.android.ayplatform.entiy.core.IProvider;
import com.android.ayplatform.utils.RegionMessage;
import com.android.ayplatform.view.WREditText;
import com.android.ayplatform.view.bottomsheet.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class ZoneUI extends DatasourceUI implements IActivityObserver, OnUIItemClickListener {
    Activity activity;
    WREditText valueView;
    ZoneMode metadata;
    Field field;
    ICall callBack;

    /**
     * Set only through getFlowCall; while it is null, notifyChange skips every next-step and slave
     * notification.
     */
    IFowCall fowCall;

    @Override
    public void getFlowCall(IFowCall ziFowCallBack) {
        super.getFlowCall(ziFowCallBack);
        this.fowCall = ziFowCallBack;

    }

    @Override
    public void notifyFieldChange(Field sField) {
        // Events carrying this field's own schema id are ignored; only a different field can
        // change the outcome of this field's rules.
        if (!sField.getSchema().getId().equals(field.getSchema().getId())) {
            // Each of the three rule blocks re-runs check and checkRequire when the changed field
            // appears in its conditions, and break stops at the first match within that block, so
            // a field named in several rule types triggers the checks once per rule type.
            if (metadata.getDisplayable_rule() != null) {
                List<ConditionsEntity> conditionsEntities = metadata.getDisplayable_rule().getConditions();
                if (conditionsEntities != null && conditionsEntities.size() > 0) {
                    for (ConditionsEntity conditionsEntity : conditionsEntities) {

                        if (conditionsEntity.getField().equals(sField.getSchema().getId())) {
                            check();
                            checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
                            break;
                        }
                    }
                }
            }
            if (metadata.getRequired_rule() != null) {
                List<ConditionsEntity> conditionsEntities = metadata.getRequired_rule().getConditions();
                if (conditionsEntities != null && conditionsEntities.size() > 0) {
                    for (ConditionsEntity conditionsEntity : conditionsEntities) {
                        if (conditionsEntity.getField().equals(sField.getSchema().getId())) {
                            check();
                            checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
                            break;
                        }
                    }
                }
            }
            if (metadata.getChangeable_rule() != null) {
                List<ConditionsEntity> conditionsEntities = metadata.getChangeable_rule().getConditions();
                if (conditionsEntities != null && conditionsEntities.size() > 0) {
                    for (ConditionsEntity conditionsEntity : conditionsEntities) {
                        if (conditionsEntity.getField().equals(sField.getSchema().getId())) {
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
    public <T extends View> T buildUI(Activity context, IActivityObservable observable, View parent, IProvider provider) {
        super.buildUI(context, observable, parent, provider);
        setOnUIItemClickListener(this);
        this.activity = context;
        // Nothing is set up when the provider is null, and the method returns null in every case,
        // so callers get no view back from it.
        Field field = (Field) provider;
        if (field != null) {
            this.field = field;
            callBack = field.getCall(IZoneUICallBack.class);
            observable.addObserver(this);
            metadata = new ZoneMode();
            // A blank or unparsable metadata string leaves the empty ZoneMode created above in
            // place, so later metadata getters work on defaults rather than on null.
            try {
                if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                    metadata = JSON.parseObject(field.getSchema().getMetadata(), ZoneMode.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the schema's required string is not an integer, require keeps the value it
            // already had.
            try {
                require = Integer.parseInt(field.getSchema().getRequired());
            } catch (Exception e) {
                e.printStackTrace();
            }
            valueView = (WREditText) View.inflate(context, R.layout.view_form_value_ui, valueLayout).findViewById(R.id.view_form_value_ui_content);
            // Set read-only so the value can only come from the region picker or the datasource
            // flow, never from typing.
            valueView.setOnlyRead(true);
            valueView.setWrHint("请选择区域");


            buildDefault();
        }


        return null;

    }

    /**
     * 设置默认值
     */
    private void buildDefault() {
        // Defaults apply only to non-datasource fields in write mode, and only fill an empty
        // value; a default whose value is null yields "". MathChange still runs when an existing
        // value was kept.
        if (!isDatasource && isWrite && metadata.getDefaultX() != null && field.getValue() != null) {
            if (TextUtils.isEmpty(field.getValue().getValue())) {
                if (metadata.getDefaultX().getValue() != null) {
                    field.getValue().setValue(metadata.getDefaultX().getValue());
                } else {
                    field.getValue().setValue("");
                }
            }

            MathChange();
        }
    }

    private void check() {
        // A form index or bind index of "-1" hides the field outright, and the changeable, display
        // and required rules are not evaluated at all.
        if ((!TextUtils.isEmpty(field.getSchema().getFormIndex()) && "-1".equals(field.getSchema().getFormIndex())) ||
                (!TextUtils.isEmpty(field.getBindIndex()) && "-1".equals(field.getBindIndex()))) {
            //布局位置为暂无，设置布局不显示
            field.isDisplay = false;
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
                notifyBlockDisplay();
            }
        } else {
            // An explicit "0" in the metadata's changeable flag forces read-only regardless of
            // table rules; otherwise MetaDataDecodeUtil decides for this table_id.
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
            // The warning icon needs all three of: schema required (require not 0), the rule
            // requiring it (req == 1) and the field being editable (change == 1). For example
            // require 1, req 1, change 0 shows no icon.
            display = MetaDataDecodeUtil.isDisplayable(metadata, field.table_id);
            if (display == 0) {
                field.isDisplay = false;
                rootView.setVisibility(View.GONE);
                notifyBlockDisplay();
            } else {
                field.isDisplay = true;
                rootView.setVisibility(View.VISIBLE);
                notifyBlockDisplay();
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

    }

    @Override
    public void finishWriteBuild() {
        super.finishWriteBuild();
        // check must run first because checkRequire reads the display value that check sets.
        check();
        checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));

    }


    @Override
    public void buildReadUI(Activity context, LinearLayout parent, Field field) {
        super.buildReadUI(context, parent, field);
        valueView.setReadClickListener(getValueClickListener());
        // In read mode a datasource field renders through the base class into the read TextView;
        // otherwise the raw stored value is shown.
        if (isDatasource) {
            buildDatasourceReadUI(valueView.getReadTv());
        } else {
            valueView.setWrText(field.getValue().getValue());
        }

        getUiShow().setReadStyle(valueView);
    }

    @Override
    public void buildWriteUI(Activity context, LinearLayout parent, Field field) {
        valueView.setReadClickListener(getValueClickListener());
        if (isDatasource) {
            getUiShow().setWriteMultipleOrRadioStyle(valueView, isMultiple);

        } else {
            valueView.setWrMaxLines(1);
            valueView.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
        }

        if (isDatasource) {
            // A relation request is flagged only when the field's status is 1. Without
            // relation-map fields the table is queried without parameters; with them only the
            // radio default data is loaded.
            field.isNeedSendRelationRequest = field.status == 1;
            if (relationMapFields == null || relationMapFields.size() == 0) {
                getDataFromTable(null, false, field.isNeedSendRelationRequest);
            } else {
                getRadioDefaultDataFromTable();
            }
        }
        // A non-empty filtered value is broadcast right away so dependent fields see the initial
        // value; an empty one is normalized to "".
        if (!TextUtils.isEmpty(PrimaryKeyUtils.valueFilter(field.getValue().getValue()))) {
            notifyDataChanged();
        } else {
            field.getValue().setValue("");
        }

    }

    @Override
    public void notifyDataChanged() {
        // Order matters: validity is updated before the change is broadcast, and the text view
        // shows the filtered value, not the raw one.
        checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
        notifyChange();
        MathChange();
        String value = PrimaryKeyUtils.valueFilter(field.getValue().getValue());
        if (valueView != null) {
            valueView.setWrText(value);
        }
    }

    private void showRegionDialog(Activity context, String title) {
        // Builds three parallel lists: cityList.get(p) holds the cities of province p, and
        // countryList.get(p).get(c) holds the counties of city c in province p. The picker returns
        // three positions that index these lists, so their nesting must stay aligned.
        List<Area> provinceEntities = RegionMessage.getAreaData(context);
        //多级联动三级实例
        final List<com.android.ayplatform.entiy.AreaModel> provinceList = new ArrayList<>(provinceEntities.size());
        final List<List<AreaModel>> cityList = new ArrayList<>();
        final List<List<List<AreaModel>>> countryList = new ArrayList<>();
        for (Area provinceItem : provinceEntities) {
            List<AreaModel> cityModelList = new ArrayList<>();
            List<List<AreaModel>> countryOfProvinceModelList = new ArrayList<>();
            List<Area> cityAreas = provinceItem.getSubArea();
            for (Area cityItem : cityAreas) {
                cityModelList.add(new AreaModel(cityItem));
                List<AreaModel> countryOfCityModelList = new ArrayList<>();
                List<Area> countryAreas = cityItem.getSubArea();
                for (Area countryOfCityItem : countryAreas) {
                    countryOfCityModelList.add(new AreaModel(countryOfCityItem));
                }
                countryOfProvinceModelList.add(countryOfCityModelList);
            }
            countryList.add(countryOfProvinceModelList);
            cityList.add(cityModelList);
            provinceList.add(new AreaModel(provinceItem));
        }

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            // The three selected names are joined with single spaces; positions (0, 1, 2) give
            // provinceList[0] + " " + cityList[0][1] + " " + countryList[0][1][2]. The text
            // becomes the field value and goes through notifyDataChanged.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String tx = provinceList.get(options1).getPickerViewText()
                        + " " +
                        cityList.get(options1).get(option2).getPickerViewText()
                        + " " +
                        countryList.get(options1).get(option2).get(options3).getPickerViewText();
                field.getValue().setValue(tx);
                notifyDataChanged();
            }
        }).setTitleText(title)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .setDividerColor(0xff77aaee)
                .build();
        pvOptions.setPicker(provinceList, cityList, countryList);
        pvOptions.show();


    }

    private void notifyChange() {
        // The plain field change is sent before any controlled fields are cleared.
        sendFieldChange(field, null);

        // Controlled fields are found in FlowCache under "<fieldId>_<table_id>". When this field
        // requests relations, each of its controlled fields is blanked; otherwise only the ids in
        // FlowCache's clear list are blanked. The relation change is sent in both cases.
        if (relationControlFields != null && relationControlFields.size() > 0) {
            if (field.isNeedSendRelationRequest) {
                for (String fieldId : relationControlFields) {
                    com.android.ayplatform.activity.workflow.core.models.Field f = FlowCache.getInstance().getField(fieldId + "_" + field.table_id);
                    if (f != null && f.getValue() != null) {
                        f.getValue().setValue("");
                    }
                }
            } else {
                List<String> clearControlFields = FlowCache.getInstance().getClearControlFields();
                if (clearControlFields != null && clearControlFields.size() > 0) {
                    for (String fieldId : clearControlFields) {
                        com.android.ayplatform.activity.workflow.core.models.Field f = FlowCache.getInstance().getField(fieldId + "_" + field.table_id);
                        if (f != null && f.getValue() != null) {
                            f.getValue().setValue("");
                        }
                    }
                }
            }
            sendFieldRelationChange(field, relationControlFields);
        }
        if (fowCall != null) {
            // A next-step relation refreshes the next user; non-empty display or required lists
            // each call notifySlaveChange, so it runs twice when both are present.
            if (field.isNextStepRelation) {
                fowCall.notifyNextUserChange(field, null);
            }
        }

        if (fowCall != null) {
            if (field.display != null && field.display.size() > 0) {
                fowCall.notifySlaveChange(field, null);
            }
        }


        if (fowCall != null) {
            if (field.required != null && field.required.size() > 0) {
                fowCall.notifySlaveChange(field, null);
            }
        }
    }

    /**
     * isCheck turns false only when the field is displayed, required by schema and by rule, and
     * its value is empty; for example display 1, require 1, req 1 and value "" set isCheck false
     * and store an error message naming the field title in brackets.
     */
    private void checkRequire(int req) {
        if (display == 1) {
            if (require == 1 && req == 1) {
                if (!TextUtils.isEmpty(field.getValue().getValue())) {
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

    @Override
    public void onItemReadClick(Field field) {
        // In read mode a click opens the full text of the read TextView.
        jumpToTextMore(valueView.getReadTv());


    }

    @Override
    public void onItemWriteClick(Field field) {
        // Clicks do nothing while change is 0; otherwise a non-datasource field opens the region
        // picker titled with the field's title, and a datasource field opens the datasource
        // screen.
        if (change != 0) {
            if (!isDatasource) {
                showRegionDialog(activity, field.getSchema().getTitle());
            } else {
                jumpDatasourceActivity();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results that carry data reach the datasource handler.
        if (resultCode == Activity.RESULT_OK && data != null) {
            onActivityResultForDatasource(requestCode, data);
        }
    }

    @Override
    public void finishReadBuild() {
        // Read-mode checks run only for a visible field, but the relation broadcast goes out
        // whether or not it is visible.
        if (rootView.getVisibility() == View.VISIBLE) {
            checkForReadUI();
        }
        if (relationControlFields != null && relationControlFields.size() > 0) {
            sendFieldRelationChange(field, relationControlFields);
        }
    }

    @Override
    public void notifyFieldRelationChange(Field sField) {
        super.notifyFieldRelationChange(sField);
        field.isReset = false;
        // Reacts only to a field on the same table whose id is in relationMapFields. All mapped
        // fields found in FlowCache become query parameters, missing ones are skipped, and the
        // table is re-queried only in write mode, using the source field's relation flag.
        if (relationMapFields != null && field.table_id.equals(sField.table_id) && relationMapFields.contains(sField.getSchema().getId())) {
            List<Field> params = new ArrayList<>();
            for (String fieldId : relationMapFields) {
                com.android.ayplatform.activity.workflow.core.models.Field f = FlowCache.getInstance().getField(fieldId + "_" + field.table_id);
                if (f != null) {
                    params.add(f);
                }
            }
            if (isWrite)
                getDataFromTable(params, true, sField.isNeedSendRelationRequest);
        }
    }

    @Override
    public void notifyFieldMagnifier(List<String> fields, List<String> valueList, List<String> valueStrList) {
        // Each entry in valueList and valueStrList is a JSON array, and entries match by index
        // with fields. The first option is selected, and an empty array clears the value. The label
        // array must be at least as long as the value array.
        if (fields.contains(field.getSchema().getId())) {
            // Clearing the flag makes notifyChange blank the FlowCache clear list rather than this
            // field's controlled fields.
            field.isNeedSendRelationRequest = false;
            int i = fields.indexOf(field.getSchema().getId());
            // For example valueList[i] = ["a","b"] and valueStrList[i] = ["A","B"] give options
            // (A,a) and (B,b); the value becomes "a", selectList holds only that option and
            // current is 0.
            List<String> tmpList1 = JSON.parseArray(valueList.get(i), String.class);
            List<String> tmpList2 = JSON.parseArray(valueStrList.get(i), String.class);
            List<FlowCustomClass.Option> options = new ArrayList<>();
            for (int j = 0; j < tmpList1.size(); j++) {
                options.add(new FlowCustomClass.Option(tmpList2.get(j), tmpList1.get(j)));
            }
            selectList.clear();
            field.getValue().setValue(options.isEmpty() ? "" : options.get(0).value);
            if (!options.isEmpty()) {
                selectList.add(options.get(0));
                current = 0;
            }
            notifyDataChanged();
        }
    }

    /**
     * Callback type looked up on the field in buildUI through getCall.
     */
    public interface IZoneUICallBack extends ICall {
        void callBack(Field field);
    }
}
