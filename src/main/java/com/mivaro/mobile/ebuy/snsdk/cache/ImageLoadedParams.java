package com.mivaro.mobile.ebuy.snsdk.cache;

/**
 * Extra facts about a finished ImageLoader load, handed to OnLoadCompleteListener.
 */
public class ImageLoadedParams {
}
