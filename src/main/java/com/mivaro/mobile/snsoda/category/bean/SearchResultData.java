package com.mivaro.mobile.snsoda.category.bean;

public class SearchResultData {
}
