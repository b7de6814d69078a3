/*
 * A RongIM custom message registered under the tag "AY:UpdateNotice" that carries two strings,
 * content and extra. Between processes it travels through the Parcel constructor and
 * writeToParcel, which must handle the fields in the same order. Over the wire it travels through
 * encode and the byte[] constructor, which exchange a JSON object with the keys "content" and
 * "extra".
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

@MessageTag(value = "AY:UpdateNotice", flag = 3)
public class UpdateNoticeMessage extends MessageContent {


    @JSONField(name = "content")
    private String content;

    @JSONField(name = "extra")
    private String extra;


    public UpdateNoticeMessage() {

    }

    /**
     * Reads content and then extra, mirroring writeToParcel; if either side changes order, the two
     * values arrive swapped.
     */
    public UpdateNoticeMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils.writeToParcel(parcel, content);
        ParcelUtils.writeToParcel(parcel, extra);
    }

    public static final Creator<UpdateNoticeMessage> CREATOR = new Creator<UpdateNoticeMessage>() {
        @Override
        public UpdateNoticeMessage createFromParcel(Parcel parcel) {
            return new UpdateNoticeMessage(parcel);
        }

        @Override
        public UpdateNoticeMessage[] newArray(int i) {
            return new UpdateNoticeMessage[i];
        }
    };

    /**
     * A key missing from the JSON leaves its field null. Any failure is caught and printed, and
     * the message keeps whatever fields were set before it failed: null data, input that fastjson
     * cannot parse, or a parse that returns null and then fails at containsKey.
     */
    public UpdateNoticeMessage(byte[] data) {
        try {
            String jsonData = new String(data);
            JSONObject object = JSON.parseObject(jsonData);
            if (object.containsKey("extra")) {
                this.extra = object.getString("extra");
            }
            if (object.containsKey("content")) {
                this.content = object.getString("content");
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

}
