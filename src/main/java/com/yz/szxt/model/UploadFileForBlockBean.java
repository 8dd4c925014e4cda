/*
 * Holds the reply to a segmented file upload: a Base64 string and a list of records, one per
 * uploaded file. The outer bean and the nested FilesBean are plain serializable holders with
 * public fields and matching accessors, and every FilesBean attribute is kept as a String. The
 * outer toString prints the list through the list's own toString, which calls FilesBean.toString
 * for each element, so the whole reply renders as one string.
 */
package com.yz.szxt.model;

import java.io.Serializable;
import java.util.List;

/**
 * 功         能: 文件上传响应结果（分段上传专用Bean）
 */
public class UploadFileForBlockBean implements Serializable {

    /**
     * Java serialization checks this value, so changing it makes objects serialized before the
     * change fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = -6090211082312772223L;

    /**
     * Kept exactly as received; nothing in this class encodes or decodes it.
     */
    public String base64Str;
    /**
     * May be null, and the getter hands out this same list object, so callers that modify it
     * modify the bean.
     */
    public List<FilesBean> files;

    public String getBase64Str() {
        return base64Str;
    }

    public void setBase64Str(String base64Str) {
        this.base64Str = base64Str;
    }

    public List<FilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }

    @Override
    public String toString() {
        // A null list prints as the word null, while an empty list prints as [].
        return "UploadFileForBlockBean{" +
                "base64Str='" + base64Str + '\'' +
                ", files=" + files +
                '}';
    }

    /**
     * Static, so instances can be created and deserialized without an outer
     * UploadFileForBlockBean; it must be Serializable because the outer bean's files list is
     * serialized along with it.
     */
    public static class FilesBean implements Serializable {

        public String attachmentId;
        public String cacheUrl;
        public String docType;
        public String extName;
        public String hasRef;
        /**
         * Kept separately from attachmentId and refId; this class never links the three.
         */
        public String id;
        public String image;
        public String module;
        public String name;
        public String refId;
        /**
         * Kept as text, so callers must parse it before doing arithmetic and must handle values
         * that are not numbers.
         */
        public String size;  // 文件大小
        public String type;  // 文件类型
        public String uploadTime;
        public String url;  // 文件上传后的链接


        public String getAttachmentId() {
            return attachmentId;
        }

        public String getCacheUrl() {
            return cacheUrl;
        }

        public String getDocType() {
            return docType;
        }

        public String getExtName() {
            return extName;
        }

        /**
         * A String rather than a boolean, so callers compare it against the exact text the server
         * sends.
         */
        public String getHasRef() {
            return hasRef;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getModule() {
            return module;
        }

        public String getName() {
            return name;
        }

        public String getRefId() {
            return refId;
        }

        public String getSize() {
            return size;
        }

        public String getType() {
            return type;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public String getUrl() {
            return url;
        }

        public void setAttachmentId(String attachmentId) {
            this.attachmentId = attachmentId;
        }

        public void setCacheUrl(String cacheUrl) {
            this.cacheUrl = cacheUrl;
        }

        public void setDocType(String docType) {
            this.docType = docType;
        }

        public void setExtName(String extName) {
            this.extName = extName;
        }

        public void setHasRef(String hasRef) {
            this.hasRef = hasRef;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRefId(String refId) {
            this.refId = refId;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUploadTime(String uploadTime) {
            this.uploadTime = uploadTime;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // Null fields show as 'null' inside the quotes, which looks the same as the
            // four-letter string null.
            return "FilesBean{" +
                    "attachmentId='" + attachmentId + '\'' +
                    ", cacheUrl='" + cacheUrl + '\'' +
                    ", docType='" + docType + '\'' +
                    ", extName='" + extName + '\'' +
                    ", hasRef='" + hasRef + '\'' +
                    ", id='" + id + '\'' +
                    ", image='" + image + '\'' +
                    ", module='" + module + '\'' +
                    ", name='" + name + '\'' +
                    ", refId='" + refId + '\'' +
                    ", size='" + size + '\'' +
                    ", type='" + type + '\'' +
                    ", uploadTime='" + uploadTime + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
