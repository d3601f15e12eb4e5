/*
 * Maps a characteristic to a FiniteField, reusing shared instances for 2 and 3 and building a new
 * GenericFiniteField for anything larger.
 */
package cn.com.dalrevex.math.field;

import java.math.BigInteger;

public abstract class FiniteFields {

	static final FiniteField GF2 = new GenericFiniteField(BigInteger.valueOf(2));
	static final FiniteField GF3 = new GenericFiniteField(BigInteger.valueOf(3));

    public static FiniteField forCharacteristic(BigInteger characteristic) {
        int bitLength = characteristic.bitLength();
        // The sign test is needed because -4 has bit length 3; bit length alone rejects 0 and 1.
        if (characteristic.signum() <= 0 || bitLength < 2) {
            throw new IllegalArgumentException("'characteristic' must be >= 2");
        }
        // Only 2 and 3 have bit length 2, so 3 returns GF3.
        if (bitLength < 3) {
            switch (characteristic.intValue()) {
            case 2:
                return GF2;
            case 3:
                return GF3;
            }
        }
        return new GenericFiniteField(characteristic);
    }
}
