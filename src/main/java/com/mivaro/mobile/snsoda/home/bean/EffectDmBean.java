/*
 * Bundles the chosen DmNewBean with its position, its advert ids and type, and the local paths of
 * its downloaded image, gif, video and H5 media. Every field is filled through a setter after the
 * empty constructor. advertType and videoPath can be set but have no getter here.
 */
package com.mivaro.mobile.snsoda.home.bean;


/**
 * The launch advertisement chosen to show, with the local paths of its downloaded media.
 */
public class EffectDmBean extends BaseBean {
    private DmNewBean dmNewBean;
    /**
     * Defaults to 0 when never set.
     */
    private int position;
    private String advertIds;
    private String advertType;
    private String imagePath;
    private String gifPath;
    private String videoPath;
    private String dmH5Path;

    public EffectDmBean() {
    }

    public DmNewBean getDmNewBean() {
        return dmNewBean;
    }

    public void setDmNewBean(DmNewBean dmNewBean) {
        this.dmNewBean = dmNewBean;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getAdvertIds() {
        return advertIds;
    }

    public void setAdvertIds(String advertIds) {
        this.advertIds = advertIds;
    }

    public void setAdvertType(String advertType) {
        this.advertType = advertType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getGifPath() {
        return gifPath;
    }

    public void setGifPath(String gifPath) {
        this.gifPath = gifPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getDmH5Path() {
        return dmH5Path;
    }

    public void setDmH5Path(String dmH5Path) {
        this.dmH5Path = dmH5Path;
    }

}
