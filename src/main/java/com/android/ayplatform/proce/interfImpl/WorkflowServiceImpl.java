/*
 * Static helpers that send workflow requests to the server and turn the JSON replies into model
 * objects for callbacks. Each public method builds a parameter map, a path or a full URL. It hands
 * the request to Rx.req together with a Function that parses the response text with fastjson,
 * checks a status field and throws ApiException on a bad status, and then subscribes the caller's
 * AyResponseCallback. The class keeps no state of its own; the only shared state it touches is
 * FlowCache, which it reads for cached schemas and for fields that carry expressions. Endpoints
 * differ in which success code they accept and in the shape of their results, and several return
 * Object[] tuples whose positions callers must match.
 */
package com.android.ayplatform.proce.interfImpl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.info.model.DatasourceMagnifierResultModel;
import com.android.ayplatform.activity.info.models.InfoAccess;
import com.android.ayplatform.activity.info.models.InfoSort;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.NextNodeUser;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.activity.workflow.core.models.Print;
import com.android.ayplatform.activity.workflow.core.models.Schema;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.activity.workflow.core.models.Value;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.android.ayplatform.activity.workflow.core.utils.JSONUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.activity.workflow.models.FlowCustomClass;
import com.android.ayplatform.activity.workflow.models.FlowData;
import com.android.ayplatform.activity.workflow.models.FlowHistory;
import com.android.ayplatform.activity.workflow.models.FlowLabel;
import com.android.ayplatform.activity.workflow.models.FlowNode;
import com.android.ayplatform.activity.workflow.models.FlowSlave;
import com.android.ayplatform.entiy.MessageCommentColection;
import com.android.ayplatform.http.AyResponse;
import com.android.ayplatform.http.AyResponseCode;
import com.android.ayplatform.proce.interf.WorkflowService;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static and nothing is stored between calls, so methods can be called in any
 * order; the only cross-call coupling is through FlowCache.
 */
public class WorkflowServiceImpl {


    /**
     * 获取字段的配置信息
     */
    public static void getFieldDetailList(String workflowId, String instanceId, final AyResponseCallback<Map<String, Schema>> ayResponseCallback) {
        // Rx.req pairs the service call with a Function that maps the raw response text to the
        // callback's type; in this class, throwing ApiException inside that Function is how a bad
        // status is reported instead of returning a value.
        Rx.req(RetrofitManager.create(WorkflowService.class).getFieldDetailList(workflowId, instanceId),
                new io.reactivex.functions.Function<String, Map<String, Schema>>() {
                    @Override
                    public Map<String, Schema> apply(@NonNull String s) throws Exception {
                        JSONObject json = JSON.parseObject(s);
                        // This endpoint is treated as successful only with CODE_SUCCESS2, while
                        // others in this class test CODE_SUCCESS1, so a parser copied from one
                        // endpoint to another must keep the matching constant.
                        if (json.getIntValue("status") != AyResponseCode.CODE_SUCCESS2) {
                            throw new ApiException();
                        }
                        // Each schema is parsed from the "schemas" array; a missing array would
                        // leave schemas null and the loop below would throw inside the Function.
                        List<Schema> schemas = JSON.parseArray(json.getString("schemas"), Schema.class);
                        Map<String, Schema> map = new HashMap<String, Schema>();
                        for (Schema schema : schemas) {
                            // The key joins the schema id and its belongs value with an
                            // underscore, so id "f1" with belongs "t2" gives "f1_t2"; two schemas
                            // with the same pair leave only the later one in the map.
                            map.put(schema.getId() + "_" + schema.getBelongs(), schema);
                        }
                        return map;
                    }
                }).subscribe(ayResponseCallback);
    }

    /**
     * 获取新的流程
     */
    public static void newFlowInstance(String workflowId, AyResponseCallback<FlowNode> ayResponseCallback) {
        Rx.req(RetrofitManager.create(WorkflowService.class).newFlowInstance(workflowId),
                new io.reactivex.functions.Function<String, FlowNode>() {
                    @Override
                    public FlowNode apply(@NonNull String s) throws Exception {
                        JSONObject json = JSON.parseObject(s);
                        if (json.getIntValue("status") != AyResponseCode.CODE_SUCCESS2) {
                            // A non-success reply passes the server's own error text to the
                            // callback when it has one, and falls back to a bare ApiException when
                            // "error" is missing or empty.
                            String error = json.getString("error");
                            if (TextUtils.isEmpty(error)) {
                                throw new ApiException();
                            } else {
                                throw new ApiException(error);
                            }
                        }
                        // Only the "node" object is kept from a successful reply; other top-level
                        // keys are ignored.
                        return json.getObject("node", FlowNode.class);
                    }
                }).subscribe(ayResponseCallback);
    }

    /**
     * 获取所有的节点信息
     */
    public static void getNodeDetailList(String workflowId, String instanceId, String nodeId, String labelId,
            String scId, AyResponseCallback<Object[]> ayResponseCallback) {
        // workflowId and instanceId are always sent, even when empty, while nodeId, labelId and
        // scId are sent only when non-empty, so the server sees them as absent rather than blank.
        HashMap<String, String> param = new HashMap<>();
        param.put("workflowId", workflowId);
        param.put("instanceId", instanceId);
        if (!TextUtils.isEmpty(nodeId)) {
            param.put("nodeId", nodeId);
        }
        if (!TextUtils.isEmpty(labelId)) {
            param.put("labelId", labelId);
        }
        if (!TextUtils.isEmpty(scId)) {
            param.put("scId", scId);
        }
        Rx.req(RetrofitManager.create(WorkflowService.class).getNodeDetailList(param),
                new io.reactivex.functions.Function<String, Object[]>() {
                    @Override
                    public Object[] apply(@NonNull String s) throws Exception {
                        JSONObject json = JSON.parseObject(s);
                        int status = json.getIntValue("status");
                        if (status == AyResponseCode.CODE_SUCCESS2) {
                            String todo_node_key = json.getString("todo_node_key");
                            List<FlowNode> nodes = JSON.parseArray(json.getString("nodes"), FlowNode.class);
                            String nodeVersion = json.getString("version");
                            return new Object[]{todo_node_key, nodes,nodeVersion};
                        } else if (status == 1000) {
                            throw new ApiException("暂无权限查看");
                        } else {
                            throw new ApiException();
                        }
                    }
                }).subscribe(ayResponseCallback);
    }

    /**
     * 提交表单
     */
    public static void submitNode(Node node, String buttonType, AyResponseCallback<String> ayResponseCallback) {
        // The node and the button type are serialised together by JSONUtil into the single request
        // body the server receives.
        Rx.req(RetrofitManager.create(WorkflowService.class).submitNode(JSONUtil.toJSONString(node, buttonType)),
                new io.reactivex.functions.Function<String, String>() {
                    @Override
                    public String apply(@NonNull String s) throws Exception {
                        JSONObject json = JSON.parseObject(s);
                        if (json.getIntValue("status") != AyResponseCode.CODE_SUCCESS2) {
                            // On failure the server's "error" text becomes the exception message,
                            // which may be null if the reply has no such key.
                            throw new ApiException(json.getString("error"));
                        }
                        // The returned text is only a user message: a buttonType of "save" yields
                        // the save notice and any other value, including null, yields the submit
                        // notice.
                        return "save".equals(buttonType) ? "保存成功" : "提交成功";
                    }
                }).subscribe(ayResponseCallback);
    }

