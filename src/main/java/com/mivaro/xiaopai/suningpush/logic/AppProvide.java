package com.mivaro.xiaopai.suningpush.logic;

import com.selterel.tga.core.MdProvide;

/**
 * Registers no actions. It only gives the "AppProvider" name a provider.
 */
public class AppProvide extends MdProvide {
    @Override
    public void registerActions() {

    }
}
