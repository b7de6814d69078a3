/*
 * Carries a role change as a RongCloud custom message. Received JSON bytes are parsed once in the
 * `byte[]` constructor. There, `content` is itself decoded as JSON to pull out `entId`, `title`
 * and the before/after role lists, while `extra` is kept as raw text. `encode` sends back only
 * `content` and `extra`, so a receiver rebuilds the role data from `content`. The `Parcel`
 * constructor and `writeToParcel` copy all six fields in a matching order.
 */
package com.galveza.component_chat.models;

import android.os.Parcel;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;

/**
 * The type name that links incoming messages of this kind to this class.
 */
@MessageTag(value = "AY:RoleChange", flag = 3)
public class RoleChangeMessage extends MessageContent {

    @JSONField(name = "content")
    private String content;
    /**
     * These four fields are filled only from the JSON inside `content`.
     */
    private String entId;
    private String title;
    /**
     * Filled from `app_config.after`, while `oldRoles` is filled from `app_config.before`.
     */
    private ArrayList<String> currentRoles;
    private ArrayList<String> oldRoles;


    /**
     * Stored and re-sent as raw text and never parsed.
     */
    @JSONField(name = "extra")
    private String extra;

    /**
     * Leaves both role lists null, unlike the `byte[]` constructor.
     */
    public RoleChangeMessage() {

    }

    /**
     * The read order must match `writeToParcel`: four strings and two string lists, with `entId`
     * last.
     */
    public RoleChangeMessage(Parcel in) {

        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);

        title = ParcelUtils.readFromParcel(in);
        currentRoles = ParcelUtils.readListFromParcel(in, String.class);
        oldRoles = ParcelUtils.readListFromParcel(in, String.class);
        entId = ParcelUtils.readFromParcel(in);

    }

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。因为实现类在这里还是不可知的，所以需要用到模板的方式，继承类名通过模板参数传入。
     * 为了能够实现模板参数的传入，这里定义Creator嵌入接口,内含两个接口函数分别返回单个和多个继承类实例。
     */
    public static final Creator<RoleChangeMessage> CREATOR = new Creator<RoleChangeMessage>() {
        @Override
        public RoleChangeMessage createFromParcel(Parcel source) {
            return new RoleChangeMessage(source);
        }

        @Override
        public RoleChangeMessage[] newArray(int size) {
            return new RoleChangeMessage[size];
        }
    };



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将类的数据写入外部提供的Parcel中。
     * 打包接口
     *
     * @param dest  对象被写入的Parcel.
     * @param flags 对象如何被写入的附加标志.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must mirror the `Parcel` constructor. Appending a new field at the end on both
        // sides keeps existing positions intact.
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);

        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeListToParcel(dest,currentRoles );
        ParcelUtils.writeListToParcel(dest,oldRoles );
        ParcelUtils.writeToParcel(dest,entId );

    }


    /**
     * 从JSON数据初始化消息。
     *
     * @param data 从服务端获取的数据data。
     */
    public RoleChangeMessage(byte[] data) {

        try {
            // Both lists are created before any parsing. A decoded message therefore has non-null,
            // possibly empty, lists even when keys are missing or parsing fails.
            currentRoles = new ArrayList<>();
            oldRoles = new ArrayList<>();
            String jsonStr = new String(data);

            JSONObject jsonObject = JSON.parseObject(jsonStr);

            if (jsonObject.containsKey("extra")) {
                extra = jsonObject.getString("extra");
            }

            if (jsonObject.containsKey("content")) {
                content = jsonObject.getString("content");
                // An empty `content` skips all nested parsing. Text that is not a JSON object
                // throws, which is caught below.
                if (!TextUtils.isEmpty(content)) {
                    JSONObject contentObject = JSON.parseObject(content);
                    if (contentObject.containsKey("entId")) {
                        entId = contentObject.getString("entId");
                    }

                    if (contentObject.containsKey("title")) {
                        title = contentObject.getString("title");
                    }
                    // For example, `{"app_config":{"before":["a"],"after":["a","b"]}}` gives
                    // `oldRoles` `[a]` and `currentRoles` `[a,b]`.
                    if (contentObject.containsKey("app_config")) {
                     JSONObject app_config = contentObject.getJSONObject("app_config");
                        if (app_config.containsKey("after")) {
                     JSONArray after = app_config.getJSONArray("after");

                     for (int i =0 ;i<after.size();i++){
                         // Elements are added in array order, and elements that are not strings
                         // are stored as their text form.
                         String s = after.getString(i);
                         currentRoles.add(s);
                     }
                        }
                        if (app_config.containsKey("before")) {
                            JSONArray before = app_config.getJSONArray("before");

                            for (int i =0 ;i<before.size();i++){
                                String s = before.getString(i);
                                oldRoles.add(s);
                            }
                        }
                    }

                }

            }

        } catch (Exception e) {
            // The message is still built. Fields parsed before the failure keep their values.
            System.out.println("数据解析异常");
            e.printStackTrace();
        }

    }

    /**
     * 继承的方法实现为Json的数据，编码为data。
     */
    @Override
    public byte[] encode() {
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject();
            // Only `content` and `extra` are encoded. `setTitle`, `setCurrentRoles` and the other
            // setters do not change `content`, so their values are not sent.
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }

            if (!TextUtils.isEmpty(extra)) {
                jsonObject.put("extra", extra);
            }


            String jsonStr = jsonObject.toJSONString();

            // UTF-8 bytes of the JSON, for example `{"content":"..."}` when `extra` is empty.
            return jsonStr.getBytes("UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getCurrentRoles() {
        return currentRoles;
    }

    public void setCurrentRoles(ArrayList<String> currentRoles) {
        this.currentRoles = currentRoles;
    }

    public ArrayList<String> getOldRoles() {
        return oldRoles;
    }

    public void setOldRoles(ArrayList<String> oldRoles) {
        this.oldRoles = oldRoles;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }
}