    /**
     * 从服务器获取一个子表
     */
    public static void getSlaveItemList(String workflowId, String instanceId, String nodeId,
            String todoNodeId, String slaveId, int start, String searchContent,
            AyResponseCallback<Object[]> ayResponseCallback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("workflowId", workflowId);
        param.put("instanceId", instanceId);
        // Optional ids are added only when non-empty, matching the pattern used in
        // getNodeDetailList.
        if (!TextUtils.isEmpty(nodeId)) {
            param.put("nodeId", nodeId);
        }
        if (!TextUtils.isEmpty(todoNodeId)) {
            param.put("todoNodeId", todoNodeId);
        }
        if (!TextUtils.isEmpty(slaveId)) {
            param.put("slaveId", slaveId);
        }
        // A non-empty search turns the request into a search across all fields with a "like" match
        // on the filtered text; with no search text none of the condition keys are sent.
        if (!TextUtils.isEmpty(searchContent)) {
            param.put("action", "search");
            param.put("condition[field]", "all");
            param.put("condition[symbol]", "like");
            param.put("condition[value]", FieldFilterUtil.filterFieldValue(searchContent));
        }
        // Pages hold a fixed 15 items and start is passed through as the offset, so the caller
        // advances start itself when loading more.
        param.put("paging[start]", String.valueOf(start));
        param.put("paging[perPage]", "15");
        Rx.req(RetrofitManager.create(WorkflowService.class).getSlaveItemList(param),
                new io.reactivex.functions.Function<String, Object[]>() {
                    @Override
                    public Object[] apply(@NonNull String s) throws Exception {
                        JSONObject json = JSON.parseObject(s);
                        if (json.getIntValue("status") != AyResponseCode.CODE_SUCCESS2) {
                            throw new ApiException();
                        }
                        // The tuple is {count, List of SlaveItem, List of field names}; slot 1 is
                        // filled last because the items must first have their schemas replaced
                        // from the cache.
                        Object[] resultData = new Object[3];
                        resultData[0] = json.getIntValue("count");
                        resultData[2] = JSON.parseArray(json.getString("fields"), String.class);
                        List<SlaveItem> slaveItems = JSON.parseArray(json.getString("list"), SlaveItem.class);
                        // Items with no fields are skipped rather than treated as errors, so they
                        // still reach the caller but without schema replacement.
                        for (SlaveItem slaveItem : slaveItems) {
                            List<Field> fieldList = slaveItem.fields;
                            if (fieldList == null || fieldList.isEmpty()) {
                                continue;
                            }
                            for (Field field : fieldList) {
                                // Each field's schema is swapped for the cached one keyed by
                                // schema id plus "_" plus slaveId, the same id_belongs shape
                                // getFieldDetailList builds; this reads getSchema() first, so
                                // every parsed field must already carry a schema with an id.
                                field.setSchema(
                                        FlowCache.getInstance().getSchema(field.getSchema().getId() + "_" + slaveId));
                            }
                        }
                        resultData[1] = slaveItems;
                        return resultData;
                    }
                }).subscribe(ayResponseCallback);
    }

    /**
     * 保存一个从表的某一条
     */
    public static void submitSlave(SlaveItem item, String workflowId, String instanceId,
            String nodeId, String slaveId, AyResponseCallback<String> ayResponseCallback) {
        HashMap<String, String> params = new HashMap<>();
        // The whole SlaveItem is serialised into one "data" value, with the ids sent beside it as
        // separate keys; note the slave id key is "slave_id" here but "slaveId" in other calls.
        params.put("data", JSONUtil.toJSONString(item));
        params.put("slave_id", slaveId);
        params.put("workflowId", workflowId);
        params.put("instanceId", instanceId);
        params.put("nodeId", nodeId);
        Rx.req(RetrofitManager.create(WorkflowService.class).submitSlave(params),
                new io.reactivex.functions.Function<String, String>() {
                    @Override
                    public String apply(@NonNull String s) throws Exception {
                        JSONObject json = JSON.parseObject(s);
                        if (json.getIntValue("status") != AyResponseCode.CODE_SUCCESS2) {
                            throw new ApiException(json.getString("error"));
                        }
                        String itemId = "";
                        // The new item's id is read from result.slave_item_id when a "result" key
                        // exists; without it the callback receives an empty string rather than
                        // null.
                        if (json.containsKey("result")) {
                            itemId = json.getJSONObject("result").getString("slave_item_id");
                        }
                        return itemId;
                    }
                }).subscribe(ayResponseCallback);
    }

    /**
     * 修改从表
     */
    public static void modifySlaveItem(SlaveItem item, String workflowId, String instanceId,
            String nodeId, String slaveId, AyResponseCallback<String> ayResponseCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("data", JSONUtil.toJSONString(item));
        params.put("slave_id", slaveId);
        // Unlike submitSlave, this request carries the item's own id as recordId so the server can
        // tell which existing row to change.
        params.put("recordId", item.id);
        params.put("workflowId", workflowId);
        params.put("instanceId", instanceId);
        params.put("nodeId", nodeId);
        Rx.req(RetrofitManager.create(WorkflowService.class).modifySlaveItem(params),
                new io.reactivex.functions.Function<String, String>() {
                    @Override
                    public String apply(@NonNull String s) throws Exception {
                        JSONObject json = JSON.parseObject(s);
                        int status = json.getIntValue("status");
                        // The error text is read before the status test so it can become the
                        // exception message; a successful modify always yields an empty string.
                        String error = json.getString("error");
                        if (status != AyResponseCode.CODE_SUCCESS2) {
                            throw new ApiException(error);
                        }
                        return "";
                    }
                }).subscribe(ayResponseCallback);
    }

    /**
     * 删除从表中的一个
     */
    public static void deleteSlave(String workflowId, String instanceId, String nodeId, String slaveId, String id,
            AyResponseCallback<String> ayResponseCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("workflowId", workflowId);
        params.put("instanceId", instanceId);
        params.put("nodeId", nodeId);
        params.put("slaveId", slaveId);
        params.put("id", id);
        Rx.req(RetrofitManager.create(WorkflowService.class).deleteSlave(params),
                new io.reactivex.functions.Function<String, String>() {
                    @Override
                    public String apply(@NonNull String s) throws Exception {
                        JSONObject json = JSON.parseObject(s);
                        int status = json.getIntValue("status");
                        String error = json.getString("error");
                        // On success the reply may still carry an "error" text, which is returned
                        // as the result; a missing or empty one is normalised to "" so the
                        // callback never gets null.
                        if (status != AyResponseCode.CODE_SUCCESS2) {
                            throw new ApiException(error);
                        }
                        if (TextUtils.isEmpty(error)) {
                            error = "";
                        }
                        return error;
                    }
                }).subscribe(ayResponseCallback);
    }

