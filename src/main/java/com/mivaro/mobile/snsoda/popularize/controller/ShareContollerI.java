package com.mivaro.mobile.snsoda.popularize.controller;

public interface ShareContollerI {
}
