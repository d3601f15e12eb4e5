/*
 * Empty interface with no members; it serves only as a type.
 */
package com.mivaro.mobile.base.task.bean;

public interface ICommodity {
}
