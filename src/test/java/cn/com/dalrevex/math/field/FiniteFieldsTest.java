/*
 * Checks FiniteFields.forCharacteristic. Characteristic 2 yields the same field on each call.
 * Characteristic 7 yields a new one-dimensional field each time. Characteristic 1 is refused with
 * IllegalArgumentException.
 */
package cn.com.dalrevex.math.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.math.BigInteger;

import org.junit.Test;

public class FiniteFieldsTest {
    @Test
    public void smallCharacteristicsShareOneFieldAndBadOnesFail() {
        assertSame(FiniteFields.forCharacteristic(BigInteger.valueOf(2)),
                FiniteFields.forCharacteristic(BigInteger.valueOf(2)));
        FiniteField gf7 = FiniteFields.forCharacteristic(BigInteger.valueOf(7));
        assertNotSame(gf7, FiniteFields.forCharacteristic(BigInteger.valueOf(7)));
        assertEquals(1, gf7.getDimension());
        try {
            FiniteFields.forCharacteristic(BigInteger.ONE);
            // This line is reached only if no exception was thrown. AssertionError is not an
            // IllegalArgumentException, so it escapes the empty catch and fails the test.
            throw new AssertionError("1 is no characteristic");
        } catch (IllegalArgumentException expected) {
        }
    }
}
