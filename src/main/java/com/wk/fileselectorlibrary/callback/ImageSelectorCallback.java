package com.wk.fileselectorlibrary.callback;

import com.wk.fileselectorlibrary.model.ImageModel;

/**
 * Cells of the album ask the chooser whether an image is chosen and tell it of taps.
 */
public interface ImageSelectorCallback {

    boolean isCheck(ImageModel imageModel);

    void checkFile(ImageModel imageModel, int postion);
}
