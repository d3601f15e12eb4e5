package cn.com.dalrevex.util;

/**
 * 自定义StringList
 */
public interface StringList extends Iterable<String> {
}
