/*
 * Holds the process-wide environment strings for normal and login requests, both starting as
 * "prd", plus the enum that selects them.
 */
package com.selterel.livenet;

public class RestApi {

    public static String environment = "prd";
    public static String loginEnvironment = "prd";


    private interface HostEnvironmentProtocol {
    }

    public interface Host {


    }

    public interface Url {


    }

    public enum Environment2 {
        SIT,
        PRD,
        PRE,
        PREXG,
    }

}
