/*
 * Stand-in for FileInfo of the martian file selector library (com.martian.fileselector.bean);
 * a small working replacement, not the library.
 */
package com.martian.fileselector.bean;

import java.io.File;
import java.io.Serializable;

/**
 * One file or folder as shown and selected in the file selector.
 */
public class FileInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileName;
    private String filePath;
    private long fileSize;
    private boolean directory;
    private long lastModified;

    public FileInfo() {
    }

    public FileInfo(File file) {
        this.fileName = file.getName();
        this.filePath = file.getAbsolutePath();
        this.directory = file.isDirectory();
        this.fileSize = directory ? 0 : file.length();
        this.lastModified = file.lastModified();
    }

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

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public String toString() {
        return "FileInfo{fileName='" + fileName + "', filePath='" + filePath + "', fileSize=" + fileSize
                + ", directory=" + directory + ", lastModified=" + lastModified + '}';
    }
}
