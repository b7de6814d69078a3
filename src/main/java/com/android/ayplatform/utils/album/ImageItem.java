package com.android.ayplatform.utils.album;

import java.io.Serializable;

/**
 * One picture of the device's albums: its file and when it was added.
 */
public class ImageItem implements Serializable {

    private String imagePath;
    private long dateAdded;

    public ImageItem(String imagePath, long dateAdded) {
        this.imagePath = imagePath;
        this.dateAdded = dateAdded;
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getDateAdded() {
        return dateAdded;
    }
}
