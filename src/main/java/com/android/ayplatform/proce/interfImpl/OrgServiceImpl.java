/*
 * Fetches organization data through RxJava pipelines and parses the JSON replies into departments,
 * users, search results and change records, with some results kept in the static Cache fields, in
 * files and in local database tables. Departments and the roster each come from a cache-first
 * chain: cache sources and the network request are concatenated, empty results are filtered out,
 * and the first usable result wins. getAllDptsAndUser zips both chains and groups users under
 * top-level departments. Most other methods send one request through Rx.req, check the status
 * field and map the result to entities, or throw ApiException. checkOrgChangeCode syncs
 * AyEntOrgAction rows and hands the entity ids to getCallUserByEntIds, which refills the
 * AyCallUser table.
 */
package com.android.ayplatform.proce.interfImpl;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.activity.BaseApplication;
import com.android.ayplatform.activity.organizationstructure.models.NewOrgTreeEntity;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.android.ayplatform.config.BaseInfo;
import com.android.ayplatform.entiy.ORGDepartment;
import com.android.ayplatform.entiy.ORGRole;
import com.android.ayplatform.entiy.ORGUser;
import com.android.ayplatform.http.AyResponse;
import com.android.ayplatform.http.AyResponseCode;
import com.android.ayplatform.proce.Cache;
import com.android.ayplatform.proce.interf.OrgService;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.FileUtil;
import com.galveza.work_world.entity.AyCallUser;
import com.galveza.work_world.entity.AyEntOrgAction;
import com.galveza.work_world.entity.OrgColleaguesEntity;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless holder of static request methods; all shared state lives in Cache, the cache files and
 * the database tables.
 */
public class OrgServiceImpl {




