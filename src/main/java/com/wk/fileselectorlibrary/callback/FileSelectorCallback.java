package com.wk.fileselectorlibrary.callback;

import com.wk.fileselectorlibrary.model.FileModel;

/**
 * Rows of the file lists ask the chooser whether a file is chosen and tell it of taps.
 */
public interface FileSelectorCallback {

    boolean isCheck(FileModel fileModel);

    void checkFile(FileModel fileModel, int postion);

    void checkDir(FileModel fileModel, int postion);

    void delFile(FileModel fileModel);
}
