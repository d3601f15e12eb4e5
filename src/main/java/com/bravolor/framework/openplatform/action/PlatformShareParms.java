/*
 * Holds share parameters and converts them to and from a JSON string, embedding any bitmap as
 * Base64 PNG text so the whole set fits in one string. toJson and from are the two halves of that
 * round trip; ImageData.getBitmapToString produces the text that from decodes back into a Bitmap.
 * Both methods print and swallow exceptions, returning whatever was built so far.
 */
package com.bravolor.framework.openplatform.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

import org.json.JSONObject;

public class PlatformShareParms implements Serializable {
    //平台类型
    public int platformType;
    //分享渠道
    public int channel;
    //分享类型
    public int type;
    //分享文本
    public String text;
    //分享图片
    public ImageData imageData;
    //分享链接地址
    public String webpageUrl;
    //分享的Title
    public String title;
    //分享的描述内容
    public String description;

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("platformType", platformType);
            json.put("channel", channel);
            json.put("type", type);
            // org.json drops keys whose value is null, so null strings are left out here and come
            // back from from() as empty strings.
            json.put("text", text);
            json.put("webpageUrl", webpageUrl);
            json.put("title", title);
            json.put("description", description);
            if (imageData != null) {
                JSONObject imgData = new JSONObject();
                imgData.put("url", imageData.url);
                imgData.put("data", imageData.getBitmapToString());
                json.put("imageData", imgData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static PlatformShareParms from(String str) {
        PlatformShareParms parms = new PlatformShareParms();
        try {
            JSONObject json = new JSONObject(str);
            parms.platformType = json.optInt("platformType");
            parms.channel = json.optInt("channel");
            parms.type = json.optInt("type");
            parms.text = json.optString("text");
            parms.webpageUrl = json.optString("webpageUrl");
            parms.title = json.optString("title");
            parms.description = json.optString("description");
            // An imageData object is created whenever the key exists, even with no bitmap; fields
            // are read with opt methods, so absent ints become 0 and absent strings become empty.
            if (json.has("imageData")) {
                JSONObject imgData = json.optJSONObject("imageData");
                parms.imageData = new ImageData();
                parms.imageData.url = imgData.optString("url");
                String bitmap = imgData.optString("data");
                if (!TextUtils.isEmpty(bitmap)) {
                    // NO_WRAP matches the flag used in getBitmapToString, so the single-line text
                    // decodes back to the PNG bytes.
                    byte[] decode = Base64.decode(bitmap, Base64.NO_WRAP);
                    Bitmap bit = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    parms.imageData.bitmap = bit;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parms;
    }

    public static class ImageData implements Serializable {
        public String url;
        public Bitmap bitmap;

        public String getUrl() {
            return url;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        /**
         * Encodes the bitmap as PNG, so that its width, height and pixels can be decoded
         * back by from().
         */
        public String getBitmapToString() {
            // The empty string marks no bitmap, which from() skips through its isEmpty check.
            if (bitmap == null) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // For PNG the quality argument is ignored by Android.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            byte[] array = out.toByteArray();
            return Base64.encodeToString(array, Base64.NO_WRAP);
        }
    }
}
