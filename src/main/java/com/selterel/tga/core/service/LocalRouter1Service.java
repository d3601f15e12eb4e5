package com.selterel.tga.core.service;

/**
 * The local router of module process 1; a module's MdApp names it as its getLocalRouter().
 */
public class LocalRouter1Service extends LocalRouterService {
}
