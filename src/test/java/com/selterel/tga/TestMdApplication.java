/*
 * Test application for the module host: its initializeLogic registers logics with priorities
 * before start-up, two of them Recorders that append "name.callback" strings to the shared events
 * list. MdRouterTest reads that list to check call order and that only one of the two High
 * instances runs.
 */
package com.selterel.tga;

import com.selterel.tga.core.BaseApplicationLogic;
import com.selterel.tga.core.MdApplication;
import com.selterel.tga.router.forapp.RouterApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The module host the tests start: registers the page-router module and two recording logics.
 */
public class TestMdApplication extends MdApplication {

    public final List<String> events = new ArrayList<>();

    public static class Recorder extends BaseApplicationLogic {
        private final String name;

        Recorder(String name) {
            this.name = name;
        }

        /**
         * The cast holds only while a Recorder is registered with a TestMdApplication, as
         * initializeLogic does here.
         */
        @Override
        public void onCreate() {
            ((TestMdApplication) mApplication).events.add(name + ".onCreate");
        }

        @Override
        public void onLowMemory() {
            ((TestMdApplication) mApplication).events.add(name + ".onLowMemory");
        }
    }

    public static class Low extends Recorder {
        Low() {
            super("low");
        }
    }

    public static class High extends Recorder {
        High() {
            super("high");
        }
    }

    @Override
    protected void initializeLogic() {
        registerApplicationLogic(1, new Low());
        // Two instances of the same class at different priorities; the test expects just one
        // "high.onCreate" record.
        registerApplicationLogic(100, new High());
        registerApplicationLogic(50, new High());
        registerApplicationLogic(10, new RouterApplication());
    }
}
