/*
 * Fetches workbench data over HTTP and turns the raw JSON text of each reply into model entities
 * for the workbench screens. Every public static method builds a request through
 * RetrofitManager.create(WorkbenchService.class), hands it to Rx.req together with an anonymous
 * Function whose apply parses the reply string, and subscribes the caller's callback to the
 * result. Every parser except the news pager first reads the body as AyResponse and throws
 * ApiException unless status equals CODE_SUCCESS1. The news pager instead reads an aaData array
 * from the top-level object. No fields are held between calls, so the methods have no required
 * call order.
 */
package com.android.ayplatform.proce.interfImpl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.activity.workbench.models.WorkBenchIStartedModuleEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchIStartedModuleItemEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchNewsItemEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchSearchAppEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchSearchResultEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchSearchStaffEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchSearchWorkEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchWorkListModuleEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchWorkListModuleItemEntity;
import com.android.ayplatform.http.AyResponse;
import com.android.ayplatform.http.AyResponseCode;
import com.android.ayplatform.proce.interf.WorkbenchService;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holder of static request methods only. The three grouped fetches return module entities that
 * wrap item lists, the two group_type fetches return the items of one group as a flat list, and
 * the pager and search methods each return one page.
 */
public class WorkbenchServiceImpl {

    /**
     * Loads the work list grouped by module. Each element of the result array becomes one
     * WorkBenchWorkListModuleEntity, and its data list holds one WorkBenchWorkListModuleItemEntity
     * per entry of that element's data array, in reply order.
     */
    public static void getWorkBenchWorkList(AyResponseCallback<List<WorkBenchWorkListModuleEntity>> callback){
        // The Function passed to Rx.req does all the parsing. Whatever apply returns is what the
        // subscribed callback ends up receiving.
        Rx.req(RetrofitManager.create(WorkbenchService.class).getWorkBenchWorkList(), new Function<String, List<WorkBenchWorkListModuleEntity>>() {
            @Override
            public List<WorkBenchWorkListModuleEntity> apply(@NonNull String s) throws Exception {
                List<WorkBenchWorkListModuleEntity> moduleList = new ArrayList<>();
                // A status other than CODE_SUCCESS1 throws ApiException out of apply, so no list
                // is built or returned for that reply.
                AyResponse response = JSON.parseObject(s, AyResponse.class);
                if (response.status != AyResponseCode.CODE_SUCCESS1) throw new ApiException();
                // result is cast straight to JSONArray, so this endpoint's result is expected to
                // be an array of modules.
                JSONArray ja = (JSONArray) response.result;
                int size = ja.size();
                // Modules keep the order of the result array, one entity per element.
                for (int i = 0; i < size; i++) {
                    JSONObject topJson = ja.getJSONObject(i);
                    WorkBenchWorkListModuleEntity moduleEntity = new WorkBenchWorkListModuleEntity();
                    moduleEntity.setDefinition_id(topJson.getString("definition_id"));
                    moduleEntity.setMenu_name(topJson.getString("menu_name"));
                    moduleEntity.setMenu_icon(topJson.getString("menu_icon"));
                    // getIntValue yields 0 when count is missing, so such a module shows a count
                    // of 0 instead of failing the parse.
                    moduleEntity.setCount(topJson.getIntValue("count"));
                    JSONArray ja2 = topJson.getJSONArray("data");
                    // Stays null when data is absent or empty, and setData receives that null
                    // below. Readers of the module therefore have to handle a null item list, not
                    // only an empty one.
                    List<WorkBenchWorkListModuleItemEntity> moduleItemList = null;
                    if (ja2 != null && ja2.size() > 0) {
                        moduleItemList = new ArrayList<>();
                        // Items are mapped one to one, in the order of the data array.
                        for (int j = 0; j < ja2.size(); j++) {
                            JSONObject topJson2 = ja2.getJSONObject(j);
                            WorkBenchWorkListModuleItemEntity entity = new WorkBenchWorkListModuleItemEntity();
                            entity.setId(topJson2.getString("id"));
                            entity.setTitle(topJson2.getString("title"));
                            entity.setStep_title(topJson2.getString("step_title"));
                            entity.setStart_handler(topJson2.getString("start_handler"));
                            entity.setStart_handler_userId(topJson2.getString("start_handler_userId"));
                            entity.setCreated_at(topJson2.getString("created_at"));
                            entity.setInstance_id(topJson2.getString("instance_id"));
                            entity.setStep_id(topJson2.getString("step_id"));
                            entity.setNode_id(topJson2.getString("node_id"));
                            // comissioned_to is optional. When it is missing, status and
                            // is_comissioned_me are not touched. When it is present,
                            // getBooleanValue turns a missing key inside it into false.
                            JSONObject comissioned_to = topJson2.getJSONObject("comissioned_to");
                            if (comissioned_to != null) {
                                entity.setStatus(comissioned_to.getBooleanValue("status"));
                                entity.setIs_comissioned_me(comissioned_to.getBooleanValue("is_comissioned_me"));
                            }
                            // The raw deadline text is stored as it is, and the same text decides
                            // is_chaoshi just below.
                            entity.setDeadline(topJson2.getString("deadline"));
                            // deadline is handled in two shapes. When it is null, or an empty
                            // array once spaces are removed (so "[ ]" matches as well as "[]"),
                            // is_chaoshi becomes "". Otherwise deadline is read as an object, e.g.
                            // {"is_chaoshi":"x"} gives "x".
                            if (topJson2.getString("deadline") == null || topJson2.getString("deadline").replace(" ", "").equals("[]")) {
                                entity.setIs_chaoshi("");
                            } else {
                                entity.setIs_chaoshi(topJson2.getJSONObject("deadline").getString("is_chaoshi"));
                            }

                            // The message value is first checked as text, so a missing key or an
                            // empty string skips parsing and setMessage is never called for this
                            // item.
                            if(!TextUtils.isEmpty(topJson2.getString("message"))) {
                                JSONArray remider = topJson2.getJSONArray("message");
                                if (remider != null && remider.size() > 0) {
                                    List<WorkBenchWorkListModuleItemEntity.WorkBenchMessage> messageList = new ArrayList<>();
                                    // One WorkBenchMessage per reminder entry, copying msg,
                                    // sender, sender_name and send_time.
                                    for (int k = 0; k < remider.size(); k++) {
                                        JSONObject remiderJson = remider.getJSONObject(k);
                                        WorkBenchWorkListModuleItemEntity.WorkBenchMessage message = new WorkBenchWorkListModuleItemEntity.WorkBenchMessage();
                                        message.setMsg(remiderJson.getString("msg"));
                                        message.setSender(remiderJson.getString("sender"));
                                        message.setSender_name(remiderJson.getString("sender_name"));
                                        message.setSend_time(remiderJson.getString("send_time"));
                                        messageList.add(message);
                                        // setMessage is handed the same list object on every pass,
                                        // so once the loop ends the entity refers to the full list
                                        // of messages in reply order.
                                        entity.setMessage(messageList);
                                    }
                                }
                            }

                            // moduleItemList is non-null here, because this loop only runs inside
                            // the branch where data is non-empty.
                            moduleItemList.add(entity);
                        }
                    }
                    // With an absent or empty data array this stores null, while the module itself
                    // is still added to the result.
                    moduleEntity.setData(moduleItemList);
                    moduleList.add(moduleEntity);
                }
                return moduleList;
            }
        })
                .subscribe(callback);
    }

