/*
 * Shows a bottom-anchored, dialog-style screen for viewing and editing one child-table record of
 * an info table. Its intent supplies the master table, master record, app and instance ids.
 * onCreate checks the intent, draws the slave item header, pushes a FlowCache frame and starts
 * getUIEngine, which loads base data, the parent data source and field blocks into FlowCache. It
 * then either loads the existing record or builds a new one, and both paths end in createNode and
 * init, which install an InfoDetailAdapter. The commit button runs a node check, a date-time lock
 * check and an identifier check before submitNode saves the fields and finishes with RESULT_OK;
 * activity results are relayed to registered observers.
 */
package com.altano.coreflow.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.R;
import com.android.ayplatform.activity.info.adapter.InfoDetailAdapter;
import com.altano.coreflow.info.listener.InfoStatusListener;
import com.android.ayplatform.activity.info.models.InfoBlock;
import com.android.ayplatform.activity.info.models.InfoData;
import com.android.ayplatform.activity.info.models.InfoNode;
import com.android.ayplatform.activity.info.utils.InfoDataUtils;
import com.altano.coreflow.info.util.InfoOperateUtil;
import com.altano.coreflow.inter.GetFieldListCallback;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.util.IdentifierCheckUtil;
import com.altano.coreflow.util.TimeLockUtil;
import com.altano.coreflow.view.MaxHeightGlobalLayoutListener;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObservable;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.altano.coreflow.workflow.core.view.slaveitem.SlaveItemViewUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.altano.coreflow.workflow.utils.FlowNodeUtil;
import com.galveza.entity.User;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.util.ToastUtil;
import com.galveza.view.AlertDialog;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

//页面 信息表 子表录入
public class InfoChildDetailDialogActivity extends BaseActivity implements IWorkActivityObservable, View.OnClickListener, InfoStatusListener, ProgressDialogCallBack, GetFieldListCallback {

	/**
	 * Bound by InfoChildDetailDialogActivity_ViewBinding; initView draws the slave item values
	 * into this layout.
	 */
	@BindView(R.id.view_slave_item_root)
	LinearLayout infoSlaveItemRootView;
	@BindView(R.id.info_child_detail_dialog_recyclerView)
	RecyclerView infoChildDetailRecycleView;
	@BindView(R.id.view_slave_modify_operate_cancel)
	Button cancelButton;
	@BindView(R.id.view_slave_modify_operate_commit)
	Button commitButton;

	/**
	 * Null until createNode runs at the end of the network chain; getCurrentFieldList returns an
	 * empty list while it is null.
	 */
	private InfoNode node;
	private InfoDetailAdapter adapter;
	/**
	 * Taken from the server response in parseResult, or a fresh InfoData when a new record is
	 * built.
	 */
	private InfoData infoData;
	private List<String> slaveItemValueList;
	/**
	 * These empty defaults are overwritten in readIntent and become null when an extra is absent;
	 * TextUtils.isEmpty treats null and empty alike.
	 */
	private String masterTableId = "";
	private String masterRecordId = "";
	private String appId = "";
	/**
	 * 查看/编辑 入口类型，0：查看/编辑 1：新建
	 */
	private int action = 2;
	/**
	 * Id of the child record; it is required for action 0 and is used for loading, lock checking
	 * and deleting.
	 */
	private String instanceId = "";
	/**
	 * Set from the base data in getUIEngine's first map step, so everything that reads it must run
	 * after that step.
	 */
	private String tableId = "";
	private boolean deleteBtnVisible = false;
	/**
	 * Set only after FlowCache.pushCache succeeds in onCreate, so onDestroy does not clear a cache
	 * this screen never pushed.
	 */
	private boolean cachePushed = false;

