/*
 * Serializable pair of a file's name and its path, set once by the constructor and read through
 * getters.
 */
package com.yz.szxt.model;

import java.io.Serializable;

/**
 * A file in the download folder: its name and where it lies.
 */
public class BaseFileLocalInfo implements Serializable {
    public String fileName;
    public String filePath;

    public BaseFileLocalInfo(String fileName, String filePath) {
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
