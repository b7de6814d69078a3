/*
 * Group operations against the GroupService Retrofit interface, one static method per call. Each
 * method builds its request from path arguments, a form map, or a fastjson object serialized to a
 * string body, passes the call to Rx.req with a mapper, and subscribes the caller's callback. The
 * mappers check the status field, and for some calls a second code field, then return the raw
 * body, one field, an array or an AyGroup. getPrivateGroupBack takes no callback and instead
 * updates the RongIM group cache, local AyGroup storage or the conversation list itself.
 */
package com.android.ayplatform.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.http.AyResponseCode;
import com.android.ayplatform.proce.interf.GroupService;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.work_world.entity.AyGroup;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.HashMap;
import java.util.List;

/**
 * Static wrappers around GroupService. Each one parses the JSON envelope and reports a bad status
 * to the callback as an ApiException, so callers never see a failed body in onSuccess.
 */
public class GroupServiceImpl {

    /**
     * Delivers the parsed AyGroup only when status equals CODE_SUCCESS1 and code is 1200; any
     * other status or code fails with the server's msg text.
     */
    public static void getPrivateGroupDetail(String groupId, boolean needUser, AyResponseCallback<AyGroup> ayResponseCallback) {
        GroupService service = RetrofitManager.create(GroupService.class);

        // The flag is sent inverted: needUser true sends "0", false sends "1".
        Rx.req(service.getPrivateGroupDetail(groupId, needUser ? "0" : "1"), new Function<String, AyGroup>() {
            @Override
            public AyGroup apply(String s) throws Exception {
                JSONObject jsonObject = JSON.parseObject(s);
                int status = jsonObject.getIntValue("status");
                int code = jsonObject.getIntValue("code");

                if (status != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException(jsonObject.getString("msg"));
                }

                // A successful status is not enough: the code must also be 1200 before "result" is
                // mapped onto AyGroup.
                if (code == 1200) {
                    return jsonObject.getObject("result", AyGroup.class);
                } else {
                    throw new ApiException(jsonObject.getString("msg"));
                }
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * Refreshes one group in the background with the "1" flag and acts on the reply itself, so it
     * has no callback to report to. Replies with any status other than CODE_SUCCESS1, or any code
     * other than 1200, 1100 or 1400, change nothing.
     */
    public static void getPrivateGroupBack(String groupId) {
        GroupService service = RetrofitManager.create(GroupService.class);
        Rx.reqInBack(service.getPrivateGroupDetail(groupId, "1")).subscribe(new AyResponseCallback<String>() {

            @Override
            public void onSuccess(String s) {
                // The base callback runs before the body is parsed.
                super.onSuccess(s);

                JSONObject jsonObject = JSON.parseObject(s);
                Integer status = jsonObject.getInteger("status");
                Integer code = jsonObject.getInteger("code");
                // status and code are Integer objects, so these comparisons unbox them against the
                // int constants.
                if (status == AyResponseCode.CODE_SUCCESS1 && code == 1200) {
                    AyGroup group = jsonObject.getObject("result", AyGroup.class);

                    // Only the id and name reach the IM cache; the portrait argument is null.
                    Group group_MT = new Group(group.getGroupId(), group.getGroupName(), null);
                    RongIM.getInstance().refreshGroupInfoCache(group_MT);

                    // The IM cache is refreshed first, then the same AyGroup is written to local
                    // storage.
                    AyGroup.saveOrUpData(group);
                } else if (status == AyResponseCode.CODE_SUCCESS1 && (code == 1100 || code == 1400)) {
                    // Codes 1100 and 1400 drop the local GROUP conversation for this id.
                    RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupId, null);
                }
            }
        });
    }

    /**
     * 创建群组
     */
    public static void createPrivateGroup(String groupName, List<String> userIds, AyResponseCallback<String> ayResponseCallback) {

        // The request body is this object serialized to a JSON string holding the name and the
        // member id list.
        JSONObject json = new JSONObject();

        json.put("groupName", groupName);
        json.put("userIds", userIds);

        GroupService service = RetrofitManager.create(GroupService.class);

        // On success the whole response body goes to the callback unparsed; a failed status raises
        // an ApiException with no message.
        Rx.req(service.createPrivateGroup(json.toJSONString()), new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                int status = JSON.parseObject(s).getIntValue("status");

                if (status != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                } else {
                    return s;
                }
            }
        }).subscribe(ayResponseCallback);
    }


    /**
     * Same status-only check as group creation; the caller receives the raw list body and parses
     * it itself.
     */
    public static void getPrivateGroupList(AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(GroupService.class).getPrivateGroupList(), new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                int status = JSON.parseObject(s).getIntValue("status");

                if (status != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                } else {
                    return s;
                }
            }
        }).subscribe(ayResponseCallback);
    }


    /**
     * Unlike the JSON-body calls, the id and new name are passed to the service as separate
     * arguments.
     */
    public static void updataPrivateGroup(String groupId, String groupName, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(GroupService.class).updataPrivateGroup(groupId, groupName), new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                int status = JSON.parseObject(s).getIntValue("status");

                if (status != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                } else {
                    return s;
                }
            }
        }).subscribe(ayResponseCallback);
    }


    /**
     * Sends groupId, groupName and userIds as one JSON string body; only the status is checked
     * before the raw body is returned.
     */
    public static void addUserToPrivateGroup(String groupId, String groupName, List<String> userIds,
                                             AyResponseCallback<String> ayResponseCallback) {

        JSONObject json = new JSONObject();

        json.put("groupId", groupId);
        json.put("groupName", groupName);
        json.put("userIds", userIds);

        GroupService service = RetrofitManager.create(GroupService.class);

        Rx.req(service.addUserToPrivateGroup(json.toJSONString()), new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                int status = JSON.parseObject(s).getIntValue("status");

                if (status != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                } else {
                    return s;
                }
            }
        }).subscribe(ayResponseCallback);
    }


    public static void delUserToPrivateGroup(String groupId, String groupName, List<String> userIds, boolean isQuit,
                                             AyResponseCallback<String> ayResponseCallback) {

        JSONObject json = new JSONObject();

        json.put("groupId", groupId);
        json.put("groupName", groupName);
        json.put("userIds", userIds);

        // Encodes the kind of removal: 1 when the user quits, 0 when members are removed. For
        // example, isQuit=false sends "operation":0.
        json.put("operation", isQuit ? 1 : 0);

        GroupService service = RetrofitManager.create(GroupService.class);

        Rx.req(service.delUserToPrivateGroup(json.toJSONString()), new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                int status = JSON.parseObject(s).getIntValue("status");

                if (status != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                } else {
                    return s;
                }
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * Reports membership as a two-element array: the code (1200 or 1000) and the group's name from
     * "result".
     */
    public static void checkIsGroupMember(String groupId, String entId,
                                          AyResponseCallback<Object[]> ayResponseCallback) {

        JSONObject json = new JSONObject();

        json.put("groupId", groupId);
        json.put("entId", entId);

        GroupService service = RetrofitManager.create(GroupService.class);

        Rx.req(service.checkIsGroupMember(json.toJSONString()), new Function<String, Object[]>() {
            @Override
            public Object[] apply(String s) throws Exception {
                JSONObject object = JSON.parseObject(s);
                int status = object.getInteger("status");
                if (status != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                } else {
                    // code is read only after status passes; both 1200 and 1000 are treated as
                    // valid answers and build the same array shape.
                    int code = object.getInteger("code");
                    if (code == 1200) {
                        JSONObject result = object.getJSONObject("result");

                        return new Object[]{
                                code, result.getString("groupName")
                        };
                    } else if (code == 1000) {
                        JSONObject result = object.getJSONObject("result");

                        return new Object[]{
                                code, result.getString("groupName")
                        };
                    } else {
                        // Any other code fails with both the code and the server's msg, so the
                        // callback can tell the cases apart.
                        throw new ApiException(code, object.getString("msg"));
                    }
                }
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * Joins a group from a scanned invitation, sending group, enterprise and inviter ids as a JSON
     * string body; the raw body is returned when status succeeds.
     */
    public static void scanInGroup(String groupId, String groupName, String entId, String inviteId,
                                   AyResponseCallback<String> ayResponseCallback) {

        JSONObject json = new JSONObject();

        json.put("groupId", groupId);
        json.put("groupName", groupName);
        json.put("entId", entId);
        json.put("inviteId", inviteId);

        GroupService service = RetrofitManager.create(GroupService.class);

        Rx.req(service.scanInGroup(json.toJSONString()), new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                int status = JSON.parseObject(s).getInteger("status");

                if (status != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                } else {
                    return s;
                }
            }
        }).subscribe(ayResponseCallback);
    }


    /**
     * The form map is passed through unchanged.
     */
    public static void createGroupByOrg(HashMap<String, String> params, AyResponseCallback<String> ayResponseCallback) {

        GroupService service = RetrofitManager.create(GroupService.class);

        Rx.req(service.createPrivateGroupByORG(params), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject json = JSON.parseObject(s);
                if (json.getIntValue("status") == AyResponseCode.CODE_SUCCESS1) {
                    // Unlike the other methods, this returns only the "result" field as a string,
                    // not the whole body.
                    return json.getString("result");
                }
                throw new ApiException(json.getString("msg"));
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * search, page and limit are passed straight to the service.
     */
    public static void createGroupSearchUser(String search, int page, int limit, AyResponseCallback<String>
            ayResponseCallback) {
        Rx.req(RetrofitManager.create(GroupService.class).createGroupSearchUser(search, page, limit), new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // Here status is compared as the text "200" and mapped onto CODE_SUCCESS1, or -1
                // otherwise; for example "500" becomes -1 and raises an ApiException.
                int status = JSON.parseObject(s).getString("status").equals("200") ? AyResponseCode.CODE_SUCCESS1 : -1;
                if (status != AyResponseCode.CODE_SUCCESS1) {
                    throw new ApiException();
                } else {
                    return s;
                }
            }
        }).subscribe(ayResponseCallback);
    }


}
