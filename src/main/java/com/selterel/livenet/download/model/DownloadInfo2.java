/*
 * Serializable description of one download: its source url, target file, intent action and
 * download type.
 */
package com.selterel.livenet.download.model;

import java.io.File;
import java.io.Serializable;

public class DownloadInfo2 implements Serializable {

    private String url;
    private File file;
    private String action;
    private int downloadType;

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public String getAction() {
        return action;
    }

    public int getDownloadType() {
        return downloadType;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "url='" + url + '\'' +
                ", file=" + file +
                ", action='" + action + '\'' +
                ", downloadType=" + downloadType +
                '}';
    }

    /**
     * Joins the url and the file's absolute path with no separator, so infos with the same url and
     * file share a key. If file is null, this throws NullPointerException.
     */
    public String getKey() {
        return  this.url + this.file.getAbsolutePath();
    }
}
