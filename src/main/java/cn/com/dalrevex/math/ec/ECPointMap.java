package cn.com.dalrevex.math.ec;

/**
 * A map on the points of an elliptic curve, as handed out by an endomorphism.
 */
public interface ECPointMap {
}
