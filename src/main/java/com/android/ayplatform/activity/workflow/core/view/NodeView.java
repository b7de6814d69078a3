/*
 * Renders one workflow node as a collapsible block: a title row with a status icon, the node's
 * master field controls, its child-table views and, for the current node, the next-step choices.
 * Callers must call build first, because it stores the node and activity that every other method
 * reads, adjusts field permissions, then fills the master section, the child-table section and the
 * next-step section in that order. Each master field gets a controller, kept in dispatch, and the
 * controllers report edits back through the listener callbacks here. Those callbacks pass each
 * change on to the other controllers in dispatch, some right away, some after a 300 ms delay on
 * the activity's handler, and some after fetching recalculated values from the workflow service.
 */
package com.android.ayplatform.activity.workflow.core.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.core.listener.FieldDataChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.FieldDataFromFormListener;
import com.android.ayplatform.activity.workflow.core.listener.FieldMagnifierListener;
import com.android.ayplatform.activity.workflow.core.listener.FieldRelationChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.MathDataChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.UserInfoChangeListener;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.NextMainField;
import com.android.ayplatform.activity.workflow.core.models.NextNodeUser;
import com.android.ayplatform.activity.workflow.core.models.NextStep;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.activity.workflow.core.models.metadata.MetaDataMode;
import com.android.ayplatform.activity.workflow.core.provider.AbstractWorkUI;
import com.android.ayplatform.activity.workflow.core.provider.DateTimeUI;
import com.android.ayplatform.activity.workflow.core.provider.IFowCall;
import com.android.ayplatform.activity.workflow.core.provider.NumberUI;
import com.android.ayplatform.activity.workflow.core.provider.StringUI;
import com.android.ayplatform.activity.workflow.core.provider.UserInfoUI;
import com.android.ayplatform.activity.workflow.core.provider.WorkFlowFactory;
import com.android.ayplatform.activity.workflow.core.utils.FieldMagnifierUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.activity.workflow.models.FlowNode;
import com.android.ayplatform.activity.workflow.util.FieldDividerUtil;
import com.android.ayplatform.activity.workflow.view.FlowSlaveView;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.galveza.fontlib.FontIconUtil;
import com.android.ayplatform.view.IconTextView;
import com.altano.base.httplib.callback.AyResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Implements the listener interfaces so each field controller and child-table view can report
 * changes back here. Most callbacks then walk dispatch and pass the change on to selected
 * controllers.
 */
