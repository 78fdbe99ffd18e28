/*
 * Holds the five facts of the newest app version, set field by field with no checks, and toString
 * renders all five on one line.
 */
package com.dalrevex.cn.Model;

/**
 * The latest app version, from the update reply's data.
 */
public class LatesVersionModel {

    private String version;
    /**
     * mandatory_update is a String, not a boolean, so any yes/no test on it has to compare text.
     */
    private String mandatory_update;
    private String content;
    /**
     * file_size is a primitive long, so it reads 0 until set and can hold sizes beyond the int
     * range.
     */
    private long file_size;
    private String download_url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMandatory_update() {
        return mandatory_update;
    }

    public void setMandatory_update(String mandatory_update) {
        this.mandatory_update = mandatory_update;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getFile_size() {
        return file_size;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    /**
     * Wraps each String field in single quotes but prints file_size bare; a null field shows as
     * 'null' inside the quotes, because string concatenation turns null into the text null.
     */
    @Override
    public String toString() {
        return "LatesVersionModel{version='" + version + "', mandatory_update='" + mandatory_update + "', content='"
                + content + "', file_size=" + file_size + ", download_url='" + download_url + "'}";
    }
}
