package com.prirara.filter;

import android.util.Log;
import android.util.Xml;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads a template file and builds its TemplateInfo. The file:
 * <pre>
 * &lt;template name="..." version="1" type="0"&gt;
 *   &lt;videoEffect name="..." source="/effect.xml" type="104" startTime="0" duration="0"&gt;
 *     &lt;resource type="0" count="2" inSequence="true" frameRate="15" loop="true"&gt;
 *       &lt;item&gt;/frame0.png&lt;/item&gt;
 *       &lt;item&gt;/frame1.png&lt;/item&gt;
 *     &lt;/resource&gt;
 *   &lt;/videoEffect&gt;
 * &lt;/template&gt;
 * </pre>
 */
public class TemplateUtils {
    private static final String TAG = "TemplateUtils";

    /**
     * Parses the template file at path into its JSON form, or null when it cannot be read.
     */
    public static String init(String path) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            JSONObject template = null;
            JSONArray effects = new JSONArray();
            JSONObject effect = null;
            JSONObject resource = null;
            JSONArray items = null;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("template".equals(tag)) {
                        template = new JSONObject();
                        template.put("name", parser.getAttributeValue(null, "name"));
                        template.put("version", parser.getAttributeValue(null, "version"));
                        template.put("type", toInt(parser.getAttributeValue(null, "type")));
                        template.put("videoEffects", effects);
                    } else if ("videoEffect".equals(tag)) {
                        effect = new JSONObject();
                        effect.put("name", parser.getAttributeValue(null, "name"));
                        effect.put("source", parser.getAttributeValue(null, "source"));
                        effect.put("type", toInt(parser.getAttributeValue(null, "type")));
                        effect.put("startTime", toInt(parser.getAttributeValue(null, "startTime")));
                        effect.put("duration", toInt(parser.getAttributeValue(null, "duration")));
                        effects.put(effect);
                    } else if ("resource".equals(tag) && effect != null) {
                        resource = new JSONObject();
                        items = new JSONArray();
                        resource.put("type", toInt(parser.getAttributeValue(null, "type")));
                        resource.put("count", toInt(parser.getAttributeValue(null, "count")));
                        resource.put("inSequence", Boolean.parseBoolean(parser.getAttributeValue(null, "inSequence")));
                        resource.put("frameRate", toInt(parser.getAttributeValue(null, "frameRate")));
                        resource.put("loop", Boolean.parseBoolean(parser.getAttributeValue(null, "loop")));
                        resource.put("resources", items);
                        effect.put("resource", resource);
                    } else if ("item".equals(tag) && items != null) {
                        items.put(parser.nextText().trim());
                    }
                }
                eventType = parser.next();
            }
            return template != null ? template.toString() : null;
        } catch (Exception e) {
            Log.e(TAG, "init|cannot read template " + path, e);
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static TemplateInfo fromJson(String json) {
        try {
            return new Gson().fromJson(json, TemplateInfo.class);
        } catch (Exception e) {
            Log.e(TAG, "fromJson|bad template", e);
            return null;
        }
    }

    private static int toInt(String value) {
        if (value == null || value.length() == 0) {
            return 0;
        }
        return Integer.parseInt(value.trim());
    }
}
