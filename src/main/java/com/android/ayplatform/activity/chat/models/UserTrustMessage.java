/*
 * Chat message content registered under "AY:UserTrust" whose content string holds a JSON object
 * with eight values: app_title, send_user_name, trust_user and trusted_user with their names,
 * entId and type. The byte[] constructor copies content and extra from the top-level JSON, then
 * parses content to fill the eight nested fields. Encode sends back only content and extra, so the
 * nested values reach the other side only inside content. CREATOR, the Parcel constructor and
 * writeToParcel carry all ten strings in one fixed order.
 */
package com.android.ayplatform.activity.chat.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "AY:UserTrust", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class UserTrustMessage extends MessageContent {

    /**
     * Android uses this to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<UserTrustMessage> CREATOR = new Parcelable.Creator<UserTrustMessage>() {

        @Override
        public UserTrustMessage createFromParcel(Parcel source) {
            return new UserTrustMessage(source);
        }

        @Override
        public UserTrustMessage[] newArray(int size) {
            return new UserTrustMessage[size];
        }
    };
    /**
     * 消息内容
     */
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "extra")
    private String extra;

    /**
     * The eight fields from here to type are filled by parsing content, from a parcel, or by
     * setters. Encode does not write them, so setting one leaves the encoded bytes unchanged.
     */
    private String app_title;

    private String send_user_name;

    private String trust_user;

    private String trust_user_name;

    private String trusted_user;

    private String trusted_user_name;

    private String entId;

    private String type;

    public UserTrustMessage() {
    }

    /**
     * Reads ten strings in the exact order writeToParcel writes them: content, extra, then the
     * eight nested fields from app_title to type.
     */
    public UserTrustMessage(Parcel in) {
        /**
         * 消息内容
         */
        content = ParcelUtils.readFromParcel(in);
        /**
         * 消息额外属性
         */
        extra = ParcelUtils.readFromParcel(in);
        app_title = ParcelUtils.readFromParcel(in);
        send_user_name = ParcelUtils.readFromParcel(in);
        trust_user = ParcelUtils.readFromParcel(in);
        trust_user_name = ParcelUtils.readFromParcel(in);
        trusted_user = ParcelUtils.readFromParcel(in);
        trusted_user_name = ParcelUtils.readFromParcel(in);
        entId = ParcelUtils.readFromParcel(in);
        type = ParcelUtils.readFromParcel(in);
    }

    /**
     * Only content and extra are written, and each is omitted when null or empty, so with both
     * empty the bytes are those of {}. The result stays null only if an exception is thrown before
     * it is assigned.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        byte[] result = null;
        try {
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }
            if (!TextUtils.isEmpty(extra)) {
                jsonObject.put("extra", extra);
            }
            result = jsonObject.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * No file descriptors are parceled, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor one for one. A field added or moved in
     * only one of them shifts every field read after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {

        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, app_title);
        ParcelUtils.writeToParcel(dest, send_user_name);
        ParcelUtils.writeToParcel(dest, trust_user);
        ParcelUtils.writeToParcel(dest, trust_user_name);
        ParcelUtils.writeToParcel(dest, trusted_user);
        ParcelUtils.writeToParcel(dest, trusted_user_name);
        ParcelUtils.writeToParcel(dest, entId);
        ParcelUtils.writeToParcel(dest, type);
    }

    /**
     * Decodes the bytes with the platform default charset and copies extra and content only when
     * their keys exist, so a missing key leaves its field null.
     */
    public UserTrustMessage(byte[] data) {
        try {
            String jsonStr = new String(data);

            JSONObject jsonObject = JSON.parseObject(jsonStr);

            if (jsonObject.containsKey("extra")) {
                extra = jsonObject.getString("extra");
            }

            if (jsonObject.containsKey("content")) {
                content = jsonObject.getString("content");
            }

            // Reads content again and, when it is non-empty, reparses it into jsonObject,
            // replacing the top-level object, so the key checks below look only inside content.
            // For example, content {"type":"1","entId":"e"} sets type to 1 and entId to e and
            // leaves the other six fields null.
            if (jsonObject.containsKey("content")) {
                content = jsonObject.getString("content");
                // A null or empty content skips the nested parsing, so all eight nested fields
                // stay null.
                if (!TextUtils.isEmpty(content)) {
                    jsonObject = JSON.parseObject(content);
                    if (jsonObject.containsKey("app_title")) {
                        app_title = jsonObject.getString("app_title");
                    }
                    if (jsonObject.containsKey("send_user_name")) {
                        send_user_name = jsonObject.getString("send_user_name");
                    }
                    if (jsonObject.containsKey("trust_user")) {
                        trust_user = jsonObject.getString("trust_user");
                    }
                    if (jsonObject.containsKey("trust_user_name")) {
                        trust_user_name = jsonObject.getString("trust_user_name");
                    }
                    if (jsonObject.containsKey("trusted_user")) {
                        trusted_user = jsonObject.getString("trusted_user");
                    }
                    if (jsonObject.containsKey("trusted_user_name")) {
                        trusted_user_name = jsonObject.getString("trusted_user_name");
                    }
                    if (jsonObject.containsKey("entId")) {
                        entId = jsonObject.getString("entId");
                    }
                    if (jsonObject.containsKey("type")) {
                        type = jsonObject.getString("type");
                    }

                }
            }


        } catch (Exception e) {
            // If content is not a JSON object, parsing throws after content and extra are set. The
            // exception is printed, and the nested fields stay null.
            System.out.println("数据解析异常");
            e.printStackTrace();
        }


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

    public String getApp_title() {
        return app_title;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public String getSend_user_name() {
        return send_user_name;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }

    public String getTrust_user() {
        return trust_user;
    }

    public void setTrust_user(String trust_user) {
        this.trust_user = trust_user;
    }

    public String getTrust_user_name() {
        return trust_user_name;
    }

    public void setTrust_user_name(String trust_user_name) {
        this.trust_user_name = trust_user_name;
    }

    public String getTrusted_user() {
        return trusted_user;
    }

    public void setTrusted_user(String trusted_user) {
        this.trusted_user = trusted_user;
    }

    public String getTrusted_user_name() {
        return trusted_user_name;
    }

    public void setTrusted_user_name(String trusted_user_name) {
        this.trusted_user_name = trusted_user_name;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


}
