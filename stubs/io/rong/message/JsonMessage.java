/*
 * Stand-in for the RongCloud IM SDK (not served here): the common part of the built-in message types: their fields live in one JSON
 * object that is encoded for the server and parcelled as its text.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

public abstract class JsonMessage extends MessageContent {

    protected JSONObject json = new JSONObject();

    protected JsonMessage() {
    }

    protected JsonMessage(byte[] data) {
        JSONObject o = data == null ? null : JSON.parseObject(new String(data, StandardCharsets.UTF_8));
        if (o != null) json = o;
    }

    protected JsonMessage(Parcel in) {
        this(in.readString().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public byte[] encode() {
        return json.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toJSONString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected Uri uri(String key) {
        String s = json.getString(key);
        return s == null ? null : Uri.parse(s);
    }

    protected void put(String key, Object value) {
        json.put(key, value == null ? null : value instanceof Uri ? value.toString() : value);
    }

    public String getExtra() {
        return json.getString("extra");
    }

    public void setExtra(String extra) {
        put("extra", extra);
    }
}