    /**
     * Loads recently handled workflow items grouped by group_type, sending "mobile" as the request
     * argument. Each group becomes a WorkBenchIStartedModuleEntity carrying its dataCount and a
     * data list of WorkBenchIStartedModuleItemEntity. The per-item mapping is repeated verbatim in
     * getWorkBenchIStarted and in the two group_type methods.
     */
    public static void getWorkBenchRecentHandle(AyResponseCallback<List<WorkBenchIStartedModuleEntity>>callback){
        Rx.req(RetrofitManager.create(WorkbenchService.class).getWorkBenchRecentHandle("mobile"), new Function<String, List<WorkBenchIStartedModuleEntity>>() {
            @Override
            public List<WorkBenchIStartedModuleEntity> apply(@NonNull String s) throws Exception {
                AyResponse response = JSON.parseObject(s, AyResponse.class);
                // Same status gate as the other AyResponse parsers: any status other than
                // CODE_SUCCESS1 ends apply with ApiException.
                if (response.status != AyResponseCode.CODE_SUCCESS1) throw new ApiException();
                List<WorkBenchIStartedModuleEntity> list = new ArrayList();
                JSONArray ja = (JSONArray) response.result;
                // One module entity per element of the result array, in reply order.
                for (int i = 0; i < ja.size(); i++) {
                    JSONObject topJson = ja.getJSONObject(i);
                    WorkBenchIStartedModuleEntity moduleEntity = new WorkBenchIStartedModuleEntity();
                    moduleEntity.setGroup_type(topJson.getString("group_type"));
                    // dataCount comes from the reply through getIntValue, with 0 when it is
                    // missing. It is not derived from the size of data, so the two can differ.
                    moduleEntity.setDataCount(topJson.getIntValue("dataCount"));
                    JSONArray ja2 = topJson.getJSONArray("data");
                    // Null when data is absent or empty, and passed to setData as null in that
                    // case.
                    List<WorkBenchIStartedModuleItemEntity> moduleItemList = null;

                    if (ja2 != null && ja2.size() > 0) {
                        moduleItemList = new ArrayList<>();
                        // Each entry of data becomes one item entity.
                        for (int j = 0; j < ja2.size(); j++) {
                            JSONObject topJson2 = ja2.getJSONObject(j);
                            WorkBenchIStartedModuleItemEntity entity = new WorkBenchIStartedModuleItemEntity();
                            entity.setId(topJson2.getString("id"));
                            entity.setTitle(topJson2.getString("title"));
                            entity.setInstance_id(topJson2.getString("instance_id"));
                            entity.setInstance_status(topJson2.getString("instance_status"));
                            entity.setCreated_at(topJson2.getString("created_at"));
                            entity.setUpdate_at(topJson2.getString("update_at"));
                            entity.setMenu_name(topJson2.getString("menu_name"));

                            // current_steps is kept twice: as its raw JSON text here, and below as
                            // the fields of its steps copied onto the item.
                            entity.setCurrent_steps(topJson2.getString("current_steps"));
                            JSONArray ja3 = topJson2.getJSONArray("current_steps");
                            if (ja3 != null && ja3.size() > 0) {
                                // Each step overwrites the same fields on the single entity, so
                                // when there are several current steps the last one wins. For
                                // example, steps [A, B] leave node_id, step_id, step_title,
                                // step_handlers and deadline from B. The conditionally set
                                // commission flags and handler id and name keep A's values when B
                                // lacks them.
                                for (int k = 0; k < ja3.size(); k++) {
                                    JSONObject topJson3 = ja3.getJSONObject(k);
                                    entity.setNode_id(topJson3.getString("node_id"));
                                    entity.setStep_id(topJson3.getString("step_id"));
                                    entity.setStep_title(topJson3.getString("step_title"));
                                    // The whole step_handlers value is stored as raw text before
                                    // its first entry is picked out below.
                                    entity.setStep_handlers(topJson3.getString("step_handlers"));
                                    entity.setDeadline(topJson3.getString("deadline"));
                                    JSONObject comissioned_to = topJson3.getJSONObject("comissioned_to");
                                    if (comissioned_to != null) {
                                        entity.setStatus(comissioned_to.getBooleanValue("status"));
                                        entity.setIs_comissioned_me(comissioned_to.getBooleanValue("is_comissioned_me"));
                                    }
                                    // Only the first handler is copied into handlers_id and
                                    // handlers_name. The rest survive only inside the raw
                                    // step_handlers text.
                                    JSONArray ja4 = topJson3.getJSONArray("step_handlers");
                                    if (ja4 != null && ja4.size() > 0) {
                                        JSONObject topJson4 = ja4.getJSONObject(0);
                                        entity.setHandlers_id(topJson4.getString("id"));
                                        entity.setHandlers_name(topJson4.getString("name"));
                                    }
                                    // Same two-shape deadline rule as in the work list: null or an
                                    // empty array (spaces ignored) gives "", and anything else is
                                    // read as an object for is_chaoshi.
                                    if (topJson3.getString("deadline") == null || topJson3.getString("deadline").replace(" ", "").equals("[]")) {
                                        entity.setIs_chaoshi("");
                                    } else {
                                        JSONObject topJson4 = topJson3.getJSONObject("deadline");
                                        entity.setIs_chaoshi(topJson4.getString("is_chaoshi"));
                                    }

                                }
                            }

                            // A fresh list is made for each item. setMy_steps is only reached when
                            // my_steps has entries, so an item without steps never has this empty
                            // list assigned.
                            List<WorkBenchIStartedModuleItemEntity.MyStepsEntity> mySteps = new ArrayList<>();
                            JSONArray ja5 = topJson2.getJSONArray("my_steps");
                            if (ja5 != null && ja5.size() > 0) {
                                for (int m = 0; m < ja5.size(); m++) {
                                    WorkBenchIStartedModuleItemEntity.MyStepsEntity myStepsEntity = new WorkBenchIStartedModuleItemEntity.MyStepsEntity();
                                    JSONObject topJson5 = ja5.getJSONObject(m);
                                    myStepsEntity.setStep_id(topJson5.getString("step_id"));
                                    myStepsEntity.setLabel(topJson5.getString("label"));
                                    mySteps.add(myStepsEntity);
                                    // The same list is reassigned on each pass, so after the loop
                                    // the entity holds every step_id and label in reply order.
                                    entity.setMy_steps(mySteps);
                                }

                            }


                            // moduleItemList is non-null here, since items are only added inside
                            // the branch where data is non-empty.
                            moduleItemList.add(entity);
                        }
                    }
                    // A group with no items is still returned, carrying a null data list.
                    moduleEntity.setData(moduleItemList);
                    list.add(moduleEntity);
                }

                return list;
            }
        })

                .subscribe(callback);
    }

