/*
 * Turns post feed actions into calls on the WorkWorldService endpoints and reports results through
 * an AyResponseCallback. Each method builds the request, passes it to Rx.req with a function that
 * parses the JSON body, and subscribes the callback. The mutating calls accept only a status of
 * CODE_SUCCESS2 and otherwise throw ApiException. The single-post and list reads parse the body
 * straight into entity types without a status check. deletePost also consults the post's local
 * status before contacting the server.
 */
package com.altano.appresource.proce.interfImpl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galveza.work_world.entity.MessageList;
import com.galveza.work_world.entity.PostList;
import com.galveza.work_world.http.AyResponse;
import com.altano.appresource.http.AyResponseCode;
import com.altano.appresource.proce.interf.WorkWorldService;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.db.entity.Comment;
import com.galveza.db.entity.PostItem;
import com.galveza.entity.User;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class WorkWorldServiceImpl {
    /**
     * The result is the first non-empty key: "FAIL" when the local status is "1", otherwise the
     * server's msg. Status "2" fails with ApiException before any request is made. A server msg
     * that is empty leaves no item, so firstOrError delivers an error instead.
     */
    public static void deletePost(final PostItem postItem, AyResponseCallback<String> callback) {
        // Wraps each emitted string in a map. An empty string becomes an empty map, which the
        // filter below drops; a non-empty string is kept under "key".
        Function<String, Map<String, String>> toMap = new Function<String, Map<String, String>>() {
            @Override
            public Map<String, String> apply(String key) throws Exception {
                Map<String, String> map = new HashMap<>();
                if (!TextUtils.isEmpty(key)) {
                    map.put("key", key);
                }
                return map;
            }
        };

        // Check the local post status first; only if it yields nothing is the server request used.
        Observable.concat(
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                        if (!emitter.isDisposed()) {
                            // firstOrError takes this item and then disposes, so concat never
                            // subscribes to the delete request. A post whose local status is "1"
                            // is therefore only reported, not deleted on the server.
                            if ("1".equals(postItem.getStatus())) {
                                emitter.onNext("FAIL");
                                emitter.onComplete();
                            } else if ("2".equals(postItem.getStatus())) {
                                throw new ApiException("正在发送中...");
                            } else {
                                // The empty string maps to an empty map and is filtered out, which
                                // lets concat move on to the server delete.
                                emitter.onNext("");
                                emitter.onComplete();
                            }
                        }
                    }
                }).subscribeOn(Rx.createIOScheduler()).map(toMap),
                Rx.req(RetrofitManager.create(WorkWorldService.class).deletePost(postItem.getId()),
                    new Function<String, String>() {
                        @Override
                        public String apply(@NonNull String s) throws Exception {
                            JSONObject jsonObject = JSON.parseObject(s);
                            int status = jsonObject.getIntValue("status");

                            // fastjson's getIntValue yields 0 for a missing status, so such a
                            // response also fails here, with the server's msg as the error text.
                            if (status != AyResponseCode.CODE_SUCCESS2) {
                                throw new ApiException(jsonObject.getString("msg"));
                            }

                            return jsonObject.getString("msg");
                        }
                    }).map(toMap))
            .filter(new Predicate<Map<String, String>>() {
                @Override
                public boolean test(@NonNull Map<String, String> map) throws Exception {
                    return !map.isEmpty();
                }
            })
            .firstOrError()
            .toObservable()
            .map(new Function<Map<String, String>, String>() {
                @Override
                public String apply(Map<String, String> map) throws Exception {
                    return map.get("key");
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback);
    }

    /**
     * Likes a post for the given user; on success the callback receives the server's msg.
     */
    public static void praise(final PostItem postItem, User user, AyResponseCallback<String> callback) {
        Rx.req(RetrofitManager.create(WorkWorldService.class).praise(postItem.getId(), user.getUserid()),
            new Function<String, String>() {
                @Override
                public String apply(@NonNull String s) throws Exception {
                    JSONObject jsonObject = JSON.parseObject(s);
                    int status = jsonObject.getIntValue("status");

                    if (status != AyResponseCode.CODE_SUCCESS2) {
                        throw new ApiException(jsonObject.getString("msg"));
                    }

                    return jsonObject.getString("msg");
                }
            }).subscribe(callback);
    }

    /**
     * Removes the user's like, sending both ids as DELETE query parameters. It uses the same
     * status rule and result as praise.
     */
    public static void cancelPraise(final PostItem postItem, User user, AyResponseCallback<String> callback) {
        Rx.req(RetrofitManager.create(WorkWorldService.class).cancelPraise(postItem.getId(), user.getUserid()),
            new Function<String, String>() {
                @Override
                public String apply(@NonNull String s) throws Exception {
                    JSONObject jsonObject = JSON.parseObject(s);
                    int status = jsonObject.getIntValue("status");

                    if (status != AyResponseCode.CODE_SUCCESS2) {
                        throw new ApiException(jsonObject.getString("msg"));
                    }

                    return jsonObject.getString("msg");
                }
            }).subscribe(callback);
    }

    /**
     * Posts a comment. With a null comment, commentId and replyUser are both sent as empty
     * strings; otherwise they carry the replied-to comment's id and author. Success yields the
     * string "true".
     */
    public static void comment(PostItem postItem, Comment comment, String content, User user, AyResponseCallback<String> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("postId", postItem.getId()+"");
        param.put("userId", user.getUserid());
        param.put("commentId", comment == null ? "" : comment.getId() + "");
        param.put("replyUser", comment == null ? "" : comment.getUserId());
        param.put("content", content);

        Rx.req(RetrofitManager.create(WorkWorldService.class).comment(param), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject jsonObject = JSON.parseObject(s);
                int status = jsonObject.getIntValue("status");
                if (status != AyResponseCode.CODE_SUCCESS2) {
                    // Unlike praise, this failure carries no server message.
                    throw new ApiException();
                }

                return "true";
            }
        }).subscribe(callback);
    }

    /**
     * Deletes a comment by id. Success yields true; any other status throws ApiException.
     */
    public static void deleteComment(Comment comment, AyResponseCallback<Boolean> callback) {
        Rx.req(RetrofitManager.create(WorkWorldService.class).deleteComment(comment.getId()), new Function<String, Boolean>() {
            @Override
            public Boolean apply(@NonNull String s) throws Exception {
                JSONObject jsonObject = JSON.parseObject(s);
                int status = jsonObject.getIntValue("status");
                if (status != AyResponseCode.CODE_SUCCESS2) {
                    throw new ApiException();
                }

                return true;
            }
        }).subscribe(callback);
    }

    /**
     * Fetches one post through the list endpoint: start 0 and perpage 1 limit the page to a single
     * entry. A null postItem sends an empty postId.
     */
    public static void getPost(PostItem postItem, AyResponseCallback<PostList> callback) {
        String postId = postItem == null ? "" : postItem.getId()+"";

        Map<String, String> param = new HashMap<>();
        param.put("postId", postId);
        param.put("start", "0");
        param.put("perpage", "1");

        Rx.req(RetrofitManager.create(WorkWorldService.class).getPost(param), new Function<String, PostList>() {
            @Override
            public PostList apply(@NonNull String s) throws Exception {
                return JSON.parseObject(s, PostList.class);
            }
        }).subscribe(callback);
    }

    /**
     * Pages the feed. keyword is sent as userId, pageNum as start and pageSize as perpage. The id
     * of lastPost is sent as postId, or an empty string when lastPost is null.
     */
    public static void getPostList(int pageNum, int pageSize, String keyword, PostItem lastPost, AyResponseCallback<PostList> callback) {
        String postId = lastPost == null ? "" : lastPost.getId()+"";

        Map<String, String> param = new HashMap<>();
        param.put("userId", keyword);
        param.put("postId", postId);
        param.put("start", pageNum +"");
        param.put("perpage", pageSize+"");

        Rx.req(RetrofitManager.create(WorkWorldService.class).getPostList(param), new Function<String, PostList>() {
            @Override
            public PostList apply(@NonNull String s) throws Exception {
                return JSON.parseObject(s, PostList.class);
            }
        }).subscribe(callback);
    }

    /**
     * Uploads a new post as a multipart request. The post fields go as one JSON text part named
     * content, with status fixed at "0", and each picture's original file goes as its own image
     * part. The response's result object is converted back into a PostItem, so the callback
     * receives the server's version of the post.
     */
    public static void sendPost(PostItem postItem, AyResponseCallback<PostItem> callback) {
        JSONObject content = new JSONObject();
        content.put("userId", postItem.getUserid());
        content.put("content", postItem.getContent());
        content.put("status", "0");
        // A null location is sent as an empty string; the other fields are put exactly as the
        // getters return them.
        content.put("location", postItem.getLocation() == null ? "" : postItem.getLocation());
        content.put("linkUrl", postItem.getLinkUrl());
        content.put("linkTitle", postItem.getLinkTitle());
        content.put("latitude", Double.valueOf(postItem.getLatitude()));
        content.put("longitude", Double.valueOf(postItem.getLongitude()));

        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), content.toJSONString());

        Map<String, RequestBody> imageMap = new HashMap<>();
        // Each loop pass builds its key from the index, so two pictures with the same file name
        // and size still get separate map entries.
        for(int i = 0; i < postItem.getPics().size(); i++) {
            String path = postItem.getPics().get(i).getOriginal();
            File image = new File(path);
            // The part name carries the file name into the multipart Content-Disposition header
            String name = "image"+i+"_"+image.length()+"\"; filename=\""+image.getName();
            RequestBody imagePart = RequestBody.create(MediaType.parse("image/*"), image);
            // For i = 0 and a 2048-byte photo.jpg, the key is image0_2048"; filename="photo.jpg.
            // Retrofit wraps the key in quotes as the part name, which yields a header holding
            // both a name and a filename.
            imageMap.put(name, imagePart);
        }

        // Derives a client from the shared one with 10-second connect, write and read timeouts,
        // used only for this upload. newBuilder leaves the shared client unchanged.
        OkHttpClient okHttpClient = RetrofitManager.getRetrofitBuilder().getOkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

        Rx.req(RetrofitManager.create(WorkWorldService.class, okHttpClient).sendPost(requestBody, imageMap),
            new Function<String, PostItem>() {
            @Override
            public PostItem apply(@NonNull String s) throws Exception {
                AyResponse response = JSON.parseObject(s, AyResponse.class);
                if (response.status != AyResponseCode.CODE_SUCCESS2) {
                    throw new ApiException();
                }
                // The result field is cast to JSONObject, so a result of any other JSON shape
                // fails the cast.
                JSONObject jsonObject = (JSONObject)response.result;
                return jsonObject.toJavaObject(PostItem.class);
            }
        }).subscribe(callback);
    }

    /**
     * Requests a page of notices with status fixed at "0", pageSize as perpage and pageNum as
     * start. It parses the body into a MessageList without a status check.
     */
    public static void getMessageList(String userId, int pageSize, int pageNum, AyResponseCallback<MessageList> callback) {
        Map<String,String> param = new HashMap<>();
        param.put("perpage", String.valueOf(pageSize));
        param.put("start", String.valueOf(pageNum));
        param.put("status", "0");

        Rx.req(RetrofitManager.create(WorkWorldService.class).getMessageList(param), new Function<String, MessageList>() {
            @Override
            public MessageList apply(@NonNull String s) throws Exception {
                return JSON.parseObject(s, MessageList.class);
            }
        }).subscribe(callback);
    }
}
