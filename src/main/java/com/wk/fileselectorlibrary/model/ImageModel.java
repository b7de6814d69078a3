/*
 * Plain holder of one image's name, path, folder and size, with getters and setters and no checks.
 */
package com.wk.fileselectorlibrary.model;

/**
 * An image of the album chooser.
 */
public class ImageModel {

    private String fileName;
    private String filePath;
    private String fileDir;
    /**
     * Stays 0 unless set, as in models built from a path alone.
     */
    private long fileSize;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileDir() {
        return fileDir;
    }

    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

}
