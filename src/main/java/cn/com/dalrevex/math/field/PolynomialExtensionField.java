package cn.com.dalrevex.math.field;

/**
 * Subtype of ExtensionField that adds no members of its own.
 */
public interface PolynomialExtensionField extends ExtensionField{
}
