/*
 * Holds one permission name and whether it was granted, as a mutable bean filled through its
 * setters; a new instance starts ungranted with a null name.
 */
package com.mivaro.mobile.permission;

/**
 * Whether one permission was granted.
 */
public class PermissionResult {

    private String permission;
    private boolean granted;

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }
}