    /**
     * Loads the workflow items the user started, grouped exactly like getWorkBenchRecentHandle and
     * with "mobile" as the request argument. The parser body is a copy of that method's, so a
     * change to the item mapping has to be repeated there and in the two group_type methods to
     * keep the screens consistent.
     */
    public static void getWorkBenchIStarted(AyResponseCallback<List<WorkBenchIStartedModuleEntity>> callback){
        Rx.req(RetrofitManager.create(WorkbenchService.class).getWorkBenchIStarted("mobile"), new Function<String, List<WorkBenchIStartedModuleEntity>>() {
            @Override
            public List<WorkBenchIStartedModuleEntity> apply(@NonNull String s) throws Exception {
                AyResponse response = JSON.parseObject(s, AyResponse.class);
                if (response.status != AyResponseCode.CODE_SUCCESS1) throw new ApiException();
                List<WorkBenchIStartedModuleEntity> list = new ArrayList();
                JSONArray ja = (JSONArray) response.result;
                // One module entity per result element. group_type and dataCount are read as in
                // getWorkBenchRecentHandle.
                for (int i = 0; i < ja.size(); i++) {
                    JSONObject topJson = ja.getJSONObject(i);
                    WorkBenchIStartedModuleEntity moduleEntity = new WorkBenchIStartedModuleEntity();
                    moduleEntity.setGroup_type(topJson.getString("group_type"));
                    moduleEntity.setDataCount(topJson.getIntValue("dataCount"));
                    JSONArray ja2 = topJson.getJSONArray("data");
                    List<WorkBenchIStartedModuleItemEntity> moduleItemList = null;
                    // When data is absent or empty, moduleItemList stays null and the group is
                    // still added, carrying a null data list.
                    if (ja2 != null && ja2.size() > 0) {
                        moduleItemList = new ArrayList<>();

                        for (int j = 0; j < ja2.size(); j++) {
                            JSONObject topJson2 = ja2.getJSONObject(j);
                            WorkBenchIStartedModuleItemEntity entity = new WorkBenchIStartedModuleItemEntity();
                            entity.setId(topJson2.getString("id"));
                            entity.setTitle(topJson2.getString("title"));
                            entity.setInstance_id(topJson2.getString("instance_id"));
                            entity.setInstance_status(topJson2.getString("instance_status"));
                            entity.setCreated_at(topJson2.getString("created_at"));
                            entity.setUpdate_at(topJson2.getString("update_at"));
                            entity.setMenu_name(topJson2.getString("menu_name"));

                            // The raw current_steps text is kept alongside the per-step fields
                            // that are copied below.
                            entity.setCurrent_steps(topJson2.getString("current_steps"));
                            JSONArray ja3 = topJson2.getJSONArray("current_steps");
                            if (ja3 != null && ja3.size() > 0) {
                                // Last step wins for the overwritten fields, as traced in
                                // getWorkBenchRecentHandle.
                                for (int k = 0; k < ja3.size(); k++) {
                                    JSONObject topJson3 = ja3.getJSONObject(k);
                                    entity.setNode_id(topJson3.getString("node_id"));
                                    entity.setStep_id(topJson3.getString("step_id"));
                                    entity.setStep_title(topJson3.getString("step_title"));
                                    entity.setStep_handlers(topJson3.getString("step_handlers"));
                                    entity.setDeadline(topJson3.getString("deadline"));
                                    // Commission flags are only written when comissioned_to
                                    // exists. Missing keys inside it read as false.
                                    JSONObject comissioned_to = topJson3.getJSONObject("comissioned_to");
                                    if (comissioned_to != null) {
                                        entity.setStatus(comissioned_to.getBooleanValue("status"));
                                        entity.setIs_comissioned_me(comissioned_to.getBooleanValue("is_comissioned_me"));
                                    }
                                    JSONArray ja4 = topJson3.getJSONArray("step_handlers");
                                    if (ja4 != null && ja4.size() > 0) {
                                        // Only the first entry of step_handlers feeds handlers_id
                                        // and handlers_name.
                                        JSONObject topJson4 = ja4.getJSONObject(0);
                                        entity.setHandlers_id(topJson4.getString("id"));
                                        entity.setHandlers_name(topJson4.getString("name"));
                                    }
                                    // A null deadline or an empty array gives an is_chaoshi of "".
                                    // A deadline object supplies its is_chaoshi value.
                                    if (topJson3.getString("deadline") == null || topJson3.getString("deadline").replace(" ", "").equals("[]")) {
                                        entity.setIs_chaoshi("");
                                    } else {
                                        JSONObject topJson4 = topJson3.getJSONObject("deadline");
                                        entity.setIs_chaoshi(topJson4.getString("is_chaoshi"));
                                    }

                                }
                            }
                            // An empty list that is assigned only once my_steps yields at least
                            // one entry.
                            List<WorkBenchIStartedModuleItemEntity.MyStepsEntity> mySteps = new ArrayList<>();
                            JSONArray ja5 = topJson2.getJSONArray("my_steps");
                            if (ja5 != null && ja5.size() > 0) {
                                for (int m = 0; m < ja5.size(); m++) {
                                    WorkBenchIStartedModuleItemEntity.MyStepsEntity myStepsEntity = new WorkBenchIStartedModuleItemEntity.MyStepsEntity();
                                    JSONObject topJson5 = ja5.getJSONObject(m);
                                    myStepsEntity.setStep_id(topJson5.getString("step_id"));
                                    myStepsEntity.setLabel(topJson5.getString("label"));
                                    mySteps.add(myStepsEntity);
                                    entity.setMy_steps(mySteps);
                                }

                            }


                            // Safe to add here because this point is only reached inside the
                            // branch where data is non-empty.
                            moduleItemList.add(entity);
                        }
                    }

                    // Groups are kept in reply order, including those with no items.
                    moduleEntity.setData(moduleItemList);
                    list.add(moduleEntity);
                }

                return list;
            }
        })
                .subscribe(callback);
    }