    /**
     * 获取某个标签下的所有的工作流数据
     */
    public static void getWorkflowData(String lableid, int perPage, int start, InfoSort infoSort,
            AyResponseCallback<Object[]> ayResponseCallback) {
        HashMap<String, String> params = new HashMap<>();
        // The page size and the zero-based or one-based start value are passed straight through;
        // this method does not decide which, the caller's start is sent as startPage.
        params.put("perPage", String.valueOf(perPage));
        params.put("startPage", String.valueOf(start));
        params.put("labelId", lableid);
        if (infoSort != null) {
            // Sorting on the workflow table sends the bare field name, any other table sends table
            // and field joined by "_", so table "t1" with field "f2" gives "t1_f2"; with no
            // InfoSort no order keys are sent.
            if ("workflow".equals(infoSort.getRule().getTable())) {
                params.put("order[field]", infoSort.getRule().getField());
            } else {
                params.put("order[field]", infoSort.getRule().getTable() + "_" + infoSort.getRule().getField());
            }
            params.put("order[type]", infoSort.getType());
        }
        Rx.req(RetrofitManager.create(WorkflowService.class).getWorkflowData(params),
                new io.reactivex.functions.Function<String, Object[]>() {
                    @Override
                    public Object[] apply(@NonNull String s) throws Exception {
                        // Every ":null" in the raw text is rewritten to an empty string before
                        // parsing, so {"title":null} is parsed as {"title":""} and FlowData fields
                        // see "" instead of null.
                        JSONObject obj = JSON.parseObject(s.replaceAll(":null", ":\"\""));
                        if (obj.getIntValue("status") != AyResponseCode.CODE_SUCCESS2) {
                            throw new ApiException();
                        }
                        JSONObject jsonObject = obj.getJSONObject("result");
                        int count = jsonObject.getIntValue("count");
                        List<FlowData> list = JSON.parseArray(jsonObject.getString("jobs"), FlowData.class);
                        // The tuple is {count, List of FlowData}, read from result.count and
                        // result.jobs.
                        return new Object[]{count, list};
                    }
                }).subscribe(ayResponseCallback);
    }

    /**
     * 模糊搜索工作流数据
     */
    public static void searchWorkflowData(String appId, String searchText, int start, AyResponseCallback<Object[]> ayResponseCallback) {
        HashMap<String, String> params = new HashMap<>();
        // Search pages are fixed at 10 items, unlike the caller-chosen page size of
        // getWorkflowData.
        params.put("perPage", "10");
        params.put("startPage", String.valueOf(start));
        params.put("appId", appId);
        // The search text goes through the same filterFieldValue step as slave-item searches
        // before it is sent.
        params.put("searchText", FieldFilterUtil.filterFieldValue(searchText));
        Rx.req(RetrofitManager.create(WorkflowService.class).searchWorkflowData(params),
                new io.reactivex.functions.Function<String, Object[]>() {
                    @Override
                    public Object[] apply(@NonNull String s) throws Exception {
                        JSONObject obj = JSON.parseObject(s.replaceAll(":null", ":\"\""));
                        if (obj.getIntValue("status") != AyResponseCode.CODE_SUCCESS2) {
                            throw new ApiException();
                        }
                        JSONObject jsonObject = obj.getJSONObject("result");
                        int count = jsonObject.getIntValue("count");
                        List<FlowData> list = JSON.parseArray(jsonObject.getString("jobs"), FlowData.class);
                        return new Object[]{count, list};
                    }
                }).subscribe(ayResponseCallback);
    }

