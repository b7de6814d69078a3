/*
 * Runs a location form field through its life: buildUI parses the schema's metadata and required
 * flag and inflates a read-only value view, then finishWriteBuild applies the display, change and
 * required rules. Taps open the map screen, or the datasource picker for a datasource field. A map
 * result with a non-empty address replaces the value, and notifyDataChanged re-checks required,
 * tells the form and, for next-step fields, the flow callback, then shows the mark. The steps
 * share field, metadata, valueView and the change, display and require values inherited from the
 * parent.
 */
package com.android.ayplatform.activity.workflow.core.provider;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.BaiduMapActivity;
import com.android.ayplatform.activity.workflow.core.listener.OnUIItemClickListener;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.metadata.LocMode;
import com.android.ayplatform.activity.workflow.core.utils.MetaDataDecodeUtil;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.android.ayplatform.entiy.core.IProvider;
import com.android.ayplatform.view.WREditText;

/**
 * A location field: shows the address (mark) of its value; writing opens the map to pick a place, whose
 * reverse-geocoded JSON (city, district, mark, province, street, streetNumber, x, y) becomes the value; reading opens
 * the map at the place.
 */
public class LocUI extends DatasourceUI implements IActivityObserver, OnUIItemClickListener {
    /**
     * Request code of the map screen; any other request code with an OK result goes to the
     * datasource handling.
     */
    private static final int REQ_LOC = 0x10c;
    Activity activity;
    WREditText valueView;
    LocMode metadata;
    Field field;
    IFowCall fowCall;

    @Override
    public void getFlowCall(IFowCall ziFowCallBack) {
        super.getFlowCall(ziFowCallBack);
        this.fowCall = ziFowCallBack;
    }

