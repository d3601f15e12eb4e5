/*
 * Maps the native RTMP layer's negative error codes to a second set of negative codes used
 * elsewhere.
 */
package com.prirara.media;

public class RTMPErrorCode {
	static final int ERROR_COMMON = -1;
	static final int ERROR_NEW_FAIL = -2;
	static final int ERROR_START_THREAD_FAIL = -3;
	static final int ERROR_RTMP_CREATE_FAIL = -1000;
	static final int ERROR_RTMP_HANDSHAKE_FAIL = -1001;
	static final int ERROR_RTMP_CONNECT_APP_FAIL = -1002;
	static final int ERROR_RTMP_PUBLISH_STREAM_FAIL = -1003;
	static final int ERROR_RTMP_PLAY_STREAM_FAIL = -1004;
	static final int ERROR_RTMP_SEND_AUDIO_FAIL = -1005;
	static final int ERROR_RTMP_SEND_VIDEO_FAIL = -1006;
	static final int ERROR_RTMP_ALREADY_PUBLISH = -1007;

	RTMPErrorCode() {
	}

	/**
	 * Example: -1001 maps to -16. Any code not listed, ERROR_COMMON included, falls through to
	 * -1003.
	 */
	static int getErrorCode(int code) {
		int ret = -1003;
		switch (code) {
			case ERROR_NEW_FAIL:
				ret = -13;
				break;
			case ERROR_START_THREAD_FAIL:
				ret = -14;
				break;
			case ERROR_RTMP_CREATE_FAIL:
				ret = -15;
				break;
			case ERROR_RTMP_HANDSHAKE_FAIL:
				ret = -16;
				break;
			case ERROR_RTMP_CONNECT_APP_FAIL:
				ret = -17;
				break;
			case ERROR_RTMP_PUBLISH_STREAM_FAIL:
				ret = -18;
				break;
			case ERROR_RTMP_PLAY_STREAM_FAIL:
				ret = -19;
				break;
			case ERROR_RTMP_SEND_AUDIO_FAIL:
				ret = -20;
				break;
			case ERROR_RTMP_SEND_VIDEO_FAIL:
				ret = -21;
				break;
			case ERROR_RTMP_ALREADY_PUBLISH:
				ret = -23;
				break;
		}
		return ret;
	}
};
