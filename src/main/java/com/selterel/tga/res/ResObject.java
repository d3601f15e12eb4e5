package com.selterel.tga.res;

/**
 * Wraps a resource (or a resource class) handed to a ResControl.
 */
public class ResObject {

    private final Object resource;

    public ResObject(Object resource) {
        this.resource = resource;
    }

    public Object getResource() {
        return resource;
    }
}
