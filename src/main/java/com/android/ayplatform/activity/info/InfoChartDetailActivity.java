/*
 * Shows one report chart with a paged list of the records behind it, either plain information rows
 * or workflow rows depending on the "app_type" extra. onCreate reads the query parameters from the
 * intent, builds the views and starts the first load. loadFirst and loadNext move a page index and
 * call loadData, which asks InfoServiceImpl for one page; dealData parses the reply into beans
 * kept in mInfoChartDetailBeanList, where position 0 is always the chart. Item clicks open detail
 * screens for result, and onActivityResult forwards every result to registered observers before
 * deciding whether to reload the first page.
 */
package com.android.ayplatform.activity.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.chat.MessageForwardActivity;
import com.android.ayplatform.activity.info.adapter.InfoChartDetailAdapter;
import com.android.ayplatform.activity.info.interf.InfoOperateInterf;
import com.android.ayplatform.activity.info.interf.InfoOperateInterfImpl;
import com.android.ayplatform.activity.info.models.InfoChartDetailBean;
import com.android.ayplatform.activity.info.models.InfoLabel;
import com.android.ayplatform.activity.info.models.InfoNode;
import com.android.ayplatform.activity.info.models.InfoOperate;
import com.android.ayplatform.activity.info.models.InfoSort;
import com.android.ayplatform.activity.info.utils.InfoDataUtils;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.info.view.InfoOperateView;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.activity.workflow.FlowFragment;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.activity.workflow.core.models.Schema;
import com.android.ayplatform.activity.workflow.core.models.Urge;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObservable;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.activity.workflow.models.FlowData;
import com.android.ayplatform.activity.workflow.models.FlowLabel;
import com.android.ayplatform.activity.workflow.view.FlowOperateView;
import com.android.ayplatform.activity.workflow.view.FlowUrgeView;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.view.IconTextView;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.BitmapUtils;
import com.galveza.utils.ToastUtil;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Acts as the swipe list's refresh and load listener, the adapter's workflow menu presenter, and
 * an observable that passes activity results on to observers.
 */
