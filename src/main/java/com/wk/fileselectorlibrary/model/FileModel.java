/*
 * Holds the name, path, folder, size and kind of one file chooser entry, with getters and setters
 * only and no checks.
 */
package com.wk.fileselectorlibrary.model;

/**
 * A file or folder of the file chooser: file is false for a folder.
 */
public class FileModel {

    private String fileName;
    private String filePath;
    private String fileDir;
    private long fileSize;
    /**
     * Defaults to false, so an entry whose setFile is never called reads as a folder.
     */
    private boolean file;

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

    public boolean isFile() {
        return file;
    }

    public void setFile(boolean file) {
        this.file = file;
    }

}
