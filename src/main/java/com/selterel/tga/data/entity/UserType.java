package com.selterel.tga.data.entity;

/**
 * The kind of account a UserInfoBean describes.
 */
public class UserType {
}
