/*
 * Abstract base class that declares no fields or methods.
 */
package cn.com.dalrevex.security.base;

public abstract class AbstractCipherBase {
}