    /**
     * Loads one page of notifications for the given start value, with the page size fixed at 15 by
     * the second request argument. Unlike the other parsers, this one reads the reply as a plain
     * object and takes its aaData array, without an AyResponse status check.
     */
    public static void getWorkBenchAllNewsPaging(int start, AyResponseCallback<List<WorkBenchNewsItemEntity>>callback){
        Rx.req(RetrofitManager.create(WorkbenchService.class).getWorkBenchAllNewsPaging(start,15)
                , new Function<String, List<WorkBenchNewsItemEntity>>() {
                    @Override
                    public List<WorkBenchNewsItemEntity> apply(@NonNull String string) throws Exception {

                        List<WorkBenchNewsItemEntity> itemList = new ArrayList<>();
                        // The body is parsed as a bare JSON object; no status field is consulted
                        // before aaData is read.
                        JSONObject result = JSON.parseObject(string);
                        JSONArray aaData = result.getJSONArray("aaData");
                        int size = aaData.size();

                        // Entries map one to one, in order, to WorkBenchNewsItemEntity.
                        for (int i = 0; i < size; i++) {
                            JSONObject item = aaData.getJSONObject(i);
                            WorkBenchNewsItemEntity entity = new WorkBenchNewsItemEntity();
                            // These common fields are copied for every notice whatever its type.
                            // The branches below only add fields specific to the type.
                            entity.setSend_user_name(item.getString("send_user_name"));
                            entity.setAction_title(item.getString("action_title"));
                            entity.setCreated_time(item.getString("created_time"));
                            entity.setApp(item.getString("app"));
                            entity.setApp_key(item.getString("app_key"));
                            entity.setNotice_type(item.getString("notice_type"));
                            entity.setSend_user(item.getString("send_user"));
                            entity.setId(item.getString("id"));//消息id
                            // notice_type selects the extra fields. consign, other, information,
                            // comment and jobchange each have a branch, and any other value keeps
                            // only the common fields. Because equals is called on the notice_type
                            // string itself, each item is expected to carry it.
                            if (item.getString("notice_type").equals("consign")) {
                                // consign notices copy creator, creation time, app and node
                                // titles, node_key, noInstance and nodeStatus, without looking at
                                // app.
                                entity.setCreated_by(item.getString("created_by"));
                                entity.setCreated_at(item.getString("created_at"));
                                entity.setApp_title(item.getString("app_title"));
                                entity.setNode_title(item.getString("node_title"));
                                entity.setNode_key(item.getString("node_key"));
                                entity.setNoInstance(item.getString("noInstance"));
                                entity.setNodeStatus(item.getString("nodeStatus"));
                            } else if (item.getString("notice_type").equals("other")) {
                                // For other notices, app picks the sub-case. interrupt and resume
                                // copy reason, instance_status and app_title. cc copies cc_id and
                                // app_title. Any other app sets none of these, so app_title stays
                                // unset for it. noInstance is copied in every case.
                                entity.setCreated_by(item.getString("created_by"));
                                entity.setCreated_at(item.getString("created_at"));
                                entity.setNode_title(item.getString("node_title"));
                                if (item.getString("app").equals("interrupt")) {
                                    entity.setReason(item.getString("reason"));
                                    entity.setInstance_status(item.getString("instance_status"));
                                    entity.setApp_title(item.getString("app_title"));
                                } else if (item.getString("app").equals("cc")) {
                                    entity.setCc_id(item.getString("cc_id"));
                                    entity.setApp_title(item.getString("app_title"));
                                } else if (item.getString("app").equals("resume")) {
                                    entity.setReason(item.getString("reason"));
                                    entity.setInstance_status(item.getString("instance_status"));
                                    entity.setApp_title(item.getString("app_title"));
                                }

                                // Placed after the app checks so that noInstance is set whichever
                                // sub-case matched, or none.
                                entity.setNoInstance(item.getString("noInstance"));
                            } else if (item.getString("notice_type").equals("information")) {
                                // share, transfer and remind copy the same four fields:
                                // module_title, app_title, link and count. rulesengine copies only
                                // body. Any other app under information adds nothing.
                                if (item.getString("app").equals("share")) {
                                    entity.setModule_title(item.getString("module_title"));
                                    entity.setApp_title(item.getString("app_title"));
                                    entity.setLink(item.getString("link"));
                                    // getIntValue gives 0 when count is missing.
                                    entity.setCount(item.getIntValue("count"));
                                }else if(item.getString("app").equals("transfer")){
                                    entity.setModule_title(item.getString("module_title"));
                                    entity.setApp_title(item.getString("app_title"));
                                    entity.setLink(item.getString("link"));
                                    entity.setCount(item.getIntValue("count"));
                                }else if(item.getString("app").equals("remind")){
                                    entity.setModule_title(item.getString("module_title"));
                                    entity.setApp_title(item.getString("app_title"));
                                    entity.setLink(item.getString("link"));
                                    entity.setCount(item.getIntValue("count"));
                                }else if(item.getString("app").equals("rulesengine")){
                                    entity.setBody(item.getString("body"));
                                }
                            } else if (item.getString("notice_type").equals("comment")) {
                                // Under comment, the comment app and the textat app copy different
                                // field sets. For both, an app_type of workflow also adds
                                // created_by, created_at and node_title.
                                if (item.getString("app").equals("comment")) {
                                    entity.setApp_title(item.getString("app_title"));
                                    entity.setLink(item.getString("link"));
                                    entity.setApp_type(item.getString("app_type"));
                                    entity.setComment_content(item.getString("comment_content"));
                                    // app_type is compared with equals on the value itself, so
                                    // comment entries are expected to carry it.
                                    if (item.getString("app_type").equals("workflow")) {
                                        entity.setCreated_by(item.getString("created_by"));
                                        entity.setCreated_at(item.getString("created_at"));
                                        entity.setNode_title(item.getString("node_title"));
                                    }
                                } else if (item.getString("app").equals("textat")) {
                                    entity.setApp_title(item.getString("app_title"));
                                    entity.setField_name(item.getString("field_name"));
                                    entity.setField_content(item.getString("field_content"));
                                    entity.setApp_type(item.getString("app_type"));
                                    entity.setModule_title(item.getString("module_title"));
                                    entity.setLink(item.getString("link"));
                                    if (item.getString("app_type").equals("workflow")) {
                                        entity.setCreated_by(item.getString("created_by"));
                                        entity.setNode_title(item.getString("node_title"));
                                        entity.setCreated_at(item.getString("created_at"));
                                    }
                                }
                            }else if(item.getString("notice_type").equals("jobchange")){
                                // jobchange notices carry only app_config beyond the common
                                // fields, kept as raw text.
                                entity.setApp_config(item.getString("app_config"));
                            }
                            // Every aaData entry is added, including those whose notice_type
                            // matched no branch.
                            itemList.add(entity);
                        }
                        return itemList;
                    }
                })
                .subscribe(callback);
    }

