package com.selterel.tga.accountstatus;

/**
 * Told when the login state behind the cookies changes (2: the login cookie was replaced).
 */
public interface AccountStatusMonitor {
    void onStatusUpdate(int status);
}
