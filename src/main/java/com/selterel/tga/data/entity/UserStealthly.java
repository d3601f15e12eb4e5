package com.selterel.tga.data.entity;

import java.io.Serializable;

/**
 * A user's stealth (hidden presence) state, kept in memory on UserInfoBean.
 */
public class UserStealthly implements Serializable {
}
