package com.android.ayplatform.utils.album;

/**
 * One picture of the device's albums.
 */
public class ImageItem {
    private String imagePath;

    public ImageItem(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
