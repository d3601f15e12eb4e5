/*
 * Builder gathers a url, integer flags and typed extras. build then addresses the fixed provider
 * and action, puts url and flags into the string data, and puts the Bundle into the objects under
 * "bundle".
 */
package com.selterel.tga.core.router;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Builds a page-routing request: the "router" action of the "RouterContract" provider opens the
 * page registered for the url, with the params as extras.
 */
public class ParameterRouterRequest {

    public static final String PROVIDER = "RouterContract";
    public static final String ACTION = "router";

    public static class Builder {
        private String url;
        /**
         * Sent as decimal text, so when left unset it goes out as "0".
         */
        private int flags;
        /**
         * Every withParams overload writes into this one Bundle, and a repeated key keeps the last
         * value, whatever its type.
         */
        private final Bundle bundle = new Bundle();

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        /**
         * Each overload maps to Bundle's typed put; an int or boolean argument resolves to its own
         * overload, and a long argument widens to the double overload rather than boxing to
         * Serializable.
         */
        public Builder withParams(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public Builder withParams(String key, boolean value) {
            bundle.putBoolean(key, value);
            return this;
        }

        public Builder withParams(String key, int value) {
            bundle.putInt(key, value);
            return this;
        }

        public Builder withParams(String key, double value) {
            bundle.putDouble(key, value);
            return this;
        }

        public Builder withParams(String key, Serializable value) {
            bundle.putSerializable(key, value);
            return this;
        }

        /**
         * A url that was never set travels as null under "url".
         */
        public RouterRequest build() {
            return new RouterRequest.Builder()
                    .provider(PROVIDER)
                    .action(ACTION)
                    .data("url", url)
                    .data("flags", String.valueOf(flags))
                    .obj("bundle", bundle)
                    .build();
        }
    }
}
