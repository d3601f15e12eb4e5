/*
 * A runtime-retained qualifier that tags a binding with one of three level strings, so bindings of
 * the same type can be told apart.
 */
package cn.calvavel.sdk.react.dagger.qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * 指定 Context 层级
 * <p/>
 */

@Documented
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ContextLevel {

    String value() default APPLICATION;

    String APPLICATION = "Application";

    String ACTIVITY = "Activity";

    String FRAGMENT = "Fragment";

}