    /**
     * 获取标签列表
     */
    public static void getLabelList(String mAppid, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(WorkflowService.class).getLabelList(mAppid),
                new io.reactivex.functions.Function<String, String>() {
                    @Override
                    public String apply(@NonNull String s) throws Exception {
                        // This endpoint checks CODE_SUCCESS1 and hands the untouched response text
                        // to the callback, leaving all parsing of the label list to the caller.
                        if (JSON.parseObject(s).getIntValue("status") != AyResponseCode.CODE_SUCCESS1) {
                            throw new ApiException("");
                        }
                        return s;
                    }
                }).subscribe(ayResponseCallback);
    }

    /**
     * 获取从表的字段列表
     */
    public static void getSlaveFields(String workflowId, String instanceId, String nodeId, String slaveId,
            AyResponseCallback<List<FlowSlave>> ayResponseCallback) {
        HashMap<String, String> params = new HashMap<>();
        // All four ids are always sent, even when empty, since there are no emptiness checks here.
        params.put("workflowId", workflowId);
        params.put("instanceId", instanceId);
        params.put("nodeId", nodeId);
        params.put("slaveId", slaveId);
        Rx.req(RetrofitManager.create(WorkflowService.class).getSlaveFields(params),
                new io.reactivex.functions.Function<String, List<FlowSlave>>() {
                    @Override
                    public List<FlowSlave> apply(@NonNull String s) throws Exception {
                        JSONObject json = JSON.parseObject(s);
                        if (json.getIntValue("status") != AyResponseCode.CODE_SUCCESS2) {
                            throw new ApiException("");
                        }
                        // On success the "slave" array becomes a list of FlowSlave; a missing
                        // array yields null for the callback.
                        return JSON.parseArray(json.getString("slave"), FlowSlave.class);
                    }
                }).subscribe(ayResponseCallback);
    }

    /**
     * 获取节点的操作列表
     */
    public static void getNodeOperate(String workflowId, String instanceId, String labelId, String scId,
            AyResponseCallback<List<Operate>> ayResponseCallback) {
        HashMap<String, String> params = new HashMap<>();
        // Only workflowId is mandatory; instanceId, labelId and scId are left out when empty,
        // which lets the same call serve an instance that does not exist yet.
        params.put("workflowId", workflowId);
        if (!TextUtils.isEmpty(instanceId)) {
            params.put("instanceId", instanceId);
        }
        if (!TextUtils.isEmpty(labelId)) {
            params.put("labelId", labelId);
        }
        if (!TextUtils.isEmpty(scId)) {
            params.put("scId", scId);
        }

        Rx.req(RetrofitManager.create(WorkflowService.class).getNodeOperate(params),
                new io.reactivex.functions.Function<String, List<Operate>>() {
                    @Override
                    public List<Operate> apply(@NonNull String s) throws Exception {
                        JSONObject json = JSON.parseObject(s);
                        if (json.getIntValue("status") != AyResponseCode.CODE_SUCCESS2) {
                            throw new ApiException("");
                        }
                        // The node's available operations come from the "operation" array of the
                        // reply.
                        return JSON.parseArray(json.getString("operation"), Operate.class);
                    }
                }).subscribe(ayResponseCallback);
    }

    /**
     * 删除流程
     */
    public static void deleteWorkFlow(String workFlowId, String instanceId, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(WorkflowService.class).deleteWorkFlow(workFlowId, instanceId),
                new io.reactivex.functions.Function<String, String>() {
                    @Override
                    public String apply(@NonNull String s) throws Exception {
                        JSONObject json = JSON.parseObject(s);
                        int status = json.getIntValue("status");
                        // Three outcomes: CODE_SUCCESS1 gives the string "true", status 500
                        // reports the server's "msg" text, and any other status a bare
                        // ApiException.
                        if (status == AyResponseCode.CODE_SUCCESS1) {
                            return "true";
                        } else if (status == 500) {
                            throw new ApiException(json.getString("msg"));
                        }
                        throw new ApiException();
                    }
                }).subscribe(ayResponseCallback);
    }

    /**
     * 获取节点的提交对象
     */
    public static void getNextNodeUser(Node node, AyResponseCallback<List<NextNodeUser>> ayResponseCallback) {

        // node.fields must be non-null, since the loop dereferences it without a check; every
        // field must also have a schema, a type and a Value.
        List<Field> list = node.fields;

        List<FlowCustomClass.NextNodeTemp> temps = new ArrayList<>();
        for (Field field : list) {
            // System fields are not sent; every other field is sent as a name/value pair with name
            // table_id plus "_" plus schema id, so table "t1" and schema "f2" give "t1_f2".
            if (!field.getSchema().getType().equals("system")) {
                FlowCustomClass.NextNodeTemp temp = new FlowCustomClass.NextNodeTemp();
                temp.name = field.getTable_id() + "_" + field.getSchema().getId();
                temp.value = field.getValue().getValue();
                // A null or empty value is sent as "" so the JSON list never carries null values.
                if (TextUtils.isEmpty(temp.value)) {
                    temp.value = "";
                }
                temps.add(temp);
            }
        }
        // The form values travel as one JSON array string of NextNodeTemp objects beside the
        // node's workflow, instance and node ids.
        Rx.req(RetrofitManager.create(WorkflowService.class).getNextNodeUser(node.workflow_id, node.instance_id,
                node.node_id, JSON.toJSONString(temps)), new io.reactivex.functions.Function<String, List<NextNodeUser>>() {
            @Override
            public List<NextNodeUser> apply(@NonNull String s) throws Exception {

                AyResponse response = JSON.parseObject(s, AyResponse.class);
                // This endpoint uses CODE_SUCCESS1, and its result is expected to be a JSON array
                // of candidate next nodes.
                if (response.status != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                }
                JSONArray array = (JSONArray) response.result;
                // A null result array produces an empty list rather than an error, so the callback
                // can receive zero next nodes.
                List<NextNodeUser> nextNodeUsers = new ArrayList<>(array == null ? 0 : array.size());
                if (array != null && array.size() > 0) {
                    int size = array.size();
                    for (int i = 0; i < size; i++) {
                        JSONObject obj = array.getJSONObject(i);
                        NextNodeUser temp = new NextNodeUser();

                        // Each entry takes its workflow id from the submitted node and its node id
                        // from the entry's "key" value.
                        temp.workflow_id = node.workflow_id;
                        temp.node_id = obj.getString("key");
                        temp.node_name = obj.getString("node_name");
                        String assignto = obj.getString("assignto");
                        if (!TextUtils.isEmpty(assignto)) {//AssignedTo
                            // A missing, empty, "[]" or "null" assignto marks the entry as a draft
                            // with no assignees.
                            if ("[]".equals(assignto)||"null".equals(assignto)) {
                                temp.isDraft = true;
                            } else {
                                // Otherwise assignto is read as an object whose six lists are
                                // appended to AssignedTo in a fixed order; "draft" sets isDraft
                                // true and any later non-empty list sets it back to false, so
                                // draft plus fixed gives both users in AssignedTo with isDraft
                                // false.
                                JSONObject object = obj.getJSONObject("assignto");
                                String str = object.getString("draft");
                                if (!TextUtils.isEmpty(str)) {
                                    temp.AssignedTo.addAll(JSON.parseArray(str, Map.class));
                                    temp.isDraft = true;
                                }
                                str = object.getString("fixed");
                                if (!TextUtils.isEmpty(str)) {
                                    temp.AssignedTo.addAll(JSON.parseArray(str, Map.class));
                                    temp.isDraft = false;
                                }
                                str = object.getString("specific");
                                if (!TextUtils.isEmpty(str)) {
                                    temp.AssignedTo.addAll(JSON.parseArray(str, Map.class));
                                    temp.isDraft = false;
                                }
                                str = object.getString("form");
                                if (!TextUtils.isEmpty(str)) {
                                    temp.AssignedTo.addAll(JSON.parseArray(str, Map.class));
                                    temp.isDraft = false;
                                }
                                str = object.getString("back");
                                if (!TextUtils.isEmpty(str)) {
                                    temp.AssignedTo.addAll(JSON.parseArray(str, Map.class));
                                    temp.isDraft = false;
                                }
                                str = object.getString("appgroup");
                                if (!TextUtils.isEmpty(str)) {
                                    temp.AssignedTo.addAll(JSON.parseArray(str, Map.class));
                                    temp.isDraft = false;
                                }
                            }
                        } else {
                            temp.isDraft = true;
                        }
                        nextNodeUsers.add(temp);
                    }
                }
                return nextNodeUsers;
            }
        }).
                subscribe(ayResponseCallback);
    }

    public static void saveMasterField(String workflowId, String instanceId, String nodeId, String salaveTableId, List<Field> list, AyResponseCallback<String> ayResponseCallback) {
        // Fields are converted to plain maps here instead of NextNodeTemp objects so a value can
        // be sent as either a string or a JSON array; a null or empty list sends "[]".
        List<Map> temps = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (Field field : list) {
                if (!"system".equals(field.getSchema().getType())) {
                    FlowCustomClass.NextNodeTemp temp = new FlowCustomClass.NextNodeTemp();
                    // The name uses the same table_id plus "_" plus schema id form as
                    // getNextNodeUser, and empty values become "" before the array test below
                    // runs.
                    temp.name = field.getTable_id() + "_" + field.getSchema().getId();
                    temp.value = field.getValue().getValue();
                    if (TextUtils.isEmpty(temp.value)) {
                        temp.value = "";
                    }
                    Map map = new HashMap();
                    map.put("name", temp.name);
                    // A value ending in "]" is sent as a parsed string list, so "[\"a\",\"b\"]"
                    // becomes the array a, b; any other value is sent as trimmed text.
                    if (temp.value.endsWith("]")) {
                        map.put("value", JSON.parseArray(temp.value, String.class));
                    } else {
                        map.put("value", temp.value.trim());
                    }
                    temps.add(map);
                }
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("workflowId", workflowId);
        params.put("instanceId", instanceId);
        params.put("nodeId", nodeId);
        // The parameter name sent is "slaveTableId" even though the argument is named
        // salaveTableId.
        params.put("slaveTableId", salaveTableId);
        params.put("data", JSON.toJSONString(temps));
        Rx.req(RetrofitManager.create(WorkflowService.class).saveMasterField(params),
                new io.reactivex.functions.Function<String, String>() {
                    @Override
                    public String apply(@NonNull String s) throws Exception {
                        // On success the raw response text is passed on, not any parsed part of
                        // it.
                        if (JSON.parseObject(s).getIntValue("status") != AyResponseCode.CODE_SUCCESS2) {
                            throw new ApiException("");
                        }
                        return s;
                    }
                }).subscribe(ayResponseCallback);
    }

    public static void getDataSource(Field field, Schema schema, List<Field> fieldList,
            int perPage, int start, String search, String type,
            String recordId, String appId, AyResponseCallback<Object[]> ayResponseCallback) {
        // The URL ends in table id and schema id, taken from field when present and from schema's
        // belongs and id otherwise; field "f2" in table "t1" gives ".../datasource/t1/f2".
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "api2/datacenter/datasource";
        if (field != null) {
            url += "/" + field.getTable_id() + "/" + field.getSchema().getId();
        } else if (schema != null) {
            url += "/" + schema.getBelongs() + "/" + schema.getId();
        } else {
            // With neither a field nor a schema the method returns before any request, so the
            // callback is never called and the caller gets no result or error.
            return;
        }
        getDataSourceByUrl(url, fieldList, perPage, start, search, type,
                recordId, appId, ayResponseCallback);
    }

    public static void getDataSource(Field field, List<Field> fieldList, int perPage, int start,
            String search, String type,
            String recordId, String appId, AyResponseCallback<Object[]> ayResponseCallback) {
        // This overload has no null check, so field and its schema must be non-null.
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "api2/datacenter/datasource/"
                + field.getTable_id() + "/" + field.getSchema().getId();
        getDataSourceByUrl(url, fieldList, perPage, start, search, type,
                recordId, appId, ayResponseCallback);
    }

    private static void getDataSourceByUrl(String url, List<Field> fieldList, int perPage, int start,
            String search, String type,
            String recordId, String appId, AyResponseCallback<Object[]> ayResponseCallback) {
        RequestParams params = new RequestParams();

        // Paging values are sent as given; search is sent only when non-empty.
        params.add("paging[perPage]", String.valueOf(perPage));
        params.add("paging[start]", String.valueOf(start));
        if (!TextUtils.isEmpty(search)) {
            params.add("search", search);
        }

        // Each related field contributes one "map[schemaId]" entry carrying its current value,
        // which lets the server filter options by the values already on the form.
        if (fieldList != null && fieldList.size() > 0) {
            for (Field mField : fieldList) {
                String value = "";
                // A field without a Value sends "", and non-empty values are trimmed before the
                // array test.
                Value valueMode = mField.getValue();
                if (valueMode != null) {
                    value = valueMode.getValue();
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    } else {
                        value = value.trim();
                    }
                }
                // Values that look like a JSON array are sent as a list of strings, or as "" when
                // isFieldEmpty treats the array as empty.
                if (value.startsWith("[")) {
                    ArrayList<String> temps = new ArrayList<>();
                    try {
                        if (!FieldFilterUtil.isFieldEmpty(value)) {
                            JSONArray array = JSON.parseArray(value);
                            for (int j = 0; j < array.size(); j++) {
                                String str = array.getString(j);
                                // Each element is cut at the first "#@", so ["1#@A","2"] is sent
                                // as ["1","2"]; elements without the marker are kept whole.
                                if (str.contains("#@")) {
                                    str = str.substring(0, str.indexOf("#@"));
                                }
                                temps.add(str);
                            }
                            params.add("map[" + mField.getSchema().getId() + "]", temps);
                        } else {
                            params.add("map[" + mField.getSchema().getId() + "]", "");
                        }
                    } catch (Exception e) {
                        // If the text starts with "[" but does not parse as an array,
                        // PrimaryKeyUtils.filterArr decides what is sent instead.
                        e.printStackTrace();
                        params.add("map[" + mField.getSchema().getId() + "]", PrimaryKeyUtils.filterArr(value));
                    }
                } else {
                    // Plain values are cut at the first "#@" the same way, so "7#@x" is sent as
                    // "7".
                    if (value.contains("#@")) {
                        value = value.substring(0, value.indexOf("#@"));
                    }
                    params.add("map[" + mField.getSchema().getId() + "]", value);
                }
            }
        }

        // type, recordId and appId are added whatever their values, and isMobile is always "true".
        params.add("type", type);
        params.add("recordId", recordId);
        params.add("appId", appId);
        params.add("isMobile", "true");
        Rx.req(RxHttpManager.post(url, params), new Function<String, Object[]>() {

            @Override
            public Object[] apply(@NonNull String s) throws Exception {
                // The result object yields the tuple {count, List of Option, unique flag}; a
                // missing "unique" key reads as false.
                AyResponse response = JSON.parseObject(s, AyResponse.class);
                if (response.status != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException("");
                }
                JSONObject json = (JSONObject) response.result;
                int count = json.getIntValue("count");
                List<FlowCustomClass.Option> list = JSON.parseArray(json.getString("options"),
                        FlowCustomClass.Option.class);
                boolean unique = json.getBooleanValue("unique");
                return new Object[]{count, list, unique};
            }
        }).subscribe(ayResponseCallback);
    }


    /**
     * 删除附件
     */
    public static void deleteWorkFlowAttach(Field field, String fileName, AyResponseCallback<String> ayResponseCallback) {
        // The file name is URL-encoded as UTF-8 before it goes into the request; if encoding fails
        // the raw name is sent instead.
        String fileNameTmp = fileName;
        try {
            fileNameTmp = URLEncoder.encode(fileName, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        Rx.req(RetrofitManager.create(WorkflowService.class).deleteWorkFlowAttach(field.getTable_id(), field.getSchema().getId(), fileNameTmp),
                new io.reactivex.functions.Function<String, String>() {
                    @Override
                    public String apply(@NonNull String s) throws Exception {
                        // No status is checked: any non-empty body counts as "true" and an empty
                        // body as "false", both delivered as success.
                        return TextUtils.isEmpty(s) ? "false" : "true";
                    }
                }).subscribe(ayResponseCallback);
    }

    public static void getFieldValueEx(String tableId, AyResponseCallback<Map<String, String>> AyResponseCallback) {
        // This overload sends no instance id, an empty type and a record id of "-1", so it always
        // takes the record branch and posts to ".../data_compute/" plus tableId plus "/-1".
        getFieldValueEx("", "", "-1", tableId, AyResponseCallback);
    }

    public static void getFieldValueEx(String instanceId, String type, String recodeId,
            String tableId, AyResponseCallback<Map<String, String>> ayResponseCallback) {
        // Only cached fields that carry expressions are considered; when the cache is empty getIds
        // returns null and "map" is sent as an empty JSON array.
        List<Field> fields = getIds();
        List<FlowCustomClass.NextNodeTemp> temps = new ArrayList<>();
        if (fields != null && fields.size() > 0) {
            // When no table id is given, the first such field's table is used, so only fields of
            // that one table are sent.
            if (TextUtils.isEmpty(tableId)) {
                tableId = fields.get(0).getTable_id();
            }
            for (Field mField : fields) {
                // Here the name is the schema id alone, not table plus schema id as in
                // getNextNodeUser, because all entries already belong to one table.
                if (!"system".equals(mField.getSchema().getType())
                        && mField.getTable_id().equals(tableId)) {
                    FlowCustomClass.NextNodeTemp temp = new FlowCustomClass.NextNodeTemp();
                    temp.name = mField.getSchema().getId();
                    String value = "";
                    if (mField.getValue() != null) {
                        value = mField.getValue().getValue();
                    }
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    // Values are passed through PrimaryKeyUtils.valueFilter after null or empty
                    // values become "".
                    temp.value = PrimaryKeyUtils.valueFilter(value);
                    temps.add(temp);
                }
            }
        }
        String url =
                RetrofitManager.getRetrofitBuilder().getBaseUrl() + "api2/datacenter/data_compute";
        RequestParams params = new RequestParams();
        params.add("map", JSON.toJSONString(temps));
        // For type "workflow" the instance id and module are sent as parameters on the bare URL;
        // any other type appends table and record id to the path, e.g. table "t1" and record "42"
        // give ".../data_compute/t1/42".
        if ("workflow".equals(type)) {
            params.add("instanceId", instanceId);
            params.add("module", "workflow");
            params.add("client", "mobile");
        } else {
            url = url + "/" + tableId + "/" + recodeId;
        }
        Rx.req(RxHttpManager.post(url, params), new Function<String, Map<String, String>>() {
            @Override
            public Map<String, String> apply(@NonNull  String s) throws Exception {
                AyResponse response = JSON.parseObject(s, AyResponse.class);
                if (response.status != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                }
                // Every key of the result object is copied into the map with its value turned into
                // a string, so nested objects arrive as JSON text.
                JSONObject result = (JSONObject) response.result;
                Map<String, String> map = new HashMap<>();
                Set<String> keys = result.keySet();
                for (String key : keys) {
                    map.put(key, result.getString(key));
                }
                return map;
            }
        }).subscribe(ayResponseCallback);
    }

    private static List<Field> getIds() {
        // Returns null when the cache holds no fields, and otherwise a list of the fields whose
        // expression_fields is neither empty nor "[]", which may itself be empty.
        List<Field> list = FlowCache.getInstance().getAllField();
        List<Field> templist;
        if (list == null || list.size() == 0) {
            templist = null;
        } else {
            templist = new ArrayList<>();
            for (Field field : list) {
                String express = field.getSchema().getExpression_fields();
                if (!TextUtils.isEmpty(express) && !express.equals("[]")) {
                    templist.add(field);
                }
            }
        }
        return templist;
    }

    public static void getDatasourceSchema(String tableId, String recodeId,
            AyResponseCallback<Map<String, String>> ayResponseCallback) {
        // If either id is empty no request is made and the callback is never called.
        if (TextUtils.isEmpty(tableId) || TextUtils.isEmpty(recodeId)) {
            return;
        }
        Rx.req(RetrofitManager.create(WorkflowService.class).getDatasourceSchema(tableId, recodeId), new Function<String, Map<String, String>>() {
            @Override
            public Map<String, String> apply(@NonNull String response) throws Exception {
                // An empty body is treated as failure before any parsing is attempted.
                if (TextUtils.isEmpty(response)) {
                    throw new ApiException();
                }
                // Any failure other than ApiException, such as a missing appInfo object or a
                // result that is not an object, is turned into a fixed permission message; an
                // ApiException is rethrown unchanged.
                try {
                    AyResponse jsonObject = JSON.parseObject(response, AyResponse.class);
                    if (jsonObject.status != AyResponseCode.CODE_SUCCESS1) {
                        throw new ApiException("");
                    }
                    JSONObject obj = ((JSONObject) jsonObject.result).getJSONObject("appInfo");
                    // Only non-empty values are put in the map, so a caller must test for the
                    // "id", "instanceId" and "title" keys rather than expect all three.
                    Map<String, String> map = new HashMap<>();
                    String appId = obj.getString("id");
                    if (!TextUtils.isEmpty(appId)) {
                        map.put("id", appId);
                    }
                    String instanceId = obj.getString("instanceId");
                    if (!TextUtils.isEmpty(instanceId)) {
                        map.put("instanceId", instanceId);
                    }
                    String title = obj.getString("title");
                    if (!TextUtils.isEmpty(title)) {
                        map.put("title", title);
                    }
                    return map;
                } catch (Exception e) {
                    if (e instanceof ApiException) {
                        throw e;
                    }
                    throw new ApiException("暂无查看权限");
                }
            }
        }).subscribe(ayResponseCallback);
    }

    public static void getCommentStatus(String appId, String instanceid, AyResponseCallback<int[]> ayResponseCallback) {
        // The server key joins fixed text with both ids, so appId "a1" and instance "9" give
        // "workflow_a1_instance_9".
        String url = "workflow_" + appId + "_instance_" + instanceid;
        Rx.req(RetrofitManager.create(WorkflowService.class).getCommentStatus(url), new Function<String, int[]>() {
            @Override
            public int[] apply(@NonNull String s) throws Exception {
                AyResponse response = JSON.parseObject(s, AyResponse.class);
                if (response.status != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                }
                JSONObject resultJson = (JSONObject) response.result;
                // The array is {status, hasnew} in that order, read from the result object; a
                // missing key reads as 0.
                int[] arr = new int[]{
                        resultJson.getIntValue("status"),
                        resultJson.getIntValue("hasnew")
                };
                return arr;
            }
        }).subscribe(ayResponseCallback);
    }

    public static void getCommentMsgInfo(String appId, AyResponseCallback<MessageCommentColection> ayResponseCallback) {
        Rx.req(RetrofitManager.create(WorkflowService.class).getCommentMsgInfo(appId), new Function<String, MessageCommentColection>() {
            @Override
            public MessageCommentColection apply(@NonNull String s) throws Exception {
                // No status is checked; the whole body is parsed straight into the collection, so
                // a failure reply still reaches the success path.
                return JSON.parseObject(s, MessageCommentColection.class);
            }
        }).subscribe(ayResponseCallback);
    }

    public static void workflowOperate(HashMap<String, String> params, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(WorkflowService.class).workflowOperate(params), new io.reactivex.functions.Function<String, String>() {
            @Override
            public String apply(@NonNull String response) throws Exception {
                // An empty body is reported as a connection failure before any parsing.
                if (TextUtils.isEmpty(response)) {
                    throw new ApiException("无法连接服务器");
                }
                JSONObject jo = JSON.parseObject(response);
                int status = jo.getIntValue("status");
                if (status == AyResponseCode.CODE_SUCCESS1) {
                    // A batch (records) answers its outcome (allSuccess, errors), which the batch view reads.
                    String result = jo.getString("result");
                    // Any other successful reply is reduced to the string "true".
                    return result != null && result.contains("allSuccess") ? result : "true";
                } else if (status == 500) {
                    // Status 500 reports the server's "msg" text, and any other status a bare
                    // ApiException.
                    throw new ApiException(jo.getString("msg"));
                }
                throw new ApiException();
            }
        }).subscribe(ayResponseCallback);
    }

    public static void PostComments(HashMap<String, String> params, AyResponseCallback<String> ayResponseCallback) {

        Rx.req(RetrofitManager.create(WorkflowService.class).PostComments(params), new io.reactivex.functions.Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                // The body is never inspected, so any reply that reaches this Function counts as
                // success with the value "true".
                return "true";
            }
        }).subscribe(ayResponseCallback);
    }

    public static void readComments(String appId, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(WorkflowService.class).readComments(appId), new io.reactivex.functions.Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                // Success here means CODE_SUCCESS1, and the callback only gets "true".
                if (JSON.parseObject(s).getIntValue("status") != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                }
                return "true";
            }
        }).subscribe(ayResponseCallback);
    }

    public static void carbonCopy(HashMap<String, String> params, AyResponseCallback<String> ayResponseCallback) {

        Rx.req(RetrofitManager.create(WorkflowService.class).carbonCopy(params), new io.reactivex.functions.Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject json = JSON.parseObject(s);
                String string;
                // This parser never throws: on success it returns a result containing "allSuccess"
                // as is and otherwise "true", and on failure it returns the server's "msg" text,
                // possibly null, through the success path, so the caller must tell these apart by
                // content.
                if (json.getIntValue("status") == AyResponseCode.CODE_SUCCESS1) {
                    string = json.getString("result");
                    if (string == null) {
                        string = "";
                    }
                    if (!string.contains("allSuccess")) {
                        string = "true";
                    }
                } else {
                    string = json.getString("msg");
                }
                return string;
            }
        }).subscribe(ayResponseCallback);
    }

    public static void exportToWord(String instanceId, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(WorkflowService.class).exportToWord(instanceId), new io.reactivex.functions.Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject json = JSON.parseObject(s);
                // On CODE_SUCCESS2 the "result" string is passed to the callback as given.
                if (json.getIntValue("status") != AyResponseCode.CODE_SUCCESS2) {
                    throw new ApiException("");
                }
                return json.getString("result");
            }
        }).subscribe(ayResponseCallback);
    }

    public static void checkSlave(String workflowId, String nodeId, String instanceId, List<String> tableId,
            AyResponseCallback<String> ayResponseCallback) {
        RequestParams params = new RequestParams();
        // The list of table ids is sent as one multi-valued GET parameter, while the workflow,
        // instance and node ids form the path in that order.
        params.add("table_id", tableId);
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "api2/workflow/datacenter_validate/"
                + workflowId + "/" + instanceId + "/" + nodeId;
        Rx.req(RxHttpManager.get(url, params), new Function<String, String>() {

            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject json = JSON.parseObject(s);
                // This parser never throws: a true "result" gives "true", and anything else gives
                // the server's "error" text, possibly null, so callers compare against "true".
                return json.getBooleanValue("result") ? "true" : json.getString("error");
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 获取节点的操作流程
     */
    public static void getInstanceHistory(String workflowId, String instanceId, String nodeId, AyResponseCallback<List<FlowHistory>> ayResponseCallback) {
        StringBuffer urlBuffer = new StringBuffer();
        // The path is relative to the service's base URL, e.g. workflow "w1" and instance "i2"
        // give "api2/workflow/instance_history_new/w1/i2", with "/" plus nodeId added only when a
        // node id is given.
        urlBuffer.append("api2/workflow/instance_history_new").append("/").append(workflowId).append("/").append(instanceId);
        if (!TextUtils.isEmpty(nodeId)) {
            urlBuffer.append("/").append(nodeId);
        }
        Rx.req(RetrofitManager.create(WorkflowService.class).getInstanceHistory(urlBuffer.toString(), "1"), new io.reactivex.functions.Function<String, List<FlowHistory>>() {
            @Override
            public List<FlowHistory> apply(@NonNull String s) throws Exception {
                AyResponse response = JSON.parseObject(s, AyResponse.class);
                if (response.status != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                }
                // The result is serialised back to JSON text and parsed again so it can become a
                // typed list of FlowHistory whatever fastjson built for it.
                return JSON.parseArray(JSON.toJSONString(response.result), FlowHistory.class);
            }
        }).subscribe(ayResponseCallback);
    }

    public static void getAtCheckAccess(HashMap<String, String> params, AyResponseCallback<List<InfoAccess.UserAccessBean>> ayResponseCallback) {
        Rx.req(RetrofitManager.create(WorkflowService.class).getAtCheckAccess(params), new Function<String, List<InfoAccess.UserAccessBean>>() {
            @Override
            public List<InfoAccess.UserAccessBean> apply(@NonNull String s) throws Exception {
                AyResponse response = JSON.parseObject(s, AyResponse.class);
                if (response.status != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException("");
                }
                // Only the "cannot" list of the result is returned, parsed as user access entries.
                String cannot = ((JSONObject) response.result).getString("cannot");
                return JSON.parseArray(cannot, InfoAccess.UserAccessBean.class);
            }
        }).subscribe(ayResponseCallback);
    }

    public static void getRelationDatasource(String tableId, String fieldId,
            ArrayList<String> fields, String search, int start, int page,
            String type, String recordId, String appId,
            AyResponseCallback<DatasourceMagnifierResultModel> ayResponseCallback) {
        RequestParams params = new RequestParams();
        params.add("tableId", tableId);
        params.add("fieldId", fieldId);
        params.add("fields", fields);
        params.add("search", "");
        // start and page are sent as strings, with page under the key "paging".
        params.add("start", String.valueOf(start));
        params.add("paging", String.valueOf(page));
        params.add("type", type);
        params.add("recordId", recordId);
        params.add("appId", appId);
        params.add("isMobile", "true");
        // This request is posted to a full URL built from the base URL rather than through the
        // service interface.
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "api2/datacenter/auto_import";
        Rx.req(RxHttpManager.post(url, params), new Function<String, DatasourceMagnifierResultModel>() {
            @Override
            public DatasourceMagnifierResultModel apply(@NonNull String response) throws Exception {
                JSONObject json = JSON.parseObject(response);
                if (json.getIntValue("status") != AyResponseCode.CODE_SUCCESS1) {
                    // On failure the server's "error" text becomes the exception message.
                    throw new ApiException(json.getString("error"));
                }
                json = json.getJSONObject("result");
                DatasourceMagnifierResultModel resultModel
                        = new DatasourceMagnifierResultModel();
                resultModel.setTotalCount(json.getIntValue("totalCount"));
                // Each element of the "data" array is wrapped in a Data object built from its JSON
                // object, and the list keeps the server's order.
                JSONArray dataJsonArr = json.getJSONArray("data");
                int size = dataJsonArr.size();
                List<DatasourceMagnifierResultModel.Data> dataList
                        = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject dataJson = dataJsonArr.getJSONObject(i);
                    DatasourceMagnifierResultModel.Data data
                            = new DatasourceMagnifierResultModel
                            .Data(dataJson);
                    dataList.add(data);
                }
                resultModel.setData(dataList);
                return resultModel;
            }
        }).subscribe(ayResponseCallback);
    }

    public static void getUserInfo(String userId,
            AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(WorkflowService.class).getUserInfo(userId), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                AyResponse response = JSON.parseObject(s, AyResponse.class);
                if (response.status != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                }
                // The result is returned as JSON text so the caller can parse the user fields it
                // needs.
                return JSON.toJSONString(response.result);
            }
        }).subscribe(ayResponseCallback);
    }

    public static void useCount(String appId,
            String appType,
            AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(WorkflowService.class).useCount(appId, appType), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                // The reply is ignored and an empty string is always delivered, so the callback
                // only signals that the request completed.
                return "";
            }
        }).subscribe(ayResponseCallback);
    }

    public static void wFDetailPrint(String workflowId, String instanceId, String nodeId,
            AyResponseCallback<Print> ayResponseCallback) {
        Rx.req(RetrofitManager.create(WorkflowService.class).wFDetailPrint(workflowId, instanceId, nodeId),
                new io.reactivex.functions.Function<String, Print>() {
                    @Override
                    public Print apply(@NonNull String s) throws Exception {
                        JSONObject json = JSON.parseObject(s);
                        if (json.getIntValue("status") != AyResponseCode.CODE_SUCCESS2) {
                            throw new ApiException("");
                        }
                        // On CODE_SUCCESS2 the "data" object is parsed into a Print model.
                        return json.getObject("data", Print.class);
                    }
                }).subscribe(ayResponseCallback);

    }

    public static void addFlowLabel(String module, String appId, String paramsString, String labelId,
            AyResponseCallback<FlowLabel> ayResponseCallback) {
        HashMap<String, String> params = new HashMap<>();
        // labelId is sent only when non-empty; paramsString is sent as is under "params".
        if (!TextUtils.isEmpty(labelId)) {
            params.put("labelId", labelId);
        }
        params.put("params", paramsString);
        Rx.req(RetrofitManager.create(WorkflowService.class).renameFlowLabel(module, appId, params),
                new io.reactivex.functions.Function<String, FlowLabel>() {
                    @Override
                    public FlowLabel apply(@NonNull String s) throws Exception {
                        JSONObject json = JSON.parseObject(s);
                        int status = json.getIntValue("status");
                        // The label is parsed before the status test but is only returned on
                        // CODE_SUCCESS1; any other status ends in a bare ApiException.
                        FlowLabel flowLabel = json.getObject("result", FlowLabel.class);
                        if (status != AyResponseCode.CODE_SUCCESS1) {
                            throw new ApiException();
                        }
                        return flowLabel;
                    }
                }).subscribe(ayResponseCallback);
    }
    /**
     * 获取某个标签下的所有的工作流数据
     */
    public static void getWorkflowDataForBoard(String lableid, int perPage, int start, InfoSort infoSort,
                                   String condition,
                                   AyResponseCallback<Object[]> ayResponseCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("perPage", String.valueOf(perPage));
        params.put("startPage", String.valueOf(start));
        params.put("labelId", lableid);
        if (infoSort != null) {
            if ("workflow".equals(infoSort.getRule().getTable())) {
                params.put("order[field]", infoSort.getRule().getField());
            } else {
                params.put("order[field]", infoSort.getRule().getTable() + "_" + infoSort.getRule().getField());
            }
            params.put("order[type]", infoSort.getType());
        }
        // Same request as getWorkflowData plus a "bViewCondition" value sent as given.
        params.put("bViewCondition",condition);
        Rx.req(RetrofitManager.create(WorkflowService.class).getWorkflowData(params),
                new io.reactivex.functions.Function<String, Object[]>() {
                    @Override
                    public Object[] apply(@NonNull String s) throws Exception {
                        JSONObject obj = JSON.parseObject(s.replaceAll(":null", ":\"\""));
                        if (obj.getIntValue("status") != AyResponseCode.CODE_SUCCESS2) {
                            throw new ApiException();
                        }
                        JSONObject jsonObject = obj.getJSONObject("result");
                        int count = jsonObject.getIntValue("count");
                        List<FlowData> list = JSON.parseArray(jsonObject.getString("jobs"), FlowData.class);
                        return new Object[]{count, list};
                    }
                }).subscribe(ayResponseCallback);
    }
    /**
     * 获取某个标签下的所有的工作流数据
     */
    public static Observable<Object[]> getWorkflowDataForBoard(String lableid, int perPage, InfoSort infoSort,
                                                               String condition) {
        HashMap<String, String> params = new HashMap<>();
        params.put("perPage", String.valueOf(perPage));
        // This variant always asks for the first page by sending startPage "0".
        params.put("startPage", "0");
        params.put("labelId", lableid);
        if (infoSort != null) {
            if ("workflow".equals(infoSort.getRule().getTable())) {
                params.put("order[field]", infoSort.getRule().getField());
            } else {
                params.put("order[field]", infoSort.getRule().getTable() + "_" + infoSort.getRule().getField());
            }
            params.put("order[type]", infoSort.getType());
        }
        params.put("bViewCondition",condition);
        // The Observable is returned instead of subscribed, so the caller decides when to
        // subscribe and how to handle the {count, List of FlowData} tuple.
        return Rx.req(RetrofitManager.create(WorkflowService.class).getWorkflowData(params),
                new io.reactivex.functions.Function<String, Object[]>() {
                    @Override
                    public Object[] apply(@NonNull String s) throws Exception {
                        JSONObject obj = JSON.parseObject(s.replaceAll(":null", ":\"\""));
                        if (obj.getIntValue("status") != AyResponseCode.CODE_SUCCESS2) {
                            throw new ApiException();
                        }
                        JSONObject jsonObject = obj.getJSONObject("result");
                        int count = jsonObject.getIntValue("count");
                        List<FlowData> list = JSON.parseArray(jsonObject.getString("jobs"), FlowData.class);
                        return new Object[]{count, list};
                    }
                });
    }
}
