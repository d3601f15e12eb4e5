package com.prirara.filter;

import java.util.List;

/**
 * The images an effect of a template uses, shown as a sequence at a frame rate.
 */
public class TemplateVideoEffectResource {

    private int type;
    private int count;
    private boolean inSequence;
    private int frameRate;
    private boolean loop;
    private List<String> resources;

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public boolean isInSequence() {
        return inSequence;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public boolean isLoop() {
        return loop;
    }

    /**
     * Image paths relative to the template's directory.
     */
    public List<String> getResources() {
        return resources;
    }
}