    /**
     * Loads all items of the group named by group_type. The result is a flat array of items rather
     * than of groups, and each entry is mapped exactly as inside getWorkBenchIStarted, so the
     * returned list has one entity per array entry in reply order.
     */
    public static void getIStartedModuleAllItems(String group_type,AyResponseCallback<List<WorkBenchIStartedModuleItemEntity>>callback){
        Rx.req(RetrofitManager.create(WorkbenchService.class)
                .getIStartedModuleAllItems(group_type), new Function<String, List<WorkBenchIStartedModuleItemEntity>>() {
            @Override
            public List<WorkBenchIStartedModuleItemEntity> apply(@NonNull String s) throws Exception {
                AyResponse response = JSON.parseObject(s, AyResponse.class);
                if (response.status != AyResponseCode.CODE_SUCCESS1) throw new ApiException();
                List<WorkBenchIStartedModuleItemEntity> list = new ArrayList();
                // result has to be an array of items here. Because each entry becomes exactly one
                // entity, the returned list is as long as the array.
                JSONArray ja2 = (JSONArray) response.result;
                int size = ja2.size();
                for (int m = 0; m < size; m++) {
                    JSONObject topJson2 = ja2.getJSONObject(m);
                    WorkBenchIStartedModuleItemEntity entity = new WorkBenchIStartedModuleItemEntity();
                    entity.setId(topJson2.getString("id"));
                    entity.setTitle(topJson2.getString("title"));
                    entity.setInstance_id(topJson2.getString("instance_id"));
                    entity.setInstance_status(topJson2.getString("instance_status"));
                    entity.setCreated_at(topJson2.getString("created_at"));
                    entity.setUpdate_at(topJson2.getString("update_at"));
                    entity.setMenu_name(topJson2.getString("menu_name"));

                    // The raw current_steps text is kept before its steps are copied field by
                    // field.
                    entity.setCurrent_steps(topJson2.getString("current_steps"));
                    JSONArray ja3 = topJson2.getJSONArray("current_steps");
                    if (ja3 != null && ja3.size() > 0) {
                        // The last current step wins for the overwritten fields, e.g. two steps
                        // leave the second step's node_id, step_id and step_title on the item.
                        for (int k = 0; k < ja3.size(); k++) {
                            JSONObject topJson3 = ja3.getJSONObject(k);
                            entity.setNode_id(topJson3.getString("node_id"));
                            entity.setStep_id(topJson3.getString("step_id"));
                            entity.setStep_title(topJson3.getString("step_title"));
                            entity.setStep_handlers(topJson3.getString("step_handlers"));
                            entity.setDeadline(topJson3.getString("deadline"));
                            // Commission flags are only written when comissioned_to is present.
                            JSONObject comissioned_to = topJson3.getJSONObject("comissioned_to");
                            if (comissioned_to != null) {
                                entity.setStatus(comissioned_to.getBooleanValue("status"));
                                entity.setIs_comissioned_me(comissioned_to.getBooleanValue("is_comissioned_me"));
                            }
                            JSONArray ja4 = topJson3.getJSONArray("step_handlers");
                            if (ja4 != null && ja4.size() > 0) {
                                // Only the first handler of each step is copied; a later step with
                                // handlers replaces it.
                                JSONObject topJson4 = ja4.getJSONObject(0);
                                entity.setHandlers_id(topJson4.getString("id"));
                                entity.setHandlers_name(topJson4.getString("name"));
                            }
                            // A null deadline or an empty array, with spaces ignored, gives an
                            // is_chaoshi of "". Otherwise is_chaoshi is read from the deadline
                            // object.
                            if (topJson3.getString("deadline") == null || topJson3.getString("deadline").replace(" ", "").equals("[]")) {
                                entity.setIs_chaoshi("");
                            } else {
                                JSONObject topJson4 = topJson3.getJSONObject("deadline");
                                entity.setIs_chaoshi(topJson4.getString("is_chaoshi"));
                            }

                        }
                    }
                    // Assigned to the item only when my_steps has at least one entry.
                    List<WorkBenchIStartedModuleItemEntity.MyStepsEntity> mySteps = new ArrayList<>();
                    JSONArray ja5 = topJson2.getJSONArray("my_steps");
                    if (ja5 != null && ja5.size() > 0) {
                        for (int l = 0; l < ja5.size(); l++) {
                            WorkBenchIStartedModuleItemEntity.MyStepsEntity myStepsEntity = new WorkBenchIStartedModuleItemEntity.MyStepsEntity();
                            JSONObject topJson5 = ja5.getJSONObject(l);
                            myStepsEntity.setStep_id(topJson5.getString("step_id"));
                            myStepsEntity.setLabel(topJson5.getString("label"));
                            mySteps.add(myStepsEntity);
                            entity.setMy_steps(mySteps);
                        }

                    }
                    // No module wrapper here: each item goes straight into the returned list.
                    list.add(entity);
                }
                return list;
            }
        })
                .subscribe(callback);
    }

