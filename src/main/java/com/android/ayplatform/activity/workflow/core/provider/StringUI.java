/*
 * Renders and validates one text field of a workflow form, either as a free-text box or, when the
 * field is backed by a data source, as a read-only picker whose loading is done by the
 * DatasourceUI parent. buildUI parses the schema metadata into a StringModel, reads the required
 * flag and inflates the editor. finishWriteBuild or finishReadBuild then apply the changeable,
 * displayable and required rules through check and checkRequire. Typing stores the value through
 * the text watcher and calls notifyDataChanged, which revalidates, broadcasts the value to other
 * fields and runs formula updates. Changes from other fields arrive through the notify callbacks,
 * which re-run the checks or overwrite this value; shared state lives in the Field object and in
 * FlowCache lookups keyed by field id and table id.
 */
package com.android.ayplatform.activity.workflow.core.provider;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.core.listener.OnUIItemClickListener;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.metadata.ConditionsEntity;
import com.android.ayplatform.activity.workflow.core.models.metadata.StringModel;
import com.android.ayplatform.activity.workflow.core.utils.MetaDataDecodeUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.activity.workflow.models.FlowCustomClass;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.android.ayplatform.entiy.core.ICall;
import com.android.ayplatform.entiy.core.IProvider;
import com.altano.base.utils.Validator;
import com.android.ayplatform.view.WREditText;
import com.galveza.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串类型
 */
public class StringUI extends DatasourceUI implements IActivityObserver, OnUIItemClickListener {

    /**
     * Combined read/write editor inflated in buildUI; check, notifyDataChanged and the other
     * notify callbacks test it for null, while buildReadUI and buildWriteUI use it directly.
     */
    WREditText valueView;
    /**
     * Starts as an empty StringModel in buildUI, so a blank or unparsable metadata string still
     * leaves a non-null object for every later rule lookup.
     */
    StringModel metadata;

    /**
     * Set only through getFlowCall; while it is null, notifyChange skips the next-user and slave
     * notifications.
     */
    IFowCall fowCall;
    Field field;

    /**
     * Attached to the write box for each of the four validation rules. When the box content can
     * scroll vertically, it asks the parent not to intercept touches so a drag scrolls the text
     * rather than the surrounding form, and it releases that request on ACTION_UP. Returning false
     * leaves the EditText's own touch handling in place.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v == valueView.getWriteEdt()) {//只处理输入框的事件
                if (canVerticalScroll(valueView.getWriteEdt())) {//可以滑动时
                    v.getParent().requestDisallowInterceptTouchEvent(true);//禁止父控件拦截
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
            return false;
        }
    };


    /**
     * Used only as the key passed to field.getCall in buildUI.
     */
    public interface StringUICallBack extends IFowCall {
    }

    ICall callBack;
    Activity context;

    /**
     * Returns null; the content view is inflated into valueLayout instead. The provider is cast to
     * Field, and all setup is skipped if it is null. A metadata parse failure or a non-numeric
     * required string is only printed, leaving the empty StringModel or the previous require value
     * in place.
     */
    @Override
    public <T extends View> T buildUI(Activity activity, IActivityObservable observable, View parent, IProvider provider) {
        super.buildUI(activity, observable, parent, provider);
        setOnUIItemClickListener(this);
        Field field = (Field) provider;
        context = activity;
        if (field != null) {
            this.field = field;
            callBack = field.getCall(StringUI.StringUICallBack.class);
            observable.addObserver(this);

            metadata = new StringModel();
            try {
                if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                    metadata = JSON.parseObject(field.getSchema().getMetadata(), StringModel.class);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // For example, "1" gives require 1, while an empty string throws
                // NumberFormatException and require keeps whatever value it already had.
                require = Integer.parseInt(field.getSchema().getRequired());
            } catch (Exception e) {
                e.printStackTrace();
            }


            View vi = View.inflate(activity, R.layout.view_form_value_ui, valueLayout);
            valueView = (WREditText) vi.findViewById(R.id.view_form_value_ui_content);

            valueView.setWrHint(context.getString(R.string.form_input_hint));

            // The arrow stays only on data-source fields, which open a selection screen through
            // onItemWriteClick.
            if (!isDatasource) {
                getUiShow().showArrow(false);
            }
            buildDefault();

        }
        return null;
    }

