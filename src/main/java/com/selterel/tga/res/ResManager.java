package com.selterel.tga.res;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Holds the app's factory of the resource controls every ResControlOwner starts with.
 */
public class ResManager {

    public interface ResFactory {
        @NonNull
        List<ResControl> createResControl();
    }

    private static final ResManager INSTANCE = new ResManager();
    private ResFactory commonResFactory;

    public static ResManager instance() {
        return INSTANCE;
    }

    public void setCommonResFactory(ResFactory factory) {
        this.commonResFactory = factory;
    }
}
