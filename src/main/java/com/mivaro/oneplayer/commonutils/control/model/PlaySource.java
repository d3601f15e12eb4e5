package com.mivaro.oneplayer.commonutils.control.model;

/**
 * One entry among selectable play sources, holding its name, URL, selection flag, frame size and
 * index.
 */
public class PlaySource {
    private String playName;
    private String playUrl;
    private boolean isSelected;

    private int sourceFt;
    /**
     * Protected, unlike the other fields, so subclasses can read and write it directly.
     */
    protected int playIndex;
    private int sourceWidth;
    private int sourceHeight;

    public String getPlayName() {
        return playName;
    }

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getSourceFt() {
        return sourceFt;
    }

    public void setSourceFt(int sourceFt) {
        this.sourceFt = sourceFt;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public int getSourceWidth() {
        return sourceWidth;
    }

    public void setSourceWidth(int sourceWidth) {
        this.sourceWidth = sourceWidth;
    }

    public int getSourceHeight() {
        return sourceHeight;
    }

    public void setSourceHeight(int sourceHeight) {
        this.sourceHeight = sourceHeight;
    }
}
