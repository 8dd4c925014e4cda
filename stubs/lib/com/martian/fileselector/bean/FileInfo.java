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

    private final String fileName;
    private final String filePath;
    private final boolean directory;

    public FileInfo(File file) {
        this.fileName = file.getName();
        this.filePath = file.getAbsolutePath();
        this.directory = file.isDirectory();
    }
}