public class NodeView extends LinearLayout implements IFowCall,
        FieldDataChangeListener, MathDataChangeListener,
        SlaveView.SlaveChangeListener, FieldRelationChangeListener, FieldMagnifierListener, FieldDataFromFormListener, UserInfoChangeListener {

    /**
     * Set by build and read by nearly every other method, so those methods fail with a
     * NullPointerException if called before build.
     */
    public Node node;
    /**
     * Full width and wrap-content height, shared by every child view this class adds to its three
     * sections.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    LinearLayout nodeTitleLayout;
    LinearLayout nodeContentLayout;
    LinearLayout nodeSlaveLayout;
    LinearLayout nodeNextLayout;
    TextView nodeNameTv;
    IconTextView nodestatusView;
    View nodeArrowView, nodeLineView;
    /**
     * Maps each displayed master field to its controller, filled by buildMaster before the
     * controller's view is built. It is the target set for all change notifications, and as a
     * HashMap it is walked in no defined order.
     */
    public Map<Field, AbstractWorkUI> dispatch = new HashMap<>();

    public Stack<FlowNode> nodes;

    /**
     * Cast from the Activity passed to build, so build throws ClassCastException for any other
     * activity type. Its mHandler runs the delayed field and relation notifications.
     */
    private BaseActivity mActivity;
    public NodeView(Context context) {
        super(context);
        init();
    }

    public NodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NodeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so the child views exist before build uses them.
     */
    private void init() {
        View.inflate(getContext(), R.layout.view_worknode, this);
        nodeTitleLayout = (LinearLayout) findViewById(R.id.view_worknode_titleLayout);
        nodestatusView = (IconTextView) findViewById(R.id.view_worknode_status);
        nodeNameTv = (TextView) findViewById(R.id.view_worknode_name);
        nodeArrowView = findViewById(R.id.view_worknode_arrow);
        nodeLineView = findViewById(R.id.view_worknode_line);
        nodeContentLayout = (LinearLayout) findViewById(R.id.view_worknode_contentLayout);
        nodeSlaveLayout = (LinearLayout) findViewById(R.id.view_worknode_slaveLayout);
        nodeNextLayout = (LinearLayout) findViewById(R.id.view_worknode_nextLayout);
        nodeTitleLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title row only toggles when setArrowShow found something to show. Expanding
                // and collapsing always switch the master and child-table sections together.
                if (nodeArrowView.getVisibility() == View.VISIBLE) {
                    if (nodeContentLayout.getVisibility() == View.GONE) {
                        // The line reappears only when this is the current node; showOrHideLine
                        // never shows it for other nodes.
                        showOrHideLine(true);
                        nodeContentLayout.setVisibility(View.VISIBLE);
                        nodeSlaveLayout.setVisibility(View.VISIBLE);
                        nodeArrowView.setBackgroundResource(R.drawable.info_block_more);

                    } else {
                        showOrHideLine(false);
                        nodeContentLayout.setVisibility(View.GONE);
                        nodeSlaveLayout.setVisibility(View.GONE);
                        nodeArrowView.setBackgroundResource(R.drawable.info_block_more_right);
                    }
                }
            }
        });

    }


    /**
     * modifyUIPermission runs before buildMaster, so the read-only and next-step flags are already
     * set on each field when it is handed to its controller.
     */
    public final void build(Stack<FlowNode> nodes, Node node, Activity activity, IActivityObservable aty) {
        this.node = node;
        this.nodes=nodes;
        this.mActivity = (BaseActivity) activity;
        modifyUIPermission();
        nodeNameTv.setText(node.node_name);
        // 当前节点
        if (node.is_current_node) {
            nodeNameTv.setTextColor(getResources().getColor(R.color.form_node_current));
            nodestatusView.setTextColor(getResources().getColor(R.color.form_node_status_wait));
            nodestatusView.setText(FontIconUtil.getInstance().getIcon("圆"));
        }

        // 已处理的节点
        else {
            nodeNameTv.setTextColor(getResources().getColor(R.color.form_node));
            nodestatusView.setTextColor(getResources().getColor(R.color.form_node_status_selected));
            nodestatusView.setText(FontIconUtil.getInstance().getIcon("已接受"));
        }

        // The connecting line starts visible only on the current node.
        showOrHideLine(node.is_current_node);

        // Dividers in the master section follow the current-node flag.
        FieldDividerUtil.showOrHideDivider(nodeContentLayout, node.is_current_node);
        // 主字段
        buildMaster(activity,aty, node, nodeContentLayout);
        // 从字段
        buildSlave(activity,aty, node, nodeSlaveLayout);

        // 下个环节
        if (!node.node_id.contains("-1") && node.is_current_node) {
            nodeNextLayout.setVisibility(View.VISIBLE);
            buildNext(activity, aty,node, nodeNextLayout);
        }
    }

    /**
     * Shows the line only when asked to and the node is current; in every other case it is hidden.
     */
    private void showOrHideLine(boolean visible) {
        if (visible) {
            if (node.is_current_node) {
                nodeLineView.setVisibility(View.VISIBLE);
            } else {
                nodeLineView.setVisibility(View.GONE);
            }
        } else {
            nodeLineView.setVisibility(View.GONE);
        }
   }


    /**
     * 构建主字段
     */
    public final void buildMaster(Activity activity,IActivityObservable aty, Node node, LinearLayout linearLayout) {
        try {
            // Clears earlier views so a rebuild does not stack duplicate controls.
            linearLayout.removeAllViews();
            if (node.fields != null && !node.fields.isEmpty()) {
                List<Field> nodes = node.fields;
                //放大镜二次控制
                FieldMagnifierUtil.magnifierControlFiter(nodes);
                for (Field field : nodes) {
                    // Each field has its own try block, so an exception while building one field
                    // skips only that field and the loop goes on.
                    try {
                        AbstractWorkUI controller = WorkFlowFactory.createPosterUI(field);//函数 创建View，显示命题的字段
                        // A field is shown only when the factory returns a controller, it has a
                        // schema, and the trimmed schema type is not "system". A null type throws
                        // here and is caught by the per-field catch.
                        if (controller != null && field.getSchema() != null && !field.getSchema().getType().trim().equals("system")) {
                            controller.setFieldDataChangeListener(this);
                            controller.setMathDataChangeListener(this);
                            controller.setFieldRelationChangeListener(this);
                            controller.setFieldMagnifierListener(this);
                            controller.setFieldDataFromFormListener(this);
                            controller.setUserInfoChangeListener(this);

                            // Fields of a finished node are shown read-only; only the current node
                            // registers fields and applies parent default values.
                            if (!node.is_current_node) {// 非当前节点，只读
                                controller.isOnlyRead = true;
                            }
                            if (node.is_current_node) {
                                field.register(this);
                            }

                            if (node.is_current_node) {
                                // Runs before controller.build, so a default it applies, which
                                // also makes the control read-only, is already in place when the
                                // view is made.
                                setDefaultValue(field, controller);
                            }
                            // 填充仓库
                            dispatch.put(field, controller);
                            // 制造
                            View ui_view = controller.build(activity, aty,linearLayout, field);
                            if (ui_view != null) {
                                linearLayout.addView(ui_view, params);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nothing in this method makes the section visible again once it is hidden.
        if (linearLayout.getChildCount() == 0) {
            linearLayout.setVisibility(View.GONE);
        }
    }


    /* 构建下个环节 */
    public void buildNext(Activity activity, IActivityObservable aty,Node node, LinearLayout continer) {
        continer.removeAllViews();
        if (node.node_next_user == null || node.node_next_user.size() == 0) {
            return;
        }
        Map<String, NextStep> nextSteps = getNodeNextStep();//函数，获取下一步的步骤内容
        for (NextNodeUser user : node.node_next_user) {
            String key = user.getWorkflow_id() + "_" + user.getNode_id();
            user.nextStep = nextSteps.get(key);
            NextNodeView next_nodeCell = new NextNodeView();
            View ui_view = next_nodeCell.build(activity, aty,user, continer);
            if (ui_view != null) {
                continer.addView(ui_view, params);
            }
        }
    }


    /**
     * Parses node.next_step as a JSON object and converts each top-level value into a NextStep
     * under its own key. If parsing or a conversion throws, the exception is caught, and the map
     * keeps only the entries added before the failure, possibly none.
     */
    private Map<String, NextStep> getNodeNextStep() {
        Map<String, NextStep> maps = new HashMap<>();
        try {
            JSONObject object = JSON.parseObject(node.next_step);//将 JSON 文本解析成JSONObject
            Set<String> sets = object.keySet();//获取所有键名
            for (String key : sets) {//将对象“下一步步骤”对象全部装入map内
                maps.put(key, object.getObject(key, NextStep.class));//将json类生成相应的javaJavaBean对象
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maps;
    }

    /* 构建从字段 */
    public void buildSlave(Activity activity, IActivityObservable aty,Node node, LinearLayout continer) {
        try {
            continer.removeAllViews();
            if (node.slaves != null && !node.slaves.isEmpty()) {
                for (Slave slave : node.slaves) {
                    if (slave.needDisplay&&slave.display) {
                        SlaveView slaveView = new FlowSlaveView(activity);
                        slaveView.setSlaveItemChangeListener(this);
                        slaveView.build(node,slave, activity,aty);
                        slaveView.buildFinish();
                        continer.addView(slaveView, params);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty section is hidden. A non-empty one is shown again only on the current node, so
        // finished nodes keep whatever visibility they already had.
        if (continer.getChildCount() == 0) {
            continer.setVisibility(View.GONE);
        } else if (node.is_current_node) {
            // a child table that its rule shows again, after none was shown
            continer.setVisibility(View.VISIBLE);
        }
        // Called last, after both sections are filled, so it sees their final child counts. It
        // relies on build having filled the master section before this one.
        setArrowShow();
    }

    /**
     * The arrow shows when the master section has any child, or when the node has child tables and
     * at least one of them was added to the child-table section. Otherwise the arrow is hidden,
     * and the title click does nothing.
     */
    private void setArrowShow() {
        if (nodeContentLayout.getChildCount() != 0) {
            nodeArrowView.setVisibility(VISIBLE);
        } else if (node.slaves != null && node.slaves.size() > 0
                && nodeSlaveLayout.getChildCount() > 0) {
            nodeArrowView.setVisibility(VISIBLE);
        } else {
            nodeArrowView.setVisibility(GONE);
        }

    }

    //修改字段权限（是否可编辑）
    private void modifyUIPermission() {
        if (node.fields == null) {
            return;
        }
        for (Field field : node.fields) {//遍历需要处理的字段
            if (!node.is_current_node) {// 非当前节点，都是只读
                // Assumes every field has a value object.
                field.getValue().setAccess_changeable(false);
            }
            if (node.is_current_node && field.getSchema() != null) {//是当前节点
                for (NextMainField nextMainField : node.listen_form_fields) {
                    if (nextMainField.getFieldId().equals(field.getSchema().getId())) {
                        field.isNextStepRelation = true;
                    }
                }
            }
        }
    }

    // 从字段
    @Override
    public void notifySlaveChange(Field sField, Field dField) {

    }

    // 联动主字段
    @Override
    public void receiverFieldChange(final Field sField, String dFieldId) {
        // The change is passed on 300 ms later on the activity's handler, to every controller
        // except those whose schema id equals the source's. dFieldId is not used.
        mActivity.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Field field : dispatch.keySet()) {
                    // 如果dest等于src，忽略
                    if (!field.getSchema().getId().equals(sField.getSchema().getId())) {//排除自己
                        dispatch.get(field).notifyFieldChange(sField);//对应控件处理
                    }
                }
            }
        }, 300);


    }

    @Override
    public void receiverMathChange(final Field sField, final Map<String, String> destFieldIds) {

        // Recomputed values for this instance are fetched for the source field's table. Each other
        // field looks up its value first under table id, underscore, schema id, then under the
        // bare schema id. For table "t1" and field "f3" that is "t1_f3", then "f3". destFieldIds
        // is not used.
        WorkflowServiceImpl.getFieldValueEx(node.instance_id, "workflow", "", sField.table_id, new AyResponseCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> dataMap) {
                for (Field field : dispatch.keySet()) {
                    if (!field.getSchema().getId().equals(sField.getSchema().getId())) {
                        if (dataMap.containsKey(field.getTable_id() + "_" + field.getSchema().getId())) {
                            dispatch.get(field).notifyMathChange(sField, field.getSchema().getId(), dataMap.get(field.getTable_id() + "_" + field.getSchema().getId()));
                        } else if (dataMap.containsKey(field.getSchema().getId())) {
                            dispatch.get(field).notifyMathChange(sField, field.getSchema().getId(), dataMap.get(field.getSchema().getId()));
                        }
                    }
                }
            }
        });


    }

    @Override
    public void notifyNextUserChange(Field sField, Field dFieldId) {
    }

    @Override
    public void notifyNextUserChangeWithSlave(Slave slave) {
    }

    @Override
    public void receiverSlaveAddItem(Slave slave, SlaveItem dField) {
        // Runs the same fetch with an empty table id when a child-table row is added. Here no
        // field is skipped and the source passed to each controller is null.
        WorkflowServiceImpl.getFieldValueEx(node.instance_id, "workflow", "", "", new AyResponseCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> dataMap) {
                for (Field field : dispatch.keySet()) {
                    if (dataMap.containsKey(field.getTable_id() + "_" + field.getSchema().getId())) {
                        dispatch.get(field).notifyMathChange(null, field.getSchema().getId(), dataMap.get(field.getTable_id() + "_" + field.getSchema().getId()));
                    } else if (dataMap.containsKey(field.getSchema().getId())) {
                        dispatch.get(field).notifyMathChange(null, field.getSchema().getId(), dataMap.get(field.getSchema().getId()));
                    }
                }
            }
        });
    }

    @Override
    public void receiverFieldRelationChange(final Field sField, final List<String> mFieldIdList) {
        // After a 300 ms delay, only fields in the source's table whose schema id appears in
        // mFieldIdList are notified. A field listed more than once in mFieldIdList is notified
        // once per listing.
        mActivity.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Field field : dispatch.keySet()) {
                    if (field.table_id.equals(sField.table_id)) {
                        for (String mFieldId : mFieldIdList) {
                            if (field.getSchema().getId().equals(mFieldId)) {
                                dispatch.get(field).notifyFieldRelationChange(sField);
                            }
                        }
                    }
                }
            }
        }, 300);


    }

    @Override
    public void receiverFieldMagnifier(List<String> fields, List<String> values, List<String> oldFields) {
        // Every controller receives the magnifier result unfiltered, including the one that sent
        // it.
        for (Field field : dispatch.keySet()) {
            dispatch.get(field).notifyFieldMagnifier(fields, values, oldFields);
        }
    }

    @Override
    public void receiverFormFieldChange(Field sField, String formFieldId) {
        // Only string, number and date-time controllers react to form field changes, and the
        // source field is skipped.
        for (Field field : dispatch.keySet()) {
            if (dispatch.get(field) instanceof StringUI || dispatch.get(field) instanceof NumberUI || dispatch.get(field) instanceof DateTimeUI) {
                if (!field.getSchema().getId().equals(sField.getSchema().getId())) {
                    dispatch.get(field).notifyFormFieldChange(sField, formFieldId);
                }
            }
        }
    }

    @Override
    public void receiverUserInfoChange(Field sField, String formName, String formFieldId) {
        for (Field field : dispatch.keySet()) {
            // Only user-info controllers are told, and the source field is skipped.
            if (dispatch.get(field) instanceof UserInfoUI) {
                if (!field.getSchema().getId().equals(sField.getSchema().getId())) {
                    dispatch.get(field).notifyUserInfoChange(sField, formName, formFieldId);
                }
            }
        }
    }

    //设置字段默认值
    private void setDefaultValue(Field field, AbstractWorkUI abstractWorkUI) {
        // Parent data entries are maps with "key" and "value". The key must split on "_" into
        // exactly two parts, table id and schema id, so "t1_f3" matches field f3 of table t1,
        // while "a_b_c" or a key with no underscore is skipped.
        List<Map<String, String>> list = FlowCache.getInstance().getParentDataSource();
        if (list == null || list.size() == 0) {
            return;
        }
        for (Map<String, String> map : list) {
            String key = map.get("key");
            if (TextUtils.isEmpty(key) || !key.contains("_")) {
                continue;
            }
            String strs[] = key.split("_");
            if (strs != null && strs.length == 2) {
                if (field.getTable_id().equals(strs[0]) && field.getSchema().getId().equals(strs[1])) {
                    String value = map.get("value");
                    try {
                        if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                            MetaDataMode metaDataMode = JSON.parseObject(field.getSchema().getMetadata(), MetaDataMode.class);
                            // For a radio call type the value goes through
                            // PrimaryKeyUtils.filterArr. For multiple, a value not already
                            // starting with "[" is wrapped as a one-element JSON array, so x
                            // becomes ["x"].
                            if ("radio".equals(metaDataMode.getCallType())) {
                                value = PrimaryKeyUtils.filterArr(value);
                            } else if ("multiple".equals(metaDataMode.getCallType())) {
                                // A null value throws here, and the exception is caught, so the
                                // value is then stored unchanged.
                                if (!value.startsWith("[")) {
                                    value = "[\"" + value + "\"]";
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The first matching entry wins: its value is stored, the control becomes
                    // read-only, and the search stops.
                    field.getValue().setValue(value);
                    abstractWorkUI.isOnlyRead = true;
                    return;
                }
            }
        }
    }


}
