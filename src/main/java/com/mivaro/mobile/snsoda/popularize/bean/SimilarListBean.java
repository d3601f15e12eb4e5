package com.mivaro.mobile.snsoda.popularize.bean;

public class SimilarListBean {
}
