/*
 * Application startup hook that only runs the base class's creation logic.
 */
package com.selterel.live.sn_location;

import com.selterel.tga.core.BaseApplicationLogic;

public class SnLocationApplication extends BaseApplicationLogic {


    @Override
    public void onCreate() {
        super.onCreate();

    }


}