    /**
     * Fills in the configured default only for a writable free-text field whose value object
     * exists but is empty. For example, a stored value of "" becomes
     * metadata.getDefaultX().getValue(field), while a stored value of "abc" is left as it is.
     */
    private void buildDefault() {
        if (!isDatasource && isWrite) {
            if (metadata.getDefaultX() != null) {
                if (field.getValue() != null && TextUtils.isEmpty(field.getValue().getValue())) {
                    field.getValue().setValue(metadata.getDefaultX().getValue(field));
                }
            }
        }
    }

    //根据表单配置刷新可修改、可显示、必填状态
    private void check() {
        // Refreshes editability, visibility and the required marker from the form configuration. A
        // form index or bind index of "-1" hides the whole row and skips every rule evaluation.
        // notifyBlockDisplay lets the enclosing block react whenever rootView visibility changes.
        if ((!TextUtils.isEmpty(field.getSchema().getFormIndex()) && "-1".equals(field.getSchema().getFormIndex()))
                || (!TextUtils.isEmpty(field.getBindIndex()) && "-1".equals(field.getBindIndex()))) {
            field.isDisplay = false;
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
                notifyBlockDisplay();
            }
        } else {
            // An explicit changeable value of "0" in the metadata forces read-only; otherwise
            // MetaDataDecodeUtil evaluates the changeable rule for this table id.
            if (!TextUtils.isEmpty(metadata.getChangeable()) && metadata.getChangeable().equals("0")) {
                change = 0;
            } else {
                change = MetaDataDecodeUtil.isChangeable(metadata, field.table_id);
            }
            if (change == 0) {//不可修改
                getUiShow().showArrow(false);
                if (valueView != null) {
                    valueView.setOnlyRead(true);
                    valueView.setEnableClick(false);
                    valueView.setWrHint("");
                    // A locked free-text field shows the configured default rather than the stored
                    // value.
                    if (!isDatasource && metadata.getDefaultX() != null && metadata.getDefaultX().getValue() != null) {
                        valueView.setWrText(PrimaryKeyUtils.valueFilter(metadata.getDefaultX().getValue(field)));
                    }
                }
            } else {
                if (isDatasource) {
                    getUiShow().showArrow(true);
                }
                if (valueView != null) {
                    // Even when changeable, a data-source field keeps its box read-only, because
                    // its values come from the picker rather than from typing.
                    valueView.setOnlyRead(isDatasource);
                    valueView.setEnableClick(true);
                    valueView.setWrHint(isDatasource ? "" : context.getString(R.string.form_input_hint));
                    if (!isDatasource && field.getValue() != null && field.getValue().getValue() != null) {
                        valueView.setWrText(PrimaryKeyUtils.valueFilter(field.getValue().getValue()));
                    }
                }
            }

            // A displayable value of "0" hides only the editor and leaves rootView and
            // field.isDisplay untouched; any other value evaluates the display rule.
            if (metadata.getDisplayable().equals("0")) {
                if (valueView != null) {
                    valueView.setVisibility(View.GONE);
                }
            } else {
                display = MetaDataDecodeUtil.isDisplayable(metadata, field.table_id);
                if (display == 1) {
                    field.isDisplay = true;
                    if (rootView != null) {
                        rootView.setVisibility(View.VISIBLE);
                        notifyBlockDisplay();
                    }
                    // The warning icon needs three things: the schema required flag is not 0, the
                    // rule-evaluated required value is 1, and change is 1. For example, require 1,
                    // req 1 and change 0 give no icon, because a locked field cannot be filled.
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


    /**
     * Runs after the write UI is built, so check finds the views it changes. It then computes
     * isCheck for the initial value.
     */
    @Override
    public void finishWriteBuild() {
        super.finishWriteBuild();
        check();
        checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
    }

    /**
     * Read mode renders a free-text value as HTML through Html.fromHtml; for a data-source field,
     * the parent fills the read text view instead.
     */
    @Override
    public void buildReadUI(Activity context, LinearLayout parent, Field field) {
        super.buildReadUI(context, parent, field);
        valueView.setReadClickListener(getValueClickListener());
        valueView.setOnlyRead(true);
        if (isDatasource) {
            buildDatasourceReadUI(valueView.getReadTv());
        } else {
            valueView.setWrText(Html.fromHtml(field.getValue().getValue()));
        }
        getUiShow().setReadStyle(valueView);
    }

    @Override
    public void buildWriteUI(Activity context, LinearLayout parent, Field field) {
        super.buildWriteUI(context, parent, field);
        valueView.setReadClickListener(getValueClickListener());


        // A field status of 1 marks relation requests as needed. With no relation-map fields the
        // data loads directly; otherwise it loads the multiple-choice or single-choice defaults.
        if (isDatasource) {
            valueView.setOnlyRead(true);
            getUiShow().setWriteMultipleOrRadioStyle(valueView, isMultiple);
            buildDatasourceWriteUI();
            field.isNeedSendRelationRequest = field.status == 1;
            if (relationMapFields == null || relationMapFields.size() == 0) {
                getDataFromTable(null, false, field.isNeedSendRelationRequest);
            } else {
                if (isMultiple) {
                    getMultipleDefaultDataFromTable();
                } else {
                    getRadioDefaultDataFromTable();
                }
            }

            getChange();
            notifyDataChanged();
        } else {
            // Free text uses a fixed three-line box aligned to the top left, showing the stored
            // value after PrimaryKeyUtils filtering and HTML rendering.
            getUiShow().setOriention(true);
            valueView.setOnlyRead(false);
            valueView.setWrMinLines(3);
            valueView.setWrMaxLines(3);
            valueView.setWrGravity(Gravity.LEFT | Gravity.TOP);
            valueView.setWrText(Html.fromHtml(PrimaryKeyUtils.valueFilter(field.getValue().getValue())));
            valueView.getWriteEdt().addTextChangedListener(textWatcher);//文本框事件监听

            // Each rule caps input length: email at 100 characters, wrapping in a box up to 60dp
            // tall; idNumber at 18; postcode at 6 digits; tel at 12 characters of digits and
            // hyphens. An empty or unknown rule keeps the default input settings.
            StringModel.ValidateEntity entity = metadata.getValidate();
            if (entity != null) {
                String rule = entity.getRule();
                if ("email".equals(rule)) {//邮箱
                    valueView.getWriteEdt().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    InputFilter[] emailFilter = {new InputFilter.LengthFilter(100)};
                    valueView.getWriteEdt().setFilters(emailFilter);
                    valueView.getWriteEdt().setSingleLine(false);
                    valueView.getWriteEdt().setHorizontallyScrolling(false);
                    valueView.getWriteEdt().setMaxHeight(DensityUtil.dip2px(context, 60));
                    valueView.getWriteEdt().setOnTouchListener(onTouchListener);
                } else if ("idNumber".equals(rule)) {//身份证
                    InputFilter[] idFilter = {new InputFilter.LengthFilter(18)};
                    valueView.getWriteEdt().setFilters(idFilter);
                    valueView.getWriteEdt().setOnTouchListener(onTouchListener);
                } else if ("postcode".equals(rule)) {//邮编
                    valueView.getWriteEdt().setInputType(InputType.TYPE_CLASS_NUMBER);
                    // Setting the key listener after the input type limits the accepted characters
                    // to the listed digits.
                    valueView.getWriteEdt().setKeyListener(DigitsKeyListener.getInstance("1234567890"));
                    InputFilter[] postCodeFilter = {new InputFilter.LengthFilter(6)};
                    valueView.getWriteEdt().setFilters(postCodeFilter);
                    valueView.getWriteEdt().setOnTouchListener(onTouchListener);
                } else if ("tel".equals(rule)) {//电话号码
                    valueView.getWriteEdt().setInputType(InputType.TYPE_CLASS_PHONE);
                    valueView.getWriteEdt().setKeyListener(DigitsKeyListener.getInstance("1234567890-"));
                    InputFilter[] telFilter = {new InputFilter.LengthFilter(12)};
                    valueView.getWriteEdt().setFilters(telFilter);
                    valueView.getWriteEdt().setOnTouchListener(onTouchListener);
                }
            }
        }
    }

    /**
     * Compares the content height from the layout with the visible height minus compound padding.
     * For example, 300px of content in a 200px view gives a difference of 100, and scrollY 0
     * passes because 0 < 99. 100px of content in a 200px view gives -100, and scrollY 0 fails both
     * tests, so text shorter than the box never blocks the parent.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
        return !(scrollDifference == 0) && (scrollY > 0 || scrollY < scrollDifference - 1);
    }

    /**
     * Only afterTextChanged does any work. It stores the typed text as the field value,
     * uppercasing it for idNumber so a trailing "x" becomes "X", then calls notifyDataChanged, so
     * validation and propagation run on every edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String value = s.toString();
            StringModel.ValidateEntity entity = metadata.getValidate();
            if (entity != null) {
                String rule = entity.getRule();
                if ("idNumber".equals(rule)) {//转大写
                    value = value.toUpperCase();
                }
            }
            field.getValue().setValue(value);
            notifyDataChanged();
        }
    };


    /**
     * Validates first so isCheck and errorMessage are current before other fields hear about the
     * change, then broadcasts, then runs MathChange. For a data-source field, the box text is
     * rebuilt from the stored value through valueFilter and then filterArr.
     */
    @Override
    public void notifyDataChanged() {
        checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
        notifyChange();
        MathChange();
        if (isDatasource) {
            String value = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.valueFilter(field.getValue().getValue()));
            if (valueView != null) {
                valueView.setWrText(value);
            }
        }
    }


    /**
     * Broadcasts the value through sendFieldChange and sendFormFieldChange. When this field
     * controls others, their FlowCache values are cleared before sendFieldRelationChange tells
     * them to reload: every controlled field while a relation request is pending, otherwise only
     * the ids in the cache's clear list.
     */
    private void notifyChange() {
        sendFieldChange(field, null);
        sendFormFieldChange(field, field.getValue().getValue());
        if (relationControlFields != null && relationControlFields.size() > 0) {

            if (field.isNeedSendRelationRequest) {
                for (String fieldId : relationControlFields) {
                    // Cache keys join the field id and table id, so field "f1" in table "t2" is
                    // looked up as "f1_t2".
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
        // Flow-level listeners hear about the change only when a callback is set and this field
        // drives next-step users or has display or required dependents.
        if (fowCall != null && field.isNextStepRelation) {
            fowCall.notifyNextUserChange(field, null);
        }

        if (fowCall != null && field.display != null && field.display.size() > 0) {
            fowCall.notifySlaveChange(field, null);
        }

        if (fowCall != null && field.required != null && field.required.size() > 0) {
            fowCall.notifySlaveChange(field, null);
        }
    }

    //必填校验
    private void checkRequire(int req) {
        // Sets field.isCheck, and errorMessage where relevant. A hidden field passes. A required,
        // empty value fails with the "不能为空" message. A non-empty free-text value is checked
        // against its rule, and a non-empty data-source value passes. A non-required empty value
        // passes. For example, a required tel field holding "abc" gets isCheck false and the
        // "电话格式不正确" message. errorMessage is also overwritten when the check passes, so only
        // isCheck reports success.
        if (display == 1) {
            String value = field.getValue().getValue();
            if (require == 1 && req == 1) {
                if (!TextUtils.isEmpty(value)) {
                    if (!isDatasource) {
                        field.isCheck = checkString(value);
                        field.errorMessage = getErrorMsg();
                    } else {
                        field.isCheck = true;
                    }
                } else {
                    field.isCheck = false;
                    field.errorMessage = "【" + field.getSchema().getTitle() + "】不能为空！";
                }
            } else {//为非必填时，有值需要判断正确性
                if (TextUtils.isEmpty(value)) {
                    field.isCheck = true;
                } else {
                    if (!isDatasource) {
                        field.isCheck = checkString(value);
                        field.errorMessage = getErrorMsg();
                    } else {
                        field.isCheck = true;
                    }
                }
            }
        } else {
            field.isCheck = true;
        }
    }

    /**
     * An empty or unknown rule accepts any value; tel passes if either the mobile or the landline
     * validator accepts the value.
     */
    private boolean checkString(String value) {
        StringModel.ValidateEntity entity = metadata.getValidate();
        boolean isTrue = true;
        if (entity != null) {
            String rule = entity.getRule();
            if (!TextUtils.isEmpty(rule)) {
                if ("email".equals(rule)) {//邮箱
                    isTrue = Validator.isEmail(value);
                } else if ("idNumber".equals(rule)) {//身份证
                    isTrue = Validator.isIDCard(value);
                } else if ("postcode".equals(rule)) {//邮编
                    isTrue = Validator.isPostcode(value);
                } else if ("tel".equals(rule)) {//电话号码
                    if (!Validator.isMobile(value)) {
                        if (!Validator.isTel(value)) {
                            isTrue = false;
                        }
                    }
                }
            }
        }
        return isTrue;
    }

    /**
     * Uses the same rule names as checkString, with one message per rule and a generic format
     * message for anything else, so a new rule must be added to both methods.
     */
    private String getErrorMsg() {
        StringModel.ValidateEntity entity = metadata.getValidate();
        String defErrorMsg = "【" + field.getSchema().getTitle() + "】格式不正确！";
        if (entity != null) {
            String rule = entity.getRule();
            if (!TextUtils.isEmpty(rule)) {
                if ("email".equals(rule)) {//邮箱
                    return "【" + field.getSchema().getTitle() + "】邮箱格式不正确！";
                } else if ("idNumber".equals(rule)) {//身份证
                    return "【" + field.getSchema().getTitle() + "】身份证格式不正确！";
                } else if ("postcode".equals(rule)) {//邮编
                    return "【" + field.getSchema().getTitle() + "】邮编格式不正确！";
                } else if ("tel".equals(rule)) {//电话号码
                    return "【" + field.getSchema().getTitle() + "】电话格式不正确！";
                }
            }
        }
        return defErrorMsg;
    }

    @Override
    public void getFlowCall(IFowCall call) {
        super.getFlowCall(call);
        // Kept locally for notifyChange, as well as being passed to the parent.
        fowCall = call;
    }

    @Override
    public void notifyFieldChange(Field sField) {


        // Changes reported by this field itself are ignored. For each of the changeable,
        // displayable and required rule lists, a condition naming the changed field re-runs check
        // and checkRequire. The break limits this to one re-run per list, so a field named in all
        // three lists causes three re-runs.
        if (!sField.getSchema().getId().equals(field.getSchema().getId())) {//本身不通知自己，避免死循环
            if (metadata.getChangeable_rule() != null) {//可修改条件
                List<ConditionsEntity> list = metadata.getChangeable_rule().getConditions();
                if (list != null && list.size() > 0) {
                    for (ConditionsEntity entity : list) {
                        if (entity.getField().equals(sField.getSchema().getId())) {//验证是否关联
                            check();
                            checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
                            break;
                        }
                    }
                }
            }

            if (metadata.getDisplayable_rule() != null) {//可显示条件
                List<ConditionsEntity> list = metadata.getDisplayable_rule().getConditions();
                if (list != null && list.size() > 0) {
                    for (ConditionsEntity entity : list) {
                        if (entity.getField().equals(sField.getSchema().getId())) {//验证是否关联
                            check();
                            checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
                            break;
                        }
                    }
                }
            }

            if (metadata.getRequired_rule() != null) {//可必填条件
                List<ConditionsEntity> list = metadata.getRequired_rule().getConditions();
                if (list != null && list.size() > 0) {
                    for (ConditionsEntity entity : list) {
                        if (entity.getField().equals(sField.getSchema().getId())) {//验证是否关联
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
     * Multiple selection opens the list screen; anything else opens the expanded view of the read
     * text.
     */
    @Override
    public void onItemReadClick(Field field) {
        if (isMultiple) {
            jumpToMultipleList();
        } else {
            jumpToTextMore(valueView.getReadTv());
        }
    }

    /**
     * The computed value overwrites the field value and the box text, then notifyChange broadcasts
     * it; unlike notifyDataChanged, this path calls neither checkRequire nor MathChange.
     */
    @Override
    public void notifyMathChange(Field sField, String fieldId, String value) {
        super.notifyMathChange(sField, fieldId, value);
        field.getValue().setValue(value);
        if (valueView != null) {
            valueView.setWrText(value);
        }
        notifyChange();
    }

    @Override
    public void notifyFormFieldChange(Field sField, String value) {
        super.notifyFormFieldChange(sField, value);
        // Only a default of type "form_field" whose value equals the sender's schema id copies the
        // sender's value, cleaned by valueFilter and then filterArr. For example, a default
        // pointing at "f7" takes f7's new value whenever f7 changes.
        if (metadata.getDefaultX() != null && field.getValue() != null) {

            if (metadata.getDefaultX().getType().equals("form_field")) {
                if (sField.getSchema().getId().equals(metadata.getDefaultX().getValue())) {
                    String form_field_value = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.valueFilter(value));
                    field.getValue().setValue(form_field_value);
                    if (valueView != null) {
                        valueView.setWrText(form_field_value);
                    }
                }
            }
        }
    }


    @Override
    public void onItemWriteClick(Field field) {
        // Only data-source fields react: focusChange runs, getChange refreshes isChange, and the
        // picker opens only when the field is editable.
        if (isDatasource) {
            focusChange();
            getChange();
            if (isChange) {
                jumpDatasourceActivity();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, or results without data, are ignored; accepted ones go to the
        // parent's data-source handling.
        if (resultCode == Activity.RESULT_OK && data != null) {
            onActivityResultForDatasource(requestCode, data);
        }
    }

    @Override
    public void finishReadBuild() {
        // Read-mode checks run only for a visible row, but the relation broadcast below is sent
        // whether or not the row is visible.
        if (rootView.getVisibility() == View.VISIBLE) {
            checkForReadUI();
        }
        if (relationControlFields != null && relationControlFields.size() > 0) {
            sendFieldRelationChange(field, relationControlFields);
        }
    }

    @Override
    public void notifyFieldRelationChange(Field sField) {
        // isReset is cleared on every call. A reload happens only for a sender in the same table
        // whose id is in relationMapFields; every mapped field found in FlowCache becomes a
        // parameter. Data is fetched only in write mode, passing on the sender's
        // isNeedSendRelationRequest.
        super.notifyFieldRelationChange(sField);
        field.isReset = false;
        if (relationMapFields != null) {
            if (field.table_id.equals(sField.table_id)) {
                if (relationMapFields.contains(sField.getSchema().getId())) {
                    List<Field> params = new ArrayList<>();

                    for (String fieldId : relationMapFields) {
                        Field f = FlowCache.getInstance().getField(fieldId + "_" + field.table_id);
                        if (f != null) {
                            params.add(f);
                        }
                    }
                    if (isWrite) {
                        getDataFromTable(params, true, sField.isNeedSendRelationRequest);
                    }
                }

            }
        }
    }

    @Override
    public void notifyFieldMagnifier(List<String> fields, List<String> valueList, List<String> valueStrList) {

        // fields, valueList and valueStrList run in parallel; this field's index selects two JSON
        // arrays whose entries are paired by position. For example, values ["1","2"] and strings
        // ["A","B"] give options built from ("A","1") and ("B","2").
        if (fields.contains(field.getSchema().getId())) {

            // Cleared before notifyDataChanged, so that notifyChange takes the clear-list branch
            // rather than blanking every controlled field.
            field.isNeedSendRelationRequest = false;

            int index = fields.indexOf(field.getSchema().getId());

            List<String> tmpList1 = JSON.parseArray(valueList.get(index), String.class);
            List<String> tmpList2 = JSON.parseArray(valueStrList.get(index), String.class);

            List<FlowCustomClass.Option> options = new ArrayList<>();

            for (int j = 0; j < tmpList1.size(); j++) {
                options.add(new FlowCustomClass.Option(tmpList2.get(j), tmpList1.get(j)));
            }

            // Single selection keeps the first option and resets current to 0; multiple selection
            // replaces currents and stores the JSON string of the selection.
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
            notifyDataChanged();
        }
    }

}
