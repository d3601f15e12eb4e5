/*
 * Holds string markers that, when found in a shop group tab's image field, stand for a built-in
 * icon instead of a network image. They match only by exact string value.
 */
package com.mivaro.mobile.yunxin.groupchat.grouputils;

/**
 * 店铺群 tab 的内置图标标记：活动图片字段取这些值时显示本地图标，而不是加载网络图片
 */
public class ShopGroupIcon {

    public static final String IC_GROUP_TYPE_SHOP_ALL_PRODUCTS = "ic_group_type_shop_all_products";
    public static final String IC_GROUP_TYPE_SHOP_NEW_PRODUCTS = "ic_group_type_shop_new_products";
    public static final String IC_GROUP_TYPE_SHOP_HOT_PRODUCTS = "ic_group_type_shop_hot_products";
    public static final String IC_GROUP_TYPE_SHOP_LoTTERY = "ic_group_type_shop_lottery";
    public static final String IC_GROUP_TYPE_SHOP_SIGN_IN = "ic_group_type_shop_sign_in";
    public static final String IC_GROUP_TYPE_SHOP_BARGAIN = "ic_group_type_shop_bargain";
}
