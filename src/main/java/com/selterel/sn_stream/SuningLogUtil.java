/*
 * Formats publisher event codes for logging. For event 518 with arguments 0 and 1, getLogInfo
 * gives "EVENT_SWITCH_CAMERA_RESULT:0,1".
 */
package com.selterel.sn_stream;

/**
 * Log lines for the publisher's events: the event's name and its two arguments.
 */
class SuningLogUtil {

    /**
     * The arguments are printed as plain decimals joined by a comma, whatever they mean for the
     * event.
     */
    static String getLogInfo(int event, int arg1, int arg2) {
        return getEventName(event) + ":" + arg1 + "," + arg2;
    }

    /**
     * Maps each known event code to its name. Codes without a case, including the gaps 526, 527,
     * 530, 531, 533, 538 and 540, come back as "EVENT_" plus the number, such as "EVENT_530", so
     * unknown events still log.
     */
    private static String getEventName(int event) {
        switch (event) {
            case 516:
                return "EVENT_ADD_VIDEO_FILTER_RESULT";
            case 517:
                return "EVENT_REMOVE_VIDEO_FILTER_RESULT";
            case 518:
                return "EVENT_SWITCH_CAMERA_RESULT";
            case 519:
                return "EVENT_PLAY_AUDIO_TO_LIVE_STREAM_RESULT";
            case 520:
                return "EVENT_STOP_PLAY_AUDIO_TO_LIVE_STREAM_RESULT";
            case 521:
                return "EVENT_TURN_LIGHT_RESULT";
            case 522:
                return "EVENT_PAUSE_SURFACE_VIEW_RESULT";
            case 523:
                return "EVENT_RESUME_SURFACE_VIEW_RESULT";
            case 524:
                return "EVENT_VIDEO_ENCODER_CONFIG_UPDATE";
            case 525:
                return "EVENT_STREAMINFO_UPDATE";
            case 528:
                return "EVENT_RESOURCE_RELEASE";
            case 529:
                return "EVENT_UPDATE_URL";
            case 532:
                return "EVENT_FACE_DETECT_INIT_FINISHED";
            case 534:
                return "EVENT_CAMERA_FOCUS_COORDINATE";
            case 535:
                return "EVENT_MIRROR_RESULT";
            case 536:
                return "EVENT_ADD_IMAGE";
            case 537:
                return "EVENT_REMOVE_IMAGE";
            case 539:
                return "EVENT_UPDATE_FILTER";
            case 541:
                return "EVENT_CAMERA_ERROR";
            default:
                return "EVENT_" + event;
        }
    }
}