    /*
    * 获取全员架构和花名册
    * */
    public static void getAllDptsAndUser(final boolean isClear, AyResponseCallback<Object[]> ayResponseCallback) {
        // Memory source for the combined result. With isClear it deletes both cache files and
        // clears the three Cache collections, then emits an empty array so the filter below drops
        // it and the network zip runs. Otherwise it emits [cache_map, cache], or an empty array
        // when cache_map is null or empty.
        Observable<Object[]> cacheObservable = Observable.create(new ObservableOnSubscribe<Object[]>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object[]> e) throws Exception {

                if (isClear) {
                    FileUtil.deleteFile("cache_department");
                    FileUtil.deleteFile("cache_user");
                        // Each collection is null-checked because the Cache fields are only filled
                        // after a first successful load.
                        if (Cache.cache!=null){
                            Cache.cache.clear();
                        }
                        if (Cache.cache_map!=null){
                            Cache.cache_map.clear();
                        }
                        if (Cache.cacheOrgUserList!=null){
                            Cache.cacheOrgUserList.clear();
                        }

                    // An empty array means no usable cache; it must be emitted rather than
                    // skipped, because the filter and firstOrError below rely on a value or
                    // completion reaching them.
                    e.onNext(new Object[]{});
                } else {
                    // Only cache_map is checked; Cache.cache is emitted as it is beside it, and
                    // both are written together in the zip below.
                    if (Cache.cache_map != null && Cache.cache_map.size() > 0) {
                        e.onNext(new Object[]{Cache.cache_map, Cache.cache});
                    } else {
                        e.onNext(new Object[]{});
                    }
                }

                // Completion is what makes concat move on to getObservable when this source gave
                // nothing usable.
                e.onComplete();
            }
        });
        // Zips one department list with one user list, each from its own cache-first chain. Concat
        // subscribes here only after cacheObservable completes, so when isClear is set the file
        // reads inside these chains already see the deleted files.
        Observable<Object[]> getObservable = Observable.zip(getAllDptWithOrg(), getAllUserWithOrg(),
                new BiFunction<List<ORGDepartment>, List<ORGUser>, Object[]>() {
                    @Override
                    public Object[] apply(@NonNull List<ORGDepartment> orgDepartments, @NonNull List<ORGUser> orgUsers) throws Exception {
                        // Only level 1 and level 0 departments get a key here; departments of
                        // other levels appear only in the returned department list.
                        Map<ORGDepartment, List<ORGUser>> map = new HashMap<>();

                        for (ORGDepartment department : orgDepartments) {
                            // A level-1 department collects every user who has at least one role
                            // whose topDepartmentId equals its id. For example, a user with roles
                            // under top departments 5 and 7 is listed under both departments 5 and
                            // 7.
                            if (department.getDepartmentLevel() == 1) {
                                List<ORGUser> users = new ArrayList<ORGUser>();

                                for (ORGUser u : orgUsers) {
                                    List<ORGRole> list = u.getRoles();
                                    // Users with null roles never join a level-1 department,
                                    // though they can still join level 0.
                                    if (list != null) {
                                        for (ORGRole role : list) {
                                            if (role.getTopDepartmentId() == department.getDepartmentId()) {
                                                users.add(u);
                                                // Stops at the first matching role, so a user is
                                                // added at most once to the same department.
                                                break;
                                            }
                                        }
                                    }

                                }

                                map.put(department, users);
                            } else if (department.getDepartmentLevel() == 0) {

                                List<ORGUser> users = new ArrayList<ORGUser>();
                                for (ORGUser u : orgUsers) {
                                    if (u.getTopManager() == 1) {
                                        users.add(u);
                                    }
                                }
                                map.put(department, users);
                            }

                        }
                        // Stored in Cache so a later call with isClear false is answered from
                        // cacheObservable without touching files or the network.
                        Cache.cache_map = map;
                        Cache.cache = orgDepartments;


                        return new Object[]{map, orgDepartments};
                    }
                });

        // Sources run in order; the filter drops empty arrays and firstOrError keeps the first
        // non-empty one, so getObservable is not subscribed when memory already has data. A failed
        // network request reaches the callback as an error, and results are delivered on the
        // Android main thread.
        Observable.concat(cacheObservable, getObservable)
                .filter(new Predicate<Object[]>() {
                    @Override
                    public boolean test(@NonNull Object[] objects) throws Exception {
                        return objects.length > 0;
                    }
                }).firstOrError()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ayResponseCallback);
    }

    //获取架构
    private static Observable<List<ORGDepartment>> getAllDptWithOrg() {

        // File source for departments. It reads cache_department and only when its status equals
        // CODE_SUCCESS2 parses the "departments" array under "key". Any exception while reading or
        // parsing is caught, so a corrupt file counts as a missing cache. Emitting a map rather
        // than the list lets "nothing" travel as an empty map, since RxJava 2 forbids null items.
        Observable<HashMap<String, List<ORGDepartment>>> cacheObServable = Observable.create(new ObservableOnSubscribe<HashMap<String, List<ORGDepartment>>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<HashMap<String, List<ORGDepartment>>> e) throws Exception {
                HashMap<String, List<ORGDepartment>> map = new HashMap<>();
                try {

                    if (FileUtil.isFileExists(BaseApplication.baseApplication, "cache_department")) {
                        String content = FileUtil.get("cache_department");
                        JSONObject jsonObject = JSON.parseObject(content);
                        if (jsonObject.getIntValue("status") == AyResponseCode.CODE_SUCCESS2) {

                            List<ORGDepartment> list = JSON.parseArray(jsonObject.getString("departments"), ORGDepartment.class);
                            map.put("key", list);

                        }
                    }

                } catch (Exception ex) {

                }
                // An empty map here is dropped by the filter, which sends the chain on to the
                // network request.
                e.onNext(map);
                e.onComplete();
            }
        }).subscribeOn(Rx.createIOScheduler());
        // Network source: requests REQ_ORG_ALL_DPT. On CODE_SUCCESS2 it parses the departments,
        // saves the raw response to cache_department so the file source can parse the same JSON
        // next time, and returns the list; any other status throws ApiException, which ends the
        // chain with an error.
        Observable<HashMap<String, List<ORGDepartment>>> netObServable = RetrofitManager.create(OrgService.class)
                .getAllDptWithOrg(BaseInfo.REQ_ORG_ALL_DPT)
                .subscribeOn(Rx.createIOScheduler())
                .map(new Function<String, List<ORGDepartment>>() {
                    @Override
                    public List<ORGDepartment> apply(@NonNull String response) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject.getIntValue("status") == AyResponseCode.CODE_SUCCESS2) {
                            List<ORGDepartment> list = JSON.parseArray(jsonObject.getString("departments"), ORGDepartment.class);
                            // Saving comes after parsing, so a response whose departments fail to
                            // parse throws before it is written and the old file stays.
                            FileUtil.save(response, "cache_department");
                            return list;
                        } else {
                            throw new ApiException();
                        }
                    }
                })
                .map(new Function<List<ORGDepartment>, HashMap<String, List<ORGDepartment>>>() {
                    @Override
                    public HashMap<String, List<ORGDepartment>> apply(@NonNull List<ORGDepartment> orgDepartments) throws Exception {
                        HashMap<String, List<ORGDepartment>> map = new HashMap<>();
                        map.put("key", orgDepartments);
                        return map;
                    }
                });
        // Concat subscribes to netObServable only after the file source emitted an empty map and
        // completed, so no request goes out while a valid cache file exists. firstOrError then
        // takes that single map.
        return Observable.concat(cacheObServable, netObServable)
                .filter(new Predicate<HashMap<String, List<ORGDepartment>>>() {
                    @Override
                    public boolean test(@NonNull HashMap<String, List<ORGDepartment>> map) throws Exception {
                        return !map.isEmpty();
                    }
                }).firstOrError()
                .toObservable()
                .map(new Function<HashMap<String, List<ORGDepartment>>, List<ORGDepartment>>() {
                    @Override
                    public List<ORGDepartment> apply(@NonNull HashMap<String, List<ORGDepartment>> map) throws Exception {
                        // Unwraps the list the winning source stored under "key".
                        return map.get("key");
                    }
                });
    }

    //花名册
    public static void getAllUserWithOrg(AyResponseCallback<List<ORGUser>> ayResponseCallback) {
        // Public entry for the roster: runs the three-tier chain and delivers the list or the
        // error on the main thread.
        getAllUserWithOrg()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ayResponseCallback);
    }

    private static Observable<List<ORGUser>> getAllUserWithOrg() {
        // Memory tier: emits Cache.cacheOrgUserList when it is non-null and non-empty. An empty
        // list counts as no cache and falls through to the file.
        Observable<HashMap<String, List<ORGUser>>> memoryCacheObServable = Observable.create(new ObservableOnSubscribe<HashMap<String, List<ORGUser>>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<HashMap<String, List<ORGUser>>> e) throws Exception {
                HashMap<String, List<ORGUser>> map = new HashMap<>();
                if (Cache.cacheOrgUserList != null && !Cache.cacheOrgUserList.isEmpty()) {
                    map.put("key", Cache.cacheOrgUserList);
                }
                e.onNext(map);
                e.onComplete();
            }
        }).subscribeOn(Rx.createIOScheduler());

        // File tier for users, parsed the same way as departments but from the "users" array of
        // cache_user. The parsed list is also stored in Cache.cacheOrgUserList, so later calls
        // stop at the memory tier.
        Observable<HashMap<String, List<ORGUser>>> fileCacheObServable = Observable.create(new ObservableOnSubscribe<HashMap<String, List<ORGUser>>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<HashMap<String, List<ORGUser>>> e) throws Exception {
                HashMap<String, List<ORGUser>> map = new HashMap<>();
                try {

                    if (FileUtil.isFileExists(BaseApplication.baseApplication, "cache_user")) {
                        String content = FileUtil.get("cache_user");
                        JSONObject jsonObject = JSON.parseObject(content);
                        if (jsonObject.getIntValue("status") == AyResponseCode.CODE_SUCCESS2) {

                            List<ORGUser> list = JSON.parseArray(jsonObject.getString("users"), ORGUser.class);
                            Cache.cacheOrgUserList = list;
                            // Even an empty parsed list makes the map non-empty. For example, a
                            // file holding "users": [] yields {"key": []}, so an empty roster is
                            // returned and the network is not called.
                            map.put("key", Cache.cacheOrgUserList);
                        }
                    }

                } catch (Exception ex) {

                }
                e.onNext(map);
                e.onComplete();
            }
        }).subscribeOn(Rx.createIOScheduler());

        // Network tier: requests REQ_ORG_ALL_USER. On CODE_SUCCESS2 it saves the raw response to
        // cache_user and fills Cache.cacheOrgUserList before returning the list; any other status
        // throws ApiException.
        Observable<HashMap<String, List<ORGUser>>> netObServable = RetrofitManager.create(OrgService.class)
                .getAllUserWithOrg(BaseInfo.REQ_ORG_ALL_USER)
                .map(new Function<String, List<ORGUser>>() {
                    @Override
                    public List<ORGUser> apply(@NonNull String response) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject.getIntValue("status") == AyResponseCode.CODE_SUCCESS2) {
                            List<ORGUser> list = JSON.parseArray(jsonObject.getString("users"), ORGUser.class);
                            FileUtil.save(response, "cache_user");
                            Cache.cacheOrgUserList = list;
                            return list;
                        } else {
                            throw new ApiException();
                        }
                    }
                })
                .map(new Function<List<ORGUser>, HashMap<String, List<ORGUser>>>() {
                    @Override
                    public HashMap<String, List<ORGUser>> apply(@NonNull List<ORGUser> orgUsers) throws Exception {
                        HashMap<String, List<ORGUser>> map = new HashMap<>();
                        map.put("key", orgUsers);
                        return map;
                    }
                });

        // Tiers are tried in order memory, file, network; the first non-empty map wins and the
        // later sources are never subscribed.
        return Observable.concat(memoryCacheObServable, fileCacheObServable, netObServable)
                .filter(new Predicate<HashMap<String, List<ORGUser>>>() {
                    @Override
                    public boolean test(@NonNull HashMap<String, List<ORGUser>> map) throws Exception {
                        return !map.isEmpty();
                    }
                }).firstOrError()
                .toObservable()
                .map(new Function<HashMap<String, List<ORGUser>>, List<ORGUser>>() {
                    @Override
                    public List<ORGUser> apply(@NonNull HashMap<String, List<ORGUser>> map) throws Exception {
                        // Unwraps the roster stored under "key".
                        return map.get("key");
                    }
                });
    }


    //获取讨论组详细信息
    public static void getTalkDetail(String appType, String appId, String instanceId, AyResponseCallback<String[]> ayResponseCallback) {
        // Parses the reply as AyResponse and, on CODE_SUCCESS1, returns [title, createdBy,
        // createdAt] in that fixed order, so callers index the array by position. A key missing
        // from result gives null at its position, since fastjson's getString returns null for
        // missing keys.
        Rx.req(RetrofitManager.create(OrgService.class).getTalkDetail(appType, appId, instanceId), new Function<String, String[]>() {
            @Override
            public String[] apply(@NonNull String s) throws Exception {
                AyResponse response = JSON.parseObject(s, AyResponse.class);
                if (response.status == AyResponseCode.CODE_SUCCESS1) {
                    // The cast expects result to be a JSON object; any other shape throws
                    // ClassCastException inside the mapper and reaches the callback as an error.
                    JSONObject result = (JSONObject) response.result;
                    return new String[]{result.getString("title"), result.getString("createdBy"), result.getString("createdAt")};
                } else {
                    throw new ApiException();
                }
            }
        }).subscribe(ayResponseCallback);
    }

    //最近联系人
    public static void getNearlyMemberList(String appId, AyResponseCallback<List<OrgColleaguesEntity>> ayResponseCallback) {
        HashMap<String, String> params = new HashMap<>();

        // The search term is always empty, so the request returns the full recent-contact list for
        // appId.
        params.put("search", "");
        params.put("appId", appId);

        Rx.req(RetrofitManager.create(OrgService.class).getNearlyMemberList(params),
                new Function<String, List<OrgColleaguesEntity>>() {
                    @Override
                    public List<OrgColleaguesEntity> apply(@NonNull String s) throws Exception {
                        AyResponse response = JSON.parseObject(s, AyResponse.class);
                        if (response.status == AyResponseCode.CODE_SUCCESS1) {
                            // result must be a JSON array; each element becomes one
                            // OrgColleaguesEntity, in server order.
                            JSONArray result = (JSONArray) response.result;
                            List<OrgColleaguesEntity> orgColleaguesEntitiesList = new ArrayList<>();
                            for (int i = 0, size = result.size(); i < size; i++) {
                                JSONObject jsonObject = result.getJSONObject(i);
                                OrgColleaguesEntity entity = new OrgColleaguesEntity();
                                // The id is taken from userId and the name is wrapped in a
                                // one-element list, because the entity holds names as a list.
                                entity.setId(jsonObject.getString("userId"));
                                entity.setType(jsonObject.getString("type"));
                                List<String> name = new ArrayList<>();
                                name.add(jsonObject.getString("name"));
                                entity.setName(name);
                                orgColleaguesEntitiesList.add(entity);
                            }
                            return orgColleaguesEntitiesList;
                        } else {
                            throw new ApiException();
                        }
                    }
                }).subscribe(ayResponseCallback);
    }

    //同事搜索请求
    public static void getColleagueSearchData(String filter, AyResponseCallback<List> ayResponseCallback) {
        // Builds one mixed list of section label strings and entities, in the fixed order
        // departments, roles, colleagues, with a group left out when its array is empty. For
        // example, 2 departments, 0 roles and 1 user give ["部门", d1, d2, "同事", u1], so callers
        // must check each element's type.
        Rx.req(RetrofitManager.create(OrgService.class).getColleagueSearchData(BaseInfo.REQ_COLLEAGUE_SEARCH_DATA, filter), new Function<String, List<OrgColleaguesEntity>>() {
            @Override
            public List<OrgColleaguesEntity> apply(@NonNull String value) throws Exception {
                AyResponse response = JSON.parseObject(value, AyResponse.class);
                if (response.status == AyResponseCode.CODE_SUCCESS1) {
                    JSONObject result = (JSONObject) response.result;
                    List dataBundle = new ArrayList<>();
                    // All three keys are read from result; each one goes through the same isEmpty
                    // check below.
                    JSONArray department = result.getJSONArray("department");
                    JSONArray role = result.getJSONArray("role");
                    JSONArray user = result.getJSONArray("user");
                    if (!department.isEmpty() && department.size() > 0) {
                        dataBundle.add("部门");
                        // Department and role items share OrganizationStructureEntity and are
                        // parsed straight from their JSON arrays.
                        List<OrganizationStructureEntity> organizationStructureEntities = JSON.parseArray(department.toString(), OrganizationStructureEntity.class);
                        dataBundle.addAll(organizationStructureEntities);
                    }
                    if (!role.isEmpty() && role.size() > 0) {
                        dataBundle.add("岗位");
                        List<OrganizationStructureEntity> organizationStructureEntities = JSON.parseArray(role.toString(), OrganizationStructureEntity.class);
                        dataBundle.addAll(organizationStructureEntities);
                    }
                    if (!user.isEmpty() && user.size() > 0) {
                        dataBundle.add("同事");
                        // Colleague items are built by hand: user_id, real_name and role_name map
                        // to userId, userName and mainJobName, and the other ORGUser fields keep
                        // their defaults.
                        for (int i = 0; i < user.size(); i++) {
                            ORGUser orgUser = new ORGUser();
                            JSONObject jsonObject = user.getJSONObject(i);
                            orgUser.setUserId(jsonObject.getString("user_id"));
                            orgUser.setUserName(jsonObject.getString("real_name"));
                            orgUser.setMainJobName(jsonObject.getString("role_name"));
                            dataBundle.add(orgUser);
                        }
                    }
                    return dataBundle;
                } else {
                    throw new ApiException();
                }
            }
        }).subscribe(ayResponseCallback);
    }

    //新组织链接获取树形数据
    public static void getNewOrgTreeData(long node, AyResponseCallback<List<OrganizationStructureEntity>> ayResponseCallback) {
        // result is turned back into a JSON string and parsed as a list of
        // OrganizationStructureEntity, which works whatever JSON type fastjson gave the result
        // field.
        Rx.req(RetrofitManager.create(OrgService.class).getNewOrgTreeData(BaseInfo.REQ_ORG_TREE_BY_NODE,node), new Function<String, List<OrganizationStructureEntity>>() {
            @Override
            public List<OrganizationStructureEntity> apply(@NonNull String value) throws Exception {
                AyResponse response = JSON.parseObject(value, AyResponse.class);
                if (response.status == AyResponseCode.CODE_SUCCESS1) {
                    return JSON.parseArray(JSON.toJSONString(response.result), OrganizationStructureEntity.class);
                } else {
                    throw new ApiException();
                }
            }
        }).subscribe(ayResponseCallback);
    }

    //新组织链接获取树形结构下面的人员信息
    public static void getNewOrgMemberByNode(long node, int start, int page, AyResponseCallback<Object[]> ayResponseCallback) {
        // Returns Object[2]: index 0 is the total match count, boxed to Integer, and index 1 is
        // the page of users. start and page go to the server unchanged, so paging depends on the
        // server.
        Rx.req(RetrofitManager.create(OrgService.class).getNewOrgMemberByNode(BaseInfo.REQ_ORG_MEMBER_BY_NODE, node, start, page), new Function<String, Object[]>() {
            @Override
            public Object[] apply(@NonNull String value) throws Exception {
                AyResponse response = JSON.parseObject(value, AyResponse.class);
                if (response.status == AyResponseCode.CODE_SUCCESS1) {
                    JSONObject resultJsonsonObject = (JSONObject) response.result;
                    // count is needed besides the page so callers can tell whether more pages
                    // remain.
                    int count = resultJsonsonObject.getInteger("count");
                    JSONArray userData = resultJsonsonObject.getJSONArray("userData");
                    List<ORGUser> dataBundle = new ArrayList<>();
                    if (!userData.isEmpty() && userData.size() > 0) {
                        // Each user is built from user_id, real_name and role_name, the same
                        // mapping as the colleague search.
                        for (int i = 0, size = userData.size(); i < size; i++) {
                            ORGUser orgUser = new ORGUser();
                            JSONObject jsonObject = userData.getJSONObject(i);
                            orgUser.setUserId(jsonObject.getString("user_id"));
                            orgUser.setUserName(jsonObject.getString("real_name"));
                            orgUser.setMainJobName(jsonObject.getString("role_name"));
                            dataBundle.add(orgUser);
                        }
                    }
                    // Callers must cast by position: (Integer) object[0] and (List<ORGUser>)
                    // object[1].
                    Object[] object = new Object[2];
                    object[0] = count;
                    object[1] = dataBundle;
                    return object;
                } else {
                    throw new ApiException();
                }
            }
        }).subscribe(ayResponseCallback);
    }

    //新组织链接树形结构查询
    public static void getSearchMemberByNode(long node, String filter, int start, int page, AyResponseCallback<Object[]> ayResponseCallback) {
        // Same reply shape and Object[2] result as getNewOrgMemberByNode, with the search filter
        // sent as well.
        Rx.req(RetrofitManager.create(OrgService.class).getSearchMemberByNode(BaseInfo.REQ_SEARCH_MEMBER_BY_NODE, node, filter, start, page), new Function<String, Object[]>() {
            @Override
            public Object[] apply(@NonNull String value) throws Exception {
                AyResponse response = JSON.parseObject(value, AyResponse.class);
                if (response.status == AyResponseCode.CODE_SUCCESS1) {
                    JSONObject resultJsonsonObject = (JSONObject) response.result;
                    // As above, index 0 holds the total number of matches, and index 1 holds only
                    // the current page.
                    int count = resultJsonsonObject.getInteger("count");
                    JSONArray userData = resultJsonsonObject.getJSONArray("userData");
                    List<ORGUser> dataBundle = new ArrayList<>();
                    if (!userData.isEmpty() && userData.size() > 0) {
                        for (int i = 0, size = userData.size(); i < size; i++) {
                            ORGUser orgUser = new ORGUser();
                            JSONObject jsonObject = userData.getJSONObject(i);
                            orgUser.setUserId(jsonObject.getString("user_id"));
                            orgUser.setUserName(jsonObject.getString("real_name"));
                            orgUser.setMainJobName(jsonObject.getString("role_name"));
                            dataBundle.add(orgUser);
                        }
                    }
                    Object[] object = new Object[2];
                    object[0] = count;
                    object[1] = dataBundle;
                    return object;
                } else {
                    throw new ApiException();
                }
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * Paged contact tree for one node.
     */
    public static void getContactNewOrgData(long orgNodeId, int start, int page, AyResponseCallback<NewOrgTreeEntity> ayResponseCallback){
        HashMap<String, String> params = new HashMap<>();
        // Numbers are sent as decimal strings in the form map; for example, orgNodeId 42, start 0
        // and page 20 become "42", "0" and "20".
        params.put("node", orgNodeId + "");
        params.put("start", start + "");
        params.put("page", page + "");
        Rx.req(RetrofitManager.create(OrgService.class).getContactNewOrgData(params), new Function<String, NewOrgTreeEntity>() {
            @Override
            public NewOrgTreeEntity apply(String s) throws Exception {
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject.getIntValue("status") == AyResponseCode.CODE_SUCCESS1) {
                    // result is deserialized directly into NewOrgTreeEntity, so its field names
                    // must match the reply's keys.
                    return jsonObject.getObject("result", NewOrgTreeEntity.class);
                } else {
                    throw new ApiException();
                }
            }
        }).subscribe(ayResponseCallback);

    }

    //新通讯录弹窗同事搜索接口
    public static void getColleagueNewSearchData(String filter, AyResponseCallback<List> response) {
        // The search text is sent under the key "text".
        HashMap<String, String> params = new HashMap<>();
        params.put("text", filter);
        Rx.req(RetrofitManager.create(OrgService.class).getColleagueNewSearchData(params), new Function<String, List>() {
            @Override
            public List apply(String s) throws Exception {
                JSONObject responseObject = JSON.parseObject(s);
                if (responseObject.getIntValue("status") == AyResponseCode.CODE_SUCCESS1) {
                    JSONObject result = responseObject.getJSONObject("result");
                    List dataBundle = new ArrayList<>();
                    // Empty defaults let a reply without "department" or "user" yield an empty
                    // section instead of a null array.
                    JSONArray department = new JSONArray();
                    JSONArray job = new JSONArray();
                    JSONArray user = new JSONArray();
                    if (result.containsKey("department")) {
                        department = result.getJSONArray("department");
                    }
                    if (result.containsKey("user")) {
                        user = result.getJSONArray("user");
                    }
                    // Output keeps the same label-then-items layout as getColleagueSearchData, but
                    // with only department and colleague sections.
                    if (!department.isEmpty() && department.size() > 0) {
                        dataBundle.add("部门");
                        List<OrganizationStructureEntity> organizationStructureEntities = JSON.parseArray(department.toString(), OrganizationStructureEntity.class);
                        dataBundle.addAll(organizationStructureEntities);
                    }
                    if (!user.isEmpty() && user.size() > 0) {
                        dataBundle.add("同事");
                        // Colleague items use the same user_id, real_name and role_name mapping as
                        // the other searches.
                        for (int i = 0; i < user.size(); i++) {
                            ORGUser orgUser = new ORGUser();
                            JSONObject jsonObject = user.getJSONObject(i);
                            orgUser.setUserId(jsonObject.getString("user_id"));
                            orgUser.setUserName(jsonObject.getString("real_name"));
                            orgUser.setMainJobName(jsonObject.getString("role_name"));
                            dataBundle.add(orgUser);
                        }
                    }
                    return dataBundle;
                } else {
                    throw new ApiException();
                }
            }
        }).subscribe(response);
    }

    /*
    * 圈子--检查全员架构变化
    * */
    public static void checkOrgChangeCode(String loginId,String currentId) {
        // Runs only when currentId equals loginId; currentId must not be null, since equals is
        // called on it.
        if (!currentId.equals(loginId)){
            return;
        }
        // Success needs both status CODE_SUCCESS1 and a result code of 1200; anything else throws
        // ApiException and the chain stops before any database change.
        Rx.req(RetrofitManager.create(OrgService.class).checkOrgChangeCode("api2/user/contacts/GetOrgchangeRecord"), new Function<String, ArrayList<String>>() {
            @Override
            public ArrayList<String> apply(String content) throws Exception {
                JSONObject contentJson = JSON.parseObject(content);
                JSONObject result = contentJson.getJSONObject("result");
                int status = contentJson.getIntValue("status");
                int code = result.getIntValue("code");
                if (status == AyResponseCode.CODE_SUCCESS1 && code == 1200) {
                    List<AyEntOrgAction> entOrgActionList = JSON.parseArray(result.getString("data"), AyEntOrgAction.class);
                    ArrayList<String> list = new ArrayList<>();
                    boolean needUpdate = false;

                    // If the stored row count differs from the fetched count, the whole table is
                    // cleared first so rows missing from the reply do not linger. When the counts
                    // match, rows are only updated in place.
                    List<AyEntOrgAction> member = SQLite.select().from(AyEntOrgAction.class).queryList();
                    if (member == null || member.size() != entOrgActionList.size()) {
                        Delete.table(AyEntOrgAction.class);
                    }

                    // Every entId in the reply is collected, and needUpdate turns true when any
                    // saveOrUpData call returns true.
                    for (AyEntOrgAction singleEntOrgAction : entOrgActionList) {
                        list.add(singleEntOrgAction.entId);
                        if (AyEntOrgAction.saveOrUpData(singleEntOrgAction)) {
                            needUpdate = true;
                        }
                    }
                    // An empty list tells getCallUserByEntIds to do nothing.
                    if (!needUpdate) {
                        return new ArrayList<>();
                    }
                    // When any record changed, all entity ids are returned, not only the changed
                    // ones, so the call-user table is rebuilt for every entity.
                    return list;

                } else {
                    throw new ApiException();
                }
            }

        }).subscribe(new AyResponseCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> entIds) {
                super.onSuccess(entIds);
                // Chains the second step; it returns at once on an empty list.
                getCallUserByEntIds(entIds);
            }
        });
    }


    public static void getCallUserByEntIds(ArrayList<String> entIds) {
        // Nothing to fetch for a null or empty list, so no request is made and the tables stay as
        // they are.
        if (entIds == null || entIds.size() == 0) {
            return;
        }
        JSONArray json = new JSONArray();
        // The ids are sent as one JSON array string; for example, ["a","b"] becomes the parameter
        // value ["a","b"] under "entIds".
        json.addAll(entIds);

        HashMap<String, String> params = new HashMap<>();
        params.put("entIds", json.toJSONString());

        Rx.reqInBack(RetrofitManager.create(OrgService.class).getCallUserByEntIds(params)).subscribe(new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
               try {
                   JSONObject contentJson = JSON.parseObject(content);
                   JSONObject result = contentJson.getJSONObject("result");
                   int status = contentJson.getIntValue("status");
                   int code = result.getIntValue("code");
                   // Uses the same status plus code 1200 check as checkOrgChangeCode.
                   if (status == AyResponseCode.CODE_SUCCESS1 && code == 1200) {
                       List<AyCallUser> callUserList = JSON.parseArray(result.getString("data"), AyCallUser.class);

                       // The table is emptied before saving, so afterwards it holds exactly the
                       // users in this reply.
                       Delete.table(AyCallUser.class);

                       Log.i("OrgSync", "onResponse: 解析数据 - " + callUserList.size());
                       for (AyCallUser singleUser : callUserList) {
                           AyCallUser.saveOrUpData(singleUser);
                       }
                   } else {
                       // On a bad status the AyEntOrgAction table is cleared, so the next
                       // checkOrgChangeCode finds a count mismatch and saves every record again.
                       Delete.table(AyEntOrgAction.class);
                   }
               }catch (Exception e){
                   e.printStackTrace();
                   // A parse failure leaves AyCallUser as it was but clears AyEntOrgAction, just
                   // as a bad status does.
                   Delete.table(AyEntOrgAction.class);
               }

            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // Request failures also clear AyEntOrgAction, so the change check starts from an
                // empty table next time.
                Delete.table(AyEntOrgAction.class);
            }
        });
    }
}
