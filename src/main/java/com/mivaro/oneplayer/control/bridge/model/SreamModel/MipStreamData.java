/*
 * Holds the details of one MIP stream as private fields behind accessors. These cover the primary
 * and backup URLs, CDN host and token, picture size, quality and bitrate, timing values, file size
 * and offset, the live flag, the DRM key, subtitle and cover URLs, and point, logo and resource
 * objects taken from BoxPlayInfo. It extends BaseStreamData. Every setter stores its argument
 * directly, with no null, range or format check, so the getters return exactly what was last set,
 * or null, 0 or false if nothing was.
 */
package com.mivaro.oneplayer.control.bridge.model.SreamModel;

import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;

import java.util.List;

/**
 * MIP 码流数据
 */
public class MipStreamData extends BaseStreamData {

    private List<BoxPlayInfo.DataBean.ProgramBean.MediaBean.PointBean> points;
    /**
     * Holds the logo object set by setLogo by reference, so changes to it made elsewhere show
     * through here.
     */
    private BoxPlayInfo.DataBean.ProgramBean.LogoBean logo;
    /**
     * 是否启用水印
     */
    private boolean watermarkEnabled;
    /**
     * 播放协议
     */
    private String protocol;
    /**
     * 码流地址
     */
    private String streamUrl;
    /**
     * 备用码流地址
     */
    private String backupUrl;
    /**
     * 清晰度
     */
    private int quality;
    /**
     * 时长
     */
    private long duration;
    /**
     * cdn地址
     */
    private String cdnHost;
    /**
     * token
     */
    private String token;
    /**
     * 是否加密
     */
    private boolean encrypted;
    /**
     * 宽
     */
    private int width;
    /**
     * 高
     */
    private int height;
    /**
     * 时间偏移
     */
    private long timeShift;
    /**
     * 初始偏移
     */
    private long startTime;
    /**
     * 封面地址
     */
    private String coverUrl;
    /**
     * 标题
     */
    private String title;
    /**
     * 文件大小
     */
    private long fileSize;
    /**
     * 文件偏移量
     */
    private long offset;
    /**
     * true 表示直播；false 表示 点播
     */
    private boolean live;
    /**
     * 最后修改时间
     */
    private long lastModified;
    /**
     * 资源数据
     */
    private BoxPlayInfo.DataBean.ProgramBean.MediaBean.ResourceBean.Data resource;
    /**
     * DRM码流密钥
     */
    private String drmKey;
    /**
     * 是否试用
     */
    private boolean trailer;
    /**
     * 字幕地址
     */
    private String subtitleUrl;
    /**
     * 码率
     */
    private int bitrate;

    /**
     * Stored as a long with no unit check, so any value, including a negative one, is kept.
     */
    public void setTimeShift(long timeShift) {
        this.timeShift = timeShift;
    }

    public void setLogo(BoxPlayInfo.DataBean.ProgramBean.LogoBean logo) {
        this.logo = logo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDrmKey(String drmKey) {
        this.drmKey = drmKey;
    }

    public String getCdnHost() {
        return cdnHost;
    }

    public void setCdnHost(String cdnHost) {
        this.cdnHost = cdnHost;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Width and height are plain ints: 0 is their value until set, and a negative value is stored
     * unchanged.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * No relation to timeShift or duration is enforced, so startTime may hold any long.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getOffset() {
        return offset;
    }

    /**
     * Offset and file size are set independently. Nothing keeps the offset within the file size.
     */
    public void setOffset(long offset) {
        this.offset = offset;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    /**
     * A null or empty address is stored as is and returned unchanged by getStreamUrl.
     */
    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    /**
     * Set separately from streamUrl, so the backup address may be null while the primary address
     * is set, or the other way round.
     */
    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public void setWatermarkEnabled(boolean watermarkEnabled) {
        this.watermarkEnabled = watermarkEnabled;
    }

    /**
     * true marks live and false on-demand, as the field's note says. The default before any call
     * is false.
     */
    public void setLive(boolean live) {
        this.live = live;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public long getDuration() {
        return duration;
    }

    public String getSubtitleUrl() {
        return subtitleUrl;
    }

    public void setSubtitleUrl(String subtitleUrl) {
        this.subtitleUrl = subtitleUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getQuality() {
        return quality;
    }

    /**
     * Quality and bitrate are independent ints here, so setting one never changes the other.
     */
    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * Keeps the caller's list object itself, not a copy, so later edits to that list are visible
     * through this object. null is also accepted.
     */
    public void setPoints(List<BoxPlayInfo.DataBean.ProgramBean.MediaBean.PointBean> points) {
        this.points = points;
    }

    public void setTrailer(boolean trailer) {
        this.trailer = trailer;
    }

    /**
     * Stores the resource reference without copying or checking it.
     */
    public void setResource(BoxPlayInfo.DataBean.ProgramBean.MediaBean.ResourceBean.Data resource) {
        this.resource = resource;
    }
}
