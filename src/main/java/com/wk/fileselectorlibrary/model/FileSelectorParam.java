/*
 * Carries two selection limits, a maximum item count and a maximum file size, and makes them
 * Parcelable so they can be passed between components. The Builder checks that each value is
 * positive before storing it. Any limit whose setter is never called stays 0, as do both limits
 * made by the public no-argument constructor.
 */
package com.wk.fileselectorlibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FileSelectorParam implements Parcelable {
    private int maxNum;//最大选取数量
    private long maxFileSize; //最大文件容量

    public FileSelectorParam() {
    }

    private FileSelectorParam(Builder builder) {
        maxNum = builder.maxNum;
        maxFileSize = builder.maxFileSize;
    }

    /**
     * Reads fields in the same order writeToParcel writes them, int then long. Changing one order
     * without the other scrambles the values.
     */
    protected FileSelectorParam(Parcel in) {
        maxNum = in.readInt();
        maxFileSize = in.readLong();
    }

    public static final Creator<FileSelectorParam> CREATOR = new Creator<FileSelectorParam>() {
        @Override
        public FileSelectorParam createFromParcel(Parcel in) {
            return new FileSelectorParam(in);
        }

        @Override
        public FileSelectorParam[] newArray(int size) {
            return new FileSelectorParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(maxNum);
        parcel.writeLong(maxFileSize);
    }


    public int getMaxNum() {
        return maxNum;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public static class Builder {
        private int maxNum;
        private long maxFileSize;

        public Builder setMaxNum(int maxNum) {
            if (maxNum <= 0) {
                throw new IllegalArgumentException("maxNum必须大于0");
            }
            this.maxNum = maxNum;
            return this;
        }


        public Builder setMaxFileSize(long maxFileSize) {
            if (maxFileSize <= 0) {
                throw new IllegalArgumentException("maxFileSize必须大于0");
            }
            this.maxFileSize = maxFileSize;
            return this;
        }

        /**
         * Copies the builder's current values, so a limit whose setter was skipped arrives as 0.
         */
        public FileSelectorParam build() {

            return new FileSelectorParam(this);
        }
    }
}
