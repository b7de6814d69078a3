/*
 * Renders one workflow node as a collapsible block: a title row with status icon and name, a
 * content area of field widgets and a slave area of sub-table views. build() sets field
 * permissions, styles the title by whether the node is current, then fills the master fields and,
 * if enabled, the slaves. Each field widget comes from WorkFlowFactory, is stored in dispatch
 * keyed by its Field and gets this view as its listener. Change events raised by one widget come
 * back here and are relayed to the other widgets in dispatch, some only after a service call
 * returns recalculated values.
 */
package com.altano.coreflow.workflow.core.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.coreflow.R;
import com.altano.coreflow.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.util.PrimaryKeyUtils;
import com.altano.coreflow.workflow.core.listener.FieldDataChangeListener;
import com.altano.coreflow.workflow.core.listener.FieldMagnifierListener;
import com.altano.coreflow.workflow.core.listener.FieldRelationChangeListener;
import com.altano.coreflow.workflow.core.listener.MathDataChangeListener;
import com.altano.coreflow.workflow.core.listener.UserInfoChangeListener;
import com.altano.coreflow.workflow.core.models.Field;
import com.altano.coreflow.workflow.core.models.NextMainField;
import com.altano.coreflow.workflow.core.models.Node;
import com.altano.coreflow.workflow.core.models.Slave;
import com.altano.coreflow.workflow.core.models.SlaveItem;
import com.altano.coreflow.workflow.core.models.metadata.MetaDataMode;
import com.altano.coreflow.workflow.core.provider.AbstractWorkUI;
import com.altano.coreflow.workflow.core.provider.IFowCall;
import com.altano.coreflow.workflow.core.provider.UserInfoUI;
import com.altano.coreflow.workflow.core.provider.WorkFlowFactory;
import com.altano.coreflow.workflow.core.utils.FieldMagnifierUtil;
import com.altano.coreflow.workflow.core.view.listener.SlaveChangeListener;
import com.altano.coreflow.workflow.models.FlowCache;
import com.altano.coreflow.workflow.models.FlowNode;
import com.altano.coreflow.workflow.view.FlowSlaveView;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.util.ViewUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NodeView extends LinearLayout implements IFowCall, FieldDataChangeListener, MathDataChangeListener,
        SlaveChangeListener, FieldRelationChangeListener, FieldMagnifierListener, UserInfoChangeListener {

	public Node node;

	/**
	 * Routing table for every relay method below; filled in buildMaster, one widget per rendered
	 * Field.
	 */
	public Map<Field, AbstractWorkUI> dispatch = new HashMap<>();


	LinearLayout nodeTitleLayout;TextView nodeNameTv;IconTextView nodestatusView;View nodeArrowView;View nodeLineView;
	LinearLayout nodeContentLayout;LinearLayout nodeSlaveLayout;
	/**
	 * Shared layout params for every child added: full width, height wraps content.
	 */
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


	private BaseActivity mActivity;
	private List<FlowNode> nodes;
	/**
	 * Read only by build; when false buildSlave is skipped, and with it setArrowShow, so the arrow
	 * keeps its inflated visibility.
	 */
	private boolean displaySlaves = true;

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
	 * Inflates the node layout with this view as root; every constructor calls it, so the child
	 * references exist before build runs.
	 */
	private void init() {
		inflate(this.getContext(), R.layout.view_worknode,this);

		nodeTitleLayout = findViewById(R.id.view_worknode_titleLayout);
		nodestatusView = findViewById(R.id.view_worknode_status);
		nodeNameTv = findViewById(R.id.view_worknode_name);
		nodeArrowView = findViewById(R.id.view_worknode_arrow);
		nodeLineView = findViewById(R.id.view_worknode_line);
		nodeContentLayout = findViewById(R.id.view_worknode_contentLayout);
		nodeSlaveLayout = findViewById(R.id.view_worknode_slaveLayout);

		// Clicking the title expands or collapses the node content when the arrow is shown
		nodeTitleLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling works only while the arrow is visible. Expanding shows the slave area
				// only if it has children, so an empty area leaves no gap. Collapsing hides both
				// areas and swaps the arrow drawable.
				if (nodeArrowView.getVisibility() == View.VISIBLE){
					if (nodeContentLayout.getVisibility() == View.GONE) {
						showOrHideLine(true);
						nodeContentLayout.setVisibility(View.VISIBLE);
						if (nodeSlaveLayout.getChildCount() == 0) {
							nodeSlaveLayout.setVisibility(View.GONE);
						} else {
							nodeSlaveLayout.setVisibility(View.VISIBLE);
						}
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
	 * The activity must be a BaseActivity, since it is cast here. node is assigned first because
	 * modifyUIPermission and showOrHideLine read it, and permissions are applied before
	 * buildMaster creates the widgets.
	 */
	public final void build(Node node, Activity activity, IActivityObservable viewPager){
	    this.node = node;
	    mActivity = (BaseActivity) activity;


		modifyUIPermission();
		nodeNameTv.setText(node.node_name);
		// The current node gets the wait-colored icon; any other node gets the selected-colored
		// icon.
		if (node.is_current_node){
			nodeNameTv.setTextColor(getResources().getColor(R.color.form_node_current));
			nodestatusView.setTextColor(getResources().getColor(R.color.form_node_status_wait));
			nodestatusView.setText(FontIconUtil.getInstance().getIcon("圆"));
		} else {
			nodeNameTv.setTextColor(getResources().getColor(R.color.form_node));
			nodestatusView.setTextColor(getResources().getColor(R.color.form_node_status_selected));
			nodestatusView.setText(FontIconUtil.getInstance().getIcon("已接受"));
		}


		showOrHideLine(node.is_current_node);

		ViewUtil.showOrHideDivider(nodeContentLayout,node.is_current_node);

		buildMaster(activity,viewPager,node,nodeContentLayout);

		if (displaySlaves){
			buildSlave(activity,viewPager,node,nodeSlaveLayout);
		}

	}

	/**
	 * The line is visible only when show is true and the node is current, so a non-current node
	 * never shows it, even when expanded.
	 */
	private void showOrHideLine(boolean show) {
		if (show) {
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
	 * Clears the area and filters the fields through FieldMagnifierUtil, then creates one widget
	 * per field. Fields with no widget, no schema or schema type "system" are skipped. An
	 * exception in one field is logged and the loop moves on, so one bad field does not blank the
	 * whole node.
	 */
	public final void buildMaster(Activity activity, final IActivityObservable viewPager, Node node,
							LinearLayout contentView) {
		try {
			contentView.removeAllViews();
			if (node.fields != null && !node.fields.isEmpty()) {


				List<Field> fields = node.fields;


				FieldMagnifierUtil.magnifierControlFiter(fields);


				for (Field field : fields) {

					AbstractWorkUI postUI;
					try {
						postUI = WorkFlowFactory.createPosterUI(field);
						if (postUI == null) {
							continue;
						}
						if (field.getSchema() == null) {
							continue;
						}
						if (field.getSchema().getType().trim().equals("system")) {
							continue;
						}
						postUI.setFieldDataChangeListener(this);
						postUI.setMathDataChangeListener(this);

						postUI.setFieldRelationChangeListener(this);
						postUI.setFieldMagnifierListener(this);
						postUI.setUserInfoChangeListener(this);

						// Widgets of a non-current node are read-only. On the current node the
						// field registers this view and may get a default value, which can also
						// switch the widget to read-only.
						if (!node.is_current_node) {
							postUI.isOnlyRead = true;
						}

						if (node.is_current_node) {
							field.register(this);
						}

						if (node.is_current_node){
							setDefaultValue(field,postUI);
						}

						// The entry is stored before build runs, so a field whose view is null or
						// whose build throws still receives relayed changes.
						dispatch.put(field, postUI);

						View view = postUI.build(activity, viewPager, contentView, field);

						if (view != null) {
							contentView.addView(view, params);
						}
					} catch (Exception e) {
						e.printStackTrace();

						continue;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Visibility follows the child count, which setArrowShow reads later.
		if (contentView.getChildCount() == 0) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Skips a slave whose needDisplay or display is false. Each FlowSlaveView reports back to this
	 * view, then is built and finished in that order. setArrowShow runs last because it needs both
	 * areas filled, so buildMaster must run first.
	 */
	public void buildSlave(Activity activity, IActivityObservable viewPager, Node node,
									 LinearLayout layout) {
		try {
			layout.removeAllViews();
			if (node.slaves != null && !node.slaves.isEmpty()){
				for (Slave slave : node.slaves) {
					if (!slave.needDisplay) {
						continue;
					}
					if (!slave.display) {
						continue;
					}

					SlaveView slaveView = new FlowSlaveView(activity);

					slaveView.setSlaveItemChangeListener(this);
					slaveView.build(node, slave, activity, viewPager);
					slaveView.buildFinish();

					layout.addView(slaveView, params);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (layout.getChildCount() == 0) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
		}
		setArrowShow();
	}

	/**
	 * Example: a node with no rendered fields and two slaves that are both hidden has an empty
	 * slave area, so the arrow is gone and clicking the title does nothing.
	 */
	private void setArrowShow() {
		if (nodeContentLayout.getChildCount() != 0) {
			nodeArrowView.setVisibility(View.VISIBLE);
		} else {
			if (node.slaves != null && node.slaves.size() > 0) {
				if (nodeSlaveLayout.getChildCount() > 0) {
					nodeArrowView.setVisibility(View.VISIBLE);
				} else {
					nodeArrowView.setVisibility(View.GONE);
				}
			} else {
				nodeArrowView.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * On a non-current node every field value is marked not changeable. On the current node, a
	 * field whose schema id matches an entry of listen_form_fields is flagged as a next-step
	 * relation; that list is assumed non-null here.
	 */
	private void modifyUIPermission() {
		if (node.fields == null) {
			return;
		}
		for (Field field : node.fields) {
			if (!node.is_current_node) {
				field.getValue().setAccess_changeable(false);
			}

			if (node.is_current_node && field.getSchema() != null) {
				for (NextMainField nextMainField : node.listen_form_fields) {
					if (nextMainField.getFieldId().equals(field.getSchema().getId())) {
						field.isNextStepRelation = true;
					}
				}
			}
		}
	}


	/**
	 * Sends the change to every widget except those whose schema id equals the sender's, so a
	 * widget never gets its own change back.
	 */
	@Override
	public void sendFieldChange(Field field) {
		String schemaId = field.getSchema().getId();
		for (Field key : dispatch.keySet()) {
			if (!key.getSchema().getId().equals(schemaId))
				dispatch.get(key).receiveFieldChange(field);
		}
	}

	@Override
	public void receiveFieldChange(Field field) {
	}

	@Override
	public void receiverMathChange(final Field sField, Map<String, String> params) {

		// Requests recalculated values for the source field's table. For each other field the
		// result is looked up first as tableId_schemaId, then as the bare schemaId. Example: table
		// t1, schema f2 tries "t1_f2", then "f2". Only onSuccess is handled, so on failure the
		// widgets stay unchanged.
		WorkflowServiceImpl.getFieldValueEx(node.instance_id, "workflow", "", sField.table_id, new AyResponseCallback<Map<String, String>>() {
			@Override
			public void onSuccess(Map<String, String> stringStringMap) {
				for (Field key : dispatch.keySet()) {
					if (!key.getSchema().getId().equals(sField.getSchema().getId())) {
						if (stringStringMap.containsKey(key.getTable_id() + "_" + key.getSchema().getId())) {
							dispatch.get(key).notifyMathChange(sField, key.getSchema().getId(),
									stringStringMap.get(key.getTable_id() + "_" + key.getSchema().getId()));
						} else if (stringStringMap.containsKey(key.getSchema().getId())) {
							dispatch.get(key).notifyMathChange(sField, key.getSchema().getId(),
									stringStringMap.get(key.getSchema().getId()));
						}
					}
				}
			}
		});
	}

	@Override
	public void receiverSlaveAddItem(Slave slave,SlaveItem params) {
		// Same lookup as receiverMathChange, but with an empty table id and no field skipped. The
		// source is passed as null because the change came from a slave row.
		WorkflowServiceImpl.getFieldValueEx(node.instance_id, "workflow", "", "", new AyResponseCallback<Map<String, String>>() {
			@Override
			public void onSuccess(Map<String, String> stringStringMap) {
				for (Field key : dispatch.keySet()) {
					if (stringStringMap.containsKey(key.getTable_id() + "_" + key.getSchema().getId())) {
						dispatch.get(key).notifyMathChange(null, key.getSchema().getId(),
								stringStringMap.get(key.getTable_id() + "_" + key.getSchema().getId()));
					} else if (stringStringMap.containsKey(key.getSchema().getId())) {
						dispatch.get(key).notifyMathChange(null, key.getSchema().getId(),
								stringStringMap.get(key.getSchema().getId()));
					}
				}

			}
		});
	}

	@Override
	public void notifyNextUserChange(Field field, Field slave) {

	}

	@Override
	public void notifyNextUserChangeWithSlave(Slave slave) {

	}

	@Override
	public void notifySlaveChange(Field master, Field rField) {

	}


	@Override
	public void receiverFieldRelationChange(final Field sField, final List<String> dFieldList) {

		BaseActivity activity = mActivity;
		// Runs 300 ms later on the activity handler, reading dispatch as it is at that time;
		// mActivity must already have been set by build.
		activity.mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				for (Field key : dispatch.keySet()) {

					// A target must share the source's table_id and have its schema id listed in
					// dFieldList.
					if (key.table_id.equals(sField.table_id)){
						for (String s : dFieldList) {
							if (key.getSchema().getId().equals(s)) {
								dispatch.get(key).notifyFieldRelationChange(sField);
							}
						}
					}

				}
			}
		},300);
	}


	@Override
	public void receiverFieldMagnifier(List<String> tList, List<String> sList, List<String> dList) {

		// Broadcasts to every widget, the source included, with no filtering.
		for (Field key : dispatch.keySet()) {
			dispatch.get(key).notifyFieldMagnifier(tList, sList, dList);
		}
	}

	@Override
	public void receiverUserInfoChange(Field sField, String table_id, String val_array) {

		for (Field key : dispatch.keySet()) {
			// Only UserInfoUI widgets other than the source receive the change.
			if (dispatch.get(key) instanceof UserInfoUI) {
				if (!key.getSchema().getId().equals(sField.getSchema().getId())) {
					dispatch.get(key).notifyUserInfoChange(sField, table_id, val_array);
				}
			}
		}
	}

	/**
	 * Looks for a parent value for this field in FlowCache. Each entry holds "key" as table_schema
	 * and "value". A key is used only if it splits into exactly two parts matching the field's
	 * table id and schema id. Example: "t1_f2" gives t1 and f2; "t1_f2_x" gives three parts and is
	 * skipped.
	 */
	private void setDefaultValue(Field field,AbstractWorkUI abstractWorkUI){
		List<Map<String, String>> parentDataSource = FlowCache.getInstance().getParentDataSource();
		if (parentDataSource == null){
			return;
		}

		if (parentDataSource.size() == 0){
			return;
		}

		for (Map<String, String> stringStringMap : parentDataSource) {
			String key = stringStringMap.get("key");
			if (TextUtils.isEmpty(key)){
				continue;
			}
			if (!key.contains("_")){
				continue;
			}
			String[] split = key.split("_");
			if (split == null) {
				continue;
			}
			if (split.length != 2) {
				continue;
			}

			if (!field.getTable_id().equals(split[0])) {
				continue;
			}
			if (!field.getSchema().getId().equals(split[1])) {
				continue;
			}

			// The value is reshaped by the metadata call type: radio values pass through
			// PrimaryKeyUtils.filterArr, and a multiple value not starting with "[" is wrapped as
			// a one-item JSON array, e.g. a becomes ["a"]. If parsing fails, the exception is
			// logged and the raw value is kept.
			String value = stringStringMap.get("value");
			try {
				if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
					MetaDataMode metaDataMode = JSON.parseObject(field.getSchema().getMetadata(), MetaDataMode.class);
					if ("radio".equals(metaDataMode.getCallType())) {
						value = PrimaryKeyUtils.filterArr(value);
					} else if ("multiple".equals(metaDataMode.getCallType())) {
						if (!value.startsWith("[")) {
							value = "[\"" + value + "\"]";
						}
					}
				}
			}catch (Exception e){
			    e.printStackTrace();
			}
			// The first matching entry wins, and the prefilled widget becomes read-only.
			field.getValue().setValue(value);
			abstractWorkUI.isOnlyRead = true;
			break;
		}


	}

	/**
	 * Has effect only when called before build.
	 */
	public void setDisplaySlaves(boolean displaySlaves) {
		this.displaySlaves = displaySlaves;
	}
}