    @Override
    public <T extends View> T buildUI(Activity context, IActivityObservable observable, View parent, IProvider provider) {
        super.buildUI(context, observable, parent, provider);
        setOnUIItemClickListener(this);
        this.activity = context;
        Field field = (Field) provider;
        if (field != null) {
            this.field = field;
            observable.addObserver(this);
            // Starts from an empty LocMode so that missing or unparseable metadata still leaves
            // rules to evaluate.
            metadata = new LocMode();
            try {
                if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                    metadata = JSON.parseObject(field.getSchema().getMetadata(), LocMode.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A null or non-numeric required text throws here and leaves require at its
                // earlier value.
                require = Integer.parseInt(field.getSchema().getRequired());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The value view is set read-only: its text only changes through the map result or the
            // datasource.
            valueView = (WREditText) View.inflate(context, R.layout.view_form_value_ui, valueLayout).findViewById(R.id.view_form_value_ui_content);
            valueView.setOnlyRead(true);
            valueView.setWrHint("请选择位置");
        }
        return null;
    }

    private void check() {
        // A form or bind index of "-1" hides the field outright and returns before the metadata
        // rules, so change and the warning icon keep their earlier state.
        if ((!TextUtils.isEmpty(field.getSchema().getFormIndex()) && "-1".equals(field.getSchema().getFormIndex())) ||
                (!TextUtils.isEmpty(field.getBindIndex()) && "-1".equals(field.getBindIndex()))) {
            field.isDisplay = false;
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
                notifyBlockDisplay();
            }
            return;
        }
        // A changeable of "0" locks the field without consulting the rules; otherwise
        // MetaDataDecodeUtil decides for this table, and any non-zero result shows the arrow and
        // enables clicks.
        if (!TextUtils.isEmpty(metadata.getChangeable()) && metadata.getChangeable().equals("0")) {
            change = 0;
        } else {
            change = MetaDataDecodeUtil.isChangeable(metadata, field.table_id);
        }
        getUiShow().showArrow(change != 0);
        if (valueView != null) {
            valueView.setEnableClick(change != 0);
        }
        // A display of 0 hides the row; notifyBlockDisplay is called whether the row is shown or
        // hidden.
        display = MetaDataDecodeUtil.isDisplayable(metadata, field.table_id);
        field.isDisplay = display != 0;
        rootView.setVisibility(display == 0 ? View.GONE : View.VISIBLE);
        notifyBlockDisplay();
        if (display != 0) {
            // The warning shows only when require is non-zero, change is exactly 1 and the
            // required rule evaluates to 1.
            getUiShow().setWarnIcon(require != 0 && change == 1 && MetaDataDecodeUtil.isRequired(metadata, field.table_id) == 1);
        }
    }

    @Override
    public void finishWriteBuild() {
        super.finishWriteBuild();
        // check runs first because checkRequire reads the display value that check sets.
        check();
        checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
    }

    @Override
    public void buildReadUI(Activity context, LinearLayout parent, Field field) {
        super.buildReadUI(context, parent, field);
        valueView.setReadClickListener(getValueClickListener());
        // A datasource field renders through the datasource read view; otherwise the mark of the
        // stored value is shown.
        if (isDatasource) {
            buildDatasourceReadUI(valueView.getReadTv());
        } else {
            valueView.setWrText(mark(field.getValue().getValue()));
        }
        getUiShow().setReadStyle(valueView);
    }

    @Override
    public void buildWriteUI(Activity context, LinearLayout parent, Field field) {
        valueView.setReadClickListener(getValueClickListener());
        // One line with an end ellipsis keeps a long address to a single row.
        valueView.setWrMaxLines(1);
        valueView.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
        if (isDatasource) {
            getUiShow().setWriteMultipleOrRadioStyle(valueView, isMultiple);
            getDataFromTable(null, false, field.status == 1);
        }
        // A value that valueFilter reduces to empty is stored as "", so checkRequire sees it as
        // missing; a non-empty one goes through notifyDataChanged to be validated and shown.
        if (!TextUtils.isEmpty(PrimaryKeyUtils.valueFilter(field.getValue().getValue()))) {
            notifyDataChanged();
        } else {
            field.getValue().setValue("");
        }
    }

    @Override
    public void notifyDataChanged() {
        // Validation runs first so field.isCheck is current when the change is announced; the
        // next-step update needs both a callback and the field marked as a next-step relation.
        checkRequire(MetaDataDecodeUtil.isRequired(metadata, field.table_id));
        sendFieldChange(field, null);
        if (fowCall != null && field.isNextStepRelation) {
            fowCall.notifyNextUserChange(field, null);
        }
        if (valueView != null) {
            valueView.setWrText(mark(field.getValue().getValue()));
        }
    }

    /** The address shown for a location value; a value that is no location JSON is shown as it is. */
    private static String mark(String value) {
        // Example: a value {"mark":"A","x":"1","y":"2"} shows A. Text that fails to parse is
        // caught and returned after filtering, and so is JSON that has no mark.
        String v = PrimaryKeyUtils.valueFilter(value);
        try {
            LocMode.DefaultBean.ValueBean bean = JSON.parseObject(v, LocMode.DefaultBean.ValueBean.class);
            if (bean != null && bean.getMark() != null) return bean.getMark();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    private void checkRequire(int req) {
        // Fails only when display, require and the required rule are all exactly 1 and the raw
        // value is empty; the message then names the schema title. Every other case sets isCheck
        // true.
        if (display == 1 && require == 1 && req == 1 && TextUtils.isEmpty(field.getValue().getValue())) {
            field.isCheck = false;
            field.errorMessage = "【" + field.getSchema().getTitle() + "】不能为空！";
        } else {
            field.isCheck = true;
        }
    }

    /** Opens the map at the field's place (or the map's own default place); change 0 only shows it. */
    private void openMap(int change) {
        // change 1 lets the map pick a place, 0 only shows it. Coordinates are attached only when
        // x and y both exist; a failure while parsing is caught and the map still opens, with the
        // address but no coordinates if only the doubles fail, since the address is put first.
        Intent intent = new Intent(activity, BaiduMapActivity.class);
        intent.putExtra("change", change);
        try {
            LocMode.DefaultBean.ValueBean bean = JSON.parseObject(PrimaryKeyUtils.valueFilter(field.getValue().getValue()),
                    LocMode.DefaultBean.ValueBean.class);
            if (bean != null && bean.getX() != null && bean.getY() != null) {
                intent.putExtra("address", bean.getMark());
                intent.putExtra("longitude", Double.parseDouble(bean.getX()));
                intent.putExtra("latitude", Double.parseDouble(bean.getY()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result comes back with REQ_LOC to onActivityResult below.
        activity.startActivityForResult(intent, REQ_LOC);
    }

    @Override
    public void onItemReadClick(Field field) {
        // In read mode the map opens only when there is a stored value to show.
        if (!TextUtils.isEmpty(PrimaryKeyUtils.valueFilter(field.getValue().getValue()))) {
            openMap(0);
        }
    }

    @Override
    public void onItemWriteClick(Field field) {
        // A locked field (change 0) ignores taps.
        if (change != 0) {
            if (isDatasource) {
                jumpDatasourceActivity();
            } else {
                openMap(1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are dropped, for the map and the datasource
        // alike.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == REQ_LOC) {
            String address = data.getStringExtra("address");
            // The map returns the whole location JSON under "address"; an empty one keeps the old
            // value.
            if (!TextUtils.isEmpty(address)) {
                field.getValue().setValue(address);
                notifyDataChanged();
            }
        } else {
            onActivityResultForDatasource(requestCode, data);
        }
    }

    @Override
    public void finishReadBuild() {
        // Read checks run only for a visible row, so a row hidden by check or by the parent is
        // skipped.
        if (rootView.getVisibility() == View.VISIBLE) {
            checkForReadUI();
        }
    }
}
