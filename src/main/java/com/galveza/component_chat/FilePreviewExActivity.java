package com.galveza.component_chat;

import com.galveza.component_chat.utils.MapTable;

import io.rong.imkit.activity.FilePreviewActivity;

/**
 * Sends preview requests to MapTable.openFile with only the file URL, ignoring the file type.
 */
public class FilePreviewExActivity extends FilePreviewActivity {

    @Override
    public void openFile(String fileType, String fileUrl) {
        MapTable.openFile(this,fileUrl);
    }
}
