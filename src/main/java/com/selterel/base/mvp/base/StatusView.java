/*
 * Empty interface with no members, so implementers gain no behaviour from it.
 */
package com.selterel.base.mvp.base;

public interface StatusView {
}