    /**
     * The same flat item mapping as getIStartedModuleAllItems, applied to the recently handled
     * group named by group_type.
     */
    public static void getRecentHandleModuleAllItems(String group_type,AyResponseCallback<List<WorkBenchIStartedModuleItemEntity>>callback){
        Rx.req(RetrofitManager.create(WorkbenchService.class).getRecentHandleModuleAllItems(group_type), new Function<String, List<WorkBenchIStartedModuleItemEntity>>() {
            @Override
            public List<WorkBenchIStartedModuleItemEntity> apply(@NonNull String s) throws Exception {
                // The list is created before the status check, but a failed status throws
                // ApiException before anything is returned.
                List<WorkBenchIStartedModuleItemEntity> list = new ArrayList();
                AyResponse response = JSON.parseObject(s, AyResponse.class);
                if (response.status != AyResponseCode.CODE_SUCCESS1) throw new ApiException();
                JSONArray ja2 = (JSONArray) response.result;
                // One entity per entry of the result array, in reply order.
                for (int m = 0; m < ja2.size(); m++) {
                    JSONObject topJson2 = ja2.getJSONObject(m);
                    WorkBenchIStartedModuleItemEntity entity = new WorkBenchIStartedModuleItemEntity();
                    entity.setId(topJson2.getString("id"));
                    entity.setTitle(topJson2.getString("title"));
                    entity.setInstance_id(topJson2.getString("instance_id"));
                    entity.setInstance_status(topJson2.getString("instance_status"));
                    entity.setCreated_at(topJson2.getString("created_at"));
                    entity.setUpdate_at(topJson2.getString("update_at"));
                    entity.setMenu_name(topJson2.getString("menu_name"));

                    // The raw current_steps text is stored, and the parsed steps then overwrite
                    // the step fields below.
                    entity.setCurrent_steps(topJson2.getString("current_steps"));
                    JSONArray ja3 = topJson2.getJSONArray("current_steps");
                    if (ja3 != null && ja3.size() > 0) {
                        // With several current steps, the fields of the last one remain on the
                        // item.
                        for (int k = 0; k < ja3.size(); k++) {
                            JSONObject topJson3 = ja3.getJSONObject(k);
                            entity.setNode_id(topJson3.getString("node_id"));
                            entity.setStep_id(topJson3.getString("step_id"));
                            entity.setStep_title(topJson3.getString("step_title"));
                            entity.setStep_handlers(topJson3.getString("step_handlers"));
                            entity.setDeadline(topJson3.getString("deadline"));
                            JSONObject comissioned_to = topJson3.getJSONObject("comissioned_to");
                            if (comissioned_to != null) {
                                entity.setStatus(comissioned_to.getBooleanValue("status"));
                                entity.setIs_comissioned_me(comissioned_to.getBooleanValue("is_comissioned_me"));
                            }
                            // Only the first handler of the step is copied into handlers_id and
                            // handlers_name.
                            JSONArray ja4 = topJson3.getJSONArray("step_handlers");
                            if (ja4 != null && ja4.size() > 0) {
                                JSONObject topJson4 = ja4.getJSONObject(0);
                                entity.setHandlers_id(topJson4.getString("id"));
                                entity.setHandlers_name(topJson4.getString("name"));
                            }
                            // deadline is either null or an empty array, giving "", or an object
                            // that supplies is_chaoshi.
                            if (topJson3.getString("deadline") == null || topJson3.getString("deadline").replace(" ", "").equals("[]")) {
                                entity.setIs_chaoshi("");
                            } else {
                                JSONObject topJson4 = topJson3.getJSONObject("deadline");
                                entity.setIs_chaoshi(topJson4.getString("is_chaoshi"));
                            }

                        }
                    }
                    // The same list is reassigned on every pass and is never assigned when
                    // my_steps is missing or empty.
                    List<WorkBenchIStartedModuleItemEntity.MyStepsEntity> mySteps = new ArrayList<>();
                    JSONArray ja5 = topJson2.getJSONArray("my_steps");
                    if (ja5 != null && ja5.size() > 0) {
                        for (int l = 0; l < ja5.size(); l++) {
                            WorkBenchIStartedModuleItemEntity.MyStepsEntity myStepsEntity = new WorkBenchIStartedModuleItemEntity.MyStepsEntity();
                            JSONObject topJson5 = ja5.getJSONObject(l);
                            myStepsEntity.setStep_id(topJson5.getString("step_id"));
                            myStepsEntity.setLabel(topJson5.getString("label"));
                            mySteps.add(myStepsEntity);
                            entity.setMy_steps(mySteps);
                        }
                    }
                    // Every item is kept, whether or not it had current steps or my_steps.
                    list.add(entity);
                }
                return list;
            }
        })

                .subscribe(callback);

    }

