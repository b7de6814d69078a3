/*
 * Static wrappers that build request parameters for WorkWorldService, run each call through Rx.req
 * with a function that parses the raw JSON text, and subscribe the caller's AyResponseCallback.
 * praise, comment, deleteComment, sendPost and deletePost treat status 1200 as success and turn
 * any other status into an ApiException. getPost, getPostList and getMessageList parse the whole
 * body into PostList or MessageList without a status check. sendPost builds a multipart body and
 * uses its own client with 10-second timeouts, and deletePost checks the post's local status
 * before any network request.
 */
package com.galveza.work_world.proce.interfImpl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.entity.User;
import com.galveza.work_world.entity.Comment;
import com.galveza.work_world.entity.MessageList;
import com.galveza.work_world.entity.PictureEntity;
import com.galveza.work_world.entity.PostItem;
import com.galveza.work_world.entity.PostList;
import com.galveza.work_world.http.AyResponse;
import com.galveza.work_world.http.AyResponseCode;
import com.galveza.work_world.proce.interf.WorkWorldService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class WorkWorldServiceImpl {
    /**
     * type goes into the URL path. On success the server's msg is returned; otherwise the msg is
     * carried in the ApiException.
     */
    public static void praise(String type, PostItem postItem, User user, AyResponseCallback<String> callback) {
        Function<String, String> function = new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject.getIntValue("status") == AyResponseCode.CODE_SUCCESS2) {
                    return jsonObject.getString("msg");
                } else {
                    throw new ApiException(jsonObject.getString("msg"));
                }

            }
        };
        Rx.req(RetrofitManager.create(WorkWorldService.class).praise(type, postItem.getId(), user.getUserid())
                , function)
                .subscribe(callback);

    }

    /**
     * When comment is null, commentId and replyUser go out as empty strings; otherwise they carry
     * that comment's id and its user id. conment is the text sent as content.
     */
    public static void comment(PostItem postItem, Comment comment, String conment, User localUser,
                               AyResponseCallback<String> callback) {
        Map<String, String> datas = new HashMap<>();
        datas.put("postId", "" + postItem.getId());
        datas.put("userId", localUser.getUserid());
        if (comment == null) {
            datas.put("commentId", "");
            datas.put("replyUser", "");
        } else {
            datas.put("commentId", "" + comment.getId());
            datas.put("replyUser", comment.getUserId());
        }
        datas.put("content", conment);
        Rx.req(RetrofitManager.create(WorkWorldService.class).comment(datas),
                new Function<String, String>() {
                    @Override
                    public String apply(@NonNull String s) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(s);
                        // On success the callback receives the string "true" rather than the
                        // server message.
                        if (jsonObject.getIntValue("status") == AyResponseCode.CODE_SUCCESS2) {
                            return "true";
                        } else {
                            throw new ApiException();
                        }
                    }
                }).subscribe(callback);
    }
    // 删除单个评论

    public static void deleteComment(Comment comment, AyResponseCallback<Boolean> callback) {
        // Only the id of comment is sent, and a success maps to Boolean true.
        Rx.req(RetrofitManager.create(WorkWorldService.class).deleteComment(comment.getId())
                , new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull String s) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(s);
                        if (jsonObject.getIntValue("status") == AyResponseCode.CODE_SUCCESS2) {
                            return true;
                        } else {
                            throw new ApiException();
                        }
                    }
                }).subscribe(callback);
    }

    //    获取单个帖子
    public static void getPost(PostItem postItem, AyResponseCallback<PostList> callback) {
        Function<String, PostList> function = new Function<String, PostList>() {
            @Override
            public PostList apply(@NonNull String s) throws Exception {
                return JSON.parseObject(s, PostList.class);
            }
        };
        // With no post, postId goes out empty. start 0 and perpage 1 ask for a single item, which
        // is still parsed as a whole PostList.
        String postId = "";
        if (postItem != null) {
            postId = postItem.getId() + "";
        }
        Map<String, String> map = new HashMap<>();
        map.put("postId", postId);
        map.put("start", "0");
        map.put("perpage", "1");
        Rx.req(RetrofitManager.create(WorkWorldService.class).getPost(map), function)
                .subscribe(callback);
    }

    //    获取帖子列表
    public static void getPostList(int start, int perpager,String userid, PostItem postItem, AyResponseCallback<PostList> callback) {
        Function<String, PostList> function = new Function<String, PostList>() {
            @Override
            public PostList apply(@NonNull String s) throws Exception {
                return JSON.parseObject(s, PostList.class);
            }
        };
        // start and perpager are sent as strings for paging, and postId stays empty when postItem
        // is null.
        String postId = "";
        if (postItem != null) {
            postId = postItem.getId() + "";
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", userid);
        map.put("postId", postId);
        map.put("start", start + "");
        map.put("perpage", perpager + "");
        Rx.req(RetrofitManager.create(WorkWorldService.class).getPostList(map), function)
                .subscribe(callback);
    }


    //发送动态
    public static void sendPost(PostItem mData, AyResponseCallback<PostItem> callback) {

        Function<String, PostItem> function = new Function<String, PostItem>() {
            @Override
            public PostItem apply(@NonNull String s) throws Exception {
                // AyResponse is parsed without a type argument, so result arrives as a fastjson
                // JSONObject; it is converted to PostItem only after the 1200 check passes.
                AyResponse<JSONObject> data = JSON.parseObject(s, AyResponse.class);
                if (data.status == AyResponseCode.CODE_SUCCESS2) {
                    return (data.result).toJavaObject(PostItem.class);
                }
                throw new ApiException();
            }
        };


        // All post metadata travels as one JSON text part. status is always "0", and a null
        // location is sent as an empty string.
        JSONObject paramsPost = new JSONObject();
        paramsPost.put("userId", mData.getUserid());
        paramsPost.put("content", mData.getContent());
        paramsPost.put("status", "0");
        paramsPost.put("location", mData.getLocation() != null ? mData.getLocation() : "");
        paramsPost.put("linkUrl", mData.getLinkUrl());
        paramsPost.put("linkTitle", mData.getLinkTitle());
        paramsPost.put("latitude", Double.valueOf(mData.getLatitude()));
        paramsPost.put("longitude", Double.valueOf(mData.getLongitude()));
        RequestBody imagePost = RequestBody.create(MediaType.parse("text/plain"), paramsPost.toJSONString());
        Map<String, RequestBody> bodyMap = new HashMap<>();
        List<PictureEntity> pics = mData.getPics();
        // Each picture's original path is read from disk as an image part. The map key closes
        // Retrofit's quoted part name and adds a filename attribute: for i 0 and a 2048-byte file
        // a.jpg, the key image0_2048"; filename="a.jpg produces the header name="image0_2048";
        // filename="a.jpg".
        for (int i = 0; i < pics.size(); i++) {
            String cover = pics.get(i).getOriginal();
            final File image = new File(cover);
            RequestBody file = RequestBody.create(MediaType.parse("image/*"), image);
            bodyMap.put("image" + i + "_" + image.length() + "\"; filename=\"" + image.getName(), file);
        }

        Class<WorkWorldService> server = WorkWorldService.class;
        // newBuilder copies the shared client's settings, and the copy sets connect, write and
        // read timeouts to 10 seconds for this upload only. That client is then passed to
        // RetrofitManager.create along with the service class.
        OkHttpClient client = RetrofitManager.getRetrofitBuilder()
                .getOkHttpClient()
                .newBuilder()
                .connectTimeout(10l, TimeUnit.SECONDS)
                .writeTimeout(10l, TimeUnit.SECONDS)
                .readTimeout(10l, TimeUnit.SECONDS)
                .build();

        Rx.req(RetrofitManager.create(server, client)
                .sendPost(imagePost, bodyMap), function)
                .subscribe(callback);
    }


    /**
     * 获取点赞评论消息列表
     */
    public static void getMessageList(String userId, int perpage, int start, AyResponseCallback<MessageList> subscriber) {
        // status "0" is sent with every request along with the user and paging values, and the
        // whole body becomes a MessageList.
        Function<String, MessageList> function = new Function<String, MessageList>() {
            @Override
            public MessageList apply(@NonNull String s) throws Exception {
                return JSON.parseObject(s, MessageList.class);
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("perpage", String.valueOf(perpage));
        map.put("start", String.valueOf(start));
        map.put("status", "0");
        Rx.req(RetrofitManager.create(WorkWorldService.class).getMessageList(map), function)
                .subscribe(subscriber);
    }


    public static void deletePost(PostItem postItem, AyResponseCallback<String> callback) {
        // A non-empty string becomes a one-entry map under "key", and an empty or null string
        // becomes an empty map, so the filter below can drop placeholders.
        Function<String, Map<String, String>> convertFunc = new Function<String, Map<String, String>>() {
            @Override
            public Map<String, String> apply(String data) throws Exception {
                Map<String, String> map = new HashMap<>();
                if (!TextUtils.isEmpty(data)) {
                    map.put("key", data);
                }
                return map;
            }
        };

        // Local check on the post's status, subscribed on the scheduler from Rx.createIOScheduler.
        // Status "1" emits FAIL, status "2" fails with an in-progress ApiException, and any other
        // status emits an empty string that the filter discards.
        Observable<Map<String, String>> observableStatus = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                if (!e.isDisposed()) {
                    if ("1".equals(postItem.getStatus())) {
                        e.onNext("FAIL");
                        e.onComplete();
                    } else if ("2".equals(postItem.getStatus())) {
                        throw new ApiException("正在发送中...");
                    } else {
                        e.onNext("");
                        e.onComplete();
                    }
                }
            }
        }).subscribeOn(Rx.createIOScheduler()).map(convertFunc);

        // Built here but subscribed only when concat reaches it. The server's msg on status 1200
        // becomes the emitted value; any other status raises an ApiException carrying that msg.
        Observable<Map<String, String>> observableNet = Rx.req(RetrofitManager.create(WorkWorldService.class).deletePost(postItem.getId()),
                new Function<String, String>() {
                    @Override
                    public String apply(@NonNull String s) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(s);
                        if (jsonObject.getIntValue("status") == AyResponseCode.CODE_SUCCESS2) {
                            return jsonObject.getString("msg");
                        } else {
                            throw new ApiException(jsonObject.getString("msg"));
                        }
                    }
                }
        ).map(convertFunc);


        // concat subscribes to the network call only after the local check completes, and
        // firstOrError takes the first non-empty map and then disposes the chain. Status "1"
        // delivers FAIL without subscribing to the network call. Other statuses go on to the
        // server, and an empty server msg leaves no element, so firstOrError signals an error. The
        // result reaches the callback on the Android main thread.
        Observable.concat(observableStatus, observableNet)
                .filter(new Predicate<Map<String, String>>() {
                    @Override
                    public boolean test(@NonNull Map<String, String> stringStringMap) throws Exception {
                        return !stringStringMap.isEmpty();
                    }
                })
                .firstOrError()
                .map(new Function<Map<String, String>, String>() {

                    @Override
                    public String apply(Map<String, String> map) throws Exception {
                        return map.get("key");
                    }
                })
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
    }


}
