/*
 * Builds the form for one workflow node: master fields grouped into block views, plus one view per
 * displayed slave. build stores the node and activity, then buildMaster sorts the fields, creates
 * a UI for each through the factory, makes this view its listener for every change kind and
 * records it in dispatch keyed by Field. Changes reported by any field UI come back to the
 * receiver methods, which fan them out over dispatch to the other UIs, some after a 300 ms delay
 * on the activity handler and some after a server fetch. build must run before any callback, since
 * it sets mActivity and node.
 */
package com.android.ayplatform.activity.workflow.core.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.listener.InfoStatusListener;
import com.android.ayplatform.activity.info.models.InfoBlock;
import com.android.ayplatform.activity.info.utils.InfoDataUtils;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.info.view.InfoBlockView;
import com.android.ayplatform.activity.info.view.InfoSlaveView;
import com.android.ayplatform.activity.workflow.core.listener.FieldDataChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.FieldDataFromFormListener;
import com.android.ayplatform.activity.workflow.core.listener.FieldMagnifierListener;
import com.android.ayplatform.activity.workflow.core.listener.FieldRelationChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.MathDataChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.UserInfoChangeListener;
import com.android.ayplatform.activity.workflow.core.models.Field;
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
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecordView extends LinearLayout implements IFowCall, FieldDataChangeListener, MathDataChangeListener, SlaveView.SlaveChangeListener,
	FieldRelationChangeListener, FieldMagnifierListener, FieldDataFromFormListener, UserInfoChangeListener  {
	/**
	 * Set only in build; its mHandler runs the delayed fan-outs, so those callbacks need build to
	 * have run first.
	 */
	private BaseActivity mActivity;

	public RecordView(Context context) {
		super(context);
		init();
	}

	public RecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public RecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * Found in the inflated layout by init; it holds the block views for master fields, while the
	 * next container holds the slave views.
	 */
	LinearLayout infoNodeContentView;
	LinearLayout infoNodeSlaveView;

	/**
	 * Set by build; the callbacks read its instance_id and node_id, and setDefaultValue matches
	 * against node_id.
	 */
	public Node node;

	/**
	 * Shared by every block and slave view added here: full width, height wrapping the content.
	 */
	LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
		LayoutParams.WRAP_CONTENT);

	/**
	 * Every constructor calls this, so both containers exist before build.
	 */
	private void init() {
		View.inflate(getContext(), R.layout.view_infonode, this);
		infoNodeContentView = (LinearLayout) findViewById(R.id.info_node_content_View);
		infoNodeSlaveView = (LinearLayout) findViewById(R.id.info_node_slave_View);
	}

	public void build(Node node, Activity activity, IActivityObservable activityObservable) {
		this.node = node;
		mActivity = (BaseActivity) activity;
		this.buildMaster(activity, activityObservable, node, infoNodeContentView);
		this.buildSlave(activity, activityObservable, node, infoNodeSlaveView);
	}

	public void buildMaster(Activity activity, IActivityObservable activityObservable, Node node,
		LinearLayout viewGroup) {
		try {
			List<InfoBlock> blocks = FlowCache.getInstance().getBlocks();
			if (blocks == null || blocks.size() == 0 || node.fields == null || node.fields.size() == 0) {
				viewGroup.removeAllViews();
				return;
			}
			// Fields are sorted by form index so that each block receives its fields in form
			// order.
			List<Field> list = InfoDataUtils.sortByFormIndex(node.fields);

			FieldMagnifierUtil.magnifierControlFiter(list);

			// Maps a schema field id to the block view whose block lists that field;
			// buildBlockView fills it before any field is placed.
			Map<String, InfoBlockView> blockFieldMap = new HashMap<>();
			buildBlockView(viewGroup, blocks, blockFieldMap);
			for (Field f : list) {
				// The inner try makes one failing field skip only itself, leaving the rest of the
				// form to build.
				try {
					final AbstractWorkUI abstractWorkUI = WorkFlowFactory
						.createPosterUI(f);
					// Fields with no UI, a null schema or schema type "system" are skipped: they
					// get no listeners and no dispatch entry.
					if (abstractWorkUI == null) continue;
					if (f.getSchema() == null ||
						f.getSchema().getType().trim().equals("system")) continue;

					// This view becomes each UI's listener for all six change kinds, so every edit
					// is routed back to the receiver methods below.
					abstractWorkUI.setFieldDataChangeListener(this);
					abstractWorkUI.setMathDataChangeListener(this);
					abstractWorkUI.setFieldRelationChangeListener(this);
					abstractWorkUI.setFieldMagnifierListener(this);
					abstractWorkUI.setFieldDataFromFormListener(this);
					abstractWorkUI.setUserInfoChangeListener(this);

					// On a node that is not current, every field is read-only and is neither
					// registered nor given a default; on the current node setDefaultValue can
					// still make a field read-only.
					if (!node.is_current_node) {
						abstractWorkUI.isOnlyRead = true;
					}

					if (node.is_current_node)
						f.register(this);


					if (node.is_current_node) {
						setDefaultValue(f, abstractWorkUI);
					}

					// The entry is added before the view is built, so a UI whose build throws
					// stays in dispatch and still receives notifications.
					dispatch.put(f, abstractWorkUI);


					View view = abstractWorkUI.build(activity, activityObservable, viewGroup, f);
					// Only fields listed by some block are attached; that block also becomes the
					// UI's block display listener.
					if (blockFieldMap.containsKey(f.getSchema().getId())) {
						InfoBlockView infoBlockView = blockFieldMap.get(f.getSchema().getId());
						abstractWorkUI.setBlockDisplayListener(infoBlockView);
						infoBlockView.buildField(view);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// The map holds one entry per listed field, so a block listing two fields is visited
			// twice here and gets onBlockDisplay twice.
			Collection<InfoBlockView> blockViews = blockFieldMap.values();
			Iterator<InfoBlockView> iterator = blockViews.iterator();
			while (iterator.hasNext()) {
				InfoBlockView infoBlockView = iterator.next();
				infoBlockView.onBlockDisplay();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reuses existing child views instead of recreating them; every existing child must be an
	 * InfoBlockView. Example: with 2 children and 4 blocks, children 0 and 1 are rebuilt with
	 * blocks 0 and 1, and two new views are added for blocks 2 and 3; with 5 children and 3
	 * blocks, three are rebuilt and index 3 is removed twice.
	 */
	private void buildBlockView(LinearLayout viewGroup, List<InfoBlock> blocks, Map<String, InfoBlockView> blockFieldMap){
		Context context = viewGroup.getContext();
		// The view's own context must implement InfoStatusListener, or the cast throws and
		// buildMaster's outer catch ends the build; the edit status decides whether blocks show
		// their line.
		boolean isInfoEdit = ((InfoStatusListener)getContext()).isEditStatus();

		int blockViewCount = viewGroup.getChildCount();
		int blockSize = blocks.size();

		if (blockViewCount == 0) {
			for (int i = 0; i < blockSize; i++) {
				InfoBlockView infoBlockView = new InfoBlockView(context);
				buildBlock(infoBlockView, blocks.get(i), blockFieldMap, isInfoEdit);
				viewGroup.addView(infoBlockView, params);
			}
		} else if (blockViewCount <= blockSize) {
			for (int i = 0; i < blockViewCount; i++) {
				InfoBlockView infoBlockView = (InfoBlockView) viewGroup.getChildAt(i);
				buildBlock(infoBlockView, blocks.get(i), blockFieldMap, isInfoEdit);
			}
			if (blockViewCount != blockSize) {
				for (int i = blockViewCount; i < blockSize; i++) {
					InfoBlockView infoBlockView = new InfoBlockView(context);
					buildBlock(infoBlockView, blocks.get(i), blockFieldMap, isInfoEdit);
					viewGroup.addView(infoBlockView, params);
				}
			}
		} else {
			for (int i = 0; i < blockSize; i++) {
				InfoBlockView infoBlockView = (InfoBlockView) viewGroup.getChildAt(i);
				buildBlock(infoBlockView, blocks.get(i), blockFieldMap, isInfoEdit);
			}
			// Children shift left after each removal, so always remove the first surplus view
			for (int i = blockSize; i < blockViewCount; i++) {
				viewGroup.removeViewAt(blockSize);
			}
		}
	}
	/**
	 * A block with no fields has its top disabled and adds nothing to the map. Each field entry's
	 * "field" value becomes a key, so if two blocks list the same field, the later block wins.
	 */
	private void buildBlock(InfoBlockView viewGroup, InfoBlock block,
		Map<String, InfoBlockView> blockFieldMap,
		boolean isEdit){
		viewGroup.buildBlock(block);
		viewGroup.setShowLine(isEdit);
		List<Map> list = block.getFields();
		if (list == null || list.size() <= 0) {
			viewGroup.setBlockTopEnabled(false);
			return;
		}
		viewGroup.setBlockTopEnabled(true);
		for (Map map : list) {
			blockFieldMap.put(map.get("field").toString(), viewGroup);
		}
	}
	/**
	 * Clears and rebuilds the slave container, adding a view only for slaves with display set;
	 * this view receives their slave item changes.
	 */
	public void buildSlave(Activity activity, IActivityObservable activityObservable, Node node,
		LinearLayout viewGroup) {
		try {
			viewGroup.removeAllViews();
			if (node.slaves == null || node.slaves.size() == 0) return;
			for (Slave slave : node.slaves) {
				if (slave.display) {
					final SlaveView slaveView;
					slaveView = new InfoSlaveView(activity);

					slaveView.setSlaveItemChangeListener(this);
					slaveView.build(node, slave, activity, activityObservable);
					slaveView.buildFinish();

					viewGroup.addView(slaveView, params);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds every field UI built by buildMaster; all receiver methods iterate it.
	 */
	public Map<Field, AbstractWorkUI> dispatch = new HashMap<>();

	@Override
	public void notifyNextUserChange(Field sfield, Field dfield) {

	}

	@Override
	public void notifySlaveChange(Field sfield, Field dfield) {

	}

	/**
	 * After 300 ms, tells every other field UI about the change; the source is skipped by
	 * comparing schema ids, not Field identity.
	 */
	@Override
	public void receiverFieldChange(final Field sField, String dFieldId) {
		mActivity.mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				for (Field field :
					dispatch.keySet()) {
					if (field.getSchema().getId().equals(sField.getSchema().getId())) continue;
					dispatch.get(field).notifyFieldChange(sField);
				}
			}
		}, 300);

	}

	/**
	 * Fetches field values for this instance and the source's table id, then pushes each returned
	 * value to the UI whose schema id is a key, skipping the source. Example: output {"f2":"10"}
	 * calls notifyMathChange(sField, "f2", "10") on the UI for f2.
	 */
	@Override
	public void receiverMathChange(final Field sField, Map<String, String> temp) {
		WorkflowServiceImpl.getFieldValueEx("", "", node.instance_id, sField.table_id,
			new AyResponseCallback<Map<String, String>>() {
				@Override
				public void onSuccess(Map<String, String> output) {
					for (Field field :
						dispatch.keySet()) {
						if (field.getSchema().getId().equals(sField.getSchema().getId())) continue;
						if (output.containsKey(field.getSchema().getId()))
							dispatch.get(field)
								.notifyMathChange(sField, field.getSchema().getId(), output.get(field.getSchema().getId()));
					}
				}
			});
	}

	@Override
	public void receiverSlaveAddItem(Slave sField, SlaveItem dFieldId) {
		// Same fan-out as receiverMathChange, but keyed by node_id and with a null source, so no
		// field is skipped.
		WorkflowServiceImpl.getFieldValueEx("", "", node.instance_id, node.node_id,
			new AyResponseCallback<Map<String, String>>() {
				@Override
				public void onSuccess(Map<String, String> output) {
					for (Field field :
						dispatch.keySet()) {
						if (output.containsKey(field.getSchema().getId()))
							dispatch.get(field)
								.notifyMathChange(null, field.getSchema().getId(), output.get(field.getSchema().getId()));
					}
				}
			});
	}

	@Override
	public void notifyNextUserChangeWithSlave(Slave sField) {


	}

	/**
	 * After 300 ms, notifies only fields in the source's table whose schema id appears in
	 * dFieldList; an id listed twice notifies that field twice.
	 */
	@Override
	public void receiverFieldRelationChange(final Field sField, final List<String> dFieldList) {
		mActivity.mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Iterator<Field> it = dispatch.keySet().iterator();
				while (it.hasNext()) {
					Field field = it.next();
					if (field.table_id.equals(sField.table_id)) {
						for (String mFieldId :
							dFieldList) {
							if (field.getSchema().getId().equals(mFieldId))
								dispatch.get(field).notifyFieldRelationChange(sField);
						}

					}
				}
			}
		}, 300);
	}

	/**
	 * Broadcasts to every UI in dispatch, the source included.
	 */
	@Override
	public void receiverFieldMagnifier(List<String> fieldid, List<String> fieldName, List<String> systemName) {
		Iterator<Field> it = dispatch.keySet().iterator();
		while (it.hasNext()) {
			Field field = it.next();
			dispatch.get(field).notifyFieldMagnifier(fieldid, fieldName, systemName);
		}
	}

	/**
	 * Only string, number and date-time UIs other than the source are told about the form field
	 * change.
	 */
	@Override
	public void receiverFormFieldChange(Field sField, String dFieldId) {
		Iterator<Field> it = dispatch.keySet().iterator();
		while (it.hasNext()) {
			Field field = it.next();
			if (dispatch.get(field) instanceof StringUI || dispatch.get(field) instanceof NumberUI || dispatch.get(field) instanceof DateTimeUI) {
				if (field.getSchema().getId().equals(sField.getSchema().getId())) continue;
				dispatch.get(field).notifyFormFieldChange(sField, dFieldId);
			}
		}
	}

	/**
	 * Only user-info UIs other than the source are told about the change.
	 */
	@Override
	public void receiverUserInfoChange(Field sField, String dFieldId, String dField) {
		Iterator<Field> it = dispatch.keySet().iterator();
		while (it.hasNext()) {
			Field field = it.next();
			if (dispatch.get(field) instanceof UserInfoUI) {
				if (field.getSchema().getId().equals(sField.getSchema().getId())) continue;
				dispatch.get(field).notifyUserInfoChange(sField, dFieldId, dField);
			}
		}
	}

	/**
	 * Looks in the parent data source for an entry whose key is "<node_id>_<field id>" with
	 * exactly one underscore. The first match sets the field's value and makes its UI read-only.
	 * Example: for node n1 and field f5, key "n1_f5" matches, while "n1_f_5" splits into three
	 * parts and is skipped.
	 */
	private void setDefaultValue(Field field, AbstractWorkUI abstractWorkUI) {
		List<Map<String, String>> temp = FlowCache.getInstance().getParentDataSource();
		if (temp == null || temp.size() == 0) return;

		for (Map<String, String> map : temp) {
			String key = map.get("key");
			if (TextUtils.isEmpty(key) || !key.contains("_")) continue;
			String [] str = key.split("_");
			if (str != null && str.length == 2) {
				if (node.node_id.equals(str[0]) && field.getSchema().getId().equals(str[1])) {
					String value = map.get("value");
					try {
						// Radio values pass through filterArr; multiple values not already
						// starting with "[" become a one-element JSON array, so a becomes ["a"].
						// If the metadata fails to parse, the raw value is still applied below.
						if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
							MetaDataMode metadata = JSON
								.parseObject(field.getSchema().getMetadata(),
									MetaDataMode.class);
							if ("radio".equals(metadata.getCallType())) {
								value = PrimaryKeyUtils.filterArr(value);
							} else if ("multiple".equals(metadata.getCallType())&&!value.startsWith("[")) {
								value ="[\""+value+ "\"]";
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					field.getValue().setValue(value);
					abstractWorkUI.isOnlyRead = true;
					return;
				}
			}
		}
	}
}
