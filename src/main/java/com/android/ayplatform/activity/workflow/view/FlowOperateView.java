/*
 * Shows a popup menu of workflow operations for one workflow instance and carries out the one the
 * user taps. The constructor picks one of two layouts by tag: tag 1 is a vertical ListView fed by
 * the inner adapter, and tag 2 is a horizontal RecyclerView. Both layouts pass a tap to operate
 * with the item's position in the shared list. operate either starts another activity (history or
 * the organization picker), shows a toast, prints, or opens a confirm dialog through buildDialog,
 * whose confirm button calls deleteFlow or loadOperate. Picker results come back through
 * onActivityResult, which leads to entrust (again via buildDialog) or carbonCopy, and successful
 * server operations send empty message 2001 to the supplied handler.
 */
package com.android.ayplatform.activity.workflow.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.BaseFragment;
import com.android.ayplatform.activity.organizationstructure.OrganizationStructureActivity;
import com.android.ayplatform.activity.print.utils.AidlUtil;
import com.android.ayplatform.activity.print.utils.PrintUtil;
import com.android.ayplatform.activity.workflow.FlowHistoryActivity;
import com.android.ayplatform.activity.workflow.adapter.FlowOperateRecyclerAdapter;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.activity.workflow.core.models.Print;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObserver;
import com.android.ayplatform.activity.workflow.core.utils.ORGUtils;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.android.ayplatform.utils.FlowCCUtil;
import com.galveza.fontlib.FontIconUtil;
import com.android.ayplatform.view.AlertDialog;
import com.android.ayplatform.view.IconTextView;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.entity.User;
import com.galveza.utils.DensityUtil;
import com.galveza.utils.ToastUtil;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Registers itself as an IWorkActivityObserver each time it is shown, and is the ListView item
 * listener for the tag 1 layout.
 */
