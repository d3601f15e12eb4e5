/*
 * Holds one parsed VAST ad and the tree of its parts: inline data, creatives with their linear
 * part (media files, tracking events, click urls, creative extensions), companions and wrappers.
 * Each class with a private constructor is created only through its nested Builder. A Builder's
 * setters write straight into the one instance it made in its constructor and return the builder
 * for chaining, so build() hands back that same instance and later setter calls still change it.
 * Playback state such as loaded, finished or cancelled sits in public fields on VastAdInfo,
 * several of them volatile so other threads see writes. Ads link to each other through parentAd
 * and nextAd. Nearly every Builder setter, plus hasCompanion and getNoAdReturnNoticeUrl, first
 * asks the Robust PatchProxy whether a hot-fix patch handles the call, and returns the patch's
 * result instead of running its own body when one does.
 */
package com.mivaro.oneplayer.ad.common.vast.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.utils.DateUtil;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serialized as a whole object graph: writing one ad also writes its inline data, wrapper,
 * companion, lists, macros and every ad reached through parentAd, nextAd or nested extensions. Any
 * list or object stored in these fields must therefore be serializable, or serialization fails
 * with NotSerializableException.
 */
public class VastAdInfo implements Serializable{
    /**
     * Fixed explicitly so that serialized instances still read back after compatible changes to
     * the class. Changing this value makes earlier serialized forms fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2536029832140939021L;
    /**
     * Static, so it is not part of the serialized state. While it stays null, PatchProxy finds no
     * patch, and every proxied method in this class runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Like most public fields here, set by direct assignment after build(). VastAdInfo.Builder
     * sets only sequence, adUrl, adContent, inLine and wrapper.
     */
    public String adId;
    /**
     * The ad system that served the ad (VAST AdSystem), sent with its monitor requests.
     */
    public String adSystem;
    /**
     * Whether the ad plays muted.
     */
    public boolean mute;
    /**
     * Place of the ad in its sequence (0 the first) and whether it is a fallback ad.
     */
    public int sequenceIndex;
    public boolean fallback;
    /**
     * The ad's click is handled by its SDK (XKX) rather than the click-through url.
     */
    public boolean customClick;
    public String adTitle;
    public String landingPage;

    /**
     * Private with only a getter, so once built it changes only through a Builder.setAdUrl call on
     * the builder that still holds this instance.
     */
    private String adUrl;
    private String adContent;

    /**
     * Kept apart from the public sequenceIndex. It is written only by Builder.setSequence, and
     * nothing in this class derives it from sequenceIndex or copies one into the other.
     */
    private int sequence;
    /**
     * A plain int, unlike the string returned by Linear.getDuration(). This class never converts
     * between the two, so whoever fills the ad must set it.
     */
    public int duration;
    /** VastAdInfo.PlayMode: how the ad is played (normal, auto, manual). */
    public int playMode;
    /** VastAdInfo.AdUIMode: how the ad is shown (none, overlay, fullscreen). */
    public int uiMode = AdUIMode.fullscreen;
    /** An interactive (VPAID) ad; its time does not count into the remaining ad time. */
    public boolean interactive;
    public String vastVersion;
    /** Filled from a third-party SDK (XKX) response, whose events then go to that SDK. */
    public boolean sdkFilled;
    /**
     * Independent of Linear.getSkipOffset(). Nothing here turns the VAST skip offset string into
     * skipTime or sets skippable, so both stay 0 and false until assigned.
     */
    public int skipTime;
    public boolean skippable;
    public boolean isAdPlaying;
    public int clicks;
    public String pauseCountDown;

    public boolean isIntercepter;
    public String interceptUrl;
    public boolean interceptSuccess;

    public String tagUrl;

    /**
     * Set only through Builder.setInLine. An ad may carry an inline body, a wrapper, both or
     * neither, since nothing here enforces one of them.
     */
    private InLine inLine;
    /**
     * Uses the Wrapper type nested inside Linear. It is set only through Builder.setWrapper and
     * read back with getWrapper().
     */
    private InLine.Creative.Linear.Wrapper wrapper;

    public String tagSecondUrl;
    /**
     * These four flags and failReason are volatile, so a write on one thread is seen by later
     * reads on another without locking. A check followed by a write, such as reading cancelled and
     * then setting loaded, is still not atomic and can interleave with another thread.
     */
    public volatile boolean cancelled = false;
    public volatile boolean loaded = false;
    public volatile boolean finished = false;
    public volatile boolean dataReady = false;
    public volatile String failReason = null;
    /**
     * Not volatile, unlike failReason. If errorCode is written before failReason on one thread, a
     * thread that reads the new failReason also sees that errorCode, by the volatile
     * happens-before rule; read on its own, it has no such guarantee.
     */
    public int errorCode;
    /**
     * Starts at -1 rather than the int default 0, so a fresh ad can be told apart from one whose
     * selection was set to index 0.
     */
    public int selectedIndex = -1;

    public boolean isStillShowing = false;

    public int pausedTime;
    /**
     * A single media file held for this ad, separate from the list returned by
     * Linear.getMediaFiles(). It is assigned directly. hasCompanion checks the companion's own
     * mediaFile, not this one.
     */
    public InLine.Creative.Linear.MediaFile mediaFile;
    public String errorUrl;
    /**
     * Private, but read and written freely through getIndex and setIndex. It is unrelated to
     * selectedIndex and sequenceIndex.
     */
    private int index;