	/**
	 * addObserver skips duplicates, and notifyAllObserver walks the stack by index, from the first
	 * pushed observer to the last.
	 */
	private Stack<IActivityObserver> observers = new Stack<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_child_detail_dialog);
		// Full width and wrapped height, anchored to the bottom of the screen.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);

		// Binding must come before readIntent and initView, because initView uses the bound views.
		ButterKnife.bind(this);

		// When readIntent rejects the intent, finish has already been called, so no cache is
		// pushed and nothing is loaded.
		if(readIntent()){
			initView();
			FlowCache.pushCache();
			cachePushed = true;
			getUIEngine();
		}
	}

	/**
	 * Accepts only action 0 with non-empty appId, masterTableId, masterRecordId and instanceId.
	 * For example, action 1 with every id present, or the default 2 when the extra is missing,
	 * both finish the activity and return false.
	 */
	private boolean readIntent() {
		Intent intent = getIntent();
		masterTableId = intent.getStringExtra("masterTableId");
		masterRecordId = intent.getStringExtra("masterRecordId");
		appId = intent.getStringExtra("appId");
		action = intent.getIntExtra("action", 2);
		instanceId = intent.getStringExtra("instanceId");
		slaveItemValueList = intent.getStringArrayListExtra("slaveItemValueList");
		deleteBtnVisible = intent.getBooleanExtra("deleteBtnVisible",false);
		if (action == 0) {
			if(!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(masterTableId) && !TextUtils.isEmpty(masterRecordId) && !TextUtils.isEmpty(instanceId)){
				return true;
			}else{
				finish();
				return false;
			}
		} else {
			finish();
			return false;
		}
	}

	private void initView(){
		// Clears the body background and caps its height through MaxHeightGlobalLayoutListener; on
		// a display 2000 px tall the cap is (int)(2000 * 0.8) = 1600 px.
		getBodyParent().setBackgroundColor(getResources().getColor(R.color.transparent));
		getBodyParent().getViewTreeObserver().addOnGlobalLayoutListener(new MaxHeightGlobalLayoutListener(getBodyParent(), (int) (DensityUtil.getDisplayHeight(this) * 0.8)));
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		infoChildDetailRecycleView.setLayoutManager(layoutManager);
		// The icon argument is the DELETEWORKFLOW font icon only when deleteBtnVisible is set,
		// otherwise an empty string; the listener handles taps for the delete action.
		SlaveItemViewUtil.canvasSlaveItemView(infoSlaveItemRootView, slaveItemValueList, (deleteBtnVisible ? FontIconUtil.getInstance().getIcon("DELETEWORKFLOW") : ""), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(FastClickUtil.isFastDoubleClick()){
					return;
				}
				// The positive button, labelled cancel, only dismisses; the negative button,
				// labelled confirm, dismisses and then calls deleteSlaveItem.
				AlertDialog dialog = new AlertDialog(InfoChildDetailDialogActivity.this);
				dialog.setTipTextGravity(Gravity.CENTER);
				dialog.setMessage("确定要删除这条从表数据吗？");
				dialog.setPositiveButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				dialog.setNegativeButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						deleteSlaveItem();
					}
				});
			}
		});
	}

	/**
	 * Prepares node for the adapter: an empty instance id becomes "-1", FlowCache slaves replace
	 * node.slaves when present, action 0 sets is_current_node, and the field schema for tableId
	 * and action is applied. resetUI runs even when node is null.
	 */
	private void init(){
		if(node != null){
			node.instance_id = (InfoDataUtils.isEmptyInstanceId(instanceId) ? "-1" : instanceId);
			if(FlowCache.getInstance().getSlaves() != null){
				node.slaves = FlowCache.getInstance().getSlaves();
			}
			if(action == 0){
				node.is_current_node = true;
			}
			if(node.fields != null){
				InfoDataUtils.setFieldSchema(node.fields,tableId,action);
			}
		}
		resetUI();
	}
	/**
	 * A new adapter is built on every call instead of updating the old one, so any adapter state
	 * is dropped.
	 */
	private void resetUI() {
		adapter = new InfoDetailAdapter(node,this,this);
		infoChildDetailRecycleView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A screen closed by readIntent never pushed a frame, so it leaves FlowCache alone.
		if (cachePushed) {
			FlowCache.getInstance().clear();
			FlowCache.reset();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request code, goes to all registered observers.
		notifyAllObserver(requestCode,resultCode,data);
	}
	@Override
	public void addObserver(IActivityObserver observer) {
		if (!this.observers.contains(observer)) {
			this.observers.push(observer);
		}
	}

	@Override
	public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
		for (int i = 0; i < observers.size(); i++) {
			observers.get(i).onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Cancel finishes without setting a result. Commit runs checkNode, then checkDateTimeLock,
	 * then the identifier check, then submitNode; each stage moves on only from its success
	 * callback, so a stage that does not call back ends the commit.
	 */
	@OnClick({R.id.view_slave_modify_operate_cancel,R.id.view_slave_modify_operate_commit})
	@Override
	public void onClick(View v) {
		if(FastClickUtil.isFastDoubleClick()){
			return;
		}
		switch (v.getId()){
			case R.id.view_slave_modify_operate_cancel:
				finish();
				break;
			case R.id.view_slave_modify_operate_commit:
				if(FlowNodeUtil.checkNode(node)){
					checkDateTimeLock(node, new AyResponseCallback<InfoNode>() {
						@Override
						public void onSuccess(InfoNode node) {
							//提交前校验标识符
							IdentifierCheckUtil.checkIdentifier(InfoChildDetailDialogActivity.this,tableId, node.instance_id, node.fields, new IdentifierCheckUtil.CheckIdentifierCallback(){
										@Override
										public void checkSuccess(List<String> msg) {
											// submitNode reads the node field; it is the same
											// object checkDateTimeLock passed to onSuccess, so
											// both refer to one record.
											submitNode();
										}
									},new ProgressDialogCallBack(){
										@Override
										public void showProgressDialog() {
											showProgress();
										}
										@Override
										public void hideProgressDialog() {
											hideProgress();
										}
									}
							);
						}
					});
				}
				break;
		}
	}

	/*
	 * 提交前校验时间锁，被锁定时提示锁定信息
	 */
	private void checkDateTimeLock(InfoNode node, final AyResponseCallback<InfoNode> callback) {
		// The local tableId declared below shadows the field of the same name and is read from the
		// first field.
		List<Field> fields = node.fields;
		// 表ID取第一个字段的即可
		String tableId = null;
		if (null != fields && !fields.isEmpty()) {
			tableId = fields.get(0).getTable_id();
		}
		// With no fields or no table id there is nothing to lock-check, so the callback runs at
		// once.
		if (TextUtils.isEmpty(tableId)) {
			callback.onSuccess(node);
			return;
		}
		String instanceId = node.instance_id;
		// An empty instance id is sent as "-1", the same value init writes into node.instance_id.
		if (InfoDataUtils.isEmptyInstanceId(instanceId)) {
			instanceId = "-1";
		}
		// A non-empty reply names the locking instance; the lock message is shown and the callback
		// is not called, which ends the commit, while an empty reply lets it continue.
		WorkflowServiceImpl.verifyDatetimeLock(instanceId, tableId, fields).subscribe(new AyResponseCallback<String>() {
			@Override
			public void onSuccess(String lockInstance) {
				if (!TextUtils.isEmpty(lockInstance)) {
					TimeLockUtil.showLockMsg(InfoChildDetailDialogActivity.this, lockInstance);
				} else {
					callback.onSuccess(node);
				}
			}
		});
	}

	private void submitNode(){
		// A node with an empty instance id is created with postInfoData; otherwise putInfoData
		// updates it by id. Both send tableId, workflow_id (appId, from createNode) and the
		// fields. On success they return RESULT_OK with no data and close; on failure they hide
		// the progress and show the server message, so the user can try again.
		if(InfoDataUtils.isEmptyInstanceId(node.instance_id)){
			showProgress();
			InfoServiceImpl.postInfoData(tableId,node.workflow_id,"","",node.fields,new AyResponseCallback<String[]>() {
				@Override
				public void onSuccess(String[] nodeId) {
					hideProgress();
					setResult(Activity.RESULT_OK);
					finish();
				}
				@Override
				public void onFail(ApiException e) {
					super.onFail(e);
					hideProgress();
					ToastUtil.getInstance().showToast(e.message,ToastUtil.TOAST_TYPE.ERROR);
				}
			});
		}else{
			showProgress();
			InfoServiceImpl.putInfoData(tableId,node.instance_id,node.workflow_id,"","",node.fields,new AyResponseCallback<String>() {
				@Override
				public void onSuccess(String entity) {
					hideProgress();
					setResult(Activity.RESULT_OK);
					finish();
				}
				@Override
				public void onFail(ApiException e) {
					super.onFail(e);
					hideProgress();
					ToastUtil.getInstance().showToast(e.message,ToastUtil.TOAST_TYPE.ERROR);
				}
			});
		}
	}

	/**
	 * 获取UI配置数据
	 */
	private void getUIEngine() {
		// Runs three stages in order: the base data is parsed on an IO scheduler into tableId and
		// FlowCache, the parent data source for the master record is fetched and cached, then the
		// info blocks for tableId are fetched and cached. Each stage returns an empty string only
		// to start the next one. After all three succeed, the record is loaded or created on the
		// main thread; any failure shows a toast.
		InfoServiceImpl.getBasicData(appId)
				//UI碎片json数据
				.observeOn(Rx.createIOScheduler())
				//解析主表ID
				.map(new Function<JSONObject, String>() {
					         @Override
					         public String apply(JSONObject jsonObject) {
						         tableId = InfoDataUtils.getMaterTableId(jsonObject);
						         // The last argument to parseBaseData is true only for a new
						         // record, that is, action 1.
						         if (action == 1) {
							         InfoDataUtils.parseBaseData(jsonObject, tableId, true);
						         } else {
							         InfoDataUtils.parseBaseData(jsonObject, tableId, false);
						         }
						         return "";
					         }
				         }
				)
				//请求父数据源设置
				.flatMap(new Function<String, ObservableSource<String>>() {
					@Override
					public ObservableSource<String> apply(String s) {
						List<String> tableIdList = new ArrayList<>();
						// The parent data source is requested only for this one child table.
						tableIdList.add(tableId);
						return InfoServiceImpl.getParentDataSource(masterTableId, masterRecordId, tableIdList).map(new Function<List<Map<String, String>>, String>() {
							         @Override
							         public String apply(List<Map<String, String>> parentDataSourceList) {
								         // An empty list leaves FlowCache's parent data source
								         // untouched.
								         if (!parentDataSourceList.isEmpty()) {
									         FlowCache.getInstance().putParentDataSource(parentDataSourceList);
								         }
								         return "";
							         }
						         }
						);
					}
				})
				//请求数据块字段信息
				.flatMap(new Function<String, ObservableSource<String>>() {
					@Override
					public ObservableSource<String> apply(String s) {
						return InfoServiceImpl.getInfoBlock(appId, tableId)
								.map(new Function<List<InfoBlock>, String>() {
									@Override
									public String apply(List<InfoBlock> infoBlocks) {
										//加入缓存
										FlowCache.getInstance().addAllBlocks(infoBlocks);
										return "";
									}
								});

					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new AyResponseCallback<String>() {
					@Override
					public void onSuccess(String infoBlocks) {
						// Action 1 builds a blank record; any other action loads instanceId from
						// the server.
						if(action == 1){
							newSingleData();
						}else{
							getSingleData();
						}
					}
					@Override
					public void onFail(ApiException e) {
						super.onFail(e);
						showToast(e.message);
					}
				});
	}

	/**
	 * 获取数据
	 */
	private void getSingleData() {
		// The enterprise id comes from the User cached under CacheKey_USER. The response string
		// goes to parseResult, and a failure only shows a toast.
		String ent_id = ((User) Cache.get("CacheKey_USER")).getEntId();
		InfoServiceImpl.getSingleInfoData(tableId, instanceId, appId, ent_id,new AyResponseCallback<String>() {
			@Override
			public void onSuccess(String entity) {
				parseResult(entity);
			}
			@Override
			public void onFail(ApiException e) {
				super.onFail(e);
				showToast(e.message);
			}
		});
	}

	/**
	 * 计算标识符
	 */
	private void newSingleData() {
		// Builds a new record from the cached fields of tableId. When some fields are identifier
		// fields, their values are fetched and written into the fields before the node is built.
		// An empty field list leaves node null and installs no adapter.
		final List<Field> fields = FlowCache.getInstance().getTableFields(tableId);
		InfoDataUtils.setFieldSchema(fields,tableId,action);
		List<String> fieldIds = FieldFilterUtil.filterIdentifierField(fields);
		if(!fieldIds.isEmpty()){
			InfoServiceImpl.getIdentifier(tableId, fieldIds, fields,new AyResponseCallback<Map<String, String>>() {
				@Override
				public void onSuccess(Map<String, String> stringStringMap) {
					hideProgress();
					InfoDataUtils.setFieldValue(fields,stringStringMap);
					if(fields != null && fields.size() > 0){
						node = createNode(fields,true);
						infoData = new InfoData();
						init();
					}
				}

				@Override
				public void onFail(ApiException e) {
					// On failure no node is built, so the screen shows no fields.
					hideProgress();
				}
			});
		}else{
			hideProgress();
			if(fields != null && fields.size() > 0){
				node = createNode(fields,true);
				infoData = new InfoData();
				init();
			}
		}
	}

	/**
	 * The response is a JSON array whose first element holds the record. That element becomes
	 * infoData, its operate and is_watch values go to InfoOperateUtil.setFollowOperate, and its
	 * fields for tableId become a node with is_current_node false. A JSONException is only
	 * printed, leaving node unset.
	 */
	private void parseResult(String entity){
		try {
			JSONArray jsonArray = JSON.parseArray(entity);
			JSONObject obj = jsonArray.getJSONObject(0);
			infoData = obj.toJavaObject(InfoData.class);
			InfoOperateUtil.setFollowOperate(infoData.getOperate(),infoData.getIs_watch());
			List<Field> fields = InfoDataUtils.getFields(obj,tableId);
			node = createNode(fields,false);
			init();
		}catch (JSONException e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean isEditStatus() {
		// Returns true for action 0 or 1, so it is true for every screen that got past readIntent.
		return (action == 0 || action == 1);
	}

	/**
	 * workflow_id is set to appId and node_id to tableId; submitNode sends workflow_id back to the
	 * server.
	 */
	private InfoNode createNode(List<Field> list,boolean isCurrentNode) {
		InfoNode node = new InfoNode();
		node.fields = list;
		node.is_current_node = isCurrentNode;
		node.workflow_id = appId;
		node.node_id = tableId;
		return node;
	}

	@Override
	public void showProgressDialog() {
		showProgress();
	}

	@Override
	public void hideProgressDialog() {
		hideProgress();
	}

	/**
	 * Deletes this record by sending a one-element id list. On success it returns RESULT_OK with
	 * the extra delete=true, unlike a save, whose RESULT_OK carries no intent.
	 */
	private void deleteSlaveItem() {
		List<String> list = new ArrayList<>();
		list.add(instanceId);
		InfoServiceImpl.deleteInfoData("", tableId, list, new AyResponseCallback<String>(this) {
			@Override
			public void onSuccess(String entity) {
				Intent intent = new Intent();
				intent.putExtra("delete",true);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void finish() {
		// Every finish, including those in readIntent and after a save or delete, closes without
		// the default animation and plays R.anim.exit instead.
		super.finishWithNoAnim();
		overridePendingTransition(0, R.anim.exit);
	}

	@Override
	public List<Field> getCurrentFieldList() {
		// Returns a new list, empty when node or its fields are missing, so changing the list does
		// not change node.fields.
		List<Field> fieldList = new ArrayList<>();
		if (node != null && node.fields != null) {
			fieldList.addAll(node.fields);
		}
		return fieldList;
	}

	@Override
	public boolean hideHeadView(){
		// Always true for this dialog screen.
		return true;
	}
}
