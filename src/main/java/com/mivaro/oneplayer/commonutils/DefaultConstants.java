package com.mivaro.oneplayer.commonutils;

/**
 * Player settings shared across the player SDK. {@code a} names the server environment the
 * player talks to; the mini-program video view switches it to "sit" when a backup play IP is set.
 */
public class DefaultConstants {

    public static String a = "prd";
}
