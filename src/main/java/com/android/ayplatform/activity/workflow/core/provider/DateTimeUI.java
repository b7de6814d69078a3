/*
 * Drives one date-time field of a workflow form: it shows the value read-only and lets the user
 * pick a new one in a bottom-sheet picker, or in write mode hands selection to the datasource flow
 * of the parent class. buildUI parses the field's metadata and fixes the display pattern and a
 * reference time. finishWriteBuild or finishReadBuild then applies visibility, editability and
 * validation rules. After that, observer callbacks from other fields re-run those rules. Each
 * value change, whether from the picker, a math result or a magnifier push, is validated by
 * checkRequire, which may go on to checkDate. notifyChange then broadcasts it to dependent fields,
 * relation datasources and the flow callback.
 */
package com.android.ayplatform.activity.workflow.core.provider;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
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
import com.android.ayplatform.activity.workflow.core.models.metadata.DateTimeMode;
import com.android.ayplatform.activity.workflow.core.utils.DateTimeUtil;
import com.android.ayplatform.activity.workflow.core.utils.MetaDataDecodeUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.activity.workflow.models.FlowCustomClass;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.android.ayplatform.entiy.core.IProvider;
import com.android.ayplatform.view.WREditText;
import com.android.ayplatform.view.bottomsheet.datetime.SlideDateTimeListener;
import com.android.ayplatform.view.bottomsheet.datetime.SlideDateTimePicker;
import com.galveza.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DateTimeUI extends DatasourceUI implements IActivityObserver, OnUIItemClickListener {
    BaseActivity activity;
    WREditText   valueView;
    Field        field;
    /**
     * Reference time for the date_limit checks and the value forced by an "equal" limit; set once
     * in buildUI from the schema's system time or the device clock.
     */
    private Date createUiDate;
    DateTimeMode    metadata;
    /**
     * Display and parse pattern from DateTimeUtil.getTimeFormat; stored values always use
     * "yyyy-MM-dd HH:mm:ss", and this pattern is applied only when showing or comparing.
     */
    String          timeFormat = new String();
    /**
     * Flow callback kept so notifyChange can announce next-step users and slave changes; stays
     * null until getFlowCall is called, and those notifications are skipped until then.
     */
    IFowCall        fowCall;

    @Override
    public void getFlowCall(IFowCall baseCall) {
        super.getFlowCall(baseCall);
        this.fowCall = baseCall;
    }

    @Override
    public void notifyFieldChange(Field sField) {
        // Changes made by this field itself are ignored. Each of the three rule lists below
        // re-runs check and checkRequire when the changed field is one of its conditions. A field
        // named in several lists therefore triggers several re-runs.
        if (!sField.getSchema().getId().equals(field.getSchema().getId())) {
            if (metadata.getChangeable_rule() != null) {
                List<ConditionsEntity> list = metadata.getChangeable_rule().getConditions();
                if (list != null && list.size() > 0) {
                    for (ConditionsEntity entity : list) {
                        // break stops at the first matching condition, so one rule list re-runs
                        // the checks at most once per change.
                        if (entity.getField().equals(sField.getSchema().getId())) {
                            check();
                            checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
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
        }
    }

    @Override
    public void notifyFormFieldChange(Field sField, String changeFormId) {
        super.notifyFormFieldChange(sField, changeFormId);
        //如果作为最小值或最大值的字段发生改变
        if (metadata != null && metadata.getRange() != null) {
            String max = metadata.getRange().getMax();
            String min = metadata.getRange().getMin();
            // The range min or max can name another field's id; when that field changes, this
            // field's value is re-validated against the new bound without re-running visibility
            // rules.
            if (sField.getSchema().getId().equals(max) || sField.getSchema().getId().equals(min)) {
                checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
            }
        }
    }

    @Override
    public <T extends View> T buildUI(Activity context, IActivityObservable observable, View view, IProvider provider) {
        super.buildUI(context, observable, view, provider);
        // Click events from the value view come back to onItemWriteClick and onItemReadClick on
        // this object.
        setOnUIItemClickListener(this);
        activity = (BaseActivity) context;
        Field field = (Field) provider;
        if (field != null) {
            this.field = field;
            metadata = new DateTimeMode();
            // Registering as an observer is what delivers the notifyFieldChange,
            // notifyFormFieldChange and relation callbacks from other fields.
            observable.addObserver(this);
            metadata = MetaDataDecodeUtil.parseMetaData(field.getSchema().getMetadata(), DateTimeMode.class);
            try {
                // If the schema's required flag is not a number, the exception is logged and
                // require keeps whatever value it already had.
                require = Integer.parseInt(field.getSchema().getRequired());
            } catch (Exception e) {
                e.printStackTrace();
            }

            View mView = View.inflate(context, R.layout.view_form_value_ui, valueLayout);

            valueView = (WREditText) mView.findViewById(R.id.view_form_value_ui_content);
            // The text is never typed; a value is set only through the picker, the datasource
            // screen, a math result or a magnifier push.
            valueView.setOnlyRead(true);

            // Runs before timeFormat is set; buildDefault only copies the raw default and triggers
            // MathChange, so it does not need the pattern.
            buildDefault();

            timeFormat = DateTimeUtil.getTimeFormat(field);

            if (!TextUtils.isEmpty(field.getValue().getValue())) {
                // A stored value starting with "0" hides the whole block in read mode and is
                // cleared in write mode, so the user starts with an empty value.
                if (field.getValue().getValue().startsWith("0")) {
                    if (!isWrite) {
                        rootView.setVisibility(View.GONE);
                        notifyBlockDisplay();
                    } else {
                        field.getValue().setValue("");
                    }
                }
            }

            // The reference time for date limits is the schema's system time, parsed with the
            // field's pattern, or the device clock when none is given or it cannot be parsed.
            try {
                if (TextUtils.isEmpty(field.getSchema().getSystemTime())) {
                    createUiDate = new Date();
                }else {
                    // The system time must match the field's display pattern; a mismatch throws
                    // ParseException and the catch below falls back to the device clock.
                    SimpleDateFormat sdf = new SimpleDateFormat(timeFormat.toString());
                    Date mDate = sdf.parse(field.getSchema().getSystemTime());
                    createUiDate = mDate;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                createUiDate = new Date();
            }
        }
        // The view is built into valueLayout as a side effect; callers get no view back.
        return null;
    }

    private void buildDefault() {
        // Defaults apply only to plain, writable fields. An existing value is kept, but MathChange
        // still runs whenever a default exists, so dependent formulas see the current value.
        if (!isDatasource && isWrite) {
            if (metadata.getDefaultX() != null && field.getValue() != null) {
                if (TextUtils.isEmpty(field.getValue().getValue())) {
                    field.getValue().setValue(metadata.getDefaultX().getValue());
                }
                MathChange();
            }
        }
    }

    private void check() {
        // A form or bind index of "-1" hides the field outright and skips the editability and
        // display rules that follow.
        if (!TextUtils.isEmpty(field.getSchema().getFormIndex()) && "-1".equals(field.getSchema().getFormIndex()) || !TextUtils.isEmpty(field.getBindIndex()) && "-1".equals(field.getBindIndex())) {
            field.isDisplay = false;
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
                notifyBlockDisplay();
            }
        } else {

            //字段是否可编辑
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
                if (!isDatasource) {
                    if (valueView != null) {
                        if (metadata.getDefaultX() != null && metadata.getDefaultX().getValue() != null) {
                            // A read-only plain field shows the metadata default, not its own
                            // stored value.
                            valueView.setWrText(buildTime(PrimaryKeyUtils.valueFilter(metadata.getDefaultX().getValue())));
                        }
                    }
                }
            } else {
                getUiShow().showArrow(true);
                if (valueView != null) {
                    valueView.setEnableClick(true);
                }
                if (!isDatasource) {
                    if (valueView != null) {
                        if (field.getValue() != null && field.getValue().getValue() != null) {
                            valueView.setWrText(buildTime(PrimaryKeyUtils.valueFilter(field.getValue().getValue())));
                        }
                    }
                }
            }
            //是否隐藏组件
            if (metadata.getDisplayable().equals("0")) {
                if (valueView != null)
                    valueView.setVisibility(View.GONE);
            } else {
                //是否展现
                display = MetaDataDecodeUtil.isDisplayable(metadata, field.table_id);
                if (display == 1) {
                    field.isDisplay = true;
                    if (rootView != null) {
                        rootView.setVisibility(View.VISIBLE);
                        notifyBlockDisplay();
                    }
                    //是否是必填字段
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
                } else {
                    field.isDisplay = false;
                    if (rootView != null) {
                        rootView.setVisibility(View.GONE);
                        notifyBlockDisplay();
                    }
                }
            }
        }
    }


    @Override
    public void finishWriteBuild() {
        super.finishWriteBuild();
        //布局创建完成后，对校验规则进行校验。
        check();
        checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
    }

    @Override
    public void buildReadUI(Activity context, LinearLayout root, Field field) {
        super.buildReadUI(context, root, field);
        valueView.setReadClickListener(getValueClickListener());
        if (isDatasource) {
            // Datasource fields render their linked values through the parent; plain fields show
            // the stored value reformatted by buildTime.
            buildDatasourceReadUI(valueView.getReadTv());
        } else {
            valueView.setWrText(buildTime(field.getValue().getValue()));
        }
        getUiShow().setReadStyle(valueView);
    }


    @Override
    public void buildWriteUI(Activity context, LinearLayout root, Field field) {
        valueView.setReadClickListener(getValueClickListener());
        if (isDatasource) {
            // Datasource values may hold several entries and use the multi-value style; a plain
            // date is kept to one ellipsized line.
            getUiShow().setWriteMultipleOrRadioStyle(valueView,isMultiple);
        } else {
            valueView.setWrMaxLines(1);
            valueView.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
        }
        String value = PrimaryKeyUtils.valueFilter(field.getValue().getValue());
        if (!isDatasource) {
            valueView.setWrHint("请选时间");
            valueView.setWrText(buildTime(value));
        } else {
            valueView.setWrText(value);
        }

        if (isDatasource) {
            // Status 1 makes this field's changes clear and refetch its relation-controlled fields
            // in notifyChange. Without mapped fields the table query runs directly; otherwise the
            // radio default is fetched.
            field.isNeedSendRelationRequest = (field.status == 1);
            if (relationMapFields == null || relationMapFields.size() == 0) {
                getDataFromTable(null, false, field.isNeedSendRelationRequest);
            } else {
                getRadioDefaultDataFromTable();
            }
        }

        // An initial value is validated and broadcast at once, so dependent fields and formulas
        // start in step with it.
        if (!TextUtils.isEmpty(value)) {
            notifyDataChanged();
        }
    }

    @Override
    public void notifyDataChanged() {
        // Order: validate first so field.isCheck is current, then notify dependents, then
        // recompute formulas.
        checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
        notifyChange();
        MathChange();

        if (isDatasource) {
            if (valueView != null) {
                // Datasource values are shown as stored, only passed through valueFilter, not
                // reformatted as a date.
                valueView.setWrText(PrimaryKeyUtils.valueFilter(field.getValue().getValue()));
            }
        }
    }

    @Override
    public void onItemReadClick(Field field) {
        jumpToTextMore(valueView.getReadTv());
    }

    @Override
    public void onItemWriteClick(Field field) {
        // Clicks on a non-editable field are ignored. The picker opens at the device's current
        // time, not at the stored value or createUiDate. getDateTimeLength limits which date-time
        // parts it offers.
        if (change != 0) {
            if (!isDatasource) {
                new SlideDateTimePicker.Builder(activity.getSupportFragmentManager())
                        .setTitle(field.getSchema().getTitle())
                        .setListener(listener)
                        .setInitialDate(new Date())
                        .setIs24HourTime(true)
                        .setDateTimeLength(getDateTimeLength())
                        .build()
                        .showBottom();
            } else {
                //datasource
                jumpDatasourceActivity();
            }
        }
    }

    SlideDateTimeListener listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(DialogFragment dialog, Date date) {
            if (checkSelectDateLimit(date)) {
                return;
            }
            // With an "equal" limit, any accepted pick is replaced by the reference time. The
            // stored value is then that time, not what the user chose.
            if ("equal".equals(metadata.getDate_limit())) {
                date = createUiDate;
            }
            dialog.dismiss();
            try {
                // The value is stored in the fixed full pattern and the same Date is then shown
                // with the field's pattern. For example, with "yyyy-MM-dd" a pick at 14:30 stores
                // its full time but shows only the day.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String value = sdf.format(date);
                field.getValue().setValue(value);
                sdf.applyPattern(timeFormat.toString());
                valueView.setWrText(sdf.format(date));
                checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
                notifyChange();
                MathChange();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reformats a stored value for display. Empty or null gives "". SimpleDateFormat.parse reads
     * from the start of the text, so a full stored timestamp shown under "yyyy-MM-dd" loses its
     * time part. Text that does not parse is returned unchanged.
     */
    public String buildTime(String time) {
        if (TextUtils.isEmpty(time)) {
            time = "";
        } else {
            //展示转换，解析失败时保留原值
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(timeFormat.toString());
                time = sdf.format(sdf.parse(time));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    /**
     * Returns the number of entries in metadata datetime.options. It falls back to 6 when the
     * metadata is not JSON, has no datetime object (the null content throws and is caught) or has
     * no options array.
     */
    private int getDateTimeLength() {
        try {
            String metaData = field.getSchema().getMetadata();
            JSONObject object = new JSONObject(metaData);
            JSONObject content = object.optJSONObject("datetime");
            JSONArray formates = content.optJSONArray("options");
            if (formates != null) {
                return formates.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 6;
    }

    /**
     * Sets field.isCheck and errorMessage. A hidden field always passes. A shown field that is
     * required by both flag and rule fails when empty. Any non-empty value is range-checked by
     * checkDate for plain fields and passes for datasource fields. Empty values pass when not
     * required.
     */
    private void checkRequire(int required) {
        if (display == 1) {
            if (require == 1 && required == 1) {
                if (!TextUtils.isEmpty(field.getValue().getValue())) {
                    if (!isDatasource) {
                        checkDate();
                    } else {
                        field.isCheck = true;
                    }
                } else {
                    field.isCheck = false;
                    field.errorMessage = "【" + field.getSchema().getTitle() + "】不能为空！";
                }
            } else {
                if (!TextUtils.isEmpty(field.getValue().getValue())) {
                    if (!isDatasource) {
                        checkDate();
                    } else {
                        field.isCheck = true;
                    }
                } else {
                    field.isCheck = true;
                }
            }
        } else {
            field.isCheck = true;
        }
    }

    /**
     * Returns true when the choice breaks the date_limit. Both dates are formatted and reparsed
     * with the field's pattern, so only the shown precision counts. For example, under
     * "yyyy-MM-dd" a pick at 14:00 and a reference at 09:00 on the same day both become midnight
     * and compare as 0, which "less" and "more" reject while "notless" and "notgreater" accept.
     */
    private boolean checkSelectDateLimit(Date selectDate) {
        boolean isLimit = false;
        String dateLimit = metadata.getDate_limit();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(timeFormat.toString());
            String strUiDate = sdf.format(selectDate);//当前选择时间
            Date uiDate = sdf.parse(strUiDate);
            String strCratedDate = sdf.format(createUiDate);//组件创建时间
            Date cratedDate = sdf.parse(strCratedDate);
            // Date.compareTo gives exactly -1, 0 or 1, which the equality tests below depend on.
            int compareDate = uiDate.compareTo(cratedDate);//当前选择时间与系统时间的比较结果

            if (!TextUtils.isEmpty(dateLimit)) {
                if (dateLimit.equals("less") && compareDate != -1) {
                    ToastUtil.getInstance().showToast("【" + field.getSchema().getTitle() + "】" + "必须小于系统时间！", ToastUtil.TOAST_TYPE.WARNING);
                    isLimit = true;
                } else if (dateLimit.equals("notless") && compareDate == -1) {
                    ToastUtil.getInstance().showToast("【" + field.getSchema().getTitle() + "】" + "必须大于等于系统时间！", ToastUtil.TOAST_TYPE.WARNING);
                    isLimit = true;
                } else if (dateLimit.equals("more") && compareDate != 1) {
                    ToastUtil.getInstance().showToast("【" + field.getSchema().getTitle() + "】" + "必须大于系统时间！", ToastUtil.TOAST_TYPE.WARNING);
                    isLimit = true;
                } else if (dateLimit.equals("notgreater") && compareDate == 1) {
                    ToastUtil.getInstance().showToast("【" + field.getSchema().getTitle() + "】" + "必须小于等于系统时间！", ToastUtil.TOAST_TYPE.WARNING);
                    isLimit = true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure counts as a violation, so the picker stays open.
            isLimit = true;
        }
        return isLimit;
    }

    /**
     * Any exception here marks the field as failing the check.
     */
    private void checkDate() {
        try {
            //最大值和最小值
            if (metadata != null && metadata.getRange() != null) {
                SimpleDateFormat sdf = new SimpleDateFormat(timeFormat.toString());
                Date selectDate = sdf.parse(PrimaryKeyUtils.valueFilter(field.getValue().getValue()));
                Date maxValue = new Date(selectDate.getTime() + 10L ^ 12L);
                Date minValue = sdf.parse("0000-00-00 00:00:00");
                //最大值
                String max = metadata.getRange().getMax();
                String maxValueType = metadata.getRange().getMaxValueType();

                if ("field".equals(maxValueType) && !TextUtils.isEmpty(max)) {
                    String idMax = max;
                    Field fMax = FlowCache.getInstance().getField(idMax + "_" + field.table_id);
                    if (fMax != null && fMax.getValue() != null) {
                        max = PrimaryKeyUtils.valueFilter(fMax.getValue().getValue());
                    }
                }

                if (!TextUtils.isEmpty(max)) {
                    maxValue = sdf.parse(max);
                }
                //最小值
                String min = metadata.getRange().getMin();
                String minValueType = metadata.getRange().getMinValueType();
                if ("field".equals(minValueType) && !TextUtils.isEmpty(min)) {
                    String idMin = min;
                    Field fMin = FlowCache.getInstance().getField(idMin + "_" + field.table_id);
                    if (fMin != null && fMin.getValue() != null) {
                        min = PrimaryKeyUtils.valueFilter(fMin.getValue().getValue());
                    }
                }

                if (!TextUtils.isEmpty(min)) {
                    minValue = sdf.parse(min);
                }

                //最大值与最小值的判定类型
                String maxType = metadata.getRange().getMaxType();
                String minType = metadata.getRange().getMinType();
                int compareMax = selectDate.compareTo(maxValue);
                int compareMin = selectDate.compareTo(minValue);

                // An empty minType means no lower bound. maxType "less" is an exclusive upper
                // bound, any other non-empty maxType is inclusive, and an empty one means no upper
                // bound.
                if (TextUtils.isEmpty(minType)) {//只有最大值
                    if (TextUtils.isEmpty(maxType)) {
                        field.isCheck = true;
                    } else if (maxType.equals("less")) {
                        if (compareMax == -1) {
                            field.isCheck = true;
                        } else {
                            field.isCheck = false;
                            field.errorMessage = "【" + field.getSchema().getTitle() + "】" + "必须小于 " + max + " ！";
                        }
                    } else {
                        if (compareMax != 1) {
                            field.isCheck = true;
                        } else {
                            field.isCheck = false;
                            field.errorMessage = "【" + field.getSchema().getTitle() + "】" + "必须小于等于 " + max + " ！";
                        }
                    }
                } else if (minType.equals("notless")) {//有最小值或大于等于
                    if (TextUtils.isEmpty(maxType)) {
                        if (compareMin != -1) {
                            field.isCheck = true;
                        } else {
                            field.isCheck = false;
                            field.errorMessage = "【" + field.getSchema().getTitle() + "】" + "必须大于等于 " + min + " ！";
                        }
                    } else if (maxType.equals("less")) {
                        if (compareMin != -1 && compareMax == -1) {
                            field.isCheck = true;
                        } else {
                            field.isCheck = false;
                            field.errorMessage = "【" + field.getSchema().getTitle() + "】" + "须在 " + min + "～" + max + " 之间！";
                        }
                    } else {
                        if (compareMin != -1 && compareMax != 1) {
                            field.isCheck = true;
                        } else {
                            field.isCheck = false;
                            field.errorMessage = "【" + field.getSchema().getTitle() + "】" + "须在 " + min + "～" + max + " 之间！";
                        }
                    }

                } else {
                    if (TextUtils.isEmpty(maxType)) {
                        if (compareMin == 1) {
                            field.isCheck = true;
                        } else {
                            field.isCheck = false;
                            field.errorMessage = "【" + field.getSchema().getTitle() + "】" + "必须大于 " + min + " ！";
                        }
                    } else if (maxType.equals("less")) {
                        if (compareMin == 1 && compareMax == -1) {
                            field.isCheck = true;
                        } else {
                            field.isCheck = false;
                            field.errorMessage = "【" + field.getSchema().getTitle() + "】" + "须在 " + min + "～" + max + " 之间！";
                        }
                    } else {
                        if (compareMin == 1 && compareMax != 1) {
                            field.isCheck = true;
                        } else {
                            field.isCheck = false;
                            field.errorMessage = "【" + field.getSchema().getTitle() + "】" + "须在 " + min + "～" + max + " 之间！";
                        }
                    }
                }
            } else {
                field.isCheck = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            field.isCheck = false;
            field.errorMessage = "【" + field.getSchema().getTitle() + "】" + "时间格式不正确！";
        }
    }

    /**
     * 结合本组件向外通知：字段改变、表单字段改变、推送数据源关联、流程后续人员
     */
    private void notifyChange() {
        // Both broadcasts go out before relation handling, so rule-based listeners re-evaluate
        // even when no datasource depends on this field.
        sendFieldChange(field, null);//通知其他组件该组件的值改变
        sendFormFieldChange(field, field.getValue().getValue());//通知表单内其他组件该组件的值改变
        if(relationControlFields != null && relationControlFields.size() > 0){
            // When this field drives relation requests, every controlled field's cached value is
            // cleared before the datasources refetch. Otherwise only the fields in FlowCache's
            // clear list are emptied.
            if(field.isNeedSendRelationRequest){
                for(String f : relationControlFields){
                    Field temp = FlowCache.getInstance().getField(f + "_" + field.table_id);
                    if(temp != null && temp.getValue() != null){
                        temp.getValue().setValue("");
                    }
                }
            }else{
                List<String> clearFieldList = FlowCache.getInstance().getClearControlFields();
                if(clearFieldList != null && clearFieldList.size() > 0){//若有需要清空的字段，依然要清空
                    for(String f : clearFieldList){
                        Field temp = FlowCache.getInstance().getField(f + "_" + field.table_id);
                        if(temp != null && temp.getValue() != null){
                            temp.getValue().setValue("");
                        }
                    }
                }
            }
            sendFieldRelationChange(field, relationControlFields);//推送数据源
        }
        if(fowCall != null && field.isNextStepRelation){
            fowCall.notifyNextUserChange(field, null);//推送流程相关的后续步骤的人
        }
        // The display and required lists each trigger their own notifySlaveChange, so when both
        // are non-empty the flow gets two calls.
        if(fowCall != null && field.display != null && field.display.size() > 0){
            fowCall.notifySlaveChange(field, null);
        }
        if(fowCall != null && field.required != null && field.required.size() > 0){
            fowCall.notifySlaveChange(field, null);
        }
    }

    @Override
    public void finishReadBuild() {
        // Validation runs only for visible read blocks; relation datasources are pushed either way
        // so linked fields can load their values.
        if(rootView.getVisibility() == View.VISIBLE){
            checkForReadUI();
        }
        if(relationControlFields != null && relationControlFields.size() > 0){
            sendFieldRelationChange(field, relationControlFields);//推送数据源
        }
    }

    @Override
    public void notifyMathChange(Field sField, String afterField, String result) {
        super.notifyMathChange(sField, afterField, result);
        // A math result is stored and shown as given, without buildTime formatting, then validated
        // and broadcast like a picked value.
        field.getValue().setValue(result);
        if (valueView != null) {
            valueView.setWrText(result);
        }
        checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
        notifyChange();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results that carry data are passed to the datasource handler; a cancel
        // leaves the value unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                onActivityResultForDatasource(requestCode, data);
            }
        }
    }

    @Override
    public void notifyFieldRelationChange(Field sField) {
        super.notifyFieldRelationChange(sField);
        // Refetching happens only when the changed field belongs to the same table and is one of
        // this field's mapped fields. The mapped fields found in FlowCache become the query
        // inputs, and read mode never refetches.
        field.isReset = false;
        if (relationMapFields != null && field.table_id.equals(sField.table_id) && relationMapFields.contains(sField.getSchema().getId())) {
            List<Field> fields = new ArrayList<>();
            for (String s : relationMapFields) {
                Field f = FlowCache.getInstance().getField(s + "_" + field.table_id);
                if (f != null) fields.add(f);
            }
            if (isWrite) {
                getDataFromTable(fields, true, sField.isNeedSendRelationRequest);
            }
        }
    }

    @Override
    public void notifyFieldMagnifier(List<String> needChangeFiledIds, List<String> needChangeFiledDatas, List<String> needChangeFiledStrValues) {
        // The three lists are parallel by field id. Each entry at the matching index is a JSON
        // array; data holds values and list holds their display texts. list must be at least as
        // long as data, and data must have at least one entry, because options.get(0) is taken.
        if(needChangeFiledIds.contains(field.getSchema().getId())){
            //使用提供的数据完成赋值，needChangeFiledDatas存储的是value，取第一项
            field.isNeedSendRelationRequest = false;
            int index = needChangeFiledIds.indexOf(field.getSchema().getId());
            List<String> data = JSON.parseArray(needChangeFiledDatas.get(index), String.class);
            List<String> list = JSON.parseArray(needChangeFiledStrValues.get(index), String.class);
            List<FlowCustomClass.Option> options = new ArrayList<>();
            for(int i = 0; i < data.size(); i ++){
                FlowCustomClass.Option option = new FlowCustomClass.Option(list.get(i), data.get(i));
                options.add(option);
            }
            selectList.clear();
            // Only the first option is kept as the single selection, current points at it, and
            // notifyDataChanged validates, broadcasts and redisplays it.
            selectList.add(options.get(0));
            field.getValue().setValue(options.get(0).value);
            current = 0;
            notifyDataChanged();
        }
    }
}
