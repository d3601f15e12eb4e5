/*
 * Describes one share request: platform type, channel, media type, and the content fields for
 * text, image or web page. Instances are made only through the nested Budiler, whose build()
 * copies every field into a new ShareParms. Static factories preset the type and its content.
 * textShareParms and imgShareParms return null on empty input, so callers must check the result
 * before chaining.
 */
package com.bravolor.framework.multipleplatform.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.Serializable;

public class ShareParms {

    /**
     * PlatformManager.share looks this up to choose the registered platform.
     */
    public int platformType;

    /**
     * 渠道，取值见 CHANNEL_* 常量
     */
    public int channel;

    public String text;

    //媒体类型
    public int type;
    /**
     * These are the values stored in type, and AndroidShare switches on them to decide how content
     * is sent.
     */
    public static final int TYPE_TEXT=1;
    public static final int TYPE_IMG=2;
    public static final int TYPE_WEB_PAGE=3;

    //分享渠道
    public static final int CHANNEL_WX_SESSION=201;
    public static final int CHANNEL_WX_TIMELINE=202;
    public static final int CHANNEL_WX_FAVORITE=203;

    public static final int CHANNEL_QQ_SHARE=101;
    public static final int CHANNEL_QZONE_SHARE=102;



    /**
     * Holds the nested ImageData by reference, passed through from the builder without copying.
     */
    public Budiler.ImageData imageData;

    public String  webpageUrl;
    public String  title;
    public String  description;




    /**
     * Private, so Budiler.build() is the only way to create an instance.
     */
    private ShareParms(Budiler budiler) {
        platformType=budiler.platformType;
        channel = budiler.channel;
        text = budiler.text;
        type = budiler.type;
        imageData=budiler.imageData;

        webpageUrl=budiler.webpageUrl;
        title=budiler.title;
        description=budiler.description;
    }

    /**
     * Setters return the builder for chaining. Unset fields keep Java defaults (0 or null), so an
     * unset channel of 0 matches no CHANNEL_* constant.
     */
    public static class Budiler implements Serializable {



        private int platformType;
        public static class ImageData{
            public String url;
            public Bitmap bitmap;

        }


        private int channel;
        private  String text;
        private int type;
        private ImageData imageData;
        private String  webpageUrl;
        private  String  title;
        private  String  description;

        public Budiler setPlatformType(int platformType) {
            this.platformType=platformType;
            return this;
        }

        public Budiler setType(int type) {
            this.type = type;
            return this;
        }

        public Budiler setChannel(int channel) {
            this.channel = channel;
            return  this;
        }

        public Budiler setText(String text) {
            this.text = text;
            return  this;
        }

        public Budiler setImageData(ImageData imageData) {
            this.imageData = imageData;
            return this;
        }

        public Budiler setWebpageUrl(String webpageUrl) {
            this.webpageUrl = webpageUrl;
            return this;
        }

        public Budiler setTitle(String title) {
            this.title = title;
            return this;
        }

        public Budiler setDescription(String description) {
            this.description = description;
            return  this;
        }

        public  ShareParms build() {

            return new ShareParms(this);
        }


    }
    /**
     * Returns null instead of a builder when the text is null or empty.
     */
    public static  Budiler textShareParms(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return new ShareParms.Budiler().setType(ShareParms.TYPE_TEXT).setText(text);
    }

    public static Budiler imgShareParms(Budiler.ImageData imageData){
        if (imageData == null) {
            return null;
        }
        return new ShareParms.Budiler().setType(ShareParms.TYPE_IMG).setImageData(imageData);
    }


    /**
     * Has no null checks: any argument may be null and is stored as given, so the image is
     * optional.
     */
    public static Budiler webPageShareParms(String url,String title,String description,Budiler.ImageData imageData){

        return new ShareParms.Budiler().setType(ShareParms.TYPE_WEB_PAGE).
                setWebpageUrl(url).setTitle(title).setDescription(description).setImageData(imageData);

    }
}