    /**
     * Runs a workbench search and returns one page of results. The query text s and type go out as
     * the s and stype parameters, with app fixed to mobile, perPage fixed at 15 and start passed
     * as text. The reply's result object supplies the paging numbers plus up to three optional
     * sections: data, app and staff.
     */
    public static void getWrokBenchSearchData(String s, String type, int start, AyResponseCallback<WorkBenchSearchResultEntity>callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("s", s);
        params.put("stype", type);
        params.put("app", "mobile");
        // start is sent as a decimal string, e.g. 30 becomes "30".
        params.put("start", String.valueOf(start));
        params.put("perPage", "15");
        Rx.req(RetrofitManager.create(WorkbenchService.class).getWrokBenchSearchData(params), new Function<String, WorkBenchSearchResultEntity>() {
            @Override
            public WorkBenchSearchResultEntity apply(@NonNull String s) throws Exception {
                AyResponse response = JSON.parseObject(s, AyResponse.class);
                if (response.status != AyResponseCode.CODE_SUCCESS1) throw new ApiException();
                // Here result is cast to JSONObject, unlike the array casts in the other parsers.
                JSONObject resultJsonObject = (JSONObject) response.result;
                WorkBenchSearchResultEntity resultEntity = new WorkBenchSearchResultEntity();
                // total, size and start are taken from the reply as given, each 0 when missing
                // through getIntValue.
                resultEntity.setTotal(resultJsonObject.getIntValue("total"));
                resultEntity.setSize(resultJsonObject.getIntValue("size"));
                resultEntity.setStart(resultJsonObject.getIntValue("start"));
                // data is only parsed when the key exists. Without it, setData is never called.
                if (resultJsonObject.containsKey("data")) {
                    List<WorkBenchSearchWorkEntity> datas = new ArrayList<>();
                    JSONArray data = resultJsonObject.getJSONArray("data");
                    int length = data.size();
                    for (int i = 0; i < length; i++) {
                        JSONObject obj1 = data.getJSONObject(i);
                        WorkBenchSearchWorkEntity entity1 = new WorkBenchSearchWorkEntity();
                        entity1.setId(obj1.getString("id"));
                        entity1.setLast_modified(obj1.getString("last_modified"));
                        entity1.setType(obj1.getString("type"));
                        // Only workflow and info hits are kept. Entries of any other type are read
                        // for id, last_modified and type and then dropped, so the data list can be
                        // shorter than the array; e.g. types [workflow, other, info] give two
                        // entities.
                        if ("workflow".equals(entity1.getType()) || "info".equals(entity1.getType())) {
                            // Both kept types read the same showData fields. Only workflow reads
                            // nodeid, my_steps and created_at in addition.
                            JSONObject showData = obj1.getJSONObject("showData");
                            entity1.setNavs(showData.getString("navs"));
                            entity1.setLink(showData.getString("link"));
                            entity1.setTableid(showData.getString("tableid"));
                            entity1.setCreatorid(showData.getString("creatorid"));
                            entity1.setCreatorname(showData.getString("creatorname"));
                            entity1.setMaincolumn(showData.getString("maincolumn"));
                            if (obj1.getString("type").equals("workflow")) {
                                // nodeid is walked in full, but each pass overwrites the same
                                // field, so only the last node id remains; e.g. ["n1","n2"] leaves
                                // "n2".
                                JSONArray nodeid = showData.getJSONArray("nodeid");
                                if (nodeid.size() > 0) {
                                    for (int k = 0; k < nodeid.size(); k++) {
                                        String node = nodeid.getString(k);
                                        entity1.setNodeid(node);
                                    }
                                }
                                // In the same way, only the step_id of the last my_steps entry is
                                // kept.
                                JSONArray step_id = showData.getJSONArray("my_steps");
                                for (int m = 0; m < step_id.size(); m++) {
                                    JSONObject step = step_id.getJSONObject(m);
                                    entity1.setStep_id(step.getString("step_id"));
                                }
                                entity1.setCreatedAt(showData.getString("created_at"));
                            }
                            // highlighted is handled the same way, for both workflow and info
                            // hits: the last string in the array is the one stored.
                            JSONArray highLight = obj1.getJSONArray("highlighted");
                            for (int j = 0; j < highLight.size(); j++) {
                                String high = highLight.getString(j);
                                entity1.setHighlight(high);
                            }
                            datas.add(entity1);
                        }
                    }
                    resultEntity.setData(datas);
                }

                if (resultJsonObject.containsKey("app")) {
                    // app and staff are turned back into text and bound by fastjson onto
                    // WorkBenchSearchAppEntity and WorkBenchSearchStaffEntity by property name.
                    // Each is set only when its key is present.
                    resultEntity.setApp(JSON.parseArray(resultJsonObject.getString("app"), WorkBenchSearchAppEntity.class));
                }

                if (resultJsonObject.containsKey("staff")) {
                    resultEntity.setStaff(JSON.parseArray(resultJsonObject.getString("staff"), WorkBenchSearchStaffEntity.class));
                }
                // The paging numbers are always set on the returned entity. data, app and staff
                // stay unset when their keys are missing.
                return resultEntity;
            }
        })
                .subscribe(callback);
    }
}
