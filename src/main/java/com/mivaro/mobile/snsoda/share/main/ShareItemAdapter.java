package com.mivaro.mobile.snsoda.share.main;

public class ShareItemAdapter {
}