    /**
     * Each of these four lists starts empty, so a new instance can be appended to without a null
     * check. They are separate from the lists inside Linear and Companion, and nothing in this
     * class copies entries between them.
     */
    public List<InLine.Creative.Linear.TrackingEvent> trackingEvents = new ArrayList<>();
    public List<InLine.Creative.Linear.ClickThrough> clickThroughs = new ArrayList<>();
    public List<InLine.Creative.Linear.ClickTracking> clickTrackings = new ArrayList<>();
    public List<String> impressionUrls = new ArrayList<>();
    /**
     * Links are set one side at a time: setNextAd does not set the next ad's parentAd, and
     * setParentAd does not touch the parent's nextAd, so callers must keep both directions
     * consistent.
     */
    private VastAdInfo parentAd;
    private VastAdInfo nextAd;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    /**
     * Returns 0 when Builder.setSequence was never called.
     */
    public int getSequence() {
        return sequence;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getAdContent() {
        return adContent;
    }

    /**
     * Null unless Builder.setInLine ran. Callers must check for null before walking creatives or
     * extensions.
     */
    public InLine getInLine() {
        return inLine;
    }

    /**
     * Null unless Builder.setWrapper ran. It is independent of getInLine(), so both may be
     * non-null at once.
     */
    public InLine.Creative.Linear.Wrapper getWrapper() {
        return wrapper;
    }

    public VastAdInfo getParentAd() {
        return parentAd;
    }

    public void setParentAd(VastAdInfo parentAd) {
        this.parentAd = parentAd;
    }

    public VastAdInfo getNextAd() {
        return nextAd;
    }

    /**
     * Overwrites any earlier link, and null ends the chain at this ad. Nothing prevents a cycle;
     * Java serialization still writes a cyclic chain, because each object is written once and
     * later references point back to it.
     */
    public void setNextAd(VastAdInfo nextAd) {
        this.nextAd = nextAd;
    }

    /**
     * Not part of the Builder. It is set through setCompanion at any time after build(), and stays
     * null until then.
     */
    private InLine.Creative.Companion companion;

    /**
     * 设置组件（素材、点击、事件、营监）
     */
    public void setCompanion(InLine.Creative.Companion companion) {
        // Stores the reference itself, so later edits to that Companion's public fields show
        // through here. Passing null clears it, and hasCompanion then returns false.
        this.companion = companion;
    }

    /**
     * 是否开启组件
     */
    public boolean hasCompanion() {
        // When a hot-fix patch is installed for this method, its boxed Boolean is unboxed and
        // returned in place of the check below. Otherwise execution falls through.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 34489, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported)
            return (boolean) proxyResult.result;
        // True only when a companion is set, it has a media file, and that file's url is neither
        // null nor zero-length, since TextUtils.isEmpty treats both alike. For example, a
        // companion with trackingEvents and clickThroughs but a null mediaFile gives false. Every
        // call re-evaluates the check, so it reflects later changes to the companion.
        return companion != null && companion.mediaFile != null && !TextUtils.isEmpty(companion.mediaFile.getUrl());
    }

    /**
     * Returns the companion even when hasCompanion() is false, so a non-null result may still lack
     * a playable media file.
     */
    public InLine.Creative.Companion getCompanion() {
        return companion;
    }

    /**
     * Has no initializer, so it stays null until assigned. It is a separate field from
     * CreativeExtension.getMacros(), and this class never fills it from there.
     */
    public ArrayList<InLine.Creative.Linear.CreativeExtension.Macro> macros;


    public static class AdType {
    }

    public static class AdFormat {
    }

    /**
     * The values in AdOrder, PlayMode and AdUIMode are non-final statics. They are therefore not
     * compile-time constants: they cannot serve as case labels in a switch, and any code can
     * reassign them.
     */
    public static class AdOrder {
        public static int preRoll = 1;
        public static int postRoll = 2;
    }

    /**
     * normal takes the int default 0, with auto as 1 and manual as 2. These are the values stored
     * in playMode.
     */
    public static class PlayMode {
        public static int normal;
        public static int auto = 1;
        public static int manual = 2;
    }

    /**
     * none takes the int default 0, overlay is 1 and fullscreen is 2. uiMode starts from
     * fullscreen.
     */
    public static class AdUIMode {
        public static int none;
        public static int overlay = 1;
        public static int fullscreen = 2;
    }

    /**
     * The body of an inline ad: its ad system, title, impression urls, creatives and extensions.
     * Each list is filled only through InLine.Builder.
     */
    public static class InLine implements Serializable {
        private static final long serialVersionUID = 4150294746571996661L;
        private String adSystem;
        private String adTitle;
        private List<String> impressions;
        private List<Creative> creatives;
        private List<Creative.Linear.Extension> extensions;

        /**
         * Private, so instances come only from InLine.Builder. Every field stays null until its
         * setter runs, so each getter here can return null.
         */
        private InLine() {

        }

        /**
         * Returns the list that was handed to the builder, not a copy, so changes made through it
         * change this InLine.
         */
        public List<Creative> getCreatives() {
            return creatives;
        }

        /**
         * The element type is Linear.Extension, whose ads are whole VastAdInfo objects, so one
         * inline ad can carry further ads nested inside it.
         */
        public List<Creative.Linear.Extension> getExtensions() {
            return extensions;
        }

        public List<String> getImpressions() {
            return impressions;
        }

        //组件
        public static class Creative implements Serializable {
            private static final long serialVersionUID = -8821953544591712120L;
            /**
             * A creative may hold a linear part, a companion, both or neither. Both fields stay
             * null unless Creative.Builder sets them, so getLinear and getCompanion can each
             * return null.
             */
            private String id;
            private Linear linear;
            private Companion companion;

            private Creative() {

            }

            public Linear getLinear() {
                return linear;
            }

            public Companion getCompanion() {
                return companion;
            }

            /**
             * The linear part of a creative. duration and skipOffset are kept as the strings
             * passed in. Of the values set through its builders, only a TrackingEvent's offset is
             * converted to a number, by DateUtil.getSeconds.
             */
            public static class Linear implements Serializable {
                private static final long serialVersionUID = -835577398496565760L;
                private List<CreativeExtension> creativeExtensions;
                private String duration;
                /**
                 * getSkipOffset returns null when setSkipOffset was never called or was called
                 * with null.
                 */
                private String skipOffset = null;
                private List<TrackingEvent> trackingEvents;
                private List<ClickThrough> clickThroughs;
                private List<ClickTracking> clickTrackings;
                private List<MediaFile> mediaFiles;

                /**
                 * Private, so a Linear comes from Linear.Builder. Every list field then stays null
                 * until its setter runs.
                 */
                private Linear() {

                }

                public List<CreativeExtension> getCreativeExtensions() {
                    return creativeExtensions;
                }

                public String getDuration() {
                    return duration;
                }

                public String getSkipOffset() {
                    return skipOffset;
                }

                /**
                 * Public, so the offset can be changed after build(). Linear.Builder.setSkipOffset
                 * also goes through this method instead of writing the field directly.
                 */
                public void setSkipOffset(String skipOffset) {
                    this.skipOffset = skipOffset;
                }

                /**
                 * Returns the builder's list itself, so appending to it changes this Linear and
                 * every holder of it.
                 */
                public List<TrackingEvent> getTrackingEvents() {
                    return trackingEvents;
                }

                public List<ClickThrough> getClickThroughs() {
                    return clickThroughs;
                }

                public List<ClickTracking> getClickTrackings() {
                    return clickTrackings;
                }

                public List<MediaFile> getMediaFiles() {
                    return mediaFiles;
                }

                //点击监测
                public static class ClickTracking implements Serializable {
                    private static final long serialVersionUID = -6483546863296923727L;
                    private String url;

                    private ClickTracking() {

                    }

                    /**
                     * Public, unlike ClickThrough, so the url of a built instance can be replaced
                     * in place. Every list or ad holding this same instance sees the new url.
                     */
                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public String getUrl() {
                        return url;
                    }

                    /**
                     * Wraps one ClickTracking created in the constructor. build() returns that
                     * same object on every call, so reusing the builder for a second url changes
                     * the first result as well.
                     */
                    public static class Builder implements Serializable {
                        private static final long serialVersionUID = 1201274972810305909L;
                        public static ChangeQuickRedirect changeQuickRedirect;
                        private ClickTracking clickTracking;

                        public Builder() {
                            clickTracking = new ClickTracking();
                        }

                        public Builder setUrl(String url) {
                            // A patch registered for this setter returns its own Builder and skips
                            // the assignment below; otherwise the url is stored and this builder
                            // is returned.
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 34512, new Class[]{String.class}, Builder.class);
                            if (proxy.isSupported)
                                return (Builder) proxy.result;
                            clickTracking.url = url;
                            return this;
                        }

                        public ClickTracking build() {
                            return clickTracking;
                        }
                    }
                }

                //点击链接
                public static class ClickThrough implements Serializable {
                    private static final long serialVersionUID = -564346368391647543L;
                    /**
                     * Has no public setter, so once built, the url changes only through the
                     * builder that created the instance.
                     */
                    private String url;

                    private ClickThrough() {

                    }

                    public String getUrl() {
                        return url;
                    }

                    /**
                     * Follows the same pattern as the ClickTracking builder: one instance, created
                     * up front and returned unchanged by each build().
                     */
                    public static class Builder implements Serializable {
                        private static final long serialVersionUID = 1201274972810305909L;
                        public static ChangeQuickRedirect changeQuickRedirect;
                        private ClickThrough clickThrough;

                        public Builder() {
                            clickThrough = new ClickThrough();
                        }

                        public Builder setUrl(String url) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 34511, new Class[]{String.class}, Builder.class);
                            if (proxy.isSupported)
                                return (Builder) proxy.result;
                            clickThrough.url = url;
                            return this;
                        }

                        public ClickThrough build() {
                            return clickThrough;
                        }
                    }
                }

                /**
                 * Has no private constructor, so it can also be created directly with new. It then
                 * has a null event, a null url and an offset of 0.
                 */
                public static class TrackingEvent implements Serializable {
                    private static final long serialVersionUID = 1564442104637279051L;
                    private String event;
                    private String url;
                    /**
                     * Holds the number produced by DateUtil.getSeconds from the text passed to
                     * Builder.setOffset. It stays 0 when setOffset is never called.
                     */
                    private int offset = 0;

                    public String getEvent() {
                        return event;
                    }

                    public String getUrl() {
                        return url;
                    }

                    /**
                     * Public, so a built event's url can be rewritten in place, which affects
                     * every list holding this instance.
                     */
                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public int getOffset() {
                        return offset;
                    }

                    public static class Builder implements Serializable {
                        private static final long serialVersionUID = 7028826735682707802L;
                        public static ChangeQuickRedirect changeQuickRedirect;
                        private TrackingEvent trackingEvent;

                        public Builder() {
                            trackingEvent = new TrackingEvent();
                        }

                        public Builder setEvent(String event) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 34543, new Class[]{String.class}, Builder.class);
                            if (proxy.isSupported)
                                return (Builder) proxy.result;
                            trackingEvent.event = event;
                            return this;
                        }

                        public Builder setUrl(String url) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 34544, new Class[]{String.class}, Builder.class);
                            if (proxy.isSupported)
                                return (Builder) proxy.result;
                            trackingEvent.url = url;
                            return this;
                        }

                        /**
                         * Takes the offset as text and stores the int that DateUtil.getSeconds
                         * returns for it. Which formats are accepted, and what a malformed or null
                         * value yields, depend on DateUtil, not on this builder.
                         */
                        public Builder setOffset(String offset) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{offset}, this, changeQuickRedirect, false, 34545, new Class[]{String.class}, Builder.class);
                            if (proxy.isSupported)
                                return (Builder) proxy.result;
                            trackingEvent.offset = DateUtil.getSeconds(offset);
                            return this;
                        }

                        public TrackingEvent build() {
                            return trackingEvent;
                        }
                    }
                }

                //媒体文件
                public static class MediaFile implements Serializable {
                    private static final long serialVersionUID = -5364141951329799370L;
                    private int width;
                    private int height;
                    private String apiFramework;
                    private String mimeType;
                    private boolean scalable;
                    private int bitrate;

                    private String codec;
                    /**
                     * Public, so it can be read or replaced without going through getUrl().
                     * hasCompanion reads it through getUrl() and treats null or zero-length as no
                     * media.
                     */
                    public String url;
                    /**
                     * The ad server's id of this media (reported with monitor requests).
                     */
                    public String mediaId;

                    /**
                     * Private, so a MediaFile comes from its Builder. mediaId has no builder
                     * setter and is assigned on the built object instead.
                     */
                    private MediaFile() {

                    }

                    public String getMimeType() {
                        return mimeType;
                    }

                    /**
                     * Returns 0 when setBitrate was never called.
                     */
                    public int getBitrate() {
                        return bitrate;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public static class Builder implements Serializable {
                        private static final long serialVersionUID = 5399793826181093909L;
                        public static ChangeQuickRedirect changeQuickRedirect;
                        private MediaFile mediaFile;

                        /**
                         * Creates the single MediaFile that every setter below fills and that
                         * build() returns.
                         */
                        public Builder() {
                            mediaFile = new MediaFile();
                        }

                        public Builder setWidth(int width) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{width}, this, changeQuickRedirect, false, 34536, new Class[]{Integer.TYPE}, Builder.class);
                            if (proxy.isSupported)
                                return (Builder) proxy.result;
                            mediaFile.width = width;
                            return this;
                        }

                        public Builder setHeight(int height) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{height}, this, changeQuickRedirect, false, 34537, new Class[]{Integer.TYPE}, Builder.class);
                            if (proxy.isSupported)
                                return (Builder) proxy.result;
                            mediaFile.height = height;
                            return this;
                        }

                        public Builder setApiFramework(String apiFramework) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{apiFramework}, this, changeQuickRedirect, false, 34538, new Class[]{String.class}, Builder.class);
                            if (proxy.isSupported)
                                return (Builder) proxy.result;
                            mediaFile.apiFramework = apiFramework;
                            return this;
                        }

                        public Builder setMimeType(String mimeType) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mimeType}, this, changeQuickRedirect, false, 34539, new Class[]{String.class}, Builder.class);
                            if (proxy.isSupported)
                                return (Builder) proxy.result;
                            mediaFile.mimeType = mimeType;
                            return this;
                        }

                        public Builder setScalable(boolean scalable) {
                            // The boolean is handed to PatchProxy boxed as a Byte of 1 or 0 rather
                            // than a Boolean. The field itself receives the boolean unchanged.
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(scalable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34540, new Class[]{Boolean.TYPE}, Builder.class);
                            if (proxy.isSupported)
                                return (Builder) proxy.result;
                            mediaFile.scalable = scalable;
                            return this;
                        }

                        public Builder setBitrate(int bitrate) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitrate}, this, changeQuickRedirect, false, 34541, new Class[]{Integer.TYPE}, Builder.class);
                            if (proxy.isSupported)
                                return (Builder) proxy.result;
                            mediaFile.bitrate = bitrate;
                            return this;
                        }

                        public Builder setCodec(String codec) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codec}, this, changeQuickRedirect, false, 34542, new Class[]{String.class}, Builder.class);
                            if (proxy.isSupported)
                                return (Builder) proxy.result;
                            mediaFile.codec = codec;
                            return this;
                        }

                        /**
                         * Unlike the other setters in this builder, it does not consult
                         * PatchProxy, so no hot-fix patch can replace it; it always writes the url
                         * and returns this builder.
                         */
                        public Builder setUrl(String url) {
                            mediaFile.url = url;
                            return this;
                        }

                        public MediaFile build() {
                            return mediaFile;
                        }
                    }
                }

                public static class Extension implements Serializable {
                    private static final long serialVersionUID = -7771833349946586705L;
                    /**
                     * Holds further complete ads, so ads can nest to any depth through extensions.
                     * Serializing the outer ad also writes every nested one.
                     */
                    private List<VastAdInfo> ads;

                    private Extension() {

                    }

                    public List<VastAdInfo> getAds() {
                        return ads;
                    }

                    public static class Builder implements Serializable {
                        private static final long serialVersionUID = -6235725237512459217L;
                        public static ChangeQuickRedirect changeQuickRedirect;
                        private Extension extension;

                        public Builder() {
                            extension = new Extension();
                        }

                        /**
                         * Keeps the caller's list, not a copy. Passing null leaves getAds()
                         * returning null.
                         */
                        public Builder setAds(List<VastAdInfo> ads) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ads}, this, changeQuickRedirect, false, 34535, new Class[]{List.class}, Builder.class);
                            if (proxy.isSupported)
                                return (Builder) proxy.result;
                            extension.ads = ads;
                            return this;
                        }

                        public Extension build() {
                            return extension;
                        }
                    }
                }

                /**
                 * Wrapper data for an ad: the tag uri pointing to another VAST document, plus the
                 * ad system, impressions, creatives and extensions found at this level.
                 */
                public static class Wrapper implements Serializable {
                    private static final long serialVersionUID = 6724061023671257688L;
                    private String vastAdTagUri;
                    private String adSystem;
                    private List<String> impressions;
                    private List<Creative> creatives;
                    /**
                     * Resolves to Linear.Extension, the same type that InLine uses, so nested ads
                     * are read the same way from a wrapper or from an inline ad.
                     */
                    private List<Extension> extensions;

                    /**
                     * Private, so a Wrapper comes only from Wrapper.Builder. Every field stays
                     * null until its setter runs.
                     */
                    private Wrapper() {

                    }

                    public String getAdSystem() {
                        return adSystem;
                    }

                    public List<Creative> getCreatives() {
                        return creatives;
                    }

                    public List<Extension> getExtensions() {
                        return extensions;
                    }

                    public List<String> getImpressions() {
                        return impressions;
                    }

                    public static class Builder implements Serializable {
                        private static final long serialVersionUID = -5473357271493713657L;
                        public static ChangeQuickRedirect changeQuickRedirect;
                        private Wrapper wrapper;

                        public Builder() {
                            wrapper = new Wrapper();
                        }

                        public Builder setVastAdTagUri(String vastAdTagUri) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vastAdTagUri}, this, changeQuickRedirect, false, 34546, new Class[]{String.class}, Builder.class);
                            if (proxyResult.isSupported)
                                return (Builder) proxyResult.result;
                            wrapper.vastAdTagUri = vastAdTagUri;
                            return this;
                        }

                        public Builder setAdSystem(String adSystem) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{adSystem}, this, changeQuickRedirect, false, 34547, new Class[]{String.class}, Builder.class);
                            if (proxyResult.isSupported)
                                return (Builder) proxyResult.result;
                            wrapper.adSystem = adSystem;
                            return this;
                        }

                        public Builder setImpressions(List<String> impressions) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{impressions}, this, changeQuickRedirect, false, 34549, new Class[]{List.class}, Builder.class);
                            if (proxyResult.isSupported)
                                return (Builder) proxyResult.result;
                            wrapper.impressions = impressions;
                            return this;
                        }

                        /**
                         * Stores the list as given. Creatives added to it later also appear in
                         * getCreatives().
                         */
                        public Builder setCreatives(List<Creative> creatives) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{creatives}, this, changeQuickRedirect, false, 34550, new Class[]{List.class}, Builder.class);
                            if (proxyResult.isSupported)
                                return (Builder) proxyResult.result;
                            wrapper.creatives = creatives;
                            return this;
                        }

                        public Builder setExtensions(List<Extension> extensions) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{extensions}, this, changeQuickRedirect, false, 34551, new Class[]{List.class}, Builder.class);
                            if (proxyResult.isSupported)
                                return (Builder) proxyResult.result;
                            wrapper.extensions = extensions;
                            return this;
                        }

                        public Wrapper build() {
                            return wrapper;
                        }
                    }
                }

                /**
                 * Per-creative extension data: VPAID parameters, size and bitrate, several
                 * reporting urls, an optional third-party SDK entry and a list of macros. It
                 * declares its own changeQuickRedirect because getNoAdReturnNoticeUrl is a proxied
                 * method on this class.
                 */
                public static class CreativeExtension implements Serializable {
                    private static final long serialVersionUID = -6384924597850108830L;
                    public static ChangeQuickRedirect changeQuickRedirect;
                    private String type;
                    private boolean required;
                    private boolean optional;
                    private String adParameters;
                    private boolean vpaid;
                    private String apiFramework;
                    private int width;
                    private int height;
                    private int bitrate;
                    private boolean scalable;
                    private String viewableUrl;
                    private String codec;
                    private boolean interactive;

                    // Report
                    private String skipUrl;//跳过上报接口
                    /**
                     * Every field here is set only through CreativeExtension.Builder, so a getter
                     * returns null, false or 0 for any setter that was not called.
                     */
                    private String noAdReturnNoticeUrl; //请求为空时，上报
                    private String trackingUrl;  //收集地址
                    private String clickUrl; //广告点击上报
                    private ThirdPartySdk thirdPartySdk;
                    private ArrayList<Macro> macros;

                    private String verificationUrl;  //广告验证SDK接入地址

                    /**
                     * Private, so a CreativeExtension comes from its Builder.
                     */
                    private CreativeExtension() {

                    }

                    public boolean isInteractive() {
                        return interactive;
                    }

                    public boolean isRequired() {
                        return required;
                    }

                    public String getAdParameters() {
                        return adParameters;
                    }

                    public boolean isVpaid() {
                        return vpaid;
                    }

                    public int getWidth() {
                        return width;
                    }

                    public int getHeight() {
                        return height;
                    }

                    public int getBitrate() {
                        return bitrate;
                    }

                    public String getCodec() {
                        return codec;
                    }

                    public String getNoAdReturnNoticeUrl() {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 34513, new Class[]{}, String.class);
                        if (proxyResult.isSupported) return (String) proxyResult.result;
                        // Logs at error level on every call, even when the url is null, in which
                        // case string concatenation writes the text "null". A caller that reads
                        // this url often produces one log line per read.
                        LogUtils.error("ad log: noAdReturnNoticeUrl -- " + noAdReturnNoticeUrl);
                        return this.noAdReturnNoticeUrl;
                    }

                    public String getTrackingUrl() {
                        return this.trackingUrl;

                    }

                    public String getClickUrl() {
                        return this.clickUrl;

                    }

                    /**
                     * Null unless setThirdPartySdk was called on the builder.
                     */
                    public ThirdPartySdk getThirdPartySdk() {
                        return thirdPartySdk;
                    }

                    /**
                     * Returns the builder's list itself. It can be null and is separate from
                     * VastAdInfo.macros.
                     */
                    public ArrayList<Macro> getMacros() {
                        return macros;
                    }

                    public String getVerificationUrl() {
                        return verificationUrl;
                    }

                    public String getViewableUrl() {
                        return viewableUrl;
                    }

                    public String getSkipUrl() {
                        return skipUrl;
                    }

                    /**
                     * A plain holder with public fields and no explicit serialVersionUID, so the
                     * JVM computes one from the class shape. Any change to its fields then makes
                     * earlier serialized forms unreadable.
                     */
                    public static class ThirdPartySdk implements Serializable {
                        public String name;
                        public String url;
                    }

                    /**
                     * Same as ThirdPartySdk: public name and value fields, with a computed
                     * serialVersionUID that changes whenever the class changes.
                     */
                    public static class Macro implements Serializable {
                        public String name;
                        public String value;
                    }

                    public static class Builder implements Serializable {
                        private static final long serialVersionUID = -6708252744141940700L;
                        public static ChangeQuickRedirect changeQuickRedirect;
                        private CreativeExtension creativeExtension;

                        /**
                         * Creates the one CreativeExtension that every setter fills and that
                         * build() returns.
                         */
                        public Builder() {
                            creativeExtension = new CreativeExtension();
                        }

                        public Builder setSkipUrl(String skipUrl) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{skipUrl}, this, changeQuickRedirect, false, 34514, new Class[]{String.class}, Builder.class);
                            if (proxyResult.isSupported) return (Builder) proxyResult.result;
                            creativeExtension.skipUrl = skipUrl;
                            return this;
                        }

                        public Builder setType(String type) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 34516, new Class[]{String.class}, Builder.class);
                            if (proxyResult.isSupported) return (Builder) proxyResult.result;
                            creativeExtension.type = type;
                            return this;
                        }

                        public Builder setRequired(boolean required) {
                            // The flag reaches PatchProxy as a Byte of 1 or 0, matching the
                            // Boolean.TYPE entry in the parameter types passed with it.
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(required ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34517, new Class[]{Boolean.TYPE}, Builder.class);
                            if (proxyResult.isSupported) return (Builder) proxyResult.result;
                            creativeExtension.required = required;
                            return this;
                        }

                        public Builder setOptional(boolean optional) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(optional ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34518, new Class[]{Boolean.TYPE}, Builder.class);
                            if (proxyResult.isSupported) return (Builder) proxyResult.result;
                            creativeExtension.optional = optional;
                            return this;
                        }

                        public Builder setAdParameters(String adParameters) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{adParameters}, this, changeQuickRedirect, false, 34519, new Class[]{String.class}, Builder.class);
                            if (proxyResult.isSupported) return (Builder) proxyResult.result;
                            creativeExtension.adParameters = adParameters;
                            return this;
                        }

                        public Builder setVpaid(boolean vpaid) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(vpaid ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34520, new Class[]{Boolean.TYPE}, Builder.class);
                            if (proxyResult.isSupported) return (Builder) proxyResult.result;
                            creativeExtension.vpaid = vpaid;
                            return this;
                        }

                        public Builder setApiFramework(String apiFramework) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{apiFramework}, this, changeQuickRedirect, false, 34521, new Class[]{String.class}, Builder.class);
                            if (proxyResult.isSupported) return (Builder) proxyResult.result;
                            creativeExtension.apiFramework = apiFramework;
                            return this;
                        }

                        public Builder setWidth(int width) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{width}, this, changeQuickRedirect, false, 34522, new Class[]{Integer.TYPE}, Builder.class);
                            if (proxyResult.isSupported) return (Builder) proxyResult.result;
                            creativeExtension.width = width;
                            return this;
                        }

                        public Builder setHeight(int height) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{height}, this, changeQuickRedirect, false, 34523, new Class[]{Integer.TYPE}, Builder.class);
                            if (proxyResult.isSupported) return (Builder) proxyResult.result;
                            creativeExtension.height = height;
                            return this;
                        }

                        public Builder setBitrate(int bitrate) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitrate}, this, changeQuickRedirect, false, 34524, new Class[]{Integer.TYPE}, Builder.class);
                            if (proxyResult.isSupported) return (Builder) proxyResult.result;
                            creativeExtension.bitrate = bitrate;
                            return this;
                        }

                        public Builder setScalable(boolean scalable) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(scalable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34525, new Class[]{Boolean.TYPE}, Builder.class);
                            if (proxyResult.isSupported) return (Builder) proxyResult.result;
                            creativeExtension.scalable = scalable;
                            return this;
                        }

                        public Builder setViewableUrl(String viewableUrl) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{viewableUrl}, this, changeQuickRedirect, false, 34526, new Class[]{String.class}, Builder.class);
                            if (proxyResult.isSupported) return (Builder) proxyResult.result;
                            creativeExtension.viewableUrl = viewableUrl;
                            return this;
                        }

                        public Builder setCodec(String codec) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{codec}, this, changeQuickRedirect, false, 34527, new Class[]{String.class}, Builder.class);
                            if (proxyResult.isSupported) return (Builder) proxyResult.result;
                            creativeExtension.codec = codec;
                            return this;
                        }

                        public Builder setInteractive(boolean interactive) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(interactive ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34528, new Class[]{Boolean.TYPE}, Builder.class);
                            if (proxyResult.isSupported) return (Builder) proxyResult.result;
                            creativeExtension.interactive = interactive;
                            return this;
                        }

                        public Builder setNoAdReturnNoticeUrl(String noAdReturnNoticeUrl) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{noAdReturnNoticeUrl}, this, changeQuickRedirect, false, 34529, new Class[]{String.class}, Builder.class);
                            if (proxyResult.isSupported) return (Builder) proxyResult.result;
                            creativeExtension.noAdReturnNoticeUrl = noAdReturnNoticeUrl;
                            return this;
                        }

                        public Builder setTrackingUrl(String trackingUrl) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{trackingUrl}, this, changeQuickRedirect, false, 34530, new Class[]{String.class}, Builder.class);
                            if (proxyResult.isSupported) return (Builder) proxyResult.result;
                            creativeExtension.trackingUrl = trackingUrl;
                            return this;
                        }

                        public Builder setClickUrl(String clickUrl) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clickUrl}, this, changeQuickRedirect, false, 34531, new Class[]{String.class}, Builder.class);
                            if (proxyResult.isSupported) return (Builder) proxyResult.result;
                            creativeExtension.clickUrl = clickUrl;
                            return this;
                        }

                        public Builder setThirdPartySdk(ThirdPartySdk thirdPartySdk) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{thirdPartySdk}, this, changeQuickRedirect, false, 34532, new Class[]{ThirdPartySdk.class}, Builder.class);
                            if (proxyResult.isSupported) return (Builder) proxyResult.result;
                            creativeExtension.thirdPartySdk = thirdPartySdk;
                            return this;
                        }

                        /**
                         * Takes an ArrayList rather than any List, so a caller holding another
                         * List type must copy it into an ArrayList first. The list is stored as
                         * given.
                         */
                        public Builder setMacros(ArrayList<Macro> macros) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{macros}, this, changeQuickRedirect, false, 34533, new Class[]{ArrayList.class}, Builder.class);
                            if (proxyResult.isSupported) return (Builder) proxyResult.result;
                            creativeExtension.macros = macros;
                            return this;
                        }

                        public Builder setVerificationUrl(String verificationUrl) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{verificationUrl}, this, changeQuickRedirect, false, 34534, new Class[]{String.class}, Builder.class);
                            if (proxyResult.isSupported) return (Builder) proxyResult.result;
                            creativeExtension.verificationUrl = verificationUrl;
                            return this;
                        }

                        /**
                         * Returns the same object on every call, so setters called after build()
                         * still change the extension that was built.
                         */
                        public CreativeExtension build() {
                            return creativeExtension;
                        }
                    }
                }

                /**
                 * Fills one Linear. Each list is stored as given, so the caller's lists become the
                 * Linear's own lists.
                 */
                public static class Builder implements Serializable {
                    private static final long serialVersionUID = 6347180024470497864L;
                    public static ChangeQuickRedirect changeQuickRedirect;

                    private Linear linear;

                    public Builder() {
                        linear = new Linear();
                    }

                    public Builder setCreativeExtensions(List<CreativeExtension> creativeExtensions) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{creativeExtensions}, this, changeQuickRedirect, false, 34504, new Class[]{List.class}, Builder.class);
                        if (proxyResult.isSupported) return (Builder) proxyResult.result;
                        linear.creativeExtensions = creativeExtensions;
                        return this;
                    }

                    public Builder setDuration(String duration) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{duration}, this, changeQuickRedirect, false, 34505, new Class[]{String.class}, Builder.class);
                        if (proxyResult.isSupported) return (Builder) proxyResult.result;
                        linear.duration = duration;
                        return this;
                    }

                    public Builder setTrackingEvents(List<TrackingEvent> trackingEvents) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{trackingEvents}, this, changeQuickRedirect, false, 34506, new Class[]{List.class}, Builder.class);
                        if (proxyResult.isSupported) return (Builder) proxyResult.result;
                        linear.trackingEvents = trackingEvents;
                        return this;
                    }

                    public Builder setClickThroughs(List<ClickThrough> clickThroughs) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clickThroughs}, this, changeQuickRedirect, false, 34507, new Class[]{List.class}, Builder.class);
                        if (proxyResult.isSupported) return (Builder) proxyResult.result;
                        linear.clickThroughs = clickThroughs;
                        return this;
                    }

                    public Builder setClickTrackings(List<ClickTracking> clickTrackings) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clickTrackings}, this, changeQuickRedirect, false, 34508, new Class[]{List.class}, Builder.class);
                        if (proxyResult.isSupported) return (Builder) proxyResult.result;
                        linear.clickTrackings = clickTrackings;
                        return this;
                    }

                    public Builder setMediaFiles(List<MediaFile> mediaFiles) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mediaFiles}, this, changeQuickRedirect, false, 34509, new Class[]{List.class}, Builder.class);
                        if (proxyResult.isSupported) return (Builder) proxyResult.result;
                        linear.mediaFiles = mediaFiles;
                        return this;
                    }

                    /**
                     * Goes through Linear.setSkipOffset instead of writing the field as the other
                     * setters do. Either way, the same value ends up stored.
                     */
                    public Builder setSkipOffset(String skipOffset) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{skipOffset}, this, changeQuickRedirect, false, 34510, new Class[]{String.class}, Builder.class);
                        if (proxyResult.isSupported) return (Builder) proxyResult.result;
                        linear.setSkipOffset(skipOffset);
                        return this;
                    }

                    public Linear build() {
                        return linear;
                    }
                }
            }

            /**
             * Companion data with public fields and no builder. Every field starts null, and
             * VastAdInfo.hasCompanion reads only mediaFile and its url. Its explicit
             * serialVersionUID of 1 works like any other fixed id.
             */
            public static class Companion implements Serializable {
                private static final long serialVersionUID = 1L;
                public List<Linear.TrackingEvent> trackingEvents;
                public List<Linear.ClickThrough> clickThroughs;
                public List<Linear.ClickTracking> clickTrackings;
                public Linear.MediaFile mediaFile;
            }

            public static class Builder implements Serializable {
                private static final long serialVersionUID = 5242180540824418131L;
                public static ChangeQuickRedirect changeQuickRedirect;
                private Creative creative;

                /**
                 * Creates the Creative that setId, setLinear and setCompanion fill and that
                 * build() returns.
                 */
                public Builder() {
                    creative = new Creative();
                }

                public Builder setId(String id) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 34501, new Class[]{String.class}, Builder.class);
                    if (proxyResult.isSupported) return (Builder) proxyResult.result;
                    creative.id = id;
                    return this;
                }

                public Builder setLinear(Linear linear) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{linear}, this, changeQuickRedirect, false, 34502, new Class[]{Linear.class}, Builder.class);
                    if (proxyResult.isSupported) return (Builder) proxyResult.result;
                    creative.linear = linear;
                    return this;
                }

                public Builder setCompanion(Companion companion) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{companion}, this, changeQuickRedirect, false, 34503, new Class[]{Companion.class}, Builder.class);
                    if (proxyResult.isSupported) return (Builder) proxyResult.result;
                    creative.companion = companion;
                    return this;
                }

                public Creative build() {
                    return creative;
                }
            }
        }

        /**
         * Fills one InLine. Its lists and extensions are stored as given, not copied.
         */
        public static class Builder implements Serializable {
            private static final long serialVersionUID = 8344672176382397085L;
            public static ChangeQuickRedirect changeQuickRedirect;
            private InLine inLine;

            public Builder() {
                inLine = new InLine();
            }

            public Builder setAdSystem(String adSystem) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{adSystem}, this, changeQuickRedirect, false, 34495, new Class[]{String.class}, Builder.class);
                if (proxyResult.isSupported) return (Builder) proxyResult.result;
                inLine.adSystem = adSystem;
                return this;
            }

            public Builder setAdTitle(String adTitle) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{adTitle}, this, changeQuickRedirect, false, 34496, new Class[]{String.class}, Builder.class);
                if (proxyResult.isSupported) return (Builder) proxyResult.result;
                inLine.adTitle = adTitle;
                return this;
            }

            public Builder setImpressions(List<String> impressions) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{impressions}, this, changeQuickRedirect, false, 34498, new Class[]{List.class}, Builder.class);
                if (proxyResult.isSupported) return (Builder) proxyResult.result;
                inLine.impressions = impressions;
                return this;
            }

            public Builder setCreatives(List<Creative> creatives) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{creatives}, this, changeQuickRedirect, false, 34499, new Class[]{List.class}, Builder.class);
                if (proxyResult.isSupported) return (Builder) proxyResult.result;
                inLine.creatives = creatives;
                return this;
            }

            public Builder setExtensions(List<Creative.Linear.Extension> extensions) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{extensions}, this, changeQuickRedirect, false, 34500, new Class[]{List.class}, Builder.class);
                if (proxyResult.isSupported) return (Builder) proxyResult.result;
                inLine.extensions = extensions;
                return this;
            }

            public InLine build() {
                return inLine;
            }
        }
    }

    /**
     * Private, so every VastAdInfo comes from Builder. Field initializers still run here, giving
     * four empty lists, uiMode set to fullscreen, selectedIndex of -1 and all flags false.
     */
    private VastAdInfo() {

    }

    /**
     * Sets only the private fields that have no public setter. Everything else is assigned on the
     * built object.
     */
    public static class Builder implements Serializable {
        private static final long serialVersionUID = -905726772460791580L;
        public static ChangeQuickRedirect changeQuickRedirect;
        private VastAdInfo info;

        public Builder() {
            info = new VastAdInfo();
        }

        public Builder setSequence(int sequence) {
            // int.class and Integer.TYPE are the same Class object, so this call describes its
            // parameter exactly as the other int-taking setters do.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sequence}, this, changeQuickRedirect, false, 34490, new Class[]{int.class}, Builder.class);
            if (proxyResult.isSupported) return (Builder) proxyResult.result;
            info.sequence = sequence;
            return this;
        }

        public Builder setAdUrl(String adUrl) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{adUrl}, this, changeQuickRedirect, false, 34491, new Class[]{String.class}, Builder.class);
            if (proxyResult.isSupported) return (Builder) proxyResult.result;
            info.adUrl = adUrl;
            return this;
        }

        public Builder setAdContent(String adContent) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{adContent}, this, changeQuickRedirect, false, 34492, new Class[]{String.class}, Builder.class);
            if (proxyResult.isSupported) return (Builder) proxyResult.result;
            info.adContent = adContent;
            return this;
        }

        /**
         * Stores the InLine reference without copying it, so two ads built with the same InLine
         * share its creatives and extensions.
         */
        public Builder setInLine(InLine inLine) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inLine}, this, changeQuickRedirect, false, 34493, new Class[]{InLine.class}, Builder.class);
            if (proxyResult.isSupported) return (Builder) proxyResult.result;
            info.inLine = inLine;
            return this;
        }

        public Builder setWrapper(InLine.Creative.Linear.Wrapper wrapper) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{wrapper}, this, changeQuickRedirect, false, 34494, new Class[]{InLine.Creative.Linear.Wrapper.class}, Builder.class);
            if (proxyResult.isSupported) return (Builder) proxyResult.result;
            info.wrapper = wrapper;
            return this;
        }

        /**
         * Returns the one instance created in the constructor. Calling build() twice yields the
         * same ad, and setters called afterwards change it.
         */
        public VastAdInfo build() {
            return info;
        }
    }

}
