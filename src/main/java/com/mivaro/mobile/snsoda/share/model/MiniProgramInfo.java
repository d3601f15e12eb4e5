/*
 * Holds the data for one share: title, path, image URL, description and a user name, each read and
 * written through plain accessors. The fragments read the path for their link line and the image
 * URL to decide whether the command button shows. It is Serializable, so instances can go through
 * Java serialization.
 */
package com.mivaro.mobile.snsoda.share.model;

import java.io.Serializable;

public class MiniProgramInfo implements Serializable {

    private String title;

    private String path;

    private String imageUrl;


    /**
     * Starts from a fixed literal rather than null, and only setUserName replaces it.
     */
    private String userName = "YOUR_MINI_PROGRAM_ID";

    private String description;



    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
