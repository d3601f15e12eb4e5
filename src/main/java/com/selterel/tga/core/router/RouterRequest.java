/*
 * Describes one routed call: target domain, action, provider, flag, string data and in-process
 * objects. It is built with Builder and passed between processes as a Parcelable. Only domain,
 * action, provider, flag and data are written to the parcel, in that order. On the receiving side,
 * objects and the authentication are therefore null.
 */
package com.selterel.tga.core.router;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class RouterRequest implements Parcelable {

    /**
     * Not written to the parcel, so it exists only in the process that set it.
     */
    private RouterAuthentication routerAuthentication;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side alone shifts
     * every later field.
     */
    protected RouterRequest(Parcel in) {
        domain = in.readString();
        action = in.readString();
        provider = in.readString();
        flag = in.readInt();
        data = in.readHashMap(HashMap.class.getClassLoader());
    }

    public static final Creator<RouterRequest> CREATOR = new Creator<RouterRequest>() {
        @Override
        public RouterRequest createFromParcel(Parcel in) {
            return new RouterRequest(in);
        }

        @Override
        public RouterRequest[] newArray(int size) {
            return new RouterRequest[size];
        }
    };

    private String domain;
    private String action;
    private Map<String, String> data;
    private Map<String, Object> objects;
    private String provider;
    private int flag;
    private AtomicBoolean isRemote = new AtomicBoolean(false);

    public Map<String, String> getData() {
        return data;
    }

    public Map<String, Object> getObjects() {
        return objects;
    }

    public String getAction() {
        return action;
    }

    public String getProvider() {
        return provider;
    }

    public String getDomain() {
        return domain;
    }

    public int getFlag() {
        return flag;
    }

    private RouterRequest() {
    }

    /**
     * Starts with empty data and object maps and a flag of 0. build hands over the maps
     * themselves, so builder calls made after build still change the built request.
     */
    public static class Builder {
        private String domain;
        private String action;
        private String provider;
        private Map<String, String> data = new HashMap<>();
        private Map<String, Object> objects = new HashMap<>();
        private int flag;

        public Builder domain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder provider(String provider) {
            this.provider = provider;
            return this;
        }

        public Builder data(String key, String value) {
            this.data.put(key, value);
            return this;
        }

        /**
         * Replaces the whole map with the caller's instance. Later data(key, value) calls write
         * into that same map, and a null map makes them throw NullPointerException.
         */
        public Builder data(Map<String, String> data) {
            this.data = data;
            return this;
        }

        public Builder setFlag(int flag) {
            this.flag = flag;
            return this;
        }

        public Builder obj(String key, Object value) {
            this.objects.put(key, value);
            return this;
        }

        /**
         * Like data(Map), keeps the caller's map rather than a copy.
         */
        public Builder obj(Map<String, Object> objects) {
            this.objects = objects;
            return this;
        }

        public RouterRequest build() {
            RouterRequest request = new RouterRequest();
            request.domain = this.domain;
            request.action = this.action;
            request.provider = this.provider;
            request.data = this.data;
            request.objects = this.objects;
            request.flag = flag;
            return request;
        }
    }

    public void setRouterAuthentication(RouterAuthentication routerAuthentication) {
        this.routerAuthentication = routerAuthentication;
    }

    public RouterAuthentication getRouterAuthentication() {
        return routerAuthentication;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(domain);
        dest.writeString(action);
        dest.writeString(provider);
        dest.writeInt(flag);
        // data goes last, matching the read order in the parcel constructor.
        dest.writeMap(data);
    }
}
