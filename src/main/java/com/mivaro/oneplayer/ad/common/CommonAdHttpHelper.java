/*
 * Turns an ad position into a parsed VAST ad list, and ad media into cached files. Each job is
 * handed to ThreadPool instead of being run in the call. Results go back to the ad handler as
 * messages that carry the caller's sessionId unchanged in arg1, so the view can tell answers of an
 * older session apart. One shared cancelled flag silences answers and stops running downloads, and
 * requestAd clears it again.
 */
package com.mivaro.oneplayer.ad.common;

import android.content.Context;
import android.os.Handler;
import android.util.Xml;

import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.utils.basemode.BaseLocalModel;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.http.HttpUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The ad server side of an ad view: requests the VAST answer of a position (message 0 to the ad
 * handler with the parsed ads, an empty list when none came) and downloads ad media into the ad
 * cache (message 2 with the ad when done, 3 when it failed). A downloaded ad plays from its file:
 * its failReason holds the file's path and cancelled marks that the file is used (see
 * VastAdInfoHelper.getAdUrl).
 */
public class CommonAdHttpHelper {
    /** The ad (VAST) server; the app's environment setting points it elsewhere. */
    public static String adServerUrl = "https://ads.player.example/vast";

    private final Context context;
    private final AdParam adParam;
    private final Handler adHandler;
    /**
     * Written by cancel and requestAd on the caller's thread and read by the pooled tasks, hence
     * volatile.
     */
    private volatile boolean cancelled;

    public CommonAdHttpHelper(Context context, AdParam adParam, Handler adHandler) {
        this.context = context;
        this.adParam = adParam;
        this.adHandler = adHandler;
    }

