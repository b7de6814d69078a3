/*
 * Defines a custom RongCloud message reporting a role change. Its content field holds a nested
 * JSON string from which entId, title and two role lists are extracted when decoding wire bytes.
 * The lists come from content.app_config, with its after array filling currentRoles and its before
 * array filling oldRoles. encode() sends only content and extra, so the derived fields travel only
 * inside content, while the Parcel constructor and writeToParcel copy all six fields, lists
 * included, in one fixed order.
 */
package com.android.ayplatform.activity.chat.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;

@MessageTag(value = "AY:RoleChange", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RoleChangeMessage extends MessageContent {

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "extra")
    private String extra;

    private String title;

    private String entId;

    /**
     * Null after the no-argument constructor, but an empty list, never null, after the byte[]
     * constructor even when no roles are present.
     */
    private ArrayList<String> oldRoles;

    private ArrayList<String> currentRoles;

    public static final Parcelable.Creator<RoleChangeMessage> CREATOR = new Parcelable.Creator<RoleChangeMessage>() {

        @Override
        public RoleChangeMessage createFromParcel(Parcel source) {
            return new RoleChangeMessage(source);
        }

        @Override
        public RoleChangeMessage[] newArray(int size) {
            return new RoleChangeMessage[size];
        }
    };

    public RoleChangeMessage() {
    }


    /**
     * The read order is content, extra, title, currentRoles, oldRoles, entId, matching
     * writeToParcel; note that currentRoles comes before oldRoles here although the fields are
     * declared the other way round.
     */
    public RoleChangeMessage(Parcel in) {

        this.content = ParcelUtils.readFromParcel(in);

        this.extra = ParcelUtils.readFromParcel(in);

        this.title = ParcelUtils.readFromParcel(in);

        this.currentRoles = ParcelUtils.readListFromParcel(in, String.class);

        this.oldRoles = ParcelUtils.readListFromParcel(in, String.class);

        this.entId = ParcelUtils.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.content);
        ParcelUtils.writeToParcel(dest, this.extra);
        ParcelUtils.writeToParcel(dest, this.title);

        // The lists go through the ParcelUtils list helpers and are read back with String as the
        // element class.
        ParcelUtils.writeListToParcel(dest, currentRoles);

        ParcelUtils.writeListToParcel(dest, oldRoles);

        ParcelUtils.writeToParcel(dest, this.entId);

    }


    /**
     * 构造函数
     *
     * @param data
     */
    public RoleChangeMessage(byte[] data) {
        try {
            // The lists are created before any parsing, so the getters return empty lists rather
            // than null even when the JSON is malformed.
            currentRoles = new ArrayList<>();
            oldRoles = new ArrayList<>();

            String jsonStr = new String(data);
            JSONObject jsonObject = JSON.parseObject(jsonStr);

            if (jsonObject.containsKey("extra")) {
                this.setExtra(jsonObject.getString("extra"));
            }

            if (jsonObject.containsKey("content")) {
                this.setContent(jsonObject.getString("content"));

                if (!TextUtils.isEmpty(this.getContent())) {

                    // The outer object is no longer needed, so the variable is reused; entId,
                    // title and app_config are looked up only inside content.
                    jsonObject = JSON.parseObject(this.getContent());

                    if (jsonObject.containsKey("entId")) {
                        this.setEntId(jsonObject.getString("entId"));
                    }

                    if (jsonObject.containsKey("title")) {
                        this.setTitle(jsonObject.getString("title"));
                    }

                    // For example, content
                    // {"title":"T","app_config":{"before":["a"],"after":["a","b"]}} gives title
                    // "T", oldRoles [a], currentRoles [a, b] and a null entId.
                    if (jsonObject.containsKey("app_config")) {
                        JSONObject app_config = jsonObject.getJSONObject("app_config");

                        if (app_config.containsKey("after")) {
                            JSONArray content = app_config.getJSONArray("after");
                            int len = content.size();
                            // getString turns each element into text, so non-string entries are
                            // kept in their string form and a JSON null element adds null to the
                            // list.
                            for (int i = 0; i < len; i++) {
                                currentRoles.add(content.getString(i));
                            }
                        }

                        if (app_config.containsKey("before")) {
                            JSONArray content = app_config.getJSONArray("before");
                            int len = content.size();
                            for (int i = 0; i < len; i++) {
                                oldRoles.add(content.getString(i));
                            }

                        }
                    }


                }

            }


        } catch (Exception e) {
            // The failure is caught and printed; fields and list entries added before it are kept,
            // so a list can end up only partly filled.
            System.out.println("数据解析异常");
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        // Returns null if building or encoding the JSON throws.
        byte[] result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            {
                // Null or empty strings are left out; title, entId and the role lists are never
                // written here, only whatever content already contains.
                if (!TextUtils.isEmpty(content)) {
                    jsonObject.put("content", content);
                }

                if (!TextUtils.isEmpty(extra)) {
                    jsonObject.put("extra", extra);
                }
            }

            result = jsonObject.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable 对象特殊对象类型集合的排列。
     */
    @Override
    public int describeContents() {
        return 0;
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
