/*
 * Wraps the group endpoints of GroupService behind static methods. Each method builds its request,
 * runs the raw response text through Rx.req with a mapper, and subscribes the caller's
 * AyResponseCallback. The mappers parse the body with fastjson and throw ApiException when the
 * envelope's status, and for some calls its code, does not match. A failed check therefore reaches
 * the callback as an error instead of a value. getPrivateGroupBack has no caller callback and
 * instead updates the RongIM group cache and the local AyGroup store itself. No state is kept
 * between calls.
 */
package com.galveza.component_chat.interimpl;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.inter.GroupService;
import com.galveza.db.entity.AyGroup;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.HashMap;
import java.util.List;

/**
 * Has no fields, and every method is static. Each method ends by subscribing to the Flowable it
 * built, and that subscription is what sets the request going.
 */
public class GroupServiceImpl {

    //获取子群详情
    public static void getPrivateGroupDetail(String groupId, boolean status, AyResponseCallback<AyGroup> ayResponseCallback) {
        // The boolean is sent as inverted text: true becomes "0" and false becomes "1".
        // getPrivateGroupBack always sends "1".
        Flowable<String> flowable = RetrofitManager.create(GroupService.class)
                .getPrivateGroupDetail(groupId, status ? "0" : "1");

        Flowable<AyGroup> result = Rx.req(flowable, new Function<String, AyGroup>() {
            @Override
            public AyGroup apply(String ret) throws Exception {
                JSONObject object = JSON.parseObject(ret);
                // Inside apply, status is the response field, which shadows the method's boolean
                // parameter. getIntValue gives 0 for a missing key, so a body without "status"
                // fails the first check.
                int status = object.getIntValue("status");
                int code = object.getIntValue("code");
                if (status != 200) {
                    throw new ApiException(object.getString("msg"));
                }
                // Both checks must pass. For example, a body with status 200 but code 1100 still
                // throws, carrying the server's msg.
                if (code != 1200) {
                    throw new ApiException(object.getString("msg"));
                }
                // The "result" object is converted to AyGroup by fastjson's field mapping.
                return object.getObject("result", AyGroup.class);
            }
        });

        result.subscribe(ayResponseCallback);

    }