    /**
     * sessionId is not used here except to be echoed back as arg1 of message 0.
     */
    public void requestAd(final int sessionId) {
        cancelled = false;
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                ArrayList<VastAdInfo> ads = new ArrayList<VastAdInfo>();
                try {
                    // Only posId is URL-encoded; extraInfo is appended as given, so it must
                    // already be a valid query fragment such as a=1&b=2.
                    String query = "posId=" + URLEncoder.encode(adParam.getPosId(), "UTF-8")
                            + (adParam.getExtraInfo() == null ? "" : "&" + adParam.getExtraInfo());
                    BaseLocalModel model = HttpUtils.httpGet(adServerUrl, query);
                    // Anything but a 200 answer with data leaves ads empty. A parse exception does
                    // too, because the assignment never happens, so the handler always receives a
                    // list, never null.
                    if (model != null && model.getErrorCode() == 200 && model.getData() != null) {
                        ads = parseVast(model.getData());
                    }
                } catch (Exception e) {
                    LogUtils.error("adlog: request ad fails: " + e.getMessage());
                }
                // After cancel no message is sent at all, not even the empty list.
                if (!cancelled) {
                    adHandler.sendMessage(adHandler.obtainMessage(0, sessionId, 0, ads));
                }
            }
        });
    }

    /**
     * The ads of a VAST document, in their sequence order.
     */
    static ArrayList<VastAdInfo> parseVast(String xml) throws Exception {
        ArrayList<VastAdInfo> ads = new ArrayList<VastAdInfo>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        // State carried between parser events: version comes from the VAST root and is stamped on
        // every later Ad. trackingEvent and mediaType hold a start tag's attribute until its text
        // arrives, and tag is the element whose text is expected.
        String version = null;
        VastAdInfo ad = null;
        String trackingEvent = null;
        String mediaType = null;
        String tag = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
                if ("VAST".equals(tag)) {
                    version = parser.getAttributeValue(null, "version");
                } else if ("Ad".equals(tag)) {
                    ad = new VastAdInfo.Builder().build();
                    ad.adId = parser.getAttributeValue(null, "id");
                    ad.vastVersion = version;
                    // sequenceIndex counts from zero in document order, so the third Ad gets 2.
                    ad.sequenceIndex = ads.size();
                    // Every ad starts as manual; an image MediaFile switches it to auto below.
                    ad.playMode = VastAdInfo.PlayMode.manual;
                } else if ("Tracking".equals(tag)) {
                    trackingEvent = parser.getAttributeValue(null, "event");
                } else if ("MediaFile".equals(tag)) {
                    mediaType = parser.getAttributeValue(null, "type");
                }
            } else if (event == XmlPullParser.TEXT && ad != null && tag != null) {
                String text = parser.getText().trim();
                // Whitespace between elements also arrives as text; skipping it keeps blank values
                // out.
                if (text.isEmpty()) {
                    continue;
                }
                if ("AdSystem".equals(tag)) {
                    ad.adSystem = text;
                } else if ("AdTitle".equals(tag)) {
                    ad.adTitle = text;
                } else if ("Impression".equals(tag)) {
                    ad.impressionUrls.add(text);
                } else if ("Duration".equals(tag)) {
                    ad.duration = parseDuration(text);
                } else if ("Tracking".equals(tag)) {
                    ad.trackingEvents.add(new VastAdInfo.InLine.Creative.Linear.TrackingEvent.Builder()
                            .setEvent(trackingEvent).setUrl(text).build());
                } else if ("ClickThrough".equals(tag)) {
                    ad.clickThroughs.add(new VastAdInfo.InLine.Creative.Linear.ClickThrough.Builder().setUrl(text).build());
                } else if ("ClickTracking".equals(tag)) {
                    ad.clickTrackings.add(new VastAdInfo.InLine.Creative.Linear.ClickTracking.Builder().setUrl(text).build());
                } else if ("MediaFile".equals(tag)) {
                    // A later MediaFile in the same Ad replaces the earlier one, so the last one
                    // listed is kept.
                    ad.mediaFile = new VastAdInfo.InLine.Creative.Linear.MediaFile.Builder().setMimeType(mediaType)
                            .setUrl(text).build();
                    // A picture is shown for its duration (auto); a video plays in the ad player.
                    if (mediaType != null && mediaType.startsWith("image")) {
                        ad.playMode = VastAdInfo.PlayMode.auto;
                    }
                }
            } else if (event == XmlPullParser.END_TAG) {
                if ("Ad".equals(parser.getName()) && ad != null) {
                    if (!ads.isEmpty()) {
                        // Each finished ad is linked from its predecessor, giving a chain in the
                        // same order as the list.
                        ads.get(ads.size() - 1).setNextAd(ad);
                    }
                    ads.add(ad);
                    ad = null;
                }
                // Clearing tag on every end tag means text after a closing element, before the
                // next start tag, is ignored.
                tag = null;
            }
        }
        return ads;
    }

    /**
     * HH:MM:SS(.mmm) in seconds.
     */
    private static int parseDuration(String text) {
        // Each part multiplies the running total by 60 before being added, truncated to whole
        // seconds: 00:01:30.500 gives 0, then 1, then 60 + 30 = 90. A part that is not a number
        // throws NumberFormatException, which parseVast passes on to requestAd's catch.
        String[] parts = text.split(":");
        int seconds = 0;
        for (String part : parts) {
            seconds = seconds * 60 + (int) Double.parseDouble(part);
        }
        return seconds;
    }

    public void downloadAd(final int sessionId, final VastAdInfo adInfo, boolean first, boolean notify) {
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                // A missing media file counts as a failed download and yields message 3.
                boolean done = download(adInfo.mediaFile == null ? null : adInfo.mediaFile.getUrl(), adInfo);
                if (!cancelled) {
                    adHandler.sendMessage(adHandler.obtainMessage(done ? 2 : 3, sessionId, 0, adInfo));
                }
            }
        });
    }

    public void downloadCompanion(final VastAdInfo.InLine.Creative.Companion companion) {
        if (companion == null || companion.mediaFile == null) {
            return;
        }
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                // No ad is passed, so a companion is cached but nothing is marked and no message
                // is sent.
                download(companion.mediaFile.getUrl(), null);
            }
        });
    }

    private boolean download(String url, VastAdInfo adInfo) {
        if (url == null) {
            return false;
        }
        // An existing cached file skips the network entirely and is marked as if it had just been
        // downloaded.
        File file = AdUtils.getCachedAdFile(context, url);
        if (!file.exists()) {
            HttpURLConnection connection = null;
            // Bytes go to a .part file that is renamed only when complete, so the cached name that
            // exists() checks never points at half a file.
            File part = new File(file.getPath() + ".part");
            try {
                file.getParentFile().mkdirs();
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(HttpUtils.DEFAULT_TIMEOUT);
                connection.setReadTimeout(HttpUtils.DEFAULT_TIMEOUT);
                // A non-200 answer returns false; the finally block still disconnects.
                if (connection.getResponseCode() != 200) {
                    return false;
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(part);
                byte[] buffer = new byte[8192];
                int read;
                // Checking cancelled here lets cancel stop a download between 8 KB chunks.
                while ((read = in.read(buffer)) != -1 && !cancelled) {
                    out.write(buffer, 0, read);
                }
                out.close();
                in.close();
                // A cancelled copy or a failed rename discards the partial file and reports
                // failure.
                if (cancelled || !part.renameTo(file)) {
                    part.delete();
                    return false;
                }
            } catch (Exception e) {
                LogUtils.error("adlog: download ad fails: " + e.getMessage());
                part.delete();
                return false;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        if (adInfo != null) {
            markCached(adInfo, file);
        }
        return true;
    }

    private static void markCached(VastAdInfo adInfo, File file) {
        // dataReady is what isAdReady reports; the three fields are set together so the ad is
        // ready to play from the file.
        adInfo.failReason = file.getPath();
        adInfo.cancelled = true;
        adInfo.dataReady = true;
    }

    /**
     * Whether the ad's media is in the cache already (it then plays from there).
     */
    public boolean isAdReady(VastAdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        // An ad whose media is already cached is marked here, so later calls answer from dataReady
        // alone.
        if (!adInfo.dataReady && AdUtils.isCachedAd(context, adInfo)) {
            markCached(adInfo, AdUtils.getCachedAdFile(context, adInfo.mediaFile.getUrl()));
        }
        return adInfo.dataReady;
    }

    public void cancel() {
        // Running tasks see this at their next check. requestAd resets it and downloadAd does not.
        cancelled = true;
    }

    /**
     * A video ad whose download failed may still play from its url while the network is there.
     */
    public boolean canPlayOnline() {
        // Only network availability is checked, not whether the ad's url answers.
        return NetworkUtils.isNetworkAvailable(context);
    }
}
