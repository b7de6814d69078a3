/*
 * Shows one workflow form field either as plain or rich text, or as a datasource picker when the
 * inherited isDatasource flag is set. buildUI parses the schema metadata into a TextMode and the
 * required flag, inflates a read-only WREditText and registers with the activity observable.
 * buildReadUI or buildWriteUI then fill the view, and finishWriteBuild or finishReadBuild apply
 * the visibility and required rules. Text is edited in a separate activity, and its result comes
 * back through onActivityResult into notifyDataChanged. notifyDataChanged rechecks the required
 * rule, broadcasts the change, clears dependent fields and notifies the flow callback. Changes to
 * other fields named in this field's display or required rule conditions re-run the same checks
 * through notifyFieldChange.
 */
package com.android.ayplatform.activity.workflow.core.provider;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.RichTextEdtActivity;
import com.android.ayplatform.activity.workflow.TextUIEdtActivity;
import com.android.ayplatform.activity.workflow.core.listener.OnUIItemClickListener;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.metadata.ConditionsEntity;
import com.android.ayplatform.activity.workflow.core.models.metadata.TextMode;
import com.android.ayplatform.activity.workflow.core.utils.MetaDataDecodeUtil;
import com.android.ayplatform.activity.workflow.core.utils.RichTextUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.activity.workflow.models.FlowCustomClass;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.android.ayplatform.entiy.core.ICall;
import com.android.ayplatform.entiy.core.IProvider;
import com.galveza.fontlib.FontIconUtil;
import com.android.ayplatform.view.WREditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TextUI extends DatasourceUI implements IActivityObserver, OnUIItemClickListener {
    WREditText valueView;
    Field field;
    TextMode metadata;
    Activity context;
    ICall callBack;
    IFowCall fowCall;
    /**
     * Each instance draws its own request code in 0..65534, which keeps it inside the 16-bit
     * range. onActivityResult uses it to pick out results from this field's editor; any other code
     * is passed to the datasource handler.
     */
    private final int REQ_CODE_TEXT = new Random().nextInt(65535);

    @Override
    public <T extends View> T buildUI(Activity context, IActivityObservable wrapper, View _root, IProvider provider) {
        super.buildUI(context, wrapper, _root, provider);
        setOnUIItemClickListener(this);
        this.context = context;
        // When the provider is null nothing is set up: valueView stays null and the other methods
        // have no field to work on. The method returns null in every case.
        Field field = (Field) provider;
        if (field != null) {
            this.field = field;
            this.callBack = field.getCall(TextUICallBack.class);
            wrapper.addObserver(this);

            // A fresh TextMode is assigned before parsing, so metadata is never null later, even
            // when the schema metadata is empty or parsing throws (the exception is only printed).
            metadata = new TextMode();
            try {
                if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                    metadata = JSON.parseObject(field.getSchema().getMetadata(), TextMode.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // If the required string is missing or not numeric, require keeps its previous
                // value.
                require = Integer.parseInt(field.getSchema().getRequired());
            } catch (Exception e) {
                e.printStackTrace();
            }

            valueView = (WREditText) View.inflate(context, R.layout.view_form_value_ui, valueLayout)
                    .findViewById(R.id.view_form_value_ui_content);
            // The value is never typed inline; clicks lead to valueTextClick, which opens an
            // editor activity.
            valueView.setOnlyRead(true);
            valueView.setWrHint(context.getString(R.string.form_input_hint));

            richIcon.setText(FontIconUtil.getInstance().getIcon("pic"));

            buildDefault();
        }
        return null;
    }

    private void buildDefault() {
        if (!isDatasource) {
            // Only write mode with a configured default and a value object qualifies. An empty
            // value becomes the default's value, or "" when that is null. MathChange runs even
            // when a value was already present.
            if (isWrite && metadata.getDefaultX() != null && field.getValue() != null) {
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
    }

    @Override
    public void buildReadUI(Activity context, LinearLayout layout, Field field) {
        super.buildReadUI(context, layout, field);
        if (isDatasource) {
            buildDatasourceReadUI(valueView.getReadTv());
        } else {
            String value = field.getValue().getValue();
            setValueViewContent(value);
        }
        isTextEllipsis();//判断是否省略显示

    }

    /**
     * In write mode nothing is changed; read mode gets the rich or plain read style depending on
     * isRich.
     */
    private void isTextEllipsis() {
        if (!isWrite) {
            if (isRich()) {
                getUiShow().setReadStyleForRichText(valueView);
            }else{
                getUiShow().setReadStyle(valueView);
            }
        }
    }

    @Override
    public void buildWriteUI(Activity context, LinearLayout layout, Field field) {
        valueView.setReadClickListener(getValueClickListener());
        if (isDatasource) {
            getUiShow().setWriteMultipleOrRadioStyle(valueView, isMultiple);
            buildDatasourceWriteUI();

            // Relation requests are only sent when the field's status is 1; notifyChange also uses
            // this flag to decide which child fields to clear.
            field.isNeedSendRelationRequest = field.status == 1;

            //判断是否是具有表格显示字段的数据源模式，控制表格显示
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
            // Plain text write mode is fixed at exactly two lines, aligned top-left, with overflow
            // cut by a trailing ellipsis.
            getUiShow().setOriention(true);
            valueView.setWrMinLines(2);
            valueView.setWrMaxLines(2);
            valueView.setWrGravity(Gravity.LEFT | Gravity.TOP);
            valueView.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
            String value = field.getValue().getValue();
            setValueViewContent(value);
            // An empty initial value is not broadcast, so a blank field does not trigger required
            // checks or clear related fields at build time.
            if (!TextUtils.isEmpty(value)) {
                notifyDataChanged();
            }
        }
    }

    /**
     * isEdit is false when opened from a read click, so the editor only views the content. The
     * rich path sends the stored HTML value and the plain path sends the text currently shown.
     */
    private void valueTextClick(boolean isEdit) {
        if (isRich()) {
            Intent intent = new Intent(context, RichTextEdtActivity.class);
            intent.putExtra("title", field.getSchema().getTitle());
            intent.putExtra("table_id", field.getTable_id());
            intent.putExtra("id", field.getSchema().getId());
            intent.putExtra("content", PrimaryKeyUtils.checkAtUser(field.getValue().getValue()));
            intent.putExtra("isEdit", isEdit);
            context.startActivityForResult(intent, REQ_CODE_TEXT);
        } else {
            Intent intent = new Intent(context, TextUIEdtActivity.class);
            intent.putExtra("title", field.getSchema().getTitle());
            intent.putExtra("content", valueView.getWrText());
            intent.putExtra("isEdit", isEdit);
            context.startActivityForResult(intent, REQ_CODE_TEXT);
        }
    }


    /**
     * The order matters: first the field change is broadcast, then child fields are cleared, and
     * only then are the relation listeners told. Cache keys join a field id and table id with an
     * underscore, e.g. id "f1" in table "t2" looks up "f1_t2".
     */
    private void notifyChange() {

        //通知变更
        sendFieldChange(field, null);

        //关联改变
        //如果是获得值，不是人为改变，不用清空
        if (relationControlFields != null && relationControlFields.size() > 0) {

            // A real relation request clears every controlled child field. Otherwise only the ids
            // FlowCache lists for clearing are emptied.
            if (field.isNeedSendRelationRequest) {
                for (String id : relationControlFields) {
                    //清空所有子字段
                    Field tmpField = FlowCache.getInstance().getField(id + "_" + field.table_id);
                    if (tmpField != null && tmpField.getValue() != null) {
                        tmpField.getValue().setValue("");
                    }
                }
            } else {
                List<String> controlFields = FlowCache.getInstance().getClearControlFields();
                if (controlFields != null && controlFields.size() > 0) {
                    for (String id : controlFields) {
                        //清空所有子字段
                        Field tmpField = FlowCache.getInstance().getField(id + "_" + field.table_id);
                        if (tmpField != null && tmpField.getValue() != null) {
                            tmpField.getValue().setValue("");
                        }
                    }
                }
            }

            sendFieldRelationChange(field, relationControlFields);
        }

        // fowCall is null until getFlowCall runs, and then these notifications are skipped. When
        // both display and required rules are set, notifySlaveChange is called twice.
        if (fowCall != null) {
            //通知下一步人员变更
            if (field.isNextStepRelation) {
                fowCall.notifyNextUserChange(field, null);
            }
            //设计了显示与隐藏
            if (field.display != null && field.display.size() > 0) {
                fowCall.notifySlaveChange(field,null);
            }

            //设计了必填与非必填
            if (field.required != null && field.required.size() > 0) {
                fowCall.notifySlaveChange(field,null);
            }
        }

        isTextEllipsis();

    }


    /**
     * A field fails only if it is displayed (display 1), required by schema (require 1) and
     * required by the rule (r 1), and its value is empty. Example: 1, 1, 1 with value "" gives
     * isCheck false plus an error message with the title in brackets. Every other combination
     * passes.
     */
    private void checkRequire(int r) {
        if (display == 1) {
            if (require == 1 && r == 1) {
                if (!TextUtils.isEmpty(field.getValue().getValue())) {
                    field.isCheck = true;
                } else {
                    field.isCheck = false;
                    field.errorMessage = "【" + field.getSchema().getTitle() + "】" + "不能为空！";
                }
            } else {
                field.isCheck = true;
            }
        } else {
            field.isCheck = true;
        }
    }

    @Override
    public void getFlowCall(IFowCall call) {
        super.getFlowCall(call);
        fowCall = call;
    }

    @Override
    public void notifyFieldChange(Field field) {
        // A field's own changes are ignored. The loops stop at the first condition that names the
        // changed field, but a field named in both rules runs the checks twice.
        if (!field.getSchema().getId().equals(this.field.getSchema().getId())) {
            if (metadata.getDisplayable_rule() != null) {
                List<ConditionsEntity> list = metadata.getDisplayable_rule().getConditions();
                if (list != null && list.size() > 0) {
                    for (ConditionsEntity entity : list) {
                        if (entity.getField().equals(field.getSchema().getId())) {
                            check();
                            checkRequire(MetaDataDecodeUtil.isRequired(metadata, this.field.table_id));
                            break;
                        }
                    }
                }
            }

            if (metadata.getRequired_rule() != null) {
                List<ConditionsEntity> list = metadata.getRequired_rule().getConditions();
                if (list != null && list.size() > 0) {
                    for (ConditionsEntity entity : list) {
                        if (entity.getField().equals(field.getSchema().getId())) {
                            check();
                            checkRequire(MetaDataDecodeUtil.isRequired(metadata, this.field.table_id));
                            break;
                        }
                    }
                }

            }


        }
    }

    /**
     * A form or bind index of "-1" hides the field outright and skips the changeable, display and
     * warn-icon logic.
     */
    private void check() {
        if ((!TextUtils.isEmpty(field.getSchema().getFormIndex()) && "-1".equals(field.getSchema().getFormIndex())) ||
                (!TextUtils.isEmpty(field.getBindIndex()) && "-1".equals(field.getBindIndex()))) {
            field.isDisplay = false;
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
                notifyBlockDisplay();
            }
        } else {

            // A changeable value of "0" in the metadata forces read-only before the table-specific
            // rule is consulted.
            if (!TextUtils.isEmpty(metadata.getChangeable()) && metadata.getChangeable().equals("0")) {
                change = 0;
            } else {
                change = MetaDataDecodeUtil.isChangeable(metadata, field.table_id);
            }
            // A read-only field loses its arrow, its click and its hint. An editable one gets the
            // input hint only outside datasource mode.
            if (change == 0) {
                getUiShow().showArrow(false);
                if (valueView != null) {
                    valueView.setEnableClick(false);
                    valueView.setWrHint("");
                }
            } else {
                if (isDatasource) {
                    getUiShow().showArrow(true);
                }
                if (valueView != null) {
                    valueView.setEnableClick(true);
                    valueView.setWrHint((isDatasource ? "" : context.getString(R.string.form_input_hint)));
                }
            }

            // display is stored because checkRequire reads it. A hidden field passes its required
            // check.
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
                if (require == 0) {
                    getUiShow().setWarnIcon(false);
                } else {
                    //必填
                    int r = MetaDataDecodeUtil.isRequired(metadata, field.table_id);
                    // The warning icon needs a required schema, a required rule result and an
                    // editable field. Example: require 1, r 1, change 0 shows no icon.
                    if (r == 1 && change == 1) {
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
        // check must run first because it sets display, which checkRequire depends on.
        check();
        //必填
        checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
    }

    @Override
    public void onItemReadClick(Field field) {
        // A single-value field opens the viewer only for rich text or when the arrow is visible,
        // and always with editing off.
        if (isMultiple) {
            jumpToMultipleList();
        } else {
            focusChange();
            if (isRich() || getArrow().isShown()) {
                valueTextClick(false);
            }
        }
    }

    @Override
    public void onItemWriteClick(Field field) {


        focusChange();

        // getChange is called before isChange is read, so the decision uses the current changeable
        // state.
        getChange();
        if (isChange) {
            if (isDatasource) {
                jumpDatasourceActivity();
            } else {
                valueTextClick(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQ_CODE_TEXT) {
                String content = data.getStringExtra("content");
                setValueViewContent(content);
                // The returned content is written to the view and to the field value before
                // notifyDataChanged rechecks the required rule and broadcasts the change.
                field.getValue().setValue(content);
                notifyDataChanged();
            } else {
                onActivityResultForDatasource(requestCode, data);
            }
        }
    }

    @Override
    public void finishReadBuild() {
        // Read-mode checks run only for fields that are still visible after building.
        if (rootView.getVisibility() == View.VISIBLE) {
            checkForReadUI();
        }

        //通知变更
        if (relationControlFields != null && relationControlFields.size() > 0) {
            sendFieldRelationChange(field, relationControlFields);
        }
    }


    /**
     * The order is: required flag, then broadcast and clearing, then MathChange. In datasource
     * mode the displayed text is then rebuilt from the filtered stored value.
     */
    @Override
    public void notifyDataChanged() {
        //必填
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

    @Override
    public void notifyFieldRelationChange(Field f) {
        super.notifyFieldRelationChange(f);
        // Only mapped fields from the same table trigger a refetch. Mapped fields missing from the
        // cache are skipped, and read mode never refetches.
        field.isReset = false;
        if (relationMapFields != null && field.table_id.equals(f.table_id)
                && relationMapFields.contains(f.getSchema().getId())) {
            List<Field> fieldList = new ArrayList<>();
            for (String id : relationMapFields) {
                Field tmpField = FlowCache.getInstance().getField(id + "_" + field.table_id);
                if (tmpField != null) {
                    fieldList.add(tmpField);
                }
            }
            if (isWrite) {
                getDataFromTable(fieldList, true, f.isNeedSendRelationRequest);
            }
        }
    }


    /**
     * At this field's position, values and labels each hold a JSON string array. The labels array
     * needs at least as many entries as the values array, and single mode needs at least one.
     * Example: values "[\"a\",\"b\"]" with labels "[\"A\",\"B\"]" gives two options, each built
     * from the label and then the value.
     */
    @Override
    public void notifyFieldMagnifier(List<String> fieldIds, List<String> values, List<String> labels) {

        //取得 options，把实体替换下
        if (fieldIds.contains(field.getSchema().getId())) {
            // This is filled programmatically, so notifyChange clears only the fields in
            // FlowCache's clear list rather than every controlled child.
            field.isNeedSendRelationRequest = false;

            int index = fieldIds.indexOf(field.getSchema().getId());
            List<String> optionoLists = JSON.parseArray(values.get(index), String.class);
            List<String> optionsValueLists = JSON.parseArray(labels.get(index), String.class);
            List<FlowCustomClass.Option> os = new ArrayList<>();
            for (int i = 0; i < optionoLists.size(); i++) {
                os.add(new FlowCustomClass.Option(optionsValueLists.get(i), optionoLists.get(i)));
            }

            // Single mode keeps only the first option and selects index 0. Multiple mode replaces
            // the whole selection and stores it as JSON.
            if (!isMultiple) {
                field.getValue().setValue(os.get(0).value);
                selectList.clear();
                selectList.add(os.get(0));
                current = 0;
            } else {
                currents.clear();
                currents.addAll(os);
                field.getValue().setValue(toJSONString());
            }

            notifyDataChanged();
        }
    }

    private void setValueViewContent(String content) {
        if (isRich()) {
            // Rich content is never null here because null becomes "". The plain path passes null
            // through to checkAtUser.
            setTextValue(true, content == null ? "" : content);
            setRichIconShowOrNot(true, content == null ? "" : content);
        }else{
            setTextValue(false, content);
            setRichIconShowOrNot(false,content);
        }
    }

    private void setTextValue(boolean isRich,String value){
        if(valueView !=null ){
            if(isRich){
                // The HTML is flattened to a string and filtered, then passed through checkAtUser
                // and parsed as HTML again for display.
                String content = RichTextUtil.filterValue(String.valueOf(Html.fromHtml(value)));
                valueView.setWrText(Html.fromHtml(PrimaryKeyUtils.checkAtUser(content)));
            }else{
                valueView.setWrText(PrimaryKeyUtils.checkAtUser(value));
            }
        }
    }

    private void setRichIconShowOrNot(boolean isRich,String value){
        if(isRich){
            // The picture icon depends on the raw markup, so any "<img" tag shows it even though
            // the text view does not show the image.
            if(value.contains("<img")){
                richIcon.setVisibility(View.VISIBLE);
            }else{
                richIcon.setVisibility(View.GONE);
            }
        }else{
            richIcon.setVisibility(View.GONE);
        }
    }

    private boolean isRich(){
        // Rich mode needs the metadata flag to be exactly "1"; null or any other value means plain
        // text.
        return "1".equals(metadata.getRich());
    }

    /**
     * Used as the lookup key for getCall when buildUI fetches callBack.
     */
    public interface TextUICallBack extends IFowCall {
    }


}
