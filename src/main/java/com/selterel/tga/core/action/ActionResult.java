/*
 * Results are made only through Builder, because the constructor is private. build copies the
 * builder's current fields into a new instance, and the maps are handed over by reference, so
 * later changes to the builder's maps show up in every result already built from it.
 */
package com.selterel.tga.core.action;

import java.util.HashMap;
import java.util.Map;

/**
 * What an action answers: a code (8 = success), a message, a flag, string data and objects.
 */
public class ActionResult {

    private int code;
    private int flag;
    private String msg;
    private Map<String, String> data;
    private Map<String, Object> objects;

    private ActionResult() {
    }

    public int getCode() {
        return code;
    }

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Map<String, Object> getObjects() {
        return objects;
    }

    public static class Builder {
        private int code;
        private int flag;
        private String msg;
        /**
         * Start out empty so data(key, value) works without a prior map; they never become null,
         * because the map setters ignore null.
         */
        private Map<String, String> data = new HashMap<>();
        private Map<String, Object> objects = new HashMap<>();

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setFlag(int flag) {
            this.flag = flag;
            return this;
        }

        public Builder data(String key, String value) {
            this.data.put(key, value);
            return this;
        }

        public Builder data(Map<String, String> data) {
            if (data != null) {
                // Replaces the whole map by reference instead of merging, so entries added earlier
                // with data(key, value) are dropped and later single puts write into the caller's
                // map.
                this.data = data;
            }
            return this;
        }

        public Builder obj(String key, Object value) {
            this.objects.put(key, value);
            return this;
        }

        public Builder obj(Map<String, Object> objects) {
            if (objects != null) {
                // Same replace-by-reference rule as data(Map): earlier obj entries are dropped.
                this.objects = objects;
            }
            return this;
        }

        /**
         * code and flag default to 0 and msg to null when they were never set.
         */
        public ActionResult build() {
            ActionResult result = new ActionResult();
            result.code = code;
            result.flag = flag;
            result.msg = msg;
            result.data = data;
            result.objects = objects;
            return result;
        }
    }
}
