/*
 * Wraps the app's chat backend calls and the RongIM client behind static helpers. Most methods
 * build a request from ImService through RetrofitManager and pass it, with a parsing function, to
 * Rx.req or Rx.reqInBack. Where they check it, the JSON "status" is compared with AyResponseCode,
 * and the parsed value goes to an AyResponseCallback. connect chains getIMToken into
 * RongIM.connect with a bounded retry, and addDiscuss joins the current user to a RongIM
 * discussion and then records that on the backend. The *Back methods refresh RongIM's caches and
 * local storage without reporting to a caller. No instance state is kept; getAllMemberList uses
 * the file cache "cache_dpt_user".
 */
package com.android.ayplatform.proce.interfImpl;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.activity.AppForcedUpgradeActivity;
import com.android.ayplatform.activity.BaseApplication;
import com.android.ayplatform.activity.chat.models.AYConversation;
import com.android.ayplatform.activity.chat.models.AddDiscussMessage;
import com.android.ayplatform.activity.chat.models.AtMemberBean;
import com.android.ayplatform.activity.chat.models.ColleagueBean;
import com.altano.appresource.entity.DptGroup;
import com.android.ayplatform.http.AyResponse;
import com.android.ayplatform.http.AyResponseCode;
import com.android.ayplatform.proce.interf.ImService;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;
import com.galveza.utils.FileUtil;
import com.galveza.work_world.entity.AyGroup;
import com.galveza.work_world.entity.AyUserInfo;
import com.galveza.work_world.entity.IMToken;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ImServiceImpl {


    /**
     * Public entry that starts the failure counter at zero. The result reaches ayResponseCallback
     * either as the string RongIM passes to onSuccess or as an ApiException with code 1001 after
     * repeated connect failures.
     */
    public static void connect(String userid, final AyResponseCallback<String> ayResponseCallback) {
        connect(0, userid, ayResponseCallback);
    }

    /**
     * count is the number of failed attempts so far. Each attempt requests a fresh token before
     * connecting, so every retry repeats the token request as well.
     */
    private static void connect(final int count, final String userid, final AyResponseCallback<String> ayResponseCallback) {
        RongIMClient.ConnectCallback callback = new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                ayResponseCallback.onSuccess(s);
            }

            @Override
            public void onError(final RongIMClient.ErrorCode errorCode) {
                // Retries while the incremented count is at most 2. Attempts run with count 0, 1
                // and 2, and the third failure (c becomes 3) is reported as ApiException 1001
                // carrying the RongIM error message.
                int c = count + 1;
                if (c > 2) {
                    ayResponseCallback.onFail(new ApiException(1001, errorCode.getMessage()));
                } else {
                    connect(c, userid, ayResponseCallback);
                }
            }

            @Override
            public void onTokenIncorrect() {
                // Same bound as onError, so an incorrect token also gets three tries in all, each
                // with a newly requested token; the final failure is reported with no message
                // text.
                int c = count + 1;
                if (c > 2) {
                    ayResponseCallback.onFail(new ApiException(1001, ""));
                } else {
                    connect(c, userid, ayResponseCallback);
                }
            }
        };

        getIMToken(userid, new AyResponseCallback<IMToken>() {
            @Override
            public void onSuccess(IMToken imToken) {
                // Connects only when a token object came back; the forced-upgrade branch of
                // getIMToken returns null instead of a token.
                if (imToken != null) {
                    RongIM.connect(imToken.token, callback);
                }
            }

            @Override
            public void onFail(ApiException e) {
                // Token request failures go straight to the caller and are not counted as connect
                // attempts, so they are not retried.
                super.onFail(e);
                ayResponseCallback.onFail(e);
            }
        });
    }

    /**
     * Maps the raw reply to an IMToken built from the requested user id plus the reply's "token"
     * and "imUserId" fields. Apart from the forced-upgrade code, no status is checked here.
     */
    private static void getIMToken(final String userid, AyResponseCallback<IMToken> ayResponseCallback) {
        Rx.req(RetrofitManager.create(ImService.class).getIMToken(userid),
                new Function<String, IMToken>() {
                    @Override
                    public IMToken apply(@NonNull String s) throws Exception {
                        ///跳去强制升级页面
                        JSONObject obj = JSON.parseObject(s);

                        // The forced-upgrade status opens AppForcedUpgradeActivity with the
                        // server's "msg" as an extra. FLAG_ACTIVITY_NEW_TASK is required because
                        // the activity is started from the application context rather than from an
                        // activity.
                        if (obj.getIntValue("status") == AyResponseCode.CODE_FORCED_UPGRADE) {
                            Intent intent = new Intent(BaseApplication.baseApplication, AppForcedUpgradeActivity.class);
                            intent.putExtra("app_forced_upgrade_msg", obj.getString("msg"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            BaseApplication.baseApplication.startActivity(intent);
                            return null;
                        }

                        return new IMToken(userid, obj.getString("token"), obj.getString("imUserId"));
                    }
                }
        ).subscribe(ayResponseCallback);

    }

    /**
     * Callback form of the Observable overload below, run through Rx.req.
     */
    public static void getImUserinfo(String userid, AyResponseCallback<AyUserInfo> ayResponseCallback) {
        Rx.req(getImUserinfo(userid)).subscribe(ayResponseCallback);
    }

    /**
     * Parses the whole reply body into AyUserInfo with no status check, so callers get whatever
     * AyUserInfo the body maps to.
     */
    public static Observable<AyUserInfo> getImUserinfo(String userid) {
        return RetrofitManager.create(ImService.class).getImUserinfo(userid).map(new Function<String, AyUserInfo>() {
            @Override
            public AyUserInfo apply(@NonNull String s) throws Exception {
                return JSON.parseObject(s, AyUserInfo.class);
            }
        });
    }

    public static void getAllDptGroupinfo(final AyResponseCallback<List<DptGroup>> ayResponseCallback) {
        Rx.req(RetrofitManager.create(ImService.class).getAllDptGroupinfo(),
                new Function<String, List<DptGroup>>() {
                    @Override
                    public List<DptGroup> apply(@NonNull String s) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(s);
                        // Any status other than CODE_SUCCESS2 becomes an ApiException carrying the
                        // server's "msg", so the stream fails instead of producing a list. The
                        // list is read from the key "deparments", spelled exactly as written.
                        if (jsonObject.getIntValue("status") != AyResponseCode.CODE_SUCCESS2) {
                            throw new ApiException(jsonObject.getString("msg"));
                        }
                        return JSON.parseArray(jsonObject.getString("deparments"), DptGroup.class);
                    }
                }
        ).subscribe(ayResponseCallback);
    }

    public static void getGroupinfo(String groupId, final AyResponseCallback<Group> ayResponseCallback) {
        Rx.req(RetrofitManager.create(ImService.class).getGroupinfo(groupId),
                new Function<String, Group>() {
                    @Override
                    public Group apply(@NonNull String s) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(s);
                        if (jsonObject.getIntValue("status") != AyResponseCode.CODE_SUCCESS2) {
                            throw new ApiException(jsonObject.getString("msg"));
                        }
                        // Only the "group" object is mapped, directly onto RongIM's Group model.
                        return jsonObject.getObject("group", Group.class);
                    }
                }
        ).subscribe(ayResponseCallback);
    }

    /**
     * Background refresh of one group. It pushes the group's id and name into RongIM's group info
     * cache and saves the group through AyGroup.saveOrUpData; nothing is reported to a caller.
     */
    public static void getGroupinfoBack(String groupId) {
        Rx.reqInBack(RetrofitManager.create(ImService.class).getGroupinfoBack(groupId))
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject jsonObject = JSON.parseObject(s);
                            // getInteger returns a boxed value, so a reply without "status" throws
                            // on unboxing. That exception and any parse error land in the catch
                            // below, and neither cache is updated.
                            if (jsonObject.getInteger("status") == AyResponseCode.CODE_SUCCESS2) {
                                AyGroup ayGroup = jsonObject.getObject("group", AyGroup.class);
                                // The portrait is passed as null, so the refreshed RongIM entry
                                // carries only the id and the name.
                                Group group = new Group(ayGroup.getGroupId(), ayGroup.getGroupName(), null);
                                RongIM.getInstance().refreshGroupInfoCache(group);
                                AyGroup.saveOrUpData(ayGroup);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static void getUserInfoByImId(String imUserId, final AyResponseCallback<AyUserInfo> ayResponseCallback) {
        Rx.req(RetrofitManager.create(ImService.class).getUserInfoByImId(imUserId),
                new Function<String, AyUserInfo>() {
                    @Override
                    public AyUserInfo apply(@NonNull String s) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(s);
                        if (jsonObject.getIntValue("status") != AyResponseCode.CODE_SUCCESS2) {
                            throw new ApiException(jsonObject.getString("msg"));
                        }
                        // Unlike the other lookups, the user fields are read from the top level of
                        // the reply object itself.
                        return jsonObject.toJavaObject(AyUserInfo.class);
                    }
                }
        ).subscribe(ayResponseCallback);
    }

    /**
     * Sends the three values as a map. Success returns the raw reply text, and any other status
     * fails with an ApiException that carries no message.
     */
    public static void createConversation(String conversationId, String conversationName, String conversationType, final AyResponseCallback<String> ayResponseCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("conversationId", conversationId);
        params.put("conversationName", conversationName);
        params.put("conversationType", conversationType);
        Rx.req(RetrofitManager.create(ImService.class).createConversation(params),
                new Function<String, String>() {
                    @Override
                    public String apply(@NonNull String s) throws Exception {
                        if (JSON.parseObject(s).getIntValue("status") != AyResponseCode.CODE_SUCCESS2) {
                            throw new ApiException();
                        }
                        return s;
                    }
                }
        ).subscribe(ayResponseCallback);
    }

    /**
     * Same status rule as createConversation; the list comes from the "conversations" array.
     */
    public static void getConversationList(final AyResponseCallback<List<AYConversation>> ayResponseCallback) {
        Rx.req(RetrofitManager.create(ImService.class).getConversationList(),
                new Function<String, List<AYConversation>>() {
                    @Override
                    public List<AYConversation> apply(@NonNull String s) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(s);
                        if (jsonObject.getIntValue("status") != AyResponseCode.CODE_SUCCESS2) {
                            throw new ApiException();
                        }
                        return JSON.parseArray(jsonObject.getString("conversations"), AYConversation.class);
                    }
                }
        ).subscribe(ayResponseCallback);
    }

    /**
     * Renames a conversation; the reply is checked like createConversation's and returned
     * unchanged.
     */
    public static void editConversation(String conversationId, String conversationName, final AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(ImService.class).editConversation(conversationId, conversationName),
                new Function<String, String>() {
                    @Override
                    public String apply(@NonNull String s) throws Exception {
                        if (JSON.parseObject(s).getIntValue("status") != AyResponseCode.CODE_SUCCESS2) {
                            throw new ApiException();
                        }
                        return s;
                    }
                }
        ).subscribe(ayResponseCallback);
    }

    public static void addConversationMember(String conversationId, List<String> userid, final AyResponseCallback<String> ayResponseCallback) {
        // Builds the JSON body by hand. For ids a and b the loop yields "a","b", quoted with
        // commas only between items, and the body becomes
        // {"conversationId":"c1","userIds":["a","b"]}. An empty list produces "userIds":[].
        StringBuffer userIds = new StringBuffer();
        for (int i = 0; i < userid.size(); i++) {
            userIds.append("\"").append(userid.get(i)).append("\"");
            if (i < userid.size() - 1) {
                userIds.append(",");
            }
        }
        String reqBody = "{\"conversationId\":\"" + conversationId + "\",\"userIds\":[" + userIds.toString() + "]}";
        Rx.req(RetrofitManager.create(ImService.class).addConversationMember(reqBody),
                new Function<String, String>() {
                    @Override
                    public String apply(@NonNull String s) throws Exception {
                        if (JSON.parseObject(s).getIntValue("status") != AyResponseCode.CODE_SUCCESS2) {
                            throw new ApiException();
                        }
                        return s;
                    }
                }
        ).subscribe(ayResponseCallback);
    }

    public static void deleteConversationMember(String conversationId, List<String> userid, final AyResponseCallback<String> ayResponseCallback) {
        // Same hand-built body as addConversationMember, sent to the delete endpoint with the same
        // status check.
        StringBuffer userIds = new StringBuffer();
        for (int i = 0; i < userid.size(); i++) {
            userIds.append("\"").append(userid.get(i)).append("\"");
            if (i < userid.size() - 1) {
                userIds.append(",");
            }
        }
        String reqBody = "{\"conversationId\":\"" + conversationId + "\",\"userIds\":[" + userIds.toString() + "]}";
        Rx.req(RetrofitManager.create(ImService.class).deleteConversationMember(reqBody),
                new Function<String, String>() {
                    @Override
                    public String apply(@NonNull String s) throws Exception {
                        if (JSON.parseObject(s).getIntValue("status") != AyResponseCode.CODE_SUCCESS2) {
                            throw new ApiException();
                        }
                        return s;
                    }
                }
        ).subscribe(ayResponseCallback);
    }

    public static void quitConversationMember(String conversationId, String userid, AyResponseCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        // Here the one-user JSON body goes inside a form field named "data" instead of being sent
        // as the request body. The raw reply reaches the callback with no status check.
        String reqBody = "{\"conversationId\":\"" + conversationId + "\",\"userIds\":[\"" + userid + "\"]}";
        params.put("data", reqBody);
        Rx.req(RetrofitManager.create(ImService.class).quitConversationMember(params)).subscribe(callback);
    }

    public static void getGroupMember(String groupId, final AyResponseCallback<List<AyUserInfo>> ayResponseCallback) {
        Rx.req(RetrofitManager.create(ImService.class).getGroupMember(groupId),
                new Function<String, List<AyUserInfo>>() {
                    @Override
                    public List<AyUserInfo> apply(@NonNull String s) throws Exception {
                        // Reads the envelope as AyResponse. On success its result is cast to
                        // JSONObject and the members come from its "users" array, so a result of
                        // any other shape throws ClassCastException and fails the stream.
                        AyResponse response = JSON.parseObject(s, AyResponse.class);
                        if (response.status != AyResponseCode.CODE_SUCCESS2) {
                            throw new ApiException(response.msg);
                        }
                        return JSON.parseArray(((JSONObject) response.result).getString("users"), AyUserInfo.class);
                    }
                }
        ).subscribe(ayResponseCallback);
    }

    /**
     * Ensures the current user belongs to a RongIM discussion. If the user is already a member,
     * callback succeeds at once. Otherwise the user's IM id is added through RongIMClient, and
     * after that succeeds the backend is told using the app user id. callback may be null and is
     * then skipped.
     */
    public static void addDiscuss(final AddDiscussMessage msg, final RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().getDiscussion(msg.getDiscussId(), new RongIMClient.ResultCallback<Discussion>() {
            @Override
            public void onSuccess(Discussion discuss) {
                List<String> imUserids = discuss.getMemberIdList();
                boolean hasExist = false;
                // Membership is matched on the IM id, not the app user id; a null or empty member
                // list counts as not a member.
                if (imUserids != null && imUserids.size() > 0) {
                    for (String imUserId : imUserids) {
                        if (imUserId.equals(msg.getCurrentUserImId())) {
                            hasExist = true;
                            break;
                        }
                    }
                }
                if (hasExist) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    List<String> targets = new ArrayList<>();
                    targets.add(msg.getCurrentUserImId());
                    RongIMClient.getInstance().addMemberToDiscussion(msg.getDiscussId(), targets, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            // The caller is told of success before the backend call is made. The
                            // backend result goes to an empty AyResponseCallback, so a backend
                            // failure does not change what the caller was told.
                            if (callback != null) {
                                callback.onSuccess();
                            }

                            final List<String> userids = new ArrayList<>();
                            userids.add(msg.getCurrentUserId());

                            // The discussion id also serves as the backend conversation id here.
                            addConversationMember(msg.getDiscussId(), userids, new AyResponseCallback<>());
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            if (callback != null) {
                                callback.onError(errorCode);
                            }
                        }
                    });
                }
            }


            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }

    /**
     * No status check is made; the list is whatever the reply's "result" array holds.
     */
    public static void getAtMemberList(String groupId, AyResponseCallback<List<AtMemberBean>> ayResponseCallback) {

        Rx.req(RetrofitManager.create(ImService.class).getAtMemberList(groupId)
                , new Function<String, List<AtMemberBean>>() {
                    @Override
                    public List<AtMemberBean> apply(@NonNull String s) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(s);
                        return JSON.parseArray(jsonObject.getString("result"), AtMemberBean.class);
                    }
                }).subscribe(ayResponseCallback);

    }

    /**
     * page is sent as text, and members are read from result.users. If "result" is missing,
     * getJSONObject returns null and the following getString call throws.
     */
    public static void getAtMemberListByGroupName(String groupId, String deptName, int page, AyResponseCallback<List<AtMemberBean.MemberBean>> ayResponseCallback) {

        Rx.req(RetrofitManager.create(ImService.class).getAtMemberListByGroupName(groupId, deptName, String.valueOf(page))
                , new Function<String, List<AtMemberBean.MemberBean>>() {
                    @Override
                    public List<AtMemberBean.MemberBean> apply(@NonNull String s) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(s);
                        return JSON.parseArray(jsonObject.getJSONObject("result").getString("users"), AtMemberBean.MemberBean.class);
                    }
                }).subscribe(ayResponseCallback);

    }

    /**
     * Unlike the department query, search results sit directly in the "result" array.
     */
    public static void getAtMemberBySearch(String groupId, String searchKey, int page, AyResponseCallback<List<AtMemberBean.MemberBean>> ayResponseCallback) {

        Rx.req(RetrofitManager.create(ImService.class).getAtMemberBySearch(groupId, searchKey, String.valueOf(page))
                , new Function<String, List<AtMemberBean.MemberBean>>() {
                    @Override
                    public List<AtMemberBean.MemberBean> apply(@NonNull String s) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(s);
                        return JSON.parseArray(jsonObject.getString("result"), AtMemberBean.MemberBean.class);
                    }
                }).subscribe(ayResponseCallback);

    }

    /**
     * Overload that only sends the request; its reply goes to an empty callback.
     */
    public static void getAtMemberBySearch(String targetImId) {
        Rx.req(RetrofitManager.create(ImService.class).getAtMemberBySearch(targetImId))
                .subscribe(new AyResponseCallback<>());

    }

    /**
     * Reports a sent message's id and both user ids to the backend; the reply goes to an empty
     * callback.
     */
    public static void sendMsgToWeb(String messageUId, String fromUID, String toUID) {
        HashMap<String, String> params = new HashMap<>();
        params.put("messageUId", messageUId);
        params.put("fromUID", fromUID);
        params.put("toUID", toUID);
        Rx.req(RetrofitManager.create(ImService.class).sendMsgToWeb(params))
                .subscribe(new AyResponseCallback<>());

    }

    /**
     * isClear deletes the cached contact reply first, and isLoadMore decides whether the new reply
     * is cached. recent, letter and loadCount are sent as request parameters, with loadCount
     * converted to text.
     */
    public static void getAllMemberList(final boolean isClear, final boolean isLoadMore, List<String> recent, String letter, int loadCount, final AyResponseCallback<ColleagueBean> ayResponseCallback) {
        if (isClear) {
            FileUtil.deleteFile("cache_dpt_user");
        }

        RequestParams requestParams = new RequestParams();
        requestParams.add("recent", recent);
        requestParams.add("letter", letter);
        requestParams.add("loadCount", loadCount + "");

        // This call bypasses ImService: RxHttpManager.get receives a full URL built from the
        // Retrofit base URL plus the contacts path.
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "api2/contacts/appcontacts?";
        Rx.req(RxHttpManager.get(url, requestParams)
                , new Function<String, ColleagueBean>() {
                    @Override
                    public ColleagueBean apply(String s) throws Exception {
                        ColleagueBean colleagueBean = JSON.parseObject(JSON.parseObject(s).getString("result"), ColleagueBean.class);
                        // Only a non-load-more request saves the reply, and it saves the whole raw
                        // body rather than just "result". Anything reading "cache_dpt_user" back
                        // must unwrap "result" the same way.
                        if (!isLoadMore) {
                            FileUtil.save(s, "cache_dpt_user");
                        }
                        return colleagueBean;
                    }
                }
        ).subscribe(ayResponseCallback);


    }

    /**
     * Background refresh of one user. On a success status the reply becomes an AyUserInfo and then
     * a RongIM UserInfo, which is pushed into RongIM's user cache and also saved locally. The map
     * always emits "ok", which the empty callback ignores.
     */
    public static void getUserInfoByImIdBack(final String imUserId) {
        Rx.reqInBack(RetrofitManager.create(ImService.class).getUserInfoByImIdBack(imUserId))
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {

                        if (JSON.parseObject(s).getIntValue("status") == AyResponseCode.CODE_SUCCESS2) {
                            AyUserInfo userinfo = JSON.parseObject(s, AyUserInfo.class);

                            UserInfo im = null;

                            Uri uri;
                            // IM ids starting with this prefix take their avatar from the reply's
                            // portrait field. All others get a URL from
                            // LoadAvatarUtils.getAvatarUrlWithTime, built from the app user id.
                            if (imUserId.startsWith("galveza_")) {
                                uri = Uri.parse(userinfo.portrait);
                            } else {
                                uri = Uri.parse(LoadAvatarUtils.getAvatarUrlWithTime(userinfo.userid));
                            }
                            // The cache entry is keyed by the reply's imuserid and shows username
                            // as its display name.
                            im = new UserInfo(userinfo.imuserid, userinfo.username, uri);


                            RongIM.getInstance().refreshUserInfoCache(im);


                            AyUserInfo.saveOrUpData(userinfo);
                        }


                        return "ok";
                    }
                })
                .subscribe(new AyResponseCallback<>());
    }


}
