package com.mivaro.mobile.snsoda.popularize;

public class ShopBatchShareActivity {
}
