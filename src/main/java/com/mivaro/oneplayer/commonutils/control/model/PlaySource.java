/*
 * Describes one selectable playback source: its name, URL and selection flag, format and index,
 * frame size, and details reported after it was played. Every field is stored as given, with no
 * checks. The width and height default to 0, and the name and URL to null.
 */
package com.mivaro.oneplayer.commonutils.control.model;

import com.zalnera.sdk.carrieroperator.SourceType;

public class PlaySource {
    private String playName;
    private String playUrl;
    /**
     * Kept per object: calling setSelected on one source does not clear the flag on any other, so
     * callers must keep a single selection themselves.
     */
    private boolean isSelected;

    private int sourceFt;
    /**
     * Protected, so subclasses and classes in this package can write it directly without calling
     * setPlayIndex.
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

    /**
     * What the control tells the app about the source it played: live or not, the play string,
     * the decode mode and player type it used, and where the video came from.
     */
    private boolean live;
    /**
     * The live, play-string, decode-mode, player-type, source-type and source-id values have
     * setters only. sourceType and sourceId stay null until set.
     */
    private String playStr;
    private int decodeMode;
    private int playerType;
    private SourceType sourceType;
    private String sourceId;

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setPlayStr(String playStr) {
        this.playStr = playStr;
    }

    public void setDecodeMode(int decodeMode) {
        this.decodeMode = decodeMode;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
