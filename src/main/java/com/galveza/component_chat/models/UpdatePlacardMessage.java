/*
 * A RongIM message registered under the tag "AY:UpdatePlacard" that carries raw content and extra
 * strings. When decoded, it also unpacks title, entId, msg and onlineVersion from content, which
 * itself holds a JSON object. encode writes back only content and extra, so the four unpacked
 * fields reach a receiver only because they are parsed again from content. Changing them through
 * setters does not change the encoded bytes. Parcel transport carries all six fields in one fixed
 * order.
 */
package com.galveza.component_chat.models;

import android.os.Parcel;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "AY:UpdatePlacard", flag = 3)
public class UpdatePlacardMessage extends MessageContent {


    @JSONField(name = "content")
    private String content;

    @JSONField(name = "extra")
    private String extra;

    /**
     * Filled by the byte[] constructor from the JSON inside content, or by the Parcel constructor
     * and setters; encode never writes these four fields.
     */
    private String title;
    private String entId;
    private String msg;
    private String onlineVersion;


    public UpdatePlacardMessage() {

    }

    /**
     * The order content, extra, title, entId, msg, onlineVersion must match writeToParcel exactly,
     * because Parcel reads are positional.
     */
    public UpdatePlacardMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        title = ParcelUtils.readFromParcel(in);
        entId = ParcelUtils.readFromParcel(in);
        msg = ParcelUtils.readFromParcel(in);
        onlineVersion = ParcelUtils.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils.writeToParcel(parcel, content);
        ParcelUtils.writeToParcel(parcel, extra);
        ParcelUtils.writeToParcel(parcel, title);
        ParcelUtils.writeToParcel(parcel, entId);
        ParcelUtils.writeToParcel(parcel, msg);
        ParcelUtils.writeToParcel(parcel, onlineVersion);
    }

    public static final Creator<UpdatePlacardMessage> CREATOR = new Creator<UpdatePlacardMessage>() {
        @Override
        public UpdatePlacardMessage createFromParcel(Parcel parcel) {
            return new UpdatePlacardMessage(parcel);
        }

        @Override
        public UpdatePlacardMessage[] newArray(int i) {
            return new UpdatePlacardMessage[i];
        }
    };

    /**
     * Decoding happens in two stages: the outer JSON gives content and extra, then content is
     * parsed again for the placard fields. For example,
     * {"content":"{\"title\":\"T\",\"msg\":\"M\"}"} gives title "T" and msg "M", while entId,
     * onlineVersion and extra stay null.
     */
    public UpdatePlacardMessage(byte[] data) {
        try {
            String jsonData = new String(data);
            JSONObject object = JSON.parseObject(jsonData);
            if (object.containsKey("extra")) {
                this.extra = object.getString("extra");
            }
            if (object.containsKey("content")) {
                this.content = object.getString("content");
                // The null check skips the nested fields when parsing yields null, as it does for
                // null content. Content that is not JSON throws and is caught below, but content
                // and extra are already set by then.
                JSONObject contentObj = JSON.parseObject(content);
                if (contentObj != null) {
                    if (contentObj.containsKey("title")) {
                        this.title = contentObj.getString("title");
                    }
                    if (contentObj.containsKey("entId")) {
                        this.entId = contentObj.getString("entId");
                    }
                    if (contentObj.containsKey("msg")) {
                        this.msg = contentObj.getString("msg");
                    }
                    if (contentObj.containsKey("onlineVersion")) {
                        this.onlineVersion = contentObj.getString("onlineVersion");
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("数据解析异常");
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {

        try {
            JSONObject jsonObj = new JSONObject();

            if (!TextUtils.isEmpty(content)) {
                jsonObj.put("content", content);
            }

            if (!TextUtils.isEmpty(extra)) {
                jsonObj.put("extra", extra);
            }

            return jsonObj.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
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
