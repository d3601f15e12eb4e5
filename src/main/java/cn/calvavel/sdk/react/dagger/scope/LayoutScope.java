package cn.calvavel.sdk.react.dagger.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Presenter 注入到 activity 内的 layout 对应的生命周期内
 * <p/>
 */

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface LayoutScope {
}
