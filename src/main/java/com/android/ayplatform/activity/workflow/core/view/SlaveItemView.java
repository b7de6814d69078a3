/*
 * Shows one child-table record as a clickable row of up to three text lines and routes the row's
 * follow-up actions. A parent calls reset (or a constructor that calls it), then setFieldList,
 * then build. build takes values either from a workflow record's JSON or from the record's Field
 * list, and the setFieldValue overloads reuse, add or remove line views to match. The last line
 * can carry a more icon whose popup offers edit and delete, according to the record's permissions.
 * Results of activities started for this row arrive in onActivityResult and reach the owner
 * through SlaveItemChangeListener.
 */
package com.android.ayplatform.activity.workflow.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.view.InfoCommonOperateView;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.activity.workflow.models.FlowData;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.galveza.fontlib.FontIconUtil;
import com.android.ayplatform.view.IconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SlaveItemView extends LinearLayout implements IActivityObserver, View.OnClickListener {

    /**
     * Each instance takes its own request codes in 0..65534 from a shared counter, which fits in
     * 16 bits. This lets a result be matched to the row that started the activity.
     */
    private static final AtomicInteger sNextRequestCode = new AtomicInteger();
    /**
     * Instance fields initialise in declaration order, so each view takes two consecutive codes:
     * the first view gets 0 and 1, the second gets 2 and 3.
     */
    public final int REQ_CODE_MODIFY_SLAVE_ITEM = nextRequestCode();
    public final int REQ_CODE_SHOW_SLAVE_ITEM = nextRequestCode();

    private static int nextRequestCode() {
        // The mask clears the sign bit once the counter wraps past Integer.MAX_VALUE, so the
        // remainder is never negative; a counter value of 65535 maps back to 0, so codes repeat
        // after 65535 draws.
        return (sNextRequestCode.getAndIncrement() & Integer.MAX_VALUE) % 65535;
    }

    /**
     * Holds one inflated field line per shown value; its children are reused across build calls
     * rather than recreated.
     */
    private LinearLayout rootView;
    /**
     * Column or schema ids, in display order, that select which values build shows; it must be set
     * before build.
     */
    private List<String> fieldList;

    /**
     * Its childType of "workflow" decides both which build path runs and how onActivityResult
     * treats a show result.
     */
    public Slave slave;
    public Node node;
    /**
     * The record shown; it is null after the four-argument constructor until reset supplies one,
     * and build needs it non-null.
     */
    public SlaveItem slaveItem;
    public int position;
    public String recordId = "";

    public BaseActivity activity;

    /**
     * Must be set before an activity result arrives, because onActivityResult calls it without a
     * null check.
     */
    public SlaveItemChangeListener slaveItemChangeListener;

    public void setSlaveItemChangeListener(SlaveItemChangeListener slaveItemChangeListener) {
        this.slaveItemChangeListener = slaveItemChangeListener;
    }

    public SlaveItemView(Context context) {
        super(context);
        init(context);
    }

    public SlaveItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlaveItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SlaveItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    /**
     * The context must be a BaseActivity, because reset casts it.
     */
    public SlaveItemView(Activity context, Node node, Slave slave, SlaveItem slaveItem, IActivityObservable observable) {
        super(context);
        init(context);
        reset(context, node, slave, slaveItem, observable);
    }

    public SlaveItemView(Activity context, Node node, Slave slave, IActivityObservable observable) {
        super(context);
        init(context);
        reset(context, node, slave, null, observable);
    }

    /**
     * The layout is inflated into this view, so rootView is a descendant; the row itself takes the
     * click that leads to showSlaveItem.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_slave_item, this);
        rootView = (LinearLayout) findViewById(R.id.view_slave_item_root);
        setOnClickListener(this);
    }

    public void setFieldList(List<String> fieldList) {
        this.fieldList = fieldList;
    }

    /**
     * Only stores references and registers with the observable; it draws nothing, so build must
     * follow. SlaveView calls it when it reuses a row for another record.
     */
    public void reset(Activity context, Node node, Slave slave, SlaveItem item, IActivityObservable observable) {
        this.activity = (BaseActivity) context;
        this.slaveItem = item;
        this.node = node;
        this.slave = slave;
        observable.addObserver(this);
    }


    /**
     * Both paths cap the display at three values and then hand the list to a setFieldValue
     * overload that matches the line views to that count.
     */
    public void build() {
        if ("workflow".equals(slave.childType)) {
            List<String> fieldValuelist = new ArrayList<>();
            FlowData flowData = slaveItem.flowData;
            String title = flowData.getKey_column_value();
            try {
                // Values are read from the workflow record's JSON object by column id; a missing
                // key gives null, which shows as empty text. Any failure here, such as a parse
                // error or a null fieldList, is caught and keeps the values added before it.
                JSONObject jsonObject = JSON.parseObject(flowData.getSubapp_list_value());
                for (String colId : fieldList) {
                    String value = jsonObject.getString(colId);
                    fieldValuelist.add(value);
                }
                // 最多放三条
                if (fieldValuelist.size() > 3) fieldValuelist = fieldValuelist.subList(0, 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Hook for reshaping the values; here it returns the list unchanged.
            fieldValuelist = this.getSlaveItemFilterValue(fieldValuelist);
            setFieldValue(fieldValuelist, title);
        } else {
            List<Field> fieldValueList = new ArrayList<>();
            List<Field> fields = slaveItem.fields;
            // With no fields or no id list, the empty list makes the overload remove every line.
            if (fields == null || fields.isEmpty() || fieldList == null || fieldList.isEmpty()) {
                setFieldValue(fieldValueList);
            } else {
                //以控件配置的顺序初始化
                Map<String, Field> map = new HashMap<>();
                for (Field field : fields) {
                    // Indexes the fields by schema id so they can be pulled in fieldList order; a
                    // later field with the same id replaces an earlier one.
                    map.put(field.getSchema().getId(), field);
                }
                for (String id : fieldList) {
                    // An id with no matching field adds null, which the per-line overload shows as
                    // an empty line rather than skipping it.
                    Field field = map.get(id);
                    fieldValueList.add(field);
                }
                // 最多放三条
                if (fieldValueList.size() > 3) fieldValueList = fieldValueList.subList(0, 3);
                setFieldValue(fieldValueList);
            }
        }
    }


    private void setFieldValue(List<String> fieldValueList, String title) {
        int size = fieldValueList.size();
        if (size > 0) {
            int rootViewChildCount = rootView.getChildCount();
            if (rootViewChildCount == 0) {
                for (int i = 0; i < size; i++) {
                    String fieldValue = fieldValueList.get(i);
                    // A null view makes the per-line overload inflate and append a new line; i ==
                    // size - 1 marks only the final value as the one that may show the more icon.
                    setFieldValue(null, fieldValue, i, i == size - 1);
                }
            } else if (rootViewChildCount <= size) {
                for (int i = 0; i < rootViewChildCount; i++) {
                    String fieldValue = fieldValueList.get(i);
                    setFieldValue(rootView.getChildAt(i), fieldValue, i, i == size - 1);
                }
                if (rootViewChildCount != size) {
                    for (int i = rootViewChildCount; i < size; i++) {
                        String fieldValue = fieldValueList.get(i);
                        setFieldValue(null, fieldValue, i, i == size - 1);
                    }
                }
            } else {
                for (int i = 0; i < size; i++) {
                    String fieldValue = fieldValueList.get(i);
                    setFieldValue(rootView.getChildAt(i), fieldValue, i, i == size - 1);
                }
                // Removing from the end backwards keeps the indices still to be removed valid.
                for (int i = rootViewChildCount - 1; i >= size; i--) {
                    rootView.removeViewAt(i);
                }
            }
        } else {
            rootView.removeAllViews();
        }
    }

    /**
     * The same reconciliation as the String overload, applied to Field values; the boolean and int
     * arguments come in the opposite order from the String overload's, which is what keeps the two
     * per-line overloads apart.
     */
    private void setFieldValue(List<Field> fieldValueList) {
        int size = fieldValueList.size();
        if (size > 0) {
            int rootViewChildCount = rootView.getChildCount();
            if (rootViewChildCount == 0) {
                for (int i = 0; i < size; i++) {
                    Field field = fieldValueList.get(i);
                    setFieldValue(null, field, i == size - 1, i);
                }
            } else if (rootViewChildCount <= size) {
                for (int i = 0; i < rootViewChildCount; i++) {
                    Field field = fieldValueList.get(i);
                    setFieldValue(rootView.getChildAt(i), field, i == size - 1, i);
                }
                if (rootViewChildCount != size) {
                    for (int i = rootViewChildCount; i < size; i++) {
                        Field field = fieldValueList.get(i);
                        setFieldValue(null, field, i == size - 1, i);
                    }
                }
            } else {
                for (int i = 0; i < size; i++) {
                    Field field = fieldValueList.get(i);
                    setFieldValue(rootView.getChildAt(i), field, i == size - 1, i);
                }
                for (int i = rootViewChildCount - 1; i >= size; i--) {
                    rootView.removeViewAt(i);
                }
            }
        } else {
            rootView.removeAllViews();
        }
    }

    /**
     * A null field or schema shows as an empty line; otherwise the text comes from
     * getSlaveItemKey.
     */
    private void setFieldValue(View fieldView, Field field, boolean isLastField, int i) {
        if (field == null || field.getSchema() == null) {
            // Because the third argument is an int, a null value resolves to the String overload
            // and not back to this one.
            setFieldValue(fieldView, null, i, isLastField);
        } else {
            String fieldValue = getSlaveItemKey(field);
            setFieldValue(fieldView, fieldValue, i, isLastField);
        }
    }

    /**
     * @param fieldView
     * @param value
     * @param index     字段索引（主字段 副字段）
     */
    private void setFieldValue(View fieldView, String value, int index, boolean isLastField) {
        // A new line is inflated without a parent and then added, so rootView gives it
        // LinearLayout params; this must happen before setMainFieldStyle, which casts and edits
        // those params.
        if (fieldView == null) {
            fieldView = inflate(getContext(), R.layout.view_slave_item_field, null);
            rootView.addView(fieldView);
        }
        TextView tv = ((TextView) fieldView.findViewById(R.id.view_slave_item_fieldTv));
        IconTextView moreTv = ((IconTextView) fieldView.findViewById(R.id.view_slave_item_fieldMore));
        tv.setText(value);
        setMainFieldStyle(fieldView, tv, index);
        // The icon text is set on every line, but only the last line can make it visible.
        moreTv.setText(FontIconUtil.getInstance().getIcon("\u66F4\u591A\u7AD6"));
        // The listener is attached only when the icon is shown; a GONE icon receives no taps, so
        // an earlier listener on a reused line has no effect.
        if (isLastField && shouldShowMore()) {
            moreTv.setVisibility(View.VISIBLE);
            moreTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreClick(v);
                }
            });
        } else {
            moreTv.setVisibility(View.GONE);
        }
    }

    /**
     * Index 0 gets 18sp text, index 1 gets 16sp, and every later index gets 14sp, each with its
     * own color and top margin.
     */
    private void setMainFieldStyle(View fieldView, TextView tv, int index) {
        switch (index) {
            case 0:
                tv.setTextColor(getResources().getColor(R.color.slave_item_view_field0));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                LayoutParams params0 = (LayoutParams) fieldView.getLayoutParams();
                params0.topMargin = getResources().getDimensionPixelOffset(R.dimen.slave_item_view_field0_marginTop);
                fieldView.setLayoutParams(params0);
                break;
            case 1:
                tv.setTextColor(getResources().getColor(R.color.slave_item_view_field1));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                LayoutParams params1 = (LayoutParams) fieldView.getLayoutParams();
                params1.topMargin = getResources().getDimensionPixelOffset(R.dimen.slave_item_view_field1_marginTop);
                fieldView.setLayoutParams(params1);
                break;
            default:
                tv.setTextColor(getResources().getColor(R.color.slave_item_view_field2));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                LayoutParams params2 = (LayoutParams) fieldView.getLayoutParams();
                params2.topMargin = getResources().getDimensionPixelOffset(R.dimen.slave_item_view_field2_marginTop);
                fieldView.setLayoutParams(params2);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the row itself goes to showSlaveItem, which is empty here.
        showSlaveItem();
    }

    public void moreClick(View v) {
        jumpWorkflow(v);
    }

    protected boolean shouldShowMore() {
        // True only when a permission object exists and grants delete or edit; this decides
        // whether the last line shows the more icon.
        return slaveItem.slaveItemPermission != null && (slaveItem.slaveItemPermission.access_delete||slaveItem.slaveItemPermission.access_edit);
    }

    /**
     * Builds the popup entries from the granted permissions, edit first and then delete; with no
     * permission object nothing is shown. The popup's handler dispatches on the entry name, so a
     * name other than the two matched literals does nothing.
     */
    private void jumpWorkflow(View v) {
        List<InfoCommonOperateView.Bean> operatorList = new ArrayList<>();
        if (slaveItem.slaveItemPermission != null) {
            if (slaveItem.slaveItemPermission.access_edit) {
            operatorList.add(new InfoCommonOperateView.Bean("编辑", "编辑"+ 3));
            }
            if (slaveItem.slaveItemPermission.access_delete) {
                operatorList.add(new InfoCommonOperateView.Bean("删除", "DELETE"));
            }
            InfoCommonOperateView operateView = new InfoCommonOperateView(activity, operatorList, new InfoCommonOperateView.OnItemClickListener() {
                @Override
                public void onItemClick(int postion, Object itemData) {
                    InfoCommonOperateView.Bean e = (InfoCommonOperateView.Bean) itemData;
                    switch (e.getName()) {
                        case "编辑":
                            modifySlaveItem();
                            break;
                        case "删除":
                            deleteSlaveItem();
                            break;
                        default:
                            break;
                    }
                }
            }, false);
            operateView.showPopupWindow(v);
        }
    }

    /**
     * Empty here, as are both modifySlaveItem methods and deleteSlaveItem; the row click and the
     * popup call these, so they have no effect unless overridden.
     */
    public void showSlaveItem() {

    }

    public void modifySlaveItem(SlaveItem item) {

    }

    public void modifySlaveItem() {

    }

    public void deleteSlaveItem() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and only for this row's two codes, so results meant
        // for other rows fall through.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CODE_MODIFY_SLAVE_ITEM) {
                slaveItemChangeListener.notifyModifySlaveItem(slaveItem);
            } else if (requestCode == REQ_CODE_SHOW_SLAVE_ITEM) {
                // A workflow child record is reported as modified on any OK show result, without
                // reading the Intent.
                if ("workflow".equals(slave.childType)) {//工作流子表
                    slaveItemChangeListener.notifyModifySlaveItem(slaveItem);
                } else {//内置表
                    // For built-in tables the returned Intent decides: an "operate" extra of
                    // "delete" reports a deletion and stops; otherwise a true "hasModify" extra
                    // reports a change, and a missing extra counts as no change.
                    if (data == null) return;

                    String operate = data.getStringExtra("operate");
                    if (!TextUtils.isEmpty(operate)) {
                        if ("delete".equals(operate)) {
                            slaveItemChangeListener.notifyDeleteSlaveItem(slaveItem);
                            return;
                        }
                    }
                    boolean modifySlaveItem = data.getBooleanExtra("hasModify", false);
                    if (modifySlaveItem) slaveItemChangeListener.notifyModifySlaveItem(slaveItem);
                }
            }
        }
    }

    public List<String> getSlaveItemFilterValue(List<String> value) {
        return value;
    }

    /**
     * Returns an empty string here, so Field-based lines show blank text unless this is
     * overridden.
     */
    public String getSlaveItemKey(Field field) {
        return "";
    }

    /**
     * SlaveView implements this: it removes or keeps the record, recalculates, and reports the
     * change upward.
     */
    public interface SlaveItemChangeListener {
        void notifyDeleteSlaveItem(SlaveItem item);

        void notifyModifySlaveItem(SlaveItem item);
    }

}
