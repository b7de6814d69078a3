/*
 * Static helpers that query the organisation-structure endpoints through a service created by
 * RetrofitManager. Each one passes the raw reply string to Rx.req together with a fastjson mapping
 * function and subscribes the caller's callback. The filter, colleague and search calls first
 * flatten whitelist and blacklist entries into indexed form keys such as whitelist[0][id].
 * Colleague replies nest users by user id and then by parent id, and each pair becomes one
 * OrgColleaguesEntity. No state is kept between calls, so they can run in any order.
 */
package com.android.ayplatform.proce.interfImpl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.android.ayplatform.config.BaseInfo;
import com.android.ayplatform.http.AyResponseCode;
import com.android.ayplatform.proce.interf.OrganizationStructureService;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class OrganizationStructureServiceImpl {

    /**
     * Loads the whole tree of departments and jobs under one fixed request constant. The reply is
     * read as a bare JSON array with no status check.
     */
    public static void getAllOrgDepartmentsAndJobs(AyResponseCallback<List<OrganizationStructureEntity>> ayResponseCallback) {
        Rx.req(RetrofitManager
                .create(OrganizationStructureService.class)
                .getAllOrgDepartmentsAndJobs(BaseInfo.REQ_ORG_ALL_DPT_AND_JOB), new Function<String, List<OrganizationStructureEntity>>() {
            @Override
            public List<OrganizationStructureEntity> apply(@NonNull String s) throws Exception {
                // Malformed JSON makes parseArray throw, and that exception ends the request on
                // the callback's error path instead of yielding a list.
                return JSON.parseArray(s, OrganizationStructureEntity.class);
            }
        })
                .subscribe(ayResponseCallback);
    }

    /**
     * The lists are raw Lists holding either entity type. The map holds only strings, so isFilter
     * goes out as "true" or "false".
     */
    public static void getAllOrgDepartmentsAndJobsByFilter(List whitelist, List blacklist, boolean isFilter, AyResponseCallback<List<OrganizationStructureEntity>> ayResponseCallback) {
        HashMap<String, String> map = new HashMap<>();
        // Items of any other type are skipped, but the index still counts them, so keys can have
        // gaps: [entity, "x", entity] yields whitelist[0][...] and whitelist[2][...].
        for (int i = 0; i < whitelist.size(); i++) {
            Object obj = whitelist.get(i);
            if (obj instanceof OrganizationStructureEntity) {
                String id = "whitelist[" + i + "][id]";
                String parent_id = "whitelist[" + i + "][parent_id]";
                // HashMap keys are case-sensitive, so "[Type]" and "[type]" are both sent and both
                // carry getType(). "checked" is always "false".
                String entityType = "whitelist[" + i + "][Type]";
                String checked = "whitelist[" + i + "][checked]";
                String type = "whitelist[" + i + "][type]";

                // Appending "" turns the structure entity's id into text for the string-only map.
                map.put(id, ((OrganizationStructureEntity) obj).getId() + "");
                map.put(parent_id, ((OrganizationStructureEntity) obj).getParent_id() + "");
                map.put(entityType, ((OrganizationStructureEntity) obj).getType());
                map.put(checked, "false");
                map.put(type, ((OrganizationStructureEntity) obj).getType());
            } else if (obj instanceof OrgColleaguesEntity) {
                String id = "whitelist[" + i + "][id]";
                String parent_id = "whitelist[" + i + "][parent_id]";
                String entityType = "whitelist[" + i + "][Type]";
                String checked = "whitelist[" + i + "][checked]";
                String type = "whitelist[" + i + "][type]";

                // No conversion is needed here, because map.put only accepts these getters when
                // they already return String.
                map.put(id, ((OrgColleaguesEntity) obj).getId());
                map.put(parent_id, ((OrgColleaguesEntity) obj).getParentId());
                map.put(entityType, ((OrgColleaguesEntity) obj).getType());
                map.put(checked, "false");
                map.put(type, ((OrgColleaguesEntity) obj).getType());
            }
        }
        // Blacklist keys restart at index 0, independent of the whitelist, and the "blacklist"
        // prefix keeps them apart.
        for (int i = 0; i < blacklist.size(); i++) {
            Object obj = blacklist.get(i);
            if (obj instanceof OrganizationStructureEntity) {
                String id = "blacklist[" + i + "][id]";
                String parent_id = "blacklist[" + i + "][parent_id]";
                String entityType = "blacklist[" + i + "][Type]";
                String checked = "blacklist[" + i + "][checked]";
                String type = "blacklist[" + i + "][type]";

                map.put(id, ((OrganizationStructureEntity) obj).getId() + "");
                map.put(parent_id, ((OrganizationStructureEntity) obj).getParent_id() + "");
                map.put(entityType, ((OrganizationStructureEntity) obj).getType());
                map.put(checked, "false");
                map.put(type, ((OrganizationStructureEntity) obj).getType());
            } else if (obj instanceof OrgColleaguesEntity) {
                String id = "blacklist[" + i + "][id]";
                String parent_id = "blacklist[" + i + "][parent_id]";
                String entityType = "blacklist[" + i + "][Type]";
                String checked = "blacklist[" + i + "][checked]";
                String type = "blacklist[" + i + "][type]";

                map.put(id, ((OrgColleaguesEntity) obj).getId());
                map.put(parent_id, ((OrgColleaguesEntity) obj).getParentId());
                map.put(entityType, ((OrgColleaguesEntity) obj).getType());
                map.put(checked, "false");
                map.put(type, ((OrgColleaguesEntity) obj).getType());
            }
        }
        // Added after both lists, so no bracketed list key can collide with it.
        map.put("isFilter", String.valueOf(isFilter));
        // Unlike the unfiltered call, this service method gets only the map and no request
        // constant.
        Rx.req(RetrofitManager.create(OrganizationStructureService.class).getAllOrgDepartmentsAndJobsByFilter(map), new Function<String, List<OrganizationStructureEntity>>() {
            @Override
            public List<OrganizationStructureEntity> apply(@NonNull String s) throws Exception {
                return JSON.parseArray(s, OrganizationStructureEntity.class);
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * Same whitelist/blacklist encoding as the filter call, plus the target department or job id
     * and paging values.
     */
    public static void getColleaguesFromDepartmentsOrJobs(final String id, List whitelist, List blacklist, int page, int limit, AyResponseCallback<List<OrgColleaguesEntity>> ayResponseCallback) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < whitelist.size(); i++) {
            Object obj = whitelist.get(i);
            if (obj instanceof OrganizationStructureEntity) {
                String id_ = "whitelist[" + i + "][id]";
                String parent_id = "whitelist[" + i + "][parent_id]";
                String entityType = "whitelist[" + i + "][Type]";
                String checked = "whitelist[" + i + "][checked]";
                String type = "whitelist[" + i + "][type]";

                map.put(id_, ((OrganizationStructureEntity) obj).getId() + "");
                map.put(parent_id, ((OrganizationStructureEntity) obj).getParent_id() + "");
                map.put(entityType, ((OrganizationStructureEntity) obj).getType());
                map.put(checked, "false");
                map.put(type, ((OrganizationStructureEntity) obj).getType());
            } else if (obj instanceof OrgColleaguesEntity) {
                String id_ = "whitelist[" + i + "][id]";
                String parent_id = "whitelist[" + i + "][parent_id]";
                String entityType = "whitelist[" + i + "][Type]";
                String checked = "whitelist[" + i + "][checked]";
                String type = "whitelist[" + i + "][type]";

                map.put(id_, ((OrgColleaguesEntity) obj).getId());
                map.put(parent_id, ((OrgColleaguesEntity) obj).getParentId());
                map.put(entityType, ((OrgColleaguesEntity) obj).getType());
                map.put(checked, "false");
                map.put(type, ((OrgColleaguesEntity) obj).getType());
            }
        }
        for (int i = 0; i < blacklist.size(); i++) {
            Object obj = blacklist.get(i);
            if (obj instanceof OrganizationStructureEntity) {
                String id_ = "blacklist[" + i + "][id]";
                String parent_id = "blacklist[" + i + "][parent_id]";
                String entityType = "blacklist[" + i + "][Type]";
                String checked = "blacklist[" + i + "][checked]";
                String type = "blacklist[" + i + "][type]";

                map.put(id_, ((OrganizationStructureEntity) obj).getId() + "");
                map.put(parent_id, ((OrganizationStructureEntity) obj).getParent_id() + "");
                map.put(entityType, ((OrganizationStructureEntity) obj).getType());
                map.put(checked, "false");
                map.put(type, ((OrganizationStructureEntity) obj).getType());
            } else if (obj instanceof OrgColleaguesEntity) {
                String id_ = "blacklist[" + i + "][id]";
                String parent_id = "blacklist[" + i + "][parent_id]";
                String entityType = "blacklist[" + i + "][Type]";
                String checked = "blacklist[" + i + "][checked]";
                String type = "blacklist[" + i + "][type]";

                map.put(id_, ((OrgColleaguesEntity) obj).getId());
                map.put(parent_id, ((OrgColleaguesEntity) obj).getParentId());
                map.put(entityType, ((OrgColleaguesEntity) obj).getType());
                map.put(checked, "false");
                map.put(type, ((OrgColleaguesEntity) obj).getType());
            }
        }
        // Plain keys like "id" never clash with the bracketed list keys already in the map.
        map.put("id", id);
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(limit));
        Rx.req(RetrofitManager.create(OrganizationStructureService.class).getColleaguesFromDepartmentsOrJobs(BaseInfo.REQ_ORG_ALL_COLLEAGUES_FROM_DPT_OR_JOB, map), new Function<String, List<OrgColleaguesEntity>>() {
                    @Override
                    public List<OrgColleaguesEntity> apply(@NonNull String s) throws Exception {
                        // Expected reply shape: {count, limit, users: {userId: {parentId:
                        // {...fields}}}}. Any other shape yields an empty list or a parse error.
                        List<OrgColleaguesEntity> orgColleaguesEntitiesList = new ArrayList<>();
                        JSONObject jsonObject = JSON.parseObject(s);
                        // getIntValue gives 0 when the key is absent, so a reply with no count
                        // yields an empty list.
                        int count = jsonObject.getIntValue("count");
                        // This local reads limit from the reply and hides the method parameter.
                        // The reply's value is the one copied onto every entity.
                        int limit = jsonObject.getIntValue("limit");
                        if (count > 0) {
                            JSONObject objUsers = jsonObject.getJSONObject("users");
                            if (objUsers != null) {
                                Set<String> userIdSet = objUsers.keySet();
                                for (String userId : userIdSet) {
                                    // A user listed under two parents yields two entities: users
                                    // {"7": {"3": {...}, "5": {...}}} gives id "7" with parentId
                                    // "3" and id "7" with parentId "5".
                                    JSONObject obj = objUsers.getJSONObject(userId);
                                    Set<String> keySet = obj.keySet();
                                    for (String parentId : keySet) {
                                        // The entity is built from the nested body, then id and
                                        // parentId are overwritten from the map keys, so the keys
                                        // win over any same-named body fields.
                                        OrgColleaguesEntity orgColleaguesEntity = obj.getObject(parentId, OrgColleaguesEntity.class);
                                        orgColleaguesEntity.setCount(count);
                                        orgColleaguesEntity.setLimit(limit);
                                        orgColleaguesEntity.setId(userId);
                                        orgColleaguesEntity.setParentId(parentId);
                                        orgColleaguesEntitiesList.add(orgColleaguesEntity);
                                    }
                                }
                            }
                        }
                        return orgColleaguesEntitiesList;
                    }
                }
        ).subscribe(ayResponseCallback);
    }

    /**
     * Keyword search inside a scope id. The type parameter is sent as-is, which is why the
     * per-item key variables below are named type1.
     */
    public static void getColleaguesBySearch(String id, List whitelist, List blacklist, final int page, final int limit, String text, String type, AyResponseCallback<List<OrgColleaguesEntity>> ayResponseCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("text", text);
        map.put("id", id);
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(limit));
        map.put("type", type);
        // "user" is always sent, and always as an empty string.
        map.put("user", "");
        for (int i = 0; i < whitelist.size(); i++) {
            Object obj = whitelist.get(i);
            if (obj instanceof OrganizationStructureEntity) {
                String id_ = "whitelist[" + i + "][id]";
                String parent_id = "whitelist[" + i + "][parent_id]";
                String entityType = "whitelist[" + i + "][Type]";
                String checked = "whitelist[" + i + "][checked]";
                String type1 = "whitelist[" + i + "][type]";

                map.put(id_, ((OrganizationStructureEntity) obj).getId() + "");
                map.put(parent_id, ((OrganizationStructureEntity) obj).getParent_id() + "");
                map.put(entityType, ((OrganizationStructureEntity) obj).getType());
                map.put(checked, "false");
                map.put(type1, ((OrganizationStructureEntity) obj).getType());
            } else if (obj instanceof OrgColleaguesEntity) {
                String id_ = "whitelist[" + i + "][id]";
                String parent_id = "whitelist[" + i + "][parent_id]";
                String entityType = "whitelist[" + i + "][Type]";
                String checked = "whitelist[" + i + "][checked]";
                String type1 = "whitelist[" + i + "][type]";

                map.put(id_, ((OrgColleaguesEntity) obj).getId());
                map.put(parent_id, ((OrgColleaguesEntity) obj).getParentId());
                map.put(entityType, ((OrgColleaguesEntity) obj).getType());
                map.put(checked, "false");
                map.put(type1, ((OrgColleaguesEntity) obj).getType());
            }
        }
        for (int i = 0; i < blacklist.size(); i++) {
            Object obj = blacklist.get(i);
            if (obj instanceof OrganizationStructureEntity) {
                String id_ = "blacklist[" + i + "][id]";
                String parent_id = "blacklist[" + i + "][parent_id]";
                String entityType = "blacklist[" + i + "][Type]";
                String checked = "blacklist[" + i + "][checked]";
                String type1 = "blacklist[" + i + "][type]";

                map.put(id_, ((OrganizationStructureEntity) obj).getId() + "");
                map.put(parent_id, ((OrganizationStructureEntity) obj).getParent_id() + "");
                map.put(entityType, ((OrganizationStructureEntity) obj).getType());
                map.put(checked, "false");
                map.put(type1, ((OrganizationStructureEntity) obj).getType());
            } else if (obj instanceof OrgColleaguesEntity) {
                String id_ = "blacklist[" + i + "][id]";
                String parent_id = "blacklist[" + i + "][parent_id]";
                String entityType = "blacklist[" + i + "][Type]";
                String checked = "blacklist[" + i + "][checked]";
                String type1 = "blacklist[" + i + "][type]";

                map.put(id_, ((OrgColleaguesEntity) obj).getId());
                map.put(parent_id, ((OrgColleaguesEntity) obj).getParentId());
                map.put(entityType, ((OrgColleaguesEntity) obj).getType());
                map.put(checked, "false");
                map.put(type1, ((OrgColleaguesEntity) obj).getType());
            }
        }
        // Results are sent to the callback through the same Rx.req/subscribe path as the other
        // calls.
        Rx.req(RetrofitManager.create(OrganizationStructureService.class).getColleaguesBySearch(BaseInfo.REQ_ORG_STRUCTURE_COLLEAGUES_FROM_SEARCH, map), new Function<String, List<OrgColleaguesEntity>>() {
                    @Override
                    public List<OrgColleaguesEntity> apply(@NonNull String s) throws Exception {
                        List<OrgColleaguesEntity> orgColleaguesEntitiesList = new ArrayList<>();
                        JSONObject jsonObject = JSON.parseObject(s);
                        int count = jsonObject.getIntValue("count");
                        // A status other than CODE_SUCCESS1, or a zero count, gives an empty list
                        // rather than an error.
                        int status = jsonObject.getIntValue("status");
                        if (status == AyResponseCode.CODE_SUCCESS1 && count != 0) {
                            JSONObject objUsers = jsonObject.getJSONObject("users");
                            if (objUsers != null) {
                                Set<String> userIdSet = objUsers.keySet();
                                for (String userId : userIdSet) {
                                    JSONObject obj = objUsers.getJSONObject(userId);
                                    Set<String> keySet = obj.keySet();
                                    for (String parentId : keySet) {
                                        // Empty parent-id keys are skipped here, unlike in
                                        // getColleaguesFromDepartmentsOrJobs. Entities from search
                                        // get count but no limit.
                                        if (!TextUtils.isEmpty(parentId)) {
                                            OrgColleaguesEntity orgColleaguesEntity = obj.getObject(parentId, OrgColleaguesEntity.class);
                                            orgColleaguesEntity.setCount(count);
                                            orgColleaguesEntity.setId(userId);
                                            orgColleaguesEntity.setParentId(parentId);
                                            orgColleaguesEntitiesList.add(orgColleaguesEntity);
                                        }
                                    }
                                }
                            }
                        }
                        return orgColleaguesEntitiesList;
                    }
                }
        ).subscribe(ayResponseCallback);
    }

    /**
     * Looks up a display name for an id of the given type. The callback receives only the "name"
     * string.
     */
    public static void getDepartMentName(String id, String type, AyResponseCallback<String> ayResponseCallback) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);
        Rx.req(RetrofitManager.create(OrganizationStructureService.class).getDepartMentName(BaseInfo.REQ_DEPARTMENT_NAME, map), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject jsonObject = JSON.parseObject(s);
                int status = jsonObject.getIntValue("status");
                // This check compares against CODE_SUCCESS2, not CODE_SUCCESS1. Any other status
                // throws ApiException, which ends the stream with an error instead of a name.
                if (status != AyResponseCode.CODE_SUCCESS2) {
                    throw new ApiException();
                } else
                    return jsonObject.getString("name");
            }
        }).subscribe(ayResponseCallback);
    }
}
