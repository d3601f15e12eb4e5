package com.selterel.tga.core.service;

/**
 * The local router of module process 2; a module's MdApp names it as its getLocalRouter().
 */
public class LocalRouter2Service extends LocalRouterService {
}
