package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK (not served): receiver of the Weibo app's answers.
 */
public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
