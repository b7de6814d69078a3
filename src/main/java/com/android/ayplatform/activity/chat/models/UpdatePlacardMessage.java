/*
 * Chat message content registered under "AY:UpdatePlacard" whose content string itself holds a
 * JSON object with title, entId, msg and onlineVersion. The byte[] constructor unpacks those four
 * values from content. Encode sends only content and extra, so the four nested values travel
 * inside content rather than as keys of their own. The Parcel constructor and writeToParcel carry
 * all six strings in one fixed order for CREATOR.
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

@MessageTag(value = "AY:UpdatePlacard", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class UpdatePlacardMessage extends MessageContent {

    public static final Parcelable.Creator<UpdatePlacardMessage> CREATOR = new Parcelable.Creator<UpdatePlacardMessage>() {

        @Override
        public UpdatePlacardMessage createFromParcel(Parcel source) {
            return new UpdatePlacardMessage(source);
        }

        @Override
        public UpdatePlacardMessage[] newArray(int size) {
            return new UpdatePlacardMessage[size];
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
     * These four are filled from the JSON inside content, from a parcel, or by a setter where one
     * exists. Encode never writes them, so changing one through a setter does not change the bytes
     * that encode sends.
     */
    private String title;
    private String entId;
    private String msg;
    private String onlineVersion;

    public UpdatePlacardMessage() {
    }

    /**
     * Reads six strings in the order writeToParcel writes them. A field added to one method must
     * go at the same position in the other, or every later field shifts.
     */
    public UpdatePlacardMessage(Parcel in) {
        /**
         * 消息内容
         */
        content = ParcelUtils.readFromParcel(in);
        /**
         * 消息额外属性
         */
        extra = ParcelUtils.readFromParcel(in);
        title = ParcelUtils.readFromParcel(in);
        entId = ParcelUtils.readFromParcel(in);
        msg = ParcelUtils.readFromParcel(in);
        onlineVersion = ParcelUtils.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, entId);
        ParcelUtils.writeToParcel(dest, msg);
        ParcelUtils.writeToParcel(dest, onlineVersion);
    }

    /**
     * Decodes the bytes with the platform default charset. A missing top-level key leaves its
     * field null, and any exception is caught and printed instead of being thrown.
     */
    public UpdatePlacardMessage(byte[] data) {
        try {
            String jsonStr = new String(data);

            JSONObject jsonObject = JSON.parseObject(jsonStr);

            if (jsonObject.containsKey("extra")) {
                extra = jsonObject.getString("extra");
            }

            // Content is kept as the raw string and also parsed as JSON. For example, content
            // {"title":"T","msg":"M"} gives title T and msg M and leaves entId and onlineVersion
            // null. If content is not JSON, the exception is caught after content and extra have
            // already been set.
            if (jsonObject.containsKey("content")) {
                content = jsonObject.getString("content");
                JSONObject contentJson = JSON.parseObject(content);
                // This null check skips the nested fields whenever parsing content yields no
                // object.
                if (contentJson != null) {
                    if (contentJson.containsKey("title")) {
                        title = contentJson.getString("title");
                    }
                    if (contentJson.containsKey("entId")) {
                        entId = contentJson.getString("entId");
                    }
                    if (contentJson.containsKey("msg")) {
                        msg = contentJson.getString("msg");
                    }
                    if (contentJson.containsKey("onlineVersion")) {
                        onlineVersion = contentJson.getString("onlineVersion");
                    }
                }

            }
        } catch (Exception e) {
            System.out.println("数据解析异常");
            e.printStackTrace();
        }


    }

    /**
     * Only content and extra are written, and empty ones are omitted. The result stays null only
     * if an exception is thrown before it is assigned.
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

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
