package com.plu.jkcracker.gpuimagefilterforandroid;

/**
 * One adjustment of an image filter: the name of the value the filter exposes and its level,
 * 0 to 100.
 */
public class PluAdjusterVisitor {

    private final String name;
    private final int value;

    public PluAdjusterVisitor(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
