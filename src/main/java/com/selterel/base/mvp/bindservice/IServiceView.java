/*
 * Empty generic interface whose parameter pairs binder types with their activity view types.
 */
package com.selterel.base.mvp.bindservice;

public interface IServiceView<IAV>{
}
