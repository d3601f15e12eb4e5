package cn.calvavel.sdk.react.dagger.base;

/**
 * des:   dagger component 基类
 */
public interface BaseComponent {
}
