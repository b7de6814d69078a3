/*
 * Defines a chat message type for the io.rong IM library that carries a reply's text, the quoted
 * text and that text's sender, plus a free extra string. It travels in two ways. encode turns it
 * into JSON bytes that the byte[] constructor reads back, and writeToParcel writes the five
 * strings in the order the Parcel constructor reads them.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 引用回复消息：content 为回复的文字，quoteMsg 为被引用的文字，quoteMsgSenderId / quoteMsgSenderName 为被引用消息的发送人。
 */
@MessageTag(value = "AY:QuoteTextMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class QuoteTextMessage extends MessageContent {

    private String content;
    private String quoteMsg;
    private String quoteMsgSenderId;
    private String quoteMsgSenderName;
    private String extra;

    public static final Parcelable.Creator<QuoteTextMessage> CREATOR = new Parcelable.Creator<QuoteTextMessage>() {
        @Override
        public QuoteTextMessage createFromParcel(Parcel parcel) {
            return new QuoteTextMessage(parcel);
        }

        @Override
        public QuoteTextMessage[] newArray(int i) {
            return new QuoteTextMessage[i];
        }
    };

    public QuoteTextMessage() {
    }

    public QuoteTextMessage(Parcel in) {
        // The five reads must keep the order of writeToParcel, or one field's text silently lands
        // in another.
        content = ParcelUtils.readFromParcel(in);
        quoteMsg = ParcelUtils.readFromParcel(in);
        quoteMsgSenderId = ParcelUtils.readFromParcel(in);
        quoteMsgSenderName = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    public QuoteTextMessage(byte[] data) {
        // Decodes with the platform default charset, the same one encode uses, which is UTF-8 on
        // Android. A key absent from the JSON leaves its field null.
        JSONObject json = JSON.parseObject(new String(data));
        content = json.getString("content");
        quoteMsg = json.getString("quoteMsg");
        quoteMsgSenderId = json.getString("quoteMsgSenderId");
        quoteMsgSenderName = json.getString("quoteMsgSenderName");
        extra = json.getString("extra");
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        // Null values are put too. fastjson's toJSONString leaves null entries out by default, and
        // the decoding side then reads them back as null.
        json.put("content", content);
        json.put("quoteMsg", quoteMsg);
        json.put("quoteMsgSenderId", quoteMsgSenderId);
        json.put("quoteMsgSenderName", quoteMsgSenderName);
        json.put("extra", extra);
        return json.toJSONString().getBytes();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils.writeToParcel(parcel, content);
        ParcelUtils.writeToParcel(parcel, quoteMsg);
        ParcelUtils.writeToParcel(parcel, quoteMsgSenderId);
        ParcelUtils.writeToParcel(parcel, quoteMsgSenderName);
        ParcelUtils.writeToParcel(parcel, extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public String getQuoteMsg() {
        return quoteMsg;
    }

    public String getQuoteMsgSenderId() {
        return quoteMsgSenderId;
    }

    public String getQuoteMsgSenderName() {
        return quoteMsgSenderName;
    }
}
