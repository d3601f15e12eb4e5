package com.selterel.tga.data.entity;

import java.io.Serializable;

/**
 * The kind of account a UserInfoBean describes.
 */
public class UserType implements Serializable {
}
