package cn.com.dalrevex.math.field;

import java.math.BigInteger;

/**
 * A prime field GF(p): the characteristic is its only parameter and its dimension is one.
 */
class GenericFiniteField implements FiniteField {

	private final BigInteger characteristic;

	GenericFiniteField(BigInteger characteristic) {
		this.characteristic = characteristic;
	}

	public int getDimension() {
		return 1;
	}
}