    //获取子群详情(后台执行的)
    public static void getPrivateGroupBack(final String groupId) {
        // Rx.reqInBack supplies the raw text, and the anonymous callback below acts on it. groupId
        // is final so that callback can use it when removing the conversation.
        Flowable<String> result = RetrofitManager.create(GroupService.class)
                .getPrivateGroupDetail(groupId, "1");

        Rx.reqInBack(result).subscribe(new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String ret) {
                super.onSuccess(ret);
                JSONObject object = JSON.parseObject(ret);
                int status = object.getInteger("status");
                int code = object.getInteger("code");
                // Only the branch work below is guarded. An exception from building the group or
                // from RongIM is printed, and the response is otherwise dropped.
                try {
                    // The codes decide the action. 1200 with a non-null result refreshes the
                    // cached group, 1100 or 1400 remove the local GROUP conversation, and any
                    // other combination does nothing.
                    if (status == 200 && code == 1200) {
                        AyGroup group = object.getObject("result", AyGroup.class);
                        if (null == group) {
                            return;
                        }
                        // A missing avatar gives a null Uri rather than calling Uri.parse with
                        // null.
                        Group groupInfo = new Group(group.getGroupId(), group.getGroupName(),
                                group.getGroupAvatar() == null ? null : Uri.parse(group.getGroupAvatar()));
                        // The RongIM cache is refreshed before the local row is saved, so if
                        // refreshGroupInfoCache throws, AyGroup.saveOrUpData is skipped.
                        RongIM.getInstance().refreshGroupInfoCache(groupInfo);
                        AyGroup.saveOrUpData(group);
                    } else if (status == 200 && (code == 1100 || code == 1400)) {
                        // The null third argument means no callback is notified of the removal
                        // result.
                        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupId, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //创建私有群
    public static void createPrivateGroup(String groupName, List<String> users, AyResponseCallback<String> ayResponseCallback) {
        // The request body is a JSON string such as {"groupName":"Team","userIds":["a","b"]};
        // fastjson writes the list as an array.
        JSONObject object = new JSONObject();
        object.put("groupName", groupName);
        object.put("userIds", users);

        Flowable<String> flowable = RetrofitManager.create(GroupService.class)
                .createPrivateGroup(object.toJSONString());

        Flowable<String> retFlowable = Rx.req(flowable, new Function<String, String>() {
            @Override
            public String apply(String ret) throws Exception {
                // Only status is checked, and the whole raw body is passed on rather than its
                // "result", so callers parse it again. The ApiException carries no message.
                JSONObject object = JSON.parseObject(ret);
                int status = object.getIntValue("status");
                if (status != 200) {
                    throw new ApiException();
                }
                return ret;
            }
        });

        retFlowable.subscribe(ayResponseCallback);

    }

    //获取私有群列表
    public static void getPrivateGroupList(AyResponseCallback<String> ayResponseCallback) {
        Flowable<String> flowable = RetrofitManager.create(GroupService.class).getPrivateGroupList();

        Flowable<String> result = Rx.req(flowable, new Function<String, String>() {
            @Override
            public String apply(String ret) throws Exception {
                JSONObject object = JSON.parseObject(ret);
                // This is the same status-only check as in createPrivateGroup: any body with
                // status 200 passes through unchanged, whatever its code.
                int status = object.getIntValue("status");
                if (status != 200) {
                    throw new ApiException();
                }
                return ret;
            }
        });

        result.subscribe(ayResponseCallback);
    }


    /**
     * 修改群(远程)：可用于群重命名
     *
     * @param groupId
     * @param groupName
     * @param ayResponseCallback
     */
    public static void updataPrivateGroup(String groupId, String groupName, AyResponseCallback<String> ayResponseCallback) {
        // Group id and name go as separate arguments, not as a JSON body like the add and remove
        // calls.
        Flowable<String> flowable = RetrofitManager.create(GroupService.class).updataPrivateGroup(groupId, groupName);

        Flowable<String> result = Rx.req(flowable, new Function<String, String>() {
            @Override
            public String apply(String ret) throws Exception {
                JSONObject object = JSON.parseObject(ret);
                int status = object.getIntValue("status");
                if (status != 200) {
                    throw new ApiException();
                }
                return ret;
            }
        });

        result.subscribe(ayResponseCallback);
    }

    //添加用户到群
    public static void addUserToPrivateGroup(String groupId, String groupName, List<String> userIds,
                                             AyResponseCallback<String> ayResponseCallback) {
        // The JSON body carries the group name along with the ids, for example
        // {"groupId":"g1","groupName":"Team","userIds":["u2"]}.
        JSONObject object = new JSONObject();
        object.put("groupId", groupId);
        object.put("groupName", groupName);
        object.put("userIds", userIds);

        Flowable<String> flowable = RetrofitManager.create(GroupService.class)
                .addUserToPrivateGroup(object.toJSONString());

        Flowable<String> result = Rx.req(flowable, new Function<String, String>() {
            @Override
            public String apply(String ret) throws Exception {
                JSONObject object = JSON.parseObject(ret);
                int status = object.getIntValue("status");
                if (status != 200) {
                    throw new ApiException();
                }
                return ret;
            }
        });

        result.subscribe(ayResponseCallback);
    }

    //踢人
    public static void delUserToPrivateGroup(String groupId, String groupName, List<String> userIds, boolean isDelete,
                                             AyResponseCallback<String> ayResponseCallback) {
        JSONObject object = new JSONObject();
        object.put("groupId", groupId);
        object.put("groupName", groupName);
        object.put("userIds", userIds);
        // operation is 1 when isDelete is true and 0 otherwise, so one endpoint serves both values
        // of the flag.
        object.put("operation", isDelete ? 1 : 0);

        Flowable<String> flowable = RetrofitManager.create(GroupService.class)
                .delUserToPrivateGroup(object.toJSONString());

        Flowable<String> result = Rx.req(flowable, new Function<String, String>() {
            @Override
            public String apply(String ret) throws Exception {
                JSONObject object = JSON.parseObject(ret);
                int status = object.getIntValue("status");
                if (status != 200) {
                    throw new ApiException();
                }
                return ret;
            }
        });

        result.subscribe(ayResponseCallback);
    }

    /**
     * 检查当前用户是不是群成员
     *
     * @param groupId
     * @param entId
     * @param ayResponseCallback
     */
    public static void checkIsGroupMember(String groupId, String entId, AyResponseCallback<Object[]> ayResponseCallback) {
        JSONObject object = new JSONObject();
        object.put("groupId", groupId);
        object.put("entId", entId);
        Flowable<String> flowable = RetrofitManager.create(GroupService.class)
                .checkIsGroupMember(object.toJSONString());
        Flowable<Object[]> result = Rx.req(flowable, new Function<String, Object[]>() {
            @Override
            public Object[] apply(String ret) throws Exception {
                JSONObject object = JSON.parseObject(ret);
                // Status must be 200 before the code is read. Codes 1200 and 1000 then both yield
                // {code, groupName}, with the code boxed as an Integer at index 0, so callers tell
                // the two cases apart by that element.
                int status = object.getInteger("status");
                if (status != 200) {
                    throw new ApiException();
                }
                int key = object.getInteger("code");
                if (key == 1200) {
                    JSONObject jObject = object.getJSONObject("result");
                    String groupName = jObject.getString("groupName");
                    return new Object[]{key, groupName};
                } else if (key == 1000) {
                    JSONObject jObject = object.getJSONObject("result");
                    String groupName = jObject.getString("groupName");
                    return new Object[]{key, groupName};
                } else {
                    // Any other code is raised with its number and msg. For example, code 1100
                    // becomes ApiException(1100, msg).
                    throw new ApiException(key, object.getString("msg"));
                }
            }
        });
        result.subscribe(ayResponseCallback);
    }

    /**
     * Sends groupId, groupName, entId and inviteId as one JSON body to scanInGroup. The mapper
     * passes the raw text through whenever status is 200.
     */
    public static void scanInGroup(String groupId, String groupName, String entId, String inviteId, AyResponseCallback<String> callback) {

        JSONObject object = new JSONObject();
        object.put("groupId", groupId);
        object.put("groupName", groupName);
        object.put("entId", entId);
        object.put("inviteId", inviteId);
        Flowable<String> flowable = RetrofitManager.create(GroupService.class).scanInGroup(object.toJSONString());

        Flowable<String> result = Rx.req(flowable, new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                JSONObject object = JSON.parseObject(s);
                int status = object.getInteger("status");
                if (status != 200) {
                    throw new ApiException();
                } else {
                    return s;
                }
            }
        });
        result.subscribe(callback);


    }

    /**
     * The caller's map is handed to createPrivateGroupByORG as given, with no JSON wrapping here.
     */
    public static void createGroupByOrg(HashMap<String, String> map, AyResponseCallback<String> callback) {
        Flowable<String> flowable = RetrofitManager.create(GroupService.class)
                .createPrivateGroupByORG(map);
        // When status or code is not 200, the mapper fails with the server's msg instead of
        // delivering the "result" text.
        Rx.req(flowable, new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject obj = JSON.parseObject(s);
                // Success here requires code 200 rather than the 1200 used by
                // getPrivateGroupDetail, and only the text of the "result" field reaches the
                // callback.
                if (obj.getIntValue("status") == 200 && obj.getIntValue("code") == 200) {
                    return obj.getString("result");
                }
                throw new ApiException(obj.getString("msg"));
            }
        }).subscribe(callback);

    }

    /**
     * 搜索人用于建群
     *
     * @param word
     * @param start
     * @param limit
     * @param ayResponseCallback
     */
    public static void createGroupSearchUser(String word, int start, int limit, AyResponseCallback<String> ayResponseCallback) {

        // word, start and limit are passed to the endpoint unchanged.
        Flowable<String> result = RetrofitManager.create(GroupService.class).createGroupSearchUser(word, start, limit);
        Flowable<String> ret = Rx.req(result, new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject object = JSON.parseObject(s);
                // status is read as text, so a numeric 200 and a string "200" both pass. Any other
                // value throws an ApiException with no message.
                if (!object.getString("status").equals("200")) {
                    throw new ApiException();
                }
                return s;
            }
        });


        ret.subscribe(ayResponseCallback);


    }

}
