/*
 * Subtype of FiniteField that declares no members of its own.
 */
package cn.com.dalrevex.math.field;

public interface ExtensionField extends FiniteField {
}
