package com.mivaro.mobile.snsoda.popularize.controller;

public class ShareController {
}
