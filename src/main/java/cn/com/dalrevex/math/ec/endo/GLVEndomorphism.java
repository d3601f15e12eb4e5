/*
 * Extends ECEndomorphism with decomposing a scalar k into a BigInteger array.
 */
package cn.com.dalrevex.math.ec.endo;

import java.math.BigInteger;

public interface GLVEndomorphism extends ECEndomorphism{
	BigInteger[] decomposeScalar(BigInteger k);
}
