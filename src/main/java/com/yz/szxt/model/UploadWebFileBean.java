/*
 * Holds the feedback for a web file update: path, flag, current and previous version and size, a
 * force marker, and three untyped fields. It is a serializable holder with public fields and plain
 * accessors and no logic of its own. Version and size values are Strings, so any comparison
 * between current and previous values is left to the caller.
 */
package com.yz.szxt.model;

import java.io.Serializable;

/**
 * 功         能: Web更新文件反馈Bean
 */
public class UploadWebFileBean implements Serializable {
    public static final long serialVersionUID = 7879286524000875273L;

    /**
     * A primitive int, so a bean whose id was never set reads 0 rather than null.
     */
    public int id;
    public String path;
    public String flag;
    public String version;
    /**
     * This previous size and the fileSize below are both text; compare them only after parsing,
     * because as Strings "9" sorts after "10".
     */
    public String preFileSize;
    public String preVersion;
    public String fileSize;
    /**
     * Typed as Object, so any value can be stored in blank0, blank1 and program, and callers must
     * cast it to use it.
     */
    public Object blank0;
    public Object blank1;
    /**
     * A String rather than a boolean, so callers must test for the exact text that means forced.
     */
    public String isforce;
    public Object program;

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getFlag() {
        return flag;
    }

    public String getVersion() {
        return version;
    }

    public String getPreFileSize() {
        return preFileSize;
    }

    public String getPreVersion() {
        return preVersion;
    }

    public String getFileSize() {
        return fileSize;
    }

    public Object getBlank0() {
        return blank0;
    }

    public Object getBlank1() {
        return blank1;
    }

    public String getIsforce() {
        return isforce;
    }

    public Object getProgram() {
        return program;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPreFileSize(String preFileSize) {
        this.preFileSize = preFileSize;
    }

    public void setPreVersion(String preVersion) {
        this.preVersion = preVersion;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setBlank0(Object blank0) {
        this.blank0 = blank0;
    }

    public void setBlank1(Object blank1) {
        this.blank1 = blank1;
    }

    public void setIsforce(String isforce) {
        this.isforce = isforce;
    }

    public void setProgram(Object program) {
        this.program = program;
    }

    @Override
    public String toString() {
        // The Object fields print through their own toString without quotes, while the String
        // fields are quoted.
        return "UploadWebFileBean{" +
                "id=" + id +
                ", path='" + path + '\'' +
                ", flag='" + flag + '\'' +
                ", version='" + version + '\'' +
                ", preFileSize='" + preFileSize + '\'' +
                ", preVersion='" + preVersion + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", blank0=" + blank0 +
                ", blank1=" + blank1 +
                ", isforce='" + isforce + '\'' +
                ", program=" + program +
                '}';
    }
}
