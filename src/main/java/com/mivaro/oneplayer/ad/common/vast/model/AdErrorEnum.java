package com.mivaro.oneplayer.ad.common.vast.model;

/**
 * Ad error codes for the ad statistics. The codes up to MID_AD_PRE_COUNT_DOWN_BLOCK are
 * reported as error events (AdOutStatsManager); the ones above are only recorded.
 */
public enum AdErrorEnum {
    REQ_POLICY_FAIL(1),
    REQ_VAST_FAIL(2),
    REQ_THIRD_VAST_FAIL(3),
    REQ_JP_FAIL(4),
    REQ_THIRD_MONITOR_FAIL(5),
    PARSE_VAST_FAIL(6),
    PLAY_FAIL(7),
    EMPTY_AD(8),
    IMAGE_NOT_DOWNLOAD(9),
    AD_INTERNAL_ERR(10),
    JS_ERROR(11),
    PLAY_START_ERROR_20(12),
    AD_SINGLE_BLOCK(13),
    AD_BLOCK_SKIP_ALL(14),
    AD_TOTAL_BLOCK(15),
    MID_AD_PRE_COUNT_DOWN_BLOCK(16),
    OTHER_USER_CLOSE(17),
    VAST_REQ_IGNORE(18),
    UNDEFINED(99);

    private final int code;

    AdErrorEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
