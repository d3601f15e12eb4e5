package com.selterel.tga.data.entity;

/**
 * A user's stealth (hidden presence) state, kept in memory on UserInfoBean.
 */
public class UserStealthly {
}
