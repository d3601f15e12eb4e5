package com.prirara.filter;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an effect file:
 * <pre>
 * &lt;effects&gt;
 *   &lt;effect name="..."&gt;
 *     &lt;vertexShader&gt;...&lt;/vertexShader&gt;
 *     &lt;fragmentShader&gt;...&lt;/fragmentShader&gt;
 *   &lt;/effect&gt;
 * &lt;/effects&gt;
 * </pre>
 */
public class VideoEffectParser {

    public static List<VideoEffect> ReadXmlByPull(InputStream inputStream) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        List<VideoEffect> effects = new ArrayList<VideoEffect>();
        VideoEffect current = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if ("effect".equals(tag)) {
                    current = new VideoEffect();
                    current.setName(parser.getAttributeValue(null, "name"));
                } else if (current != null && "vertexShader".equals(tag)) {
                    current.setVertexShader(parser.nextText());
                } else if (current != null && "fragmentShader".equals(tag)) {
                    current.setFragmentShader(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG && "effect".equals(parser.getName()) && current != null) {
                effects.add(current);
                current = null;
            }
            eventType = parser.next();
        }
        return effects;
    }
}
