/*
 * Defines the collection mode PermissionChecker2 uses to decide whether updateFlags replaces the
 * flag mask or sets and clears bits in it.
 */
package com.mivaro.fpcore.permission;

import com.meituan.robust.ChangeQuickRedirect;

public class CollectPolicy {

    enum CollectMode {
        CLIENT_SERVER(0), SERVER_ONLY(1);

        public static ChangeQuickRedirect changeQuickRedirect;
        private int code;

        CollectMode(int code) {
            this.code = code;
        }

        /**
         * Any code other than 1, negatives included, maps to CLIENT_SERVER.
         */
        public static CollectMode fromCode(int code) {
            switch (code) {
                case 1:
                    return SERVER_ONLY;
                case 0:
                default:
                    return CLIENT_SERVER;
            }
        }
    }
}
