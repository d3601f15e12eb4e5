package com.prirara.filter;

/**
 * One effect of a template: its effect file (source, relative to the template's directory), the
 * filter type id, its time window in ms and its resource images.
 */
public class TemplateVideoEffect {

    private String name;
    private String source;
    private int type;
    private long startTime;
    private long duration;
    private TemplateVideoEffectResource resource;

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public TemplateVideoEffectResource getResource() {
        return resource;
    }
}
