/*
 * Contract for a handler: it names its key class and performs the injection.
 */
package com.prinerex.andjump.api;

public interface IInject {
    Class getKey();
    boolean toInject(Object target);
}
