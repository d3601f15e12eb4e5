package com.prinerex.andjump.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a page that gets a route key in the module's generated route table (QtInitializer).
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface QtRouter {
}
