/*
 * Holds either an Operate or an InfoAppButtonBean and can pass through a Parcel; each one-argument
 * constructor fills one side and leaves the other null, so readers check which one is set.
 */
package com.android.ayplatform.activity.info.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.ayplatform.activity.info.models.appbutton.InfoAppButtonBean;
import com.android.ayplatform.activity.workflow.core.models.Operate;

public class InfoOperate implements Parcelable {
    private Operate operate;
    private InfoAppButtonBean appButtonBean;

    public Operate getOperate() {
        return operate;
    }

    public void setOperate(Operate operate) {
        this.operate = operate;
    }

    public InfoAppButtonBean getAppButtonBean() {
        return appButtonBean;
    }

    public void setAppButtonBean(InfoAppButtonBean appButtonBean) {
        this.appButtonBean = appButtonBean;
    }

    /**
     * Leaves both values null until a setter is called.
     */
    public InfoOperate() {
    }

    public InfoOperate(Operate operate) {
        this.operate = operate;
    }

    public InfoOperate(InfoAppButtonBean appButtonBean) {
        this.appButtonBean = appButtonBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes operate first, then the button bean, and the Parcel constructor reads them in
        // this same order; a null value is written as a null marker and read back as null.
        dest.writeParcelable(this.operate, flags);
        dest.writeParcelable(this.appButtonBean, flags);
    }

    protected InfoOperate(Parcel in) {
        // Each read uses that class's own loader so the Parcel can find the matching CREATOR.
        this.operate = in.readParcelable(Operate.class.getClassLoader());
        this.appButtonBean = in.readParcelable(InfoAppButtonBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<InfoOperate> CREATOR = new Parcelable.Creator<InfoOperate>() {
        @Override
        public InfoOperate createFromParcel(Parcel source) {
            return new InfoOperate(source);
        }

        @Override
        public InfoOperate[] newArray(int size) {
            return new InfoOperate[size];
        }
    };
}
