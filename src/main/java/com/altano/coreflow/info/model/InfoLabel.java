/*
 * A label record that can be passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must use the same field order: ten strings, the operate and button lists
 * of Operate, then one byte for is_watching. CREATOR rebuilds instances from a parcel, and the
 * empty constructor leaves every field null or false for direct filling.
 */
package com.altano.coreflow.info.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.ayplatform.activity.workflow.core.models.Operate;

import java.util.List;

public class InfoLabel implements Parcelable {
    public String id; //    否    string    标签ID
    public String name;  //    否    string    标签名称
    public String app_id;  //    否    string    标签所在应用ID
    public String module;  //    否    string    标签所在模块
    public String user_id;  //    否    string    创建者ID
    /**
     * The type is held as a string, so code that branches on it must parse it first.
     */
    public String type;//    否    int    标签类型
    public String version;//    否    string    版本
    public String condition;//    否    string    条件
    public String watch;//    否    boolean    是否订阅
    public String access;//    否    string    权限
    public List<Operate> operate;//    否    array    操作
    public List<Operate> button;//   否    array    按钮
    public boolean is_watching;//是否被收藏


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back. Adding or moving a
        // field means changing both methods the same way.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.app_id);
        dest.writeString(this.module);
        dest.writeString(this.user_id);
        dest.writeString(this.type);
        dest.writeString(this.version);
        dest.writeString(this.condition);
        dest.writeString(this.watch);
        dest.writeString(this.access);
        // writeTypedList records a null list as a marker, and createTypedArrayList turns that
        // marker back into null, so unset lists survive the round trip as null.
        dest.writeTypedList(this.operate);
        dest.writeTypedList(this.button);
        // The boolean is stored as byte 1 or 0, and reading treats any nonzero byte as true.
        dest.writeByte(this.is_watching ? (byte) 1 : (byte) 0);
    }

    public InfoLabel() {
    }

    protected InfoLabel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.app_id = in.readString();
        this.module = in.readString();
        this.user_id = in.readString();
        this.type = in.readString();
        this.version = in.readString();
        this.condition = in.readString();
        this.watch = in.readString();
        this.access = in.readString();
        // Operate.CREATOR rebuilds each element, so Operate must itself be Parcelable.
        this.operate = in.createTypedArrayList(Operate.CREATOR);
        this.button = in.createTypedArrayList(Operate.CREATOR);
        this.is_watching = in.readByte() != 0;
    }

    public static final Parcelable.Creator<InfoLabel> CREATOR = new Parcelable.Creator<InfoLabel>() {
        @Override
        public InfoLabel createFromParcel(Parcel source) {
            return new InfoLabel(source);
        }

        @Override
        public InfoLabel[] newArray(int size) {
            // Used by the Parcel machinery to allocate arrays of this type.
            return new InfoLabel[size];
        }
    };
}