public class FlowOperateView extends PopupWindow
        implements AdapterView.OnItemClickListener, IWorkActivityObserver {

    private BaseActivity context;
    private BaseFragment fragment;
    private IActivityObservable observable;
    /**
     * Root of the inflated layout; it stays null when tag is neither 1 nor 2, and setContentView
     * then receives null.
     */
    private View conentView;
    private ListView listView;
    private Handler handler;
    private FlowOperateAdapter adapter;
    /**
     * The empty-string defaults are replaced by whatever the constructor is given, so they may end
     * up null. stepId is read only by the GETBACK operation.
     */
    private String workflowId = "", instanceId = "", nodeId = "", stepId = "";
    /**
     * Decides whether HISTORY passes nodeId and which nodeid key BREAKWORKFOLW uses; only the
     * values 待办工作 and current change behaviour.
     */
    private String labelName = "";
    /**
     * Layout selector read by both the constructor and showPopupWindow; values other than 1 and 2
     * give no layout and showPopupWindow shows nothing.
     */
    private int tag;
    /**
     * 委托
     */
    private final int REQ_FLOW_ENTRUST = new Random().nextInt(65535);
    /**
     * 抄送
     */
    private final int REQ_FLOW_CCWORKFLOW = new Random().nextInt(65535);
    /**
     * Picker selections. Both lists are cleared and refilled on each matching result, so they hold
     * only the latest pick; whiteList feeds both entrust and the CC assignment.
     */
    private List whiteList = new ArrayList();
    private List blackList = new ArrayList();
    /**
     * Operations shown in the menu; tap positions from either layout index straight into this list
     * in operate.
     */
    private List<Operate> list;

    public FlowOperateView(IActivityObservable observable, BaseActivity context, BaseFragment fragment, Handler handler, List<Operate> list, String workflowId, String instanceId, String nodeId, String stepId, String labelName, int tag) {
        this.observable = observable;
        this.context = context;
        this.fragment = fragment;
        this.handler = handler;
        this.list = list;
        this.workflowId = workflowId;
        this.instanceId = instanceId;
        this.nodeId = nodeId;
        this.stepId = stepId;
        this.labelName = labelName;
        this.tag = tag;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Screen size in pixels; only the width is used, giving tag 1 a width of w / 3 + 20, e.g.
        // 380 px on a 1080 px wide screen.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        switch (tag) {
            case 1:
                conentView = inflater.inflate(R.layout.view_workflow_flowoperate, null);
                setWidth(w / 3 + 20);
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                init();
                break;
            case 2:
                conentView = inflater.inflate(R.layout.view_flowoperate3, null);
                // Tag 2 sizes itself to its content on both axes.
                setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                init2();
                break;
            default:
                break;
        }
        setContentView(conentView);
        // 设置弹出窗体可点击
        setFocusable(true);
        // Together with focus, lets a touch outside the popup close it, which then runs
        // popOnDismissListener.
        setOutsideTouchable(true);

        // 刷新状态
        this.update();

        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Dims the host window each time the popup is shown, in showPopupWindow;
        // popOnDismissListener sets the alpha back to 1 on every dismiss.

        setOnDismissListener(new popOnDismissListener());
    }

    /**
     * Toggles the popup: a call while it is showing dismisses it instead of showing it again.
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            // Registers on every show, before any picker can be launched from operate.
            observable.addObserver(this);
            int[] location = new int[2];
            // location[1] is the parent's top edge on screen; adding the parent's height puts the
            // tag 1 popup just below the parent, 10 px from the right.
            parent.getLocationOnScreen(location);
            switch (tag) {
                case 1:
                    showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 10, location[1] + parent.getHeight());
                    backgroundAlpha(0.7f);
                    break;
                case 2:
                    // Tag 2 uses dp offsets converted to pixels, 10 dp from the right and 25 dp
                    // below the parent's top, instead of using the parent's height.
                    showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, DensityUtil.dip2px(context, 10.0f),
                            location[1] + DensityUtil.dip2px(context, 25.0f));
                    backgroundAlpha(0.7f);
                    break;
                default:
                    break;
            }
        } else {
            dismiss();
        }
    }

    /**
     * Restores full window opacity whenever the popup closes, whether by an item tap, the toggle
     * or an outside touch.
     */
    class popOnDismissListener implements OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    /**
     * Sets up the tag 1 list; its taps arrive in this class's onItemClick.
     */
    private void init() {
        listView = (ListView) conentView.findViewById(R.id.flowOperate_ListView);

        listView.setOnItemClickListener(this);

        adapter = new FlowOperateAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Sets up the tag 2 horizontal strip with its own adapter over the same list.
     */
    private void init2() {

        RecyclerView mRcv = conentView.findViewById(R.id.rcv);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        FlowOperateRecyclerAdapter recyclerAdapter = new FlowOperateRecyclerAdapter(list, context);
        mRcv.setLayoutManager(manager);
        mRcv.setAdapter(recyclerAdapter);

        recyclerAdapter.setOnItemClickListener(new FlowOperateRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Runs the operation before dismissing, whereas onItemClick dismisses first; in
                // both cases the window alpha returns to 1 on dismiss.
                operate(position);
                dismiss();
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        operate(position);
    }

    /**
     * Dispatches the tapped operation by its type string. result holds the action code that
     * buildDialog switches on, the title used in the success toast, and the dialog message. params
     * starts with workflowid and instantid, the keys every dialog operation sends; types not
     * listed in the switch do nothing.
     */
    public void operate(int position) {
        final String[] result = new String[3];
        final Operate entity = list.get(position);

        Intent intent = new Intent();
        final HashMap<String, String> params = new HashMap<>();
        params.put("workflowid", workflowId);
        params.put("instantid", instanceId);

        switch (entity.type) {

            case "HISTORY":
                intent = new Intent(context, FlowHistoryActivity.class);
                intent.putExtra("workflowId", workflowId);
                intent.putExtra("instanceId", instanceId);
                // 待办工作需要传nodeId
                if ("待办工作".equals(labelName) || "current".equals(labelName)) {
                    intent.putExtra("nodeId", nodeId);
                }
                context.startActivity(intent);
                break;

            // Delete sends no action key, because buildDialog routes delete to deleteFlow, which
            // takes its ids from the fields rather than from params.
            case "DELETEWORKFLOW":
                result[0] = "delete";
                result[1] = "流程删除";
                result[2] = "确定要删除该流程吗？";
                buildDialog(result, params);
                break;

            case "URGE":
                result[0] = "urge";
                result[1] = "催办";
                result[2] = "顺便捎句话吧（可选）";
                // Urge sends the node under the array-style key nodeid[], unlike the entrust, back
                // and get back operations.
                params.put("nodeid[]", nodeId);
                params.put("action", result[0]);
                buildDialog(result, params);
                break;

            case "ENTRUST":
                intent = new Intent(context, OrganizationStructureActivity.class);
                intent.putExtra("canCheck", false);
                intent.putExtra("orgIsRadio", false);
                intent.putExtra("canJumpColleagues", true);
                intent.putExtra("isRadio", true);
                intent.putExtra("canCheckRole", false);
                // Launching from the fragment when there is one sends the result to that fragment.
                // The picker allows a single colleague with no org or role checks, and
                // onActivityResult matches the result against REQ_FLOW_ENTRUST.
                if (fragment != null) {
                    fragment.startActivityForResult(intent, REQ_FLOW_ENTRUST);
                } else {
                    context.startActivityForResult(intent, REQ_FLOW_ENTRUST);
                }
                break;

            // Reject, cancel and accept entrust, back and get back all reach buildDialog's default
            // branch, so they are sent without any message.
            case "REFUSEENTRUST":
                result[0] = "rejectCommissioned";
                result[1] = "拒绝委托";
                result[2] = "确定要拒绝委托吗？";
                params.put("nodeid", nodeId);
                params.put("action", result[0]);
                buildDialog(result, params);
                break;

            case "CANCELENTRUST":
                result[0] = "cancelCommissioned";
                result[1] = "取消委托";
                result[2] = "确定要取消委托吗？";
                params.put("nodeid", nodeId);
                params.put("action", result[0]);
                buildDialog(result, params);
                break;

            case "RECIEVEENTRUST":
                result[0] = "acceptCommissioned";
                result[1] = "接受委托";
                result[2] = "确定要接受委托吗？";
                params.put("nodeid", nodeId);
                params.put("action", result[0]);
                buildDialog(result, params);
                break;

            case "RECOVERWORKFLOW":
                result[0] = "resume";
                result[1] = "流程恢复";
                result[2] = "请填写恢复理由：";
                params.put("action", result[0]);
                buildDialog(result, params);
                break;

            case "BREAKWORKFOLW":
                result[0] = "interrupt";
                result[1] = "中断流程";
                result[2] = "请填写中断理由：";
                params.put("action", result[0]);
                // 根据labelName决定传 nodeid 还是 nodeid[]
                if ("待办工作".equals(labelName) || "current".equals(labelName)) {
                    params.put("nodeid", nodeId);
                } else {
                    params.put("nodeid[]", nodeId);
                }

                buildDialog(result, params);
                break;

            case "BACKSPACE":
                result[0] = "huitui";
                result[1] = "流程回退";
                result[2] = "确定要回退该流程吗？";
                params.put("nodeid", nodeId);
                params.put("action", result[0]);
                buildDialog(result, params);
                break;

            case "GETBACK":
                result[0] = "quhui";
                result[1] = "流程取回";
                result[2] = "确定要取回该流程吗？";
                // Get back sends stepId, not nodeId, as the nodeid; with a null or empty stepId no
                // dialog is shown and nothing is sent.
                if (stepId != null && !stepId.equals("")) {
                    params.put("nodeid", stepId);
                    params.put("action", result[0]);
                    buildDialog(result, params);
                }
                break;

            case "CCWORKFLOW":
                // 跳转组织结构
                result[1] = "抄送";

                // The CC picker allows multiple picks plus org and role checks; its result comes
                // back under REQ_FLOW_CCWORKFLOW.
                intent = new Intent(context, OrganizationStructureActivity.class);
                intent.putExtra("canCheck", true);
                intent.putExtra("orgIsRadio", false);
                intent.putExtra("canJumpColleagues", true);
                intent.putExtra("isRadio", false);
                intent.putExtra("canCheckRole", true);
                if (fragment != null) {
                    fragment.startActivityForResult(intent, REQ_FLOW_CCWORKFLOW);
                } else {
                    context.startActivityForResult(intent, REQ_FLOW_CCWORKFLOW);
                }
                break;

            case "BEYONDTIME":
                ToastUtil.getInstance().showToast("当前工作已逾期，请尽快处理。", ToastUtil.TOAST_TYPE.WARNING);
                break;
            case "PRINT":
                // Printing needs a connected printer; the printer is initialized before print
                // fetches the content from the server.
                boolean connect = AidlUtil.getInstance().isConnect();
                if (connect) {
                    AidlUtil.getInstance().initPrinter();
                    print();
                } else {
                    ToastUtil.getInstance().showToast(R.string.no_printer, ToastUtil.TOAST_TYPE.WARNING);
                }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == context.RESULT_OK && requestCode == REQ_FLOW_ENTRUST && data != null) {
            whiteList.clear();
            // 有数据，表示有选中数据
            if ((ArrayList) data.getParcelableArrayListExtra("whiteList") != null
                    && data.getParcelableArrayListExtra("whiteList").size() > 0) {
                whiteList.addAll((ArrayList) data.getParcelableArrayListExtra("whiteList"));
                // Only the first picked colleague is used. It is compared by id with the current
                // user from the cache; when they match, a toast is shown and no entrust dialog
                // opens.
                User user = (User) Cache.get("CacheKey_USER");

                if (!user.getUserId().equals(
                        ((OrgColleaguesEntity) whiteList.get(0)).getId())) {
                    entrust((OrgColleaguesEntity) whiteList.get(0));
                } else {
                    context.showToast("您好，被委托人已参与当前工作了。");
                }
            }
        }

        // CC reads the white and black lists independently and calls carbonCopy even when both
        // picks are empty.
        if (resultCode == context.RESULT_OK && requestCode == REQ_FLOW_CCWORKFLOW && data != null) {
            whiteList.clear();
            if ((ArrayList) data.getParcelableArrayListExtra("whiteList") != null
                    && data.getParcelableArrayListExtra("whiteList").size() > 0) {
                whiteList.addAll((ArrayList) data.getParcelableArrayListExtra("whiteList"));
            }
            blackList.clear();
            if ((ArrayList) data.getParcelableArrayListExtra("blackList") != null
                    && data.getParcelableArrayListExtra("blackList").size() > 0) {
                blackList.addAll((ArrayList) data.getParcelableArrayListExtra("blackList"));
            }

            // Runs before getCCAssigned, so the assignment is built from whiteList only after
            // ORGUtils has been given both lists.
            ORGUtils.putIntoWhiteList(null, whiteList, blackList);
            StringBuffer assigned = FlowCCUtil.getCCAssigned(whiteList);
            HashMap<String, String> params = new HashMap<>();
            // These keys are camelCase, unlike the lowercase workflowid and instantid sent by
            // operate and entrust, and type is fixed to CC.
            params.put("assigned", assigned.toString());
            params.put("instanceId", instanceId);
            params.put("workflowId", workflowId);
            params.put("type", "CC");
            carbonCopy(params);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the host activity's whole window: 0.7 while the popup is shown and
        // 1 on dismiss.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * Backs the tag 1 ListView with the shared list.
     */
    class FlowOperateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives an empty menu, so getView is never called then and can read list
            // without a null check.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are not used; taps pass positions straight to operate.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row only when no recycled view is given; recycled rows reuse the holder
            // stored as the view's tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.flow_operate_detail_item, parent, false);
                viewHolder.mTvTitle = convertView.findViewById(R.id.tv_title);
                viewHolder.mTvIcon = convertView.findViewById(R.id.tv_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String title = list.get(position).title;
            // The type is trimmed before the icon lookup so surrounding spaces do not miss the
            // icon; operate switches on the untrimmed type.
            String type = list.get(position).type.trim();

            viewHolder.mTvTitle.setText(title);
            viewHolder.mTvIcon.setText(FontIconUtil.getInstance().getIcon(type));

            return convertView;
        }

        class ViewHolder {
            IconTextView mTvIcon;
            TextView mTvTitle;
        }
    }

    /**
     * Shows the confirm dialog for one operation. result[0] decides whether a message box appears
     * and which request runs on confirm; params is sent as given, plus a message for some actions.
     */
    private void buildDialog(final String[] result, final HashMap<String, String> params) {
        final AlertDialog dialog = new AlertDialog(context);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage(result[2]);
        // These four actions show a message box with a left-aligned prompt; the others only ask
        // for confirmation.
        if (result[0].equals("resume") || result[0].equals("interrupt")
                || result[0].equals("urge") || result[0].equals("entrust")) {
            dialog.setTipTextGravity(Gravity.LEFT);
            dialog.isVisible(true);
            dialog.setHint("在这里可以留言(限60字)");
        }
        // The button set as positive carries the cancel text and only closes the dialog; the one
        // set as negative carries the confirm text and runs the operation.
        dialog.setPositiveButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Maps the action code to a branch. For example, urge gives 2, so the message is
                // added and loadOperate sends params with the title used in the toast. Codes not
                // listed, such as huitui or acceptCommissioned, give -1.
                int i = 0;
                switch (result[0]) {
                    case "resume":
                        i = 0;
                        break;
                    case "interrupt":
                        i = 1;
                        break;
                    case "urge":
                        i = 2;
                        break;
                    case "entrust":
                        i = 3;
                        break;
                    case "delete":
                        i = 4;
                        break;
                    default:
                        i = -1;
                }

                switch (i) {
                    case 0:// 恢复
                    case 1:// 中断
                        // Resume and interrupt need a reason. The break leaves the dialog
                        // open when the reason is empty. Otherwise control falls through into the
                        // entrust branch to attach the message.
                        if (TextUtils.isEmpty(dialog.getMsg())) {
                            context.showToast("请填写理由");
                            break;
                        }
                    // Urge (its prompt calls the message optional) and entrust send the message
                    // even when it is empty, because they skip the check above.
                    case 2:// 催办
                    case 3:// 委托
                        params.put("message", dialog.getMsg());
                        loadOperate(params, result[1]);
                        dialog.dismiss();
                        break;
                    // Delete runs its own request, and params is not used.
                    case 4:
                        deleteFlow();
                        dialog.dismiss();
                        break;
                    // Sends params without a message.
                    default:
                        loadOperate(params, result[1]);
                        dialog.dismiss();

                }

            }
        });
    }

    /**
     * Deletes the instance by workflowId and instanceId. Only the literal response false counts as
     * failure; any other response, including an empty one, shows success and sends 2001.
     */
    private void deleteFlow() {
        context.showProgress();
        WorkflowServiceImpl.deleteWorkFlow(workflowId, instanceId, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                context.hideProgress();

                String msg;
                if ("false".equals(response)) {
                    msg = "流程删除失败";
                } else {
                    msg = "流程删除成功";
                    handler.sendEmptyMessage(2001);
                }

                context.showToast(msg);
            }

            @Override
            public void onFail(ApiException e) {
                context.hideProgress();
                context.showToast(e.message);
            }
        });
    }

    /**
     * Sends a workflow action. Only the response true gives a toast and message 2001, and any
     * other successful response just hides the progress. title is result[1], e.g. the toast reads
     * 催办成功 after urge.
     */
    private void loadOperate(final HashMap<String, String> params, final String title) {
        context.showProgress();
        WorkflowServiceImpl.workflowOperate(params, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                context.hideProgress();

                if ("true".equals(response)) {
                    ToastUtil.getInstance().showToast(title + "成功", ToastUtil.TOAST_TYPE.SUCCESS);
                    handler.sendEmptyMessage(2001);
                }
            }

            @Override
            public void onFail(ApiException e) {
                context.hideProgress();
                context.showToast(e.message);
            }
        });
    }

    /**
     * 委托
     *
     * @param contact
     */
    private void entrust(OrgColleaguesEntity contact) {
        // With no names, no dialog is shown and the pick is dropped. The last entry of the name
        // list is used as the display name in both the message and the assignment.
        List<String> names = contact.getName();
        if (names != null && names.size() > 0) {
            String[] result = new String[3];
            result[0] = "entrust";
            result[1] = "委托";
            result[2] = "是否确定把工作委托给 " + names.get(names.size() - 1);
            // Builds a one-member JSON assignment, e.g. id 42 and last name A give
            // [{"id":"42","type":"member","blacklist":[],"name":"A"}].
            String assigned = "[{\"id\":\"" + contact.getId() + "\",\"type\":\"member\",\"blacklist\":[],\"name\":\"" + names.get(names.size() - 1) + "\"}]";
            HashMap<String, String> params = new HashMap<>();
            // The action sent is doCommissioned, but buildDialog switches on result[0], entrust,
            // which goes to branch 3; that branch adds the message and calls loadOperate.
            params.put("action", "doCommissioned");
            params.put("workflowid", workflowId);
            params.put("instantid", instanceId);
            params.put("nodeid", nodeId);
            params.put("assigned", assigned);
            buildDialog(result, params);
        }
    }

    /**
     * 抄送
     *
     * @param params
     */
    private void carbonCopy(HashMap<String, String> params) {
        // Sends the CC request; only the response true gives a success toast and message 2001, and
        // other responses only hide the progress.
        context.showProgress();
        WorkflowServiceImpl.carbonCopy(params, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String t) {
                context.hideProgress();

                if ("true".equals(t)) {
                    ToastUtil.getInstance().showToast("抄送成功", ToastUtil.TOAST_TYPE.SUCCESS);
                    handler.sendEmptyMessage(2001);
                }
            }

            @Override
            public void onFail(ApiException e) {
                context.hideProgress();
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    /**
     * Fetches print content for the current node and hands it to PrintUtil; on failure only the
     * error message is shown.
     */
    private void print() {
        context.showProgress();
        WorkflowServiceImpl.wFDetailPrint(workflowId, instanceId,nodeId, new AyResponseCallback<Print>() {
            @Override
            public void onSuccess(Print response) {
                context.hideProgress();

                PrintUtil.printText(response);
            }

            @Override
            public void onFail(ApiException e) {
                context.hideProgress();
                context.showToast(e.message);
            }
        });

    }
}