public class InfoChartDetailActivity extends BaseActivity implements AYSwipeRecyclerView
		.OnRefreshLoadListener, InfoChartDetailAdapter.FlowListPresenter ,IWorkActivityObservable {
	private String mTitle = "";  // 栏目标题
	private String chartId = ""; // 报表id
	private String mAppId = "";  // 应用id(工作流id)
	private String tableId =""; //节点id
	/**
	 * Sent to the service and to the workflow detail screen; nothing in this class assigns it
	 * after initialisation, so it stays empty.
	 */
	private String labelId = "";
	private InfoLabel infoLabel;
    private FlowLabel flowLabel;
    private InfoSort infoSort;
    private String appType = "";
	/**
	 * Node key and step id of the workflow row whose menu or detail was opened last; kept as
	 * fields, so a row with no nodes or steps reuses the earlier values.
	 */
	private String nodeid = "";
	private String stepid = "";

	// title and icon
	private TextView titleTextView;
	private ImageView backImageView;
	private IconTextView shareIconTextView;
	// content
	private AYSwipeRecyclerView mAySwipeRecyclerView;
	private InfoChartDetailAdapter mInfoChartDetailAdapter;
    //字段
    private ArrayList<String> fieldList = new ArrayList<>();
	/**
	 * Page size sent to the server; loadData also uses it to tell a first page (start 0) from a
	 * later page.
	 */
	private final int perPage = 15;// 每次加载的数据数
	/**
	 * Zero-based page index: loadFirst sets it to 0, loadNext adds 1, and a failed request rolls
	 * it back.
	 */
	private int mIdxHD = 0;// 加载次数（需要在重置的地方重置）
	/**
	 * Kept in step with the adapter's data so an adapter position can index it directly on item
	 * click: index 0 is the chart bean, later indexes are rows.
	 */
	private List<InfoChartDetailBean> mInfoChartDetailBeanList = new ArrayList<>(); //装载了所有需要的数据（报表及业务数据）

	/**
	 * Observers that receive each onActivityResult; used as an ordered list, and addObserver skips
	 * duplicates.
	 */
	private Stack<IActivityObserver> observers = new Stack<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// All query parameters are read from the intent before the layout is built; "fieldList"
		// names the columns shown for plain information rows.
		mAppId = getIntent().getStringExtra("appId");
		mTitle = getIntent().getStringExtra("infoTitle");
		tableId =getIntent().getStringExtra("tableId");
		infoSort = getIntent().getParcelableExtra("infoSort");
		chartId = getIntent().getStringExtra("chartId");
        infoLabel = getIntent().getParcelableExtra("infoLabel");
        flowLabel = getIntent().getParcelableExtra("flowLabel");
        fieldList=getIntent().getStringArrayListExtra("fieldList");
        appType = getIntent().getStringExtra("app_type");
		setContentView(R.layout.activity_info_chart_detail);
		// initViews must run first because registerListener and configViews use the view fields it
		// fills.
		initViews();
		registerListener();
		configViews();
		// Starts the first load through the swipe view, which configViews has given this activity
		// as its refresh and load listener.
		mAySwipeRecyclerView.startLoadFirst();
	}

	@Override
	public boolean hideHeadView() {
		return true;
	}

	private void registerListener() {
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		shareIconTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter renders the chart as an image and hands it back as Base64 through
				// onChartPicCreate below.
				mInfoChartDetailAdapter.getChartPic();
			}
		});
	}

	private void initViews() {
		mAySwipeRecyclerView = (AYSwipeRecyclerView) findViewById(R.id.info_chart_detail_rcv);
		backImageView = (ImageView) findViewById(R.id.back_iv);
		titleTextView = (TextView) findViewById(R.id.title);
		shareIconTextView = (IconTextView) findViewById(R.id.info_chart_detail_share);
		titleTextView.setText(mTitle);
	}

	private void configViews() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mAySwipeRecyclerView.setLayoutManager(linearLayoutManager);
		mInfoChartDetailAdapter = new InfoChartDetailAdapter(this);
		mAySwipeRecyclerView.setAdapter(mInfoChartDetailAdapter);
		mAySwipeRecyclerView.setOnRefreshLoadLister(this);
		mAySwipeRecyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);

		mInfoChartDetailAdapter.setInfoListPresenter(new InfoChartDetailAdapter.InfoListPresenter() {
			@Override
			public void showMenu(View view, InfoChartDetailBean.InfoData data) {
				buildMenu(view,data);
			}
		});
		mInfoChartDetailAdapter.setFlowListPresenter(this);
		mInfoChartDetailAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position, RecyclerView.ViewHolder viewHolder) {
				// Position 0 holds the chart bean, which has no detail screen.
				if (position == 0) { // 报表部分,不用进行处理跳转

				} else {
					if (appType.equals("workflow")) { // 工作流模式
                        // Workflow rows are stored as FlowData, so the cast matches what dealData
                        // put in the list for this mode.
                        FlowData data = (FlowData) mInfoChartDetailBeanList.get(position).getData();
                        Intent intent = new Intent(InfoChartDetailActivity.this,FlowDetailActivity.class);
                        intent.putExtra("workflowId", data.getWorkflow_id());
                        intent.putExtra("instanceId", data.getInstance_id());
                        intent.putExtra("workTitle", PrimaryKeyUtils.getFlowPrimaryKey(data.getKey_column_value()));
                        intent.putExtra("scId", data.getSc_id());

                        // The first node gives the node id and title, and the last entry of
                        // my_steps gives the current step id.
                        if (data.getNodes() != null && data.getNodes().size()>0) {
                            intent.putExtra("nodeId", data.getNodes().get(0).getNode_key());
                            intent.putExtra("nodeTitle",data.getNodes().get(0).getNode_title());
                        }

                        if (data.getMy_steps() != null && data.getMy_steps().size()>0) {
                            int size = data.getMy_steps().size();
                            stepid = data.getMy_steps().get(size-1).getStep_id();
                            intent.putExtra("stepid",stepid);
                        }
						intent.putExtra("labelId",labelId);
                        // Under the label named "所有" the detail gets that name; under any other
                        // label it gets the row's own type.
                        if ("所有".equals(flowLabel.getName())) {
                            intent.putExtra("labelName", "所有");
                        } else {
                            intent.putExtra("labelName", data.getType());
                        }
						// Rows delegated by me or to me both open with action 2 and nodeJudge set.
						if (data.getStatus().equals("commissioned_from_me")) {// 待我委托
							intent.putExtra("action",2);
							// 待我办理
							intent.putExtra("nodeJudge",true);
						}

						if (data.getStatus().equals("commissioned_to_me")) { // 委托我
							intent.putExtra("action",2);
							// 请我办理
							intent.putExtra("nodeJudge",true);
						}
                        // The detail opens for result so that onActivityResult can reload the list
                        // when it returns RESULT_OK.
                        startActivityForResult(intent, FlowFragment.REQ_FLOW_DETAIL_RESULT);
						overridePendingTransition(0, 0);
					} else { // 普通信息列表模式
						InfoChartDetailBean infoChartDetailBean = mInfoChartDetailBeanList.get(position);
						InfoChartDetailBean.InfoData data = (InfoChartDetailBean.InfoData) infoChartDetailBean.getData();
						Intent intent = new Intent(InfoChartDetailActivity.this, InfoDetailActivity.class);
						intent.putExtra("appId", mAppId);
						intent.putExtra("instanceId", data.getId());
						intent.putExtra("infoTitle", mTitle);
						intent.putExtra("tableId", tableId);
						intent.putExtra("action", 2);
                        InfoNode infoNode = data.getInfoNode();
                        if (infoNode != null) {
                            // The node is marked as not current before it is passed to the detail
                            // screen.
                            infoNode.is_current_node = false;
                            intent.putExtra("infoNode", infoNode);
                        }

						intent.putExtra("access_deleteable", data.getAccess_deleteable());
						intent.putExtra("is_remind",data.getIs_remind());

                        // Only EDIT operations that this row may use are passed on; the ArrayList
                        // is Serializable, so the cast holds.
                        intent.putExtra("extraOperator",(Serializable)getExtraOperate(data));

						startActivityForResult(intent, InfoFragment.REQ_INFO_DETAIL_RESULT);
						overridePendingTransition(0, 0);
					}
				}
			}
		});

		mInfoChartDetailAdapter.setOnCreateChartPicListener(new InfoChartDetailAdapter.OnCreateChartPicListener() {
			@Override
			public void onChartPicCreate(String picString) {
				String path = BitmapUtils.base64ToFile(InfoChartDetailActivity.this, picString);
				Intent intent = new Intent(InfoChartDetailActivity.this, MessageForwardActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("image_uri", Uri.parse("file://" + path));
				startActivity(intent);
			}

			@Override
			public void onEnableShare(boolean result) {
				// The share icon starts out hidden and is only ever made visible here;
				// runOnUiThread makes the change on the main thread whichever thread reports it.
				if(result) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							shareIconTextView.setVisibility(View.VISIBLE);
						}
					});
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Observers are told about every result before the reload checks, whatever the request
		// code.
		notifyAllObserver(requestCode, resultCode, data);
		// A result for request 768 that comes back OK reloads from the first page.
		if (requestCode == 768 && resultCode == RESULT_OK) {
			if (mAySwipeRecyclerView != null) {
				mAySwipeRecyclerView.startLoadFirst();
			}
		}

		// Returning OK from either detail screen means the data may have changed, so the list is
		// reloaded from page 0.
		if (requestCode == InfoFragment.REQ_INFO_DETAIL_RESULT || requestCode == FlowFragment.REQ_FLOW_DETAIL_RESULT) {
			if (resultCode == RESULT_OK && mAySwipeRecyclerView != null) {
				mAySwipeRecyclerView.startLoadFirst();
			}
		}
	}

	/**
	 * 获得能够修改的操作权限
	 *
	 * @param data 数据实体
	 * @return 返回操作权限
	 */
    private List<Operate> getExtraOperate(InfoChartDetailBean.InfoData data) {
        List<Operate> operations = new ArrayList<>();

        // Keeps the label's EDIT operations only when the row's access_changeable value is
        // non-empty; with no operations, or with an empty value, the list comes back empty.
        if (infoLabel.operate != null && infoLabel.operate.size() > 0) {
            for (Operate operateBean : infoLabel.operate) {
                if ("EDIT".equals(operateBean.type)) {
                    if (data.getAccess_changeable() != null && !data.getAccess_changeable().isEmpty()) {
                        operations.add(operateBean);
                    }
                }
            }
        }

        return operations;
    }
    private void buildMenu(View view,InfoChartDetailBean.InfoData data) {

        // Copies the label's operations so that removing items below leaves infoLabel.operate
        // unchanged.
        List<Operate> operations = new ArrayList<>();
        if (infoLabel.operate != null) {
            operations.addAll(infoLabel.operate);
        }
        if (operations != null && operations.size() != 0) {

            Iterator<Operate> iterator = operations.iterator();
            while (iterator.hasNext()) {
				Operate operateBean = iterator.next();
                // VIEW and EDIT are dropped, so the popup offers only the remaining operations; if
                // none remain, the popup opens with an empty list.
                if ("VIEW".equals(operateBean.type) || "EDIT".equals(operateBean.type)) {
                    iterator.remove();
                }
            }

            List<InfoOperate> list = new ArrayList<>();
            for (Operate item : operations) {
                list.add(new InfoOperate(item));
            }

            InfoOperateInterf infoOperateInterf = new InfoOperateInterfImpl() {
                @Override
                public void afterFollowOrUn() {
                    // After following or unfollowing, the first page is reloaded so the row shows
                    // its new state.
                    if (mAySwipeRecyclerView != null) {
                        mAySwipeRecyclerView.startLoadFirst();
                    }
                }
            };
            // appid  是应用id
            infoOperateInterf.register(this,mAppId,tableId,data.getId(),mTitle,data.getIs_watch(),data.getInfoNode(),data.getAccess_deleteable());


            InfoOperateView operateView = new InfoOperateView(this, list, false, infoOperateInterf);
            operateView.showPopupWindow(view);
        }
	}

	@Override
	public void loadFirst() {
		mIdxHD = 0;
		loadData();
	}

	@Override
	public void loadNext() {
		mIdxHD += 1;
		loadData();
	}

	/**
	 * 加载数据方法
	 */
	private void loadData() {
		// Offset is page index times 15, e.g. mIdxHD 2 gives start 30, so the request asks for
		// rows 30 to 44.
		final int start = mIdxHD * 15;// 数据偏移量
		InfoServiceImpl.getInfoChartDetailData(appType, chartId, String.valueOf(perPage), String.valueOf(start), tableId, labelId, mAppId, infoSort, new AyResponseCallback<Object[]>() {
			@Override
			public void onSuccess(Object[] objects) {
				// Only page 0 has start below perPage (0 < 15); page 1 starts at 15, so it and
				// every later page append instead of replacing.
				if (start < perPage) {
					dealData(objects, false);
				} else {
					dealData(objects, true);
				}
			}

			@Override
			public void onFail(ApiException e) {
				if (start < perPage) {
					// A failed first page resets the index, and a failed later page steps back
					// one, so the next loadNext asks for the same page again.
					mIdxHD = 0;
				} else {
					mIdxHD -= 1;
				}
				ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
				mAySwipeRecyclerView.onFinishRequest(true, true);
			}
		});
	}

	/**
	 * 处理数据,拿到业务数据和报表数据
	 *
	 * @param objects  收到的三个数据
	 * @param loadmore 是否加载更多
	 */
	private void dealData(Object[] objects, boolean loadmore) {
		// The reply holds three parts: the row JSON as a string, the chart JSON as a string, and
		// the server's total row count.
		String data = (String) objects[0];
		String chartData = (String) objects[1];
		int dataCount = (int) objects[2];

		List<InfoChartDetailBean.InfoData> infoDataList = new ArrayList<>(); // 普通业务数据

		List<FlowData> flowDataList = new ArrayList<>(); // 工作流业务数据
		if (appType.equals("workflow")) {
			// Each workflow row's field_color string is parsed as a JSON object into a
			// field-to-colour map; a malformed string only skips that row's map.
			flowDataList = JSON.parseArray(data, FlowData.class);
			
			for (int i = 0, len = flowDataList.size(); i < len; i++) {
				try {
					if (flowDataList.get(i).getField_color() != null) {

						JSONObject json = JSON.parseObject(flowDataList.get(i).getField_color());
						Map<String, String> field_colormap = new HashMap<String, String>();

						Set<String> set = json.keySet();
                        for (String key : set) {
                            String value = json.getString(key);
                            field_colormap.put(key, value);
                        }
						flowDataList.get(i).setFile_colormap(field_colormap);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		} else {

            // Rows are parsed twice from the same string: once into beans, and once as a raw array
            // so that columns named in fieldList can be read by name at the same index.
            infoDataList = JSON.parseArray(data, InfoChartDetailBean.InfoData.class);

            // A JSONException in this outer block stops the loop, so the rows after the failing
            // one get no field values or node.
            try {
                JSONArray jsonArr = JSON.parseArray(data);
                for (int i = 0, size = infoDataList.size(); i < size; i++) {
                    JSONObject infoDataJson = jsonArr.getJSONObject(i);
                    List<InfoChartDetailBean.FieldValue> fieldValueList = new ArrayList<>();
                    for (String field : fieldList) {
                        InfoChartDetailBean.FieldValue fieldValue = new InfoChartDetailBean.FieldValue(field,infoDataJson.getString(field));
                        // The column type comes from the cached schema keyed by field plus "_"
                        // plus tableId, e.g. "status_t1"; if there is no schema, the type is left
                        // unset.
                        Schema sa = FlowCache.getInstance().getSchema(field+"_"+tableId);
                        if(sa!=null && sa.getType()!=null){
                            fieldValue.setType(sa.getType());
                        }

                        //获取字段值
                        String tempValue = fieldValue.getValue();
                        // A value shaped like a JSON object is replaced by its displayValue, e.g.
                        // {"id":"5","displayValue":"Done"} becomes "Done"; without that key, or if
                        // parsing fails, the raw text stays.
                        if (!TextUtils.isEmpty(tempValue)&&tempValue.startsWith("{") && tempValue.endsWith("}")) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(tempValue);
                                if (jsonObject.containsKey("displayValue")) {
                                    String value = jsonObject.getString("displayValue");
                                    fieldValue.setValue(value);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        fieldValueList.add(fieldValue);
                    }
                    infoDataList.get(i).setFieldValueList(fieldValueList);

                    List<Field> lists = InfoDataUtils.getFields(infoDataJson, tableId);
                    // Each row gets its own InfoNode, built from the fields in its raw JSON and
                    // marked as not current, for the menu and detail screens.
                    InfoNode infoNode = new InfoNode();
                    infoNode.fields = lists;
                    infoNode.is_current_node = false;
                    infoNode.workflow_id = mAppId;
                    infoNode.node_id = tableId;
                    infoDataList.get(i).setInfoNode(infoNode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        if (!loadmore) { // 第一次加载数据
			// A first page replaces everything, so the chart bean is rebuilt and always sits at
			// index 0.
			if (!mInfoChartDetailBeanList.isEmpty()) {
				mInfoChartDetailBeanList.clear();
			}
			// 处理数据添加报表部分
			InfoChartDetailBean chartDetailBean = new InfoChartDetailBean<>();
			InfoChartDetailBean.ChartData chartDataBean = JSON.parseObject(chartData, InfoChartDetailBean.ChartData.class);
			chartDetailBean.setViewType(0);
			chartDetailBean.setAnalysis(chartDataBean);
			mInfoChartDetailBeanList.add(chartDetailBean);
			// 添加内容
			if (appType.equals("workflow")) {
				// With no rows only the chart is shown, the mode is set to BOTH, and the view is
				// told there is no more data.
				if (flowDataList.isEmpty()) { // 工作流下为空
					mInfoChartDetailAdapter.setData(mInfoChartDetailBeanList);
					mAySwipeRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
					mAySwipeRecyclerView.onFinishRequest(false, false);
				} else {
					mAySwipeRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
					for (int i = 0; i < flowDataList.size(); i++) {
						InfoChartDetailBean infoChartDetailBean = new InfoChartDetailBean<>();
						infoChartDetailBean.setData(flowDataList.get(i));
						infoChartDetailBean.setViewType(2);
						mInfoChartDetailBeanList.add(infoChartDetailBean);
					}
					mInfoChartDetailAdapter.setData(mInfoChartDetailBeanList);
					// More pages exist while this page holds fewer rows than the server total,
					// e.g. 15 of 40 leaves load-more on.
					mAySwipeRecyclerView.onFinishRequest(false, flowDataList.size() < dataCount);
				}
			} else {
				if (infoDataList.isEmpty()) { //列表为空
					mInfoChartDetailAdapter.setData(mInfoChartDetailBeanList);
					mAySwipeRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
					mAySwipeRecyclerView.onFinishRequest(false, false);
				} else {
					mAySwipeRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
					for (int i = 0; i < infoDataList.size(); i++) {
						InfoChartDetailBean infoChartDetailBean = new InfoChartDetailBean<>();
						infoChartDetailBean.setData(infoDataList.get(i));
						// View type 1 marks plain information rows, 2 marks workflow rows and 0
						// the chart; the adapter picks row layouts by this type.
						infoChartDetailBean.setViewType(1);
						mInfoChartDetailBeanList.add(infoChartDetailBean);
					}
					mInfoChartDetailAdapter.setData(mInfoChartDetailBeanList);
					mAySwipeRecyclerView.onFinishRequest(false, infoDataList.size() < dataCount);
				}
			}
		} else {  // 加载更多
			List<InfoChartDetailBean> tempList = new ArrayList<>();
			if (appType.equals("workflow")) {
				if (flowDataList.isEmpty()) {
					mAySwipeRecyclerView.onFinishRequest(false, false);
				} else {
					for (int i = 0; i < flowDataList.size(); i++) {
						InfoChartDetailBean infoChartDetailBean = new InfoChartDetailBean<>();
						infoChartDetailBean.setData(flowDataList.get(i));
						infoChartDetailBean.setViewType(2);
						tempList.add(infoChartDetailBean);
					}
					// The new rows go into both the activity's list and the adapter, so positions
					// keep matching for item clicks.
					mInfoChartDetailBeanList.addAll(tempList); // 装载到总的数类
					mInfoChartDetailAdapter.setMoreData(tempList); // 通知adapter添加数据
					// Load-more stays on while the adapter's item count is below the server total.
					mAySwipeRecyclerView.onFinishRequest(false, mInfoChartDetailAdapter.getDataCount() < dataCount); // 通知recyclerview完成加载
				}
			} else {
				if (infoDataList.isEmpty()) {
					mAySwipeRecyclerView.onFinishRequest(false, false);
				} else {
					for (int i = 0; i < infoDataList.size(); i++) {
						InfoChartDetailBean infoChartDetailBean = new InfoChartDetailBean<>();
						infoChartDetailBean.setData(infoDataList.get(i));
						infoChartDetailBean.setViewType(1);
						tempList.add(infoChartDetailBean);
					}
					mInfoChartDetailBeanList.addAll(tempList);
					mInfoChartDetailAdapter.setMoreData(tempList);
					mAySwipeRecyclerView.onFinishRequest(false, mInfoChartDetailAdapter.getDataCount() < dataCount);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mInfoChartDetailAdapter != null) {
			// The adapter's web view is released when the screen is destroyed.
			mInfoChartDetailAdapter.destroyWebView();
		}
	}

	@Override
	public void showMenu(View view, FlowData data) {
		// Resolves to the FlowData overload of buildMenu; the other overload handles plain
		// information rows.
		buildMenu(view,data);
	}

	/**
	 * 点击了催办按钮，弹出催办菜单
	 * @param view
	 * @param data
	 */
	@Override
	public void showUrges(View view, FlowData data) {
		buildUrgeMenu(view,data);
	}

	/**
	 * FlowOperateView receives this handler; a message with what 3001 reloads the first page.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3001) {
				if(mAySwipeRecyclerView != null) {
					mAySwipeRecyclerView.startLoadFirst();
				}
			}
		}
	};

	private void buildMenu(View view,FlowData data) {
		List<Operate> oprationEntities = data.getOpration();
		// Rows with no operations show no menu.
		if (oprationEntities != null && oprationEntities.size() != 0) {
			// 获得节点id
			if (data.getNodes() != null && data.getNodes().size() > 0) {
				nodeid = data.getNodes().get(0).getNode_key();
			}
			// 获得 当前步骤 id
			if (data.getMy_steps() != null && data.getMy_steps().size() > 0) {
				int size = data.getMy_steps().size();
				stepid = data.getMy_steps().get(size - 1).getStep_id();
			}

			// Node and step ids are stored in fields before the popup is built, and the handler
			// lets the popup ask for a reload.
			FlowOperateView flowOperateView = new FlowOperateView(this, this, null,handler, oprationEntities,data.getWorkflow_id(), data.getInstance_id(), nodeid, stepid, data.getType(), 2);
			flowOperateView.showPopupWindow(view);

		}
	}

    private void buildUrgeMenu(View view, FlowData flowBean) {
        if (flowBean.urge == null || flowBean.urge.size() == 0) {
            return;
        }
        // Works on a copy so that removing urges without a message leaves the row's own list
        // unchanged; if none remain, no popup is shown.
        List<Urge> urges = new ArrayList<>();
        urges.addAll(flowBean.urge);
        Iterator<Urge> iterator = urges.iterator();

        while (iterator.hasNext()) {
            Urge urge = iterator.next();
            if (TextUtils.isEmpty(urge.msg)) {
                iterator.remove();
            }
        }

        if (urges.size() > 0) {
            FlowUrgeView flowUrgeView = new FlowUrgeView(this, urges);
            flowUrgeView.showPopupWindow(view);
        }
    }

	@Override
	public void addObserver(IActivityObserver observer) {
		// contains() keeps an observer from being added twice, so it gets each result only once.
		if(!this.observers.contains(observer)){
			this.observers.push(observer);
		}
	}

	@Override
	public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
		// Goes by index from the first observer added to the last, calling each one's
		// onActivityResult with the same arguments.
		for(int i = 0; i < this.observers.size();i++){
			observers.get(i).onActivityResult(requestCode,resultCode,data);
		}
	}
}
