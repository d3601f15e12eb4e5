package com.mivaro.mobile.snsoda.share.manager;

public class ShareHelper {
}
